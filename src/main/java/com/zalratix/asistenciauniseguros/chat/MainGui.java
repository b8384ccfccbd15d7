/*
 * Drives the main assistance screen. The constructor builds a screen with a profile button, an SOS
 * button and a call button, and each button leads through service, vehicle, destination and
 * location choices to startEvent and then requestEvent2. requestEvent2 checks GPS, the stored hash
 * id and the push id, and only then starts a ForceSosValidator whose answer returns through
 * onServiceResult into setValidationForceSosUser2. That method opens the event in the database or
 * picks an error, and reports the outcome as a numeric code posted to the static eventDispatcher,
 * which wraps eventListener. Those codes choose the ChatScreen, status dialogs or GPS dialog, and
 * dialog answers come back through onDismiss. Static fields shared by these paths hold the service
 * id to resume later (pendingServiceId, 0 meaning none), the in-flight flag isCheckingService, the
 * failure counter and the GPS monitor timer state.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.state2.AppState;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.DetailsView;
import com.zalratix.asistenciauniseguros.listeners.DistanceListener;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.listeners.*;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.media.EventService;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ButtonEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.ForceSosValidator;
import com.zalratix.asistenciauniseguros.network.ForceSosValidator.UserStatus;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressDialogHelper;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceCallback;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.ServiceStatusDispatcher;
import com.zalratix.asistenciauniseguros.network.TimerMonitor;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as its own ServiceCallback for the validator and its own DialogListener for status dialogs.
 * It is also a DetailsView for clicks in the services list, and a StatusListener: onDisconnected
 * resumes a pending service and onConnected stops the GPS service.
 */
public final class MainGui 
		implements DetailsView, ServiceCallback, DialogListener, StatusListener
{

	/**
	 * Root screen of this controller. It is the parent of the chat screen, the status dialogs, the
	 * push prompt and the phone validation screen, and it is the fBack screen for the GPS dialog
	 * raised from requestEvent2.
	 */
	private ProgressScreen 			mainScreen          = null;
	
	/**
	 * Handed to a new UserProfileScreen each time the profile button in the toolbar is tapped.
	 */
	private AppCore             	profileData         = null;
	
	/**
	 * Replaced with a new ChatScreen every time code 35 reaches showCount, and exposed through
	 * getServiceScreen.
	 */
	private ChatScreen 				serviceScreen       = null;
	
	/**
	 * Created in the constructor, and created again by eventListener whenever it finds it null, so
	 * the dialog calls there never run on a null helper.
	 */
	private CtmDialog			 	dialogs             = null;
	
	/**
	 * Same object as this, typed as the validator callback that checkForceSosService passes to
	 * ForceSosValidator.
	 */
	private final ServiceCallback 	listener            = this;
	
	/**
	 * Same object as this. eventListener's anonymous methods use it so that the outer MainGui, not
	 * the inner listener, is registered with dialogs, and answers reach onDismiss.
	 */
	private final DialogListener 	dialogListener      = this;
	
	/**
	 * Latest validator started by checkForceSosService. setValidationForceSosUser2 cancels it
	 * after handling a result.
	 */
	private ForceSosValidator    	requestValidation   = null;

	/**
	 * Stamped just before each validator start. Error paths subtract it from lastErrorTime, or
	 * from the current time in serverListener, to log how long the request took in ms.
	 */
	private long 					lastRequestTime     = 0;
	
	/**
	 * Set when a validation failure reaches its limit or when the user status ends the check. It
	 * is the end point of the elapsed-time figure in the alert messages.
	 */
	private long 					lastErrorTime       = 0;
	
	/**
	 * The progress dialog last opened by showProgressMessage3; each call replaces it.
	 */
	private ProgressDialog 			progressDialog      = null;
	
	/**
	 * Last profile screen opened from the toolbar; returned by getProfileDialog.
	 */
	private UserProfileScreen 		profileDialog       = null;
	
	/**
	 * Kept so the vehicle-selection callbacks can take the picker's screen as the parent for the
	 * destination or location screen that follows.
	 */
	private PhoneFormController 	phoneFormController = null;
	
	/**
	 * Default vehicle data. It is reloaded from the database in the constructor,
	 * launchServiceScreen2, checkSelectedService2 and startSosEvent, then handed to
	 * ForceSosApp.setSelectedVehicle and to the location screens.
	 */
	private b.a.a.a.c_2 			selectedService     = null;

	/**
	 * Public and static. This class only reads it, as a field of alert log lines and of
	 * sendEventStatus.
	 */
	public static int                    	planCode    = 0;
	
	/**
	 * Only read in this class, as the second field of alert messages and of sendEventStatus.
	 */
	private static volatile int            	lastErrorCode  = 0;
	
	/**
	 * Static, and rebuilt by every constructor around that instance's eventListener. The field
	 * therefore holds only the bridge of the most recently built MainGui, and static methods post
	 * through it too.
	 */
	private static ViewUpdateBridge      	eventDispatcher     = null;
	
	/**
	 * Center panel holding the SOS button container and the call button container.
	 */
	private c.a.u.r 						centerPanelForm = null;
	
	/**
	 * Service id waiting to be started once GPS is enabled, the hash id switch finishes or the
	 * push prompt is closed; 0 means nothing waits. Both startPendingService and the final branch
	 * of requestEvent2 reset it to 0.
	 */
	private static int      pendingServiceId  = 0;
	 
	/**
	 * Repeating timer created by startTimerMonitorGps2. It is stopped by stopSvcGpsMonitor and by
	 * a successful validation, but the field keeps the stopped timer.
	 */
	private static TimerMonitor    			gpsMonitorTimer   = null;
	
	/**
	 * Holds the last boolean returned by ForceSosApp.startDefaultGpsService or stopGpsService in
	 * the monitor tick. The tick reads it to decide which of the two to call next.
	 */
	private static volatile boolean        	isRunningSvcGps   = false;
	
	/**
	 * Ensures startTimerMonitorGps2 builds only one timer. It is set before the timer is created
	 * and cleared wherever the timer is stopped.
	 */
	private static volatile boolean    		isTimeMonGpsRunning  = false;
	
	/**
	 * Only read in this class, through getScreenHandler.
	 */
	private static GuiHost          screenHandler    = null;
	
	/**
	 * Log tag, also placed as the second-to-last field of every alert line built here.
	 */
	private static String TAG = "GuiMain";

	/**
	 * Static list screen created by launchServiceScreen2. Its form is the parent used by vehicle
	 * selection, destination selection and location confirmation.
	 */
	private static ServicesListScreen servicesListScreen     = null;
	
	/**
	 * Fetched again from ForceSosApp.getDbHelper2 before nearly every use rather than kept from
	 * the constructor, so each method works with the helper current at that moment.
	 */
	private static volatile DbHelper eventDatabase      = null;
	
	
	/**
	 * Registered with ForceSosApp in show just before collision detection starts. It only logs the
	 * distance score it receives.
	 */
	public static DistanceListener collisionListener = new DistanceListener() {

		@Override
		public void onDistanceChanged(double scoreDistance) {
			Logger.debug(TAG, "onCollisionDetected()->probability:"+ scoreDistance);
		}
		
	};



	/**
	 * True while a validation request is in flight, and requestEvent2 refuses a new request while
	 * it is set. The constructor, show and most result branches of setValidationForceSosUser2
	 * clear it.
	 */
	private static volatile boolean          isCheckingService  = false;
	/**
	 * Counts failed validations (timeouts, wrong data and errors) since the last success or the
	 * last error dialog.
	 */
	private static volatile int              qtyErrorCheckingService  = 0;
	/**
	 * Only a starting value: each failure branch overwrites it from setting "time5", default "1",
	 * before comparing. With "1", the first failure raises the count to 1; 1 < 1 is false, so the
	 * error dialog shows at once.
	 */
	private static int                       maxCheckErrors           = 3;
	
	/**
	 * Set once in the constructor from Utils.getClientId and used as the first field of most alert
	 * lines. In serverListener's id 107 branch, a local variable of the same name shadows it.
	 */
	private static String clientId    = "";
	/**
	 * Last alert line built before ForceSosApp.sendAlertLog. Each line built here is
	 * comma-separated and ends with TAG and the name of the method that built it.
	 */
	private static String lastMessage = "";

	// Listener del servidor
	
	private final ServiceListener serverListener = new ServiceListener() {
		
		// Handles replies from server calls made with serverListener. Only a DATA_OK status
		// reaches the id switch below. Every other status, including unlisted ones, is logged with
		// the time elapsed since lastRequestTime and dropped, and a null status is ignored
		// entirely.
		@Override
		public void onSynced(int id, final b.a.a.a.a_2 event_data, 
							final ServiceListener.ResultCode status) {
			Logger.debug(TAG, "eventDataFromServer()->"+ id +","+ event_data +","+ status);
			
			if(status != null)
			{
				try
				{
					switch (status)
					{
						case DATA_OK:
							break;
						case ERROR_OCCURED:
							long timeErrorOcc = System.currentTimeMillis(); 
							Logger.debug(TAG, "eventDataFromServer()->:"+ id +":"+ status +":"+ 
									(timeErrorOcc - lastRequestTime) +" ms");
							return;
						case CONN_TIME_OUT:
							long timeErrorCtm = System.currentTimeMillis(); 
							Logger.debug(TAG, "eventDataFromServer()->:"+ id +":"+ status +":"+ 
									(timeErrorCtm - lastRequestTime) +" ms");
							return;
						case SOCKET_TIME_OUT:
							long timeErrorSto = System.currentTimeMillis(); 
							Logger.debug(TAG, "eventDataFromServer()->:"+ id +":"+ status +":"+ 
									(timeErrorSto - lastRequestTime) +" ms");
							return;
						case ERROR_CONNECTION:
							long timeError = System.currentTimeMillis(); 
							Logger.debug(TAG, "eventDataFromServer()->:"+ id +":"+ status +":"+ 
									(timeError - lastRequestTime) +" ms");
							return;
						case WRONG_DATA:
							long timeErrorWroData = System.currentTimeMillis(); 
							Logger.debug(TAG, "eventDataFromServer()->:"+ id +":"+ status +":"+ 
										(timeErrorWroData - lastRequestTime) +" ms");
							return;
						default:
							return;
					}
				
					// Ids 111 and 107 read only the first element of the reply and its "status"
					// field, which defaults to 0, so a reply without that field is handled like an
					// unauthorized user.
					switch(id)
					{
						// SAVE_PUSHID
						case 111:
							if(event_data != null)
							{
								Logger.debug(TAG, "eventDataFromServer()->SAVE_PUSHID");
								
								int size = event_data.d();
								
								Logger.debug(TAG, "eventDataFromServer()->size:"+ size);
								
								if(size > 0)
								{
									b.a.a.a.c_2 jsoData = event_data.f(0);
									int status1 = jsoData.q("status", 0);
									Logger.debug(TAG, "eventDataFromServer()->status:"+ status1);
									
									// Status 0 sends an alert and calls setPushIdUpdated(false),
									// status 1 calls setPushIdUpdated(true), and status 2 only
									// logs; any other value does nothing.
									switch(status1)
									{
										// Usuario no autorizado
										case 0:
											Logger.error(TAG, "eventDataFromServer()->user not authorized:"+ event_data);
											
											lastMessage = "pushId,0,-1,4,"+
													id+":"+ status+":user not authorized:ans:"+
													event_data +" ms,"+
													TAG + ",eventDataFromServer";
											ForceSosApp.sendAlertLog(lastMessage);
											
											Logger.debug(TAG, "eventDataFromServer()->SAVE_PUSHID:notUpdated");
											ForceSosApp.setPushIdUpdated(false);
											break;
										// Usuario autorizado
										case 1:
											Logger.debug(TAG, "eventDataFromServer()->user authorized:"+ event_data);
											Logger.debug(TAG, "eventDataFromServer()->SAVE_PUSHID:updated");
											ForceSosApp.setPushIdUpdated(true);
											break;
										// Sin datos
										case 2:
											Logger.debug(TAG, "eventDataFromServer()->not data available:"+ 
													event_data);
											break;
									}
								}
							}
							
							break;
						// SWITCH_PUSHID_TO_HASHID
						case 107:
							// Status 0 sends an alert and status 2 only logs. On status 1, the
							// reply's clientId and clientHashId, each defaulting to "0", are
							// stored for later requests, and any service waiting in
							// pendingServiceId is started.
							if(event_data != null)
							{
								Logger.debug(TAG, "eventDataFromServer()->SWITCH_PUSHID_TO_HASHID");
								
								int size = event_data.d();
								Logger.debug(TAG, "eventDataFromServer()->size:"+ size);
								
								if(size > 0)
								{
									b.a.a.a.c_2 jsoData = event_data.f(0);
									int status1 = jsoData.q("status", 0);
									Logger.debug(TAG, "eventDataFromServer()->status:"+ status1);
									
									switch(status1)
									{
										// Usuario no autorizado
										case 0:
											Logger.error(TAG, "eventDataFromServer()->user not authorized:"+ event_data);
											
											lastMessage = "pushId,0,-1,4,"+
													id+":"+ status+":user not authorized:ans:"+
													event_data +" ms,"+
													TAG + ",eventDataFromServer";
											ForceSosApp.sendAlertLog(lastMessage);
											break;
										// Usuario autorizado
										case 1:
											Logger.debug(TAG, "eventDataFromServer()->user authorized:"+ event_data);
											// This local clientId hides the static field, so the
											// value saved through Utils.saveUserCode does not
											// change the client id used in alert lines.
											String clientId  = jsoData.u("clientId", "0");
											String hashId = jsoData.u("clientHashId", "0");
											
											Logger.debug(TAG, "eventDataFromServer()->clientId:"+ clientId);
											Logger.debug(TAG, "eventDataFromServer()->hashId  :"+ hashId);
											
											// Se guarda para las peticiones al servidor
											Utils.saveUserCode(clientId);
											Utils.saveUserHashId(hashId);
											
											Logger.debug(TAG, "eventDataFromServer()->switch completed  :"+ hashId);
											
											// Runs only after both ids are saved, because the
											// restarted request goes back through requestEvent2,
											// which reads the hash id again.
											startPendingService("eventDataFromServer");
											break;
										// Sin datos
										case 2:
											Logger.debug(TAG, "eventDataFromServer()->not data available:"+ 
													event_data);
											break;
									}
									
								}
							}
							break;
					}
				}
				catch(Exception e)
				{
					// Any failure while reading the reply is sent as an E1 alert that carries
					// planCode.
					Logger.error(TAG, "eventDataFromServerError1:"+ e.toString());
					lastMessage = "0,0,"+planCode+",4,E1:"+ e.toString() +","+ 
									TAG +",eventDataFromServer";
					ForceSosApp.sendAlertLog(lastMessage);
				}
			}
		}

		// The remaining callbacks have no local handling. Each forwards its arguments to the
		// matching ServiceEventDispatcher method, with this inner listener as the source.
		@Override
		public void onComponentUpdate(int id, final c.a.u.c0 imageIcon, 
										final b.a.a.a.c_2 jsonData, final ServiceListener.ResultCode status) 
		{
			ServiceEventDispatcher.notifyViewUpdated(this, id, imageIcon, jsonData, status);
		}

		@Override
		public void onDataLoaded(int componentId, final b.a.a.a.c_2 jsonData) 
		{
			ServiceEventDispatcher.notifyDataRequested(this, componentId, jsonData);
		}

		@Override
		public void onItemSelected(int componentId, final b.a.a.a.c_2 objectData,
									final ServiceListener.ResultCode status) 
		{
			ServiceEventDispatcher.notifyItemSelected(this, componentId, objectData, status);
		}

		@Override
		public void onPanelReady(int event_id, final c.a.p.j json, 
									final ServiceListener.ResultCode status) 
		{
			ServiceEventDispatcher.notifyPanelStatus(this, event_id, json, status);
		}
		
		@Override
		public void onViewReady(int event_id, final c.a.u.c0 image, 
								final ServiceListener.ResultCode status) 
		{
			ServiceEventDispatcher.notifyViewStatus(this, event_id, image, status);
		}

		@Override
		public void onRecordStored(int eventId, final b.a.a.a.c_2 dataType, 
									final b.a.a.a.a_2 response, 
									final ServiceListener.ResultCode status) 
		{
			ServiceEventDispatcher.notifyItemUpdated(this, eventId, dataType, response, status);
		}

		@Override
		public void onQueryResult(int eventId,final b.a.a.a.a_2 jsonEventData,
									final ServiceListener.ResultCode status, 
									final DataServerRequest datak) 
		{
			ServiceEventDispatcher.notifyRecordSaved(this, eventId, jsonEventData, status, datak);
		}
		
		@Override
		public void onPanelClosed(int event_id, final c.a.p.j json) 
		{
			ServiceEventDispatcher.notifyPanelClosed(this, event_id, json);
		}

		@Override
		public void onParamsChanged(int component_id, Map hashtable) 
		{
			ServiceEventDispatcher.notifyParamsLoaded(this, component_id, hashtable);
		}

		@Override
		public void onRequestTimeout(int id, final b.a.a.a.a_2 jsonData,
										final ServiceListener.ResultCode status, 
										final DataServerRequest datak, final long timeToResponse) 
		{
			ServiceEventDispatcher.notifyRequestTimeout(this, id, jsonData, status, datak, timeToResponse);
		}
		
		@Override
		public void onMapUpdated(int componentId, 
				final Map hashtable, final ResultCode status) 
		{
			ServiceEventDispatcher.notifyMapReady(this, componentId, hashtable, status);
		}
		
		@Override
		public void onErrorReported(int componentId, 
				final ResultCode status, final String errorMessage) 
		{
			ServiceEventDispatcher.notifyErrorOccurred(this, componentId, status, errorMessage);
		}
	};
	
	/**
	 * Wrapped by eventDispatcher in the constructor. The ids used with postRecord, postPair and
	 * postCode elsewhere in this class mostly match the cases here: 13 in showCommandView, 35 in
	 * showCount, and the status and error codes in showStatus.
	 */
	private final ScreenCallbacks eventListener = new ScreenCallbacks() {
		
		// Only id 13 is handled, as a GPS-disabled dialog. Its "fBack" entry, put there by
		// checkSelectedService2 or requestEvent2, is the screen to return to; other ids do
		// nothing.
		@Override
		public void showCommandView(int idCmd, final b.a.a.a.c_2 jsoData)
		{
			try
			{
				if(dialogs == null)
					dialogs = new CtmDialog();
				
				String title   = "";
				String message = "";
				
				switch(idCmd)
				{
					// Gps desactivado
					case 13:
						message = LocalizedTexts.getEnableGpsDialogText();
						title   = LocalizedTexts.fromDbServer("app_gpsDisable","Gps disable");
						
						// From checkSelectedService2, fBack may be null when no services list was
						// opened, so every use below checks it first.
						final c.a.u.z currDisp = (c.a.u.z)jsoData.a("fBack");
						
						// Shown as dialog id 13 with buttons YES and NOT. onDismiss maps button 0
						// to YES and 2 to NOT; any other button leaves pendingServiceId as it is.
						dialogs.showDefault(new DialogListener() {
							
							@Override
							public void onDismiss(int dialogId, int buttonPressed) 
							{
								if(dialogId == 13)
								{
									Logger.debug(TAG, "updateEventsGui( int,JSONObject jsoData)"+
													"()->IdDialogs.GPS_DISABLE");
									switch(buttonPressed)
									{
										// YES
										case 0:
											// When getOsType gives -1, the settings page is not
											// opened: only fBack gets pb() and pendingServiceId
											// keeps its value.
											int os = Utils.getOsType();
											
											Logger.debug(TAG, "updateEventsGui( int,JSONObject jsoData)"+
													"()->DialogClick.YES");
											
											try
											{
												if(os != -1)
												{
													Utils.openLocationSettings(new Utils.AcceptCallback() {
														
														@Override
														public void onAccepted(boolean isEnable) 
														{
															// On return from settings, fBack is handled first.
															// The waiting service is retried through
															// checkSelectedService2 only when GPS came back on
															// and an id is waiting. pendingServiceId is then set
															// to 0 after that call returns, in both cases.
															Logger.debug(TAG, "onReturnFromLocationSetting()->gpsStatus:"+ 
																	isEnable+":id:"+ pendingServiceId);
															
															if(currDisp != null)
																currDisp.pb();
																						
															if(isEnable && pendingServiceId > 0)
															{
																Logger.debug(TAG, "onReturnFromLocationSetting()->requesting pending service id:"+ pendingServiceId);
																checkSelectedService2(pendingServiceId);
															}
															
															Logger.debug(TAG, "onReturnFromLocationSetting()->reseting service id:"+ pendingServiceId);
															pendingServiceId = 0;
														}
													});
												}
												else
												{
													if(currDisp != null)
														currDisp.pb();
												}
											}
											catch(Exception e1)
											{
												// If opening the settings throws, the error is
												// logged and only fBack gets pb(); the pending id is
												// kept.
												Logger.debug(TAG ,"updateEventsGui( int,JSONObject jsoData)"+
										    				"()->Error:"+ e1.toString());
												
												if(currDisp != null)
													currDisp.pb();
											}
											break;
										// NOT
										case 2:
											// NOT drops the waiting service. pendingServiceId goes
											// to 0, so a later onDisconnected will not restart it.
											Logger.debug(TAG, "updateEventsGui( int,JSONObject jsoData)"+
										    				"DialogClick.NOT");
											
											Logger.debug(TAG, "updateEventsGui( int,JSONObject jsoData)"+
										    				"()->reseting service id:"+ pendingServiceId);
											
											pendingServiceId = 0;
						                	
						                	if(currDisp != null)
						                		currDisp.pb();
											break;
									}
								}
							}

							// The other callbacks of this dialog go to DialogCallbacks with the
							// inner listener as the source.
							@Override
							public void onItems(int dialogId, int status, String[] items) 
							{
								DialogCallbacks.notifyItems(this, dialogId, status, items);	
							}

							@Override
							public void onPayload(int dialogId, int status, b.a.a.a.c_2 payload) 
							{
								DialogCallbacks.notifyPayload(this, dialogId, status, payload);	
							}

							@Override
							public void onData(int dialogId, int status, Object data) 
							{
								DialogCallbacks.notifyData(this, dialogId, status, data);	
							}

							@Override
							public void onButton(int dialogId, int status, int buttonId) 
							{
								DialogCallbacks.notifyButton(this, dialogId, status, buttonId);	
							}
						}, currDisp, '\ue88e', "app_iconInfoDialog",
				           	13, title, message,
				  		    "YES", null, "NOT",
				            10, 1,
				            false, false);
						
						break;
					}
				}
			catch(Exception eX)
			{
				Logger.exception(TAG, "updateEventsGui( int,JSONObject jsoData)",
								  "Error:"+ eX.toString());
			}
		}
		
		// Only id 35 is handled. Here state is the event type used to build a new ChatScreen,
		// whose chat listener is this MainGui. Code 35 is posted after a successful validation and
		// by show when a stored event is resumed.
		@Override
		public void showCount(int idCmd, int state)
		{
			switch(idCmd)
			{
				// Evento abierto
				case 35:
					try 
					{
						serviceScreen = new ChatScreen(mainScreen, state);

						serviceScreen.setChatListener(MainGui.this);
						
						serviceScreen.show4();
					}
					catch(Exception e)
					{
						// A failure to build or show the chat screen is logged and sent as an
						// alert with client id and planCode; nothing is retried.
						Logger.error(TAG, "updateEventsGui(int:int)()->Error:"+ e.toString());
						lastMessage = clientId +",0,"+planCode+",4,E1:"+ e.toString() +","+
									  TAG +",updateEventsGui(int:int)";
						ForceSosApp.sendAlertLog(lastMessage);
					}
					
					break;
			}
		}
		
		// Maps a status code to a dialog or an app action. Codes 2, 3, 4, 8, 10, 11, 12 and 134
		// show dialogs that report to onDismiss through dialogListener; 33, 34 and 83 act without
		// a dialog; other codes do nothing.
		@Override
		public void showStatus(final int id)
		{
			try
			{
				String title   = "";
				String message = "";
				
				String info = "";
				
				if(dialogs == null)
					dialogs = new CtmDialog();
				
				// The alert title and the expired-subscription text are fetched before the switch,
				// for every code.
				title           = LocalizedTexts.getAlertTitle();
				String subEnd   = LocalizedTexts.getExpiredSubscriptionText();
				String imgDia = "app_iconInfoDialog";
				switch(id)
				{
					case 2:
						message = LocalizedTexts.getConnectionErrorMessage();
						
						dialogs.showDefault(dialogListener, mainScreen, '\ue000', imgDia, 2,
								title,
								message, "app_ok", null, null,
								0, 1,
								false, false);
						
						break;
		    	    // The four failure codes share one dialog shown under id 11, so onDismiss sees
		    	    // id 11 for all of them. Its countdown comes from setting "qytSecsToCallCem",
		    	    // default "10"; a non-numeric value throws into the catch below, and no dialog
		    	    // appears.
		    	    case 3:
		    	    case 4:
		    	    case 11:
		    	    case 12:
		    			int secs      = Integer.parseInt(c.a.k.v.e("qytSecsToCallCem", "10"));
		    			Logger.debug(TAG, "updateEventsGui(int)()->timeToCallCem:"+ secs);
		    			message = LocalizedTexts.getDataConnectionFailedMessage();
		    			
		    			dialogs.showDefault(dialogListener, mainScreen, '\ue000', imgDia, 11,
								title,
								message, "Cancelar", null, null,
		 		            	secs, 1,
		 		            	true, true);
						break;
					// Fin de la subscripcion
					case 8:
						// The subscription is refreshed before the support contact data is read
						// for the message.
						ForceSosApp.refreshSubscription();
						
						String phone   = ForceSosApp.getSupportPhone();
						String sEmail  = ForceSosApp.getSupportEmail();
						String message2 = LocalizedTexts.getContactUsText();
						String email    = ForceSosApp.getSupportContact();
						
						// Picks the contact line from two possibly empty values. Email only gives
						// the email, phone only gives the phone, and email plus phone gives the
						// email then the phone, each after a newline. When both are empty,
						// getSupportContact is used instead.
						if(phone.equals("") && !sEmail.equals(""))
						    info = "\n"+sEmail;
						else
						if(!phone.equals("") && sEmail.equals(""))
							info = "\n"+phone;
						else
						if(phone.equals("") && sEmail.equals(""))
							info = "\n"+email;
						else
						if(!phone.equals("") && !sEmail.equals(""))
							info = "\n"+sEmail+"\n"+phone;
						
						// getMainScreen returns the same mainScreen the other cases use directly.
						dialogs.showDefault(dialogListener, getMainScreen(), '\ue88e', imgDia, 8,
								subEnd,
								message2+info,
								"app_ok", null, null,
	            				10, 1,
	  		                	false, false);
						break;
					// Vinculado en otro telefono: the dialog whose answers onDismiss handles as id 10
					case 10:
						ForceSosApp.showOtherPhoneWarning(mainScreen, dialogListener);
						
						break;
					// Code 83 runs ForceSosApp.initAppState again, as the constructor does,
					// without any dialog.
					case 83:
						ForceSosApp.initAppState();
						
						break;
		    	    // Validar el numero de telefono
		    	    case 134:
		    	    	// The texts come from Utils.getLocalizedText with English fallbacks.
		    	    	// Dialog id 134 makes onDismiss open PhoneNumberValidationScreen when
		    	    	// button 0 is pressed.
		    	    	String validatingTitle = Utils.getLocalizedText("gpnv_checking", "Checking");
		    	    	
		    	    	String smessage = Utils.getLocalizedText("gm_isNeccesaryValidatePhoneNumber",
		    	    					   "It's necessary to validate this phone number to continue with a better assistance.");
						
						dialogs.showDefault(dialogListener, getMainScreen(), '\ue88e', imgDia, 134,
								validatingTitle,
								smessage, " OK", null, null,
	            				10, 1,
	            				false, false);
						
						break;
					case 33:
						mainScreen.pb();
						
						break;
					// Code 34 clears the session, refreshes the subscription and restarts the app.
					// setValidationForceSosUser2 posts it after wiping local data for an
					// unsubscribed or unlinked user.
					case 34:
						ForceSosApp.clearUserSession();
						
						ForceSosApp.refreshSubscription();
						
						ForceSosApp.restartApp();
						
						break;
				}
			}
			catch(Exception e)
			{
				Logger.failure(TAG, "updateEventsGui(int)",
							  "Error:"+ e.toString());
			}
		}
		

		// The remaining methods forward to ViewUpdater with this listener as the source;
		// onListLoaded and showDataMap ignore their input.
		@Override
		public void showTitle(int id, String title) 
		{
			ViewUpdater.updateText(this, id, title);
		}
		

		@Override
		public void onListLoaded(int idList, String[] vectorNotificationId) 
		{
		}
		
		@Override
		public void showStatusView(int idTrf, b.a.a.a.a_2 jsaData)
		{
			ViewUpdater.setCallback(this, idTrf, jsaData);
		}
		
		@Override
		public void showMessage(int idMsg, String msg, int state)
		{
			ViewUpdater.updateTextAndCode(this, idMsg, msg, state);
		}
		
		@Override
		public void setEnabledState(int idBtn, boolean state)
		{
			ViewUpdater.updateFlag(this, idBtn, state);
		}

		@Override
		public void showDataMap(int idData,
				LinkedHashMap<String, LinkedHashMap<String, Object>> hashData) 
		{
		}
	};
	
	/**
	 * Builds everything in a fixed order. The client id, database helper and dialogs come first,
	 * then eventDispatcher, so a code posted during setup already has a bridge; app state and the
	 * default vehicle follow, and the widgets come last. Any exception is only logged and leaves
	 * the later fields unset; resumeGui tests mainScreen for null.
	 */
	public MainGui(c.a.u.z parent)
	{
		try
		{
		    // The concatenation turns whatever Utils.getClientId returns into the text stored in
		    // the static clientId.
		    clientId     = ""+ Utils.getClientId(); 
			eventDatabase   = ForceSosApp.getDbHelper2(TAG);
			dialogs         = new CtmDialog();
			
			eventDispatcher = new ViewUpdateBridge(eventListener);
			
			isCheckingService    = false;
			
			ForceSosApp.initAppState(); 
			
	    	selectedService = ForceSosApp.getDbHelper2(TAG).getVehicleDataByDefaultAsJson2(); 
	    	
			mainScreen = new ProgressScreen();
			mainScreen.G5("GuiMain");
			
			mainScreen.E8(new c.a.u.j1.a_2());
			mainScreen.i6("app_backGround");
			
			CtmButton      callIcon     = null;
		    CtmButton      ctmBtnEvents = null;
		    
			// The toolbar uses the same background name as the screen, and its left button opens a
			// new UserProfileScreen on mainScreen each time it is tapped.
			ToolBarHelper hdrToolBar = new ToolBarHelper();
			hdrToolBar.setupToolBar(mainScreen, "app_backGround", null, ButtonFactory.newIndicatorView(), 
							 true, 
							 "app_toolBar", 
						     "app_titleToolBar", 
						     true);
			
			// Boton del perfil
			hdrToolBar.addLeftButton2("", '\ue853', "gm_btnProfile",
									   new c.a.u.g1.b_2()
									   {
										   // Mostrar el dialogo con los datos del perfil...
	
										   @Override
										   public void L(c.a.u.g1.a_2 ev)
										   {
											   profileDialog = new UserProfileScreen(mainScreen, profileData);
											   profileDialog.show();
										   }
									   });
			
			// Agregar el panel central
		    centerPanelForm = new c.a.u.r(c.a.u.j1.b_2.t());
			
			// Both buttons are built by helpers that return null when a step fails, and the result
			// is passed on to the container calls as it is.
			ctmBtnEvents   = getSosIcon2();
			callIcon       = getCallIcon2();
			
			c.a.u.o cntBtnEvents  = c.a.u.j1.c_2.p(ctmBtnEvents);
			
			// Only the SOS container gets a name, "cntSos".
			cntBtnEvents.G5("cntSos");
			
			
			centerPanelForm.M6(cntBtnEvents);
			centerPanelForm.M6(c.a.u.j1.c_2.p(callIcon));
			
			// Agregar el panel Sur
			final c.a.u.r bottomPanel   = c.a.u.j1.c_2.t(ButtonFactory.newProgressIndicator());
			
			bottomPanel.i6("gm_cntBgnBrand");
			bottomPanel.G8(true);
			
			// Center holds the two button containers and South holds the branded bottom panel with
			// a progress indicator.
			mainScreen.O6("Center", c.a.u.j1.c_2.p(centerPanelForm));
			mainScreen.O6("South", bottomPanel);
		}
		catch (Exception e) 
		{
			Logger.exception(TAG, "GuiMain", "Error:"+ e.toString());
		}	
	}
	
	/**
	 * @param tries
	 * @param eventId
	 */
	private void checkForceSosService(int tries, final int eventId) 
	{
		// Starts one validation. tries and eventId go unchanged to ForceSosValidator with this
		// object as callback, so the answer arrives in onServiceResult. It is called with (1,
		// eventId) from requestEvent2, and with (2, 0) when the user answers YES to the
		// other-phone dialog; event id 0 makes setValidationForceSosUser2 skip opening an event.
		Logger.debug(TAG, "checkForceSosService"+"()->"+"checking service...");
		
		try
		{
			String userId        = ""+ Utils.getClientId();
			
			String pushIdRequest = Utils.generateRequestPushId();
			
			Logger.debug(TAG, "checkForceSosService()->clientId     :"+ userId);
			Logger.debug(TAG, "checkForceSosService()->pushIdRequest:"+ pushIdRequest);
			
			// Stamped before the validator is created, so the elapsed time reported in later
			// alerts covers the whole request.
			lastRequestTime = System.currentTimeMillis();
			requestValidation = new ForceSosValidator(tries, eventId, "", "",
							pushIdRequest, userId, listener, 15000);
			requestValidation.start();
		}
		catch(Exception e)
		{
			Logger.failure(TAG, "checkForceSosService", "Error2:E1:"+ e.toString());
		}
	}
	
	/**
	 * Starts the waiting service, if any, and sets pendingServiceId to 0 after startEvent returns.
	 * Trace: with 5 waiting, requestEvent2(5) runs while pendingServiceId is still 5, which keeps
	 * it out of the push-id branch that fires only when nothing waits.
	 */
	private void startPendingService(final String method)
	{
		if(pendingServiceId > 0)
		{
			Logger.debug(TAG, method+"()->starting lastServiceIdRequested:"+ pendingServiceId);
			
			startEvent(pendingServiceId);
			pendingServiceId = 0;
		}
	}
	
	
	/**
	 * Registers the device for push again when push is on with permission granted but no push id
	 * exists, or when the stored "pushIdUpdated" flag is false. For example, a device whose flag
	 * is false registers again even though it already has a push id.
	 */
	private void checkPushNotification() 
	{
		boolean isPushNotificationEnable = Utils.isPushNotificationEnable2();
		boolean isPnPermissionEnable     = ForceSosApp.isPushPermissionEnabled();
		boolean isPnUpdated              = c.a.k.v.g("pushIdUpdated", false);
		
		int     os                       = Utils.getOsType();
		final String  pushId             = Utils.getPushImei2();
		
		Logger.debug(TAG, "checkIsPushNotificationEnable()->pushId:"+ pushId);
		Logger.debug(TAG, "checkIsPushNotificationEnable()->pnPer:"+ isPnPermissionEnable);
		Logger.debug(TAG, "checkIsPushNotificationEnable()->isPn :"+ isPushNotificationEnable);
		Logger.debug(TAG, "checkIsPushNotificationEnable()->pnUp :"+ isPnUpdated);
		Logger.debug(TAG, "checkIsPushNotificationEnable()->os   :"+ os);
		// Si el push Id esta desactualizado en el servidor, volverlo a registrar
		if((isPushNotificationEnable && pushId == null && isPnPermissionEnable) || !isPnUpdated)
		{
			// Only iOS devices, as reported by Utils.isIosDevice, register here. The new push id
			// is sent with serverListener as the callback for the server reply.
			if(Utils.isIosDevice())
			{
				ForceSosApp.registerDeviceWithCallback(new ForceSosApp.PushIdListener() {
						@Override
						public void onData(ResultCode event) 
						{
							Logger.debug(TAG, "checkIsPushNotificationEnable"+"()->event:"+ event);
							
							// Only an UPDATE_PUSHID result sends the push id; other results are
							// just logged.
							if(event == ResultCode.UPDATE_PUSHID)
							{
								Logger.debug(TAG, "checkIsPushNotificationEnable"+"()->UPDATE_PUSHID:"+ pushId);
								try
								{
									ForceSosApp.savePushId2(serverListener);
								} 
								catch (UnsupportedEncodingException e1) 
								{
									Logger.debug(TAG, "checkIsPushNotificationEnable"+"()->ex:"+ e1.toString());
								}
							}
						}
					}, false);
			}
		}
	}
	
	
	
	/**
	 * Only stops the GPS service.
	 */
	@Override
	public void onConnected() 
	{
		Logger.debug(TAG, "appStop()");
		ForceSosApp.stopGpsService();
	}

	/**
	 * When GPS is on and a service id is waiting, restarts it through startEvent. This method does
	 * not reset pendingServiceId itself.
	 */
	@Override
	public void onDisconnected() 
	{
		Logger.debug(TAG,"----------");
		Logger.debug(TAG,"appStart()");
		Logger.debug(TAG,"----------");
		
		try
		{
			boolean isGpsEnable = Utils.isGpsEnabled();
			
	    	Logger.debug(TAG,"appStart()->gpsStatus:"+ isGpsEnable);
	    	Logger.debug(TAG,"appStart()->lastServiceIdRequested:"+ pendingServiceId);
	    	
			if(isGpsEnable)
			{
				int serviceId = pendingServiceId;
				
				if(serviceId > 0)
					startEvent(serviceId);
			}
		}
		catch(RuntimeException rEx)
		{
			// RuntimeException and other exceptions are logged separately, as E0 and E1.
			Logger.error(TAG,"appStart()->E0:"+ rEx.toString());
		}
		catch(Exception e)
		{
			Logger.error(TAG,"appStart()->E1:"+ e.toString());
		}
	}
	
	/**
	 * Controla el evento del click del servicio de la lista.
	 */
	@Override
	public void onDetailsUpdated(int serviceId, String serviceName, 
								 int serviceType, String serviceDescription) 
	{
		try
		{
			// Only the service id is used; the name, type and description are ignored.
			checkSelectedService2(serviceId);
		}
		catch(Exception e)
		{
			Logger.error(TAG ,"OnItemClickInServicesList()->Error:"+ 
											e.toString());
		}

	}

	/**
	 * Returns the static screenHandler as it stands.
	 */
	public static GuiHost getScreenHandler() 
	{
		return screenHandler;
	}
	
	/**
	 * Builds the call button, whose click handler runs startCallToCem. Returns null if any step
	 * throws.
	 */
	private CtmButton getCallIcon2()
	{
		CtmButton callBtn = null;
		
		try
		{
			c.a.u.y callImg = Utils.createNamedCharIcon('\ue0cd',"gm_iconBtnCall");
			
			callBtn = new CtmButton("gm_btnCall");
					  
			callBtn.r(callImg);
			// Procesar el evento
			callBtn.setClickHandler(new ProgressListener()
			{
				@Override
				public void onProgress(int progress)
				{
					startCallToCem();
				}

				@Override
				public void onProgressStatus(int arg0, b.a.a.a.c_2 arg1) {
					ProgressListenerStubs.notifyProgressWithStatus(this, arg0, arg1);
				}
			});
		}
		catch(Exception e)
		{
			Logger.error(TAG, "getCallIcon()->Error:"+ e.toString());
		} 
		
		return callBtn;
	}

	/**
	 * Builds the SOS button only when both views from ButtonFactory exist; otherwise it returns
	 * null. The click handler opens service selection through launchServiceScreen2, while
	 * releasing the button starts the SOS event directly.
	 */
	private CtmButton getSosIcon2() 
	{
		CtmButton sosButton = null;
		
		try
		{
			c.a.u.c0 icnN = ButtonFactory.newIconView();
			c.a.u.c0 icnR = ButtonFactory.newSwitchView();
			
			if(icnN != null && icnR != null)
			{
				sosButton = new CtmButton("gm_btnEvents_1");
					   
				sosButton.r(icnN);
				
				sosButton.i(icnN);
				sosButton.J(icnR);
			}
			
			// Evento por defecto
			if(sosButton != null)
			{
				sosButton.setClickHandler(new ProgressListener()
					{
						@Override
						public void onProgress(int progress)
						{
							// Abrir el screen de servicios, si aplica
							launchServiceScreen2();
						}

						@Override
						public void onProgressStatus(int arg0, b.a.a.a.c_2 arg1) {
							ProgressListenerStubs.notifyProgressWithStatus(this, arg0, arg1);
						}
					});
				
				sosButton.setListener(new ButtonListener()
				{

					@Override
					public void onButtonRelease(int arg0) {
						startSosEvent();
					}

					@Override
					public void onButtonPress(int arg0, b.a.a.a.c_2 arg1) 
					{
						ButtonEventDispatcher.dispatchButtonPressWithData(this, arg0, arg1);
					}

					@Override
					public void onButtonLongPress(int arg0, c.a.u.o arg1) 
					{
						ButtonEventDispatcher.dispatchButtonView(this, arg0, arg1);
					}
				});
			}
		}
		catch(Exception e)
		{
			Logger.error(TAG, "getSosIcon()->Error:"+ e.toString());
		}
		
		return sosButton;
	}

	/**
	 * Chooses how the SOS button proceeds, from database flags. With a single configured service
	 * it starts that service's id at once; with a downloaded list it opens ServicesListScreen;
	 * otherwise it falls back to the SOS event and sends an alert. The first match wins, so a
	 * single service skips the list even when a list is stored.
	 */
	private void launchServiceScreen2()
	{
		try
		{
			eventDatabase = ForceSosApp.getDbHelper2(TAG);
			
			boolean isJustSetOneService                  = eventDatabase.isJustSetOneService();
			boolean isServicesToShowInListDownloadedInDb = eventDatabase.hasServicesToShowInList();
			boolean isServicesByDefaultDownloadedInDb    = eventDatabase.hasDefaultServices();
			
			selectedService = eventDatabase.getVehicleDataByDefaultAsJson2();
			
			Logger.debug(TAG, "launchServiceScreen"+"()->---------------------------------------------------------------------------");
			Logger.debug(TAG, "launchServiceScreen"+"()->CHECKING SERVICES SCREEN CONFIG");
			Logger.debug(TAG, "launchServiceScreen"+"()->---------------------------------------------------------------------------");
			Logger.debug(TAG, "launchServiceScreen()->isJustSetOneService                 :"+ isJustSetOneService);
			Logger.debug(TAG, "launchServiceScreen()->isServicesToShowInListDownloadedInDb:"+ isServicesToShowInListDownloadedInDb);
			Logger.debug(TAG, "launchServiceScreen()->isServicesByDefaultDownloadedInDb   :"+ isServicesByDefaultDownloadedInDb);
			Logger.debug(TAG, "launchServiceScreen"+"()->---------------------------------------------------------------------------");
			
			if(isJustSetOneService)
			{
				int defaultServiceId = eventDatabase.getSosServiceId();
				
				Logger.debug(TAG, "launchServiceScreen()->Starting event:"+ defaultServiceId);
				
				// Before the single service starts, any destination is cleared and the default
				// vehicle is set, because startEvent does this itself only for ids 1 and 7.
				ForceSosApp.setDestination(null);
				ForceSosApp.setSelectedVehicle(selectedService);
				
				startEvent(defaultServiceId);
			}
			else
			if(isServicesToShowInListDownloadedInDb)
			{
				long startTime = System.currentTimeMillis();
				
				// The new list screen goes into the static field, so later vehicle, destination
				// and location screens use its form as parent. The time taken to show it is
				// logged.
				servicesListScreen = new ServicesListScreen(mainScreen, this);
				servicesListScreen.show10();
				
				long endTime = System.currentTimeMillis();
				
				Logger.debug(TAG, "launchServiceScreen()->time:"+ (endTime - startTime) +" ms");
			}
			else
			{
				startSosEvent();
				
				lastMessage = clientId +",0,"+planCode+",4,Not services to Show in list, see Module services in CEM:"+
							  isServicesToShowInListDownloadedInDb +","+ TAG +",launchServiceScreen";
				ForceSosApp.sendAlertLog(lastMessage);
			}
		}
		catch(Exception e)
		{
			Logger.exception(TAG, "launchServiceScreen", "E0::"+ e.toString());
		}
	}

	/**
	 * Starts at most one repeating GPS monitor, and only when AppState.isModule10 is true. The
	 * period is setting "time2" in minutes, default "5": 5 × 60 × 1000 = 300000 ms. A non-numeric
	 * setting throws into the catch below, which sends an alert and clears isCheckingService.
	 */
	public static void startTimerMonitorGps2()
	{
		try
		{
			if(AppState.isModule10())
			{
				Logger.debug(TAG,"startTimerMonitorGps()->isRunningTimerSvcGps:"+ isTimeMonGpsRunning);
				
				if(!isTimeMonGpsRunning)
				{
					isTimeMonGpsRunning = true;
					
					String timeMonGps = c.a.k.v.e("time2", "5");
					Logger.debug(TAG,"startTimerMonitorGps()->()->timeMonGps   :"+ timeMonGps);
					int min = Integer.parseInt(timeMonGps);
					Logger.debug(TAG,"startTimerMonitorGps()->()->timeMonitorGps:"+ min);
					
					gpsMonitorTimer = new TimerMonitor("tmSvcGpsMonitor", 
							       min * 60 * 1000,
							       new com.zalratix.asistenciauniseguros.listeners.ProgressListener() {
										
										// Only ticks with timeId 0 are handled. Each one checks
										// whether the database holds an event and, when none does,
										// starts or stops the GPS service depending on the result
										// stored from the previous call.
										@Override
										public void onProgress(int timeId, int counter, long time) 
										{
											if(timeId == 0)
											{
												try
												{
													Logger.debug(TAG ,"onTimerMonitorCompleted()->tmSvcGpsMonitor ->"
													         +"TimeId.T0:[" + timeId +"]"
														     + ":counter:[" + counter +" min]"
														     + " :timeMonitor:[" + time +" ms]");
											    	
											    	eventDatabase = ForceSosApp.getDbHelper2(TAG);
											    	
											    	boolean isThereEvent = eventDatabase.hasData();
											    	
											    	Logger.debug(TAG, "onTimerMonitorCompleted()->isThereEvent   :"+ isThereEvent);
											    	Logger.debug(TAG, "onTimerMonitorCompleted()->isRunningSvcGps:"+ isRunningSvcGps);
											    	
											    	// With no event and the service not running, the
											    	// default GPS service is started. With no event and
											    	// the service running, it is stopped. With an event
											    	// stored, neither call is made and the flag keeps
											    	// its value.
											    	if(!isThereEvent && !isRunningSvcGps)
											    	{
											    		isRunningSvcGps = ForceSosApp.startDefaultGpsService();
											    	}
											    	else
											    	if(!isThereEvent && isRunningSvcGps)
											    	{
											    		isRunningSvcGps = ForceSosApp.stopGpsService();
											    	}
											    	
											    	Logger.debug(TAG, "onTimerMonitorCompleted()->isRunningSvcGps:"+ isRunningSvcGps);
												}
												catch(Exception e)
												{
													Logger.error(TAG, "onTimerMonitorCompleted()->E0:"+ e.toString());
													
													lastMessage = clientId+",0,"+"-1"+",4,"+
										    					   "E0:"+ e.toString() +
										    					   "0,"+TAG+",onTimerMonitorCompleted";
													ForceSosApp.sendAlertLog(lastMessage);
												}
											}
										}
									}	
									,0);
					
					gpsMonitorTimer.enableCounting();
					gpsMonitorTimer.start();
				}
			}
			else
			{
				Logger.debug(TAG ,"startTimerMonitorGps"+"()->m10EnableTimerMonitorGps:disable in appConfg");
			}
		}
		catch(Exception e)
		{
			Logger.error(TAG ,"startTimerMonitorGps()->Error:E1:"+ e.toString());
			isCheckingService = false;
			// Enviar alerta a app movil de un error de consulta
    		lastMessage = clientId +",0,"+planCode+",4,"+
    				  	  "E1:"+ e.toString() +","+
    				  	  TAG+",startTimerMonitorGps";
    		ForceSosApp.sendAlertLog(lastMessage);
		}
	}
	
	/**
	 * Reads the static timer once into a local, stops it and clears the running flag, so
	 * startTimerMonitorGps2 can build a new timer; the field keeps the stopped one.
	 */
	public static void stopSvcGpsMonitor()
	{
		TimerMonitor timer = gpsMonitorTimer;
		
		if(timer != null)
		{
			timer.stop();
			
			isTimeMonGpsRunning = false;
			
			Logger.debug(TAG, "stopSvcGpsMonitor()->stopping tmSvcGpsMonitor");
		}
	}
	
	/**
	 * Opens a progress dialog with timeout 5, then a location confirmation screen over servForm
	 * for the current default vehicle. Whatever button the user presses, the main screen gets pb()
	 * and the service is requested through requestService2.
	 */
	private void confirmUserLocation(ProgressScreen servForm, final int serviceId)
	{
		try
		{
			showProgressMessage3(5);
			
			LocationConfirmationScreen loc = new LocationConfirmationScreen(servForm, LocationConfirmationScreen.ScreenMode.CONFIRM_LOCATION);
			
			loc.setVehicleData(selectedService);
			
			loc.setLocationListener(new LocationConfirmationScreen.LocationListener() 
			{
				@Override
				public void onAnswer(LocationConfirmationScreen.ConfirmAnswer buttonPressed) 
				{
					Logger.debug(TAG, "onButtonStatusListener()->buttonPressed:"+ buttonPressed);
					mainScreen.pb();
					// Solicitar el evento
					requestService2(serviceId);
				}

				@Override
				public void onLocationSelected(LocationConfirmationScreen.LocationType locationType,
											   b.a.a.a.c_2 location) {
					LocationEventHelper.notifyLocationSelected(this, locationType, location);
				}
			});
			
			loc.show();
		}
		catch(Exception e)
		{
			Logger.exception(TAG ,"confirmUserLocation","E0::"+ e.toString());
		}
	}
	
	/**
	 * Routes a chosen service by its database flags. With GPS on, the first matching rule runs:
	 * vehicle plus destination opens the picker and then the destination screen; vehicle only
	 * opens the picker and then location confirmation; destination only opens the destination
	 * screen; service 7 goes to startCallToCem; service 1 goes to startEvent; anything else goes
	 * to location confirmation. With GPS off, the id waits in pendingServiceId and code 13 is
	 * posted.
	 */
	private void checkSelectedService2(final int serviceId)
	{
		ProgressScreen servForm = null;
		
		try
		{
			eventDatabase = ForceSosApp.getDbHelper2(TAG);
			
			boolean deliveryAddress  = eventDatabase.isServiceIncludeDestination2(serviceId); 
			// Verificar si esta activo el Selector de Vehicle
			boolean vehicleSelection = eventDatabase.isServiceShowVehicleSelection2(serviceId);

            boolean isGpsMode        = eventDatabase.getService2(serviceId).getGpsMode() == 1;
                	
            // Estado actual del Gps en el dispositivo
    		boolean gpsStatus        = Utils.isGpsEnabled();
    		
    		int  os = Utils.getOsType();
			
			selectedService = eventDatabase.getVehicleDataByDefaultAsJson2();
			
			Logger.debug(TAG, "checkSelectedService"+"-----------------------------------------------");
		    Logger.debug(TAG, "checkSelectedService"+"()->SERVICE STATUS");
		    Logger.debug(TAG, "checkSelectedService"+"-----------------------------------------------");
			Logger.debug(TAG, "checkSelectedService()->gpsMode              :"+ isGpsMode);
			Logger.debug(TAG, "checkSelectedService()->includeDestination   :"+ deliveryAddress);
			Logger.debug(TAG, "checkSelectedService()->showVehicleSelection :"+ vehicleSelection);
			Logger.debug(TAG, "checkSelectedService()->gps                  :"+ gpsStatus);
			Logger.debug(TAG, "checkSelectedService()->os                   :"+ os);
			Logger.debug(TAG, "checkSelectedService()->serviceId            :"+ serviceId);
		    Logger.debug(TAG, "checkSelectedService"+"------------------------------------------------");
		    
		    // servForm stays null when the list screen was never opened, for example when the
		    // single-service path started the event directly.
		    if(servicesListScreen != null)
		    	servForm = servicesListScreen.getForm();
		    else
		    	servForm = null;
			
			if(gpsStatus)
			{
				if(vehicleSelection && deliveryAddress)
				{
					phoneFormController = showVehicleScreenSelection2(new PhoneFormController.VehicleSelectionListener()
						{
							@Override
							public void onVehicleSelected(
									b.a.a.a.c_2 vehicleData) 
							{
								// With no vehicle, only the main screen gets pb() and the flow
								// stops there.
								if(vehicleData != null)
								{
									try
									{
										String data = vehicleData.toString();
										Logger.debug(TAG, "onVehicleItemClickListener()->selectedVehicleData:"+ data);
										// Guardar el Vehiculo seleccionado
										ForceSosApp.setSelectedVehicle(vehicleData);
										// Se procede a elegir el lugar de entrega
										int pType = serviceId;
										selectDestination(phoneFormController.getScreen(), pType,
												          vehicleData);
									}
									catch(Exception e)
									{
										Logger.error(TAG, "onVehicleItemClickListener()->Error1:"+ e.toString());
										// On failure the selected vehicle is reset to null, so a
										// vehicle from a half-done selection is not left set.
										ForceSosApp.setSelectedVehicle(null);
									}
								}
								else
								{
									mainScreen.pb();
								}
							}

							@Override
							public void onProcess(c.a.u.r bottomForm) {
								EventHelper.process(this, bottomForm);
							}
						});
					
					return;
				}
				
				if(vehicleSelection && !deliveryAddress)
				{
				    phoneFormController = showVehicleScreenSelection2(new PhoneFormController.VehicleSelectionListener()
								{
									@Override
									public void onVehicleSelected(
													b.a.a.a.c_2 vehicleData) 
									{
										if(vehicleData != null)
										{
											try
											{
												String data = vehicleData.toString();
												Logger.debug(TAG, "onVehicleItemClickListener()->selectedVehicleData:"+ data);
												// Guardar el Vehiculo seleccionado
												ForceSosApp.setSelectedVehicle(vehicleData);
												
												// Confirmar la posicion actual
												confirmUserLocation(phoneFormController.getScreen(), serviceId);
											}
											catch(Exception e)
											{
												Logger.error(TAG, "onVehicleItemClickListener()->Error1:"+ e.toString());
												ForceSosApp.setSelectedVehicle(null);
											}
										}
										else
										{
											mainScreen.pb();
										}
									}

									@Override
									public void onProcess(c.a.u.r bottomForm) {
										EventHelper.process(this, bottomForm);
									}
								});
				    
				    return;
				}
				
				if(deliveryAddress && !vehicleSelection)
				{
					// Seleccionar el lugar de destino
					selectDestination(servForm, serviceId, 
								      selectedService);
					
					return;
				}
				
				if(serviceId == 7)
				{
					// Solicitud de CallToCem
					startCallToCem();
					
					return;
				}
				
				if(serviceId == 1)
				{
					// Solicitar evento SOS
					startEvent(serviceId);
					
					return;
				}
				
				// The final branch sets the default vehicle, clears any destination and confirms
				// the location. servicesListScreen must be set here; a null list screen throws
				// into the catch below.
				ForceSosApp.setSelectedVehicle(selectedService);
				// Limpiar las coordenadas de destino
				ForceSosApp.setDestination(null);
				confirmUserLocation(servicesListScreen.getForm(), serviceId);
				
				return;
			}
			
			// No se ha activado gps por el usuario, repetir
			Logger.debug(TAG,  "checkSelectedService()->setting pending service id:"+ serviceId);
			
			// With GPS off, the id waits in pendingServiceId and the GPS dialog is posted with the
			// list form as fBack. The YES path of that dialog, or onDisconnected, retries the id.
			pendingServiceId = serviceId;
					
			b.a.a.a.c_2 jsoData = new b.a.a.a.c_2();
			jsoData.x("fBack", servForm);
			
			eventDispatcher.postRecord(13, jsoData);
		}
		catch(Exception e)
		{
			Logger.report(TAG, "0", "checkSelectedService", "E0::"+ e.toString() + "gsl:"+ servForm);
		}
	}

	/**
	 * Opens the vehicle picker over the list form and returns it, or returns null without showing
	 * anything when the form is null. servicesListScreen itself must not be null.
	 */
	private PhoneFormController showVehicleScreenSelection2(PhoneFormController.VehicleSelectionListener ctlListener) 
	{
		PhoneFormController form = null;
		
		if(servicesListScreen.getForm() == null)
		{
			Logger.debug(TAG, "showVehicleScreenSelection()->null servicesListScreen...");
		}
		else
		{
			form = new PhoneFormController(servicesListScreen.getForm(), PhoneFormController.SelectionMode.SELECT_VEHICLE);
			
	       form.setCallback(ctlListener);
	           
	       form.show();		
		}
		
		return form;
	}

	/**
	 * Works like confirmUserLocation but in SELECT_DESTINATION mode, for the given vehicle and
	 * without a progress dialog. Any answer requests the service through requestService2.
	 */
	private void selectDestination(c.a.u.z component, final int serviceId, b.a.a.a.c_2 selectedVehicle2) 
	{
		LocationConfirmationScreen loc = new LocationConfirmationScreen(component, LocationConfirmationScreen.ScreenMode.SELECT_DESTINATION);
		
		loc.setVehicleData(selectedVehicle2);
		
		loc.setLocationListener(new LocationConfirmationScreen.LocationListener() 
		{
			@Override
			public void onAnswer(LocationConfirmationScreen.ConfirmAnswer buttonPressed) 
			{
				Logger.debug(TAG, "onButtonStatusListener()->buttonPressed:"+ buttonPressed);
				mainScreen.pb();
				// Solicitar el evento
				requestService2(serviceId);
			}

			@Override
			public void onLocationSelected(LocationConfirmationScreen.LocationType locationType,
										   b.a.a.a.c_2 location) {
				LocationEventHelper.notifyLocationSelected(this, locationType, location);
			}
		});
		
		loc.show();	
	}
	
	/**
	 * @param serviceId
	 */
	private void requestService2(int serviceId)
	{
		// Service 7 goes through startCallToCem, which checks the network first; every other id
		// goes straight to startEvent.
		if(serviceId == 7)
		{
			// Solicitud de CallToCem
			startCallToCem();
		}
		else
		{
			Logger.debug(TAG, "requestService()->requesting service:"+ serviceId);
			
			startEvent(serviceId);
		}
	}
	
	/**
	 * Opens a dialog-mode progress dialog with the given timeout and keeps it in progressDialog.
	 * On timeout it only logs; back and tick events go to ProgressDialogHelper.
	 */
	private void showProgressMessage3(int timeoutSec)
	{
		try
		{
			progressDialog = Utils.showProgressDialog(new ProgressDialog.ProgressCallback() {
				
				@Override
				public void onTimeout() 
				{
					try
					{
						Logger.debug(TAG ,"showProgressMessage"+ "()->finish timeout...");
					}
					catch(Exception e)
					{
						Logger.error(TAG ,"showProgressMessage"+ "() ->Error:"+ e.toString());
					}
				}

				@Override
				public void onBack() 
				{
					ProgressDialogHelper.handleBack(this);
				}

				@Override
				public void onTick(long remainingTime) 
				{
					ProgressDialogHelper.handleTick(this, remainingTime);
				}
			}, "\ue834", "app_iconInfiniteProgress", 
		       timeoutSec, ProgressDialog.DisplayMode.DIALOG,
		       ProgressDialog.OVERLAY_COLOR, false, "app_infiniteDialog");
			
			progressDialog.show12();
		}
		catch(Exception e)
		{
			Logger.error(TAG, "showProgressMessage()->Error:"+ e.toString());
		}
	}
	
	
	/**
	 * Records a new event locally in three writes. It inserts a row with the type and "1", reads
	 * the new row id, sets Opciones.EventoActual to that id with HoraEvento as SQLite local time,
	 * then sets Opciones.UltimoEvento to the type. A zero id or a negative write result is only
	 * logged, so the later writes still run.
	 */
	public void openEvent2(int eventType) throws IOException
	{
		int currEventIdOnDb = 0;

	    try
		{
	    	eventDatabase = ForceSosApp.getDbHelper2(TAG);
	    	// Insertar
	    	eventDatabase.insertEvent(new String[] {""+eventType,"1"});
	    	
			currEventIdOnDb = eventDatabase.getEventIdOnDb2();
			
			if(currEventIdOnDb == 0)
			{
				Logger.error(TAG, "openEvent()->Error3:"+ currEventIdOnDb);
			}
			
			// Example: event id 42 gives "UPDATE Opciones SET EventoActual = 42, HoraEvento =
			// datetime('now', 'localtime');".
			String sqlCmt1 = "UPDATE Opciones SET EventoActual = "+
							  	 currEventIdOnDb+", HoraEvento = datetime('now', 'localtime');";
			
			int ret = eventDatabase.execSqlOnDb2(sqlCmt1);
	
			if(ret < 0)
			{
				Logger.error(TAG, "openEvent()->Error1:"+ ret);
			}
			
			int ret1 = eventDatabase.updateColumnValue("Opciones", "UltimoEvento",
											  		 eventType);
			
	        if(ret1 < 0)
			{
	        	Logger.error(TAG, "openEvent()->Error2:"+ ret1);
			}
			
			Logger.debug(TAG, "openEvent()->currEventIdOnDb:"+ currEventIdOnDb);
	        Logger.debug(TAG, "openEvent()->eventType      :"+ eventType);
	    }
		catch (IOException eX)
		{
			// IOException alerts use category 3 and other exceptions use 4. Neither is rethrown,
			// even though the method declares IOException.
			Logger.error(TAG, "openEvent()->E0:"+ eX.toString());
		  	// Enviar alerta a app movil de un error de consulta
		  	lastMessage = clientId +","+currEventIdOnDb+","+
		  				  eventType+",3,E0:"+ eX.toString() +","+TAG+",openEvent";
		  		
		  	ForceSosApp.sendAlertLog(lastMessage);
		}
		catch (Exception e)
		{
			Logger.error(TAG, "openEvent()->E1:"+ e.toString());
		  	// Enviar alerta a app movil de un error de consulta
		  	lastMessage = clientId +","+currEventIdOnDb+","+
		  				  eventType+",4,E1:"+ e.toString() +","+TAG+",openEvent";
		  		
		  	ForceSosApp.sendAlertLog(lastMessage);
		}
	}
	
	/**
	 * Applies the validator's answer. Arguments arrive from onServiceResult as status, event,
	 * event id, pushIdRequest and the returned string, so coord holds the pushIdRequest and pushId
	 * holds the returned string. DATA_OK branches on the UserStatus ordinal; the other events
	 * count failures or show an error at once. After the switch, the validator is cancelled.
	 */
	private void setValidationForceSosUser2(final UserStatus mSts, 
										   final ResultCode event, final int eventType,
										   final String coord, final String pushId) 
	{
    	try
    	{
    		eventDatabase = ForceSosApp.getDbHelper2(TAG);
    		
    		if(event != null)
    		{
				switch (event)
				{
					case DATA_OK:
						// The cases follow the declaration order of the UserStatus constants, so
						// reordering that enum changes which branch runs. A null mSts does nothing
						// here.
						if(mSts != null)
						  switch(mSts.ordinal())
						  {
							    // Usuario no subscrito
							    case 0:
							    	// Ordinal 0 records the error time, wipes local data and posts
							    	// 34, which clears the session and restarts the app.
							    	Logger.debug(TAG, "setValidationForceSosUser()->STATUS.USER_NOT_SUBSCRIBE:"+ mSts);
								    
							    	lastErrorTime = System.currentTimeMillis();
							    	
								    isCheckingService = false;
								    
								    eventDatabase.deleteAllData2();
								    
								    eventDispatcher.postCode(34);
							    	
							    	break;
							    // Usuario subscrito
							    case 1:
						    		try
						    		{
						    			// Ordinal 1, for an event type above 0: a non-empty
						    			// returned string is saved as the hash id, the event is
						    			// opened in the database, the GPS service and its monitor
						    			// stop, and 35 opens the chat.
						    			Logger.debug(TAG,"setValidationForceSosUser()->"+"STATUS.USER_SUBSCRIBE: "+coord+":"+pushId);
						    			
						    			if(eventType > 0)
						    			{
						    				if(!pushId.equals(""))
						    				{
						    					Logger.debug(TAG, "setValidationForceSosUser()->setting hashId: "+ pushId);
						    					Utils.saveUserHashId(pushId);
						    				}
						    				
						    				openEvent2(eventType);
						    				
							    		    Logger.debug(TAG, "setValidationForceSosUser()->"+"stopping SvcGps...");
							    		    
							    		    ForceSosApp.stopGpsService();
							    		    
							    		    if(gpsMonitorTimer != null)
							    		    {
							    		    	gpsMonitorTimer.stop();
							    		    	
							    		    	isTimeMonGpsRunning = false;
							    		    	
							    		    	Logger.debug(TAG ,"setValidationForceSosUser"+"()->"+"stopping tmSvcGpsMonitor...");
							    		    }
						    				
							    		    eventDispatcher.postPair(35, eventType);
						    			}
						    			else
						    			{
						    				Logger.debug(TAG ,"setValidationForceSosUser"+ "()->"+"eventType:"+ 
						    						eventType);
						    			}
						    			
						    			// Success resets the failure counter. Event type 0, as
						    			// sent by the other-phone retry, only clears the flags.
						    			isCheckingService = false;
						    			qtyErrorCheckingService = 0;
						    		}
					    			catch(Exception e)
					    			{
					    				Logger.error(TAG ,"setValidationForceSosUser"+ "()->"+"Error:"+"E1:"+ 
					    										e.toString());
						    	
					    				isCheckingService = false;
							    		
							    		eventDispatcher.postCode(11);
					    		    }
						    		break;
							    case 2:
							    	// Ordinal 2 records the error time, wipes local data and posts
							    	// 8, the subscription-end dialog.
							    	Logger.debug(TAG, "setValidationForceSosUser"+"()->STATUS.USER_NOT_SUBSCRIBE:");
								    
							    	lastErrorTime = System.currentTimeMillis();
							    	
								    isCheckingService = false;
								    
								    eventDatabase.deleteAllData2();
								    
								    eventDispatcher.postCode(8);
							    	
							    	break;
							    // Usuario desvinculado del telefono
							    case 3:
							    	// Ordinal 3 wipes local data, sends an alert with category UNP
							    	// and posts 34.
							    	Logger.debug(TAG, "setValidationForceSosUser()->"+"STATUS.USER_UNLINK_PHONE:");

							    	lastErrorTime = System.currentTimeMillis();
							    	
							    	isCheckingService = false;
							    	
							    	eventDatabase.deleteAllData2();
							    	
							    	// Enviar alerta a app movil
							    	lastMessage = clientId +","+lastErrorCode+","+eventType+",UNP,"+
										  "USER_UNLINK_PHONE,"+TAG+",setValidationForceSosUser";
							    	ForceSosApp.sendAlertLog(lastMessage);
								    
							    	eventDispatcher.postCode(34);
								    break;
							    // Usuario vinculado en otro telefono
							    case 4:
							    	// Ordinal 4 records the error time and posts 10, the
							    	// other-phone dialog, without touching the database.
							    	Logger.debug(TAG, "setValidationForceSosUser()->"+"STATUS.USER_LINKEDINOTHERPHONE:");

							    	lastErrorTime = System.currentTimeMillis();
									
			    				    eventDispatcher.postCode(10);
							    	break;
						  }
						break;
					// Timeout, wrong-data and error events follow one pattern: clear the flag,
					// count the failure, and for event types above 0 compare with setting "time5".
					// Below the limit only an alert is sent and no dialog appears. Reaching it
					// resets the counter, stamps lastErrorTime and posts an error code. Example
					// with "3": failures one and two only alert, and the third posts 12 here.
					case SOCKET_TIME_OUT:
						Logger.debug(TAG, "setValidationForceSosUser"+"()->"+"EVENT.SOCKET_TIME_OUT");
						
						isCheckingService        = false;
						qtyErrorCheckingService ++;
				    
						if(eventType > 0)
						{
							maxCheckErrors = Integer.parseInt(c.a.k.v.e("time5", "1"));
						
							if(qtyErrorCheckingService < maxCheckErrors)
							{
					    		lastMessage = clientId +","+lastErrorCode+","+eventType+",2,STO:"+
					 					 (lastErrorTime - lastRequestTime)+" ms,"+
					 					 TAG+",setValidationForceSosUser";
					    		ForceSosApp.sendAlertLog(lastMessage);
							}
							else
							{
								lastErrorTime = System.currentTimeMillis();
								qtyErrorCheckingService = 0;
								
								Logger.error(TAG, "setValidationForceSosUser"+ "()->"+"EVENT.EVENT.SOCKET_TIME_OUT:"+
								   		(lastErrorTime - lastRequestTime) +" ms");

					    		 lastMessage = clientId +","+lastErrorCode+","+eventType+",2,STO:"+
					 					 (lastErrorTime - lastRequestTime)+" ms,"+
					 					 TAG+",setValidationForceSosUser";
					    		 ForceSosApp.sendAlertLog(lastMessage);
					    		 
					 			eventDispatcher.postCode(12);
				    		}
				    	}
						break;
					// Connection timeouts post 11 at the limit and tag their alerts CTO.
					case CONN_TIME_OUT:
						Logger.debug(TAG, "setValidationForceSosUser"+"()->"+"EVENT.CONN_TIME_OUT");
						
						isCheckingService    = false;
						qtyErrorCheckingService ++;
				    
						if(eventType > 0)
						{
							maxCheckErrors = Integer.parseInt(c.a.k.v.e("time5", "1"));
						
							if(qtyErrorCheckingService < maxCheckErrors)
							{
					    		lastMessage = clientId +","+lastErrorCode+","+eventType+",5,CTO:"+
					 					  	  (lastErrorTime - lastRequestTime)+" ms,"+
					 					  	  TAG+",setValidationForceSosUser";
					    		ForceSosApp.sendAlertLog(lastMessage);
							}
							else
							{
								lastErrorTime = System.currentTimeMillis();
								qtyErrorCheckingService = 0;
								
								Logger.error(TAG, "setValidationForceSosUser"+ "()->"+"EVENT.EVENT.CONN_TIME_OUT:"+
								   		(lastErrorTime - lastRequestTime) +" ms");

					    		lastMessage = clientId +","+lastErrorCode+","+eventType+",5,CTO:"+
				  				  			   (lastErrorTime - lastRequestTime)+" ms,"+
				  				  			   TAG+",setValidationForceSosUser";
					    		ForceSosApp.sendAlertLog(lastMessage);
					    		
					 			eventDispatcher.postCode(11);
							}
				    	}
						break;
					// A connection error skips the counter and posts 2 at once.
					case ERROR_CONNECTION:
						Logger.debug(TAG, "setValidationForceSosUser()->ERROR_CONNECTION:"+ mSts);
						
						lastErrorTime = System.currentTimeMillis();
						
						isCheckingService = false;
						
						eventDispatcher.postCode(2);
						break;
					// Wrong data posts 3 at the limit. Below it the alert is tagged WR, at it WD.
					case WRONG_DATA:
						Logger.debug(TAG, "setValidationForceSosUser"+"()->"+"EVENT.WRONG_DATA");
					  			   
			    		isCheckingService    = false;
				    	qtyErrorCheckingService ++;
				    
						if(eventType > 0)
						{
							maxCheckErrors = Integer.parseInt(c.a.k.v.e("time5", "1"));
						
							if(qtyErrorCheckingService < maxCheckErrors)
							{
					    		lastMessage = clientId +","+lastErrorCode+","+eventType+",1,WR:"+
							  			      (lastErrorTime - lastRequestTime)+" ms,"+
							  			      TAG+",setValidationForceSosUser";
					    		ForceSosApp.sendAlertLog(lastMessage);
							}
				    		else
							{
								lastErrorTime = System.currentTimeMillis();
								qtyErrorCheckingService = 0;
			    		
								Logger.error(TAG, "setValidationForceSosUser()->"+"EVENT.EVENT.WRONG_DATA:"+
						    		   (lastErrorTime - lastRequestTime) +" ms");

						     	lastMessage = clientId +","+lastErrorCode+","+eventType+",1,WD:"+
						     			 	  (lastErrorTime - lastRequestTime)+" ms,"+
						     			 	  TAG+",setValidationForceSosUser";
						     	ForceSosApp.sendAlertLog(lastMessage);
					    		
				 				eventDispatcher.postCode(3);
							}
				    	}
						break;				
					// Errors post 4 at the limit and tag their alerts EO.
					case ERROR_OCCURED:
						Logger.debug(TAG, "setValidationForceSosUser()->"+"EVENT.ERROR_OCCURED");
						
						isCheckingService = false;
						qtyErrorCheckingService ++;
				    	
						if(eventType > 0)
						{
							maxCheckErrors = Integer.parseInt(c.a.k.v.e("time5", "1"));
						
							if(qtyErrorCheckingService < maxCheckErrors)
							{
						     	lastMessage = clientId +","+lastErrorCode+","+eventType+",7,EO:"+
						     			 	  (lastErrorTime - lastRequestTime)+" ms,"+
						     			 	  TAG + ",setValidationForceSosUser";
						     	ForceSosApp.sendAlertLog(lastMessage);
							}
				    		else
							{
								lastErrorTime = System.currentTimeMillis();
				    	
								qtyErrorCheckingService = 0;
				    	
								Logger.error(TAG, "setValidationForceSosUser()->"+"EVENT.ERROR_OCCURED:"+
									   		  (lastErrorTime - lastRequestTime) +" ms");

						     	lastMessage = clientId +","+lastErrorCode+","+eventType+",7,EO:"+
						     			 	  (lastErrorTime - lastRequestTime)+" ms,"+
						     			 	  TAG + ",setValidationForceSosUser";
						     	ForceSosApp.sendAlertLog(lastMessage);
								
								eventDispatcher.postCode(4);
							}
				    	}
						
						break;
			        // A missing web service clears the flag and shows ForceSosApp's generic error
			        // over the main screen.
			        case WS_NOT_FOUND:
			    		isCheckingService = false;
			    		
			    		ForceSosApp.showGenericErrorMessage(mainScreen);
			    		
			        	break;
			        default:
			        	break;
				}
    		}
			  
			  // Reached after every branch of the switch, and also when event is null.
			  if(requestValidation != null)
			  {
				  Logger.debug(TAG, "setValidationForceSosUser()->"+ "stopping request validation...");
				  requestValidation.cancel();
			  }
			  
			  Logger.debug(TAG, "---------------------------------------");
		      Logger.debug(TAG, "CHECKING ");
		      Logger.debug(TAG, "---------------------------------------");
		      Logger.debug(TAG, "setValidationForceSosUser()->qtyErrorCheckingService:"+ qtyErrorCheckingService);
	    	  Logger.debug(TAG, "setValidationForceSosUser()->isCheckingService      :"+ isCheckingService);
		      Logger.debug(TAG, "---------------------------------------");
		}
	    catch(Exception e)
	    {
	    	// Any failure in this method clears the flag, posts 11 and sends an alert carrying the
	    	// status, event and type.
	    	Logger.error(TAG, "setValidationForceSosUser()->Error:E1:"+ e.toString());
	    	isCheckingService = false;
	    	
			eventDispatcher.postCode(11);
	    	
		  	// Enviar alerta a app movil de un error de consulta
		  	lastMessage = clientId +",0,"+eventType+",4,"+
		  				  "E1:"+ e.toString() +":"+ mSts+":"+ event+":"+ eventType +","+
		  				  TAG + ",setValidationForceSosUser";
		  		
		  	ForceSosApp.sendAlertLog(lastMessage);
	    }
	}
	
	/**
	 * Calls pb() on the main screen when one exists. Dialog answers that return to the main screen
	 * go through here.
	 */
	public void resumeGui()
	{
		if(mainScreen != null)
		{
			Logger.debug(TAG, "resume()->restarting GuiMain...");
			

			mainScreen.pb();
		}
	}
	
	/**
	 * Forwards in the same order, so pushIdRequest lands in the coord parameter and returnedStr in
	 * the pushId parameter.
	 */
	@Override
	public void onServiceResult(UserStatus status, ResultCode event,
								int eventId, String pushIdRequest, String returnedStr) 
	{
		setValidationForceSosUser2(status, event, eventId, pushIdRequest, returnedStr);
	}

	public ChatScreen getServiceScreen() {
		return serviceScreen;
	}

	public c.a.u.z getMainScreen() {
		return mainScreen;
	}

	/**
	 * Opens PhoneNumberValidationScreen over the main screen, titled "GuiMain", after the user
	 * accepts the phone validation dialog.
	 */
	private void showMainDialog() 
	{
		PhoneNumberValidationScreen main = new PhoneNumberValidationScreen(this.mainScreen);
		main.setTitle("GuiMain");
		main.show();
	}

	public DistanceListener getCollisionListener() 
	{
		return collisionListener;
	}

	public UserProfileScreen getProfileDialog() 
	{
		return profileDialog;
	}
	
	/**
	 * With a network it calls pb() on the main screen and starts event 7 like any other event.
	 * Without one it sends a NET_NOT_AVAILABLE alert and hands off to
	 * ForceSosApp.callToCemWithListener. The completion calls EventService.setRctc(false) whatever
	 * the status, and reads the minimized state and user id only when the status is true.
	 */
	private void  startCallToCem()
	{
		try
		{
			boolean isNetAvailable = Utils.isConnected();
			
			Logger.debug(TAG, "startingCallToCemEvent()->isNetAvailable:"+ isNetAvailable);

			 // Saber si hay conexion
		     if(isNetAvailable)
		     {
		    	Logger.debug(TAG, "startingCallToCemEvent"+"()->starting call to cem event...");
		    	
		    	mainScreen.pb();
		    	startEvent(7);
		     }
		     else
		     {
		    	// Enviar alerta de no poder procesar el evento
		    	lastMessage = clientId +",0,7,4,"+
		    				  "NET_NOT_AVAILABLE,"+TAG+",startingCallToCemEvent";
		    	ForceSosApp.sendAlertLog(lastMessage);
		    	 
		   		// Llamar al cem, el usuario podra resolver la situacion
		    	ForceSosApp.callToCemWithListener(mainScreen,
		    			                  new Utils.CompleteCallback() {
											
											@Override
											public void onComplete(boolean requestingCallToCemStatus) {
												Logger.debug(TAG ,"startingCallToCemEvent"+"()->requestingCallToCemStatus:"+ 
															  requestingCallToCemStatus);
												
												// Liberar el bloqueo
												EventService.setRctc(false);
											    
										    	if(requestingCallToCemStatus)
										    	{
										    		boolean isMinimized = Utils.isMinimized();
										    		String  user            = Utils.getCurrentUserId();
											    	
										    		Logger.debug(TAG ,"startingCallToCemEvent"+"()->status:"+ isMinimized +":"+
										    				                     user);
										    	}
										    }
										});
		    }
		}
		catch(Exception e)
		{
			Logger.exception(TAG ,"startingCallToCemEvent","E0:"+ e.toString());
		}
	}

	/**
	 * Reloads the default vehicle, sets it as selected and starts event 1.
	 */
	private void startSosEvent() 
	{
		try
		{
			selectedService         = ForceSosApp.getDbHelper2(TAG).getVehicleDataByDefaultAsJson2();
		    
			ForceSosApp.setSelectedVehicle(selectedService);
			
		    Logger.debug(TAG, "startSosEvent"+"()->Starting event SOS");
		
		    startEvent(1);
		}
		catch(Exception e)
		{
			Logger.exception(TAG, "startSosEvent","Error:"+ e.toString());
		}
	}
	
	/**
	 * @param eventActual
	 */
	private void startEvent(int eventActual)
	{
		// For ids 1 and 7, the pending event and destination are cleared and the default vehicle
		// is set. Other ids keep whatever destination and vehicle are already set.
		try
		{
			// SOS o llamada al CEM
			if(eventActual == 1 ||
					   eventActual == 7)
		    {
		    	// Limpiar cualquier dato de un evento pendiente
		    	ForceSosApp.setPendingEvent(null);
		    	ForceSosApp.setDestination(null);
		    	
		    	ForceSosApp.setSelectedVehicle(selectedService);
		    }
			
		    requestEvent2(eventActual);
		}
		catch(Exception e)
		{
			Logger.fault(TAG ,true, "id:"+ eventActual +":"+
					"Error:5863:"+ e.toString(), "startingEvent");
		}
	}
	
	/**
	 * Gates a request in order: GPS, then the stored hash id, then the push id, and only then
	 * validation. A gate that cannot pass stores the id in pendingServiceId, to be resumed through
	 * startPendingService or the GPS retry. A request that arrives while isCheckingService is true
	 * is dropped after logging.
	 */
	private void requestEvent2(final int eventId)
	{
		try
		{
			int     os = Utils.getOsType();
			
			boolean isGpsEnable = Utils.isGpsEnabled(); 
			
			Logger.debug(TAG ,"requestEvent()->isCheckingService:"+ isCheckingService);
			Logger.debug(TAG ,"requestEvent()->gpsStatus        :"+ isGpsEnable);
			Logger.debug(TAG ,"requestEvent()->os               :"+ os);
			
			// El CTCEM no necesita gps
			if(!isGpsEnable && eventId == 7)
			{
				// Event 7 is let through without GPS.
				Logger.report(TAG, "GPSD", "requestEvent", "GPS_DISABLE IN CALL_TOCEM");
				// Omitirlo
				isGpsEnable = true;
			}
			
			if(!isGpsEnable)
			{
				// os 1 and 2 get the GPS dialog with mainScreen as fBack; other os values post 37
				// instead.
				switch (os)
				{
					case 1:
					case 2:
						pendingServiceId = eventId;
						b.a.a.a.c_2 jsoData = new b.a.a.a.c_2();
						jsoData.x("fBack", mainScreen);
				
						eventDispatcher.postRecord(13, jsoData);
					
						break;
					default:
						eventDispatcher.postCode(37);
				    	
						break;
				}
			}
			else
			{
				String hashId = Utils.getHashId();
				
				boolean isPnEnable      = Utils.isPushNotificationEnable2();
				String  pushId          = Utils.getPushImei2();
				
				boolean isPnReqEnable = ForceSosApp.isPushPermissionEnabled();
				
				Logger.debug(TAG, "requestEvent()->lastSid:"+ pendingServiceId);
				Logger.debug(TAG, "requestEvent()->isSd  :"+ isPnReqEnable);
				Logger.debug(TAG, "requestEvent()->pushId:"+ pushId);
				Logger.debug(TAG, "requestEvent()->isPn  :"+ isPnEnable);
				Logger.debug(TAG, "requestEvent()->os    :"+ os);
				
				// Sin hashId, cambiar el pushId por el hashId
				if(hashId.equals(""))
				{
					// With an empty hash id, the push id is switched for a hash id. Only a DATA_OK
					// result resumes the waiting service; other results leave it in
					// pendingServiceId.
					pendingServiceId = eventId;
					
					Logger.debug(TAG,  "requestEvent()->switchPushIdToHashId:"+ hashId);
					
					ForceSosApp.switchPushIdToHashId2(new ForceSosApp.ResultCallback2() {
						
						@Override
						public void onResult(ResultCode arg) 
						{
							if(arg == ResultCode.DATA_OK)
							{
								startPendingService("requestEvent");
							}
						}
					});
				}
				else
				// verificar si se espera un pushId, pero no se obtuvo
				if(((isPnEnable && pushId == null) || (!isPnEnable && pushId == null)) &&
					os == 2 && pendingServiceId == 0)
				{
					// The two isPnEnable halves of the test cover both values, so it reduces to
					// pushId == null, os == 2 and nothing waiting. A service resumed from here
					// reaches this method again with its id still stored, skips this branch and
					// goes on to validation, so it gets no second prompt.
					pendingServiceId = eventId;
					
					// With push permission, a warning dialog is shown and any answer resumes the
					// service; button 2 is also reported as a decline. Without permission, the
					// service resumes at once.
					if(isPnReqEnable)
					{
						// Mensaje warning
						Logger.debug(TAG,  "requestEvent"+ "()->"+ "message pushNotification warning...");
						
						ForceSosApp.showPushNotification(mainScreen, 
				                								  true, 
				                								  new DialogListener() {
							
							@Override
							public void onDismiss(int dialogId, int buttonPressed) 
							{
								if(buttonPressed == 2)
								{
									Logger.report(TAG, "CDN", "requestEvent", "USER DECLINE NOTIFICATION:GuiMain");
								}
								
								startPendingService("requestEvent");
							}
							
							@Override
							public void onItems(int dialogId, int status, String[] items) {
								DialogCallbacks.notifyItems(this, dialogId, status, items);
							}
							
							@Override
							public void onPayload(int dialogId, int status, b.a.a.a.c_2 payload) {
								DialogCallbacks.notifyPayload(this, dialogId, status, payload);
							}
							
							@Override
							public void onData(int dialogId, int status, Object data) {
								DialogCallbacks.notifyData(this, dialogId, status, data);
							}
							
							@Override
							public void onButton(int dialogId, int status, int buttonId) {
								DialogCallbacks.notifyButton(this, dialogId, status, buttonId);
							}
						});
					}
					else
					{
						startPendingService("requestEvent");
					}
				}
				else
				{
					Logger.debug(TAG,  "requestEvent()->serviceIdRequested:"+ eventId);
					Logger.debug(TAG,  "requestEvent()->isCheckingService:"+ isCheckingService);
					
					// Id 0, or a check already in flight, does nothing. Otherwise the id is
					// consumed, the flag set, a progress dialog with timeout 10 opened, and one
					// validation try started.
					if(eventId > 0 && !isCheckingService)
					{
						pendingServiceId = 0;
						isCheckingService   = true;
						
						Logger.debug(TAG,  "requestEvent"+ "()->"+ "checking service...");
						
						showProgressMessage3(10);
						
						// Verificar en el CEM que el servicio no esta caido
						checkForceSosService(1, eventId);
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.failure(TAG, "requestEvent",
						  "Error:"+ e.toString());
		}
	}
	
	/**
	 * @return StatusListener
	 */
	public StatusListener asListener() 
	{
		return this;
	}
	
	/**
	 * Passes a startup handler to the main screen's b9, then calls nb. The handler resets the
	 * in-flight flag, checks push registration and reads stored settings. For an authenticated
	 * user with a validated phone, it starts collision detection and background services, then
	 * resumes a stored event or sets up the idle state. An unvalidated phone posts 134, and an
	 * unauthenticated user gets nothing.
	 */
	public void show()
	{
		try
		{
			mainScreen.b9(new c.a.u.g1.b_2() {
				
				@Override
				public void L(c.a.u.g1.a_2 ev)
				{
					try
					{
						Utils.setScreenState(3);
						
						isCheckingService = false;
						
						eventDatabase = ForceSosApp.getDbHelper2(TAG);
						
						checkPushNotification();
						
						boolean isOldVersion        = c.a.k.v.g("versionStatus", false);
						String  deprecateDate       = c.a.k.v.e("versionDeprecateDate", "");
						boolean isUserAutenticated  = Utils.isUserAuthenticated();
						boolean isThereEvent        = eventDatabase.hasData();
						int     lastEventType       = eventDatabase.getLastEventType2();
						boolean isPnValid           = c.a.k.v.g("phoneNumberValidatedOk", false);
						String  pnValidated         = c.a.k.v.e("phoneNumberValidated", null);
						String  userPhoneMobile     = c.a.k.v.e("userPhoneNumber", "");
						
						Logger.debug(TAG, "------------------------------------------------------------");
						Logger.debug(TAG, "APP STATUS");
						Logger.debug(TAG, "------------------------------------------------------------");
						Logger.debug(TAG, "actionPerformed()->isOldVersion     :"+ isOldVersion);
						Logger.debug(TAG, "actionPerformed()->deprecateDate    :"+ deprecateDate);
						Logger.debug(TAG, "actionPerformed()->isUserAutenticated:"+ isUserAutenticated);
						Logger.debug(TAG, "actionPerformed()->isThereEvent     :"+ isThereEvent);
						Logger.debug(TAG, "actionPerformed()->lastEventType    :"+ lastEventType);
						Logger.debug(TAG, "actionPerformed()->isPnValid        :"+ isPnValid);
						Logger.debug(TAG, "actionPerformed()->pnValidated      :"+ pnValidated);
						Logger.debug(TAG, "actionPerformed()->userPhoneMobile  :"+ userPhoneMobile);
						Logger.debug(TAG, "------------------------------------------------------------");
						
						if(isUserAutenticated)
						{
							// Both the "phoneNumberValidatedOk" flag and a non-null
							// "phoneNumberValidated" value are required; "userPhoneNumber" is only
							// logged.
							if(isPnValid && pnValidated != null)
							{
								Logger.debug(TAG, "actionPerformed"+"()->starting services...");
								
								ForceSosApp.setCollisionListener(collisionListener);
								ForceSosApp.startCollisionDetection();
								ForceSosApp.applySettings(ForceSosApp.getSettings());
								Utils.startBackgroundServices();
								
								// A stored event with a type of 0 or less matches neither branch,
								// so nothing resumes and no monitor starts.
								if(isThereEvent && lastEventType > 0)
								{
									Logger.debug(TAG, "actionPerformed()->restarting lastEvent:"+ lastEventType);
									
									eventDispatcher.postPair(35, lastEventType);
								}
								else
								if(!isThereEvent)
								{
									startTimerMonitorGps2();
									
									if(isOldVersion)
										ForceSosApp.showVersionWarning();
									
									// With no event stored, the GPS monitor starts and an old
									// version triggers a warning. The chat media folders are
									// deleted on a thread named "deletingUnusedMediaFiles", and
									// only when no chat is active.
									if(!ForceSosApp.isChatActive())
									{
										new Thread(new Runnable() {
											
											@Override
											public void run()
											{
												Utils.deleteFolder("chatMediaFiles");
												Utils.deleteFolder("chatVideoFrames");
											}
										}, "deletingUnusedMediaFiles").start();
									}
								}
							}
							else
							{
								Logger.debug(TAG, "actionPerformed"+"()->is neccesary validate your phoneNumber...");
								
								eventDispatcher.postCode(134);
							}
						}
					}
					catch(Exception e)
					{
						Logger.error(TAG, "E1:"+ e.toString());
						lastMessage = clientId +",0,-1,3,E1:"+ e.toString() +","+ TAG +",actionPerformed";
						ForceSosApp.sendAlertLog(lastMessage);
					}
				}
			});
			
			mainScreen.nb();
		}
		catch(Exception e)
		{
			Logger.exception(TAG, "show", "E0:"+ e.toString());
		}
	}
	
	/**
	 * Handles answers to dialogs shown through dialogListener, keyed by dialog id. Ids 2, 3, 4, 11
	 * and 12 share the connection-error handling; 8 is subscription end, 134 phone validation and
	 * 10 the other-phone warning; other ids are ignored.
	 */
	@Override
	public void onDismiss(int dialogId, int buttonPressed)
	{
		Logger.debug(TAG, "onClickDialogListener()->"+ "["+ dialogId +","+ buttonPressed +"]");
		
		switch(dialogId)
		{     
			case 2:
			case 3:
			case 4:
			case 11:
			case 12:
	    	{
				Logger.debug(TAG, "onClickDialogListener()->"+ "IdDialogs.ERROR_CONNECTION");
	    		
	    		switch(buttonPressed)
	    		{
	    			// YES
	    			case 0:
	    				// YES returns to the main screen and reports CLIENT_CANCEL_EM_CALL through
	    				// sendEventStatus.
	    				Logger.debug(TAG ,"onClickDialogListener"+ "()->"+"DialogClick.YES");
	    				
	    				resumeGui();
	    				
	    				ForceSosApp.sendEventStatus(clientId, ""+ lastErrorCode, ""+ planCode, "0",
	    						"CLIENT_CANCEL_EM_CALL", TAG, "onClickDialogListener");
	    				break;
	    			// NEUTRAL
	    			case 1:
	    				Logger.debug(TAG, "onClickDialogListener()->"+ "DialogClick.NEUTRAL");
	    				break;
	    			// NOT
	    			case 2:
	    				Logger.debug(TAG, "onClickDialogListener()->"+ "DialogClick.NOT");
	    				break;
	    			// END_ALERT
	    			case 3:
	    				// Button 3 reloads cemPhoneNumber from ForceSosApp, calls pb() on the main
	    				// screen, sends a CTCEM alert with the number and calls it from the main
	    				// screen.
	    				Logger.debug(TAG ,"onClickDialogListener"+ "()->"+"DialogClick.END_ALERT");
	    				// Realizar la llamada
	    				ForceSosApp.cemPhoneNumber = ForceSosApp.getPhoneNumberCem();
	    				
	    				Logger.debug(TAG ,"onClickDialogListener"+ "()->"+"calling to cem:"+ 
	    						ForceSosApp.cemPhoneNumber);

	    				getMainScreen().pb();
	    				
	    				// Alerta de llamada CTMCEM
	    			 	 lastMessage = clientId +","+lastErrorCode+","+planCode+",CTCEM,"+
	    			 			 		  "CALLTOCEM:"+
	    			 			 		  ForceSosApp.cemPhoneNumber+","+TAG+
	    			 			 		  ",onClickDialogListener";
	    			 	 
	    			 	 ForceSosApp.sendAlertLog(lastMessage);
	    				
	    				Utils.callToCem2(getMainScreen(), ForceSosApp.cemPhoneNumber);
	    				break;
	    		}
				
	        	break;
	        }
			// Fin de la subscripcion
			case 8:
				Logger.debug(TAG, "onClickDialogListener"+"()->IdDialogs.SUBSCRIPTION_END");
				
				switch(buttonPressed)
				{
					// YES clears the session and refreshes the subscription; NEUTRAL and NOT only
					// log.
					case 0:
						Logger.debug(TAG, "DialogClick.YES");
						
						ForceSosApp.clearUserSession();
						ForceSosApp.refreshSubscription();
						break;
					case 1:
						Logger.debug(TAG, "DialogClick.NEUTRAL");
						break;
					case 2:
						Logger.debug(TAG, "DialogClick.NOT");
						break;
				}
				
				break;
			// Validar el numero de telefono
			case 134:
				if(buttonPressed == 0)
				{
					Logger.debug(TAG, "onClickDialogListener"+"()->DialogClick.YES");
					
					showMainDialog();
				}
				
				break;
			case 10:
				Logger.debug(TAG, "onClickDialogListener()->"+ "IdDialogs.USER_LINKEDINOTHERPHONE");
        		
        		switch(buttonPressed)
        		{
        			// YES validates again with tries 2 and event id 0, so a subscribed answer
        			// opens no event; NEUTRAL and NOT return to the main screen.
        			case 0:
        				Logger.debug(TAG, "DialogClick.YES");
        				
        				checkForceSosService(2, 0);

        				break;
        			case 1:
	        			Logger.debug(TAG, "DialogClick.NEUTRAL");
	        			
	        			resumeGui();
	        			
	    				break;
        			case 2:
        				Logger.debug(TAG, "DialogClick.NOT");
        				
        				resumeGui();
        				
        				break;
        		}
        		
        		break;
		}
	}


	/**
	 * The remaining dialog callbacks forward to DialogCallbacks with this object as the source.
	 */
	@Override
	public void onButton(int dialogId, int status, int buttonId) {
		DialogCallbacks.notifyButton(this, dialogId, status, buttonId);		
	}

	@Override
	public void onItems(int dialogId, int status, String[] items) {
		DialogCallbacks.notifyItems(this, dialogId, status, items);
	}

	@Override
	public void onPayload(int dialogId, int status, b.a.a.a.c_2 payload) {
		DialogCallbacks.notifyPayload(this, dialogId, status, payload);
	}

	@Override
	public void onData(int dialogId, int status, Object data) {
		DialogCallbacks.notifyData(this, dialogId, status, data);
	}

	/**
	 * Validator errors are forwarded to ServiceStatusDispatcher without changing any field here.
	 */
	@Override
	public void onServiceError(UserStatus errorStatus, 
								ResultCode errorCode, int eventId, String errorMessage) {
		ServiceStatusDispatcher.dispatchServiceStatus(this, errorStatus, errorCode, eventId, errorMessage);
	}
}
