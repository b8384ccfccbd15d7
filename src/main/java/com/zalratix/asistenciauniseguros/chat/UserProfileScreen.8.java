package com.zalratix.asistenciauniseguros.chat;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.config.privacy.PrivacyOptions;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;

import java.io.IOException;

////////////////////////////////////////////////////////////////////////////////
public class
UserProfileScreen
////////////////////////////////////////////////////////////////////////////////
{
///////////////////////////////////////////////////////////////////////////////////////////////
static String    logTag                  = "GuiUserProfile";
///////////////////////////////////////////////////////////////////////////////////////////////
ProgressScreen   activity                = null;
///////////////////////////////////////////////////////////////////////////////////////////////
private ProgressDialog dataSource        = null;

private CtmMultiButton personalInfoItem  = null;
private CtmMultiButton medicalInfoItem   = null;
private CtmMultiButton contactItem       = null;
private CtmMultiButton addressesItem     = null;
private CtmMultiButton accountView       = null;
private CtmMultiButton ageField          = null;

private CtmButton editButton             = null;
private CtmButton actionButton           = null;

private c.a.u.r dialogOne                = null;
private c.a.u.r dialogTwo                = null;
private c.a.u.r dialogThree              = null;
private c.a.u.r contactPanel             = null;

private c.a.f.a_2  accordion             = null;

/**
 * editMode and initialized are static, so every instance of this screen shares them.
 */
private static boolean   editMode         = false;
private static boolean   initialized      = false;

/**
 * The volatile flag makes a change made on one thread visible to reads on other threads.
 */
volatile static boolean active=false;

/**
 * This bridge is shared by all instances; sendBackMessage and requestClose both post through it.
 */
private static ViewUpdateBridge updateBridge     = null;
///////////////////////////////////////////////////////////////////////////////////////////////
private String invalidPhoneMessage          = null;
/**
 * This holds the e-mail passed to updatePhotoLabel when the photo is deleted.
 */
private String pendingEmail                 = null;
///////////////////////////////////////////////////////////////////////////////////////////////
private SearchTextComponent mobilePhoneField   = null;
private SearchTextComponent headDoctorPhoneField = null;

private SearchTextComponent aboutField      = null;
////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////
private void     showMessage            (String  msg  ,int     delay)
  {
  ((c.a.u.u)null).l0().p
    (
      new Runnable()
         {
         @Override
         public void run()
           {
           // An exception from the toast is logged inside the runnable, so it never reaches
           // whatever executes it.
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
  if (itemClicked!=null)
    {
    String infoHowToDeleteVehicle = Utils.getLocalized("gup_infoHowToDeleteVehicle", "Long click to delete the vehicle");
    String    infoHowToDeleteContact                 = Utils.getLocalized("gup_infoHowToDeleteContact"  , "Long click to delete the contact");

    String itemName = itemClicked.getItemText();

    boolean   isOpen=false;

    Logger.logInfo(logTag,"checkPressedAccordionItem()->itemClicked     :" + itemName);
    Logger.logInfo(logTag,"checkPressedAccordionItem()->isEditModeEnable:" + editMode);
    // Outside edit mode a click does nothing here. The hint texts above are still looked up on
    // every non-null click.
    if (editMode)
      {
      if (itemClicked == personalInfoItem)
        {
        isOpen=isSameView(accordion, dialogOne);
        Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen:" + isOpen);
        // Validation runs only while isSameView reports dialogOne as the open view, so a panel
        // that is closed is never checked.
        if (isOpen)
          {
          String mobilePhone=mobilePhoneField.getText();
          boolean isValidMobilePhone=Utils.isDigitsOnly(mobilePhone);

          Logger.logInfo(logTag,"checkPressedAccordionItem()->mobilePhone        :" + mobilePhone);
          Logger.logInfo(logTag,"checkPressedAccordionItem()->isValidMobileNumber:" + isValidMobilePhone);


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

                                                  // After the 2000 ms dialog times out, the personal
                                                  // panel goes back to dialogOne and the phone field
                                                  // regains editing. startEditing is called only when
                                                  // n() returns false.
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
        // The same rule as the personal panel applies here: the head doctor phone is checked with
        // isDigitsOnly only while dialogTwo is reported open.
        isOpen=isSameView(accordion, dialogTwo);
        Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen:" + isOpen);
        if (isOpen)
          {
          String headDoctorPhone      =headDoctorPhoneField.getText();
          boolean isValidMobilePhone  =Utils.isDigitsOnly(
                                                              headDoctorPhone);

          Logger.logInfo(logTag,"checkPressedAccordionItem()->headDoctorPhone    :" + headDoctorPhone);
          Logger.logInfo(logTag,"checkPressedAccordionItem()->isValidMobileNumber:" + isValidMobilePhone);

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

                                                 // After the timeout, dialogTwo is passed to a9.
                                                 // Editing restarts only if the field's n() returns
                                                 // false.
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
           boolean isThere = ForceSosApp.getDbHelper2(logTag).hasContacts();

           Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen :" + isOpen);
           Logger.logInfo(logTag,"checkPressedAccordionItem()->isThere:" + isThere);

           // The delete hint is shown for 3000 ms, and only when the panel is open and at least
           // one contact is stored.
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
           boolean isThere = ForceSosApp.getDbHelper2(logTag).hasVehicles();

           Logger.logInfo(logTag,"checkPressedAccordionItem()->isOpen:" + isOpen);
           Logger.logInfo(logTag,"checkPressedAccordionItem()->isThere:" + isThere);

           // This follows the contact branch: the vehicle hint is shown only when dialogThree is
           // open and a vehicle exists.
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
  // Each step trims again so that removed edge characters expose no new outer spaces. A hyphen or
  // comma becomes a space rather than being removed, so " +1 (555)-123 " becomes "1 555 123". A
  // null phone throws from trim().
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
  // Unlike the earlier steps, the result is not trimmed after '^' is removed, so "12 ^" returns
  // "12 ".
  phone = Utils.replaceAllOccurrences(phone, "^", "");
  return phone;
  }

////////////////////////////////////////////////////////////////////////////
final void showSmsError(
                 int intentCount,
                 int errorCode)
  {
  Logger.logInfo(logTag, "showMessageSmsError" + "()->errorCode:" + errorCode);
  // Only 60015 and 60202/60203 get their own dialogs, and intentCount is read only for the latter
  // two. Every other code is logged remotely and then triggers a screen update.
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
  // The default icon is applied before storage is touched, so the placeholder shows even if
  // deleting the stored photo fails.
  applyUserPhoto(
                  Utils.createIcon('\ue853', "gup_iconUserPhoto"),
                  Utils.createPressedIcon('\ue853', "gup_iconUserPhoto"));

  try
    {
    Utils.deleteStorage("UserPhotos");

    // This runs only if deleteStorage did not throw, and it uses the pending e-mail held by this
    // instance.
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
  // A b_2 thrown while the record is built or posted is caught here, and in that case no record is
  // posted.
  try
    {
    ViewUpdateBridge uB=updateBridge;
    b.a.a.a.c_2 chatRecord = new b.a.a.a.c_2();
    chatRecord.x("fBack", widget);
    // The widget travels under the key "fBack" in a record posted with code 186 through the shared
    // static bridge.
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
    aboutPanel = new c.a.u.r(c.a.u.j1.b_2.t());

    String aboutAppVersion=Utils.getAppVersion();

    String labelAppVersion  =Utils.getLocalizedText("gup_appVersion"      ,"Version",true);
    // LocalizedTexts is asked first, and the Utils lookup for the same key supplies its fallback
    // text.
    String labelPrivacyPolicy=LocalizedTexts.getText("app_privacyPolicy", Utils.getLocalizedText("app_privacyPolicy", "privacy policy", true));
    String labeDataSecurity =LocalizedTexts.getText("gp_dataSecurity"   , "Data security");

    SearchTextComponent versionField=new SearchTextComponent();
    versionField.setUIID("gupi_textInputComponent");
    versionField.setFieldUIID("gupi_fieldInputComponent");
    versionField.setLabelUIID("gupi_labelField");
    versionField.setLabel(labelAppVersion);
    versionField.setEditable(false);
    versionField.setColumns(10);
    versionField.setLabelPosition("North");
    versionField.setInputConstraint(0);
    versionField.build();
    // The version field is read-only and not focusable, so it only displays Utils.getAppVersion().
    aboutField=versionField;
    aboutField.setFocusable(false);
    aboutField.setText(aboutAppVersion);

    actionButton = new CtmButton(labeDataSecurity,"gupi_textInputComponent");
    actionButton.setMode(CtmButton.SizeMode.NORMAL);
    actionButton.setClickHandler(new ProgressListener()
                                    {
                                    @Override
                                    public void onProgressStatus(int progress, b.a.a.a.c_2 state)
                                           {
                                           // Status callbacks are forwarded to the shared stub;
                                           // only onProgress reacts to the click.
                                           ProgressListenerStubs.notifyProgressWithStatus(this, progress, state);
                                           }

                                    @Override
                                    public void onProgress(int percentage)
                                      {
                                      // Opening the data security screen is wrapped so that a
                                      // failure is logged instead of escaping the click handler.
                                      try
                                        {
                                        new GuiDataSecurity(activity).show();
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
                                      // The privacy screen opens in SHOW_JUST_PRIVACY_POLICY mode.
                                      // Failures are logged the same way as for the data security
                                      // button.
                                      try
                                        {
                                        new WelcomeScreen(activity, PrivacyOptions.SelectionType.SHOW_JUST_PRIVACY_POLICY).show();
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
  // updateBridge is static, so the close request goes to the bridge assigned last, whichever
  // instance assigned it.
  updateBridge.postCode(143);
  }
////////////////////////////////////////////////////////////////////////////////////////////////////
} ////////////////////////////////////////////////////////////////////////////////////////////////
