package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.util.ArrayList;

/**
 * The user's vehicles (table Vehiculos): a list to pick the vehicle of a service (SELECT_VEHICLE,
 * opened by MainGui before a service that needs one) or the vehicle panel of the profile
 * (SHOW_VEHICLE_DATA, built into the profile with buildContainer). A tap on a vehicle selects it
 * or opens its form; the form adds, edits or deletes a vehicle. Rows written here are marked
 * isInfoChanged=1 (2 when deleted) so SendUserVehiclesService sends them to the server.
 */
public class PhoneFormController
{
	public static String logTag = "GuiVehicleList";

	/**
	 * True while a text field of the vehicle form is being typed in (the keyboard is up). On
	 * Android a press on SAVE first closes the keyboard and submits once it is hidden.
	 */
	public static boolean editing = false;

	/** True from a press on SAVE until the form was submitted, so a second press does nothing. */
	public boolean busy = false;

	public static enum SelectionMode
	{
		SELECT_VEHICLE
	}

	public static enum DisplayMode
	{
		SHOW_VEHICLE_DATA
	}

	/**
	 * Told of the vehicle picked (null when the user went back without picking one). onProcess
	 * receives the bottom bar of the picker before it is shown, to add to it.
	 */
	public interface VehicleSelectionListener
	{
		void onVehicleSelected(c_2 vehicleData);

		void onProcess(c.a.u.r bottomForm);
	}

	private static final int DIALOG_DELETE = 91;
	private static final int DIALOG_MESSAGE = 92;

	private ProgressScreen parent = null;
	private boolean selectMode = false;
	private VehicleSelectionListener callback = null;
	private boolean editingEnabled = true;
	private CtmDialog dialogs = new CtmDialog();

	// list (picker page or profile panel)
	private ProgressScreen page = null;
	private c.a.u.r listContainer = null;
	private String itemUiid = "app_cntBgnItemContactWhite";
	private String iconUiid = "app_mbIconUiidGray";
	private String emblemUiid = "gup_mb_iconUiid";
	private String line1Uiid = "app_mbLine1Black";
	private String deleteUiid = "gvl_btnDelete";
	private boolean showDefaultMark = true;
	private c.a.u.g addButton = null;

	// vehicle form
	private ProgressScreen formPage = null;
	private c.a.u.z0[] fields = null;
	private c.a.u.g defaultButton = null;
	private boolean formDefault = false;
	private c_2 formVehicle = null;

	private static final String[] FIELD_KEYS = { "plate", "brand", "model", "color", "year", "insurenceCompany", "insurenceNumber" };
	private static final String[] FIELD_TEXTS = { "Plate", "Brand", "Model", "Color", "Year", "Insurance company", "Policy number" };

	public PhoneFormController(ProgressScreen parent, SelectionMode mode)
	{
		this.parent = parent;
		this.selectMode = true;
		Logger.logInfo(logTag, "PhoneFormController()->mode:" + mode);
	}

	public PhoneFormController(ProgressScreen parent, DisplayMode mode)
	{
		this.parent = parent;
		this.selectMode = false;
		Logger.logInfo(logTag, "PhoneFormController()->mode:" + mode);
	}

	public void setCallback(VehicleSelectionListener callback)
	{
		this.callback = callback;
	}

	/** The picker page (SELECT_VEHICLE) once shown, else the screen the controller was opened on. */
	public ProgressScreen getScreen()
	{
		return page != null ? page : parent;
	}

	/**
	 * Shows the picker page: the vehicle list, and a bottom bar with the button that adds a
	 * vehicle. Back tells the listener that no vehicle was picked.
	 */
	public void show()
	{
		try
		{
			page = new ProgressScreen();
			page.E8(new c.a.u.j1.a_2());
			page.i6("app_backGroundWhite");
			page.G5(logTag);
			new ToolBarHelper().setupToolBar(page, logTag, Utils.getTextOrDefault("gvl_title", "SELECT YOUR VEHICLE"), null, true,
					"app_commonToolBar", "app_commonTitleBar", true);
			page.Ra(Utils.getTextOrDefault("app_back", "Back"), null, new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					Logger.logInfo(logTag, "show()->back");
					if (callback != null)
					{
						callback.onVehicleSelected(null);
					}
					else if (parent != null)
					{
						parent.nb();
					}
				}
			});

			listContainer = new c.a.u.r(c.a.u.j1.b_2.t());
			listContainer.G5("cntVehiclesList");
			listContainer.K8(true);
			page.O6("Center", listContainer);

			c.a.u.r bottom = new c.a.u.r(c.a.u.j1.b_2.t());
			bottom.G5("cntVehiclesBottom");
			addButton = newAddButton();
			bottom.M6(addButton);
			page.O6("South", bottom);
			if (callback != null)
			{
				callback.onProcess(bottom);
			}

			refreshList();
			page.pb();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "show()->Error:" + e.toString());
		}
	}

	/**
	 * The vehicle panel of the profile: one row per vehicle (the default one marked when
	 * showDefault is set) and the button that adds one. A tap opens the vehicle's form, a long
	 * press asks to delete it.
	 */
	public c.a.u.r buildContainer(String itemUiid, String iconUiid, String emblemUiid, String line1Uiid, boolean showDefault, String deleteUiid)
	{
		this.itemUiid = itemUiid;
		this.iconUiid = iconUiid;
		this.emblemUiid = emblemUiid;
		this.line1Uiid = line1Uiid;
		this.showDefaultMark = showDefault;
		this.deleteUiid = deleteUiid;

		c.a.u.r panel = new c.a.u.r(c.a.u.j1.b_2.t());
		panel.G5("cntVehicles");
		listContainer = new c.a.u.r(c.a.u.j1.b_2.t());
		listContainer.G5("cntVehiclesList");
		panel.M6(listContainer);
		addButton = newAddButton();
		addButton.s5(editingEnabled);
		panel.M6(addButton);
		refreshList();
		return panel;
	}

	/** Whether the vehicles of the profile panel can be added, changed and deleted. */
	public void setEditingEnabled(boolean enabled)
	{
		Logger.logInfo(logTag, "setEditingEnabled()->" + enabled);
		this.editingEnabled = enabled;
		if (addButton != null)
		{
			addButton.s5(enabled);
		}
	}

	/** Reads the vehicles again from the database and rebuilds the rows. */
	public void refreshList()
	{
		if (listContainer == null)
		{
			return;
		}
		listContainer.k8();
		ArrayList<c_2> vehicles = readVehicles();
		for (c_2 vehicle : vehicles)
		{
			listContainer.M6(newVehicleRow(vehicle));
		}
		if (vehicles.isEmpty())
		{
			listContainer.M6(new c.a.u.h0(Utils.getTextOrDefault("gvl_noVehicles", "No vehicles registered"), line1Uiid));
		}
		Logger.logInfo(logTag, "refreshList()->vehicles:" + vehicles.size());
		listContainer.u8();
		if (page != null)
		{
			page.u8();
		}
	}

	/** Closes the keyboard of the vehicle form: every field stops editing. */
	public void dismissKeyboard()
	{
		if (fields != null)
		{
			for (c.a.u.z0 field : fields)
			{
				if (field.n())
				{
					field.d8();
				}
			}
		}
	}

	/**
	 * Saves the vehicle form: a new row when plate is null or empty, else the row of that plate.
	 * Unless keepOpen, goes back to the list afterwards. Frees the SAVE button in every case.
	 */
	public void submitForm(boolean keepOpen, String plate)
	{
		try
		{
			if (fields == null)
			{
				return;
			}
			String[] values = new String[FIELD_KEYS.length];
			for (int i = 0; i < FIELD_KEYS.length; i++)
			{
				values[i] = fields[i].k7().trim();
			}
			String newPlate = values[0].toUpperCase();
			Logger.logInfo(logTag, "submitForm()->plate:" + plate + ",newPlate:" + newPlate);
			if (newPlate.length() == 0 || values[1].length() == 0)
			{
				showMessage(Utils.getTextOrDefault("gvl_missingData", "Plate and brand are required"));
				return;
			}
			DbHelper db = ForceSosApp.getDbHelper2(logTag);
			boolean isNew = plate == null || plate.length() == 0;
			boolean plateTaken = (isNew || !newPlate.equals(plate)) && db.isVehicleExist2(newPlate);
			if (plateTaken)
			{
				showMessage(Utils.getTextOrDefault("gvl_plateExists", "A vehicle with this plate already exists"));
				return;
			}
			int result;
			if (isNew)
			{
				// insertVehicle reads indexes 1..12: brand, plate, color, year, model, company,
				// number, photo name, isDefault, isInfoChanged, photo path, photo base64.
				String[] row = { "", sql(values[1]), sql(newPlate), sql(values[3]), sql(values[4]), sql(values[2]), sql(values[5]),
						sql(values[6]), "", formDefault ? "1" : "0", "1", "", "" };
				result = db.insertVehicle(row);
			}
			else
			{
				// brand, plate, color, year, model, company, number, isDefault, isInfoChanged,
				// photo name, photo path, photo base64, isPhotoSended
				String[] row = { values[1], newPlate, values[3], values[4], values[2], values[5], values[6], formDefault ? "1" : "0", "1",
						formVehicle.u("carPhotoName", ""), formVehicle.u("photoPath", ""), "", "" + formVehicle.q("isPhotoSended", 0) };
				result = db.updateVehicleDataByPlate(row, plate);
			}
			if (result >= 0 && formDefault)
			{
				db.setDefaultVehicle(newPlate, true);
			}
			Logger.logInfo(logTag, "submitForm()->result:" + result);
			if (result < 0)
			{
				showMessage(Utils.getTextOrDefault("gvl_saveError", "The vehicle could not be saved"));
				return;
			}
			refreshList();
			if (!keepOpen)
			{
				closeForm();
			}
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "submitForm()->Error:" + e.toString());
		}
		finally
		{
			busy = false;
		}
	}

	// ---------------------------------------------------------------------------------------------

	/** Not deleted rows of Vehiculos (isInfoChanged 0 or 1), by column position as created. */
	private ArrayList<c_2> readVehicles()
	{
		ArrayList<c_2> vehicles = new ArrayList<c_2>();
		try
		{
			c.a.h.a_2 cursor = ForceSosApp.getDbHelper2(logTag).getVehiclesChanged();
			if (cursor != null)
			{
				while (cursor.next())
				{
					c.a.h.c_2 row = cursor.c();
					c_2 vehicle = new c_2();
					vehicle.x("plate", row.a(1));
					vehicle.x("brand", row.a(2));
					vehicle.x("model", row.a(3));
					vehicle.x("color", row.a(4));
					vehicle.x("year", row.a(5));
					vehicle.x("insurenceCompany", row.a(6));
					vehicle.x("insurenceNumber", row.a(7));
					vehicle.y("isDefault", row.d(8) == 1);
					vehicle.x("carPhotoName", row.a(9));
					vehicle.x("photoPath", row.a(11));
					vehicle.x("photoBase64", "");
					vehicle.v("isPhotoSended", row.d(13));
					vehicles.add(vehicle);
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "readVehicles()->Error:" + e.toString());
		}
		return vehicles;
	}

	private CtmMultiButton newVehicleRow(final c_2 vehicle)
	{
		final String plate = vehicle.u("plate", "");
		final String brand = vehicle.u("brand", "");
		CtmMultiButton row = new CtmMultiButton("vehicle_" + plate);
		row.G5("mbVehicle_" + plate);
		row.i6(itemUiid);
		row.r(Utils.createIcon('\ue531', iconUiid));
		if (showDefaultMark && vehicle.o("isDefault", false))
		{
			row.c9(Utils.createIcon('\ue838', emblemUiid));
		}
		row.i9((brand + " " + vehicle.u("model", "")).trim());
		row.m9(line1Uiid);
		row.j9(plate);
		row.k9((vehicle.u("color", "") + " " + vehicle.u("year", "")).trim());
		row.setClickHandler(new ProgressListener()
		{
			@Override
			public void onProgress(int buttonId)
			{
				Logger.logInfo(logTag, "onVehicleClick()->plate:" + plate);
				if (selectMode)
				{
					if (callback != null)
					{
						callback.onVehicleSelected(vehicle);
					}
				}
				else
				{
					showForm(vehicle);
				}
			}

			@Override
			public void onProgressStatus(int buttonId, c_2 data)
			{
			}
		});
		row.setListener(new ButtonListener()
		{
			@Override
			public void onButtonPress(int buttonId, c_2 data)
			{
			}

			@Override
			public void onButtonRelease(int buttonId)
			{
			}

			@Override
			public void onButtonLongPress(int buttonId, c.a.u.o view)
			{
				if (editingEnabled)
				{
					askDelete(plate, brand);
				}
			}
		});
		return row;
	}

	private c.a.u.g newAddButton()
	{
		c.a.u.g button = new c.a.u.g(Utils.getTextOrDefault("gvl_addVehicle", "ADD VEHICLE"), "gvl_btnAdd");
		button.G5("btnAddVehicle");
		button.w7(new c.a.u.g1.b_2()
		{
			@Override
			public void L(c.a.u.g1.a_2 evt)
			{
				showForm(null);
			}
		});
		return button;
	}

	/** The form of one vehicle (null: a new one). Read-only while editing is off. */
	private void showForm(c_2 vehicle)
	{
		try
		{
			final boolean isNew = vehicle == null;
			final String plate = isNew ? null : vehicle.u("plate", "");
			formVehicle = isNew ? new c_2() : vehicle;
			formDefault = !isNew && vehicle.o("isDefault", false);
			final boolean editable = editingEnabled || selectMode;

			formPage = new ProgressScreen();
			formPage.E8(new c.a.u.j1.a_2());
			formPage.i6("app_backGroundWhite");
			formPage.G5("GuiVehicleForm");
			new ToolBarHelper().setupToolBar(formPage, "GuiVehicleForm",
					isNew ? Utils.getTextOrDefault("gvl_newVehicle", "NEW VEHICLE") : Utils.getTextOrDefault("gvl_vehicle", "VEHICLE"), null, true,
					"app_commonToolBar", "app_commonTitleBar", true);
			formPage.Ra(Utils.getTextOrDefault("app_back", "Back"), null, new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					closeForm();
				}
			});

			c.a.u.r content = new c.a.u.r(c.a.u.j1.b_2.t());
			content.G5("cntVehicleForm");
			content.K8(true);
			fields = new c.a.u.z0[FIELD_KEYS.length];
			for (int i = 0; i < FIELD_KEYS.length; i++)
			{
				String label = Utils.getTextOrDefault("gvl_" + FIELD_KEYS[i], FIELD_TEXTS[i]);
				final c.a.u.z0 field = new c.a.u.z0(isNew ? "" : vehicle.u(FIELD_KEYS[i], ""), label);
				field.G5("tf_" + FIELD_KEYS[i]);
				field.i6("app_textField");
				field.V7(40);
				field.Q7(editable);
				field.K6(new c.a.u.g1.e_2()
				{
					@Override
					public void f(int type, int index)
					{
						// typed with the keyboard up
						editing = field.n();
					}
				});
				field.P7(new c.a.u.g1.b_2()
				{
					@Override
					public void L(c.a.u.g1.a_2 evt)
					{
						editing = false;
					}
				});
				fields[i] = field;
				content.M6(new c.a.u.h0(label, "app_textFieldLabel"));
				content.M6(field);
			}
			fields[4].M7(2);

			defaultButton = new c.a.u.g(defaultText(), "gvl_btnDefault");
			defaultButton.G5("btnDefaultVehicle");
			defaultButton.s5(editable);
			defaultButton.w7(new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					formDefault = !formDefault;
					defaultButton.o7(defaultText());
				}
			});
			content.M6(defaultButton);
			formPage.O6("Center", content);

			if (editable)
			{
				c.a.u.r buttons = new c.a.u.r(c.a.u.j1.b_2.t());
				CtmButton save = new CtmButton(Utils.getTextOrDefault("gvl_save", "SAVE"), "btnSaveVehicle");
				save.G5("btnSaveVehicle");
				save.i6("gtv_btnContinue");
				save.setClickHandler(new FormSubmitListener(this, "submitForm", plate));
				buttons.M6(save);
				if (!isNew)
				{
					c.a.u.g delete = new c.a.u.g(Utils.getTextOrDefault("gvl_delete", "DELETE"), deleteUiid);
					delete.G5("btnDeleteVehicle");
					delete.w7(new c.a.u.g1.b_2()
					{
						@Override
						public void L(c.a.u.g1.a_2 evt)
						{
							askDelete(plate, formVehicle.u("brand", ""));
						}
					});
					buttons.M6(delete);
				}
				formPage.O6("South", buttons);
			}
			editing = false;
			busy = false;
			formPage.pb();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "showForm()->Error:" + e.toString());
		}
	}

	private String defaultText()
	{
		return (formDefault ? "\u2605 " : "\u2606 ") + Utils.getTextOrDefault("gvl_default", "Default vehicle");
	}

	/** Back from the vehicle form to the list it was opened from. */
	private void closeForm()
	{
		dismissKeyboard();
		editing = false;
		fields = null;
		formPage = null;
		c.a.u.z back = page != null ? page : parent;
		if (back != null)
		{
			back.nb();
		}
	}

	private c.a.u.z currentScreen()
	{
		if (formPage != null)
		{
			return formPage;
		}
		return page != null ? page : parent;
	}

	private void askDelete(final String plate, String brand)
	{
		String question = Utils.getTextOrDefault("gup_deleteVehicleQuestion", "Delete this vehicle?") + "\n" + brand + "-" + plate;
		dialogs.showSimple(new DialogListener()
		{
			@Override
			public void onDismiss(int formId, int buttonId)
			{
				if (formId == DIALOG_DELETE && buttonId == 0)
				{
					try
					{
						Logger.logInfo(logTag, "askDelete()->deleting " + plate);
						ForceSosApp.getDbHelper2(logTag).setVehicleAsDeleted(plate);
						refreshList();
						if (formPage != null)
						{
							closeForm();
							return;
						}
					}
					catch (Exception e)
					{
						Logger.logError(logTag, "askDelete()->Error:" + e.toString());
					}
				}
				currentScreen().pb();
			}
		}, currentScreen(), '\ue88e', "app_iconInfoDialog", DIALOG_DELETE, Utils.getTextOrDefault("app_alert", "Alert"), question, "YES", null, "NOT",
				10, 1, false, false, false);
	}

	private void showMessage(String message)
	{
		busy = false;
		dialogs.showSimple(new DialogListener()
		{
			@Override
			public void onDismiss(int formId, int buttonId)
			{
				currentScreen().pb();
			}
		}, currentScreen(), '\ue88e', "app_iconInfoDialog", DIALOG_MESSAGE, Utils.getTextOrDefault("app_alert", "Alert"), message, "OK", null, null,
				10, 1, false, false, false);
	}

	/** Text for the SQL insertVehicle builds without escaping: quotes doubled. */
	private static String sql(String text)
	{
		return text == null ? "" : text.replace("'", "''");
	}
}
