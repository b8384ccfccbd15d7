package app.cache.logging;

/**
 * Writes TimestampLog's lines to the Android log under the given priority (android.util.Log
 * levels); off the device (no Android log) the line goes to standard output.
 */
public final class LogWriter
{
	private static final String TAG = "MyLog";

	private LogWriter()
	{
	}

	public static void write(String line, int priority)
	{
		try
		{
			android.util.Log.println(priority, TAG, line == null ? "null" : line);
		}
		catch (RuntimeException | LinkageError ex)
		{
			System.out.println(TAG + ": " + line);
		}
	}
}
