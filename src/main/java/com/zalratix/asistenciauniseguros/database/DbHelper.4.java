package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.b_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.StateUpdater;
import com.zalratix.asistenciauniseguros.TaskDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;

public class DbHelper {

	private static String TAG = "DbHelper";

	private b_2 database = null;



	/**
	 * Runs the migration steps chosen by oldV, then reports the version change and writes newV to
	 * Opciones.dbVersion. It is synchronized, so two upgrades on one helper cannot interleave. Any
	 * exception is reported and swallowed, so the steps after it and the final dbVersion write are
	 * skipped.
	 */
	public synchronized void onUpgrade2(b_2 db, final int oldV, final int newV) throws IOException{
		try {
			Logger.logInfo(TAG,"onUpgrade()->-----------------------------");
			Logger.logInfo(TAG,"onUpgrade()->UPDATING DB");
			Logger.logInfo(TAG,"onUpgrade()->-----------------------------");
			Logger.logInfo(TAG,"onUpgrade()->currDbVersion:"+oldV);
			Logger.logInfo(TAG,"onUpgrade()->newDbVersion :"+newV);
			Logger.logInfo(TAG,"onUpgrade()->----------------------------");
			int ret = 0;
			final int currDbVersion = oldV;
			final int newDbVersion  = newV;
			// Each case lists every step from that version up to the latest and ends with break,
			// so no case falls through. An oldV with no case runs no schema step but still gets
			// dbVersion set to newV below.
			switch (currDbVersion){
				case 227:case 236:
					ret = addStringColumn(db, "Servicios", "categoryType", "INT DEFAULT ", "0");
					// A failed column add is only logged, and the upgrade keeps going.
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column categoryType in Table Services:"+ret);
					}
					ret = addStringColumn(db, "Servicios", "destination", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column destination in Table Services:"+ret);
					}
					ret = addStringColumn(db, "Servicios", "showInlist", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column showInList in Table Services:"+ret);
					}
					ret = addStringColumn(db, "Servicios", "gpsMode", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column gpsMode in Table Services:"+ret);
					}

					// This request is asynchronous and writes dbVersion only on DATA_OK. The write
					// near the end of the method does not wait for it.
					ForceSosApp.requestUserServices(new ForceSosApp.ResultCallback(){
						@Override
						public void onServicesResult(ServiceListener.ResultCode event) {
							try {
								Logger.logInfo(TAG,"onUpgrade"+ "()->event:" + event);
								if (event==null){return;}
								switch (event) {
									case DATA_OK:
										Logger.logInfo(TAG, "onUpgrade" + "()->DATA_OK");
										updateColumnValue("Opciones", "dbVersion", newDbVersion);
										break;
									case USER_NOT_AUTHORIZED:
										Logger.logInfo(TAG, "onUpgrade" + "()->USER_NOT_AUTHORIZED");
										break;
									case ERROR_CONNECTION:
									case ERROR_OCCURED:
									case CONN_TIME_OUT:
									case SOCKET_TIME_OUT:
										Logger.logInfo(TAG, "onUpgrade" + "()->event:" + event);
										break;

								}
								return;
							} catch (Exception e) {
								Logger.logError(TAG,"onUpgrade"+ "() ->Error:" + e.toString());
							}
						}
					});

					// The MediaFiles table must exist before its size column is added further
					// down.
					createMediaFileTable2(db);
					createCurrentServicesTable2(db);
					Logger.logInfo(TAG, "onUpgrade()->dbVersion:" + newDbVersion);
					ret = addStringColumn(db, "Servicios", "showVehicleSelection", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column showVehicleSelection in Services :"+ret);
					}
					ret = addStringColumn(db, "Servicios", "iconPath", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column iconPath in Services :"+ret);
					}
					ret = addStringColumn(db, "Servicios", "categoryName", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column categoryName in Services :"+ret);
					}
					ret = addStringColumn(db, "Servicios", "qtyAvailable", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column qtyAvailable in Services :"+ret);
					}
					//Cars
					ret = addStringColumn(db, "Vehiculos", "photoPath", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column photoPath in Table Cars:"+ret);
					}
					ret = addStringColumn(db, "Vehiculos", "photoBase64", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column photoBase64 in Table Cars:"+ret);
					}
					ret = addStringColumn(db, "Vehiculos", "isPhotoSended", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column isPhotoSended in Table Cars:"+ret);
					}
					ret = updateCodeGeneratedFromContacts2();

					// onCarsResult writes dbVersion before the null check, so the write happens
					// for any result, including errors and null.
					ForceSosApp.requestUserCars(new ForceSosApp.ProgressListener(){

						@Override
						public void onCarsResult(ServiceListener.ResultCode event) {
							try {
								Logger.logInfo(TAG,"onUpgrade"+ "()->event:" + event);
								updateColumnValue("Opciones", "dbVersion", newDbVersion);
								if (event==null){return;}
								switch (event) {
									case DATA_OK:
										Logger.logInfo(TAG, "onUpgrade" + "()->DATA_OK");
										break;
									case USER_NOT_AUTHORIZED:
										Logger.logInfo(TAG, "onUpgrade" + "()->USER_NOT_AUTHORIZED");
										break;
									case ERROR_CONNECTION:
									case ERROR_OCCURED:
									case CONN_TIME_OUT:
									case SOCKET_TIME_OUT:
										Logger.logInfo(TAG, "onUpgrade" + "()->event:" + event);
										break;

								}
								return;
							} catch (Exception e) {
								Logger.logError(TAG,"onUpgrade"+ "() ->Error:" + e.toString());
							}
						}

						@Override
						public void onCarsRetry(ServiceListener.ResultCode result_code, long l) {
							// Retries are handed to TaskDispatcher with the delay l this listener
							// receives.
							TaskDispatcher.dispatchTaskDelayed(this, result_code, l);
						}

					});


					ret = addStringColumn(db, "Chat", "msgType", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column msgType in Chat :"+ret);
					}
					ret = addStringColumn(db, "Chat", "mediaId", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column mediaId in Chat :"+ret);
					}
					ret = addStringColumn(db, "MediaFiles", "size", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column mediaId in MediaFiles :"+ret);
					}

					// These run oldest first, and each one works on the schema the previous one
					// left.
					upgradeTo3_1(db);
					upgradeTo3_2(db);
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);

					break;
				// This path matches the 227 and 236 path, minus the first four Servicios columns,
				// and it calls updateUserServices instead of the inline services request.
				case 280:
					createMediaFileTable2(db);
					createCurrentServicesTable2(db);
					Logger.logInfo(TAG, "onUpgrade()->dbVersion:" + newDbVersion);
					ret = addStringColumn(db, "Servicios", "showVehicleSelection", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column showVehicleSelection in Services :"+ret);
					}
					ret = addStringColumn(db, "Servicios", "iconPath", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column iconPath in Services :"+ret);
					}
					ret = addStringColumn(db, "Servicios", "categoryName", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column categoryName in Services :"+ret);
					}
					ret = addStringColumn(db, "Servicios", "qtyAvailable", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column qtyAvailable in Services :"+ret);
					}
					//Cars
					ret = addStringColumn(db, "Vehiculos", "photoPath", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column photoPath in Table Cars:"+ret);
					}
					ret = addStringColumn(db, "Vehiculos", "photoBase64", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column photoBase64 in Table Cars:"+ret);
					}
					ret = addStringColumn(db, "Vehiculos", "isPhotoSended", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column isPhotoSended in Table Cars:"+ret);
					}
					ret = updateCodeGeneratedFromContacts2();
					updateUserServices(newDbVersion);
					ret = addStringColumn(db, "Chat", "msgType", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column msgType in Chat :"+ret);
					}
					ret = addStringColumn(db, "Chat", "mediaId", "INT DEFAULT ", "0");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column mediaId in Chat :"+ret);
					}
					ret = addStringColumn(db, "MediaFiles", "size", "TEXT DEFAULT ", "");
					if (ret<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column mediaId in MediaFiles :"+ret);
					}
					upgradeTo3_1(db);
					upgradeTo3_2(db);
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);
					break;
				// Every case breaks, so this case's position before 290 does not matter. Only the
				// old-plate column is added from here.
				case 300:
					addOldPlateColumn(db,newDbVersion);
					break;
				case 290:
					if (addStringColumn(db, "Chat", "msgType", "INT DEFAULT ", "0")<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column msgType in Chat :"+ret);
					}
					if (addStringColumn(db, "Chat", "mediaId", "INT DEFAULT ", "0")<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column mediaId in Chat :"+ret);
					}
					if (addStringColumn(db, "MediaFiles", "size", "TEXT DEFAULT ", "")<0){
						Logger.logError(TAG, "onUpgrade()-> "+"Error adding column mediaId in MediaFiles :"+ret);
					}
					upgradeTo3_1(db);
					upgradeTo3_2(db);
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);
					break;
				// Later versions skip the steps they already have: 293 starts at 3_2, 294 at 3_3,
				// and 295 runs only 4_0.
				case 291:
					upgradeTo3_1(db);
					upgradeTo3_2(db);
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);
					break;
				case 293:
					upgradeTo3_2(db);
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);
					break;
				case 294:
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);
					break;
				case 295:
					updateToVersion4_0(db, newDbVersion);
					break;
			}

			Logger.logInfo(TAG,"onUpgrade()->updating version from " + oldV + " to " + newV);
			// This report is sent on every upgrade. onCompleted writes dbVersion again whatever
			// the result.
			ForceSosApp.reportAppVersionUpdated2(oldV + "", new ForceSosApp.ErrorCallback() {
				@Override
				public void onCompleted(ServiceListener.ResultCode result_code) {
					try {
						Logger.logInfo(TAG,"onUpgrade"+ "()->event:" + result_code);
						updateColumnValue("Opciones", "dbVersion", newDbVersion);
						if (result_code==null){return;}
						switch (result_code) {
							case DATA_OK:
								Logger.logInfo(TAG, "onUpgrade" + "()->DATA_OK");
								break;
							case USER_NOT_AUTHORIZED:
								Logger.logInfo(TAG, "onUpgrade" + "()->USER_NOT_AUTHORIZED");
								break;
							case ERROR_CONNECTION:
							case ERROR_OCCURED:
							case CONN_TIME_OUT:
							case SOCKET_TIME_OUT:
								Logger.logInfo(TAG, "onUpgrade" + "()->event:" + result_code);
								break;

						}
						return;
					} catch (Exception e) {
						Logger.logError(TAG,"onUpgrade"+ "() ->Error:" + e.toString());
					}
				}
			});

			// Settings and user data are fetched only for an authenticated user.
			if (Utils.isUserAuthenticated()){
				ForceSosApp.requestAppSettings(new ForceSosApp.EventCallback() {
					@Override
					public void onEvent(ServiceListener.ResultCode event) {
						try {
							Logger.logInfo(TAG,"onUpgrade"+ "()->event:" + event);
							if (event==null){return;}
							switch (event) {
								case DATA_OK:
									Logger.logInfo(TAG, "onUpgrade" + "()->DATA_OK");
									break;
								case USER_NOT_AUTHORIZED:
									Logger.logInfo(TAG, "onUpgrade" + "()->USER_NOT_AUTHORIZED");
									break;
								case ERROR_CONNECTION:
								case ERROR_OCCURED:
								case CONN_TIME_OUT:
								case SOCKET_TIME_OUT:
									Logger.logInfo(TAG, "onUpgrade" + "()->event:" + event);
									break;

							}
							return;
						} catch (Exception e) {
							Logger.logError(TAG,"onUpgrade"+ "() ->Error:" + e.toString());
						}
					}
				});

				ForceSosApp.requestUserData(new ForceSosApp.AppSettingsListener(){

					@Override
					public void onResult(boolean hasChanged) {
						StateUpdater.updateState(this,hasChanged);
					}

					@Override
					public void onError(int errorCode, ServiceListener.ResultCode event) {
						try {
							Logger.logInfo(TAG,"onUpgrade"+ "()->event:" + event);
							if (event==null){return;}
							switch (event) {
								case DATA_OK:
									Logger.logInfo(TAG, "onUpgrade" + "()->DATA_OK");
									break;
								case USER_NOT_AUTHORIZED:
									Logger.logInfo(TAG, "onUpgrade" + "()->USER_NOT_AUTHORIZED");
									break;
								case ERROR_CONNECTION:
								case ERROR_OCCURED:
								case CONN_TIME_OUT:
								case SOCKET_TIME_OUT:
									Logger.logInfo(TAG, "onUpgrade" + "()->event:" + event);
									break;

							}
							return;
						} catch (Exception e) {
							Logger.logError(TAG,"onUpgrade"+ "() ->Error:" + e.toString());
						}
					}
				});
			}

			// This write runs whether or not any callback has fired yet. A return of 0 counts as
			// success.
			if (updateColumnValue("Opciones", "dbVersion", newDbVersion) == 0) {
				Logger.logInfo(TAG, "onUpgrade()-> " + "upgrade successfull:" + newDbVersion);
			} else {
				Logger.logError(TAG, "onUpgrade()-> " + "Err:" + ret);
			}
			Logger.logInfo(TAG,"onUpgrade()->---------------------------------------------------" );
		} catch (Exception e){
			Logger.logErrorWithReport(TAG, true, "E0:" + e.toString(), "onUpgrade");
		}
	}

	public c.a.h.a_2 getContactsList()throws IOException{
		c.a.h.a_2 retval = null;
		try {
			// Rows whose isInfoChanged is 2 are left out. Returns null if the query throws
			// IOException.
			retval = execQuery2("SELECT * FROM Contactos WHERE isInfoChanged<>2;");
		} catch (IOException e) {
			Logger.logError(TAG, "getContactsList()->Error:" + e.toString());
		}
		return retval;
	}

	public c_2 getVehicleDataByDefaultAsJson2()throws IOException {
		c_2 data = null;
		c.a.h.a_2 bdset = null;
		try {
			String vsql = "";
			// Only one row with isDefault=1 is read, even if several are flagged.
			vsql = "SELECT * FROM Vehiculos WHERE isDefault=1 limit 1;";
			Logger.logInfo(TAG, "getVehicleDataByDefaultAsJson()->vsql: " + vsql);
			bdset = database.d(vsql);
			if (bdset!=null){
				String plateNumber = "", carPhotoPath = "",
						carBrand="",carModel="",carColor="",carYear="",carInsurenceCompany="",carInsurenceNumber="",carPhotoName="";
				data = new c_2();
				while (bdset.next()){
					boolean md = false;
					c.a.h.c_2 row_st = bdset.c();
					// Values are read by column position, so these indexes must follow the column
					// order of Vehiculos: 1 plate, 2 to 7 brand through insurance number, 8
					// isDefault, 9 photo name, 11 photo path.
					plateNumber			= row_st.a(1);
					carPhotoPath 		= row_st.a(11);

					carBrand 			= row_st.a(2);
					carModel 			= row_st.a(3);
					carColor 			= row_st.a(4);
					carYear 			= row_st.a(5);
					carInsurenceCompany = row_st.a(6);
					carInsurenceNumber	= row_st.a(7);
					carPhotoName		= row_st.a(9);
					// Any isDefault value other than 1 is sent as false.
					if (row_st.d(8)==1){
						md = true;
					}

					data.x("plate", plateNumber);
					data.x("brand", carBrand);
					data.x("model", carModel);
					data.x("color", carColor);
					data.x("year", carYear);
					data.x("insurenceCompany", carInsurenceCompany);
					data.x("insurenceNumber", carInsurenceNumber);
					data.x("carPhotoName", carPhotoName);
					data.y("isDefault", md);
					data.x("photoPath", carPhotoPath);
					// photoBase64 is always sent empty from here.
					data.x("photoBase64", "");
				}
				bdset.close();
				if (data.l()==0){
					data = null;
				}

			}
		} catch (b.a.a.a.b_2 e) {
			Logger.logError(TAG, "getVehicleDataByDefaultAsJson()->Error: " + e.toString());
		}
		return data;
	}

	// Doubles single quotes so a value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public int saveUserCarsFromJson2(b.a.a.a.a_2 jtags){
		int retval = -1;
		String vsql = "";
		try {
			//Json Data ---------------------------------------------
			int nvs = jtags.d();
			// An empty array leaves the stored cars untouched and returns -1.
			if (nvs>0){
				// All cars are removed before inserting, and nothing wraps this in a transaction.
				// A failed insert returns -1 and leaves only the rows inserted before it.
				deleteAllCarsOnDb2();
				for (int x = 0; x<nvs; x++){
					c_2 dt = jtags.b(x);

					vsql  = "INSERT INTO Vehiculos (";
					vsql += "brand,";
					vsql += "plate,";
					vsql += "color,";
					vsql += "year,";
					vsql += "model,";
					vsql += "insurenceCompany,";
					vsql += "insurenceNumber,";
					vsql += "carPhotoName,";
					vsql += "isDefault,";
					vsql += "isInfoChanged";
					vsql += ") VALUES (";
					vsql += "'"+ escapeSql(dt.u("vehicleBrand",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehiclePlate",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehicleColor",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehicleYear",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehicleModel",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehicleInsuranceCompany",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehicleInsuranceNumber",""))+"',";
					vsql += "'"+ escapeSql(dt.u("vehiclePhotoName",""))+"',";
					// The numeric fields are parsed so that only an integer reaches the unquoted
					// SQL. A non-numeric value throws, is caught below and yields -1.
					vsql += Integer.parseInt(dt.u("vehicleIsDefault","0").trim())+",";
					vsql += Integer.parseInt(dt.u("vehicleIfInfoChanged","0").trim());

					vsql += ");";
					try {
						execSqlOnDb2(vsql);
					} catch (IOException e) {
						Logger.logError(TAG, "saveUserCarsFromJson()->Error1:" + e.toString());
						return -1;
					}
				}
				retval = 0;
			}
		} catch (Exception e){
			Logger.logError(TAG, "saveUserCarsFromJson()->Error2:" + e.toString());
			retval = -1;
		}

		return retval;
	}

	public com.zalratix.asistenciauniseguros.model.provider.ProviderCounters getCurrentService2() throws IOException{
		com.zalratix.asistenciauniseguros.model.provider.ProviderCounters service = null;
		// getLastEventType2 runs outside the try, so its IOException reaches the caller.
		String vsql = "SELECT * FROM Servicios WHERE eventId=" + getLastEventType2() + ";";
		c.a.h.c_2 row = null;
		c.a.h.a_2 rs  = null;
		try{
			rs = execQuery2(vsql);
			if( rs!=null ){
				row = rs.c();
				// Only the first matching row is used. With no match the method returns null.
				if( rs.next() && row!=null ){
					service = new com.zalratix.asistenciauniseguros.model.provider.ProviderCounters();
					// Values are read by column position, so these indexes must follow the column
					// order of Servicios.
					service.setId(row.d(0));
					service.setActive(row.d(5));
					service.setName(row.a(1));
					service.setEventType(row.d(2));
					service.setPhoneServiceLimit(row.d(8));
					service.setAppRequired(row.d(6));
					service.setAppName(row.a(3));
					service.setQtySended(row.d(7));
					service.setShowVehicleSelection(row.d(11));
					service.setCategoryId(row.d(12));
					service.setQtyAvailable(row.d(13));
				}else{
					service = null;
				}
				rs.close();
			}
		}catch(IOException e){
			Logger.logError(TAG, "getCurrentService()->Error:" + e.toString());
			service = null;
			if(rs!=null){rs.close();}
		}
		return service;
	}


}
