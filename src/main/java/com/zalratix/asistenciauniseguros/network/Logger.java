package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.ForceSosApp;

/**
 * The app's logger. Every line goes to the Android log with the caller's tag. The calls
 * named "remote", "report" or that take a report flag also write the event into the app's
 * log table (ForceSosApp.insertLogEventFull), from where the log service sends it to the
 * server. The enabled flag (set from the app settings) silences the informative levels;
 * errors are always written.
 */
public class Logger
{
	private static final String TAG = "Logger";

	/** Informative levels (info, debug, verbose, warn) are written only while this is true. */
	public static boolean enabled = true;

	private static final String LEVEL_INFO = "1";
	private static final String LEVEL_ERROR = "4";

	private Logger()
	{
	}

	// ------------------------------------------------------------------ console

	private static String safeTag(String tag)
	{
		return tag == null ? TAG : tag.trim();
	}

	private static String safeText(String text)
	{
		return text == null ? "null" : text;
	}

	private static void console(int priority, String tag, String message)
	{
		if (priority < android.util.Log.ERROR && !enabled)
		{
			return;
		}
		try
		{
			android.util.Log.println(priority, safeTag(tag), safeText(message));
		}
		catch (RuntimeException ex)
		{
			System.out.println(safeTag(tag) + ": " + safeText(message));
		}
	}

	// ------------------------------------------------------------------ log table

	/**
	 * Writes one row into the app's log table: the seven columns of
	 * ForceSosApp.insertLogEventFull (id, two codes, level, text, tag, method).
	 */
	private static void store(String id, String code1, String code2, String level, String message, String tag, String method)
	{
		try
		{
			ForceSosApp.insertLogEventFull(id == null ? "0" : id, code1 == null ? "0" : code1, code2 == null ? "0" : code2,
					level == null ? LEVEL_ERROR : level, safeText(message), safeTag(tag), method == null ? "" : method);
		}
		catch (Throwable ex)
		{
			console(android.util.Log.ERROR, TAG, "store()->Error:" + ex.toString());
		}
	}

	// ------------------------------------------------------------------ informative levels

	public static void logInfo(String tag, String message)
	{
		console(android.util.Log.INFO, tag, message);
	}

	public static void info(String tag, String message)
	{
		logInfo(tag, message);
	}

	public static void logDebug(String tag, String message)
	{
		console(android.util.Log.DEBUG, tag, message);
	}

	public static void debug(String tag, String message)
	{
		logDebug(tag, message);
	}

	public static void logVerbose(String tag, String message)
	{
		console(android.util.Log.VERBOSE, tag, message);
	}

	public static void logWarn(String tag, String message)
	{
		console(android.util.Log.WARN, tag, message);
	}

	public static void warn(String tag, String message)
	{
		logWarn(tag, message);
	}

	// ------------------------------------------------------------------ errors (console only)

	public static void logError(String tag, String message)
	{
		console(android.util.Log.ERROR, tag, message);
	}

	public static void error(String tag, String message)
	{
		logError(tag, message);
	}

	public static void logErrorConsole(String tag, String message)
	{
		logError(tag, message);
	}

	/** (tag, method, message): an error inside the named method. */
	public static void error(String tag, String method, String message)
	{
		logError(tag, method + "()->" + message);
	}

	public static void errorAt(String tag, String method, String message)
	{
		error(tag, method, message);
	}

	public static void errorIn(String tag, String method, String message)
	{
		error(tag, method, message);
	}

	public static void exception(String tag, String method, String message)
	{
		error(tag, method, message);
	}

	public static void failure(String tag, String method, String message)
	{
		error(tag, method, message);
	}

	public static void methodError(String tag, String method, String message)
	{
		error(tag, method, message);
	}

	public static void logException(String tag, String method, String message)
	{
		error(tag, method, message);
	}

	// ------------------------------------------------------------------ errors kept in the log table

	/** (tag, report, message, method): logs the error and, when report is true, stores it. */
	public static void logErrorWithReport(String tag, boolean report, String message, String method)
	{
		logError(tag, method + "()->" + message);
		if (report)
		{
			store("0", "0", "0", LEVEL_ERROR, message, tag, method);
		}
	}

	public static void report(String tag, boolean report, String message, String method)
	{
		logErrorWithReport(tag, report, message, method);
	}

	public static void errorEvent(String tag, boolean report, String method, String message)
	{
		logErrorWithReport(tag, report, message, method);
	}

	public static void fault(String tag, boolean report, String message, String method)
	{
		logErrorWithReport(tag, report, message, method);
	}

	public static void logErrorEvent(String tag, boolean report, String message, String method)
	{
		logErrorWithReport(tag, report, message, method);
	}

	/**
	 * (tag, report, then the seven columns of the log table): logs the text and, when report
	 * is true, stores the row as given.
	 */
	public static void logErrorReport(String tag, boolean report, String id, String code1, String code2, String level,
			String message, String logTag, String method)
	{
		logError(tag, method + "()->" + message);
		if (report)
		{
			store(id, code1, code2, level, message, logTag, method);
		}
	}

	public static void logAndReport(String tag, boolean report, String id, String code1, String code2, String level,
			String message, String logTag, String method)
	{
		logErrorReport(tag, report, id, code1, code2, level, message, logTag, method);
	}

	/** (tag, method, message): logs the error and stores it. */
	public static void logErrorRemote(String tag, String method, String message)
	{
		error(tag, method, message);
		store("0", "0", "0", LEVEL_ERROR, message, tag, method);
	}

	public static void errorRemoteTag(String tag, String method, String message)
	{
		logErrorRemote(tag, method, message);
	}

	/** (tag, method, message): stores the error without writing it to the console. */
	public static void logErrorRemoteOnly(String tag, String method, String message)
	{
		store("0", "0", "0", LEVEL_ERROR, message, tag, method);
	}

	// ------------------------------------------------------------------ informative events kept in the log table

	/** (tag, code, method, message): an informative event with its code, logged and stored. */
	public static void logInfoRemote(String tag, String code, String method, String message)
	{
		logInfo(tag, method + "()->" + code + ":" + message);
		store("0", code, "0", LEVEL_INFO, message, tag, method);
	}

	public static void logInfoRemoteSync(String tag, String code, String method, String message)
	{
		logInfoRemote(tag, code, method, message);
	}

	public static void report(String tag, String code, String method, String message)
	{
		logInfoRemote(tag, code, method, message);
	}

	/** (tag, message, method): an informative event, logged and stored. */
	public static void logInfoReport(String tag, String message, String method)
	{
		logInfoRemote(tag, "0", method, message);
	}
}
