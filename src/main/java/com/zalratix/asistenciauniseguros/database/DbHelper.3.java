package com.zalratix.asistenciauniseguros.database;

import core.data.db.Database;
import core.data.db.ResultCursor;
import core.data.db.ResultRow;
import core.data.util.DateFormatter;
import com.zalratix.asistenciauniseguros.model.state.Counter;
import com.zalratix.asistenciauniseguros.network.AppLog;

import java.io.IOException;
import java.util.Date;

public class DbHelper  {

    private static String TAG = "DbHelper";
    private Database database = null;

	public boolean hasVehiclesWithPhoto() throws IOException {
		boolean has= false;
		try {
			// photoPath defaults to '', which counts as no photo. A NULL photoPath is not counted
			// either, because NULL<>'' is never true.
			final String vsql = "SELECT COUNT(*) FROM Vehiculos WHERE photoPath<>'';";
			AppLog.logInfo(TAG, "isThereVehiclesWithPhoto" + "()->vsql:" + vsql);
            ResultCursor c = database.query(vsql);
		    if(c!=null){
		    	if(c.next()){
		    		int qty = c.getRow().getInt(0);
		    		has = qty>0;
		    	}else{
		    		has = false;
		    	}
		    	c.close();
		    }
		} catch (IOException e) {
			AppLog.logError(TAG,"isThereVehiclesWithPhoto()->Error:" + e.toString());
            has = false;
		}
		return has;		
	}


    /**
     * Matches at most one row, because _id is the primary key. The caller owns the returned cursor
     * and must close it. Returns null if the query fails.
     */
    public ResultCursor getChatListSended2(int lastIdMsgSended) throws IOException {
        ResultCursor cu = null;
        try {
            cu = database.query("select * from Chat where Enviado = 'S' and _id= " + lastIdMsgSended + " order by 1;");
        } catch (IOException e) {
            AppLog.logError(TAG, "getChatListSended()->Error:" + e.toString());
        }
        return cu;
    }



	/**
	 * Check if there are notify pending
     **/
	public Counter getStatusMessageNotShowInCem2() throws IOException {
		Counter counter = new Counter();
		try {
			String c1 = "select count(*) as qty from Mensajes where MensajeLeido = 'S' and MensajeLeido = 17;";
            ResultCursor cImei = database.query(c1);
			if (cImei != null) {
				boolean is = false;
				int qty = 0;
				if (cImei.next()) {
                    qty = cImei.getRow().getInt(0);
					// value and active are set only for a positive count. Otherwise the Counter is
					// returned as constructed.
					if (qty > 0) {
						counter.setValue(qty);
						counter.setActive(true);
					}
				}
				AppLog.logInfo(TAG, "getStatusMessageNotShowInCem" + "()->is:" + qty + "->" + is);
				cImei.close();
			}
		} catch (IOException e) {
    		AppLog.logError(TAG, "getStatusMessageNotShowInCem" + "()->Error:" + e.toString());
		}	
		return counter;
	}
	
	
	/**
	 * Returns false when no row matches, when the cursor is null, or on an IOException.
	 */
	public synchronized boolean isVehicleExist2(String vPlate) throws IOException{
		try {
			// Quotes are doubled so the plate cannot break out of the SQL literal
			final String safePlate = vPlate == null ? null : vPlate.replace("'", "''");
			// The plate must match exactly, with no trimming or case folding.
			final String vsql = "select 1 from Vehiculos where plate = "+"'"+safePlate+"';";
            ResultCursor c = database.query(vsql);
			if (c != null) {
				boolean isNotEmpty = c.next();
				boolean isExit = false;
				if (isNotEmpty) {
                    ResultRow row = c.getRow();
					AppLog.logInfo(TAG, "isVehicleExist" + "()->isNotEmpty:" + isNotEmpty);
					int data1 =  row.getInt(0);
					// A matching row of "select 1" always carries 1, so any hit sets the result to
					// true.
					if (data1 == 1) {
						AppLog.logInfo(TAG, "isVehicleExist" + "()->isExit:" + isExit);
						isExit = true;
					}
				}
				c.close();
				return isExit;
			}else{
				return false;
			}
		} catch (IOException e) {
			AppLog.logError(TAG, "isVehicleExist" + "()->Error:" + e.toString());
			return false;
		}
	}
	

	/**
	 * Returns every chat row in ascending _id order. The caller closes the cursor, and it is null
	 * on error.
	 */
	public ResultCursor getChatListShowed2() throws IOException {
        ResultCursor cu = null;
		try {
			cu = database.query("SELECT * FROM Chat order by 1 asc;");
		} catch (IOException e) {
    		AppLog.logError(TAG, "getChatListShowed" + "()->Error:" + e.toString());
		}	
        return cu;
	}

	/**
	 * Reads only the first Opciones row. Returns null when the query fails, the table is empty, or
	 * parsing fails.
	 */
	public Date getTimeStarEvent2() throws IOException {
        ResultCursor cu = null;
        try {
            String vsql = "select * from Opciones;";
            cu = database.query(vsql);
            AppLog.logInfo(TAG, "getTimeStarEvent" + "()->vsql:" + vsql);
        } catch (IOException e) {
            AppLog.logError(TAG, "getTimeStarEvent" + "()->Error1:" + e.toString());
        }

        Date dateStartEvent = null;
        // The cursor is closed only on this path. It stays null when the first query failed.
        if (cu != null) {
            try {
                String timeStarEvent = null;
                if (cu.next()) {
                    // Index 22 is HoraEvento in the Opciones column order that createTables
                    // defines. Adding or reordering columns before it in that CREATE statement
                    // shifts which column this reads.
                    timeStarEvent = cu.getRow().getString(22);
                    AppLog.logInfo(TAG, "getTimeStarEvent" + "()->timeStarEvent:" + timeStarEvent);
                    // The stored text must follow this pattern, for example four-digit year,
                    // two-digit month and day, then 24-hour time with seconds. If it does not, the
                    // catch below returns null.
                    final String pattern = "yyyy-MM-dd HH:mm:ss";
                    final DateFormatter dateFormat2 = new DateFormatter(pattern);
                    AppLog.logInfo(TAG, "getTimeStarEvent" + "()->dateStartEvent2:" + (dateFormat2 != null ? "ok" : "null"));
                    dateStartEvent = dateFormat2.parse(timeStarEvent);
                    AppLog.logInfo(TAG, "getTimeStarEvent" + "()->dateStartEvent:" + dateStartEvent);
                }
                cu.close();
            } catch (Exception e) {
                AppLog.logError(TAG, "getTimeStarEvent" + "()->Error2:" + e.toString());
            }
        }
        return dateStartEvent;
	}

	/**
	 * Creates all tables and, when the database was not created before, inserts the default options row.
	 **/
	public synchronized void createTables(Database db, int newVersion, boolean dbCreated) {

        try {

			AppLog.logInfo(TAG, "onCreate()->creating tables...");
			// IF NOT EXISTS lets this run on an existing database, but it never adds new columns
			// to a table that already exists.
			db.execute("CREATE TABLE IF NOT EXISTS RutaCelular (_id INTEGER PRIMARY KEY AUTOINCREMENT, Fecha DATETIME DEFAULT (datetime('now', 'localtime')), Latitud TEXT, Longitud TEXT, EstadoGpsCelular INT, EstadoProveedor INT, CantidadSatelites INT, NivelBateria INT, VoltajeBateria INT, TipoCargador INT, Precision TEXT, FuenteGps INT, Altitud TEXT, Velocidad TEXT, FechaUtc DATETIME DEFAULT (datetime('now')), netType INT DEFAULT -1);");
			db.execute("CREATE TABLE IF NOT EXISTS Opciones (_id INTEGER PRIMARY KEY, qtyDaysDbOnPhone INT, latitud TEXT, longitud TEXT, daysOfDbOnPhone INT, Conduce INT, EstadoGpsCelular INT, EstadoProveedor INT, NumeroUnidad TEXT, NumeroRuta TEXT, DistanciaDeClientes INT, CantCopiasPorAcopio INT, CantCopiasPorConduce INT, EstadoModuloGps INT, EstadoModuloEnvioDatos INT, CompaniaSeleccionada TEXT, cmpIdSelected INT, CantidadSatelites INT DEFAULT 0 , NivelBateria INT, VoltajeBateria INT, TipoCargador INT, EventoActual INT, HoraEvento DATETIME, IdFotoTecnico INT, NombreOperador TEXT, Password TEXT, UltimoEvento INT, NombreUsuario TEXT DEFAULT '' , PrecisionGpsCelular INT DEFAULT 0 , FuenteGps INT, AltitudGpsCelular TEXT, FechaInicioApp TEXT DEFAULT '' , EstadoGpsRed INT, PrecisionGpsRed INT DEFAULT 0 , latitudRed TEXT, longitudRed TEXT, Velocidad TEXT, TiempoGps TEXT, TiempoRedGps TEXT, Direccion TEXT, stsModPowerMngt INT, stsModSendLogData INT, evIdOnServer TEXT DEFAULT 0, dbVersion INT DEFAULT 1, imeiGen TEXT DEFAULT '', gcmId TEXT DEFAULT '', userCode TEXT DEFAULT '');");
			db.execute("CREATE TABLE IF NOT EXISTS Eventos (_id INTEGER PRIMARY KEY AUTOINCREMENT, TipoEvento INT, FechaEvento DATETIME DEFAULT (datetime('now', 'localtime')), EstadoEvento INT, evIdOnServer TEXT);");
            db.execute("CREATE TABLE IF NOT EXISTS LogEventos (_id INTEGER PRIMARY KEY AUTOINCREMENT, Evento INT, FechaEvento DATETIME DEFAULT (datetime('now', 'localtime')), TipoEvento INT, Mensaje TEXT DEFAULT '', classFile TEXT DEFAULT '', Method TEXT DEFAULT '', errorCode TEXT DEFAULT '', phoneImei TEXT DEFAULT '');");
			db.execute("CREATE TABLE IF NOT EXISTS Mensajes (_id INTEGER PRIMARY KEY AUTOINCREMENT, FechaMensaje DATETIME, EstadoEvento INT, Mensaje TEXT, TipoEvento INT, MensajeLeido TEXT DEFAULT 'N', idChat INT, Dato1 INT, Dato2 TEXT);");
			db.execute("CREATE TABLE IF NOT EXISTS Chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, QuienEnvia INT, FechaChat DATETIME, Mensaje TEXT, Enviado TEXT, Leido TEXT, visto TEXT DEFAULT '0', indice INT DEFAULT 0, msgType INT DEFAULT 0, mediaId INT DEFAULT 0);");
			db.execute("CREATE TABLE IF NOT EXISTS Servicios (_id INTEGER PRIMARY KEY AUTOINCREMENT, Nombre TEXT, Cantidad INT, NombreIcono TEXT DEFAULT '', Icono BLOB DEFAULT null, eventId INT DEFAULT 0, byDefault INT DEFAULT 0, iconVersion INT DEFAULT 0, status INT DEFAULT 0, categoryType INT DEFAULT 0, destination INT DEFAULT 0, showInlist INT DEFAULT 0, gpsMode INT DEFAULT 0, showVehicleSelection INT DEFAULT 0, iconPath TEXT DEFAULT '', categoryName TEXT DEFAULT '', qtyAvailable TEXT DEFAULT '', used INT DEFAULT 0, contracted INT DEFAULT 0, ilimited INT DEFAULT 0, favorite INT DEFAULT 0);");
			db.execute("CREATE TABLE IF NOT EXISTS Contactos (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT DEFAULT '', phoneNumber TEXT DEFAULT '', isForceSos INT DEFAULT 0, email TEXT DEFAULT '', latitude TEXT DEFAULT '', longitude TEXT DEFAULT '', codeGenerated TEXT DEFAULT '', isBloodDonoor INT DEFAULT '0', code TEXT DEFAULT '', isInfoChanged INT DEFAULT 0);");
			db.execute("CREATE TABLE IF NOT EXISTS Vehiculos (_id INTEGER PRIMARY KEY AUTOINCREMENT, plate TEXT DEFAULT '', brand TEXT DEFAULT '', model TEXT DEFAULT '', color TEXT DEFAULT '', year TEXT DEFAULT '', insurenceCompany TEXT DEFAULT '', insurenceNumber TEXT DEFAULT '', isDefault INT DEFAULT '0', carPhotoName TEXT DEFAULT '', isInfoChanged INT DEFAULT 0, photoPath TEXT DEFAULT '', photoBase64 TEXT DEFAULT '', isPhotoSended INT DEFAULT 0, mediaFileId INT DEFAULT 0, oldPlate TEXT DEFAULT '');");
			db.execute("CREATE TABLE IF NOT EXISTS BtnFsos (_id INTEGER PRIMARY KEY AUTOINCREMENT, macAddress TEXT, name TEXT, status INT DEFAULT 0, defaultConn INT DEFAULT 0, battLevel TEXT DEFAULT '0');");
			db.execute("CREATE TABLE IF NOT EXISTS Agents (_id INT, agentName TEXT, agentId INT, agentRating INT, agentService INT, agentCompanyName TEXT, agentPhoneNumber TEXT, agentVehicleType TEXT, agentVehicleCode TEXT, agentVehicleBrand TEXT, agentVehicleColor TEXT, agentVehiclePlates TEXT, agentLatitude TEXT DEFAULT '0', agentLongitude TEXT DEFAULT '0', agentAccuracy TEXT DEFAULT '0', agentSpeed TEXT DEFAULT '0', agentEta TEXT DEFAULT '', agentPhotoMediaId INT DEFAULT 0, agentHavePhoto INT DEFAULT 0, agentInitialEta INT DEFAULT 0, agentCurrentEta INT DEFAULT 0, agentExtraData TEXT DEFAULT '{}');");
			db.execute("CREATE TABLE IF NOT EXISTS RatingPending (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
			db.execute("CREATE TABLE IF NOT EXISTS SecureAddress (_id INTEGER PRIMARY KEY AUTOINCREMENT, clientId INT, addressType INT DEFAULT 0, addressName TEXT DEFAULT '', addressCity TEXT DEFAULT '', addressCityCode TEXT DEFAULT '', addressCountry TEXT DEFAULT '', addressCountryCode TEXT DEFAULT '', addressPhone1 TEXT DEFAULT '', addressCompanyName TEXT DEFAULT '', addressLatitude TEXT DEFAULT '', addressLongitude TEXT DEFAULT '', isInfoChanged INT DEFAULT 0);");

			// These helper tables are created after the core tables and before the default options
			// row.
			createMediaFileTable2(db);
			createCurrentServicesTable2(db);
			createPaymentMethodsTable(db);

			// The default options row has _id fixed at 1, so a second insert would violate the
			// primary key. The dbCreated check keeps it to one. newVersion is stored in dbVersion.
			String sqlCurrenVersionDb = "INSERT INTO Opciones (_id,qtyDaysDbOnPhone,latitud,longitud,daysOfDbOnPhone,Conduce,EstadoGpsCelular,EstadoProveedor,NumeroUnidad,NumeroRuta,DistanciaDeClientes,CantCopiasPorAcopio,CantCopiasPorConduce,EstadoModuloGps,EstadoModuloEnvioDatos,CantidadSatelites,EventoActual,IdFotoTecnico,NombreOperador,Password,UltimoEvento,PrecisionGpsCelular,NombreUsuario,FuenteGps,AltitudGpsCelular,EstadoGpsRed,PrecisionGpsRed,latitudRed,longitudRed,Velocidad,TiempoGps,TiempoRedGps,Direccion,stsModPowerMngt,stsModSendLogData,evIdOnServer,dbVersion,imeiGen) VALUES (1,2,0,0,0,0,0,0,'X-00','0',50,1,1,0,1,0,0,0,'','',0,0,'',0,0,0,0,0,0,0,0,0,0,1,1,'0',"+newVersion+",'')";
			if (!dbCreated) {
				db.execute(sqlCurrenVersionDb);
				AppLog.logInfo(TAG, "onCreate" + "()->" + "DataBase created succesfull..." + "");
			}else{
				AppLog.logInfo(TAG,"onCreate" + "()->dbCreated:"+dbCreated);
			}


		} catch (IOException e) {
			// Failures are logged and reported, not rethrown, so the caller cannot tell that
			// creation stopped partway through.
			AppLog.logErrorWithReport(TAG, true, "E0:"+ e.toString(),"onCreate");
        } catch (Exception e) {
            AppLog.logErrorWithReport(TAG, true, "E1:"+ e.toString(),"onCreate");
        }
    }

	/**
	 * The caller owns the returned cursor. Returns null on an IOException.
	 */
	public synchronized ResultCursor getContactsFrom2(int lastDbVersion) throws IOException {
		try {
            // Selects contacts whose _id is above the given value and whose isInfoChanged is 1 or
            // 2. For example, an argument of 5 with rows 4, 6 and 7 flagged returns 6 and 7.
            final String vsql = "SELECT * FROM Contactos WHERE _id> " + lastDbVersion + " and (isInfoChanged = 1 or isInfoChanged= 2);";
			AppLog.logInfo(TAG,"getContactsFrom"+"()->vsql:"+vsql);
			return database.query(vsql);
		} catch (IOException e) {
			AppLog.logInfo(TAG,"getContactsFrom"+"()->Error:"+ e.toString());
			return null;
		}
	}

	/**
	 * Sums Cantidad over all Servicios rows, so an empty table gives 0. The int total wraps if it
	 * passes Integer.MAX_VALUE.
	 */
	public int getTotalQtyOfServicesAvailable2() throws IOException {
		int totalQty = 0;
		try {
			final String vsql = "SELECT Cantidad FROM Servicios;";
			AppLog.logInfo(TAG, new StringBuilder().append("getTotalQtyOfServicesAvailable").append("()->vsql: ").append(vsql).toString());
			final ResultCursor cu = database.query("SELECT Cantidad FROM Servicios;");
			if (cu != null) {
				while (cu.next()) {
                    final int v = cu.getRow().getInt(0);
					totalQty += v;
				}
				cu.close();
			}

		} catch (Exception e) {
			AppLog.logError(TAG, new StringBuilder().append("getTotalQtyOfServicesAvailable").append("()->Error: ").append(e.toString()).toString());
		}

		return totalQty;
	}
}
