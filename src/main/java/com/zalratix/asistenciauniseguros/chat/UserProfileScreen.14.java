package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;
import c.a.u.h0;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.chat.PhoneFormController;
import com.zalratix.asistenciauniseguros.media.MediaDownloader;
import com.zalratix.asistenciauniseguros.media.MediaSender;
import com.zalratix.asistenciauniseguros.media.ServiceHandlers;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressDialogHelper;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.RequestCallback;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

// User profile screen: personal and medical data fields, the user photo and the app settings check.
public class UserProfileScreen {
    
    static String logTag = "GuiUserProfile";
    private static boolean editMode;
    ProgressScreen activity = null;
    private PhoneFormController callback = null;
    private CtmMultiButton firstMultiButton = null;
    private CtmMultiButton secondMultiButton = null;
    private CtmMultiButton thirdMultiButton = null;
    private h0 clientNameLabel = null;
    private CtmButton cancelButton = null;
    private CtmButton actionButton = null;
    private c.a.u.r dialogOne = null;
    private c.a.u.r dialogTwo = null;
    private c.a.u.r dialogThree = null;
    private c.a.u.r addressLabel = null;
    private c.a.u.r birthdateLabel = null;
    private c.a.u.r contactPanel = null;
    private c.a.u.r bloodTypeLabel = null;
    private ProgressDialog dataStore = null;
    private ArrayList<CtmMultiButton> contacts = null;
    private c.a.u.z navigator = null;
    private String pendingEmail = null;
    private String pendingLastName = null;
    private ProfileEditor profileEditor = null;
    
    private MapBridge fieldEditorA = null;
    private MapBridge fieldEditorB = null;
    
    private SearchTextComponent nameField = null;
    private SearchTextComponent mobilePhoneField = null;
    private SearchTextComponent emailField = null;
    private SearchTextComponent additionalField = null;
    private SearchTextComponent securityWordField = null;
    private SearchTextComponent heightField = null;
    private SearchTextComponent weightField = null;
    private SearchTextComponent medicalCenterField = null;
    private SearchTextComponent headDoctorNameField = null;
    private SearchTextComponent headDoctorPhoneField = null;
    private SearchTextComponent allergiesField = null;
    boolean changesSaved = false;
    
    private c_2 cachedProfile = null;
    private c_2 cachedContacts = null;
    private ArrayList<CtmMultiButton> contactItems = null;
    
    private void clearPendingNames() {
        pendingEmail = null;
        pendingLastName = null;
    }

    /**
     * Does nothing when no page has been set.
     */
    private void closePage() {
        if (activity != null) {
            activity.pb();
        }
    }
    
     /**
      * Both branches use the same glyph and style. Only the icon factory differs, chosen by
      * isEnabled.
      */
     public void setIconsEnabled(boolean isEnabled) {
        if (contactItems != null) {
            for(int r=0; r < contactItems.size(); r++ ) {
                CtmMultiButton item = (CtmMultiButton)contactItems.get(r);
                item.setIcon((isEnabled == true) ? Utils.createNamedCharIcon('\ue853', "app_mbIconUiidGray") 
                                                 : Utils.labelFromResource('\ue853', "app_mbIconUiidGray"));
                item.setEnabled(isEnabled);
            }
        }
        // The label is processed even when there are no contact items.
        if (bloodTypeLabel != null) {
            bloodTypeLabel.u8();
        }
    }
    
    /**
     * Any failure reading the flag is logged and reported as no changes.
     */
    public boolean isThereChangesInPersonalInfo() {
        boolean result = false;
        try {
            result = c.a.k.v.g("isPersonalInfoChanged", false);
        } catch(Exception e) {
            Logger.logError(logTag, "isThereChangesInPersonalInfo()->Error:"+e.toString());
        }
        Logger.logInfo(logTag, "isThereChangesInPersonalInfo()->"+result);
        return result;
    }
    
    private void saveData() {
        try {
            if (cachedProfile != null) {
                String userTempPhotoPath = c.a.k.v.e("userTempPhotoPath", null);
                // The photo is saved only when the changed flag is set and a temp path is stored.
                // A changed flag with no temp path saves the text data and skips the photo.
                if (hasUserPhotoChanged() == true) {
                    if (userTempPhotoPath != null) {
                        Logger.logInfo(logTag, "saveData()->saving user photo:"+userTempPhotoPath);
                        saveUserPhoto(userTempPhotoPath);
                    }
                }
                // Taken only after the photo step, which can write "userPhotoName" into
                // cachedProfile, so the text copied into cachedContacts carries the new photo
                // name. Moving it above the photo step would copy the profile without it.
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
            boolean isExist = ForceSosApp.getDbHelper2(logTag).isRowExist(1);
            Logger.logInfo(logTag, "saveUserPhoto()->isExist            :"+isExist);
            
            // The old path must be read before the new file is moved in. With no rows for id 1 it
            // stays null, and that null is what reaches deleteFile below.
            a_2 userPhotos = ForceSosApp.getDbHelper2(logTag).getRows(1);
            String oldUserPhotoPath = null;
            if (userPhotos.d() > 0) {
                oldUserPhotoPath = userPhotos.b(0).u("mediaFilePath", "");
            }
            // The new name follows the pattern "user_photo_<DDMMYY_HHMMSS>.jpeg". Two saves within
            // the same second produce the same file name.
            String fileDate = Utils.getCurrentDate3(Utils.DateFormat.DDMMYY_HHMMSS);
            String newFileName = "user_photo_"+fileDate+".jpeg";
            String newUserPhotoPath = Utils.moveFile(mediaFilePath,
                                                     newFileName, 
                                                     "UserPhotos");
            // The Base64 text is read from the moved file, so the temp file can be deleted right
            // after without losing the content.
            String newUserPhotoBase64 = Utils.getBase64FileFromPath2(newUserPhotoPath);
            Utils.deleteFile(mediaFilePath);
            Utils.deleteFile(oldUserPhotoPath);
            
            Logger.logInfo(logTag, "saveUserPhoto()->newUserPhotoPath     :"+newUserPhotoPath);
            Logger.logInfo(logTag, "saveUserPhoto"  +"()->newVehiclePhotoBase64:"+
                                                     ((newUserPhotoBase64.equals("")==false) ? "OK" : "No photo"));
            
            // An existing row for id 1 goes through resetMediaFiles with seven fields. A first
            // photo goes through countMediaFiles with eleven, adding the file size text and three
            // empty fields. The sixth field is "1" for the reset and "0" for the first insert.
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
                
            // Only with a loaded profile is the stored temp path repointed at the moved file and
            // the changed flag raised again. Without a profile, the file is still moved and sent
            // but nothing records it.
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
        
        loadInitialData();
        
        setEditable(false);
        // Field listeners are installed only when a profile was loaded. Without one, edits are
        // never written back and no change flag is raised.
        if (cachedProfile != null) {
            nameField.setValueChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = nameField.getText();
                    
                    try {
                        cachedProfile.x("clientName", text);
                        setPersonalInfoChanged(true);
                        // The header label follows the name only from two characters up. Clearing
                        // the field or typing one letter leaves the last longer name on the label,
                        // while cachedProfile still receives the short text.
                        if (text.length() > 1) {
                            clientNameLabel.o7(text);
                        }
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error1:"+e.toString());
                    }
                }
            });
            
            mobilePhoneField.setValueChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int sessionId, int widgetId) {
                    String text = mobilePhoneField.getText();
                    
                    try {
                        cachedProfile.x("clientMobilePhone", text);
                        // Mobile phone, email and security word raise the personal-info flag.
                        // Height, weight, medical center, doctor and allergies raise the
                        // medical-info flag instead, so each key must stay paired with the right
                        // setter.
                        setPersonalInfoChanged(true);
                    } catch(b_2 e) {
                        Logger.logErrorWithReport(logTag , true , "show", "Error2:"+e.toString());
                    }
                }
            });
            
            emailField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            
            heightField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            weightField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            medicalCenterField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            headDoctorNameField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            headDoctorPhoneField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            
            allergiesField.setValueChangeListener(new c.a.u.g1.e_2() {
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
            
          securityWordField.setValueChangeListener(new c.a.u.g1.e_2() {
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
        
        activity.addClickListener(new c.a.u.g1.b_2() {
           @Override
           public void L(c.a.u.g1.a_2 clickEvent) {
                // resume ACTIVITY
                Logger.logInfo(logTag, "resume()");

                Utils.setNativeFlag(3);
                
                // editMode is static, so its value is shared by every instance of this screen. It
                // is read when the click happens, not when the listener is attached.
                if (editMode == false) {
    
                    c.a.u.o viewport = activity.getForm().getSessionAt(2);
                    // fieldEditorA is assigned inside createInfoDialog and again from its return
                    // value. The progress callback reads the field when it fires, so it refreshes
                    // whichever dialog was created last.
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
        // Revalidated before the settings request and the photo download start, so their callbacks
        // act on a laid-out form.
        activity.revalidate();
        
        checkAppSettings2();
        downLoadUserPhoto2();
    }
    
     public MapBridge createInfoDialog(c.a.u.o viewport, ProgressListener progressListener) {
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
         // Each call replaces dataStore. A dialog shown earlier is not kept in the field.
         dataStore = Utils.showProgressDialog(new ProgressDialog.ProgressCallback() {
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
        }, "\ue834", "app_iconInfiniteProgress",duration, ProgressDialog.DisplayMode.DIALOG,
                                            ProgressDialog.OVERLAY_COLOR,false, "app_infiniteDialog");
                                                                                                   
       dataStore.show12();
    }
    
    //==============
    // DATA METHODS
    //==============
    public void downLoadUserPhoto2() {
        try {
            c_2 info = new c_2();
            String userPhotoPath = ForceSosApp.getUserPhotoPath2();
            boolean isExist = Utils.fileExists(userPhotoPath);
            c_2 userData = ForceSosApp.getUserData2();
            String userPhotoName = userData.u("clientPhotoName", null);
            // An empty stored name is treated like a missing one, so "" never triggers a download.
            if (userPhotoName != null) {
                if (userPhotoName.equals("")) {
                    userPhotoName = null;
                }
            }
            Logger.logInfo(logTag, "downLoadUserPhoto()->path            :"+userPhotoPath);
            Logger.logInfo(logTag, "downLoadUserPhoto()->isExist         :"+isExist);
            Logger.logInfo(logTag, "downLoadUserPhoto()->userPhotoName   :"+userPhotoName);
            // A download starts only when the local file is missing and a photo name is known. An
            // existing file is never refreshed from the server.
            if (isExist == false && userPhotoName != null) {
                Logger.logInfo(logTag, "downLoadUserPhoto"  +"()->downloading userPhoto...");
                // The photo view is updated before the service starts and again when the item
                // arrives.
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
                    public void onConnectionError( RequestCallback.ResultCode result ) {
                        ServiceHandlers.setAlertListener( this, result );
                    }
                    @Override
                    public void onItemReady( c_2 data, 
                                             MediaDownloader.RequestMode mode) {
                        try {
                            // Only a USER_PHOTO result updates the view and stops the sensors
                            // service. Other modes are ignored. editMode is read at arrival, so
                            // the view follows the mode current at that moment.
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
        // Reset here on every show, so an earlier edit session never carries into a newly shown
        // screen.
        editMode = false;
        try {
            String pushId = Utils.getPushIdValue();
            // An empty push id must first be switched. The settings download runs only when that
            // switch reports DATA_OK; any other result ends the check with no download and no log.
            if (pushId.equals("")) {
                Logger.logInfo(logTag, "checkAppSettings()->switchPushIdToHashId:"+pushId);
                ForceSosApp.switchPushIdToHashId2(new ForceSosApp.ResultCallback(){
                    @Override
                    public void onResult(RequestCallback.ResultCode result) {
                        if (result == RequestCallback.ResultCode.DATA_OK) {
                            ForceSosApp.downloadAppSettingsRequest(serverEventListener);
                        }
                    }
                });
            } else {
                ForceSosApp.downloadAppSettingsRequest(serverEventListener);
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
    
    /**
     * Clears the dialog, label and contact references, resets editMode and hides the hint. It
     * always reports the back press as handled.
     */
    public boolean backPressed3() {
        Logger.logInfo(logTag, "backPressed()");
        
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
        if (fieldEditorB != null) {
            fieldEditorB.refresh();
        }
        // Reset even when no hint dialog exists.
        changesSaved = false;
    }    
}
