package com.zalratix.asistenciauniseguros;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;
import c.a.k.v;
import c.a.u.z;

import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;
import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen.LocationType;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.listeners.DistanceListener;
import com.zalratix.asistenciauniseguros.listeners.EnableListener;
import com.zalratix.asistenciauniseguros.listeners.EventView;
import com.zalratix.asistenciauniseguros.listeners.GpsListener;
import com.zalratix.asistenciauniseguros.listeners.StateListener;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.media.AgentRatingService;
import com.zalratix.asistenciauniseguros.media.BatteryService;
import com.zalratix.asistenciauniseguros.media.CollisionDetectorService;
import com.zalratix.asistenciauniseguros.media.GpsSendService;
import com.zalratix.asistenciauniseguros.media.GpsService;
import com.zalratix.asistenciauniseguros.media.MediaDownloader;
import com.zalratix.asistenciauniseguros.media.MediaSender;
import com.zalratix.asistenciauniseguros.media.MedicalInfoService;
import com.zalratix.asistenciauniseguros.media.PersonalInfoService;
import com.zalratix.asistenciauniseguros.media.SecureLocationsSender;
import com.zalratix.asistenciauniseguros.media.SendLogService;
import com.zalratix.asistenciauniseguros.media.SendUserContactsService;
import com.zalratix.asistenciauniseguros.media.SendUserVehiclesService;
import com.zalratix.asistenciauniseguros.natives.NativeCalls;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.Utils;

/**
 * The app class. The launcher activity creates it and drives its life: init(context), start(),
 * stop() and destroy(). Everything else is a static facade the screens and services share: the
 * database helper, the log queue, the server requests (each built with UrlBuilder and sent with
 * DataServerRequest under the event id its listener expects), the login / phone / push state kept
 * in the preferences, the origin / destination / vehicle of the next assistance request, the
 * background services of media/ and the common error and notice dialogs.
 */
public class ForceSosApp 
{
	public static String logTag = "ForceSosApp";
	
	private static final String TAG = "ForceSosApp";
	
	// ------------------------------------------------------------------ identity and log fields
	
	/** App version, as reported in logs. */
	public static String version = "4.0";
	
	/** Version code, the one the request headers carry. */
	public static String versionCode = "272";
	
	/** First field of the comma separated log lines (the client code, "0" before login). */
	public static String statusCode = "0";
	
	/** Same first field, used by the modules that log under their own id. */
	public static String logModuleId = "0";
	
	/** Same first field, as the NewUserScreen log lines name it. */
	public static String B = "0";
	
	/** Same first field, as the provider screens name it. */
	public static String userId = "0";
	
	/** Title of the app's notices. */
	public static String defaultNotificationTitle = "Assistance";
	
	/** Title of the app's dialogs. */
	public static String appTitle = "Assistance";
	
	/** Title of the location screens' dialogs. */
	public static String dialogTitle = "Assistance";
	
	/** Mime types the photo chooser offers. */
	public static String IMAGE_MIME_TYPES = "image/jpeg,image/png";
	
	/** Number last dialled to reach the assistance centre. */
	public static String cemPhoneNumber = "";
	
	/** Name of the form that was current when the app stopped. */
	public static String currentForm = "";
	
	/** Last error line written to the log queue. */
	public static String lastErrorMessage = "";
	
	/** Start and end of the last geocoding request, in ms. */
	public static long requestStartTime = 0;
	public static long requestEndTime = 0;
	
	// ------------------------------------------------------------------ server addresses
	
	public static String postRequestUrl = null;
	public static String sendTokenUrl = null;
	public static String checkTokenUrl = null;
	public static String downloadMediaUrl = null;
	public static String postUploadMediaUrl = null;
	public static String mapRouteUrl = null;
	public static String routeService = null;
	private static String geocodingUrl = null;
	private static String mapsApiKey = null;
	
	static
	{
		loadServerSettings();
	}
	
	// ------------------------------------------------------------------ state
	
	private static Object sharedInstance = null;
	private static AppCore appCore = null;
	private static z lastForm = null;
	private static DbHelper dbHelper = null;
	/** The thread that is opening the database (null when none). */
	private static volatile Thread databaseOpener = null;
	
	private static c_2 originLocation = null;
	private static c_2 destinationLocation = null;
	private static c_2 selectedVehicle = null;
	private static Object pendingEvent = null;
	
	private static GpsService gpsService = null;
	private static GpsSendService gpsSendService = null;
	private static SendLogService sendLogService = null;
	private static boolean startingLogService = false;
	private static BatteryService batteryService = null;
	private static CollisionDetectorService collisionDetector = null;
	private static DistanceListener collisionListener = null;
	private static AgentRatingService agentRatingService = null;
	private static PersonalInfoService personalInfoService = null;
	private static MedicalInfoService medicalInfoService = null;
	private static SecureLocationsSender secureLocationsSender = null;
	private static SendUserVehiclesService vehiclesService = null;
	private static SendUserContactsService contactsService = null;
	private static MediaSender mediaSender = null;
	private static MediaDownloader userPhotoDownloader = null;
	
	private static final int TIMEOUT = 15000;
	
	// Preference keys this class owns.
	private static final String KEY_LOGIN = "loginCompleted";
	private static final String KEY_PHONE_OK = "phoneNumberValidatedOk";
	private static final String KEY_PHONE = "phoneNumberValidated";
	private static final String KEY_LOGIN_REPORT = "loginReportData";
	private static final String KEY_PUSH_STATUS = "pushNotStatus";
	private static final String KEY_PUSH_UPDATED = "pushIdUpdated";
	private static final String KEY_APP_SETTINGS = "uas";
	private static final String KEY_USER_DATA = "upd";
	private static final String KEY_TEXTS = "localizedTexts";
	private static final String KEY_SHOW_HOME = "showHome";
	private static final String KEY_CLOSE_EVENT = "closeEventByClient";
	
	/** Settings of the server's app settings row that are kept one by one in the preferences. */
	private static final String[] SETTING_KEYS = {
		"moduleAppConfig", "qytSecsToCallCem", "time2", "time4", "time5", "time6", "timeToSendGps",
		"timeToSendRating", "timeBattMonValrtButton", "clientServiceNumber", "maxMediaSelected",
		"clientPhotoWidth", "clientPhotoHeight", "versionDeprecateDate", "supportPhone", "supportEmail",
		"phoneNumberCem"
	};
	
	/** Flags DbHelper raises after an upgrade: which data must be downloaded again. */
	private static final String[] RELOAD_FLAGS = {"lud", "luas", "lus", "lucs", "lucars", "lusl"};
	
	// ======================================================================= callback interfaces
	
	/** Answer of a reverse geocoding request made for a screen (requestAddress). */
	public interface AddressCallback
	{
		void onConnectionStatus(ResultCode event);
		void onLocationResult(c_2 locationData, LocationType type);
		void onFinished();
	}
	
	/** Answer of a reverse geocoding request (requestLocationDataFromGoogle). */
	public interface LocationCallback
	{
		void onItemLoaded(ResultCode event);
		void onResult(c_2 locationData, LocationType type);
		void onDone();
	}
	
	/** Login and app settings progress: onResult(true) when done, onError(eventId, code) per request. */
	public interface AppSettingsListener
	{
		void onResult(boolean status);
		void onError(int eventId, ResultCode event);
	}
	
	/** Result of a request with its elapsed time (onResult) and the bare result (onEvent). */
	public interface ProgressListener
	{
		void onResult(ResultCode event, long elapsedMs);
		void onEvent(ResultCode event);
	}
	
	/** Push registration result. */
	public interface PushIdListener
	{
		void onData(ResultCode event);
	}
	
	/** Result of a request. */
	public interface ResultCallback
	{
		void onResult(ResultCode event);
	}
	
	/** Result of a request (push id to hash id switch). */
	public interface ResultCallback2 extends ResultCallback
	{
	}
	
	/** Places found for a text. */
	public interface DataCallback
	{
		void onConnectionStatus(ResultCode event);
		void onResult(LinkedHashMap<String, LinkedHashMap<String, Object>> data);
	}
	
	/** Result of the app version report. */
	public interface ErrorCallback
	{
		void onCompleted(ResultCode event);
	}
	
	/** Result of the app settings request. */
	public interface EventCallback
	{
		void onEvent(ResultCode event);
	}
	
	
	// ======================================================================= life cycle
	
	/**
	 * Keeps the host context, prepares the texts and opens the database.
	 * @param context The Android context (the launcher activity).
	 */
	public void init(Object context)
	{
		sharedInstance = context;
		loadServerSettings();
		try
		{
			Properties texts = new Properties();
			try (InputStream textsIn = ForceSosApp.class.getResourceAsStream("/l10n.properties"))
			{
				texts.load(textsIn);
			}
			c.a.u.l1.j.j().setBundle(texts);
			String name = LocalizedTexts.fromDbServer("app_name", Utils.getLocalizedString("app_name", defaultNotificationTitle));
			if (name != null && name.length() > 0)
			{
				defaultNotificationTitle = name;
				appTitle = name;
				dialogTitle = name;
			}
			statusCode = Utils.getClientId();
			logModuleId = statusCode;
			B = statusCode;
			userId = statusCode;
			version = Utils.getAppVersion();
			getDbHelper2(TAG);
			Logger.logInfo(TAG, "init()->server:" + postRequestUrl + ",version:" + version);
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "init()->Error:" + e.toString());
		}
	}
	
	/**
	 * First start: builds the app core and shows its first form. Later starts (resume): shows the
	 * form that was current again. Either way the current screen hears that the app started.
	 */
	public void start()
	{
		try
		{
			if (appCore == null)
			{
				Logger.logInfo(TAG, "start()->first start");
				appCore = new AppCore();
				appCore.showForm2(appCore.getFirstForm());
			}
			else if (lastForm != null)
			{
				Logger.logInfo(TAG, "start()->resume:" + currentForm);
				lastForm.pb();
			}
			StatusListener listener = getCurrentStatusListener();
			if (listener != null)
			{
				// onDisconnected is the app start event.
				listener.onDisconnected();
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "start()->Error:" + e.toString());
		}
	}
	
	/**
	 * Remembers the current form and tells the current screen that the app stopped.
	 */
	public void stop()
	{
		try
		{
			lastForm = getCurrentForm();
			currentForm = lastForm != null && lastForm.O1() != null ? lastForm.O1() : "";
			Logger.logInfo(TAG, "stop()->currentForm:" + currentForm);
			StatusListener listener = getCurrentStatusListener();
			if (listener != null)
			{
				// onConnected is the app stop event.
				listener.onConnected();
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "stop()->Error:" + e.toString());
		}
	}
	
	/**
	 * Releases what start made: stops the services and drops the app core and the forms.
	 */
	public void destroy()
	{
		Logger.logInfo(TAG, "destroy()");
		stopAllServices2();
		appCore = null;
		lastForm = null;
	}
	
	/**
	 * The StatusListener of the screen whose form is current (or of the first form when nothing is
	 * shown yet); null when the screen has none.
	 */
	private static StatusListener getCurrentStatusListener()
	{
		if (appCore == null)
		{
			return null;
		}
		try
		{
			z form = getCurrentForm();
			String name = form != null ? form.O1() : null;
			if (name == null)
			{
				name = appCore.getFirstForm();
			}
			switch (name)
			{
				case "GuiStart":
				case "StartScreen":
					return appCore.getGui();
				case "GuiMain":
				case "EventsClickScreen":
					return appCore.getMainGui() != null ? appCore.getMainGui().asListener() : null;
				case "GuiTokenValidation":
				{
					Object listener = appCore.getSettings().createAppStartListener();
					return listener instanceof StatusListener ? (StatusListener) listener : null;
				}
				case "GuiPhoneNumberValidation":
					return appCore.getStartGui().createResumeListener();
				case "GuiChat":
					return appCore.getFormFactory();
				default:
					return null;
			}
		}
		catch (Exception e)
		{
			Logger.logInfo(TAG, "getCurrentStatusListener()->none:" + e.toString());
			return null;
		}
	}
	
	private static z getCurrentForm()
	{
		try
		{
			return c.a.u.u.l0().W();
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Reads forcesos.properties (shipped with the code) and builds every server address from its
	 * base; the system property forcesos.server replaces the base.
	 */
	private static void loadServerSettings()
	{
		Properties settings = new Properties();
		try
		{
			InputStream in = ForceSosApp.class.getResourceAsStream("/forcesos.properties");
			if (in != null)
			{
				try
				{
					settings.load(in);
				}
				finally
				{
					in.close();
				}
			}
		}
		catch (IOException e)
		{
			System.err.println(TAG + ": loadServerSettings()->" + e);
		}
		String server = System.getProperty("forcesos.server", settings.getProperty("server", ""));
		while (server.endsWith("/"))
		{
			server = server.substring(0, server.length() - 1);
		}
		postRequestUrl = server + settings.getProperty("postRequestUrl", "");
		sendTokenUrl = server + settings.getProperty("sendTokenUrl", "");
		checkTokenUrl = server + settings.getProperty("checkTokenUrl", "");
		downloadMediaUrl = server + settings.getProperty("downloadMediaUrl", "");
		postUploadMediaUrl = server + settings.getProperty("postUploadMediaUrl", "");
		geocodingUrl = server + settings.getProperty("geocoding", "");
		mapRouteUrl = server + settings.getProperty("mapRouteUrl", "");
		routeService = server + settings.getProperty("routeService", "");
		mapsApiKey = settings.getProperty("mapsApiKey", "");
	}
	
	/** The host context (Android Context) given to init, else the framework's context. */
	public static Object getSharedInstance()
	{
		return sharedInstance != null ? sharedInstance : com.codename1.impl.android.f.U7();
	}
	
	
	// ======================================================================= database and log
	
	/**
	 * The one database helper (database "forcesos.db"), opened on first use.
	 * @param tag Caller's log tag.
	 */
	public static synchronized DbHelper getDbHelper2(String tag)
	{
		if (dbHelper == null)
		{
			Logger.logInfo(TAG, "getDbHelper()->opening database for " + tag);
			databaseOpener = Thread.currentThread();
			try
			{
				dbHelper = new DbHelper();
			}
			finally
			{
				databaseOpener = null;
			}
		}
		return dbHelper;
	}
	
	public static DbHelper getDbHelper(String tag)
	{
		return getDbHelper2(tag);
	}
	
	/**
	 * Told by the log queue when a row was queued: starts the log upload when there is network.
	 */
	private static final ConnectionListener LOG_LISTENER = new ConnectionListener()
	{
		@Override
		public void onConnectionChanged(boolean isConnected)
		{
			if (isConnected)
			{
				startSvcSendLogData(this);
			}
		}
		
		@Override
		public void onConnectionLost()
		{
			onConnectionChanged(Utils.isConnected());
		}
	};
	
	/** The listener the log upload service reports its connection changes to. */
	public static ConnectionListener getCallbackInstance()
	{
		return LOG_LISTENER;
	}
	
	/**
	 * Queues one line in LogEventos.
	 * @param clientId Client code.
	 * @param eventId Event id (number).
	 * @param eventType Event type (number).
	 * @param errorCode Error code.
	 * @param message Text.
	 * @param className Class or tag.
	 * @param methodName Method.
	 */
	public static void insertLogEventFull(String clientId, String eventId, String eventType, String errorCode, String message, String className, String methodName)
	{
		lastErrorMessage = clientId + "," + eventId + "," + eventType + "," + errorCode + "," + message + "," + className + "," + methodName;
		if (databaseOpener == Thread.currentThread())
		{
			// A line logged while the database opens can not be queued in it.
			Logger.logInfo(TAG, "insertLogEvent()->database not open yet:" + lastErrorMessage);
			return;
		}
		try
		{
			getDbHelper2(TAG).insertLogEvent(text(clientId), number(eventId), number(eventType), text(errorCode), text(message), text(className), text(methodName), LOG_LISTENER);
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "insertLogEventFull()->Error:" + e.toString());
		}
	}
	
	/**
	 * Queues one comma separated line "clientId,eventId,eventType,errorCode,message,class,method"
	 * (the message may hold commas).
	 */
	public static void insertLogEvent2(String line)
	{
		if (line == null)
		{
			return;
		}
		String[] parts = line.split(",", -1);
		if (parts.length < 7)
		{
			insertLogEventFull(statusCode, "0", "0", "0", line, TAG, "insertLogEvent");
			return;
		}
		StringBuilder message = new StringBuilder(parts[4]);
		for (int i = 5; i < parts.length - 2; i++)
		{
			message.append(',').append(parts[i]);
		}
		insertLogEventFull(parts[0], parts[1], parts[2], parts[3], message.toString(), parts[parts.length - 2], parts[parts.length - 1]);
	}
	
	/** Queues an error line of a background service. */
	public static void saveErrorLog(String line)
	{
		insertLogEvent2(line);
	}
	
	/** Queues a line about a screen event. */
	public static void reportEvent(String line)
	{
		insertLogEvent2(line);
	}
	
	/** Queues an alert line and sends the queue at once when there is network. */
	public static void sendAlertLog(String line)
	{
		insertLogEvent2(line);
		if (Utils.isConnected())
		{
			startSvcSendLogData(LOG_LISTENER);
		}
	}
	
	public static void sendEventLog(String clientId, String eventId, String eventType, String errorCode, String message, String className, String methodName)
	{
		insertLogEventFull(clientId, eventId, eventType, errorCode, message, className, methodName);
	}
	
	/** Queues the status of an assistance event and sends the queue at once. */
	public static void sendEventStatus(String clientId, String eventId, String eventType, String errorCode, String message, String className, String methodName)
	{
		insertLogEventFull(clientId, eventId, eventType, errorCode, message, className, methodName);
		if (Utils.isConnected())
		{
			startSvcSendLogData(LOG_LISTENER);
		}
	}
	
	public static void sendReport(String clientId, String eventId, String eventType, String errorCode, String message, String className, String methodName)
	{
		insertLogEventFull(clientId, eventId, eventType, errorCode, message, className, methodName);
	}
	
	public static void reportError(String clientId, String eventId, String eventType, String errorCode, String message, String className, String methodName)
	{
		insertLogEventFull(clientId, eventId, eventType, errorCode, message, className, methodName);
	}
	
	private static String text(String value)
	{
		return value == null ? "" : value;
	}
	
	private static String number(String value)
	{
		try
		{
			return "" + Long.parseLong(value.trim());
		}
		catch (Exception e)
		{
			return "0";
		}
	}
	
	/** Raises or clears a reload flag (see initAppState). */
	public static void saveFlag(String key, boolean value)
	{
		v.m(key, value);
	}
	
	
	// ======================================================================= requests: plumbing
	
	/**
	 * A ServiceListener of this class's own requests. A request reports one answer through several
	 * callbacks (the array in onSynced, an object in onItemSelected, a failure that never reached the
	 * server in onErrorReported only); the first of them is taken and handed to onAnswer once.
	 */
	private static abstract class AnswerListener implements ServiceListener
	{
		final long startTime = System.currentTimeMillis();
		
		/** The request, once known (to close its progress dialog). */
		volatile DataServerRequest request = null;
		
		private boolean answered = false;
		
		abstract void onAnswer(int eventId, a_2 rows, ResultCode code);
		
		/** An object answer (JSON_IMPROVED requests); array requests do not get one. */
		void onObjectAnswer(int eventId, c_2 answer, ResultCode code)
		{
			onAnswer(eventId, null, code);
		}
		
		long elapsed()
		{
			return System.currentTimeMillis() - startTime;
		}
		
		/** Closes the progress dialog the request shows, if any. */
		void closeProgress()
		{
			DataServerRequest shown = request;
			if (shown != null)
			{
				shown.cancelProgressDialog();
			}
		}
		
		private synchronized boolean first()
		{
			boolean isFirst = !answered;
			answered = true;
			return isFirst;
		}
		
		@Override
		public void onSynced(int requestId, a_2 rows, ResultCode status)
		{
			if (!first())
			{
				return;
			}
			try
			{
				onAnswer(requestId, rows, status);
			}
			catch (Exception e)
			{
				Logger.logError(TAG, "onAnswer(" + requestId + ")->Error:" + e.toString());
			}
		}
		
		@Override
		public void onItemSelected(int requestId, c_2 answer, ResultCode status)
		{
			if (!first())
			{
				return;
			}
			try
			{
				onObjectAnswer(requestId, answer, status);
			}
			catch (Exception e)
			{
				Logger.logError(TAG, "onObjectAnswer(" + requestId + ")->Error:" + e.toString());
			}
		}
		
		@Override
		public void onErrorReported(int requestId, ResultCode status, String message)
		{
			Logger.logInfo(TAG, "request " + requestId + ":" + status + ":" + message);
			onSynced(requestId, null, status);
		}
		
		@Override
		public void onQueryResult(int requestId, a_2 rows, ResultCode status, DataServerRequest request)
		{
			if (request != null)
			{
				this.request = request;
			}
		}
		
		@Override public void onPanelReady(int requestId, c.a.p.j panelConfig, ResultCode status) {}
		@Override public void onViewReady(int requestId, c.a.u.c0 container, ResultCode status) {}
		@Override public void onParamsChanged(int requestId, Map<String, Object> localParams) {}
		@Override public void onDataLoaded(int requestId, c_2 requestedData) {}
		@Override public void onComponentUpdate(int requestId, c.a.u.c0 image, c_2 data, ResultCode status) {}
		@Override public void onPanelClosed(int requestId, c.a.p.j container) {}
		@Override public void onRecordStored(int requestId, c_2 updateInfo, a_2 rows, ResultCode status) {}
		@Override public void onMapUpdated(int requestId, Map<String, Object> mapData, ResultCode status) {}
		@Override public void onRequestTimeout(int requestId, a_2 rows, ResultCode status, DataServerRequest request, long startTime) {}
	}
	
	/**
	 * Sends a GET request whose answer is the ciphered JSON envelope.
	 */
	private static DataServerRequest send(ServiceListener listener, String name, String url, int eventId)
	{
		return send(listener, name, url, eventId, DataServerRequest.ResponseType.JSON_ENCRYPTED);
	}
	
	private static DataServerRequest send(ServiceListener listener, String name, String url, int eventId, DataServerRequest.ResponseType type)
	{
		Logger.logInfo(TAG, name + "()->[" + eventId + "]:" + url);
		requestStartTime = System.currentTimeMillis();
		DataServerRequest request = new DataServerRequest(listener, name, url, eventId, TIMEOUT,
				type, null, false, 0, DataServerRequest.HttpMethod.GET);
		request.start15();
		return request;
	}
	
	/**
	 * Sends a GET request of a screen: the request shows its progress dialog over the form while it
	 * runs, and the screen's progress handler hears of its cancel or time out.
	 */
	private static DataServerRequest sendWithProgress(ServiceListener listener, String name, String url, int eventId, z form, CommandHandler progress)
	{
		if (form == null)
		{
			return send(listener, name, url, eventId);
		}
		Logger.logInfo(TAG, name + "()->[" + eventId + "]:" + url);
		requestStartTime = System.currentTimeMillis();
		DataServerRequest request = new DataServerRequest(listener, name, url, eventId, TIMEOUT,
				DataServerRequest.ResponseType.JSON_ENCRYPTED, null, false, 0, DataServerRequest.HttpMethod.GET,
				form, '\ue834', "app_iconInfiniteProgress", defaultNotificationTitle, LocalizedTexts.getPleaseWaitText(),
				progress, TIMEOUT / 1000, false, false);
		request.start15();
		return request;
	}
	
	/** First row of an answer, or null. */
	private static c_2 firstRow(a_2 rows)
	{
		return rows != null && rows.d() > 0 ? rows.b(0) : null;
	}
	
	
	// ======================================================================= requests: device and push
	
	/**
	 * Tells the server about this installation (event 60; the answer's first row carries the
	 * status and the app settings).
	 */
	public static DataServerRequest sendDataRequest(ServiceListener listener)
	{
		return send(listener, "dseNewDownload", UrlBuilder.getUrlToRegisterNewPhone2(), 60);
	}
	
	/**
	 * Uploads the push id (event 111).
	 * @throws UnsupportedEncodingException When the push id can not be encoded for the address.
	 */
	public static void savePushId2(ServiceListener listener) throws UnsupportedEncodingException
	{
		Logger.logInfo(TAG, "savePushId()->pushId:" + URLEncoder.encode(Utils.getPushImei2(), "UTF-8"));
		send(listener, "dseSavePushId", UrlBuilder.getUrlSavePushId2(), 111);
	}
	
	/**
	 * Asks the server for the client id and hash id that replace the push id in later requests
	 * (event 107) and stores them.
	 * @throws UnsupportedEncodingException When the push id can not be encoded for the address.
	 */
	public static void switchPushIdToHashId2(final ResultCallback callback) throws UnsupportedEncodingException
	{
		Logger.logInfo(TAG, "switchPushIdToHashId()->pushId:" + URLEncoder.encode(Utils.getPushImei2(), "UTF-8"));
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				ResultCode result = code;
				if (code == ResultCode.DATA_OK)
				{
					c_2 row = firstRow(rows);
					if (row != null && row.q("status", 0) == 1)
					{
						saveClientIds(row);
					}
					else
					{
						result = ResultCode.USER_NOT_AUTHORIZED;
					}
				}
				Logger.logInfo(TAG, "switchPushIdToHashId()->" + result);
				if (callback != null) callback.onResult(result);
			}
		}, "dseSwitchPushId", UrlBuilder.getUrlToSwitchPushIdToHashId2(), 107);
	}
	
	private static void saveClientIds(c_2 row)
	{
		String clientId = row.u("clientId", "");
		String hashId = row.u("clientHashId", "");
		if (clientId.length() > 0)
		{
			Utils.saveUserCode(clientId);
			statusCode = clientId;
			logModuleId = clientId;
			B = clientId;
			userId = clientId;
		}
		if (hashId.length() > 0)
		{
			Utils.saveUserHashId(hashId);
		}
	}
	
	/**
	 * Registers this device with the push service. The push service itself is not part of the app:
	 * the push id is the one Utils keeps for this device. The listener hears ERROR_CONNECTION without
	 * network, FAIL_GCM_SERVICE without a push id, UPDATE_PUSHID when the server does not have this
	 * push id yet, DATA_OK otherwise.
	 * @param listener Receives the result on the EDT.
	 * @param force Upload the push id again even if the server has it.
	 */
	public static void registerDeviceWithCallback(final PushIdListener listener, final boolean force)
	{
		final ResultCode result;
		String pushId = Utils.getPushImei2();
		if (!Utils.isConnected())
		{
			result = ResultCode.ERROR_CONNECTION;
		}
		else if (pushId == null || pushId.length() == 0)
		{
			result = ResultCode.FAIL_GCM_SERVICE;
		}
		else if (force || !v.g(KEY_PUSH_UPDATED, false))
		{
			result = ResultCode.UPDATE_PUSHID;
		}
		else
		{
			result = ResultCode.DATA_OK;
		}
		Logger.logInfo(TAG, "registerDevice()->" + result);
		if (listener != null)
		{
			c.a.u.j.a(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onData(result);
				}
			});
		}
	}
	
	/** Marks whether the server has the current push id. */
	public static void setPushIdUpdated(boolean updated)
	{
		v.m(KEY_PUSH_UPDATED, updated);
	}
	
	/** Keeps whether the user may still be asked to enable notifications. */
	public static void setPushNotStatus(boolean status)
	{
		v.m(KEY_PUSH_STATUS, status);
	}
	
	public static boolean isPushNotStatusOk()
	{
		return v.g(KEY_PUSH_STATUS, true);
	}
	
	/** Whether the OS lets this app show notifications. */
	public static boolean isPushPermissionEnabled()
	{
		try
		{
			NativeCalls calls = (NativeCalls) c.a.t.c_2.a(NativeCalls.class);
			if (calls != null && calls.a())
			{
				return calls.isPushNotificationEnabled();
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "isPushPermissionEnabled()->Error:" + e.toString());
		}
		return Utils.isPushNotificationEnable2();
	}
	
	/** Stops listening to pushes: the server is told again about the push id on the next check. */
	public static void stopPushNotifications()
	{
		setPushIdUpdated(false);
	}
	
	/**
	 * Before phone validation: makes sure the server knows this device's push id, then shows the
	 * phone validation screen again.
	 * @param force Upload the push id even if the server has it.
	 * @param eventId Event to log the check under.
	 * @param reason Log text (may be null).
	 * @param listener Receives the upload answer (may be null).
	 * @param page The phone validation page.
	 */
	public static void checkPushIdOk2(boolean force, final int eventId, final String reason, final ServiceListener listener, final z page)
	{
		Logger.logInfo(TAG, "checkPushIdOk()->event:" + eventId + ":" + reason);
		registerDeviceWithCallback(new PushIdListener()
		{
			@Override
			public void onData(ResultCode event)
			{
				if (event == ResultCode.UPDATE_PUSHID)
				{
					try
					{
						savePushId2(listener != null ? listener : new AnswerListener()
						{
							@Override
							void onAnswer(int id, a_2 rows, ResultCode code)
							{
								c_2 row = firstRow(rows);
								setPushIdUpdated(code == ResultCode.DATA_OK && row != null && row.q("status", 0) == 1);
							}
						});
					}
					catch (UnsupportedEncodingException e)
					{
						Logger.logError(TAG, "checkPushIdOk()->Error:" + e.toString());
					}
				}
				else if (event == ResultCode.ERROR_CONNECTION)
				{
					showConnectionError(page);
				}
				notifyScreenUpdate();
			}
		}, force);
	}
	
	
	// ======================================================================= requests: phone validation
	
	private static String smsProviderData(String areaCode, String phoneNumber, String channel) throws b_2
	{
		c_2 data = new c_2();
		data.x("mobilePhoneNumberAreaCode", text(areaCode));
		data.x("mobilePhoneNumber", text(phoneNumber));
		data.x("channel", channel);
		data.x("deviceCode", Utils.getDeviceCode());
		return data.toString();
	}
	
	/**
	 * Asks the server to send a code by SMS to the phone (event 112). The phone request methods
	 * declare the encoding and JSON exceptions their callers handle.
	 * @throws UnsupportedEncodingException When the data can not be encoded.
	 * @throws b_2 When the data can not be built.
	 */
	public static DataServerRequest validatePhoneNumberBySms2(ServiceListener listener, z form, CommandHandler progress, String areaCode, String phoneNumber)
			throws UnsupportedEncodingException, b_2
	{
		String url = UrlBuilder.getUrlSendTokenToPhoneNumber2(smsProviderData(areaCode, phoneNumber, "sms"));
		return sendWithProgress(listener, "dseSendSms", url, 112, form, progress);
	}
	
	/** Sends the SMS code again (event 112). */
	public static DataServerRequest resendToken(ServiceListener listener, z form, CommandHandler progress, String areaCode, String phoneNumber)
			throws UnsupportedEncodingException, b_2
	{
		return validatePhoneNumberBySms2(listener, form, progress, areaCode, phoneNumber);
	}
	
	/** Asks the server to say the code in a voice call (event 139). */
	public static DataServerRequest requestCall(ServiceListener listener, z form, CommandHandler progress, String areaCode, String phoneNumber)
			throws UnsupportedEncodingException, b_2
	{
		String url = UrlBuilder.getUrlSendTokenToPhoneNumber2(smsProviderData(areaCode, phoneNumber, "call"));
		return sendWithProgress(listener, "dseRequestCall", url, 139, form, progress);
	}
	
	/**
	 * Checks the code the user typed (event 119).
	 */
	public static DataServerRequest validatePhoneNumberToken(ServiceListener listener, z form, CommandHandler progress, String areaCode, String phoneNumber,
			String token, String deviceCode, String phoneNumberToken) throws UnsupportedEncodingException, b_2
	{
		c_2 data = new c_2(smsProviderData(areaCode, phoneNumber, "sms"));
		data.x("token", text(token));
		data.x("deviceCode", text(deviceCode));
		data.x("selectedCountryId", text(phoneNumberToken));
		String url = UrlBuilder.getUrlToCheckPhoneNumberToken2(data.toString());
		return sendWithProgress(listener, "dseCheckToken", url, 119, form, progress);
	}
	
	/**
	 * Checks the code typed to confirm the account deletion (event 119).
	 * @param listener Receives the answer.
	 * @param form Form the progress is shown over.
	 * @param progress Progress handler of the screen (hears of a time out).
	 * @param phoneNumber Phone number.
	 * @param areaCode Area code.
	 * @param token Typed code.
	 * @param deviceCode Device code.
	 * @param extraData Stored validation data sent along.
	 * @throws UnsupportedEncodingException When the code can not be encoded.
	 * @throws b_2 When the data can not be built.
	 */
	public static void sendPhoneValidationToken(ServiceListener listener, z form, CommandHandler progress, String areaCode, String phoneNumber,
			String token, String deviceCode, String extraData) throws UnsupportedEncodingException, b_2
	{
		c_2 data = new c_2(smsProviderData(areaCode, phoneNumber, "sms"));
		data.x("token", text(token));
		data.x("deviceCode", text(deviceCode));
		data.x("extraData", text(extraData));
		String url = UrlBuilder.getUrlToCheckPhoneNumberToken2(data.toString());
		sendWithProgress(listener, "dseCheckTokenDelete", url, 119, form, progress);
	}
	
	/**
	 * Checks the insurance (contract) number of the user data (event 128).
	 */
	public static DataServerRequest validateInsuranceNumber(ServiceListener listener, z form, CommandHandler progress, c_2 userData)
	{
		return sendWithProgress(listener, "dseCheckInsurance", UrlBuilder.getUrlToCheckInsuranceNumber2(userData), 128, form, progress);
	}
	
	/**
	 * Downloads the countries list with their area codes and flags (event 136).
	 */
	public static DataServerRequest requestCountriesList(z form, ServiceListener listener) throws UnsupportedEncodingException
	{
		return sendWithProgress(listener, "dseCountries", UrlBuilder.getUrlJsonDataCountries2(), 136, form, null);
	}
	
	/** Marks the phone number validated (or not) and keeps it. */
	public static void setPhoneNumberValidated(boolean validated, String phoneNumber)
	{
		v.m(KEY_PHONE_OK, validated);
		v.l(KEY_PHONE, phoneNumber);
		if (phoneNumber != null)
		{
			v.l("userPhoneNumber", phoneNumber);
		}
	}
	
	/** Forgets the validated phone number and, when asked, the stored validation answer. */
	public static void resetValidatedPhone2(boolean alsoAnswer)
	{
		setPhoneNumberValidated(false, null);
		if (alsoAnswer)
		{
			setLoginReportData(null);
		}
	}
	
	/**
	 * Whether a phone number was validated and its validation answer is kept.
	 * @throws b_2 When the kept answer is not valid JSON.
	 */
	public static boolean isPhoneNumberValidated() throws b_2
	{
		if (!v.g(KEY_PHONE_OK, false))
		{
			return false;
		}
		a_2 answer = getValidatedPhoneNumbers();
		return answer != null && answer.d() > 0;
	}
	
	/** Keeps the answer of the code check (event 119), or forgets it (null). */
	public static void setLoginReportData(a_2 answer)
	{
		v.l(KEY_LOGIN_REPORT, answer != null ? answer.toString() : null);
	}
	
	/**
	 * The kept answer of the code check (event 119), or null.
	 * @throws b_2 When it is not valid JSON.
	 */
	public static a_2 getValidatedPhoneNumbers() throws b_2
	{
		String answer = v.e(KEY_LOGIN_REPORT, null);
		return answer != null && answer.length() > 0 ? new a_2(answer) : null;
	}
	
	public static a_2 getPhoneNumberValidationResponse2() throws b_2
	{
		return getValidatedPhoneNumbers();
	}
	
	public static a_2 getStoredUserData() throws b_2
	{
		return getValidatedPhoneNumbers();
	}
	
	/** After a validation: show the main screen next time rather than the welcome pages. */
	public static void setShowHome(boolean showHome)
	{
		v.m(KEY_SHOW_HOME, showHome);
		if (showHome && appCore != null)
		{
			appCore.setFirstForm2("GuiMain");
		}
	}
	
	
	// ======================================================================= requests: login and settings
	
	/**
	 * Logs the user in with the validated phone (event 0, validate type 0): stores the client ids,
	 * downloads the app settings and the user's data, then shows the main screen.
	 * @param validateType Type of the check (0 login).
	 * @param userName User (the phone number).
	 * @param password Password (the phone number).
	 * @param form Form the progress is shown over.
	 * @param listener Told onResult(true) once logged in, onError(eventId, code) on a failure.
	 */
	public static void startLoginProcess2(int validateType, String userName, String password, final z form, final AppSettingsListener listener)
	{
		String url = UrlBuilder.getUrlCheckAssistanceUser2(validateType, 0, userName, password, Utils.getPushImei2());
		AnswerListener answer = new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				Logger.logInfo(TAG, "startLoginProcess()->" + code + ":" + elapsed() + " ms");
				closeProgress();
				if (code != ResultCode.DATA_OK)
				{
					if (listener != null) listener.onError(eventId, code);
					else showServiceError(eventId, codeNumber(code), elapsed() + " ms", form);
					return;
				}
				c_2 row = firstRow(rows);
				int status = row != null ? row.q("status", 0) : 0;
				if (status != 1)
				{
					Logger.logInfo(TAG, "startLoginProcess()->status:" + status);
					insertLogEventFull(statusCode, "0", "0", "" + status, "LOGIN_REFUSED:" + rows, TAG, "startLoginProcess");
					v.m(KEY_LOGIN, false);
					showMessage(form, 203, LocalizedTexts.getAlertTitle(), LocalizedTexts.getLoginErrorText() + "\n" + getSupportContact(), null);
					if (listener != null) listener.onResult(false);
					return;
				}
				saveClientIds(row);
				setPushIdUpdated(true);
				downloadAppSettingsRequest(new AnswerListener()
				{
					@Override
					void onAnswer(int id, a_2 settings, ResultCode result)
					{
						c_2 settingsRow = firstRow(settings);
						if (result != ResultCode.DATA_OK || settingsRow == null || settingsRow.q("status", 0) != 1)
						{
							Logger.logInfo(TAG, "startLoginProcess()->settings:" + result);
							if (listener != null) listener.onError(id, result == ResultCode.DATA_OK ? ResultCode.WRONG_DATA : result);
							else showServiceError(id, codeNumber(result), elapsed() + " ms", form);
							return;
						}
						saveAppSettingsFromJson3(settingsRow);
						v.m(KEY_LOGIN, true);
						setShowHome(true);
						requestUserData(null);
						requestUserContacts(null);
						requestUserServices(null);
						requestUserCars(null);
						requestUserSecureLocations();
						if (listener != null) listener.onResult(true);
						showMainScreen(form);
					}
				});
			}
		};
		answer.request = sendWithProgress(answer, "dseLogin", url, 0, form, null);
	}
	
	/** Login of NewUserScreen (the user was just created). */
	public static void openPhoneValidation(int validateType, String userName, String password, z form)
	{
		startLoginProcess2(validateType, userName, password, form, null);
	}
	
	/** Login of FindUserByDataScreen (the user was found by its data). */
	public static void callPhoneNumber(int validateType, String userName, String password, z form)
	{
		startLoginProcess2(validateType, userName, password, form, null);
	}
	
	/** Whether a login finished. */
	public static boolean isCompletedLoginRequestedStatus2()
	{
		return v.g(KEY_LOGIN, false);
	}
	
	/** Whether a login finished and the server gave this user a client id. */
	public static boolean isUserAuthenticated()
	{
		return isCompletedLoginRequestedStatus2() && Utils.isUserAuthenticated();
	}
	
	/** Shows the main screen (after a login), which is also the first form from now on. */
	public static void showMainScreen(z form)
	{
		if (appCore == null)
		{
			return;
		}
		c.a.u.j.a(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					appCore.setFirstForm2("GuiMain");
					appCore.getMainGui().show();
				}
				catch (Exception e)
				{
					Logger.logError(TAG, "showMainScreen()->Error:" + e.toString());
				}
			}
		});
	}
	
	/** Downloads the app settings (event 46). */
	public static void downloadAppSettingsRequest(ServiceListener listener)
	{
		send(listener, "dseAppSettings", UrlBuilder.getUrlAppSettings2(), 46);
	}
	
	/** Downloads and saves the app settings (event 46), then tells the callback. */
	public static void requestAppSettings(final EventCallback callback)
	{
		downloadAppSettingsRequest(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				ResultCode result = code;
				c_2 row = firstRow(rows);
				if (code == ResultCode.DATA_OK)
				{
					if (row != null && row.q("status", 0) == 1)
					{
						saveAppSettingsFromJson3(row);
						v.m("luas", false);
					}
					else
					{
						result = ResultCode.USER_NOT_AUTHORIZED;
					}
				}
				if (callback != null) callback.onEvent(result);
			}
		});
	}
	
	/** The app settings are checked again (subscription end, expiry, ...). */
	public static void refreshSubscription()
	{
		requestAppSettings(null);
	}
	
	/**
	 * Saves the app settings row of event 60 (new download) or 46 (app settings).
	 */
	public static void saveAppSettingsFromJson3(c_2 row)
	{
		if (row == null)
		{
			return;
		}
		try
		{
			c_2 settings = row.r("settings");
			if (settings == null)
			{
				settings = row;
			}
			for (String key : SETTING_KEYS)
			{
				if (settings.i(key))
				{
					v.l(key, settings.u(key, ""));
				}
			}
			if (settings.i("versionStatus"))
			{
				String status = settings.u("versionStatus", "false");
				v.m("versionStatus", "true".equalsIgnoreCase(status) || "1".equals(status));
			}
			if (settings.i("showDeleteAccount"))
			{
				String show = settings.u("showDeleteAccount", "false");
				v.m("showDeleteAccount", "true".equalsIgnoreCase(show) || "1".equals(show));
			}
			c_2 texts = settings.r(KEY_TEXTS);
			if (texts != null)
			{
				v.l(KEY_TEXTS, texts.toString());
			}
			setUasData(settings);
			Logger.logInfo(TAG, "saveAppSettings()->saved");
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "saveAppSettings()->Error:" + e.toString());
		}
	}
	
	/**
	 * Saves the app settings (event 46), tells the listener whether the delete account button is
	 * shown, then downloads the user's data (event 16) and emergency contacts (event 85) and tells
	 * the listener each result (onError(eventId, code); DATA_OK means saved).
	 */
	public static void saveAppSettingsFromJson2(z form, c_2 row, final AppSettingsListener listener)
	{
		saveAppSettingsFromJson3(row);
		if (listener != null)
		{
			listener.onResult(isDeleteAccountButtonShown());
		}
		requestUserData(listener);
		requestUserContacts(listener);
	}
	
	/** The app settings object, or null. */
	public static c_2 getUserAppSettings2()
	{
		return readObject(KEY_APP_SETTINGS);
	}
	
	/** Replaces the app settings object. */
	public static void setUasData(c_2 settings)
	{
		v.l(KEY_APP_SETTINGS, settings != null ? settings.toString() : null);
	}
	
	/** The server texts kept with the app settings, or null. */
	public static String getLocalizedTextsJson()
	{
		return v.e(KEY_TEXTS, null);
	}
	
	/** One app setting. */
	public static String getSetting(String key)
	{
		return v.e(key, "");
	}
	
	public static String getClientServiceNumber()
	{
		return v.e("clientServiceNumber", "");
	}
	
	public static String getSupportPhone()
	{
		return v.e("supportPhone", "");
	}
	
	public static String getSupportEmail()
	{
		return v.e("supportEmail", "");
	}
	
	/** How to reach support: the client service number, else the localized "contact us". */
	public static String getSupportContact()
	{
		String number = getClientServiceNumber();
		return number.length() > 0 ? number : LocalizedTexts.getContactUsText();
	}
	
	/** Support phone and e-mail on separate lines, else the support contact. */
	public static String getContactInfo()
	{
		String phone = getSupportPhone();
		String email = getSupportEmail();
		if (phone.length() == 0 && email.length() == 0)
		{
			return getSupportContact();
		}
		return (email + "\n" + phone).trim();
	}
	
	/** Number of the assistance centre. */
	public static String getPhoneNumberCem()
	{
		return v.e("phoneNumberCem", getClientServiceNumber());
	}
	
	/** Note shown with the call permission request. */
	public static String getCallPermissionNote()
	{
		return Utils.getLocalizedString("app_callPermissionNote", "Calls are made only to the assistance centre") + " " + getPhoneNumberCem();
	}
	
	public static String getNotificationTitle()
	{
		return defaultNotificationTitle;
	}
	
	public static boolean isDeleteAccountButtonShown()
	{
		return v.g("showDeleteAccount", false);
	}
	
	/** Downloads the user's profile (event 16) and keeps it; tells the listener the result. */
	public static void requestUserData(final AppSettingsListener listener)
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				c_2 row = firstRow(rows);
				if (code == ResultCode.DATA_OK && row != null)
				{
					setUpdData(row);
					v.m("lud", false);
				}
				if (listener != null) listener.onError(eventId, code);
			}
		}, "dseUserData", UrlBuilder.getUrUserData2(), 16);
	}
	
	/** Downloads the emergency contacts (event 85) into the database; tells the listener the result. */
	private static void requestUserContacts(final AppSettingsListener listener)
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				if (code == ResultCode.DATA_OK && rows != null)
				{
					getDbHelper2(TAG).saveUserContactsFromJson2(rows);
					v.m("lucs", false);
				}
				if (listener != null) listener.onError(eventId, code);
			}
		}, "dseUserContacts", UrlBuilder.getUrlUserContacts2(), 85);
	}
	
	/** Downloads the home and work addresses (event 86) into the database. */
	private static void requestUserSecureLocations()
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				if (code == ResultCode.DATA_OK && rows != null)
				{
					getDbHelper2(TAG).saveUserSecureLocationsFromJson2(rows);
					v.m("lusl", false);
				}
			}
		}, "dseUserSecureLocations", UrlBuilder.getUrlUserSecureLocations2(), 86);
	}
	
	/** Downloads the services the user may request (event 17) into the database. */
	public static void requestUserServices(final ResultCallback callback)
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				ResultCode result = code;
				if (code == ResultCode.DATA_OK)
				{
					c_2 row = firstRow(rows);
					if (row != null && row.i("status") && row.q("status", 0) != 1 && !row.i("serviceId"))
					{
						result = ResultCode.USER_NOT_AUTHORIZED;
					}
					else if (rows != null)
					{
						getDbHelper2(TAG).saveUserServicesFromJson(rows);
						v.m("lus", false);
					}
				}
				if (callback != null) callback.onResult(result);
			}
		}, "dseUserServices", UrlBuilder.getUrlUserServices2(), 17);
	}
	
	/** Downloads the user's vehicles (event 19) into the database. */
	public static void requestUserCars(final ProgressListener listener)
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				if (code == ResultCode.DATA_OK && rows != null)
				{
					getDbHelper2(TAG).saveUserCarsFromJson2(rows);
					v.m("lucars", false);
				}
				if (listener != null)
				{
					listener.onResult(code, elapsed());
					listener.onEvent(code);
				}
			}
		}, "dseUserCars", UrlBuilder.getUrlUserCars2(), 19);
	}
	
	/**
	 * Asks whether the services list changed (event 187): UPDATE_SERVICES_LIST after downloading
	 * the new list, DATA_OK when nothing changed, USER_NOT_AUTHORIZED when the account is used on
	 * another phone.
	 */
	public static void checkServicesUpdate(final ProgressListener listener)
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				final long time = elapsed();
				if (code != ResultCode.DATA_OK)
				{
					report(code, time);
					return;
				}
				c_2 row = firstRow(rows);
				int status = row != null ? row.q("status", 0) : 0;
				boolean require = row != null && row.q("ifRequire", 0) == 1;
				if (status == 0 || status == 3)
				{
					report(ResultCode.USER_NOT_AUTHORIZED, time);
				}
				else if (require)
				{
					report(ResultCode.UPDATING_SERVICES_LIST, time);
					requestUserServices(new ResultCallback()
					{
						@Override
						public void onResult(ResultCode event)
						{
							report(event == ResultCode.DATA_OK ? ResultCode.UPDATE_SERVICES_LIST : event, time);
						}
					});
				}
				else
				{
					report(ResultCode.DATA_OK, time);
				}
			}
			
			void report(ResultCode code, long time)
			{
				if (listener != null)
				{
					listener.onResult(code, time);
					listener.onEvent(code);
				}
			}
		}, "dseCheckServices", UrlBuilder.getUrlToCheckIfRequireToDownLoadServices2(), 187);
	}
	
	/** Tells the server the app was updated from oldVersion (event 20). */
	public static void reportAppVersionUpdated2(String oldVersion, final ErrorCallback callback)
	{
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				if (callback != null) callback.onCompleted(code);
			}
		}, "dseAppUpdated", UrlBuilder.getUrlToReportAppVersionUpdated2(oldVersion), 20);
	}
	
	/** Tells the server whether the user agrees to the use of its data (event 108). */
	public static void sendClientApproval2(ServiceListener listener, int approval)
	{
		send(listener, "dseClientApproval", UrlBuilder.getUrlClientApproval2(approval), 108);
	}
	
	/**
	 * Asks the server to delete the account (event 208).
	 * @throws UnsupportedEncodingException When the data can not be encoded.
	 * @throws b_2 When the data can not be built.
	 */
	public static void requestDeleteClientData2(ServiceListener listener, z form) throws UnsupportedEncodingException, b_2
	{
		sendWithProgress(listener, "dseDeleteAccount", UrlBuilder.getUrlToDeleteClientAccount2(), 208, form, null);
	}
	
	/**
	 * Downloads the workshops near the user (event 142).
	 * @throws UnsupportedEncodingException When the data can not be encoded.
	 * @throws b_2 When the address can not be built.
	 */
	public static void requestWorkShopsList(ServiceListener listener) throws UnsupportedEncodingException, b_2
	{
		send(listener, "dseWorkShops", UrlBuilder.getUrlWorkShopsList2(), 142);
	}
	
	/**
	 * Downloads again what DbHelper flagged after an upgrade (flags lud, luas, lus, lucs, lucars,
	 * lusl) and reads the client code for the log lines.
	 */
	public static void initAppState()
	{
		statusCode = Utils.getClientId();
		logModuleId = statusCode;
		B = statusCode;
		userId = statusCode;
		if (!isUserAuthenticated() || !Utils.isConnected())
		{
			return;
		}
		for (String flag : RELOAD_FLAGS)
		{
			if (!v.g(flag, false))
			{
				continue;
			}
			Logger.logInfo(TAG, "initAppState()->reloading:" + flag);
			switch (flag)
			{
				case "lud": requestUserData(null); break;
				case "luas": requestAppSettings(null); break;
				case "lus": requestUserServices(null); break;
				case "lucs": requestUserContacts(null); break;
				case "lucars": requestUserCars(null); break;
				case "lusl": requestUserSecureLocations(); break;
				default: break;
			}
		}
	}
	
	/** The settings the main screen applies when it starts. */
	public static c_2 getSettings()
	{
		c_2 settings = getUserAppSettings2();
		return settings != null ? settings : new c_2();
	}
	
	/**
	 * Applies the app settings: GPS accuracy and period of the GPS service, and the pending ratings
	 * retry when ratings wait to be sent.
	 */
	public static void applySettings(c_2 settings)
	{
		if (settings == null)
		{
			return;
		}
		try
		{
			if (gpsService != null)
			{
				gpsService.setMinAccuracy(Float.parseFloat(settings.u("time4", v.e("time4", "100"))));
				gpsService.setRequestInterval(Integer.parseInt(settings.u("timeToSendGps", v.e("timeToSendGps", "30"))));
			}
			if (getDbHelper2(TAG).hasRatingPending())
			{
				if (agentRatingService == null)
				{
					agentRatingService = new AgentRatingService();
				}
				if (!agentRatingService.isRunning())
				{
					agentRatingService.start6();
				}
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "applySettings()->Error:" + e.toString());
		}
	}
	
	
	// ======================================================================= user data
	
	private static c_2 readObject(String key)
	{
		String text = v.e(key, null);
		if (text == null || text.length() == 0)
		{
			return null;
		}
		try
		{
			return new c_2(text);
		}
		catch (b_2 e)
		{
			Logger.logError(TAG, "readObject(" + key + ")->Error:" + e.toString());
			return null;
		}
	}
	
	/** The user's profile (never null). */
	public static c_2 getUserData2()
	{
		c_2 data = readObject(KEY_USER_DATA);
		return data != null ? data : new c_2();
	}
	
	/** Replaces the user's profile. */
	public static void setUpdData(c_2 data)
	{
		v.l(KEY_USER_DATA, data != null ? data.toString() : null);
	}
	
	public static String getUserProfileDataByKey2(String key)
	{
		return getUserData2().u(key, "");
	}
	
	/** Path of the user's photo ("" when the profile names none). */
	public static String getUserPhotoPath2()
	{
		String name = getUserData2().u("clientPhotoName", "");
		return name.length() > 0 ? Utils.getOrCreatedFileNamePath2("UserPhotos", name) : "";
	}
	
	/** Path of a provider's photo kept in MediaFiles ("" when none). */
	public static String getProviderPhotoPath(int providerId)
	{
		try
		{
			DbHelper db = getDbHelper2(TAG);
			int mediaId = db.getAgentPhotoMediaId(providerId);
			String path = mediaId > 0 ? db.getMediaFilePath(mediaId) : null;
			return path != null ? path : "";
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "getProviderPhotoPath()->Error:" + e.toString());
			return "";
		}
	}
	
	public static String getPhotoPathFromMediaFiles(int providerId)
	{
		return getProviderPhotoPath(providerId);
	}
	
	/** The downloader of the user's photo; the caller adds the photo's item and starts it. */
	public static MediaDownloader startUserPhotoService(MediaDownloader.Listener listener)
	{
		userPhotoDownloader = new MediaDownloader(listener);
		userPhotoDownloader.setRequestMode(MediaDownloader.RequestMode.USER_PHOTO);
		return userPhotoDownloader;
	}
	
	/** Marks that the client closed the running event itself. */
	public static void setCloseEventByClient(boolean closed)
	{
		v.m(KEY_CLOSE_EVENT, closed);
	}
	
	
	// ======================================================================= assistance request
	
	private static c_2 copy(c_2 data)
	{
		try
		{
			return data != null ? new c_2(data.toString()) : null;
		}
		catch (b_2 e)
		{
			return null;
		}
	}
	
	/** Where the user is (never null). */
	public static c_2 getOriginLocation()
	{
		if (originLocation == null)
		{
			originLocation = new c_2();
		}
		return originLocation;
	}
	
	public static void setOriginLocation(c_2 location)
	{
		originLocation = location;
	}
	
	/** Where the service must go (never null). */
	public static c_2 getDestinationLocation()
	{
		if (destinationLocation == null)
		{
			destinationLocation = new c_2();
		}
		return destinationLocation;
	}
	
	public static void setDestinationLocation(c_2 location)
	{
		destinationLocation = location;
	}
	
	public static void setDestination(c_2 location)
	{
		setDestinationLocation(location);
	}
	
	/** The vehicle of the next request (a copy: the caller may remove fields; never null). */
	public static c_2 getSelectedVehicleData2()
	{
		c_2 vehicle = copy(selectedVehicle);
		return vehicle != null ? vehicle : new c_2();
	}
	
	public static void setSelectedVehicle(c_2 vehicle)
	{
		selectedVehicle = vehicle;
	}
	
	/** The service waiting for a start (null: none). */
	public static void setPendingEvent(Object event)
	{
		pendingEvent = event;
	}
	
	/** Whether an assistance event (and so its chat) is open. */
	public static boolean isChatActive()
	{
		try
		{
			return getDbHelper2(TAG).getLastEventType2() > 0 || pendingEvent != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/** The last known location (latitude, longitude, accuracy, time); empty when there is none. */
	public static c_2 getLastLocation()
	{
		c_2 location = new c_2();
		String latitude = v.e("lastLatitude", v.e("latitude", null));
		String longitude = v.e("lastLongitude", v.e("longitude", null));
		try
		{
			if (latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0)
			{
				location.x("latitude", Double.valueOf(latitude));
				location.x("longitude", Double.valueOf(longitude));
				location.x("accuracy", v.e("lastAccuracy", "0"));
				location.x("time", v.e("lastGpsTime", ""));
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "getLastLocation()->Error:" + e.toString());
		}
		return location;
	}
	
	/** Asks for a fresh fix when the last one is older than five minutes. */
	public static void hasRecentLocation()
	{
		long time = 0;
		try
		{
			time = Long.parseLong(v.e("timeLocation", "0"));
		}
		catch (NumberFormatException e)
		{
			time = 0;
		}
		if (System.currentTimeMillis() - time > 5 * 60 * 1000L)
		{
			Logger.logInfo(TAG, "hasRecentLocation()->old location, asking for a new one");
			startDefaultGpsService();
		}
	}
	
	/** Key of the maps service. */
	public static String getMapsApiKey()
	{
		return mapsApiKey;
	}
	
	/** A new map component. */
	public static c.a.i.p createMapView()
	{
		return new c.a.i.p();
	}
	
	public static c.a.i.p getMapComponent()
	{
		return createMapView();
	}
	
	/**
	 * Finds the address of a position (event 58, answer in the geocoding JSON).
	 */
	public static void requestLocationDataFromGoogle(String latitude, String longitude, LocationType type, LocationCallback callback)
	{
		requestGeocoding(latitude, longitude, type, callback);
	}
	
	private static DataServerRequest requestGeocoding(String latitude, String longitude, LocationType type, LocationCallback callback)
	{
		// the position asked about: IpGeolocationListener puts it into the address it hands back
		v.l("latitude", latitude);
		v.l("longitude", longitude);
		String url = geocodingUrl + "?latlng=" + latitude + "," + longitude + "&key=" + mapsApiKey;
		return send(new IpGeolocationListener("requestLocationDataFromGoogle", callback, type), "dseGeocoding", url, 58,
				DataServerRequest.ResponseType.JSON_IMPROVED);
	}
	
	/**
	 * Finds the address of a position for a screen (event 58).
	 */
	public static DataServerRequest requestAddress(String latitude, String longitude, LocationType type, final AddressCallback callback)
	{
		return requestGeocoding(latitude, longitude, type, new LocationCallback()
		{
			@Override
			public void onItemLoaded(ResultCode event)
			{
				callback.onConnectionStatus(event);
			}
			
			@Override
			public void onResult(c_2 locationData, LocationType resultType)
			{
				callback.onLocationResult(locationData, resultType);
			}
			
			@Override
			public void onDone()
			{
				callback.onFinished();
			}
		});
	}
	
	/**
	 * Finds places by a text (event 138): each place keyed by its id, with name, address, country,
	 * latitude and longitude.
	 * @param callback Receives the places or the failure.
	 * @param text Text to find.
	 * @param latitude Position to look around (null: anywhere).
	 * @param longitude Position to look around (null: anywhere).
	 * @param country Country code to look in (null: any).
	 */
	public static void findLocationByText2(final DataCallback callback, String text, String latitude, String longitude, String country)
	{
		String url;
		try
		{
			url = geocodingUrl + "?address=" + URLEncoder.encode(text, "UTF-8") + "&key=" + mapsApiKey;
			if (latitude != null && longitude != null)
			{
				url += "&location=" + latitude + "," + longitude;
			}
			if (country != null)
			{
				url += "&region=" + country;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			callback.onConnectionStatus(ResultCode.ERROR_OCCURED);
			return;
		}
		send(new AnswerListener()
		{
			@Override
			void onAnswer(int eventId, a_2 rows, ResultCode code)
			{
				callback.onConnectionStatus(code);
			}
			
			@Override
			void onObjectAnswer(int requestId, c_2 answer, ResultCode code)
			{
				callback.onConnectionStatus(code);
				if (code != ResultCode.DATA_OK || answer == null)
				{
					return;
				}
				LinkedHashMap<String, LinkedHashMap<String, Object>> places = new LinkedHashMap<String, LinkedHashMap<String, Object>>();
				try
				{
					a_2 results = answer.i("results") ? answer.e("results") : new a_2();
					for (int i = 0; i < results.d(); i++)
					{
						c_2 result = results.f(i);
						c_2 location = result.f("geometry").f("location");
						LinkedHashMap<String, Object> place = new LinkedHashMap<String, Object>();
						String id = result.u("place_id", "" + i);
						String address = result.u("formatted_address", "");
						place.put("id", id);
						place.put("name", result.u("name", address));
						place.put("address", address);
						place.put("country", Utils.getAddressComponent(result, "country", "long_name"));
						place.put("latitude", location.u("lat", "0.0"));
						place.put("longitude", location.u("lng", "0.0"));
						places.put(id, place);
					}
				}
				catch (b_2 e)
				{
					Logger.logError(TAG, "findLocationByText()->Error:" + e.toString());
				}
				callback.onResult(places);
			}
		}, "dseFindPlaces", url, 138, DataServerRequest.ResponseType.JSON_IMPROVED);
	}
	
	
	// ======================================================================= background services
	
	/**
	 * Starts the GPS service for a screen: fixes go to the listener; saveToDb keeps them in the
	 * route queue.
	 */
	public static void startGps(final GpsListener listener, boolean saveToDb, int requestInterval, float minAccuracy)
	{
		stopGpsService();
		gpsService = new GpsService(new EventView()
		{
			@Override
			public void onCommandData(c_2 command, LocationType type)
			{
				listener.onLocationResult(command, type);
			}
			
			@Override
			public void onEventUpdate(String date, int status, String latitude, String longitude, String accuracy, String speed, String bearing, String altitude)
			{
				listener.onLocationChangeByFilterAccuracy(date, status, latitude, longitude, accuracy, speed, bearing, altitude);
			}
			
			@Override
			public void onEventDetails(String date, int status, String latitude, String longitude, String accuracy, String speed, String bearing, String altitude)
			{
				listener.onLocationChange(date, status, latitude, longitude, accuracy, speed, bearing, altitude);
			}
			
			@Override
			public void onEnabledChanged(boolean enabled)
			{
				listener.onGpsStatus(enabled);
			}
			
			@Override
			public void onCodeChanged(int code)
			{
				listener.onGpsEvent(code);
			}
			
			@Override
			public void onLocationUpdate(String latitude, String longitude, float accuracy)
			{
				listener.onLastKnownLocation(latitude, longitude, accuracy);
			}
		});
		gpsService.setSaveToDb(saveToDb);
		gpsService.setRequestInterval(requestInterval);
		gpsService.setMinAccuracy(minAccuracy);
		gpsService.start();
	}
	
	/**
	 * Starts the GPS service that no screen listens to: it keeps the last position and queues its fixes
	 * (RutaCelular) for GpsSendService to post.
	 * @return Whether the service runs.
	 */
	public static boolean startDefaultGpsService()
	{
		if (gpsService != null && gpsService.isRunning())
		{
			return true;
		}
		gpsService = new GpsService(new EventView()
		{
			@Override public void onCommandData(c_2 command, LocationType type) { Logger.logInfo(TAG, "gps:origin:" + command); }
			@Override public void onEventUpdate(String date, int status, String latitude, String longitude, String accuracy, String speed, String bearing, String altitude) {}
			@Override public void onEventDetails(String date, int status, String latitude, String longitude, String accuracy, String speed, String bearing, String altitude) {}
			@Override public void onEnabledChanged(boolean enabled) { Logger.logInfo(TAG, "gps:enabled:" + enabled); }
			@Override public void onCodeChanged(int code) {}
			@Override public void onLocationUpdate(String latitude, String longitude, float accuracy) {}
		});
		try
		{
			gpsService.setMinAccuracy(Float.parseFloat(v.e("time4", "100")));
			gpsService.setRequestInterval(Integer.parseInt(v.e("timeToSendGps", "30")));
		}
		catch (NumberFormatException e)
		{
			Logger.logError(TAG, "startDefaultGpsService()->settings:" + e.toString());
		}
		gpsService.start();
		return gpsService.isRunning();
	}
	
	/**
	 * Stops the GPS service.
	 * @return Whether it still runs (false once stopped).
	 */
	public static boolean stopGpsService()
	{
		if (gpsService == null)
		{
			return false;
		}
		gpsService.stop();
		boolean running = gpsService.isRunning();
		gpsService = null;
		return running;
	}
	
	/** Whether the GPS must stop while the app is in background: no event is running. */
	public static boolean isEnableToAccessBackgroundLocation(int lastEventType)
	{
		return lastEventType <= 0;
	}
	
	/** Starts the upload of the GPS route; the listener hears whether it runs. */
	public static void getGpsSendService(EnableListener listener)
	{
		startGpsSendService();
		if (listener != null)
		{
			listener.onEnabled(gpsSendService != null && gpsSendService.isRunning());
		}
	}
	
	public static void startGpsSendService()
	{
		if (gpsSendService == null)
		{
			gpsSendService = new GpsSendService(new EnableListener()
			{
				@Override
				public void onEnabled(boolean enabled)
				{
					Logger.logInfo(TAG, "gpsSend:" + enabled);
				}
			});
		}
		if (!gpsSendService.isRunning())
		{
			gpsSendService.start7();
		}
	}
	
	public static void stopSvcSendGpsData()
	{
		if (gpsSendService != null)
		{
			gpsSendService.stop();
		}
	}
	
	/** Starts the upload of the log queue. */
	public static synchronized void startSvcSendLogData(ConnectionListener listener)
	{
		// A failing start logs a line, and a logged line asks for a start: not again meanwhile.
		if (startingLogService)
		{
			return;
		}
		startingLogService = true;
		try
		{
			if (sendLogService == null)
			{
				sendLogService = new SendLogService(listener != null ? listener : LOG_LISTENER);
			}
			if (!sendLogService.isRunning())
			{
				sendLogService.start8();
			}
		}
		finally
		{
			startingLogService = false;
		}
	}
	
	/** The battery service that gives battery level, voltage and plug to each GPS fix. */
	public static synchronized BatteryService getBatteryService()
	{
		if (batteryService == null)
		{
			batteryService = new BatteryService(new StateListener()
			{
				@Override public void onToggle(boolean enabled) { Logger.logInfo(TAG, "battery:toggle:" + enabled); }
				@Override public void onReset() { Logger.logInfo(TAG, "battery:reset"); }
				@Override public void onRange(int minRange, int comparison) { Logger.logInfo(TAG, "battery:range:" + minRange + "," + comparison); }
				@Override public void onText(String text) { Logger.logInfo(TAG, "battery:" + text); }
				@Override public void onFlagChanged(boolean value, int code) { Logger.logInfo(TAG, "battery:flag:" + code + "=" + value); }
				@Override public void onFlagUpdated(boolean value, int code) { Logger.logInfo(TAG, "battery:flagUpdated:" + code + "=" + value); }
			});
			batteryService.start2();
		}
		return batteryService;
	}
	
	public static void setCollisionListener(DistanceListener listener)
	{
		collisionListener = listener;
	}
	
	/** Starts the collision detection; scores go to the collision listener. */
	public static void startCollisionDetection()
	{
		if (collisionDetector != null && collisionDetector.isActive())
		{
			return;
		}
		collisionDetector = new CollisionDetectorService(new DistanceListener()
		{
			@Override
			public void onDistanceChanged(double score)
			{
				if (collisionListener != null)
				{
					collisionListener.onDistanceChanged(score);
				}
			}
		});
		collisionDetector.start3();
	}
	
	/** Stops the sensor services (collision detection). */
	public static void stopSvcSensors()
	{
		if (collisionDetector != null)
		{
			collisionDetector.stop3();
			collisionDetector = null;
		}
	}
	
	public static void startSvcSendUserPersonalInfo(PersonalInfoService.Listener listener)
	{
		if (personalInfoService != null && personalInfoService.isRunning())
		{
			personalInfoService.stop12();
		}
		personalInfoService = new PersonalInfoService(listener);
		personalInfoService.start12();
	}
	
	public static void startSvcSendUserMedicalInfo(MedicalInfoService.MedicalInfoListener listener)
	{
		if (medicalInfoService != null && medicalInfoService.isRunning())
		{
			medicalInfoService.stop11();
		}
		medicalInfoService = new MedicalInfoService(listener);
		medicalInfoService.start11();
	}
	
	public static void startSvcSendUserSecureLocations(SecureLocationsSender.Listener listener)
	{
		if (secureLocationsSender != null && secureLocationsSender.isRunning())
		{
			secureLocationsSender.stop13();
		}
		secureLocationsSender = new SecureLocationsSender(listener);
		secureLocationsSender.start13();
	}
	
	public static void startSvcSendUserVehicles(SendUserVehiclesService.SendListener listener)
	{
		if (vehiclesService != null && vehiclesService.isRunning())
		{
			vehiclesService.stopService();
		}
		vehiclesService = new SendUserVehiclesService(listener);
		vehiclesService.startService();
	}
	
	public static void startContactsSyncService(SendUserContactsService.SendCallback listener)
	{
		if (contactsService != null && contactsService.isRunning())
		{
			contactsService.stop();
		}
		contactsService = new SendUserContactsService(listener);
		contactsService.start();
	}
	
	public static void startMediaUploadService(MediaSender.MediaSendListener listener)
	{
		if (mediaSender != null && mediaSender.isRunning())
		{
			mediaSender.stop();
		}
		mediaSender = new MediaSender(listener);
		mediaSender.start();
	}
	
	/** Stops every background service this class started. */
	public static void stopAllServices2()
	{
		try
		{
			stopGpsService();
			stopSvcSendGpsData();
			stopSvcSensors();
			if (sendLogService != null) sendLogService.stop8();
			if (batteryService != null) batteryService.stop2();
			if (agentRatingService != null) agentRatingService.stop7();
			if (personalInfoService != null) personalInfoService.stop12();
			if (medicalInfoService != null) medicalInfoService.stop11();
			if (secureLocationsSender != null) secureLocationsSender.stop13();
			if (vehiclesService != null) vehiclesService.stopService();
			if (contactsService != null) contactsService.stop();
			if (mediaSender != null) mediaSender.stop();
			if (userPhotoDownloader != null) userPhotoDownloader.stop5();
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "stopAllServices()->Error:" + e.toString());
		}
		gpsSendService = null;
		sendLogService = null;
		batteryService = null;
		agentRatingService = null;
		personalInfoService = null;
		medicalInfoService = null;
		secureLocationsSender = null;
		vehiclesService = null;
		contactsService = null;
		mediaSender = null;
		userPhotoDownloader = null;
	}
	
	
	// ======================================================================= session and gui
	
	/** Ends the user's session: the next start asks for phone validation and login again. */
	public static void clearUserSession()
	{
		v.m(KEY_LOGIN, false);
		Utils.saveUserHashId("");
		setPhoneNumberValidated(false, null);
		setLoginReportData(null);
		setSelectedVehicle(null);
		setDestinationLocation(null);
		setOriginLocation(null);
		pendingEvent = null;
	}
	
	/** Forgets every preference this class keeps about the user. */
	public static void resetPreferences2()
	{
		clearUserSession();
		Utils.saveUserCode("0");
		v.l(KEY_APP_SETTINGS, null);
		v.l(KEY_USER_DATA, null);
		v.l(KEY_TEXTS, null);
		v.l("userPhoneNumber", null);
		v.m(KEY_SHOW_HOME, false);
		v.m(KEY_PUSH_UPDATED, false);
		v.m(KEY_PUSH_STATUS, true);
		for (String key : SETTING_KEYS)
		{
			v.l(key, null);
		}
		for (String flag : RELOAD_FLAGS)
		{
			v.m(flag, false);
		}
		statusCode = "0";
		logModuleId = "0";
		B = "0";
		userId = "0";
	}
	
	/** Makes the start form the first form. */
	public static void setGuiStartAsHome2()
	{
		if (appCore != null)
		{
			appCore.setFirstForm2("GuiStart");
		}
		else
		{
			v.l("firstFormKey", "GuiStart");
		}
	}
	
	/** Builds the screens again (after the user's data was wiped) and shows the start form. */
	public static void resetGui()
	{
		lastForm = null;
		if (appCore != null)
		{
			appCore = new AppCore();
			appCore.showForm2("GuiStart");
		}
	}
	
	/** Starts the app again from its start form. */
	public static void restartApp()
	{
		stopAllServices2();
		setGuiStartAsHome2();
		resetGui();
	}
	
	/** Unlinks this phone: stops the services, wipes the database and the preferences, restarts. */
	public static void unlinkPhoneAndDeleteData2()
	{
		Logger.logInfo(TAG, "unlinkPhoneAndDeleteData()");
		stopAllServices2();
		getDbHelper2(TAG).deleteAllData2();
		resetPreferences2();
		restartApp();
	}
	
	/** Asks the current screen to show itself again (a request of the screen ended). */
	public static void notifyScreenUpdate()
	{
		c.a.u.j.a(new Runnable()
		{
			@Override
			public void run()
			{
				z form = getCurrentForm();
				if (form != null)
				{
					form.u8();
				}
			}
		});
	}
	
	/** Hides the virtual keyboard. */
	public static void hideKeyboard()
	{
		try
		{
			NativeCalls calls = (NativeCalls) c.a.t.c_2.a(NativeCalls.class);
			if (calls != null && calls.a())
			{
				calls.toggleKeyboard(0);
			}
		}
		catch (Exception e)
		{
			Logger.logError(TAG, "hideKeyboard()->Error:" + e.toString());
		}
	}
	
	/** Calls the assistance centre; the callback hears whether the call was made. */
	public static void callToCemWithListener(z form, Utils.CompleteCallback callback)
	{
		cemPhoneNumber = getPhoneNumberCem();
		boolean calling = cemPhoneNumber != null && cemPhoneNumber.length() > 0;
		if (calling)
		{
			sendAlertLog(statusCode + ",0,7,0,CALLTOCEM:" + cemPhoneNumber + "," + TAG + ",callToCem");
			Utils.callToCem2(form, cemPhoneNumber);
		}
		if (callback != null)
		{
			callback.onComplete(calling);
		}
	}
	
	
	// ======================================================================= dialogs
	
	/** Closes a notice dialog without further action. */
	private static final DialogListener CLOSE_LISTENER = new DialogListener()
	{
		@Override public void onDismiss(int formId, int buttonId) { Logger.logInfo(TAG, "dialog:" + formId + ":" + buttonId); if (getCurrentForm() instanceof c.a.u.t) ((c.a.u.t) getCurrentForm()).m9(); }
		@Override public void onItems(int formId, int buttonId, String[] items) { DialogCallbacks.notifyItems(this, formId, buttonId, items); }
		@Override public void onData(int formId, int buttonId, Object data) { DialogCallbacks.notifyData(this, formId, buttonId, data); }
		@Override public void onButton(int formId, int buttonId, int userInput) { DialogCallbacks.notifyButton(this, formId, buttonId, userInput); }
		@Override public void onPayload(int formId, int buttonId, c_2 payload) { DialogCallbacks.notifyPayload(this, formId, buttonId, payload); }
	};
	
	/**
	 * Shows a dialog with one OK button (two buttons, OK and cancel, when notLabel is given) over the
	 * form, or over the current form when form is null.
	 */
	private static void showMessage(final z form, final int dialogId, final String title, final String message, final DialogListener listener, final String notLabel)
	{
		c.a.u.j.a(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					new CtmDialog().showDefault(listener != null ? listener : CLOSE_LISTENER, form != null ? form : getCurrentForm(),
							'\ue88e', "app_iconInfoDialog", dialogId, title, message, "app_ok", null, notLabel, 0, 1, false, false);
				}
				catch (Exception e)
				{
					Logger.logError(TAG, "showMessage(" + dialogId + ")->Error:" + e.toString());
				}
			}
		});
	}
	
	private static void showMessage(z form, int dialogId, String title, String message, DialogListener listener)
	{
		showMessage(form, dialogId, title, message, listener, null);
	}
	
	private static int codeNumber(ResultCode code)
	{
		if (code == null) return 4;
		switch (code)
		{
			case ERROR_CONNECTION: return 2;
			case WRONG_DATA: return 3;
			case SOCKET_TIME_OUT: return 12;
			case CONN_TIME_OUT: return 11;
			default: return 4;
		}
	}
	
	/**
	 * A request of a screen failed: tells the user (service error with its code) and logs it.
	 * @param eventId The request's event id.
	 * @param errorCode 2 no connection, 3 wrong data, 4 error, 11/12 time outs, others server codes.
	 * @param detail Elapsed time or other detail for the log.
	 * @param form Form the dialog is shown over.
	 */
	public static void showServiceError(int eventId, int errorCode, String detail, z form)
	{
		insertLogEventFull(statusCode, "" + eventId, "0", "" + errorCode, "SERVICE_ERROR:" + detail, TAG, "showServiceError");
		String message;
		switch (errorCode)
		{
			case 2: message = LocalizedTexts.getConnectionErrorMessage(); break;
			case 11:
			case 12: message = LocalizedTexts.getDataConnectionFailedMessage(); break;
			default: message = LocalizedTexts.getServiceDownMessage(); break;
		}
		showMessage(form, eventId, LocalizedTexts.getAlertTitle(), message + "\n(" + eventId + "-" + errorCode + ")\n" + LocalizedTexts.getRetryAgainText(), null);
	}
	
	public static void showRequestError(int eventId, int errorCode, String detail, z form)
	{
		showServiceError(eventId, errorCode, detail, form);
	}
	
	public static void showTimeOutError(int eventId, int errorCode, String detail, z form)
	{
		showServiceError(eventId, errorCode, detail, form);
	}
	
	public static void showCommunicationError(int eventId, int errorCode, String detail, z form)
	{
		showServiceError(eventId, errorCode, detail, form);
	}
	
	public static void reportRequestResult(int eventId, int errorCode, String detail, z form)
	{
		showServiceError(eventId, errorCode, detail, form);
	}
	
	/** No connection to the server. */
	public static void showConnectionError(z form)
	{
		showMessage(form, 2, LocalizedTexts.getAlertTitle(), LocalizedTexts.getConnectionErrorMessage(), null);
	}
	
	/** No connection while logging in. */
	public static void showLoginConnectionError()
	{
		showMessage(null, 2, LocalizedTexts.getAlertTitle(), LocalizedTexts.getLoginErrorText() + "\n" + LocalizedTexts.getConnectionErrorMessage(), null);
	}
	
	/** The network was lost (notice on the status bar, the GPS keeps working). */
	public static void showLostConnectionMessage()
	{
		Utils.showNotificationOnStatusBar2("2", defaultNotificationTitle, "app_noConnection", LocalizedTexts.getConnectionErrorMessage(), 500, 0, 0, null, null);
	}
	
	/** No connection, in a screen (the tag names it in the log). */
	public static void showNoConnection(String tag)
	{
		Logger.logInfo(TAG, "showNoConnection()->" + tag);
		showMessage(null, 2, LocalizedTexts.getAlertTitle(), LocalizedTexts.getConnectionErrorMessage(), null);
	}
	
	/** The server's page was not found. */
	public static void showServiceNotFound(z form)
	{
		insertLogEventFull(statusCode, "0", "0", "404", "WS_NOT_FOUND", TAG, "showServiceNotFound");
		showMessage(form, 4, LocalizedTexts.getAlertTitle(), LocalizedTexts.getServiceDownMessage(), null);
	}
	
	public static void showServiceNotFoundError(z form)
	{
		showServiceNotFound(form);
	}
	
	/** An error without more detail. */
	public static void showGenericErrorMessage(z form)
	{
		showMessage(form, 4, LocalizedTexts.getAlertTitle(), LocalizedTexts.getErrorOccurredMessage(), null);
	}
	
	public static void showGenericError()
	{
		showGenericErrorMessage(null);
	}
	
	public static void showUnexpectedError()
	{
		showGenericErrorMessage(null);
	}
	
	/** The answer asks the user to come back later. */
	public static void showReturnMessage(z form)
	{
		showMessage(form, 4, LocalizedTexts.getAlertTitle(), LocalizedTexts.getErrorOccurredMessage() + "\n" + LocalizedTexts.getRetryAgainText(), null);
	}
	
	/** This account is in use on another phone: the listener hears YES (0) to unlink this one. */
	public static void showOtherPhoneWarning(z form, DialogListener listener)
	{
		showMessage(form, 10, LocalizedTexts.getAlertTitle(), LocalizedTexts.getPhoneNotLinkedMessage(), listener, "app_cancel");
	}
	
	/**
	 * Asks the user to enable notifications; YES opens the notification settings.
	 * @param uploadPushId Upload the push id once enabled.
	 */
	public static void showPushNotification(z form, boolean uploadPushId, DialogListener listener)
	{
		showMessage(form, 109, defaultNotificationTitle, LocalizedTexts.getPushNotificationMessage(),
				new DialogClickHandler("showPushNotification", form, listener, uploadPushId), "app_cancel");
	}
	
	/** This version is old: asks the user to update it. */
	public static void showVersionWarning()
	{
		String date = v.e("versionDeprecateDate", "");
		showMessage(null, 0, defaultNotificationTitle,
				Utils.getLocalizedString("app_updateVersion", "A new version of the app is available. Please update it") + (date.length() > 0 ? " (" + date + ")" : ""), null);
	}
}
