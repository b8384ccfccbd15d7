package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;
import c.a.u.c0;
import c.a.u.g1.e_2;
import c.a.u.h0;
import c.a.u.h1.i;
import c.a.u.r;
import c.a.u.z;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.MessageSender;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.media.LogServiceHelper;
import com.zalratix.asistenciauniseguros.media.MediaDownloader;
import com.zalratix.asistenciauniseguros.media.MediaSender;
import com.zalratix.asistenciauniseguros.media.MedicalInfoNotifier;
import com.zalratix.asistenciauniseguros.media.MedicalInfoService;
import com.zalratix.asistenciauniseguros.media.PersonalInfoNotifier;
import com.zalratix.asistenciauniseguros.media.PersonalInfoService;
import com.zalratix.asistenciauniseguros.media.SecureLocationsListeners;
import com.zalratix.asistenciauniseguros.media.SecureLocationsSender;
import com.zalratix.asistenciauniseguros.media.SendListenerNotifier;
import com.zalratix.asistenciauniseguros.media.SendUserContactsCallbacks;
import com.zalratix.asistenciauniseguros.media.SendUserContactsService;
import com.zalratix.asistenciauniseguros.media.SendUserVehiclesService;
import com.zalratix.asistenciauniseguros.media.ServiceHandlers;
import com.zalratix.asistenciauniseguros.media.ValrtButtonManager;
import com.zalratix.asistenciauniseguros.network.ButtonEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.PermissionListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressDialogHelper;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.network.permissions.RequestCallback;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.selection.SelectionEvents;
import com.zalratix.asistenciauniseguros.spinner.DatePicker;
import com.zalratix.asistenciauniseguros.spinner.SearchPickerDialog;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class UserProfileScreen {
	/**
	 * Tag passed to the Logger calls of this class and to ForceSosApp.getDbHelper/getDbHelper2
	 * whenever a database helper is fetched, so every log line and helper request from this screen
	 * carries the same name.
	 */
	static String logTag="GuiUserProfile";
	/**
	 * Static, so every instance shares it. The vehicle photo completion callback posts through it.
	 * This bridge is shared by all instances; sendBackMessage and requestClose both post through it.
	 */
	private static ViewUpdateBridge viewBridge;
	private static boolean screenShown;
	private static boolean screenBusy;
	static volatile boolean updating;
	/**
	 * The ProgressScreen this class builds; dialogs, toasts, progress views and the vehicle
	 * controller are anchored on it, and most dialog answers end by calling its pb().
	 */
	ProgressScreen activity=null;


	/**
	 * Shared CtmDialog for the screen's confirmation dialogs; showMaxIntentDialog,
	 * showDeleteAccountSuccess and the delete-account handler create a new one when it is null,
	 * while eventListener and the long-press handler use it without that check.
	 */
	CtmDialog dialogs = null;

	private CtmMultiButton aItem = null;
	private CtmMultiButton bItem = null;
	private CtmMultiButton mItem = null;
	private CtmMultiButton adItem = null;
	private CtmMultiButton addItem = null;
	private CtmMultiButton menuItem = null;
	
	private c0 headerComponent = null;
	private h0 footerComponent = null;
	/**
	 * Holds the unlink-phone button built by buildSecuritySettings; clicking it posts code 18, and
	 * setEditable passes the edit mode to its s5.
	 */
	private CtmButton saveButton = null;
	/**
	 * Holds the delete-account button built by buildSecuritySettings;
	 * setVisibilityShowDeleteAccountButton hands it the inverse of the settings flag, and
	 * setEditable passes the edit mode to its s5.
	 */
	private CtmButton cancelButton = null;
	private CtmButton linkButton = null;
	/**
	 * The data-security button of the about panel; its click opens GuiDataSecurity over the
	 * screen.
	 */
	private CtmButton actionButton = null;
	private volatile DbHelper dbHelper = null;
	/**
	 * dialogListener.handleCode stops it when the button-search progress dialog (59) is cancelled,
	 * and checks it for null first.
	 */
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
	private com.zalratix.asistenciauniseguros.network.ProgressDialog progressDialog = null;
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
	/**
	 * The add-contact row under the emergency contact list; setEditable enables it and swaps its
	 * icon between the normal and disabled forms built from the same icon and style.
	 */
	private CtmMultiButton addContactButton = null;
	/**
	 * Rows now shown in the emergency contact list; updateEmergencyContactList2 clears and refills
	 * it from the database, and setIconsEnabled walks it to swap icons and enable states.
	 */
	private ArrayList<CtmMultiButton> contactItems = null;
	/**
	 * Receives the server replies for the unlink-phone request (id 18), the client-approval send
	 * (108) and the app settings download (46). On DATA_OK each id is handled on its own; on
	 * connection, time-out or wrong-data results only id 18 reacts, by posting code 2. A null
	 * result code is ignored, and exceptions are reported remotely.
	 */
	private final ServiceListener serverListener = new ServerListener() {
		@Override
		public void onSynced(int idEvent, b.a.a.a.a_2 jSon,
				ServiceListener.ResultCode event) {
			// Every reply is logged with its id, payload and result before any handling, including
			// replies this listener then ignores.
			Logger.logInfo(logTag, "eventDataFromServer()->" + idEvent + ","
					+ jSon + "," + event);
			if (event != null) {
				try {
					switch (event) {
					case DATA_OK:
						switch (idEvent) {
						
						case 18:// unlink phone
                            Logger.logInfo(logTag,"eventDataFromServer()->UNLINK_PHONE");
                            // The reply must hold exactly one record. Status 1 posts code 21, the
                            // unlinked-successfully dialog whose OK wipes local data; any other
                            // status only writes a log event with the id and status. A null or
                            // multi-record reply does nothing.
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
						// The approval reply is only logged: status 1 and any other value take
						// different log lines and change nothing on screen.
						case 108:// client approval
							if (jSon != null) {
								Logger.logInfo(logTag,
										"eventDataFromServer()->IdDialogs.CLIENT_APPROVAL");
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
							// Settings come as one record. A status other than 1 posts code 54,
							// which showStatus turns into unlinkPhoneAndDeleteData3, and the break
							// that follows skips saving the settings and the ifRequire check.
							if (jSon != null && jSon.d() == 1) {
								b.a.a.a.c_2 appSettingsJSon=jSon.f(0);
								boolean status = appSettingsJSon.q("status",0)==1;
								Logger
										.logInfo(logTag,
												"eventDataFromServer()->status:"
														+ status);
								if (!status) {
									Logger.logInfo(logTag,
											"eventDataFromServer()->unlinking phone...");
									viewBridge
											.postCode(54);
									break;
								}
								
								// saveAppSettingsFromJson2 stores the settings; onResult gets the
								// flag that setVisibilityShowDeleteAccountButton inverts. Its
								// onError carries follow-up codes: 16 with DATA_OK reloads the
								// profile fields and 85 with DATA_OK rebuilds the contact list,
								// each wrapped in a Runnable passed to c.a.u.j.a.
								ForceSosApp.saveAppSettingsFromJson2(activity,appSettingsJSon,
										new ForceSosApp.AppSettingsListener() {
									
											@Override
											public void onResult(boolean arg0) {
												Logger
												.logInfo(logTag,
														"eventDataFromServer()->visibility:"
																+ arg0);
												setVisibilityShowDeleteAccountButton(arg0);
												
											}

											@Override
											public void onError(int code, ServiceListener.ResultCode event) {
												try {
													Logger
															.logInfo(logTag,
																	"eventDataFromServer()->idEvent:"
																			+ code
																			+ "," + event);
													if (event != null) {
														switch (event) {
														case DATA_OK:
										
															switch (code) {
															
															case 16:// user data
																Logger
																		.logInfo(
																				logTag,
																				"eventDataFromServer()->GET_USER_DATA:DATA_OK");
																// loadInitialData parses the stored user data again,
																// so both cached copies and all fields are replaced
																// by what the server sent.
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
																// updateEmergencyContactList2 rereads the contacts
																// table, so the rows shown follow the downloaded
																// contacts.
																c.a.u.j.a(new Runnable() {
																	
																	@Override
																	public void run() {
																		Logger
																				.logInfo(
																						logTag,
																						"eventDataFromServer()->UPDATING EMERGENCY CONTACT...");
																			updateEmergencyContactList2();
																		
																	}
																});
																
																break;
															
															}
															break;
														// Failures and a refused authorization for these
														// follow-up requests are only logged; the screen
														// keeps its current data.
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
								// ifRequire is read only when the key exists. The value 1 shows a
								// message with a 5000 delay and asks ForceSosApp for the user
								// services; that request's result is only logged, and any other
								// value does nothing.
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
					// Failure results are logged with the raw reply. Only the unlink request (18)
					// gets a visible response: code 2, which showStatus maps to the connection
					// error dialog; a failed settings download shows nothing.
					case ERROR_CONNECTION:
					case ERROR_OCCURED:
					case CONN_TIME_OUT:
					case SOCKET_TIME_OUT:
					case WRONG_DATA:
						Logger.logError(logTag, "eventDataFromServer()->["+ idEvent+ "]->" + jSon);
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
					// Any exception in the handling above is sent to the remote log under the
					// method name eventDataFromServer.
					Logger.logErrorRemote(logTag, "eventDataFromServer",
						"Error1:"+e.toString());
				}

			}
		}
		
	};
	
	/**
	 * Callback for the progress dialogs that take dialogListener: handleCode reacts to a cancelled
	 * dialog and handleAlert to a timed-out one. It is also handed to
	 * ForceSosApp.validatePhoneNumberBySms2, so the ids 94 and 98 in handleAlert may come from
	 * that request.
	 */
	public CommandHandler dialogListener = new CommandHandler() {
		
		@Override
		public void handleCode(int idDialog) {
			Logger.logInfo(logTag, "onCancelProgressDialog()->idDialog:"
					+ idDialog);
			// Cancelling the button-search wait dialog (59) stops searchTask when it exists, then
			// calls activity.pb(); every other id is only logged.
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
		public void handleAlert(int idDialog) {
			Logger.logInfo(logTag,"onFinishTimeOutProgressDialog()->idDialog:"+idDialog);
			// Each timeout closes different screens: 59 calls activity.pb(), 94 calls
			// activity.pb() and then navigator.pb(), and 98 calls only navigator.pb().
			switch(idDialog){
			// Any id other than 59, 94 and 98 is only logged.
			case 59:// searching button
				Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->SEARCHING_FSOS_BUTTON");
				activity.pb();
				break;
			case 94:// changing password
				Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->CHANGING_NEW_PASSWORD");
				activity.pb();
				navigator.pb();
				
				break;
			case 98:// updating account
				Logger.logInfo(logTag,"onFinishTimeOutProgressDialog"+"()->UPDATING_NEW_ACCOUNT");
				navigator.pb();
				break;
			}
			
		}

		@Override
		public void handleCodeWithArgs(int idDialog, String[] args) {
			// Codes that carry arguments are forwarded unchanged to
			// MessageSender.dispatchCommandWithArgs with this handler.
			MessageSender.dispatchCommandWithArgs(this, idDialog, args);
		}
	};
	

    /**
     * ProgressDialog used for the button-search wait dialog that showStatus opens for code 59;
     * created in the constructor.
     */
    private ProgressDialog dataSource = null;
    /**
     * Reset to false by the constructor and by the NOT answer of the contact deletion dialog 90;
     * being static, the reset affects every instance.
     */
    private static boolean initialized = false;
    private CtmMultiButton contactsItem = null;
    private CtmMultiButton vehiclesItem = null;
    private CtmMultiButton unlinkPhoneItem = null;
    /**
     * Passed as the dialog content when showStatus handles code 108.
     */
    private c0 profileRequest = null;
    // context base de datos
    private volatile DbHelper contactStore = null;
    private c.a.u.r mainContainer = null;
    private c.a.f.a_2 photoComponent = null;
    private c.a.u.z profileForm = null;

    // Interfaz observable de eventos
    private final ScreenCallbacks eventListener = new ScreenCallbacks() {

        /**
         * Asks for confirmation before deleting a contact or a vehicle.
         *
         * @param code Specifies the operation type.
         * @param values contact or vehicle data shown in the question.
         */
        @Override
        public void onListLoaded(int code, String[] values) {

            try {
                 
                // The title is read before the switch, so any code other than 90 or 91 still looks
                // it up and then shows nothing.
                String questionTitle = c.a.u.l1.j.j().t("app_alert", "Alerta !!!");

                // values is read by position. For 90, values[1] is shown under the question; for
                // 91 the text joins values[1] and values[0] as 'values[1]-values[0]'. The whole
                // array rides on the dialog as its items, so dialogListener2.onItems gets it back
                // and reads values[0] as the contact code or the plate. An array that is too short
                // throws and is reported.
                switch (code) {
                    // Ask to delete the chosen contact or vehicle
                    case 90:
                        // Toma el dato del contacto a mostrar
                        String cPhone = values[1];
                        String deleteContactQuestionText = Utils.getText("gup_deleteContactsQuestion", "¿Desea borrar este contacto?");
                        // The YES and NOT buttons come back to dialogListener2.onItems as options
                        // 0 and 2, which is where the deletion happens.
                        dialogs.showWithItems(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 90, questionTitle, deleteContactQuestionText + "\n" + cPhone, "YES", null, "NOT", 10, 1, false, false, values, false);
                        break;
                    case 91:
                        // Toma la placa y la marca del vehiculo
                        String vPlate = values[0];
                        String vehicleMarca = values[1];
                        String deleteVehicleQuestionText = Utils.getText("gup_deleteVehicleQuestion", "¿Desea borrar este vehiculo?");
                        dialogs.showWithItems(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 91, questionTitle, deleteVehicleQuestionText + "\n" + vehicleMarca + "-" + vPlate, "YES", null, "NOT", 10, 1, false, false, values, false);
                        break;
                }

            } catch (Exception error) {
                String errorText = error.toString();
                Logger.logErrorWithReport(logTag, true, "Error:" + errorText, "updateEventsGui(String[])");
            }

        }

        /**
         * Manage UI events for different commands using a code and extra data.
         *
         * @param code Specifies the command to be executed.
         * @param actions additional data passed on to the dialog.
         */
        @Override
        public void showCommandView(int code, b.a.a.a.c_2 actions) {

            try {
                 
                String questionTitle = LocalizedTexts.getAlertTitle();
                String questionText = "";

                // actions is carried by the dialog and returned in dialogListener2.onPayload. For
                // 186 it holds the form to return to under fBack, as packed by sendBackMessage.
                switch (code) {
                    // Ask for approval of the information use
                    case 108:
                        questionText = Utils.getText("gup_confirmationInfoShowed", "Do you agree that this information will be used for your assistance?");
                        // The approval question offers only the app_ok button, so a NOT answer for
                        // 108 does not come from this dialog.
                        dialogs.showWithExtra(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 108, questionTitle, questionText, "app_ok", null, null, 0, 1, false, false, actions, false);
                        break;
                    //Save changes
                    case 186:
                        questionText = Utils.getText("gup_saveChangesQuestion", "Do you want to save changes?");
                        // This save question is the one sendBackMessage triggers: YES saves and
                        // sends, NOT discards the edits and returns to fBack.
                        dialogs.showWithExtra(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 186, questionTitle, questionText, "YES", null, "NOT", 0, 1, false, false, actions, false);
                        break;
                }

            } catch (Exception error) {
                String errorText = error.toString();
                Logger.logErrorWithReport(logTag, true, "Error:" + errorText, "updateEventsGui(int,JSONObject jsonData)");
            }

        }
        
        /**
         * Updates the GUI based on the event code provided.
         *
         * @param code the event code indicating the type of update needed
         */
        @Override
        public void showStatus(int code) {

            try {
                 
                String waitText = Utils.getText("app_waitAMoment", "Espere un momento...");
                String questionTitle = LocalizedTexts.getAlertTitle();
                String questionText = "";

                // Codes 2, 3, 4, 11 and 12 all show one connection error dialog under id 2, so its
                // answer reaches onDismiss as code 2. The same numbers 3, 4, 11 and 12 are the
                // details validatePhoneNumberBySms3 passes to ForceSosApp for wrong data, errors
                // and the two time-outs.
                switch (code) {
                    case 2:
                    case 3:
                    case 4:
                    case 11:
                    case 12:
                        questionText = LocalizedTexts.getConnectionErrorMessage();
                        dialogs.showDefault(dialogListener2, activity, '\ue5c9', "app_iconErrorDialog", 2, questionTitle, questionText, "app_ok", null, null, 10, 1, false, false);
                        break;
                    // The answer returns to onDismiss under 18; YES starts unlinkPhone and NOT
                    // only calls activity.pb().
                    case 18:
                        questionText = Utils.getText("gup_questionUnlinkPhone", "Do you want to unlink your account from this phone?");
                        dialogs.showDefault(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 18, questionTitle, questionText, "YES", null, "NOT", 10, 1, false, false);
                        break;
                    // Posted when the server confirms the unlink; OK on this dialog runs
                    // unlinkPhoneAndDeleteData3 from onDismiss.
                    case 21:
                        questionText = Utils.getText("gup_phoneSuccessfullyUnlinked", "Phone unlinked successfully of your account.");
                        dialogs.showDefault(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 21, "Desvinculación", questionText, "app_ok", null, null, 10, 1, false, false);
                        break;
                    // Code 54 wipes local data without asking; it comes from a settings reply
                    // whose status is not 1 and from the OK of the account-deleted dialog.
                    case 54:
                            unlinkPhoneAndDeleteData3();
                        break;
                    case 59:
                        // The wait dialog reports its cancel and time-out to dialogListener under
                        // id 59.
                        dataSource.showWithProvider(activity, 59, "Buscando  BTNFSOS", waitText, true, dialogListener, 10, '\ue88e', "app_iconInfoDialog");
                        break;
                    // Ask for approval of the information use
                    case 108:
                        questionText = Utils.getText("gup_confirmationInfoShowed", "Do you agree that this information will be used for your assistance?");
                        dialogs.showWithContent(dialogListener2, activity, profileRequest, 108, questionTitle, questionText, "app_ok", null, null, 10, 1, false, false);
                        break;
                    case 92:
                        // Modo de edicion activado
                        questionText = Utils.getText("gup_editModeEnable", "Editing mode enable...");
                        Logger.logInfo(logTag, "updateEventsGui(int)()->gup_editModeEnable:" + questionText);
                        c.a.f.o.g().m(0);
                        c.a.f.o.o(questionText, '\ue254', 2000);
                        break;
                    case 93:
                        // Modo de edicion desactivado
                        questionText = Utils.getText("gup_editModeDisable", "Editing mode disable...");
                        Logger.logInfo(logTag, "updateEventsGui(int)()->gup_editModeDisable:" + questionText);
                        c.a.f.o.g().m(0);
                        c.a.f.o.o(questionText, '\ue254', 2000);
                        break;
                    // 143 and 145 both show the saved toast, but only on the form returned by
                    // c.a.u.u.l0().W(); when that is null nothing is shown. 143 comes from
                    // requestClose after a send service succeeds and 145 from the finished vehicle
                    // photo upload.
                    case 143:
                    case 145:
                        c.a.u.z currentForm = c.a.u.u.l0().W();

                        if (currentForm != null) {
                            // Mensaje saved
                            questionText = Utils.getText("gup_saveSucessfully", "Saved sucessfully");
                            Logger.logInfo(logTag, "updateEventsGui(int)()->currentForm:" + currentForm.O1());
                            ToastManager2.getInstanceForMode(currentForm, "South").showIconToast("mtbm_cntBgnToastMessage", '\ue5ca', "app_IconInfoDialog5mm", questionText, 2000);
                        }

                        break;
                }

            } catch (Exception error) {
                String errorText = error.toString();
                Logger.logErrorRemote(logTag, "Error:" + errorText, "updateEventsGui(int)");
            }

        }
             
        /**
         * Updates the view with the provided event code and handler.
         *
         *
         * @param code the event code indicating the nature of the update
         * @param callback the handler responsible for processing the update
         */
        @Override
        public void showStatusView(int code, b.a.a.a.a_2 callback) {
            // These last callbacks show nothing themselves; each hands its arguments unchanged to
            // a ViewUpdater helper.
            ViewUpdater.setCallback(this,code,callback);       
        }       
       
        @Override
        public void setEnabledState(int code, boolean enabled) {
            ViewUpdater.updateFlag(this, code, enabled);
        }

        @Override
        public void showMessage(int code, String value, int color) {
            ViewUpdater.updateTextAndCode(this, code, value,color);
        }

        @Override
        public void showCount(int code, int count) {
            ViewUpdater.updateIntValue(this, code, count);
        }

        @Override
        public void showTitle(int code, String value) {
            ViewUpdater.updateText(this, code,value);
        }

        @Override
        public void showDataMap(int code, LinkedHashMap dataMap) {
            ViewUpdater.updateDataMap(this, code,dataMap);
        }
    };
    // Dialog access
    private final DialogListener dialogListener2 = new DialogListener() {

        @Override
        public void onItems(int eventType, int option, String[] itemList) {
            Logger.logInfo(logTag, "onClickDialogListener()->[" + eventType + "," + option + "]");

            // Answers to the item-carrying dialogs 90 (delete contact) and 91 (delete vehicle);
            // itemList is the values array given to onListLoaded, with index 0 holding the contact
            // code or the plate.
            switch (eventType) {

                case 90:
                    
                    try {
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "DialogClick.YES");
                                try {

                                    // Takes the selected contact code
                                    String cCode = itemList[0];
                                    // After the row is marked deleted the list is rebuilt from the
                                    // database, so the screen shows what the store now returns; a
                                    // failure still calls activity.pb().
                                    Logger.logInfo(logTag, "onClickDialogListener()->contactCode:" + cCode);
                                    // Delete contact
                                    contactStore.setContactAsDeleted(cCode);
                                    // Refresca la lista de contactos
                                    updateEmergencyContactList2();
                                    // Cierra el dialogo
                                    activity.pb();

                                } catch (Exception error) {
                                    Logger.logError(logTag, "onClickDialogListener()->Error:" + error.toString());
                                    activity.pb();
                                }
                                break;

                            case 1:
                                Logger.logInfo(logTag, "DialogClick.NEUTRAL");

                                break;
                            case 2:
                                // NOT resets the static initialized flag before closing; option 1
                                // is only logged.
                                Logger.logInfo(logTag, "DialogClick.NOT");

                                // Reinicia la bandera
                                initialized = false;
                                // cierra el dialogo
                                activity.pb();
                                break;
                        }
                    } catch (Exception e) {
                        Logger.logError(logTag, "onClickDialogListener()->Error:" + e.toString());
                    }
                    break;

                case 91:
                    // Seleccion de la opcion
                    switch (option) {
                        case 0:
                            try {
                                Logger.logInfo(logTag, "DialogClick.YES");
                                try {
                                    // Toma la placa del vehiculo seleccionado
                                    String vPlate = itemList[0];
                                    // The plate at index 0 is the key for setVehicleAsDeleted, and
                                    // the vehicle list is refreshed through callback only when
                                    // buildVehicleLayout has set it.
                                    Logger.logInfo(logTag, "onClickDialogListener()->vehiclePlate:" + vPlate);
                                    // Marca el vehiculo como borrado
                                    contactStore.setVehicleAsDeleted(vPlate);
                                    if (callback != null) {
                                        // Refresca la lista de vehiculos
                                        callback.refreshList();
                                    }
                                    // Cierra el dialogo
                                    activity.pb();
                                } catch (Exception error) {
                                    Logger.logError(logTag, "onClickDialogListener()->Error:" + error.toString());
                                    activity.pb();
                                }
                            } catch (Exception e) {
                                Logger.logError(logTag, "onClickDialogListener()->Error:" + e.toString());
                            }
                            break;

                        case 2:
                            try {
                                Logger.logInfo(logTag, "DialogClick.NOT");
                                activity.pb();
                            } catch (Exception e) {
                                Logger.logError(logTag, "onClickDialogListener()->Error:" + e.toString());
                            }
                            break;
                    }
                    break;
            }
        }
       
        @Override
        public void onPayload(int eventType, int option, b.a.a.a.c_2 actions) {

            try {
                Logger.logInfo(logTag, "onClickDialogListener()->[" + eventType + "," + option + "," + actions + "]");

                // Answers to the dialogs that carry a payload: 108 (approval) and 186 (save
                // question). Any exception is reported with the method name onClickDialogListener.
                switch (eventType) {
                    case 108:
                        // Seleccion de la opcion
                        switch (option) {
                            // Approval granted: saveData stores cachedProfile, checkForChanges
                            // starts the send services for every pending change, and backPressed3
                            // leaves the screen.
                            case 0:

                                Logger.logInfo(logTag, "onClickDialogListener" + "()->CLIENT_APPROVAL:DialogClick.YES");
                                saveData();// Save all data
                                checkForChanges();
                                // Vuelve atras
                                backPressed3();

                                break;

                            // Approval refused: value 0 is sent through serverListener, whose case
                            // 108 only logs the reply; the screen is left and checkForChanges
                            // still starts the send services afterwards.
                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                // Informa que el usuario no dio su aprobacion
                                ForceSosApp.sendClientApproval2(serverListener, 0);
                                // Vuelve atras
                                backPressed3();
                                checkForChanges();

                                break;
                        }

                        break;

                    // fBack is the form packed by sendBackMessage; it is read before the switch
                    // although only the NOT branch uses it.
                    case 186:
                        // Formulario al que se regresa
                        c.a.u.z fBack = (c.a.u.z) actions.a("fBack");

                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Save all data
                                saveData();
                                checkForChanges();
                                // Vuelve atras
                                backPressed3();

                                break;

                            // NOT reloads the fields from the stored data, clears the three change
                            // flags and the temporary photo path key, then calls pb() on fBack;
                            // nothing is sent, and contact, vehicle and address changes in the
                            // database are left as they are.
                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                // Descarta los cambios
                                discardChanges();
                                // Marca los datos como no modificados
                                setPersonalInfoChanged(false);
                                setMedicalInfoChanged(false);
                                setUserPhotoChanged(false);
                                // Borra la ruta temporal de la foto
                                c.a.k.v.l("userTempPhotoPath", null);

                                if (fBack != null) {
                                    // Regresa al formulario anterior
                                    fBack.pb();
                                }

                                break;
                        }

                        break;
                }

            } catch (Exception e) {
                Logger.logErrorWithReport(logTag, true, "Error:" + e.toString(), "onClickDialogListener");
            }

        }

       
        @Override
        public void onDismiss(int code, int option) {

            Logger.logInfo(logTag, "onClickDialogListener()->[" + code + "," + option + "]");

            try {
                // Evalua el tipo
                switch (code) {

                    // YES on the unlink question starts the request whose reply serverListener
                    // handles as id 18.
                    case 18:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Desvincula el telefono
                                unlinkPhone();
                                break;
                            case 1:
                                break;
                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                // Cierra el dialogo
                                activity.pb();
                                break;
                        }
                        break;

                    // OK on the unlinked-successfully dialog stops services and deletes all local
                    // data through unlinkPhoneAndDeleteData3.
                    case 21:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                unlinkPhoneAndDeleteData3();

                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                        }
                        break;

                    // Code 49 is what buildUserPhoto posts when the photo cannot be rotated or its
                    // stream cannot be closed; YES only calls activity.pb().
                    case 49:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Cierra el dialogo
                                activity.pb();
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                        }
                        break;
                    // The connection error dialog is shown under id 2 for every connection code,
                    // so in practice only that id arrives here; YES calls activity.pb().
                    case 2:
                    case 4:
                    case 11:
                    case 12:
                        // Dialogos de error de conexion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Cierra el dialogo
                                activity.pb();
                                break;
                            case 1:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NEUTRAL");
                                break;
                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                break;
                        }
                        break;

                }

            } catch (Exception e) {
                Logger.logErrorWithReport(logTag, true, "Error:" + e.toString(), "onClickDialogListener");
            }

        }
       
        @Override
        public void onData(int code, int option, Object data) {
            // Data and button answers are forwarded to DialogCallbacks with this listener.
            DialogCallbacks.notifyData(this, code, option, data);
        }   
       
        @Override
        public void onButton(int code, int option, int buttonId) {
            DialogCallbacks.notifyButton(this,code,option, buttonId);
        }
        
    };
    /**
     * Static edit-mode switch flipped by the right toolbar button; checkAppSettings2 and
     * backPressed3 reset it to false. checkPressedAccordionItem validates phones only while it is
     * true, and the resume listener shows the edit hint only while it is false.
     */
    private static boolean     editMode    = false;
    /**
     * Accordion header rows, one per panel; the constructor pairs accountView with the vehicle
     * panel and ageField with the security panel.
     */
    private CtmMultiButton personalInfoItem = null, medicalInfoItem = null, contactItem = null, addressesItem = null, accountView = null, ageField = null, aboutItem = null;
    /**
     * Client name under the photo; the name field's change listener copies the text into it once
     * the text is longer than one character.
     */
    private h0           clientNameLabel = null;
    /**
     * Accordion bodies: dialogOne personal, dialogTwo medical, dialogThree vehicles, contactPanel
     * contacts, addressLabel addresses, birthdateLabel security, aboutRow about. headerPanel holds
     * the accordion itself, and backPressed3 nulls every body except aboutRow.
     */
    private          c.a.u.r headerPanel       = null, dialogOne = null, dialogTwo, dialogThree, addressLabel, birthdateLabel, contactPanel, aboutRow;
    private          c.a.f.a_2      accordion       = null;
    /**
     * Toast text used when the mobile or doctor phone is not digits only, read once in the
     * constructor.
     */
    private          String          invalidPhoneMessage = null;
    /**
     * Form to go back to; backPressed3 and the 94/98 time-outs call pb() on it, and
     * checkForChangesToShowDialog packs it as the return form of the save question.
     */
    private          c.a.u.z navigator   = null;
    /**
     * Vehicle list controller set by buildVehicleLayout; setEditable and the vehicle deletion
     * answer use it only when it is not null.
     */
    private PhoneFormController callback = null;
    //personal information...
    private SearchTextComponent nameField       = null;
    /**
     * Mobile number; its text input stays off and the back button and checkPressedAccordionItem
     * require it to pass Utils.isDigitsOnly before leaving or opening the personal panel.
     */
    private SearchTextComponent mobilePhoneField = null;
    /**
     * Home and work addresses are read-only; a tap opens GuiAddressType and the chosen address
     * name is copied in.
     */
    private SearchTextComponent homeAddressField = null;
    private SearchTextComponent workAddressField = null;
    /**
     * Safety word field from the security panel; its change listener writes clientSecurityWord and
     * marks personal info changed.
     */
    private SearchTextComponent securityWordField = null;
    //medical information...
    private SearchTextComponent heightField           =   null;
    private SearchTextComponent donorField            =   null;
    private SearchTextComponent weightField           =   null;
    private SearchTextComponent medicalCenterField    =   null;
    private SearchTextComponent headDoctorNameField   =   null;
    private SearchTextComponent headDoctorPhoneField  =   null;
    // true while the virtual keyboard is shown
    static volatile            boolean isEditingFormulary           = false;
    /**
     * Reset to false when the photo options popup closes, when hideHintDialog runs, and when the
     * keyboard wait reports a negative value; the keyboard listener only logs it.
     */
    boolean changesSaved = false; 
    /**
     * Working copy of the user data; every edit, picker choice and photo change writes into it,
     * and saveData hands it to ForceSosApp.setUpdData.
     */
    private c_2 cachedProfile = null;
    /**
     * Copy of the user data as last loaded or saved. hasProfileChanged compares it with
     * cachedProfile by their string forms, so it marks the baseline that edits are measured
     * against.
     */
    private c_2 cachedContacts = null;
  /**
   * Static like viewBridge: each constructor replaces it, applyUserPhoto and updatePhotoLabel draw
   * on it, and showPhotoOptionsDialog reads its position values.
   */
  private static volatile CtmButton photoButton;
  /**
   * All rows of the phone contact picker, kept so the search can refilter contactList;
   * buildContactsPage and backPressed3 reset it, and addContactItem creates it on first use.
   */
  private    ArrayList<CtmMultiButton> contacts           = null;
  private    c.a.u.z               parentForm             = null;
    private ProgressDialog dialogManager = null;
    private c.a.u.r form = null;
    private c.a.u.z container = null;
    private String pictUrl = null;

	/**
	 * Photo options popup created anew by each showPhotoOptionsDialog call; hideHintDialog
	 * refreshes it when it exists.
	 */
	private MapBridge fieldEditorB = null;
    
    /**
     * The phone contacts picker page; checkPhoneContacts builds a new one only when it is null or
     * the phone's contact count has changed.
     */
    private ProgressScreen contactsActivity = null;

/**
 * The privacy-policy button of the about panel; its click opens WelcomeScreen in
 * privacy-policy-only mode.
 */
private CtmButton editButton             = null;
/**
 * Holds a file path: the photo last moved into UserPhotos by processUserPhoto2, which
 * deleteUserPhoto2 passes to updatePhotoLabel; clearPendingNames resets it.
 */
private String pendingEmail                 = null;

/**
 * Read-only version field of the about panel, filled from Utils.getAppVersion.
 */
private SearchTextComponent aboutField      = null;
	/**
	 * Holds the emergency contact rows: createEmergencyContactsPanel places it in the panel center
	 * and updateEmergencyContactList2 empties and refills it.
	 */
	private c.a.u.r bloodTypeLabel = null;

  /**
   * Passed to each emergency contact row and to the vehicle container builder.
   */
  private static boolean        visibleFlag        = false;
  /**
   * Keeps a second long press from opening another deletion dialog while one is open; it is
   * cleared by NOT, by a tap on a row and by a deletion that returns 0.
   */
  private static boolean        contactDialogOpen  = false;
  private                 SearchTextComponent  emergencyField     = null;
    private static boolean stateFlag;
    private CtmMultiButton firstMultiButton = null;
    private CtmMultiButton secondMultiButton = null;
    private CtmMultiButton thirdMultiButton = null;
    private CtmMultiButton fourthMultiButton = null;
    private CtmButton thirdButton = null;
    private c.a.u.r contactList = null;
    private SearchTextComponent profileTextField = null;
  /**
   * Progress dialog created by showProgressDialog; refreshPhoneContactList shows it while the
   * phone contacts load.
   */
  private com.zalratix.asistenciauniseguros.network.ProgressDialog dataStore = null;
  private ProgressScreen progressScreen = null;
	/**
	 * Holds the temporary photo name set by processUserPhoto2; it is only logged and reset by
	 * clearPendingNames.
	 */
	private String pendingLastName=null;


	
	
	/**
	 * Hint bubble created by createInfoDialog when the screen resumes outside edit mode; its own
	 * progress listener refreshes it.
	 */
	private MapBridge fieldEditorA=null;
	
	/**
	 * Age field: read-only, filled from Utils.getRemainingCount with the stored birth year or from
	 * Utils.formatYear after a date is picked; taps go to AgeClickListener.
	 */
	private SearchTextComponent ageInputField=null;
    private PhoneFormController profileEditor = null;
    private SearchTextComponent additionalField = null;

    /**
     * Builds every widget but neither loads data nor shows the screen; show must be called
     * afterwards to fill the fields and attach their change listeners. An exception is reported
     * and leaves the screen partly built, and each panel builder returns null on its own failure,
     * so that panel just lacks its header.
     */
    public UserProfileScreen(c.a.u.z backNavigator, AppCore sharedInstance)
	{
	    try
        {
            this.navigator = backNavigator;
            this.contactStore = ForceSosApp.getDbHelper2(logTag);
            // viewBridge and photoButton are static; building another screen replaces the ones
            // held by the previous instance.
            UserProfileScreen.viewBridge = new ViewUpdateBridge(this.eventListener);
            this.dataSource = new ProgressDialog();
            this.dialogs = new CtmDialog();
            // initialized is static, so this reset applies to every instance, not just this one.
            this.initialized = false;
            this.invalidPhoneMessage = Utils.getString("gee_invalidPhoneNumber", "Invalid phone number");
            String title_personalInfo = Utils.getString("gup_personalInformation" , "Personal Information");
            String title_medicalInfo  = Utils.getString("gup_medicalInformation"  , "Medical Information");
            String title_emergencyContacts = Utils.getString("gup_emergencyContacts", "Emergency contacts");
            String title_aou        = Utils.getString("gup_vehicles"  , "My vehicles");
            String title_secure     = Utils.getString("gup_secureLocation", "Addresses");
            String title_account    = Utils.getString("gup_securitySettings" , "Security");
            String title_aboutApp   = Utils.getLocalizedText("gup_aboutApp" , "About this app", true);
            // The screen is created here, so the dialogs and widgets below can be anchored on it
            // before it is shown.
            this.activity = new ProgressScreen();
            this.activity.G5("GuiUserProfile");
            this.activity.E8(new c.a.u.j1.a_2());
            this.activity.i6("gup_backGroundScreen");
            this.activity.ab(false);
            // The global toolbar flag is set before the toolbar is built on the screen.
            Utils.setGlobalToolbar(true);
            ToolBarHelper toolBarHelper = new ToolBarHelper();
            toolBarHelper.setupToolBarWithSearchAndBack ( 
                this.activity                           , 
                    "gupi_background"                       , 
                    ButtonFactory.newIndicatorView()        , 
                    "gup_bgnToolBar"                        , 
                    null                                    , 
                    "gup_lbTitleToolBar"                    , 
                true                                    , 
                false                                    , 
                    "app_textField"                         , 
                    null                                    , 
                    "TextHintSearch"                        , 
                true                                    , 
                    "gup_btnBack"                           , 
                    '\ue5c4'                        			, 
                null                                    , 
                    "gtv_labelCommandTb"                    , 
                true                                    , 
                new ToolBarHelper.ToolBarListener() 
                    {
                        
                        
                		@Override
                        public void onBack()
					    {
                            try
                            {
							    // The back arrow checks the two phone fields with
							    // Utils.isDigitsOnly before leaving. The first bad one shows a
							    // toast, and when that times out its panel is opened with a9 and
							    // its field put into editing; only when both pass does
							    // checkForChangesToShowDialog choose between leaving and asking to
							    // save.
							    Logger.logInfo(logTag, "GuiUserProfile" + "()->cmdBack:click");
                                // Both fields are read directly, so if the personal or medical
                                // panel failed to build the exception is reported and the back
                                // arrow does nothing.
                                String mobilePhone = mobilePhoneField.getText(), headDoctorPhone = headDoctorPhoneField.getText();
                                boolean isValidMobileNumber = Utils.isDigitsOnly(mobilePhone), isValidHeadDoctorPhone = Utils.isDigitsOnly(headDoctorPhone);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->mobilePhone           :" + mobilePhone);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->isValidMobileNumber   :" + isValidMobileNumber);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->headDoctorPhone       :" + headDoctorPhone);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->isValidHeadDoctorPhone:" + isValidHeadDoctorPhone);
							    if(!isValidMobileNumber)
							    {
                                    ToastManager2.getInstance2().showInfoDialogWithListener(UserProfileScreen.this.activity, "South", UserProfileScreen.this.invalidPhoneMessage, 2000, new ToastManager2.TimeoutListener()
                                    {
                                        @Override
                                        public void onTimeout()
										{
                                            Logger.logInfo(logTag, "GuiUserProfile" + "()->onTimeOutFinished:mbPersonalInformation");
                                            UserProfileScreen.this.accordion.a9(UserProfileScreen.this.dialogOne);
                                            if(!UserProfileScreen.this.mobilePhoneField.getTextField().n())UserProfileScreen.this.mobilePhoneField.startEditing();
                                        }
								    }
								);
							}
                                else if(!isValidHeadDoctorPhone)
							    {
								    ToastManager2.getInstance2().showInfoDialogWithListener(UserProfileScreen.this.activity, "South", UserProfileScreen.this.invalidPhoneMessage, 2000, new ToastManager2.TimeoutListener()
                                    {
                                        @Override
                                        public void onTimeout()
										{
                                            Logger.logInfo(logTag, "GuiUserProfile" + "()->onTimeOutFinished:mbMedicalInformation");
                                            UserProfileScreen.this.accordion.a9(UserProfileScreen.this.dialogTwo);
                                            if(!UserProfileScreen.this.headDoctorPhoneField.getTextField().n())UserProfileScreen.this.headDoctorPhoneField.startEditing();
                                        }
								    }
								);
							}
								else
							  UserProfileScreen.this.checkForChangesToShowDialog();
                            }
                            catch (Exception exception)
                            {
                                Logger.logErrorWithReport(logTag, true, "cmdBack->Error:" + exception.toString(), "GuiUserProfile");
                            }
                        }
                        
                        @Override
						public void onSearch(final String text)
                        {
                            // The search callbacks are forwarded to DefaultListeners with this
                            // listener; the profile screen does no searching itself.
                            DefaultListeners.attachListenerWithText(this, text);
                        }
                        

@Override
						public void onSearchClicked()
                        {
                            DefaultListeners.attachListener(this);
                        }
                    }
                );
            // The right button toggles editMode. Leaving edit mode with a changed profile posts
            // the save question through sendBackMessage with this screen as the return form, and
            // the photo label is emptied; entering shows the photo label and swaps in the active
            // icon. The toast says enabled only when entering.
            toolBarHelper.addRightButton2("", '\ue254', "gup_btnBack", new c.a.u.g1.b_2()
                {
                  @Override
                  public void L(final c.a.u.g1.a_2 ee)
                  {
                      try
                      {
                          c.a.u.n component = ee.c();
                          c.a.u.g contrl    = UserProfileScreen.this.activity.da().s9(component);
                          Logger.logInfo(logTag, "GuiUserProfile" + "()->click:" + UserProfileScreen.editMode);
                          c.a.u.y           secondUiid = Utils.createIcon('\ue254'      , "gup_btnBack"     );
                          c.a.u.y           firstUiid  = Utils.createActiveIcon('\ue161'      , "gup_btnBack"     );
                          String        toastMsg = Utils.getString("gup_editModeDisable" , "Editing mode disable...");
                          // setEditable and the toast run after either branch, so the field states
                          // always follow the new editMode value.
                          if(UserProfileScreen.editMode)
                          {
                              UserProfileScreen.editMode = false;
            
                              if(UserProfileScreen.this.hasProfileChanged())UserProfileScreen.this.sendBackMessage(UserProfileScreen.this.activity);
                              else toastMsg = Utils.getString("gup_editModeDisable" , "Editing mode disable...");
                              UserProfileScreen.this.updatePhotoLabel(null, false);
                          }
                          else
                          {
                              UserProfileScreen.editMode = true;
                              toastMsg = Utils.getString("gup_editModeEnable" , "Editing mode enable...");
                              UserProfileScreen.this.updatePhotoLabel(ForceSosApp.getUserPhotoPath2(), true);
                              secondUiid = firstUiid;
                          }
                          // The same icon goes to both the r and i setters of the toolbar control
                          // found for the clicked component.
                          contrl.r(secondUiid);
                          contrl.i(secondUiid);
                          UserProfileScreen.this.setEditable(UserProfileScreen.editMode);
                          ToastManager2.getInstance2().showQuickInfoWithTitle("South", toastMsg, 3000);
                      }
                      catch(Exception exception)
                      {
                          Logger.logErrorWithReport(logTag, true, "GuiUserProfile", "Error1:" + exception.toString());
                      }
                  }
                }
            );
            // North area: the photo button in its own container above the client name label.
            c.a.u.r recoverLayout = new c.a.u.r(c.a.u.j1.b_2.t(), "gup_backgroundPhoto");
            String clientName = ForceSosApp.getUserProfileDataByKey2("clientName");
            // A missing client name shows 'No disponible...' until show loads the profile and the
            // name listener updates the label.
            String strClientName = clientName == null ? "No disponible...": clientName;
            this.clientNameLabel = new h0(strClientName, "gup_lbClientName");
            // Seven header rows built alike, differing only in icon and title; F8(null) is then
            // applied to each of them.
            this.personalInfoItem = Utils.buildCompactForm("gup_itemPreference", '\ue7fd', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_personalInfo, "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.medicalInfoItem  = Utils.buildCompactForm("gup_itemPreference", '\ue87d', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_medicalInfo , "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.contactItem      = Utils.buildCompactForm("gup_itemPreference", '\ue7fb', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_emergencyContacts, "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.accountView      = Utils.buildCompactForm("gup_itemPreference", '\ue559', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_aou        , "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.addressesItem     = Utils.buildCompactForm("gup_itemPreference", '\ue0c8', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_secure     , "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.ageField        = Utils.buildCompactForm("gup_itemPreference", '\ue0da', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_account    , "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.aboutItem        = Utils.buildCompactForm("gup_itemPreference", '\ue88e', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_aboutApp   , "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.personalInfoItem.F8(null);
            this.medicalInfoItem.F8(null);
            this.contactItem.F8(null);
            this.accountView.F8(null);
            this.addressesItem.F8(null);
            this.ageField.F8(null);
            this.aboutItem.F8(null);
            // Replaces the static photo button, so a newer screen's button is the one every
            // instance draws on.
            UserProfileScreen.photoButton = new CtmButton("ctmAddUserPhoto");
            UserProfileScreen.photoButton.i6("gup_lbDoClickToUpdatePhoto");
            UserProfileScreen.photoButton.setClickHandler (
                new ProgressListener()
                {

                                    @Override
                    public void onProgress(final int status_toReturn)
                	{
                        // On OS types -1 and 2 the photo options open at once. On type 1 with the
                        // keyboard up, a ProgressReporter waits and opens them when it reports,
                        // clearing isEditingFormulary; without the keyboard they open at once. Any
                        // other OS type does nothing.
                        int current4gType = Utils.getOsType();
                        switch (current4gType)
                        {
                            case -1:
                            case 2:
                                UserProfileScreen.this.showPhotoOptionsDialog(true, null);
                                break;
                            case 1:
                                Logger.logInfo(UserProfileScreen.logTag, "GuiUserProfile" + "()->isEditingFormulary:" + UserProfileScreen.isEditingFormulary);
                                // wait for the virtual keyboard to close before showing the dialog
                                if(UserProfileScreen.isEditingFormulary)
                                {
                                    ProgressReporter doneProgress = new ProgressReporter();
                                    doneProgress.forward(ProgressReporter.lastValue);
                                    doneProgress.setListener(new ProgressReporter.ProgressListener()
                                        {
                                            @Override
                                            public void onValue(final int is_dismiss)
                                            {
                                                UserProfileScreen.isEditingFormulary = false;
                                                if (is_dismiss < 0) UserProfileScreen.this.changesSaved = false;
                                                Logger.logInfo(logTag, "GuiUserProfile" + "()->onVisibility:" + is_dismiss);
                                                UserProfileScreen.this.showPhotoOptionsDialog(true, null);
                                             }
                                         }
                                     );
                                }
                                else UserProfileScreen.this.showPhotoOptionsDialog(true, null);
                        }
                	}
                    @Override
                    public void onProgressStatus(final int i, final c_2 data)
                	{
                        ProgressListenerStubs.notifyProgressWithStatus(this, i, data);
                    }
                }
            );
            // Releasing a long press deletes the stored photo through deleteUserPhoto2; the other
            // button events are forwarded to ButtonEventDispatcher.
            UserProfileScreen.photoButton.setListener(new ButtonListener()
            {
                @Override
                    public void onButtonRelease(final int button_Id)
                {
                    Logger.logInfo(UserProfileScreen.logTag, "GuiUserProfile" + "()->onLongClickPressed:ctmAddUserPhoto");
                    UserProfileScreen.this.deleteUserPhoto2();
                }
                @Override
                    public void onButtonPress(final int id, final c_2 data){ButtonEventDispatcher.dispatchButtonPressWithData(this,id,data);}
                @Override
                    public void onButtonLongPress(final int id, final c.a.u.o ui_id){ButtonEventDispatcher.dispatchButtonView(this, id, ui_id);}
            });
            this.accordion = new c.a.f.a_2('\ue5cc', '\ue5cf', "gup_emblem");
            this.accordion.T5(false);
            this.accordion.u5(false);
            // The builders catch their own errors and return null; the checks below add only the
            // panels that built, so a failed panel simply has no header.
            this.dialogOne       =   this.buildPersonalInfoView();
            this.dialogTwo       =   this.buildMedicalInformationView();
            this.contactPanel    =   this.createEmergencyContactsPanel();
            this.addressLabel    =   this.buildAddressLayout();
            this.birthdateLabel  =   this.buildSecuritySettings();
            this.dialogThree       =   this.buildVehicleLayout();
            this.aboutRow        =   this.createAboutPanel();
            // Panels are added in this order: personal, medical, vehicles, contacts, addresses,
            // security, about; the vehicle panel is placed before contacts although it is built
            // later.
            if(this.dialogOne != null)                                  this.accordion.X8(this.personalInfoItem, this.dialogOne);
            if(this.dialogTwo != null)                                  this.accordion.X8(this.medicalInfoItem, this.dialogTwo);
            if(this.dialogThree != null)                                  this.accordion.X8(this.accountView, this.dialogThree);
            if(this.contactPanel != null)                               this.accordion.X8(this.contactItem, this.contactPanel);
            if(this.addressLabel != null)                               this.accordion.X8(this.addressesItem, this.addressLabel);
            if(this.birthdateLabel != null)                               this.accordion.X8(this.ageField, this.birthdateLabel);
            if(this.aboutRow != null)                                   this.accordion.X8(this.aboutItem, this.aboutRow);
            this.accordion.Y8(new c.a.u.g1.b_2()
                {
                  @Override
                  public void L(c.a.u.g1.a_2 event)
                  {
                      // The event source is cast to a panel whose first child is taken as the
                      // header row; checkPressedAccordionItem then compares that row by identity
                      // with the header fields.
                      c.a.u.r    targetPanel = (c.a.u.r)event.b();
                      CtmMultiButton itemCB = (CtmMultiButton) targetPanel.E7(0);
                      UserProfileScreen.this.checkPressedAccordionItem(itemCB);
                  }
                }
            );
            // Center area: the panel that holds the accordion; G8(true) is applied to it.
            this.headerPanel = new c.a.u.r(c.a.u.j1.b_2.t(), "gup_cntBgnListUserProfile");
            this.headerPanel.g6(false);
            this.headerPanel.M6(this.accordion);
            this.headerPanel.G8(true);
            c.a.u.r subPhotoPanel = new c.a.u.r(new c.a.u.j1.e_2(), "gup_cntBgnUserPhoto");
            subPhotoPanel.M6(c.a.u.j1.c_2.p(UserProfileScreen.photoButton));
            recoverLayout.M6(subPhotoPanel);
            recoverLayout.M6(this.clientNameLabel);
            this.activity.O6("North", recoverLayout);
            this.activity.O6("Center", this.headerPanel);
            // Draws the stored photo or the icon placeholder with an empty label (both flags
            // false), then drops any pending photo names.
            this.updateUserPhoto(false, false);
            this.clearPendingNames();

            // track whether the virtual keyboard is shown
            c.a.u.u.l0().n(new c.a.u.g1.b_2()
                {
                    @Override
                    public void L(c.a.u.g1.a_2 event)
                    {
                        // The event value is cast to Boolean: true sets isEditingFormulary, false
                        // clears it, and a null event changes nothing; a listener is added on
                        // every construction.
                        if(event != null)
                        {
                            Logger.logInfo(logTag, "addVirtualKeyboardListener()-> isShowingDialog:" + changesSaved);
                            if(((Boolean)event.g()).booleanValue() )
                            {
                                UserProfileScreen.isEditingFormulary = true;
                                Logger.logInfo(logTag, "addVirtualKeyboardListener" + "()-> show");

                            } 
                            else
                            {
                                UserProfileScreen.isEditingFormulary = false;
                                Logger.logInfo(logTag, "addVirtualKeyboardListener" + "()-> hide");
                            }
                        }
                    }
                }
            );
        }
        catch(Exception exception)
        {
            Logger.logErrorWithReport(logTag, true, "E0:" + exception.toString(), "GuiUserProfile");
        }
	}

    private void setEditable(final boolean editable)
    {
        // Applies edit mode in two passes. setEditable turns on text input only for name, email,
        // height, weight, medical center, doctor name and phone, and allergies, keeping mobile,
        // age, gender, blood type, donor and addresses read-only; s5(editable) then runs on all
        // the fields, the photo, the security word and the three buttons. A null field stops the
        // rest and is reported.
        try
        {
            this.nameField.setEditable(editable);
            this.mobilePhoneField.s5(false);
            this.emailField.setEditable(editable);
            this.ageInputField.setEditable(false);
            this.genderField.setEditable(false);
            this.bloodTypeField.setEditable(false);
            this.donorField.setEditable(false);
            this.heightField.setEditable(editable);
            this.weightField.setEditable(editable);
            this.medicalCenterField.setEditable(editable);
            this.headDoctorNameField.setEditable(editable);
            this.headDoctorPhoneField.setEditable(editable);
            this.allergiesField.setEditable(editable);
            this.homeAddressField.setEditable(false);
            this.workAddressField.setEditable(false);
            UserProfileScreen.photoButton.s5(editable);
            this.nameField.s5(editable);
            this.mobilePhoneField.s5(editable);
            this.emailField.s5(editable);
            this.ageInputField.s5(editable);
            this.genderField.s5(editable);
            this.bloodTypeField.s5(editable);
            this.donorField.s5(editable);
            this.heightField.s5(editable);
            this.weightField.s5(editable);
            this.medicalCenterField.s5(editable);
            this.headDoctorNameField.s5(editable);
            this.headDoctorPhoneField.s5(editable);
            this.allergiesField.s5(editable);
            this.homeAddressField.s5(editable);
            this.workAddressField.s5(editable);
            this.securityWordField.s5(editable);
            this.addContactButton.s5(editable);
            this.saveButton.s5(editable);
            this.cancelButton.s5(editable);
            // The vehicle controller follows edit mode only when buildVehicleLayout has set
            // callback.
            if(this.callback != null)this.callback.setEditingEnabled(editable);
            // The add-contact icon is rebuilt in its normal or disabled form from the same icon
            // and style, and the contact rows follow through setIconsEnabled.
            c.a.u.y uiid = editable ? Utils.createIcon('\ue147', "app_mbIconUiidGray") : Utils.createDisabledIcon('\ue147', "app_mbIconUiidGray");
            this.addContactButton.r(uiid);
            this.addContactButton.s5(editable);
            this.setIconsEnabled(editable);
        }
        catch(Exception exception)
        {
            Logger.logErrorWithReport(logTag, true, "Error:" + exception.toString(), "setEditableData");
        }
    }

    private void loadInitialData()
    {
        try
        {
            // The stored data is parsed twice so cachedContacts and cachedProfile are separate
            // objects: edits go only to cachedProfile, and hasProfileChanged finds them by
            // comparing the two strings. The fields are then filled from cachedContacts.
            String str_userData = ForceSosApp.getUserData2().toString();
            if(str_userData != null)
            {
                this.cachedContacts = new c_2(str_userData);
                this.cachedProfile = new c_2(str_userData);
                this.updateDataVisibleByUser(this.cachedContacts);
            }
        }
        catch(NumberFormatException exception)
        {
            Logger.logErrorWithReport(logTag, true, "setInitialData", "Error3:" + exception.toString());
        }
        catch(Exception exception)
        {
            Logger.logErrorWithReport(logTag, true, "setInitialData", "Error4:" + exception.toString());
        }

    }

    private void setMedicalInfoChanged(boolean is_changed)
    {
        // The three flag setters write booleans under fixed keys through c.a.k.v.m;
        // hasMedicalInfoChanged, isThereChangesInPersonalInfo and hasUserPhotoChanged read the
        // same keys back with c.a.k.v.g, false by default.
        c.a.k.v.m("isMedicalInfoChanged", is_changed);
    }

    private void setPersonalInfoChanged(boolean is_changed)
    {
        // Set by the personal field listeners, the birth date, gender and address pickers;
        // checkForChanges sends personal info when it is true.
        c.a.k.v.m("isPersonalInfoChanged", is_changed);
    }

    private void setUserPhotoChanged(boolean is_changed)
    {
        // Set when a new photo is picked or saved; checkForChanges clears it before the upload and
        // again on success.
        c.a.k.v.m("isUserPhotoChanged", is_changed);
    }

    private c0 buildUserPhoto(String imagePath, int angleRotate, boolean isWindowSO, boolean isContactPhotoAvailable) {
        // Three placeholders are built: an icon, a mask image and a text-based photo. Without an
        // available contact photo the icon replaces the text-based one, so updateUserPhoto's last
        // flag decides which placeholder is drawn.
        c0 placeHolderIcon = Utils.iconImageFromChar('\ue853', "gup_iconUserPhoto");
        c.a.u.y placeHolderPhotoMask = Utils.fontImageFromChar('\ue853', "gup_iconUserPhoto");
        c0 placeHolderPhoto = Utils.iconImageFromText("\ue834", "gup_iconUserPhoto", 7, true);
        if(!isContactPhotoAvailable){
          placeHolderPhoto   = placeHolderIcon;
        }//end if
        c0 userPhoto = null;
        InputStream is = null;
        try {
            Logger.logInfo(logTag, "setUserPhoto()->path:"+imagePath );
            // The placeholder is applied first, so the button keeps it whenever the path is null,
            // the file is missing or any later step fails.
            applyUserPhoto(placeHolderPhoto, placeHolderPhotoMask);
            if( imagePath != null ) {
              // Only an existing path is loaded; both a stream and an image are obtained from it,
              // and the stream is closed in finally.
              if( c.a.k.k.g().c(imagePath) ) {
                is  = c.a.k.k.g().o(imagePath);
                userPhoto = c0.j( imagePath );
                Logger.logInfo(logTag, "setUserPhoto()->is       :"+(is       !=null? "is:ok":"is:null"));
                Logger.logInfo(logTag, "setUserPhoto()->userPhoto:"+(userPhoto!=null? "userPhoto:ok":"userPhoto:null"));
                // Width and height (as logged) are read before the null checks, so a null image
                // throws into the catch and the placeholder stays.
                int w = userPhoto.G();
                int h = userPhoto.x();
                Logger.logInfo(logTag, "setUserPhoto()->userPhoto:size:"+w+"x"+h );

                if(is!=null && userPhoto!=null && w>0 && h>0){
                  // Scaling uses clientPhotoWidth and clientPhotoHeight from the app settings, -1
                  // when absent, plus the rotation, path and OS flag.
                  int clientPhotoWidth  = ForceSosApp.getUserAppSettings2().q("clientPhotoWidth", -1);
                  int clientPhotoHeight = ForceSosApp.getUserAppSettings2().q("clientPhotoHeight",-1);
                  Logger.logInfo(logTag, "setUserPhoto()->userPhotoSize:"+w+"x"+h );
                  userPhoto = Utils.scalePhoto( userPhoto, "jpeg", clientPhotoWidth, clientPhotoHeight, angleRotate, imagePath, isWindowSO );

                  Logger.logInfo(logTag, "setUserPhoto"+"()->userPhoto:"+(userPhoto!=null? "userPhotoScaled:ok":"userPhotoScaled:null"));
                  if(userPhoto!=null){
                    w = userPhoto.G();
                    h = userPhoto.x();
                    Logger.logInfo(logTag, "setUserPhoto()->userPhotoScaled: size:"+w+"x"+h );
                    if(w>0 && h>0){
                      userPhoto   = Utils.preparePhoto( userPhoto );
                      int placeHolderWidth  = placeHolderPhoto.G();
                      int placeHolderHeight = placeHolderPhoto.x();
                      Logger.logInfo(logTag, "setUserPhoto()->ssBtnAddUserPhoto place holder:size:"+placeHolderWidth+"x"+placeHolderHeight );
                      // After preparePhoto the image is fitted to the placeholder's size and then
                      // masked with its fitted height passed for both sizes; for example a 120x100
                      // fit is masked as maskPhoto(100, 100, ...).
                      c0 scaledPhoto = userPhoto.V( placeHolderWidth, placeHolderHeight );
                      w = scaledPhoto.G();
                      h = scaledPhoto.x();
                      Logger.logInfo(logTag, "setUserPhoto()->userPhotoScaled:size:"+w+"x"+h );
                      c0 maskedPhoto = Utils.maskPhoto( h, h, scaledPhoto );
                      w = maskedPhoto.G();
                      h = maskedPhoto.x();
                      Logger.logInfo(logTag, "setUserPhoto()->userPhotoMask:size:"+w+"x"+h );
                      // -1 means no rotation; any other angle rotates the masked image and is
                      // stored under angleRotate.
                      if(angleRotate>-1){
                        Logger.logInfo(logTag, "setUserPhoto()->rotating to :"+angleRotate +" degrees" );
                        maskedPhoto = maskedPhoto.R(angleRotate );
                        c.a.k.v.i("angleRotate", angleRotate );
                      } //end if
                      if( maskedPhoto!=null ){
                        applyUserPhoto(maskedPhoto, placeHolderPhotoMask);
                      }else{
                        // A null result from rotation posts code 49 and leaves the placeholder
                        // drawn.
                        viewBridge.postCode( 49 );
                      } //end if
                    }else{
                      applyUserPhoto(placeHolderPhoto, placeHolderPhotoMask);
                    } //end if
                  }else{
                    applyUserPhoto(placeHolderPhoto, placeHolderPhotoMask);
                  } //end if
                }else{
                  applyUserPhoto(placeHolderPhoto, placeHolderPhotoMask);
                } //end if
              }else{
                applyUserPhoto(placeHolderPhoto, placeHolderPhotoMask);
              } //end if
            } //end if
        } catch (Exception e) {
            Logger.logError(logTag, "setUserPhoto()->E1:" + e.toString());
            ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "Error1:" + e.toString(), logTag, "setUserPhoto");
        }finally{
          // Closing in finally runs on every path; a failed close also posts code 49 and writes a
          // log event.
          if (is != null) {
            try {
              is.close();
              Logger.logInfo(logTag, "setUserPhoto"+"()->is.close successfully..." );
            } catch (IOException e) {
              viewBridge.postCode( 49 );
              Logger.logError(logTag, "setUserPhoto()->E2:" + e.toString());
              ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "Error2:" + e.toString(), logTag, "setUserPhoto");
            } // end try
          } // end if
        } //end try
      // The returned value is userPhoto as last assigned, before fitting and masking;
      // updateUserPhoto and processUserPhoto2 discard it.
      return userPhoto;
    }//end method: buildUserPhoto
    
    private void applyUserPhoto(c0 userPhoto, c0 userPhotoMask ){
      // Each setter is first given null and then the new image, for r, J and i alike, and x8() is
      // then called on photoButton.X1(); with no photo button nothing happens.
      if( photoButton!=null ){
            photoButton.r(null );
            photoButton.r(userPhoto );
            photoButton.J(null );
            photoButton.J(userPhotoMask );
            photoButton.i(null );
            photoButton.i(userPhoto );

            photoButton.X1().x8();
      }//end if
    }//end method: applyUserPhoto
    
  private void updatePhotoLabel(String imagePath, boolean isUserPhotoLoaded){
    if( photoButton!=null ){
      String strLabel;
      // With isUserPhotoLoaded the label invites a change when the saved photo or the given path
      // exists and an add otherwise; without it the label is emptied, as the constructor's call
      // with false does.
      if(isUserPhotoLoaded){
          boolean isPhotoSaved      = Utils.fileExists(ForceSosApp.getUserPhotoPath2() );
          boolean isCurrPhotoExist  = Utils.fileExists(imagePath);
          Logger.logInfo(logTag, "setUserPhotoLabel()->isPhotoSaved    :"+isPhotoSaved);
          Logger.logInfo(logTag, "setUserPhotoLabel()->isCurrPhotoExist:"+isCurrPhotoExist);
          if(isCurrPhotoExist || isPhotoSaved){
            strLabel = Utils.getLocalizedString( "gup_doClickToChangePhoto", "Do click to change photo");
          }else{
            strLabel = Utils.getLocalizedString( "gup_doClickToAddPhoto"   , "Do click to add photo");
          }//end if
      }else{
          strLabel = "";
      }//end if
        // 2 places the text below the icon
        photoButton.p7(2);
        photoButton.o7(strLabel);
        photoButton.X1().u8();
    }//end if
  }//end method: fctSetLabelPhoto

    private void setVisibilityShowDeleteAccountButton(boolean isVisible) {
        Logger.logInfo(logTag, "setVisibilityShowDeleteAccountButton()->visibility:"+isVisible );
        if(cancelButton!=null){
            
            // The flag is inverted before use, so a true from the settings reaches cancelButton.z5
            // as false and a false as true.
            isVisible = !isVisible;
            cancelButton.z5(isVisible , isVisible );

            if(cancelButton.X1()!=null){
                cancelButton.X1().u8();
            }//end if
        }//end if
    }//end method: setVisibilityShowDeleteAccountButton

  /**
   * contacts is created on first use. contactList must already be built, because it is used
   * without a null check.
   */
  private void addContactItem( c.a.g.b_2 contact ){
    // Rows that buildContactFromPhoneList cannot build come back null and are skipped.
    CtmMultiButton item = buildContactFromPhoneList( contact );
    if( item!=null ){
      if( contacts==null ){
        contacts = new ArrayList<>();
      }//end if
      contacts.add( item );
      contactList.M6( item );
    }//end if
  }//end method: addContactItem

  private void addEmergencyContact( String name, String phoneNumber, String contactMail, String contactId ){
    try{
      // A fresh helper from getDbHelper replaces contactStore, so later deletions use this helper
      // too.
      contactStore = ForceSosApp.getDbHelper( logTag );
      String contactPhoneNumber = Utils.normalizePhoneNumber( phoneNumber );
      // The number is normalized and the name trimmed and capitalized word by word before both the
      // existence check and the write.
      String contactName        = formatContactName( name );
      Logger.logInfo(logTag, "-----------------------------------------" );
      Logger.logInfo(logTag, "CONTACT SELECTED" );
      Logger.logInfo(logTag, "-----------------------------------------" );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactName        :"+contactName );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactPhoneNumber :"+contactPhoneNumber );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactMail        :"+contactMail );
      // Existence is checked by contactId. A new id inserts an 11-value row with name, phone and
      // mail at positions 2 to 4, the id at 9 and '1' last; a known id updates a 10-value row
      // where the phone repeats at the ninth position and the id is given separately.
      boolean isExists = contactStore.isEmergencyContactExist2( contactId );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->isExists          :"+isExists );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactIdGenerated:"+contactId );
      Logger.logInfo(logTag, "-----------------------------------------" );
      if( !isExists ){
        contactStore.insertContact( new String[]{ "", "0", contactName, contactPhoneNumber, contactMail, "0", "0", "", "", contactId, "1" } );
        Logger.logInfo(logTag, "addNewContactToEmergencyList"+"()->emergency contact inserted sucessfully..." );
      }else{
        contactStore.updateEmergencyContact( new String[]{ "0", contactName, contactPhoneNumber, contactMail, "0", "0", "", "", contactPhoneNumber, "1" }, contactId );
        Logger.logInfo(logTag, "addNewContactToEmergencyList"+"()->emergency contact updated sucessfully..." );
      }//end if
      // The emergency list is rebuilt only when contactList, the picker list that
      // buildContactsPage sets, exists.
      if( contactList!=null ){
        updateEmergencyContactList2();
        Logger.logInfo(logTag, "addNewContactToEmergencyList"+"()->refreshing emergency contact list..." );
      }//end if
    }catch(Exception e){
      Logger.logError(logTag, "addNewContactToEmergencyList()->E2:"+e.toString() );
      ForceSosApp.insertLogEventFull("pushId", "0", "0", "6", "E2:" + e.toString(), logTag, "addNewContactToEmergencyList");
    }//end try
  }//end method: addNewContactToEmergencyList

    final void showBirthDateDialog2(String date) {
      try {
        // The stored day, month and year default to 0. yearMax is normally this year minus 10; it
        // becomes this year when the stored year is unset or past that limit. In year Y a stored
        // year Y-5 exceeds Y-10, so yearMax becomes Y and the year stays selected; only a year
        // after Y clears the day and month.
        int bday   = this.cachedProfile.q("clientBirthDay"  , 0);
        int bmonth = this.cachedProfile.q("clientBirthMonth", 0);
        int byear  = this.cachedProfile.q("clientBirthYear" , 0);
        int yearMax = Calendar.getInstance().get(Calendar.YEAR)-10;
        if (byear > yearMax || byear <= 0 || yearMax <= 0) {
            yearMax = Calendar.getInstance().get(Calendar.YEAR);
        }//end if
        if(byear>yearMax){
          bday = 0;
        }//end if
        if(byear>yearMax){
          bmonth=0;
        }//end if
        int selectedYear = 0;
        if(byear<=yearMax){
          selectedYear = byear;
        }//end if

        // The platform type chooses the picker: 1 and 2 the native one, -1 the in-app spinner, any
        // other value nothing.
        int platformType = Utils.getPlatformType();

        // -1 uses the in-app date dialog, 1 and 2 use the native date picker
        if(platformType!=-1){
          if(platformType==1 || platformType==2){
            // The parts are joined unpadded, such as '0-0-0' when nothing is stored, and parsed
            // with Utils.parseDate; a null result starts the picker on today.
            Date dateSelectedOld = Utils.parseDate(bday+"-"+bmonth+"-"+selectedYear,"dd-MM-yyy");
            Logger.logInfo(logTag, "showBirthDateDialog"+"()->ds1:"+(dateSelectedOld==null?"null":dateSelectedOld.toString()));
            if(dateSelectedOld==null){
                dateSelectedOld = new Date();
            } //end if
            Logger.logInfo(logTag, "showBirthDateDialog"+"()->ds2:"+(dateSelectedOld!=null?dateSelectedOld.toString():"null"));

            // The native picker is called with 1 and the start date, and its result is cast to
            // Date; null means the user cancelled.
            Date dateSelected = (Date) c.a.u.u.l0().X1( 1, null, dateSelectedOld, null);

            if (dateSelected != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateSelected);
                // Calendar months are 0-based, hence the +1: March gives 2+1=3.
                int day     = calendar.get( Calendar.DAY_OF_MONTH );
                int month   = calendar.get( Calendar.MONTH )+1;
                int year    = calendar.get( Calendar.YEAR );
                Logger.logInfo(logTag, "showBirthDateDialog()->date:"+day+"-"+month+"-"+year);

                if (day > 0 && month > 0 && year > 0) {
                    String selectedDate     = day + "/" + month + "/" + year;
                    Logger.logInfo(logTag, "showBirthDateDialog()->date picker:"+selectedDate );
                    // The field shows Utils.formatYear(year) rather than the full date, while all
                    // three parts go into cachedProfile and mark personal info changed.
                    String aux              = Utils.formatYear(year );
                    this.ageInputField.setText(aux);

                    try {
                        this.cachedProfile.v("clientBirthDay",day);
                        this.cachedProfile.v("clientBirthMonth",month);
                        this.cachedProfile.v("clientBirthYear" ,year);
                        setPersonalInfoChanged(true);
                    }catch(b.a.a.a.b_2   e2){
                      Logger.logErrorWithReport(logTag, true, "showBirthDateDialog", "Error4:"+e2.toString() );
                    }//end try
                } //end if
            }else{
              Logger.logInfo(logTag, "showBirthDateDialog"+"()->CANCELED:" );
            } //end if
          }//end if
        }else{
            // The in-app spinner spans 1949 to yearMax and starts on the stored values; its
            // callback dismisses it, then stores a valid date the same way as the native branch.
            final DatePicker cc = new DatePicker( "gpm_bgnDialogBirthDate", "gpm_titleExpirationDateCard", "gpm_btnOkExpirationDateCard");

            cc.setTitleText(date);
            cc.setCancelable(true);
            cc.setSpinnerRowUiid( "gpm_spinnerRowDate" );
            cc.setSpinnerOverlayUiid( "gpm_spinnerOverlayRow" );
            cc.setSpinnerBackgroundUiid( "gpm_spinnerBgnRow" );
            cc.setInitialDay(bday);
            cc.setInitialYear(selectedYear);
            cc.setInitialMonth(bmonth);
            cc.setMinYear( 1949 );
            cc.setMaxYear( yearMax );
            cc.setOnDateSelected( new DatePicker.DatePickerListener() {
                @Override
                public void onDateSelected(int day, int month, int year) {
                    cc.dismiss();

                    if (day > 0 && month > 0 && year > 0) {
                        String selectedDate = day + "/" + month + "/" + year;
                        Logger.logInfo(logTag, "showBirthDateDialog"+"()->date picker:" + selectedDate);
                        String aux = Utils.formatYear(year);
                        ageInputField.setText(aux);

                        try {
                            cachedProfile.v("clientBirthDay", day);
                            cachedProfile.v("clientBirthMonth", month);
                            cachedProfile.v("clientBirthYear", year);
                            setPersonalInfoChanged(true);
                        } catch (b.a.a.a.b_2 e2) {
                            Logger.logErrorWithReport(logTag, true, "showBirthDateDialog", "Error4:" + e2.toString());
                        }//end try
                    } //end if
                }
            } );
            cc.setAnchor( ageInputField );
            cc.setPosition( "Center" );
            cc.display();
        }//end if
      }catch(Exception e2){
        Logger.logErrorWithReport(logTag, true, "showBirthDateDialog()->Error2:"+e2.toString(), "showBirthDateDialog");
      }//end try
    }//end method: showBirthDateDialog2

/**
 * User profile screen.
 */
    // Dialog button indexes: 0 = YES, 1 = NEUTRAL, 2 = NOT
    private void addUserPhotoFrom2(final boolean fromCamera) {
        // Gets a photo from the camera or the gallery according to fromCamera and the OS type: -1
        // goes straight to capture or the gallery, 1 walks the permissions with FileChooserBridge,
        // and 2 checks a permission flag and otherwise explains and asks. Each chosen path ends in
        // processUserPhoto2.
        String tag = "addUserPhotoFrom";
        String headerMessage = Utils.getLocalizedText("app_titleRequiresPermission", "Required permission");
        // The result of getRequestPermissionQuestion is discarded.
        LocalizedTexts.getRequestPermissionQuestion();
        if (fromCamera) {
            try {
                switch (Utils.getOsType()) {
                    case -1:
                        this.capturePhoto(fromCamera);
                        break;
                    case 1: {
                        FileChooserBridge chooser = new FileChooserBridge();

                        // Camera flow on type 1: the setOption call for WRITE_EXTERNAL_STORAGE
                        // below starts it; granted storage then asks for CAMERA and a granted
                        // camera starts the chooser. REQUESTING hands the permission to setPath,
                        // NOTIFICATION_ACCESS shows a disclaimer whose YES retries setOption with
                        // true, and NOT_GRANTED says a photo cannot be added.
                        chooser.setFileListener(new FileChooserBridge.FileChooserListener() {
                            String tag = "setOnMyCameraPhotoListener";

                            @Override
                            public void onResult(String path, NativePermissionRequester.PermissionStatus status) {
                                Logger.logInfo(logTag, tag + "()->permission:" + path + "->" + status);
                                switch (path) {
                                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                                        if (status != null) {
                                            switch (status) {
                                                case REQUESTING:
                                                    chooser.setPath(path);
                                                    break;

                                                case NOTIFICATION_ACCESS: {
                                                    String panelStorageDialogMessage = LocalizedTexts.getWriteExternalStoragePermissionCallDialogDisclaimer();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                    Logger.logInfo(logTag, tag + "()->status:" + status);
                                                                    activity.pb();
                                                                    chooser.setOption(path, true);
                                                                    break;

                                                                case 1:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NEUTRAL");
                                                                    break;

                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.pb();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelStorageDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                                                    break;
                                                }

                                                case NOT_GRANTED: {
                                                    String panelPermissionMessage = LocalizedTexts.getAddPhotoNotPossibleMessage();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                // Button 0 falls through to 2, so either button logs
                                                                // both lines and calls activity.pb().
                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.pb();
                                                                    break;

                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, ForceSosApp.appTitle, panelPermissionMessage, "app_ok", null, null, 10, 1, false, false);
                                                    break;
                                                }

                                                case GRANTED:   // storage granted, now ask for the camera
                                                    chooser.setOption("android.permission.CAMERA", false);
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                    case "android.permission.CAMERA":
                                        if (status != null) {
                                            switch (status) {
                                                case REQUESTING:
                                                    chooser.setPath(path);
                                                    break;

                                                case GRANTED:
                                                    chooser.startChooser();
                                                    break;

                                                case NOT_GRANTED: {
                                                    String panelPermissionMessage = LocalizedTexts.getAddPhotoNotPossibleMessage();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.pb();
                                                                    break;

                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, ForceSosApp.appTitle, panelPermissionMessage, "app_ok", null, null, 10, 1, false, false);
                                                    break;
                                                }

                                                case NOTIFICATION_ACCESS: {
                                                    String panelCameraDialogMessage = LocalizedTexts.getCameraPermissionCallDialogDisclaimer();

                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                    activity.pb();
                                                                    chooser.setOption(path, true);
                                                                    break;

                                                                case 1:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NEUTRAL");
                                                                    break;

                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.pb();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelCameraDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                                                    break;
                                                }

                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Logger.logError(logTag, tag + "()->err:" + msg);
                            }

                            @Override
                            public void onFilesSelected(String[] paths) {
                                if (paths != null) {
                                    // Only the first selected path is used; a null array is
                                    // ignored.
                                    processUserPhoto2(paths[0], fromCamera);
                                }
                            }

                            @Override
                            public void onFilesFailed(String[] msg) {
                                Logger.logError(logTag, tag + "()->failed:" + (msg == null ? null : String.join(",", msg)));
                            }
                        });
                        // Starts the permission chain; the rest runs in the listener above as each
                        // status arrives.
                        chooser.setOption("android.permission.WRITE_EXTERNAL_STORAGE", false);
                        break;
                    }

                    case 2:
                        // On type 2 a granted camera flag captures at once; otherwise the
                        // disclaimer's YES hands the isRequestedCamera key to
                        // Utils.handlePermissionRequest and nothing is captured in this call.
                        if (Utils.isCameraPermissionGranted2()) {
                            this.capturePhoto(fromCamera);
                        } else {
                            String storageInfo = LocalizedTexts.getCameraPermissionCallDialogDisclaimer();
                            dialogs.showDefault(new DialogListener() {
                                @Override
                                public void onDismiss(int source, int buttonIndex) {
                                    switch (buttonIndex) {
                                        case 0:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                            activity.pb();
                                            Utils.handlePermissionRequest("isRequestedCamera");
                                            break;
                                        case 2:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                            activity.pb();
                                            break;
                                    }
                                }
                            }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, storageInfo, "YES", null, "NOT", 10, 1, false, false);
                        }
                        break;

                }
            } catch (Exception ex) {
                Logger.logError(logTag, tag + "()->E0:" + ex.toString());
                ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "E0:" + ex.toString(), logTag, tag);
            }

        } else {
            try {
                switch (Utils.getOsType()) {
                    case -1:
                        this.openPhotoFromGallery(fromCamera);
                        break;
                    case 1: {
                        // Gallery flow on type 1: READ_EXTERNAL_STORAGE is the only permission
                        // asked, and granting it opens the chooser with the image MIME types.
                        final FileChooserBridge chooser = new FileChooserBridge();
                        chooser.setMediaListener(new FileChooserBridge.MediaListener() {
                            String tag = "setOnMyFileChooserListener";

                            @Override
                            public void onResult(String path, NativePermissionRequester.PermissionStatus status) {
                                Logger.logInfo(logTag, tag + "()->permission:" + path + "->" + status);
                                switch (path) {

                                    case "android.permission.READ_EXTERNAL_STORAGE":
                                        if (status != null) {
                                            switch (status) {
                                                case REQUESTING:
                                                    chooser.setPath(path);
                                                    break;

                                                case GRANTED:
                                                    chooser.sendCommand(ForceSosApp.IMAGE_MIME_TYPES, false);
                                                    break;

                                                case NOT_GRANTED: {
                                                    String panelPermissionMessage = LocalizedTexts.getAddPhotoNotPossibleMessage();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.pb();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, ForceSosApp.appTitle, panelPermissionMessage, "app_ok", null, null, 10, 1, false, false);
                                                    break;
                                                }

                                                case NOTIFICATION_ACCESS: {
                                                    String panelGalleryDialogMessage = LocalizedTexts.getProfilePhotosStoragePermissionCallDialogDisclaimer();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                    Logger.logInfo(logTag, tag + "()->status:" + status);
                                                                    activity.pb();
                                                                    chooser.setOption(path, true);
                                                                    break;

                                                                case 1:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NEUTRAL");
                                                                    break;

                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.pb();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelGalleryDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                                                    break;
                                                }

                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Logger.logError(logTag, tag + "()->err:" + msg);
                            }

                            @Override
                            public void onSelectedMedia(String[] paths) {
                                if (paths != null) {
                                    processUserPhoto2(paths[0], fromCamera);
                                }
                            }

                        });

                        // Starts the gallery permission chain; the listener above does the rest.
                        chooser.setOption("android.permission.READ_EXTERNAL_STORAGE", false);
                        break;
                    }
                    case 2:
                        // On type 2 a granted gallery flag opens the gallery at once; otherwise
                        // YES on the disclaimer passes isRequestedGallery to
                        // Utils.handlePermissionRequest.
                        if (Utils.isGalleryPermissionGranted2()) {
                            this.openPhotoFromGallery(fromCamera);
                        } else {
                            String panelGalleryDialogMessage = LocalizedTexts.getProfilePhotosStoragePermissionCallDialogDisclaimer();
                            dialogs.showDefault(new DialogListener() {
                                @Override
                                public void onDismiss(int source, int buttonIndex) {
                                    switch (buttonIndex) {
                                        case 0:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.YES");

                                            activity.pb();
                                            Utils.handlePermissionRequest("isRequestedGallery");
                                            break;
                                        case 2:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                            activity.pb();
                                            break;
                                    }
                                }
                            }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelGalleryDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                        }
                        break;

                }
            } catch (Exception ex) {
                Logger.logErrorWithReport(logTag, true, tag + "()->E0:" + ex.toString(), tag);
                ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "E0:" + ex.toString(), logTag, tag);
            }
        }
    }

	final void showBloodTypeDialog2(String title) {
		final String namePage = new String("showBloodTypeDialog");
		try {

			// Eight fixed blood types, each with its label under valueV and the index 0 to 7 under
			// valueInt.
			ArrayList<c_2> dropdownItems = new ArrayList<c_2>();

			c_2 dropdownData = new c_2();
			dropdownData.x("valueV", "A+");
			dropdownData.v("valueInt", 0);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "A-");
			dropdownData.v("valueInt", 1);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "B+");
			dropdownData.v("valueInt", 2);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "B-");
			dropdownData.v("valueInt", 3);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "AB+");
			dropdownData.v("valueInt", 4);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "AB-");
			dropdownData.v("valueInt", 5);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "O+");
			dropdownData.v("valueInt", 6);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "O-");
			dropdownData.v("valueInt", 7);
			dropdownItems.add(dropdownData);

			final SearchPickerDialog picker = new SearchPickerDialog("gpm_bgnDialogExpirationDateCard", "gpm_titleExpirationDateCard");

			picker.setAutoDispose(true);
			picker.setItemStyle("gpm_spinnerRow");
			picker.setSelectedStyle("gpm_spinnerOverlayRow");

			picker.setPickListener(new SearchPickerDialog.PickListener() {
				String tag = "onMySpinnerPicker";

				/**
				 * stores the selected blood type in the profile
				 */
				@Override
				public void onPick(c_2 map) {
					try {

						// refresh() is called before reading the pick and again on error.
						picker.refresh();

						String bloodTypeLb = map.h("valueV");
						// valueInt is read and discarded; only the label is stored, under
						// clientBloodType.
						map.d("valueInt");

						bloodTypeField.setText(bloodTypeLb);
						// Marks medical info changed, so the next checkForChanges starts the
						// medical info service.
						cachedProfile.x("clientBloodType", bloodTypeLb);
						setMedicalInfoChanged(true);

					} catch (b_2 e) {
						Logger.logErrorWithReport(logTag, true, tag, "Error1:" + e.toString());
						picker.refresh();
					}
				}

			});

			// The picker is placed relative to the blood type field it is parented to.
			picker.setItems(dropdownItems);
			picker.setParent(bloodTypeField);
			picker.showRelativeToTarget();

		} catch (b_2 e) {
			Logger.logErrorWithReport(logTag, true, namePage + "()->Error2:" + e.toString(), namePage);
		}
	}

	final void showDonorDialog(String title) {
		final String namePage = new String("showDoonorDialog");
		try {

			final String txtYes = Utils.getTranslation("YES", "YES", true);
			final String txtNot = Utils.getTranslation("NOT", "Not", true);

			ArrayList<c_2> dropdownItems = new ArrayList<c_2>();

			// Two entries, Not=0 then Yes=1. Unlike blood type, the number rather than the label
			// is stored under clientIsDonor, and updateDataVisibleByUser turns it back into Yes
			// for '1' or Not for '0'.
			c_2 dropdownData = new c_2();
			dropdownData.x("valueV", txtNot);
			dropdownData.v("valueInt", 0);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", txtYes);
			dropdownData.v("valueInt", 1);
			dropdownItems.add(dropdownData);

			final SearchPickerDialog picker = new SearchPickerDialog("gpm_bgnDialogExpirationDateCard", "gpm_titleExpirationDateCard");

			picker.setAutoDispose(true);
			picker.setItemStyle("gpm_spinnerRow");
			picker.setSelectedStyle("gpm_spinnerOverlayRow");

			picker.setPickListener(new SearchPickerDialog.PickListener() {
				String tag = "onMySpinnerPicker";

				@Override
				public void onPick(c_2 map) {
					try {

						picker.refresh();

						String label = map.h("valueV");
						int valueInt = map.d("valueInt");

						donorField.setText(label);
						cachedProfile.v("clientIsDonor", valueInt);
						setMedicalInfoChanged(true);

					} catch (b_2 e) {
						Logger.logError(logTag, tag + "()->Error1:" + e.toString());
						picker.refresh();
					}
				}

			});
			picker.setItems(dropdownItems);
			picker.setParent(donorField);
			picker.showRelativeToTarget();

		} catch (b_2 e) {
			Logger.logErrorWithReport(logTag, true, namePage + "()->Error2:" + e.toString(), namePage);
		}
	}

	/**
	 * Shows the options to add a photo from camera or gallery
	 * 
	 * @param isUser
	 */
	private void showPhotoOptionsDialog(final boolean isUser, final String calledFrom) {
		String title = Utils.getString("gup_selectAnOption", "Add photo");
		String txtActionTakeAPictureFromCamera = Utils.getString("gup_takeAPictureFromCamera", "From camera");
		String txtActionTakeAPictureFromGallery = Utils.getString("gup_takeAPictureFromGallery", "From gallery");
		String txtActionDeleteUserPhoto = Utils.getString("gup_deleteUserPhoto", "Delete photo");
		String txtCancel = Utils.getString("app_cancel", "Cancel");

		// A new popup replaces fieldEditorB on each call; closing it resets changesSaved, and it
		// disposes itself.
		fieldEditorB = new MapBridge();
		final MapBridge mapX = fieldEditorB;
		mapX.setDescription("gup_popudDialogGray", "app_lbTitleSelectOptionCamera");
		mapX.setAutoDispose(true);
		mapX.addCloseListener(new c.a.u.g1.b_2() {

			@Override
			public void L(c.a.u.g1.a_2 ev) {
				changesSaved = false;
			}
		});

		// The camera and gallery rows get click handlers below; each first hides the popup through
		// hideHintDialog.
		CtmMultiButton mbTakeAPictureFromCamera = Utils.createNotificationMessage("app_mbSelectOptionGray", '\ue439', "app_iconWhite3_5mm", CtmMultiButton.s2, null,
				txtActionTakeAPictureFromCamera, "", null, null, "app_itemMbLine1White3_5mm", null, null, null, false);

		CtmMultiButton mbTakeAPictureFromGallery = Utils.createNotificationMessage("app_mbSelectOptionGray", '\ue413', "app_iconWhite3_5mm", CtmMultiButton.s2, null,
				txtActionTakeAPictureFromGallery, "", null, null, "app_itemMbLine1White3_5mm", null, null, null, false);

		CtmMultiButton mbActioCancel = Utils.createNotificationMessage("app_mbSelectOptionGray", '\ue5c9', "app_iconWhite3_5mm", CtmMultiButton.s2, null, txtCancel, "",
				null, null, "app_itemMbLine1White3_5mm", null, null, null, false);

		Logger.logInfo(logTag, "showDialogPhotoOptions" + "()->actionDialogPhoto:" + (isUser ? "ActionPhotoDialog.USER" : "ActionPhotoDialog.VEHICLE"));

		// Set camera handler
		mbTakeAPictureFromCamera.setClickHandler(new ProgressListener() {

			@Override
			public void onProgressStatus(int progress, c_2 progressMap) {
				ProgressListenerStubs.notifyProgressWithStatus(this, progress, progressMap);
			}

			@Override
			public void onProgress(int progress) {
				Logger.logInfo(logTag, "setOnClickListener()->add photo from camera");
				hideHintDialog();

				// Only user photos are handled; with isUser false the click only hides the popup.
				if (isUser) {
					addUserPhotoFrom2(true);
				}

			}
		});

		// Set gallery handler
		mbTakeAPictureFromGallery.setClickHandler(new ProgressListener() {

			@Override
			public void onProgressStatus(int progress, c_2 progressMap) {
				ProgressListenerStubs.notifyProgressWithStatus(this, progress, progressMap);
			}

			@Override
			public void onProgress(int progress) {
				Logger.logInfo(logTag, "setOnClickListener()->add photo from gallery");
				hideHintDialog();

				if (isUser) {
					addUserPhotoFrom2(false);
				}

			}
		});

		mapX.removeOverlay(mbTakeAPictureFromCamera);
		mapX.removeOverlay(mbTakeAPictureFromGallery);

		// photoButton supplies the position values, so it must be non-null before this dialog
		// opens.
		mapX.moveTo(new i(photoButton.h1(), photoButton.i1(), photoButton.Z1()), false);
	}

	/**
	 * Captures a photo with the camera and processes it
	 * 
	 * @param userPhoto
	 */
	private void capturePhoto(final boolean userPhoto) {
		// The callback's event value is the photo path. A null event is logged as a cancel, a null
		// path is ignored, and a valid path goes to processUserPhoto2 with the userPhoto flag as
		// its fromCamera argument.
		c.a.b.a_2.a(new c.a.u.g1.b_2() {

			@Override
			public void L(c.a.u.g1.a_2 ev) {

				// Check if the capture successfully
				if (ev != null) {
					String photoPath = (String) ev.g();
					Logger.logInfo(logTag, "capturePhoto" + "()->photoPath:" + photoPath);

					if (photoPath != null) {
						processUserPhoto2(photoPath, userPhoto);
					}
				} else {
					Logger.logInfo(logTag, "capturePhoto" + "()->cancel photo...");
				}
			}
		});
	}

	private void showNewContactForm(final z parentForm, String contactName, String contactMobileNumber, String contactResidencePhone, String contactEmail,
									final String containedId) {

		// Opens a separate page with name, mobile and account fields filled from the arguments;
		// its check button validates them and saves through addEmergencyContact.
		final String nameClass = "showFormularyToAddNewContact";
		// The page lives only in this local variable; its back button calls pb() on parentForm and
		// saving calls closePage, which calls pb() on activity.
		final ProgressScreen myContainerBase = new ProgressScreen();
		myContainerBase.i6("app_backGroundWhite");

		try {

			final String MY_TOTLE_CLASS = Utils.getString("gup_addNewContact", "Add new contact");
			final String MY_TITLE_NAME = Utils.getString("gup_clientFullName", "Full Name");

			final String MY_TITLE_MOBILE = Utils.getString("gup_clientMobilePhone", "Mobile phone");
			final String MY_TITLE_PHONE = Utils.getString("gup_clientResidencePhone", "Residence Phone");
			final String MY_TITLE_ACCOUNT = Utils.getString("gup_clientAccountId", "Account id");

			final String MSG_NO_INTERNET_CONNECTION = Utils.getString("gup_connectionRequired", "Internet connection it required");
			final String itRequired = Utils.getString("gup_itRequired", "it required").toLowerCase();

			final String invalidMail = Utils.getString("gee_invalidMail", "Invalid email");
			final String invalidPhonenumber = Utils.getString("gee_invalidPhoneNumber", "Invalid phone number");
			final String invalidName = Utils.getString("gee_invalidName", "Invalid name");

			/**
			 * tool bar
			 */
			final ToolBarHelper toolBar = new ToolBarHelper();
			toolBar.setupToolBarWithSearchAndBack(myContainerBase
					, "app_backGroundWhite", null
					, "app_commonToolBar", MY_TOTLE_CLASS, "app_commonTitleBar", true, false
					, "app_textField"
					, null
					, "TextHintSearch", true
					, "app_commonBtnBack"
					, '\ue5c4'
					, null, null, true
					, new ToolBarHelper.ToolBarListener() {

						@Override
						public void onSearch(String searchText) {
							DefaultListeners.attachListenerWithText(this, searchText);
						}

						@Override
						public void onSearchClicked() {
							DefaultListeners.attachListener(this);
						}

						@Override
						public void onBack() {
							if (parentForm != null) {
								parentForm.pb();
							}
						}

					});

			/**
			 * contactName
			 */
			final SearchTextComponent mitContactName = new SearchTextComponent();
			mitContactName.setContainerUiid("gupi_textInputComponent");
			mitContactName.setFieldUiid("gupi_fieldInputComponent");
			mitContactName.setLabelUiid("gupi_labelField");
			// The two required fields are labelled with a leading '*'; the account field is
			// optional.
			mitContactName.setLabelText("*" + MY_TITLE_NAME);
			mitContactName.setHintVisible(false);
			mitContactName.setLabelPosition("North");
			mitContactName.setColumns(0);
			mitContactName.build();

			/**
			 * contactPhoneNumber
			 */
			final SearchTextComponent mitContactMobileNumber = new SearchTextComponent();
			mitContactMobileNumber.setContainerUiid("gupi_textInputComponent");
			mitContactMobileNumber.setFieldUiid("gupi_fieldInputComponent");
			mitContactMobileNumber.setLabelUiid("gupi_labelField");
			mitContactMobileNumber.setLabelText("*" + MY_TITLE_MOBILE);
			mitContactMobileNumber.setHintVisible(false);
			mitContactMobileNumber.setLabelPosition("North");
			mitContactMobileNumber.setColumns(3);
			mitContactMobileNumber.build();

			/**
			 * contactEmail
			 */
			final SearchTextComponent mitContactEmail = new SearchTextComponent();
			mitContactEmail.setContainerUiid("gupi_textInputComponent");
			mitContactEmail.setFieldUiid("gupi_fieldInputComponent");
			mitContactEmail.setLabelUiid("gupi_labelField");
			// The mail field is labelled with the account id text, but its value is validated as
			// an email when not empty.
			mitContactEmail.setLabelText(MY_TITLE_ACCOUNT);
			mitContactEmail.setHintVisible(false);
			mitContactEmail.setLabelPosition("North");
			mitContactEmail.setColumns(1);
			mitContactEmail.build();

			/**
			 * update the title with the contact name while it is typed
			 */
			mitContactName.setText(contactName);
			// Typing a non-empty name puts it in the toolbar title and refreshes the toolbar;
			// clearing it restores the page title.
			mitContactName.setChangeListener(new e_2() {

				@Override
				public void f(int action, int duration) {

					String currentText = mitContactName.getText();

					Logger.logInfo(logTag, nameClass + "()->mitContactName:addDataChangedListener()->contactName:" + currentText);

					if (currentText.length() >= 1) {

						toolBar.setTitle(currentText);
						toolBar.refresh();

					} else {
						toolBar.setTitle(MY_TOTLE_CLASS);
					}

				}
			});
			// The first title is the given name, which is null when the form is opened for a new
			// manual contact.
			toolBar.setTitle(contactName);

			mitContactMobileNumber.setText(contactMobileNumber);
			mitContactEmail.setText(contactEmail);

			toolBar.addRightButton2("", '\ue161', "app_commonBtnBack", new c.a.u.g1.b_2() {

				@Override
				public void L(c.a.u.g1.a_2 ev) {

					try {
						String lcContactName = mitContactName.getText();
						String lcContactMobileNumber = mitContactMobileNumber.getText();
						String lcContactEmail = mitContactEmail.getText();

						// Checks run in order: name empty, name invalid, mobile empty, mobile
						// invalid, mail invalid but not empty. The first failure shakes that field
						// with b5, animates its title and shows a three-second toast; all three
						// fields empty does nothing at all.
						final boolean validEmail = Utils.isValidEmail(lcContactEmail);
						final boolean validPhoneNumber = Utils.isValidPhoneNumber(lcContactMobileNumber);
						final boolean validName = Utils.isValidName(lcContactName);

						Logger.logInfo(logTag, "------------------------------------------------------");
						Logger.logInfo(logTag, nameClass + "()->CONTACT DATA");
						Logger.logInfo(logTag, "------------------------------------------------------");
						Logger.logInfo(logTag, nameClass + "()->contactName          :" + lcContactName);
						Logger.logInfo(logTag, nameClass + "()->contactMobileNumber  :" + lcContactMobileNumber);
						Logger.logInfo(logTag, nameClass + "()->contactEmail         :" + lcContactEmail);
						Logger.logInfo(logTag, "-------------------------------------------------------");

						/**
						 * Validate data
						 */
						if (lcContactName.equals("") && lcContactMobileNumber.equals("") && lcContactEmail.equals("")) {
							// Nothing entered
						} else if (lcContactName.equals("")) {

							Logger.logInfo(logTag, nameClass + "()->contactName is empty");

							mitContactName.b5();
							mitContactName.animateTitle();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", MY_TITLE_NAME + " " + itRequired, 3000);

						} else if (!validName) {

							Logger.logInfo(logTag, nameClass + "()->is invalid contactName:" + lcContactName);

							mitContactName.b5();
							mitContactName.animateTitle();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", invalidName, 3000);

						} else if (lcContactMobileNumber.equals("")) {

							Logger.logInfo(logTag, nameClass + "()->contactMobileNumber is empty");

							mitContactMobileNumber.b5();
							mitContactMobileNumber.animateTitle();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", MY_TITLE_MOBILE + " " + itRequired, 3000);

						} else if (!validPhoneNumber) {

							Logger.logInfo(logTag, nameClass + "()->invalid mobile number:" + lcContactMobileNumber);

							mitContactMobileNumber.b5();
							mitContactMobileNumber.animateTitle();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", invalidPhonenumber, 3000);

						} else if (!validEmail && !lcContactEmail.equals("")) {

							Logger.logInfo(logTag, nameClass + "()->invalid mail:" + lcContactEmail);

							mitContactEmail.b5();
							mitContactEmail.animateTitle();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", invalidMail, 3000);

						} else {

							try {
								// without an id the mobile number identifies the contact
								String idContact = containedId;

								// For example a manual contact with mobile 5551234 and no id is
								// stored with contactId '5551234'.
								if(idContact == null){
									idContact=lcContactMobileNumber;
								}

								Logger.logInfo(logTag, nameClass + "()->id:" + containedId);
								
								addEmergencyContact(lcContactName, lcContactMobileNumber, lcContactEmail, idContact);

								// closePage is called after saving and on both error paths.
								closePage();


							} catch (Exception e) {
								Logger.logError(logTag, nameClass + "()->Error1:" + e.toString());
								closePage();
							}

						}
					} catch (Exception e) {
						Logger.logError(logTag, nameClass + "()->Error2:" + e.toString());
						closePage();
					}

				}
			});

			// container of the form fields
			r addEmergencyContactPage = new r(c.a.u.j1.b_2.t(), "gup_bgnNewEditContact");
			addEmergencyContactPage.M6(mitContactName);
			addEmergencyContactPage.M6(mitContactMobileNumber);
			addEmergencyContactPage.M6(mitContactEmail);

			/*
			 * set the layout
			 */
			c.a.u.j1.a_2 myCLayout = new c.a.u.j1.a_2();

			myContainerBase.E8(myCLayout);

			myContainerBase.O6("Center", addEmergencyContactPage);
			// The fields are placed in the center of the page's layout before nb() is called on
			// it.
			myContainerBase.nb();

		} catch (Exception e) {
			Logger.logError(logTag, nameClass + "()->Error2" + e.toString());
		}
	}

// This part of the class UserProfileScreen handles checking the profile
// for pending changes, sending them, the gender picker, the invalid token notice and the
// max attempts dialog. Members declared in other parts that this part uses:
//   private void setPersonalInfoChanged(boolean)
//   private void setUserPhotoChanged(boolean)
//   private void sendBackMessage(c.a.u.z)
//   private void requestClose()
//   private void buildContactsPage()
//   private boolean hasProfileChanged()
//   private boolean hasContactsChanged()
//   private boolean hasMedicalInfoChanged()
//   private boolean hasUserPhotoChanged()
//   public boolean backPressed3()
//   public boolean isThereChangesInPersonalInfo()
	//##########################
	//##  CHECK CHANGES
	//##########################
	private void checkForChanges()
	{
		// Reads every change source, then starts one service per source that has changes. The
		// services run independently and each success path calls requestClose, so several may post
		// 143. Secure locations are checked here but not in checkForChangesToShowDialog.
		boolean isChangedPi = false; //Personal info
		boolean ischangedMi = false; //Medical info
		boolean isChangedEm = false; //Emergency contacts
		boolean isChangedSa = false; //Secure locations
		boolean isChangedVp = false;
		boolean isChangedVehi = false;
		boolean isUserPhotoChange = false;

		try
		{
			// A fresh helper is fetched so the change checks read the current database state.
			contactStore =ForceSosApp.getDbHelper2(logTag);
			
			//Verificar si hay modificaciones en
			//personal info
			isChangedPi =isThereChangesInPersonalInfo();
			
			//Medical ingo
			ischangedMi =hasMedicalInfoChanged();
			
			//Verificar si hay modificaciones en
			//emergency contacts
			isChangedEm =contactStore.isThereChangesInEmergencyContacts2();
			
			//Verificar si hay modificaciones en
			//los datos de secure locations
			isChangedSa =contactStore.isThereChangesInSecureLocation2();
			
			//Verificar si hay modificaciones en
			//los sdatos de los vehiculos
			isChangedVehi =contactStore.isThereChangesInVehiclesData2();
			
			
			//*******************************************
			//** VERIFICAR SI HAY UNA FOTO DE USUARIO por enviar
			//*******************************************
			
			//User photo
			isUserPhotoChange =hasUserPhotoChanged();
			
			// The vehicle photo result is only logged here; sendPendingVehiclePhoto at the end
			// checks it again and does the upload.
			isChangedVp =contactStore.hasVehiclePhotoToSend();
			
			Logger.logInfo(logTag, "checkIfThereIsChange" + "-----------------------------------------");
			Logger.logInfo(logTag, "checkIfThereIsChange" + "CHECKING CHANGES");
			Logger.logInfo(logTag, "checkIfThereIsChange" + "-----------------------------------------");
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->isChangedPi           :" + isChangedPi);
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->ischangedMi           :" + ischangedMi);
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->isChangedEm           :" + isChangedEm);
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->isChangedSa           :" + isChangedSa);
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->isChangedVehi         :" + isChangedVehi);
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->isUserPhotoChange     :" + isUserPhotoChange);
			Logger.logInfo(logTag, "checkIfThereIsChange" + "()->isChangedVp           :" + isChangedVp);
			Logger.logInfo(logTag , "checkIfThereIsChange" + "-----------------------------------------");
			
			if(isChangedEm)
			{
				// Contact sync: a true status calls requestClose; the other callbacks go to
				// SendUserContactsCallbacks.
				ForceSosApp.startContactsSyncService(new SendUserContactsService.SendCallback()
				{
					@Override
					public void onContactsSent(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserContacts()->statusDataSended:" + status);
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onError(ServiceListener.ResultCode aResult)
					{
						SendUserContactsCallbacks.notifyFailed(this, aResult);
					}
					
					@Override
					public void onNoContacts()
					{
						SendUserContactsCallbacks.notifyStarted(this);
					}
					
					@Override
					public void onStopped()
					{
						SendUserContactsCallbacks.notifyStopped(this);
					}
				});
			}
			
			if(isChangedVehi)
			{
				// Vehicles: requestClose runs when the service reports no vehicles left, not on
				// each send.
				ForceSosApp.startSvcSendUserVehicles(new SendUserVehiclesService.SendListener()
				{
					@Override
					public void onNoVehiclesLeft()
					{
						Logger.logInfo(logTag, "onDataSendCompleted()");
						requestClose();
					}
					
					@Override
					public void onFailure(ServiceListener.ResultCode aResult)
					{
						SendListenerNotifier.notifyFailure(this, aResult);
					}
					
					@Override
					public void onDataSent(boolean status)
					{
						SendListenerNotifier.notifyDataSent(this, status);
					}
					
					@Override
					public void onStopped()
					{
						SendListenerNotifier.notifyStart(this);
					}
				});
			}
			
			//Verificar si hay modificaciones en
			//los datos de secure locations:
			if(isChangedSa)
			{
				//Si hay modificaciones enviar.
				//***************************************
				//** INVOCAR AL SERVICIO DE SECURE LOCATIONS
				//***************************************
				ForceSosApp.startSvcSendUserSecureLocations(new SecureLocationsSender.Listener()
				{
					@Override
					public void onSent(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserSecureLocations()->statusDataSended:" + status);
						// Secure locations: requestClose on a true status; failures, no data and
						// stop go to SecureLocationsListeners.
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onFailure(ServiceListener.ResultCode aResult)
					{
						SecureLocationsListeners.notifyFailure(this, aResult);
					}
					
					@Override
					public void onNoData()
					{
						SecureLocationsListeners.notifySuccess(this);
					}
					
					@Override
					public void onStopped()
					{
						SecureLocationsListeners.notifyStop(this);
					}
				});
			}
			
			//Si hay modificaciones en personal info hay que enviar..
			if(isChangedPi)
			{
				//--------------------------------------------
				//-- ENVIAR DATOS DEL USER PROFILE
				//--------------------------------------------
				ForceSosApp.startSvcSendUserPersonalInfo(new PersonalInfoService.Listener()
				{
					@Override
					public void onDataSent(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserPesonalInfo()->statusDataSended:" + status);
						// Personal info: requestClose on a true status; the other callbacks go to
						// PersonalInfoNotifier.
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onError(ServiceListener.ResultCode aResult)
					{
						PersonalInfoNotifier.notifyError(this, aResult);
					}
					
					@Override
					public void onNoData()
					{
						PersonalInfoNotifier.notifyStarted(this);
					}
					
					@Override
					public void onStopped()
					{
						PersonalInfoNotifier.notifyStopped(this);
					}
				});
			}
			
			//Si hay modificaciones en medical info hay que enviar..
			if(ischangedMi)
			{
				ForceSosApp.startSvcSendUserMedicalInfo(new MedicalInfoService.MedicalInfoListener()
				{
					@Override
					public void onSent(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserMedicalInfo()->statusDataSended:" + status);
						// Medical info: requestClose on a true status; the other callbacks go to
						// MedicalInfoNotifier.
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onError(ServiceListener.ResultCode aResult)
					{
						MedicalInfoNotifier.notifyError(this, aResult);
					}
					
					@Override
					public void onNothingToSend()
					{
						MedicalInfoNotifier.notifyStarted(this);
					}
					
					@Override
					public void onStopped()
					{
						MedicalInfoNotifier.notifyStopped(this);
					}
				});
			}
			
			//If the user photo has changes, send them:
			if(isUserPhotoChange)
			{
				// The photo flag is cleared before the upload starts and again on success;
				// requestClose runs when the service reports no media left.
				setUserPhotoChanged(false);
				//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
				//&& ENVIAR LA FOTO DEL USUARIO:
				//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
				ForceSosApp.startMediaUploadService(new MediaSender.MediaSendListener()
				{
					@Override
					public void onSendFinished(boolean status)
					{
						if(status)
						{
							Logger.logInfo(logTag, "statusDataSended()->USER PHOTO SENDED");
							setUserPhotoChanged(false);
						}
					}
					
					@Override
					public void onNoMediaLeft()
					{
						Logger.logInfo(logTag, "onDataSendCompleted()");
						requestClose();
					}
					
					@Override
					public void onConnectionStatus(ServiceListener.ResultCode aResult)
					{
						LogServiceHelper.setStatus(this, aResult);
					}
					
					@Override
					public void onStopped()
					{
						LogServiceHelper.resetFlag(this);
					}
					
					@Override
					public void onProgressUpdated(int aProgress)
					{
					}
					
					@Override
					public void onProgressReceived(b.a.a.a.c_2 aPayLoad)
					{
						LogServiceHelper.setData(this, aPayLoad);
					}
					
					@Override
					public void onMediaSent(int aMax)
					{
						LogServiceHelper.setCode(this, aMax);
					}
				});
			}
			
			//######################
			//$$ ENVIAR LA FOTO DEL VEHICULO
			//$$ SI LA HAY:
			//######################
			sendPendingVehiclePhoto();
			
		}catch(Exception e)
		{
			Logger.logErrorWithReport(logTag, true, "E3:"+e.toString(), "checkIfThereIsChange");
		}
	}
	
	//#################################
	//##  GENDER DIALOG
	//#################################
	
    final void showGenderDialog2(String defaultGender)
    {
        try
        {
	        // Male is 1 and female 2; the number is stored as a string under clientGender, and
	        // getGenderText maps 1 and 2 back to the labels and anything else to ''.
	        String male= Utils.getLocalizedString("app_male","Male",true);
			String female= Utils.getLocalizedString("app_female","Female",true);
			
			b.a.a.a.c_2 tmpData =null;
			ArrayList<b.a.a.a.c_2> itemsData
	            = new ArrayList<b.a.a.a.c_2>();
			
			tmpData =new b.a.a.a.c_2();
			tmpData.x("valueV", male);
			tmpData.v("valueInt", 1);
			
			itemsData.add(tmpData);
			
			tmpData =new b.a.a.a.c_2();
			tmpData.x("valueV", female);
			tmpData.v("valueInt", 2);
			
			itemsData.add(tmpData);
			
        	final SearchPickerDialog picker =new SearchPickerDialog("gpm_bgnDialogExpirationDateCard","gpm_titleExpirationDateCard");
            picker.setAutoDispose(true);
            picker.setItemStyle("gpm_spinnerRow");
            picker.setSelectedStyle("gpm_spinnerOverlayRow");
            picker.setPickListener(new SearchPickerDialog.PickListener() {
            															  String LOG_TAG = "onMySpinnerPicker";
																		  @Override public void onPick(b.a.a.a.c_2 o) {
																			  try{
																				picker.refresh();
																																  // refresh() runs before the values are read, and
																																  // again if reading fails.
																																  String sex = o.h("valueV");
																				int gender = o.d("valueInt");
																																  genderField.setText(sex);
																																  cachedProfile.x("clientGender", ""+gender);
																																  setPersonalInfoChanged(true);
																			  }catch(b.a.a.a.b_2 ee)
																			  {
																				Logger.logError(logTag, LOG_TAG+"()->Error1:"+ee.toString());
																																  picker.refresh();
																			  }
																		  }
																	  });
			
			picker.setItems(itemsData);
			picker.setParent(genderField);
			picker.showRelativeToTarget();
            
        }catch(b.a.a.a.b_2 e)
        {
            Logger.logErrorWithReport(logTag, true, "showGenderDialog()->Error2:"+e.toString(), "showGenderDialog");
        }
    }
	
	//#################################
	//## CHECK CHANGES TO SHOW DIALOG
	//#################################
	
	private void checkForChangesToShowDialog()
	{
		// Decides what the back arrow does: with no personal, contact, vehicle, user photo or
		// vehicle photo change it leaves through backPressed3, otherwise it posts the save
		// question with navigator as the return form. Personal changes here come from comparing
		// cachedProfile with cachedContacts, so medical edits, which also write cachedProfile,
		// count too.
		boolean isChangedPi = false; //Personal info
		boolean isChangedEm = false; //Emergency contacts
		boolean isChangedVp = false;
		boolean isChangedVehi = false;
		boolean isUserPhotoChange = false;

		try
		{
			// A fresh helper is fetched, as checkForChanges does, before reading the database
			// change checks.
			contactStore =ForceSosApp.getDbHelper2(logTag);
			
			//Verificar si hay modificaciones en
			//personal info
			isChangedPi =hasProfileChanged();
			
			//Verificar si hay modificaciones en
			//emergency contacts
			isChangedEm =contactStore.isThereChangesInEmergencyContacts2();
			
			//Verificar si hay modificaciones en
			//los sdatos de los vehiculos
			isChangedVehi =contactStore.isThereChangesInVehiclesData2();
			
			//*******************************************
			//** VERIFICAR SI HAY UNA FOTO DE USUARIO por enviar
			//*******************************************
			
			//User photo
			isUserPhotoChange =hasUserPhotoChanged();
			
			isChangedVp =contactStore.hasVehiclePhotoToSend();
			
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->-----------------------------------------");
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->CHECKING CHANGES");
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->-----------------------------------------");
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->isChangedPi           :" + isChangedPi);
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->isChangedEm           :" + isChangedEm);
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->isChangedVehi         :" + isChangedVehi);
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->isUserPhotoChange     :" + isUserPhotoChange);
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->isChangedVp           :" + isChangedVp);
			Logger.logInfo(logTag, "checkIfThereIsChangeToShowDialog" + "()->-----------------------------------------");

			// For example a changed name alone makes hasProfileChanged true, so the save question
			// appears even though the contact and vehicle checks are false.
			if(!isChangedPi && !isChangedEm && !isChangedVehi && !isUserPhotoChange && !isChangedVp)
			{
				backPressed3();
			}else
			{
				//If there is a changed, show the messaage
				sendBackMessage(navigator);
			}
		}catch(Exception e)
		{
			Logger.logErrorWithReport(logTag, true, "E3:"+e.toString(), "checkIfThereIsChangeToShowDialog");
		}
	}
	
	//####################################
	//##   SEND VEHICLE PHOTO
	//####################################
	
	/**
	 * Verifica si hay una foto del vehiculo pendiente por enviar a la red, si la hay
	 * inicia el servicio para enviarla.
	 */
	private void sendPendingVehiclePhoto()
	{
		boolean isChangedVp =false;
		
		try
		{
			// Uses its own helper rather than contactStore; an IOException from the check is
			// logged and nothing is sent.
			isChangedVp =ForceSosApp.getDbHelper2(logTag).hasVehiclePhotoToSend();
			Logger.logInfo(logTag, "checkIfThereVehiclePhotoToSend" + "()->isChangedVp:" + isChangedVp);
			if(isChangedVp)
			{
				//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
				//&& ENVIAR LA FOTO DEL VEHICULO
				//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
				ForceSosApp.startMediaUploadService(new MediaSender.MediaSendListener()
				{
					@Override
					public void onSendFinished(boolean status)
					{
						// The upload callbacks other than completion are forwarded to
						// LogServiceHelper with this listener.
						LogServiceHelper.setEnabled(this, status);
					}
				
					@Override
					public void onNoMediaLeft()
					{
						Logger.logInfo(logTag, "onDataSendCompleted()");
						// Finishing this upload does not close the screen, unlike the user photo
						// upload. It posts through the static viewBridge, which must already be
						// set when the callback runs.
						viewBridge.postCode(145);
					}
				
					@Override
					public void onStopped()
					{
						LogServiceHelper.resetFlag(this);
					}
					
					@Override
					public void onConnectionStatus(ServiceListener.ResultCode aResult)
					{
						LogServiceHelper.setStatus(this, aResult);
					}
				
					@Override
					public void onProgressReceived(b.a.a.a.c_2 aPayLoad)
					{
						LogServiceHelper.setData(this, aPayLoad);
					}
				
					@Override
					public void onMediaSent(int aMax)
					{
						LogServiceHelper.setCode(this, aMax);
					}
					
					@Override
					public void onProgressUpdated(int aProgress)
					{
						LogServiceHelper.setFlagInt(this, aProgress);
					}
				});
			}
		}catch(IOException e)
		{
			Logger.logError(logTag, "checkIfThereVehiclePhotoToSend" + "()->E3:" + e.toString());
		}
	}
	
	final void showInvalidTokenMessage()
	{
		// The toast is built inside a Runnable passed to c.a.u.j.a and has no timeout listener.
		c.a.u.j.a(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String nvalidToken = Utils.getLocalizedMessage("gpnv_invalidTokenCode", "Invalid code");
					ToastManager2.getInstance2().showInfoDialogWithListener(activity, "South", nvalidToken, 2000, null);
				}
				catch (Exception e)
				{
					Logger.logErrorRemote(logTag, "showInvalidTokenMessage", "Error1:" + e.toString());
				}
			}
		});
	}
	
	//Show contact list
	private void checkPhoneContacts()
	{
    	// The picker page is rebuilt when it does not exist or when the phone's contact count
    	// differs from the stored contactsSize; otherwise pb() is called on the existing page.
    	boolean isChange =hasContactsChanged();
    	
        Logger.logInfo(logTag, "checkPhoneContactList()->is:"+isChange);
        
        if(contactsActivity==null || isChange)
        {
        	buildContactsPage();
        }else
        {
        	contactsActivity.pb();
        }
    }
	
	//#################################
	//##  ALERT CONTROL
	//#################################
	
	private void showMaxIntentDialog(int remainingSecs)
	{
		try
		{
			// Shows a countdown dialog: remainingSecs starts the clock in the NORMAL_1M_1S format
			// and nowTimeMillis is its start. The message joins five localized parts with the
			// remaining time from Utils.formatTimeSpan; validatePhoneNumberBySms3 passes the
			// server's wait time, 600 when absent.
			long nowTimeMillis = System.currentTimeMillis();
			java.lang.String titleText = LocalizedTexts.getAlertTitle();
			java.lang.String messageP1Text = LocalizedTexts.getMaxCodeCheckAttemptsMessage();
			java.lang.String messageP2Text = LocalizedTexts.getPleaseWaitText();
			java.lang.String messageP3Text = Utils.getLocalizedText("app_minutesLong", "minutes");
			java.lang.String messageP4Text = LocalizedTexts.getRetryAgainText();
			java.lang.String remTimeText = Utils.formatTimeSpan(Utils.TimerFormat.NORMAL_1M_1S, remainingSecs).h("tf");
			// The dialog is created here when missing, so a countdown can show even before another
			// dialog has been used.
			if(dialogs == null)
			{
				dialogs = new CtmDialog();
			}
			dialogs.showWithClock(new DialogListener() {
	
				@Override
				public void onButton(int dialogCode, int buttonCode, int extra) {
					// 0 is the cancel button, 3 the end of the alert
					if(buttonCode != 0) {
						if(buttonCode != 3) {
							return;
						}
						Logger.logInfo(logTag, "showMaxIntentToCheck" + "()->END_ALERT");
						activity.pb();
						return;
					}
					Logger.logInfo(logTag, "showMaxIntentToCheck" + "()->CANCEL");
					activity.pb();
				}
				
				@Override
				public void onData(int dialogCode, int buttonCode, Object payload) {
					DialogCallbacks.notifyData(this, dialogCode, buttonCode, payload);
				}
				
				@Override
				public void onDismiss(int dialogCode, int buttonCode) {
					DialogCallbacks.notifyClosed(this, dialogCode, buttonCode);
				}
				
				@Override
				public void onPayload(int dialogCode, int buttonCode, b.a.a.a.c_2 payload) {
					DialogCallbacks.notifyPayload(this, dialogCode, buttonCode, payload);
				}
				
				@Override
				public void onItems(int dialogCode, int buttonCode, String[] items) {
					DialogCallbacks.notifyItems(this, dialogCode, buttonCode, items);
				}
			}, activity, '\uE000', "app_iconInfoDialog", 0, titleText, messageP1Text + "\n" + messageP2Text + " " + remTimeText + " " + messageP3Text + " " + messageP4Text + ".", "Cancelar", null, null, remainingSecs, Utils.TimerFormat.NORMAL_1M_1S, nowTimeMillis, 0, true, true, false);
		}catch(b.a.a.a.b_2 e)
		{
		}
	}

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////
private void     showMessage            (String  msg  ,int     delay)
  {
  // The toast is built in a Runnable passed to c.a.u.u.l0().p; msg and delay are captured by it.
  c.a.u.u.l0().p
    (
      new Runnable()
         {
         @Override
         public void run()
           {
           try
             {
             ToastManager2.getInstance2().showProgressMessage(
                                             activity,"South",
                                                      "mtbm_cntBgnToastMessage",
                                                      "\ue834",
                                                      "app_IconInfoDialog5mm",
                                             5,
                                             msg,
                                             delay);
             }
           catch (Exception e)
             {
             Logger.logError(logTag,"showMessage" + "() ->Error:" + e.toString());
             }
           }
         }
    );
  }
////////////////////////////////////////////////////////////////////////////////////////////////
private void     checkPressedAccordionItem (CtmMultiButton itemClicked)
  {
  // Runs for every accordion event but acts only in edit mode: opening the personal panel checks
  // the mobile number, the medical panel the doctor phone, and the contact or vehicle panel shows
  // a long-press hint when entries exist. isSameView makes the checks run only for the panel now
  // shown.
  if (itemClicked!=null)
    {
    String infoHowToDeleteVehicle = Utils.getLocalized("gup_infoHowToDeleteVehicle", "Long click to delete the vehicle");
    String    infoHowToDeleteContact                 = Utils.getLocalized("gup_infoHowToDeleteContact"  , "Long click to delete the contact");

    String itemName = itemClicked.V8();

    boolean   isOpen=false;

    Logger.logInfo(logTag,"checkPressedAccordionItem()->itemClicked     :" + itemName);
    Logger.logInfo(logTag,"checkPressedAccordionItem()->isEditModeEnable:" + editMode);
    if (editMode)
      {
      if (itemClicked == personalInfoItem)
        {
        isOpen=isSameView(accordion, dialogOne);
        Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen:" + isOpen);
        if (isOpen)
          {
          String mobilePhone=mobilePhoneField.getText();
          boolean isValidMobilePhone=Utils.isDigitsOnly(mobilePhone);

          Logger.logInfo(logTag,"checkPressedAccordionItem()->mobilePhone        :" + mobilePhone);
          Logger.logInfo(logTag,"checkPressedAccordionItem()->isValidMobileNumber:" + isValidMobilePhone);


          // A bad number shows a toast and, when it times out, opens the personal panel again and
          // puts the field in editing unless its n() is already true.
          if (! isValidMobilePhone)
             {
             ToastManager2.getInstance2().showInfoDialogWithListener(
                                            activity,
                                            "South",
                                            invalidPhoneMessage,
                                            2000,
                                            new ToastManager2.TimeoutListener()
                                                {
                                                @Override
                                                public void onTimeout()
                                                  {
                                                  Logger.logInfo(logTag, "checkPressedAccordionItem" + "()->onTimeOutFinished:mbPersonalInformation");

                                                  accordion.a9(dialogOne);
                                                  if (!mobilePhoneField.getTextField().n())mobilePhoneField.startEditing();
                                                  }
                                                }
                                          );
             }
          }
        }
      else if (itemClicked == medicalInfoItem)
        {
        isOpen=isSameView(accordion, dialogTwo);
        Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen:" + isOpen);
        if (isOpen)
          {
          String headDoctorPhone      =headDoctorPhoneField.getText();
          boolean isValidMobilePhone  =Utils.isDigitsOnly(
                                                              headDoctorPhone);

          Logger.logInfo(logTag,"checkPressedAccordionItem()->headDoctorPhone    :" + headDoctorPhone);
          Logger.logInfo(logTag,"checkPressedAccordionItem()->isValidMobileNumber:" + isValidMobilePhone);

          // The doctor phone gets the same toast, reopen and editing steps, with the medical
          // panel.
          if (!isValidMobilePhone)
             {
             ToastManager2.getInstance2().showInfoDialogWithListener(
                                           activity,
                                           "South",
                                           invalidPhoneMessage,
                                           2000,
                                           new ToastManager2.TimeoutListener()
                                               {
                                               @Override
                                               public void onTimeout()
                                                 {
                                                 Logger.logInfo(logTag, "checkPressedAccordionItem" + "()->onTimeOutFinished:mbMedicalInformation");

                                                 accordion.a9(dialogTwo);
                                                 if (!headDoctorPhoneField.getTextField().n())headDoctorPhoneField.startEditing();
                                                 }
                                               }
                                         );
             }
          }
        }
      else if (itemClicked == contactItem)
        {
        try
           {
           isOpen=isSameView(accordion, contactPanel);
           // The contact hint appears only when the database holds contacts; a failed check is
           // logged.
           boolean isThere = ForceSosApp.getDbHelper2(logTag).isThereEmergencyContacts();

           Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen :" + isOpen);
           Logger.logInfo(logTag,"checkPressedAccordionItem()->isThere:" + isThere);

           if (isOpen)
              {
              if (isThere)ToastManager2.getInstance2().showQuickInfoWithTitle("South", infoHowToDeleteContact, 3000);
              }
           }
         catch (IOException e)
           {
           Logger.logError(logTag,"checkPressedAccordionItem()->Error1:" + e.toString());
           }
        }
      else if (itemClicked == accountView)
        {
        try
           {
           isOpen=isSameView(accordion, dialogThree);
           // The vehicle hint appears only when the database holds vehicles.
           boolean isThere = ForceSosApp.getDbHelper2(logTag).hasVehicles();

           Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen:" + isOpen);
           Logger.logInfo(logTag,"checkPressedAccordionItem()->isThere:" + isThere);

           if (isOpen)
              {
              if (isThere)ToastManager2.getInstance2().showQuickInfoWithTitle("South",infoHowToDeleteVehicle   ,3000);
              }
            }
          catch (IOException e)
            {
            Logger.logError(logTag,"checkPressedAccordionItem()->Error691"  + ":" + e.toString());
            }
        }
      else
        {
        // The address header and any other row do nothing.
        CtmMultiButton otherItem = addressesItem;
        }
      }
    }
  }
////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////

// Strips sign, bracket and symbol characters from a phone number
public static String normalizePhone(
                      String phone)
  {
  // Each step removes a symbol, except '-' and ',' which become spaces, and the result is trimmed
  // after each step but the last. For example ' +1 (555) 123-45,67 ' becomes '1 555 123 45 67'. A
  // null phone throws at trim.
  phone = Utils.replaceAllOccurrences(phone.trim(), "+", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "-", " ").trim();
  phone = Utils.replaceAllOccurrences(phone, "(", "").trim();
  phone = Utils.replaceAllOccurrences(phone, ")", "").trim();
  phone = Utils.replaceAllOccurrences(phone, ",", " ").trim();
  phone = Utils.replaceAllOccurrences(phone, "%", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "_", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "$", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "=", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "@", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "!", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "#", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "&", "").trim();
  phone = Utils.replaceAllOccurrences(phone, "^", "");
  return phone;
  }

////////////////////////////////////////////////////////////////////////////
final void showSmsError(
                 int intentCount,
                 int errorCode)
  {
  // errorCode picks the reaction: 60015 shows the invalid-code toast, 60202 and 60203 the
  // countdown dialog with intentCount as its seconds, and any other code is reported remotely
  // followed by ForceSosApp.notifyScreenUpdate.
  Logger.logInfo(logTag, "showMessageSmsError" + "()->errorCode:" + errorCode);
  switch (errorCode)
     {
     case 60015:
       Logger.logInfo(logTag,"showMessageSmsError()->INVALID TOKEN:"  + errorCode);
       showInvalidTokenMessage();
       break;

     case 60202:
     case 60203:
       showMaxIntentDialog(
                           intentCount);
       break;

     default:
       Logger.logErrorRemoteOnly(
                                 logTag,
                                 "showMessageSmsError",
                                 "Error from smsProvider:" + errorCode);

       ForceSosApp.notifyScreenUpdate();
       break;
     }
  }

////////////////////////////////////////////////////////////////////////////////////////////////////
private void deleteUserPhoto2()
  {
  // The placeholder icon is drawn first, then the UserPhotos storage is deleted and the label
  // rebuilt with pendingEmail, the last moved photo path; the change flags are left as they are.
  applyUserPhoto(
                  Utils.createIcon('\ue853', "gup_iconUserPhoto"),
                  Utils.createPressedIcon('\ue853', "gup_iconUserPhoto"));

  try
    {
    Utils.deleteStorage("UserPhotos");

    updatePhotoLabel(
                      pendingEmail,
                      true);
   }
  catch (Exception e)
    {
    Logger.logError(logTag,"deleteUserPhoto" + "()->E0:" + e.toString());
    }
  }
////////////////////////////////////////////////////////////////////////////
private void sendBackMessage(
                       c.a.u.z widget)
  {
  try
    {
    // The return form goes into the record under fBack and is posted with 186, the code
    // showCommandView turns into the save question; dialogListener2.onPayload reads fBack back. A
    // b_2 while building the record is swallowed.
    ViewUpdateBridge uB=viewBridge;
    b.a.a.a.c_2 chatRecord = new b.a.a.a.c_2();
    chatRecord.x("fBack", widget);
    uB.postRecord(186, chatRecord);
    }
  catch (b.a.a.a.b_2 ch)
    {
    }
  }
///////////////////////////////////////////////////////////////////////////////////////////////
private c.a.u.r      createAboutPanel()
  {
  c.a.u.r aboutPanel = null;
  try
    {
    // Builds a version field, a data-security button and a privacy-policy button; on failure null
    // is returned, so the constructor leaves out the about header.
    aboutPanel = new c.a.u.r(c.a.u.j1.b_2.t());

    String aboutAppVersion=Utils.getAppVersion();

    String labelAppVersion  =Utils.getLocalizedText("gup_appVersion"      ,"Version",true);
    String labelPrivacyPolicy=Utils.getText("app_privacyPolicy", Utils.getLocalizedText("app_privacyPolicy", "privacy policy", true));
    String labeDataSecurity =Utils.getText("gp_dataSecurity"   , "Data security");

    SearchTextComponent versionField=new SearchTextComponent();
    versionField.setContainerUiid("gupi_textInputComponent");
    versionField.setFieldUiid("gupi_fieldInputComponent");
    versionField.setLabelUiid("gupi_labelField");
    versionField.setLabelText(labelAppVersion);
    versionField.setEditable(false);
    versionField.setColumns(10);
    versionField.setLabelPosition("North");
    // setColumns is called twice, with 10 and then 0, before build.
    versionField.setColumns(0);
    versionField.build();
    // The built version field is kept in aboutField and its text field gets Y5(false) before the
    // version is set.
    aboutField=versionField;
    aboutField.getTextField().Y5(false);
    aboutField.setText(aboutAppVersion);

    actionButton = new CtmButton(labeDataSecurity,"gupi_textInputComponent");
    actionButton.setMode(CtmButton.SizeMode.NORMAL);
    actionButton.setClickHandler(new ProgressListener()
                                    {
                                    @Override
                                    public void onProgressStatus(int progress, b.a.a.a.c_2 state)
                                           {
                                           ProgressListenerStubs.notifyProgressWithStatus(this, progress, state);
                                           }

                                    @Override
                                    public void onProgress(int percentage)
                                      {
                                      try
                                        {
                                        // Opens GuiDataSecurity over the screen; errors are logged
                                        // with the method name getAboutApp.
                                        new GuiDataSecurity(activity).show6();
                                        }
                                      catch (Exception e)
                                        {
                                        Logger.logException(logTag,"getAboutApp","Error:" + e.toString());
                                        }
                                      }
                                    });

    editButton= new CtmButton(labelPrivacyPolicy,"gupi_textInputComponent");
    editButton.setMode(CtmButton.SizeMode.NORMAL);
    editButton.setClickHandler(new ProgressListener()
                                    {
                                    @Override
                                    public void onProgressStatus(int progress, b.a.a.a.c_2 state)
                                           {
                                           ProgressListenerStubs.notifyProgressWithStatus(this, progress, state);
                                           }

                                    @Override
                                    public void onProgress(int percentage)
                                      {
                                      try
                                        {
                                        // Opens WelcomeScreen in the privacy-policy-only mode over
                                        // the screen.
                                        new WelcomeScreen(activity, SelectionContract.SelectionType.SHOW_JUST_PRIVACY_POLICY).show();
                                        }
                                      catch (Exception e)
                                        {
                                        Logger.logException(logTag,"getAboutApp","Error:" + e.toString());
                                        }
                                      }
                                    });

    aboutPanel.M6(aboutField);
    aboutPanel.M6(actionButton);
    aboutPanel.M6(editButton);

    aboutPanel.K8(false);
    aboutPanel.T5(true);
    aboutPanel.s5(true);
    }
  catch (Exception e)
    {
    aboutPanel=null;
    Logger.logError(logTag,"getAboutApp()->Error:" + e.toString());
    }
  return(aboutPanel);
  }
////////////////////////////////////////////////////////////////////////////////////////////////////
private void requestClose()
  {
  // viewBridge is static, so the close request goes to the bridge assigned last, whichever
  // instance assigned it.
  viewBridge.postCode(143);
  }

	private c.a.u.r createEmergencyContactsPanel()
	{
		try
		{
			// Contact rows go in the center container and the add button at the bottom; the list
			// is filled from the database before the panel is returned, and null is returned on
			// failure.
			c.a.u.r emergencyContactsPanel = new c.a.u.r(new c.a.u.j1.a_2(), "gup_cntBgnPhoneContacts");
			
			bloodTypeLabel = new c.a.u.r(c.a.u.j1.b_2.t());
			String title = Utils.getText("gup_addNewContact", "Add new contact");
			addContactButton = Utils.createMultiButton(
					"app_cntBgnItemContactWhite", 
					'\ue147', 
					"app_mbIconUiidGray", 
					CtmMultiButton.separator, 
					null,  
					title, 
					null, 
					null, 
					null, 
					"app_mbLine1Black", 
					null, 
					null, 
					null, 
					false, 
					true
			);
			// The add button asks for READ_CONTACTS. On OS type 1 the native requester runs in a
			// Runnable given to c.a.u.j.a, and GRANTED opens the picker through
			// checkPhoneContacts; on -1 and 2 an already granted permission opens it at once,
			// otherwise a disclaimer offers YES to request it or NOT to offer a manual contact
			// form.
			addContactButton.Q8(new c.a.u.g1.b_2() {

				@Override
				public void L(c.a.u.g1.a_2 arg0) {
					Logger.logInfo(logTag, "getEmergencyContacts"+"()->adding new emergency contact from phone contact list...");
					String title = Utils.getText("app_titleRequiresPermission", "Required permission");
					int os = Utils.getOsType();
					switch(os)
					{
						case 1:
						{
							c.a.u.j.a(new Runnable() {
								
								@Override
								public void run() {
									final c.a.u.z parent = UserProfileScreen.this.activity;
									final NativePermissionRequester permissionsRequester = new NativePermissionRequester();

									final NativePermissionRequester.PermissionStatusListener listener = new NativePermissionRequester.PermissionStatusListener(){
										@Override
									    public void onPermissionStatus(String s, NativePermissionRequester.PermissionStatus status) {
									    	Logger.logInfo(logTag, "getEmergencyContacts"+"()->permission:"+s+"->"+status);
									    	// Each status callback builds its own CtmDialog rather
									    	// than using the shared dialogs field.
									    	CtmDialog dialogs = new CtmDialog();
									        switch (s) {
									            case "android.permission.READ_CONTACTS":
									            	if(status != null)
									            	{
										            	switch(status)
										            	{
										            		case NOT_GRANTED:
										            		{
										            			
										            			String message = LocalizedTexts.getContactsNotAccessibleMessage();
										            			dialogs.showDefault(new DialogListener() {
																	@Override
																	public void onDismiss(	int idDialog, int	iButtonId) 
																	{
																		switch(iButtonId)
																		{
																			// Both buttons log both lines and call pb() on the
																			// screen.
																			case 0:
																			case 2:
																			{
																				Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.YES");
																				Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.NOT");
																				parent.pb();
																			}
																			break;
																		}
																	}
																	
																}, parent, 
																			'\ue88e',
																			"app_iconInfoDialog",
																			191,
																			ForceSosApp.defaultNotificationTitle, 
																			message, 
																			"app_ok", 
																			null, 
																			null, 
																			10, 1, false, false);
										            			
										            			break;
										            		}
										            		
										            		case REQUESTING:
										            			permissionsRequester.requestFromDialog(s);
										            			break;
										            		
										            		case NOTIFICATION_ACCESS:
										            		{
										            			String message = LocalizedTexts.getReadContactsPermissionCallDialogDisclaimer();
										            			dialogs.showDefault(new DialogListener() {
																	@Override
																	public void onDismiss(	int idDialog, int	iButtonId) 
																	{
																		switch(iButtonId)
																		{
																			case 0:
																			{
																				Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.YES");
																				parent.pb();
																				// YES calls pb() and then asks again with true, the
																				// same retry form used for the photo permissions.
																				permissionsRequester.requestNativePermission2(s, true);
																			}
																			break;
																			case 2:
																			{
																				Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.NOT");
																				
																				parent.pb();
																			}
																			break;
																		}
																	}
																	
																}, parent, 
																			'\ue88e',
																			"app_iconInfoDialog",
																			191,
																			title, 
																			message, 
																			"YES", 
																			null, 
																			"NOT", 
																			10, 1, false, false);
										            			break;
										            		}
										            		
										            		// A granted permission opens or rebuilds the picker
										            		// through checkPhoneContacts.
										            		case GRANTED:
										            			UserProfileScreen.this.checkPhoneContacts();
										            			break;
										            	}
									            	}
									                break;
									            default:
									                break;
									        }
									    }

										@Override
										public void onNativePermissionStatus(NativePermissionRequester requester, String permission, NativePermissionRequester.PermissionStatus status) {
											PermissionListenerStubs.notifyListener(this, requester, permission, status);
										}
									};
				
									permissionsRequester.setStatusListener(listener);
									permissionsRequester.requestNativePermission2("android.permission.READ_CONTACTS", false);
								}
							});
							break;	
						}
						
						
						case -1:
						case 2:
						{
							if(Utils.isContactsPermissionGranted2())
	        				{
								UserProfileScreen.this.checkPhoneContacts();
	        				}
							else
							{
								CtmDialog dialogs = new CtmDialog();
								String message = LocalizedTexts.getReadContactsPermissionCallDialogDisclaimer();
    	            			dialogs.showDefault(new DialogListener() {
									@Override
									public void onDismiss(	int idDialog, int	iButtonId) 
									{
										switch(iButtonId)
										{
											case 0:
											{
												Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.YES");
												UserProfileScreen.this.activity.pb();
												UserProfileScreen.this.requestReadContactsPermission2();
											}
											break;
											case 2:
											{
												Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.NOT");
												String askManual = Utils.getText("app_questionToAddManuallyContact", "Do you want to add a manually contact?");
												// The disclaimer is closed first if it is still
												// showing, because the same CtmDialog then shows the
												// manual-contact question.
												if(dialogs.isShowing())
													dialogs.close2();
												
												dialogs.showDefault(new DialogListener() {
													@Override
													public void onDismiss(	int idDialog, int iButtonId) 
													{
														switch(iButtonId)
														{
															case 0:
															{
																Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.YES");
																Logger.logInfo(logTag, 
																		"getEmergencyContacts"
																		+"()->click:adding manual emergency contact...");
	
																// YES opens the empty manual contact form with the
																// screen as its parent.
																showNewContactForm(
																		UserProfileScreen.this.activity, 
																		null, 
																		null, 
																		null, 
																		null, 
																		null);
															}
															break;
															case 2:
															{
																Logger.logInfo(logTag, "getEmergencyContacts"+"()->DialogClick.NOT");
																UserProfileScreen.this.activity.pb();
															}
															break;
														}
													}
												}, UserProfileScreen.this.activity, 
													'\ue88e', 
													"app_iconInfoDialog", 
													191, 
													title, 
													askManual, 
													"YES", 
													null, 
													"NOT", 
													10,
													1,
													false, 
													false);
											}
											break;
										}
									}
								}, 	UserProfileScreen.this.activity, 
									'\ue88e', 
									"app_iconInfoDialog", 
									191, 
									title, message, "YES", null, "NOT", 10,
									1, 
									false, 
									false);
							}
							break;
						}
					}
				}});
			
			emergencyContactsPanel.O6(
					"Center", 
					bloodTypeLabel);
			
			emergencyContactsPanel.O6(
					"South", 
					addContactButton);
			
			updateEmergencyContactList2();
			return emergencyContactsPanel;
		}
		catch(Exception ex)
		{
			Logger.logError(logTag,
					"getEmergencyContacts"
					+"()->Error:"
					+ex.toString());
			return null;
		}
	}


	private String getGenderText(int idGender)
	{
		// 1 gives the male label, 2 the female one, and anything else, including the default 0,
		// gives ''.
		final String male = Utils.getTextFormatted("app_male", "Male", true);;
		final String female = Utils.getTextFormatted("app_female", "Female", true);;
		
		String gender = "";
		switch(idGender)
		{
			
			case 1:
			{
				gender = male;
			}
			break;
			
			case 2:
			{
				gender = female;
			}
			break;
			
			default:
			{
				gender = "";
			}
			break;
		}
		return gender;
	}
	
	private String getYesNoText(boolean value)
	{
		// true gives the YES text and false the NOT text; updateDataVisibleByUser uses it for the
		// donor field.
		final String yes = Utils.getTextFormatted("YES", "YES", true);;
		final String not = Utils.getTextFormatted("NOT", "Not", true);;
		
		String response = not;
		if(value)
		{
			response = yes;
		}
			
		return response;
	}
	
	private void unlinkPhoneAndDeleteData3()
	{
		// Services stop before the database and preferences are cleared, then the GUI is reset and
		// the home screen is set as the start; an exception stops the sequence at that step and is
		// only logged.
		try
		{
			//============================================
			//Close services
			//============================================
			ForceSosApp.stopAllServices2();
			
			//============================================
			//CLEAR DATABASES
			//============================================
			ForceSosApp.getDbHelper2(logTag).deleteAllData2();
			
			//============================================
			//clear preferences
			//============================================
			ForceSosApp.resetPreferences2();
			
			//============================================
			//reset gui
			//============================================
			ForceSosApp.resetGui();
			
			ForceSosApp.setGuiStartAsHome2();
			
		}
		catch(Exception ex)
		{
			Logger.logError(logTag, 
					"unlinkPhoneAndDeleteData" 
					+ "()->Error:" 
					+ ex.toString());
		}
	}
	private CtmMultiButton buildContactFromPhoneList(c.a.g.b_2 contactItem)
	{
		CtmMultiButton itemContact = null;
		try
		{
			// The number falls back to the 'mobile' entry of the phone table when it is null and
			// again when it is empty; a null table gives ''. If both are null, equals throws and
			// the catch returns null.
			String personId = contactItem.f();
			String personName = contactItem.b();
			String phoneNumber = contactItem.i();
			String mobilePhoneNumber = contactItem.h();
			Hashtable phoneNumbers = contactItem.g();
			String mobile;
			if(phoneNumbers != null)
				mobile = (String)phoneNumbers.get("mobile");
			else
				mobile = "";
			
			if(phoneNumber == null)
				phoneNumber = mobile;
			
			phoneNumber = Utils.cleanPhoneNumber(!phoneNumber.equals("") ? phoneNumber : mobile);
			
			// a missing mobile number is shown as "", an empty one is left out
			String mobilePhoneNumberTemp;
			if(mobilePhoneNumber == null)
				mobilePhoneNumberTemp = "";
			else if(!mobilePhoneNumber.equals(""))
				mobilePhoneNumberTemp = mobilePhoneNumber;
			else
				mobilePhoneNumberTemp = null;
			
			// A row is built only when the id, the name and the cleaned number are all present;
			// otherwise null is returned and addContactItem skips it.
			if(personId != null)
				if(personName != null)
					if(phoneNumber != null)
		        	{
		        		itemContact = Utils.createMultiButton(
		        				"gup_cntBgnItemEmergencyContact",  
		        				'\ue853', 
		        				"gup_mbIconUiidPhotoNewPhoneContact", 
		        				CtmMultiButton.separator, 
		        				null, 
		        				personName, 
		        				phoneNumber, 
		        				mobilePhoneNumberTemp,
		        				null, 
		        				"gup_uiidLine1PhoneContact", 
		        				"gup_uiidLine2PhoneContact", 
		        				"gup_uiidLine2PhoneContact", 
		        				null, 
		        				false, 
		        				true);
		        		
		        		// Tapping a picker row adds it as an emergency contact: the name comes
		        		// from the row's first line, the number from its second, and personId
		        		// becomes the contact id; activity.pb() follows.
		        		itemContact.Q8(new c.a.u.g1.b_2(){

							@Override
							public void L(c.a.u.g1.a_2 arg0) 
							{
								if(arg0 != null)
								{
									CtmMultiButton buttonClicked = (CtmMultiButton)arg0.b();
									String contactId = personId;
									String contactName = buttonClicked.V8();
									String contactPhone = buttonClicked.W8();
									String contactEmail = contactName;
									
									UserProfileScreen.this.addEmergencyContact(
											contactName, 
											contactPhone, 
											contactEmail, 
											contactId);
									
									if(UserProfileScreen.this.activity != null)
									{
										UserProfileScreen.this.activity.pb();
									}
								}
							}});
		        	}
		}
		catch(Exception ex)
		{
			Logger.logError(logTag, 
					"getItemContactFromPhoneList"
					+ "()->Error:"
					+ ex.toString());
		}
		return itemContact;
	}
	
	private void updateDataVisibleByUser(b.a.a.a.c_2 currentClient)
	{
		// Copies the client record into the fields with fallbacks: an empty home or work address
		// shows the add-location prompt, the birth year goes through Utils.getRemainingCount (0
		// when empty), gender through getGenderText and donor through getYesNoText. A null record
		// does nothing.
		if(currentClient != null)
		{
			try
			{
				String addHomeLocation = Utils.getText("gup_addHomeLocation", "Add home location");
				String addWorkLocation = Utils.getText("gup_addWorkLocation", "Add work location");
				
				String name = currentClient.u("clientName", "");
				String mobilePhone = currentClient.u("clientMobilePhone", "");
				final String email = currentClient.u("clientEmail", "");

				String birthDay = currentClient.u("clientBirthDay", "");
				String birthMonth = currentClient.u("clientBirthMonth", "");
				String age = currentClient.u("clientBirthYear", "");
				
				int intBirth = 0;
				if(!age.equals(""))
				{
					// A non-numeric year throws, the fields are left as they were, and the error
					// is reported.
					intBirth = Integer.parseInt(age);
				}
				String stringAge = Utils.getRemainingCount(intBirth);
				
				String homeAddress = currentClient.u("clientHomeAddress", "");
				if(homeAddress.equals(""))
					homeAddress = addHomeLocation;
				
				String companyAddress = currentClient.u("clientAddressCompany", "");
				if(companyAddress.equals(""))
					companyAddress = addWorkLocation;
				
				String personalPhone = currentClient.u("clientHomePhone", "");
				String workPhone = currentClient.u("clientOfficePhone", "");
				String testWord = currentClient.u("clientSecurityWord", "");

				String bloodType = currentClient.u("clientBloodType", "");
				String gender = this.getGenderText(currentClient.q("clientGender", 0));
				
				String donorString = currentClient.u("clientIsDonor", "");
				boolean isDonor = false;
				// Any value other than '0' counts as donor: '1' gives Yes and '0' gives Not.
				if(!donorString.equals("0"))
					isDonor = true;
				donorString = getYesNoText(isDonor);
				
				// Height and weight are read from clientIsHeight and clientIsWeight, the same keys
				// their change listeners write.
				String height = currentClient.u("clientIsHeight", "");
				String weight = currentClient.u("clientIsWeight", "");
				String medicalCenter = currentClient.u("clientMedicalCenter", "");
				String headDoctorName = currentClient.u("clientHeadDoctorName", "");
				String headDoctorPhone = currentClient.u("clientHeadDoctorPhone", "");
				String allergies = currentClient.u("clientAllergies", "");
				String diseases = currentClient.u("clientDiseases", "");
				
			
				nameField.setText(name);
				
				mobilePhoneField.setText(mobilePhone);
				emailField.setText(email);
				ageInputField.setText(stringAge);
				genderField.setText(gender);;
				
				bloodTypeField.setText(bloodType);
				donorField.setText(donorString);
				heightField.setText(height);
				weightField.setText(weight);
				
				medicalCenterField.setText(medicalCenter);;
				headDoctorNameField.setText(headDoctorName);
				headDoctorPhoneField.setText(headDoctorPhone);
				allergiesField.setText(allergies);
				
				homeAddressField.setText(homeAddress);
				workAddressField.setText(companyAddress);
				securityWordField.setText(testWord);
				// allergiesField is the last field written before x8() is called on its X1().
				allergiesField.X1().x8();
			}
			catch(Exception ex)
			{
				Logger.logErrorWithReport(
						logTag, 
						true, "updateDataVisibleByUser", 
						"Error1:"
						+ex.toString());
			}
		}
	}

	private void showDeleteAccountSuccess()
	{

		// Shown by requestDeleteClientData when the server returns status 1; only the OK button
		// continues to wiping local data.
		String dialogMessage = LocalizedTexts.getDeleteAccountSuccessMessage();
		String title = LocalizedTexts.getAlertTitle();
		if(dialogs == null)
    		dialogs  = new CtmDialog();
    	
    	
    	dialogs .showDefault(new DialogListener() {

			@Override
			public void onDismiss(	int idDialog, int	iButtonId) {

				switch(iButtonId)
				{
					case 0:
					{
						Logger.logInfo(logTag, 
								"showSuccessDeleteAccountMsg"
								+"()->DIALOG_CLICK.YES");
						
						// Only button 0 posts code 54, and only when the static viewBridge is
						// set. Other buttons only close the dialog.
						if(UserProfileScreen.viewBridge != null)
	                	{
	                		UserProfileScreen.viewBridge.postCode(54);
	                	}
					}
				}
			
			}}, activity, 
				'\ue88e',
				"app_iconInfoDialog",
				0,
				title, 
				dialogMessage, 
				"app_ok", 
				null, 
				null, 10, 1, false, false);

	}
	
	private void runLater(final String phoneNumber, 
							final String firstName, 
							final String lastName)
	{
		// validatePhoneNumberBySms3 passes the area code, the number without country code and the
		// country id in that order; the three go to ValidatePhoneRunnable through c.a.u.j.a.
		c.a.u.j.a(new ValidatePhoneRunnable(this, phoneNumber, firstName, lastName));
	}
	
	private void unlinkPhone() 
	{
			
		try 
		{
			// A GET for the unlink URL with request id 18, which ties its reply to
			// serverListener's case 18; the reply type is encrypted JSON and the value 7000 is
			// passed alongside.
			String url = UrlBuilder.getUrlToUnlinkPhoneFromAccount2();
			
			Logger.logInfo(logTag, 
					"unLinkPhone()"
					+ "->url: "
					+ url);
			
			// The response goes to serverListener under the tag "unLinkingPhone". The timeout
			// callback only logs.
			DataServerRequest worker = new DataServerRequest(serverListener, 
					"unLinkingPhone", 
					url,
					18, 
					7000, 
					DataServerRequest.ResponseType.JSON_ENCRYPTED, 
					null,
					false, 
					0,
					DataServerRequest.HttpMethod.GET,
					activity, 
					"\ue834", 
					"app_iconInfiniteProgress",
					"app_infiniteDialog", 
					10,
					false, 
					new com.zalratix.asistenciauniseguros.network.ProgressDialog.ProgressCallback() {

			                @Override
			                public void onTimeout() {
			                    Logger.logInfo(logTag, "onFinishTimeOut()");
			                }
			                @Override
			                public void onTick(long millisecondsTodo) {
			                    ProgressDialogHelper.handleTick(this, millisecondsTodo);
			                }
			                @Override
			                public void onBack() {
			                    ProgressDialogHelper.handleBack(this);
			                }
		            });
			
			// Exceptions while building or starting the request are logged and nothing is shown.
			worker.start15();
            
		} 
		catch (Exception e) 
		{
			Logger.logError(
					logTag, 
					 	"unLinkPhone()"
					+ "->Error:"
					+ e.toString());
		}
	}

    private c.a.u.r buildVehicleLayout()
    {

        // The controller is kept in callback so setEditable and the vehicle deletion answer can
        // reach it; its container becomes the vehicles panel.
        PhoneFormController controller = new PhoneFormController(this.activity, PhoneFormController.DisplayMode.SHOW_VEHICLE_DATA);
        this.callback = controller;
        return controller.buildContainer("app_cntBgnItemContactWhite", "app_mbIconUiidGray", "gup_mb_iconUiid", "app_mbLine1Black", visibleFlag, "gvl_btnDelete");
    }

    private void updateEmergencyContactList2() {
        try {
            // Rebuilds the contact panel from the database cursor: empties the panel and
            // contactItems, then adds one row per record. Columns are read by index: 1 name, 2
            // phone, 3 flag, 4 email, 5 and 6 coordinates, 7 generated code, 8 donor flag, 9
            // server code.
            DbHelper dbHelper = ForceSosApp.getDbHelper(logTag);
            c.a.h.a_2 cursor = dbHelper.getContactsList();

            // A null cursor leaves the panel and contactItems as they were.
            if (cursor != null) {
                this.bloodTypeLabel.k8();

                if (this.contactItems != null) {
                    this.contactItems.clear();
                }

                while (cursor.next()) {
                    c.a.h.c_2 row = cursor.c();
                    String codeInServer = row.a(9);
                    String name = row.a(1);
                    String phoneNumber = row.a(2);
                    String email = row.a(4);
                    // Numeric columns are flags: any non-zero value counts as true.
                    boolean isForceSos = row.d(3) != 0;
                    boolean isBloodDonnor = row.d(8) != 0;
                    String latitude = row.a(5);
                    String longitude = row.a(6);
                    String codeGenerated = row.a(7);

                    Logger.logInfo(logTag, "------------------------------------------------");
                    String mehtod = "updateEmergencyContactList" + "()->";
                    Logger.logInfo(logTag, mehtod + "updateEmergencyContactsList");
                    Logger.logInfo(logTag, "------------------------------------------------");
                    Logger.logInfo(logTag, "updateEmergencyContactList()->codeInServer  :" + codeInServer);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->name          :" + name);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->phoneNumber   :" + phoneNumber);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->email         :" + email);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->isForceSos    :" + isForceSos);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->isBloodDonnor :" + isBloodDonnor);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->latitude      :" + latitude);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->longitude     :" + longitude);
                    Logger.logInfo(logTag, "updateEmergencyContactList()->codeGenerated :" + codeGenerated);
                    Logger.logInfo(logTag, "------------------------------------------------");

                    // Non-donors get no icon (0), so the donor marker is left out of their row.
                    char BLOOD_DONNOR_ICO = 0;

                    if (isBloodDonnor) {
                        BLOOD_DONNOR_ICO = '\ue863';
                    }

                    CtmMultiButton contactItem = Utils.buildValidatedForm(
                            "gup_cntBgnItemEmergencyContact",
                            '\ue853',
                            "gup_iconUiidAddEm",
                            BLOOD_DONNOR_ICO,
                            "gup_isDonnor", name,
                            phoneNumber,
                            email,
                            null,
                            "gup_uiidLine1PhoneContact",
                            "gup_uiidLine2PhoneContact",
                            "gup_uiidLine2PhoneContact",
                            null,
                            false,
                            this.visibleFlag);

                    // Long press asks for confirmation and deletes the contact
                    contactItem.setListener(new ButtonListener() {
                        // A long press asks to delete: the name and generated id are read back
                        // from the data stored on the row.
                        String handlerTag = "setOnLongClickListener";

                        @Override
                        public void onButtonPress(int i, b.a.a.a.c_2 data) {
                            try {
                                String contactName = data.u("contactName", null);
                                String contactId = data.u("contactId", null);

                                // The dialog opens only when both values are present and no other
                                // deletion dialog is open.
                                if (contactId != null && contactName != null && (!contactDialogOpen)) {
                                    contactDialogOpen = true;

                                    Logger.logInfo(UserProfileScreen.logTag, handlerTag + "()->contactName:" + contactName);
                                    Logger.logInfo(UserProfileScreen.logTag, handlerTag + "()->contactId:" + contactId);
                                    String dialogTitle = LocalizedTexts.getAlertTitle();
                                    String keyContactsQuestion = Utils.translate("gup_deleteContactsQuestion", "¿Desea borrar este contacto?");
                                    String message = keyContactsQuestion + "\n" + contactName;
                                    dialogs.showSimple(new DialogListener() {

                                        @Override
                                        public void onDismiss(int i, int button) {
                                            if (i == 90) {
                                                if (button == 0) {
                                                    Logger.logInfo(logTag, "DialogClick.YES");

                                                    try {
                                                        Logger.logInfo(logTag, handlerTag + "()->contactId:" + contactId);

                                                        // The list is rebuilt and the guard cleared only
                                                        // when setContactAsDeleted returns 0; pb() follows
                                                        // either way.
                                                        if (contactStore.setContactAsDeleted(contactId) == 0) {
                                                            contactDialogOpen = false;
                                                            updateEmergencyContactList2();
                                                        }

                                                        activity.pb();
                                                    } catch (Exception exception) {
                                                        Logger.logError(logTag, handlerTag + "()->Error:" + exception.toString());
                                                        activity.pb();
                                                    }
                                                } else if (button == 2) {
                                                    Logger.logInfo(logTag, "DialogClick.NOT");
                                                    contactDialogOpen = false;
                                                    activity.pb();
                                                }
                                            }

                                        }

                                    }, activity, '\ue88e', "app_iconInfoDialog", 90, dialogTitle, message, "YES", null, "NOT", 10, 1, false, false, false);
                                }
                            } catch (Exception e) {
                            }

                        }
                    });

                    // A tap opens the contact form filled with this contact's data
                    contactItem.setClickHandler(new ProgressListener() {
                        @Override
                        public void onProgressStatus(int i, b.a.a.a.c_2 data) {
                            // A tap clears the deletion guard, then opens the contact form filled
                            // from the row's lines, with codeGenerated from this loop pass as the
                            // id.
                            contactDialogOpen = false;
                            try {
                                c.a.f.i contactItem = (CtmMultiButton) data.a("mbItemContact");
                                String contactName = contactItem.V8();
                                String contactPhoneNumber = contactItem.W8();
                                String extraText = contactItem.X8();
                                contactItem.Y8();
                                String method = "updateEmergencyContactList";
                                Logger.logInfo(logTag, "------------------------------------------------");
                                String mehtod = method + "()->";
                                Logger.logInfo(logTag, mehtod + "updateEmergencyContactsList");
                                Logger.logInfo(logTag, "------------------------------------------------");
                                Logger.logInfo(logTag, method + "()->contactName       :" + contactName);
                                Logger.logInfo(logTag, method + "()->contactPhoneNumber:" + contactPhoneNumber);
                                Logger.logInfo(logTag, method + "()->contactMail       :" + extraText);
                                // The stored generated id is passed as the last argument.
                                UserProfileScreen.this.showNewContactForm(activity, contactName, contactPhoneNumber, null, extraText, codeGenerated);
                            } catch (b.a.a.a.b_2 ex) {
                                String method = "updateEmergencyContactList";
                                Logger.logError(logTag, method + "()->Error:" + ex.toString());
                            }

                            Logger.logInfo(logTag, "------------------------------------------------");
                        }
                    });

                    // The row stores itself, its generated code and its name so the listeners
                    // above can read them back from their data argument.
                    contactItem.putData("mbItemContact", contactItem);
                    contactItem.putData("contactId", codeGenerated);
                    contactItem.putData("contactName", name);
                    this.bloodTypeLabel.M6(contactItem);
                    if (this.contactItems == null) {
                        this.contactItems = new ArrayList<>();
                    }

                    this.contactItems.add(contactItem);
                }
                cursor.close();
                // u8() runs on the panel once all rows are added.
                this.bloodTypeLabel.u8();
            }
        } catch (Exception exception) {
            String method = "updateEmergencyContactList";
            Logger.logError(logTag, method + "()->Error:" + exception.toString());
        }

    }

    private c.a.u.r buildAddressLayout() {

        c.a.u.r cnt = null;


        try {
            // Two read-only two-row fields capped at 100 characters; a tap opens GuiAddressType
            // with 0 for home and 1 for work. Null is returned on failure.
            cnt = new c.a.u.r(c.a.u.j1.b_2.t());
            String stLabel1 = Utils.translateLabel("gup_homeLocation", "Home Address", true);
            String stLabel2 = Utils.translateLabel("gup_workLocation", "Work Address", true);
            SearchTextComponent homeAddressField = new SearchTextComponent();
            homeAddressField.setContainerUiid("gupi_textInputComponent");
            homeAddressField.setFieldUiid("gupi_fieldInputComponent");
            homeAddressField.setLabelUiid("gupi_labelField");
            homeAddressField.setLabelText(stLabel1);
            homeAddressField.setMultiLine(true);
            homeAddressField.setRows(2);
            homeAddressField.setMaxLength(100);
            homeAddressField.setLabelPosition("North");
            homeAddressField.setColumns(0);
            homeAddressField.build();
            this.homeAddressField = homeAddressField;
            SearchTextComponent tcMobilePhone = new SearchTextComponent();
            tcMobilePhone.setContainerUiid("gupi_textInputComponent");
            tcMobilePhone.setFieldUiid("gupi_fieldInputComponent");
            tcMobilePhone.setLabelUiid("gupi_labelField");
            tcMobilePhone.setLabelText(stLabel2);
            tcMobilePhone.setMultiLine(true);
            tcMobilePhone.setRows(2);
            tcMobilePhone.setMaxLength(100);
            tcMobilePhone.setLabelPosition("North");
            tcMobilePhone.setColumns(0);
            tcMobilePhone.build();
            this.workAddressField = tcMobilePhone;
            this.homeAddressField.setEditable(false);
            this.workAddressField.setEditable(false);
            this.homeAddressField.i0(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 clickEvent) {

                    Logger.logInfo(logTag, "getSecureLocations" + "()->click mitcUserHomeLocation");
                    GuiAddressType picker = new GuiAddressType(activity, 0);
                    picker.setSelectionType(SelectionContract.SelectionType.SHOW_AND_GET_SAVED_DATA);
                    picker.setSelectionListener(new SelectionContract.SelectionListener() {

                        @Override
                        public void onReject(b.a.a.a.c_2 data) {


                            try {
                                // The chosen address returns through onReject, not onAccept: the
                                // screen is closed with closeOnBack, then addressName goes to the
                                // field and clientHomeAddress and addressPhone1 to
                                // clientHomePhone, marking personal info changed. A key for which
                                // data.j is true leaves its value ''.
                                UserProfileScreen.this.closeOnBack();
                                if (data != null) {
                                    Logger.logInfo(logTag, "getSecureLocations" + "()->currData:" + data);
                                    String label = "";
                                    String number = "";
                                    if (!data.j("addressName")) {
                                        label = data.h("addressName");

                                    }

                                    if (!data.j("addressPhone1")) {
                                        number = data.h("addressPhone1");
                                    }

                                    UserProfileScreen.this.homeAddressField.setText(label);
                                    cachedProfile.x("clientHomeAddress", label);
                                    cachedProfile.x("clientHomePhone", number);
                                    UserProfileScreen.this.setPersonalInfoChanged(true);

                                }
                            } catch (b.a.a.a.b_2 ex) {
                                String method = "getSecureLocations";
                                Logger.logError(logTag, method + "()->Error2:" + ex.toString());
                            }
                        }

                        @Override
                        public void onAccept(b.a.a.a.c_2 data) {
                        	SelectionEvents.notifyAccepted(this, data);
                        }
                    });
                    picker.show2();

                }
            });
            this.workAddressField.i0(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 clickEvent) {
                    Logger.logInfo(logTag, "getSecureLocations" + "()->click mitcUserWorkLocation");
                    GuiAddressType picker = new GuiAddressType(activity, 1);
                    picker.setSelectionType(SelectionContract.SelectionType.SHOW_AND_GET_SAVED_DATA);
                    picker.setSelectionListener(new SelectionContract.SelectionListener() {

                        @Override
                        public void onReject(b.a.a.a.c_2 data) {


                            try {
                                // The work address follows the same steps with
                                // clientAddressCompany and clientOfficePhone.
                                UserProfileScreen.this.closeOnBack();
                                if (data != null) {
                                    Logger.logInfo(logTag, "getSecureLocations" + "()->currData:" + data);
                                    String label = "";
                                    String number = "";
                                    if (!data.j("addressName")) {
                                        label = data.h("addressName");

                                    }

                                    if (!data.j("addressPhone1")) {
                                        number = data.h("addressPhone1");
                                    }

                                    workAddressField.setText(label);
                                    cachedProfile.x("clientAddressCompany", label);
                                    cachedProfile.x("clientOfficePhone", number);
                                    UserProfileScreen.this.setPersonalInfoChanged(true);

                                }
                            } catch (b.a.a.a.b_2 ex) {
                                String method = "getSecureLocations";
                                Logger.logError(logTag, method + "()->Error2:" + ex.toString());
                            }
                        }

                        @Override
                        public void onAccept(b.a.a.a.c_2 data) {
                        	SelectionEvents.notifyAccepted(this, data);
                        }
                    });
                    picker.show2();
                }
            });
            cnt.M6(this.homeAddressField);
            cnt.M6(this.workAddressField);
            cnt.K8(false);
            cnt.T5(true);
            cnt.s5(true);
        } catch (Exception ex) {
            String method = "getSecureLocations";
            Logger.logError(logTag, method + "()->Error:" + ex.toString());
            return null;
        }

        return cnt;
    }

    private void buildContactsPage() {
        try {
            // Builds the phone-contact picker: a toolbar with search, the list container kept in
            // contactList and a floating button for manual entry. contacts is reset so
            // refreshPhoneContactList can fill it again.
            contactsActivity = new ProgressScreen();
            contactsActivity.i6("app_backGroundWhite");

            // adding contact...
            String jAddContact = Utils.getText("gup_addNewContact", "Add new contact");

            // *** init contact list
            String jContactTitle = Utils.getText("gup_contactsTitle", "CONTACTS");
            String jContactsHintSearch = Utils.getText("gup_searchContactHint", "Search contact...");

            contacts = null;
            ToolBarHelper ti = new ToolBarHelper();
            ti.setupToolBarWithSearchAndBack(contactsActivity,
                    "app_backGroundWhite",//BACKGROUND_STYLE_NAME
                    null,//BACKGROUND_IMAGE
                    "app_commonToolBar",//TOOL_BAR_STYLE
                    jContactTitle,//HEADER_TITLE
                    "app_commonTitleBar",//TITLE_BAR_STYLE
                    true,//TITLE_CENTERED
                    true,//IS_SCROLLABLE
                    "app_textField",//SEARCH_BOX_TEXT_FIELD_STYLE
                    jContactsHintSearch,//SEARCH_BOX_HINT
                    "TextHintSearch",//SEARCH_BOX_HINT_STYLE
                    true,//SEARCH_BOX_CAN_BE_EXPANDED
                    "app_commonBtnBack",//BACK_BUTTON_STYLE
                    '\ue5c4',//BACK_ICON_MATERIAL
                    null,//MENU_BTN_STYLE
                    null,//MENU_BTN_ICON_MATERIAL
                    true,//BACK_ICON_IS_IN_LEFT
                    new ToolBarHelper.ToolBarListener() {

                        @Override
                        public void onBack() {
                            if (activity != null) {
                                activity.pb();
                                Logger.logInfo(logTag, "onBackPressed()->backPressed");

                            }
                        }

                        // A null or empty search restores every row. One character changes
                        // nothing; two or more keep rows whose first or second line contains the
                        // text, ignoring case, so 'an' keeps 'Ana' and 'Juan'.
                        @Override
                        public void onSearch(String jTextToSearch) {
                            try {
                                if (jTextToSearch != null && jTextToSearch.length() != 0) {
                                    jTextToSearch = jTextToSearch.toLowerCase();
                                    Logger.logInfo(logTag, "updatePhoneContactList" + "()->textToSearch:" + jTextToSearch);

                                    if (jTextToSearch.length() >= 2) {
                                        //showing only matched elements...
                                        if (contacts != null && contactList != null) {
                                            if (contacts != null) {
                                                //clearing contacts:
                                                contactList.k8();

                                                // re-adding those values that contains 'text':
                                                for (int i = 0; i < contacts.size(); i++) {
                                                    CtmMultiButton mb = contacts.get(i);

                                                    String mbText = "";
                                                    String mbLabel = mb.V8();
                                                    if (mbLabel != null) {
                                                        mbText = mb.V8();
                                                    }

                                                    String mbSubText = "";
                                                    String mbSubLabel = mb.W8();
                                                    if (mbSubLabel != null) {
                                                        mbSubText = mb.W8();
                                                    }

                                                    if (mb.X8() != null) {
                                                        mb.X8();
                                                    }

                                                    // matching the label or the sublabel:
                                                    if (mbText.toLowerCase().indexOf(jTextToSearch) > -1
                                                            || mbSubText.toLowerCase().indexOf(jTextToSearch) > -1) {
                                                        contactList.M6(mb);
                                                    }

                                                }//for
                                            }

                                        }
                                    }

                                } else {
                                    //showing all elements:
                                    try {
                                        if (contactList != null && contacts != null) {
                                            contactList.k8();
                                            for (int i = 0; i < contacts.size(); i++) {
                                                CtmMultiButton mb = contacts.get(i);
                                                contactList.M6(mb);
                                            }
                                            Logger.logInfo(logTag, "updatePhoneContactList" + "()->showing all contacts...");
                                        }
                                    } catch (Exception e) {
                                        Logger.logError(logTag, "updatePhoneContactList" + "()->E12:" + e.toString());
                                    }

                                }
                                if (contactList != null) {
                                    contactList.u8();
                                }

                            } catch (Exception e) {
                                Logger.logError(logTag, "updatePhoneContactList" + "()->E1:" + e.toString());

                            }
                        }
                    });

            // *** building contact list
            c.a.u.r listCont = new c.a.u.r(new c.a.u.j1.a_2(), "gup_cntBgnPhoneContacts");

            //(1)list of contacts:
            c.a.u.r cntBg = new c.a.u.r(c.a.u.j1.b_2.t());
            cntBg.K8(true);

            contactList = cntBg;

            //(2)add btn contact;
            c.a.f.i btnContact = Utils.createFloatingButton(
                    "gup_mbAddNewPhoneContact",//mbStyle
                    '\ue147',//icon
                    "app_mbIconUiidWhite",//iconStyle
                    CtmMultiButton.s2,
                    null, //bgImage
                    jAddContact,//LABEL addContactFloatText
                    null, //SUBLABEL
                    null,
                    null,
                    "gup_addNewPhoneContact",//val
                    null,
                    null,
                    null, //val2
                    false, //showWizardBtn
                    true//isEnabled
            );
            btnContact.Q8(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 evt) {
                    Logger.logInfo(logTag, "updatePhoneContactList" + "()->click:adding manual emergency contact...");
                    // The manual form gets the picker page as its parent, so its back button
                    // returns there.
                    c.a.u.z sd = contactsActivity;
                    showNewContactForm(sd, null, null, null, null, null);
                }
            });

            listCont.O6("Center", contactList);
            listCont.O6("South", btnContact);
            listCont.G8(true);

            contactsActivity.E8(new c.a.u.j1.a_2());
            contactsActivity.O6("Center", listCont);

            //creating backCommand btn:
            c.a.u.g1.b_2 cmd = new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 ev) {
                }
            };
            // The page gets a listener through b9 that does nothing.
            contactsActivity.b9(cmd);

            contactsActivity.nb();

            //update list:
            if (!Utils.isContactsPermissionGranted2()) {
                // asking for the contacts permission:
                String TitleRequired = Utils.getText("app_titleRequiresPermission", "Required permission");
                // Without the contacts permission the list stays empty and a disclaimer asks for
                // it: YES requests it, NOT closes the disclaimer and offers manual entry; with the
                // permission the list is filled at once.
                String msg = LocalizedTexts.getReadContactsPermissionCallDialogDisclaimer();
                CtmDialog dialog = new CtmDialog();
                String buttonYes = "YES";
                String buttonNo = "NOT";
                DialogListener dc = new DialogListener() {
                    @Override
                    public void onDismiss(int key, int id) {
                        if (id == 0) {
                            Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.YES");
                            activity.pb();

                            requestReadContactsPermission2();
                        } else if (id == 2) {
                            Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.NOT");
                            //getting new info for contact...
                            final String questionContact = Utils.getText("app_questionToAddManuallyContact", "Do you want to add a manually contact?");
                            // The disclaimer is closed first if showing, since the same dialog
                            // shows the manual-entry question.
                            if (dialog.isShowing()) {
                                dialog.close2();
                            }
                            DialogListener dc1 = new DialogListener() {
                                @Override
                                public void onDismiss(int key1, int id1) {
                                    if (id1 == 0) {
                                        Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.YES");
                                        Logger.logInfo(logTag, "updatePhoneContactList" + "()->click:adding manual emergency contact...");
                                        c.a.u.z sd = activity;
                                        showNewContactForm(sd, null, null, null, null, null);

                                    } else if (id1 == 2) {
                                        Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.NOT");
                                        activity.pb();
                                    }
                                }
                            };
                            dialog.showDefault(dc1, activity, '\ue88e', "app_iconInfoDialog", 191, TitleRequired, questionContact, buttonYes, null, buttonNo, 10, 1, false, false);

                        }
                    }
                };
                dialog.showDefault(dc, activity, '\ue88e', "app_iconInfoDialog", 191, TitleRequired, msg, buttonYes, null, buttonNo, 10, 1, false, false);

            } else {
                refreshPhoneContactList();

            }

        } catch (Exception e) {
            Logger.methodError(logTag, "updatePhoneContactList", "E1:" + e.toString());

        }
    }

    private c.a.u.r buildSecuritySettings() {
        c.a.u.r resp = null;
        try {
            // Security panel: a read-only safety word field of at most 50 characters, the
            // delete-account button only when ForceSosApp.isDeleteAccountButtonShown() is true at
            // build time, and the unlink button last.
            String lSafetyWord = Utils.getText("gup_clientSafetyWord", "Safety word");
            String lUnlinkPhone = Utils.getText("gup_unlinkPhone", "Unlink phone");
            String lDeleteAccount = Utils.getText("gup_deleteAccount", "Delete account");

            //safety word:
            int rows = 0;
            SearchTextComponent text = new SearchTextComponent();
            text.setContainerUiid("gupi_textInputComponent");
            text.setFieldUiid("gupi_fieldInputComponent");
            text.setLabelUiid("gupi_labelField");

            String lClientName = lSafetyWord;
            text.setLabelText(lClientName);

            boolean editable = false;
            text.setEditable(editable);

            text.setMaxLength(50);

            text.setLabelPosition("North");
            text.setRows(rows);
            text.build();

            securityWordField = text;

            //(1) unlink phone:
            saveButton = new CtmButton("gupi_textInputComponent");
            CtmButton lBtn1 = saveButton;
            lBtn1.i6("gupi_textInputComponent");
            lBtn1.setMode(CtmButton.SizeMode.NORMAL);
            lBtn1.o7(lUnlinkPhone);

            ProgressListener lBtn1_Listener = new ProgressListener() {
                @Override
                public void onProgressStatus(final int msgCode, final b.a.a.a.c_2 nwResponse) {
                    // Posting 18 makes showStatus ask for confirmation before unlinkPhone runs.
                    int code = 18;
                    viewBridge.postCode(code);
                }
            };
            lBtn1.setClickHandler(lBtn1_Listener);

            //(2) delete account:
            cancelButton = new CtmButton("gupi_textInputComponent");
            CtmButton lBtn2 = cancelButton;
            lBtn2.i6("gupi_textInputComponent");
            lBtn2.setMode(CtmButton.SizeMode.NORMAL);
            lBtn2.o7(lDeleteAccount);

            ProgressListener pListener2 = new ProgressListener() {
                @Override
                public void onProgressStatus(int i, b.a.a.a.c_2 args) {
                    final String questionTitle = LocalizedTexts.getDeleteAccountQuestion();
                    final String TitleRequired = LocalizedTexts.getAlertTitle();
                    // The shared dialog is created here when missing.
                    if (dialogs == null) {
                        dialogs = new CtmDialog();
                    }
                    DialogListener dc = new DialogListener() {
                        @Override
                        public void onDismiss(int key, int id) {
                            if (id == 0) {
                                Logger.logInfo(logTag, "getSecuritySettings" + "()->DIALOG_CLICK.YES");
                                // YES on the delete question starts SMS validation of the phone
                                // number through validatePhoneNumberBySms3 rather than deleting
                                // directly.
                                validatePhoneNumberBySms3();
                            } else if (id == 2) {
                                Logger.logInfo(logTag, "getSecuritySettings" + "()->DIALOG_CLICK.NOT");
                                activity.pb();

                            }
                        }
                    };
                    dialogs.showDefault(dc, activity, '\ue88e', "app_iconInfoDialog", 0, TitleRequired, questionTitle, "YES", null, "NOT", 10, 1, false, false);
                }
            };
            lBtn2.setClickHandler(pListener2);

            c.a.u.r securityContainer = new c.a.u.r(c.a.u.j1.b_2.t());
            securityContainer.K8(false);
            securityContainer.T5(true);
            securityContainer.s5(true);
            securityContainer.M6(this.securityWordField);
            if (ForceSosApp.isDeleteAccountButtonShown()) {
                securityContainer.M6(this.cancelButton);
            }
            securityContainer.M6(this.saveButton);

            resp = securityContainer;
        } catch (Exception e) {
            Logger.logError(logTag, "getSecuritySettings()->Error3:" + e.toString());

        }
        return resp;
    }

    /**
     * Rebuilds the photo from the path stored in ForceSosApp, then updates the label. jUpdateInServer
     * is passed on as the force flag of updatePhotoLabel.
     */
    private void updateUserPhoto(boolean jUpdateInServer, boolean jShowMessage) {
        try {
            Logger.logInfo(logTag, "updateUserPhotoFromMediaService" + "()->updating UserPhoto...");
            String photoPath = ForceSosApp.getUserPhotoPath2();
            Logger.logInfo(logTag, "updateUserPhotoFromMediaService" + "()->photoPath:" + photoPath);

            // -1 means no rotation and false is the OS flag for buildUserPhoto; jShowMessage
            // becomes its contact-photo flag, so downLoadUserPhoto2's call with true draws the
            // text-based placeholder and the constructor's false the icon.
            int squareWidth = -1;
            boolean storeInRms = false;
            buildUserPhoto(photoPath, squareWidth, storeInRms, jShowMessage);

            //update label:
            boolean jForceUpdate = jUpdateInServer;
            updatePhotoLabel(photoPath, jForceUpdate);
        } catch (Exception e) {
            Logger.logError(logTag, "updateUserPhotoFromMediaService" + "()->Error:" + e.toString());

        }
    }

/**
 * Holds the profile screen's form widgets. The medical fields stay null until
 * buildMedicalInformationView runs.
 */
//--------------------------------------------------------------------------------------------
  //     --------= MEDICAL INFORMATION =-----------
//--------------------------------------------------------------------------------------------
  private c.a.u.r buildMedicalInformationView() {
    try {
      // Localized strings
      String bloodTypeTitle = Utils.getLocalizedString("gup_clientBloodType","Blood type"); 
      // Each title is looked up with its English default, used when no translation exists.
      String clientHeightTitle = Utils.getLocalizedString("gup_clientHeight","Height");
      String clientWeightTitle = Utils.getLocalizedString("gup_clientWeight","Weight");
      String clientAllergiesTitle = Utils.getLocalizedString("gup_clientAllergies","Allergies");
      String clientIllnessTitle = Utils.getLocalizedString("gup_clientIllness","Illness");
      String clientHeadDoctorTitle = Utils.getLocalizedString("gup_clientHeadDoctor","Head doctor");
      String clientDoctorPhoneTitle = Utils.getLocalizedString("gup_clientDoctorPhone","Doctor phone");
      String clientMedicalCenterTitle = Utils.getLocalizedString("gup_clientMedicalCenter","Medical Center");
      // Looked up but not shown in this view
      Utils.getLocalizedString("gup_clientGender","Gender");
      Utils.getLocalizedString("gup_clientAge","Age");
      Utils.getLocalizedString("gpm_birthDay","Date of birth");
      String donnorStr = Utils.getLocalizedString("app_donnor","Donnor");
      String orStr = Utils.getLocalizedString("app_or","or");
      String feetUnitStr = Utils.getLocalizedString("app_feets","ft");
      String poundsUnitStr = Utils.getLocalizedString("app_pounds","lb");
      /**
       * Generate a not editable field
       * Blood type
       */
      bloodTypeField = new SearchTextComponent();
      bloodTypeField.setContainerUiid("gupi_textInputComponent");
      bloodTypeField.setFieldUiid("gupi_fieldInputComponent");
      bloodTypeField.setLabelUiid("gupi_labelField");
      bloodTypeField.setLabelText(bloodTypeTitle);
      bloodTypeField.setMultiLine(false);
      bloodTypeField.setLabelPosition("North");
      bloodTypeField.setColumns(0);
      bloodTypeField.build();
      /**
       * Donnor
       */
      donorField = new SearchTextComponent();
      donorField.setContainerUiid("gupi_textInputComponent");
      donorField.setFieldUiid("gupi_fieldInputComponent");
      donorField.setLabelUiid("gupi_labelField");
      donorField.setLabelText(donnorStr);
      donorField.setMultiLine(false);
      donorField.setLabelPosition("North");
      donorField.setColumns(0);
      donorField.build();
      /**
       * Generate other fields
       * Height/Weight
       */
      heightField = new SearchTextComponent();
      heightField.setContainerUiid("gupi_textInputComponent");
      heightField.setFieldUiid("gupi_fieldInputComponent");
      heightField.setLabelUiid("gupi_labelField");
      // The units are added to the titles, giving labels such as 'Height (ft)' and 'Weight (lb)'.
      heightField.setLabelText(clientHeightTitle+" ("+feetUnitStr+")");
      heightField.setMultiLine(false);
      heightField.setLabelPosition("North");
      heightField.setColumns(5);
      // Height allows four characters and weight three, for example '5.11' and '180'.
      heightField.setMaxLength(4);
      heightField.build();

      weightField = new SearchTextComponent();
      weightField.setContainerUiid("gupi_textInputComponent");
      weightField.setFieldUiid("gupi_fieldInputComponent");
      weightField.setLabelUiid("gupi_labelField");
      weightField.setLabelText(clientWeightTitle+" ("+poundsUnitStr+")");
      weightField.setMultiLine(false);
      weightField.setLabelPosition("North");
      weightField.setColumns(5);
      weightField.setMaxLength(3);
      weightField.build();

      /**
       * More data fields
       */
      medicalCenterField = new SearchTextComponent();
      medicalCenterField.setContainerUiid("gupi_textInputComponent");
      medicalCenterField.setFieldUiid("gupi_fieldInputComponent");
      medicalCenterField.setLabelUiid("gupi_labelField");
      medicalCenterField.setLabelText(clientMedicalCenterTitle);
      medicalCenterField.setMultiLine(false);
      medicalCenterField.setLabelPosition("North");
      medicalCenterField.setColumns(0);
      medicalCenterField.setMaxLength(50);
      medicalCenterField.build();

      headDoctorNameField = new SearchTextComponent();
      headDoctorNameField.setContainerUiid("gupi_textInputComponent");
      headDoctorNameField.setFieldUiid("gupi_fieldInputComponent");
      headDoctorNameField.setLabelUiid("gupi_labelField");
      headDoctorNameField.setLabelText(clientHeadDoctorTitle);
      headDoctorNameField.setMultiLine(false);
      headDoctorNameField.setLabelPosition("North");
      headDoctorNameField.setColumns(0);
      headDoctorNameField.setMaxLength(50);
      headDoctorNameField.build();

      headDoctorPhoneField = new SearchTextComponent();
      headDoctorPhoneField.setContainerUiid("gupi_textInputComponent");
      headDoctorPhoneField.setFieldUiid("gupi_fieldInputComponent");
      headDoctorPhoneField.setLabelUiid("gupi_labelField");
      headDoctorPhoneField.setLabelText(clientDoctorPhoneTitle);
      headDoctorPhoneField.setMultiLine(false);
      headDoctorPhoneField.setLabelPosition("North");
      headDoctorPhoneField.setColumns(2);
      headDoctorPhoneField.setMaxLength(20);
      headDoctorPhoneField.build();

      allergiesField = new SearchTextComponent();
      allergiesField.setContainerUiid("gupi_textInputComponent");
      allergiesField.setFieldUiid("gupi_fieldInputComponent");
      allergiesField.setLabelUiid("gupi_labelField");
      allergiesField.setLabelText(clientAllergiesTitle+" "+orStr+" "+clientIllnessTitle);
      allergiesField.setMultiLine(true);
      allergiesField.setLabelPosition("North");
      allergiesField.setColumns(0);
      allergiesField.setRows(3); //Number of visible rows
      allergiesField.setMaxLength(100);
      allergiesField.build();
      /** ------------------------------------------------------------------------------------------------*/


      // Others
      donorField.s5(false);
      // Blood type and donor are never typed: both are read-only and their taps are handed to
      // BloodTypeClickListener and DonorClickListener.
      bloodTypeField.s5(false);
      donorField.setEditable(false);
      bloodTypeField.setEditable(false);
      bloodTypeField.i0(new BloodTypeClickListener(this,"getViewMedicalInformation",bloodTypeTitle));
      donorField.i0(new DonorClickListener(this,"getViewMedicalInformation",donnorStr));
      // Build view

      c.a.u.o1.d_2 layoutHeightWeight = new c.a.u.o1.d_2(1,3); // 1x3
      c.a.u.o1.d_2 layout1 = new c.a.u.o1.d_2(1,3); // 1x3
      // The height/weight row takes its cell constraints from this separate 1x3 layout
      c.a.u.o1.d_2 layoutHeightWeightCells = new c.a.u.o1.d_2(1,3); // 1x3
      c.a.u.r heightWeightFields = new c.a.u.r(layoutHeightWeight);
      c.a.u.r bloodTypeFields = new c.a.u.r(layout1);

      // Each of the three cells gets z(33), as the gender row does, with a blank label in the
      // middle cell.
      c.a.u.o1.d_2.a_2 gbc2w212827GridBagDyamap = layout1.q();
      gbc2w212827GridBagDyamap.z(33);
      bloodTypeFields.O6(gbc2w212827GridBagDyamap, bloodTypeField);
      gbc2w212827GridBagDyamap = layout1.q();
      gbc2w212827GridBagDyamap.z(33);
      bloodTypeFields.O6(gbc2w212827GridBagDyamap, new h0(""));  // spacer
      gbc2w212827GridBagDyamap = layout1.q();
      gbc2w212827GridBagDyamap.z(33);
      bloodTypeFields.O6(gbc2w212827GridBagDyamap, donorField);

      c.a.u.o1.d_2.a_2 gbc1w212827GridBagDyamap = layoutHeightWeightCells.q();
      gbc1w212827GridBagDyamap.z(33);
      heightWeightFields.O6(gbc1w212827GridBagDyamap, heightField);
      gbc1w212827GridBagDyamap = layoutHeightWeightCells.q();
      gbc1w212827GridBagDyamap.z(33);
      heightWeightFields.O6(gbc1w212827GridBagDyamap, new h0("")); // spacer
      gbc1w212827GridBagDyamap = layoutHeightWeightCells.q();
      gbc1w212827GridBagDyamap.z(33);
      heightWeightFields.O6(gbc1w212827GridBagDyamap, weightField);

      //Create a Container with BoxLayout
      c.a.u.r otherInfoContainer = new c.a.u.r(c.a.u.j1.b_2.t());
      // The rows are stacked in this order: blood type and donor, height and weight, medical
      // center, doctor name, doctor phone, allergies.
      otherInfoContainer.K8(false);
      otherInfoContainer.T5(true);
      otherInfoContainer.s5(true);

      otherInfoContainer.M6(bloodTypeFields);
      otherInfoContainer.M6(heightWeightFields);
      otherInfoContainer.M6(medicalCenterField);
      otherInfoContainer.M6(headDoctorNameField);
      otherInfoContainer.M6(headDoctorPhoneField);
      otherInfoContainer.M6(allergiesField);

      return otherInfoContainer;
    } catch (Exception ex) {
      Logger.error(logTag,"getViewMedicalInformation()->Error:" + ex.toString());
    }
    // Null after an error makes the constructor leave out the medical header.
    return null;
  }
  final void validatePhoneNumberBySms3() {
    try {
      // Reads the first stored record, then its first dbStatus record, for the country id, the
      // number without country code and the area code, and sends the number for SMS validation. A
      // null stored array does nothing.
      b.a.a.a.a_2 json = ForceSosApp.getStoredUserData();
      if (json!=null) {
        b.a.a.a.c_2 response = json.b(0);
        b.a.a.a.c_2 responseDBStatus = response.e("dbStatus").b(0);
        int selectedCountryId = responseDBStatus.q("selectedCountryId", 0);
        String smsNumberWithoutCountryCode = responseDBStatus.u("mobilePhoneNumberPart", null);
        String areaCode = responseDBStatus.u("mobilePhoneNumberAreaCode", null);
        ForceSosApp.validatePhoneNumberBySms2(new ServerListener() {
          @Override
          public void onRequestTimeout(int eventId, b.a.a.a.a_2 json, ServiceListener.ResultCode rc,
                        DataServerRequest request, long elapsedTime) {
            Logger.info(logTag, "eventDataFromServer()->"+eventId + "," + json + "," + rc);
            try {
              if (request != null) {
                request.cancelProgressDialog();
              }
              if (rc!=null){
                switch (rc) {
                  case DATA_OK:
                    // Only request 112 with exactly one record is handled; dbStatus is read only
                    // when present.
                    if (eventId == 112 && json.d()==1) {
                      b.a.a.a.c_2 data  = json.f(0);
                      b.a.a.a.c_2 dataDBStatus = null;
                      if (data.i("dbStatus"))
                        dataDBStatus = data.e("dbStatus").b(0);
                      int status = data.q("status", 0); //HTTP code
                      Logger.info(logTag, "eventDataFromServer()->status:"+status);
                      // 200 with success and a dbStatus record hands area code, number and country
                      // id to runLater; 200 without them shows a generic error.
                      if (status == 200) {
                        boolean success = data.f("smsProviderData").o("success", false);

                        Logger.info(logTag, "eventDataFromServer()->isSuccess   :"+success);
                        if (success && dataDBStatus!=null) {
                          String smsProviderData = data.f("smsProviderData").toString();
                          Logger.info(logTag, "eventDataFromServer()->smsProviderData:"+smsProviderData);
                          runLater(areaCode, smsNumberWithoutCountryCode, ""+selectedCountryId);
                        } else {
                          ForceSosApp.showGenericError();
                        }
                      } else {
                        // Any other status reads the provider's error_code and the wait time, 600
                        // when dbStatus or the key is missing, and lets showSmsError choose the
                        // message.
                        String message = data.f("smsProviderData").u("message", "");
                        String success = data.f("smsProviderData").u("success", "");
                        String errors = data.f("smsProviderData").u("errors", "");
                        int error_code = data.f("smsProviderData").q("error_code", 0);
                        int timeToWaitByMaxIntentsRequest = 600;
                        if (dataDBStatus!=null)
                          timeToWaitByMaxIntentsRequest = dataDBStatus.q("timeToWaitByMaxIntentsRequest", 600);

                        Logger.info(logTag, "eventDataFromServer()->-----------------------------");
                        Logger.info(logTag, "eventDataFromServer()->PHONENUMBER ERROR DETAILS");
                        Logger.info(logTag, "eventDataFromServer()->-----------------------------");
                        Logger.info(logTag, "eventDataFromServer()->status    :" + status);
                        Logger.info(logTag, "eventDataFromServer()->msg       :" + message);
                        Logger.info(logTag, "eventDataFromServer()->success   :" + success);
                        Logger.info(logTag, "eventDataFromServer()->errors    :" + errors);
                        Logger.info(logTag, "eventDataFromServer()->errorCode :" + error_code);
                        Logger.info(logTag, "eventDataFromServer()->timeToWait :" + timeToWaitByMaxIntentsRequest);
                        Logger.info(logTag, "eventDataFromServer()->-----------------------------");

                        showSmsError(timeToWaitByMaxIntentsRequest, error_code);
                      }
                    }

                    break;
                  // Failures map to error dialogs with a numeric detail: 4 for ERROR_OCCURED, 11
                  // and 12 for the two time-outs, 3 for wrong data; connection errors and a
                  // missing service have their own dialogs.
                  case ERROR_OCCURED:
                    Logger.info(logTag,"eventDataFromServer()->:" + eventId + ":" + rc + ":"+elapsedTime+" ms");
                    ForceSosApp.showRequestError(eventId, 4, elapsedTime+" ms", activity);
                    break;
                  case ERROR_CONNECTION:
                    Logger.info(logTag,"eventDataFromServer()->:" + eventId + ":" + rc + ":"+elapsedTime+" ms");
                    ForceSosApp.showConnectionError(activity);
                    break;
                  case CONN_TIME_OUT:
                    Logger.info(logTag,"eventDataFromServer()->:" + eventId + ":" + rc + ":"+elapsedTime+" ms");
                    ForceSosApp.showRequestError(eventId, 11, elapsedTime+" ms", activity);
                    break;
                  case SOCKET_TIME_OUT:
                    Logger.info(logTag,"eventDataFromServer()->:" + eventId + ":" + rc + ":"+elapsedTime+" ms");
                    ForceSosApp.showRequestError(eventId, 12, elapsedTime+" ms", activity);
                    break;
                  case WRONG_DATA:
                    Logger.info(logTag,"eventDataFromServer()->:" + eventId + ":" + rc + ":"+elapsedTime+" ms");
                    ForceSosApp.showRequestError(eventId, 3, elapsedTime+" ms", activity);
                    break;
                  case WS_NOT_FOUND:
                    ForceSosApp.showServiceNotFoundError(activity);
                    break;
                  default:
                    break;
                }
              }
            } catch (Exception e) {
              Logger.methodError(logTag, "eventDataFromServer","Error1:"+e.toString());
              ForceSosApp.showGenericError();
            }
          }
        }, activity, dialogListener, areaCode, smsNumberWithoutCountryCode);
      }
    } catch (UnsupportedEncodingException ex) {
      Logger.error(logTag,"validatePhoneNumberBySms()->Error1:" + ex.toString());
    } catch (b.a.a.a.b_2 ex2) {
      Logger.error(logTag,"validatePhoneNumberBySms()->Error2:" + ex2.toString());
    }
  }


	private c.a.u.r buildPersonalInfoView() {

		c.a.u.r personalContainer=null;
		try {
			c.a.u.o1.d_2 formLayout=null;
			// formLayout only supplies the cell constraints; the row panel itself is built on
			// layout, the same pattern as the medical rows.
			formLayout=new c.a.u.o1.d_2(1,3);


			c.a.u.o1.d_2 layout=null;
			c.a.u.r layoutPanel=null;


			String gup_clientFullNameId="gup_clientFullName";
			String gup_clientFullNameName="Full Name";
			// Each label is looked up by its id with an English default.
			String personalInfoFullName=Utils.getText(gup_clientFullNameId,gup_clientFullNameName);

			String gup_clientGenderId="gup_clientGender";
			String gup_clientGenderName="Gender";
			String personalInfoGender=Utils.getText(gup_clientGenderId,gup_clientGenderName);

			String gup_clientAgeId="gup_clientAge";
			String gup_clientAgeName="Age";
			String personalInfoAge=Utils.getText(gup_clientAgeId,gup_clientAgeName);


			String gup_clientMoviPhoneId="gup_clientMobilePhone";
			String gup_clientMoviPhoneName="Mobile phone";
			String personalInfoMobilePhone=Utils.getText(gup_clientMoviPhoneId,gup_clientMoviPhoneName);


			String gpm_birthDayId="gpm_birthDay";
			String gpm_birthDayName="Date of birth";
			String personalInfoBirthDay=Utils.getText(gpm_birthDayId,gpm_birthDayName);


			String gup_clientAccountIdId="gup_clientAccountId";
			String gup_clientAccountIdName="Account id";
			String personalInfoAccountId=Utils.getText(gup_clientAccountIdId,gup_clientAccountIdName);



			
			String labelName=null;

			// Create component.
			labelName=personalInfoFullName;
			SearchTextComponent fullNameInput=new SearchTextComponent();
			fullNameInput.setContainerUiid("gupi_textInputComponent");
			fullNameInput.setFieldUiid("gupi_fieldInputComponent");
			fullNameInput.setLabelUiid("gupi_labelField");
			fullNameInput.setLabelText(labelName);
			fullNameInput.setMultiLine(false);
			fullNameInput.setLabelPosition("North");
			fullNameInput.setColumns(0);
			// The name is capped at 50 characters.
			fullNameInput.setMaxLength(50);
			fullNameInput.build();
			nameField=fullNameInput;





			// Create component.
			labelName=personalInfoMobilePhone;
			SearchTextComponent mobilePhoneInput=new SearchTextComponent();
			mobilePhoneInput.setContainerUiid("gupi_textInputComponent");
			mobilePhoneInput.setFieldUiid("gupi_fieldInputComponent");
			mobilePhoneInput.setLabelUiid("gupi_labelField");
			mobilePhoneInput.setLabelText(labelName);
			mobilePhoneInput.setMultiLine(false);
			mobilePhoneInput.setLabelPosition("North");
			mobilePhoneInput.setColumns(2);
			mobilePhoneInput.build();
			mobilePhoneField=mobilePhoneInput;


			// Create component.

			labelName=personalInfoAge;
			SearchTextComponent ageInput=new SearchTextComponent();
			ageInput.setContainerUiid("gupi_textInputComponent");
			ageInput.setFieldUiid("gupi_fieldInputComponent");
			ageInput.setLabelUiid("gupi_labelField");
			ageInput.setLabelText(labelName);
			ageInput.setMultiLine(false);
			ageInput.setLabelPosition("North");
			ageInput.setColumns(0);
			ageInput.build();
			ageInputField=ageInput;




			// Create component.

			labelName=personalInfoGender;
			SearchTextComponent genderInput=new SearchTextComponent();
			genderInput.setContainerUiid("gupi_textInputComponent");
			genderInput.setFieldUiid("gupi_fieldInputComponent");
			genderInput.setLabelUiid("gupi_labelField");
			genderInput.setLabelText(labelName);
			genderInput.setMultiLine(false);
			genderInput.setLabelPosition("North");
			genderInput.setColumns(0);
			genderInput.build();
			genderField=genderInput;




			// Create component.
			labelName=personalInfoAccountId;
			SearchTextComponent accountIdInput=new SearchTextComponent();
			accountIdInput.setContainerUiid("gupi_textInputComponent");
			accountIdInput.setFieldUiid("gupi_fieldInputComponent");
			accountIdInput.setLabelUiid("gupi_labelField");
			accountIdInput.setLabelText(labelName);
			accountIdInput.setMultiLine(false);
			accountIdInput.setLabelPosition("North");
			accountIdInput.setColumns(0);
			accountIdInput.build();
			emailField=accountIdInput;

			// Set listener.
			emailField.i0(new c.a.u.g1.b_2() {

				// A tap on the account field opens AccountChangeGui. The chosen clientEmail
				// returns through onReject, the screen gets pb(), and the value is written into
				// the field; '' is written when data.j reports the key as true.
				@Override
				public void L(c.a.u.g1.a_2 event) {
					final String logTag2=logTag;
					final String methodName="getViewPersonalInformation";
					Logger.debug(logTag2,methodName+"()->click mitcUserEmail");
					try {
						AccountChangeGui dialog=new AccountChangeGui(activity, 0);
						dialog.setViewModeListener(new SelectionContract.SelectionListener() {

							@Override
							public void onReject(b.a.a.a.c_2 emailSelected) {

								try {
									activity.pb();
									String emailValue="";
									if(!emailSelected.j("clientEmail")) {
										emailValue=emailSelected.h("clientEmail");
									}

									Logger.debug(logTag, methodName+"()->emailSelected:"+emailValue);
									emailField.setText(emailValue);
								} catch (b.a.a.a.b_2 e) {
								}
							}

							@Override
							public void onAccept(b.a.a.a.c_2 data) {
								SelectionEvents.notifyAccepted(this, data);
							}
						});	
						dialog.setViewMode(SelectionContract.SelectionType.SHOW_AND_GET_SAVED_DATA);
						dialog.show();
					} catch (Exception e2) {
						Logger.error(logTag, methodName+"()->Error2:"+e2.toString());
					}
				}
			});





			((SearchTextComponent)mobilePhoneField).s5(false);
			((SearchTextComponent)genderField).s5(false);
			((SearchTextComponent)ageInputField).s5(false);

			((SearchTextComponent)mobilePhoneField).setEditable(false);
			((SearchTextComponent)genderField).setEditable(false);
			((SearchTextComponent)ageInputField).setEditable(false);


			//Listener AGE
			ageInputField.i0(new AgeClickListener(this,"getViewPersonalInformation",personalInfoBirthDay));





			//Listener SEX
			genderField.i0(new GenderClickListener(this,"getViewPersonalInformation",personalInfoGender));





			// Gender, a spacer and age in one row, a third of the width each.
			layout=new c.a.u.o1.d_2(1,3);
			// The row panel is built on layout while its three cells take constraints from
			// formLayout.
			layoutPanel=new c.a.u.r(layout);

			c.a.u.o1.d_2.a_2 areaInfo1 = formLayout.q();
			areaInfo1.z(33);
			layoutPanel.O6(areaInfo1,genderField);

			c.a.u.o1.d_2.a_2 areaInfo2 = formLayout.q();
			areaInfo2.z(33);
			layoutPanel.O6(areaInfo2,new h0(""));

			c.a.u.o1.d_2.a_2 areaInfo3 = formLayout.q();
			areaInfo3.z(33);
			layoutPanel.O6(areaInfo3,ageInputField);

			// Container of personal information.
			personalContainer=new c.a.u.r(c.a.u.j1.b_2.t());
			personalContainer.K8(false);
			personalContainer.T5(true);
			personalContainer.s5(true);
			// Stacked order: name, the gender and age row, mobile, account id.
			personalContainer.M6(nameField);
			personalContainer.M6(layoutPanel);
			personalContainer.M6(mobilePhoneField);
			personalContainer.M6(emailField);

		} catch(Exception e) {
			Logger.error(logTag,"getViewPersonalInformation()->Error:"+e.toString());
			return null;
		}
		return personalContainer;
	}

	private boolean isSameView(c.a.f.a_2 container, c.a.u.o anchor) {
		return (container.c9()==anchor);
	}

	private boolean hasProfileChanged() {
		// Both copies must exist. Their string forms are compared, so typing a value and then
		// restoring it gives equal strings and no change, even though the personal info flag stays
		// set.
		if(cachedContacts!=null&&cachedProfile!=null) {
			String oldValue=cachedContacts.toString();
			String newValue=cachedProfile.toString();
			if(!oldValue.equals(newValue)) {
				Logger.debug(logTag,"isThereChange()-> there is change:"+newValue);
				return true;
			}
		}
		return false;
	}

	private boolean hasContactsChanged() {
		boolean changed = false;
		// Compares the phone's contact count with contactsSize, which refreshPhoneContactList
		// stores (0 when never stored); a null array counts as unchanged. For example 120 stored
		// and 121 now is a change, so the picker is rebuilt.
		c.a.g.b_2[] contactArray = c.a.u.u.l0().S(true, true,
				false, true, true,
				false);
		if (contactArray != null) {
			int originalSize = c.a.k.v.c("contactsSize", 0);
			int currentSize = contactArray.length;
			if (originalSize != currentSize) {
				changed = true;
			}
		}
		return changed;
	}

	private boolean hasMedicalInfoChanged() {
		boolean changed = false;
		try {
			// A failed read logs and returns false.
			changed = c.a.k.v.g("isMedicalInfoChanged", false);
		} catch (Exception e) {
			Logger.error(logTag, "isThereChangesInMedicalInfo()->Error:" + e.toString());
		}
		Logger.debug(logTag, "isThereChangesInMedicalInfo()->" + changed);
		return changed;
	}

	private boolean hasUserPhotoChanged() {
		boolean changed = false;
		try {
			changed = c.a.k.v.g("isUserPhotoChanged", false);
		} catch (Exception e) {
			Logger.error(logTag, "isUserPhotoChange()->Error:" + e.toString());
		}
		return changed;
	}

	private void openPhotoFromGallery(final boolean fromCamera) {
		// Same pattern as capturePhoto, through c.a.u.u.l0().n1 with 0: a null event is a cancel
		// and a null path is ignored.
		c.a.u.g1.b_2 photoSelectionCallback = new c.a.u.g1.b_2() {
			@Override
			public void L(c.a.u.g1.a_2 photoSelectionEvent) {
				if (photoSelectionEvent != null) {
					String photoPath = (String)photoSelectionEvent.g();
					Logger.debug(UserProfileScreen.logTag, "openPhotoFromGallery()->photoPath:" + photoPath);
					if (photoPath != null) {
						UserProfileScreen.this.processUserPhoto2(photoPath, fromCamera);
					}
				} else {
					Logger.debug(UserProfileScreen.logTag, "openPhotoFromGallery()->cancel photo...");
				}
			}
		};
		c.a.u.u.l0().n1(photoSelectionCallback, 0);
	}

	private void processUserPhoto2(String fullPhotoPath, boolean fromCamera) {
		// A null path writes a cancel event and stops.
		if (fullPhotoPath==null) {
			Logger.debug(logTag,"processUserPhoto()->take picture canceled...");
			ForceSosApp.sendEventLog("pushId", "0", "0", "-1", "pathCamera:"+fullPhotoPath, UserProfileScreen.logTag, "processUserPhoto");
			return;
		}

		String photoFromWhere = fromCamera ? "CAMERA" : "GALLERY";
		Logger.debug(logTag, "processUserPhoto()->photoFrom       :"+photoFromWhere);
		Logger.debug(logTag, "processUserPhoto()->pathCamera      :"+fullPhotoPath);
		Logger.debug(logTag, "processUserPhoto()->newUserPhotoName:"+pendingLastName);

		// The chosen file goes to UserPhotos as new_user_photo.jpeg, so each new pick replaces the
		// last pending one; the original is deleted afterwards only when it came from the camera.
		String userPhotosPhotoName2 = "new_user_photo.jpeg";
		String userPhotosPhotoDirectory = "UserPhotos";
		String newUserPhotoPath = Utils.moveFile(fullPhotoPath, userPhotosPhotoName2, userPhotosPhotoDirectory);

		Logger.debug(logTag, "processUserPhoto()->photoName:"+userPhotosPhotoName2);
		Logger.debug(logTag, "processUserPhoto()->photoPath:"+newUserPhotoPath);

		if (newUserPhotoPath != null) {
			// The preview uses the OS flag true and the icon placeholder, and the label then
			// offers a change.
			buildUserPhoto(newUserPhotoPath, -1, true, false);
			updatePhotoLabel(newUserPhotoPath, true);
			if (fromCamera) {
				Utils.deleteFile(fullPhotoPath);
			}
			// pendingLastName and pendingEmail keep the temporary name and path; cachedProfile
			// gets userPhotoName and the userTempPhotoPath key is set, which saveData reads to
			// move the file to its final name.
			pendingLastName = userPhotosPhotoName2;
			pendingEmail = newUserPhotoPath;
			b.a.a.a.c_2 profile = cachedProfile;
			if (profile != null) {
				try {
					String fieldName = "userPhotoName";
					// Writing userPhotoName also changes cachedProfile's text, so
					// hasProfileChanged reports a change as well as the photo flag.
					profile.x(fieldName, userPhotosPhotoName2);

					String tempPhotoPath = "userTempPhotoPath";
					c.a.k.v.l(tempPhotoPath, newUserPhotoPath);

					setUserPhotoChanged(true);
				} catch (b.a.a.a.b_2 dataError) {
					Logger.errorEvent(UserProfileScreen.logTag, true, "processUserPhoto",
						"Error1:" + dataError.toString());
				}
			}
		} else {
			Logger.error(logTag, "processUserPhoto"+"()->error moving user photo...");
			ForceSosApp.sendEventLog("pushId", "0", "0", "4", "newUserPhotoPath:"+newUserPhotoPath,
				UserProfileScreen.logTag, "processUserPhoto");
		}
	}

	private void refreshPhoneContactList() {
		// Runs only when the picker list exists and its G7() is 0, so a list that already has rows
		// is not filled again.
		if (contactList != null && contactList.G7() == 0) {
			showProgressDialog(10);
			// The phone contacts are read in a Runnable given to c.a.u.j.s. Each row is then added
			// through its own c.a.u.j.a call, and a last one calls pb() on the picker and sets its
			// title with the count, such as 'CONTACTS(42)'.
			c.a.u.j.s(new Runnable() {
				public void run() {
					c.a.g.b_2[] contacts = c.a.u.u.l0().S(true, true,
						false, true, true,
						false);
					if (contacts != null) {
						final int contactCount = contacts.length;
						Logger.debug(UserProfileScreen.logTag, "refreshPhonContactList" + "()->contactsize:" + contactCount);
						if (contactCount > 0) {
							// The count is stored as contactsSize for hasContactsChanged.
							c.a.k.v.i("contactsSize", contactCount);

							for (int i = 0; i < contactCount; i++) {
								final c.a.g.b_2 contact = contacts[i];
								c.a.u.j.a(new Runnable() {
									public void run() {
										UserProfileScreen.this.addContactItem(contact);
									}
								});
							}

							c.a.u.j.a(new Runnable() {
								public void run() {
									UserProfileScreen.this.contactsActivity.pb();
									String contactsTitleId = "gup_contactsTitle";
									String contactsTitleName = "CONTACTS";
									String contactsTitle = Utils.getText(contactsTitleId, contactsTitleName);

									// update contact list header
									((h0)UserProfileScreen.this.contactsActivity.da().v9())
										.o7(contactsTitle + "(" + contactCount + ")");

									// update contact list view
									UserProfileScreen.this.contactsActivity.da().u8();
									UserProfileScreen.this.contactList.u8();
								}
							});
						} else {
							// No contacts, or a null array, only calls activity.pb().
							UserProfileScreen.this.activity.pb();
							Logger.debug(UserProfileScreen.logTag, "refreshPhonContactList" + "()->not contact in phone list...");
						}
					} else {
						UserProfileScreen.this.activity.pb();
					}
				}
			});
		}
	}

	private void requestReadContactsPermission2() {
		try {
			// -1 fills the list directly and returns. 2 calls checkRequestedPermission with an
			// empty callback and then continues into the native request below like type 1; any
			// other type returns.
			int osType = Utils.getOsType();
			if(osType==-1) {
				refreshPhoneContactList();
				return;
			} else if(osType==2) {
				Utils.checkRequestedPermission("isRequestedContacts", new RequestCallback() {});
			} else if(osType!=1) {
				return;
			}

			NativePermissionRequester nativePermissionRequester=new NativePermissionRequester();
			
			nativePermissionRequester.setStatusListener(new NativePermissionRequester.PermissionStatusListener() {
				
				@Override
				public void onPermissionStatus(String permission, NativePermissionRequester.PermissionStatus status) {

					final String logName=logTag;
					final String methodName="requestReadContactsPermission";

					// listen to permission results/status
					Logger.debug(logName, methodName+"()->permission:"+permission+"->"+status);
					switch(permission) {
					
					case "android.permission.READ_CONTACTS":
						if(status==null ) {
							return;
						}

						// REQUESTING asks from a dialog, GRANTED fills the list, NOT_GRANTED calls
						// activity.pb(), and NOTIFICATION_ACCESS asks again with true.
						switch(status) {
						
						case REQUESTING:
									nativePermissionRequester.requestFromDialog(permission); 
									break;
						case GRANTED:
								// the permission was granted, read contacts and display contact list
									refreshPhoneContactList();
									break;
						case NOT_GRANTED:
									activity.pb();
									break;
						case NOTIFICATION_ACCESS:
								nativePermissionRequester.requestNativePermission2(permission, true);
								break;
						default:
								// token for those states that we don't care about
								;
						}
						break;
					default:
						// we are not asking for a different permission
					}
				
				}

				@Override
				public void onNativePermissionStatus(NativePermissionRequester requester, String permission, NativePermissionRequester.PermissionStatus status) {
					PermissionListenerStubs.notifyListener(this, requester, permission, status);
				}
			});

			nativePermissionRequester.requestNativePermission2(
					"android.permission.READ_CONTACTS", false);
			
		
		} catch (Exception e) {
			Logger.error(logTag, "requestReadContactsPermission"+"()->Error   :"+e.toString());
		}
	}




	final void requestDeleteClientData() {
		try {
			ServiceListener loadListener=null;
			// The reply with id 208, one record and status 1 shows the success dialog, whose OK
			// wipes local data through code 54; status 2 and other values are only logged.
			loadListener=new ServerListener() {

				@Override
				public void onRequestTimeout(int serviceFlag, b.a.a.a.a_2 result
						, ResultCode resultCode, DataServerRequest source, long responseTime) {

					final String logTag2=logTag;
					final String methodName="requestDeleteClientData:eventDataFromServer";

					String args="->"+serviceFlag
							+","+result
							+","+resultCode;
					Logger.debug(logTag2,methodName+"()"+args);

					// dispose dialog
					if(source!=null) {
						// The progress dialog is cancelled before anything else, so it closes even
						// when the result code is null.
						Logger.debug(logTag2,methodName+"()->disposing dialog");
						source.cancelProgressDialog();
					}

					if(resultCode==null) {
						return;
					}

					switch(resultCode) {
					
					case DATA_OK:

						switch(serviceFlag) {
						case 208:
							args="->:"+serviceFlag
							+":"+resultCode
							+":"+responseTime+" ms";
							Logger.debug(logTag2,methodName+"()"+args);
							int size=result.d();

							Logger.debug(logTag2,methodName+"()->size:"+size);
							if(size==1) {
								b.a.a.a.c_2 response=null;
								response=result.f(0);

								int defaultStatus=0;
								int status=response.q(
									"status", defaultStatus);
								Logger.debug(logTag2,methodName+"()->status:"+status);

								switch(status) {
								case 1:
									Logger.debug(logTag2,methodName+"()->"
									+"["+serviceFlag+"]->"
											+"DELETE_CLIENT_ACCOUNT:"
											+"OK");
									
									showDeleteAccountSuccess();
									break;
								case 2:
									Logger.debug(logTag2,methodName+"()->"
											+"["+serviceFlag+"]->"
											+"DELETE_CLIENT_ACCOUNT:"
											+"NOT AUTHORIZED");
									break;
								default:
									Logger.error(logTag2,methodName+"()->["+serviceFlag+"]->DELETE_CLIENT_ACCOUNT: USER NOT AUTHORIZED");
									break;
								}
							}
							break;

						default:
							// token for those results that we don't care about
						}
						break;
					// Connection errors, error or wrong data, the two time-outs and a missing
					// service each show their own ForceSosApp message.
					case ERROR_CONNECTION:

						// report errors
						args="->:"+serviceFlag
						+":"+resultCode
						+":"+responseTime+" ms";
						Logger.debug(logTag2,methodName+"()"+args);
						ForceSosApp.showConnectionError(activity);
						break;
					case ERROR_OCCURED:
					case WRONG_DATA:

						// report errors
						args="->:"+serviceFlag
						+":"+resultCode
						+":"+responseTime+" ms";
						Logger.debug(logTag2,methodName+"()"+args);
						ForceSosApp.showReturnMessage(activity);
						break;

					case CONN_TIME_OUT:

						args="->:"+serviceFlag
						+":"+resultCode
						+":"+responseTime+" ms";
						Logger.debug(logTag2,methodName+"()"+args);
						ForceSosApp.showTimeOutError(
								serviceFlag,
								11, responseTime+" ms", activity);
						return;
					
					case SOCKET_TIME_OUT:

						// report time outs
						args="->:"+serviceFlag
						+":"+resultCode
						+":"+responseTime+" ms";
						Logger.debug(logTag2,methodName+"()"+args);
						ForceSosApp.showTimeOutError(
								serviceFlag,
								12, responseTime+" ms", activity);
						break;
					case WS_NOT_FOUND:

						// report errors
						ForceSosApp.showGenericErrorMessage(activity);
						break;
					default:
						// token for those result codes that we don't care about		
					}
				}
			};
			// Encoding and b_2 failures while sending are swallowed.
			ForceSosApp.requestDeleteClientData2(loadListener,activity);
		} catch(UnsupportedEncodingException e1) {
		
		} catch(b.a.a.a.b_2 e) {

		}
	}

// User profile screen: personal and medical data fields, the user photo and the app settings check.
    private void clearPendingNames() {
        pendingEmail = null;
        pendingLastName = null;
    }

    private void closePage() {
        if (activity != null) {
            activity.pb();
        }
    }
    
     public void setIconsEnabled(boolean isEnabled) {
        // Each contact row gets its icon in the named or resource form and is enabled or disabled;
        // u8() runs on the panel even when there are no rows.
        if (contactItems != null) {
            for(int r=0; r < contactItems.size(); r++ ) {
                CtmMultiButton item = (CtmMultiButton)contactItems.get(r);
                item.r((isEnabled == true) ? Utils.createNamedCharIcon('\ue853', "app_mbIconUiidGray") 
                                                 : Utils.labelFromResource('\ue853', "app_mbIconUiidGray"));
                item.s5(isEnabled);
            }
        }
        if (bloodTypeLabel != null) {
            bloodTypeLabel.u8();
        }
    }
    
    public boolean isThereChangesInPersonalInfo() {
        boolean result = false;
        try {
            // A failed read logs and returns false.
            result = c.a.k.v.g("isPersonalInfoChanged", false);
        } catch(Exception e) {
            Logger.logError(logTag, "isThereChangesInPersonalInfo()->Error:"+e.toString());
        }
        Logger.logInfo(logTag, "isThereChangesInPersonalInfo()->"+result);
        return result;
    }
    
    private void saveData() {
        try {
            // The photo is saved first because saveUserPhoto writes the final userPhotoName into
            // cachedProfile, and that must happen before its text is copied. cachedProfile then
            // goes to ForceSosApp.setUpdData, cachedContacts becomes a fresh parse of the same
            // text so hasProfileChanged reports no change, and the fields are redrawn. Nothing
            // happens when cachedProfile is null.
            if (cachedProfile != null) {
                String userTempPhotoPath = c.a.k.v.e("userTempPhotoPath", null);
                if (hasUserPhotoChanged() == true) {
                    if (userTempPhotoPath != null) {
                        Logger.logInfo(logTag, "saveData()->saving user photo:"+userTempPhotoPath);
                        saveUserPhoto(userTempPhotoPath);
                    }
                }
                String textData = cachedProfile.toString();
                
                ForceSosApp.setUpdData(cachedProfile);
                cachedContacts = new c_2(textData);
                updateDataVisibleByUser(cachedProfile);
                
                Logger.logInfo(logTag, "saveData()->Personal data saved succes");
            }
        } catch(b_2 e) {
            Logger.logErrorWithReport(logTag , true , "saveData", "Error1:"+e.toString());
        }
    }
    
    private void saveUserPhoto(String mediaFilePath) {
        try {
            // Media type 1 is the user photo: isExist tells whether a record for it exists, and
            // the old path comes from its first record (null when the list is empty).
            boolean isExist = ForceSosApp.getDbHelper2(logTag).isMediaFileExistByTypeName(1);
            Logger.logInfo(logTag, "saveUserPhoto()->isExist            :"+isExist);
            
            a_2 userPhotos = ForceSosApp.getDbHelper2(logTag).getMediaFileByMediaType(1);
            String oldUserPhotoPath = null;
            if (userPhotos.d() > 0) {
                oldUserPhotoPath = userPhotos.b(0).u("mediaFilePath", "");
            }
            // The file is renamed user_photo_ plus the current date in DDMMYY_HHMMSS format,
            // encoded to Base64, and both the temporary file and the old photo are deleted.
            String fileDate = Utils.getCurrentDate3(Utils.DateFormat.DDMMYY_HHMMSS);
            String newFileName = "user_photo_"+fileDate+".jpeg";
            String newUserPhotoPath = Utils.moveFile(mediaFilePath,
                                                     newFileName, 
                                                     "UserPhotos");
            String newUserPhotoBase64 = Utils.getBase64FileFromPath2(newUserPhotoPath);
            Utils.deleteFile(mediaFilePath);
            Utils.deleteFile(oldUserPhotoPath);
            
            Logger.logInfo(logTag, "saveUserPhoto()->newUserPhotoPath     :"+newUserPhotoPath);
            Logger.logInfo(logTag, "saveUserPhoto"  +"()->newVehiclePhotoBase64:"+
                                                     ((newUserPhotoBase64.equals("")==false) ? "OK" : "No photo"));
            
            // An existing record is reset with a 7-value array; a new one is counted with an
            // 11-value array that adds the file size and three empty values. The sixth value is
            // '1' for the reset and '0' for the new one.
            if (isExist) {
                MediaSender.resetMediaFiles(new String[] { newFileName,
                                                           newUserPhotoPath,
                                                           newUserPhotoBase64,
                                                           "0",
                                                           "1",
                                                           "1",
                                                           "B3716977",
                                                          },1);
            } else {
                MediaSender.countMediaFiles(new String[] { newFileName,
                                                           newUserPhotoPath,
                                                           newUserPhotoBase64,
                                                           "0",
                                                           "1",
                                                           "0",
                                                           "B3716977",
                                                           Utils.getFileSizeText(newUserPhotoPath),
                                                           "",
                                                           "",
                                                           ""
                                                          });
            }
            Logger.logInfo(logTag, "saveUserPhoto()->user photo saved succes:"+mediaFilePath);
                
            // cachedProfile then names the new file, userTempPhotoPath points at it, and the photo
            // flag is set so checkForChanges uploads it.
            if (cachedProfile != null) {
                cachedProfile.x("userPhotoName", newFileName);
                c.a.k.v.l("userTempPhotoPath", newUserPhotoPath);
                setUserPhotoChanged(true);
            }
            
        } catch(IOException e) {
            Logger.logError(logTag, "saveUserPhoto()->Error1:"+e.toString());
        } catch(b_2 e) {
            Logger.logError(logTag, "saveUserPhoto()->Error2:"+e.toString());
        }
    }
    
    public void show() {
        Logger.logInfo(logTag, "show()");
        
        // Must follow the constructor: it loads the data, turns editing off and attaches the
        // change listeners only when cachedProfile loaded, so without loaded data edits are not
        // recorded.
        loadInitialData();
        
        setEditable(false);
        if (cachedProfile != null) {
            // Each listener writes its field's text into one cachedProfile key and sets a flag:
            // name, mobile, email and safety word are personal; height, weight, medical center,
            // doctor name and phone, and allergies are medical. The name also goes to the label
            // once longer than one character, so 'Jo' is copied but 'J' is not.
            nameField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = nameField.getText();
                    
                    try {
                        cachedProfile.x("clientName", text);
                        setPersonalInfoChanged(true);
                        if (text.length() > 1) {
                            clientNameLabel.o7(text);
                        }
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error1:"+e.toString());
                    }
                }
            });
            
            mobilePhoneField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = mobilePhoneField.getText();
                    
                    try {
                        cachedProfile.x("clientMobilePhone", text);
                        setPersonalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error2:"+e.toString());
                    }
                }
            });
            
            emailField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = emailField.getText();
                    
                    try {
                        cachedProfile.x("clientEmail", text);
                        setPersonalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error3:"+e.toString());
                    }
                }
            });
            
            heightField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = heightField.getText();
                    
                    try {
                        cachedProfile.x("clientIsHeight", text);
                        setMedicalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error4:"+e.toString());
                    }
                }
            });
            weightField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = weightField.getText();
                    
                    try {
                        cachedProfile.x("clientIsWeight", text);
                        setMedicalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error6:"+e.toString());
                    }
                }
            });
            medicalCenterField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = medicalCenterField.getText();
                    
                    try {
                        cachedProfile.x("clientMedicalCenter", text);
                        setMedicalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error7:"+e.toString());
                    }
                }
            });
            headDoctorNameField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = headDoctorNameField.getText();
                    
                    try {
                        cachedProfile.x("clientHeadDoctorName", text);
                        setMedicalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error8:"+e.toString());
                    }
                }
            });
            headDoctorPhoneField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = headDoctorPhoneField.getText();
                    
                    try {
                        cachedProfile.x("clientHeadDoctorPhone", text);
                        setMedicalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error9:"+e.toString());
                    }
                }
            });
            
            allergiesField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = allergiesField.getText();
                    
                    try {
                        cachedProfile.x("clientAllergies", text);
                        setMedicalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error10:"+e.toString());
                    }
                }
            });
            
          securityWordField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = securityWordField.getText();
                    
                    try {
                        cachedProfile.x("clientSecurityWord", text);
                        setPersonalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error10:"+e.toString());
                    }
                }
            });
        }
        
        // The b9 listener calls Utils.setNativeFlag(3) and, outside edit mode, places the 'Press
        // to edit your profile here' hint over E7(2) of activity.da().
        activity.b9(new c.a.u.g1.b_2() {
           @Override
           public void L(c.a.u.g1.a_2 clickEvent) {
                // resume ACTIVITY
                Logger.logInfo(logTag, "resume()");

                Utils.setNativeFlag(3);
                
                if (editMode == false) {
    
                    c.a.u.o viewport = activity.da().E7(2);
                    fieldEditorA = createInfoDialog(viewport, new ProgressListener() {
                        @Override
                        public void onProgress(int step) {
                            fieldEditorA.refresh();
                        }
                        @Override
                        public void onProgressStatus(int step, c_2 selectedItem) {
                            ProgressListenerStubs.notifyProgressWithStatus( this, step, selectedItem );
                        }
                    });
                }
            }    
        });
        // After the screen is drawn the settings and photo downloads start.
        activity.u8();
        activity.pb();
        
        checkAppSettings2();
        downLoadUserPhoto2();
    }
    
     public MapBridge createInfoDialog(c.a.u.o viewport, ProgressListener progressListener) {
        // Replaces fieldEditorA on each call; the hint uses the gup_pressToEditYourProfile text,
        // scrolls, responds to touch and is centered on viewport.
        fieldEditorA = new MapBridge();
        fieldEditorA.setDescription("app_infiniteDialog", "app_textFieldWhite");
        
        fieldEditorA.setProgressListener( progressListener );
        fieldEditorA.setScrollEnabled(true);
        fieldEditorA.setInteractive(true);
        fieldEditorA.addOverlay("mtbm_cntBgnToastMessageBlue", // Background style id
                              '\ue5d8', // Character icon  
                              "gup_iconInfoDialog", // Icon style id
                              "gup_pressToEditYourProfile", // Keypath of text (to be translated)
                              "Press to edit your profile here", // Default text
                              "app_textWhite2mm" // Style id
                             );
                             
        fieldEditorA.placeAtCenter(viewport);
        
        return fieldEditorA;
    }
    
     
     public void showProgressDialog(int duration) {
         // Keeps the dialog in dataStore; its time-out only logs, and ticks and back presses are
         // forwarded to ProgressDialogHelper.
         dataStore = Utils.showProgressDialog(new com.zalratix.asistenciauniseguros.network.ProgressDialog.ProgressCallback() {
            @Override
            public void onTimeout() {
                Logger.logInfo(logTag , "onFinishTimeOut()->disposing progress dialog...");
            }
            @Override
            public void onTick(long millisecondsTodo) {
                ProgressDialogHelper.handleTick(this , millisecondsTodo);
            }
            
             @Override
             public void onBack() {
                 ProgressDialogHelper.handleBack(this);
             }
        }, "\ue834", "app_iconInfiniteProgress",duration, com.zalratix.asistenciauniseguros.network.ProgressDialog.DisplayMode.DIALOG,
                                            com.zalratix.asistenciauniseguros.network.ProgressDialog.OVERLAY_COLOR,false, "app_infiniteDialog");
                                                                                                   
       dataStore.show12();
    }
    
    //==============
    // DATA METHODS
    //==============
    public void downLoadUserPhoto2() {
        try {
            // Downloads only when the local photo file is missing and the user data names a photo,
            // '' counting as none. It first redraws with the text-based placeholder, then queues
            // the name as item 0; when the USER_PHOTO item is ready the photo is redrawn with the
            // label shown only in edit mode, and ForceSosApp.stopSvcSensors is called.
            c_2 info = new c_2();
            String userPhotoPath = ForceSosApp.getUserPhotoPath2();
            boolean isExist = Utils.fileExists(userPhotoPath);
            c_2 userData = ForceSosApp.getUserData2();
            String userPhotoName = userData.u("clientPhotoName", null);
            if (userPhotoName != null) {
                if (userPhotoName.equals("")) {
                    userPhotoName = null;
                }
            }
            Logger.logInfo(logTag, "downLoadUserPhoto()->path            :"+userPhotoPath);
            Logger.logInfo(logTag, "downLoadUserPhoto()->isExist         :"+isExist);
            Logger.logInfo(logTag, "downLoadUserPhoto()->userPhotoName   :"+userPhotoName);
            if (isExist == false && userPhotoName != null) {
                Logger.logInfo(logTag, "downLoadUserPhoto"  +"()->downloading userPhoto...");
                updateUserPhoto(false, true);
                info.z("userPhotoName", userPhotoName);
                MediaDownloader vpds = ForceSosApp.startUserPhotoService(new MediaDownloader.Listener() {
                    @Override
                    public void onMediaDownloaded( boolean isEnable ) {
                        ServiceHandlers.setEnabled( this, isEnable );
                    }
                    @Override
                    public void onRequestDone( MediaDownloader.RequestMode mode ) {
                        ServiceHandlers.setStatusListener( this, mode );
                    }
                    @Override
                    public void onConnectionError( ServiceListener.ResultCode result ) {
                        ServiceHandlers.setAlertListener( this, result );
                    }
                    @Override
                    public void onItemReady( c_2 data, 
                                             MediaDownloader.RequestMode mode) {
                        try {
                            if( mode == MediaDownloader.RequestMode.USER_PHOTO ) {
                                updateUserPhoto(editMode, false);
                                ForceSosApp.stopSvcSensors();
                            }
                        } catch(Exception e) {
                            Logger.logError(logTag, "onDataDownLoadedCompleted()->Error:"+e.toString());
                        }
                    }
                });
                vpds.addItem( 0, info );
                vpds.start4();
            } else {
                Logger.logInfo(logTag, "downLoadUserPhoto"  +"()->is not neccessary download userPhoto...");
            }
        } catch(Exception e) {
            Logger.logError(logTag, "downLoadUserPhoto()->Error:"+e.toString());
            ForceSosApp.insertLogEventFull( "pushId", "0", "0", "4", "Error:"+e.toString(), logTag , "downLoadUserPhoto");
        }
    }
    
    public void checkAppSettings2() {
        Logger.logInfo(logTag, "checkAppSettings()");
        // Leaves edit mode, then asks for the settings with serverListener as the receiver. An
        // empty push id is first switched to a hash id, and the settings are requested only if
        // that switch returns DATA_OK.
        editMode = false;
        try {
            String pushId = Utils.getPushIdValue();
            if (pushId.equals("")) {
                Logger.logInfo(logTag, "checkAppSettings()->switchPushIdToHashId:"+pushId);
                ForceSosApp.switchPushIdToHashId2(new ForceSosApp.ResultCallback(){
                    @Override
                    public void onResult(ServiceListener.ResultCode result) {
                        if (result == ServiceListener.ResultCode.DATA_OK) {
                            ForceSosApp.downloadAppSettingsRequest(serverListener);
                        }
                    }
                });
            } else {
                ForceSosApp.downloadAppSettingsRequest(serverListener);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logError(logTag, "checkAppSettings()->error:" + e.toString());
        }
    }
     
    //===========================
    // USER-DEFINED FUNCTIONS
    //===========================
    public c.a.u.z getPage() {
        return activity;
    }
    public void closeOnBack() {
        if (activity != null) {
            activity.pb();
        }
    }
    
    public boolean backPressed3() {
        Logger.logInfo(logTag, "backPressed()");
        
        // Leaves edit mode, drops the panel references, the picker rows and the photo popup, then
        // calls pb() on navigator when it exists; it returns true either way.
        editMode = false;
        dialogOne = null;
        dialogTwo = null;
        dialogThree = null;
        addressLabel = null;
        birthdateLabel = null;
        contactPanel = null;

        contacts = null;
        
        hideHintDialog();
                    
        if (navigator != null) {
            navigator.pb();
        } 
        return true;
    }
    public void hideHintDialog() {
        // The popup is refreshed only when it exists; changesSaved is reset in both cases.
        if (fieldEditorB != null) {
            fieldEditorB.refresh();
        }
        changesSaved = false;
    }    

	/**
	 * Drops what the user changed without saving: the pending photo names are cleared and the
	 * fields are filled again from the stored user data.
	 */
	private void discardChanges()
	{
		clearPendingNames();
		loadInitialData();
	}

	/**
	 * The contact's name as it is stored: trimmed, inner runs of spaces made one, and each word
	 * begun with a capital. A null name gives "".
	 */
	private String formatContactName(String name)
	{
		if (name == null)
		{
			return "";
		}
		StringBuilder formatted = new StringBuilder();
		// The trimmed name is split on runs of whitespace; an all-blank name yields one empty
		// word, which is skipped, so '' results. For example '  ana   maria ' becomes 'Ana Maria'.
		for (String word : name.trim().split("\\s+"))
		{
			if (word.length() == 0)
			{
				continue;
			}
			if (formatted.length() > 0)
			{
				formatted.append(' ');
			}
			formatted.append(Utils.capitalize(word));
		}
		return formatted.toString();
	}

	/**
	 * Hands every server callback to ServiceEventDispatcher, as the services do; the listeners of
	 * this screen override the callback they act on (onSynced or onRequestTimeout).
	 */
	private static abstract class ServerListener implements ServiceListener
	{
		public void onPanelReady(int requestId, c.a.p.j panelConfig, ResultCode status) {
			ServiceEventDispatcher.notifyPanelStatus(this, requestId, panelConfig, status);
		}
		public void onViewReady(int requestId, c.a.u.c0 container, ResultCode status) {
			ServiceEventDispatcher.notifyViewStatus(this, requestId, container, status);
		}
		public void onParamsChanged(int requestId, java.util.Map<String, Object> localParams) {
			ServiceEventDispatcher.notifyParamsLoaded(this, requestId, localParams);
		}
		public void onQueryResult(int requestId, b.a.a.a.a_2 infoRecord, ResultCode status, DataServerRequest params) {
			ServiceEventDispatcher.notifyRecordSaved(this, requestId, infoRecord, status, params);
		}
		public void onDataLoaded(int requestId, b.a.a.a.c_2 requestedData) {
			ServiceEventDispatcher.notifyDataRequested(this, requestId, requestedData);
		}
		public void onComponentUpdate(int requestId, c.a.u.c0 clickSource, b.a.a.a.c_2 additionalData, ResultCode status) {
			ServiceEventDispatcher.notifyViewUpdated(this, requestId, clickSource, additionalData, status);
		}
		public void onSynced(int requestId, b.a.a.a.a_2 messageInfo, ResultCode status) {
			ServiceEventDispatcher.notifyRecordLoaded(this, requestId, messageInfo, status);
		}
		public void onPanelClosed(int requestId, c.a.p.j container) {
			ServiceEventDispatcher.notifyPanelClosed(this, requestId, container);
		}
		public void onItemSelected(int requestId, b.a.a.a.c_2 selection, ResultCode status) {
			ServiceEventDispatcher.notifyItemSelected(this, requestId, selection, status);
		}
		public void onRecordStored(int requestId, b.a.a.a.c_2 updateInfo, b.a.a.a.a_2 params, ResultCode status) {
			ServiceEventDispatcher.notifyItemUpdated(this, requestId, updateInfo, params, status);
		}
		public void onMapUpdated(int requestId, java.util.Map<String, Object> mapData, ResultCode status) {
			ServiceEventDispatcher.notifyMapReady(this, requestId, mapData, status);
		}
		public void onErrorReported(int requestId, ResultCode status, String message) {
			ServiceEventDispatcher.notifyErrorOccurred(this, requestId, status, message);
		}
		public void onRequestTimeout(int requestId, b.a.a.a.a_2 message, ResultCode status, DataServerRequest params, long startTime) {
			ServiceEventDispatcher.notifyRequestTimeout(this, requestId, message, status, params, startTime);
		}
	}
}
