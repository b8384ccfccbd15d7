package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;
import com.zalratix.asistenciauniseguros.MainApp;
import com.zalratix.asistenciauniseguros.data.ProfileData;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DialogHelper;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.widgets.CtmDialogDateBigRow;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserProfileScreen 
{
  static String logTag = "GuiUserProfile";
  private static DialogHelper      dialogHelper;
  private static volatile CtmButton photoButton;
  ProgressScreen                   activity               = null;
  private    ProfileData           profileData            = null;
  private    CtmMultiButton        contactItem            = null;
  private    CtmButton             cancelButton           = null;
  private    CtmButton             actionButton           = null;
  private volatile DbHelper        contactStore           = null;
  private    c.a.u.r               emergencyContactsPanel = null;
  private    ArrayList<CtmMultiButton> contacts           = null;
  private    c.a.u.z               parentForm             = null;
  private    c.a.u.r               containerVBox          = null;
  private    SearchTextComponent   birthDateField         = null;
  private    SearchTextComponent   bloodTypeField         = null;
  private    b.a.a.a.c_2           userProfile            = null;

    /**
     * Returns the last value held in userPhoto: null when imagePath is null or the file check
     * fails, otherwise the loaded or prepared image rather than the masked one put on the button.
     * Exceptions are logged and never rethrown.
     */
    private c0 buildUserPhoto(String imagePath, int angleRotate, boolean isWindowSO, boolean isContactPhotoAvailable) {
        c0 placeHolderIcon = Utils.iconImageFromChar('\ue853', "gup_iconUserPhoto");
        c.a.u.y placeHolderPhotoMask = Utils.fontImageFromChar('\ue853', "gup_iconUserPhoto");
        c0 placeHolderPhoto = Utils.iconImageFromText("\ue834", "gup_iconUserPhoto", 7, true);
        // Without a contact photo, the icon is used as the placeholder instead of the text image.
        if(!isContactPhotoAvailable){
          placeHolderPhoto   = placeHolderIcon;
        }//end if
        c0 userPhoto = null;
        InputStream is = null;
        try {
            Logger.logInfo(logTag, "setUserPhoto()->path:"+imagePath );
            // The placeholder goes on first so the button shows something even if loading or
            // scaling throws later.
            applyUserPhoto(placeHolderPhoto, placeHolderPhotoMask);
            if( imagePath != null ) {
              if( c.a.k.k.g().c(imagePath) ) {
                is  = c.a.k.k.g().o(imagePath);
                userPhoto = c0.j( imagePath );
                Logger.logInfo(logTag, "setUserPhoto()->is       :"+(is       !=null? "is:ok":"is:null"));
                Logger.logInfo(logTag, "setUserPhoto()->userPhoto:"+(userPhoto!=null? "userPhoto:ok":"userPhoto:null"));
                int w = userPhoto.G();
                int h = userPhoto.x();
                Logger.logInfo(logTag, "setUserPhoto()->userPhoto:size:"+w+"x"+h );

                // Every branch that fails a check falls back to the placeholder, so the button
                // never keeps an earlier photo.
                if(is!=null && userPhoto!=null && w>0 && h>0){
                  int clientPhotoWidth  = MainApp.getUserAppSettings().q("clientPhotoWidth", -1);
                  int clientPhotoHeight = MainApp.getUserAppSettings().q("clientPhotoHeight",-1);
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
                      c0 scaledPhoto = userPhoto.V( placeHolderWidth, placeHolderHeight );
                      w = scaledPhoto.G();
                      h = scaledPhoto.x();
                      Logger.logInfo(logTag, "setUserPhoto()->userPhotoScaled:size:"+w+"x"+h );
                      // The height h is passed for both mask sizes, so the mask is square and
                      // sized from the scaled height.
                      c0 maskedPhoto = Utils.maskPhoto( h, h, scaledPhoto );
                      w = maskedPhoto.G();
                      h = maskedPhoto.x();
                      Logger.logInfo(logTag, "setUserPhoto()->userPhotoMask:size:"+w+"x"+h );
                      // Any negative angle, such as -1, skips the rotation and leaves the stored
                      // angle untouched.
                      if(angleRotate>-1){
                        Logger.logInfo(logTag, "setUserPhoto()->rotating to :"+angleRotate +" degrees" );
                        maskedPhoto = maskedPhoto.R(angleRotate );
                        c.a.k.v.i("angleRotate", angleRotate );
                      } //end if
                      if( maskedPhoto!=null ){
                        applyUserPhoto(maskedPhoto, placeHolderPhotoMask);
                      }else{
                        dialogHelper.postCode( 49 );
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
            MainApp.insertLogEventFull("pushId", "0", "0", "4", "Error1:" + e.toString(), logTag, "setUserPhoto");
        }finally{
          // The stream is closed on every path, including after an exception.
          if (is != null) {
            try {
              is.close();
              Logger.logInfo(logTag, "setUserPhoto"+"()->is.close successfully..." );
            } catch (IOException e) {
              dialogHelper.postCode( 49 );
              Logger.logError(logTag, "setUserPhoto()->E2:" + e.toString());
              MainApp.insertLogEventFull("pushId", "0", "0", "4", "Error2:" + e.toString(), logTag, "setUserPhoto");
            } // end try
          } // end if
        } //end try
      return userPhoto;
    }//end method: buildUserPhoto
    
    /**
     * Does nothing until the shared static photoButton exists. Each setter is cleared with null
     * before the new value is set.
     */
    private void applyUserPhoto(c0 userPhoto, c0 userPhotoMask ){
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
    
  /**
   * The change-photo text appears when either the current path or the saved user photo exists.
   * When no photo is loaded, the label is empty.
   */
  private void fctSetLabelPhoto(String imagePath, boolean isUserPhotoLoaded){
    if( photoButton!=null ){
      String strLabel;
      if(isUserPhotoLoaded){
          boolean isPhotoSaved      = Utils.fileExists(MainApp.getUserPhotoPath() );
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

    /**
     * The flag is inverted before z5 gets it, so callers pass the opposite of what z5 receives.
     */
    private void setVisibilityShowDeleteAccountButton(boolean isVisible) {
        Logger.logInfo(logTag, "setVisibilityShowDeleteAccountButton()->visibility:"+isVisible );
        if(cancelButton!=null){
            
            isVisible = !isVisible;
            cancelButton.z5(isVisible , isVisible );

            if(cancelButton.X1()!=null){
                cancelButton.X1().u8();
            }//end if
        }//end if
    }//end method: setVisibilityShowDeleteAccountButton

  /**
   * contacts is created on first use. containerVBox must already be built, because it is used
   * without a null check.
   */
  private void addContactItem( c.a.g.b_2 contact ){
    CtmMultiButton item = buildContactItem( contact );
    if( item!=null ){
      if( contacts==null ){
        contacts = new ArrayList<>();
      }//end if
      contacts.add( item );
      containerVBox.M6( item );
    }//end if
  }//end method: addContactItem

  /**
   * Records are keyed by contactId, so a repeated id updates the existing row instead of adding a
   * duplicate. Errors are logged and not rethrown.
   */
  private void addNewContactToEmergencyList( String name, String phoneNumber, String contactMail, String contactId ){
    try{
      // The store is fetched again on every call rather than reused.
      contactStore = MainApp.getDbHelper( logTag );
      String contactPhoneNumber = Utils.normalizePhoneNumber( phoneNumber );
      String contactName        = formatContactName( name );
      Logger.logInfo(logTag, "-----------------------------------------" );
      Logger.logInfo(logTag, "CONTACT SELECTED" );
      Logger.logInfo(logTag, "-----------------------------------------" );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactName        :"+contactName );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactPhoneNumber :"+contactPhoneNumber );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactMail        :"+contactMail );
      boolean isExists = contactStore.contactExists( contactId );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->isExists          :"+isExists );
      Logger.logInfo(logTag, "addNewContactToEmergencyList()->contactIdGenerated:"+contactId );
      Logger.logInfo(logTag, "-----------------------------------------" );
      if( !isExists ){
        contactStore.insertContact( new String[]{ "", "0", contactName, contactPhoneNumber, contactMail, "0", "0", "", "", contactId, "1" } );
        Logger.logInfo(logTag, "addNewContactToEmergencyList"+"()->emergency contact inserted sucessfully..." );
      }else{
        contactStore.updateContact( new String[]{ "0", contactName, contactPhoneNumber, contactMail, "0", "0", "", "", contactPhoneNumber, "1" }, contactId );
        Logger.logInfo(logTag, "addNewContactToEmergencyList"+"()->emergency contact updated sucessfully..." );
      }//end if
      // The list is only refreshed once the panel has been built.
      if( emergencyContactsPanel!=null ){
        refreshEmergencyContactList();
        Logger.logInfo(logTag, "addNewContactToEmergencyList"+"()->refreshing emergency contact list..." );
      }//end if
    }catch(Exception e){
      Logger.logError(logTag, "addNewContactToEmergencyList()->E2:"+e.toString() );
      MainApp.insertLogEventFull("pushId", "0", "0", "6", "E2:" + e.toString(), logTag, "addNewContactToEmergencyList");
    }//end try
  }//end method: addNewContactToEmergencyList

    /**
     * Reads the stored birth date, bounds it, and opens either the native picker or the in-app
     * dialog. Both paths write day, month and year and mark the profile as changed.
     */
    final void showBirthDateDialog2(String date) {
      try {
        int bday   = this.userProfile.q("clientBirthDay"  , 0);
        int bmonth = this.userProfile.q("clientBirthMonth", 0);
        int byear  = this.userProfile.q("clientBirthYear" , 0);
        // With a current year Y, the picker normally ends at Y-10. A stored year above that, or a
        // stored year of 0 or less, widens the limit to Y.
        int yearMax = Calendar.getInstance().get(Calendar.YEAR)-10;
        if (byear > yearMax || byear <= 0 || yearMax <= 0) {
            yearMax = Calendar.getInstance().get(Calendar.YEAR);
        }//end if
        // After that widening, this only holds for a stored year later than Y. The day and month
        // are then reset and the selected year stays 0.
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

        int platformType = Utils.getPlatformType();

        // -1 uses the in-app date dialog, 1 and 2 use the native date picker
        if(platformType!=-1){
          // Any platform type other than -1, 1 or 2 opens no dialog at all.
          if(platformType==1 || platformType==2){
            Date dateSelectedOld = Utils.parseDate(bday+"-"+bmonth+"-"+selectedYear,"dd-MM-yyy");
            Logger.logInfo(logTag, "showBirthDateDialog"+"()->ds1:"+(dateSelectedOld==null?"null":dateSelectedOld.toString()));
            // An unparsable or empty stored date opens the picker on today's date.
            if(dateSelectedOld==null){
                dateSelectedOld = new Date();
            } //end if
            Logger.logInfo(logTag, "showBirthDateDialog"+"()->ds2:"+(dateSelectedOld!=null?dateSelectedOld.toString():"null"));

            Date dateSelected = (Date) c.a.u.u.l0().X1( 1, null, dateSelectedOld, null);

            // A null result means the picker was cancelled and nothing is written.
            if (dateSelected != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateSelected);
                int day     = calendar.get( Calendar.DAY_OF_MONTH );
                // Calendar.MONTH counts from 0, so January becomes 1 here.
                int month   = calendar.get( Calendar.MONTH )+1;
                int year    = calendar.get( Calendar.YEAR );
                Logger.logInfo(logTag, "showBirthDateDialog()->date:"+day+"-"+month+"-"+year);

                if (day > 0 && month > 0 && year > 0) {
                    String selectedDate     = day + "/" + month + "/" + year;
                    Logger.logInfo(logTag, "showBirthDateDialog()->date picker:"+selectedDate );
                    // The field shows only the formatted year, not the full date.
                    String aux              = Utils.formatYear(year );
                    this.birthDateField.setFieldText(aux);

                    // The three writes are separate. If a later one throws, the earlier values
                    // stay set and the change flag is not raised.
                    try {
                        this.userProfile.v("clientBirthDay",day);
                        this.userProfile.v("clientBirthMonth",month);
                        this.userProfile.v("clientBirthYear" ,year);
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
            final CtmDialogDateBigRow cc = new CtmDialogDateBigRow( "gpm_bgnDialogBirthDate", "gpm_titleExpirationDateCard", "gpm_btnOkExpirationDateCard");

            cc.setTitleText(date);
            cc.setCancelable(true);
            cc.setSpinnerRowUiid( "gpm_spinnerRowDate" );
            cc.setSpinnerOverlayUiid( "gpm_spinnerOverlayRow" );
            cc.setSpinnerBackgroundUiid( "gpm_spinnerBgnRow" );
            cc.setDay(bday);
            cc.setYear(selectedYear);
            cc.setMonth(bmonth);
            // The in-app dialog allows years from 1949 up to yearMax.
            cc.setMinYear( 1949 );
            cc.setMaxYear( yearMax );
            cc.setDatePickerListener( new CtmDialogDateBigRow.DatePickerListener() {
                @Override
                public void onDateSelected(int day, int month, int year) {
                    // The dialog closes before the values are checked, so a zero part closes it
                    // without saving.
                    cc.dismiss();

                    if (day > 0 && month > 0 && year > 0) {
                        String selectedDate = day + "/" + month + "/" + year;
                        Logger.logInfo(logTag, "showBirthDateDialog"+"()->date picker:" + selectedDate);
                        String aux = Utils.formatYear(year);
                        birthDateField.setFieldText(aux);

                        try {
                            userProfile.v("clientBirthDay", day);
                            userProfile.v("clientBirthMonth", month);
                            userProfile.v("clientBirthYear", year);
                            setPersonalInfoChanged(true);
                        } catch (b.a.a.a.b_2 e2) {
                            Logger.logErrorWithReport(logTag, true, "showBirthDateDialog", "Error4:" + e2.toString());
                        }//end try
                    } //end if
                }
            } );
            cc.setAnchor( birthDateField );
            cc.setPosition( "Center" );
            cc.showDialog();
        }//end if
      }catch(Exception e2){
        Logger.logErrorWithReport(logTag, true, "showBirthDateDialog()->Error2:"+e2.toString(), "showBirthDateDialog");
      }//end try
    }//end method: showBirthDateDialog2

} //end class: UserProfileScreen
