package com.zalratix.asistenciauniseguros.chat;

import c.a.u.h0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.BaseForm;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import java.io.UnsupportedEncodingException;

/**
 * Holds the profile screen's form widgets. The medical fields stay null until
 * buildMedicalInformationView runs.
 */
public class UserProfileScreen {

  static String logTag = "GuiUserProfile";
  BaseForm activity = null;
  private com.zalratix.asistenciauniseguros.dialogs.ProgressDialog dataSource = null;
  private CtmMultiButton personalInfoItem = null, medicalInfoItem = null, contactItem = null, addressesItem = null;
  private CtmMultiButton ageField = null;
  private CtmButton actionButton = null;
  private c.a.u.r aboutRow = null;
  private ProgressDialog dataStore = null;
  private BaseForm contactsActivity = null;
  private ProgressScreen progressScreen = null;

  // Medical information fields
  private SearchTextComponent heightField = null, bloodTypeField = null, donorField = null, weightField = null;
  private SearchTextComponent medicalCenterField = null, headDoctorNameField = null, headDoctorPhoneField = null;
  private SearchTextComponent allergiesField = null;
  private b.a.a.a.c_2 profileData = null;

//--------------------------------------------------------------------------------------------
  //     --------= MEDICAL INFORMATION =-----------
//--------------------------------------------------------------------------------------------
  private c.a.u.r buildMedicalInformationView() {
    // Builds the medical information form and stores each field in its member. On any exception it
    // logs and returns null, so callers must handle a null view and fields that may be only partly
    // created.
    try {
      // Localized strings
      String bloodTypeTitle = Utils.getLocalizedString("gup_clientBloodType","Blood type"); 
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
      bloodTypeField.setInputConstraint(0);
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
      donorField.setInputConstraint(0);
      donorField.build();
      /**
       * Generate other fields
       * Height/Weight
       */
      heightField = new SearchTextComponent();
      heightField.setContainerUiid("gupi_textInputComponent");
      heightField.setFieldUiid("gupi_fieldInputComponent");
      heightField.setLabelUiid("gupi_labelField");
      // The unit is appended to the label, e.g. "Height" and "ft" give "Height (ft)".
      heightField.setLabelText(clientHeightTitle+" ("+feetUnitStr+")");
      heightField.setMultiLine(false);
      heightField.setLabelPosition("North");
      heightField.setInputConstraint(5);
      // Height allows four characters; weight below allows three.
      heightField.setMaxLength(4);
      heightField.build();

      weightField = new SearchTextComponent();
      weightField.setContainerUiid("gupi_textInputComponent");
      weightField.setFieldUiid("gupi_fieldInputComponent");
      weightField.setLabelUiid("gupi_labelField");
      weightField.setLabelText(clientWeightTitle+" ("+poundsUnitStr+")");
      weightField.setMultiLine(false);
      weightField.setLabelPosition("North");
      weightField.setInputConstraint(5);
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
      medicalCenterField.setInputConstraint(0);
      medicalCenterField.setMaxLength(50);
      medicalCenterField.build();

      headDoctorNameField = new SearchTextComponent();
      headDoctorNameField.setContainerUiid("gupi_textInputComponent");
      headDoctorNameField.setFieldUiid("gupi_fieldInputComponent");
      headDoctorNameField.setLabelUiid("gupi_labelField");
      headDoctorNameField.setLabelText(clientHeadDoctorTitle);
      headDoctorNameField.setMultiLine(false);
      headDoctorNameField.setLabelPosition("North");
      headDoctorNameField.setInputConstraint(0);
      headDoctorNameField.setMaxLength(50);
      headDoctorNameField.build();

      headDoctorPhoneField = new SearchTextComponent();
      headDoctorPhoneField.setContainerUiid("gupi_textInputComponent");
      headDoctorPhoneField.setFieldUiid("gupi_fieldInputComponent");
      headDoctorPhoneField.setLabelUiid("gupi_labelField");
      headDoctorPhoneField.setLabelText(clientDoctorPhoneTitle);
      headDoctorPhoneField.setMultiLine(false);
      headDoctorPhoneField.setLabelPosition("North");
      headDoctorPhoneField.setInputConstraint(2);
      headDoctorPhoneField.setMaxLength(20);
      headDoctorPhoneField.build();

      allergiesField = new SearchTextComponent();
      allergiesField.setContainerUiid("gupi_textInputComponent");
      allergiesField.setFieldUiid("gupi_fieldInputComponent");
      allergiesField.setLabelUiid("gupi_labelField");
      // The label joins three strings with spaces, e.g. "Allergies or Illness".
      allergiesField.setLabelText(clientAllergiesTitle+" "+orStr+" "+clientIllnessTitle);
      allergiesField.setMultiLine(true);
      allergiesField.setLabelPosition("North");
      allergiesField.setInputConstraint(0);
      allergiesField.setRows(3); //Number of visible rows
      allergiesField.setMaxLength(100);
      allergiesField.build();
      /** ------------------------------------------------------------------------------------------------*/


      // Others
      donorField.s5(false);
      bloodTypeField.s5(false);
      // Blood type and donor cannot be typed into. Their values come through the click listeners
      // below, which receive this screen, a caller name and the field title.
      donorField.setEditable(false);
      bloodTypeField.setEditable(false);
      bloodTypeField.Y8(new BloodTypeClickListener(this,"getViewMedicalInformation",bloodTypeTitle));
      donorField.Y8(new DonorClickListener(this,"getViewMedicalInformation",donnorStr));
      // Build view

      c.a.u.o1.d_2 layoutHeightWeight = new c.a.u.o1.d_2(1,3); // 1x3
      c.a.u.o1.d_2 layout1 = new c.a.u.o1.d_2(1,3); // 1x3
      // The height/weight row takes its cell constraints from this separate 1x3 layout
      c.a.u.o1.d_2 layoutHeightWeightCells = new c.a.u.o1.d_2(1,3); // 1x3
      c.a.u.r heightWeightFields = new c.a.u.r(layoutHeightWeight);
      c.a.u.r bloodTypeFields = new c.a.u.r(layout1);

      c.a.u.o1.d_2.a_2 gbc2w212827GridBagDyamap = layout1.q();
      gbc2w212827GridBagDyamap.z(33);
      bloodTypeFields.O6(gbc2w212827GridBagDyamap, bloodTypeField);
      gbc2w212827GridBagDyamap = layout1.q();
      gbc2w212827GridBagDyamap.z(33);
      // The empty label fills the middle column, so the two fields sit in the first and third
      // cells.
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
      otherInfoContainer.K8(false);
      otherInfoContainer.T5(true);
      otherInfoContainer.s5(true);

      // The order of adding sets the top-to-bottom order of the form: the blood type/donor row,
      // the height/weight row, then the single fields.
      otherInfoContainer.M6(bloodTypeFields);
      otherInfoContainer.M6(heightWeightFields);
      otherInfoContainer.M6(medicalCenterField);
      otherInfoContainer.M6(headDoctorNameField);
      otherInfoContainer.M6(headDoctorPhoneField);
      otherInfoContainer.M6(allergiesField);

      return otherInfoContainer;
    } catch (Exception ex) {
      // The log names getViewMedicalInformation, the same caller name given to the click
      // listeners.
      Logger.error(logTag,"getViewMedicalInformation()->Error:" + ex.toString());
    }
    return null;
  }
  /**
   * Sends an SMS validation request for the mobile number saved in the stored user data. On a
   * successful reply it calls runLater with the number parts; otherwise it shows an error dialog
   * that matches the failure.
   */
  final void validatePhoneNumberBySms3() {
    try {
      b.a.a.a.a_2 json = ForceSosApp.getStoredUserData();
      // Without stored user data nothing is sent and no message is shown.
      if (json!=null) {
        b.a.a.a.c_2 response = json.b(0);
        b.a.a.a.c_2 responseDBStatus = response.e("dbStatus").b(0);
        // The country id defaults to 0 and the two phone parts to null when dbStatus lacks them.
        int selectedCountryId = responseDBStatus.q("selectedCountryId", 0);
        String smsNumberWithoutCountryCode = responseDBStatus.u("mobilePhoneNumberPart", null);
        String areaCode = responseDBStatus.u("mobilePhoneNumberAreaCode", null);
        // The phone parts passed here and later to runLater come from the stored data read above,
        // not from the server reply. The callback's own json parameter hides the stored-data json
        // of this method.
        ForceSosApp.validatePhoneNumberBySms2(new ServiceListener() {
          @Override
          public void eventDataFromServer(int eventId, b.a.a.a.a_2 json, ServiceListener.ResultCode rc,
                        DataServerRequest request, long elapsedTime) {
            Logger.info(logTag, "eventDataFromServer()->"+eventId + "," + json + "," + rc);
            try {
              // The request is disposed before the result is examined, so it is released on every
              // outcome, including errors and exceptions thrown below.
              if (request != null) {
                request.dispose();
              }
              // A null result code skips the switch, so the user sees nothing.
              if (rc!=null){
                switch (rc) {
                  case DATA_OK:
                    // Under DATA_OK, any other event id or shape of reply is ignored without a
                    // message.
                    if (eventId == 112 && json.d()==1) {
                      b.a.a.a.c_2 data  = json.f(0);
                      b.a.a.a.c_2 dataDBStatus = null;
                      if (data.i("dbStatus"))
                        dataDBStatus = data.e("dbStatus").b(0);
                      int status = data.q("status", 0); //HTTP code
                      Logger.info(logTag, "eventDataFromServer()->status:"+status);
                      if (status == 200) {
                        boolean success = data.f("smsProviderData").o("success", false);

                        Logger.info(logTag, "eventDataFromServer()->isSuccess   :"+success);
                        // Both the provider success flag and a dbStatus entry in the reply are
                        // required. If either is missing, the generic error is shown.
                        if (success && dataDBStatus!=null) {
                          String smsProviderData = data.f("smsProviderData").toString();
                          Logger.info(logTag, "eventDataFromServer()->smsProviderData:"+smsProviderData);
                          // The country id is sent as text, e.g. 52 becomes "52". A stored record
                          // without selectedCountryId sends "0".
                          runLater(areaCode, smsNumberWithoutCountryCode, ""+selectedCountryId);
                        } else {
                          ForceSosApp.showGenericError();
                        }
                      } else {
                        // Here success is read as a string only for logging. Message, success and
                        // errors default to empty, and error_code defaults to 0.
                        String message = data.f("smsProviderData").u("message", "");
                        String success = data.f("smsProviderData").u("success", "");
                        String errors = data.f("smsProviderData").u("errors", "");
                        int error_code = data.f("smsProviderData").q("error_code", 0);
                        // The wait stays 600 when the reply has no dbStatus or dbStatus lacks the
                        // key.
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
                  // Unlike the other failures, this one is shown without a log line.
                  case WS_NOT_FOUND:
                    ForceSosApp.showServiceNotFoundError(activity);
                    break;
                  // Any other result code ends silently.
                  default:
                    break;
                }
              }
            } catch (Exception e) {
              // Any exception while reading the reply is logged and ends in the generic error.
              Logger.methodError(logTag, "eventDataFromServer","Error1:"+e.toString());
              ForceSosApp.showGenericError();
            }
          }
        }, activity, dialogListener, areaCode, smsNumberWithoutCountryCode);
      }
    } catch (UnsupportedEncodingException ex) {
      // Only these two checked failures are caught here. An unchecked exception reaches the
      // caller.
      Logger.error(logTag,"validatePhoneNumberBySms()->Error1:" + ex.toString());
    } catch (b.a.a.a.b_2 ex2) {
      Logger.error(logTag,"validatePhoneNumberBySms()->Error2:" + ex2.toString());
    }
  }
}
