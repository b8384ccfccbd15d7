package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.b_2;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.media.EventService;

import java.io.IOException;

// Local database access for media files, services, chats, contacts, vehicles and agents.
public class DbHelper
{
	private static String TAG = "DbHelper";
	private b_2 database = null;

	/**
	 * Doubles every single quote so the value stays inside a '...' SQL literal, e.g. O'Brien
	 * becomes O''Brien. A null argument becomes the text null, not SQL NULL.
	 */
	private static String sqlText(String value)
	{
		String text = String.valueOf(value);
		// Capacity leaves room for a few doubled quotes before the buffer has to grow.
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
	 * Returns null when the row is absent or on any exception.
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

	/**
	 * A missing cursor counts as true; no row or a count of zero or less gives false, and so does
	 * a read error.
	 */
	public boolean hasDefaultServices() throws IOException
	{
		c.a.h.a_2 c = null;
		boolean has = false;
		int qty = 0;

		try
		{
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
	 * Same seven-entry layout of data as updateMediaFileByMediaType, applied to the single row
	 * with _id mediaId and without touching dateCreated.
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

	public synchronized int deleteOldGpsData2(int maxGpsEntries)
	{
		String vSql = "";
		int err = 0;
		try
		{
			Logger.logInfo(TAG, "deleteOldGpsData" + "()-> deletings all data event in db...");
			// Keeps only rows whose _id is within maxGpsEntries of the newest _id. For example,
			// newest 1000 with maxGpsEntries 200 deletes _id <= 800 and keeps 801..1000; gaps in
			// _id leave fewer rows. An empty table gives a NULL bound, so nothing is deleted. Zero
			// deletes every row and a negative value deletes none.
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

		// Returns the result of execSqlOnDb2, or 0 when it throws before assigning err.
		return err;
	}
	/**
	 * Returns 0 both when no row matches and on error, so a stored type of 0 cannot be told apart.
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
	/**
	 * Same result rules as hasDefaultServices, counting rows with showInlist=1 instead.
	 */
	public boolean hasServicesToShowInList() throws IOException
	{
		c.a.h.a_2 c = null;
		boolean has = false;
		int qty = 0;
		try
		{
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
	 * data needs at least seven entries, in the order name, path, base64, sended, type, action,
	 * processId. A shorter array throws out of this method, since only IOException is caught.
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
			// Matches every row of that type, so all of them receive the same name, path and data.
			// Because type is also set from data[4], rows can leave mediaType.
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

	public int deleteOldLogData2(int maxLogsEntries)
	{
		String vSql = "";
		int err = 0;
		try
		{
			Logger.logInfo(TAG, "deleteOldLogData" + "()-> deletings all log data event in db...");
			// Same trimming rule as deleteOldGpsData2, applied to LogEventos. With newest _id 500
			// and maxLogsEntries 100, rows up to _id 400 go.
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
	 * Exact match on macAddress with quotes doubled. Returns null when no row matches or a read
	 * fails.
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

	public boolean hasData() throws IOException
	{
		// True only when getLastEventType2 returns a positive value.
		return getLastEventType2() > 0;
	}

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
			// Only rows matching type, name and path together are updated, and dateCreated is
			// reset to the current local time.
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

	public synchronized int deleteRatingPending(int idRating) throws IOException
	{
		int err = 0;
		// Deletes every pending rating up to and including idRating, not only that one.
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

		// Placeholder returned when no cursor, no row or an empty operator name is found.
		String operatorName = "Por favor espere...";

		if(c != null)
		{
			try
			{
				if(c.next())
				{
					c.a.h.c_2 r = c.c();
					// Reads column 24 of select *, so it depends on the column order of Opciones.
					// Adding or reordering columns before it changes which value is shown.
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
	 * True only when some contact has isInfoChanged 1 or 2. No row, no cursor or a read error
	 * gives false.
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

	public synchronized int updateMediaFilePath(String[] data, int mediaId) throws IOException
	{
		String vSql;
		try
		{
			vSql = "UPDATE MediaFiles SET name='" + sqlText(data[0]) + "',";
			vSql += "path='" + sqlText(data[1]) + "',";
			// A path change marks the file as not sent again and stamps dateSended with the
			// current local time.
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

	public synchronized int deleteServicesNotContracted() throws IOException
	{
		int err = 0;
		String sql = "";
		// When currentServices is empty every row in Servicios is deleted. If any serviceId in
		// currentServices is NULL, NOT IN never yields true and nothing is deleted.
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
	 * Returns null when no chat rows are found or on error. Otherwise it returns one JSON object
	 * with eventId, battLevel and an array of all pending chats.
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

				// value is non-null only if at least one chat row was read, so an empty result
				// builds no message.
				if(value != null)
				{
					int eventIdOnServer = getEventIdOnServer2();
					// Only the first element of the battery data is sent.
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
	 * True only when some SecureAddress row has isInfoChanged 1 or 2. A missing cursor, no row or
	 * a read error gives false.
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

	public int updateSecureAddressByType2(c_2 jsonAuxData, int secureAddressType) throws IOException
	{
		String vSql;
		// Fields the conditions below skip stay empty text, so the update overwrites those columns
		// with '' rather than keeping their old values.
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

				// Setting isInfoChanged to 1 is what isThereChangesInSecureLocation2 later looks
				// for.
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
	 * Removes every contact unconditionally.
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
	 * Keys that are absent fall back to the defaults declared above; the color defaults to
	 * 0xFF0000.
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
			// Keeps the whole JSON text alongside the parsed fields.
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
	 * Vehicles also count isInfoChanged 3 as a pending change, unlike contacts and secure
	 * addresses.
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

}
