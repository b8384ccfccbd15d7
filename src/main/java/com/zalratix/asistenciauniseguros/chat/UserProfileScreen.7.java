package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.AppFrame;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.media.LogServiceHelper;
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
import com.zalratix.asistenciauniseguros.network.AppUtils;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataStore;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchPickerDialog;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;

import java.io.IOException;
import java.util.ArrayList;

// This file holds part of the class UserProfileScreen. This part handles checking the profile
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
//   public boolean isThereChangesInPersonalInfo2()
public class UserProfileScreen
{
	static String logTag = "GuiUserProfile";
    
    /**
     * Static, so every instance shares it. The vehicle photo completion callback posts through it.
     */
    private static ViewUpdateBridge dialogHelper;
    
    //Guarda el estatus de activa.
	static volatile boolean active;
    
    private static boolean initialized;
	
	//######################
	//## CONSTANTES GUI:
	//######################
	
	ProgressScreen activity = null;
	
	private ProgressDialog dataSource = null;
	
	CtmDialog dialogs = null;
	
	//-----------------------------------------
	//-- CONTROLES DEL FORM MAIN
	//-----------------------------------------
	
	private CtmMultiButton personalInfoItem = null;
	
	private CtmMultiButton medicalInfoItem = null;

	private CtmMultiButton contactItem = null;

	private CtmMultiButton addressesItem = null;
	
	private CtmMultiButton ageField = null;
	
	private CtmButton actionButton = null;
	
	//-----------------------------------------
	//-- PERSISTENCIA
	//-----------------------------------------
	
	private volatile DbHelper contactStore = null;
	
	private DataStore dataStore = null;

	//-----------------------------------------
	//-- TRACEABILITY CONTROLS
	//-----------------------------------------
	
    private c.a.u.z navigator = null;
    
    private ProgressScreen contactsActivity = null;
    
    private PhoneFormController callback = null;
    
    /**
     * The gender picker writes the chosen label into this field and also uses it as its target
     * field.
     */
    private SearchTextComponent genderField = null;
    
    /**
     * Holds the profile values. The gender picker writes clientGender here.
     */
    private b.a.a.a.c_2 cachedProfile = null;
	
	//##########################
	//##  CHECK CHANGES
	//##########################
	
	private void checkForChanges()
	{
		// Checks each profile category for pending changes and starts a send for every category
		// that has them, then tries the vehicle photo. Each result comes back later through its
		// listener.
		boolean isChangedPi = false; //Personal info
		boolean ischangedMi = false; //Medical info
		boolean isChangedEm = false; //Emergency contacts
		boolean isChangedSa = false; //Secure locations
		boolean isChangedVp = false;
		boolean isChangedVehi = false;
		boolean isUserPhotoChange = false;

		try
		{
			// contactStore is fetched again on every check rather than kept from an earlier one.
			contactStore =ForceSosApp.getDbHelper2(logTag);
			
			//Verificar si hay modificaciones en
			//personal info
			isChangedPi =isThereChangesInPersonalInfo2();
			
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
			
			// Each pending category starts its own service, with no order between them, and every
			// success path calls requestClose. With several categories pending, requestClose can
			// run once for each finished send.
			if(isChangedEm)
			{
				ForceSosApp.startContactsSyncService(new SendUserContactsService.Listener()
				{
					@Override
					public void statusDataSended(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserContacts()->statusDataSended:" + status);
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						SendUserContactsCallbacks.onResult(this, aResult);
					}
					
					@Override
					public void onDataSendCompleted()
					{
						SendUserContactsCallbacks.onDataSendCompleted(this);
					}
					
					@Override
					public void onDataSendStarted()
					{
						SendUserContactsCallbacks.onDataSendStarted(this);
					}
				});
			}
			
			if(isChangedVehi)
			{
				ForceSosApp.startSvcSendUserVehicles(new SendUserVehiclesService.Listener()
				{
					@Override
					public void onDataSendCompleted()
					{
						// Vehicle data closes on completion without looking at the status, unlike
						// contacts, secure locations, personal info and medical info.
						Logger.logInfo(logTag, "onDataSendCompleted()");
						requestClose();
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						SendListenerNotifier.onResult(this, aResult);
					}
					
					@Override
					public void statusDataSended(boolean status)
					{
						SendListenerNotifier.statusDataSended(this, status);
					}
					
					@Override
					public void onDataSendStarted()
					{
						SendListenerNotifier.onDataSendStarted(this);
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
					public void statusDataSended(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserSecureLocations()->statusDataSended:" + status);
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						SecureLocationsListeners.onResult(this, aResult);
					}
					
					@Override
					public void onDataSendCompleted()
					{
						SecureLocationsListeners.onDataSendCompleted(this);
					}
					
					@Override
					public void onDataSendStarted()
					{
						SecureLocationsListeners.onDataSendStarted(this);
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
					public void statusDataSended(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserPesonalInfo()->statusDataSended:" + status);
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						PersonalInfoNotifier.onResult(this, aResult);
					}
					
					@Override
					public void onDataSendCompleted()
					{
						PersonalInfoNotifier.onDataSendCompleted(this);
					}
					
					@Override
					public void onDataSendStarted()
					{
						PersonalInfoNotifier.onDataSendStarted(this);
					}
				});
			}
			
			//Si hay modificaciones en medical info hay que enviar..
			if(ischangedMi)
			{
				ForceSosApp.startSvcSendUserMedicalInfo(new MedicalInfoService.Listener()
				{
					@Override
					public void statusDataSended(boolean status)
					{
						Logger.logInfo(logTag, "starSvcSendUserMedicalInfo()->statusDataSended:" + status);
						if(status)
						{
							requestClose();
						}
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						MedicalInfoNotifier.onResult(this, aResult);
					}
					
					@Override
					public void onDataSendCompleted()
					{
						MedicalInfoNotifier.onDataSendCompleted(this);
					}
					
					@Override
					public void onDataSendStarted()
					{
						MedicalInfoNotifier.onDataSendStarted(this);
					}
				});
			}
			
			//If the user photo has changes, send them:
			if(isUserPhotoChange)
			{
				// Cleared before the upload starts, so a repeated check while this upload runs
				// does not start a second one. Only the success callback clears it again, and
				// nothing here sets it back to true when the upload fails.
				setUserPhotoChanged(false);
				//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
				//&& ENVIAR LA FOTO DEL USUARIO:
				//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
				ForceSosApp.startMediaUploadService(new MediaSender.MediaSendListener()
				{
					@Override
					public void statusDataSended(boolean status)
					{
						if(status)
						{
							Logger.logInfo(logTag, "statusDataSended()->USER PHOTO SENDED");
							setUserPhotoChanged(false);
						}
					}
					
					@Override
					public void onDataSendCompleted()
					{
						// Closes when the upload completes, whatever status was reported, unlike
						// the listeners that close only when statusDataSended reports true.
						Logger.logInfo(logTag, "onDataSendCompleted()");
						requestClose();
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						LogServiceHelper.setStatus(this, aResult);
					}
					
					@Override
					public void onDataSendStarted()
					{
						LogServiceHelper.resetFlag(this);
					}
					
					@Override
					public void onProgress(int aProgress)
					{
					}
					
					@Override
					public void onPayload(b.a.a.a.c_2 aPayLoad)
					{
						LogServiceHelper.setData(this, aPayLoad);
					}
					
					@Override
					public void onMaxProgress(int aMax)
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
			// Any exception stops the remaining checks and sends. Services started before the
			// failure are not undone here.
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
	        String male= AppUtils.getLocalizedString("app_male","Male",true);
			String female= AppUtils.getLocalizedString("app_female","Female",true);
			
			b.a.a.a.c_2 tmpData =null;
			ArrayList<b.a.a.a.c_2> itemsData
	            = new ArrayList<b.a.a.a.c_2>();
			
			tmpData =new b.a.a.a.c_2();
			tmpData.x("valueV", male);
			// These int values, 1 and 2, are what end up in clientGender. The localized labels are
			// only used for display.
			tmpData.v("valueInt", 1);
			
			itemsData.add(tmpData);
			
			tmpData =new b.a.a.a.c_2();
			tmpData.x("valueV", female);
			tmpData.v("valueInt", 2);
			
			itemsData.add(tmpData);
			
        	final SearchPickerDialog picker =new SearchPickerDialog("gpm_bgnDialogExpirationDateCard","gpm_titleExpirationDateCard");
            picker.setCancelable(true);
            picker.setRowUiid("gpm_spinnerRow");
            picker.setOverlayRowUiid("gpm_spinnerOverlayRow");
            picker.setPickListener(new SearchPickerDialog.PickListener() {
            															  String LOG_TAG = "onMySpinnerPicker";
																		  @Override public void onItemPicked(b.a.a.a.c_2 o) {
																			  try{
																				// The picker is closed before the values are read,
																				// so it is already gone if reading them throws. The
																				// catch closes it a second time.
																				picker.closePicker();
																																  String sex = o.h("valueV");
																				int gender = o.d("valueInt");
																																  genderField.setText(sex);
																																  // Stored as the number in text form, "1" for male or
																																  // "2" for female. The field itself shows the
																																  // localized label.
																																  cachedProfile.x("clientGender", ""+gender);
																																  setPersonalInfoChanged(true);
																			  }catch(b.a.a.a.b_2 ee)
																			  {
																				Logger.logError(logTag, LOG_TAG+"()->Error1:"+ee.toString());
																																  picker.closePicker();
																			  }
																		  }
																	  });
			
			picker.setItems(itemsData);
			picker.setTargetField(genderField);
			picker.showPicker();
            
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
		// Runs when the user goes back. With nothing pending it leaves at once; otherwise it shows
		// the pending changes message through navigator.
		boolean isChangedPi = false; //Personal info
		boolean isChangedEm = false; //Emergency contacts
		boolean isChangedVp = false;
		boolean isChangedVehi = false;
		boolean isUserPhotoChange = false;

		try
		{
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

			// Medical info and secure locations are not part of this test. With only those
			// pending, the screen goes straight to backPressed3 without the message.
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
			// Gets the flag from its own getDbHelper2 call rather than from contactStore. Only
			// IOException is caught here; other exceptions go to the caller, which in
			// checkForChanges is its catch block.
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
					public void statusDataSended(boolean status)
					{
						LogServiceHelper.setEnabled(this, status);
					}
				
					@Override
					public void onDataSendCompleted()
					{
						Logger.logInfo(logTag, "onDataSendCompleted()");
						// Finishing this upload does not close the screen, unlike the user photo
						// upload. It posts through the static dialogHelper, which must already be
						// set when the callback runs.
						dialogHelper.postCode(145);
					}
				
					@Override
					public void onDataSendStarted()
					{
						LogServiceHelper.resetFlag(this);
					}
					
					@Override
					public void onResult(ServiceListener.ResultCode aResult)
					{
						LogServiceHelper.setStatus(this, aResult);
					}
				
					@Override
					public void onPayload(b.a.a.a.c_2 aPayLoad)
					{
						LogServiceHelper.setData(this, aPayLoad);
					}
				
					@Override
					public void onMaxProgress(int aMax)
					{
						LogServiceHelper.setCode(this, aMax);
					}
					
					@Override
					public void onProgress(int aProgress)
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
		// The notice is built inside the Runnable, so its errors are caught and logged there and
		// never reach the caller.
		c.a.u.j.a(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String nvalidToken = AppUtils.getLocalizedMessage("gpnv_invalidTokenCode", "Invalid code");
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
    	boolean isChange =hasContactsChanged();
    	
        Logger.logInfo(logTag, "checkPhoneContactList()->is:"+isChange);
        
        // The contacts page is built on first use or when the contacts changed. Otherwise the page
        // built earlier is reused.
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
			long nowTimeMillis = System.currentTimeMillis();
			java.lang.String titleText = AppFrame.LocalizedTexts.getWarningTitle();
			java.lang.String messageP1Text = AppFrame.LocalizedTexts.getMaxCodeAttemptsMessage();
			java.lang.String messageP2Text = AppFrame.LocalizedTexts.getPleaseWaitText();
			java.lang.String messageP3Text = AppFrame.LocalizedTexts.getLocalizedText("app_minutesLong", "minutes");
			java.lang.String messageP4Text = AppFrame.LocalizedTexts.getRetryAgainText();
			// The remaining time is formatted with NORMAL_1M_1S and read from the "tf" key. The
			// "minutes" word is appended after it whatever the value is.
			java.lang.String remTimeText = AppUtils.formatTimeSpan(AppUtils.TimerFormat.NORMAL_1M_1S, remainingSecs).h("tf");
			// Created on first use and reused for later alerts.
			if(dialogs == null)
			{
				dialogs = new CtmDialog();
			}
			// remainingSecs sets both the text and the clock countdown, and the countdown starts
			// from nowTimeMillis.
			dialogs.showWithClock(new DialogListener() {
	
				@Override
				public void onButton(int dialogCode, int buttonCode, int extra) {
					// 0 is the cancel button, 3 the end of the alert
					if(buttonCode != 0) {
						// Button codes other than 0 and 3 return without doing anything.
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
			}, activity, '\uE000', "app_iconInfoDialog", 0, titleText, messageP1Text + "\n" + messageP2Text + " " + remTimeText + " " + messageP3Text + " " + messageP4Text + ".", "Cancelar", null, null, remainingSecs, AppUtils.TimerFormat.NORMAL_1M_1S, nowTimeMillis, 0, true, true, false);
		}catch(b.a.a.a.b_2 e)
		{
		}
	}
}
