package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.a_2;
import c.a.h.b_2;
import c.a.k.v;
import c.a.l.d_2;
import c.a.p.j;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;
import com.zalratix.asistenciauniseguros.utils.AppUtils;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.utils.ServerClient;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Wraps the "forcesos.db" store held in b_2 and brings its schema up to version 299 on
 * construction. Most methods log IOExceptions and return a sentinel (null, 0, -1 or false) instead
 * of throwing, even where a throws clause is declared.
 */
public class DbHelper {

    private static String TAG = DbHelper.class.getSimpleName();
    private b_2 database = null;

    public DbHelper() {

        try {

            // Existence is read before the open call, so it reflects the state before opening and
            // separates a fresh file from an existing one.
            boolean existsDb = b_2.e("forcesos.db");
            database = b_2.g("forcesos.db");

            // 299 is the current database version
            if (database != null) {
                if (!existsDb) {
                    Logger.debug(TAG, TAG + "()->" + "NEW_DB_VERSION:" + 299);
                    createTables(database, 299, false);
                } else {

                    int currDbVersion = getDbVersion();

                    Logger.debug(TAG, TAG + "()->" + "currDbVersion:" + currDbVersion);
                    // A stored version of 0 or below is reported as an error and no upgrade runs.
                    // A version equal to or above 299 is left as it is, so nothing ever
                    // downgrades.
                    if (currDbVersion > 0) {
                        if (299 > currDbVersion) {
                            onUpgrade(database, currDbVersion, 299);
                        } else {
                            Logger.debug(TAG, TAG + "()->" + "not need to update database version...");
                        }
                    } else {
                        Logger.report(TAG, true, "Error updating Db:" + currDbVersion, TAG);
                    }
                }
            } else {
                Logger.report(TAG, true, "Error creating dataBase...", TAG);
            }
        } catch (IOException ex) {
            Logger.report(TAG, true, "Error:" + ex.toString(), TAG);
        }
    }

    private void addOldPlateColumn(b_2 database, int dbVersion) {
        try {
            if (addStringColumn(database, "Vehiculos", "oldPlate", "TEXT DEFAULT ", "") == 0) {
                Logger.debug(TAG, "updateToVersion_4_0_1" + "()-> Added column oldPlate");
            }
        } catch (IOException ex) {
            Logger.report(TAG, true, "Error:" + ex.toString(), "updateToVersion_4_0_1");
        }

    }

    /**
     * Only DATA_OK writes dbVersion into Opciones. USER_NOT_AUTHORIZED, connection errors,
     * timeouts and a null event all leave the stored version unchanged.
     */
    private void updateUserServices(final int dbVersion) {

        ForceSosApp.requestUserServices(new ForceSosApp.ResultCallback() {
            @Override
            public void onServicesResult(ServerClient.ResultCode event) {
                try {
                    Logger.debug(TAG, "updateUserServices" + "()->event:" + event);
                    if (event != null) {
                        switch (event) {
                            case DATA_OK:
                                Logger.debug(TAG, "updateUserServices" + "()->" + "DATA_OK");
                                //save the new db version
                                updateColumnValue("Opciones", "dbVersion", dbVersion);
                                break;
                            case USER_NOT_AUTHORIZED:
                                Logger.debug(TAG, "updateUserServices" + "()->" + "USER_NOT_AUTHORIZED");
                                break;
                            case ERROR_CONNECTION:
                            case ERROR_OCCURED:
                            case CONN_TIME_OUT:
                            case SOCKET_TIME_OUT:
                                Logger.debug(TAG, "updateUserServices" + "()->" + "event:" + event);
                                break;
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, "updateUserServices" + "() ->" + "Error:" + ex.toString());
                }
            }
        });
    }

    /**
     * Returns null when c_2 rejects the text.
     */
    private String getCategoryName(String category) {
        String categoryName = null;
        try {
            categoryName = new c_2(category).u(d_2.d().e(), "");
        } catch (b.a.a.a.b_2 ex) {
            Logger.error(TAG, "getCategoryNameByLanguage()->Error1:" + ex.toString());
        }

        return categoryName;
    }

    /**
     * Looks up the current language key first and falls back to the "es" entry. The result can
     * still be null if neither entry exists.
     */
    private String getLocalizedJson(String objString) {

        j json = j.g(objString, "json");
        String localizedString = json.j(d_2.d().e());
        if (localizedString == null) {
            localizedString = json.j("es");
        }

        return localizedString;
    }

    private void createCurrentServicesTable(b_2 database) {
        try {
            // IF NOT EXISTS makes this and the other create helpers harmless to run again during
            // an upgrade.
            String query = "CREATE TABLE IF NOT EXISTS currentServices ("
                    + "serviceId INTEGER PRIMARY KEY"
                    + ")";

            database.b(query);
        } catch (IOException ex) {
            Logger.error(TAG, "createCurrentServicesTable()->E0:" + ex.toString());
        }
    }

    private void createMediaFileTable(b_2 database) {
        try {
            String query = "CREATE TABLE IF NOT EXISTS MediaFiles ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "dateCreated DATETIME DEFAULT (datetime('now', 'localtime')), "
                    + "dateSended DATETIME, "
                    + "name TEXT DEFAULT '', "
                    + "path TEXT DEFAULT '', "
                    + "base64 TEXT DEFAULT '', "
                    + "sended INT DEFAULT 0, "
                    + "type INT, "
                    + "action INT, "
                    + "processId TEXT, "
                    + "size TEXT, "
                    + "sizeReal TEXT, "
                    + "duration TEXT, "
                    + "pathPreview TEXT"
                    + ");";

            database.b(query);
        } catch (IOException ex) {
            Logger.error(TAG, "createMediaFileTable()->E0:" + ex.toString());
        }
    }

    private void createPaymentMethodsTable(b_2 database) {
        try {
            String query = "CREATE TABLE IF NOT EXISTS PaymentMethods ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "data TEXT,"
                    + "action INT DEFAULT 0,"
                    + "sended INT DEFAULT 0,"
                    + "isDefault INT DEFAULT 0"
                    + ");";

            database.b(query);
        } catch (IOException ex) {
            Logger.report(TAG, true, "E0:" + ex.toString(), "createPaymentMethodsTable");
        }
    }

    /**
     * Sets codeGenerated on every row of Contactos, since there is no WHERE clause.
     */
    private int updateCodeGeneratedFromContacts() {
        try {

            //update table Contactos
            String query = "UPDATE Contactos SET codeGenerated='phoneNumber'";
            // execSqlOnDb catches its own errors and returns -1. That value is not checked here,
            // so this method returns 0 whatever execSqlOnDb reports.
            execSqlOnDb(query);

            return 0;
        } catch (IOException ex) {
            Logger.error(TAG, "updateCodeGeneratedFromContacts()->Error:" + ex.toString());
            return -1;
        }
    }

    /**
     * Order matters here. Tables, preferences and columns change first, and the new version is
     * stored only later, from the updateUserServices callback.
     */
    private void updateToVersion4_0(b_2 database, int dbVersion) {
        try {

            //delete directory
            AppUtils.deleteDirectory("ServicesIcons");
            //Add/create table PaymentMethods
            createPaymentMethodsTable(database);

            //clear the stored user data
            v.l("userPhotoName", "");
            v.l("userCountry", "");
            v.l("userCity", "");
            v.l("userNameLastname", "");
            v.l("userSex", "");
            v.l("userPhoneNumber", "");
            v.l("userEmail", "");
            v.l("userBirthDateDay", "");
            v.l("userBirthDateMonth", "");
            v.l("userBirthDateYear", "");
            v.l("userAddress", "");
            v.l("userPhoneNumberHome", "");
            v.l("userWorkAddress", "");
            v.l("userPhoneNumberOffice", "");
            v.l("userKeyOk", "");
            v.l("userBloodType", "");
            v.l("userIsDonor", "");
            v.l("userHeight", "");
            v.l("userWeight", "");
            v.l("userMedicalCenter", "");
            v.l("userMedicalHead", "");
            v.l("userMedicalHeadPhone", "");
            v.l("userAllergies", "");
            v.l("userDiseases", "");

            // A return of 0 is treated as "column added". Any other value only skips the log line.
            if (addIntColumn(database, "Agents", "agentPhotoMediaId", "INT DEFAULT ", 0) == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()-> added column agentPhotoMediaId");
            }

            //check if this agent has photo or not
            if (addIntColumn(database, "Agents", "agentHavePhoto", "INT DEFAULT ", 0) == 0) {
                Logger.error(TAG, "updateToVersion_4_0" + "()-> added column agentHavePhoto");
            }

            //added status for favorites services
            if (addIntColumn(database, "Servicios", "favorite", "INT DEFAULT ", 0) == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()-> added column favorite in table services");
            }

            if (addIntColumn(database, "Agents", "agentInitialEta", "INT DEFAULT ", 0) == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()-> added column agentInitEta");
            }

            if (addIntColumn(database, "Agents", "agentCurrentEta", "INT DEFAULT ", 0) == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()-> added column agentCurrentEta");
            }

            //Added to handle old plate number
            if (addStringColumn(database, "Vehiculos", "oldPlate", "TEXT DEFAULT ", "") == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()->" + "added column newPlate");
            }

            if (addStringColumn(database, "Agents", "agentExtraData", "TEXT DEFAULT ", "{}") == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()-> added column agentExtraData");
            }

            // The six flags are saved only for an authenticated user. Otherwise they are left as
            // they were.
            boolean isAutenticated = AppUtils.isAuthenticated();
            Logger.debug(TAG, "updateToVersion_4_0()->" + "isAutenticated:" + isAutenticated);
            if (isAutenticated) {

                ForceSosApp.saveFlag("lud", true);
                ForceSosApp.saveFlag("luas", true);
                ForceSosApp.saveFlag("lus", true);
                ForceSosApp.saveFlag("lucs", true);
                ForceSosApp.saveFlag("lucars", true);
                ForceSosApp.saveFlag("lusl", true);

                Logger.debug(TAG, "updateToVersion_4_0" + "()-> logging request status updated successfull...");
            }

            //update user services
            updateUserServices(dbVersion);

        } catch (IOException ex) {
            Logger.report(TAG, true, "Error:" + ex.toString(), "updateToVersion_4_0");
        }
    }

    // doubles single quotes so a value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // keeps numeric values as SQL numbers and quotes anything else as a string literal
    private static String sqlNumber(String value) {
        if (value == null || value.trim().matches("-?\\d+(\\.\\d+)?")) {
            return String.valueOf(value);
        }
        return "'" + escapeSql(value) + "'";
    }

    public synchronized int deleteVehicleByPlate(String plate) throws IOException {
        int status;

        try {
            String sql = "DELETE  FROM Vehiculos WHERE plate='" + escapeSql(plate) + "'";
            // Unlike the update methods, this forwards execSqlOnDb's 0 or -1 status.
            status = execSqlOnDb(sql);

        } catch (IOException ex) {
            Logger.warn(TAG, "deleteVehicleByPlate()->Error:" + ex.toString());
            status = -1;
        }

        return status;
    }

    /**
     * Returns null when no row matches or the cursor is null. Values are read by position from
     * SELECT *, so the indexes depend on the table's column order. Columns added later with ALTER
     * TABLE go at the end. Indexes 6, 17 and 18 are not read here.
     */
    public GpsProvider getAgentById(int idProvider) throws IOException {

        String vsql = "SELECT * FROM Agents WHERE agentId=" + idProvider + " limit 1;";
        GpsProvider provider = null;
        a_2 oCur = null;

        try {

            oCur = execQuery(vsql);
            if (oCur != null) {
                if (oCur.next()) {

                    provider = new GpsProvider();
                    provider.setAgentId(oCur.c().d(0));
                    provider.setServiceId(oCur.c().d(2));
                    provider.setName(oCur.c().a(1));
                    provider.setStatus(oCur.c().d(4));
                    provider.setProviderType(oCur.c().d(3));
                    provider.setPhoneNumber(oCur.c().a(5));
                    provider.setLatitude(oCur.c().a(7));
                    provider.setLongitude(oCur.c().a(8));
                    provider.setVehiclePlate(oCur.c().a(9));
                    provider.setVehicleBrand(oCur.c().a(10));
                    provider.setVehicleModel(oCur.c().a(11));
                    provider.setVehicleColor(oCur.c().a(12));
                    provider.setCompanyName(oCur.c().a(13));
                    provider.setAddress(oCur.c().a(14));
                    provider.setPhotoName(oCur.c().a(15));
                    provider.setPhotoPath(oCur.c().a(16));
                    provider.setCurrentEta(oCur.c().d(19));
                    provider.setPhotoMediaId(oCur.c().d(20));
                    provider.setStatusDescription(oCur.c().a(21));
                    provider.setStatusText(provider.buildStatusText());
                }
                // The cursor is closed on the success path here and on the IOException path below.
                // Any other exception leaves it open.
                oCur.close();
            }

        } catch (IOException ex) {
            Logger.error(TAG, "getProviderDataById()->Error:" + ex.toString());

            if (oCur != null) {
                oCur.close();
            }
        }

        return provider;
    }

    public boolean isThereChatToSend() throws IOException {
        String vsql;
        boolean isThereChat = false;

        try {
            // Counts rows with Enviado = 'N' and QuienEnvia = 1. A null cursor or an error gives
            // false.
            vsql = "select count(*) as cantidad from Chat where Enviado = 'N' and QuienEnvia = 1;";
            a_2 oCur = database.d(vsql);

            int cantidad = 0;
            if(oCur != null){
                if (oCur.next()) {
                    cantidad = oCur.c().d(0);
                    if (cantidad > 0) {
                        isThereChat = true;
                    }
                }
                Logger.debug(TAG, "isThereChatToSend()->isThereChat:" + isThereChat);
                oCur.close();
            }

        } catch (IOException ex) {
            isThereChat = false;
            Logger.error(TAG, "isThereChatToSend()->Error:" + ex.toString());
        }

        return isThereChat;
    }

    public synchronized void deleteVehiclePhotoByPlate(String plate) {
        // A null or empty plate skips the lookup and the file deletion entirely.
        if (plate != null && !plate.equals("")) {
            try {
                String prevPhotoPath = getVehiclePhotoPathByPlate(plate);
                Logger.debug(TAG, "deleteVehiclePhotoByPlate()->deleting:" + prevPhotoPath);
                AppUtils.deleteFile(prevPhotoPath);
            } catch (IOException ex) {
                Logger.debug(TAG, "deleteVehiclePhotoByPlate()->Error1:" + ex.toString());
            }
        }
    }

    /**
     * Returns 0 when there is no matching row or the cursor is null, and -1 only on IOException.
     */
    public int getAgentPhotoMediaId(int providerId) {
        try {
            String vqry = "SELECT agentPhotoMediaId FROM Agents WHERE agentId=" + providerId + ";";
            int photoId = 0;
            a_2 oCur = execQuery(vqry);
            if (oCur != null) {
                if (oCur.next()) {
                    photoId = oCur.c().d(0);
                }
                Logger.debug(TAG, "getProviderPhotoMediaId()->id:" + photoId);
                oCur.close();
            }

            return photoId;
        } catch (IOException ex) {
            Logger.error(TAG, "getProviderPhotoMediaId()->Error:" + ex.toString());
        }
        return -1;
    }

    public synchronized boolean isThereDataGps() throws IOException {

        boolean isThereData = false;
        try {
            a_2 oCur;
            String vsql;

            vsql = "select count(*) from RutaCelular;";
            Logger.debug(TAG, "isThereDataGps()->" + "vsql:" + vsql);
            oCur = database.d(vsql);

            int qtyData = 0;
            // isOk starts true, so a null cursor reports that GPS data exists. Only a cursor whose
            // count is 0 or missing gives false, and isThereData covers only the exception path.
            boolean isOk = true;
            if(oCur != null){
                isOk = false;
                if (oCur.next()) {
                    qtyData = oCur.c().d(0);
                    if (qtyData > 0) {
                        Logger.debug(TAG, "isThereDataGps()->true");
                        isOk = true;

                    }
                }

                oCur.close();
            }

            if (isOk) {
                return true;
            } else {
                return false;
            }

        } catch (IOException ex) {
            Logger.error(TAG, "isThereDataGps()->Error:" + ex.toString());
            isThereData = false;
        }

        return isThereData;
    }

    /**
     * The caller owns the returned cursor and must close it. It may be null.
     */
    public a_2 execQuery(String query) throws IOException {
        Logger.debug(TAG, "execQuery()->query:" + query);
        return database.d(query);
    }

    /**
     * Never returns null. An error mid-loop returns the providers read so far. This reads index 18
     * (initial ETA) and builds a display name, which getAgentById does not.
     */
    public ArrayList<GpsProvider> getAgentsAsList() throws IOException {
        ArrayList<GpsProvider> vListProvider = new ArrayList<>();
        a_2 oCur = null;

        try {

            oCur = execQuery("SELECT * FROM Agents;");
            if (oCur != null) {
                while (oCur.next()) {
                    GpsProvider oProvider = new GpsProvider();
                    oProvider.setAgentId(oCur.c().d(0));
                    oProvider.setServiceId(oCur.c().d(2));
                    oProvider.setName(oCur.c().a(1));
                    oProvider.setStatus(oCur.c().d(4));
                    oProvider.setProviderType(oCur.c().d(3));
                    oProvider.setPhoneNumber(oCur.c().a(5));
                    oProvider.setLatitude(oCur.c().a(7));
                    oProvider.setLongitude(oCur.c().a(8));
                    oProvider.setVehiclePlate(oCur.c().a(9));
                    oProvider.setVehicleBrand(oCur.c().a(10));
                    oProvider.setVehicleModel(oCur.c().a(11));
                    oProvider.setVehicleColor(oCur.c().a(12));
                    oProvider.setCompanyName(oCur.c().a(13));
                    oProvider.setAddress(oCur.c().a(14));
                    oProvider.setPhotoName(oCur.c().a(15));
                    oProvider.setPhotoPath(oCur.c().a(16));
                    oProvider.setInitialEta(oCur.c().d(18));
                    oProvider.setCurrentEta(oCur.c().d(19));
                    oProvider.setPhotoMediaId(oCur.c().d(20));
                    oProvider.setStatusDescription(oCur.c().a(21));
                    oProvider.setStatusText(oProvider.buildStatusText());
                    oProvider.setDisplayName(oProvider.buildDisplayName());
                    vListProvider.add(oProvider);
                }
                oCur.close();
            }
        } catch (IOException ex) {
            Logger.error(TAG, "getAgentsAsList()->Error:" + ex.toString());

            if (oCur != null) {
                oCur.close();
            }
        }

        return vListProvider;
    }

    public boolean isThereEmergencyContacts() throws IOException {
        try {
            // Counts contacts whose isInfoChanged is anything other than 2.
            String vQ = "SELECT COUNT(*) FROM Contactos WHERE isInfoChanged<>2 ;";

            boolean isChanged = false;
            a_2 oCur = execQuery(vQ);
            if(oCur != null){
                if (oCur.next()) {
                    int qty = oCur.c().d(0);
                    if (qty > 0) {
                        Logger.debug(TAG, "isThereEmergencyContacts()->" + "isChanged:" + isChanged);
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                }

                oCur.close();
            }
            return isChanged;
        } catch (IOException ex) {
            Logger.error(TAG, "isThereEmergencyContacts()->" + "Error:" + ex.toString());
        }

        return false;
    }

    /**
     * data must hold at least 13 entries, indexes 0 to 12 in the order of the SET list. A shorter
     * array throws ArrayIndexOutOfBoundsException, which this method does not catch.
     */
    public synchronized int updateVehicleDataByPlate(String[] data, String currentPlate) throws IOException {

        try {

            String vSql;

            boolean isOldPlatePending = isOldPlatePendingUpdate(currentPlate);
            // When isOldPlatePendingUpdate reports true, oldPlate is left untouched, so the plate
            // stored before the first unsent change is kept. Otherwise oldPlate takes
            // currentPlate.
            if (isOldPlatePending) {
                vSql = "UPDATE Vehiculos SET"
                        + " brand='" + escapeSql(data[0]) + "',"
                        + "plate='" + escapeSql(data[1]) + "',"
                        + "color='" + escapeSql(data[2]) + "',"
                        + "year='" + escapeSql(data[3]) + "',"
                        + "model='" + escapeSql(data[4]) + "',"
                        + "insurenceCompany='" + escapeSql(data[5]) + "',"
                        + "insurenceNumber='" + escapeSql(data[6]) + "',"
                        + "isDefault=" + sqlNumber(data[7]) + ","
                        + "isInfoChanged=" + sqlNumber(data[8]) + ","
                        + "carPhotoName='" + escapeSql(data[9]) + "',"
                        + "photoPath='" + escapeSql(data[10]) + "',"
                        + "photoBase64='" + escapeSql(data[11]) + "',"
                        + "isPhotoSended=" + sqlNumber(data[12])
                        + " WHERE plate='" + escapeSql(currentPlate) + "';";

            } else {

                vSql = "UPDATE Vehiculos SET"
                        + " brand='" + escapeSql(data[0]) + "',"
                        + "plate='" + escapeSql(data[1]) + "',"
                        + "oldPlate='" + escapeSql(currentPlate) + "',"
                        + "color='" + escapeSql(data[2]) + "',"
                        + "year='" + escapeSql(data[3]) + "',"
                        + "model='" + escapeSql(data[4]) + "',"
                        + "insurenceCompany='" + escapeSql(data[5]) + "',"
                        + "insurenceNumber='" + escapeSql(data[6]) + "',"
                        + "isDefault=" + sqlNumber(data[7]) + ","
                        + "isInfoChanged=" + sqlNumber(data[8]) + ","
                        + "carPhotoName='" + escapeSql(data[9]) + "',"
                        + "photoPath='" + escapeSql(data[10]) + "',"
                        + "photoBase64='" + escapeSql(data[11]) + "',"
                        + "isPhotoSended=" + sqlNumber(data[12])
                        + " WHERE plate='" + escapeSql(currentPlate) + "';";
            }

            // The result is ignored, so this returns 0 even if execSqlOnDb reports -1.
            execSqlOnDb(vSql);

            return 0;
        } catch (IOException ex) {
            Logger.error(TAG, "updateVehicleDataByPlate()->Error:" + ex.toString());
            return -1;
        }
    }

    /**
     * Catches every Exception itself and never throws, despite the throws clause. The result is 0
     * on success and -1 on failure.
     */
    public int execSqlOnDb(String vsql) throws IOException {
        int result = -1;
        try {
            Logger.debug(TAG, "execSqlOnDb()->sqlStament:" + vsql);
            database.b(vsql);
            result = 0;
        } catch (IOException ex) {
            result = -1;
            Logger.error(TAG, "execSqlOnDb()->Error1:" + ex.toString());
        } catch (Exception ex) {
            result = -1;
            Logger.error(TAG, "execSqlOnDb()->Error2:" + ex.toString());
        }

        return result;
    }

    public synchronized int getQtyDataGps() throws IOException {

        //lock, avoid to be modified many times
        try {
            a_2 oCur;
            String vsql;

            vsql = "select count(*) from RutaCelular;";
            Logger.debug(TAG, "getQtyDataGps()->" + "vsql:" + vsql);
            oCur = database.d(vsql);

            // A null cursor, an empty result and an error all return 0, the same as an empty
            // RutaCelular table.
            if(oCur != null){

                int qtyData = 0;
                if (oCur.next()) {
                    qtyData = oCur.c().d(0);
                }

                oCur.close();
                return qtyData;

            } else {
                return 0;
            }

        } catch (IOException ex) {
            Logger.error(TAG, "getQtyDataGps()->Error:" + ex.toString());

            return 0;
        }
    }

    public synchronized boolean isThereAgentAssigned() throws IOException {
        boolean isAssigned = false;
        try {

            String strQuery = "select count(*) from Agents;";
            a_2 oCur = execQuery(strQuery);
            // hasAgents starts true, so a null cursor reports an agent as assigned. An error
            // reports false.
            boolean hasAgents = true;
            if (oCur != null) {
                if (oCur.next()) {
                    int qty = oCur.c().d(0);
                    Logger.debug(TAG, "isThereIsAgentAssigned()->qty:" + qty);
                    if (qty <= 0) {
                        hasAgents = false;
                    }
                } else {
                    hasAgents = false;
                }
                oCur.close();
            }
            isAssigned = hasAgents;
        } catch (IOException ex) {
            Logger.error(TAG, "isThereIsAgentAssigned()->Error:" + ex.toString());
        }
        return isAssigned;
    }

    public synchronized int updateVehiclePhotoDataByPlate(int isChanged,
                                                          String fileName,
                                                          String absoluteFilePath,
                                                          String fileBase64String,
                                                          String currentPlateNumber) throws IOException {
        try {

            // isPhotoSended is always set to 1 here. isChanged is an int, so it is placed
            // unquoted.
            String query = "UPDATE Vehiculos SET"
                    + " carPhotoName='" + escapeSql(fileName) + "',"
                    + "photoPath='" + escapeSql(absoluteFilePath) + "',"
                    + "isPhotoSended=1,"
                    + "isInfoChanged=" + isChanged + ","
                    + "photoBase64='" + escapeSql(fileBase64String) + "'"
                    + " WHERE plate='" + escapeSql(currentPlateNumber) + "';";

            // The result is ignored, so this returns 0 even if execSqlOnDb reports -1.
            execSqlOnDb(query);

            return 0;
        } catch (IOException ex) {
            Logger.error(TAG, "updateVehiclePhotoDataByPlate()->Error:" + ex.toString());
            return -1;
        }
    }

    /**
     * Returns an open cursor that the caller must close, or null on IOException.
     */
    public synchronized a_2 getAgentList() throws IOException {
        try {
            String query = "select * from Agents;";
            return execQuery(query);
        } catch (IOException ex) {
            Logger.error(TAG, "getAgentList()->Error:" + ex.toString());
        }
        return null;
    }

    public int getQtyLogData() throws IOException {

        try {
            a_2 oCur;
            String vsql;

            vsql = "select count(*) from LogEventos;";
            Logger.debug(TAG, "getQtyLogData()->" + "vsql:" + vsql);
            oCur = database.d(vsql);

            // A null cursor, no row and an error all return 0. Unlike the RutaCelular count, this
            // method is not synchronized.
            if(oCur != null){

                int qtyData = 0;
                if (oCur.next()) {
                    qtyData = oCur.c().d(0);
                }

                oCur.close();
                return qtyData;
            } else {
                return 0;
            }

        } catch (IOException ex) {
            Logger.error(TAG, "getQtyLogData()->Error:" + ex.toString());

            return 0;
        }
    }

    public synchronized boolean isThereBtnFosConnected() throws IOException {
        boolean isConnected = false;
        try {
            String strQuery = "select count(*) from BtnFsos WHERE status=1;";
            a_2 oCur = database.d(strQuery);
            // hasConnected starts true, so a null cursor reports a connected button. An error
            // reports false.
            boolean hasConnected = true;
            if (oCur != null) {
                if (oCur.next()) {
                    int qty = oCur.c().d(0);
                    Logger.debug(TAG, "isThereIsSomeBtnFosConnected()->qty:" + qty);
                    if (qty <= 0) {
                        hasConnected = false;
                    }
                } else {
                    hasConnected = false;
                }
                oCur.close();
            }
            isConnected = hasConnected;
        } catch (IOException ex) {
            Logger.error(TAG, "isThereIsSomeBtnFosConnected()->Error:" + ex.toString());
        }
        return isConnected;
    }

    /*
    The cursor returned by this method should always be closed after each use.
     */
    public synchronized a_2 getAgentServiceJoinTable() {
        try {
            String strQuery = "select * from Agents;";
            return execQuery(strQuery);
        } catch (IOException ex) {
            Logger.error(TAG, "getAgentServiceJoinTable()->Error:" + ex.toString());
        }
        return null;
    }

    /**
     * Returns null on any exception, so callers cannot tell an error apart from a null cursor
     * returned by d.
     */
    public a_2 getResultFromSqlOnDb(String vsql) throws IOException {
        try {
            Logger.debug(TAG, "getResultFromSqlOnDb()->sqlStament:" + vsql);
            return database.d(vsql);
        } catch (IOException ex) {
            Logger.error(TAG, "getResultFromSqlOnDb()->Error1:" + ex.toString());
        } catch (Exception ex) {
            Logger.error(TAG, "getResultFromSqlOnDb()->Error2:" + ex.toString());
        }
        return null;
    }
}
