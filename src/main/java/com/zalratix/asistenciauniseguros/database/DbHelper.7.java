package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.a_2;
import c.a.h.b_2;
import c.a.k.w;

import com.zalratix.asistenciauniseguros.AssistanceApp;
import com.zalratix.asistenciauniseguros.state2.AppState;
import com.zalratix.asistenciauniseguros.model.service.ServiceRecord;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.SecurePrefs;
import com.zalratix.asistenciauniseguros.media.EventService;

import java.io.IOException;

/**
 * Every statement here is built by string concatenation. Table and column names go in verbatim, so
 * they must be plain identifiers. Text values have single quotes doubled, and int values are
 * inserted as digits.
 */
public class DbHelper {
    private static String TAG                       = "DbHelper";

    private b_2 database = null;

    /**
     * True only for a chat row with this id that is marked Enviado = 'S' and QuienEnvia = 1. A
     * query error returns false.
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
     * There is no WHERE clause, so every row of the table receives the value. A null newValue is
     * stored as the text 'null'. For example, O'Brien is written as 'O''Brien'. Returns -1 on an
     * IOException and 0 otherwise.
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
     * The IOException is caught here, so failure shows only as the return value -1.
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
     * Without an ORDER BY, the query does not define which row is returned when several are marked
     * default. Returns null when no row exists or the query or the read fails.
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
     * Reads the first Servicios row whose eventId equals serviceId. Values are taken by column
     * position from SELECT *, so the column order of Servicios must match these indexes. Returns
     * false when no row exists or the query fails.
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
                        ServiceRecord gps = new ServiceRecord();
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
                        // Dynamic means the record's hit count is exactly 1 after all the setters
                        // above have run.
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
     * Both values are ints and go in unquoted. Returns -1 on an IOException and 0 otherwise.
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
     * Returns the code from execSqlOnDb2. A negative code is logged as an error.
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
     * An id of 0 returns null without querying. Otherwise a list is always returned, empty when
     * nothing matches. If an error occurs mid-loop, the list keeps the rows added before it.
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
                    // The row id is stored as text, while the action at column 8 stays an int.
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
     * True only when a Contactos row with this code exists. A null code is searched as the text
     * 'null'. A query error returns false.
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
     * Runs the statement on the handle directly instead of through execSqlOnDb2. errCode becomes 0
     * only after the statement returns, and a failure is swallowed, leaving -1.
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
     * Full reset of local data. The first DELETE that throws skips all later DELETEs, the file
     * cleanup and the flag resets. The updateDataOnDb2 calls catch their own errors, so they never
     * stop the sequence. The return value is always 0.
     */
    public synchronized int deleteAllData2() {

        try{
            String sql = "";
            Logger.logInfo(TAG, "deleteAllData"+"()-> deletings all data in db...");

            // Stored credentials are blanked before any table is emptied.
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
            // evIdOnServer is written as the text '0'; the neighbouring counters are written
            // through updateColumnValue as the number 0.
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
            AssistanceApp.setCloseEventByClient(false);
            Utils.deleteDirectory("UserPhotos");
            Utils.deleteDirectory("VehiclesPhotos");
            Utils.deleteDirectory("ServicesIcons");
            Utils.deleteDirectory("chatMediaFiles");
            Utils.deleteDirectory("ProvidersPhotos");
            Utils.deleteDirectory("FlagIcons");

            SecurePrefs.putInt("ap",0);
            AssistanceApp.setPushNotStatus(true);
            // The logging switch is re-read after the reset, so logging follows the current
            // AppState.
            Logger.enabled = AppState.isLogEnabled();
            Logger.logInfo(TAG, "deleteAllData"+"()-> delete data sucessfull");
        }catch (Exception e){
            Logger.logError(TAG, "deleteAllData()->Error:E1:"+e.toString());
        }
        return 0;
    }

    /**
     * Same row layout as getMediaFileByMediaId2 but with no guard for 0. Returns an empty list
     * when no row has this type.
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
     * Both path and name must be non-empty. Rows with NULL in either column are also excluded,
     * because a comparison with NULL is never true in SQL.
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
     * Updates every row whose column differs from whereValue. Rows holding NULL in that column are
     * not updated. Returns -1 on an IOException and 0 otherwise.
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
     * Empties event, service and contact tables at start-up. MediaFiles and Opciones are left as
     * they are.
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

            // errCode is overwritten by every DELETE, so only the result of the Mensajes delete
            // reaches this check and the return value.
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
     * Never returns null. The map stays empty when no row matches or the query fails. The indexes
     * 0 to 6 follow the order of the select list, not the table layout.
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
     * True only when Servicios holds exactly one row. A count of 0 or of 2 or more gives false,
     * and so does a query error.
     */
    public boolean isServicesDownLoaded2() throws IOException {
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
     * Builds the same statement as updateDataWhereIsEqualOnDb2. Returns -1 on an IOException and 0
     * otherwise.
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
     * Clears data for the current event. Files of sent media are removed from storage before their
     * rows are deleted. The EventService flags are set only when no earlier step threw.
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
            AssistanceApp.setCloseEventByClient(false);
            EventService.setEventReset(true);
            EventService.setEventStatus(0);
            // Each step overwrites errCode, so this reflects only deleteSendedMediaFilesInEvent.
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
     * Returns -1 when there is no row, the query fails, or duration is not numeric text. For
     * example, "1500" gives 1500, and "" or "abc" give -1.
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
     * True only when sended equals 1. Any other value, a missing row or a query error gives false.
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
     * The new value is quoted, with single quotes doubled. The condition value is an int and goes
     * in unquoted.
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


    public int deleteSendedMediaFilesInEvent() throws IOException {
        int errCode;
        errCode = 0;
        try {
            String sql;
            a_2 rs;
            c.a.h.c_2 row;
            // remove the already sent files from storage first
            sql = "SELECT path FROM MediaFiles WHERE sended=1 AND (type= 3 OR type= 4 OR type= 10 OR type= 5);";
            rs = getResultFromSqlOnDb2(sql);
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

            // Rows of types 3, 4, 5, 10 and 11 are deleted whether sent or not. Files are removed
            // only for sent rows of types 3, 4, 5 and 10.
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
     * Returns 0 when no row matches and -1 when the query fails. An empty path never matches. A
     * null name or path is compared as the text 'null'.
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
     * True when a Mensajes row with this id exists. A query error returns false.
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
}
