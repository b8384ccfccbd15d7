package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.MainApp;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import java.util.ArrayList;

public class UserProfileScreen {

    static String logTag = "GuiUserProfile";
    private static ViewUpdateBridge dialogHelper = null;
    private static boolean stateFlag;
    ProgressScreen activity = null;
    private ProgressDialog dataSource = null;
    CtmDialog dialogs = null;
    private CtmMultiButton firstMultiButton = null;
    private CtmMultiButton secondMultiButton = null;
    private CtmMultiButton thirdMultiButton = null;
    private CtmMultiButton fourthMultiButton = null;
    private CtmButton saveButton = null;
    private CtmButton cancelButton = null;
    private CtmButton thirdButton = null;
    private ArrayList<CtmMultiButton> contacts = null;
    private c.a.u.z navigator = null;
    private ProgressScreen contactsActivity = null;
    private c.a.u.r contactList = null;
    private PhoneFormController callback = null;
    private SearchTextComponent profileTextField = null;
    private SearchTextComponent securityWordField = null;

    /**
     * Builds the contacts page: a toolbar with search and back, the contact list with a floating
     * add button, then either a permission prompt or a list refresh.
     */
    private void buildContactsPage() {
        try {
            contactsActivity = new ProgressScreen();
            contactsActivity.i6("app_backGroundWhite");

            // adding contact...
            String jAddContact = Utils.getText("gup_addNewContact", "Add new contact");

            // *** init contact list
            String jContactTitle = Utils.getText("gup_contactsTitle", "CONTACTS");
            String jContactsHintSearch = Utils.getText("gup_searchContactHint", "Search contact...");

            // While contacts is null, both search branches skip their work, so searching changes
            // nothing until the list is refilled.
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

                        @Override
                        public void onSearch(String jTextToSearch) {
                            try {
                                // A null or empty query falls through to the else branch, which
                                // shows every contact again, so clearing the search box restores
                                // the full list.
                                if (jTextToSearch != null && jTextToSearch.length() != 0) {
                                    jTextToSearch = jTextToSearch.toLowerCase();
                                    Logger.logInfo(logTag, "updatePhoneContactList" + "()->textToSearch:" + jTextToSearch);

                                    // A one-character query leaves the list exactly as it was,
                                    // neither filtered nor restored. Filtering starts at two
                                    // characters, e.g. "an" matches "Ana" and "Juan".
                                    if (jTextToSearch.length() >= 2) {
                                        //showing only matched elements...
                                        if (contacts != null && contactList != null) {
                                            if (contacts != null) {
                                                //clearing contacts:
                                                contactList.k8();

                                                // re-adding those values that contains 'text':
                                                for (int i = 0; i < contacts.size(); i++) {
                                                    CtmMultiButton mb = contacts.get(i);

                                                    // Null labels and sublabels are treated as empty
                                                    // strings, so the toLowerCase match below never runs
                                                    // on null.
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
                                // u8 runs after every path through onSearch, including the
                                // one-character and null-contacts paths where the list was not
                                // touched.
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

            // The listener reads contactList and contacts when a search happens, not when it is
            // created, so this assignment after setupToolBarWithSearchAndBack is still seen by
            // onSearch.
            contactList = cntBg;

            //(2)add btn contact;
            c.a.f.i btnContact = Utils.createFloatingButton(
                    "gup_mbAddNewPhoneContact",//mbStyle
                    '\ue147',//icon
                    "app_mbIconUiidWhite",//iconStyle
                    CtmMultiButton.ICON_SIZE,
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
            contactsActivity.b9(cmd);

            contactsActivity.nb();

            //update list:
            if (!Utils.isContactsPermissionGranted2()) {
                // asking for the contacts permission:
                String TitleRequired = Utils.getText("app_titleRequiresPermission", "Required permission");
                String msg = LocalizedTexts.getContactsPermissionMessage();
                CtmDialog dialog = new CtmDialog();
                String buttonYes = "YES";
                String buttonNo = "NOT";
                DialogListener dc = new DialogListener() {
                    @Override
                    public void onDismiss(int key, int id) {
                        // id 0 is handled as YES and id 2 as NOT, matching the first and third
                        // button texts passed to showDefault; the middle text is null, so no other
                        // id is acted on.
                        if (id == 0) {
                            Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.YES");
                            activity.pb();

                            requestReadContactsPermission2();
                        } else if (id == 2) {
                            Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.NOT");
                            //getting new info for contact...
                            final String questionContact = Utils.getText("app_questionToAddManuallyContact", "Do you want to add a manually contact?");
                            // The same CtmDialog instance is reused for the follow-up question, so
                            // it is closed first if still showing.
                            if (dialog.isShowing()) {
                                dialog.close2();
                            }
                            DialogListener dc1 = new DialogListener() {
                                @Override
                                public void onDismiss(int key1, int id1) {
                                    if (id1 == 0) {
                                        Logger.logInfo(logTag, "updatePhoneContactList" + "()->DialogClick.YES");
                                        Logger.logInfo(logTag, "updatePhoneContactList" + "()->click:adding manual emergency contact...");
                                        // The manual form is opened on activity here, while the
                                        // floating button opens it on contactsActivity.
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
                // The contact list is refilled only when the contacts permission is already
                // granted; the dialog path does not call refreshPhoneContactList itself.
                refreshPhoneContactList();

            }

        } catch (Exception e) {
            // Any failure stops the build at that step and is only logged, so the screen can be
            // left partly built.
            Logger.logError(logTag, "updatePhoneContactList", "E1:" + e.toString());

        }
    }

    /**
     * Returns null if any step throws, so callers must handle a null container.
     */
    private c.a.u.r buildSecuritySettings() {
        c.a.u.r resp = null;
        try {
            String lSafetyWord = Utils.getText("gup_clientSafetyWord", "Safety word");
            String lUnlinkPhone = Utils.getText("gup_unlinkPhone", "Unlink phone");
            String lDeleteAccount = Utils.getText("gup_deleteAccount", "Delete account");

            //safety word:
            int rows = 0;
            SearchTextComponent text = new SearchTextComponent();
            text.setInputStyle("gupi_textInputComponent");
            text.setFieldStyle("gupi_fieldInputComponent");
            text.setLabelStyle("gupi_labelField");

            String lClientName = lSafetyWord;
            text.setLabelText(lClientName);

            // The safety word is shown read-only and capped at 50 characters.
            boolean editable = false;
            text.setEditable(editable);

            text.setMaxLength(50);

            text.setLayoutConstraint("North");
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
                    // Every click posts code 18; msgCode and nwResponse are ignored.
                    int code = 18;
                    dialogHelper.postCode(code);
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
                    final String TitleRequired = LocalizedTexts.getDeleteAccountTitle();
                    // The dialog is created on first click and reused on later clicks.
                    if (dialogs == null) {
                        dialogs = new CtmDialog();
                    }
                    DialogListener dc = new DialogListener() {
                        @Override
                        public void onDismiss(int key, int id) {
                            if (id == 0) {
                                Logger.logInfo(logTag, "getSecuritySettings" + "()->DIALOG_CLICK.YES");
                                // Only an explicit YES leads to validatePhoneNumberBySms3; NOT
                                // just calls activity.pb().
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
            // Order in the container is the safety word, then delete account when enabled, then
            // unlink phone.
            securityContainer.M6(this.securityWordField);
            // The delete button is still built and wired when hidden; it is only left out of the
            // container.
            if (MainApp.isDeleteAccountButtonShown()) {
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
     * Rebuilds the photo from the path stored in MainApp, then updates the label. jUpdateInServer
     * is passed on as the force flag of updatePhotoLabel.
     */
    private void updateUserPhoto(boolean jUpdateInServer, boolean jShowMessage) {
        try {
            Logger.logInfo(logTag, "updateUserPhotoFromMediaService" + "()->updating UserPhoto...");
            String photoPath = MainApp.getUserPhotoPath2();
            Logger.logInfo(logTag, "updateUserPhotoFromMediaService" + "()->photoPath:" + photoPath);

            int squareWidth = -1;
            boolean storeInRms = false;
            // The photo is built with squareWidth -1 and storeInRms false before the label update;
            // a failure in either is only logged.
            buildUserPhoto(photoPath, squareWidth, storeInRms, jShowMessage);

            //update label:
            boolean jForceUpdate = jUpdateInServer;
            updatePhotoLabel(photoPath, jForceUpdate);
        } catch (Exception e) {
            Logger.logError(logTag, "updateUserPhotoFromMediaService" + "()->Error:" + e.toString());

        }
    }
}
