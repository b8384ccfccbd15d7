/*
 * Builds a screen that hosts a browser component for the given URI under a toolbar. The
 * constructor assembles everything up front and wires the toolbar's back action to close().
 * show3() then displays the page that was already built, so it must be called after construction.
 * The owner passed in is the only state kept besides the page, and only close() uses it.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;

public class BrowserView extends SelectionContract {

	private ProgressScreen page = null;
	private ProgressScreen owner = null;

	/**
	 * Every build step sits in one try block. A RuntimeException at any step is logged and
	 * swallowed, so the object still exists but page may be null or only partly set up.
	 */
	public BrowserView(ProgressScreen owner, String uri) {
		SelectionType type = SelectionType.SHOW_DATA;
		this.owner = owner;
		try {
			page = new ProgressScreen();
			page.E8(new c.a.u.j1.a_2());
			page.i6("gupi_background");

			c.a.u.e_2 browser = new c.a.u.e_2();
			browser.t9(uri);
			// The onStart, onLoad and onError handlers only write log lines; nothing else reacts
			// to the browser's progress or errors.
			browser.Z8("onStart", new c.a.u.g1.b_2() {
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(" GuiBrowser", "GuiBrowser" + "()->onStart...");
				}
			});
			browser.Z8("onLoad", new c.a.u.g1.b_2() {
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(" GuiBrowser", "GuiBrowser" + "()->onLoad...");
				}
			});
			browser.Z8("onError", new c.a.u.g1.b_2() {
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(" GuiBrowser", "GuiBrowser" + "()->onError...");
				}
			});
			
			// In the toolbar listener, back calls close(). Both search callbacks pass this
			// anonymous listener to DefaultListeners, not the BrowserView.
			ToolBarHelper helper = new ToolBarHelper();
			helper.setupToolBarWithBackAndSearchOptional(page, null, null,
					"gds_ToolBarBgn", "gds_titleBar", true, new ToolBarHelper.ToolBarListener() {
				public void onBack() {
					close();
				}
				public void onSearch(String text) {
					DefaultListeners.attachListenerWithText(this, text);
				}
				public void onSearchClicked() {
					DefaultListeners.attachListener(this);
				}
			},
					false, null, null, null,
					"gds_btnBack", true, "app_backGroundWhite", true);

			page.O6("Center", browser);
		} catch( RuntimeException E) {
			Logger.logError(" GuiBrowser", "GuiBrowser()->Error:" + E.toString());
		}
	}

	/**
	 * Does nothing when the screen was created without an owner.
	 */
	public void close() {
		// Backward to the owner
		if(owner != null) {
			owner.pb();
		}
	}

	/**
	 * Relies on the constructor having assigned page. The completion callback logs and then passes
	 * 3 to Utils.onScreenShown.
	 */
	public void show3() {
		page.G5("GuiBrowser");
		page.b9(new c.a.u.g1.b_2() {
			public void L(c.a.u.g1.a_2 evt) {
				Logger.logInfo(" GuiBrowser", "show()->showCompleted...");
				Utils.onScreenShown(3);
			}
		});
		page.nb();
	}
}
