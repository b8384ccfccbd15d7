package com.zalratix.asistenciauniseguros.chat;

import c.a.u.h0;

import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.MapBridge;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.permissions.RequestCallback;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.data.DataSource;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import java.io.UnsupportedEncodingException;

public class UserProfileScreen {

	static String logTag="GuiUserProfile";
	private static boolean initialized;
	ProgressScreen activity=null;


	private DataSource dataSource=null;
	private CtmMultiButton personalInfoItem=null;
	private CtmMultiButton medicalInfoItem=null;
	private CtmMultiButton contactItem=null;
	private CtmMultiButton addressesItem=null;
	private CtmMultiButton ageField=null;
	private CtmButton actionButton=null;
	private c.a.u.r aboutRow=null;

	private c.a.f.a_2 accordion=null;


	private ProgressDialog dataStore=null;


	private ProgressScreen contactsActivity=null;
	private c.a.u.r contactList=null;
	private String pendingEmail=null;
	private String pendingLastName=null;
	private PhoneFormController callback=null;


	
	
	private MapBridge fieldEditorA=null;


	private SearchTextComponent nameField=null;
	private SearchTextComponent mobilePhoneField=null;
	private SearchTextComponent emailField=null;
	
	private SearchTextComponent ageInputField=null;
	private SearchTextComponent homeAddressField=null;



	private SearchTextComponent genderField=null;




	
	private b.a.a.a.c_2 cachedProfile=null;
	private b.a.a.a.c_2 cachedContacts=null;


	/**
	 * Builds the personal information form. Returns null if any step throws, so callers must
	 * handle a null view.
	 */
	private c.a.u.r buildPersonalInfoView() {

		c.a.u.r personalContainer=null;
		try {
			c.a.u.o1.d_2 formLayout=null;
			formLayout=new c.a.u.o1.d_2(1,3);


			c.a.u.o1.d_2 layout=null;
			c.a.u.r layoutPanel=null;


			String gup_clientFullNameId="gup_clientFullName";
			String gup_clientFullNameName="Full Name";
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
			fullNameInput.w9("gupi_textInputComponent");
			fullNameInput.u9("gupi_fieldInputComponent");
			fullNameInput.v9("gupi_labelField");
			fullNameInput.h9(labelName);
			fullNameInput.r9(false);
			fullNameInput.q9("North");
			fullNameInput.e9(0);
			fullNameInput.i9(50);
			fullNameInput.d9();
			nameField=fullNameInput;





			// Create component.
			labelName=personalInfoMobilePhone;
			SearchTextComponent mobilePhoneInput=new SearchTextComponent();
			mobilePhoneInput.w9("gupi_textInputComponent");
			mobilePhoneInput.u9("gupi_fieldInputComponent");
			mobilePhoneInput.v9("gupi_labelField");
			mobilePhoneInput.h9(labelName);
			mobilePhoneInput.r9(false);
			mobilePhoneInput.q9("North");
			mobilePhoneInput.e9(2);
			mobilePhoneInput.d9();
			mobilePhoneField=mobilePhoneInput;


			// Create component.

			labelName=personalInfoAge;
			SearchTextComponent ageInput=new SearchTextComponent();
			ageInput.w9("gupi_textInputComponent");
			ageInput.u9("gupi_fieldInputComponent");
			ageInput.v9("gupi_labelField");
			ageInput.h9(labelName);
			ageInput.r9(false);
			ageInput.q9("North");
			ageInput.e9(0);
			ageInput.d9();
			ageInputField=ageInput;




			// Create component.

			labelName=personalInfoGender;
			SearchTextComponent genderInput=new SearchTextComponent();
			genderInput.w9("gupi_textInputComponent");
			genderInput.u9("gupi_fieldInputComponent");
			genderInput.v9("gupi_labelField");
			genderInput.h9(labelName);
			genderInput.r9(false);
			genderInput.q9("North");
			genderInput.e9(0);
			genderInput.d9();
			genderField=genderInput;




			// Create component.
			labelName=personalInfoAccountId;
			SearchTextComponent accountIdInput=new SearchTextComponent();
			accountIdInput.w9("gupi_textInputComponent");
			accountIdInput.u9("gupi_fieldInputComponent");
			accountIdInput.v9("gupi_labelField");
			accountIdInput.h9(labelName);
			accountIdInput.r9(false);
			accountIdInput.q9("North");
			accountIdInput.e9(0);
			accountIdInput.d9();
			// emailField holds the account id input. Its click listener is what fills it.
			emailField=accountIdInput;

			// Set listener.
			emailField.Y8(new c.a.u.g1.b_2() {

				@Override
				public void L(c.a.u.g1.a_2 event) {
					final String logTag2=logTag;
					final String methodName="getViewPersonalInformation";
					Logger.debug(logTag2,methodName+"()->click mitcUserEmail");
					try {
						SelectionDialog dialog=new SelectionDialog(activity, 0);
						dialog.setListener(new SelectionContract.SelectionListener() {

							@Override
							public void onSelected(b.a.a.a.c_2 emailSelected) {

								// A b_2 thrown while reading the selection leaves the field
								// unchanged, and nothing is logged.
								try {
									activity.pb();
									String emailValue="";
									// emailValue stays "" unless the check on clientEmail is
									// false. An entry that fails the check therefore clears the
									// field rather than keeping its old value.
									if(!emailSelected.j("clientEmail")) {
										emailValue=emailSelected.h("clientEmail");
									}

									Logger.debug(logTag, methodName+"()->emailSelected:"+emailValue);
									emailField.t9(emailValue);
								} catch (b.a.a.a.b_2 e) {
								}
							}
						});	
						dialog.setMode(SelectionContract.Mode.SHOW_AND_GET_SAVED_DATA);
						dialog.show();
					} catch (Exception e2) {
						Logger.error(logTag, methodName+"()->Error2:"+e2.toString());
					}
				}
			});





			((SearchTextComponent)mobilePhoneField).s5(false);
			((SearchTextComponent)genderField).s5(false);
			((SearchTextComponent)ageInputField).s5(false);

			((SearchTextComponent)mobilePhoneField).n9(false);
			((SearchTextComponent)genderField).n9(false);
			((SearchTextComponent)ageInputField).n9(false);


			//Listener AGE
			ageInputField.Y8(new AgeClickListener(this,"getViewPersonalInformation",personalInfoBirthDay));





			//Listener SEX
			genderField.Y8(new GenderClickListener(this,"getViewPersonalInformation",personalInfoGender));





			// Gender, a spacer and age in one row, a third of the width each.
			layout=new c.a.u.o1.d_2(1,3);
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

	/**
	 * True only when anchor is the very object that container.c9() returns, since == compares
	 * identity, not equal contents.
	 */
	private boolean isSameView(c.a.f.a_2 container, c.a.u.o anchor) {
		return (container.c9()==anchor);
	}

	/**
	 * Both snapshots must be non-null. If either is missing this reports no change, whatever the
	 * other holds. Otherwise they are compared by their string forms.
	 */
	private boolean hasProfileChanged() {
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

	/**
	 * Only the number of contacts is compared against the "contactsSize" value, so edits that keep
	 * the count the same are not reported. A null contact array also reports no change.
	 */
	private boolean hasContactsChanged() {
		boolean changed = false;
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
			// A read that throws is logged and counted as no change.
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
			// A read that throws is logged and counted as no change.
			changed = c.a.k.v.g("isUserPhotoChanged", false);
		} catch (Exception e) {
			Logger.error(logTag, "isUserPhotoChange()->Error:" + e.toString());
		}
		return changed;
	}

	/**
	 * A null event is treated as a cancel. A non-null event with a null path is dropped without a
	 * log. fromCamera is only passed through to decide whether the source file is deleted later.
	 */
	private void openPhotoFromGallery(final boolean fromCamera) {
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

	/**
	 * Order matters: the photo is moved first, then shown, then the source is removed, and only
	 * then is the profile updated. A failed move stops before any of the later steps.
	 */
	private void processUserPhoto2(String fullPhotoPath, boolean fromCamera) {
		if (fullPhotoPath==null) {
			Logger.debug(logTag,"processUserPhoto()->take picture canceled...");
			ForceSosApp.sendEventLog("pushId", "0", "0", "-1", "pathCamera:"+fullPhotoPath, UserProfileScreen.logTag, "processUserPhoto");
			return;
		}

		String photoFromWhere = fromCamera ? "CAMERA" : "GALLERY";
		Logger.debug(logTag, "processUserPhoto()->photoFrom       :"+photoFromWhere);
		Logger.debug(logTag, "processUserPhoto()->pathCamera      :"+fullPhotoPath);
		Logger.debug(logTag, "processUserPhoto()->newUserPhotoName:"+pendingLastName);

		// Every photo is given this same fixed name inside UserPhotos.
		String userPhotosPhotoName2 = "new_user_photo.jpeg";
		String userPhotosPhotoDirectory = "UserPhotos";
		String newUserPhotoPath = Utils.moveFile(fullPhotoPath, userPhotosPhotoName2, userPhotosPhotoDirectory);

		Logger.debug(logTag, "processUserPhoto()->photoName:"+userPhotosPhotoName2);
		Logger.debug(logTag, "processUserPhoto()->photoPath:"+newUserPhotoPath);

		if (newUserPhotoPath != null) {
			buildUserPhoto(newUserPhotoPath, -1, true, false);
			updatePhotoLabel(newUserPhotoPath, true);
			// Only a camera source file is deleted after the move. A gallery pick leaves its
			// original in place.
			if (fromCamera) {
				Utils.deleteFile(fullPhotoPath);
			}
			// pendingLastName receives the file name and pendingEmail the full moved path.
			pendingLastName = userPhotosPhotoName2;
			pendingEmail = newUserPhotoPath;
			// Without a cached profile, the new photo is shown but its name is not recorded and
			// the photo change flag is left as it was.
			b.a.a.a.c_2 profile = cachedProfile;
			if (profile != null) {
				try {
					String fieldName = "userPhotoName";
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

	/**
	 * Runs only when contactList is non-null and its G7() is 0. Otherwise nothing happens at all,
	 * not even the progress dialog.
	 */
	private void refreshPhoneContactList() {
		if (contactList != null && contactList.G7() == 0) {
			showProgressDialog(10);
			c.a.u.j.s(new Runnable() {
				public void run() {
					c.a.g.b_2[] contacts = c.a.u.u.l0().S(true, true,
						false, true, true,
						false);
					if (contacts != null) {
						final int contactCount = contacts.length;
						Logger.debug(UserProfileScreen.logTag, "refreshPhonContactList" + "()->contactsize:" + contactCount);
						if (contactCount > 0) {
							// Saved only when contacts exist. An empty or null read keeps the
							// earlier count, and hasContactsChanged compares against that.
							c.a.k.v.i("contactsSize", contactCount);

							for (int i = 0; i < contactCount; i++) {
								final c.a.g.b_2 contact = contacts[i];
								// Each contact gets its own queued Runnable. The final local copy
								// is needed because the loop index cannot be captured.
								c.a.u.j.a(new Runnable() {
									public void run() {
										UserProfileScreen.this.addContact(contact);
									}
								});
							}

							// Queued after every addContact call. The header count is the array
							// length, e.g. 12 contacts with the default text give "CONTACTS(12)".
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
							// With no contacts, pb() is called on activity rather than
							// contactsActivity.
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

	/**
	 * osType -1 reads contacts straight away with no permission request. 2 runs the permission
	 * check and then falls through to the native request. 1 goes straight to the native request.
	 * Any other value does nothing.
	 */
	private void requestReadContactsPermission2() {
		try {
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
				public void onStatusChanged(String permission, NativePermissionRequester.PermissionStatus status) {

					final String logName=logTag;
					final String methodName="requestReadContactsPermission";

					// listen to permission results/status
					Logger.debug(logName, methodName+"()->permission:"+permission+"->"+status);
					// Only READ_CONTACTS events are acted on. A null status for it is ignored.
					switch(permission) {
					
					case "android.permission.READ_CONTACTS":
						if(status==null ) {
							return;
						}

						switch(status) {
						
						case REQUESTING:
									nativePermissionRequester.onRequesting(permission); 
									break;
						case GRANTED:
								// the permission was granted, read contacts and display contact list
									refreshPhoneContactList();
									break;
						// On denial only activity.pb() runs and the contact list is not read.
						case NOT_GRANTED:
									activity.pb();
									break;
						case NOTIFICATION_ACCESS:
								// Requested again, this time with the flag set to true.
								nativePermissionRequester.request(permission, true);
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
			});

			nativePermissionRequester.request(
					"android.permission.READ_CONTACTS", false);
			
		
		} catch (Exception e) {
			Logger.error(logTag, "requestReadContactsPermission"+"()->Error   :"+e.toString());
		}
	}




	/**
	 * Sends the delete request and reacts to the reply. Exceptions thrown while building the
	 * request are caught without any message.
	 */
	final void requestDeleteClientData() {
		try {
			ServiceListener loadListener=null;
			loadListener=new ServiceListener() {

				@Override
				public void eventDataFromServer(int serviceFlag, b.a.a.a.a_2 result
						, ResultCode resultCode, DataServerRequest source, long responseTime) {

					final String logTag2=logTag;
					final String methodName="requestDeleteClientData:eventDataFromServer";

					String args="->"+serviceFlag
							+","+result
							+","+resultCode;
					Logger.debug(logTag2,methodName+"()"+args);

					// dispose dialog
					if(source!=null) {
						Logger.debug(logTag2,methodName+"()->disposing dialog");
						// The dialog is disposed before the result code is checked, so it closes
						// even when resultCode is null.
						source.M();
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
							// Only a result with exactly one element is read. Zero or several
							// elements end without any message.
							int size=result.d();

							Logger.debug(logTag2,methodName+"()->size:"+size);
							if(size==1) {
								b.a.a.a.c_2 response=null;
								response=result.f(0);

								int defaultStatus=0;
								// A missing status reads as 0 and ends in the default error log.
								// Status 2 only logs, with nothing shown to the user.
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
						// Connection timeouts pass 11 and socket timeouts pass 12, so the two can
						// be told apart. This branch returns where the others break, with the same
						// effect since nothing follows the switch.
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
			ForceSosApp.requestDeleteClientData2(loadListener,activity);
		} catch(UnsupportedEncodingException e1) {
		
		} catch(b.a.a.a.b_2 e) {

		}
	}


}
