package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.spinner.SearchPickerDialog;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;
import c.a.u.r;
import c.a.u.z;
import c.a.u.g1.e_2;
import c.a.u.h1.i;
import b.a.a.a.b_2;
import b.a.a.a.c_2;
import java.util.ArrayList;

/**
 * Builds the profile pickers, the photo-option dialog and the add-contact form. Selections are
 * written into cachedProfile and mark the medical section as changed.
 */
public class UserProfileScreen {

	static String logTag = "GuiUserProfile";
	private volatile static CtmButton dataStore2;
	private static boolean initialized;
	static volatile boolean updating;

	ProgressScreen activity = null;
	private CtmDialog dialogs = null;

	/**********************************************************************************************************************************
	 * **********************************************************************************************************************************
	 * User Profile page shared variables
	 * **********************************************************************************************************************************
	 * **********************************************************************************************************************************
	 */
	ProgressDialog dataSource = null;
	private CtmMultiButton personalInfoItem = null;
	private CtmMultiButton medicalInfoItem = null;
	private CtmMultiButton contactItem = null;
	private CtmMultiButton addressesItem = null;
	private CtmMultiButton ageField = null;

	/**********************************************************************************************************************************
	 * **********************************************************************************************************************************
	 * User data formulary
	 * **********************************************************************************************************************************
	 * **********************************************************************************************************************************
	 */
	private CtmButton actionButton = null;
	private PhoneFormController callback = null;

	private MapBridge fieldEditorB = null;
	private SearchTextComponent emailField = null;

	/**
	 * ********************************************************************************************************************************
	 * ********************************************************************************************************************************
	 * dropdown for user profile page
	 * ********************************************************************************************************************************
	 * ********************************************************************************************************************************
	 */

	/**
	 * dropdown for select blood Type
	 */
	private SearchTextComponent bloodTypeField = null;

	/**
	 * Set back to false whenever the photo options dialog closes.
	 */
	boolean changesSaved = false;
	/**
	 * Both picker listeners write into this without a null check, so it must be set before either
	 * dialog is shown.
	 */
	private c_2 cachedProfile = null;

	/**
	 * Shows a picker with the eight blood types. The choice updates bloodTypeField and the
	 * "clientBloodType" entry of cachedProfile.
	 */
	final void showBloodTypeDialog(String title) {
		final String namePage = new String("showBloodTypeDialog");
		try {

			// Row position defines "valueInt": A+ is 0 through O- at 7. Reordering these blocks
			// changes which index each label carries.
			ArrayList<c_2> dropdownItems = new ArrayList<c_2>();

			c_2 dropdownData = new c_2();
			dropdownData.x("valueV", "A+");
			dropdownData.v("valueInt", 0);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "A-");
			dropdownData.v("valueInt", 1);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "B+");
			dropdownData.v("valueInt", 2);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "B-");
			dropdownData.v("valueInt", 3);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "AB+");
			dropdownData.v("valueInt", 4);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "AB-");
			dropdownData.v("valueInt", 5);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "O+");
			dropdownData.v("valueInt", 6);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", "O-");
			dropdownData.v("valueInt", 7);
			dropdownItems.add(dropdownData);

			final SearchPickerDialog picker = new SearchPickerDialog("gpm_bgnDialogExpirationDateCard", "gpm_titleExpirationDateCard");

			picker.setAutoDispose(true);
			picker.setRowUiid("gpm_spinnerRow");
			picker.setOverlayRowUiid("gpm_spinnerOverlayRow");

			picker.setPickListener(new SearchPickerDialog.PickListener() {
				String tag = "onMySpinnerPicker";

				/**
				 * stores the selected blood type in the profile
				 */
				@Override
				public void onItemSelected(c_2 map) {
					try {

						// The picker is closed before any field is touched, so it is gone even if
						// a later step throws. The catch closes it again for the case where close
						// itself threw.
						picker.close();

						String bloodTypeLb = map.h("valueV");
						map.d("valueInt");

						bloodTypeField.setText(bloodTypeLb);
						// The label string is stored, not the index, so choosing the sixth row
						// saves "AB-" rather than 5.
						cachedProfile.x("clientBloodType", bloodTypeLb);
						// Flags the medical section as edited so the change can be saved later.
						setMedicalInfoChanged(true);

					} catch (b_2 e) {
						Logger.logErrorWithReport(logTag, true, tag, "Error1:" + e.toString());
						picker.close();
					}
				}

			});

			picker.setItems(dropdownItems);
			picker.setTargetField(bloodTypeField);
			picker.showPicker();

		} catch (b_2 e) {
			Logger.logErrorWithReport(logTag, true, namePage + "()->Error2:" + e.toString(), namePage);
		}
	}

	/**
	 * dropdown for select donor
	 */
	private SearchTextComponent donorField = null;

	/**
	 * Shows a two-row yes/no picker. The chosen index goes to "clientIsDonor" in cachedProfile,
	 * and the translated label goes to donorField.
	 */
	final void showDonorDialog(String title) {
		final String namePage = new String("showDoonorDialog");
		try {

			// Labels come from translations, with the second argument as the fallback text.
			final String txtYes = Utils.getTranslation("YES", "YES", true);
			final String txtNot = Utils.getTranslation("NOT", "Not", true);

			ArrayList<c_2> dropdownItems = new ArrayList<c_2>();

			// Order matters here too: "No" is 0 and "Yes" is 1.
			c_2 dropdownData = new c_2();
			dropdownData.x("valueV", txtNot);
			dropdownData.v("valueInt", 0);
			dropdownItems.add(dropdownData);

			dropdownData = new c_2();
			dropdownData.x("valueV", txtYes);
			dropdownData.v("valueInt", 1);
			dropdownItems.add(dropdownData);

			final SearchPickerDialog picker = new SearchPickerDialog("gpm_bgnDialogExpirationDateCard", "gpm_titleExpirationDateCard");

			picker.setAutoDispose(true);
			picker.setRowUiid("gpm_spinnerRow");
			picker.setOverlayRowUiid("gpm_spinnerOverlayRow");

			picker.setPickListener(new SearchPickerDialog.PickListener() {
				String tag = "onMySpinnerPicker";

				@Override
				public void onItemSelected(c_2 map) {
					try {

						picker.close();

						String label = map.h("valueV");
						int valueInt = map.d("valueInt");

						donorField.setText(label);
						// Stores the row index, not the translated label, so 1 means yes whatever
						// the language. Blood type, by contrast, is stored as its label text.
						cachedProfile.v("clientIsDonor", valueInt);
						setMedicalInfoChanged(true);

					} catch (b_2 e) {
						// Unlike the blood type picker, this failure is only logged, with no error
						// report.
						Logger.logError(logTag, tag + "()->Error1:" + e.toString());
						picker.close();
					}
				}

			});
			picker.setItems(dropdownItems);
			picker.setTargetField(donorField);
			picker.showPicker();

		} catch (b_2 e) {
			Logger.logErrorWithReport(logTag, true, namePage + "()->Error2:" + e.toString(), namePage);
		}
	}

	/**
	 * Shows the options to add a photo from camera or gallery
	 * 
	 * @param isUser
	 */
	private void showPhotoOptionsDialog(final boolean isUser, final String calledFrom) {
		// Offers camera and gallery as photo sources. Only when isUser is true does either choice
		// go on to load a photo; otherwise it just hides the hint.
		String title = Utils.getString("gup_selectAnOption", "Add photo");
		String txtActionTakeAPictureFromCamera = Utils.getString("gup_takeAPictureFromCamera", "From camera");
		String txtActionTakeAPictureFromGallery = Utils.getString("gup_takeAPictureFromGallery", "From gallery");
		String txtActionDeleteUserPhoto = Utils.getString("gup_deleteUserPhoto", "Delete photo");
		String txtCancel = Utils.getString("app_cancel", "Cancel");

		fieldEditorB = new MapBridge();
		final MapBridge mapX = fieldEditorB;
		mapX.setStyles("gup_popudDialogGray", "app_lbTitleSelectOptionCamera");
		mapX.setAutoDispose(true);
		// Closing the photo dialog, by any route, clears changesSaved.
		mapX.addCloseListener(new c.a.u.g1.b_2() {

			@Override
			public void L(c.a.u.g1.a_2 ev) {
				changesSaved = false;
			}
		});

		CtmMultiButton mbTakeAPictureFromCamera = Utils.createNotificationMessage("app_mbSelectOptionGray", '\ue439', "app_iconWhite3_5mm", CtmMultiButton.s2, null,
				txtActionTakeAPictureFromCamera, "", null, null, "app_itemMbLine1White3_5mm", null, null, null, false);

		CtmMultiButton mbTakeAPictureFromGallery = Utils.createNotificationMessage("app_mbSelectOptionGray", '\ue413', "app_iconWhite3_5mm", CtmMultiButton.s2, null,
				txtActionTakeAPictureFromGallery, "", null, null, "app_itemMbLine1White3_5mm", null, null, null, false);

		CtmMultiButton mbActioCancel = Utils.createNotificationMessage("app_mbSelectOptionGray", '\ue5c9', "app_iconWhite3_5mm", CtmMultiButton.s2, null, txtCancel, "",
				null, null, "app_itemMbLine1White3_5mm", null, null, null, false);

		Logger.logInfo(logTag, "showDialogPhotoOptions" + "()->actionDialogPhoto:" + (isUser ? "ActionPhotoDialog.USER" : "ActionPhotoDialog.VEHICLE"));

		// Set camera handler
		mbTakeAPictureFromCamera.setClickHandler(new ProgressListener() {

			@Override
			public void onProgressStatus(int progress, c_2 progressMap) {
				ProgressListenerStubs.notifyProgressWithStatus(this, progress, progressMap);
			}

			@Override
			public void onProgress(int progress) {
				Logger.logInfo(logTag, "setOnClickListener()->add photo from camera");
				hideHintDialog();

				// true selects the camera and false selects the gallery.
				if (isUser) {
					addUserPhotoFrom2(true);
				}

			}
		});

		// Set gallery handler
		mbTakeAPictureFromGallery.setClickHandler(new ProgressListener() {

			@Override
			public void onProgressStatus(int progress, c_2 progressMap) {
				ProgressListenerStubs.notifyProgressWithStatus(this, progress, progressMap);
			}

			@Override
			public void onProgress(int progress) {
				Logger.logInfo(logTag, "setOnClickListener()->add photo from gallery");
				hideHintDialog();

				if (isUser) {
					addUserPhotoFrom2(false);
				}

			}
		});

		mapX.removeOverlay(mbTakeAPictureFromCamera);
		mapX.removeOverlay(mbTakeAPictureFromGallery);

		// dataStore2 supplies the position values, so it must be non-null before this dialog
		// opens.
		mapX.moveTo(new i(dataStore2.h1(), dataStore2.i1(), dataStore2.Z1()), false);
	}

	/**
	 * Captures a photo with the camera and processes it
	 * 
	 * @param userPhoto
	 */
	private void capturePhoto(final boolean userPhoto) {
		// Opens the camera. A null event means the capture was cancelled, and a null path is
		// skipped with nothing further done.
		c.a.b.a_2.a(new c.a.u.g1.b_2() {

			@Override
			public void L(c.a.u.g1.a_2 ev) {

				// Check if the capture successfully
				if (ev != null) {
					String photoPath = (String) ev.g();
					Logger.logInfo(logTag, "capturePhoto" + "()->photoPath:" + photoPath);

					if (photoPath != null) {
						processUserPhoto2(photoPath, userPhoto);
					}
				} else {
					Logger.logInfo(logTag, "capturePhoto" + "()->cancel photo...");
				}
			}
		});
	}

	/**
	 * Builds and shows the add/edit contact form, prefilled with the given values. The save button
	 * validates the input, stores the contact, and closes the page.
	 */
	private void showNewContactForm(final z parentForm, String contactName, String contactMobileNumber, String contactResidencePhone, String contactEmail,
									final String containedId) {

		final String nameClass = "showFormularyToAddNewContact";
		final ProgressScreen myContainerBase = new ProgressScreen();
		myContainerBase.i6("app_backGroundWhite");

		try {

			final String MY_TOTLE_CLASS = Utils.getString("gup_addNewContact", "Add new contact");
			final String MY_TITLE_NAME = Utils.getString("gup_clientFullName", "Full Name");

			final String MY_TITLE_MOBILE = Utils.getString("gup_clientMobilePhone", "Mobile phone");
			final String MY_TITLE_PHONE = Utils.getString("gup_clientResidencePhone", "Residence Phone");
			final String MY_TITLE_ACCOUNT = Utils.getString("gup_clientAccountId", "Account id");

			final String MSG_NO_INTERNET_CONNECTION = Utils.getString("gup_connectionRequired", "Internet connection it required");
			// Lowercased because it is appended after a field title, for example "Full Name it
			// required".
			final String itRequired = Utils.getString("gup_itRequired", "it required").toLowerCase();

			final String invalidMail = Utils.getString("gee_invalidMail", "Invalid email");
			final String invalidPhonenumber = Utils.getString("gee_invalidPhoneNumber", "Invalid phone number");
			final String invalidName = Utils.getString("gee_invalidName", "Invalid name");

			/**
			 * tool bar
			 */
			final ToolBarHelper toolBar = new ToolBarHelper();
			toolBar.setupToolBarWithSearchAndBack(myContainerBase
					, "app_backGroundWhite", null
					, "app_commonToolBar", MY_TOTLE_CLASS, "app_commonTitleBar", true, false
					, "app_textField"
					, null
					, "TextHintSearch", true
					, "app_commonBtnBack"
					, '\ue5c4'
					, null, null, true
					, new ToolBarHelper.ToolBarListener() {

						@Override
						public void onSearch(String searchText) {
							DefaultListeners.attachListenerWithText(this, searchText);
						}

						@Override
						public void onSearchClick() {
							DefaultListeners.attachListener(this);
						}

						@Override
						public void onBack() {
							if (parentForm != null) {
								parentForm.pb();
							}
						}

					});

			/**
			 * contactName
			 */
			final SearchTextComponent mitContactName = new SearchTextComponent();
			mitContactName.setContainerUiid("gupi_textInputComponent");
			mitContactName.setFieldUiid("gupi_fieldInputComponent");
			mitContactName.setLabelUiid("gupi_labelField");
			// A leading asterisk marks a required field. The email field has none because the
			// check below accepts it empty.
			mitContactName.setLabelText("*" + MY_TITLE_NAME);
			mitContactName.setFloatingLabel(false);
			mitContactName.setLabelPosition("North");
			mitContactName.setConstraint(0);
			mitContactName.build();

			/**
			 * contactPhoneNumber
			 */
			final SearchTextComponent mitContactMobileNumber = new SearchTextComponent();
			mitContactMobileNumber.setContainerUiid("gupi_textInputComponent");
			mitContactMobileNumber.setFieldUiid("gupi_fieldInputComponent");
			mitContactMobileNumber.setLabelUiid("gupi_labelField");
			mitContactMobileNumber.setLabelText("*" + MY_TITLE_MOBILE);
			mitContactMobileNumber.setFloatingLabel(false);
			mitContactMobileNumber.setLabelPosition("North");
			mitContactMobileNumber.setConstraint(3);
			mitContactMobileNumber.build();

			/**
			 * contactEmail
			 */
			final SearchTextComponent mitContactEmail = new SearchTextComponent();
			mitContactEmail.setContainerUiid("gupi_textInputComponent");
			mitContactEmail.setFieldUiid("gupi_fieldInputComponent");
			mitContactEmail.setLabelUiid("gupi_labelField");
			// This field holds the email but carries the account id label.
			mitContactEmail.setLabelText(MY_TITLE_ACCOUNT);
			mitContactEmail.setFloatingLabel(false);
			mitContactEmail.setLabelPosition("North");
			mitContactEmail.setConstraint(1);
			mitContactEmail.build();

			/**
			 * update the title with the contact name while it is typed
			 */
			mitContactName.setText(contactName);
			mitContactName.addDataChangedListener(new e_2() {

				@Override
				public void f(int action, int duration) {

					String currentText = mitContactName.getText();

					Logger.logInfo(logTag, nameClass + "()->mitContactName:addDataChangedListener()->contactName:" + currentText);

					// Any non-empty text becomes the toolbar title. Clearing the field brings back
					// the default "Add new contact" title.
					if (currentText.length() >= 1) {

						toolBar.setTitle(currentText);
						toolBar.refresh();

					} else {
						toolBar.setTitle(MY_TOTLE_CLASS);
					}

				}
			});
			// The title starts as the prefilled contact name rather than the default.
			toolBar.setTitle(contactName);

			mitContactMobileNumber.setText(contactMobileNumber);
			mitContactEmail.setText(contactEmail);

			// Save button. All of its work runs inside try blocks, so any exception closes the
			// page and drops the entered data.
			toolBar.addRightButton2("", '\ue161', "app_commonBtnBack", new c.a.u.g1.b_2() {

				@Override
				public void L(c.a.u.g1.a_2 ev) {

					try {
						String lcContactName = mitContactName.getText();
						String lcContactMobileNumber = mitContactMobileNumber.getText();
						String lcContactEmail = mitContactEmail.getText();

						final boolean validEmail = Utils.isValidEmail(lcContactEmail);
						final boolean validPhoneNumber = Utils.isValidPhoneNumber(lcContactMobileNumber);
						final boolean validName = Utils.isValidName(lcContactName);

						Logger.logInfo(logTag, "------------------------------------------------------");
						Logger.logInfo(logTag, nameClass + "()->CONTACT DATA");
						Logger.logInfo(logTag, "------------------------------------------------------");
						Logger.logInfo(logTag, nameClass + "()->contactName          :" + lcContactName);
						Logger.logInfo(logTag, nameClass + "()->contactMobileNumber  :" + lcContactMobileNumber);
						Logger.logInfo(logTag, nameClass + "()->contactEmail         :" + lcContactEmail);
						Logger.logInfo(logTag, "-------------------------------------------------------");

						/**
						 * Validate data
						 */
						if (lcContactName.equals("") && lcContactMobileNumber.equals("") && lcContactEmail.equals("")) {
							// Nothing entered
						} else if (lcContactName.equals("")) {

							Logger.logInfo(logTag, nameClass + "()->contactName is empty");

							mitContactName.b5();
							mitContactName.shake();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", MY_TITLE_NAME + " " + itRequired, 3000);

						} else if (!validName) {

							Logger.logInfo(logTag, nameClass + "()->is invalid contactName:" + lcContactName);

							mitContactName.b5();
							mitContactName.shake();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", invalidName, 3000);

						} else if (lcContactMobileNumber.equals("")) {

							Logger.logInfo(logTag, nameClass + "()->contactMobileNumber is empty");

							mitContactMobileNumber.b5();
							mitContactMobileNumber.shake();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", MY_TITLE_MOBILE + " " + itRequired, 3000);

						} else if (!validPhoneNumber) {

							Logger.logInfo(logTag, nameClass + "()->invalid mobile number:" + lcContactMobileNumber);

							mitContactMobileNumber.b5();
							mitContactMobileNumber.shake();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", invalidPhonenumber, 3000);

						} else if (!validEmail && !lcContactEmail.equals("")) {

							Logger.logInfo(logTag, nameClass + "()->invalid mail:" + lcContactEmail);

							mitContactEmail.b5();
							mitContactEmail.shake();

							ToastManager2.getInstance2().showInfoDialog(myContainerBase, "North", invalidMail, 3000);

						} else {

							try {
								// without an id the mobile number identifies the contact
								String idContact = containedId;

								// A new contact gets its mobile number as its id, so mobile
								// "5551234" with no containedId is saved under id "5551234". Two
								// id-less contacts with the same number therefore share an id.
								if(idContact == null){
									idContact=lcContactMobileNumber;
								}

								Logger.logInfo(logTag, nameClass + "()->id:" + containedId);
								
								addEmergencyContact(lcContactName, lcContactMobileNumber, lcContactEmail, idContact);

								// The page closes only after the contact has been passed on
								// successfully or an exception has been caught. A validation
								// failure keeps it open.
								closePage();


							} catch (Exception e) {
								Logger.logError(logTag, nameClass + "()->Error1:" + e.toString());
								closePage();
							}

						}
					} catch (Exception e) {
						Logger.logError(logTag, nameClass + "()->Error2:" + e.toString());
						closePage();
					}

				}
			});

			// container of the form fields
			r addEmergencyContactPage = new r(((c.a.u.j1.b_2) null).t(), "gup_bgnNewEditContact");
			// Fields appear in the order they are added here.
			addEmergencyContactPage.M6(mitContactName);
			addEmergencyContactPage.M6(mitContactMobileNumber);
			addEmergencyContactPage.M6(mitContactEmail);

			/*
			 * set the layout
			 */
			c.a.u.j1.a_2 myCLayout = new c.a.u.j1.a_2();

			myContainerBase.E8(myCLayout);

			myContainerBase.O6("Center", addEmergencyContactPage);
			myContainerBase.nb();

		} catch (Exception e) {
			Logger.logError(logTag, nameClass + "()->Error2" + e.toString());
		}
	}

}
