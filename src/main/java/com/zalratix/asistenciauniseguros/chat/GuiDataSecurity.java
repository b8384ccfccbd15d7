/*
 * Builds a screen that shows localized data-security text, with a header, a back toolbar and a
 * policy link that opens a BrowserView over the panel. The constructor builds the toolbar first
 * and then places the content from buildContent in the panel's Center. Back in the toolbar calls
 * goBack, which calls pb on the window given to the constructor. show6 names the panel and
 * registers a listener that logs and sets native flag 3, then calls nb; it expects the constructor
 * to have built the panel.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.RichTextView;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

public class GuiDataSecurity extends SelectionContract {
	/**
	 * Root container of this screen; show6 and the link's BrowserView both use it.
	 */
	private ProgressScreen panel = null;// Root panel in form
	private ProgressScreen parentWindow = null;

	/**
	 * Creates a new instance of the window
	 */
	public GuiDataSecurity(final ProgressScreen window) {
		final SelectionType selectionType = SelectionType.SHOW_DATA;
		// Stored before the try so that goBack still reaches the parent when building the panel
		// throws.
		parentWindow = window;
		try {
			panel = new ProgressScreen();
			panel.E8(new c.a.u.j1.a_2());
			panel.i6("gds_background");
			new ToolBarHelper().setupToolBarWithBackAndSearchOptional(
					panel, null, null, "gds_ToolBarBgn", "gds_titleBar", true,
					new ToolBarHelper.ToolBarListener() {
						@Override
						public void onBack() {
							goBack();
						}

						@Override
						public void onSearch(final String text) {
							DefaultListeners.attachListenerWithText(this, text);
						}

						@Override
						public void onSearchClicked() {
							DefaultListeners.attachListener(this);
						}
					}, false, null, null, null, "gds_btnBack", true,
					"app_backGroundWhite", true);
			panel.O6("Center", buildContent());
		} catch (final RuntimeException e) {
			Logger.logError(" GuiDataSecurity", "GuiDataSecurity()->Error:" + e.toString());
		}
	}

	/**
	 * Lays out the header (icon and title) in North, the info text in Center and the policy link
	 * in South; on any exception it logs remotely and returns null.
	 */
	private c.a.u.r buildContent() {
		try {
			final c.a.u.r root = new c.a.u.r(new c.a.u.j1.a_2());
			final c.a.u.r cnt0 = new c.a.u.r(c.a.u.j1.b_2.t(),
					"gw_bgnHeaderPage");
			final c.a.u.r cnt1 = new c.a.u.r(c.a.u.j1.b_2.t(),
					"gw_bgnContentPage");
			final c.a.u.r icon1 = ButtonFactory.newTabButton(30, "gw_circle1");
			String text = LocalizedTexts.fromDbServer(
					"gds_dataSecurityInfo", "");
			final c.a.u.o info9 = new RichTextView(text, "gw_infoPolicies",
					4);
			info9.G5("gw_info9");
			text = LocalizedTexts.fromDbServer("gw_info11", "");
			final RichTextView linkPolicies = new RichTextView(text,
					"gw_infoPoliciesLink", 4);
			linkPolicies.G5("gw_info11");
			// A link event carries the clicked URL as its value; the null check skips events that
			// have no object.
			linkPolicies.addListener(new c.a.u.g1.b_2() {
				@Override
				public void L(final c.a.u.g1.a_2 e) {
					if (e != null) {
						final String link = (String) e.g();
						Logger.logInfo(
								" GuiDataSecurity", "getPageInfo7"
								+ "()->linking url:" + link);
						new BrowserView(panel, link).show3();
					}
				}
			});
			final c.a.u.r cntPolicy = new c.a.u.r(new c.a.u.j1.c_2(4, 4),
					"gw_cntPolicy");
			cntPolicy.M6(linkPolicies);
			// Unlike the two earlier lookups, which fall back to an empty string, the title falls
			// back to "Security data" when the server has no text.
			text = LocalizedTexts.fromDbServer("gds_dataSecurity",
					"Security data");
			final c.a.u.o lbl2 = new RichTextView(text, "gw_appName",
					4);
			lbl2.G5("title");
			cnt0.M6(icon1);
			cnt0.M6(lbl2);
			cnt1.M6(info9);
			cnt1.K8(true);
			cnt1.g6(false);
			root.O6("North", cnt0);
			root.O6("Center", cnt1);
			root.O6("South", cntPolicy);
			root.G5("p7");
			root.G8(true);
			return root;
		} catch (final Exception e) {
			Logger.logErrorRemote(" GuiDataSecurity",
					"getPageInfo7", "Error:" + e.toString());
		}
		return null;
	}

	/**
	 * Does nothing when no parent window was given.
	 */
	public void goBack() {
		if (parentWindow != null) {
			parentWindow.pb();
		}
	}

	public void show6() {
		panel.G5("GuiDataSecurity");
		panel.b9(new c.a.u.g1.b_2() {
			@Override
			public void L(final c.a.u.g1.a_2 e) {
				Logger.logInfo(" GuiDataSecurity", "show()->showCompleted...");
				// Runs from the listener registered before nb, so the flag is set by that callback
				// rather than immediately.
				Utils.setNativeFlag(3);
			}
		});
		panel.nb();
	}
}
