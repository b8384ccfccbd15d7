/*
 * Shows a rating screen where the user rates each provider of the current event, adds a comment
 * and submits. The constructor builds the panel and fills providerList from the agent-service join
 * table; each rating change is written to the database at once. submitRating2 checks that every
 * row has a rating, reads the stored ratings back from the agent list, serializes them with the
 * event id and comment, and sends them through RatingSender with this object as callback. onSend
 * saves locally when the send fails and, once the rating is sent or saved, deletes the event data
 * in a background thread, closes the progress dialog and restarts the main screen. The static
 * ratingSubmitting flag blocks a second submit while one is in progress.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;
import c.a.u.h0;
import c.a.u.v0;
import c.a.u.y0;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.ratings.RatingCallback;
import com.zalratix.asistenciauniseguros.ratings.RatingSender;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.io.IOException;

public class GuiRatingProviders implements StatusListener, RatingCallback {
	private static String TAG = "GuiRatingProviders";
	private ProgressScreen panel = null;// Root panel in form
	private c.a.u.r providerList = null;
	private y0 edtFeedBackMessage = null;
	private MainGui mainGui = null;
	/**
	 * Reassigned from ForceSosApp in the constructor, submitRating2 and updateProviderList2, and
	 * read by the rating listeners.
	 */
	private volatile DbHelper dataService = null;
	private c.a.u.g btnSubmit = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Static, so the guard applies across instances; it is set in submitRating2 and cleared on
	 * each of its early exits and in onSend.
	 */
	private static boolean ratingSubmitting = false;

	public GuiRatingProviders(final c.a.u.z parent, final MainGui mainGui) {
		try {
			dataService = ForceSosApp.getDbHelper(TAG);
			this.mainGui = mainGui;
			// A new screen clears a flag an earlier instance may have left set, so submitting is
			// never blocked from the start.
			ratingSubmitting = false;
			/* Build text parameters */
			String txtTitle = Utils.getTextWithFlag("grp_rateOurServices",
					"Please rate our services...", true);
			final String txtSubmit = Utils.getTextWithFlag("grp_submit",
					"Submit", true);
			final String feedBackHint = Utils.getText("gc_writeAMessage",
					"Write a message...");
			/* Create the root panel for this gui */
			panel = new ProgressScreen();
			panel.E8(new c.a.u.j1.a_2());
			panel.G5("GuiRatingProviders");
			panel.i6("grp_backGround");
			/* Build components for this gui */
			new ToolBarHelper().setupToolBarWithSearchAndBack(
					panel, "grp_backGround", ButtonFactory
					.newIndicatorView(), "grp_bgnToolBar",
					null, "app_commonTitleBar", true, false,
					"app_textField", null, "TextHintSearch", true, null,
					'\ue5c4', null, "gtv_labelCommandTb", true,
					new ToolBarHelper.ToolBarListener() {
						// Back is handled as a no-op on this screen.
						@Override
						public void onBack() {
						}

						@Override
						public void onSearch(final String text) {
							DefaultListeners.attachListenerWithText(
									this, text);
						}

						@Override
						public void onSearchClicked() {
							DefaultListeners.attachListener(this);
						}
					});
			final h0 lblTitle = new h0(txtTitle,
					"grp_rateServices");
			providerList = new c.a.u.r(c.a.u.j1.b_2.t(),
					"grp_providerList");
			providerList.K8(true);
			edtFeedBackMessage = new y0(3, 2);
			edtFeedBackMessage.i6("grp_feedBackMsg");
			edtFeedBackMessage.U7(feedBackHint);
			edtFeedBackMessage.c7().i6("grp_feedBackMsgHint");
			btnSubmit = new c.a.u.g(
					txtSubmit, "grp_btnSubmit");
			btnSubmit.w7(new c.a.u.g1.b_2() {
				@Override
				public void L(final c.a.u.g1.a_2 evt) {
					Logger.logInfo(TAG, "GuiRatingProviders"
							+ "()->btnSubmit");
					try {
						submitRating2();
					} catch (final b_2 e) {
						Logger.logErrorRemote(TAG, "GuiRatingProviders",
								"E1:" + e.toString());
					}
				}
			});
			final c.a.u.r cntBottom = new c.a.u.r(c.a.u.j1.b_2
					.t());
			cntBottom.M6(edtFeedBackMessage);
			cntBottom.M6(btnSubmit);
			cntBottom.G8(true);
			panel.K8(false);
			panel.T5(false);
			/* Add all components to this panel */
			panel.O6("North", lblTitle);
			panel.O6("Center", providerList);
			panel.O6("South", cntBottom);
			/* Update all widget components using current values */
			updateProviderList2(providerList);
		} catch (final Exception e) {
			Logger.logErrorRemote(TAG, "GuiRatingProviders", "E1:"
					+ e.toString());
		}
	}

	/**
	 * Deletes all event data off the UI thread, then passes a Runnable to c.a.u.j.a that cancels
	 * the progress dialog and calls pb on the main screen, so the dialog stays open until the
	 * deletion ends.
	 */
	private void deleteEventData() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Logger.logInfo(TAG, "deletingDbEventData"
							+ "()->delectingDbEventData");
					ForceSosApp.getDbHelper(TAG).deleteAllEventData2();
					c.a.u.j.a(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.cancel();
							}
							if (mainGui != null) {
								Logger.logInfo(TAG, "deletingDbEventData"
										+ "()->restarting guiMain...");
								mainGui.getMainScreen().pb();
							}
						}
					});
				}
			}, "tDelectingDbEventData").start();
		} catch (final Exception e) {
			Logger.logError(TAG, "deletingDbEventData()->Error:"
					+ e.toString());
		}
	}

	/**
	 * Builds one empty provider row; the child names "icon", "name" and "rating" are the keys that
	 * updateProviderList2 and isAllProvidersRated use to find the widgets again.
	 */
	private c.a.u.r buildProviderItem() {
		final c.a.u.r result = new c.a.u.r(new c.a.u.j1.a_2());
		final CtmButton btnIcon = new CtmButton();
		btnIcon.i6("grp_cntBgnProviderIcon");
		btnIcon.G5("icon");
		final h0 lblName = new h0("",
				"grp_providerName");
		lblName.G5("name");
		lblName.d7(true);
		final v0 lblRating = Utils.buildRouteLayers(
				"gm_providerRating");
		lblRating.G5("rating");
		lblRating.M7(5);
		lblRating.K7(1);
		final c.a.u.r cntMiddle = new c.a.u.r(c.a.u.j1.b_2.t());
		cntMiddle.M6(c.a.u.j1.c_2.q(lblName));
		cntMiddle.M6(c.a.u.j1.c_2.q(lblRating));
		/* Add all components to this panel */
		result.i6("grp_cntBgnItem");
		result.O6("West", c.a.u.j1.c_2.p(btnIcon));
		result.O6("Center", cntMiddle);
		return result;
	}

	/**
	 * Returns false at the first row whose rating view reports 0, e.g. rows with 3, 0 and 5 stop
	 * at the second; an empty or null list returns true.
	 */
	private boolean isAllProvidersRated() {
		boolean result = false;
		if (providerList != null) {
			final int providers = providerList.G7();
			for (int index = 0; index < providers; index++) {
				final v0 ratingView = (v0) Utils
						.findChildByName("rating", (c.a.u.r) providerList
								.E7(index));
				if (ratingView.B7() == 0) {
					Logger.logInfo(TAG, "isSetRatingInAllProviders"
							+ "()->not rating setted...");
					return result;
				}
			}
		}
		result = true;
		return result;
	}

	/**
	 * Only logs a banner; no state changes.
	 */
	@Override
	public void onConnected() {
		Logger.logInfo(TAG, "--------------------------------------------");
		Logger.logInfo(TAG, "appStop()");
		Logger.logInfo(TAG, "--------------------------------------------");
	}

	@Override
	public void onLocalSave(final boolean success, final RatingSender sender,
			final Exception exception) {
		Logger.logInfo(TAG, "onRatingSavedLocally()->success:" + success
				+ ",rating:" + sender);
		// On failure exception must be non-null, since its toString is called.
		if (!success) {
			Logger.logError(TAG, "onRatingSavedLocally()->Error:E0:"
					+ exception.toString());
		}
	}

	@Override
	public void onSend(final boolean success, final RatingSender sender) {
		Logger.logInfo(TAG, "onRatingSent()->success:" + success);
		// Cleared first so the user can submit again, whatever the outcome.
		ratingSubmitting = false;
		if (!success) {
			sender.saveLocally2();
			Logger.logInfo(TAG, "onRatingSent" + "()->saveLocally...");
		}
		// Event data is deleted only when the rating was sent or kept locally, so it is not lost.
		if (success || sender.isSaved()) {
			deleteEventData();
			// The thank-you toast appears only while the app is not minimized and a parent window
			// exists.
			if (!Utils.isMinimized()) {
				final c.a.u.z parent = c.a.u.u.l0().W();
				if (parent != null) {
					final String lblSucess = Utils.getText(
							"gm_thanksByYourRating",
							"Thanks for your rating...");
					ToastManager2.getInstanceForMode(parent, "South")
							.showIconToast("mtbm_cntBgnToastMessage",
									'\ue5ca',
									"app_IconInfoDialog5mm", lblSucess, 2000);
				}
			}
		}
	}

	public void show9() {
		Logger.logInfo(TAG, "show()");
		// The registered listener sets native flag 3; nb is called after it is registered.
		panel.b9(new c.a.u.g1.b_2() {
			@Override
			public void L(final c.a.u.g1.a_2 e) {
				Utils.setNativeFlag(3);
			}
		});
		panel.nb();
	}

	public void submitRating2() throws b_2 {
		/* Prepare data to submit */
		if (ratingSubmitting) {
			return;
		}
		ratingSubmitting = true;
		try {
			dataService = ForceSosApp.getDbHelper(TAG);
			// Concatenation with an empty string turns the server event id into a String.
			final String eventId = "" + dataService.getEventIdOnServer2();
			final String ratingMessage = edtFeedBackMessage.k7();
			final a_2 arrayRating = new a_2();
			final boolean allRated = isAllProvidersRated();
			/*
			 * Serialize the event id, the comment and the rating of every
			 * provider and submit them to the server.
			 */
			if (allRated) {
				final c_2 providerRating = new c_2();
				final c.a.h.a_2 providers = dataService
						.getAgentList();
				if (providers != null) {
					// Columns 2, 3 and 4 of each agent row become agentId, rating and serviceId in
					// one entry of suppliersRatingData.
					while (providers.next()) {
						final c_2 provider = new c_2();
						final String agentid = providers.c().a(2);
						final String rating = providers.c().a(3);
						final String serviceId = providers.c().a(4);
						provider.x("agentId", agentid);
						provider.x("rating", rating);
						provider.x("serviceId", serviceId);
						arrayRating.h(provider);
					}
					// The cursor is closed before the payload is built and sent.
					providers.close();
					providerRating.x("eventId", eventId);
					providerRating.x("ratingComment", ratingMessage);
					providerRating.x("suppliersRatingData", arrayRating);
					final String urlParams = providerRating.toString();
					Logger.logInfo(TAG, "submitRating()->urlParams:"
							+ urlParams);
					final RatingSender send = new RatingSender(urlParams);
					// The progress dialog is shown after the send starts and kept in a field so
					// deleteEventData can cancel it later.
					send.sendRatingWith(this);
					progressDialog = Utils.showProgressDialog(null,
							"\ue834", "app_iconInfiniteProgress", 10,
							ProgressDialog.DisplayMode.DIALOG,
							ProgressDialog.OVERLAY_COLOR, false,
							"app_infiniteDialog");
					progressDialog.show12();
				} else {
					ratingSubmitting = false;
					Logger.logError(TAG, "submitRating()->error updating provider list:"
					+ providers);
				}
			} else {
				// The flag is cleared so the user can set the missing ratings and try again; a
				// toast explains why.
				ratingSubmitting = false;
				final String lblInfo = Utils.getText(
						"rs_mustSetRatingValue",
						"You must set provider rating...");
				ToastManager2.getInstanceForMode(panel, "South")
						.showQuickInfo(lblInfo, 2000);
			}
		} catch (final IOException e) {
			// Clears the flag after a database read fails so a retry is possible.
			ratingSubmitting = false;
			Logger.logError(TAG, "submitRating()->Error:" + e.toString());
		}
	}

	/**
	 * Replaces providerList with the given container and adds one row per row of the agent-service
	 * join table: column 1 name, 2 provider id, 4 service id, 12 icon version.
	 */
	public boolean updateProviderList2(final c.a.u.r tableBondageSupplier) {
		Logger.logInfo(TAG, "updateProviderList" + "()");
		providerList = tableBondageSupplier;
		try {
			dataService = ForceSosApp.getDbHelper(TAG);
			final c.a.h.a_2 dataProviders = dataService
					.getAgentServiceJoinTable();
			if (dataProviders != null) {
				while (dataProviders.next()) {
					final c.a.h.c_2 serviceItem = dataProviders
							.c();
					final String providerName = serviceItem.a(1);
					final int providerId = serviceItem.d(2);
					final int providerServiceId = serviceItem.d(4);
					final int serviceIconVersion = serviceItem.d(12);
					// The cached icon file name joins service id and icon version, e.g. service 7
					// with version 3 gives "7_3" under "ServicesIcons".
					final boolean existIcon = Utils.isIconFileExists(Utils.getOrCreatedFileNamePath2(
			"ServicesIcons", (providerServiceId + "_" + serviceIconVersion)));
					final String iconUrl = ForceSosApp.getDbHelper(TAG)
							.getServiceIconPath(providerServiceId);
					Logger.logInfo(TAG, "updateProviderList"
							+ "()->providerId        : " + providerId);
					Logger.logInfo(TAG, "updateProviderList"
							+ "()->providerName      : " + providerName);
					Logger.logInfo(TAG, "updateProviderList"
							+ "()->providerServiceId : " + providerServiceId);
					Logger.logInfo(TAG, "updateProviderList"
							+ "()->serviceIconVersion: " + serviceIconVersion);
					Logger.logInfo(TAG, "updateProviderList"
							+ "()->existIcon         : " + existIcon);
					final c.a.u.r item = buildProviderItem();
					if (item != null) {
						final CtmButton btnIcon = (CtmButton) Utils.findChildByName("icon", item);
						final h0 lblName = (h0)
								Utils.findChildByName("name", item);
						final v0 lblRating = (v0) Utils
								.findChildByName("rating", item);
						lblRating.J7(true);
						lblRating.K7(1);
						lblRating.O7(0);
						// The icon comes from the path or URL, with a default glyph image passed
						// in as the fallback.
						btnIcon
								.r(Utils.setIconFromPathOrUrl2(
										btnIcon, c.a.u.w.p0(
												Utils.createIconImage('\ue033', "gsl_serviceIconByDefault"), false),
										providerServiceId, serviceIconVersion,
										iconUrl));
						lblName.o7(providerName);
						// On change, stores B7() + 1 as the provider's rating, e.g. B7() of 2
						// saves 3; the listener is passed to I7 before O7 and back to x7 after it,
						// so the change is bracketed by those calls.
						lblRating.x7(new c.a.u.g1.e_2() {
							@Override
							public void f(final int oldRating, final int newRating) {
								final int agentRating = lblRating.B7() + 1;
								lblRating.I7(this);
								lblRating.O7(agentRating);
								try {
									dataService
											.setAgentRatingByAgentOnDb2(providerId,	agentRating);
								} catch (final IOException e) {
									Logger.logErrorRemote(TAG, "updateProviderList", "E1:"
											+ e.toString());
								}
								lblRating.x7(this);
							}
						});
						// A null argument leaves providerList null, so rows are built but not
						// added.
						if (providerList != null) {
							providerList.M6(item);
						}
					}
				}
				dataProviders.close();
			}
		} catch (final IOException e) {
			Logger.logError("updateProviderList", "IOE: " + e.getMessage());
		} catch (final Exception e) {
			Logger.logErrorRemote(TAG, "updateProviderList", "E1:"
					+ e.toString());
		}
		// Returns true on every path, including after a caught exception.
		return true;
	}

	@Override
	public void onDisconnected() {
		Logger.logInfo(TAG, "--------------------------------------------");
		Logger.logInfo(TAG, "appStart()");
		Logger.logInfo(TAG, "--------------------------------------------");
	}
}
