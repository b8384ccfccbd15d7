/*
 * Keeps the app's local database: building a DbHelper creates every table, or brings an older
 * store up to version 299, and the object then serves as the only read and write path for chats,
 * vehicles, contacts, secure addresses, services, agents, media files, GPS points and log events.
 * Most methods build one SQL string and pass it through execSqlOnDb2, execQuery2 or the database
 * field. They read rows by numbered position in the column order createTables writes, then close
 * the cursor themselves; methods that return a cursor leave closing it to the caller. Status
 * columns tie writers to readers: isInfoChanged marks pending or soft-deleted rows, sended tracks
 * media upload, and Enviado and visto track chats. Many public methods are synchronized on the
 * instance and others are not, so only the synchronized ones exclude each other.
 */
package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.a_2;
import c.a.h.b_2;
import c.a.k.v;
import c.a.k.w;
import c.a.l.d_2;
import c.a.p.j;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.StateUpdater;
import com.zalratix.asistenciauniseguros.TaskDispatcher;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.media.EventService;
import com.zalratix.asistenciauniseguros.model.provider.ProviderCounters;
import com.zalratix.asistenciauniseguros.model.state.Counter;
import com.zalratix.asistenciauniseguros.network.SecurePrefs;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.ratings.RatingSender;
import com.zalratix.asistenciauniseguros.state2.AppState;

import java.io.IOException;
import java.util.ArrayList;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TimeZone;

/**
 * Wraps the "forcesos.db" store held in b_2 and brings its schema up to version 299 on
 * construction. Most methods log IOExceptions and return a sentinel (null, 0, -1 or false) instead
 * of throwing, even where a throws clause is declared.
 * Most statements here are built by string concatenation. Table and column names go in verbatim, so
 * they must be plain identifiers. Text values have single quotes doubled, and int values are
 * inserted as digits.
 */
public class DbHelper {

    /**
     * Log tag for every message from this class, and the prefix of many of them; getSimpleName
     * yields "DbHelper".
     */
    private static String TAG = DbHelper.class.getSimpleName();
    /**
     * Every query goes through this handle; while it is null each call throws
     * NullPointerException, which the IOException handlers below do not catch.
     * Starts as null. The schema update methods do not use this field; they work on the database
     * passed in as their parameter.
     */
    private b_2 database = null;

    /**
     * Picks one of three paths from the stored state. A store reported as absent gets every table
     * plus the options row stamped 299. An existing store with a version from 1 to 298 goes
     * through onUpgrade. A version of 299 or more is left as it is. Any other value, such as
     * getDbVersion's -1 or -2, is only reported, and the object goes on with whatever schema the
     * store already has.
     */
    public DbHelper() {

        try {

            // The result of b_2.e is taken before b_2.g is called, and only this value decides
            // between createTables and the version check below.
            boolean existsDb = b_2.e("forcesos.db");
            database = b_2.g("forcesos.db");

            // 299 is the current database version
            if (database != null) {
                if (!existsDb) {
                    Logger.debug(TAG, TAG + "()->" + "NEW_DB_VERSION:" + 299);
                    // dbCreated=false makes createTables insert the single Opciones row, with 299
                    // in its dbVersion column; without that row the next start would see -2 from
                    // getDbVersion.
                    createTables(database, 299, false);
                } else {

                    // Read through the database field assigned just above. Example: a stored 291
                    // passes both tests (291 > 0 and 299 > 291), so onUpgrade(database, 291, 299)
                    // runs.
                    int currDbVersion = getDbVersion();

                    Logger.debug(TAG, TAG + "()->" + "currDbVersion:" + currDbVersion);
                    if (currDbVersion > 0) {
                        if (299 > currDbVersion) {
                            onUpgrade(database, currDbVersion, 299);
                        } else {
                            Logger.debug(TAG, TAG + "()->" + "not need to update database version...");
                        }
                    } else {
                        // Reached for getDbVersion's -1 and -2 and for a stored 0; no table is
                        // created or altered on this path.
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

    /**
     * Used only by the case 300 branch of onUpgrade; dbVersion is accepted but not read. A nonzero
     * result from addStringColumn only skips the debug line, nothing else depends on it.
     */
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
     * Stamps Opciones.dbVersion with dbVersion only from inside the callback and only on DATA_OK.
     * Any other result, null included, leaves the stored version as it was at this point;
     * onUpgrade writes the version again on its own at its end.
     */
    private void updateUserServices(final int dbVersion) {

        ForceSosApp.requestUserServices(new ForceSosApp.ResultCallback() {
            @Override
            public void onResult(ServiceListener.ResultCode event) {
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
     * Builds a c_2 from the category text and calls u on it with the code from d_2.d().e() and ""
     * as arguments. A b.a.a.a.b_2 thrown while doing so is logged and the method returns null.
     * getServiceById uses the result as categoryName.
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
     * Asks the object built from objString for the code given by d_2.d().e() first and asks for
     * "es" only when that first answer is null. The "es" answer can be null too;
     * getServicesToShowInList2 reacts to that by emptying its whole result.
     */
    private String getLocalizedJson(String objString) {

        j json = j.g(objString, "json");
        String localizedString = json.j(d_2.d().e());
        if (localizedString == null) {
            localizedString = json.j("es");
        }

        return localizedString;
    }

    /**
     * One row per serviceId; the PRIMARY KEY makes a second insert of the same id fail.
     * saveUserServicesFromJson fills this table and deleteServicesNotContracted reads it, so it
     * has to exist before either runs.
     */
    private void createCurrentServicesTable2(b_2 database) {
        try {
            String query = "CREATE TABLE IF NOT EXISTS currentServices ("
                    + "serviceId INTEGER PRIMARY KEY"
                    + ")";

            database.b(query);
        } catch (IOException ex) {
            Logger.error(TAG, "createCurrentServicesTable()->E0:" + ex.toString());
        }
    }

    /**
     * This column order sets the positions read elsewhere: 3 name, 4 path, 6 sended, 7 type, 8
     * action, 9 processId, 10 size, 13 pathPreview. IF NOT EXISTS leaves an already present table
     * as it is, which is why onUpgrade and upgradeTo3_1 also add size, sizeReal, duration and
     * pathPreview with ALTER.
     */
    private void createMediaFileTable2(b_2 database) {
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

    /**
     * Called from createTables and again from updateToVersion4_0; IF NOT EXISTS makes the second
     * call a no-op on a store that already has the table.
     */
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
     * Copies phoneNumber into codeGenerated on every contact, giving each row the key that
     * setContactAsDeleted, updateEmergencyContact, deleteEmergencyContact and
     * isEmergencyContactExist2 match on. execSqlOnDb2 reports failure as -1 without throwing and
     * that value is not read here, so the result is 0 once the call returns.
     */
    private int updateCodeGeneratedFromContacts2() {
        try {

            //update table Contactos
            String query = "UPDATE Contactos SET codeGenerated=phoneNumber";
            execSqlOnDb2(query);

            return 0;
        } catch (IOException ex) {
            Logger.error(TAG, "updateCodeGeneratedFromContacts()->Error:" + ex.toString());
            return -1;
        }
    }

    /**
     * Last step of every upgrade chain in onUpgrade. The ALTERs run on the database passed in,
     * while updateUserServices at the end writes through the field. Each add*Column result only
     * decides a log line, so a column that already exists does not stop the steps after it.
     */
    private void updateToVersion4_0(b_2 database, int dbVersion) {
        try {

            //delete directory
            Utils.deleteDirectory("ServicesIcons");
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

            // The Agents columns are added in the order agentPhotoMediaId, agentHavePhoto,
            // agentInitialEta, agentCurrentEta, agentExtraData, the same order createTables lists
            // them at positions 17 to 21; getAgentById and getProviders read them by those
            // positions.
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

            // Produces ALTER TABLE Agents ADD COLUMN agentExtraData TEXT DEFAULT '{}'; so rows
            // that existed before the upgrade hold an empty JSON object text.
            if (addStringColumn(database, "Agents", "agentExtraData", "TEXT DEFAULT ", "{}") == 0) {
                Logger.debug(TAG, "updateToVersion_4_0" + "()-> added column agentExtraData");
            }

            // The saveFlag calls below run only for an authenticated user; otherwise the method
            // goes straight on to updateUserServices.
            boolean isAutenticated = Utils.isUserAuthenticated();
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
        // Example: O'Neil becomes O''Neil. A null stays null; when a caller concatenates it
        // between quotes the SQL receives the text 'null', not SQL NULL.
        return value == null ? null : value.replace("'", "''");
    }

    // keeps numeric values as SQL numbers and quotes anything else as a string literal
    private static String sqlNumber(String value) {
        // The pattern allows an optional minus sign, digits and an optional fraction. It is tested
        // on the trimmed text, but the untrimmed text is returned: " 7 " passes as " 7 ", -2.5
        // stays -2.5, while 1e3 or abc come back quoted as '1e3' or 'abc'. null gives the bare
        // word null, which SQL reads as NULL.
        if (value == null || value.trim().matches("-?\\d+(\\.\\d+)?")) {
            return String.valueOf(value);
        }
        return "'" + escapeSql(value) + "'";
    }

    /**
     * Removes the rows outright, unlike setVehicleAsDeleted, which keeps the row and marks
     * isInfoChanged=2. Every row with that plate goes. The status comes from execSqlOnDb2, so it
     * is 0 or -1; the catch covers only an IOException thrown from outside it.
     */
    public synchronized int deleteVehicleByPlate(String plate) throws IOException {
        int status;

        try {
            String sql = "DELETE  FROM Vehiculos WHERE plate='" + escapeSql(plate) + "'";
            status = execSqlOnDb2(sql);

        } catch (IOException ex) {
            Logger.warn(TAG, "deleteVehicleByPlate()->Error:" + ex.toString());
            status = -1;
        }

        return status;
    }

    /**
     * Matches on the agentId column and fills the provider from numbered positions of SELECT *,
     * which follow the Agents order in createTables: 1 agentName, 6 agentPhoneNumber, 12 and 13
     * agentLatitude and agentLongitude, 17 agentPhotoMediaId, 20 agentCurrentEta. Returns null
     * when no row matches or the query fails. updateAgentLocation calls it after each position
     * update that returned 0.
     */
    public GpsProvider getAgentById(int idProvider) throws IOException {

        String vsql = "SELECT * FROM Agents WHERE agentId=" + idProvider + " limit 1;";
        GpsProvider provider = null;
        a_2 oCur = null;

        try {

            oCur = execQuery2(vsql);
            if (oCur != null) {
                if (oCur.next()) {

                    provider = new GpsProvider();
                    provider.setAgentId(oCur.c().d(0));
                    provider.setServiceId(oCur.c().d(4));
                    provider.setName(oCur.c().a(1));
                    provider.setStatus(oCur.c().d(4));
                    provider.setProviderType(oCur.c().d(3));
                    provider.setPhoneNumber(oCur.c().a(6));
                    provider.setLatitude(oCur.c().a(12));
                    provider.setLongitude(oCur.c().a(13));
                    provider.setVehiclePlate(oCur.c().a(11));
                    provider.setVehicleBrand(oCur.c().a(9));
                    provider.setVehicleModel(oCur.c().a(11));
                    provider.setVehicleColor(oCur.c().a(10));
                    provider.setCompanyName(oCur.c().a(5));
                    provider.setAddress(oCur.c().a(14));
                    provider.setPhotoName(oCur.c().a(15));
                    provider.setPhotoPath(oCur.c().a(16));
                    provider.setCurrentEta(oCur.c().d(20));
                    provider.setPhotoMediaId(oCur.c().d(17));
                    provider.setStatusDescription(oCur.c().a(21));
                    provider.setStatusText(provider.buildStatusText());
                }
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

    /**
     * Counts rows that still have Enviado='N' from QuienEnvia 1, the same filter getChatsToSend
     * uses to fetch them and the values insertChatMessage writes for a message sent with whoSend
     * 1. Any positive count gives true; a missing cursor or a failure gives false.
     */
    public boolean isThereChatToSend() throws IOException {
        String vsql;
        boolean isThereChat = false;

        try {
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

    /**
     * Only the file on disk is removed; the Vehiculos row keeps its photoPath and carPhotoName. A
     * null or empty plate skips the lookup entirely, and a failure while reading the path is only
     * logged.
     */
    public synchronized void deleteVehiclePhotoByPlate(String plate) {
        if (plate != null && !plate.equals("")) {
            try {
                String prevPhotoPath = getVehiclePhotoPathByPlate(plate);
                Logger.debug(TAG, "deleteVehiclePhotoByPlate()->deleting:" + prevPhotoPath);
                Utils.deleteFile(prevPhotoPath);
            } catch (IOException ex) {
                Logger.debug(TAG, "deleteVehiclePhotoByPlate()->Error1:" + ex.toString());
            }
        }
    }

    /**
     * Returns 0 when the agent has no row or no cursor comes back, and -1 only when the query
     * throws. deleteAgent calls this before deleting the agent, since afterwards there is no row
     * left to read the id from.
     */
    public int getAgentPhotoMediaId(int providerId) {
        try {
            String vqry = "SELECT agentPhotoMediaId FROM Agents WHERE agentId=" + providerId + ";";
            int photoId = 0;
            a_2 oCur = execQuery2(vqry);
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

    /**
     * isOk starts true and is only cleared once a cursor exists, so a null cursor reports data;
     * with a cursor, true needs a count above 0. isThereData is used only on the IOException path,
     * where it stays false.
     */
    public synchronized boolean isThereDataGps() throws IOException {

        boolean isThereData = false;
        try {
            a_2 oCur;
            String vsql;

            vsql = "select count(*) from RutaCelular;";
            Logger.debug(TAG, "isThereDataGps()->" + "vsql:" + vsql);
            oCur = database.d(vsql);

            int qtyData = 0;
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
     * Logs the statement, then queries through the field. Nothing is caught here, so an
     * IOException reaches the caller, and whoever receives the cursor has to close it.
     */
    public a_2 execQuery2(String query) throws IOException {
        Logger.debug(TAG, "execQuery()->query:" + query);
        return database.d(query);
    }

    /**
     * Builds one GpsProvider per Agents row with the same position mapping as getAgentById, plus
     * the initial ETA from position 19 (agentInitialEta) and a display name. A failure part-way
     * returns the providers read so far; the list is never null, empty when nothing could be read.
     */
    public ArrayList<GpsProvider> getProviders() throws IOException {
        ArrayList<GpsProvider> vListProvider = new ArrayList<>();
        a_2 oCur = null;

        try {

            oCur = execQuery2("SELECT * FROM Agents;");
            if (oCur != null) {
                while (oCur.next()) {
                    GpsProvider oProvider = new GpsProvider();
                    oProvider.setAgentId(oCur.c().d(0));
                    oProvider.setServiceId(oCur.c().d(4));
                    oProvider.setName(oCur.c().a(1));
                    oProvider.setStatus(oCur.c().d(4));
                    oProvider.setProviderType(oCur.c().d(3));
                    oProvider.setPhoneNumber(oCur.c().a(6));
                    oProvider.setLatitude(oCur.c().a(12));
                    oProvider.setLongitude(oCur.c().a(13));
                    oProvider.setVehiclePlate(oCur.c().a(11));
                    oProvider.setVehicleBrand(oCur.c().a(9));
                    oProvider.setVehicleModel(oCur.c().a(11));
                    oProvider.setVehicleColor(oCur.c().a(10));
                    oProvider.setCompanyName(oCur.c().a(5));
                    oProvider.setAddress(oCur.c().a(14));
                    oProvider.setPhotoName(oCur.c().a(15));
                    oProvider.setPhotoPath(oCur.c().a(16));
                    oProvider.setInitialEta(oCur.c().d(19));
                    oProvider.setCurrentEta(oCur.c().d(20));
                    oProvider.setPhotoMediaId(oCur.c().d(17));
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

    /**
     * Counts contacts whose isInfoChanged is not 2. setContactAsDeleted writes 2, so contacts
     * marked that way are not counted. A missing cursor or a failure gives false.
     */
    public boolean isThereEmergencyContacts() throws IOException {
        try {
            String vQ = "SELECT COUNT(*) FROM Contactos WHERE isInfoChanged<>2 ;";

            boolean isChanged = false;
            a_2 oCur = execQuery2(vQ);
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
     * data must hold 13 values, in the order brand, plate, color, year, model, insurenceCompany,
     * insurenceNumber, isDefault, isInfoChanged, carPhotoName, photoPath, photoBase64,
     * isPhotoSended. The two flags and isPhotoSended pass through sqlNumber; the texts are
     * escaped. The only difference between the two statements is whether oldPlate is written.
     */
    public synchronized int updateVehicleDataByPlate(String[] data, String currentPlate) throws IOException {

        try {

            String vSql;

            // True when a row with isInfoChanged=1 already has currentPlate as plate or as
            // oldPlate. Example: plate A1 edited to B2 with isInfoChanged 1 takes the else branch
            // and records oldPlate=A1; editing B2 to C3 next finds that pending row, so oldPlate
            // stays A1 instead of becoming B2.
            boolean isOldPlatePending = isOldPlatePendingUpdate(currentPlate);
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

            // The value execSqlOnDb2 returns is not read here; the method returns 0 once that call
            // returns.
            execSqlOnDb2(vSql);

            return 0;
        } catch (IOException ex) {
            Logger.error(TAG, "updateVehicleDataByPlate()->Error:" + ex.toString());
            return -1;
        }
    }

    /**
     * Central write path for most methods. Every exception, checked or not, is logged and becomes
     * -1, so nothing leaves this method despite its throws clause, and callers' catch
     * (IOException) blocks around it are not entered by its failures. 0 means the statement ran.
     */
    public int execSqlOnDb2(String vsql) throws IOException {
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

    /**
     * Row count of RutaCelular, 0 for a missing cursor or a failure. Being synchronized, it cannot
     * run on this instance while deleteOldGpsData2, also synchronized, is trimming the same table.
     */
    public synchronized int getQtyDataGps() throws IOException {

        //lock, avoid to be modified many times
        try {
            a_2 oCur;
            String vsql;

            vsql = "select count(*) from RutaCelular;";
            Logger.debug(TAG, "getQtyDataGps()->" + "vsql:" + vsql);
            oCur = database.d(vsql);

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

    /**
     * hasAgents starts true, so a null cursor reports an agent; with a cursor, a count of 0 or no
     * row gives false. isAssigned stays false only when the query throws.
     */
    public synchronized boolean isThereAgentAssigned() throws IOException {
        boolean isAssigned = false;
        try {

            String strQuery = "select count(*) from Agents;";
            a_2 oCur = execQuery2(strQuery);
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

    /**
     * Always sets isPhotoSended=1. isChanged is written as a bare number into isInfoChanged, and
     * the three text values are escaped. Every row whose plate equals currentPlateNumber is
     * updated; the result is 0 once execSqlOnDb2 returns.
     */
    public synchronized int updateVehiclePhotoDataByPlate(int isChanged,
                                                          String fileName,
                                                          String absoluteFilePath,
                                                          String fileBase64String,
                                                          String currentPlateNumber) throws IOException {
        try {

            String query = "UPDATE Vehiculos SET"
                    + " carPhotoName='" + escapeSql(fileName) + "',"
                    + "photoPath='" + escapeSql(absoluteFilePath) + "',"
                    + "isPhotoSended=1,"
                    + "isInfoChanged=" + isChanged + ","
                    + "photoBase64='" + escapeSql(fileBase64String) + "'"
                    + " WHERE plate='" + escapeSql(currentPlateNumber) + "';";

            execSqlOnDb2(query);

            return 0;
        } catch (IOException ex) {
            Logger.error(TAG, "updateVehiclePhotoDataByPlate()->Error:" + ex.toString());
            return -1;
        }
    }

    /**
     * Returns the open cursor for every Agents row; the caller must close it. null when the query
     * throws.
     */
    public synchronized a_2 getAgentList() throws IOException {
        try {
            String query = "select * from Agents;";
            return execQuery2(query);
        } catch (IOException ex) {
            Logger.error(TAG, "getAgentList()->Error:" + ex.toString());
        }
        return null;
    }

    /**
     * Row count of LogEventos; 0 for a missing cursor or a failure. Not synchronized, unlike
     * getQtyDataGps.
     */
    public int getQtyLogData() throws IOException {

        try {
            a_2 oCur;
            String vsql;

            vsql = "select count(*) from LogEventos;";
            Logger.debug(TAG, "getQtyLogData()->" + "vsql:" + vsql);
            oCur = database.d(vsql);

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

    /**
     * Counts devices with status=1, the value setBtnFsosConnectionByMacAddress2 writes for a
     * connected state. As in isThereAgentAssigned, a null cursor leaves hasConnected at true; a
     * thrown IOException gives false.
     */
    public synchronized boolean isThereBtnFosConnected() throws IOException {
        boolean isConnected = false;
        try {
            String strQuery = "select count(*) from BtnFsos WHERE status=1;";
            a_2 oCur = database.d(strQuery);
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
        // Runs the same statement as getAgentList; null on failure.
        try {
            String strQuery = "select * from Agents;";
            return execQuery2(strQuery);
        } catch (IOException ex) {
            Logger.error(TAG, "getAgentServiceJoinTable()->Error:" + ex.toString());
        }
        return null;
    }

    /**
     * Like execQuery2, but every exception is logged and turned into null, so callers must test
     * for null and close a non-null cursor. deleteSendedMediaFilesInEvent reads its file paths
     * through this.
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

    // Local database access: queries and status checks on the app's tables.

    public synchronized boolean hasBtnFosSaved() throws IOException {
        // hasRegisterSaved stays false only when the query throws; otherwise it takes the value of
        // isSaved below.
        boolean hasRegisterSaved = false;
        try {
            a_2 dbCursor = this.database.d("select count(*) from BtnFsos;");
            // Stays true when no cursor is returned
            boolean isSaved = true;
            if (dbCursor != null) {
                if (dbCursor.next()) {
                    int qty = dbCursor.c().d(0);
                    Logger.logInfo(TAG, "isThereIsSomeBtnFosSaved()->qty:" + qty);
                    if (qty <= 0) {
                        isSaved = false;
                    }
                } else {
                    isSaved = false;
                }
                dbCursor.close();
            }
            hasRegisterSaved = isSaved;
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereIsSomeBtnFosSaved()->Error:" + ex.toString());
        }
        return hasRegisterSaved;
    }

    /**
     * One RatingSender per RatingPending row, from _id at position 0 and data at position 1. An
     * empty list, never null, when there are no rows or the query fails; deleteRatingPending later
     * removes rows up to a given _id.
     */
    public ArrayList<RatingSender> getAllPendingRatings2() throws IOException {
        ArrayList<RatingSender> items = new ArrayList<>();
        try {
            a_2 dbCursor = execQuery2("select * from RatingPending;");
            if (dbCursor != null) {
                while (dbCursor.next()) {
                    items.add(new RatingSender(dbCursor.c().d(0), dbCursor.c().a(1)));
                }
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getAllPendingRatings()->Error: " + ex.toString());
        }
        return items;
    }

    /**
     * Always returns an object: empty when no row matches or on failure, filled from positions 3
     * to 12 of the single row LIMIT 1 allows. The addressType stored in the result is the
     * argument, not position 2 of the row.
     */
    public c_2 getSecureAddressByType2(int addressType) throws IOException {
        String vsql = "SELECT * FROM SecureAddress WHERE addressType=" + addressType + " limit 1;";
        c_2 secureAddress = new c_2();
        try {
            a_2 dbCursor = execQuery2(vsql);
            if (dbCursor != null) {
                while (dbCursor.next()) {
                    c.a.h.c_2 currentRow = dbCursor.c();
                    String addressName = currentRow.a(3);
                    String addressCity = currentRow.a(4);
                    String addressCityCode = currentRow.a(5);
                    String addressCountry = currentRow.a(6);
                    String addressCountryCode = currentRow.a(7);
                    String addressPhone1 = currentRow.a(8);
                    String addressCompanyName = currentRow.a(9);
                    String addressLatitude = currentRow.a(10);
                    String addressLongitude = currentRow.a(11);
                    int isInfoChanged = currentRow.d(12);
                    secureAddress.v("addressType", addressType);
                    secureAddress.x("addressName", addressName);
                    secureAddress.x("addressCity", addressCity);
                    secureAddress.x("addressCityCode", addressCityCode);
                    secureAddress.x("addressCountry", addressCountry);
                    secureAddress.x("addressCountryCode", addressCountryCode);
                    secureAddress.x("addressPhone1", addressPhone1);
                    secureAddress.x("addressCompanyName", addressCompanyName);
                    secureAddress.x("addressLatitude", addressLatitude);
                    secureAddress.x("addressLongitude", addressLongitude);
                    secureAddress.v("isInfoChanged", isInfoChanged);
                }
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getSecureAddressByType()->Error1: " + ex.toString());
        } catch (b.a.a.a.b_2 ex2) {
            Logger.logError(TAG, "getSecureAddressByType()->Error2: " + ex2.toString());
        }
        return secureAddress;
    }

    /**
     * isThere stays false only when the query throws; a null cursor leaves hasLog at true.
     */
    public boolean hasLogApp() throws IOException {
        boolean isThere = false;
        try {
            a_2 dbCursor = this.database.d("select count(*) from LogEventos;");
            // Stays true when no cursor is returned
            boolean hasLog = true;
            if (dbCursor != null) {
                if (dbCursor.next()) {
                    int qty = dbCursor.c().d(0);
                    if (qty <= 0) {
                        hasLog = false;
                    }
                    Logger.logInfo(TAG, "isThereLogApp()->qty:" + qty);
                } else {
                    hasLog = false;
                }
                dbCursor.close();
            }
            isThere = hasLog;
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereLogApp()->Error:" + ex.toString());
        }
        return isThere;
    }

    /**
     * Open cursor over the macAddress of each device with status=1; null on failure. The caller
     * closes it.
     */
    public synchronized a_2 getBtnFsosConnected2() throws IOException {
        a_2 dbCursor;
        dbCursor = null;
        try {
            String vsql = "SELECT macAddress FROM BtnFsos WHERE status=1;";
            Logger.logInfo(TAG, "getBtnFsosConnected()->vsql:" + vsql);
            dbCursor = this.database.d(vsql);
        } catch (IOException ex) {
            Logger.logError(TAG, "getBtnFsosConnected()->Error:" + ex.toString());
        }
        return dbCursor;
    }

    /**
     * Example: fromIndex 5 returns rows with _id 6 and up whose isInfoChanged is 1 or 2;
     * inserSecureAddressOnDb and updateSecureAddressByType2 both write 1, so their rows show up
     * here. The caller closes the cursor; null on failure.
     */
    public synchronized a_2 getSecureAddressFrom2(int fromIndex) throws IOException {
        a_2 dbCursor;
        dbCursor = null;
        String vsql = "SELECT * FROM SecureAddress WHERE _id> " + fromIndex + " and (isInfoChanged = 1 " + "or isInfoChanged= 2" + ");";
        try {
            Logger.logInfo(TAG, "getSecureAddressFrom()->vsql:" + vsql);
            dbCursor = this.database.d(vsql);
        } catch (IOException ex) {
            Logger.logInfo(TAG, "getSecureAddressFrom()->Error:" + ex.toString());
        }
        return dbCursor;
    }

    /**
     * True when at least one MediaFiles row has sended=2 and a non-empty path; SELECT 1 with LIMIT
     * 1 makes the value 1 whenever a row exists. setMediaFilesToResend turns exactly these rows
     * back to 0.
     */
    public boolean hasMediaFileSended() throws IOException {
        boolean z = false;
        try {
            String vsql = "SELECT 1 FROM MediaFiles WHERE sended = 2 and path <> '' limit 1;";
            Logger.logInfo(TAG, "isThereMediaFileSended()->vsql:" + vsql);
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                if (!dbCursor.next() || dbCursor.c().d(0) != 1) {
                    z = false;
                } else {
                    z = true;
                }
                dbCursor.close();
            }
            return z;
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereMediaFileSended()->Error:" + ex.toString());
            return false;
        }
    }

    /**
     * Cursor over vehicles with isInfoChanged 0 or 1, so rows marked 2 by setVehicleAsDeleted and
     * rows marked 3 are left out. getVehiclesPhotos2 builds on it; the caller closes the cursor;
     * null on failure.
     */
    public a_2 getVehiclesChanged() throws IOException {
        a_2 dbCursor;
        dbCursor = null;
        try {
            String sqlStament = "SELECT * FROM Vehiculos WHERE isInfoChanged = 1 or isInfoChanged= 0;";
            Logger.logInfo(TAG, "getContactsList()->sqlStament:" + sqlStament);
            dbCursor = this.database.d(sqlStament);
        } catch (IOException ex) {
            Logger.logError(TAG, "getContactsList()->Error:" + ex.toString());
        }
        return dbCursor;
    }

    /**
     * Returns null when no Servicios row has eventId=serviceEventId or when the query fails. The
     * counters are filled from numbered positions of SELECT *, following the Servicios order in
     * createTables (1 Nombre, 2 Cantidad, 3 NombreIcono, 5 eventId, and so on).
     */
    public synchronized ProviderCounters getService2(int serviceEventId) throws IOException {
        String sqlStament = "SELECT * FROM Servicios WHERE eventId=" + serviceEventId + ";";
        ProviderCounters providerCounters = null;
        a_2 dbCursor = null;
        try {
            Logger.logInfo(TAG, "getService()->sqlStament:" + sqlStament);
            dbCursor = this.database.d(sqlStament);
            if (dbCursor != null) {
                c.a.h.c_2 row = dbCursor.c();
                if (dbCursor.next() && row != null) {
                    providerCounters = new ProviderCounters();
                    providerCounters.setHits(row.d(0));
                    providerCounters.markLost(row.d(5));
                    providerCounters.markWarning(row.a(1));
                    providerCounters.markTimeout(row.d(2));
                    providerCounters.updateHits(row.d(8));
                    providerCounters.markFix(row.d(6));
                    providerCounters.markError(row.a(3));
                    providerCounters.markRetry(row.d(7));
                    providerCounters.markCancel(row.d(11));
                    providerCounters.setMisses(row.d(12));
                    providerCounters.markSkip(row.d(13));
                } else {
                    providerCounters = null;
                }
                dbCursor.close();
            } else {
                Logger.logError(TAG, "getService()->sqlStament:null");
            }
            return providerCounters;
        } catch (IOException ex) {
            Logger.logError(TAG, "getService()->Error:" + ex.toString());
            if (dbCursor != null) {
                dbCursor.close();
            }
            return null;
        }
    }

    /**
     * Same filter as getMediaFilesNotSentAsJson (sended 0, non-empty path and non-empty
     * processId), but it stops at the first row and only answers whether one exists.
     */
    public boolean hasMediaFileToSend() throws IOException {
        boolean z = false;
        try {
            String vsql = "SELECT 1 FROM MediaFiles WHERE sended = 0 and path <> '' and processId<>'' limit 1;";
            Logger.logInfo(TAG, "isThereMediaFileToSend()->vsql:" + vsql);
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                if (!dbCursor.next() || dbCursor.c().d(0) != 1) {
                    z = false;
                } else {
                    z = true;
                }
                dbCursor.close();
            }
            return z;
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereMediaFileToSend()->Error:" + ex.toString());
            return false;
        }
    }

    /**
     * The Nombre text is localized through getLocalizedJson. A missing row or an empty name gives
     * "", and so does a failed query.
     */
    public String getServiceAsString2(int serviceEventId) throws IOException {
        String serviceName = "";
        String vsql = "select Nombre from Servicios where eventId= " + serviceEventId + ";";
        try {
            a_2 dbCursor = execQuery2(vsql);
            if (dbCursor != null) {
                c.a.h.c_2 row;
                String name;
                if (dbCursor.next() && (row = dbCursor.c()).a(0).length() > 0) {
                    name = getLocalizedJson(row.a(0));
                } else {
                    name = "";
                }
                dbCursor.close();
                serviceName = name;
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getServiceAsString()->Error:" + ex.toString());
        }
        return serviceName;
    }

    /**
     * Counts chats with QuienEnvia 2 and visto '0'. setChatViewed and setMediaGroupAsShowed write
     * visto=1, which takes a row out of this count.
     */
    public boolean hasNewChatFromCem() throws IOException {
        boolean isThereChat = false;
        try {
            a_2 dbCursor = this.database.d("select count(*) as qty from Chat where visto = '0' and QuienEnvia = " + 2);
            if (dbCursor != null) {
                isThereChat = dbCursor.next() && dbCursor.c().d(0) > 0;
                Logger.logInfo(TAG, "isThereNewChatFromCem()->isThereChat:" + isThereChat);
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereNewChatFromCem()->Error:" + ex.toString());
        }
        return isThereChat;
    }

    /**
     * Never null: an empty object when the _id is absent or on failure. Keys keep the table's own
     * column names (QuienEnvia, FechaChat, Mensaje and so on), except that position 3 goes under
     * "Mensaje".
     */
    public c_2 getChatItemById(int chatItemId) throws IOException {
        c_2 chatItem = new c_2();
        String vsql = "SELECT * FROM Chat WHERE _id=" + chatItemId + ";";
        try {
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                if (dbCursor.next()) {
                    c.a.h.c_2 currentRow = dbCursor.c();
                    int _id = currentRow.d(0);
                    int QuienEnvia = currentRow.d(1);
                    String FechaChat = currentRow.a(2);
                    String mensaje = currentRow.a(3);
                    String enviado = currentRow.a(4);
                    String leido = currentRow.a(5);
                    int visto = currentRow.d(6);
                    int indice = currentRow.d(7);
                    int msgType = currentRow.d(8);
                    int mediaId = currentRow.d(9);
                    chatItem.v("_id", _id);
                    chatItem.v("QuienEnvia", QuienEnvia);
                    chatItem.x("FechaChat", FechaChat);
                    chatItem.x("Mensaje", mensaje);
                    chatItem.x("Enviado", enviado);
                    chatItem.x("Leido", leido);
                    chatItem.v("visto", visto);
                    chatItem.v("indice", indice);
                    chatItem.v("msgType", msgType);
                    chatItem.v("mediaId", mediaId);
                }
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getChatItemByMediaId()->Error:" + ex.toString());
        } catch (b.a.a.a.b_2 ex2) {
            Logger.logError(TAG, "getChatItemByMediaId()->Error:" + ex2.toString());
        }
        return chatItem;
    }

    /**
     * Unlike getSecureAddressByType2, this returns null when no row matches. Nombre is localized
     * with getLocalizedJson, categoryName goes through getCategoryName, and position 20 (favorite
     * in createTables' order) is stored under "favorite".
     */
    public c_2 getServiceById(int serviceEventId) throws IOException {
        String vsql = "SELECT * FROM Servicios WHERE eventId= " + serviceEventId + ";";
        c_2 serviceItem = null;
        try {
            a_2 dbCursor = execQuery2(vsql);
            if (dbCursor != null) {
                if (dbCursor.next()) {
                    serviceItem = new c_2();
                    c.a.h.c_2 currentRow = dbCursor.c();
                    String serviceName = currentRow.a(1);
                    String serviceIconName = currentRow.a(3);
                    int serviceIconVersion = currentRow.d(7);
                    int serviceByDefault = currentRow.d(6);
                    String serviceQtyAvailable = currentRow.a(16);
                    int serviceQty = currentRow.d(2);
                    int serviceCategory = currentRow.d(9);
                    String serviceCategoryName = currentRow.a(15);
                    int serviceDestination = currentRow.d(10);
                    int serviceShowInList = currentRow.d(11);
                    int serviceGpsMode = currentRow.d(12);
                    String serviceIconPath = currentRow.a(14);
                    int ilimited = currentRow.d(19);
                    int serviceSendPosition = currentRow.d(20);
                    String serviceName2 = getLocalizedJson(serviceName);
                    String serviceCategoryName2 = getCategoryName(serviceCategoryName);
                    serviceItem.v("eventId", serviceEventId);
                    serviceItem.x("Nombre", serviceName2);
                    serviceItem.x("NombreIcono", serviceIconName);
                    serviceItem.v("iconVersion", serviceIconVersion);
                    serviceItem.v("byDefault", serviceByDefault);
                    serviceItem.x("qtyAvailable", serviceQtyAvailable);
                    serviceItem.v("Cantidad", serviceQty);
                    serviceItem.v("categoryType", serviceCategory);
                    serviceItem.x("categoryName", serviceCategoryName2);
                    serviceItem.v("destination", serviceDestination);
                    serviceItem.v("showInlist", serviceShowInList);
                    serviceItem.v("gpsMode", serviceGpsMode);
                    serviceItem.x("iconPath", serviceIconPath);
                    serviceItem.v("ilimited", ilimited);
                    serviceItem.v("favorite", serviceSendPosition);
                }
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getServiceDataById()->Error1:" + ex.toString());
        } catch (b.a.a.a.b_2 ex2) {
            Logger.logError(TAG, "getServiceDataById()->Error2:" + ex2.toString());
        }
        return serviceItem;
    }

    /**
     * A cursor opened before an IOException is closed in the catch; z stays false in that case.
     */
    public synchronized boolean hasRatingPending() throws IOException {
        a_2 dbCursor = null;
        boolean z = false;
        try {
            String vsql = "select count(*) from RatingPending;";
            dbCursor = this.database.d(vsql);
            // Stays true when no cursor is returned
            boolean isPending = true;
            if (dbCursor != null) {
                if (dbCursor.next()) {
                    int qty = dbCursor.c().d(0);
                    Logger.logInfo(TAG, "isThereRatingPending()->qty:" + qty);
                    if (qty <= 0) {
                        isPending = false;
                    }
                } else {
                    isPending = false;
                }
                dbCursor.close();
            }
            z = isPending;
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereRatingPending()->Error:" + ex.toString());
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return z;
    }

    /**
     * Same mapping as getChatItemById, matched on mediaId instead; when several chats share a
     * mediaId only the first row returned is used.
     */
    public c_2 getChatItemByMediaId2(int mediaId) throws IOException {
        c_2 chatItem = new c_2();
        String vsql = "SELECT * FROM Chat WHERE mediaId=" + mediaId + ";";
        try {
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                if (dbCursor.next()) {
                    c.a.h.c_2 currentRow = dbCursor.c();
                    int _id = currentRow.d(0);
                    int QuienEnvia = currentRow.d(1);
                    String FechaChat = currentRow.a(2);
                    String mensaje = currentRow.a(3);
                    String enviado = currentRow.a(4);
                    String leido = currentRow.a(5);
                    int visto = currentRow.d(6);
                    int indice = currentRow.d(7);
                    int msgType = currentRow.d(8);
                    int mediaId2 = currentRow.d(9);
                    chatItem.v("_id", _id);
                    chatItem.v("QuienEnvia", QuienEnvia);
                    chatItem.x("FechaChat", FechaChat);
                    chatItem.x("Mensaje", mensaje);
                    chatItem.x("Enviado", enviado);
                    chatItem.x("Leido", leido);
                    chatItem.v("visto", visto);
                    chatItem.v("indice", indice);
                    chatItem.v("msgType", msgType);
                    chatItem.v("mediaId", mediaId2);
                }
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getChatItemByMediaId()->Error:" + ex.toString());
        } catch (b.a.a.a.b_2 ex2) {
            Logger.logError(TAG, "getChatItemByMediaId()->Error:" + ex2.toString());
        }
        return chatItem;
    }

    /**
     * Two separate try blocks: a failed query leaves the cursor null and the method returns ""; a
     * failed read after a good query also returns "" unless the path was already read.
     */
    public String getServiceIconPath(int eventId) throws IOException {
        String vsql = "SELECT iconPath FROM Servicios WHERE eventId=" + eventId + ";";
        a_2 dbCursor = null;
        try {
            dbCursor = this.database.d(vsql);
        } catch (IOException ex) {
            Logger.logError(TAG, "getServiceIconPath()->Error:" + ex.toString());
        }
        String serviceIconPath = "";
        if (dbCursor != null) {
            try {
                if (dbCursor.next()) {
                    serviceIconPath = dbCursor.c().a(0);
                }
                dbCursor.close();
            } catch (IOException ex2) {
                Logger.logError(TAG, "getServiceIconPath()->Error:" + ex2.toString());
            }
        }
        return serviceIconPath;
    }

    /**
     * type=2 is the type upgradeTo3_2 gives to migrated vehicle photos. isThere is set to true as
     * soon as a cursor exists and cleared when there is no row or the value is not 1.
     */
    public boolean hasVehiclePhotoToSend() throws IOException {
        boolean isThere = false;
        try {
            String vsql = "SELECT 1 FROM MediaFiles WHERE sended = 0 and path <> '' and type=2 limit 1;";
            Logger.logInfo(TAG, "isThereVehiclePhotoToSend()->vsql:" + vsql);
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                boolean isNotEmpty = dbCursor.next();
                isThere = true;
                if (isNotEmpty) {
                    Logger.logInfo(TAG, "isThereVehiclePhotoToSend()->isNotEmpty:" + isNotEmpty);
                    if (dbCursor.c().d(0) == 1) {
                        Logger.logInfo(TAG, "isThereVehiclePhotoToSend()->isChanged:" + true);
                    } else {
                        isThere = false;
                    }
                } else {
                    isThere = false;
                }
                dbCursor.close();
            }
            return isThere;
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereVehiclePhotoToSend()->Error:" + ex.toString());
            return false;
        }
    }

    /**
     * Chats not yet viewed, oldest first; order by 1 sorts on the first column, _id. The caller
     * closes the cursor; null on failure.
     */
    public a_2 getChatListNotShowed2() throws IOException {
        a_2 resultSet;
        resultSet = null;
        try {
            resultSet = this.database.d("select * from Chat where visto = '0' order by 1;");
        } catch (IOException ex) {
            Logger.logError(TAG, "getChatListNotShowed()->Error:" + ex.toString());
        }
        return resultSet;
    }

    /**
     * Counts vehicles not marked 2 by setVehicleAsDeleted; any positive count gives true, a
     * missing cursor or a failure gives false.
     */
    public boolean hasVehicles() throws IOException {
        boolean isThere = false;
        try {
            a_2 dbCursor = execQuery2("SELECT COUNT(*) FROM Vehiculos WHERE isInfoChanged<>2 ;");
            if (dbCursor != null) {
                if (dbCursor.next() && dbCursor.c().d(0) > 0) {
                    Logger.logInfo(TAG, "isThereVehicles()->isChanged:" + false);
                    isThere = true;
                } else {
                    isThere = false;
                }
                dbCursor.close();
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "isThereVehicles()->Error:" + ex.toString());
            return false;
        }
        return isThere;
    }

    /**
     * userID is compared with the chat _id, so at most one row comes back, and only if Leido is
     * 'S'.
     */
    public a_2 getChatListSended3(int userID) throws IOException {
        a_2 resultSet;
        resultSet = null;
        try {
            resultSet = this.database.d("select * from Chat where Leido = 'S' and _id= " + userID + " order by 1;");
        } catch (IOException ex) {
            Logger.logError(TAG, "getChatListSended()->Error:" + ex.toString());
        }
        return resultSet;
    }

    /**
     * Map keyed "ser_<eventId>" in ascending _id order, which LinkedHashMap keeps. Positions
     * follow the Servicios order in createTables. A service whose name cannot be localized empties
     * the whole map and stops the loop, so callers get either every listed service or none.
     */
    public LinkedHashMap<String, LinkedHashMap<String, Object>> getServicesToShowInList2() throws IOException {
        LinkedHashMap<String, LinkedHashMap<String, Object>> servicesList = new LinkedHashMap<>();
        try {
            String vsql = "SELECT * FROM Servicios WHERE showInlist=1 order by 1 asc;";
            Logger.logInfo(TAG, "getServicesToShowInList()->sqlStament:" + vsql);
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                while (true) {
                    if (!dbCursor.next()) {
                        break;
                    }
                    LinkedHashMap<String, Object> service = new LinkedHashMap<>();
                    c.a.h.c_2 currentRow = dbCursor.c();
                    int eventId = currentRow.d(5);
                    String serviceNameJson = currentRow.a(1);
                    String iconName = currentRow.a(3);
                    int iconVersion = currentRow.d(7);
                    int byDefault = currentRow.d(6);
                    String serviceQtyAvailable = currentRow.a(16);
                    int serviceQty = currentRow.d(2);
                    int serviceCategory = currentRow.d(9);
                    int serviceDestination = currentRow.d(10);
                    int serviceShowInList = currentRow.d(11);
                    int serviceGpsMode = currentRow.d(12);
                    String serviceIconPath = currentRow.a(14);
                    int ilimited = currentRow.d(19);
                    String serviceName = getLocalizedJson(serviceNameJson);
                    if (serviceName == null) {
                        servicesList.clear();
                        break;
                    }
                    String serviceQtyAvailable2 = "" + serviceQtyAvailable;
                    Logger.logInfo(TAG, "getServicesToShowInList()->--------------------------------------");
                    Logger.logInfo(TAG, "getServicesToShowInList()->Service");
                    Logger.logInfo(TAG, "getServicesToShowInList()->--------------------------------------");
                    Logger.logInfo(TAG, "getServicesToShowInList()->iconVersion         :" + iconVersion);
                    Logger.logInfo(TAG, "getServicesToShowInList()->byDefault           :" + byDefault);
                    Logger.logInfo(TAG, "getServicesToShowInList()->id                  :" + eventId);
                    Logger.logInfo(TAG, "getServicesToShowInList()->serviceQtyAvailable :" + serviceQtyAvailable);
                    Logger.logInfo(TAG, "getServicesToShowInList()->serviceQtyInt       :" + serviceQty);
                    Logger.logInfo(TAG, "getServicesToShowInList()->name                :" + serviceName);
                    Logger.logInfo(TAG, "getServicesToShowInList()->iconName            :" + iconName);
                    Logger.logInfo(TAG, "getServicesToShowInList()->urlIcon             :" + "");
                    Logger.logInfo(TAG, "getServicesToShowInList()->category            :" + serviceCategory);
                    Logger.logInfo(TAG, "getServicesToShowInList()->destination         :" + serviceDestination);
                    Logger.logInfo(TAG, "getServicesToShowInList()->showInList          :" + serviceShowInList);
                    Logger.logInfo(TAG, "getServicesToShowInList()->byDefault           :" + serviceGpsMode);
                    Logger.logInfo(TAG, "getServicesToShowInList()->serviceIconPath     :" + serviceIconPath);
                    Logger.logInfo(TAG, "getServicesToShowInList()->ilimited            :" + ilimited);
                    Logger.logInfo(TAG, "getServicesToShowInList()->---------------------------------------");
                    service.put("eventId", Integer.valueOf(eventId));
                    service.put("Nombre", serviceName);
                    service.put("NombreIcono", iconName);
                    service.put("iconVersion", Integer.valueOf(iconVersion));
                    service.put("byDefault", Integer.valueOf(byDefault));
                    service.put("qtyAvailable", serviceQtyAvailable);
                    service.put("Cantidad", Integer.valueOf(serviceQty));
                    service.put("categoryType", Integer.valueOf(serviceCategory));
                    service.put("destination", Integer.valueOf(serviceDestination));
                    service.put("showInlist", Integer.valueOf(serviceShowInList));
                    service.put("gpsMode", Integer.valueOf(serviceGpsMode));
                    service.put("iconPath", serviceIconPath);
                    service.put("ilimited", Integer.valueOf(ilimited));
                    // Two rows with the same eventId share a key, so the later row replaces the
                    // earlier one in place.
                    servicesList.put("ser_" + eventId, service);
                }
                dbCursor.close();
                return servicesList;
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getServicesToShowInList()->Error:" + ex.toString());
        }
        return servicesList;
    }



	/**
	 * Counts vehicles with a non-empty photoPath; upgradeTo3_2 checks this before migrating
	 * photos. It queries through the field, not a handle passed in.
	 */
	public boolean hasVehiclesWithPhoto() throws IOException {
		boolean has= false;
		try {
			final String vsql = "SELECT COUNT(*) FROM Vehiculos WHERE photoPath<>'';";
			Logger.logInfo(TAG, "isThereVehiclesWithPhoto" + "()->vsql:" + vsql);
            a_2 c = database.d(vsql);
		    if(c!=null){
		    	if(c.next()){
		    		int qty = c.c().d(0);
		    		has = qty>0;
		    	}else{
		    		has = false;
		    	}
		    	c.close();
		    }
		} catch (IOException e) {
			Logger.logError(TAG,"isThereVehiclesWithPhoto()->Error:" + e.toString());
            has = false;
		}
		return has;		
	}


    /**
     * Returns at most the single chat whose _id equals lastIdMsgSended, and only if its Enviado is
     * 'S'; the caller closes the cursor.
     */
    public a_2 getChatListSended2(int lastIdMsgSended) throws IOException {
        a_2 cu = null;
        try {
            cu = database.d("select * from Chat where Enviado = 'S' and _id= " + lastIdMsgSended + " order by 1;");
        } catch (IOException e) {
            Logger.logError(TAG, "getChatListSended()->Error:" + e.toString());
        }
        return cu;
    }



	/**
	 * Check if there are notify pending
     **/
	public Counter getStatusMessageNotShowInCem2() throws IOException {
		// The Counter is changed only when the count is above 0; otherwise the caller gets it
		// exactly as new Counter() left it.
		Counter counter = new Counter();
		try {
			String c1 = "select count(*) as qty from Mensajes where MensajeLeido = 'S' and MensajeLeido = 17;";
            a_2 cImei = database.d(c1);
			if (cImei != null) {
				boolean is = false;
				int qty = 0;
				if (cImei.next()) {
                    qty = cImei.c().d(0);
					if (qty > 0) {
						counter.setValue(qty);
						counter.setActive(true);
					}
				}
				Logger.logInfo(TAG, "getStatusMessageNotShowInCem" + "()->is:" + qty + "->" + is);
				cImei.close();
			}
		} catch (IOException e) {
    		Logger.logError(TAG, "getStatusMessageNotShowInCem" + "()->Error:" + e.toString());
		}	
		return counter;
	}
	
	
	/**
	 * True only when a row with exactly that plate exists; SELECT 1 makes the value 1 for any
	 * match. A null plate becomes the text 'null' in the query.
	 */
	public synchronized boolean isVehicleExist2(String vPlate) throws IOException{
		try {
			// Quotes are doubled so the plate cannot break out of the SQL literal
			final String safePlate = vPlate == null ? null : vPlate.replace("'", "''");
			final String vsql = "select 1 from Vehiculos where plate = "+"'"+safePlate+"';";
            a_2 c = database.d(vsql);
			if (c != null) {
				boolean isNotEmpty = c.next();
				boolean isExit = false;
				if (isNotEmpty) {
                    c.a.h.c_2 row = c.c();
					Logger.logInfo(TAG, "isVehicleExist" + "()->isNotEmpty:" + isNotEmpty);
					int data1 =  row.d(0);
					if (data1 == 1) {
						Logger.logInfo(TAG, "isVehicleExist" + "()->isExit:" + isExit);
						isExit = true;
					}
				}
				c.close();
				return isExit;
			}else{
				return false;
			}
		} catch (IOException e) {
			Logger.logError(TAG, "isVehicleExist" + "()->Error:" + e.toString());
			return false;
		}
	}
	

	/**
	 * Every chat, oldest first; the caller closes the cursor; null on failure.
	 */
	public a_2 getChatListShowed2() throws IOException {
        a_2 cu = null;
		try {
			cu = database.d("SELECT * FROM Chat order by 1 asc;");
		} catch (IOException e) {
    		Logger.logError(TAG, "getChatListShowed" + "()->Error:" + e.toString());
		}	
        return cu;
	}

	/**
	 * Position 22 of the Opciones row is HoraEvento in createTables' column order. The text must
	 * match yyyy-MM-dd HH:mm:ss and is read in the device's default time zone; a null or
	 * differently formatted value throws inside the second try, and the method then returns null.
	 */
	public Date getTimeStarEvent2() throws IOException {
        a_2 cu = null;
        try {
            String vsql = "select * from Opciones;";
            cu = database.d(vsql);
            Logger.logInfo(TAG, "getTimeStarEvent" + "()->vsql:" + vsql);
        } catch (IOException e) {
            Logger.logError(TAG, "getTimeStarEvent" + "()->Error1:" + e.toString());
        }

        Date dateStartEvent = null;
        if (cu != null) {
            try {
                String timeStarEvent = null;
                if (cu.next()) {
                    timeStarEvent = cu.c().a(22);
                    Logger.logInfo(TAG, "getTimeStarEvent" + "()->timeStarEvent:" + timeStarEvent);
                    final String pattern = "yyyy-MM-dd HH:mm:ss";
                    final SimpleDateFormat dateFormat2 = new SimpleDateFormat(pattern);
                    Logger.logInfo(TAG, "getTimeStarEvent" + "()->dateStartEvent2:" + (dateFormat2 != null ? "ok" : "null"));
                    dateStartEvent = dateFormat2.parse(timeStarEvent);
                    Logger.logInfo(TAG, "getTimeStarEvent" + "()->dateStartEvent:" + dateStartEvent);
                }
                cu.close();
            } catch (Exception e) {
                Logger.logError(TAG, "getTimeStarEvent" + "()->Error2:" + e.toString());
            }
        }
        return dateStartEvent;
	}

	/**
	 * Creates all tables and, when the database was not created before, inserts the default options row.
	 **/
	public synchronized void createTables(b_2 db, int newVersion, boolean dbCreated) {

        try {

			Logger.logInfo(TAG, "onCreate()->creating tables...");
			// Every statement uses IF NOT EXISTS, so on an existing store only absent tables are
			// added; existing tables keep their columns, and the upgrade steps in onUpgrade extend
			// them.
			db.b("CREATE TABLE IF NOT EXISTS RutaCelular (_id INTEGER PRIMARY KEY AUTOINCREMENT, Fecha DATETIME DEFAULT (datetime('now', 'localtime')), Latitud TEXT, Longitud TEXT, EstadoGpsCelular INT, EstadoProveedor INT, CantidadSatelites INT, NivelBateria INT, VoltajeBateria INT, TipoCargador INT, Precision TEXT, FuenteGps INT, Altitud TEXT, Velocidad TEXT, FechaUtc DATETIME DEFAULT (datetime('now')), netType INT DEFAULT -1);");
			// Positions other methods read from this row: 18 NivelBateria (getOptionsFlag), 22
			// HoraEvento (getTimeStarEvent2), 24 NombreOperador (getOperatorName). dbVersion is
			// the column getDbVersion reads and updateColumnValue stamps.
			db.b("CREATE TABLE IF NOT EXISTS Opciones (_id INTEGER PRIMARY KEY, qtyDaysDbOnPhone INT, latitud TEXT, longitud TEXT, daysOfDbOnPhone INT, Conduce INT, EstadoGpsCelular INT, EstadoProveedor INT, NumeroUnidad TEXT, NumeroRuta TEXT, DistanciaDeClientes INT, CantCopiasPorAcopio INT, CantCopiasPorConduce INT, EstadoModuloGps INT, EstadoModuloEnvioDatos INT, CompaniaSeleccionada TEXT, cmpIdSelected INT, CantidadSatelites INT DEFAULT 0 , NivelBateria INT, VoltajeBateria INT, TipoCargador INT, EventoActual INT, HoraEvento DATETIME, IdFotoTecnico INT, NombreOperador TEXT, Password TEXT, UltimoEvento INT, NombreUsuario TEXT DEFAULT '' , PrecisionGpsCelular INT DEFAULT 0 , FuenteGps INT, AltitudGpsCelular TEXT, FechaInicioApp TEXT DEFAULT '' , EstadoGpsRed INT, PrecisionGpsRed INT DEFAULT 0 , latitudRed TEXT, longitudRed TEXT, Velocidad TEXT, TiempoGps TEXT, TiempoRedGps TEXT, Direccion TEXT, stsModPowerMngt INT, stsModSendLogData INT, evIdOnServer TEXT DEFAULT 0, dbVersion INT DEFAULT 1, imeiGen TEXT DEFAULT '', gcmId TEXT DEFAULT '', userCode TEXT DEFAULT '');");
			db.b("CREATE TABLE IF NOT EXISTS Eventos (_id INTEGER PRIMARY KEY AUTOINCREMENT, TipoEvento INT, FechaEvento DATETIME DEFAULT (datetime('now', 'localtime')), EstadoEvento INT, evIdOnServer TEXT);");
            db.b("CREATE TABLE IF NOT EXISTS LogEventos (_id INTEGER PRIMARY KEY AUTOINCREMENT, Evento INT, FechaEvento DATETIME DEFAULT (datetime('now', 'localtime')), TipoEvento INT, Mensaje TEXT DEFAULT '', classFile TEXT DEFAULT '', Method TEXT DEFAULT '', errorCode TEXT DEFAULT '', phoneImei TEXT DEFAULT '');");
			db.b("CREATE TABLE IF NOT EXISTS Mensajes (_id INTEGER PRIMARY KEY AUTOINCREMENT, FechaMensaje DATETIME, EstadoEvento INT, Mensaje TEXT, TipoEvento INT, MensajeLeido TEXT DEFAULT 'N', idChat INT, Dato1 INT, Dato2 TEXT);");
			db.b("CREATE TABLE IF NOT EXISTS Chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, QuienEnvia INT, FechaChat DATETIME, Mensaje TEXT, Enviado TEXT, Leido TEXT, visto TEXT DEFAULT '0', indice INT DEFAULT 0, msgType INT DEFAULT 0, mediaId INT DEFAULT 0);");
			db.b("CREATE TABLE IF NOT EXISTS Servicios (_id INTEGER PRIMARY KEY AUTOINCREMENT, Nombre TEXT, Cantidad INT, NombreIcono TEXT DEFAULT '', Icono BLOB DEFAULT null, eventId INT DEFAULT 0, byDefault INT DEFAULT 0, iconVersion INT DEFAULT 0, status INT DEFAULT 0, categoryType INT DEFAULT 0, destination INT DEFAULT 0, showInlist INT DEFAULT 0, gpsMode INT DEFAULT 0, showVehicleSelection INT DEFAULT 0, iconPath TEXT DEFAULT '', categoryName TEXT DEFAULT '', qtyAvailable TEXT DEFAULT '', used INT DEFAULT 0, contracted INT DEFAULT 0, ilimited INT DEFAULT 0, favorite INT DEFAULT 0);");
			db.b("CREATE TABLE IF NOT EXISTS Contactos (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT DEFAULT '', phoneNumber TEXT DEFAULT '', isForceSos INT DEFAULT 0, email TEXT DEFAULT '', latitude TEXT DEFAULT '', longitude TEXT DEFAULT '', codeGenerated TEXT DEFAULT '', isBloodDonoor INT DEFAULT '0', code TEXT DEFAULT '', isInfoChanged INT DEFAULT 0);");
			db.b("CREATE TABLE IF NOT EXISTS Vehiculos (_id INTEGER PRIMARY KEY AUTOINCREMENT, plate TEXT DEFAULT '', brand TEXT DEFAULT '', model TEXT DEFAULT '', color TEXT DEFAULT '', year TEXT DEFAULT '', insurenceCompany TEXT DEFAULT '', insurenceNumber TEXT DEFAULT '', isDefault INT DEFAULT '0', carPhotoName TEXT DEFAULT '', isInfoChanged INT DEFAULT 0, photoPath TEXT DEFAULT '', photoBase64 TEXT DEFAULT '', isPhotoSended INT DEFAULT 0, mediaFileId INT DEFAULT 0, oldPlate TEXT DEFAULT '');");
			db.b("CREATE TABLE IF NOT EXISTS BtnFsos (_id INTEGER PRIMARY KEY AUTOINCREMENT, macAddress TEXT, name TEXT, status INT DEFAULT 0, defaultConn INT DEFAULT 0, battLevel TEXT DEFAULT '0');");
			// _id here is a plain INT with no key, so insertAgentOnDb2 supplies it and the table
			// accepts repeated values.
			db.b("CREATE TABLE IF NOT EXISTS Agents (_id INT, agentName TEXT, agentId INT, agentRating INT, agentService INT, agentCompanyName TEXT, agentPhoneNumber TEXT, agentVehicleType TEXT, agentVehicleCode TEXT, agentVehicleBrand TEXT, agentVehicleColor TEXT, agentVehiclePlates TEXT, agentLatitude TEXT DEFAULT '0', agentLongitude TEXT DEFAULT '0', agentAccuracy TEXT DEFAULT '0', agentSpeed TEXT DEFAULT '0', agentEta TEXT DEFAULT '', agentPhotoMediaId INT DEFAULT 0, agentHavePhoto INT DEFAULT 0, agentInitialEta INT DEFAULT 0, agentCurrentEta INT DEFAULT 0, agentExtraData TEXT DEFAULT '{}');");
			db.b("CREATE TABLE IF NOT EXISTS RatingPending (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
			db.b("CREATE TABLE IF NOT EXISTS SecureAddress (_id INTEGER PRIMARY KEY AUTOINCREMENT, clientId INT, addressType INT DEFAULT 0, addressName TEXT DEFAULT '', addressCity TEXT DEFAULT '', addressCityCode TEXT DEFAULT '', addressCountry TEXT DEFAULT '', addressCountryCode TEXT DEFAULT '', addressPhone1 TEXT DEFAULT '', addressCompanyName TEXT DEFAULT '', addressLatitude TEXT DEFAULT '', addressLongitude TEXT DEFAULT '', isInfoChanged INT DEFAULT 0);");

			// Each of these helpers catches and logs its own IOException, so one failing does not
			// stop the next or the options insert below.
			createMediaFileTable2(db);
			createCurrentServicesTable2(db);
			createPaymentMethodsTable(db);

			// _id 1 is the row that getCurrentUser, getCompanyName and getDetectorConfig select;
			// dbVersion receives newVersion. A second insert would clash on the primary key and
			// land in the catch below.
			String sqlCurrenVersionDb = "INSERT INTO Opciones (_id,qtyDaysDbOnPhone,latitud,longitud,daysOfDbOnPhone,Conduce,EstadoGpsCelular,EstadoProveedor,NumeroUnidad,NumeroRuta,DistanciaDeClientes,CantCopiasPorAcopio,CantCopiasPorConduce,EstadoModuloGps,EstadoModuloEnvioDatos,CantidadSatelites,EventoActual,IdFotoTecnico,NombreOperador,Password,UltimoEvento,PrecisionGpsCelular,NombreUsuario,FuenteGps,AltitudGpsCelular,EstadoGpsRed,PrecisionGpsRed,latitudRed,longitudRed,Velocidad,TiempoGps,TiempoRedGps,Direccion,stsModPowerMngt,stsModSendLogData,evIdOnServer,dbVersion,imeiGen) VALUES (1,2,0,0,0,0,0,0,'X-00','0',50,1,1,0,1,0,0,0,'','',0,0,'',0,0,0,0,0,0,0,0,0,0,1,1,'0',"+newVersion+",'')";
			if (!dbCreated) {
				db.b(sqlCurrenVersionDb);
				Logger.logInfo(TAG, "onCreate" + "()->" + "DataBase created succesfull..." + "");
			}else{
				Logger.logInfo(TAG,"onCreate" + "()->dbCreated:"+dbCreated);
			}


		} catch (IOException e) {
			Logger.logErrorWithReport(TAG, true, "E0:"+ e.toString(),"onCreate");
        } catch (Exception e) {
            Logger.logErrorWithReport(TAG, true, "E1:"+ e.toString(),"onCreate");
        }
    }

	/**
	 * lastDbVersion is compared with _id. Example: 10 returns contacts from _id 11 on whose
	 * isInfoChanged is 1 or 2; the caller closes the cursor, and a failure gives null.
	 */
	public synchronized a_2 getContactsFrom2(int lastDbVersion) throws IOException {
		try {
            final String vsql = "SELECT * FROM Contactos WHERE _id> " + lastDbVersion + " and (isInfoChanged = 1 or isInfoChanged= 2);";
			Logger.logInfo(TAG,"getContactsFrom"+"()->vsql:"+vsql);
			return database.d(vsql);
		} catch (IOException e) {
			Logger.logInfo(TAG,"getContactsFrom"+"()->Error:"+ e.toString());
			return null;
		}
	}

	/**
	 * Example: Cantidad values 2, 0 and 5 give 7. saveUserServicesFromJson stores Cantidad 0 for
	 * unlimited services, so they add nothing. On failure the sum gathered so far is returned.
	 */
	public int getTotalQtyOfServicesAvailable2() throws IOException {
		int totalQty = 0;
		try {
			final String vsql = "SELECT Cantidad FROM Servicios;";
			Logger.logInfo(TAG, new StringBuilder().append("getTotalQtyOfServicesAvailable").append("()->vsql: ").append(vsql).toString());
			final a_2 cu = database.d("SELECT Cantidad FROM Servicios;");
			if (cu != null) {
				while (cu.next()) {
                    final int v = cu.c().d(0);
					totalQty += v;
				}
				cu.close();
			}

		} catch (Exception e) {
			Logger.logError(TAG, new StringBuilder().append("getTotalQtyOfServicesAvailable").append("()->Error: ").append(e.toString()).toString());
		}

		return totalQty;
	}




	public synchronized void onUpgrade(b_2 db, final int oldV, final int newV) throws IOException{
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
			// Each stored version enters the chain of steps it still needs: 295 runs only
			// updateToVersion4_0, 294 adds upgradeTo3_3 before it, 293 adds upgradeTo3_2, 291 adds
			// upgradeTo3_1, and 290 also adds the Chat and MediaFiles columns. A version not
			// listed, such as 250, runs no schema step but still reaches the reporting and the
			// version stamp below.
			switch (currDbVersion){
				case 227:case 236:
					// These columns go through addStringColumn, so the default is quoted, e.g.
					// ALTER TABLE Servicios ADD COLUMN categoryType INT DEFAULT '0';. A negative
					// result is logged and the next column is tried anyway.
					ret = addStringColumn(db, "Servicios", "categoryType", "INT DEFAULT ", "0");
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

					// Inside this callback the version is stamped only on DATA_OK; the
					// unconditional stamp at the end of onUpgrade writes it regardless of how the
					// request ends.
					ForceSosApp.requestUserServices(new ForceSosApp.ResultCallback(){
						@Override
						public void onResult(ServiceListener.ResultCode event) {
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

					// IF NOT EXISTS keeps these two calls from touching tables already present, so
					// the same calls can appear in case 280 too.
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
					// Runs before the later steps so codeGenerated carries the phone number on
					// every contact.
					ret = updateCodeGeneratedFromContacts2();

					// Unlike the services callback above, onEvent stamps dbVersion before the null
					// check, so any result, null included, writes newDbVersion.
					ForceSosApp.requestUserCars(new ForceSosApp.ProgressListener(){

						@Override
						public void onEvent(ServiceListener.ResultCode event) {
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
						public void onResult(ServiceListener.ResultCode result_code, long l) {
							// onResult passes its result code and number, together with this
							// listener, on to TaskDispatcher.dispatchTimeout.
							TaskDispatcher.dispatchTimeout(this, result_code, l);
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

					// Order matters: upgradeTo3_1 adds sizeReal, duration and pathPreview to
					// MediaFiles, and upgradeTo3_2 then migrates vehicle photos through
					// insertMediaFile, whose INSERT writes those columns.
					upgradeTo3_1(db);
					upgradeTo3_2(db);
					upgradeTo3_3(db, newDbVersion);
					updateToVersion4_0(db, newDbVersion);

					break;
				// Same steps as the 227/236 branch from createMediaFileTable2 on, except that
				// services are requested through updateUserServices and the user's cars are not
				// requested.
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
				// Only the oldPlate column is added for this stored version.
				case 300:
					addOldPlateColumn(db,newDbVersion);
					break;
				case 290:
					// Same three columns the earlier branches add, followed by the shared 3.1 to
					// 4.0 chain.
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
			// Sends the old version as text. The callback stamps dbVersion before looking at the
			// result, so even a failed report stamps it.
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

			// The settings and user-data requests run only for an authenticated user. Their
			// callbacks only log, apart from onResult, which passes hasChanged to
			// StateUpdater.updateState.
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

			// Synchronous stamp that runs whatever the callbacks later do; updateColumnValue gives
			// 0 unless something threw, so the success log is the usual outcome.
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

	/**
	 * Cursor of contacts not marked 2; the caller closes it; null when the query throws.
	 */
	public c.a.h.a_2 getContactsList()throws IOException{
		c.a.h.a_2 retval = null;
		try {
			retval = execQuery2("SELECT * FROM Contactos WHERE isInfoChanged<>2;");
		} catch (IOException e) {
			Logger.logError(TAG, "getContactsList()->Error:" + e.toString());
		}
		return retval;
	}

	/**
	 * Reads the one vehicle with isDefault=1; setDefaultVehicle keeps a single default when it
	 * sets one. An IOException from the query is not caught here and reaches the caller; only
	 * b.a.a.a.b_2 is handled. photoBase64 in the result is always "" whatever is stored.
	 */
	public c_2 getVehicleDataByDefaultAsJson2()throws IOException {
		c_2 data = null;
		c.a.h.a_2 bdset = null;
		try {
			String vsql = "";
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
					plateNumber			= row_st.a(1);
					carPhotoPath 		= row_st.a(11);

					carBrand 			= row_st.a(2);
					carModel 			= row_st.a(3);
					carColor 			= row_st.a(4);
					carYear 			= row_st.a(5);
					carInsurenceCompany = row_st.a(6);
					carInsurenceNumber	= row_st.a(7);
					carPhotoName		= row_st.a(9);
					// isDefault becomes true only when position 8 holds exactly 1.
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


	/**
	 * Replaces the whole Vehiculos table with the array's entries. An empty array returns -1 and
	 * leaves the table as it was. A non-empty one deletes every car first, so a later failure,
	 * such as a vehicleIsDefault that is not an integer, returns -1 with only the entries before
	 * it stored.
	 */
	public int saveUserCarsFromJson2(b.a.a.a.a_2 jtags){
		int retval = -1;
		String vsql = "";
		try {
			//Json Data ---------------------------------------------
			int nvs = jtags.d();
			if (nvs>0){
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
					// Integer.parseInt after trim: " 1 " gives 1, while "yes" throws
					// NumberFormatException, caught below as a general Exception.
					vsql += Integer.parseInt(dt.u("vehicleIsDefault","0").trim())+",";
					vsql += Integer.parseInt(dt.u("vehicleIfInfoChanged","0").trim());

					vsql += ");";
					try {
						// execSqlOnDb2 does not throw, so a failed INSERT shows up only in its log
						// and the loop goes on to the next vehicle.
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

	/**
	 * Looks up the service whose eventId equals Opciones.UltimoEvento, read through
	 * getLastEventType2; that is 0 when no event is recorded, which gives null unless some
	 * Servicios row has eventId 0. Fields come from numbered positions of SELECT *.
	 */
	public com.zalratix.asistenciauniseguros.model.provider.ProviderCounters getCurrentService2() throws IOException{
		com.zalratix.asistenciauniseguros.model.provider.ProviderCounters service = null;
		String vsql = "SELECT * FROM Servicios WHERE eventId=" + getLastEventType2() + ";";
		c.a.h.c_2 row = null;
		c.a.h.a_2 rs  = null;
		try{
			rs = execQuery2(vsql);
			if( rs!=null ){
				row = rs.c();
				if( rs.next() && row!=null ){
					service = new com.zalratix.asistenciauniseguros.model.provider.ProviderCounters();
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



    // Local database helper: vehicle, contact, secure address, service, agent and event queries and saves.


    // Writes a numeric value as a plain SQL number literal; throws NumberFormatException if it is not a number.
    private static String sqlDecimal(Object value) {
        // Examples: "1" gives 1, " 2.50 " gives 2.50, and "1e3" gives 1000, because toPlainString
        // writes no exponent. "" throws, and so does null, which String.valueOf turns into the
        // text null. The save methods using this then return -1.
        return new BigDecimal(String.valueOf(value).trim()).toPlainString();
    }

    /**
     * Finds the vehicle linked to a MediaFiles row through mediaFileId, which upgradeTo3_2 fills
     * in. Same fields as getVehicleJsonByPlate, plus _id and mediaFileId; an IOException from the
     * query reaches the caller.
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

    /**
     * An empty array returns -1 without deleting anything; otherwise all contacts are deleted
     * first. isBloodDonoor, isForceSos and isInfoChanged go through sqlDecimal, so a non-numeric
     * value stops the loop with -1 after the table was already cleared.
     */
    public int saveUserContactsFromJson2(b.a.a.a.a_2 data) {
        int rt = -1;
        try {
            int l = data.d();
            if (l <= 0) return -1;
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
                String sql = "INSERT INTO Contactos (code,name,phoneNumber,email,isBloodDonoor,isForceSos,latitude,longitude,codeGenerated,isInfoChanged) VALUES ('" + sqlText(code) + "','" + sqlText(name) + "','" + sqlText(phone) + "','" + sqlText(email) + "'," + sqlDecimal(isBloodDonoor) + "," + sqlDecimal(isForceSos) + ",'" + sqlText(latitude) + "','" + sqlText(longitude) + "','" + sqlText(codeGenerated) + "'," + sqlDecimal(isInfoChanged) + ");";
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

    /**
     * d is in milliseconds and SQLite's integer division drops the remainder, so 90500 becomes 90
     * seconds after the Unix epoch. Returns "" when the query fails or gives no row.
     */
    public String getDbUtcDate(long d) throws IOException {
        String dateUtc = "";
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

    /**
     * plate in the result is the argument, not the stored value. Only one row is read because of
     * LIMIT 1; an IOException from the query reaches the caller.
     */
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

    /**
     * An empty array returns 0, not -1 as the car and contact savers do, and leaves SecureAddress
     * as it was. addressType defaults to "", which sqlDecimal rejects, so an entry without it ends
     * the save with -1 after the table was emptied. addressCompanyName is read only when r.i
     * reports the key.
     */
    public int saveUserSecureLocationsFromJson2(b.a.a.a.a_2 data) {
        int rt = -1;
        try {
            int l = data.d();
            if (l <= 0) return 0;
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
                String sql = "INSERT INTO SecureAddress (clientId,addressType,addressName,addressCity,addressCityCode,addressCountry,addressCountryCode,addressPhone1,addressCompanyName,addressLatitude,addressLongitude,isInfoChanged) VALUES (" +
                                sqlDecimal(clientId) + "," +
                                sqlDecimal(addressType) + ",'" +
                                sqlText(addressName) + "','" +
                                sqlText(addressCity) + "','" +
                                sqlText(addressCityCode) + "','" +
                                sqlText(addressCountry) + "','" +
                                sqlText(addressCountryCode) + "','" +
                                sqlText(addressPhone1) + "','" +
                                sqlText(addressCompanyName) + "','" +
                                sqlText(addressLatitude) + "','" +
                                sqlText(addressLongitude) + "'," +
                                sqlDecimal(isInfoChanged) + ");";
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

    /**
     * The second try runs even when the query threw; rs is then null and -2 comes back. The
     * constructor treats both negative values as an error and runs no upgrade.
     */
    public int getDbVersion() throws IOException {

         // -2: no version row, -1: the version row could not be read
         int dbv = -1;
         c.a.h.a_2 rs = null;

         try{
             rs = execQuery2("SELECT dbVersion FROM Opciones;");
         }catch (IOException e){
             Logger.logErrorWithReport(TAG,true,"Error1:"+e.toString(),"getDbVersion()");
         }

         try{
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
     * null when no row matches, when the query fails or when reading fails;
     * deleteVehiclePhotoByPlate passes whatever comes back straight to Utils.deleteFile.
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

    /**
     * Order: deleteCurrentServices empties the id list, each entry is upserted into Servicios and
     * its id is added to currentServices, and then deleteServicesNotContracted drops every
     * Servicios row whose eventId was not in this batch. An empty array returns -1 with nothing
     * changed.
     */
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
                    // Cantidad is 0 for an unlimited service. Otherwise qtyAvailable is parsed:
                    // "5" gives 5, while the default "∞" fails, is logged and leaves 0. The text
                    // itself is still saved in the qtyAvailable column.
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
                    // The boolean is stored as 1 or 0 in showVehicleSelection.
                    int serviceShowVehicleSelection = r.o("serviceShowVehicleSelection", false) ? 1 : 0;
                    serviceUsed = r.q("serviceUsed", 0);
                    serviceContracted = r.q("serviceContracted", 0);
                    String sql;
                    // isServiceExist2 picks UPDATE or INSERT, which keeps one Servicios row per
                    // eventId across downloads.
                    boolean isExist = isServiceExist2(serviceId);
                    Logger.logInfo(TAG, "saveUserServicesAsJsonData" + "()->isExist:" + isExist);
                    if (isExist) {
                        int evId = serviceId;
                        // iconVersion passes through sqlDecimal; its default "" makes it throw, so
                        // an entry without serviceIconVersion ends the method with -1.
                        sql = "UPDATE Servicios SET eventId=" + evId +
                                ",Nombre='" + sqlText(serviceName) +
                                "',qtyAvailable='" + sqlText(serviceQtyAvailable) +
                                "',NombreIcono='" + sqlText(serviceIconName) +
                                "',byDefault=" + serviceDefault +
                                ",iconVersion=" + sqlDecimal(serviceIconVersion) +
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
                                serviceId + ",'" + sqlText(serviceName) + "','" + sqlText(serviceQtyAvailable) + "','" + sqlText(serviceIconName) + "'," + serviceDefault + "," + sqlDecimal(serviceIconVersion) + "," + serviceCategoryType + "," + serviceIncludeDestination + "," + serviceShowInListApp + "," + serviceGpsMode + ",'" + sqlText(serviceCategoryName) + "'," + iServiceQtyAvailable + "," + serviceUsed + "," + serviceContracted + "," + isLimitedService + "," + serviceShowVehicleSelection + ");";
                    }
                    // A serviceId repeated in one batch makes this insert fail on the primary key;
                    // execSqlOnDb2 logs it, returns -1, and the loop goes on.
                    String currentServSql = "INSERT INTO currentServices (serviceId) VALUES (" + serviceId + ")";
                    try {
                        execSqlOnDb2(sql);
                        execSqlOnDb2(currentServSql);
                    } catch (IOException e) {
                        Logger.logError(TAG, "saveUserServicesAsJsonData" + "()->Error1:" + e.toString());
                        return -1;
                    }
                }
                // Must come after the loop: run while currentServices is empty it would remove
                // every service.
                deleteServicesNotContracted();
                rt = 0;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "saveUserServicesAsJsonData()->Error2:" + e.toString());
            return -1;
        }
        return rt;
    }

    /**
     * Map keyed "ser_<eventId>" in ascending _id order. Position 12 of the row, gpsMode in
     * createTables' order, is stored under "gpsMode". Names are localized, and unlike
     * getServicesToShowInList2 a null name is stored as it is.
     */
    public LinkedHashMap<String, LinkedHashMap<String, Object>> getDefaultServicesList2() throws IOException {
        LinkedHashMap<String, LinkedHashMap<String, Object>> servs = new LinkedHashMap<>();
        try {
            c.a.h.a_2 rs = execQuery2("SELECT * FROM Servicios WHERE byDefault=1 order by 1 asc;");
            if (rs != null) {
                while (rs.next()) {
                    String name;
                    LinkedHashMap<String, Object> ser = new LinkedHashMap<>();
                    c.a.h.c_2 cr = rs.c();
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
     * Cursor over vehicles with isInfoChanged 1, 2 or 3, the same set
     * isThereChangesInVehiclesData2 tests for; the caller closes it; null on failure.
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
     * updateDataWhereNumOnDb handles its own failures, so r is 0 whenever it returns.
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

    /**
     * Reads FechaEvento of the newest Eventos row, whose id getEventIdOnDb2 gives, and returns
     * what c.a.v.b_2.c makes of its bytes. "" when there is no row or the query fails.
     */
    public String getEventDateBase64() {
        String eventDateBase64 = "";
        try{
            int eventId = getEventIdOnDb2();
            String sql = "SELECT FechaEvento FROM Eventos WHERE _id = " + eventId + ";";
            c.a.h.a_2 rs = execQuery2(sql);
            Logger.logInfo(TAG, "getEventDateAsIdAsBase64()->vsql:" + sql);
            if(rs!=null){
                if(rs.next()){
                    eventDateBase64 = rs.c().a(0);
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
     * One JSON entry per vehicle from getVehiclesChanged (isInfoChanged 0 or 1), with the row id
     * as text under vehicleIdInDb. upgradeTo3_2 reads these entries. An exception is logged, and
     * the entries gathered before it are returned.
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
     * battLevel is a TEXT column and the int is written unquoted. The -1 that
     * updateDataWhereTextOnDb returns on failure is not passed on, so 0 here only means nothing
     * threw.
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

    /**
     * Largest Eventos _id, which with AUTOINCREMENT is the latest event inserted; 0 when there is
     * no cursor, no row or a failure. getEventStatus2 and getEventDateBase64 key on it.
     */
    public int getEventIdOnDb2() throws IOException {
        int r = 0;
        try{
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

    /**
     * A null provider inserts nothing and returns 0. Text fields go through sqlText; ids, rating,
     * service, photo flag and ETAs are written as numbers, with getStartEta() going into
     * agentCurrentEta. The result is execSqlOnDb2's 0 or -1.
     */
    public synchronized int insertAgentOnDb2(GpsProvider data) throws IOException {
        int rst = 0;
        if (data != null) {
            String sql =
                    "INSERT INTO Agents (_id,agentId,agentName,agentRating,agentService,agentCompanyName,agentVehicleType,agentVehicleCode,agentVehicleBrand,agentVehicleColor,agentVehiclePlates,agentLatitude,agentLongitude,agentAccuracy,agentSpeed,agentEta,agentHavePhoto,agentInitialEta,agentCurrentEta,agentExtraData)" +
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

    /**
     * Writes 1 or 0 into status for the device; isThereBtnFosConnected and getBtnFsosConnected2
     * select status=1. As in the battery setter, 0 here only means nothing threw.
     */
    public synchronized int setBtnFsosConnectionByMacAddress2(String macAddress, boolean state) throws IOException {
        int s = 0;
        try {
            int c_state = state ? 1 : 0;
            updateDataWhereTextOnDb("BtnFsos", "status", c_state, "macAddress", macAddress);
        } catch (IOException e) {
            Logger.logDebug(TAG, "setBtnFsosConnectionByMacAddress()->Error:" + e.toString());
            s = -1;
        }
        return s;
    }

    /**
     * evIdOnServer is TEXT (default 0, set back to "0" by the delete methods), so it is parsed
     * here; an IOException gives 0.
     */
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



    /**
     * msgId becomes the row's _id, so isMsgExist2 can check for it first; an id already present
     * fails on the primary key and gives -1. Date, text and msgData2 fill the three ? placeholders
     * in that order, the numbers are concatenated, and msgData1 lands in Dato1. MensajeLeido
     * starts as 'N'.
     */
    public synchronized int insertMessageFromJson(c_2 oJson) throws IOException
    {
        int iResult = 0;
        try
        {
            int msgId =oJson.q("msgId", 0);
            int msgCemType =oJson.q("msgType",0);
            int msgStatus =oJson.q("msgStatus",0);
            String msg =oJson.u("msgChat", "");
            String fecha =oJson.u("msgDate", "");
            int idChat =oJson.q("msgChatId", 0);
            int msgType =oJson.q("msgData1", 0);
            String data2 =oJson.u("msgData2", "");
            Logger.logError(TAG,"------------------------------------------");
            Logger.logInfo(TAG,"insertMsgOnDbAsJson"+"()->setting msgCemType...");
            Logger.logError(TAG,"------------------------------------------");
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->id     :"+msgId);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->type   :"+msgCemType);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->status :"+msgStatus);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->msg    :"+msg);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->date   :"+fecha);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson"+"()->readed :N");
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->idchat :"+idChat);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->data1  :"+msgType);
            Logger.logInfo(TAG,"insertMsgOnDbAsJson()->data2  :"+data2);
            Logger.logError(TAG,"------------------------------------------");

            String sql = "INSERT INTO Mensajes (_id,FechaMensaje,EstadoEvento,Mensaje,TipoEvento,MensajeLeido,idChat,Dato1,Dato2) VALUES ("+msgId+",?,"+msgStatus+",?,"+msgCemType+",'N',"+idChat+","+msgType+",?);";
            database.c(sql, new String[]{fecha, msg, data2});
        }catch (IOException o)
        {
            Logger.logError(TAG,"insertMsgOnDbAsJson()->"+o.toString());
            iResult = -1;
        }
        return iResult;
    }

    /**
     * SQLite takes the bare agentId from the row holding max(_id), so the result is that row's
     * agentId; 0 with no rows or on failure.
     */
    public int getLastProviderId2() throws IOException
    {
        int id = 0;

        try
        {
            String query = "select max(_id),agentId from Agents;";
            c.a.h.a_2 cursor = execQuery2(query);

            if(cursor!=null)
            {
                int lastId = 0;
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    lastId = row.d(1);
                }

                cursor.close();
                id = lastId;
            }
        }catch (IOException o)
        {
            Logger.logError(TAG,"getLastProviderId()->Error:"+o.toString());
        }

        Logger.logInfo(TAG,"getLastProviderId()->id:"+id);
        return id;
    }

    /**
     * Single quotes are removed, not doubled, from the text fields; evento and tipoEvento go in
     * unquoted, so they must be numbers. A null argument throws NullPointerException on trim,
     * caught as Exception, giving -1. The listener's onConnectionLost runs only after a 0 from
     * execSqlOnDb2; a null listener there also yields -1 though the row is stored.
     */
    public int insertLogEvent(String imeil, String evento, String tipoEvento, String errorCode, String msg, String clase, String metodo,ConnectionListener listener) throws IOException
    {
        int iResult = 0;

        try
        {
            String dbImeil = Utils.replaceAllOccurrences(imeil.trim(),"'","");
            String dbEvento = Utils.replaceAllOccurrences(evento.trim(),"'","");
            String dberrorCode = Utils.replaceAllOccurrences(errorCode.trim(),"'","");
            String dbMsg = Utils.replaceAllOccurrences(msg.trim(),"'","");
            String dbClase = Utils.replaceAllOccurrences(clase.trim(),"'","");
            metodo = Utils.replaceAllOccurrences(metodo.trim(),"'","");

            String sql = "INSERT INTO LogEventos (Evento,TipoEvento,Mensaje,classFile,Method,errorCode,phoneImei) VALUES ("+dbEvento+","+tipoEvento+",'"+dbMsg+"','"+dbClase+"','"+metodo+"','"+dberrorCode+"','"+dbImeil+"');";
            iResult =execSqlOnDb2(sql);

            if(iResult == 0)
            {
                listener.onConnectionLost();
            }

        }catch (Exception o)
        {
            Logger.logError(TAG,metodo+"()->Error:"+o.toString());
            iResult = -1;
        }
        return iResult;
    }

    /**
     * Reads position 18 of the Opciones row, NivelBateria in createTables' column order. -1 stays
     * when the read throws IOException; an IOException from the query itself is dropped without
     * logging.
     */
    public   synchronized int getOptionsFlag() throws IOException
    {
        int vFlag = -1;
        c.a.h.a_2 cursor = null;
        try
        {
            String query = "select * from Opciones;";
            cursor = database.d(query);
        }catch (IOException o) { }

        try
        {
            cursor.next();
            c.a.h.c_2 row = cursor.c();
            if(cursor!=null)
            {
                int flag = row.d(18);
                cursor.close();
                vFlag = flag;
            }
        }catch (IOException o) { }

        return vFlag;
    }

    /**
     * locData must carry at least seven comma-separated fields; fewer makes the index access
     * throw, caught as Exception, giving -1. Only the message is rewritten; the other fields go
     * into the SQL as given, with evento and type unquoted.
     */
    public int insertLocationLog(String locData,ConnectionListener listener) throws IOException
    {
        int iResult = 0;

        try
        {
            // comma-separated record: imei, event, event type, error code, message, class, method
            String rawData[]         = Utils.splitString(locData,",");
            String dbImeil           = rawData[0];
            String dbEvento          = rawData[1];
            String dbTipoEvento      = rawData[2];
            String dberrorCode       = rawData[3];
            String dbMsg             = rawData[4];
            String dbClase           = rawData[5];
            String dbMethod          = rawData[6];

            // Rewrite order: drop ';', turn '*' into '~', drop single quotes, then drop commas.
            // Example: a;b*c's becomes ab~cs.
            dbMsg                    = Utils.replaceAllOccurrences(dbMsg.trim(),";","").trim();
            dbMsg                    = Utils.replaceAllOccurrences(dbMsg,"*","~").trim();
            dbMsg                    = Utils.replaceAllOccurrences(dbMsg,"'","").trim();
            dbMsg                    = Utils.replaceAllOccurrences(dbMsg,"'","").trim();
            dbMsg                    = Utils.replaceAllOccurrences(dbMsg,",","");

            String sql = "INSERT INTO LogEventos (Evento,TipoEvento,Mensaje,classFile,Method,errorCode,phoneImei) VALUES ("+dbEvento+","+dbTipoEvento+",'"+dbMsg+"','"+dbClase+"','"+dbMethod+"','"+dberrorCode+"','"+dbImeil+"');";
            iResult =execSqlOnDb2(sql);

            if(iResult == 0)
            {
                listener.onConnectionLost();
            }

        }catch (Exception o)
        {
            Logger.logError(TAG,"insertLocationOnDb()->Error:"+o.toString());
            iResult = -1;
        }
        return iResult;
    }

    /**
     * values[0] is not read; positions 1 to 12 fill brand, plate, color, year, model,
     * insurenceCompany, insurenceNumber, carPhotoName, isDefault, isInfoChanged, photoPath and
     * photoBase64 in that order. The two flags go in unquoted and must be numbers; the texts are
     * not escaped, so a single quote in them breaks the statement.
     */
    public synchronized int insertVehicle(String[] values) throws IOException
    {
        int iId =0;
        String carBrand         	 = values[1];
        String carNumber        	 = values[2];
        String carYear          	 = values[3];
        String carModel         	 = values[4];
        String carDriver        	 = values[5];
        String carInvoice           = values[6];
        String carPolicyNumber         = values[7];
        String carPhotoName         = values[8];
        String carIsDefault         = values[9];
        String carIsInfoChange      = values[10];
        String carPhotoPath      = values[11];
        String carPhotoBase64     = values[12];

        String sql = "INSERT INTO Vehiculos (brand,plate,color,year,model,insurenceCompany,insurenceNumber,carPhotoName,isDefault,isInfoChanged,photoPath,photoBase64) VALUES ('"+carBrand+"','"+carNumber+"','"+carYear+"','"+carModel+"','"+carDriver+"','"+carInvoice+"','"+carPolicyNumber+"','"+carPhotoName+"',"+carIsDefault+","+carIsInfoChange+",'"+carPhotoPath+"','"+carPhotoBase64+"');";
        try
        {
            iId = execSqlOnDb2(sql);
        }catch (IOException o)
        {
            Logger.logDebug(TAG,"insertVehiclesOnDb()->Error:"+o.toString());
            iId = -1;
        }

        return iId;
    }

    /**
     * No WHERE clause: every row of the table receives the value, which for Opciones means its
     * single row. Example: (Opciones, dbVersion, 299) runs UPDATE Opciones SET dbVersion = 299;.
     * Returns 0 whenever execSqlOnDb2 returns, whatever its result.
     */
    public synchronized int updateColumnValue(String table, String column, int value) throws IOException
    {
        int iId = 0;
        String sql = "UPDATE "+table+" SET "+column+" = "+value+";";

        try
        {
            execSqlOnDb2(sql);
        }catch (IOException o)
        {
            Logger.logError(TAG,"updateDataOnDb()->Error:"+o.toString());
            iId = -1;
        }
        return iId;
    }

    /**
     * Example: firtsId 40 returns log rows from _id 41 on. A failing query is dropped without
     * logging and gives null; the caller closes a non-null cursor.
     */
    public synchronized c.a.h.a_2 getLogEventsSince(int firtsId) throws IOException
    {
        String sql = "select * from LogEventos where _id> "+firtsId+";";
        c.a.h.a_2 cursor = null;
        try{cursor = database.d(sql);}catch (IOException e){}
        return cursor;
    }

    /**
     * Example: firstId 120 returns route points with _id 121 and above; the caller closes the
     * cursor.
     */
    public c.a.h.a_2 getRoutePointsSince(int firstId) throws IOException
    {
        String sql = "select * from RutaCelular where _id> "+firstId+";";
        c.a.h.a_2 cursor = null;
        // a failed query leaves the cursor null
        try{cursor = database.d(sql);}catch (IOException e){}
        return cursor;
    }

    /**
     * Chats of QuienEnvia 1 still marked Enviado='N', the same set isThereChatToSend counts;
     * getPendingMessageChat2 builds its payload from this cursor.
     */
    public c.a.h.a_2 getChatsToSend() throws IOException
    {
        c.a.h.a_2 cursor = null;
        try
        {
            cursor = database.d("select * from Chat where Enviado = 'N' and QuienEnvia = 1"+";");
        }catch (IOException o)
        {
            Logger.logError(TAG,"chatListToSend()->Error:"+o.toString());
        }
        return cursor;
    }
    
    /**
     * -1 with no cursor, no row or a failure; insertChatMessage uses the value as the id of the
     * row it has just added.
     */
    public int getLastChatId2() throws IOException
    {
        int mediaId = -1;

        try
        {
            String query = "select max(_id) from Chat;";
            c.a.h.a_2 cursor = database.d(query);

            if(cursor!=null)
            {
                int lastId = -1;
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    lastId = row.d(0);
                }

                cursor.close();
                mediaId = lastId;
            }
        }catch (IOException o)
        {
            Logger.logError(TAG,"getLastChatId()->Error:"+o.toString());
        }

        Logger.logInfo(TAG,"getLastChatId()->mediaId: "+mediaId );

        return mediaId;
    }

    /**
     * date goes into VALUES unquoted, so it must already be an SQL expression or a quoted literal;
     * the message fills the single ? placeholder. Enviado and Leido start as 'N', which
     * getChatsToSend selects when whoSend is 1. The id returned is max(_id) read right afterwards,
     * or -1 on failure.
     */
    public int insertChatMessage(int msgType, int whoSend, String date,
                                              String message, int mediaId) throws IOException
    {
        int chatId = -1;
        String sql = "INSERT INTO Chat(QuienEnvia, FechaChat, Mensaje, Enviado," +
                " Leido, msgType, mediaId) VALUES (" + whoSend + ","+ date + ",?,'N'" +
                ",'N'," +  msgType + "," +  mediaId + ");";

        try
        {
            database.c(sql, new String[]{message});
            chatId = getLastChatId2();
        }catch (IOException o)
        {
            Logger.logError(TAG,"insertChatMessageOnDb()->Error:"+o.toString());
            chatId = -1;
        }

        Logger.logInfo(TAG,"insertChatMessageOnDb()->id:"+chatId);
        return chatId;
    }

    /**
     * Writes the text '1' into visto; hasNewChatFromCem and getChatListNotShowed2 look for visto
     * '0'.
     */
    public int setChatViewed(int chatId) throws IOException
    {
        return updateDataSetTextOnDb("Chat", "visto", "1", "_id", chatId);
    }

    /**
     * Example: setDefaultVehicle("B2", true) sets isDefault=1 on B2 and then 0 on every plate <>
     * 'B2', leaving one default. With false only B2 is cleared and no other vehicle changes. The
     * -1 the update helpers return is not read.
     */
    public synchronized int setDefaultVehicle(String plate, boolean isDefault) throws IOException
    {
        int iResult = 0;

        try
        {
            int iInfo = isDefault ? 1 : 0;
            updateDataWhereTextOnDb("Vehiculos", "isDefault", iInfo, "plate",plate);

            //unset other vehicles by default is vehicle is selected by default
            if(isDefault)
                updateDataWhereIsNotEqualOnDb2("Vehiculos", "isDefault", 0, "plate", plate);

        }catch (IOException e)
        {
            Logger.logDebug(TAG,"setVehicleByDefault()->Error:"+e.toString());
            iResult = -1;
        }

        return iResult;
    }

    /**
     * Soft delete: the vehicle row stays with isInfoChanged=2, which getVehiclesChanged and
     * hasVehicles leave out, and the MediaFiles row it points to through mediaFileId gets
     * action=2. The result is that of the second statement only.
     */
    public synchronized int setVehicleAsDeleted(String plate) throws IOException
    {
        int iId = 0;

        String sql = "UPDATE Vehiculos SET isInfoChanged=2 WHERE plate='"+escapeSql(plate)+"';";
        String sql2 = "UPDATE MediaFiles SET action=2 WHERE _id= (SELECT mediaFileId FROM Vehiculos WHERE plate='"+escapeSql(plate)+"');";
        try
        {
            execSqlOnDb2(sql);
            iId     = execSqlOnDb2(sql2);
        }catch (IOException e)
        {
            Logger.logError(TAG,"setVehicleByPlateAsDeleted()->Error:"+e.toString());
            iId = -1;
        }
        return iId;
    }

    /**
     * values needs eleven entries: name, path, base64, sended, type, action, processId, size,
     * sizeReal, pathPreview, duration. sended, type and action go in unquoted; the rest are quoted
     * without escaping. The id returned comes from getLastMediaId2, i.e. max(_id) read after the
     * insert.
     */
    public synchronized int insertMediaFile(String[] values) throws IOException
    {
        int iId =0;
        String name         	 = values[0];
        String path        	 = values[1];
        String base64          	 = values[2];
        String sended         	 = values[3];
        String type        		 = values[4];
        String action           = values[5];
        String processId         = values[6];
        String size         	 = values[7];
        String sizeReal        	 = values[8];
        String pathPreview       = values[9];
        String duration      	 = values[10];

        String sql = "INSERT INTO MediaFiles (name,path,base64,sended,type,action,processId,size,sizeReal,pathPreview,duration) VALUES " +
                "('"+name+"','"+path+"','"+base64+"',"+sended+","+type+","+action+",'"+processId+"','"+size+"','"+sizeReal+"','"+pathPreview+"','"+duration+"');";

        try
        {
            execSqlOnDb2(sql);
            iId =getLastMediaId2();

        }catch (IOException o)
        {
            Logger.logError(TAG,"insertMediaFileOnDb()->Error:"+o.toString());
            iId = -1;
        }

        Logger.logInfo(TAG,"insertMediaFileOnDb()->id:"+iId);
        return iId;
    }

    /**
     * -1 when there is no cursor, no row or a failure; insertMediaFile reports this value as the
     * new row's id.
     */
    public int getLastMediaId2() throws IOException
    {
        int mediaId = -1;

        try
        {
            String query = "select max(_id) from MediaFiles;";
            c.a.h.a_2 cursor = database.d(query);

            if(cursor!=null)
            {
                int lastId = -1;
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    lastId = row.d(0);
                }

                cursor.close();
                mediaId = lastId;
            }
        }catch (IOException o)
        {
            Logger.logError(TAG,"getLastMediaId()->Error:"+o.toString());
        }

        Logger.logInfo(TAG,"getLastMediaId()->mediaId: "+mediaId );

        return mediaId;
    }

    /**
     * Builds ALTER TABLE <table> ADD COLUMN <column> <type><value>, with the trailing space
     * carried by type: (Agents, agentHavePhoto, "INT DEFAULT ", 0) gives ... agentHavePhoto INT
     * DEFAULT 0;. Runs on the database passed in, not the field; -1 when the ALTER throws
     * IOException.
     */
    public int addIntColumn(b_2 database, String table, String column, String type, int value) throws IOException
    {
        int iResult = 0;
        String sql = "ALTER TABLE "+table+" ADD COLUMN "+column+" "+type+value+";";

        try
        {
            database.b(sql);
        }catch (IOException e)
        {
            Logger.logError(TAG,"alterTable()-> Error:"+e.toString());
            iResult = -1;
        }
        return iResult;
    }

    /**
     * Same as addIntColumn but quotes the default: (Vehiculos, oldPlate, "TEXT DEFAULT ", "")
     * gives ... oldPlate TEXT DEFAULT '';. INT columns added through here get a quoted default
     * such as '0'.
     */
    public int addStringColumn(b_2 database, String table, String column, String type, String value) throws IOException
    {
        int iResult = 0;
        String sql = "ALTER TABLE "+table+" ADD COLUMN "+column+" "+type+"'"+value+"';";

        try
        {
            database.b(sql);
        }catch (IOException e)
        {
            Logger.logError(TAG,"alterTable()-> Error:"+e.toString());
            iResult = -1;
        }
        return iResult;
    }

    /**
     * Sets sended to flag and records the local time in dateSended; the result is execSqlOnDb2's 0
     * or -1.
     */
    public int setMediaFileSendStatus2(int mediaId, int flag) throws IOException
    {
        int iId = 0;

        String sql = "UPDATE MediaFiles SET sended="+flag+",dateSended=datetime('now', 'localtime') WHERE _id="+mediaId+";";
        try
        {
            iId     = execSqlOnDb2(sql);

        }catch (IOException o)
        {
            Logger.logError(TAG,"setMediaFileSendStatus()->Error:"+o.toString());
            iId = -1;
        }

        return iId;
    }

    /**
     * Moves every row with sended=2 back to 0, which makes them match hasMediaFileToSend and
     * getMediaFilesNotSentAsJson again. Returns 0 once execSqlOnDb2 returns.
     */
    public int setMediaFilesToResend() throws IOException
    {
        int iId = 0;

        String sql = "UPDATE MediaFiles SET sended=0 WHERE sended=2;";
        try
        {
           execSqlOnDb2(sql);

        }catch (IOException o)
        {
            Logger.logError(TAG,"setMediaFilesToResentAgain()->Error:"+o.toString());
            iId = -1;
        }

        return iId;
    }

    /**
     * values[0] is not read; positions 1 to 10 map to code, name, phoneNumber, email,
     * isBloodDonoor, isForceSos, latitude, longitude, codeGenerated and isInfoChanged. The three
     * flags go in unquoted and must be numbers; the texts are escaped.
     */
    public int insertContact(String[] values) throws IOException
    {
        int iId =0;
        String newContactCode         	 = values[1];
        String newContactName        	 = values[2];
        String newContactPhoneNumber     = values[3];
        String newContactData         	 = values[4];
        String newContactIsBloodDoonor   = values[5];
        String newContactIsforceSos      = values[6];
        String newContactLatitude        = values[7];
        String newContactLongitude       = values[8];
        String friendID                  = values[9];
        String newContactIsInfoChanged   = values[10];

        String sql = "INSERT INTO Contactos (code,name,phoneNumber,email,isBloodDonoor,isForceSos,latitude,longitude,codeGenerated,isInfoChanged) VALUES " +
                "('"+escapeSql(newContactCode)+"','"+escapeSql(newContactName)+"','"+escapeSql(newContactPhoneNumber)+"','"+escapeSql(newContactData)+"',"+newContactIsBloodDoonor+","+newContactIsforceSos+",'"+escapeSql(newContactLatitude)+"','"+escapeSql(newContactLongitude)+"','"+escapeSql(friendID)+"',"+newContactIsInfoChanged+");";

        try
        {
            iId = execSqlOnDb2(sql);
        }catch (IOException o)
        {
            Logger.logDebug(TAG,"insertContactsOnDb()->Error:"+o.toString());
            iId = -1;
        }

        return iId;
    }

    /**
     * Soft delete: isInfoChanged becomes 2, which getContactsList and isThereEmergencyContacts
     * leave out while getContactsFrom2 and isThereChangesInEmergencyContacts2 still pick it up.
     * deleteEmergencyContact removes the row instead.
     */
    public int setContactAsDeleted(String codeGenerated) throws IOException
    {
        int iId = 0;

        String sql2 = "UPDATE Contactos SET isInfoChanged='2' WHERE codeGenerated='"+codeGenerated+"';";
        try
        {
            iId = execSqlOnDb2(sql2);
        }catch (IOException o)
        {
            Logger.logDebug(TAG,"setContactByPhondeIdAsDeleted()->Error:"+o.toString());
            iId = -1;
        }

        return iId;
    }

    /**
     * The photo media id is read before the DELETE because the agent row is gone afterwards. When
     * the agent had no row the id is 0, and -1 on a read failure; deleteMediaFileById then removes
     * only a MediaFiles row that has that _id.
     */
    public int deleteAgent(int agentId, int serviceId) throws IOException
    {
        int iResult = 0;
        String sql = "DELETE FROM Agents WHERE agentId="+agentId+" AND agentService="+serviceId;

        try
        {
            int photoMediaId = getAgentPhotoMediaId(agentId);
            iResult = execSqlOnDb2(sql);
            deleteMediaFileById(photoMediaId);
        }catch (IOException o)
        {
            Logger.logDebug(TAG,"deleteAgentsOnDb()->Error:"+o.toString());
            iResult = -1;
        }

        return iResult;
    }

    /**
     * Each text field is copied only when newAddress.j(key) is false; otherwise it stays "". New
     * rows get clientId 0 and isInfoChanged 1, so isThereChangesInSecureLocation2 and
     * getSecureAddressFrom2 pick them up. addressType is written unquoted from the int.
     */
    public int inserSecureAddressOnDb(c_2 newAddress, int addressType) throws IOException
    {

        int iId = 0;
        try
        {
            String address_type = addressType+"";
            String address_desc = "";
            String address_city = "";
            String address_city_code = "";
            String address_city_name = "";
            String address_country_code = "";
            String address_phone = "";
            String address_company_name = "";
            String address_latitud = "";
            String address_longitud = "";

            if(!newAddress.j("addressName"))
                address_desc = newAddress.h("addressName");

            if(!newAddress.j("addressCity"))
                address_city = newAddress.h("addressCity");

            if(!newAddress.j("addressCityCode"))
                address_city_code = newAddress.h("addressCityCode");

            if(!newAddress.j("addressName"))
                address_city_name = newAddress.h("addressName");

            if(!newAddress.j("addressCountryCode"))
                address_country_code = newAddress.h("addressCountryCode");

            if(!newAddress.j("addressPhone1"))
                address_phone = newAddress.h("addressPhone1");

            if(!newAddress.j("addressCompanyName"))
                address_company_name = newAddress.h("addressCompanyName");

            if(!newAddress.j("addressLatitude"))
                address_latitud = newAddress.h("addressLatitude");

            if(!newAddress.j("addressLongitude"))
                address_longitud = newAddress.h("addressLongitude");

            String sql = "INSERT INTO SecureAddress (clientId,addressType,addressName,addressCity,addressCityCode,addressCountry,addressCountryCode,addressPhone1,addressCompanyName,addressLatitude,addressLongitude,isInfoChanged) VALUES " +
                    "(0,"+address_type+",'"+sqlText(address_desc)+"','"+sqlText(address_city)+"','"+sqlText(address_city_code)+"','"+sqlText(address_city_name)+"','"+sqlText(address_country_code)+"','"+sqlText(address_phone)+"','"+sqlText(address_company_name)+"','"+sqlText(address_latitud)+"','"+sqlText(address_longitud)+"',1);";

            try
            {
                iId = execSqlOnDb2(sql);
            }catch (IOException o)
            {
                Logger.logError(TAG,"insertSecureAddressOnDb()->Error1:"+o.toString());
                iId = -1;
            }

        }catch (b.a.a.a.b_2 o)
        {
            Logger.logError(TAG,"insertSecureAddressOnDb()->Error2:"+o.toString());
        }

        return iId;
    }

    /**
     * Stores the text in RatingPending and returns max(_id) read right after through
     * getLastRatingId; getAllPendingRatings2 later reads the row and deleteRatingPending removes
     * it.
     */
    public int insertRatingPending2(String arrayData) throws IOException
    {
        int id = 0;

        String sql = "INSERT INTO RatingPending (data) VALUES ('"+escapeSql(arrayData)+"');";
        try
        {
            execSqlOnDb2(sql);
            id = getLastRatingId();
        }catch (IOException o)
        {
            Logger.logError(TAG,"insertRatingPending()->Error:"+o.toString());
            id = -1;
        }

        return id;
    }

    /**
     * -1 when there is no cursor, no row or a failure; otherwise the largest RatingPending _id.
     */
    public int getLastRatingId() throws IOException
    {
        int id = -1;

        try
        {
            String query = "select max(_id) from RatingPending;";
            c.a.h.a_2 cursor = execQuery2(query);

            if(cursor!=null)
            {
                int lastId = -1;
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    lastId = row.d(0);
                }

                cursor.close();
                id = lastId;
            }
        }catch (IOException o)
        {
            Logger.logError(TAG,"getLastPendingProvidersRatingId()->Error:"+o.toString());
        }

        Logger.logInfo(TAG,"getLastPendingProvidersRatingId()->id: "+id);

        return id;
    }

    /**
     * Matches on both agentId and agentService, which is 0 when agentServiceId is absent. The
     * whole incoming object is stored as text in agentExtraData. After a 0 from execSqlOnDb2 the
     * row is read back through getAgentById; otherwise the result is null. Latitude and longitude
     * are read as doubles and written as text, so 18.5 is stored as '18.5'.
     */
    public GpsProvider updateAgentLocation(c_2 jObject) throws IOException
    {
        GpsProvider provider = null;
        try
        {
            int agentId =jObject.q("agentId", 0);
            jObject.u("agentName", "");
            double agentLatitude =jObject.p("agentLatitude", 0.0);
            double agentLongitude =jObject.p("agentLongitude", 0.0);
            String agentAccuracy =jObject.u("agentAccuracy", "");
            String agentSpeed =jObject.u("agentSpeed", "");
            String agentEta =jObject.u("agentEta", "");
            int agentInitialEta = jObject.i("agentInitialEta") ? jObject.q("agentInitialEta", 0) : 0;
            int agentCurrentEta = jObject.i("agentCurrentEta") ? jObject.q("agentCurrentEta", 0) : 0;
            int agentService =jObject.i("agentServiceId") ? jObject.q("agentServiceId", 0) : 0;

            String query = "UPDATE Agents SET agentLatitude='"+agentLatitude+"',agentLongitude='"+agentLongitude+"',agentAccuracy='"+sqlText(agentAccuracy)+"',agentSpeed='"+sqlText(agentSpeed)+
                    "',agentEta='"+sqlText(agentEta)+"',agentInitialEta="+agentInitialEta+",agentCurrentEta="+agentCurrentEta+",agentExtraData='"+sqlText(jObject)+"' WHERE agentId="+agentId+" AND agentService="+agentService+";";
            int result = execSqlOnDb2(query);
            if(result == 0)
                provider = getAgentById(agentId);

        }catch (IOException e)
        {
            Logger.logError(TAG,"updateAgentLocationByIdAsJson()->Error:"+e.toString());
        }
        return provider;
    }

    /**
     * values must supply two entries, TipoEvento then EstadoEvento, for the two ? placeholders.
     * The new row's _id becomes what getEventIdOnDb2 returns next.
     */
    public synchronized int insertEvent(String[] values) throws IOException
    {
        int iResult = 0;
        try
        {
            database.c("INSERT INTO Eventos (TipoEvento,EstadoEvento) VALUES (?,?);",values);
        }catch (IOException o)
        {
            Logger.logError(TAG,"insertEventOnDb()->"+o.toString());
            iResult = -1;
        }

        return iResult;
    }

    /**
     * Opciones.UltimoEvento, or 0 when absent or on failure. hasData and getCurrentService2 build
     * on it, and the delete methods set it back to 0.
     */
    public int getLastEventType2() throws IOException
    {
        int iResult = 0;
        try
        {
            String query = "select UltimoEvento from Opciones;";
            c.a.h.a_2 cursor = database.d(query);

            if(cursor!=null)
            {
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    iResult = row.d(0);
                }

                cursor.close();
            }
        }catch (IOException o)
        {
            Logger.logError(TAG,"getLastEventType()->"+o.toString());
        }

        return iResult;
    }

    /**
     * EstadoEvento of the newest Eventos row. The id is fetched before the try and its own
     * failures already give 0, which usually matches no row and so yields 0 here too.
     */
    public int getEventStatus2() throws IOException
    {
        String query = "select EstadoEvento from Eventos where _id = "+getEventIdOnDb2()+";";
        int iResult =0;
        try
        {
            c.a.h.a_2 cursor = database.d(query);

            if(cursor!=null)
            {
                int status = 0;
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    status = row.d(0);
                }

                cursor.close();
                iResult = status;
            }

        }catch (IOException e)
        {
            Logger.logError(TAG,"getEventStatus()->Error:"+e.toString());
        }

        Logger.logInfo(TAG,"getEventStatus()->eventStatus: "+iResult);
        return iResult;
    }

    /**
     * lastId acts as a count: firstId 10 with lastId 3 marks _id 10 to 12 (BETWEEN 10 AND 12) as
     * viewed. lastId 0 gives an upper bound below firstId, so nothing changes.
     */
    public int setMediaGroupAsShowed(int firstId,int lastId) throws IOException
    {
        int iResult = 0;
        try
        {
            execSqlOnDb2("UPDATE Chat SET visto=1 WHERE _id BETWEEN "+firstId+" AND "+(firstId+(lastId-1))+";");
        }catch (IOException e)
        {
            Logger.logError(TAG,"setGroupMediaAsShowed()->Error:"+e.toString());
            iResult = -1;
        }

        return iResult;
    }

    /**
     * For each agent three keys are built, e.g. agentId 7 with service 3 gives "7", "7_3" and
     * "7_3ImageURLTMP". Each w.h().e call runs only when w.h().f returns true for that key.
     * deleteAllEventData2 calls this before deleting Agents, since the key list comes from those
     * rows.
     */
    public synchronized void deleteAgentsMedia2() throws IOException
    {

        ArrayList<GpsProvider> mAgentsList = getProviders();
        if(mAgentsList!=null)
        {
            Logger.logInfo(TAG,"deleteAgentsMedia()->mAgentsList: "+mAgentsList.size());

            for (GpsProvider p : mAgentsList)
            {
                try
                {
                    int agentId = p.getAgentId();
                    int serviceId = p.getServiceId();

                    String key1 = agentId+"";
                    String key2 = agentId+"_"+serviceId;
                    String key3 = agentId+"_"+serviceId+"ImageURLTMP";

                    if (w.h().f(key1))
                    {
                        w.h().e(key1);
                        Logger.logInfo(TAG,"deleteAgentsMedia()->agentPhoto: "+key1 +" deleted...");
                    }

                    if (w.h().f(key2))
                    {
                        w.h().e(key2);
                        Logger.logInfo(TAG,"deleteAgentsMedia()->serviceIcon: "+key2 +" deleted...");
                    }

                    if (w.h().f(key3))
                    {
                        w.h().e(key3);
                        Logger.logInfo(TAG,"deleteAgentsMedia()->serviceIconUrl: "+key3 +" deleted...");
                    }
                }catch (Exception e)
                {
                    Logger.logError(TAG,"deleteAgentsMedia()->Error2:"+e.toString());
                }
            }

        }
    }

    /**
     * Returns the eventId of the first Servicios row in whatever order the store yields, 0 when
     * the table is empty or the query fails.
     */
    public int getSosServiceId() throws IOException
    {
        try
        {
            String query = "SELECT eventId FROM Servicios;";
            c.a.h.a_2 cursor = database.d(query);

            if(cursor!=null)
            {
                int serviceId = 0;
                if ( cursor.next() )
                {
                    c.a.h.c_2 row = cursor.c();
                    serviceId = row.d(0);
                }

                cursor.close();
                Logger.logInfo(TAG,"isJustIsSetSosService()->serviceId:"+serviceId);
                return serviceId;
            }
            return 0;

        }catch (IOException e)
        {
          Logger.logError(TAG,"isServicesDownLoaded()->Error:"+e.toString());
          return 0;
        }
    }



    /**
     * True when the chat with this _id came from QuienEnvia 1 and has Enviado='S'; an IOException
     * gives false.
     */
    public synchronized boolean isChatSended(int chatId) throws IOException {
        String                      vsql = "select 1 from Chat where Enviado = 'S' and QuienEnvia = 1 and _id = "+chatId+";";
        boolean                     isNotEisSendedmpty = false;
        try {
            a_2 rs = database.d(vsql);
            isNotEisSendedmpty = rs.next()&&rs.c().d(0)==1;
            Logger.logInfo(TAG, "isChatIdSended()->isNotEisSendedmpty:"+isNotEisSendedmpty);
            rs.close();
        }catch (IOException e){
            Logger.logError(TAG,"isChatIdSended()->Error:"+e.toString());
        }
        return isNotEisSendedmpty;
    }

    /**
     * No WHERE: every row gets the quoted value. Example: (Opciones, evIdOnServer, "0") runs
     * UPDATE Opciones SET evIdOnServer = '0';. A null newValue becomes the text 'null'. Returns 0
     * once execSqlOnDb2 returns.
     */
    public synchronized int updateDataOnDb2(String tableName,
                                           String columnName,
                                           String newValue) {
        int errCode = 0;
        try {
            // single quotes are doubled so the value cannot break out of the SQL literal
            String sql = "UPDATE " + tableName +
                    " SET " + columnName + " = '" + String.valueOf(newValue).replace("'", "''") + "';";
            execSqlOnDb2(sql);
        } catch (IOException e) {
            Logger.logError(TAG, "updateDataOnDb()->Error:" + e.toString());
            errCode = -1;
        }
        return errCode;
    }

    /**
     * Returns 0 once execSqlOnDb2 returns; deleteEventData2 uses this value as its final status.
     */
    public synchronized int deleteAgentsOnDb2() throws IOException {
        int errCode = 0;
        try {
            execSqlOnDb2("DELETE FROM Agents");
        } catch (IOException e) {
            errCode = -1;
            Logger.logDebug(TAG, "deleteAgentsOnDb()->Error:" + e.toString());
        }
        return errCode;
    }


    /**
     * null when no device has defaultConn=1, or when the query or the read fails.
     */
    public synchronized String getMacAddressOfDefaultBtnFsos() throws IOException {
        String sql = "SELECT macAddress FROM BtnFsos WHERE defaultConn=1 limit 1;";
        a_2 rs = null;
        try {
            Logger.logInfo(TAG, "getMacAddressOfBtnFsosByDefault()->sql:" + sql);
            rs = database.d(sql);
        } catch (IOException e) {
            Logger.logError(TAG, "getMacAddressOfBtnFsosByDefault()->Error:" + e.toString());
        }
        String macAddress = null;
        if (rs != null) {
            try {
                if (rs.next()) {
                    c.a.h.c_2 row = rs.c();
                    macAddress = row.a(0);
                    Logger.logVerbose(TAG, "getMacAddressOfBtnFsosByDefault()->macAddress:" + macAddress);
                }

                rs.close();
            }catch (IOException ex){
                Logger.logError(TAG, "getMacAddressOfBtnFsosByDefault()->Err:" + ex.toString());
                macAddress = null;
            }
        }

        return macAddress;
    }



    /**
     * Reads the Servicios row for serviceId into a ProviderCounters and compares getHits() with 1;
     * position 12 of the row, gpsMode in createTables' order, is the last value passed to setHits.
     * false when no row matches or on failure.
     */
    public boolean isDinamicGpsService2(int serviceId) throws IOException {

            //
            // Check whether the given service
            // has the dinamic flag
            //
            a_2 rs = null;
            String vSql = "SELECT * FROM Servicios WHERE eventId=" + serviceId + ";";
            boolean isDinamic = false;
            try{
                rs = execQuery2(vSql);
                if (rs != null) {
                    c.a.h.c_2 row = rs.c();
                    if (rs.next()&&row!=null) {
                        ProviderCounters gps = new ProviderCounters();
                        gps.markSkip(row.d(0));
                        gps.markLost(row.d(5));
                        gps.markWarning(row.a(1));
                        gps.markTimeout(row.d(2));
                        gps.updateHits(row.d(8));
                        gps.markFix(row.d(6));
                        gps.markError(row.a(3));
                        gps.markRetry(row.d(7));
                        gps.markCancel(row.d(11));
                        gps.setHits(row.d(12));
                        gps.setMisses(row.d(13));
                        isDinamic = gps.getHits()==1;
                        Logger.logInfo(TAG, "isDinamicGpsService()->serviceId:["+serviceId+"] ->dinamic:" + isDinamic);
                    }
                    rs.close();
                }

            } catch (IOException e) {
                Logger.logError(TAG, "isDinamicGpsService()->Error:" + e.toString());
                if (rs != null) {
                    rs.close();
                }
            }

            return isDinamic;
    }

    /**
     * Numbers on both sides: (Agents, agentRating, 4, agentId, 9) gives UPDATE Agents SET
     * agentRating = 4 WHERE agentId = 9;. Returns 0 once execSqlOnDb2 returns.
     */
    public int updateDataWhereIsEqualOnDb2 (String tableName,
                                               String columnName,
                                               int newValue,
                                               String conditionCol,
                                               int conditionValue)throws IOException {

        int errCode = 0;
        try {
            String sql = "UPDATE " + tableName +
                    " SET " + columnName + " = "  + newValue +
                    " WHERE " + conditionCol + " = " + conditionValue + ";";

            execSqlOnDb2(sql);

        } catch (IOException e) {
            Logger.logError(TAG, "updateDataWhereIsEqualOnDb()->Error:" + e.toString());
            errCode = -1;
        }

        return errCode;
    }


    /**
     * saveUserCarsFromJson2 calls this before inserting the downloaded cars; the result is
     * execSqlOnDb2's 0 or -1.
     */
    public synchronized int deleteAllCarsOnDb2() {

        int errCode = 0;
        try{
            String sql = "";
            Logger.logInfo(TAG, "deleteAllCarsOnDb"+"()-> deletings all data in db...");
            sql = "DELETE  FROM Vehiculos";
            errCode = execSqlOnDb2(sql);
            if (errCode < 0){
                Logger.logError(TAG, "deleteAllCarsOnDb()->err:" + errCode);
            }else {
                Logger.logInfo(TAG, "deleteAllCarsOnDb"+"()-> delete sucessfull");
            }

        }catch (Exception e){
            Logger.logError(TAG, "deleteAllCarsOnDb()->E1:"+e.toString());
        }
        return errCode;
    }

    /**
     * An id of 0 returns null without querying. Otherwise the result is an array with one entry
     * per matching row, possibly empty; action, name, path and processId come from positions 8, 3,
     * 4 and 9.
     */
    public b.a.a.a.a_2 getMediaFileByMediaId2(int mediId){
        if(mediId==0){
            return null;
        }
        b.a.a.a.a_2 mediaData = null;
        try {
            mediaData = new b.a.a.a.a_2();

            String sql="SELECT * FROM MediaFiles WHERE _id ="+mediId+";";
            Logger.logInfo(TAG, "getMediaFileByMediaId()()->vsql:" + sql);
            a_2 rs = database.d(sql);
            if (rs != null) {
                while(rs.next()) {
                    c_2 mediaRowValuesData = new c_2();
                    c.a.h.c_2 row = rs.c();
                    String mediaId = "" + row.d(0);
                    int mediaAction= row.d(8);
                    String mediaFileName    = row.a(3);
                    String mediaFilePath    = row.a(4);
                    String mediaFileProcessId = row.a(9);

                    Logger.logInfo(TAG,"-------------------------------------------------");
                    Logger.logInfo(TAG,"SENDING MEDIA FILE");
                    Logger.logInfo(TAG,"-------------------------------------------------");
                    Logger.logInfo(TAG,"mediaId           :"+mediaId);
                    Logger.logInfo(TAG,"mediaFileName     :"+mediaFileName);
                    Logger.logInfo(TAG,"mediaFilePath     :"+mediaFilePath);
                    Logger.logInfo(TAG,"mediaFileProcessId:"+mediaFileProcessId);
                    Logger.logInfo(TAG,"-------------------------------------------------");


                    mediaRowValuesData.x("mediaFileId",mediaId);
                    mediaRowValuesData.v("mediaFileAction",mediaAction);
                    mediaRowValuesData.x("mediaFileName",mediaFileName);
                    mediaRowValuesData.x("mediaFilePath",mediaFilePath);
                    mediaRowValuesData.x("mediaFileProcessId",mediaFileProcessId);

                    mediaData.h(mediaRowValuesData);
                }
                rs.close();
                Logger.logInfo(TAG, "getMediaFileByMediaId()()->dataSize:" + mediaData.d());
            }


        }catch (Exception e){
            Logger.logError(TAG, "getMediaFileByMediaId()()->E0:"+e.toString());
        }
        return mediaData;
    }

    /**
     * True only when a contact with exactly this codeGenerated exists; false on failure. A null
     * argument is searched as the text 'null'.
     */
    public boolean isEmergencyContactExist2(String codeGenerated) throws IOException {
        String                      vsql = "SELECT 1 FROM Contactos WHERE codeGenerated = '"+String.valueOf(codeGenerated).replace("'", "''")+"' limit 1;";
        boolean                     isNotEisSendedmpty = false;
        try {
            Logger.logInfo(TAG, "isEmergencyContactExist()->vsql:" + vsql);
            a_2 rs = database.d(vsql);
            if (rs != null) {
                isNotEisSendedmpty = rs.next();
                if(isNotEisSendedmpty) {
                    c.a.h.c_2 row = rs.c();
                    Logger.logInfo(TAG, "isEmergencyContactExist()->isNotEmpty:" + isNotEisSendedmpty);
                    isNotEisSendedmpty = row.d(0) == 1;
                    if (isNotEisSendedmpty) {
                        Logger.logInfo(TAG, "isEmergencyContactExist" + "()->isExit:" + false);
                    }
                }
                rs.close();
            }

        }catch (IOException e){
            Logger.logError(TAG,"isEmergencyContactExist()->Error:"+e.toString());
            return false;
        }
        return isNotEisSendedmpty;
    }

    /**
     * Talks to the field directly, so 0 means the statement ran and -1 means it threw IOException,
     * which is dropped without logging. whereValue is quoted and escaped; fieldValue is written as
     * a number. Example: (BtnFsos, status, 1, macAddress, X) gives UPDATE BtnFsos SET status = 1
     * WHERE macAddress = 'X';.
     */
    public synchronized int updateDataWhereTextOnDb(String dbName, String fieldName, int fieldValue, String whereName, String whereValue) throws IOException {
        int errCode = -1;
      try {
          String sql = "UPDATE " + dbName + " SET " + fieldName + " = " + fieldValue + " WHERE " + whereName + " = '" + String.valueOf(whereValue).replace("'", "''") + "';";
          Logger.logError(TAG, "updateDataWhereOnDb" + "()->sql:" + sql);

            database.b(sql);
          errCode = 0;
      }catch (IOException e){}
      return errCode;
    }

    /**
     * Full reset: clears the stored name and password, empties every data table, resets the
     * event-related options, clears the two w.h() calls' targets, deletes the media directories
     * and resets several app settings. Each step reports its own failure, and the method always
     * returns 0.
     */
    public synchronized int deleteAllData2() {

        try{
            String sql = "";
            Logger.logInfo(TAG, "deleteAllData"+"()-> deletings all data in db...");

            updateDataOnDb2("Opciones", "NombreUsuario", "");
            updateDataOnDb2("Opciones", "Password", "");

            sql = "DELETE  FROM Eventos";
            execSqlOnDb2(sql);

            sql = "DELETE  FROM Chat";
            execSqlOnDb2(sql);

            sql = "DELETE  FROM Mensajes";
            execSqlOnDb2(sql);

            sql = "DELETE  FROM LogEventos";
            execSqlOnDb2(sql);

            sql = "DELETE  FROM RutaCelular";
            execSqlOnDb2(sql);

            sql = "DELETE  FROM Servicios";
            execSqlOnDb2(sql);

            updateColumnValue("Opciones", "EventoActual", 0);
            updateDataOnDb2("Opciones", "evIdOnServer", "0");
            updateColumnValue("Opciones", "UltimoEvento", 0);
            updateColumnValue("Opciones", "IdFotoTecnico", 0);
            updateDataOnDb2("Opciones", "NombreOperador", "");
            updateDataOnDb2("Opciones", "gcmId", "");
            updateDataOnDb2("Opciones", "userCode", "");

            sql = "DELETE FROM Agents";
            execSqlOnDb2(sql);
            sql = "DELETE FROM BtnFsos";
            execSqlOnDb2(sql);
            sql = "DELETE FROM Vehiculos";
            execSqlOnDb2(sql);
            sql = "DELETE FROM Contactos";
            execSqlOnDb2(sql);
            sql = "DELETE FROM RatingPending";
            execSqlOnDb2(sql);
            sql = "DELETE FROM SecureAddress";
            execSqlOnDb2(sql);
            sql = "DELETE FROM MediaFiles";
            execSqlOnDb2(sql);
            w.h().b();
            w.h().a();
            Utils.saveUserCode("0");
            Utils.saveUserHashId("");
            ForceSosApp.setCloseEventByClient(false);
            Utils.deleteDirectory("UserPhotos");
            Utils.deleteDirectory("VehiclesPhotos");
            Utils.deleteDirectory("ServicesIcons");
            Utils.deleteDirectory("chatMediaFiles");
            Utils.deleteDirectory("ProvidersPhotos");
            Utils.deleteDirectory("FlagIcons");

            SecurePrefs.putInt("ap",0);
            ForceSosApp.setPushNotStatus(true);
            Logger.enabled = AppState.isLogEnabled();
            Logger.logInfo(TAG, "deleteAllData"+"()-> delete data sucessfull");
        }catch (Exception e){
            Logger.logError(TAG, "deleteAllData()->Error:E1:"+e.toString());
        }
        return 0;
    }

    /**
     * One entry per MediaFiles row of the given type, possibly none; same fields and positions as
     * getMediaFileByMediaId2. Failures are logged and the entries read so far are returned.
     */
    public b.a.a.a.a_2 getMediaFileByMediaType(int mediaType) {

        b.a.a.a.a_2 mediaData = null;
        try {
            mediaData = new b.a.a.a.a_2();
            String sql="SELECT * FROM MediaFiles WHERE type ="+mediaType+";";
            Logger.logInfo(TAG, "getMediaFileByMediType()()->vsql:" + sql);
            a_2 rs = database.d(sql);
            if (rs != null) {
                while(rs.next()) {
                    c_2 mediaRowValuesData = new c_2();
                    c.a.h.c_2 row = rs.c();
                    String mediaId = "" + row.d(0);
                    int mediaAction= row.d(8);
                    String mediaFileName    = row.a(3);
                    String mediaFilePath    = row.a(4);
                    String mediaFileProcessId = row.a(9);

                    Logger.logInfo(TAG,"-------------------------------------------------");
                    Logger.logInfo(TAG,"SENDING MEDIA FILE");
                    Logger.logInfo(TAG,"-------------------------------------------------");
                    Logger.logInfo(TAG,"mediaId           :"+mediaId);
                    Logger.logInfo(TAG,"mediaFileName     :"+mediaFileName);
                    Logger.logInfo(TAG,"mediaFilePath     :"+mediaFilePath);
                    Logger.logInfo(TAG,"mediaFileProcessId:"+mediaFileProcessId);
                    Logger.logInfo(TAG,"-------------------------------------------------");


                    mediaRowValuesData.x("mediaFileId",mediaId);
                    mediaRowValuesData.v("mediaFileAction",mediaAction);
                    mediaRowValuesData.x("mediaFileName",mediaFileName);
                    mediaRowValuesData.x("mediaFilePath",mediaFilePath);
                    mediaRowValuesData.x("mediaFileProcessId",mediaFileProcessId);

                    mediaData.h(mediaRowValuesData);
                }
                rs.close();
                Logger.logInfo(TAG, "getMediaFileByMediType()()->dataSize:" + mediaData.d());
            }


        }catch (Exception e){
            Logger.logError(TAG, "getMediaFileByMediType()()->E0:"+e.toString());
        }
        return mediaData;
    }

    /**
     * True when a row of this type has both a non-empty path and a non-empty name; false on
     * failure.
     */
    public boolean isMediaFileExistByTypeName(int type) throws IOException {
        String                      vsql = "SELECT 1 FROM MediaFiles WHERE type = "+type+" and path <> '' and name<> '' limit 1;";
        boolean                     isNotEisSendedmpty = false;
        try {
            Logger.logInfo(TAG, "isExistMediaFileByTypeName()->vsql:" + vsql);
            a_2 rs = database.d(vsql);
            if (rs != null) {
                isNotEisSendedmpty = rs.next();
                if(isNotEisSendedmpty) {
                    Logger.logInfo(TAG, "isExistMediaFileByTypeName" + "()->isNotEmpty:" + isNotEisSendedmpty);
                    c.a.h.c_2 row = rs.c();
                    isNotEisSendedmpty = row.d(0) == 1;
                    if (isNotEisSendedmpty) {
                        Logger.logInfo(TAG, "isExistMediaFileByTypeName" + "()->isChanged:" + true);
                    }
                }

                rs.close();
            }

        }catch (IOException e){
            Logger.logError(TAG, "isExistMediaFileByTypeName()->Error:" + e.toString());
            return false;
        }
        return isNotEisSendedmpty;
    }

    /**
     * Same pattern as updateDataWhereTextOnDb but with <>: every row except the matching one
     * receives fieldValue. setDefaultVehicle uses it to clear the other vehicles' default flag.
     */
    public synchronized int updateDataWhereIsNotEqualOnDb2(String dbName, String fieldName, int fieldValue, String whereName, String whereValue) throws IOException {
        int errCode = -1;
        try {
            String sql = "UPDATE " + dbName + " SET " + fieldName + " = " + fieldValue + " WHERE " + whereName + " <> '" + String.valueOf(whereValue).replace("'", "''") + "';";
            Logger.logDebug(TAG, "updateDataWhereIsNotEqualOnDb" + "()->sql:" + sql);
            database.b(sql);
            errCode = 0;
        }catch (IOException e){}
        return errCode;
    }



    /**
     * Unlike deleteAllData2 this keeps LogEventos, MediaFiles and the Opciones values, and touches
     * no directory. Each assignment replaces errCode, so the final check reflects only the last
     * DELETE, on Mensajes.
     */
    public synchronized int deleteAllDataAtGuiStart2() {

        int errCode = 0;
        try{
            Logger.logInfo(TAG, "deleteAllDataAtGuiStart"+"()-> deletings all data in db...");
            errCode = execSqlOnDb2("DELETE  FROM RutaCelular");
            errCode = execSqlOnDb2("DELETE  FROM Servicios");
            errCode = execSqlOnDb2("DELETE FROM Agents");
            errCode = execSqlOnDb2("DELETE FROM BtnFsos");
            errCode = execSqlOnDb2("DELETE FROM Vehiculos");
            errCode = execSqlOnDb2("DELETE FROM Contactos");
            errCode = execSqlOnDb2("DELETE FROM RatingPending");
            errCode = execSqlOnDb2("DELETE FROM SecureAddress");
            errCode = execSqlOnDb2("DELETE  FROM Eventos");
            errCode = execSqlOnDb2("DELETE  FROM Chat");
            errCode = execSqlOnDb2("DELETE  FROM Mensajes");

            Utils.saveUserCode("0");
            Utils.saveUserHashId("");

            if (errCode < 0){
                Logger.logError(TAG, "deleteAllDataAtGuiStart()->err" + errCode);
            }else {
                Logger.logInfo(TAG, "deleteAllDataAtGuiStart"+"()-> delete data sucessfull");
            }

        }catch (Exception e){
            Logger.logError(TAG, "deleteAllDataAtGuiStart()->Error:E1:"+e.toString());
        }
        return errCode;
    }

    /**
     * Never null: an empty object when the id is absent or on failure. The named SELECT list makes
     * positions 0 to 6 match the keys in order.
     */
    public c_2 getMediaFileDataByMediaId2(int mediaId) {
        c_2 mediFileData = new c_2();
        try {
            String sql = "SELECT dateCreated,dateSended,name,size,path,sizeReal,duration FROM MediaFiles WHERE _id ="+mediaId+";";
            a_2 rs = execQuery2(sql);
            if (rs != null) {
                if(rs.next()) {
                    c.a.h.c_2 row = rs.c();
                    mediFileData.x("dateCreated",row.a(0));
                    mediFileData.x("dateSended",row.a(1));
                    mediFileData.x("name",row.a(2));
                    mediFileData.x("size",row.a(3));
                    mediFileData.x("path",row.a(4));
                    mediFileData.x("sizeReal",row.a(5));
                    mediFileData.x("duration",row.a(6));
                }
                rs.close();
            }
        }catch (Exception e){
            Logger.logError(TAG, "getMediaFileDataByMediaId()->E0:"+e.toString());
        }
        return mediFileData;
    }

    /**
     * True only for exactly one Servicios row: 0 rows or two and more give false, as does a
     * failure.
     */
    public boolean isJustSetOneService() throws IOException {
        boolean                     answer = false;
        try {
            String sql = "select count(*) from Servicios;";
            a_2 rs = database.d(sql);
            // without a cursor the services count as downloaded
            answer = true;
            if (rs != null) {
                c.a.h.c_2 row = rs.c();
                if(rs.next()&&row!=null) {
                    int qty = row.d(0);
                    Logger.logInfo(TAG, "isJustIsSetSosService()->qty:"+qty);
                    answer =  qty==1;
                } else {
                    answer = false;
                }
                rs.close();
            }

        }catch (IOException e){
            Logger.logError(TAG,"isServicesDownLoaded()->Error:"+e.toString());
            answer = false;
        }
        return answer;
    }


    /**
     * Numbers on both sides, e.g. (Agents, agentRating, 5, agentId, 2) gives UPDATE Agents SET
     * agentRating = 5 WHERE agentId = 2;. Returns 0 once execSqlOnDb2 returns.
     */
    public int updateDataWhereNumOnDb(String tableName,
                                      String columnName,
                                      int newValue,
                                      String conditionCol,
                                      int conditionValue)throws IOException {

        int errCode = 0;
        try {
            String sql = "UPDATE " + tableName +
                    " SET " + columnName + " = "  + newValue +
                    " WHERE " + conditionCol + " = " + conditionValue + ";";

            execSqlOnDb2(sql);

        } catch (IOException e) {
            Logger.logError(TAG, "updateDataWhereOnDb()->Error:" + e.toString());
            errCode = -1;
        }

        return errCode;
    }


    /**
     * deleteAgentsMedia2 has to run before the Agents rows are deleted, because it takes its keys
     * from them. errCode is overwritten by each step, so the final log reflects only
     * deleteSendedMediaFilesInEvent. The EventService calls at the end reset its event state.
     */
    public int deleteAllEventData2() {
        int errCode = 0;
        try{
            Logger.logInfo(TAG, "deleteAllEventData"+"()-> deletings all data event in db...");
            deleteAgentsMedia2();
            errCode = execSqlOnDb2("DELETE FROM Eventos");
            errCode = execSqlOnDb2("DELETE FROM Chat");
            errCode = execSqlOnDb2("DELETE FROM Mensajes");
            errCode = execSqlOnDb2("DELETE FROM RutaCelular");
            errCode = updateColumnValue("Opciones", "EventoActual", 0);
            errCode = updateDataOnDb2("Opciones", "evIdOnServer", "0");
            errCode = updateColumnValue("Opciones", "UltimoEvento", 0);
            errCode = updateDataOnDb2("Opciones", "NombreOperador", "");
            errCode = execSqlOnDb2("DELETE FROM Agents");
            errCode = updateColumnValue("Opciones", "IdFotoTecnico", 0);
            errCode = deleteSendedMediaFilesInEvent();
            Utils.deleteDirectory("ProvidersPhotos");
            ForceSosApp.setCloseEventByClient(false);
            EventService.setEventReset(true);
            EventService.setEventStatus(0);
            if (errCode < 0) {
                Logger.logError(TAG, "deleteAllEventData()->err" + errCode);
            } else {
                Logger.logInfo(TAG, "deleteAllEventData" + "()-> delete data event sucessfull");
            }
        }catch (Exception e){
            Logger.logError(TAG, "deleteAllEventData()->Error:E1:"+e.toString());
        }
        return errCode;

    }

    /**
     * Parses the stored duration text: "12000" gives 12000, while the default '' fails to parse,
     * is logged, and leaves -1. A missing row also gives -1.
     */
    public long getMediaFileDurationByMediaId(int mediaIdOnDb){
        long errCode = -1;
        a_2 rs = null;
        try {
            String sql = "SELECT duration FROM MediaFiles WHERE _id ="+mediaIdOnDb+";";
            Logger.logInfo(TAG, "getMediaFilePathPreviewByMediaId()->vsql:" + sql);
            rs = database.d(sql);
            if (rs != null) {

                if(rs.next()) {
                    errCode = Long.parseLong(rs.c().a(0));
                }

                rs.close();
            }
        }catch (Exception e){
            Logger.logError(TAG, "getMediaFilePathPreviewByMediaId()->E0:"+e.toString());
        }
        return errCode;
    }


    /**
     * True only for sended=1; rows with 0 or 2, a missing row or a failure give false.
     */
    public boolean isMediaFileSendedByMediaId(int mediaIdOnDb){
        boolean errCode = false;
        a_2 rs = null;
        try {
            String sql = "SELECT sended FROM MediaFiles WHERE _id ="+mediaIdOnDb+";";
            Logger.logInfo(TAG, "isMediaFileIsSendedByMediaId()->vsql:" + sql);
            rs = database.d(sql);
            if (rs != null) {

                if(rs.next()) {
                    int sended = rs.c().d(0);
                    errCode = sended==1;
                }

                rs.close();
            }
        }catch (Exception e){
            Logger.logError(TAG, "isMediaFileIsSendedByMediaId()->E0:"+e.toString());
        }
        return errCode;
    }


    /**
     * The new value is quoted and escaped, the condition is numeric: (Chat, visto, "1", _id, 8)
     * gives UPDATE Chat SET visto = '1' WHERE _id = 8;. Returns 0 once execSqlOnDb2 returns.
     */
    public int updateDataSetTextOnDb(String tableName,
                                      String columnName,
                                      String newValue,
                                      String conditionCol,
                                      int conditionValue) throws IOException {

        int errCode = 0;
        try {
            String sql = "UPDATE " + tableName +
                    " SET " + columnName + " = '"  + String.valueOf(newValue).replace("'", "''") + "'" +
                    " WHERE " + conditionCol + " = " + conditionValue + ";";

            execSqlOnDb2(sql);

        } catch (IOException e) {
            Logger.logError(TAG, "updateDataWhereOnDb()->Error:" + e.toString());
            errCode = -1;
        }

        return errCode;
    }


    /**
     * Two passes: files of sent rows of types 3, 4, 10 and 5 are deleted from storage first, then
     * the rows are removed. The file lookup has to come first because the paths are only kept in
     * these rows.
     */
    public int deleteSendedMediaFilesInEvent() throws IOException {
        int errCode;
        errCode = 0;
        try {
            String sql;
            a_2 rs;
            c.a.h.c_2 row;
            // remove the already sent files from storage first
            sql = "SELECT path FROM MediaFiles WHERE sended=1 AND (type= 3 OR type= 4 OR type= 10 OR type= 5);";
            rs = getResultFromSqlOnDb(sql);
            if(rs!=null){
                while(rs.next()){
                    row    = rs.c();
                    String path = row.a(0);
                    if(path!=null){
                        Utils.deleteFile(path);
                    }
                }
                rs.close();
            }

            // Removes rows of these types whatever their sended value; the result is
            // execSqlOnDb2's 0 or -1.
            sql = "DELETE FROM MediaFiles WHERE (type= 3 OR type= 4 OR type= 10 OR type= 5 OR type= 11);";
            errCode = execSqlOnDb2(sql);

        } catch (IOException e) {
            Logger.logError(TAG, "deleteAllMediaFileInEventSended" + "()->Error:" + e.toString());
            errCode = -1;
        }
        Logger.logInfo(TAG, "deleteAllMediaFileInEventSended" + "()->success...");
        return errCode;
    }


    /**
     * Finds the media row matching type, path and name exactly; an empty path never matches. 0
     * when nothing matches, -1 when the query throws.
     */
    public int getMediaFileId2(int fileCode,
                            String fileName,
                            String filePath) throws IOException {

        int id = 0;
        a_2 rs = null;
        String sql = "SELECT _id FROM MediaFiles WHERE type = "+fileCode +" and path = '"+String.valueOf(filePath).replace("'", "''")+"' and path <> ''" +
                " and name= '"+String.valueOf(fileName).replace("'", "''")+"' limit 1;";
        try {
            rs = execQuery2(sql);

            if(rs!=null) {

                if(rs.next()){
                    c.a.h.c_2 row = rs.c();
                    id = row.d(0);
                }
                rs.close();
            }

        } catch (IOException e) {
            Logger.logError(TAG, "getMediaFileId()->Error:" + e.toString());
            return -1;
        }

        return id;
    }

    /**
     * True when a Mensajes row with this _id exists; insertMessageFromJson writes msgId as _id, so
     * this checks a message before it is inserted.
     */
    public synchronized boolean isMsgExist2(int msgId) throws IOException {
        String                      vsql = "select 1 from Mensajes where _id = "+msgId+";";
        boolean                     isNotEisSendedmpty = false;
        try {
            a_2 rs = database.d(vsql);
            isNotEisSendedmpty = rs.next()&&rs.c().d(0)==1;
            Logger.logInfo(TAG, "isMsgExist()->isSended:"+isNotEisSendedmpty);
            rs.close();
        }catch (IOException e){
            Logger.logError(TAG,"isMsgExist()->Error:"+e.toString());
        }
        return isNotEisSendedmpty;
    }

    // Handles the local database: schema upgrade steps (3.1 to 3.3) and queries for media files,
    // secure addresses, vehicles, emergency contacts and services.

    /**
     * Actualiza la base de datos a la version 3.1
     * 1.- agrega columnas "sizeReal", "duration" y "pathPreview" en tabla MediaFiles
     * @param db base de datos a actualizar
     */
    public void upgradeTo3_1(b_2 db){
        try{
            // On a store where createMediaFileTable2 has just created MediaFiles these columns
            // already exist; the ALTER then fails and only the error log runs.
            int resSizeView = addStringColumn(db,"MediaFiles","sizeReal","TEXT DEFAULT ","");
            if(resSizeView < 0)Logger.logError(TAG,"updateDbTo3_1"+"()-> Error adding column sizeReal in MediaFiles :"+resSizeView);
            int resDuration = addStringColumn(db,"MediaFiles","duration","TEXT DEFAULT ","");
            if(resDuration < 0)Logger.logError(TAG,"updateDbTo3_1"+"()-> Error adding column duration in MediaFiles :"+resDuration);
            int resPathPreview = addStringColumn(db,"MediaFiles","pathPreview","TEXT DEFAULT ","");
            if(resPathPreview < 0)Logger.logError(TAG,"updateDbTo3_1"+"()-> Error adding column pathPreview in MediaFiles :"+resPathPreview);
        }catch (IOException e1){
            Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error:"+e1.toString(),TAG,"updateDbTo3_1");
        }
    }


    /**
     * saveUserSecureLocationsFromJson2 calls this before inserting the downloaded addresses;
     * returns execSqlOnDb2's 0 or -1.
     */
    synchronized public int deleteAllSecureAddresses(){
        int res = 0;
        try{
            Logger.logInfo(TAG,"deleteAllSecureAddressOnDb"+"()-> deletings all data in db...");
            res = execSqlOnDb2("DELETE  FROM SecureAddress");
            if(res < 0)Logger.logError(TAG,"deleteAllSecureAddressOnDb"+"()->err:"+res);
            else Logger.logInfo(TAG,"deleteAllSecureAddressOnDb"+"()-> delete sucessfull");
        }catch (Exception e1){
            Logger.logError(TAG,"deleteAllSecureAddressOnDb"+"()->E1:"+e1.toString());
        }
        return res;
    }

    /**
     * null when the id is absent or on failure; otherwise the stored name.
     */
    public String getMediaFileName(int id){
        String result = null;
        try{
            String vsql = "SELECT name FROM MediaFiles"+
                    " WHERE _id ="+id+";";
            Logger.logInfo(TAG,"getMediaFileNameByMediaId"+"()->vsql:"+vsql);
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next()){
                    f = r.c();
                    result = f.a(0);
                }
                r.close();
            }
        }catch (Exception e){
            Logger.logError(TAG,"getMediaFileNameByMediaId"+"()->E0:"+e.toString());
        }
        return result;
    }

    /**
     * Matches the plate against both plate and oldPlate, but only on rows with isInfoChanged=1;
     * false on failure. updateVehicleDataByPlate uses the answer to decide whether to write
     * oldPlate.
     */
    public boolean isOldPlatePendingUpdate(String plate)throws IOException{
        boolean res = false;
        String vsql = "SELECT 1 FROM Vehiculos WHERE isInfoChanged=1 AND (plate='"+escapeSql(plate)+"' OR oldPlate='"+escapeSql(plate)+"');";
        try{
            c.a.h.a_2 r = execQuery2(vsql);
            if(r!=null) {
                c.a.h.c_2 f = null;
                if(r.next()){
                    f = r.c();
                    if((f.d(0)) == 1)res = true;
                }
                r.close();
            }
        }catch (IOException e)
        {
            Logger.logError(TAG,"isOldPlatePendingToUpdateInCem"+"()->Error:"+e.toString());
        }
        return res;
    }

    /**
     * Actualiza la base de datos a la version 3.2
     * 1.- agrega columna "mediaFileId" en tabla Vehiculos
     * 2.- migra las fotos de los vehiculos a la tabla MediaFiles
     * @param db base de datos a actualizar
     */
    public void upgradeTo3_2(b_2 db){
        try{
            // Photos are migrated only when the column is added here; a store that already has
            // mediaFileId skips the migration and reports an error.
            int res1 = addIntColumn(db,"Vehiculos","mediaFileId","INT DEFAULT ",0);
            if(res1 == 0)
            {
                Logger.logInfo(TAG,"updateDbTo3_2"+"()-> column mediaFileId in CarsNm added success");

                if(hasVehiclesWithPhoto())
                {
                    c_2 c2;
                    b.a.a.a.a_2 jar1;
                    String idCar ;
                    int isOldPlate ;
                    String carPlate ;
                    String carPhotoName ;
                    String carPhotoPath ;
                    boolean isExist ;
                    int resPhoto;
                    int photoId;
                    // getVehiclesPhotos2, insertMediaFile and execSqlOnDb2 work through the
                    // database field rather than db; in the constructor's path both refer to the
                    // same handle.
                    jar1 = getVehiclesPhotos2();
                    Logger.logInfo(TAG,"updateDbTo3_2"+"()->data :"+(jar1!=null?jar1.toString():"null"));
                    if(jar1!=null){
                        int size = jar1.d();
                        for(int i=0;i<size;i++){
                            c2 = jar1.f(i);
                            idCar = c2.u("vehicleIdInDb","");
                            isOldPlate = c2.q("ifInfoChanged",0);
                            carPlate = c2.u("vehiclePlate","");
                            carPhotoPath = c2.u("vehiclePhotoPath","");
                            carPhotoName = c2.u("vehiclePhotoName","");
                            isExist = Utils.fileExists(carPhotoPath);
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->-------------------------------------------------");
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->VEHICLE PHOTO");
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->-------------------------------------------------");
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->id           :"+idCar);
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->ifInfoChanged:"+isOldPlate);
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->plate        :"+carPlate);
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->carPhotoName :"+carPhotoName);
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->carPhotoPath :"+carPhotoPath);
                            Logger.logInfo(TAG,"updateDbTo3_2"+"()->isExist      :"+isExist);
                            Logger.logInfo(TAG,"-------------------------------------------------");
                            // Only photos whose file still exists are copied. Each becomes a
                            // MediaFiles row of type 2 with sended 0 and action 0, and the new id
                            // is then written into the vehicle's mediaFileId.
                            if(isExist && carPhotoPath != null && !carPhotoPath.equals("")) {
                                photoId = insertMediaFile(new String[]{carPhotoName,
                                        carPhotoPath,
                                        "",
                                        "0",
                                        "2",
                                        "0",
                                        "E26D819D",
                                        Utils.getFileSizeText(carPhotoPath),
                                        "",
                                        "",
                                        ""
                                });
                                // photoId is max(_id) read after the insert; it is -1 when
                                // MediaFiles has no row at all, and then no link is written.
                                if(photoId > 0)
                                {
                                    try {
                                        resPhoto = execSqlOnDb2("UPDATE Vehiculos SET mediaFileId=" + photoId + " WHERE plate='" + escapeSql(carPlate) + "';");
                                        if (!(resPhoto >= 0)) {
                                            Logger.logError(TAG, "updateDbTo3_2" + "()->Error updating vehicle photo:" + carPlate);
                                        }
                                    } catch (IOException e1) {
                                        Logger.logError(TAG,"updateDbTo3_2"+"()->Error:"+e1.toString());
                                    }
                                }

                            }
                        }
                        Logger.logInfo(TAG,"updateDbTo3_2"+"()->vehicles photos migrated success...");
                    }
                }
            }
            else
            {
                Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error updating db to 3.2",TAG,"updateDbTo3_2");
            }
        }catch (IOException e1){
            Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error:"+e1.toString(),TAG,"updateDbTo3_2");
        }
    }

    /**
     * Hard delete by codeGenerated, unlike setContactAsDeleted, which keeps the row and marks it
     * 2; returns execSqlOnDb2's 0 or -1.
     */
    public int deleteEmergencyContact(String code)throws IOException{
        int res = 0;
        String vsql = "DELETE  FROM Contactos"
                +" WHERE codeGenerated='"+escapeSql(code)+"';";
        try{
            res = execSqlOnDb2(vsql);
        }catch (IOException e)
        {
            res = -1;
            Logger.logDebug(TAG,"deleteSecureLocationByType"+"()->Error:"+e.toString());
        }
        return res;
    }

    //*****************************************************************************************************
    //BEGIN MEDIAFILES QUERYES SEGMENT
    //*****************************************************************************************************
    public b.a.a.a.a_2 getMediaFilesNotSentAsJson()
    {
        // Same filter as hasMediaFileToSend. Each entry carries id, action, name, path, processId,
        // type, size and pathPreview from positions 0, 8, 3, 4, 9, 7, 10 and 13. An empty array
        // when nothing is pending; entries read before a failure are kept.
        b.a.a.a.a_2 result = null;
        try{
            result = new b.a.a.a.a_2();
            String vsql = "SELECT * FROM MediaFiles"+
                    " WHERE sended = 0 AND"+
                    " path <> '' AND"+
                    " processId <> '';";
            Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->vsql:"+vsql);
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                c_2 jobj = null;
                String mediaId = "";
                int mediaFileAction = 0;
                String mediaFileName = "";
                String mediaFilePath = "";
                String mediaFileProcessId = "";
                String mediaFileType = "";
                String mediaFileSize= "";
                String mediaFilePathPreview= "";
                while(r.next())
                {
                    jobj = new c_2();
                    f = r.c();
                    mediaId = ""+f.d(0);
                    mediaFileAction = f.d(8);
                    mediaFileName = f.a(3);
                    mediaFilePath = f.a(4);
                    mediaFileProcessId = f.a(9);
                    mediaFileType = f.a(7);
                    mediaFileSize = f.a(10);
                    mediaFilePathPreview = f.a(13);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->-------------------------------------------------");
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->"+"SENDING MEDIA FILE");
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->-------------------------------------------------");
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->mediaId             :"+mediaId);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->mediaFileName       :"+mediaFileName);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->mediaFilePath       :"+mediaFilePath);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->mediaFileProcessId  :"+mediaFileProcessId);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->mediaFileSize       :"+mediaFileSize);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->mediaFilePathPreview:"+mediaFilePathPreview);
                    Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->-------------------------------------------------");
                    jobj.x("mediaFileId",mediaId);
                    jobj.v("mediaFileAction",mediaFileAction);
                    jobj.x("mediaFileName",mediaFileName);
                    jobj.x("mediaFilePath",mediaFilePath);
                    jobj.x("mediaFileProcessId",mediaFileProcessId);
                    jobj.x("mediaFileType",mediaFileType);
                    jobj.x("mediaFileSize",mediaFileSize);
                    jobj.x("mediaFilePathPreview",mediaFilePathPreview);
                    result.h(jobj);
                }
                r.close();
                Logger.logInfo(TAG,"getMediaFileNotSendedAsJson()"+"()->dataSize:"+result.d());
            }
        }catch (Exception e){
            Logger.logError(TAG,"getMediaFileNotSendedAsJson()"+"()->E0:"+e.toString());
        }

        return result;
    }

    /**
     * True when a secure address of this type exists; false on failure.
     */
    public synchronized boolean isSecureLocationExist2(int addressType)throws IOException{
        boolean res = false;
        String vsql = "select 1 from SecureAddress"+
                " where addressType = "+addressType+";";
        try{
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next())
                {
                    f = r.c();
                    Logger.logInfo(TAG,"isSecureLocationExist"+"()->isNotEmpty:"+true);
                    if((f.d(0)) == 1)
                    {
                        Logger.logInfo(TAG,"isSecureLocationExist"+"()->isExit:"+res);
                        res = true;
                    }
                }
                r.close();
            }

        }catch (IOException e){
            Logger.logError(TAG,"isSecureLocationExist"+"()->Error:"+e.toString());
        }
        return res;
    }

    public void upgradeTo3_3(b_2 db,final int version){
        int res1 ;
        int res2 ;
        int res3 ;

        try{
            // The three columns are added as a chain: contracted is tried only when used was
            // added, and ilimited only when contracted was. The services request below is
            // registered only when all three succeed.
            res1 = addIntColumn(db,"Servicios","used","INT DEFAULT ",0);
            if(res1 == 0)
            {
                Logger.logInfo(TAG,"updateDbTo3_3"+"()-> column used in used added success");
                res2 = addIntColumn(db,"Servicios","contracted","INT DEFAULT ",0);
                if(res2 == 0)
                {
                    Logger.logInfo(TAG,"updateDbTo3_3"+"()-> column used in contracted added success");
                    res3 = addIntColumn(db,"Servicios","ilimited","INT DEFAULT ",0);
                    if(res3 == 0)
                    {
                        Logger.logInfo(TAG,"updateDbTo3_3"+"()-> column used in ilimited added success");

                        // The version stamp happens in this callback on DATA_OK, together with
                        // copying qtyAvailable into Cantidad for every service.
                        ForceSosApp.requestUserServices(new ForceSosApp.ResultCallback() {
                            // reintentos realizados ante errores de conexion
                            int qtyIntent = 1;
                            @Override
                            public void onResult(ServiceListener.ResultCode event) {
                                try{
                                    Logger.logInfo(TAG,"updateDbTo3_3"+"()->event:"+event);
                                    if(event != null)switch (event)
                                    {
                                        case CONN_TIME_OUT:
                                        case SOCKET_TIME_OUT:
                                        case ERROR_OCCURED:
                                        case ERROR_CONNECTION:
                                        {
                                            Logger.logInfo(TAG,"updateDbTo3_3"+"()->event:"+event);
                                            Logger.logInfo(TAG,"updateDbTo3_3"+"()->qtyIntent:"+qtyIntent);
                                            // Retry count: qtyIntent starts at 1 and each error
                                            // below 5 increments it and requests again. The
                                            // request therefore runs at most five times; the fifth
                                            // error sets the count back to 1 and stops.
                                            if(qtyIntent < 5) {
                                                qtyIntent++;
                                                ForceSosApp.requestUserServices(this);
                                            }
                                            else qtyIntent = 1;
                                        }
                                        break;
                                        case USER_NOT_AUTHORIZED:
                                        {
                                            Logger.logInfo(TAG,"updateDbTo3_3"+"()->USER_NOT_AUTHORIZED");
                                        }
                                        break;
                                        case DATA_OK:
                                        {
                                            Logger.logInfo(TAG,"updateDbTo3_3"+"()->DATA_OK");
                                            updateColumnValue("Opciones","dbVersion",version);
                                            int res = execSqlOnDb2("UPDATE Servicios SET Cantidad=qtyAvailable;");
                                            if(res < 0)
                                            {
                                                Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error1 column qty with qtyAvailable",TAG,"updateDbTo3_3");
                                            }
                                        }
                                        break;
                                    }
                                }catch (Exception e2)
                                {
                                    Logger.logError(TAG,"updateDbTo3_3"+"() ->Error:"+e2.toString());
                                }
                            }
                        });
                    }
                }
                else
                {
                    Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error1 updating db to 3.3",TAG,"updateDbTo3_3");
                }
            }
            else
            {
                Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error2 updating db to 3.3",TAG,"updateDbTo3_3");
            }
        }catch (IOException e1){
            Logger.logErrorReport(TAG,true,"pushId","0","0","4","Error3:"+e1.toString(),TAG,"updateDbTo3_3");
        }
    }

    /**
     * Empties the id list that saveUserServicesFromJson rebuilds; returns 0 once execSqlOnDb2
     * returns.
     */
    public synchronized int deleteCurrentServices()throws IOException{
        int res = 0;
        try{
            execSqlOnDb2("DELETE FROM currentServices");
        }catch (IOException e)
        {
            res = -1;
            Logger.logDebug(TAG,"deleteCurrentServicesOnDb"+"()->"+e.toString());
        }
        return res;
    }


    /**
     * null when the id is absent or on failure; otherwise the stored path.
     */
    public String getMediaFilePath(int id){
        String result = null;
        try{
            String vsql = "SELECT path FROM MediaFiles"+
                    " WHERE _id ="+id+";";
            Logger.logInfo(TAG,"getMediaFilePathByMediaId"+"()->vsql:"+vsql);
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next()){
                    f = r.c();
                    result = f.a(0);
                }
                r.close();
            }
        }catch (Exception e){
            Logger.logError(TAG,"getMediaFilePathByMediaId"+"()->E0:"+e.toString());
        }
        return result;
    }

    /**
     * Decides between UPDATE and INSERT in saveUserServicesFromJson; false on failure, which leads
     * that method to INSERT.
     */
    public synchronized boolean isServiceExist2(int id)throws IOException{
        boolean res = false;
        String vsql = "SELECT 1 FROM Servicios"+
                " WHERE eventId = "+id+";";
        try{
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next())
                {
                    f = r.c();
                    if((f.d(0)) == 1)
                    {
                        Logger.logInfo(TAG,"isServiceExist"+"()->exists:"+res);
                        res = true;
                    }
                }
                r.close();
            }

        }catch (IOException e){
            Logger.logError(TAG,"isServiceExist"+"()->Error:"+e.toString());
        }
        return res;
    }

    /**
     * data holds ten values in the order code, name, phoneNumber, email, isBloodDonoor,
     * isForceSos, latitude, longitude, codeGenerated, isInfoChanged; the last goes in unquoted. id
     * is matched against codeGenerated, and data[8] can replace that key. Returns -1 only when the
     * statement throws IOException.
     */
    public synchronized int updateEmergencyContact(String[] data, String id)throws IOException {
        int res = 0;
        try{
            String vsql = "UPDATE Contactos"+
                    " SET code='"+escapeSql(data[0])+"',"+
                    "name='"+escapeSql(data[1])+"',"+
                    "phoneNumber='"+escapeSql(data[2])+"',"+
                    "email='"+escapeSql(data[3])+"',"+
                    "isBloodDonoor='"+escapeSql(data[4])+"',"+
                    "isForceSos='"+escapeSql(data[5])+"',"+
                    "latitude='"+escapeSql(data[6])+"',"+
                    "longitude='"+escapeSql(data[7])+"',"+
                    "codeGenerated='"+escapeSql(data[8])+"',"+
                    "isInfoChanged="+data[9]+
                    " WHERE codeGenerated='"+escapeSql(id)+"';";
            database.b(vsql);
        }
        catch (IOException e)
        {
            res = -1;
            Logger.logError(TAG,"updateEmergencyContactByPhoneNumber"+"()->Error:"+e.toString());
        }
        return res;
    }


    /**
     * Lighter than deleteAllEventData2: removes the event tables and agents and resets the event
     * options, but leaves media files, directories and EventService state alone. res ends as
     * deleteAgentsOnDb2's result.
     */
    synchronized public void deleteEventData2(){
        try{
            Logger.logInfo(TAG,"deleteData"+"()-> deletings event...");

            int res = execSqlOnDb2("DELETE  FROM Eventos");
            res = execSqlOnDb2("DELETE  FROM Chat");
            res = execSqlOnDb2("DELETE  FROM Mensajes");
            res = execSqlOnDb2("DELETE  FROM RutaCelular");
            updateColumnValue("Opciones","EventoActual",0);
            updateDataOnDb2("Opciones","evIdOnServer","0");
            updateColumnValue("Opciones","UltimoEvento",0);
            updateColumnValue("Opciones","IdFotoTecnico",0);
            updateDataOnDb2("Opciones","NombreOperador","");
            res = deleteAgentsOnDb2();

            if(res < 0)Logger.logError(TAG,"deleteEventData"+"()->err"+res);
            else Logger.logInfo(TAG,"deleteEventData"+"()-> delete data sucessfull");
        }catch (Exception e1){
            Logger.logError(TAG,"deleteEventData"+"()->E1:"+e1.toString());
        }
    }

    /**
     * null when the id is absent or on failure; otherwise the stored preview path.
     */
    public String getMediaFilePreviewPath(int id){
        String result = null;
        try{
            String vsql = "SELECT pathPreview FROM MediaFiles"+
                    " WHERE _id ="+id+";";
            Logger.logInfo(TAG,"getMediaFilePathPreviewByMediaId"+"()->vsql:"+vsql);
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next()){
                    f = r.c();
                    result = f.a(0);
                }
                r.close();
            }
        }catch (Exception e){
            Logger.logError(TAG,"getMediaFilePathPreviewByMediaId"+"()->E0:"+e.toString());
        }
        return result;
    }

    /**
     * True only when the service exists and has destination=1; false on failure.
     */
    public synchronized boolean isServiceIncludeDestination2(int id)throws IOException{
        boolean res = false;
        String vsql = "select 1 from Servicios"+
                " WHERE eventId = "+id+
                " and destination=1;";
        try{
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next())
                {
                    f = r.c();
                    if((f.d(0)) == 1)
                    {
                        Logger.logInfo(TAG,"isServiceIncludeDestination"+"()->include:"+res);
                        res = true;
                    }
                }
                r.close();
            }

        }catch (IOException e){
            Logger.logError(TAG,"isServiceIncludeDestination"+"()->Error:"+e.toString());
        }
        return res;
    }

    /**
     * Writes the escaped path and the version number onto the service with that eventId; -1 only
     * when the statement throws IOException.
     */
    public int updateIconPath2(int eventId,int version,String path)throws IOException {
        int res = 0;
        try{
            String vsql = "UPDATE Servicios"+
                    " SET iconPath='"+escapeSql(path)+"',"+
                    "iconVersion="+version+
                    " WHERE eventId="+eventId+";";
            database.b(vsql);
        }
        catch (IOException e)
        {
            res = -1;
            Logger.logError(TAG,"updateIconPath"+"()->Error:"+e.toString());
        }
        return res;
    }

    /**
     * Example: mediaId 0 or -1, as deleteAgent can pass, removes no row since AUTOINCREMENT ids
     * start at 1. Returns execSqlOnDb2's 0 or -1.
     */
    public synchronized int deleteMediaFileById(int mediaId) throws IOException {
        int res = 0;
        String vsql = "DELETE  FROM MediaFiles"
                +" WHERE _id="+mediaId+";";
        try{
            res = execSqlOnDb2(vsql);
        }catch (IOException e)
        {
            res = -1;
            Logger.logDebug(TAG,"deleteMediaFileByMediaId"+"()->Error:"+e.toString());
        }
        return res;
    }

    /**
     * Rows with sended=2 and a non-empty path, the same set hasMediaFileSended tests for; same
     * fields as getMediaFilesNotSentAsJson without pathPreview. An empty array when none match.
     */
    public b.a.a.a.a_2 getSentMediaFilesAsJson()
    {
        b.a.a.a.a_2 result = null;
        try{
            result = new b.a.a.a.a_2();
            String vsql = "SELECT * FROM MediaFiles"+
                    " WHERE sended = 2 AND"+
                    " path <> '';";
            Logger.logInfo(TAG,"getMediaFileSendedAsJson()"+"()->vsql:"+vsql);
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                c_2 jobj = null;
                String mediaId = "";
                int mediaFileAction = 0;
                String mediaFileName = "";
                String mediaFilePath = "";
                String mediaFileProcessId = "";
                String mediaFileType = "";
                String mediaFileSize= "";
                while(r.next())
                {
                    jobj = new c_2();
                    f = r.c();
                    mediaId = ""+f.d(0);
                    mediaFileAction = f.d(8);
                    mediaFileName = f.a(3);
                    mediaFilePath = f.a(4);
                    mediaFileProcessId = f.a(9);
                    mediaFileType = f.a(7);
                    mediaFileSize = f.a(10);
                    Logger.logInfo(TAG,"-------------------------------------------------");
                    Logger.logInfo(TAG,"SENDING MEDIA FILE");
                    Logger.logInfo(TAG,"-------------------------------------------------");
                    Logger.logInfo(TAG,"mediaId           :"+mediaId);
                    Logger.logInfo(TAG,"mediaFileName     :"+mediaFileName);
                    Logger.logInfo(TAG,"mediaFilePath     :"+mediaFilePath);
                    Logger.logInfo(TAG,"mediaFileProcessId:"+mediaFileProcessId);
                    Logger.logInfo(TAG,"mediaFileSize     :"+mediaFileSize);
                    Logger.logInfo(TAG,"-------------------------------------------------");
                    jobj.x("mediaFileId",mediaId);
                    jobj.v("mediaFileAction",mediaFileAction);
                    jobj.x("mediaFileName",mediaFileName);
                    jobj.x("mediaFilePath",mediaFilePath);
                    jobj.x("mediaFileProcessId",mediaFileProcessId);
                    jobj.x("mediaFileType",mediaFileType);
                    jobj.x("mediaFileSize",mediaFileSize);
                    result.h(jobj);
                }
                r.close();
                Logger.logInfo(TAG,"getMediaFileSendedAsJson()"+"()->dataSize:"+result.d());
            }
        }catch (Exception e){
            Logger.logError(TAG,"getMediaFileSendedAsJson()"+"()->E0:"+e.toString());
        }

        return result;
    }

    /**
     * True only when the service exists and has showVehicleSelection=1, as
     * saveUserServicesFromJson stores for a true flag; false on failure.
     */
    public boolean isServiceShowVehicleSelection2(int id)throws IOException{
        boolean res = false;
        String vsql = "SELECT 1 FROM Servicios"+
                " WHERE eventId = "+id+
                " and showVehicleSelection=1;";
        try{
            c.a.h.a_2 r = database.d(vsql);
            if(r!=null){
                c.a.h.c_2 f = null;
                if(r.next())
                {
                    f = r.c();
                    if((f.d(0)) == 1)
                    {
                        Logger.logInfo(TAG,"isServiceShowVehicleSelection"+"()->include:"+res);
                        res = true;
                    }
                }
                r.close();
            }

        }catch (IOException e){
            Logger.logError(TAG,"isServiceShowVehicleSelection"+"()->Error:"+e.toString());
        }
        return res;
    }


    // Local database access for media files, services, chats, contacts, vehicles and agents.

	private static String sqlText(Object value)
	{
		// Same doubling of single quotes as escapeSql, but String.valueOf turns null into the text
		// null and any object into its toString(); updateAgentLocation passes a JSON object this
		// way. Example: it's becomes it''s.
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length() + 8);
		for(int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			sb.append(ch);
			if(ch == '\'')
			{
				sb.append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * The duration text is escaped and stored as is; getMediaFileDurationByMediaId later parses it
	 * as a long. Returns 0 once execSqlOnDb2 returns.
	 */
	public int updateMediaFileDuration(String timeVideo, int mediaId) throws IOException
	{
		try
		{
			execSqlOnDb2("UPDATE MediaFiles SET duration='" + sqlText(timeVideo) + "' WHERE _id=" + mediaId  + ";");
			return 0;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "updateMediaFileDurationByMediaId()->Error:" + e.toString());
			return -1;
		}
	}

	/**
	 * Both the id and the type must match, so a wrong type removes nothing; returns 0 once
	 * execSqlOnDb2 returns.
	 */
	public int deleteMediaFileByMediaId2(int mediaType, int mediaId) throws IOException
	{
		try
		{
			execSqlOnDb2("DELETE FROM MediaFiles WHERE _id=" + mediaId + " AND type=" + mediaType + ";");
			return 0;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "deleteMediaFileByMediaId()->Error:" + e.toString());
			return -1;
		}
	}

	/**
	 * null when the id is absent or on failure; otherwise the size text stored at insert time.
	 */
	public String getMediaFileSize(int mediaId)
	{
		c.a.h.a_2 c = null;
		String mediaFileSize = null;

		try
		{
			String vSql = "SELECT size FROM MediaFiles WHERE _id =" + mediaId + ";";
			Logger.logInfo(TAG, "getMediaFileSizeByMediaId()->vsql:"+ vSql);
			c = database.d(vSql);

			if(c != null)
			{
				if(c.next())
				{
					mediaFileSize = c.c().a(0);
				}

				c.close();
			}
		}
		catch(Exception e)
		{
			Logger.logError(TAG, "getMediaFileSizeByMediaId()->E0:" + e.toString());
		}

		return mediaFileSize;
	}

	public boolean hasDefaultServices() throws IOException
	{
		c.a.h.a_2 c = null;
		boolean has = false;
		int qty = 0;

		try
		{
			// order by on the single count row does not change the result.
			c = database.d("select count(*) from Servicios WHERE byDefault=1 order by 1 asc;");
			// A missing cursor counts as downloaded
			boolean found = true;

			if(c != null)
			{
				if(c.next())
				{
					c.a.h.c_2 r = c.c();
					qty = r.d(0);
					Logger.logInfo(TAG, "isServicesToShowInListDownLoaded()->qty:" + qty);

					if(qty <= 0)
					{
						found = false;
					}
				}
				else
				{
					found = false;
				}
				c.close();
			}

			has = found;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "isServicesToShowInListDownLoaded()->Error:" + e.toString());
		}

		return has;
	}
	/**
	 * data holds seven values: name, path, base64, sended, type, action, processId. Numeric ones
	 * are written as quoted text into INT columns, which SQLite stores as numbers when they look
	 * numeric. Returns 0 once execSqlOnDb2 returns.
	 */
	public synchronized int updateMediaFileOnDbByMediaId2(String[] data, int mediaId) throws IOException
	{
		String vSql = "";
		try
		{
			vSql += "UPDATE MediaFiles SET ";
			vSql += "name='" + sqlText(data[0]) + "',";
			vSql += "path='" + sqlText(data[1]) + "',";
			vSql += "base64='" + sqlText(data[2]) + "',";
			vSql += "sended='" + sqlText(data[3]) + "',";
			vSql += "type='" + sqlText(data[4]) + "',";
			vSql += "action='" + sqlText(data[5]) + "',";
			vSql += "processId='" + sqlText(data[6]) + "'";
			vSql += " WHERE _id=" + mediaId + ";";
			execSqlOnDb2(vSql);
			return 0;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "updateMediaFileOnDbByMediaId()->Error:" + e.toString());
			return -1;
		}
	}

	/**
	 * Keeps only the newest maxGpsEntries ids. Example: newest _id 1000 with 200 deletes _id up to
	 * 800, leaving 801 to 1000. On an empty table the subquery gives NULL, the comparison is never
	 * true, and nothing is deleted.
	 */
	public synchronized int deleteOldGpsData2(int maxGpsEntries)
	{
		String vSql = "";
		int err = 0;
		try
		{
			Logger.logInfo(TAG, "deleteOldGpsData" + "()-> deletings all data event in db...");
			vSql = "DELETE FROM RutaCelular WHERE _id<=(SELECT _id FROM RutaCelular order by _id desc limit 1)-" + maxGpsEntries + ";";
			err = execSqlOnDb2(vSql);

			if(err < 0)
			{
				Logger.logError(TAG, "deleteOldGpsData()->err" + err);
			}
			else
			{
				Logger.logInfo(TAG, "deleteOldGpsData" + "()-> deleteOldGpsData sucessfull");
			}
		}
		catch(Exception e)
		{
			Logger.logError(TAG, "deleteOldGpsData()->Error:" + "E1:" + e.toString());
		}

		return err;
	}
	/**
	 * 0 when the id is absent or the query fails; otherwise the stored type.
	 */
	public int getMediaType(int mediaId) throws IOException
	{
		int mediaType = 0;
		c.a.h.a_2 c;
		c.a.h.c_2 r;
		String vSql = "SELECT type FROM MediaFiles WHERE _id=" + mediaId + ";";
		try
		{
			c = database.d(vSql);

			if(c != null)
			{
				if(c.next())
				{
					r = c.c();
					mediaType = r.d(0);
				}
				c.close();
				Logger.logInfo(TAG, "getMediaTypeByMediaId()->serviceId:" + mediaType);
			}
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "getMediaTypeByMediaId()->Error:" + e.toString());
			return 0;
		}

		return mediaType;
	}
	public boolean hasServicesToShowInList() throws IOException
	{
		c.a.h.a_2 c = null;
		boolean has = false;
		int qty = 0;
		try
		{
			// The count includes every row with showInlist=1, the same rows
			// getServicesToShowInList2 returns.
			c = database.d("select count(*) from Servicios WHERE showInlist=1 order by 1 asc;");
			// A missing cursor counts as downloaded
			boolean found = true;

			if(c != null)
			{
				if(c.next())
				{
					c.a.h.c_2 r = c.c();
					qty = r.d(0);
					Logger.logInfo(TAG, "isServicesToShowInListDownLoaded()->qty:" + qty);

					if(qty <= 0)
					{
						found = false;
					}
				}
				else
				{
					found = false;
				}
				c.close();
			}

			has = found;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "isServicesToShowInListDownLoaded()->Error:" + e.toString());
		}
		return has;
	}
	/**
	 * Updates every row of mediaType, not a single one, and sets dateCreated to now; data[4] can
	 * change the type itself. Same seven-value layout as updateMediaFileOnDbByMediaId2.
	 */
	public synchronized int updateMediaFileByMediaType(String[] data, int mediaType) throws IOException
	{
		String vSql = "";
		try
		{
			vSql += "UPDATE MediaFiles SET ";
			vSql += "name='" + sqlText(data[0]) + "',";
			vSql += "path='" + sqlText(data[1]) + "',";
			vSql += "base64='" + sqlText(data[2]) + "',";
			vSql += "sended='" + sqlText(data[3]) + "',";
			vSql += "type='" + sqlText(data[4]) + "',";
			vSql += "action='" + sqlText(data[5]) + "',";
			vSql += "processId='" + sqlText(data[6]) + "',";
			vSql += "dateCreated=datetime('now', 'localtime') WHERE type=" + mediaType + ";";
			execSqlOnDb2(vSql);
			return 0;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "updateMediaFileOnDbByMediaType()->Error:" + e.toString());
			return -1;
		}
	}

	/**
	 * Same trimming as deleteOldGpsData2 applied to LogEventos: newest _id 500 with 100 removes
	 * _id up to 400. An empty table deletes nothing.
	 */
	public int deleteOldLogData2(int maxLogsEntries)
	{
		String vSql = "";
		int err = 0;
		try
		{
			Logger.logInfo(TAG, "deleteOldLogData" + "()-> deletings all log data event in db...");
			vSql = "DELETE FROM LogEventos WHERE _id<=(SELECT _id FROM LogEventos order by _id desc limit 1)-" + maxLogsEntries + ";";
			err = execSqlOnDb2(vSql);

			if(err < 0)
			{
				Logger.logError(TAG, "deleteOldLogData()->err" + err);
			}
			else
			{
				Logger.logInfo(TAG, "deleteOldLogData" + "()-> deleteOldLogData sucessfull");
			}
		}
		catch(Exception e)
		{
			Logger.logError(TAG, "deleteOldLogData()->Error:" + "E1:" + e.toString());
		}

		return err;
	}

	/**
	 * null when no device has that address, or when the query or the read fails.
	 */
	public synchronized String getNameDeviceByMacAddress2(String device) throws IOException
	{
		String vSql = "SELECT name FROM BtnFsos WHERE macAddress='" + sqlText(device) + "'" + " limit 1;";
		String deviceName = null;

		c.a.h.a_2 c = null;

		try
		{
			Logger.logInfo(TAG, "getNameDeviceByMacAddress()->sql:" + vSql);
			c = database.d(vSql);
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "getNameDeviceByMacAddress()->Error:" + e.toString());
		}

		if(c != null)
		{
			try
			{
				if(c.next())
				{
					c.a.h.c_2 r = c.c();
					deviceName = r.a(0);

					Logger.logVerbose(TAG, "getNameDeviceByMacAddress()->deviceName:" + deviceName);
				}
				c.close();
			}
			catch(IOException e)
			{
				Logger.logError(TAG, "getNameDeviceByMacAddress()->Err:" + e.toString());
				return null;
			}
		}
		return deviceName;
	}

	/**
	 * True once Opciones.UltimoEvento is above 0; the delete methods reset it to 0, which makes
	 * this false again.
	 */
	public boolean hasData() throws IOException
	{
		return getLastEventType2() > 0;
	}

	/**
	 * Narrower than updateMediaFileByMediaType: only rows with this type, name and path are
	 * updated, and dateCreated is reset to now.
	 */
	public int updateMediaFileByTypeNameAndPath(String[] data, int mediaType, String mediaName, String mediaPath) throws IOException
	{
		String vSql = "";
		try
		{
			vSql += "UPDATE MediaFiles SET ";
			vSql += "name='" + sqlText(data[0]) + "',";
			vSql += "path='" + sqlText(data[1]) + "',";
			vSql += "base64='" + sqlText(data[2]) + "',";
			vSql += "sended='" + sqlText(data[3]) + "',";
			vSql += "type='" + sqlText(data[4]) + "',";
			vSql += "action='" + sqlText(data[5]) + "',";
			vSql += "processId='" + sqlText(data[6]) + "',";
			vSql += "dateCreated=datetime('now', 'localtime') WHERE type=" + mediaType + " AND name='" + sqlText(mediaName) + "' " + "AND path='" + sqlText(mediaPath) + "';";
			execSqlOnDb2(vSql);
			return 0;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "updateMediaFileOnDbByMediaType()->Error:" + e.toString());
			return -1;
		}
	}

	/**
	 * Removes every pending rating with _id up to idRating, so passing the last id read by
	 * getAllPendingRatings2 clears everything that was read.
	 */
	public synchronized int deleteRatingPending(int idRating) throws IOException
	{
		int err = 0;
		String vSql = "DELETE  FROM RatingPending WHERE _id<= " + idRating + ";";
		try
		{
			err = execSqlOnDb2(vSql);
		}
		catch(IOException e)
		{
			Logger.logDebug(TAG, "deleteRatingPendingByIdOnDb()->" + e.toString());
			return -1;
		}
		return err;
	}

	/**
	 * Position 24 of the Opciones row is NombreOperador in createTables' order. "Por favor
	 * espere..." comes back when there is no row, the name is empty, or the query fails.
	 */
	public String getOperatorName() throws IOException
	{
		c.a.h.a_2 c = null;

		try
		{
			c = execQuery2("select * from Opciones;");
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "getOpertator()->Error:" + e.toString());
		}

		String operatorName = "Por favor espere...";

		if(c != null)
		{
			try
			{
				if(c.next())
				{
					c.a.h.c_2 r = c.c();
					operatorName = r.a(24);

					if(operatorName.equals(""))
					{
						return "Por favor espere...";
					}
				}

				Logger.logInfo(TAG, "getOpertator()->operatorName:" + operatorName);
				c.close();
			}
			catch(IOException e)
			{

				Logger.logError(TAG, "getOpertator()->Error:" + e.toString());
			}
		}

		return operatorName;
	}

	/**
	 * True when any contact has isInfoChanged 1 or 2; false otherwise or on failure.
	 */
	public boolean isThereChangesInEmergencyContacts2() throws IOException
	{
		boolean isChanged = false;
		boolean isNotEmpty = false;
		c.a.h.a_2 c = null;
		String vSql = "SELECT 1 FROM Contactos WHERE isInfoChanged = 1 or isInfoChanged= 2 limit 1;";

		try
		{
			Logger.logInfo(TAG, "isThereChangesInEmergencyContacts" + "()->vsql:" + vSql);
			c = database.d(vSql);

			if(c != null)
			{
				if(isNotEmpty = c.next())
				{
					c.a.h.c_2 r = c.c();

					Logger.logInfo(TAG, "isThereChangesInEmergencyContacts()->isNotEmpty:" + isNotEmpty);

					if(r.d(0) == 1)
					{
						isChanged = true;
						Logger.logInfo(TAG, "isThereChangesInEmergencyContacts" + "()->isChanged:" + false);
					}
					else
					{
						isChanged = false;
					}
				}
				else
				{
					isChanged = false;
				}

				c.close();
			}
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "isThereChangesInEmergencyContacts()->Error:" + e.toString());
			return false;
		}

		return isChanged;
	}

	/**
	 * Renames the file record, resets sended to 0 so it is uploaded again, and stamps dateSended
	 * with the local time.
	 */
	public synchronized int updateMediaFilePath(String[] data, int mediaId) throws IOException
	{
		String vSql;
		try
		{
			vSql = "UPDATE MediaFiles SET name='" + sqlText(data[0]) + "',";
			vSql += "path='" + sqlText(data[1]) + "',";
			vSql += "sended='0',dateSended=datetime('now', 'localtime')";
			vSql += " WHERE _id=" + mediaId + ";";

			execSqlOnDb2(vSql);

			return 0;
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "updateMediaFilePathMediaId()->Error:" + e.toString());
			return -1;
		}
	}

	/**
	 * Example: currentServices {3, 7} and Servicios eventIds {3, 5, 7} removes the row for 5. With
	 * currentServices empty every service is removed.
	 */
	public synchronized int deleteServicesNotContracted() throws IOException
	{
		int err = 0;
		String sql = "";
		sql = "DELETE  FROM Servicios WHERE eventId NOT IN (SELECT serviceId FROM currentServices)";
		try
		{
			execSqlOnDb2(sql);
			Logger.logInfo(TAG, "deleteServicesNotContractedOnDb()-> services not contracted deleted success...");
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "deleteServicesNotContractedOnDb()->" + e.toString());
			return -1;
		}
		return err;
	}


	/**
	 * Returns null when nothing is pending or on failure. Otherwise a JSON text with eventId from
	 * getEventIdOnServer2, the first value of EventService.getBatteryData2() as battLevel, and
	 * chatMessagesData holding one entry per unsent chat with idChat, msgChat, msgChatDate and
	 * msgChatType.
	 */
	public String getPendingMessageChat2()
	{
		String vMsg = null;
		String chatIdOnServer = "idChat";
		String chatMessage = "msgChat";
		String chatMessageDate = "msgChatDate";
		String chatMessageType = "msgChatType";
		c_2 json = new c_2();

		try
		{
			b.a.a.a.a_2 jsonArr = new b.a.a.a.a_2();
			c.a.h.a_2 c = getChatsToSend();

			if(c != null)
			{
				int id = 0;
				String msg = "";
				boolean isSended = false;
				String dateChat = "";
				String chatMsgType = "";
				c_2 value = null;

				while(c.next())
				{
					c.a.h.c_2 r = c.c();

					// Column positions are found through c.b with the column name rather than
					// numbered positions.
					id = r.d(c.b("_id"));
					msg = r.a(c.b("Mensaje"));
					isSended = isChatSended(id);
					dateChat = r.a(c.b("FechaChat"));
					chatMsgType = r.a(c.b("msgType"));

					Logger.logInfo(TAG, "-----------------------------------------------------------");
					Logger.logInfo(TAG, "GETTING CHAT MESSAGE");
					Logger.logInfo(TAG, "-----------------------------------------------------------");
					Logger.logInfo(TAG, "getPendingMessageChat()->idChat         :" + id);
					Logger.logInfo(TAG, "getPendingMessageChat()->msgChat        :" + msg);
					Logger.logInfo(TAG, "getPendingMessageChat()->msgDate        :" + dateChat);
					Logger.logInfo(TAG, "getPendingMessageChat()->isChatSended   :" + isSended);
					Logger.logInfo(TAG, "getPendingMessageChat()->msgChatType    :" + chatMsgType);
					Logger.logInfo(TAG, "-----------------------------------------------------------");

					value = new c_2();
					value.z(chatIdOnServer, id + "");
					value.z(chatMessage, msg);
					value.z(chatMessageDate, dateChat);
					value.z(chatMessageType, chatMsgType);

					jsonArr.h(value);
				}

				c.close();

				// value is non-null only after at least one row, so an empty cursor leaves vMsg
				// null.
				if(value != null)
				{
					int eventIdOnServer = getEventIdOnServer2();
					Integer battLevel = EventService.getBatteryData2()[0];

					Logger.logInfo(TAG, "-----------------------------------------------------------");
					Logger.logInfo(TAG, "FINAL CHAT MESSAGE DATA");
					Logger.logInfo(TAG, "-----------------------------------------------------------");
					Logger.logInfo(TAG, "getPendingMessageChat()->eventIdOnServer:" + eventIdOnServer);
					Logger.logInfo(TAG, "getPendingMessageChat()->battLevel      :" + battLevel);

					json.z("eventId", eventIdOnServer + "");
					json.z("battLevel", battLevel + "");
					json.z("chatMessagesData", jsonArr);

					vMsg = json.toString();

					Logger.logInfo(TAG, "getPendingMessageChat()->chatMessgeData  :" + vMsg);
					Logger.logInfo(TAG, "-----------------------------------------------------------");
				}
			}
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "getPendingMessageChat()->E0:" + e.toString());
		}
		catch(b.a.a.a.b_2 e)
		{
			Logger.logError(TAG, "getPendingMessageChat()->E1:" + e.toString());
		}
		return vMsg;
	}

	/**
	 * True when any secure address has isInfoChanged 1 or 2; false otherwise or on failure.
	 */
	public boolean isThereChangesInSecureLocation2() throws IOException
	{
		boolean isChanged = false;

		String vSql = "SELECT 1 FROM SecureAddress WHERE isInfoChanged = 1 or isInfoChanged= 2 limit 1;";
		c.a.h.a_2 c = null;

		try
		{
			Logger.logInfo(TAG, "isThereChangesInSecureLocation" + "()->vsql:" + vSql);
			c = execQuery2(vSql);

			if(c != null)
			{
				if(c.next())
				{
					c.a.h.c_2 r = c.c();

					if(r.d(0) == 1)
					{
						isChanged = true;
						Logger.logInfo(TAG, "isThereChangesInSecureLocation" + "()->isChanged:" + false);
					}
					else
					{
						isChanged = false;
					}
				}
				else
				{
					isChanged = false;
				}

				c.close();
			}
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "isThereChangesInSecureLocation()->Error:" + e.toString());
			return false;
		}

		return isChanged;
	}

	/**
	 * Fields absent according to j are written as "", and every row of this addressType is updated
	 * and marked isInfoChanged '1', so isThereChangesInSecureLocation2 sees it.
	 */
	public int updateSecureAddressByType2(c_2 jsonAuxData, int secureAddressType) throws IOException
	{
		String vSql;
		String addressName = "";
		String addressCity = "";
		String addressCityCode = "";
		String addressCountry = "";
		String addressCountryCode = "";
		String addressCompanyName = "";
		String addressPhone1 = "";
		String addressLatitude = "";
		String addressLongitude = "";

		try
		{
			try
			{
				if(!jsonAuxData.j("addressName"))
				{
					addressName = jsonAuxData.h("addressName");
				}

				if(!jsonAuxData.j("addressCity"))
				{
					addressCity = jsonAuxData.h("addressCity");
				}

				if(!jsonAuxData.j("addressCityCode"))
				{
					addressCityCode = jsonAuxData.h("addressCityCode");
				}

				if(!jsonAuxData.j("addressName"))
				{
					addressCountry = jsonAuxData.h("addressName");
				}

				if(!jsonAuxData.j("addressCountryCode"))
				{
					addressCountryCode = jsonAuxData.h("addressCountryCode");
				}

				if(!jsonAuxData.j("addressPhone1"))
				{
					addressPhone1 = jsonAuxData.h("addressPhone1");
				}

				if(!jsonAuxData.j("addressCompanyName"))
				{
					addressCompanyName = jsonAuxData.h("addressCompanyName");
				}

				if(!jsonAuxData.j("addressLatitude"))
				{
					addressLatitude = jsonAuxData.h("addressLatitude");
				}

				if(!jsonAuxData.j("addressLongitude"))
				{
					addressLongitude = jsonAuxData.h("addressLongitude");
				}

				vSql = "UPDATE SecureAddress SET addressName='" + sqlText(addressName) + "',addressCity='" + sqlText(addressCity) + "',addressCityCode='" + sqlText(addressCityCode) + "',addressCountry='" + sqlText(addressCountry) + "',addressCountryCode='" + sqlText(addressCountryCode) + "',addressCompanyName='" + sqlText(addressCompanyName) + "',addressPhone1='" + sqlText(addressPhone1) + "',addressLatitude='" + sqlText(addressLatitude) + "',addressLongitude='" + sqlText(addressLongitude) + "',isInfoChanged='1'" + " WHERE addressType=" + secureAddressType + ";";

				execSqlOnDb2(vSql);

				return 0;
			}
			catch(IOException e)
			{
				Logger.logError(TAG, "updateSecureAddressByType()->Error1:" + e.toString());
				return -1;
			}
		}
		catch(b.a.a.a.b_2 e)
		{
			Logger.logError(TAG, "updateSecureAddressByType()->Error2:" + e.toString());
			return -1;
		}
	}

	/**
	 * saveUserContactsFromJson2 calls this before inserting; returns 0 once execSqlOnDb2 returns.
	 */
	public synchronized int deleteUserContacts() throws IOException
	{
		int err = 0;
		String sql = "";
		sql = "DELETE  FROM Contactos";
		try
		{
			execSqlOnDb2(sql);
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "deleteUserContactsOnDb()->Error:" + e.toString());
			return -1;
		}
		return err;
	}

	/**
	 * Builds a provider from the JSON alone, with no database access. Optional keys are read only
	 * when i reports them, otherwise the defaults set above stay; the whole JSON text is kept
	 * through setJsonData.
	 */
	public GpsProvider getProviderData(c_2 jsonAuxData) throws IOException
	{
		GpsProvider objGps = null;
		int id = 0;
		String name = "";
		String lat = "0";
		String lng = "0";
		String acc = "";
		String speed = "";
		String eta = "";
		int initialEta = 0;
		int currentEta = 0;
		int servId = 0;
		int color = 0xFF0000;
		boolean arrivalMapPoint = false;

		id = jsonAuxData.q("agentId", 0);
		name = jsonAuxData.u("agentName","");
		lat = jsonAuxData.u("agentLatitude", "0");
		lng = jsonAuxData.u("agentLongitude", "0");
		acc = jsonAuxData.u("agentAccuracy", "");
		speed = jsonAuxData.u("agentSpeed", "");
		eta = jsonAuxData.u("agentEta", "");

		if(jsonAuxData.i("agentInitialEta"))
		{
			initialEta = jsonAuxData.q("agentInitialEta", 0);
		}
		if(jsonAuxData.i("agentCurrentEta"))
		{
			currentEta = jsonAuxData.q("agentCurrentEta", 0);
		}
		if(jsonAuxData.i("agentServiceId"))
		{
			servId = jsonAuxData.q("agentServiceId", 0);
		}
		if(jsonAuxData.i("agentColor"))
		{
			color = jsonAuxData.q("agentColor", 0xFF0000);
		}
		if(jsonAuxData.i("agentArrival"))
		{
			arrivalMapPoint = jsonAuxData.o("agentArrival", false);
		}

		try
		{
			objGps = new GpsProvider();
			objGps.setId(id);
			objGps.setName(name);
			objGps.setServiceId(servId);
			objGps.setLatitude(lat);
			objGps.setLongitude(lng);
			objGps.setAccuracy(acc);
			objGps.setSpeed(speed);
			objGps.setEta(eta);
			objGps.setInitialEta(initialEta);
			objGps.setCurrentEta(currentEta);
			objGps.setJsonData(jsonAuxData.toString());
			objGps.setColor(color);
			objGps.setArrival(arrivalMapPoint);
		}
		catch(Exception e)
		{
			Logger.logError(TAG, "getProviderDataByData()->Error:" + e.toString());
		}

		return objGps;
	}

	/**
	 * True when any vehicle has isInfoChanged 1, 2 or 3, the same set getVehiclesDataNotSended2
	 * returns; false on failure.
	 */
	public boolean isThereChangesInVehiclesData2() throws IOException
	{
		boolean isChanged = false;
		boolean isNotEmpty = false;

		String vSql = "SELECT 1 FROM Vehiculos WHERE isInfoChanged = 1 or isInfoChanged= 2 or isInfoChanged= 3 limit 1;";
		c.a.h.a_2 c = null;

		try
		{
			Logger.logInfo(TAG, "isThereChangesInVehiclesData" + "()->vsql:" + vSql);
			c = database.d(vSql);

			if(c != null)
			{
				if(isNotEmpty = c.next())
				{
					c.a.h.c_2 r = c.c();

					Logger.logInfo(TAG, "isThereChangesInVehiclesData()->isNotEmpty:" + isNotEmpty);

					if(r.d(0) == 1)
					{
						isChanged = true;
						Logger.logInfo(TAG, "isThereChangesInVehiclesData" + "()->isChanged:" + false);
					}
					else
					{
						isChanged = false;
					}
				}
				else
				{
					isChanged = false;
				}

				c.close();
			}
		}
		catch(IOException e)
		{
			Logger.logError(TAG, "isThereChangesInVehiclesData()->Error:" + e.toString());
			return false;
		}

		return isChanged;
	}


    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm:ss" in UTC, the text SQLite's
     * datetime('now') writes, so it can be stored in RutaCelular.FechaUtc.
     */
    public String formatDate(long timeMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The zone has to be set before format, otherwise the device's default zone would be used.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * Returns the user name kept in the options row (Opciones.NombreUsuario), or "" when there is
     * no row, no name or the query fails.
     */
    public String getCurrentUser() throws IOException {
        String userName = "";
        a_2 oCur = null;
        try {
            // Reads only the row with _id 1, the one createTables inserts.
            oCur = execQuery2("SELECT NombreUsuario FROM Opciones WHERE _id=1;");
            if (oCur != null) {
                if (oCur.next()) {
                    String value = oCur.c().a(0);
                    if (value != null) {
                        userName = value;
                    }
                }
                oCur.close();
            }
        } catch (IOException ex) {
            Logger.error(TAG, "getCurrentUser()->Error:" + ex.toString());
        }
        return userName;
    }

    /**
     * Returns the company selected by userName (Opciones.CompaniaSeleccionada). The options row
     * holds one user, so "" is returned when it belongs to another user, when no company is
     * stored or when the query fails.
     */
    public String getCompanyName(String userName) throws IOException {
        String companyName = "";
        a_2 oCur = null;
        try {
            oCur = execQuery2("SELECT NombreUsuario, CompaniaSeleccionada FROM Opciones WHERE _id=1;");
            if (oCur != null) {
                if (oCur.next()) {
                    String storedUser = oCur.c().a(0);
                    String company = oCur.c().a(1);
                    // equals is case-sensitive, and a null userName never matches, so both give
                    // "".
                    if (storedUser != null && storedUser.equals(userName) && company != null) {
                        companyName = company;
                    }
                }
                oCur.close();
            }
        } catch (IOException ex) {
            Logger.error(TAG, "getCompanyName()->Error:" + ex.toString());
        }
        return companyName;
    }

    /**
     * Reads the power-management module status (Opciones.stsModPowerMngt). Mode 1, the value of
     * the default options row, means the background GPS service keeps the last position in the
     * preferences (lastLatitude/lastLongitude). A missing row gives mode 0.
     */
    public DetectorConfig getDetectorConfig() throws IOException {
        int mode = 0;
        // Not wrapped in a try, so an IOException from the query reaches the caller.
        a_2 oCur = execQuery2("SELECT stsModPowerMngt FROM Opciones WHERE _id=1;");
        if (oCur != null) {
            if (oCur.next()) {
                mode = oCur.c().d(0);
            }
            oCur.close();
        }
        Logger.debug(TAG, "getDetectorConfig()->mode:" + mode);
        return new DetectorConfig(mode);
    }

    /**
     * Detector settings read from the options row.
     */
    public static class DetectorConfig {

        private final int mode;

        public DetectorConfig(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }
}
