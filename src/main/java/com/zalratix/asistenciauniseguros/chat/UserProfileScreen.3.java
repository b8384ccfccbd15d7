package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;
import c.a.u.h0;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ButtonEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

public class UserProfileScreen 
{

    static       String logTag = "GuiUserProfile";
    private static boolean initialized = false;
    private static boolean     editMode    = false;
    ProgressScreen         activity        = null;
    private ProgressDialog dataSource      = null;
    CtmDialog              dialogs         = null;
    private CtmMultiButton personalInfoItem = null, medicalInfoItem = null, contactItem = null, addressesItem = null, accountView = null, ageField = null, aboutItem = null;
    private h0           clientNameLabel = null;
    private CtmButton      saveButton      = null;
    private CtmButton      cancelButton    = null;
    private CtmButton      actionButton    = null;
    private volatile DbHelper contactStore      = null;
    private          c.a.u.r headerPanel       = null, dialogOne = null, dialogTwo, dialogThree, addressLabel, birthdateLabel, contactPanel, aboutRow;
    private          c.a.f.a_2      accordion       = null;
    private          String          invalidPhoneMessage = null;
    private          c.a.u.z navigator   = null;
    private PhoneFormController callback = null;
    //personal information...
    private SearchTextComponent nameField       = null;
    private SearchTextComponent mobilePhoneField = null;
    private SearchTextComponent emailField = null;
    private SearchTextComponent birthdateField  = null;
    private SearchTextComponent homeAddressField = null;
    private SearchTextComponent workAddressField = null;
    private SearchTextComponent securityWordField = null;
    //medical information...
    private SearchTextComponent heightField           =   null;
    private SearchTextComponent bloodTypeField        =   null;
    private SearchTextComponent donorField            =   null;
    private SearchTextComponent genderField           =   null;
    private SearchTextComponent weightField           =   null;
    private SearchTextComponent medicalCenterField    =   null;
    private SearchTextComponent headDoctorNameField   =   null;
    private SearchTextComponent headDoctorPhoneField  =   null;
    private SearchTextComponent allergiesField        =   null;
    private                    CtmMultiButton  addContactButton = null;
    // true while the virtual keyboard is shown
    static volatile            boolean active           = false;
    private static             ViewUpdateBridge                      viewBridge             = null;
    private static volatile    CtmButton                        addPhotoButton         = null;
    boolean changesSaved = false; 
    private c_2 cachedProfile = null;
    private c_2 cachedContacts = null;

    public UserProfileScreen(c.a.u.z backNavigator, AppCore sharedInstance)
	{
	    try
        {
            this.navigator = backNavigator;
            this.contactStore = ForceSosApp.getDbHelper2(logTag);
            // viewBridge and addPhotoButton are static; building another screen replaces the ones
            // held by the previous instance.
            UserProfileScreen.viewBridge = new ViewUpdateBridge(this.eventListener);
            this.dataSource = new ProgressDialog();
            this.dialogs = new CtmDialog();
            // initialized is static, so this write through the instance resets the flag for every
            // instance.
            this.initialized = false;
            this.invalidPhoneMessage = Utils.getString("gee_invalidPhoneNumber", "Invalid phone number");
            String title_personalInfo = Utils.getString("gup_personalInformation" , "Personal Information");
            String title_medicalInfo  = Utils.getString("gup_medicalInformation"  , "Medical Information");
            String title_emergencyContacts = Utils.getString("gup_emergencyContacts", "Emergency contacts");
            String title_aou        = Utils.getString("gup_vehicles"  , "My vehicles");
            String title_secure     = Utils.getString("gup_secureLocation", "Addresses");
            String title_account    = Utils.getString("gup_securitySettings" , "Security");
            String title_aboutApp   = Utils.getLocalizedText("gup_aboutApp" , "About this app", true);
            this.activity = new ProgressScreen();
            this.activity.G5("GuiUserProfile");
            this.activity.E8(new c.a.u.j1.a_2());
            this.activity.i6("gup_backGroundScreen");
            this.activity.ab(false);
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
							    Logger.logInfo(logTag, "GuiUserProfile" + "()->cmdBack:click");
                                String mobilePhone = mobilePhoneField.g9(), headDoctorPhone = headDoctorPhoneField.g9();
                                boolean isValidMobileNumber = Utils.isDigitsOnly(mobilePhone), isValidHeadDoctorPhone = Utils.isDigitsOnly(headDoctorPhone);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->mobilePhone           :" + mobilePhone);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->isValidMobileNumber   :" + isValidMobileNumber);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->headDoctorPhone       :" + headDoctorPhone);
                                Logger.logInfo(logTag, "GuiUserProfile" + "()->isValidHeadDoctorPhone:" + isValidHeadDoctorPhone);
							    // The mobile number is checked before the doctor's number, so only
							    // the first invalid field is reported and the screen stays open.
							    // Leaving requires both to pass Utils.isDigitsOnly.
							    if(!isValidMobileNumber)
							    {
                                    ToastManager2.getInstance2().showInfoDialogWithListener(UserProfileScreen.this.activity, "South", UserProfileScreen.this.invalidPhoneMessage, 2000, new ToastManager2.TimeoutListener()
                                    {
                                        @Override
                                        public void onTimeout()
										{
                                            Logger.logInfo(logTag, "GuiUserProfile" + "()->onTimeOutFinished:mbPersonalInformation");
                                            // The accordion is only expanded to the panel holding
                                            // the bad field once the 2000 ms toast times out, not
                                            // while it is still showing.
                                            UserProfileScreen.this.accordion.a9(UserProfileScreen.this.dialogOne);
                                            if(!UserProfileScreen.this.mobilePhoneField.f9().n())UserProfileScreen.this.mobilePhoneField.y9();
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
                                            if(!UserProfileScreen.this.headDoctorPhoneField.f9().n())UserProfileScreen.this.headDoctorPhoneField.y9();
                                        }
								    }
								);
							}
								else
							  UserProfileScreen.this.goBack();
                            }
                            catch (Exception exception)
                            {
                                Logger.logErrorWithReport(logTag, true, "cmdBack->Error:" + exception.toString(), "GuiUserProfile");
                            }
                        }
                        
                        @Override
						public void onSearch(final String text)
                        {
                            DefaultListeners.attachListenerWithText(this, text);
                        }
                        

@Override
						public void onSearchClick()
                        {
                            DefaultListeners.attachListener(this);
                        }
                    }
                );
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
                          // editMode is static, so the mode is shared by every instance and
                          // outlives this screen; the constructor never resets it.
                          if(UserProfileScreen.editMode)
                          {
                              UserProfileScreen.editMode = false;
            
                              // Changes are sent only when leaving edit mode and
                              // hasProfileChanged() reports a difference; entering edit mode never
                              // sends anything.
                              if(UserProfileScreen.this.hasProfileChanged())UserProfileScreen.this.sendBackMessage(UserProfileScreen.this.activity);
                              else toastMsg = Utils.getString("gup_editModeDisable" , "Editing mode disable...");
                              UserProfileScreen.this.updatePhotoLabel(null, false);
                          }
                          else
                          {
                              UserProfileScreen.editMode = true;
                              toastMsg = Utils.getString("gup_editModeEnable" , "Editing mode enable...");
                              UserProfileScreen.this.updatePhotoLabel(ForceSosApp.getSharedInstance(), true);
                              secondUiid = firstUiid;
                          }
                          // Both r and i receive the same icon so the button looks the same in
                          // both of the states these setters cover.
                          contrl.r(secondUiid);
                          contrl.i(secondUiid);
                          // Runs after editMode has been flipped, so the fields follow the new
                          // mode, not the old one.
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
            c.a.u.r recoverLayout = new c.a.u.r(c.a.u.j1.b_2.t(), "gup_backgroundPhoto");
            String clientName = ForceSosApp.getUserProfileDataByKey2("clientName");
            // Only null is replaced by the fallback text; an empty name is shown as it is.
            String strClientName = clientName == null ? "No disponible...": clientName;
            this.clientNameLabel = new h0(strClientName, "gup_lbClientName");
            this.personalInfoItem = Utils.buildCompactForm("gup_itemPreference", '\ue7fd', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_personalInfo, "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.medicalInfoItem  = Utils.buildCompactForm("gup_itemPreference", '\ue87d', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_medicalInfo , "", null, null, "gup_line1UserPerfil", null, null, null, false);
            this.contactItem      = Utils.buildCompactForm("gup_itemPreference", '\ue7fb', "gup_iconUiidAccordion", "West", CtmMultiButton.separator, null, title_emergencyContacts, "", null, null, "gup_line1UserPerfil", null, null, null, false);
            // accountView carries the vehicles title and ageField the security title; the
            // accordion below pairs them with dialogThree and birthdateLabel.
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
            UserProfileScreen.addPhotoButton = new CtmButton("ctmAddUserPhoto");
            UserProfileScreen.addPhotoButton.i6("gup_lbDoClickToUpdatePhoto");
            UserProfileScreen.addPhotoButton.setProgressListener (
                new ProgressListener()
                {

                                    @Override
                    public void onProgress(final int status_toReturn)
                	{
                        int current4gType = Utils.getOsType();
                        // Only the values -1, 1 and 2 are handled; any other value returned here
                        // falls out of the switch and no photo dialog is shown.
                        switch (current4gType)
                        {
                            case -1:
                            case 2:
                                UserProfileScreen.this.showPhotoOptionsDialog(true, null);
                                break;
                            case 1:
                                Logger.logInfo(UserProfileScreen.logTag, "GuiUserProfile" + "()->isEditingFormulary:" + UserProfileScreen.active);
                                // wait for the virtual keyboard to close before showing the dialog
                                if(UserProfileScreen.active)
                                {
                                    ProgressReporter doneProgress = new ProgressReporter();
                                    doneProgress.forward(ProgressReporter.lastValue);
                                    doneProgress.setListener(new ProgressReporter.VisibilityListener()
                                        {
                                            @Override
                                            public void onValue(final int is_dismiss)
                                            {
                                                // The keyboard flag is cleared before the dialog
                                                // opens; a negative callback value also resets
                                                // changesSaved, while zero or positive leaves it
                                                // unchanged.
                                                UserProfileScreen.active = false;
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
            UserProfileScreen.addPhotoButton.setButtonListener(new ButtonListener()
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
            this.dialogOne       =   this.buildPersonalInfoView();
            this.dialogTwo       =   this.buildMedicalInformationView();
            this.contactPanel    =   this.createEmergencyContactsPanel();
            this.addressLabel    =   this.buildAddressLayout();
            this.birthdateLabel  =   this.buildSecuritySettings();
            this.dialogThree       =   this.buildVehicleLayout();
            this.aboutRow        =   this.createAboutPanel();
            // A panel whose builder returned null is left out along with its header. Insertion
            // order sets display order: personal, medical, vehicles, contacts, addresses,
            // security, about.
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
                      c.a.u.r    targetPanel = (c.a.u.r)event.b();
                      // The cast assumes every accordion entry is a container whose child at index
                      // 0 is its header CtmMultiButton; an entry laid out any other way throws
                      // ClassCastException here, in a listener with no catch of its own.
                      CtmMultiButton itemCB = (CtmMultiButton) targetPanel.E7(0);
                      UserProfileScreen.this.onAccordionItemPressed(itemCB);
                  }
                }
            );
            this.headerPanel = new c.a.u.r(c.a.u.j1.b_2.t(), "gup_cntBgnListUserProfile");
            this.headerPanel.g6(false);
            this.headerPanel.M6(this.accordion);
            this.headerPanel.G8(true);
            // The photo button is wrapped in its own container here, so updateUserPhoto below runs
            // after it is already placed in the header.
            c.a.u.r subPhotoPanel = new c.a.u.r(new c.a.u.j1.e_2(), "gup_cntBgnUserPhoto");
            subPhotoPanel.M6(c.a.u.j1.c_2.p(UserProfileScreen.addPhotoButton));
            recoverLayout.M6(subPhotoPanel);
            recoverLayout.M6(this.clientNameLabel);
            this.activity.O6("North", recoverLayout);
            this.activity.O6("Center", this.headerPanel);
            this.updateUserPhoto(false, false);
            this.clearPendingNames();

            // track whether the virtual keyboard is shown
            c.a.u.u.l0().n(new c.a.u.g1.b_2()
                {
                    @Override
                    public void L(c.a.u.g1.a_2 event)
                    {
                        if(event != null)
                        {
                            Logger.logInfo(logTag, "addVirtualKeyboardListener()-> isShowingDialog:" + changesSaved);
                            // The event value is cast to Boolean; true marks the keyboard as
                            // shown, false as hidden, and the photo button reads this flag.
                            if(((Boolean)event.g()).booleanValue() )
                            {
                                UserProfileScreen.active = true;
                                Logger.logInfo(logTag, "addVirtualKeyboardListener" + "()-> show");

                            } 
                            else
                            {
                                UserProfileScreen.active = false;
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

    /**
     * Switches every profile field, the photo button, the add-contact button and the save and
     * cancel buttons together, so no control is left in the other mode.
     */
    private void setEditable(final boolean editable)
    {
        try
        {
            this.nameField.n9(editable);
            // This s5(false) is overridden by the s5(editable) further down, so the mobile field
            // still follows the editable flag; only the earlier call has no lasting effect.
            this.mobilePhoneField.s5(false);
            this.emailField.n9(editable);
            // Birthdate, gender, blood type, donor and both address fields always get n9(false),
            // in either mode; only their s5 call below follows the editable flag.
            this.birthdateField.n9(false);
            this.genderField.n9(false);
            this.bloodTypeField.n9(false);
            this.donorField.n9(false);
            this.heightField.n9(editable);
            this.weightField.n9(editable);
            this.medicalCenterField.n9(editable);
            this.headDoctorNameField.n9(editable);
            this.headDoctorPhoneField.n9(editable);
            this.allergiesField.n9(editable);
            this.homeAddressField.n9(false);
            this.workAddressField.n9(false);
            UserProfileScreen.addPhotoButton.s5(editable);
            this.nameField.s5(editable);
            this.mobilePhoneField.s5(editable);
            this.emailField.s5(editable);
            this.birthdateField.s5(editable);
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
            // Called again further down with the same flag after its icon is swapped, so the
            // button's state matches its new icon.
            this.addContactButton.s5(editable);
            this.saveButton.s5(editable);
            this.cancelButton.s5(editable);
            // callback may still be null here; in that case the phone form's own editing state is
            // left untouched.
            if(this.callback != null)this.callback.setEditingEnabled(editable);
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
            String str_userData = ForceSosApp.getUserData2().toString();
            if(str_userData != null)
            {
                this.cachedContacts = new c_2(str_userData);
                // Two c_2 objects are parsed from the same string, so the one passed to
                // updateDataVisibleByUser is never the same object as cachedProfile, which keeps
                // the snapshot as loaded.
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
        // The flag is written under this literal key; code reading it back has to use the same
        // spelling.
        c.a.k.v.m("isMedicalInfoChanged", is_changed);
    }

    private void setPersonalInfoChanged(boolean is_changed)
    {
        // Same pattern as the medical flag, under its own key.
        c.a.k.v.m("isPersonalInfoChanged", is_changed);
    }

    private void setUserPhotoChanged(boolean is_changed)
    {
        // Same pattern, keyed for the user photo.
        c.a.k.v.m("isUserPhotoChanged", is_changed);
    }
}
