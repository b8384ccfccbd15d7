package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.b_2;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServerResponse;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;

// Handles the local database: schema upgrade steps (3.1 to 3.3) and queries for media files,
// secure addresses, vehicles, emergency contacts and services.
public class DbHelper {
    private static String TAG = "DbHelper";

    /**
     * Starts as null. The schema update methods do not use this field; they work on the database
     * passed in as their parameter.
     */
    private b_2 database = null;

    /**
     * Actualiza la base de datos a la version 3.1
     * 1.- agrega columnas "sizeReal", "duration" y "pathPreview" en tabla MediaFiles
     * @param db base de datos a actualizar
     */
    public void updateDbTo3_1(b_2 db){
        try{
            // The three columns are added independently: a negative result is logged and the next
            // column is still attempted. An IOException ends the step and sends one error report.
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


    synchronized public int deleteAllSecureAddresses(){
        int res = 0;
        try{
            Logger.logInfo(TAG,"deleteAllSecureAddressOnDb"+"()-> deletings all data in db...");
            // If an exception occurs, res keeps its initial value of 0, so the caller sees the
            // same value as for a successful delete.
            res = execSqlOnDb2("DELETE  FROM SecureAddress");
            if(res < 0)Logger.logError(TAG,"deleteAllSecureAddressOnDb"+"()->err:"+res);
            else Logger.logInfo(TAG,"deleteAllSecureAddressOnDb"+"()-> delete sucessfull");
        }catch (Exception e1){
            Logger.logError(TAG,"deleteAllSecureAddressOnDb"+"()->E1:"+e1.toString());
        }
        return res;
    }

    /**
     * Returns null when no MediaFiles row has this _id or when the query fails. The caller cannot
     * tell those two cases apart.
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

    public boolean isOldPlatePendingUpdate(String plate)throws IOException{
        boolean res = false;
        // Matches a vehicle whose pending change (isInfoChanged=1) has this value either as its
        // current plate or as its old plate. The same escaped value is used for both comparisons.
        String vsql = "SELECT 1 FROM Vehiculos WHERE isInfoChanged=1 AND (plate='"+escapeSql(plate)+"' OR oldPlate='"+escapeSql(plate)+"');";
        try{
            c.a.h.a_2 r = execQuery2(vsql);
            if(r!=null) {
                c.a.h.c_2 f = null;
                if(r.next()){
                    f = r.c();
                    // The query selects the constant 1, so a row found here means a match. No row,
                    // a null result or an IOException all return false.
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
    public void updateDbTo3_2(b_2 db){
        try{
            int res1 = addIntColumn(db,"Vehiculos","mediaFileId","INT DEFAULT ",0);
            // The photo migration depends on the new column, so it runs only when addIntColumn
            // returns exactly 0. Any other result skips the migration and sends an error report.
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
                            // A photo is migrated only when the file exists on disk and its path
                            // is non-empty. Vehicles that fail this check keep mediaFileId at its
                            // default of 0.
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
                                // Only a positive id from insertMediaFile is linked to the
                                // vehicle. A result of 0 or a negative one leaves the vehicle row
                                // untouched.
                                if(photoId > 0)
                                {
                                    try {
                                        // The vehicle is matched by plate, not by idCar, so every
                                        // Vehiculos row with this plate gets the same mediaFileId.
                                        // A failed update is caught here and only logged, so the
                                        // loop moves on to the next vehicle.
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

    public int deleteEmergencyContact(String code)throws IOException{
        int res = 0;
        String vsql = "DELETE  FROM Contactos"
                +" WHERE codeGenerated='"+escapeSql(code)+"';";
        try{
            // Returns the value from execSqlOnDb2, or -1 when an IOException is thrown.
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
        b.a.a.a.a_2 result = null;
        try{
            // The array is created before the query, so the caller gets an empty array, not null,
            // when there are no rows. If an exception happens partway through, the caller gets the
            // objects added up to that point.
            result = new b.a.a.a.a_2();
            // Selects only media still waiting to be sent: sended = 0, with both a path and a
            // processId present. Rows with an empty path or an empty processId are left out.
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
     * True only if at least one SecureAddress row has this addressType. Errors are logged and
     * return false.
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

    /**
     * Adds the "used", "contracted" and "ilimited" columns to Servicios, in that order. Each
     * column is tried only if the previous add returned exactly 0, so a failure on "used" reports
     * Error2 and a failure on "contracted" reports Error1. A failure on "ilimited" is not
     * reported, and in every one of these cases the services request is never made.
     */
    public void updateDbTo3_3(b_2 db,final int version){
        int res1 ;
        int res2 ;
        int res3 ;

        try{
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

                        // Each retry passes this same callback object back in, so qtyIntent keeps
                        // counting across attempts. That allows at most five requests in all: the
                        // first one plus four retries after CONN_TIME_OUT, SOCKET_TIME_OUT,
                        // ERROR_OCCURED or ERROR_CONNECTION. After the fifth failure no new
                        // request is made and the counter goes back to 1.
                        ForceSosApp.requestUserServices(new ForceSosApp.ResultCallback() {
                            // reintentos realizados ante errores de conexion
                            int qtyIntent = 1;
                            @Override
                            public void onServicesResult(ServerResponse.ResultCode event) {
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
                                            // The stored dbVersion advances only here, after
                                            // DATA_OK. On USER_NOT_AUTHORIZED, on a null event, or
                                            // once the retries run out, it keeps its previous
                                            // value even though the three new columns already
                                            // exist.
                                            updateColumnValue("Opciones","dbVersion",version);
                                            // This runs only after dbVersion has been written. If
                                            // the copy from qtyAvailable into Cantidad fails, an
                                            // error is reported but the version is not rolled
                                            // back.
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

    public synchronized int deleteCurrentServices()throws IOException{
        int res = 0;
        try{
            // The value from execSqlOnDb2 is ignored. The method returns 0 unless an IOException
            // occurs, in which case it returns -1.
            execSqlOnDb2("DELETE FROM currentServices");
        }catch (IOException e)
        {
            res = -1;
            Logger.logDebug(TAG,"deleteCurrentServicesOnDb"+"()->"+e.toString());
        }
        return res;
    }


    /**
     * Returns null when no MediaFiles row has this _id or when the query fails.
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
     * True when any Servicios row has this eventId. An IOException is logged and returns false.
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

    public synchronized int updateEmergencyContact(String[] data, String id)throws IOException {
        int res = 0;
        try{
            // data must contain at least 10 entries. Positions 0 to 8 are the quoted text fields,
            // in the order they appear in the SET list.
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
            // Returns 0 on success and -1 only on IOException. The row is found by its current
            // codeGenerated (id), while data[8] may assign a new one. data[9] is inserted without
            // quotes, so it must hold a numeric literal.
            database.b(vsql);
        }
        catch (IOException e)
        {
            res = -1;
            Logger.logError(TAG,"updateEmergencyContactByPhoneNumber"+"()->Error:"+e.toString());
        }
        return res;
    }


    synchronized public void deleteEventData2(){
        try{
            Logger.logInfo(TAG,"deleteData"+"()-> deletings event...");

            // Each res is overwritten by the next step, so only the result of deleteAgentsOnDb2
            // decides whether an error or success is logged. Any exception stops the remaining
            // steps where it occurs.
            int res = execSqlOnDb2("DELETE  FROM Eventos");
            res = execSqlOnDb2("DELETE  FROM Chat");
            res = execSqlOnDb2("DELETE  FROM Mensajes");
            res = execSqlOnDb2("DELETE  FROM RutaCelular");
            // The event tables are emptied before the Opciones pointers are reset to 0 or empty,
            // so afterwards no current or last event is referenced.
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
     * Returns null when no row matches or when the query fails. Rows created before version 3.1
     * carry the column default for pathPreview.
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
     * True only when the service for this eventId has destination=1. A missing service also
     * returns false.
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
     * Sets the icon path and version for every Servicios row with this eventId. Returns 0 on
     * success and -1 on IOException.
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

    public synchronized int deleteMediaFileById(int mediaId) throws IOException {
        int res = 0;
        String vsql = "DELETE  FROM MediaFiles"
                +" WHERE _id="+mediaId+";";
        try{
            // Returns the value from execSqlOnDb2, or -1 when an IOException is thrown.
            res = execSqlOnDb2(vsql);
        }catch (IOException e)
        {
            res = -1;
            Logger.logDebug(TAG,"deleteMediaFileByMediaId"+"()->Error:"+e.toString());
        }
        return res;
    }

    public b.a.a.a.a_2 getSentMediaFilesAsJson()
    {
        b.a.a.a.a_2 result = null;
        try{
            result = new b.a.a.a.a_2();
            // Selects rows with sended = 2 and a non-empty path. Unlike the unsent query, this one
            // does not filter on processId, and the objects it builds carry no
            // mediaFilePathPreview key.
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
     * True only when the service for this eventId has showVehicleSelection=1.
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

    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escapeSql(String value){
        return value == null ? null : value.replace("'","''");
    }
}
