package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.location.selection.SelectionEngine;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import java.util.ArrayList;

/**
 * Builds parts of the user profile screen: the vehicle data block, the emergency contact list (tap
 * to edit, long press to delete) and the home and work address pickers.
 */
public class UserProfileScreen
{

  static volatile boolean        active;
  static          String         logTag       = "GuiUserProfile";

  private static boolean        visibleFlag        = false;
  /**
   * Static, so one delete dialog guard is shared by every instance of this screen.
   */
  private static boolean        contactDialogOpen  = false;

  ProgressScreen activity            = null;
  private                                              ProgressDialog dataSource    = null;
  CtmDialog dialogs                   = null;
  private                                      CtmMultiButton           personalInfoItem   = null;
  private                    CtmMultiButton          medicalInfoItem    = null;
  private                                     CtmMultiButton           contactItem        = null;
  private                   CtmMultiButton          ageField           = null;
  private                                                          CtmButton                actionButton       = null;
  private volatile                              DbHelper  contactStore       = null;
  private                                                                c.a.u.r                bloodTypeLabel     = null;
  private                               c.a.u.r                aboutRow         = null;
  private                         c.a.f.a_2                     accordion       = null;
  private                       PhoneFormController               callback         = null;
  private                 SearchTextComponent  emergencyField     = null;
  private                                      SearchTextComponent  homeAddressField   = null;
  private                                      SearchTextComponent  workAddressField   = null;
  private                                      SearchTextComponent  allergiesField     = null;
  private                           b.a.a.a.c_2                  cachedProfile   = null;
  private              ArrayList<CtmMultiButton> contactItems    = null;

    /**
     * Keeps the controller in callback so it stays reachable after the container is built.
     * visibleFlag is read once, at build time.
     */
    private c.a.u.r buildVehicleLayout()
    {

        PhoneFormController controller = new PhoneFormController(this.activity, PhoneFormController.DisplayMode.SHOW_VEHICLE_DATA);
        this.callback = controller;
        return controller.buildContainer("app_cntBgnItemContactWhite", "app_mbIconUiidGray", "gup_mb_iconUiid", "app_mbLine1Black", visibleFlag, "gvl_btnDelete");
    }

    private void updateEmergencyContactList2() {
        try {
            DbHelper dbHelper = ForceSosApp.getDbHelper(logTag);
            c.a.h.a_2 cursor = dbHelper.getEmergencyContacts();

            // A null cursor leaves the existing rows and contactItems untouched. Only a real
            // result set clears and rebuilds them.
            if (cursor != null) {
                // k8 runs before any row is added and u8 after the last one, so keep the pair
                // around the loop.
                this.bloodTypeLabel.k8();

                // contactItems is cleared rather than replaced, and it is created on the first
                // row. It stays null until a cursor yields at least one contact.
                if (this.contactItems != null) {
                    this.contactItems.clear();
                }

                // Values are read by column position, so these indexes must follow the column
                // order of the getEmergencyContacts result.
                while (cursor.next()) {
                    c.a.h.c_2 row = cursor.c();
                    String codeInServer = row.a(9);
                    String name = row.a(1);
                    String phoneNumber = row.a(2);
                    String email = row.a(4);
                    // Any nonzero stored value counts as true.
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

                    // Non-donors get a null icon, so the donor marker is left out of their row.
                    String BLOOD_DONNOR_ICO = null;

                    if (isBloodDonnor) {
                        BLOOD_DONNOR_ICO = "\ue863";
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
                        String handlerTag = "setOnLongClickListener";

                        @Override
                        public void onButtonPress(int i, b.a.a.a.c_2 data) {
                            try {
                                String contactName = data.u("contactName", null);
                                String contactId = data.u("contactId", null);

                                // Only one delete confirmation may be open at a time, across all
                                // instances, since the flag is static. A contact without a stored
                                // id or name never opens the dialog.
                                if (contactId != null && contactName != null && (!contactDialogOpen)) {
                                    contactDialogOpen = true;

                                    Logger.logInfo(UserProfileScreen.logTag, handlerTag + "()->contactName:" + contactName);
                                    Logger.logInfo(UserProfileScreen.logTag, handlerTag + "()->contactId:" + contactId);
                                    String dialogTitle = LocalizedTexts.getWarningTitle();
                                    String keyContactsQuestion = Utils.translate("gup_deleteContactsQuestion", "¿Desea borrar este contacto?");
                                    String message = keyContactsQuestion + "\n" + contactName;
                                    dialogs.showSimple(new DialogListener() {

                                        @Override
                                        public void onDismiss(int i, int button) {
                                            // 90 is the dialog id passed to showSimple below, so a
                                            // dismiss from any other dialog is ignored. Button 0
                                            // is the "YES" slot and 2 the "NOT" slot in that call.
                                            if (i == 90) {
                                                if (button == 0) {
                                                    Logger.logInfo(logTag, "DialogClick.YES");

                                                    try {
                                                        Logger.logInfo(logTag, handlerTag + "()->contactId:" + contactId);

                                                        // The list is rebuilt and the guard reset only when
                                                        // setContactAsDeleted returns 0. The screen is
                                                        // refreshed in every case, including when deleting
                                                        // throws.
                                                        if (contactStore.setContactAsDeleted(contactId) == 0) {
                                                            contactDialogOpen = false;
                                                            updateEmergencyContactList2();
                                                        }

                                                        activity.refresh();
                                                    } catch (Exception exception) {
                                                        Logger.logError(logTag, handlerTag + "()->Error:" + exception.toString());
                                                        activity.refresh();
                                                    }
                                                } else if (button == 2) {
                                                    Logger.logInfo(logTag, "DialogClick.NOT");
                                                    contactDialogOpen = false;
                                                    activity.refresh();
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
                            // Any tap on a contact also clears the delete guard.
                            contactDialogOpen = false;
                            try {
                                // The item stored itself under "mbItemContact" before being added
                                // to the list. That is how this handler gets the tapped item back
                                // from its data.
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
                                // The phone value is passed twice, as the third and last
                                // arguments.
                                UserProfileScreen.this.showNewContactForm(activity, contactName, contactPhoneNumber, null, extraText, contactPhoneNumber);
                            } catch (b.a.a.a.b_2 ex) {
                                String method = "updateEmergencyContactList";
                                Logger.logError(logTag, method + "()->Error:" + ex.toString());
                            }

                            Logger.logInfo(logTag, "------------------------------------------------");
                        }
                    });

                    // The two handlers read these keys back. "contactId" and "contactName" gate
                    // the delete dialog, and "mbItemContact" feeds the tap handler, so renaming a
                    // key on one side breaks the other. The id stored is codeGenerated, not
                    // codeInServer.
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
                this.bloodTypeLabel.u8();
            }
        } catch (Exception exception) {
            String method = "updateEmergencyContactList";
            Logger.logError(logTag, method + "()->Error:" + exception.toString());
        }

    }

    /**
     * Returns null if any step throws, so callers must handle a missing container.
     */
    private c.a.u.r buildAddressLayout() {

        c.a.u.r cnt = null;


        try {
            cnt = new c.a.u.r(c.a.u.j1.b_2.t());
            String stLabel1 = Utils.translateLabel("gup_homeLocation", "Home Address", true);
            String stLabel2 = Utils.translateLabel("gup_workLocation", "Work Address", true);
            // This local shadows the field of the same name until it is stored below.
            SearchTextComponent homeAddressField = new SearchTextComponent();
            homeAddressField.setTextUiid("gupi_textInputComponent");
            homeAddressField.setFieldUiid("gupi_fieldInputComponent");
            homeAddressField.setLabelUiid("gupi_labelField");
            homeAddressField.setLabelText(stLabel1);
            homeAddressField.setMultiline(true);
            homeAddressField.setRows(2);
            homeAddressField.setMaxSize(100);
            homeAddressField.setLabelPosition("North");
            homeAddressField.setConstraint(0);
            homeAddressField.build();
            this.homeAddressField = homeAddressField;
            // This field becomes the work address field. Both fields share the same look, two rows
            // and a 100 character limit.
            SearchTextComponent tcMobilePhone = new SearchTextComponent();
            tcMobilePhone.setTextUiid("gupi_textInputComponent");
            tcMobilePhone.setFieldUiid("gupi_fieldInputComponent");
            tcMobilePhone.setLabelUiid("gupi_labelField");
            tcMobilePhone.setLabelText(stLabel2);
            tcMobilePhone.setMultiline(true);
            tcMobilePhone.setRows(2);
            tcMobilePhone.setMaxSize(100);
            tcMobilePhone.setLabelPosition("North");
            tcMobilePhone.setConstraint(0);
            tcMobilePhone.build();
            this.workAddressField = tcMobilePhone;
            // Both fields are read-only. In this class their text is set only from the location
            // picker opened by the listeners below.
            this.homeAddressField.setEditable(false);
            this.workAddressField.setEditable(false);
            this.homeAddressField.addActionListener(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 clickEvent) {

                    Logger.logInfo(logTag, "getSecureLocations" + "()->click mitcUserHomeLocation");
                    // The second argument is 0 for the home field and 1 for the work field.
                    LocationSelectionDialog picker = new LocationSelectionDialog(activity, 0);
                    picker.setSelectionType(SelectionEngine.SelectionType.SHOW_AND_GET_SAVED_DATA);
                    picker.setSelectionListener(new SelectionEngine.SelectionListener() {

                        @Override
                        public void onSelected(b.a.a.a.c_2 data) {


                            try {
                                // closeOnBack runs before the null check, so it also runs when the
                                // picker returns no data.
                                UserProfileScreen.this.closeOnBack();
                                if (data != null) {
                                    Logger.logInfo(logTag, "getSecureLocations" + "()->currData:" + data);
                                    // Each value stays an empty string unless its key passes the
                                    // check, so an absent name or phone is written to the profile
                                    // as "".
                                    String label = "";
                                    String number = "";
                                    if (!data.j("addressName")) {
                                        label = data.h("addressName");

                                    }

                                    if (!data.j("addressPhone1")) {
                                        number = data.h("addressPhone1");
                                    }

                                    UserProfileScreen.this.homeAddressField.setText(label);
                                    // Home picks go to clientHomeAddress and clientHomePhone,
                                    // while the work listener writes clientAddressCompany and
                                    // clientOfficePhone. Both then mark personal info as changed.
                                    cachedProfile.x("clientHomeAddress", label);
                                    cachedProfile.x("clientHomePhone", number);
                                    UserProfileScreen.this.setPersonalInfoChanged(true);

                                }
                            } catch (b.a.a.a.b_2 ex) {
                                String method = "getSecureLocations";
                                Logger.logError(logTag, method + "()->Error2:" + ex.toString());
                            }
                        }
                    });
                    picker.show2();

                }
            });
            this.workAddressField.addActionListener(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 clickEvent) {
                    Logger.logInfo(logTag, "getSecureLocations" + "()->click mitcUserWorkLocation");
                    LocationSelectionDialog picker = new LocationSelectionDialog(activity, 1);
                    picker.setSelectionType(SelectionEngine.SelectionType.SHOW_AND_GET_SAVED_DATA);
                    picker.setSelectionListener(new SelectionEngine.SelectionListener() {

                        @Override
                        public void onSelected(b.a.a.a.c_2 data) {


                            try {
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
}
