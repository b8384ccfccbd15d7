package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.b_2;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedHashMap;

// Local database helper: vehicle, contact, secure address, service, agent and event queries and saves.
public class DbHelper {

    private static String TAG = "DbHelper";

    private b_2 database;

    // Doubles single quotes so a value can sit inside a SQL string literal.
    private static String sqlText(Object value) {
        // e.g. O'Neil becomes O''Neil; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    // Writes a numeric value as a plain SQL number literal; throws NumberFormatException if it is not a number.
    private static String sqlNumber(Object value) {
        // e.g. " 1e3 " becomes "1000" and "2.50" stays "2.50"; "" or "∞" throws.
        return new BigDecimal(String.valueOf(value).trim()).toPlainString();
    }

    /**
     * Returns null when the query gives no result set or l() reports 0. photoBase64 is always
     * written empty. On a b_2 exception, whatever was filled so far is returned.
     */
    public synchronized c_2 getVehicleJsonByMediaId(int idMedia) throws IOException {
        c_2 json = null;
        String sql = "SELECT * FROM Vehiculos WHERE mediaFileId=" + idMedia + " limit 1;";
        try {
            c.a.h.a_2 rsv = execQuery2(sql);
            if(rsv!=null){
                json = new c_2();
                while(rsv.next()) {
                    c.a.h.c_2 r = rsv.c();
                    // Columns are read by position (0 id, 1 plate, 8 default flag, 9 photo name,
                    // 11 photo path, 14 media id), so changing the Vehiculos column order breaks
                    // this mapping. "limit 1" makes the loop run at most once.
                    int id = r.d(0);
                    String plate = r.a(1);
                    String brand = r.a(2);
                    String model = r.a(3);
                    String color = r.a(4);;
                    String year = r.a(5);
                    String insuranceCompany = r.a(6);
                    String insuranceNumber = r.a(7);
                    String carPhotoName = r.a(9);
                    boolean isDefault = r.d(8)==1;
                    String photoPath = r.a(11);
                    int mediaFileId = r.d(14);
                    json.v("_id",id);
                    json.x("plate",plate);
                    json.x("brand",brand);
                    json.x("model",model);
                    json.x("color",color);
                    json.x("year",year);
                    // Keys are written with the spelling shown ("insurenceCompany"); anything
                    // reading this object must use the same spelling.
                    json.x("insurenceCompany",insuranceCompany);
                    json.x("insurenceNumber",insuranceNumber);
                    json.x("carPhotoName",carPhotoName);
                    json.y("isDefault", isDefault);
                    json.x("photoPath",photoPath);
                    json.x("photoBase64","");
                    json.v("mediaFileId",mediaFileId);
                }
                rsv.close();
                if(json.l()==0) return null;
            }
        } catch (b.a.a.a.b_2 b) {
            Logger.logError(TAG, "getVehicleDataByMediaIdAsJson()->Error: " + b.toString());
        }
        return json;
    }

    public int saveUserContactsFromJson2(b.a.a.a.a_2 data) {
        int rt = -1;
        try {
            int l = data.d();
            if (l <= 0) return -1;
            // Existing contacts are deleted before any insert, so a failure on row n leaves only
            // rows 0..n-1. An empty array returns -1 before this point and keeps the old rows.
            deleteUserContacts();
            for (int i = 0; i < l; i++) {
                c_2 r = data.b(i);
                String code = r.u("contactClientId", "0");
                String name = r.u("contactName", "");
                String phone = r.u("contactPhone", "");
                String email = r.u("contactEmail", "");
                String isBloodDonoor = r.u("contactIsDonnor", "0");
                String isForceSos = r.u("contactIsForceSos", "0");
                String latitude = r.u("contactLatitude", "0");
                String longitude = r.u("contactLongitude", "0");
                String codeGenerated = r.u("contactPhoneId", "0");
                String isInfoChanged = r.u("contactIsInfoChanged", "0");
                // Flag columns go through sqlNumber, so a non-numeric flag such as "yes" throws
                // NumberFormatException. The outer catch then returns -1, and the rows inserted
                // before it stay in the table.
                String sql = "INSERT INTO Contactos (code,name,phoneNumber,email,isBloodDonoor,isForceSos,latitude,longitude,codeGenerated,isInfoChanged) VALUES ('" + sqlText(code) + "','" + sqlText(name) + "','" + sqlText(phone) + "','" + sqlText(email) + "'," + sqlNumber(isBloodDonoor) + "," + sqlNumber(isForceSos) + ",'" + sqlText(latitude) + "','" + sqlText(longitude) + "','" + sqlText(codeGenerated) + "'," + sqlNumber(isInfoChanged) + ");";
                try {
                    execSqlOnDb2(sql);
                } catch (IOException e) {
                    Logger.logError(TAG, "saveUserContactsFromJson()->Error1:" + e.toString());
                    return -1;
                }
            }
            rt = 0;
        } catch (Exception e) {
            Logger.logError(TAG, "saveUserContactsFromJson()->Error2:" + e.toString());
            return -1;
        }
        return rt;
    }

    public String getDbUtcDate2(long d) throws IOException {
        String dateUtc = "";
        // d is in milliseconds. SQLite divides the two integers and drops the fraction, e.g.
        // 90061500 becomes 90061 seconds, giving "1970-01-02 01:01:01" in UTC. Returns "" when
        // there is no row or the query fails.
        String sql = "select datetime(" + d + "/1000, 'unixepoch');";
        c.a.h.a_2 rs = null;
        try {
            rs = database.d(sql);
        } catch (IOException e) {
            Logger.logError(TAG, "getDbUtcDate()->E:" + e.toString());
        }
        if (rs != null) {
            try {
                if (rs.next()) {
                    dateUtc = rs.c().a(0);
                }
                Logger.logInfo(TAG, "dateUtc:->[" + dateUtc + "]");
                rs.close();
            } catch (IOException e) {
                Logger.logError(TAG, "getDbUtcDate()->Error:" + e.toString());
            }
        }
        return dateUtc;
    }

    public synchronized c_2 getVehicleJsonByPlate(String plate) throws IOException {
        c_2 vehicle = null;
        String vsql = "SELECT * FROM Vehiculos WHERE plate='" + sqlText(plate) + "' limit 1;";
        try {
            Logger.logInfo(TAG, "getVehicleDataByPlateAsJson()->vsql: " + vsql);
            c.a.h.a_2 rsVehicle = database.d(vsql);
            if (rsVehicle != null) {
                vehicle = new c_2();
                while (rsVehicle.next()) {
                    c.a.h.c_2 cv = rsVehicle.c();
                    String b = cv.a(2);
                    String model = cv.a(3);
                    String color = cv.a(4);
                    String year = cv.a(5);
                    String insurenceCompany = cv.a(6);
                    String insurenceNumber = cv.a(7);
                    String carPhotoName = cv.a(9);
                    boolean isDefault = cv.d(8) == 1;
                    String photoPath = cv.a(11);
                    // The plate key comes from the argument, not from column 1. No _id or
                    // mediaFileId is written here, unlike the lookup by media id.
                    vehicle.x("plate", plate);
                    vehicle.x("brand", b);
                    vehicle.x("model", model);
                    vehicle.x("color", color);
                    vehicle.x("year", year);
                    vehicle.x("insurenceCompany", insurenceCompany);
                    vehicle.x("insurenceNumber", insurenceNumber);
                    vehicle.x("carPhotoName", carPhotoName);
                    vehicle.y("isDefault", isDefault);
                    vehicle.x("photoPath", photoPath);
                    vehicle.x("photoBase64", "");
                }
                rsVehicle.close();
                if(vehicle.l()==0) return null;
            }
        } catch (b.a.a.a.b_2 b) {
            Logger.logError(TAG, "getVehicleDataByPlateAsJson()->Error: " + b.toString());
        }
        return vehicle;
    }

    public int saveUserSecureLocationsFromJson2(b.a.a.a.a_2 data) {
        int rt = -1;
        try {
            int l = data.d();
            if (l <= 0) return 0;
            // Old addresses are deleted before the loop, so a failing row leaves only the rows
            // inserted before it. An empty array returns 0 here and keeps the old rows, while the
            // contacts save returns -1 in that case.
            deleteAllSecureAddresses();
            for (int i = 0; i < l; i++) {
                c_2 r = data.b(i);
                String clientId = r.u("clientId", "0");
                String addressType = r.u("addressType", "");
                String addressName = r.u("addressName", "");
                String addressCity = r.u("addressCity", "");
                String addressCityCode = r.u("addressCityCode", "DO");
                String addressCountry = r.u("addressCountry", "");
                String addressCountryCode = r.u("addressCountryCode", "DO");
                String addressPhone1 = r.u("addressPhone1", "");
                String addressCompanyName = r.i("addressCompanyName") ? r.u("addressCompanyName", "") : "";
                String addressLatitude = r.u("addressLatitude", "0");
                String addressLongitude = r.u("addressLongitude", "0");
                String isInfoChanged = r.u("isInfoChanged", "0");
                // clientId and addressType must be numeric text. An empty addressType, which is
                // its default, makes sqlNumber throw, and the whole save returns -1.
                String sql = "INSERT INTO SecureAddress (clientId,addressType,addressName,addressCity,addressCityCode,addressCountry,addressCountryCode,addressPhone1,addressCompanyName,addressLatitude,addressLongitude,isInfoChanged) VALUES (" +
                                sqlNumber(clientId) + "," +
                                sqlNumber(addressType) + ",'" +
                                sqlText(addressName) + "','" +
                                sqlText(addressCity) + "','" +
                                sqlText(addressCityCode) + "','" +
                                sqlText(addressCountry) + "','" +
                                sqlText(addressCountryCode) + "','" +
                                sqlText(addressPhone1) + "','" +
                                sqlText(addressCompanyName) + "','" +
                                sqlText(addressLatitude) + "','" +
                                sqlText(addressLongitude) + "'," +
                                sqlNumber(isInfoChanged) + ");";
                try {
                    execSqlOnDb2(sql);
                } catch (IOException e) {
                    Logger.logErrorWithReport(TAG, true,"saveUserSecureLocationsFromJson" + "()->Error1:" + e.toString()+":data:"+data, "saveUserSecureLocationsFromJson");
                    return -1;
                }
            }
            rt = 0;
        } catch (Exception e) {
            Logger.logErrorWithReport(TAG, true, "saveUserSecureLocationsFromJson()->Error2:" + e.toString()+":data:"+data, "saveUserSecureLocationsFromJson");
            return -1;
        }
        return rt;
    }

    public int getDbVersion2() throws IOException {

         // -2: no version row, -1: the version row could not be read
         int dbv = -1;
         c.a.h.a_2 rs = null;

         try{
             rs = execQuery2("SELECT dbVersion FROM Opciones;");
         }catch (IOException e){
             Logger.logErrorWithReport(TAG,true,"Error1:"+e.toString(),"getDbVersion()");
         }

         try{
             // Set to -2 before the null check, so a query that failed in the first try (rs still
             // null) also reports -2. -1 is kept only when reading the returned row fails.
             dbv = -2;
             if(rs!=null){
                 if(rs.next()) dbv = rs.c().d(0);
                 rs.close();
             }
         }catch (IOException e){
             dbv = -1;
             Logger.logErrorWithReport(TAG,true,"Error2:"+e.toString(),"getDbVersion()");
         }

         return dbv;
    }

    /**
     * Returns null when no row matches, when reading fails, or when the query itself throws (that
     * error is only logged).
     */
    public synchronized String getVehiclePhotoPathByPlate(String plate) throws IOException {
        String sPath = null;
        String sql = "SELECT photoPath FROM Vehiculos WHERE plate='" + sqlText(plate) + "' limit 1;";
        c.a.h.a_2 rs = null;
        try {
            Logger.logInfo(TAG, "getVehiclePhotoPathByBlate()->sql:" + sql);
            rs = database.d(sql);
        } catch (IOException e) {
            Logger.logError(TAG, "getVehiclePhotoPathByBlate()->Error:" + e.toString());
        }
        if (rs != null) {
            try {
                if (rs.next()) {
                    sPath = rs.c().a(0);
                    Logger.logInfo(TAG, "getVehiclePhotoPathByBlate()->path:" + sPath);
                }else{
                    sPath = null;
                }
                rs.close();
            } catch (IOException e) {
                Logger.logError(TAG, "getVehiclePhotoPathByBlate()->Err:" + e.toString());
                return null;
            }
        }
        return sPath;
    }

    public synchronized int saveUserServicesFromJson(b.a.a.a.a_2 data) {
        int rt = -1;
        try {
            int l = data.d();
            if (l > 0) {
                deleteCurrentServices();
                for (int i = 0; i < l; i++) {
                    c_2 r = data.b(i);
                    int serviceId = r.q("serviceId", 0);
                    String serviceName = r.u("serviceName", "");
                    String serviceIconName = r.u("serviceIconName", "");
                    String serviceIconVersion = r.u("serviceIconVersion", "");
                    int serviceDefault = r.q("serviceDefault", 0);
                    String serviceQtyAvailable = r.u("serviceQtyAvailable", "∞");
                    int isLimitedService = r.q("isILimitedService", 0);
                    int iServiceQtyAvailable = 0;
                    int serviceCategoryType = 0;
                    int serviceUsed = 0;
                    int serviceContracted = 0;
                    // A service with isILimitedService == 1 always stores Cantidad 0. Otherwise
                    // the text is parsed, and a non-number such as the default "∞" is logged and
                    // also leaves 0. qtyAvailable keeps the original text either way.
                    if (serviceQtyAvailable != null && isLimitedService == 1) {
                        iServiceQtyAvailable = 0;
                    } else {
                        try {
                            iServiceQtyAvailable = Integer.parseInt(serviceQtyAvailable);
                        } catch (NumberFormatException ne) {
                            Logger.logError(TAG, "saveUserServicesAsJsonData()->Error236:" + ne.toString());
                        }
                    }
                    String serviceCategoryName = r.u("serviceCategoryName", "");
                    serviceCategoryType = r.q("serviceCategoryType", 0);
                    int serviceIncludeDestination = r.q("serviceIncludeDestination", 0);
                    int serviceShowInListApp = r.q("serviceShowInListApp", 0);
                    int serviceGpsMode = r.q("serviceGpsModeApp", 0);
                    int serviceShowVehicleSelection = r.o("serviceShowVehicleSelection", false) ? 1 : 0;
                    serviceUsed = r.q("serviceUsed", 0);
                    serviceContracted = r.q("serviceContracted", 0);
                    // iconVersion goes through sqlNumber, so a missing value (default "") throws
                    // and the whole save returns -1.
                    String sql;
                    // An existing eventId gets an UPDATE and a new one an INSERT. A service id
                    // repeated in one batch therefore updates the same row.
                    boolean isExist = isServiceExist2(serviceId);
                    Logger.logInfo(TAG, "saveUserServicesAsJsonData" + "()->isExist:" + isExist);
                    if (isExist) {
                        int evId = serviceId;
                        sql = "UPDATE Servicios SET eventId=" + evId +
                                ",Nombre='" + sqlText(serviceName) +
                                "',qtyAvailable='" + sqlText(serviceQtyAvailable) +
                                "',NombreIcono='" + sqlText(serviceIconName) +
                                "',byDefault=" + serviceDefault +
                                ",iconVersion=" + sqlNumber(serviceIconVersion) +
                                ",categoryType=" + serviceCategoryType +
                                ",destination=" + serviceIncludeDestination +
                                ",showInlist=" + serviceShowInListApp +
                                ",gpsMode=" + serviceGpsMode +
                                ",categoryName='" + sqlText(serviceCategoryName) +
                                "',Cantidad=" + iServiceQtyAvailable +
                                ",used=" + serviceUsed +
                                ",contracted=" + serviceContracted +
                                ",ilimited=" + isLimitedService +
                                ",showVehicleSelection=" + serviceShowVehicleSelection +
                                " WHERE eventId=" + evId + ";";
                    } else {
                        sql = "INSERT INTO Servicios (eventId,Nombre,qtyAvailable,NombreIcono,byDefault,iconVersion,categoryType,destination,showInlist,gpsMode,categoryName,Cantidad,used,contracted,ilimited,showVehicleSelection) VALUES (" +
                                serviceId + ",'" + sqlText(serviceName) + "','" + sqlText(serviceQtyAvailable) + "','" + sqlText(serviceIconName) + "'," + serviceDefault + "," + sqlNumber(serviceIconVersion) + "," + serviceCategoryType + "," + serviceIncludeDestination + "," + serviceShowInListApp + "," + serviceGpsMode + ",'" + sqlText(serviceCategoryName) + "'," + iServiceQtyAvailable + "," + serviceUsed + "," + serviceContracted + "," + isLimitedService + "," + serviceShowVehicleSelection + ");";
                    }
                    // Every saved service is also listed in currentServices, which
                    // deleteCurrentServices cleared before the loop.
                    String currentServSql = "INSERT INTO currentServices (serviceId) VALUES (" + serviceId + ")";
                    try {
                        execSqlOnDb2(sql);
                        execSqlOnDb2(currentServSql);
                    } catch (IOException e) {
                        Logger.logError(TAG, "saveUserServicesAsJsonData" + "()->Error1:" + e.toString());
                        return -1;
                    }
                }
                // Runs once after the loop, and only when every row was written; any failure
                // returns -1 before it. An empty array also skips it and returns -1 without
                // touching the tables.
                deleteServicesNotContracted();
                rt = 0;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "saveUserServicesAsJsonData()->Error2:" + e.toString());
            return -1;
        }
        return rt;
    }

    public LinkedHashMap<String, LinkedHashMap<String, Object>> getDefaultServicesList2() throws IOException {
        LinkedHashMap<String, LinkedHashMap<String, Object>> servs = new LinkedHashMap<>();
        try {
            c.a.h.a_2 rs = execQuery2("SELECT * FROM Servicios WHERE byDefault=1 order by 1 asc;");
            if (rs != null) {
                while (rs.next()) {
                    String name;
                    LinkedHashMap<String, Object> ser = new LinkedHashMap<>();
                    c.a.h.c_2 cr = rs.c();
                    // Columns are read by position. The id comes from column 5 and is used both as
                    // the "eventId" value and in the map key, e.g. id 12 gives "ser_12".
                    int id = cr.d(5);
                    name = cr.a(1);
                    String iconName = cr.a(3);
                    int iconVersion = cr.d(7);
                    int byDefault = cr.d(12);
                    int qty = cr.d(2);
                    String iconPath = cr.a(14);
                    int isIlimited = cr.d(19);
                    name = getLocalizedJson(name);
                    String qtyTxt = "" + qty;
                    Logger.logInfo(TAG, "--------------------------------------");
                    Logger.logInfo(TAG, "getDefaultServicesList()->Service");
                    Logger.logInfo(TAG, "--------------------------------------");
                    Logger.logInfo(TAG, "getDefaultServicesList()->iconVersion:" + iconVersion);
                    Logger.logInfo(TAG, "getDefaultServicesList()->byDefault  :" + byDefault);
                    Logger.logInfo(TAG, "getDefaultServicesList()->id         :" + id);
                    Logger.logInfo(TAG, "getDefaultServicesList()->qty        :" + qty);
                    Logger.logInfo(TAG, "getDefaultServicesList()->qtyTxt     :" + qtyTxt);
                    Logger.logInfo(TAG, "getDefaultServicesList()->name       :" + name);
                    Logger.logInfo(TAG, "getDefaultServicesList()->iconName   :" + iconName);
                    Logger.logInfo(TAG, "getDefaultServicesList()->iconPath   :" + iconPath);
                    Logger.logInfo(TAG, "getDefaultServicesList()->ilimited   :" + isIlimited);
                    Logger.logInfo(TAG, "---------------------------------------");
                    ser.put("eventId", id);
                    ser.put("Nombre", name);
                    ser.put("NombreIcono", iconName);
                    ser.put("iconVersion", iconVersion);
                    ser.put("gpsMode", byDefault);
                    ser.put("Cantidad", qty);
                    ser.put("iconPath", iconPath);
                    ser.put("ilimited", isIlimited);
                    // A repeated id replaces the earlier entry's value but keeps its first
                    // position in the LinkedHashMap. Otherwise entries follow the query's
                    // ascending order on the first column.
                    servs.put("ser_" + id, ser);
                }
                rs.close();
            }
        } catch (IOException e) {
            Logger.logError(TAG, "getDefaultServicesList()->Error:" + e.toString());
        }
        return servs;
    }

    /**
     * Returns the open result set unread; the caller must iterate and close it. Returns null when
     * the query fails. Only rows with isInfoChanged 1, 2 or 3 are included.
     */
    public synchronized c.a.h.a_2 getVehiclesDataNotSended2() throws IOException {
        c.a.h.a_2 rs = null;
        String sql = "SELECT * FROM Vehiculos WHERE isInfoChanged = 1 or isInfoChanged= 2 or isInfoChanged = 3;";
        try {
            Logger.logInfo(TAG, "getVehiclesDataNotSended()->vsql:" + sql);
            rs = database.d(sql);
        } catch (IOException e) {
            Logger.logInfo(TAG, "getVehiclesDataNotSended()->Error:" + e.toString());
        }
        return rs;
    }

    /**
     * Returns 0 unless the update throws IOException, in which case it returns -1.
     */
    public synchronized int setAgentRatingByAgentOnDb2(int agentId, int rating) throws IOException {
        int r = 0;
        try {
            updateDataWhereNumOnDb("Agents", "agentRating", rating, "agentId", agentId);
        } catch (IOException e) {
            Logger.logDebug(TAG, "setAgentRatingByAgentOnDb()->" + e.toString());
            r = -1;
        }
        return r;
    }

    public String getEventDateBase64() {
        String eventDateBase64 = "";
        try{
            // Uses the highest _id in Eventos as the event to read. When no row matches, the
            // result stays "".
            int eventId = getEventIdOnDb2();
            String sql = "SELECT FechaEvento FROM Eventos WHERE _id = " + eventId + ";";
            c.a.h.a_2 rs = execQuery2(sql);
            Logger.logInfo(TAG, "getEventDateAsIdAsBase64()->vsql:" + sql);
            if(rs!=null){
                if(rs.next()){
                    eventDateBase64 = rs.c().a(0);
                    // getBytes() uses the platform default charset.
                    eventDateBase64 = c.a.v.b_2.c(eventDateBase64.getBytes());
                }
                rs.close();
            }
        }catch (IOException e){
            Logger.logError(TAG,"getEventDateAsIdAsBase64()->Error:"+e.toString());
        }
        return eventDateBase64;
    }

    /**
     * Returns an empty array when there are no changed vehicles. On an exception, the rows
     * gathered so far are returned.
     */
    public b.a.a.a.a_2 getVehiclesPhotos2() {

        b.a.a.a.a_2 data = null;

        try{
            data = new b.a.a.a.a_2();
            c.a.h.a_2 rs = getVehiclesChanged();
            int idInDb=0;
            int ifInfoChanged=0;
            String plate="";
            String photoName="";
            String photoPath="";
            if(rs!=null){
                 while(rs.next()){
                     c_2 j = new c_2();
                     c.a.h.c_2 vrs = rs.c();
                     idInDb = vrs.d(0);
                     // Column 10 holds isInfoChanged. The database id is sent as text, e.g. 7
                     // becomes "7".
                     ifInfoChanged = vrs.d(10);
                     plate = vrs.a(1);
                     photoName = vrs.a(9);
                     photoPath = vrs.a(11);
                     j.x("vehicleIdInDb","" + idInDb);
                     j.v("ifInfoChanged", ifInfoChanged);
                     j.x("vehiclePlate", plate);
                     j.x("vehiclePhotoName",photoName);
                     j.x("vehiclePhotoPath",photoPath);
                     data.h(j);
                 }
                 rs.close();
                 Logger.logInfo(TAG, "getVehiclesPhotos()()->dataSize:"+ data.d());
            }
        }catch (Exception e){
            Logger.logError(TAG, "getVehiclesPhotos()()->E0:" + e.toString());

        }

        return data;
    }

    /**
     * Matches the row by its macAddress text. Returns 0 whenever no IOException is thrown, even if
     * no row has that address.
     */
    public synchronized int setBtnFsosBatteryLevelByMacAddress2(String macAddress, int battLevel) throws IOException {
        try {
            updateDataWhereTextOnDb("BtnFsos", "battLevel", battLevel, "macAddress", macAddress);
        } catch (IOException e) {
            Logger.logDebug(TAG, "setBtnFsosBatteryLevelByMacAddress()->Error:" + e.toString());
            return -1;
        }
        return 0;
    }

    public int getEventIdOnDb2() throws IOException {
        int r = 0;
        try{
            // Returns 0 when the query fails or gives no result set.
            c.a.h.a_2 rs = database.d("select max(_id) as lastEventId from Eventos;");
            if (rs != null) {
                if (rs.next()) {
                    r = rs.c().d(0);
                }
                rs.close();
            }
        }catch (IOException e){
            Logger.logError(TAG,"getEventIdOnDb()->Error:"+e.toString());
        }
        Logger.logInfo(TAG,"getEventIdOnDb()->lastEventId: "+r);
        return r;
    }

    public synchronized int insertAgentOnDb2(GpsProvider data) throws IOException {
        int rst = 0;
        // A null provider inserts nothing and returns 0. Otherwise the result of execSqlOnDb2 is
        // returned, or -1 on IOException.
        if (data != null) {
            String sql =
                    "INSERT INTO Agents (_id,agentId,agentName,agentRating,agentService,agentCompanyName,agentVehicleType,agentVehicleCode,agentVehicleBrand,agentVehicleColor,agentVehiclePlates,agentLatitude,agentLongitude,agentAccuracy,agentSpeed,agentEta,agentHavePhoto,agentInitialEta,agentInitialEta,agentExtraData)" +
                            " VALUES " +
                            "(" + data.getId() + "," + data.getAgentId() + ",'" + sqlText(data.getAgentName()) + "'," + data.getAgentRating() + "," + data.getAgentService() + ",'" + sqlText(data.getCompanyName()) + "','" + sqlText(data.getVehicleType()) + "','" + sqlText(data.getVehicleCode()) + "','" + sqlText(data.getVehicleBrand()) + "','" + sqlText(data.getVehicleColor()) + "','" + sqlText(data.getVehiclePlates()) + "','" + sqlText(data.getLatitude()) + "','" + sqlText(data.getLongitude()) + "','" + sqlText(data.getAccuracy()) + "','" + sqlText(data.getSpeed()) + "','" + sqlText(data.getEta()) + "'," + data.getHavePhoto() + "," + data.getInitialEta() + "," + data.getStartEta() + ",'" + sqlText(data.getExtraData()) + "');";

            try {
                rst = execSqlOnDb2(sql);
            } catch (IOException e) {
                Logger.logError(TAG, "insertAgentOnDb()->Error:" + e.toString());
                rst = -1;
            }
        }
        return rst;
    }

    public synchronized int setBtnFsosConnectionByMacAddress2(String macAddress, boolean state) throws IOException {
        int s = 0;
        try {
            // true is stored as 1 and false as 0.
            int c_state = state ? 1 : 0;
            updateDataWhereTextOnDb("BtnFsos", "status", c_state, "macAddress", macAddress);
        } catch (IOException e) {
            Logger.logDebug(TAG, "setBtnFsosConnectionByMacAddress()->Error:" + e.toString());
            s = -1;
        }
        return s;
    }

    public int getEventIdOnServer2() throws IOException {
        int r = 0;
        String vsql = "select evIdOnServer from Opciones;";
        try {
            c.a.h.a_2 rs = database.d(vsql);
            Logger.logInfo(TAG, "getEventIdOnServer()->vsql:" + vsql);
            if (rs != null) {
                if (rs.next())
                    r = Integer.parseInt(rs.c().a(0));
                rs.close();
            }
        } catch (IOException e) {
            Logger.logError(TAG, "getEventIdOnServer()->Error:" + e.toString());
        }
        return r;
    }

}
