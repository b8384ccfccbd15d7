package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;
import c.a.u.h0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogManager;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.media.ValrtButtonManager;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import java.util.ArrayList;

/**
 * Holds the widgets and state of the user profile screen plus its server and progress-dialog
 * callbacks. viewBridge is static, so every instance posts its codes to the same bridge.
 */
public class UserProfileScreen {
	static String logTag="GuiUserProfile";
	private static ViewUpdateBridge viewBridge;
	private static volatile CtmButton sharedButton;
	private static boolean screenShown;
	private static boolean screenBusy;
	static volatile boolean updating;
	ProgressScreen activity=null;

	private DialogManager dataSource = null;

	CtmDialog dialogs = null;

	private CtmMultiButton aItem = null;
	private CtmMultiButton bItem = null;
	private CtmMultiButton mItem = null;
	private CtmMultiButton adItem = null;
	private CtmMultiButton addItem = null;
	private CtmMultiButton menuItem = null;
	private CtmMultiButton aboutItem = null;
	
	private c0 headerComponent = null;
	private h0 footerComponent = null;
	private CtmButton saveButton = null;
	private CtmButton cancelButton = null;
	private CtmButton linkButton = null;
	private CtmButton actionButton = null;
	private volatile DbHelper dbHelper = null;
	private ValrtButtonManager searchTask = null;
	private c.a.u.r mainLayout = null;
	private c.a.u.r personalContainer = null;
	private c.a.u.r medicalContainer = null;
	private c.a.u.r securityContainer = null;
	private c.a.u.r contactsContainer = null;
	private c.a.u.r settingsContainer = null;
	private c.a.u.r accountContainer = null;
	private c.a.u.r buttonsContainer = null;
	private c.a.u.r footerContainer = null;
	private c.a.f.a_2 resources = null;
	private c.a.u.z previousForm = null;
	private ProgressDialog progressDialog = null;
	private ArrayList<CtmMultiButton> menuItems = null;
	private String selectedOption = null;
	private c.a.u.z currentForm = null;
	private ProgressScreen previousScreen = null;
	private c.a.u.r contentContainer = null;
	private String titleText = null;
	private String subtitleText = null;
	private PhoneFormController phoneController = null;
	private MapBridge mapBridge = null;
	private MapBridge auxMapBridge = null;
	private SearchTextComponent firstNameField = null;
	private SearchTextComponent lastNameField = null;
	private SearchTextComponent phoneField = null;
	private SearchTextComponent emailField = null;
	private SearchTextComponent addressField = null;
	private SearchTextComponent cityField = null;
	private SearchTextComponent birthDateField = null;
	private SearchTextComponent genderField = null;
	private SearchTextComponent bloodTypeField = null;
	private SearchTextComponent allergiesField = null;
	private SearchTextComponent diseasesField = null;
	private SearchTextComponent medicationsField = null;
	private SearchTextComponent doctorField = null;
	private SearchTextComponent insuranceField = null;
	private SearchTextComponent passwordField = null;
	private SearchTextComponent newPasswordField = null;
	private SearchTextComponent confirmPasswordField = null;
	
    boolean dataChanged= false;
	
	private b.a.a.a.c_2 userData = null;
	private b.a.a.a.c_2 userContacts = null;
	private CtmMultiButton addContactButton = null;
	private ArrayList<CtmMultiButton> contactItems = null;
	/**
	 * Replies are dispatched first on the result code and then on idEvent. A null event is
	 * ignored. Any exception thrown inside is caught and sent to Logger.logErrorRemote, so a
	 * malformed reply never propagates to the caller.
	 */
	private final ServiceListener serverListener = new ServiceListener() {
		@Override
		public void eventDataFromServer(int idEvent, b.a.a.a.a_2 jSon,
				ServiceListener.ResultCode event) {
			Logger.logInfo(logTag, "eventDataFromServer()->" + idEvent + ","
					+ jSon + "," + event);
			if (event != null) {
				try {
					switch (event) {
					case DATA_OK:
						switch (idEvent) {
						
						case 18:// unlink phone
                            Logger.logInfo(logTag,"eventDataFromServer()->UNLINK_PHONE");
                            // Acts only when jSon.d() returns 1, so any other DATA_OK reply is
                            // dropped without a log event. Status 1 posts code 21. Any other
                            // status records a log event carrying idEvent and the status.
                            if (jSon!=null && jSon.d()==1){
                                int status=jSon.f(0).q("status",0);
                                Logger.logInfo(logTag,"eventDataFromServer()->status:"+status);

                                if (status==1){
                                    viewBridge.postCode(21);
                                }else{
                                    Logger.logInfo(logTag,"eventDataFromServer()->error unlinking phone...");
									ForceSosApp.insertLogEventFull("pushId", "0", "0", "4",idEvent+":error unlinking phone:"+status,logTag,"eventDataFromServer");
    
                                }

                            }
						
                        break;
						case 108:// client approval
							if (jSon != null) {
								Logger.logInfo(logTag,
										"eventDataFromServer()->IdDialogs.CLIENT_APPROVAL");
								// Client approval only logs the status; neither branch changes any
								// screen state.
								if (jSon.d() == 1) {
									int status = jSon.f(0).q("status", 0);
									Logger.logInfo(logTag,
											"eventDataFromServer()->status:"
													+ status);
									if (status == 1) {
										Logger.logInfo(logTag,
												"eventDataFromServer()->CLIENT_APPROVAL:1");
									} else {
										Logger.logInfo(logTag,
												"eventDataFromServer()->CLIENT_APPROVAL:0");
									}
								}
							}
							break;
						
						case 46:// app settings download
							Logger.logInfo(logTag,
									"eventDataFromServer()->DOWNLOAD_APPSETTINGS");
							if (jSon != null && jSon.d() == 1) {
								b.a.a.a.c_2 appSettingsJSon=jSon.f(0);
								boolean status = appSettingsJSon.q("status",0)==1;
								Logger
										.logInfo(logTag,
												"eventDataFromServer()->status:"
														+ status);
								// A status other than 1 posts code 54, and this break leaves the
								// idEvent switch. As a result, the settings are not saved and
								// ifRequire is never checked.
								if (!status) {
									Logger.logInfo(logTag,
											"eventDataFromServer()->unlinking phone...");
									viewBridge
											.postCode(54);
									break;
								}
								
								ForceSosApp.saveAppSettingsFromJson2(activity,appSettingsJSon,
										new ForceSosApp.AppSettingsListener() {
									
											@Override
											public void onVisibilityChanged(boolean arg0) {
												Logger
												.logInfo(logTag,
														"eventDataFromServer()->visibility:"
																+ arg0);
												setDeleteAccountButtonVisibility(arg0);
												
											}

											@Override
											public void onDataEvent(int code, ServiceListener.ResultCode event) {
												try {
													Logger
															.logInfo(logTag,
																	"eventDataFromServer()->idEvent:"
																			+ code
																			+ "," + event);
													if (event != null) {
														switch (event) {
														case DATA_OK:
										
															// Only codes 16 and 85 trigger a reload. Other codes
															// arriving with DATA_OK fall through without effect.
															switch (code) {
															
															case 16:// user data
																Logger
																		.logInfo(
																				logTag,
																				"eventDataFromServer()->GET_USER_DATA:DATA_OK");
																// The reload is passed as a Runnable to c.a.u.j.a
																// instead of running directly inside this callback.
																c.a.u.j.a(new Runnable() {
																	
																	@Override
																	public void run() {
																		Logger
																				.logInfo(
																						logTag,
																						"eventDataFromServer()->UPDATING PERSONAL, MEDICAL AND SECURITY SETTINGS INFORMATION...");
																			loadInitialData();
																		
																	}
																});
																
																break;
															case 85:// user contacts
																Logger
																		.logInfo(
																				logTag,
																				"eventDataFromServer()->GET_USER_CONTACTS:DATA_OK");
																c.a.u.j.a(new Runnable() {
																	
																	@Override
																	public void run() {
																		Logger
																				.logInfo(
																						logTag,
																						"eventDataFromServer()->UPDATING EMERGENCY CONTACT...");
																			updateEmergencyContactList();
																		
																	}
																});
																
																break;
															
															}
															break;
														// Failures while saving settings are only logged;
														// nothing is retried and no code is posted to the
														// view.
														case ERROR_CONNECTION:
														case ERROR_OCCURED:
														case CONN_TIME_OUT:
														case SOCKET_TIME_OUT:
															Logger
																	.logInfo(
																			logTag,
																			"eventDataFromServer()->event:"
																					+ event);
															break;
														case USER_NOT_AUTHORIZED:
															Logger
															.logInfo(
																	logTag,
																	"eventDataFromServer()->USER_NOT_AUTHORIZED");
															break;
														default:
															break;
														}
													}
												} catch (Exception e) {
													Logger.logError(logTag,
															"eventDataFromServer() ->Error:"+e.toString());
												}

											
												
											}
								});
								// ifRequire is read only when the key is present, and it counts
								// only when its value equals 1. An absent key or any other value
								// skips both the message and the services request.
								if (appSettingsJSon.i("ifRequire")) {

									boolean ifRequire = appSettingsJSon.q("ifRequire",0)==1;
									if (ifRequire) {
										Logger.logInfo(logTag,
												"eventDataFromServer()->UPDATING SERVICES");
										String messageText = Utils
												.getString("app_updatingServices",
														"Updating services, please wait...");

										showMessage(messageText,
												5000);
										// The outcome of the services request is only logged, and
										// no screen state depends on it.
										ForceSosApp
												.requestUserServices(new ForceSosApp.ResultCallback() {

													@Override
													public void onResult(ServiceListener.ResultCode event) {
														try {
															Logger
																	.logInfo(
																			logTag,
																			"eventDataFromServer()->event:"
																					+ event);
															if (event != null) {
																switch (event) {
																case DATA_OK:

																	Logger
																			.logInfo(
																					logTag,
																					"eventDataFromServer()->DATA_OK");
																	break;
																case ERROR_CONNECTION:
																case ERROR_OCCURED:
																case CONN_TIME_OUT:
																case SOCKET_TIME_OUT:
																	Logger
																			.logInfo(
																					logTag,
																					"eventDataFromServer()->event:"
																							+ event);
																	break;
																case USER_NOT_AUTHORIZED:
																	Logger
																	.logInfo(
																			logTag,
																			"eventDataFromServer()->USER_NOT_AUTHORIZED");
																	break;
																default:
																	break;
																}
															}
														} catch (Exception e) {
															Logger
																	.logError(
																			logTag,
																			"eventDataFromServer() ->Error:"+e.toString());
														}

													}
												});
									}

								}

							}
							break;
							
						}
						break;
					case ERROR_CONNECTION:
					case ERROR_OCCURED:
					case CONN_TIME_OUT:
					case SOCKET_TIME_OUT:
					// WRONG_DATA counts as a failure here. The nested callbacks have no case for
					// it, so there it reaches default and is ignored.
					case WRONG_DATA:
						Logger.logError(logTag, "eventDataFromServer()->["+ idEvent+ "]->" + jSon);
						// Only unlink phone (18) reports a failure to the view, using code 2.
						// Failures for 108 and 46 are logged only.
						switch (idEvent) {
						case 18:// unlink phone
							viewBridge.postCode(2);
							break;
						
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					Logger.logErrorRemote(logTag, "eventDataFromServer",
						"Error1:"+e.toString());
				}

			}
		}
		
	};
	
	/**
	 * Reacts to progress dialogs by id; ids without a case are ignored.
	 */
	public CommandHandler cmc = new CommandHandler() {
		
		@Override
		public void onCancelProgressDialog(int idDialog) {
			Logger.logInfo(logTag, "onCancelProgressDialog()->idDialog:"
					+ idDialog);
			// Only the button search dialog (59) reacts to a cancel. searchTask is stopped first
			// when one exists, and activity.pb() is called afterwards.
			if (idDialog == 59) {// searching button
				Logger.logInfo(logTag, "onCancelProgressDialog"
						+ "()->SEARCHING_FSOS_BUTTON");
				if (searchTask != null) {
					searchTask.stopService();
				}
				activity.pb();
				
			} 
		}


		@Override
		public void onFinishTimeOutProgressDialog(int idDialog) {
			Logger.logInfo(logTag,"onFinishTimeOutProgressDialog()->idDialog:"+idDialog);
			// Each timeout closes different screens: 59 calls activity.pb(), 94 calls
			// activity.pb() and then previousForm.pb(), and 98 calls only previousForm.pb().
			switch(idDialog){
			case 59:// searching button
				Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->SEARCHING_FSOS_BUTTON");
				activity.pb();
				break;
			case 94:// changing password
				Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->CHANGING_NEW_PASSWORD");
				activity.pb();
				previousForm.pb();
				
				break;
			case 98:// updating account
				Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->UPDATING_NEW_ACCOUNT");
				previousForm.pb();
				break;
			}
			
		}
	};
	
}
