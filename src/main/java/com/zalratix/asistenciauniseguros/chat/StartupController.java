/*
 * Runs the app's start screen and decides where the user goes next. The constructor builds a root
 * form with a background and a centred logo and creates a MainGui on it. show() attaches a handler
 * to that form; when the handler runs it sends a registration request through connectToServer if
 * the app is not yet registered, then passes a runnable that calls checkLoginCompleted. That
 * method may first show an iOS push-notification dialog, and continueFlow then opens MainGui for a
 * completed login or a WelcomeScreen otherwise. mainScreen, lastEventLog and deviceCode are
 * static, so every instance shares them.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.c_2;
import c.a.u.j;
import c.a.u.z;
import c.a.u.g1.b_2;
import c.a.u.q1.g;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.core.AppCore;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

public class StartupController implements StatusListener
{
	private static String  TAG = "GuiStart";

	private z rootForm = null;
	/**
	 * Static, so a MainGui built by one controller is reused by later ones, and a later
	 * constructor replaces it.
	 */
	private static MainGui        mainScreen     = null;
	private WelcomeScreen             pageNavigator  = null ;

	private static String lastEventLog = "";

	/**
	 * Used as the first comma-separated field of the "user not authorized" event log line.
	 */
	public static String deviceCode  = "0";


	public StartupController(AppCore core)
	{
		String idPage = "GuiStart";
		try
		{
			rootForm = new ProgressScreen();
			rootForm.G5(idPage);
			rootForm.E8(new c.a.u.j1.a_2());
			rootForm.i6("gs_background");
			rootForm.O6("Center", ButtonFactory.newPlainButton(30,"gw_appLogo"));
			rootForm.u8();
			// If any earlier step throws, mainScreen keeps its previous value, possibly null;
			// continueFlow covers the null case by building one lazily.
			mainScreen = new MainGui(rootForm);
		}
		catch(RuntimeException e)
		{
			Logger.logError(TAG,idPage+"()->Error1:"+e.toString()+":"+((mainScreen==null)?"null":"ok"));
		}
		catch(java.lang.Exception e2)
		{
			Logger.logError(TAG,idPage+"()->Error2:"+e2.toString()+":"+((mainScreen==null)?"null":"ok"));
		}
	}

	private void continueFlow()
	{
		// A true result skips the welcome pages and goes straight to the main screen.
		boolean isUserAuthenticated = ForceSosApp.isCompletedLoginRequestedStatus2();
		Logger.logInfo(TAG,"continueFlowProccess()->isUserAutenticated:"+isUserAuthenticated);
		if(isUserAuthenticated)
		{
			if(mainScreen==null)
				mainScreen = new MainGui(rootForm);
			mainScreen.show();
		}
		else
		{
			showMainPages();
		}

	}

	public interface ResultCallback
	{
		void onResult(ServiceListener.ResultCode result,boolean isAuthorized);
	}


	/**
	 * Returns the request at once; the outcome reaches callback later, and only for the cases
	 * handled below. A null result, a DATA_OK whose event is not 60, an empty answer, a status
	 * other than 0, 1 or 2, or an exception never calls it back.
	 */
	public static DataServerRequest connectToServer(final ResultCallback callback)
	{
		// Captured when the request is sent so the error branches can log the round-trip time,
		// e.g. start 1000 and reply at 3500 logs "2500 ms".
		final long start = System.currentTimeMillis();
		return ForceSosApp.sendDataRequest(new ServiceListener()
		{
			@Override
			public void onSynced(final int event,final a_2 ans,final ServiceListener.ResultCode result)
			{
				j.a(new Runnable(){
					@Override
					public void run() {
						String idMethod = "eventDataFromServer";
						Logger.logInfo(TAG,idMethod+"()->"+event+","+ans+","+result);
						try
						{
							if(result!=null)
							{
								switch(result)
								{
									case DATA_OK:
									{
										// DATA_OK carries an answer only for event 60; other
										// events fall through to the outer break with no callback.
										if(event==60)
										{
											Logger.logInfo(TAG,idMethod+"()->NOTIFY_NEW_DOWNLOAD_APP");
											int size  = ans.d();
											Logger.logInfo(TAG,idMethod+"()->size:"+size);
											if(size>0)
											{
												c_2 row = ans.f(0);
												int status = row.q("status",0);
												Logger.logInfo(TAG,idMethod+"()->status:"+status);
												switch(status)
												{
													case 1:
													{
														Logger.logInfo(TAG,idMethod+"()->user authorized:"+ans);
														// Status 1 is the only path that stores settings
														// from the row and marks the app registered, so
														// later launches skip this request.
														ForceSosApp.saveAppSettingsFromJson3(row);
														Utils.setAppRegistered(true);
														Logger.logInfo(TAG,idMethod+"()->setAppRegistered:true");
														callback.onResult(result,true);
														break;
													}
													case 2:
													{
														Logger.logInfo(TAG,idMethod+"()->not locations available:"+ans);
														callback.onResult(result,false);
														break;
													}
													case 0:
													{
														Logger.logError(TAG,idMethod+"()->user not authorized:"+ans);
														// With deviceCode "0" and event 60 this yields
														// "0,0,-1,4,60:" followed by the result's text,
														// ":user not authorized:ans:", the answer, and "
														// ms,GuiStart,eventDataFromServer". The text is
														// stored in the shared static field and also written
														// through insertLogEvent2.
														lastEventLog = deviceCode+",0,-1,"+4+","+event+":"+result+":user not authorized:ans:"+ans+" ms,"+TAG+","+idMethod;
														ForceSosApp.insertLogEvent2(lastEventLog);
														callback.onResult(result,false);
														break;
													}
												}
											}
										}
										break;
									}
									case ERROR_OCCURED:
									case SOCKET_TIME_OUT:
									case WRONG_DATA:
									case CONN_TIME_OUT:
									{
										// The four error kinds here and ERROR_CONNECTION below do
										// the same thing: log the elapsed time and report false.
										long elapsed = System.currentTimeMillis()-start;
										Logger.logInfo(TAG,idMethod+"()->:"+event+":"+result+":"+elapsed+" ms");
										callback.onResult(result,false);
										break;
									}
									case ERROR_CONNECTION:
									{
										long elapsed = System.currentTimeMillis()-start;
										Logger.logInfo(TAG,idMethod+"()->:"+event+":"+result+":"+elapsed+" ms");
										callback.onResult(result,false);
										break;
									}

								}
							}
						}
						catch(Exception e)
						{
							// Errors are only logged; the callback is not called, so the caller
							// gets no result.
							Logger.logErrorWithReport(TAG,true,"Error1:"+e.toString(),idMethod);
						}
					}
				});
			}

			// The remaining listener methods are not used by this flow. Each one forwards its
			// arguments, plus this listener, to ServiceEventDispatcher.
			public void onPanelReady(int event, c.a.p.j panel, ServiceListener.ResultCode result)
			{
				ServiceEventDispatcher.notifyPanelStatus(this, event, panel, result);
			}

			public void onViewReady(int event, c.a.u.c0 image, ServiceListener.ResultCode result)
			{
				ServiceEventDispatcher.notifyViewStatus(this, event, image, result);
			}

			public void onParamsChanged(int event, java.util.Map<String, Object> params)
			{
				ServiceEventDispatcher.notifyParamsLoaded(this, event, params);
			}

			public void onQueryResult(int event, a_2 ans, ServiceListener.ResultCode result, DataServerRequest request)
			{
				ServiceEventDispatcher.notifyRecordSaved(this, event, ans, result, request);
			}

			public void onDataLoaded(int event, c_2 data)
			{
				ServiceEventDispatcher.notifyDataRequested(this, event, data);
			}

			public void onComponentUpdate(int event, c.a.u.c0 image, c_2 data, ServiceListener.ResultCode result)
			{
				ServiceEventDispatcher.notifyViewUpdated(this, event, image, data, result);
			}

			public void onPanelClosed(int event, c.a.p.j panel)
			{
				ServiceEventDispatcher.notifyPanelClosed(this, event, panel);
			}

			public void onItemSelected(int event, c_2 item, ServiceListener.ResultCode result)
			{
				ServiceEventDispatcher.notifyItemSelected(this, event, item, result);
			}

			public void onRecordStored(int event, c_2 item, a_2 ans, ServiceListener.ResultCode result)
			{
				ServiceEventDispatcher.notifyItemUpdated(this, event, item, ans, result);
			}

			public void onMapUpdated(int event, java.util.Map<String, Object> data, ServiceListener.ResultCode result)
			{
				ServiceEventDispatcher.notifyMapReady(this, event, data, result);
			}

			public void onErrorReported(int event, ServiceListener.ResultCode result, String message)
			{
				ServiceEventDispatcher.notifyErrorOccurred(this, event, result, message);
			}

			public void onRequestTimeout(int event, a_2 ans, ServiceListener.ResultCode result, DataServerRequest request, long startTime)
			{
				ServiceEventDispatcher.notifyRequestTimeout(this, event, ans, result, request, startTime);
			}

		});
	}

	private void showMainPages()
	{
		// pageNavigator is set only here, so getPageNavigator needs this to have run first.
		pageNavigator = new WelcomeScreen(rootForm,SelectionContract.SelectionType.SHOW_ALL_PAGES);
		pageNavigator.show();
	}

	@Override
	public void onConnected()
	{
		String idMethod = "appStop";
		Logger.logInfo(TAG, "---------");
		Logger.logInfo(TAG, idMethod + "()");
		Logger.logInfo(TAG, "---------");
	}


	public void checkLoginCompleted()
	{
		try
		{
			// The push-notification check applies only to iOS devices; every other platform
			// continues at once.
			if(Utils.isIosDevice())
			{
				boolean isPn = Utils.isPushNotificationEnable2();
				boolean userAccept = ForceSosApp.isPushNotStatusOk();
				Utils.getPushImei2();

				Logger.logInfo(TAG,"checkIfLoginProccessIsCompleted()->isPn      :"+isPn);
				Logger.logInfo(TAG,"checkIfLoginProccessIsCompleted()->userAccept:"+userAccept);
				Logger.logInfo(TAG,"checkIfLoginProccessIsCompleted()->isPn      :"+isPn);
				// The dialog is shown only when notifications are off and ForceSosApp reports the
				// user's status as accepted.
				if(!isPn && userAccept)
				{
					ForceSosApp.showPushNotification(rootForm, false, new DialogListener()
					{
						@Override
						public void onDismiss(int id, int option)
						{
							// Option 2 is additionally reported remotely, but continueFlow runs
							// for every dismiss option, so declining never blocks startup.
							if (option == 2)
								Logger.logInfoRemoteSync(TAG,"CDN","checkIfLoginProccessIsCompleted","USER DECLINE NOTIFICATION:GuiStart");
							continueFlow();
						}

						@Override
						public void onItems(int id, int option, String[] items)
						{
							DialogCallbacks.notifyItems(this, id, option, items);
						}

						@Override
						public void onPayload(int id, int option, c_2 payload)
						{
							DialogCallbacks.notifyPayload(this, id, option, payload);
						}

						@Override
						public void onData(int id, int option, Object data)
						{
							DialogCallbacks.notifyData(this, id, option, data);
						}

						@Override
						public void onButton(int id, int option, int input)
						{
							DialogCallbacks.notifyButton(this, id, option, input);
						}
					});
				}
				else
				{
					continueFlow();
				}
			}
			else
			{
				continueFlow();
			}
		}
		catch (Exception e)
		{
			// An exception here is only logged remotely and continueFlow is not reached, so the
			// flow stops on this screen.
			Logger.logErrorRemoteOnly(TAG,"checkIfLoginProccessIsCompleted","Error3105221009:"+e.toString());
		}
	}

	public z getRootForm()
	{
		return rootForm;
	}

	public MainGui getMainScreen()
	{
		return mainScreen;
	}
	
	public PhoneNumberValidationScreen getPageNavigator()
	{
		// Delegates to the WelcomeScreen created by showMainPages.
		return pageNavigator.getFlow();
	}
	
	public void show()
	{
		try
		{
			rootForm.b9(new b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					String idMethod = "show";
					Logger.logInfo(TAG,idMethod+"()->showCompleted...");
					Utils.setNativeFlag(3);
					boolean isAppRegistered = Utils.isAppRegistered();

					Logger.logInfo(TAG,idMethod+"()->isAppRegistered  : "+isAppRegistered);
					// The callback is empty: registration relies on the side effects in
					// connectToServer's status-1 branch, not on this reply.
					if(!isAppRegistered)
					{
						connectToServer(new ResultCallback(){
							@Override
							public void onResult(ServiceListener.ResultCode result,boolean isAuthorized)
							{

							}
						});
					}
					// Handed off whether or not the registration request has finished, because
					// nothing waits on its result.
					g.e(4000,false,rootForm,new Runnable(){
						@Override
						public void run()
						{
							checkLoginCompleted();
						}
					});
				}
			});

			rootForm.nb();
		}
		catch(Exception ex)
		{
			Logger.logError(TAG,"show"+ "()->Error:"+ex.toString()+":GuiStart:"+((rootForm==null)?"null":"ok"));
		}
	}

	@Override
	public void onDisconnected()
	{
		String idMethod = "appStart";
		Logger.logInfo(TAG, "------------");
		Logger.logInfo(TAG, idMethod + "()");
		Logger.logInfo(TAG, "------------");
	}
	
}
