/*
 * Runs the screen of one assistance event: the constructor builds the page, its toolbar actions
 * and the message bar, and show4 loads the stored history, then either creates the event on the
 * server or checks that it is still open, sends pending rows and starts the message poll. Every
 * server call goes out through request or createEventOnServer with serverListener as callback, and
 * answers with DATA_OK reach onAnswer, which dispatches on the request id. onAnswer marks sent
 * rows, turns centre messages into Chat rows and Agents records, and ends the event. The static
 * active field lets a newer instance stop the poll of the one it replaces. The volatile ended and
 * polling flags make endEvent run once and keep checkMessages from starting a check while one is
 * pending.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import com.codename1.media.d_2;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.media.EventService;
import com.zalratix.asistenciauniseguros.media.MediaSender;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * The screen of an assistance event in progress: the chat with the assistance centre (texts,
 * photos and videos, kept in the tables Chat, Mensajes and MediaFiles), the tracking of the
 * providers sent (GuiProviders) and, when the event ends, their rating (GuiRatingProviders).
 * While shown it asks the server for new messages every few seconds.
 */
public class ChatScreen implements StatusListener
{
	/**
	 * Serves as the log tag and is also passed to the page, the toolbar setup and every
	 * getDbHelper2 call.
	 */
	public static String logTag = "GuiChat";

	/** The chat page; shown again when media picked from it come back. */
	public static ProgressScreen clockTimer = null;

	/** Position (ms) where the video shown stopped. */
	public int counter = 0;

	/** The player of the video shown (showVideo). */
	public d_2 mediaPlayer = null;

	/**
	 * viewPhoto pairs RESEND with resend=true, the flag that makes
	 * saveMediaFileAndInsertInChatList2 keep the given path instead of copying the file.
	 */
	public static enum MediaSource
	{
		GALLERY, CAMERA, RESEND
	}

	/**
	 * Only a first guess from the picker: saveMediaFileAndInsertInChatList2 turns PHOTO into VIDEO
	 * for a path ending in .mp4, but never turns VIDEO into PHOTO.
	 */
	public static enum MediaType
	{
		PHOTO, VIDEO
	}

	/**
	 * Each DataServerRequest carries one of these ids, and serverListener and onAnswer switch on
	 * it to tell which answer arrived, so the values must stay distinct; REQ_CHECK_MESSAGES also
	 * decides when the polling flag is cleared.
	 */
	private static final int REQ_SEND_CHAT = 160;
	private static final int REQ_CHECK_MESSAGES = 161;
	private static final int REQ_MARK_READ = 162;
	private static final int REQ_APP_STATE = 163;
	private static final int REQ_CLOSE_EVENT = 164;
	private static final int REQ_EVENT_OPEN = 165;
	private static final int REQ_CREATE_EVENT = 166;

	/**
	 * Form id given to showSimple and checked again in onDismiss, so a dismissal of any other
	 * dialog is ignored.
	 */
	private static final int DIALOG_CLOSE_EVENT = 170;
	/**
	 * 5000 ms between two message checks.
	 */
	private static final int POLL_MS = 5000;
	/**
	 * insertChatMessage takes the date as SQL text: here SQLite's own local-time expression, while
	 * onCentreMessage passes a quoted literal in its place.
	 */
	private static final String SQL_NOW = "datetime('now','localtime')";
	/** Process id of the chat media uploads (MediaSender sends rows with one). */
	private static final String CHAT_MEDIA_PROCESS_ID = "ChatMedia";
	/** Page code of the event creation: its payload comes without one (getUrlToCreateEventInCem2). */
	private static final String CREATE_EVENT_PAGE = "CreateEventInCem";
	/**
	 * Stored both in Chat.msgType and in the MediaFiles type column; addChatItem builds a video
	 * preview only for 5, and any other row with a path is loaded as an image. Plain text rows use
	 * 0.
	 */
	private static final int MEDIA_TYPE_PHOTO = 3;
	private static final int MEDIA_TYPE_VIDEO = 5;

	/**
	 * Fallback screen at the end of the event when chatListener gives no main screen; Back on the
	 * chat page also goes to it.
	 */
	private ProgressScreen parent = null;
	private ProgressScreen page = null;
	private int eventType = 0;
	/**
	 * Read only in endEvent, where it supplies the main screen and is handed to the rating screen.
	 */
	private MainGui chatListener = null;
	private c.a.u.r chatList = null;
	private c.a.u.z0 messageField = null;
	private c.a.u.q1.g pollTimer = null;
	private c.a.u.q1.g videoTimer = null;
	private c.a.u.v0 videoProgress = null;
	/**
	 * Set on each showProviders and closed then cleared by endEvent; while it is non-null, centre
	 * messages are also forwarded to its ProviderEvents.
	 */
	private GuiProviders providers = null;
	private CtmDialog dialogs = new CtmDialog();
	/**
	 * ended is set once by endEvent and then blocks new polls, checks and a second end. polling is
	 * true from the moment a message check is requested until its answer, timeout or error
	 * arrives.
	 */
	private volatile boolean ended = false;
	private volatile boolean polling = false;
	/** The chat of the event shown last: a new one stops the polling of the one it replaces. */
	private static ChatScreen active = null;

	/**
	 * Any failure while building is only logged, so a partly built page can remain and later calls
	 * still use it.
	 */
	public ChatScreen(ProgressScreen parent, int eventType)
	{
		this.parent = parent;
		this.eventType = eventType;
		// The earlier chat's poll is stopped before this one becomes active, so two screens never
		// poll together; the old instance is otherwise left as it is.
		if (active != null)
		{
			active.stopPolling();
		}
		active = this;
		try
		{
			page = new ProgressScreen();
			page.E8(new c.a.u.j1.a_2());
			page.i6("app_backGroundWhite");
			page.G5(logTag);
			clockTimer = page;
			// The default title is replaced by the service's Nombre only when that field is
			// non-empty, and a failed lookup keeps the default.
			String title = Utils.getTextOrDefault("gc_title", "ASSISTANCE");
			try
			{
				c_2 service = ForceSosApp.getDbHelper2(logTag).getServiceById(eventType);
				if (service != null && service.u("Nombre", "").length() > 0)
				{
					title = service.u("Nombre", title);
				}
			}
			catch (Exception e)
			{
				Logger.logError(logTag, "ChatScreen()->service:" + e.toString());
			}
			c.a.u.b1 toolBar = new ToolBarHelper().setupToolBar(page, logTag, title, null, true, "app_commonToolBar", "app_commonTitleBar", true);
			page.Ra(Utils.getTextOrDefault("app_back", "Back"), null, new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					parent.nb();
				}
			});
			// With no toolbar the providers and close-event actions are never added, so the event
			// can then only end through a centre message or the open check.
			if (toolBar != null)
			{
				toolBar.g9(new c.a.u.n(Utils.getTextOrDefault("app_providers", "Providers"), Utils.createIcon('\ue55f', "gc_iconToolBar"))
				{
					@Override
					public void L(c.a.u.g1.a_2 evt)
					{
						showProviders();
					}
				});
				toolBar.g9(new c.a.u.n(Utils.getTextOrDefault("gc_closeEvent", "Close event"), Utils.createIcon('\ue5cd', "gc_iconToolBar"))
				{
					@Override
					public void L(c.a.u.g1.a_2 evt)
					{
						askCloseEvent();
					}
				});
			}

			// chatList receives one bubble per message from addChatItem, both from the history and
			// from new messages.
			chatList = new c.a.u.r(c.a.u.j1.b_2.t());
			chatList.G5("cntChatList");
			chatList.K8(true);
			page.O6("Center", chatList);

			c.a.u.r bottom = new c.a.u.r(new c.a.u.j1.a_2());
			bottom.i6("gc_cntBgnWriteMessage");
			messageField = new c.a.u.z0("", Utils.getTextOrDefault("gc_writeAMessage", "Write a message..."));
			messageField.G5("tfChatMessage");
			messageField.V7(500);
			c.a.u.g attach = new c.a.u.g(Utils.createIcon('\ue3b0', "gc_iconAttach"));
			attach.G5("btnAttachMedia");
			attach.w7(new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					pickMedia();
				}
			});
			c.a.u.g send = new c.a.u.g(Utils.createIcon('\ue163', "gc_iconSend"));
			send.G5("btnSendMessage");
			send.w7(new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					sendText();
				}
			});
			bottom.O6("West", attach);
			bottom.O6("Center", messageField);
			bottom.O6("East", send);
			page.O6("South", bottom);
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "ChatScreen()->Error:" + e.toString());
		}
	}

	/** The main screen, told nothing itself: the end of the event goes back to its form. */
	public void setChatListener(MainGui listener)
	{
		// Kept for endEvent only; without it the end of the event falls back to parent.
		this.chatListener = listener;
	}

	/**
	 * Shows the chat of the event: its history from the database, then the event is created on
	 * the server when it has no id there yet (else checked to be still open), the pending
	 * messages are sent and the polling for new ones starts.
	 */
	public void show4()
	{
		// History comes first so the page is filled before it is shown; the server steps run
		// after, and their answers arrive later through serverListener.
		Logger.logInfo(logTag, "show()->eventType:" + eventType);
		loadHistory();
		page.b9(new c.a.u.g1.b_2()
		{
			@Override
			public void L(c.a.u.g1.a_2 evt)
			{
				Utils.setActiveScreen(4);
			}
		});
		page.pb();
		try
		{
			// An id of 0 or less means the server has no event yet: its creation answer then sends
			// the app state, the pending chat and the media. With an id, the event is checked to
			// be still open, the app is reported as active (state 1) and unsent rows are sent.
			int eventIdOnServer = ForceSosApp.getDbHelper2(logTag).getEventIdOnServer2();
			if (eventIdOnServer <= 0)
			{
				createEventOnServer();
			}
			else
			{
				request(REQ_EVENT_OPEN, UrlBuilder.getUrlToCheckIfEventOpenInCem2(eventIdOnServer));
				request(REQ_APP_STATE, UrlBuilder.getUrlToSetAppState(eventIdOnServer, 1));
				sendPendingChat();
			}
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "show()->Error:" + e.toString());
		}
		// Runs in both branches, even when the lookup threw; until the server id exists
		// checkMessages requests nothing.
		startPolling();
	}

	// ---- StatusListener: onConnected = the app stops, onDisconnected = the app starts again ----

	@Override
	public void onConnected()
	{
		// Polling stops before state 0 is reported, so no check is issued after the server is told
		// the app stopped.
		stopPolling();
		sendAppState(0);
	}

	@Override
	public void onDisconnected()
	{
		// State 1 is reported first; startPolling then does nothing once the event has ended.
		sendAppState(1);
		startPolling();
	}

	// ---- media ---------------------------------------------------------------------------------

	/**
	 * Keeps one picked file of the chat: copied into the chat's media folder, a MediaFiles row
	 * waiting for upload and a Chat row pointing at it, then shown in the list. False when the
	 * file can't be read or kept.
	 */
	public boolean saveMediaFileAndInsertInChatList2(int total, String note, String path, MediaSource source, MediaType type, boolean resend)
	{
		try
		{
			// Flow: check the file, pick the final media type, copy it into chatMediaFiles (unless
			// resending), insert the MediaFiles row, insert the Chat row pointing at it, then add
			// the bubble. The upload itself happens later through sendMediaFiles.
			Logger.logInfo(logTag, "saveMediaFileAndInsertInChatList()->" + path + "," + source + "," + type + ",resend:" + resend + ",total:" + total);
			File from = new File(path);
			if (!from.exists())
			{
				Logger.logError(logTag, "saveMediaFileAndInsertInChatList()->missing file:" + path);
				return false;
			}
			// The check is case-insensitive: "clip.MP4" picked as PHOTO is stored as VIDEO (type
			// 5).
			MediaType kind = type;
			if (kind == MediaType.PHOTO && path.toLowerCase().endsWith(".mp4"))
			{
				kind = MediaType.VIDEO;
			}
			// The current time in ms prefixes the name, e.g. 12345_photo.jpg, so picking the same
			// file twice gives two distinct copies.
			String name = System.currentTimeMillis() + "_" + from.getName();
			String target = Utils.getOrCreatedFileNamePath2("chatMediaFiles", name);
			// On resend the file is already in the chat, so no copy is made and the row points at
			// the original path; the new prefixed name is still used as the row's name.
			if (!resend)
			{
				java.nio.file.Files.copy(from.toPath(), new File(target).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			else
			{
				target = path;
			}
			int mediaType = kind == MediaType.VIDEO ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_PHOTO;
			DbHelper db = ForceSosApp.getDbHelper2(logTag);
			// Single quotes are doubled in name and path because the helper evidently builds SQL
			// text from these values; the size text and the byte length are read from target,
			// after the copy.
			int mediaId = db.insertMediaFile(new String[] { name.replace("'", "''"), target.replace("'", "''"), "", "0", "" + mediaType, "0",
					CHAT_MEDIA_PROCESS_ID, Utils.getFileSizeText(target), "" + new File(target).length(), "", "" });
			// A failed insert returns false before any Chat row exists, so no bubble points at a
			// missing media row.
			if (mediaId <= 0)
			{
				return false;
			}
			String text = note == null ? "" : note;
			// Sender 1 marks the row as the user's own, as addChatItem reads QuienEnvia, and
			// msgType takes the media type.
			int chatId = db.insertChatMessage(mediaType, 1, SQL_NOW, text, mediaId);
			// item is final so the posted Runnable can capture it; it carries the same keys
			// loadHistory fills, path included.
			final c_2 item = new c_2();
			item.v("_id", chatId);
			item.v("QuienEnvia", 1);
			item.x("Mensaje", text);
			item.v("msgType", mediaType);
			item.v("mediaId", mediaId);
			item.x("path", target);
			c.a.u.u.l0().p(new Runnable()
			{
				@Override
				public void run()
				{
					addChatItem(item);
				}
			});
			return true;
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "saveMediaFileAndInsertInChatList()->Error:" + e.toString());
			return false;
		}
	}

	/** Starts the upload of the media waiting in MediaFiles and sends the chat rows for them. */
	public void sendMediaFiles()
	{
		// Uploads the MediaFiles rows waiting; mediaListener only logs the progress, since each
		// bubble was added when the row was saved.
		ForceSosApp.startMediaUploadService(mediaListener);
		sendPendingChat();
	}

	/**
	 * The preview of a video of the chat, in container in place of old: a play button (the
	 * player, when one was prepared, gives its length) that opens the video.
	 */
	public void setPreviewVideoItem2(c_2 item, c.a.u.r container, c.a.u.r old, final String path, d_2 player)
	{
		try
		{
			if (old != null && old.X1() == container)
			{
				container.removeComponent(old);
			}
			// The button name carries the Chat _id, e.g. btnPlayVideo_42, one per bubble.
			CtmButton play = new CtmButton("gc_btnPlayVideo");
			play.G5("btnPlayVideo_" + item.q("_id", 0));
			configureCell(play, Utils.createIcon('\ue037', "gc_iconPlayVideo"), Utils.createIcon('\ue037', "gc_iconPlayVideoPressed"));
			if (player != null)
			{
				// Without a player the button has no time text; with one, its value goes through
				// formatTime, e.g. 75000 gives 01:15.
				play.o7(formatTime(player.p()));
			}
			play.w7(new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					// Loading runs on its own thread so the tap handler returns at once;
					// VideoLoader gets this screen and the file path.
					new Thread(new VideoLoader(ChatScreen.this, path, "showVideo"), "loadingVideo").start();
				}
			});
			container.M6(play);
			container.u8();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "setPreviewVideoItem()->Error:" + e.toString());
		}
	}

	/** A page playing the video: a play/pause button and its progress. Back stops it. */
	public void showVideo(final d_2 player, String path)
	{
		try
		{
			// mediaPlayer and counter are shared with startVideoProgress, resetMediaState and the
			// VideoPlaybackListener, so each new video resets them before any control is built.
			mediaPlayer = player;
			counter = 0;
			final ProgressScreen videoPage = new ProgressScreen();
			videoPage.E8(new c.a.u.j1.a_2());
			videoPage.G5("GuiChatVideo");
			videoPage.i6("app_backGroundBlack");
			new ToolBarHelper().setupToolBar(videoPage, "GuiChatVideo", new File(path).getName(), null, true, "app_commonToolBar", "app_commonTitleBar", true);
			videoPage.Ra(Utils.getTextOrDefault("app_back", "Back"), null, new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					if (mediaPlayer != null && mediaPlayer.E())
					{
						mediaPlayer.k();
					}
					// Passing true rewinds player and slider to 0, so a video shown again starts
					// from the beginning.
					resetMediaState(true);
					page.nb();
				}
			});
			c.a.u.r controls = new c.a.u.r(c.a.u.j1.b_2.t());
			videoProgress = new c.a.u.v0();
			videoProgress.G5("sliderVideo");
			videoProgress.K7(0);
			// The maximum is at least 1: a player reporting 0 gives a range of 0 to 1 instead of
			// an empty one.
			videoProgress.M7(Math.max(1, player.p()));
			// while playing the button offers pause, while paused it offers play
			c.a.u.y playing1 = Utils.createIcon('\ue034', "gc_iconPauseVideo");
			c.a.u.y playing2 = Utils.createIcon('\ue034', "gc_iconPauseVideoPressed");
			c.a.u.y paused1 = Utils.createIcon('\ue037', "gc_iconPlayVideo");
			c.a.u.y paused2 = Utils.createIcon('\ue037', "gc_iconPlayVideoPressed");
			CtmButton button = new CtmButton("gc_btnPlayVideo");
			button.G5("btnPlayPauseVideo");
			// The button starts with the play icons; VideoPlaybackListener receives both icon
			// pairs to swap them as playback changes.
			configureCell(button, paused1, paused2);
			button.w7(new VideoPlaybackListener(this, player, "showVideo", button, playing1, playing2, paused1, paused2, controls));
			controls.M6(videoProgress);
			controls.M6(button);
			videoPage.O6("South", controls);
			videoPage.pb();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "showVideo()->Error:" + e.toString());
		}
	}

	/** Sets the icon and pressed icon of a video button. */
	public void configureCell(CtmButton button, c.a.u.c0 icon, c.a.u.c0 pressedIcon)
	{
		// r takes the normal icon and i the pressed one, as every caller passes them in that
		// order.
		button.r(icon);
		button.i(pressedIcon);
	}

	/** Follows the position of the video playing on its progress bar. */
	public void startVideoProgress()
	{
		// Each run reads the fields, not captured values, so the player of a later showVideo is
		// followed and a run after they are cleared does nothing.
		if (videoTimer != null)
		{
			videoTimer.b();
		}
		videoTimer = c.a.u.q1.g.e(500, true, null, new Runnable()
		{
			@Override
			public void run()
			{
				if (mediaPlayer != null && videoProgress != null)
				{
					videoProgress.O7(mediaPlayer.j());
				}
			}
		});
	}

	/** Stops following the video; when it ended, it starts again from the beginning. */
	public void resetMediaState(boolean ended)
	{
		// The parameter ended shadows the field of the same name: inside this method it means the
		// video ended, not the event.
		if (videoTimer != null)
		{
			videoTimer.b();
			videoTimer = null;
		}
		if (ended)
		{
			// Only an ended video is rewound; false keeps counter and the position so playback can
			// go on from there.
			counter = 0;
			if (mediaPlayer != null)
			{
				mediaPlayer.M(0);
			}
			if (videoProgress != null)
			{
				videoProgress.O7(0);
			}
		}
	}

	// ---- chat ----------------------------------------------------------------------------------

	private void loadHistory()
	{
		try
		{
			// The list is rebuilt from the database each time show4 runs, not merged with rows
			// already shown.
			chatList.k8();
			c.a.h.a_2 cursor = ForceSosApp.getDbHelper2(logTag).getChatListShowed2();
			if (cursor != null)
			{
				// Chat: 0 _id, 1 QuienEnvia, 2 FechaChat, 3 Mensaje, 4 Enviado, 5 Leido, 6 visto,
				// 7 indice, 8 msgType, 9 mediaId
				while (cursor.next())
				{
					c.a.h.c_2 row = cursor.c();
					c_2 item = new c_2();
					item.v("_id", row.d(0));
					item.v("QuienEnvia", row.d(1));
					item.x("FechaChat", row.a(2));
					item.x("Mensaje", row.a(3));
					item.v("msgType", row.d(8));
					item.v("mediaId", row.d(9));
					// Only rows with a mediaId above 0 look up their file; the path then decides
					// in addChatItem whether a photo or a video preview is built.
					if (row.d(9) > 0)
					{
						item.x("path", ForceSosApp.getDbHelper2(logTag).getMediaFileDataByMediaId2(row.d(9)).u("path", ""));
					}
					addChatItem(item);
				}
				cursor.close();
			}
			chatList.u8();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "loadHistory()->Error:" + e.toString());
		}
	}

	/** One row of the chat: its text, and the photo or video it carries. */
	private void addChatItem(c_2 item)
	{
		// A missing QuienEnvia counts as 1, the user's own message; the centre's rows use 2.
		boolean mine = item.q("QuienEnvia", 1) == 1;
		int chatId = item.q("_id", 0);
		c.a.u.r bubble = new c.a.u.r(c.a.u.j1.b_2.t());
		bubble.G5("chatItem_" + chatId);
		bubble.i6(mine ? "gc_cntBgnMyMessage" : "gc_cntBgnCemMessage");
		String text = item.u("Mensaje", "");
		// An empty text adds no label, so a media-only row shows just the photo or preview.
		if (text.length() > 0)
		{
			bubble.M6(new c.a.u.h0(text, mine ? "gc_lblMyMessage" : "gc_lblCemMessage"));
		}
		String path = item.u("path", "");
		int type = item.q("msgType", 0);
		if (path.length() > 0)
		{
			// The bubble first shows a loading label; ChatVideoLoader runs on its own thread and
			// gets the holder and the empty placeholder, which match the container and old
			// parameters of setPreviewVideoItem2.
			if (type == MEDIA_TYPE_VIDEO)
			{
				c.a.u.h0 loading = new c.a.u.h0(Utils.getTextOrDefault("gc_loadingVideo", "video..."), "gc_lblVideo");
				c.a.u.r holder = new c.a.u.r(c.a.u.j1.b_2.t());
				holder.M6(loading);
				bubble.M6(holder);
				c.a.u.r placeholder = new c.a.u.r();
				holder.M6(placeholder);
				new Thread(new ChatVideoLoader(this, item, holder, placeholder, path), "loadingChatVideo").start();
			}
			else
			{
				c.a.u.c0 image = Utils.loadImage(path);
				// An image that can't be loaded leaves the bubble with its text only.
				if (image != null)
				{
					final String photoPath = path;
					c.a.u.g photo = new c.a.u.g(image);
					photo.i6("gc_lblPhoto");
					photo.G5("chatPhoto_" + chatId);
					photo.w7(new c.a.u.g1.b_2()
					{
						@Override
						public void L(c.a.u.g1.a_2 evt)
						{
							viewPhoto(photoPath);
						}
					});
					bubble.M6(photo);
				}
			}
		}
		chatList.M6(bubble);
		chatList.u8();
		try
		{
			// Every row added is marked viewed, history rows again on each load; a failure here is
			// only logged and the bubble stays.
			ForceSosApp.getDbHelper2(logTag).setChatViewed(chatId);
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "addChatItem()->Error:" + e.toString());
		}
	}

	private void sendText()
	{
		// Surrounding spaces are dropped, so a blank message sends nothing.
		String text = messageField.k7().trim();
		if (text.length() == 0)
		{
			return;
		}
		try
		{
			// The row is stored before it is sent, with type 0 and sender 1, so sendPendingChat
			// finds it; the field is cleared only after the insert succeeded.
			int chatId = ForceSosApp.getDbHelper2(logTag).insertChatMessage(0, 1, SQL_NOW, text, 0);
			messageField.Z7("");
			c_2 item = new c_2();
			item.v("_id", chatId);
			item.v("QuienEnvia", 1);
			item.x("Mensaje", text);
			addChatItem(item);
			sendPendingChat();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "sendText()->Error:" + e.toString());
		}
	}

	/** Sends the Chat rows not sent yet (none: nothing is requested). */
	private void sendPendingChat()
	{
		// Rows are marked Enviado=S only by the REQ_SEND_CHAT answer, so rows the server did not
		// confirm go again on the next poll that finds them.
		String url = UrlBuilder.getUrlToSendChatMessage2();
		if (url != null)
		{
			request(REQ_SEND_CHAT, url);
		}
	}

	private void pickMedia()
	{
		c.a.u.u.l0().n1(new c.a.u.g1.b_2()
		{
			@Override
			public void L(c.a.u.g1.a_2 evt)
			{
				// The picker's result is taken either as an array of paths or as one path;
				// anything else counts as a cancelled selection.
				Object picked = evt != null ? evt.g() : null;
				String[] paths = picked instanceof String[] ? (String[]) picked : picked instanceof String ? new String[] { (String) picked } : null;
				if (paths == null || paths.length == 0)
				{
					Logger.logInfo(logTag, "pickMedia()->cancel media selection");
					return;
				}
				// The first path decides the type of the whole selection: [a.mp4, b.jpg] is
				// handled as VIDEO.
				final MediaType type = paths[0].toLowerCase().endsWith(".mp4") ? MediaType.VIDEO : MediaType.PHOTO;
				new PhotoViewerEditor(PhotoViewerEditor.PhotoViewerMode.EDIT, Utils.getTextOrDefault("gc_photos", "Photos"), page, paths,
						new PhotoViewerEditor.MediaSendListener()
						{
							@Override
							public void send(String note, String[] selected)
							{
								new PhotoSelectionListener(ChatScreen.this, MediaSource.GALLERY, type, false).onSelectedMedia(note, selected);
							}
						}).show();
			}
		}, 3);
	}

	/** A photo of the chat in the viewer (VIEW mode); its resend question sends the file again. */
	private void viewPhoto(String path)
	{
		new PhotoViewerEditor(PhotoViewerEditor.PhotoViewerMode.VIEW, Utils.getTextOrDefault("gc_photos", "Photos"), page, new String[] { path },
				new PhotoViewerEditor.MediaSendListener()
				{
					@Override
					public void send(String note, String[] selected)
					{
						new PhotoSelectionListener(ChatScreen.this, MediaSource.RESEND, MediaType.PHOTO, true).onSelectedMedia(note, selected);
					}
				}).show();
	}

	// ---- providers and end of the event ---------------------------------------------------------

	private void showProviders()
	{
		String elapsed = "";
		try
		{
			// Time since the event started, e.g. 3725000 ms gives 01:02:05; with no start time or
			// a failed read the text stays empty.
			Date start = ForceSosApp.getDbHelper2(logTag).getTimeStarEvent2();
			if (start != null)
			{
				elapsed = formatTime((int) (System.currentTimeMillis() - start.getTime()));
			}
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "showProviders()->Error:" + e.toString());
		}
		// A new GuiProviders replaces the reference each time, and endEvent closes only the last
		// one.
		providers = new GuiProviders(page, elapsed);
		providers.show();
	}

	private void askCloseEvent()
	{
		String question = Utils.getTextOrDefault("gc_closeEventQuestion", "Do you want to close this assistance event?");
		dialogs.showSimple(new DialogListener()
		{
			@Override
			public void onDismiss(int formId, int buttonId)
			{
				page.pb();
				// Only buttonId 0 on this dialog is taken as yes; the event ends only when the
				// close answer has status 1 or 2.
				if (formId == DIALOG_CLOSE_EVENT && buttonId == 0)
				{
					try
					{
						int eventIdOnServer = ForceSosApp.getDbHelper2(logTag).getEventIdOnServer2();
						request(REQ_CLOSE_EVENT, UrlBuilder.getUrlToCloseEvent2("" + eventIdOnServer));
					}
					catch (Exception e)
					{
						Logger.logError(logTag, "askCloseEvent()->Error:" + e.toString());
					}
				}
			}
		}, page, '\ue88e', "app_iconInfoDialog", DIALOG_CLOSE_EVENT, Utils.getTextOrDefault("app_alert", "Alert"), question, "YES", null, "NOT",
				10, 1, false, false, true);
	}

	/**
	 * The event ended (closed here or at the centre): the providers sent are rated; without
	 * providers the event's data is cleared and the main screen comes back.
	 */
	private void endEvent(boolean byClient)
	{
		// Both a centre message with status 4 and the open check or close answer can end the
		// event, so the flag keeps the rating screen and the data deletion from running twice.
		if (ended)
		{
			return;
		}
		ended = true;
		stopPolling();
		Logger.logInfo(logTag, "endEvent()->byClient:" + byClient);
		try
		{
			// Whether the user closed the event is recorded first, whatever the rest of the
			// cleanup does.
			ForceSosApp.setCloseEventByClient(byClient);
			DbHelper db = ForceSosApp.getDbHelper2(logTag);
			if (providers != null)
			{
				providers.close();
				providers = null;
			}
			// With a provider assigned, the event data stays for the rating screen and the method
			// returns without going back; otherwise all event data is deleted first.
			if (db.isThereAgentAssigned())
			{
				new GuiRatingProviders(page, chatListener).show9();
				return;
			}
			db.deleteAllEventData2();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "endEvent()->Error:" + e.toString());
		}
		// Also reached when the cleanup threw, so the user is never left on the chat page of an
		// ended event.
		if (chatListener != null && chatListener.getMainScreen() != null)
		{
			chatListener.getMainScreen().pb();
		}
		else if (parent != null)
		{
			parent.pb();
		}
	}

	// ---- server ---------------------------------------------------------------------------------

	private void createEventOnServer()
	{
		try
		{
			// Creation is a POST with a 30 s timeout, where request uses GET with 20 s; its answer
			// comes back as REQ_CREATE_EVENT.
			DataServerRequest r = new DataServerRequest(serverListener, "chatCreateEvent", ForceSosApp.postRequestUrl, REQ_CREATE_EVENT, 30000,
					DataServerRequest.ResponseType.JSON_ENCRYPTED, null, false, 0, DataServerRequest.HttpMethod.POST);
			// p carries the page code and d the payload from getUrlToCreateEventInCem2, which
			// comes without one.
			r.addArgument("p", CREATE_EVENT_PAGE);
			r.addArgument("d", UrlBuilder.getUrlToCreateEventInCem2("" + eventType));
			r.start15();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "createEventOnServer()->Error:" + e.toString());
		}
	}

	private void request(int id, String url)
	{
		// A null or empty URL sends nothing, and then no answer or error reaches serverListener
		// for that id.
		if (url == null || url.length() == 0)
		{
			return;
		}
		try
		{
			// The request name is "chat" plus the id, e.g. chat161 for a message check.
			new DataServerRequest(serverListener, "chat" + id, url, id, 20000, DataServerRequest.ResponseType.JSON_ENCRYPTED, null, false, 0,
					DataServerRequest.HttpMethod.GET).start15();
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "request(" + id + ")->Error:" + e.toString());
		}
	}

	private void sendAppState(int state)
	{
		try
		{
			int eventIdOnServer = ForceSosApp.getDbHelper2(logTag).getEventIdOnServer2();
			// Without a server id there is no event to report on, so nothing is sent.
			if (eventIdOnServer > 0)
			{
				request(REQ_APP_STATE, UrlBuilder.getUrlToSetAppState(eventIdOnServer, state));
			}
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "sendAppState()->Error:" + e.toString());
		}
	}

	private void startPolling()
	{
		if (ended)
		{
			return;
		}
		// Stopping first means repeated starts from show4 and onDisconnected never leave two polls
		// running.
		stopPolling();
		// not bound to the chat page: the messages keep coming while the providers are shown
		pollTimer = c.a.u.q1.g.e(POLL_MS, true, null, new Runnable()
		{
			@Override
			public void run()
			{
				checkMessages();
			}
		});
	}

	private void stopPolling()
	{
		if (pollTimer != null)
		{
			pollTimer.b();
			pollTimer = null;
		}
	}

	private void checkMessages()
	{
		// Skipping while a check is pending keeps a slow answer from stacking requests every 5 s.
		if (polling || ended)
		{
			return;
		}
		try
		{
			DbHelper db = ForceSosApp.getDbHelper2(logTag);
			int eventIdOnServer = db.getEventIdOnServer2();
			if (eventIdOnServer > 0)
			{
				// Set before the request so a check started meanwhile returns; serverListener
				// clears it on answer, timeout or error.
				polling = true;
				request(REQ_CHECK_MESSAGES, UrlBuilder.getUrlToCheckMessage2(eventIdOnServer));
				// messages the server did not take yet go again
				if (db.isThereChatToSend())
				{
					sendPendingChat();
				}
			}
		}
		catch (Exception e)
		{
			// A failure before the answer can arrive clears the flag here, else no later check
			// would ever run.
			polling = false;
			Logger.logError(logTag, "checkMessages()->Error:" + e.toString());
		}
	}

	/** The answer rows of one request (status 1 rows only matter). */
	private void onAnswer(int id, a_2 rows)
	{
		DbHelper db = ForceSosApp.getDbHelper2(logTag);
		// Only the first row's status is used by the single-answer cases; with no rows status is 0
		// and those cases do nothing.
		int size = rows == null ? 0 : rows.d();
		c_2 first = size > 0 ? rows.b(0) : null;
		int status = first == null ? 0 : first.q("status", 0);
		Logger.logInfo(logTag, "onAnswer()->id:" + id + ",rows:" + size + ",status:" + status);
		try
		{
			switch (id)
			{
				case REQ_CREATE_EVENT:
					if (status == 1)
					{
						// The server id is read from eventIdOnServer, then eventId, else 0; after
						// it is stored, the steps held back in show4 run: app state 1, pending
						// chat and media upload.
						int eventIdOnServer = first.q("eventIdOnServer", first.q("eventId", 0));
						db.updateDataOnDb2("Opciones", "evIdOnServer", "" + eventIdOnServer);
						EventService.setEventReset(false);
						EventService.setEventStatus(1);
						request(REQ_APP_STATE, UrlBuilder.getUrlToSetAppState(eventIdOnServer, 1));
						sendPendingChat();
						sendMediaFiles();
					}
					break;
				case REQ_SEND_CHAT:
					// Each row confirms one Chat row by its idChat, so a partial answer marks just
					// those rows sent.
					for (int i = 0; i < size; i++)
					{
						c_2 row = rows.b(i);
						if (row.q("status", 0) == 1)
						{
							db.updateDataSetTextOnDb("Chat", "Enviado", "S", "_id", row.q("idChat", 0));
						}
					}
					break;
				case REQ_CHECK_MESSAGES:
					for (int i = 0; i < size; i++)
					{
						c_2 row = rows.b(i);
						if (row.q("status", 0) == 1)
						{
							onCentreMessage(db, row);
						}
					}
					break;
				case REQ_EVENT_OPEN:
					// Ends the event as closed by the centre on status 2, or when the first row's
					// eventIsOpen check fails.
					if (status == 2 || (first != null && first.i("eventIsOpen") && !first.o("eventIsOpen", true)))
					{
						endEvent(false);
					}
					break;
				case REQ_CLOSE_EVENT:
					if (status == 1 || status == 2)
					{
						endEvent(true);
					}
					break;
				// Answers to REQ_MARK_READ and REQ_APP_STATE need no handling.
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Logger.logError(logTag, "onAnswer()->Error:" + e.toString());
		}
	}

	/** A message of the centre: kept, shown, marked read; a provider's news go to GuiProviders. */
	private void onCentreMessage(DbHelper db, c_2 row) throws Exception
	{
		// The raw message is kept through insertMessageFromJson and also as a Chat row from sender
		// 2, the centre.
		db.insertMessageFromJson(row);
		String text = row.u("msgChat", "");
		// A non-empty date becomes a quoted SQL literal with its quotes doubled, e.g. it's ->
		// 'it''s'; an empty one uses the local time.
		String date = row.u("msgDate", "").replace("'", "''");
		int chatId = db.insertChatMessage(0, 2, date.length() > 0 ? "'" + date + "'" : SQL_NOW, text, 0);
		c_2 item = new c_2();
		item.v("_id", chatId);
		item.v("QuienEnvia", 2);
		item.x("Mensaje", text);
		addChatItem(item);
		// The centre is told the message was read right after it is stored and shown.
		request(REQ_MARK_READ, UrlBuilder.getUrlToMarkMessageAsReaded2("" + row.q("msgId", 0)));

		int msgStatus = row.q("msgStatus", 0);
		// Every centre message updates the event status in EventService, not only those with
		// provider data.
		EventService.setEventStatus(msgStatus);
		String providerData = row.u("msgData2", "");
		// msgData2 starting with "{" is read as provider data and kept even while the providers
		// screen is closed.
		if (providerData.startsWith("{"))
		{
			storeProvider(db, new c_2(providerData), row.q("msgType", 0));
		}
		if (providers != null)
		{
			GuiProviders.ProviderEvents events = providers.getProviderEvents();
			events.notifyNewChatMessage(row);
			String data2 = row.u("msgData2", "");
			if (data2.startsWith("{"))
			{
				c_2 provider = new c_2(data2);
				int type = row.q("msgType", 0);
				if (type == 2)
				{
					events.notifyNewProviderAdded(provider);
				}
				else if (type == 3)
				{
					events.notifyArraivalProvider(provider);
				}
			}
		}
		// Status 4 ends the event last, after the message and any provider have been stored, so
		// the rating screen finds that provider.
		if (msgStatus == 4)
		{
			endEvent(false);
		}
	}

	/**
	 * A provider the centre sent (msgType 2 assigned, 3 arrived; its data in msgData2) kept in
	 * Agents, where GuiProviders and the rating read the providers of the event.
	 */
	private void storeProvider(DbHelper db, c_2 data, int type) throws Exception
	{
		// Rows without an agentId above 0 are skipped; a known agent only gets its location
		// updated, so its other fields stay as first stored.
		int agentId = data.q("agentId", 0);
		if (agentId <= 0)
		{
			return;
		}
		if (db.getAgentById(agentId) != null)
		{
			db.updateAgentLocation(data);
			return;
		}
		GpsProvider provider = new GpsProvider();
		provider.setId(agentId);
		provider.setAgentId(agentId);
		provider.setName(data.u("agentName", ""));
		// The service defaults to this screen's eventType when the data has none; providerType
		// takes agentRating.
		provider.setServiceId(data.q("agentServiceId", eventType));
		provider.setProviderType(data.q("agentRating", 0));
		provider.setCompanyName(data.u("agentCompanyName", ""));
		provider.setVehiclePlate(data.u("agentVehiclePlates", ""));
		provider.setVehicleBrand(data.u("agentVehicleBrand", ""));
		provider.setVehicleColor(data.u("agentVehicleColor", ""));
		provider.setLatitude(data.u("agentLatitude", "0"));
		provider.setLongitude(data.u("agentLongitude", "0"));
		provider.setAccuracy(data.u("agentAccuracy", "0"));
		provider.setSpeed(data.u("agentSpeed", "0"));
		provider.setEta(data.u("agentEta", ""));
		provider.setInitialEta(data.q("agentInitialEta", 0));
		provider.setJsonData(data.toString());
		Logger.logInfo(logTag, "storeProvider()->agentId:" + agentId + ",type:" + type + ",rows:" + db.insertAgentOnDb2(provider));
	}

	private final ServiceListener serverListener = new ServiceListener()
	{
		@Override
		public void onSynced(final int requestId, final a_2 data, final ResultCode status)
		{
			c.a.u.u.l0().p(new Runnable()
			{
				@Override
				public void run()
				{
					// polling is cleared before the status check, so a failed answer still lets
					// the next check run.
					if (requestId == REQ_CHECK_MESSAGES)
					{
						polling = false;
					}
					if (status == ResultCode.DATA_OK)
					{
						onAnswer(requestId, data);
					}
					else
					{
						Logger.logInfo(logTag, "onSynced()->id:" + requestId + ",status:" + status);
					}
				}
			});
		}

		@Override
		public void onRequestTimeout(int requestId, a_2 data, ResultCode status, DataServerRequest request, long startTime)
		{
			// Timeouts and errors clear the flag too, else one lost check would end the polling
			// for good.
			if (requestId == REQ_CHECK_MESSAGES)
			{
				polling = false;
			}
			Logger.logInfo(logTag, "onRequestTimeout()->id:" + requestId);
		}

		@Override
		public void onErrorReported(int requestId, ResultCode status, String message)
		{
			if (requestId == REQ_CHECK_MESSAGES)
			{
				polling = false;
			}
			Logger.logError(logTag, "onErrorReported()->id:" + requestId + "," + status + "," + message);
		}

		@Override
		public void onPanelReady(int requestId, c.a.p.j panelConfig, ResultCode status)
		{
		}

		@Override
		public void onViewReady(int requestId, c.a.u.c0 container, ResultCode status)
		{
		}

		@Override
		public void onParamsChanged(int requestId, Map<String, Object> localParams)
		{
		}

		@Override
		public void onQueryResult(int dataRequestId, a_2 infoRecord, ResultCode status, DataServerRequest params)
		{
		}

		@Override
		public void onDataLoaded(int requestId, c_2 requestedData)
		{
		}

		@Override
		public void onComponentUpdate(int requestId, c.a.u.c0 clickSource, c_2 additionalData, ResultCode status)
		{
		}

		@Override
		public void onPanelClosed(int requestId, c.a.p.j container)
		{
		}

		@Override
		public void onItemSelected(int requestId, c_2 selection, ResultCode status)
		{
		}

		@Override
		public void onRecordStored(int requestId, c_2 updateInfo, a_2 params, ResultCode status)
		{
		}

		@Override
		public void onMapUpdated(int dataRequestId, Map<String, Object> mapData, ResultCode status)
		{
		}
	};

	/** The uploads of the chat media: only logged; a sent file is already in the list. */
	private final MediaSender.MediaSendListener mediaListener = new MediaSender.MediaSendListener()
	{
		@Override
		public void onProgressUpdated(int progress)
		{
			Logger.logInfo(logTag, "media:progress:" + progress);
		}

		@Override
		public void onSendFinished(boolean isSent)
		{
			Logger.logInfo(logTag, "media:finished:" + isSent);
		}

		@Override
		public void onMediaSent(int mediaId)
		{
			Logger.logInfo(logTag, "media:sent:" + mediaId);
		}

		@Override
		public void onStopped()
		{
			Logger.logInfo(logTag, "media:stopped");
		}

		@Override
		public void onNoMediaLeft()
		{
			Logger.logInfo(logTag, "media:none left");
		}

		@Override
		public void onConnectionStatus(ServiceListener.ResultCode status)
		{
			Logger.logInfo(logTag, "media:connection:" + status);
		}

		@Override
		public void onProgressReceived(c_2 mediaFile)
		{
			Logger.logInfo(logTag, "media:progressReceived:" + mediaFile);
		}
	};

	private static String formatTime(int ms)
	{
		// Negative values count as 0 and parts of a second are dropped; hours appear only when
		// above 0: 59999 gives 00:59, 3600000 gives 01:00:00.
		int seconds = Math.max(0, ms) / 1000;
		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;
		int s = seconds % 60;
		return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
	}
}
