/*
 * Keeps local copies of media in step with a list of items: flag icons, service icons, the user
 * photo, provider photos or vehicle photos, chosen by requestMode. Callers fill itemsToDownload
 * through addItem, set a mode and call start4. A worker thread then asks hasMediaToDownload which
 * items lack a file or a stored entry, appends those to pendingItems, and drains that queue in
 * processDownloadQueue, waiting on a shared lock while offline or while getDbHelper2().hasData()
 * is true and more than one item is queued. Each item starts a DataServerRequest whose
 * onComponentUpdate callback records the result in preferences, the database helper or
 * MediaSender, then reports back through Listener. The worker repeats check and drain until a
 * check finds nothing missing or running is cleared, and ends by handing c.a.u.j.a a Runnable that
 * calls onRequestDone.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.SecurePrefs;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance serves one requestMode at a time. Its fields are shared by the worker thread, the
 * response callbacks and public callers, and only running, busy and sleepTime are volatile.
 * Construct it with a Listener, add items, set the mode, then call start4; stop5 ends a run early.
 */
public class MediaDownloader {

	/**
	 * Used as the log tag, as the prefix of the worker thread's name and as the tag passed to
	 * getDbHelper2. Being static, it is shared by every instance.
	 */
	private static String logTag = "SvcGetMediaFile";
	/**
	 * Monitor for processDownloadQueue: the worker waits on it while offline or while an event is
	 * open, after handing it to the Utils monitor helpers. Being static, all instances share it,
	 * so a notify on it may wake a waiting worker of any instance.
	 */
	private static final Object lock = new Object();
	
	/**
	 * Selects which check and which download branch run. FLAG_COUNTRIES and LIST_ICONS_IMPROVED
	 * have no case in hasMediaToDownload, so a run in those modes finds nothing and ends after its
	 * first check. DEFAULT_ICONS and LIST_ICONS share one path.
	 */
	public enum RequestMode {DEFAULT_ICONS, LIST_ICONS, FLAG_COUNTRIES, USER_PHOTO, PROVIDER_PHOTO, LIST_ICONS_IMPROVED, FLAG_COUNTRIES_IMPROVED, VEHICLE_PHOTO};

	/**
	 * Receives connection errors, per-item results, ready items and the end-of-run notice.
	 */
	private Listener listener = null;
	/**
	 * Pause in milliseconds between queue items and between worker turns. It is volatile, so a
	 * setSleepTime call from another thread is seen by the running worker.
	 */
	private volatile long sleepTime = 1L;
	private String deviceId = "";
	/**
	 * True from startWorker until stopThread or stop5. Every loop in the worker rereads it, so
	 * clearing it is how a run is asked to end.
	 */
	private volatile boolean running = false;
	private DataServerRequest requestTask = null;
	/**
	 * Thread handle, used only to interrupt the worker. startWorker sets it and stopThread clears
	 * it.
	 */
	private Thread worker = null;
	/**
	 * Result of the most recent response, for whichever item it was. Callbacks of overlapping
	 * requests all write this one field before passing it to onMediaDownloaded. A DATA_OK response
	 * carrying a request code that no case matches leaves the previous value in place.
	 */
	private boolean downloadOk = false;
	/**
	 * True while the worker is inside processDownloadQueue, so the run loop does not start a
	 * second pass. It is cleared when the pass returns, by stop5 and stopThread, and by each
	 * response callback.
	 */
	private volatile boolean busy = false;
	/**
	 * Time of the latest response, used only in the response log lines.
	 */
	private long lastResponseTime = 0L;
	private long requestStartTime = 0L;
	private ArrayList<b.a.a.a.c_2> pendingItems = null;
	/**
	 * Full item list built by addItem. The checks read it and never change it, and while it is
	 * null every check returns false.
	 */
	private ArrayList<b.a.a.a.c_2> itemsToDownload = null;
	// Items whose request has started and not yet answered; a check does not queue them again.
	private final java.util.Set<b.a.a.a.c_2> itemsInFlight = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<b.a.a.a.c_2, Boolean>());
	/**
	 * Public and not volatile. It is read when the worker thread is named, by each check and
	 * download branch, and again inside callbacks when an item is reported. A change mid-run
	 * therefore affects items not yet handled and the mode the listener is told.
	 */
	public RequestMode requestMode = RequestMode.DEFAULT_ICONS;

	/**
	 * Returns the "path" value kept for dataKey in the flag data stored under the "ficns"
	 * preference, or null when there is none. If the stored text fails to load, loadFlagJson
	 * returns null, the call on it throws, and the catch logs the error and returns null.
	 */
	public static String getFlagIconPath(String dataKey) {
		String path = null;

		try {
			b.a.a.a.c_2 jsonFlag = loadFlagJson();
			if(jsonFlag.i(dataKey)){
				b.a.a.a.c_2 jsonData = jsonFlag.r(dataKey);
				if(jsonData!=null){
					if(jsonData.i("path")){
						path = jsonData.u("path", null);
					}
				}
			}
		} catch (Exception e) {
			Logger.logErrorRemote(logTag, "getFlagIconPath", "Error:"+e.toString());
		}

		return path;
	}

	/**
	 * Builds the flag data from the "ficns" preference, which defaults to "{}" when unset. A b_2
	 * from the constructor is logged and null is returned, so callers must handle null.
	 */
	private static b.a.a.a.c_2 loadFlagJson(){
		String data = SecurePrefs.getString("ficns", "{}");

		b.a.a.a.c_2 jsonFlag = null;

		try {
			jsonFlag = new b.a.a.a.c_2(data);
		} catch (b.a.a.a.b_2 e) {
			Logger.logErrorRemote(logTag, "getFlagJsonData", "Error:"+e.toString());
		}

		return jsonFlag;
	}

	public MediaDownloader(Listener listener) {
		try {
			this.listener = listener;
			// Concatenating with "" turns the id into text; a null id would be stored as "null".
			deviceId = ""+Utils.getDeviceId();

			running = false;
			busy = false;
		} catch (Exception e) {
			// Any exception is reported remotely, and deviceId keeps whatever was assigned before
			// it.
			Logger.logErrorReport(logTag, true, ForceSosApp.statusCode, deviceId, "0", "4", "E0:"+e.toString(), logTag, "SvcGetMediaFile");
		}
	}
	
	/**
	 * Flag-icon check for FLAG_COUNTRIES_IMPROVED: queues each item whose "iconFileName" has no
	 * stored path that points to an existing file. For example, with 5 items of which 2 lack
	 * files, downloads ends at 2, both are queued unless already in flight, and the method returns
	 * true. With none missing it returns false, and an exception also yields false.
	 */
	public boolean hasFlagIconsToDownload() {
		boolean alreadyDone = true;
				
		try {
			// check ICONS
			if(itemsToDownload!=null){
				int downloads = 0;
				int size = itemsToDownload.size();
				long sTime = System.currentTimeMillis();
				for(int i=0; i<size; i++){
					b.a.a.a.c_2 jsonData = itemsToDownload.get(i);
					@SuppressWarnings("unused")
					String countryName = jsonData.u("CountryName", "");
					String iconFileName = jsonData.u("iconFileName", "");
						
					// isFlagIconExist reloads "ficns" for every item, so each entry in the list
					// costs one preference read.
					if(!isFlagIconExist(iconFileName)){
						Logger.logInfo(logTag, "isThereFlagImprovedIconToDownload()->the flag icon : "+iconFileName+" isn't downloaded...");
						downloads++;
						// An item already in flight still counts in downloads even though
						// queuePendingItem skips it, so checks keep returning true while its
						// request is pending.
						queuePendingItem(jsonData);
					}
				}
				long eTime = System.currentTimeMillis();
				Logger.logInfo(logTag, "isThereFlagImprovedIconToDownload()-> time:"+(eTime-sTime)+" ms");
				// downloads counts every missing item, so false here means nothing is missing, not
				// merely that nothing new was queued.
				if(downloads==0){
					Logger.logInfo(logTag, "isThereFlagImprovedIconToDownload"+"()"+"->all icons are downloaded...");
					return false;
				} else {
					Logger.logVerbose(logTag, "isThereFlagImprovedIconToDownload()->missing: "+downloads+" flag icon to download...");
				}
			} else {
				// A null item list is treated as nothing to do.
				return false;
			}
		} catch (Exception e) {
			alreadyDone = false;
			Logger.logErrorRemote(logTag, "isThereFlagImprovedIconToDownload","Error:"+e.toString());
		}
		
		return alreadyDone;
	}
	
	/**
	 * True only when the flag data yields a non-null "path" for iconFileName and
	 * Utils.isFileExistInFileSystemStorage accepts that path. An entry with no file behind it
	 * still counts as missing. Any exception, including a null result from loadFlagJson, yields
	 * false.
	 */
	private boolean isFlagIconExist(String iconFileName) {
		boolean isDownLoaded = false;
		
		try {
			b.a.a.a.c_2 jsonData = loadFlagJson();
			if(jsonData.i(iconFileName)){
				b.a.a.a.c_2 jsonIconData = jsonData.r(iconFileName);
				if(jsonIconData!=null){
					if(jsonIconData.i("path")){
						String idt = jsonIconData.u("path", null);
						if(idt!=null){
							if(Utils.isFileExistInFileSystemStorage(idt)){
								isDownLoaded = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logErrorRemote(logTag, "isFlagIconExist", "Error:"+e.toString());
		}
		
		return isDownLoaded;
	}
	
	/**
	 * Runs the check for requestMode and returns whether anything is still missing. As a side
	 * effect each check appends missing items to pendingItems, so calling it again can queue an
	 * item a second time. It is synchronized on this instance, like isRunning and
	 * removeFirstPendingItem.
	 */
	public synchronized boolean hasMediaToDownload() {
		boolean toDownLoad = false;

		Logger.logInfo(logTag, "isThereMediaFileToDownLoad()->requestMode:"+ requestMode);
		// A switch on a null enum would throw a NullPointerException, so a null mode skips it and
		// reports false.
		if(requestMode!=null){
			switch (requestMode) {
	
				case DEFAULT_ICONS:
				case LIST_ICONS:
					toDownLoad = hasServiceIconsToDownload();
					break;
	
				case FLAG_COUNTRIES_IMPROVED:
					toDownLoad = hasFlagIconsToDownload();
					break;
					
				case USER_PHOTO:
					toDownLoad = hasUserPhotoToDownload();
					break;
					
				case PROVIDER_PHOTO:
					toDownLoad = hasProviderPhotosToDownload();
					break;
	
					
				case VEHICLE_PHOTO:
					toDownLoad = hasVehiclePhotosToDownload();
					break;
					
				// FLAG_COUNTRIES and LIST_ICONS_IMPROVED land here and report false.
				default:
					break;
			}
		}
		
		Logger.logInfo(logTag, "isThereMediaFileToDownLoad()->is:"+ toDownLoad);
		
		return toDownLoad;
	}
	
	/**
	 * Provider-photo check: an item counts as missing when its file under ProvidersPhotos is
	 * absent or getPhotoPathFromMediaFiles gives nothing for its "agentId". So a file without a
	 * registry path, or a path without a file, is downloaded again. Returns true if any item is
	 * missing, and false when none is, when itemsToDownload is null, or on an exception.
	 */
	public boolean hasProviderPhotosToDownload() {
		boolean toDownLoad = true;
		
		try {
			// check PICTURES
			if(itemsToDownload!=null){
				int downloads = 0;
				int size = itemsToDownload.size();
				long sTime = System.currentTimeMillis();
				for(int i=0; i<size; i++){
					b.a.a.a.c_2 jsonData = itemsToDownload.get(i);
					String fileName = jsonData.u("fileName", "");
					int agentId = jsonData.q("agentId", 0);
					String pPath = ForceSosApp.getPhotoPathFromMediaFiles(agentId);
					// A null or empty path counts as no registry entry for this agent.
					boolean isThereRegistry = (pPath!=null && !pPath.equals(""));
					
					// getOrCreatedFileNamePath2 is called with the same folder and fileName in
					// downloadMediaItem, so the check and the download refer to one file.
					boolean isPhotoExist = Utils.isFileExist(Utils.getOrCreatedFileNamePath2("ProvidersPhotos", fileName));
					
					if(!isPhotoExist || !isThereRegistry){
						
						if(pendingItems!=null) pendingItems.clear();
						
						Logger.logVerbose(logTag, "isThereProviderPhotoToDownload()->the provider photo : "+agentId+","+fileName+" isn't downloaded...");
						downloads++;
						queuePendingItem(jsonData);
					}
				}
				long eTime = System.currentTimeMillis();
				Logger.logInfo(logTag, "isThereProviderPhotoToDownload()-> time:"+(eTime-sTime)+" ms");
				if(downloads==0){
					Logger.logInfo(logTag, "isThereProviderPhotoToDownload"+"()"+"->all photo are downloaded...");
					return false;
				} else {
					Logger.logVerbose(logTag, "isThereProviderPhotoToDownload()->missing: "+downloads+" to download...");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			toDownLoad = false;
			Logger.logError(logTag, "isThereProviderPhotoToDownload()->Error:"+e.toString());
			ForceSosApp.insertLogEventFull(ForceSosApp.statusCode, "0", "0", "4", "Error :"+e.toString(), logTag, "isThereProviderPhotoToDownload");
		}
		
		return toDownLoad;
	}
	
	/**
	 * Service-icon check for DEFAULT_ICONS and LIST_ICONS: an item is missing when its file under
	 * ServicesIcons is absent or the stored path for its "eventId" is empty. For example, an icon
	 * whose file exists but whose stored path is "" is queued again. Returns true if any item is
	 * missing, and false when none is, when itemsToDownload is null, or on an exception.
	 */
	public boolean hasServiceIconsToDownload() {
		boolean toDownLoad = true;
				
		try {
			// check ICONS
			if(itemsToDownload!=null){
				int downloads = 0;
				int size = itemsToDownload.size();
				long sTime = System.currentTimeMillis();
				for(int i=0; i<size; i++){
					b.a.a.a.c_2 jsonData = itemsToDownload.get(i);
					String iconFileName = jsonData.u("iconFileName", "");
					String serviceName = jsonData.u("Nombre", "");
					int serviceId = jsonData.q("eventId", 0);
					// One database lookup per item. A null return throws at equals, and the catch
					// then reports false for the whole check.
					String iPath = ForceSosApp.getDbHelper2(logTag).getServiceIconPath(serviceId);
					boolean isThereRegistry = !iPath.equals("");
					
					// Built with the same folder and name as the download target in
					// downloadMediaItem.
					boolean isPhotoExist = Utils.isFileExist(Utils.getOrCreatedFileNamePath2("ServicesIcons", iconFileName));
					
					if(!isPhotoExist || !isThereRegistry){
						Logger.logError(logTag, "isThereServiceIconToDownload()->the service icon : "+serviceId+","+serviceName+" isn't downloaded...");
						downloads++;
						queuePendingItem(jsonData);
					}
				}
				long eTime = System.currentTimeMillis();
				Logger.logInfo(logTag, "isThereServiceIconToDownload()-> time:"+(eTime-sTime)+" ms");
				if(downloads==0){
					Logger.logInfo(logTag, "isThereServiceIconToDownload"+"()"+"->all icons are downloaded...");
					return false;
				} else {
					Logger.logVerbose(logTag, "isThereServiceIconToDownload()->missing: "+downloads+" service icon to download...");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			toDownLoad = false;
			Logger.logError(logTag, "isThereServiceIconToDownload()->Error:"+e.toString());
			ForceSosApp.insertLogEventFull(ForceSosApp.statusCode, "0", "0", "4", "Error :"+e.toString(), logTag, "isThereServiceIconToDownload");
		}
		
		return toDownLoad;
	}
	
	/**
	 * User-photo check: it looks only at the first item of itemsToDownload and at the file from
	 * getUserPhotoPath2. When that file is missing and a name was read, the first item becomes the
	 * only queued entry. When itemsToDownload is null the name stays null and the method returns
	 * false even if no photo is on disk.
	 */
	public boolean hasUserPhotoToDownload() {
		boolean toDownLoad = true;
		
		String photoFileName = null;
		String photoPath = ForceSosApp.getUserPhotoPath2();
		boolean isPhotoExist = Utils.isFileExist(photoPath);
		if(itemsToDownload!=null){
			b.a.a.a.c_2 jsonData = itemsToDownload.get(0);
			photoFileName = jsonData.u("userPhotoName", "");
		}

		Logger.logInfo(logTag, "isThereUserPhotoToDownLoad()->isExist      :"+isPhotoExist);
		Logger.logInfo(logTag, "isThereUserPhotoToDownLoad()->path         :"+photoPath);
		Logger.logInfo(logTag, "isThereUserPhotoToDownLoad()->userPhotoName:"+photoFileName);
		
		if(!isPhotoExist && photoFileName!=null){
			
			// Clearing the queue first means repeated checks leave at most one copy of the item
			// queued.
			if(pendingItems!=null) pendingItems.clear();
			
			queuePendingItem(itemsToDownload.get(0));
		} else {
			toDownLoad = false; // no photo to download
		}

		return toDownLoad;
	}
	
	/**
	 * Vehicle-photo check: unlike the other checks, it tests the "path" each item already carries
	 * instead of building one. An item is queued only when that path is set, its file is absent
	 * and "fileName" is not empty. Returns true if any item qualified, and false otherwise or on
	 * an exception.
	 */
	public boolean hasVehiclePhotosToDownload() {
		boolean toDownLoad = true;
		
		try {
			// check PICTURES
			if(itemsToDownload!=null){
				int downloads = 0;
				int size = itemsToDownload.size();
				long sTime = System.currentTimeMillis();
				for(int i=0; i<size; i++){
					b.a.a.a.c_2 jsonData = itemsToDownload.get(i);

					String photoFileName = jsonData.u("fileName", "");
					String vehicleLp = jsonData.u("vehiclePlate", "");
					
					// The path comes from the item itself, so an item with a null path is never
					// queued, whatever the state of its file.
					String photoPath = jsonData.u("path", null);
					
					boolean isPhotoExist = Utils.isFileExist(photoPath);
					
					if(!isPhotoExist && photoPath!=null && !photoFileName.equals("")){
						
						if(pendingItems!=null) pendingItems.clear();
						
						Logger.logVerbose(logTag, "isThereVehiclePhotoToDownLoad()->the vehicle photo : "+vehicleLp+","+photoFileName+" isn't downloaded...");
						downloads++;
						queuePendingItem(jsonData);
					}
				}
				long eTime = System.currentTimeMillis();
				Logger.logInfo(logTag, "isThereVehiclePhotoToDownLoad()-> time:"+(eTime-sTime)+" ms");
				if(downloads==0){
					Logger.logInfo(logTag, "isThereVehiclePhotoToDownLoad"+"()"+"->all photo are downloaded...");
					return false;
				} else {
					Logger.logVerbose(logTag, "isThereVehiclePhotoToDownLoad()->missing: "+downloads+" vehicle photo to download...");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			toDownLoad = false;
			Logger.logErrorRemote(logTag, "isThereVehiclePhotoToDownLoad","Error:"+e.toString());
		}
		
		return toDownLoad;
	}
	
	/**
	 * Synchronized on this instance, so it waits while hasMediaToDownload or
	 * removeFirstPendingItem runs on another thread.
	 */
	public synchronized boolean isRunning() {
		return running;
	}
	
	/**
	 * Takes effect immediately, even during a run; the worker thread keeps the name it got when it
	 * started.
	 */
	public void setRequestMode(RequestMode requestMode) {
		this.requestMode = requestMode;
	}

	/**
	 * The value goes straight to Thread.sleep as milliseconds, and zero gives no pause between
	 * items or turns.
	 */
	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	/**
	 * Starts the worker unless one is already marked running, so a second call during a run does
	 * nothing.
	 */
	public void start4() {
		try {
			Logger.logInfo(logTag, "start()->starting "+logTag);
			startWorker();
		} catch (Exception e) {
			Logger.logErrorReport(logTag, true, ForceSosApp.statusCode, deviceId, "0", "4", "E0:"+e.toString(), logTag, "start");
		}
	}
	
	/**
	 * Clears running and busy and interrupts the worker. The worker stops at its next check of
	 * running, and an interrupt while it waits on lock throws out of processDownloadQueue into
	 * that method's catch. On the normal way out the worker still reaches notifyDownloadDone, so
	 * onRequestDone fires for a stopped run too.
	 */
	public void stop5() {
		try {
			Logger.logInfo(logTag, "stop"+"()");
			Logger.logInfo(logTag, "stop()->stopping "+logTag);
			running = false;
			busy = false;
			stopThread();
		} catch (Exception e) {
			Logger.logErrorReport(logTag, true, ForceSosApp.statusCode, deviceId, "0", "4", "E0:"+e.toString(), logTag, "stop");
		}
	}
	
	/**
	 * requestMode is read inside the Runnable, so the listener gets whatever the field holds when
	 * the Runnable runs.
	 */
	private void notifyDownloadDone(){
		c.a.u.j.a(new Runnable() {
			
			@Override
			public void run() {
				if(listener!=null){
					listener.onRequestDone(requestMode);
				}
			}
		});
	}

	private void startWorker() {
		if (!running) {
			// running is set before the thread starts, so isRunning reports true at once and a
			// second start4 sees it. The thread is named from logTag and the mode, for example
			// "SvcGetMediaFile:[USER_PHOTO]".
			running = true;
			worker = new Thread(this.downloadRunnable, logTag+":["+ requestMode+"]");
			worker.start();
		}
	}
	
	/**
	 * Called by stop5 and by the worker itself at the end of run. In the second case it interrupts
	 * the current thread, which only sets that thread's interrupt flag as it finishes.
	 */
	private void stopThread() {
		running = false;
		busy = false;
		if(worker!=null) {
			worker.interrupt();
			worker = null;
		}
	}

	/**
	 * Creates the list lazily; duplicates are kept, but an item still on its way is not queued.
	 */
	private void queuePendingItem(b.a.a.a.c_2 data) {
		// This skip is the only guard against re-queueing; the checks still count an in-flight
		// item as missing.
		if (itemsInFlight.contains(data)) return;
		if (pendingItems == null) {
			pendingItems = new ArrayList<b.a.a.a.c_2>();
		}
		pendingItems.add(data);
	}
	
	/**
	 * position follows ArrayList.add(int, E): 0 inserts at the front and size() appends. For
	 * example, on an empty list position 1 throws IndexOutOfBoundsException, which is logged and
	 * the item is dropped. The list is created on the first call.
	 */
	public void addItem(int position, b.a.a.a.c_2 item){
		try {
			if(itemsToDownload==null){
				itemsToDownload = new ArrayList<b.a.a.a.c_2>();
			}
			itemsToDownload.add(position, item);
		} catch (Exception e) {
			Logger.logErrorWithReport(logTag, true, "Error:"+e.toString(), "addToList");
		}
	}
	
	/**
	 * Empties both lists but not itemsInFlight, so items whose requests are still pending stay
	 * excluded from queueing until their responses arrive.
	 */
	public void clearLists() {
		if(pendingItems!=null) pendingItems.clear();
		if(itemsToDownload!=null) itemsToDownload.clear();
	}
	
	// --------------------------------------------------------------
	// - Download
	// - 
	// --------------------------------------------------------------
	public void downloadMediaItem(b.a.a.a.c_2 itemData) {
		// Starts one request for itemData according to requestMode and returns without waiting.
		// For flag icons, service icons, user photos and provider photos, the target path is first
		// written into itemData as "path", since each request is given itemData and the callbacks
		// read "path" from the data they receive. A b_2 or RuntimeException is logged and no
		// request starts (the item is no longer in flight), but the caller still drops the item
		// from the queue. Modes without a case do nothing.
		itemsInFlight.add(itemData);
		ServiceListener svcListener = null;

		try {
			if (requestMode != null) {
				switch (requestMode) {
	
				case FLAG_COUNTRIES_IMPROVED:
					
					// Flag icons: "urlFlag" gives the address, and the file goes under FlagIcons
					// named by "iconFileName". The "wPh" and "hPh" values go to the request
					// together with IMAGE_SCALED.
					String urlIcon = itemData.u("urlFlag", "");
					String iconFileName = itemData.u("iconFileName", "");
					String path = Utils.getOrCreatedFileNamePath2("FlagIcons", iconFileName);
					int rWI = itemData.d("wPh");
					int rHI = itemData.d("hPh");
					itemData.x("path", path);

					// Only onComponentUpdate has logic. Every other override forwards its
					// arguments unchanged to the matching ServiceEventDispatcher method, with this
					// listener as the source. The same holds for all five listeners built in this
					// method.
					svcListener = new ServiceListener() {
						
						@Override
						public void onMapUpdated(int request, Map params, ResultCode result) {
							ServiceEventDispatcher.notifyMapReady(this, request, params, result);
						}
						
						@Override
						public void onErrorReported(int request, ResultCode result, String msg) {
							ServiceEventDispatcher.notifyErrorOccurred(this, request, result, msg);
						}
						
						@Override
						public void onSynced(int request, b.a.a.a.a_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyRecordLoaded(this, request, data, result);
						}
						
						@Override
						public void onRequestTimeout(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest responseToServer, long msg) {
							ServiceEventDispatcher.notifyRequestTimeout(this, request, data, result, responseToServer, msg);
						}
						
						@Override
						public void onQueryResult(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest dataServerRequest) {
							ServiceEventDispatcher.notifyRecordSaved(this, request, data, result, dataServerRequest);
						}
						
						@Override
						public void onPanelReady(int request, c.a.p.j parser, ResultCode result) {
							ServiceEventDispatcher.notifyPanelStatus(this, request, parser, result);
						}

						@Override
						public void onPanelClosed(int request, c.a.p.j parser) {
							ServiceEventDispatcher.notifyPanelClosed(this, request, parser);
						}

						@Override
						public void onParamsChanged(int request, Map params) {
							ServiceEventDispatcher.notifyParamsLoaded(this, request, params);
						}

						@Override
						public void onDataLoaded(int request, b.a.a.a.c_2 result) {
							ServiceEventDispatcher.notifyDataRequested(this, request, result);
						}

						@Override
						public void onItemSelected(int request, b.a.a.a.c_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyItemSelected(this, request, data, result);
						}

						@Override
						public void onRecordStored(int request, b.a.a.a.c_2 data, b.a.a.a.a_2 errors, ResultCode result) {
							ServiceEventDispatcher.notifyItemUpdated(this, request, data, errors, result);
						}

						@Override
						public void onViewReady(int request, c0 picture, ResultCode result) {
							ServiceEventDispatcher.notifyViewStatus(this, request, picture, result);
						}

						// Handles the flag-icon response. Each error result ends the item as
						// failed. DATA_OK with request 189 checks picture's G() and x() values and
						// "iconFileName" before storing anything. After the switch, the item
						// leaves the in-flight set and onMediaDownloaded reports downloadOk.
						@Override
						public void onComponentUpdate(int request, c0 picture, b.a.a.a.c_2 data, ResultCode result) {
							Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->"+request+","+(picture!=null?"imageScaled:ok":"imageScaled:null")+","+result);
							try{
								// A null result skips the switch but still reaches the in-flight
								// removal and onMediaDownloaded below, with downloadOk unchanged.
								if(result!=null){
									switch (result) {
			
										// All error groups do the same work: stamp the response
										// time, clear busy and mark failure. They differ only in
										// logging: these two go to the remote log, while the
										// timeouts and ERROR_CONNECTION go only to the local one.
										case WRONG_DATA:
										case ERROR_OCCURED:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfoRemote(logTag, "0", "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer", "ev:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case CONN_TIME_OUT:
										case SOCKET_TIME_OUT:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case ERROR_CONNECTION:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case DATA_OK:
				
											switch (request) {
								
												// 189 is the request code that startFlagIconDownload
												// passes, so this case matches its responses. A
												// DATA_OK with any other code leaves downloadOk as
												// it was.
												case 189:

													lastResponseTime = System.currentTimeMillis();
													Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->[GET_FLAG_ICON]");
													
													String flagFileName = null;
													if(picture!=null){
														int w = picture.G();
														int h = picture.x();
														
														Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->wxh:"+w+"x"+h);

														flagFileName = data.u("iconFileName", null);
														// Success needs both picture values above zero and a
														// file name. For example, values 0 and 48 give false
														// even though a picture came back.
														downloadOk = w > 0 && h > 0 && flagFileName!=null;
														if (w > 0 && h > 0 && flagFileName!=null) {

															String newFlagPath = data.u("path", "");
															
															try {
																if(picture!=null){
																	// The storing steps below sit inside the listener
																	// check. With no listener, a successful download
																	// writes no flag entry, and the next check counts
																	// the icon as missing again.
																	if(listener!=null){
																		data.z("flagIcon", picture);
																		data.z("path", newFlagPath);
																		
																		// The preference is read fresh here. After the z
																		// calls, data is passed to x under flagFileName and
																		// the result is saved back to "ficns".
																		// isFlagIconExist and getFlagIconPath read that
																		// preference later. If loading fails, nothing is
																		// saved.
																		b.a.a.a.c_2 jsonFlag = loadFlagJson();
																		if(jsonFlag!=null){
																			jsonFlag.x(flagFileName, data);
																			saveFlagJson(jsonFlag);
																		}
																		
																		String currentScreen = Utils.getCurrentUserId();
																		boolean isBg = Utils.isMinimized();
																		
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->currentScreen:"+currentScreen);
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->isBg         :"+isBg);
																		
																		// The item is passed on only when the id from
																		// getCurrentUserId equals "GuiCountriesList" and
																		// isMinimized is false. The stored entry is kept
																		// either way.
																		if(currentScreen!=null && currentScreen.equals("GuiCountriesList") && !isBg){
																			listener.onItemReady(data, requestMode);
																			Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->icon iconFileName:"+flagFileName+" is downloaded:"+newFlagPath);
																		}
																	}
																} else {
																	Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->Error icon iconFileName:"+flagFileName);
																}
															} catch (Exception e){
																Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer", "()->Error  :error updating flag:"+e.toString()+":path:"+newFlagPath);
															}

														} else {
															Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer()->icon iconFileName:"+flagFileName+" not downloaded");
														}
													} else {
														downloadOk = false;
													}
													
													busy = false;
													
													break;
											}
											
											break;
			
										default:
											break;
									}
								}
								
								// Runs for every result, so a failed item can be queued again by
								// the next check. An exception thrown above skips this line and
								// the two after it, and the item stays in the in-flight set.
								itemsInFlight.remove(data);
								if(requestTask!=null) requestTask.stop15();
								if(listener!=null) listener.onMediaDownloaded(downloadOk);
							} catch (RuntimeException e) {
								Logger.logErrorRemoteOnly(logTag, "getMediaFileFromStorageOrUrl:downLoadFlagIcon:eventDataFromServer", "dt:"+data.toString()+":E0::"+e.toString());
							}
						}
					};
					
					startFlagIconDownload(
							urlIcon
							,svcListener
							,rWI, rHI
							,path
							,itemData
							,iconFileName
					);
					
					break;
					
				// Vehicle photos: the address is built from "vehicleId", "vehiclePlate" and
				// "fileName". The target is the item's own "path", the same value
				// hasVehiclePhotosToDownload tested, and nothing is written back into the item
				// here.
				case VEHICLE_PHOTO:
					
					iconFileName = itemData.u("fileName", "");
					final String iconId = itemData.u("vehicleId", "");
					final String placas = itemData.u("vehiclePlate", "");

					String vphUrl = UrlBuilder.getUrlToGetClientVehiclePhoto2(iconId, placas, iconFileName);
					path = itemData.u("path", "");
					
					svcListener = new ServiceListener() {
						
						@Override
						public void onMapUpdated(int request, Map params, ResultCode result) {
							ServiceEventDispatcher.notifyMapReady(this, request, params, result);
						}
						
						@Override
						public void onErrorReported(int request, ResultCode result, String msg) {
							ServiceEventDispatcher.notifyErrorOccurred(this, request, result, msg);
						}
						
						@Override
						public void onSynced(int request, b.a.a.a.a_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyRecordLoaded(this, request, data, result);
						}
						
						@Override
						public void onRequestTimeout(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest responseToServer, long msg) {
							ServiceEventDispatcher.notifyRequestTimeout(this, request, data, result, responseToServer, msg);
						}
						
						@Override
						public void onQueryResult(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest dataServerRequest) {
							ServiceEventDispatcher.notifyRecordSaved(this, request, data, result, dataServerRequest);
						}
						
						@Override
						public void onPanelReady(int request, c.a.p.j parser, ResultCode result) {
							ServiceEventDispatcher.notifyPanelStatus(this, request, parser, result);
						}

						@Override
						public void onPanelClosed(int request, c.a.p.j parser) {
							ServiceEventDispatcher.notifyPanelClosed(this, request, parser);
						}

						@Override
						public void onParamsChanged(int request, Map params) {
							ServiceEventDispatcher.notifyParamsLoaded(this, request, params);
						}

						@Override
						public void onDataLoaded(int request, b.a.a.a.c_2 result) {
							ServiceEventDispatcher.notifyDataRequested(this, request, result);
						}

						@Override
						public void onItemSelected(int request, b.a.a.a.c_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyItemSelected(this, request, data, result);
						}

						@Override
						public void onRecordStored(int request, b.a.a.a.c_2 data, b.a.a.a.a_2 errors, ResultCode result) {
							ServiceEventDispatcher.notifyItemUpdated(this, request, data, errors, result);
						}

						@Override
						public void onViewReady(int request, c0 picture, ResultCode result) {
							ServiceEventDispatcher.notifyViewStatus(this, request, picture, result);
						}

						// Handles the vehicle-photo response with the same error grouping as the
						// other callbacks. Success on request 204 leads to a database update keyed
						// by the captured plate.
						@Override
						public void onComponentUpdate(int request, c0 picture, b.a.a.a.c_2 data, ResultCode result) {
							Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->"+request+","+picture+","+result);
							try{
								if(result!=null){
									switch (result) {
			
										case WRONG_DATA:
										case ERROR_OCCURED:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case CONN_TIME_OUT:
										case SOCKET_TIME_OUT:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case ERROR_CONNECTION:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case DATA_OK:
				
											switch (request) {
								
												// 204 is the request code that
												// startVehiclePhotoDownload passes. On success the
												// saved file is read back as Base64 and passed with
												// the name, path and plate to
												// updateVehiclePhotoDataByPlate.
												case 204:
													
													lastResponseTime = System.currentTimeMillis();
													String vehiclePhotoName = null;
													String newVehiclePhotoPath = null;
													String newVehiclePhotoBase64 = null;
													if(picture!=null){
														int w = picture.G();
														int h = picture.x();
														
														Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->wxh:"+w+"x"+h);

														vehiclePhotoName = data.u("fileName", null);
														downloadOk = w > 0 && h > 0 && vehiclePhotoName!=null;
														if (w > 0 && h > 0 && vehiclePhotoName!=null) {

															try {
																
																newVehiclePhotoPath = data.u("path", null);
																// An IOException here is caught below, which skips
																// the database update and the listener but still
																// reaches the in-flight removal.
																newVehiclePhotoBase64 = Utils.getBase64FileFromPath2(newVehiclePhotoPath);
																Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->newVehiclePhotoPath  :"+newVehiclePhotoPath);
																Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->newVehiclePhotoBase64:"+((!newVehiclePhotoBase64.equals(""))?"OK":"No photo"));
																
																if(newVehiclePhotoPath!=null){
																	// The call gets 0 as its first argument and placas
																	// as captured when the request was built. Its return
																	// is kept as mediaId, and only 0 is taken as
																	// success.
																	int mediaId = ForceSosApp.getDbHelper2(logTag).updateVehiclePhotoDataByPlate(0, vehiclePhotoName,newVehiclePhotoPath, newVehiclePhotoBase64, placas);
																	
																	if(mediaId==0){
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->vehicle photo data updated success:"+iconId+":"+placas);
																		if(picture!=null && picture.G()>0 && picture.x()>0){
																			data.z("vehiclePhoto", picture);
																			data.z("path", newVehiclePhotoPath);
																			
																			String currentScreen = Utils.getCurrentUserId();
																			boolean isBg = Utils.isMinimized();
																			
																			Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->currentScreen:"+currentScreen);
																			Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->isBg         :"+isBg);																			
																			
																			// Unlike the flag branch, any non-null screen id
																			// passes here, as long as isMinimized is false.
																			if(currentScreen!=null && !isBg){
																				listener.onItemReady(data, requestMode);
																			}
																		} else {
																			Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->Error scaling  photo data:"+data);
																		}
		
																	} else {
																		Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->Error updating vehicle photo data:");	
																	}
																} else {
																	Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer", "Error updating vehicle photo data");	
																}
																
															} catch (IOException e) {
																Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer", "Error updating Photo:"+e.toString());
															}

														} else {
															Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->photo:"+vehiclePhotoName+" not downloaded");
														}
													} else {
														downloadOk = false;
													}
													
													busy = false;
													
													break;
											}
											
											break;
			
										default:
											break;
									}
								}
								
								itemsInFlight.remove(data);
								if(requestTask!=null) requestTask.stop15();
								if(listener!=null) listener.onMediaDownloaded(downloadOk);
							} catch (Exception e) {
								Logger.logErrorRemoteOnly(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer", "dt:"+data.toString()+":E0::"+e.toString());
							}
						}
					};
					
					startVehiclePhotoDownload(
							vphUrl
							,svcListener
							,path
							,itemData
					);
					
					break;
	
				// Service icons: "eventId" and "iconVersion" pick the address in
				// startServiceIconDownload. The target file sits under ServicesIcons, the location
				// hasServiceIconsToDownload checks, and "path" is written into the item so the
				// callback can read it back.
				case DEFAULT_ICONS:
				case LIST_ICONS:

					final int idServicio = itemData.q("eventId", 0);
					final int version = itemData.q("iconVersion", 0);
					iconFileName = itemData.u("iconFileName", "");
					String iconPath = Utils.getOrCreatedFileNamePath2("ServicesIcons", iconFileName);

					rWI = itemData.d("wPh");
					rHI = itemData.d("hPh");
					itemData.x("path", iconPath);
					
					svcListener = new ServiceListener() {
						
						@Override
						public void onMapUpdated(int request, Map params, ResultCode result) {
							ServiceEventDispatcher.notifyMapReady(this, request, params, result);
						}
						
						@Override
						public void onErrorReported(int request, ResultCode result, String msg) {
							ServiceEventDispatcher.notifyErrorOccurred(this, request, result, msg);
						}
						
						@Override
						public void onSynced(int request, b.a.a.a.a_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyRecordLoaded(this, request, data, result);
						}
						
						@Override
						public void onRequestTimeout(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest responseToServer, long msg) {
							ServiceEventDispatcher.notifyRequestTimeout(this, request, data, result, responseToServer, msg);
						}
						
						@Override
						public void onQueryResult(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest dataServerRequest) {
							ServiceEventDispatcher.notifyRecordSaved(this, request, data, result, dataServerRequest);
						}
						
						@Override
						public void onPanelReady(int request, c.a.p.j parser, ResultCode result) {
							ServiceEventDispatcher.notifyPanelStatus(this, request, parser, result);
						}

						@Override
						public void onPanelClosed(int request, c.a.p.j parser) {
							ServiceEventDispatcher.notifyPanelClosed(this, request, parser);
						}

						@Override
						public void onParamsChanged(int request, Map params) {
							ServiceEventDispatcher.notifyParamsLoaded(this, request, params);
						}

						@Override
						public void onDataLoaded(int request, b.a.a.a.c_2 result) {
							ServiceEventDispatcher.notifyDataRequested(this, request, result);
						}

						@Override
						public void onItemSelected(int request, b.a.a.a.c_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyItemSelected(this, request, data, result);
						}

						@Override
						public void onRecordStored(int request, b.a.a.a.c_2 data, b.a.a.a.a_2 errors, ResultCode result) {
							ServiceEventDispatcher.notifyItemUpdated(this, request, data, errors, result);
						}

						@Override
						public void onViewReady(int request, c0 picture, ResultCode result) {
							ServiceEventDispatcher.notifyViewStatus(this, request, picture, result);
						}

						@Override
						public void onComponentUpdate(int request, c0 picture, b.a.a.a.c_2 data, ResultCode result) {
							// Handles the service-icon response. Only DATA_OK with request 188
							// updates the stored path, and the bookkeeping runs only when a
							// listener is set.
							Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->"+request+","+picture+","+result);
							try{
								if(result!=null){
									switch (result) {
			
										case WRONG_DATA:
										case ERROR_OCCURED:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case CONN_TIME_OUT:
										case SOCKET_TIME_OUT:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case ERROR_CONNECTION:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case DATA_OK:
				
											switch (request) {
								
												// 188 is the request code that
												// startServiceIconDownload passes.
												case 188:
													
													lastResponseTime = System.currentTimeMillis();
													
													String mediaName = null;
													if(picture!=null){
														int w = picture.G();
														int h = picture.x();

														mediaName = data.u("iconFileName", null);
														// Success needs both picture values above zero and
														// an "iconFileName".
														downloadOk = w > 0 && h > 0 && mediaName!=null;
														if (w > 0 && h > 0 && mediaName!=null) {
															String newIconPath = data.u("path", "");
															try {
																if(newIconPath!=null){
																	if(listener!=null){
																		// Reads the stored path before overwriting it. When
																		// it differs from the new path, the old file is
																		// deleted. For example, a stored path A and a new
																		// path B remove A's file, while equal paths keep the
																		// file just written.
																		String currPathInDb = ForceSosApp.getDbHelper2(logTag).getServiceIconPath(idServicio);
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->currPathInDb:"+currPathInDb);
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->path        :"+newIconPath);
																		
																		if(!currPathInDb.equals(newIconPath)){
																			Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->deleting old icon:"+currPathInDb);
																			// Delete physical file
																			Utils.deleteFile(currPathInDb);
																		}
																		
																		// update path
																		int updRows = ForceSosApp.getDbHelper2(logTag).updateIconPath2(idServicio, version, newIconPath);
																		
																		// Only a negative count is logged as an error; 0
																		// updated rows passes silently and the item is still
																		// reported.
																		if(updRows<0){
																			Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->Error setting icon path:"+newIconPath);
																		}
																		
																		data.z("serviceIcon", picture);
																		data.z("serviceIconPath", newIconPath);
																		
																		String currentScreen = Utils.getCurrentUserId();
																		boolean isBg = Utils.isMinimized();
																		
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->currentScreen:"+currentScreen);
																		Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->isBg         :"+isBg);																			
																		
																		// Same gate as the vehicle branch: any screen id
																		// while not minimized.
																		if(currentScreen!=null && !isBg){
																			listener.onItemReady(data, requestMode);
																			Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->icon iconFileName:"+mediaName+" is downloaded:"+newIconPath);
																		}
																	}
																} else {
																	Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->icon iconFileName:"+mediaName+" not downloaded");
																}
															} catch (Exception e){
																Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->Error  :"+e.toString());
																ForceSosApp.insertLogEventFull(ForceSosApp.statusCode, "0", "0", "4", "error updating icon service:"+e.toString()+":path:"+newIconPath, logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer");
															}
														} else {
															Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer()->icon iconFileName:"+mediaName+" not downloaded");
														}
												
													} else {
														downloadOk = false;
													}
													
													busy = false;
													
													break;
											} 
											
											break;
			
										default:
											break;
									}
								}

								itemsInFlight.remove(data);
								if(requestTask!=null) requestTask.stop15();
								if(listener!=null) listener.onMediaDownloaded(downloadOk);
							} catch (Exception e) {
								Logger.logErrorRemoteOnly(logTag, "getMediaFileFromStorageOrUrl:downLoadServiceIcon:eventDataFromServer", "dt:"+data.toString()+":E0::"+e.toString());
							}
						}
					};
					startServiceIconDownload(
							svcListener
							,idServicio
							,version
							,rWI
							,rHI
							,iconPath
							,itemData
							,iconFileName
					);
					break;
					
				// User photo: the address is fixed by getUrlDwnUserPhoto2, and the file goes under
				// UserPhotos named by "userPhotoName".
				case USER_PHOTO:

					String userPhotoFileName = itemData.u("userPhotoName", "");
					
					String photoUrl = UrlBuilder.getUrlDwnUserPhoto2();
					path = Utils.getOrCreatedFileNamePath2("UserPhotos", userPhotoFileName);
					itemData.x("path", path);
			
					svcListener = new ServiceListener() {
						
						@Override
						public void onMapUpdated(int request, Map params, ResultCode result) {
							ServiceEventDispatcher.notifyMapReady(this, request, params, result);
						}
						
						@Override
						public void onErrorReported(int request, ResultCode result, String msg) {
							ServiceEventDispatcher.notifyErrorOccurred(this, request, result, msg);
						}
						
						@Override
						public void onSynced(int request, b.a.a.a.a_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyRecordLoaded(this, request, data, result);
						}
						
						@Override
						public void onRequestTimeout(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest responseToServer, long msg) {
							ServiceEventDispatcher.notifyRequestTimeout(this, request, data, result, responseToServer, msg);
						}
						
						@Override
						public void onQueryResult(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest dataServerRequest) {
							ServiceEventDispatcher.notifyRecordSaved(this, request, data, result, dataServerRequest);
						}
						
						@Override
						public void onPanelReady(int request, c.a.p.j parser, ResultCode result) {
							ServiceEventDispatcher.notifyPanelStatus(this, request, parser, result);
						}

						@Override
						public void onPanelClosed(int request, c.a.p.j parser) {
							ServiceEventDispatcher.notifyPanelClosed(this, request, parser);
						}

						@Override
						public void onParamsChanged(int request, Map params) {
							ServiceEventDispatcher.notifyParamsLoaded(this, request, params);
						}

						@Override
						public void onDataLoaded(int request, b.a.a.a.c_2 result) {
							ServiceEventDispatcher.notifyDataRequested(this, request, result);
						}

						@Override
						public void onItemSelected(int request, b.a.a.a.c_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyItemSelected(this, request, data, result);
						}

						@Override
						public void onRecordStored(int request, b.a.a.a.c_2 data, b.a.a.a.a_2 errors, ResultCode result) {
							ServiceEventDispatcher.notifyItemUpdated(this, request, data, errors, result);
						}

						@Override
						public void onViewReady(int request, c0 picture, ResultCode result) {
							ServiceEventDispatcher.notifyViewStatus(this, request, picture, result);
						}

						@Override
						public void onComponentUpdate(int request, c0 picture, b.a.a.a.c_2 data, ResultCode result) {
							// Handles the user-photo response. Only DATA_OK with request 190
							// records a media entry and may report the item.
							Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->"+request+","+picture+","+result);
							try{
								if(result!=null){
									switch (result) {
			
										case WRONG_DATA:
										case ERROR_OCCURED:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case CONN_TIME_OUT:
										case SOCKET_TIME_OUT:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case ERROR_CONNECTION:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case DATA_OK:
				
											switch (request) {
								
												// 190 is the request code that
												// startUserPhotoDownload passes.
												case 190:
													
													lastResponseTime = System.currentTimeMillis();
													String mediaName = null;
													String newUserPhotoPath = null;
													if(picture!=null){
														int w = picture.G();
														int h = picture.x();
														
														Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->wxh:"+w+""+h);

														// Success needs both picture values above zero and a
														// "userPhotoName"; that name then goes into the
														// media entry unchanged.
														mediaName = data.u("userPhotoName", null);
														downloadOk = w > 0 && h > 0 && mediaName!=null;
														if (w > 0 && h > 0 && mediaName!=null) {

															try {
																newUserPhotoPath = data.u("path", null);
																if(newUserPhotoPath!=null){
																	// The saved file is read back as Base64 for the
																	// media entry. An IOException from this or a later
																	// call skips the record and the listener but still
																	// reaches the in-flight removal.
																	String base64 = Utils.getBase64FileFromPath2(newUserPhotoPath);
																	// When isMediaFileExistByTypeName(1) is true,
																	// resetMediaFiles gets the seven-value array.
																	// Otherwise countMediaFiles gets the longer array,
																	// which also carries the file size text.
																	if(ForceSosApp.getDbHelper2(logTag).isMediaFileExistByTypeName(1)){
																		MediaSender.resetMediaFiles(new String[]{mediaName, newUserPhotoPath, base64, "0", "1", "1", "B3716977"},1);
																	} else {
																		MediaSender.countMediaFiles(new String[]{mediaName, newUserPhotoPath, base64, "1", "1", "0", "B3716977", Utils.getFileSizeText(newUserPhotoPath),"","",""});    		
																	}

																	String currentScreen = Utils.getCurrentUserId();
																	int currAppStatus = Utils.getScreenOrientationFlag();
																	
																	Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->currentScreen:"+currentScreen);
																	Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->currAppStatus:"+currAppStatus);																			
																	
																	// The gate here is getScreenOrientationFlag
																	// returning 0, rather than isMinimized, together
																	// with a non-null screen id.
																	if(currentScreen!=null && (currAppStatus==0)){
																		listener.onItemReady(data, requestMode);
																	}
																} else {
																	Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->Error updating user photo data:");																	
																}
															} catch (IOException e) {
																Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer", "Error updating user Photo:"+e.toString());
															}

														} else {
															Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer()->user photo:"+mediaName+" not downloaded");
														}
													} else {
														downloadOk = false;
													}
													
													busy = false;										
													break;
											}
											
											break;
			
										default:
											break;
									}
								}
								
								itemsInFlight.remove(data);
								if(requestTask!=null) requestTask.stop15();
								if(listener!=null) listener.onMediaDownloaded(downloadOk);
							} catch (Exception e) {
								Logger.logErrorRemoteOnly(logTag, "getMediaFileFromStorageOrUrl:downLoadUserPhoto:eventDataFromServer", "dt:"+data.toString()+":E0::"+e.toString());
							}
						}
					};
					
					startUserPhotoDownload(
							photoUrl
							,svcListener
							,path
							,itemData
					);
					
					break;
				
				// Provider photos: the address comes from "agentId", and the file goes under
				// ProvidersPhotos named by "fileName", matching hasProviderPhotosToDownload.
				case PROVIDER_PHOTO:
					
					final int agentId = itemData.q("agentId", 0);
					String urlProviderPh = UrlBuilder.getUrlProviderPhoto2(""+agentId);
					iconFileName = itemData.u("fileName", "");
					path = Utils.getOrCreatedFileNamePath2("ProvidersPhotos", iconFileName);
					itemData.x("path", path);
			
					svcListener = new ServiceListener() {
						
						@Override
						public void onMapUpdated(int request, Map params, ResultCode result) {
							ServiceEventDispatcher.notifyMapReady(this, request, params, result);
						}
						
						@Override
						public void onErrorReported(int request, ResultCode result, String msg) {
							ServiceEventDispatcher.notifyErrorOccurred(this, request, result, msg);
						}
						
						@Override
						public void onSynced(int request, b.a.a.a.a_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyRecordLoaded(this, request, data, result);
						}
						
						@Override
						public void onRequestTimeout(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest responseToServer, long msg) {
							ServiceEventDispatcher.notifyRequestTimeout(this, request, data, result, responseToServer, msg);
						}
						
						@Override
						public void onQueryResult(int request, b.a.a.a.a_2 data, ResultCode result, DataServerRequest dataServerRequest) {
							ServiceEventDispatcher.notifyRecordSaved(this, request, data, result, dataServerRequest);
						}
						
						@Override
						public void onPanelReady(int request, c.a.p.j parser, ResultCode result) {
							ServiceEventDispatcher.notifyPanelStatus(this, request, parser, result);
						}

						@Override
						public void onPanelClosed(int request, c.a.p.j parser) {
							ServiceEventDispatcher.notifyPanelClosed(this, request, parser);
						}

						@Override
						public void onParamsChanged(int request, Map params) {
							ServiceEventDispatcher.notifyParamsLoaded(this, request, params);
						}

						@Override
						public void onDataLoaded(int request, b.a.a.a.c_2 result) {
							ServiceEventDispatcher.notifyDataRequested(this, request, result);
						}

						@Override
						public void onItemSelected(int request, b.a.a.a.c_2 data, ResultCode result) {
							ServiceEventDispatcher.notifyItemSelected(this, request, data, result);
						}

						@Override
						public void onRecordStored(int request, b.a.a.a.c_2 data, b.a.a.a.a_2 errors, ResultCode result) {
							ServiceEventDispatcher.notifyItemUpdated(this, request, data, errors, result);
						}

						@Override
						public void onViewReady(int request, c0 picture, ResultCode result) {
							ServiceEventDispatcher.notifyViewStatus(this, request, picture, result);
						}

						@Override
						public void onComponentUpdate(int request, c0 picture, b.a.a.a.c_2 data, ResultCode result) {
							// Handles the provider-photo response. Only DATA_OK with request 201
							// records the media entry and links it to the agent.
							Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->"+request+","+picture+","+result);
							try{
								if(result!=null){
									switch (result) {
			
										case WRONG_DATA:
										case ERROR_OCCURED:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case CONN_TIME_OUT:
										case SOCKET_TIME_OUT:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case ERROR_CONNECTION:
											lastResponseTime = System.currentTimeMillis();
											Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->:"+request+":"+result+":"+(lastResponseTime-requestStartTime) +" ms");
											busy = false;
											downloadOk = false;
											break;
										case DATA_OK:
				
											switch (request) {
								
												// 201 is the request code that
												// startProviderPhotoDownload passes.
												case 201:
													
													lastResponseTime = System.currentTimeMillis();
													String mediaName = null;
													String newUserPhotoPath = null;
													if(picture!=null){
														int w = picture.G();
														int h = picture.x();
														
														Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->w,h:"+w+"x"+h);

														mediaName = data.u("fileName", null);
														downloadOk = w > 0 && h > 0 && mediaName!=null;
														if (w > 0 && h > 0 && mediaName!=null) {

															try {
																
																newUserPhotoPath = data.u("path", null);
																String photoSize = Utils.getFileSizeText(newUserPhotoPath);
																
																int photoId = 0;
																
																if(newUserPhotoPath!=null){																	
																	// Looks up an existing media id for this name and
																	// path with argument 11. A positive id is updated
																	// and kept; otherwise countMediaFiles is called and
																	// its return becomes photoId. For example, an
																	// existing id 7 is updated and stays 7, while a
																	// countMediaFiles return of 12 gives photoId 12.
																	photoId = ForceSosApp.getDbHelper2(logTag).getMediaFileId2(11, mediaName, newUserPhotoPath);
																	
																	if(photoId>0){
																		String[] e = new String[]{mediaName, newUserPhotoPath, "", "1", "11", "1", ""};
																		MediaSender.updateMediaFilesInfo(e, 11, mediaName, newUserPhotoPath);
																	} else {
																		photoId = MediaSender.countMediaFiles(new String[]{mediaName, newUserPhotoPath, "", "1", "11", "0", "", photoSize,"","",""});
																	}
																	// Only a positive photoId goes on to
																	// updateDataWhereNumOnDb, called with "Agents",
																	// "agentPhotoMediaId", photoId, "agentId" and
																	// agentId. Its return is stored back into photoId,
																	// and there 0 counts as success.
																	if(photoId>0){
																		photoId = ForceSosApp.getDbHelper2(logTag).updateDataWhereNumOnDb("Agents", "agentPhotoMediaId", photoId, "agentId", agentId);
																		
																		if(photoId==0){
																			if(picture!=null && picture.G()>0 && picture.x()>0){
																				data.z("providerPhoto", picture);
																				data.z("providerPhotoPath", newUserPhotoPath);
																				
																				String currentScreen = Utils.getCurrentUserId();
																				boolean isBg = Utils.isMinimized();
																				
																				Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->currentScreen:"+currentScreen);
																				Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->isBg         :"+isBg);																			
																				
																				// Same gate as the vehicle branch: any screen id
																				// while not minimized.
																				if(currentScreen!=null && !isBg){
																					listener.onItemReady(data, requestMode);
																				}
																			} else {
																				Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->Error scaling  photo data:"+data);
																			}
		
																		} else {
																			Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->Error updating  photo data:"+data);	
																		}
																	} else {
																		Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->Error inserting  photo data:"+data);	
																	}
																} else {
																	Logger.logError(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->Error creating  photo data:"+data);
																}
																
															} catch (IOException e) {
																Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer", "Error updating Photo:"+e.toString());
															}

														} else {
															Logger.logInfo(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer()->photo:"+mediaName+" not downloaded");
														}
													} else {
														downloadOk = false;
													}
													
													busy = false;										
													break;
											}
											
											break;
			
										default:
											break;
									}
								}
								
								itemsInFlight.remove(data);
								if(requestTask!=null) requestTask.stop15();
								if(listener!=null) listener.onMediaDownloaded(downloadOk);
							} catch (Exception e) {
								Logger.logErrorRemoteOnly(logTag, "getMediaFileFromStorageOrUrl:downLoadProviderPhoto:eventDataFromServer", "dt:"+data.toString()+":E0::"+e.toString());
							}
						}
					};
					startProviderPhotoDownload(
							urlProviderPh
							,svcListener
							,path
							,itemData
					);
					
					break;
	
				default:
					break;
				}
			}
		} catch (RuntimeException e) {
			itemsInFlight.remove(itemData);
			Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl", "Error1:"+e.toString());
		} catch (b.a.a.a.b_2 e) {
			itemsInFlight.remove(itemData);
			Logger.logErrorRemote(logTag, "getMediaFileFromStorageOrUrl", "Error2:"+e.toString());
		}
	}

	/**
	 * Drains pendingItems one item per loop turn while running stays true, starting a request for
	 * each and pausing sleepTime between them. In the run loop it is entered with busy already
	 * set, and it clears busy when it returns, including on an exception.
	 */
	public void processDownloadQueue(){
		try{
			if(pendingItems != null){
				// pendingSize is taken before the loop and refreshed only after a removal. So the
				// open-event rule below sees the size as of the last download, not items queued
				// since then.
				int pendingSize = pendingItems.size();
				
				while (!pendingItems.isEmpty() && running) {
					
					// The head is read but not removed until its request has started, so an
					// offline or open-event wait retries the same item.
					b.a.a.a.c_2 itemData = pendingItems.get(0);
					
					// Both conditions are read before taking lock. After a wait the loop sleeps
					// and reads them again for the same item.
					boolean connected = Utils.isConnected();
					boolean eventOpen = ForceSosApp.getDbHelper2(logTag).hasData();				
	
					synchronized (lock){
						
						if(!connected){
							Logger.logInfo(logTag,"downLoadMedia"+"()"+"-> NETWORK_NOT_AVAILABLE");

							// Fires on every turn that finds no network, so a long outage can call
							// it many times.
							if(listener!=null) listener.onConnectionError(ServiceListener.ResultCode.ERROR_CONNECTION);
							// lock.wait requires holding lock's monitor, which the synchronized
							// block provides. The helper is handed lock, and the loop continues
							// only when something notifies it. An interrupt during the wait throws
							// InterruptedException out to the outer catch, which ends this pass.
							Utils.monitorReadyConnection(lock);
							lock.wait();
						} else {
							// With an open event, the download waits only if more than one item is
							// queued; a single item goes ahead. For example, pendingSize 3 waits,
							// while pendingSize 1 downloads.
							if(eventOpen && pendingSize > 1){
								Logger.logInfo(logTag,"downLoadMedia"+"()"+"-> EVENT RUNNING");
								Utils.monitorEventIsClosed(lock,logTag);
								lock.wait();
							} else {
								Logger.logInfo(logTag,"downLoadMedia"+"()"+"->-----------------------------------");
								Logger.logInfo(logTag,"downLoadMedia"+"()"+"->downloading media file");
								Logger.logInfo(logTag,"downLoadMedia"+"()"+"->-----------------------------------");
								Logger.logInfo(logTag, "downLoadMedia()->data :"+itemData.toString());
								Logger.logInfo(logTag, "downLoadMedia()->size :"+pendingSize);
								Logger.logInfo(logTag,"downLoadMedia"+"()"+"->-----------------------------------");
								
								// The request is only started here; its result arrives later
								// through the listener built in downloadMediaItem. The item is
								// removed right away, so after sleepTime the next item starts
								// while earlier requests may still be running; until its answer
								// the item counts as in flight and is not queued again.
								downloadMediaItem(itemData);
								// Index 0 is still the item just started, because nothing in this
								// method changes the queue in between.
								removeFirstPendingItem(0);
								pendingSize = pendingItems.size();
							}
						}
					}
	
					try{
						Logger.logInfo(logTag, "downLoadMedia:run()->sleeping :"+sleepTime+" secs");
						// sleepTime goes straight to Thread.sleep, so it counts milliseconds; the
						// default of 1 gives a 1 ms gap. An interrupt only cuts this pause short;
						// the loop ends at its next check once running has been cleared.
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						Logger.logInfo(logTag,"downLoadMedia"+"()"+"->stopping...");
					}
					
				}
			}
			
			// Reached when the queue is empty, when running was cleared, or when pendingItems was
			// null. Clearing busy lets the run loop start another pass.
			busy = false;
			
		} catch (Exception e) {
			// An exception, including InterruptedException from lock.wait, ends the pass here;
			// items not yet started stay in pendingItems.
			busy = false;
			Logger.logErrorReport(logTag, true, ForceSosApp.statusCode, deviceId, "0", "4", "E0:"+e.toString(), logTag, "downLoadMedia");
		}
	}
	
	/**
	 * Removes the entry at index but logs the entry at 0; the only caller passes 0, so both are
	 * the same item. It is synchronized on this instance, so it cannot run during a
	 * hasMediaToDownload call on another thread.
	 */
	private synchronized void removeFirstPendingItem(int index) {
		try {
			if(pendingItems!=null && !pendingItems.isEmpty()){
				
				Logger.logInfo(logTag, "removeItemFromJsonData()->data removed :"+pendingItems.get(0));

				pendingItems.remove(index);
			}
		} catch (Exception e) {
			busy = false;
			Logger.logError(logTag, "removeItemFromJsonData()->Error:"+e.toString());
			ForceSosApp.insertLogEventFull(ForceSosApp.statusCode, "0", "0", "4", "Error :"+e.toString()+":i:"+index+":size"+0, logTag, "removeItemFromJsonData");
		}
	}

	/**
	 * Worker body: a first check decides whether there is anything to do. Each turn then runs one
	 * queue pass when busy is false, rechecks, and sleeps sleepTime, stopping when a check finds
	 * nothing missing or running goes false. In-flight items still count as missing, so turns
	 * continue with an empty queue until pending responses have been handled.
	 */
	private final Runnable downloadRunnable = new Runnable() {
		private String runTag = "rGetData";
		@Override
		public void run() {
			try {
				boolean isData = hasMediaToDownload();
				if(isData){
					while(running){
						if(running){
							// If busy is already true, the turn skips the pass and only rechecks
							// and sleeps.
							if(!busy){
								busy = true;
								processDownloadQueue();
								if(!running) break;
							}
							
							// This recheck also refills pendingItems for the next pass with items
							// still missing and not in flight, such as ones whose request failed.
							if(!hasMediaToDownload()){
								Logger.logInfo(logTag, runTag+":run()->there is not media file to downLoad...");
								break;
							}
							
							if(running){
								try {
									Logger.logInfo(logTag, runTag+":run()->sleeping :"+sleepTime+" secs");
									Thread.sleep(sleepTime);
								} catch (InterruptedException e) {
									Logger.logInfo(logTag, runTag+"()->stopping...");
								}
								
								if(!running) break;
							} else {
								break;
							}
						} else {
							break;
						}
					}
				} else {
					Logger.logInfo(logTag, runTag+":run()->there is not media file to downLoad...");
				}
				
				// Reached after a stop, after a check that finds nothing, or when the first check
				// found nothing, so onRequestDone fires once per run in each of these cases.
				notifyDownloadDone();
				
				// Clears running, so a later start4 can launch a new worker.
				stopThread();
				Logger.logInfo(logTag, runTag+":run()->stopping "+logTag);
			} catch (Exception e) {
				// An exception ends the run here without notifyDownloadDone or stopThread, so
				// running stays true and start4 will not start another worker until stop5 clears
				// it.
				busy = false;
				Logger.logErrorReport(logTag, true, ForceSosApp.statusCode, deviceId, "0", "4", "E0:"+e.toString(), logTag, runTag);
			}
		}
	};

	/**
	 * Writes the flag data's text back to "ficns", or "{}" for null; loadFlagJson reads the same
	 * key.
	 */
	private void saveFlagJson(b.a.a.a.c_2 jsonFlag) {
		SecurePrefs.putString("ficns", (jsonFlag!=null)?jsonFlag.toString():"{}");
	}
	
	/**
	 * Requests the icon for idService and version at the address from getUrlIconService2, with
	 * code 188 and IMAGE_SCALED, passing rWi, rHi and svcIconPath. The listener's
	 * onComponentUpdate receives the outcome, and downloadMediaItem does not keep the returned
	 * request.
	 */
	private static DataServerRequest startServiceIconDownload(
			ServiceListener listener,
			int idService,
			int version,
			int rWi, int rHi,
			String svcIconPath,
			b.a.a.a.c_2 data,
			String iconFileName
	){
		// GET THE ICON FROM URL
		String url = UrlBuilder.getUrlIconService2(idService, version);
		Logger.logInfo(logTag, "downLoadServiceIcon()->url: "+url);
		DataServerRequest requestTask = new DataServerRequest(
				listener, 
				"downLoadServiceIcon("+iconFileName+")", 
				url, 
				188,
				10000, 
				DataServerRequest.ResponseType.IMAGE_SCALED, 
				"png", 
				rWi, 
				rHi, 
				svcIconPath, 
				true, 
				null, 
				false, 
				0, 
				data, 
				DataServerRequest.HttpMethod.GET
		);
		
		requestTask.start15();
		return requestTask;
	}
	
	
	/**
	 * Same shape as startServiceIconDownload, but it uses the caller's urlIcon, code 189, and 5000
	 * instead of 10000 as the fifth argument.
	 */
	private static DataServerRequest startFlagIconDownload(
			String urlIcon,
			ServiceListener listener,
			int rWi,
			int rHi,
			String iconPath,
			b.a.a.a.c_2 data,
			String iconFileName
	){
		Logger.logInfo(logTag, "downLoadFlagIcon()->url: "+urlIcon);
		DataServerRequest requestTask = new DataServerRequest(
				listener, 
				"downLoadFlagIcon("+iconFileName+")", 
				urlIcon,
				189,
				5000, 
				DataServerRequest.ResponseType.IMAGE_SCALED, 
				"png", 
				rWi, 
				rHi, 
				iconPath, 
				true, 
				null, 
				false, 
				0, 
				data, 
				DataServerRequest.HttpMethod.GET
		);
		requestTask.start15();
		return requestTask;
	}
	
	/**
	 * Uses IMAGE_SAVED with "jpeg" and path, and no size values. Code 190 is what the user-photo
	 * callback matches.
	 */
	private static DataServerRequest startUserPhotoDownload(
			String photoUrl,
			ServiceListener listener,
			String path,
			b.a.a.a.c_2 data
	){
		Logger.logInfo(logTag, "downLoadUserPhoto()->url: "+photoUrl);
		DataServerRequest requestTask = new DataServerRequest(
				listener, 
				"downLoadUserPhoto"+"()", 
				photoUrl,
				190,
				10000, 
				DataServerRequest.ResponseType.IMAGE_SAVED, 
				"jpeg",
				path,
				true, 
				null, 
				false, 
				0, 
				data, 
				DataServerRequest.HttpMethod.GET
		);
		requestTask.start15();
		return requestTask;
	}
	

	/**
	 * Code 204 and IMAGE_SAVED to the item's own path; the vehicle callback matches on 204.
	 */
	private static DataServerRequest startVehiclePhotoDownload(
			String photoUrl,
			ServiceListener listener,
			String path,
			b.a.a.a.c_2 data
	){
		Logger.logInfo(logTag, "downLoadVehiclePhoto()->url: "+photoUrl);
		DataServerRequest requestTask = new DataServerRequest(
				listener, 
				"downLoadVehiclePhoto"+"()", 
				photoUrl,
				204,
				10000, 
				DataServerRequest.ResponseType.IMAGE_SAVED, 
				"jpeg",
				path,
				true, 
				null, 
				false, 
				0, 
				data, 
				DataServerRequest.HttpMethod.GET
		);
		requestTask.start15();
		return requestTask;
	}
	
	/**
	 * Code 201 and IMAGE_SAVED to the ProvidersPhotos path that downloadMediaItem writes into
	 * itemData.
	 */
	private static DataServerRequest startProviderPhotoDownload(
			String urlProviderPh,
			ServiceListener listener,
			String path,
			b.a.a.a.c_2 itemData
	){
		Logger.logInfo(logTag, "downLoadProviderPhoto()->url: "+urlProviderPh);
		DataServerRequest requestTask = new DataServerRequest(
				listener, 
				"downLoadProviderPhoto"+"()", 
				urlProviderPh,
				201,
				10000, 
				DataServerRequest.ResponseType.IMAGE_SAVED, 
				"jpeg",
				path,
				true, 
				null, 
				false, 
				0, 
				itemData, 
				DataServerRequest.HttpMethod.GET
		);
		requestTask.start15();
		return requestTask;
	}
	
	/**
	 * Callbacks from this downloader: onConnectionError and onMediaDownloaded can fire many times
	 * per run, while onRequestDone fires at most once.
	 */
	public interface Listener{
		/**
		 * Called from processDownloadQueue with ERROR_CONNECTION on each turn that finds no
		 * connection.
		 */
		void onConnectionError(ServiceListener.ResultCode result);
		/**
		 * status is the shared downloadOk after a response, so with overlapping requests it
		 * reflects the last value written.
		 */
		void onMediaDownloaded(boolean status);
		/**
		 * Delivered through c.a.u.j.a once the worker loop ends.
		 */
		void onRequestDone(RequestMode requestMode);
		/**
		 * item is the response's data object after the callback's z calls. It is sent only under
		 * the screen conditions each branch tests, along with requestMode as read at that moment.
		 */
		void onItemReady(b.a.a.a.c_2 item, RequestMode requestMode);
	}

}
