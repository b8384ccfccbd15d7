package com.zalratix.asistenciauniseguros.database;

import b.a.a.a.c_2;

import c.a.h.a_2;
import c.a.h.b_2;

import com.zalratix.asistenciauniseguros.ratings.RatingSender;
import com.zalratix.asistenciauniseguros.model.provider.ProviderCounters;
import com.zalratix.asistenciauniseguros.network.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

// Local database access: queries and status checks on the app's tables.
public class DbHelper {
    private static String TAG = "DbHelper";
    /**
     * Every query goes through this handle; while it is null each call throws
     * NullPointerException, which the IOException handlers below do not catch.
     */
    private b_2 database = null;

    /**
     * Only this method, getBtnFsosConnected2, getSecureAddressFrom2, getService2 and
     * hasRatingPending lock on this instance, so the other queries can run alongside them.
     */
    public synchronized boolean hasBtnFosSaved() throws IOException {
        boolean hasRegisterSaved = false;
        try {
            a_2 dbCursor = this.database.d("select count(*) from BtnFsos;");
            // Stays true when no cursor is returned
            boolean isSaved = true;
            // With a null cursor the method reports true although nothing was counted; false comes
            // only from a count of zero or less, an empty result or an IOException.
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
     * Each row becomes a RatingSender from the int in column 0 and the string in column 1. An
     * IOException partway through still returns the rows already read, and no cursor gives an
     * empty list.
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

    public c_2 getSecureAddressByType2(int addressType) throws IOException {
        // "limit 1" makes the loop below run at most once; when nothing matches, the returned
        // object has no keys rather than being null.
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
                    // addressType is taken from the argument, not the row, and columns 0 to 2 are
                    // never read.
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

    public boolean hasLogApp() throws IOException {
        boolean isThere = false;
        try {
            a_2 dbCursor = this.database.d("select count(*) from LogEventos;");
            // Stays true when no cursor is returned
            boolean hasLog = true;
            // A null cursor leaves hasLog true, so the method reports a log is present; the count
            // is logged only after it has been evaluated.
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
     * Returns an open cursor over macAddress for rows with status 1, which the caller must close;
     * it is null when the query throws. The lock is released before the caller reads the rows.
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
     * Matches rows with _id strictly greater than fromIndex whose isInfoChanged is 1 or 2, e.g.
     * fromIndex 5 starts at _id 6. The caller closes the cursor; a failure is logged at info level
     * and yields null.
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

    public boolean hasMediaFileSended() throws IOException {
        boolean z = false;
        try {
            // Selecting the constant 1 makes column 0 equal 1 whenever a row exists, so the check
            // below amounts to asking whether a row exists. Only files with sended = 2 and a
            // non-empty path count.
            String vsql = "SELECT 1 FROM MediaFiles WHERE sended = 2 and path <> '' limit 1;";
            Logger.logInfo(TAG, "isThereMediaFileSended()->vsql:" + vsql);
            a_2 dbCursor = this.database.d(vsql);
            if (dbCursor != null) {
                // A null cursor skips this block and the method returns false.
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

    public a_2 getVehiclesChanged() throws IOException {
        a_2 dbCursor;
        dbCursor = null;
        try {
            // This filter takes isInfoChanged 0 or 1, while hasVehicles counts every value except
            // 2. The log lines carry the label getContactsList; the caller closes the cursor,
            // which is null on error.
            String sqlStament = "SELECT * FROM Vehiculos WHERE isInfoChanged = 1 or isInfoChanged= 0;";
            Logger.logInfo(TAG, "getContactsList()->sqlStament:" + sqlStament);
            dbCursor = this.database.d(sqlStament);
        } catch (IOException ex) {
            Logger.logError(TAG, "getContactsList()->Error:" + ex.toString());
        }
        return dbCursor;
    }

    public synchronized ProviderCounters getService2(int serviceEventId) throws IOException {
        String sqlStament = "SELECT * FROM Servicios WHERE eventId=" + serviceEventId + ";";
        ProviderCounters providerCounters = null;
        a_2 dbCursor = null;
        try {
            Logger.logInfo(TAG, "getService()->sqlStament:" + sqlStament);
            dbCursor = this.database.d(sqlStament);
            if (dbCursor != null) {
                // The row handle is taken before next() is called, and its null check runs only
                // after next() returns true; every column read below uses that same handle.
                c.a.h.c_2 row = dbCursor.c();
                // The result is null for no matching row, a null cursor or any IOException, so
                // callers cannot tell a missing service from a read failure.
                if (dbCursor.next() && row != null) {
                    providerCounters = new ProviderCounters();
                    // Columns are read out of order (0, 5, 1, 2, 8, 6, 3, 7, 11, 12, 13), with
                    // columns 1 and 3 read as strings and the rest as ints; this mapping must stay
                    // in step with the Servicios column layout.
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

    public boolean hasMediaFileToSend() throws IOException {
        boolean z = false;
        try {
            // Also requires a non-empty processId, which the sended = 2 check in
            // hasMediaFileSended does not.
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
     * Returns "" for no cursor, no row, an empty Nombre or an IOException; only a non-empty Nombre
     * goes through getLocalizedJson, and its result is returned as is.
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
                // The name is kept only once close() succeeds; an exception from close() leaves
                // the result "".
                serviceName = name;
            }
        } catch (IOException ex) {
            Logger.logError(TAG, "getServiceAsString()->Error:" + ex.toString());
        }
        return serviceName;
    }

    public boolean hasNewChatFromCem() throws IOException {
        boolean isThereChat = false;
        try {
            // visto is compared as the text '0' and QuienEnvia must equal 2; the count in column 0
            // must be above zero.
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
     * With no row for this _id the result is an empty object, not null. Key names differ from the
     * local variable names, e.g. column 3 goes out as "Mensaje"; both handlers log under
     * getChatItemByMediaId.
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
     * Unlike the chat lookups, this returns null when the cursor is null or no row matches. Only
     * Nombre and categoryName are transformed, through getLocalizedJson and getCategoryName; every
     * other field is copied as read.
     */
    public c_2 getServiceDataById2(int serviceEventId) throws IOException {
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
                    // eventId comes from the argument, while getServicesToShowInList2 reads it
                    // from column 5.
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
                    // "favorite" holds the value of column 20.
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
     * The cursor is closed on the error path too, and a null cursor still reports a pending
     * rating.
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
     * When several chat rows share this mediaId, only the first row the query returns is used.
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
     * Query and read failures are handled separately; either one, a null cursor or a missing row
     * leaves the result "".
     */
    public String getServiceIconPath2(int eventId) throws IOException {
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
     * Only unsent rows with type 2 and a non-empty path match. isThere is set true first and then
     * cleared on every path except a row whose column 0 equals 1.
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
     * Returns an open cursor over rows whose visto is the text '0', ordered by the first column;
     * the caller closes it, and it is null on error.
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

    public boolean hasVehicles() throws IOException {
        boolean isThere = false;
        try {
            // Counts rows whose isInfoChanged is anything but 2; any IOException returns false.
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
     * Filters on the chat row _id, not on a separate user column, and requires Leido = 'S'; the
     * caller closes the cursor, which is null on error.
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
     * Entries follow the ascending first column. Unlike getServiceDataById2, no categoryName or
     * favorite is stored. A null cursor gives an empty map, and an IOException returns whatever
     * was added before it.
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
                    // A single service whose localized name comes back null empties the whole map
                    // and ends the loop, so the caller gets every listed service or none; the
                    // break still reaches close() below.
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
                    // Keys are "ser_" plus column 5, e.g. eventId 14 gives "ser_14". A second row
                    // with the same eventId replaces the earlier value but keeps its position in
                    // the LinkedHashMap, whose order otherwise follows the ascending first column.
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

}
