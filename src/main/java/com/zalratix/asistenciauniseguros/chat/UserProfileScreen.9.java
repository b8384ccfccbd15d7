package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.MainApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.GuiEventHandler;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ProgressCallback;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import java.util.Hashtable;

/**
 * Screen showing the user's profile fields and emergency contacts, and handling phone unlinking
 * and account deletion messages.
 */
public class UserProfileScreen {

	private static boolean initialized = false;
	static String logTag = "GuiUserProfile";
	private static GuiEventHandler dialogHelper;

	ProgressScreen activity = null;
	private ProgressDialog dataSource = null;
	CtmDialog dialogs = null;

	private CtmMultiButton personalInfoItem = null;
	private CtmMultiButton medicalInfoItem = null;
	private CtmMultiButton contactItem = null;
	private CtmMultiButton addressesItem = null;
	private CtmMultiButton ageField = null;

	private CtmButton actionButton = null;

	private c.a.u.r headerPanel = null;
	private c.a.u.r bloodTypeLabel = null;
	
	private c.a.u.z navigator = null;
	private PhoneFormController callback = null;
	private MapBridge fieldEditorB = null;
	
	private SearchTextComponent nameField = null;
	private SearchTextComponent mobilePhoneField = null;
	private SearchTextComponent emailField = null;
	private SearchTextComponent birthYearField = null;
	private SearchTextComponent homeAddressField = null;
	private SearchTextComponent workAddressField = null;
	private SearchTextComponent securityWordField = null;
	
	private SearchTextComponent heightField = null;
	private SearchTextComponent bloodTypeField = null;
	private SearchTextComponent donorField = null;
	private SearchTextComponent genderField = null;
	private SearchTextComponent weightField = null;
	private SearchTextComponent medicalCenterField = null;
	private SearchTextComponent headDoctorNameField = null;
	private SearchTextComponent headDoctorPhoneField = null;
	
	private SearchTextComponent allergiesField = null;
	private CtmMultiButton addContactButton = null;
	
	
	private c.a.u.r createEmergencyContactsPanel()
	{
		try
		{
			// Returns null if anything here throws, so callers must check the result.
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
			addContactButton.Q8(new c.a.u.g1.b_2() {

				@Override
				public void L(c.a.u.g1.a_2 arg0) {
					Logger.logInfo(logTag, "getEmergencyContacts"+"()->adding new emergency contact from phone contact list...");
					String title = Utils.getText("app_titleRequiresPermission", "Required permission");
					int os = Utils.getOsType();
					// Only OS types 1, 2 and -1 are handled. Any other value makes the click do
					// nothing.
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
									    	CtmDialog dialogs = new CtmDialog();
									        // Only READ_CONTACTS is handled; any other permission
									        // name and a null status are ignored.
									        switch (s) {
									            case "android.permission.READ_CONTACTS":
									            	if(status != null)
									            	{
										            	switch(status)
										            	{
										            		case NOT_GRANTED:
										            		{
										            			
										            			String message = LocalizedTexts.getContactsNotPossibleMessage();
										            			dialogs.showDefault(new DialogListener() {
																	@Override
																	public void onDismiss(	int idDialog, int	iButtonId) 
																	{
																		// Buttons 0 and 2 act the same, since this dialog
																		// only informs. Other button ids do nothing.
																		switch(iButtonId)
																		{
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
																			MainApp.defaultNotificationTitle, 
																			message, 
																			"app_ok", 
																			null, 
																			null, 
																			10, 1, false, false);
										            			
										            			break;
										            		}
										            		
										            		// REQUESTING hands the same permission back to the
										            		// requester's dialog flow without showing a dialog
										            		// of our own.
										            		case REQUESTING:
										            			permissionsRequester.requestFromDialog(s);
										            			break;
										            		
										            		case NOTIFICATION_ACCESS:
										            		{
										            			String message = LocalizedTexts.getContactsPermissionDialog();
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
																				// The second argument is true here, unlike the first
																				// request, which passes false.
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
									};
				
									permissionsRequester.setStatusListener(listener);
									// The status listener is attached before the request, so every
									// status the requester reports for READ_CONTACTS reaches it.
									permissionsRequester.requestNativePermission2("android.permission.READ_CONTACTS", false);
								}
							});
							break;	
						}
						
						
						case -1:
						case 2:
						{
							// If permission is already granted, the contacts list opens at once.
							// Otherwise the user is asked. YES requests the permission, and NOT
							// offers to add a contact by hand.
							if(Utils.isContactsPermissionGranted2())
	        				{
								UserProfileScreen.this.checkPhoneContacts();
	        				}
							else
							{
								CtmDialog dialogs = new CtmDialog();
								String message = LocalizedTexts.getContactsPermissionDialog();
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
												// The same CtmDialog instance is reused for the
												// follow-up question, so the open one is closed
												// first.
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
	
																// All-null arguments open an empty form for a manual
																// contact.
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
			
			// The contact list is filled before the panel is returned.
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
		final String male = Utils.getTextFormatted("app_male", "Male", true);;
		final String female = Utils.getTextFormatted("app_female", "Female", true);;
		
		String gender = "";
		// 1 gives the male text and 2 the female text. Any other id, including the 0 passed when
		// the gender is absent, gives "".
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
		final String yes = Utils.getTextFormatted("YES", "YES", true);;
		final String not = Utils.getTextFormatted("NOT", "Not", true);;
		
		// Defaults to the "no" text; only true gives "yes".
		String response = not;
		if(value)
		{
			response = yes;
		}
			
		return response;
	}
	
	/**
	 * Steps run in this order: stop services, clear the database, reset preferences, reset the
	 * GUI, then set the start screen to home. An exception at any step is only logged, and the
	 * remaining steps are skipped.
	 */
	private void unlinkPhoneAndDeleteData3()
	{
		try
		{
			//============================================
			//Close services
			//============================================
			MainApp.stopAllServices2();
			
			//============================================
			//CLEAR DATABASES
			//============================================
			MainApp.getDbHelper2(logTag).clearAll();
			
			//============================================
			//clear preferences
			//============================================
			MainApp.resetPreferences2();
			
			//============================================
			//reset gui
			//============================================
			AppFrame.resetGui();
			
			MainApp.setGuiStartAsHome2();
			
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
			
			// With no main number and no "mobile" entry, phoneNumber is still null here; the
			// equals call then throws, the catch logs it, and the method returns null. An empty
			// main number falls back to the mobile entry.
			phoneNumber = Utils.cleanPhoneNumber(!phoneNumber.equals("") ? phoneNumber : mobile);
			
			// a missing mobile number is shown as "", an empty one is left out
			String mobilePhoneNumberTemp;
			if(mobilePhoneNumber == null)
				mobilePhoneNumberTemp = "";
			else if(!mobilePhoneNumber.equals(""))
				mobilePhoneNumberTemp = mobilePhoneNumber;
			else
				mobilePhoneNumberTemp = null;
			
			// A button is built only when id, name and cleaned number are all non-null. Otherwise
			// the method returns null, and callers must allow for that.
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
		        		
		        		itemContact.Q8(new c.a.u.g1.b_2(){

							@Override
							public void L(c.a.u.g1.a_2 arg0) 
							{
								if(arg0 != null)
								{
									CtmMultiButton buttonClicked = (CtmMultiButton)arg0.b();
									String contactId = buttonClicked.V8();
									String contactName = buttonClicked.W8();
									String contactPhone = buttonClicked.X8();
									// The contact's name is also passed as the email argument.
									String contactEmail = contactName;
									
									UserProfileScreen.this.addEmergencyContact(
											contactId, 
											contactName, 
											contactPhone, 
											contactEmail);
									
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
				
				// An empty birth year stays 0 and is still passed to getRemainingCount. "1990" is
				// parsed to 1990. Non-numeric text throws, which skips every field update below.
				int intBirth = 0;
				if(!age.equals(""))
				{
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
				// Only the exact string "0" means not a donor. An empty or missing value, or any
				// other text, is shown as yes.
				if(!donorString.equals("0"))
					isDonor = true;
				donorString = getYesNoText(isDonor);
				
				String height = currentClient.u("clientIsHeight", "");
				String weight = currentClient.u("clientIsWeight", "");
				String medicalCenter = currentClient.u("clientMedicalCenter", "");
				String headDoctorName = currentClient.u("clientHeadDoctorName", "");
				String headDoctorPhone = currentClient.u("clientHeadDoctorPhone", "");
				String allergies = currentClient.u("clientAllergies", "");
				String diseases = currentClient.u("clientDiseases", "");
				
			
				// Fields are set in this order inside one try. A throw part way leaves earlier
				// fields showing new values and later ones showing old values.
				nameField.t9(name);
				
				mobilePhoneField.t9(mobilePhone);
				emailField.t9(email);
				birthYearField.t9(stringAge);
				genderField.t9(gender);;
				
				bloodTypeField.t9(bloodType);
				donorField.t9(donorString);
				heightField.t9(height);
				weightField.t9(weight);
				
				medicalCenterField.t9(medicalCenter);;
				headDoctorNameField.t9(headDoctorName);
				headDoctorPhoneField.t9(headDoctorPhone);
				allergiesField.t9(allergies);
				
				homeAddressField.t9(homeAddress);
				workAddressField.t9(companyAddress);
				securityWordField.t9(testWord);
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

		String dialogMessage = LocalizedTexts.getAccountDeletedMessage();
		String title = LocalizedTexts.getWarningTitle();
		// The dialogs field is created on first use and reused after that.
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
						
						// Only button 0 posts code 54, and only when the static dialogHelper is
						// set. Other buttons only close the dialog.
						if(UserProfileScreen.dialogHelper != null)
	                	{
	                		UserProfileScreen.dialogHelper.postCode(54);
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
		// Validation of the phone and name runs inside ValidatePhoneRunnable, handed to c.a.u.j.a
		// rather than run here.
		c.a.u.j.a(new ValidatePhoneRunnable(this, phoneNumber, firstName, lastName));
	}
	
	private void unlinkPhone() 
	{
			
		try 
		{
			String url = UrlBuilder.getUrlToUnlinkPhoneFromAccount2();
			
			Logger.logInfo(logTag, 
					"unLinkPhone()"
					+ "->url: "
					+ url);
			
			// The response goes to requestCallback under the tag "unLinkingPhone". The timeout
			// callback only logs.
			DataServerRequest worker = new DataServerRequest(requestCallback, 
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
					new ProgressCallback() {

			                @Override
			                public void onTimeout() {
			                    Logger.logInfo(logTag, "onFinishTimeOut()");
			                }
		            });
			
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
}
