package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.b_2;
import c.a.k.w;

import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class DbHelper {

    private static String TAG = "DbHelper";

    private b_2 database = null;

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

    public synchronized c.a.h.a_2 getLogEventsSince(int firtsId) throws IOException
    {
        String sql = "select * from LogEventos where _id> "+firtsId+";";
        c.a.h.a_2 cursor = null;
        try{cursor = database.d(sql);}catch (IOException e){}
        return cursor;
    }

    public c.a.h.a_2 getRoutePointsSince(int firstId) throws IOException
    {
        String sql = "select * from RutaCelular where _id> "+firstId+";";
        c.a.h.a_2 cursor = null;
        // a failed query leaves the cursor null
        try{cursor = database.d(sql);}catch (IOException e){}
        return cursor;
    }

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

    public int setChatViewed(int chatId) throws IOException
    {
        return updateDataSetTextOnDb("Chat", "visto", "1", "_id", chatId);
    }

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

    public synchronized int setVehicleAsDeleted(String plate) throws IOException
    {
        int iId = 0;

        String sql = "UPDATE Vehiculos SET isInfoChanged=2 WHERE plate='"+plate+"';";
        String sql2 = "UPDATE MediaFiles SET action=2 WHERE _id= (SELECT mediaFileId FROM Vehiculos WHERE plate='"+plate+"');";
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
                "('"+newContactCode+"','"+newContactName+"','"+newContactPhoneNumber+"','"+newContactData+"',"+newContactIsBloodDoonor+","+newContactIsforceSos+",'"+newContactLatitude+"','"+newContactLongitude+"','"+friendID+"',"+newContactIsInfoChanged+");";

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

    public int deleteAgent(int agentId, int serviceId) throws IOException
    {
        int iResult = 0;
        String sql = "DELETE FROM Agents WHERE agentId="+agentId+" AND agentService="+serviceId;

        try
        {
            iResult = execSqlOnDb2(sql);
            deleteMediaFileById(getAgentPhotoMediaId(agentId));
        }catch (IOException o)
        {
            Logger.logDebug(TAG,"deleteAgentsOnDb()->Error:"+o.toString());
            iResult = -1;
        }

        return iResult;
    }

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
                    "(0,"+address_type+",'"+address_desc+"','"+address_city+"','"+address_city_code+"','"+address_city_name+"','"+address_country_code+"','"+address_phone+"','"+address_company_name+"','"+address_latitud+"','"+address_longitud+"',1);";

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

    public int insertRatingPending2(String arrayData) throws IOException
    {
        int id = 0;

        String sql = "INSERT INTO RatingPending (data) VALUES ('"+arrayData+"');";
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

            String query = "UPDATE Agents SET agentLatitude='"+agentLatitude+"',agentLongitude='"+agentLongitude+"',agentAccuracy='"+agentAccuracy+"',agentSpeed='"+agentSpeed+
                    "',agentEta='"+agentEta+"',agentInitialEta="+agentInitialEta+",agentCurrentEta="+agentCurrentEta+",agentExtraData='"+jObject+"' WHERE agentId="+agentId+" AND agentService="+agentService+";";
            int result = execSqlOnDb2(query);
            if(result == 0)
                provider = getAgentById(agentId);

        }catch (IOException e)
        {
            Logger.logError(TAG,"updateAgentLocationByIdAsJson()->Error:"+e.toString());
        }
        return provider;
    }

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

    public synchronized void deleteAgentsMedia2() throws IOException
    {

        ArrayList<GpsProvider> mAgentsList = getAgentsAsList2();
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

}
