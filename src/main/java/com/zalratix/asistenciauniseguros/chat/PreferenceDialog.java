package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.y0;
import c.a.u.z0;

import com.zalratix.asistenciauniseguros.network.ButtonLayout;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

/**
 * The Class PreferenceDialog.
 * 
 * Shows a dialog with a title, a message, an editable footer field, up to
 * three buttons and an optional timer.
 */
public class PreferenceDialog {
	
	/** The Constant TAG. */
	private static String TAG = "EditTextPreference";
	
	/**
	 * Receives the result of the dialog. The result is 0 for yes, 1 for
	 * neutral, 2 for not and 3 when the timer ends.
	 */
	public interface ResultListener {
		
		/**
		 * @param dialogId
		 *            the dialog id
		 * @param result
		 *            the result
		 * @param value
		 *            the text of the editable field
		 */
		public void onDialogResult(int dialogId, int result, String value);
		
		/**
		 * 
		 * @param dialogId
		 *            the dialog id
		 * @param result
		 *            the result
		 * @param value
		 *            the text of the editable field
		 * @param names
		 *            the array with value names
		 */
		void onDialogResultWithOptions(int dialogId, int result, String value, String[] names);
		
        /**
         * Sends the result together with the stored extra data.
         * @param dialogId the dialog id
         * @param result the result
         * @param value the text of the editable field
         * @param extraData the handled and stored data.
         */
        void onDialogResultWithData(int dialogId, int result, String value, c_2 extraData);
	}
	
	/**
	 * Field to display the number of seconds that will elapse to exit
	 */
	private h0 timerLabel = null;
	
	/**
	 * The timer that runs the clock task
	 */
	private c.a.u.q1.g timer = null;
	
	/**
	 * Field to displa editable text or display as footer;
	 */
	private z0 editText = null;
	
	/**
	 * Field to display as text title of the dialog
	 */
	private String title = "";
	
	/**
	 * Field to display as text message of the dialog
	 */
	private String message = null;
	
	/**
	 * Field to display as text
	 *  button label
	 */
	private String yesLabel = null;
	
	/**
	 * Field to display as text
	 * neutral button Label
	 */
	private String neutralLabel = null;
	
	/**
	 * Field to display as text
	 * 
	 * Not button label
	 */
	private String noLabel = null;
	
	/**
	 * The input type of the editable field
	 */
	private int inputType = 0;
	
	/**
	 * The icon shown on the title label
	 */
	private c0 icon = null;
	
	/**
	 * Field to display as the reference
	 * 
	 * to notify the state of dialog
	 */
	private ResultListener listener = null;
	
	/**
	 * The number of seconds counted by the timer
	 */
	private int timeout = 0;
	
	/**
	 * The timer mode to upgrades the timer label
	 * 
	 * 0 = incremental
	 * 
	 * 1 = decremental
	 */
	private int mode = 1;
	
	/**
	 * The counter for the current seconds
	 */
	private int counter = 0;
	
	/**
	 * Whether the timer is started when the dialog is built
	 */
	private boolean showBackButton = false;
	
	/**
	 * Whether the timer label is shown
	 */
	private boolean showTimer = false;
	
	/**
	 * the current dialog Id
	 */
	private int dialogId = -1;
	
	/**
	 *the activator component parent view
	 */
	private c.a.u.z parentView = null;
	
	/**
	 * The list of the options to view on the dialog
	 */
	private String[] options = null;
	
	/**
	 * To know the current handling and stored data.
	 */
	private c_2 extraData = null;
	
	/**
	 * The field to represent the view gui
	 */
	private c.a.u.t dialogView = null;
	
	/**
	 * Icon character; while it keeps the default value the icon field is used.
	 */
	private char separator = CtmMultiButton.separator;
	
	/**
	 * Value passed with the separator to build the icon.
	 */
    private String pattern = null;
	
	/**
	 * The field to display an info on thefooter view.
	 */
    private String footer = null;
	
	/**
	 * The field to close the dialog with back gesture.
	 */
	private boolean cancelable = false;
	
	private boolean active;
	
	/**
	 * 
	 * This method allow to set the config dialog options and builds the
	 * dialog. The type and cancelable arguments are not used.
	 * 
	 */
	public void configure(ResultListener dialogListener, c.a.u.z parentView,
            int dialogId, c0 icon, String title, String message, String footer,
			String yesLabel, String neutralLabel, String noLabel,
            int timeout, int type, boolean showBackButton, boolean showTimer,
			boolean cancelable, c_2 extraData) {
		
		// Every value that buildDialog reads must be assigned before the call below. inputType,
		// mode, options, separator and pattern are not set here, so they keep whatever values they
		// already hold.
		this.dialogId = dialogId;
		this.title = title;
		this.message = message;
		this.yesLabel = yesLabel;
		this.neutralLabel = neutralLabel;
		this.noLabel = noLabel;
		this.listener = dialogListener;
		this.timeout = timeout;
		this.showBackButton = showBackButton;
		this.showTimer = showTimer;
		this.parentView = parentView;
		this.icon = icon;
        this.extraData = extraData;
        this.footer  = footer;
		// Each configure call builds again, and the new dialogView replaces any earlier one.
		buildDialog();
	}
	
	/**
	 * 
	 * This method allows to return the number of buttons to display in the
	 * 
	 * select dialog interface
	 * 
	 * @param yesLabel
	 * @param neutralLabel
	 * @param noLabel
	 * @return
	 */
	private int countButtons(String yesLabel, String neutralLabel,
			String noLabel) {
		
		// no buttons
		if ((yesLabel == null && neutralLabel == null && noLabel == null)) {
			return 0;
		}
		
		// Every combination of null labels is covered, so the result is the number of non-null
		// labels, from 0 to 3. Yes and no set with neutral null gives 2, and the final return 0 is
		// never reached.
		if ((yesLabel == null && neutralLabel != null && noLabel == null)
				|| (yesLabel == null && neutralLabel == null && noLabel != null)
				|| (yesLabel != null && neutralLabel == null && noLabel == null)) {
			// one button
			return 1;
		}
		
		// two buttons
		// si - neutral
		if (yesLabel != null && neutralLabel != null && noLabel == null) {
			return 2;
		}
		
		// si - no
		if (yesLabel != null && neutralLabel == null && noLabel != null) {
			
			return 2;
		}
		
		// neutral - no
		if ((yesLabel == null && neutralLabel != null && noLabel != null)) {
			return 2;
		}
		// three buttons - -si -neutral- no
		if ((yesLabel != null && neutralLabel != null && noLabel != null)) {
			return 3;
		}
		
		return 0;
		
	}
	
	/**
	 * 
	 * Build the dialog used data previuosly stored
	 * 
	 */
	
	private void buildDialog() {
		
		// An exception anywhere below is logged and ends the build, so dialogView may exist
		// without its content.
		try {
			this.dialogView = new c.a.u.t();
			
			
			// Main panel
			c.a.u.r mainPanel = new c.a.u.r(new c.a.u.j1.a_2(), "cds_cntBgnDialog");
			
			// Top panel
			c.a.u.r topPanel = new c.a.u.r(c.a.u.j1.b_2.t());
			
			// Lower panel
			c.a.u.r lowerPanel = new c.a.u.r(c.a.u.j1.b_2.t());
			
			// Panel for action buttons
			c.a.u.r actionButtonsPanel = new c.a.u.r();
			
			// Dialog title
			h0 tiTleLabel = new h0("", "cds_lbTitleDialog");
			
			//Dialog timer tiTle
			this.timerLabel = new h0("", "cds_lbTimer");
			
			// Divider line label.
			h0 dividerLineLabel = new h0(" ", "cds_lbLineDialog");
			
			// Dialog message
			y0 textArea = new y0();
			
			// Editable or just label footer.
			this.editText = new z0();
			
			// Yes button
			c.a.u.g yesButton = new c.a.u.g(this.yesLabel, "cds_btnYes");
			
			// No button
			c.a.u.g notButton = new c.a.u.g(this.noLabel, "cds_btnNot");
			
			// Neutral button
			c.a.u.g neutralButton = new c.a.u.g(this.neutralLabel,
					"cds_btnNeutral");
			
			// Add listener for btn yes
			yesButton.w7(new c.a.u.g1.b_2() {
				
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(TAG, "btnYes:OK");
					// yes
					dismissWith(0);
				}
			});
			// Add listener for btn not
			notButton.w7(new c.a.u.g1.b_2() {
				
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(TAG, "btnNot:OK");
					// not
					dismissWith(2);
				}
			});
			// Add listener for btn Neutral
			neutralButton.w7(new c.a.u.g1.b_2() {
				
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(TAG, "btnNeutral:OK");
					// neutral
					dismissWith(1);
				}
			});
			
			// Numer of buttons
			int nBut = countButtons(this.yesLabel, this.neutralLabel,
					this.noLabel);
			
			// Horizontal buttons
			actionButtonsPanel.E8(new ButtonLayout(1, nBut));
			
			// Style buttons panel background
			actionButtonsPanel.i6("cds_bgnActionButtons");
			
			// Style title text area
			textArea.i6("cds_taMessageDialog");
			
			// Disable editable text area by default.
			textArea.Q7(false);
			
			// Set editable attributes
			this.editText.i6("etp_taMessageDialog");
			// Read only at build time, so calling setInputType afterwards does not change this
			// field.
			this.editText.M7(this.inputType);
			c0 dialogIcon = null;
			if (this.separator != CtmMultiButton.separator) {
				// Build the dialog icon.
				dialogIcon = Utils.getIcon(this.separator, this.pattern);
			} else {
				dialogIcon = this.icon;
			}
			if(dialogIcon != null) {
				// Set the dialog icon.
				tiTleLabel.r(dialogIcon);
			} else {
				tiTleLabel.r(null);
			}
			if (this.title != null) {
				// Set the dialog tiTle.
				tiTleLabel.o7(this.title);
			}
			if (this.message != null) {
				// Set the dialog message.
				textArea.Z7(this.message);
			}
			//set the yes button.
			if (this.yesLabel != null) {
				// Add button yes
				actionButtonsPanel.M6(yesButton);
			}
			// Buttons are added only for non-null labels, in the order yes, neutral, no, so their
			// number matches nBut from countButtons.
			if (this.neutralLabel != null) {
				// Add button neutral
				actionButtonsPanel.M6(neutralButton);
			}
			if (this.noLabel != null) {
				// Add button not
				actionButtonsPanel.M6(notButton);
			}
			if (this.footer != null) {
				// Set the dialog footer text area.
				this.editText.Z7(this.footer);
			} else {
				this.editText.z5(true, true);
			}
			
			if (this.showTimer) {
				// Add counter tiTle
				this.timerLabel.l6(true);
			} else {
				this.timerLabel.z5(true, true);
			}
			// mode is never reassigned in this class, so it stays 1 and the counter starts at
			// timeout. In mode 0 it would start at 1.
			if (mode == 0) {
				// INCREMENTAL MODE
				this.counter = 1;
				timerLabel.o7(counter + "");
			} else if (mode == 1) {
				// DECREMENTAL MODE
				this.counter = this.timeout;
				timerLabel.o7(timeout + "");
			}
			
			actionButtonsPanel.u8();
			
			
			
			// showTimer only decides how the label is shown. With showBackButton false, the label
			// keeps its start value and no timeout result is ever sent.
			if (this.showBackButton) {
				// Start the clock task
				startTimer(this.dialogView);
			}
			
			
			
			lowerPanel.M6(this.timerLabel);
			lowerPanel.M6(actionButtonsPanel);
			topPanel.M6(tiTleLabel);
			topPanel.M6(dividerLineLabel);
			mainPanel.O6("North", topPanel);
			mainPanel
					.O6("Center", c.a.u.j1.b_2
							.o(textArea, this.editText));
			mainPanel.O6("South", lowerPanel);
			
			
			
			
			// mX and mY are one eighth of the two values read, with integer division: 1080 gives
			// 135 and 1920 gives 240.
			int screenWidth = c.a.u.u.l0()
					.c0();
			int screenHeight = c.a.u.u.l0()
					.e0();
			int mX = (screenWidth /8);
			int mY = (screenHeight /8);
			
			
			
			this.dialogView.E8(new c.a.u.j1.c_2(4, 4));
			this.dialogView.G5("GuiEditTexPreference");
			
			// Back never reports a result to the listener. It only returns to parentView when
			// cancelable is true, marks the dialog inactive and stops the clock.
			this.dialogView.Ra("", null, new c.a.u.g1.b_2() {
				
				public void L(c.a.u.g1.a_2 evt) {
					Logger.logInfo(TAG, "setBackCommand()->click:back");
					if(cancelable) {
						// Backward to the parent component
						parentView.pb();
					}
					//set the dialog as no active.
					active = false;
					// Stop and release the task.
					stopTimer();
				}
			}
			);
			this.dialogView.Xb(this.cancelable);
			this.dialogView.Rb(false);
			this.dialogView.Wb("app_infiniteDialog");
			
			//set the main container view
			this.dialogView.M6(mainPanel);
			// mX is passed for the first two arguments and mY for the last two.
			this.dialogView.nc(mX, mX, mY, mY, false);
			
		} catch (Exception e) {
			Logger.logError(TAG, "show()->Error:" + e.toString());
		}
	}
	
	/**
	 * 
	 * This method allow to close the current dialog
	 * 
	 */
	public void closeDialog() {
		// When c.a.u.j.n() is false, the close is deferred through c.a.u.j.a, and dialogView is
		// read again when the Runnable runs. A null view is skipped in both paths.
		if (c.a.u.j.n()) {
			if (this.dialogView != null) {
				this.dialogView.m9();
			}
		} else {
			c.a.u.j.a(new Runnable() {
				public void run() {
					if (dialogView != null) {
						dialogView.m9();
					}
				}
			});
		}
	}
	
	/////////////////////////////////// ALL PRIVATE METHODS
	
	/**
	 * 
	 * This method allow to dismiss with specific value the current opened
	 * 
	 * dialog
	 * 
	 * @param opt
	 */
	private void dismissWith(int opt) {
		// The listener always gets onDialogResult first. The options and extra-data variants
		// follow only when those fields are non-null, and a missing editText is reported as an
		// empty string.
		if (this.listener != null) {
			
			String val = null;
			
			if(this.editText == null) {
				val = "";
			} else {
				val = this.editText.k7();
			}
			this.listener.onDialogResult(dialogId, opt, val);
			
			if (this.options != null) {
				this.listener.onDialogResultWithOptions(dialogId, opt, val,
						options);
			}
			//dispatches the currently handling and stored data.
			if (this.extraData != null) {
				this.listener.onDialogResultWithData(dialogId, opt, val,
                        this.extraData);
			}
			
		}
		// The clock is stopped even when there is no listener. dialogView itself is not closed
		// here.
		stopTimer();
	}
	
	/**
	 * Runs once per timer tick. In mode 1 with timeout 3, the ticks show 3, 2, 1 and 0 Secs, and
	 * the fourth tick sends result 3.
	 */
	private final Runnable clockTask = new Runnable() {
		
		public void run() {
			switch (PreferenceDialog.this.mode) {
			case 0: {
				//increments the counter.
				Logger.logInfo(TAG, "rTimerClockEvent()->counter: "
						+ counter + " Secs");
				//set counter on tiTle.
				timerLabel.o7(counter + " Secs");
				
				if (counter == timeout) {
					// Stop and release the task.
					stopTimer();
					// With no parentView the timer stops, but no result is sent.
					if(parentView != null) {
						Logger.logInfo(TAG,
								"rTimerClockEvent()->endAlert...");
						// Backward to the parent component as timeout.
						dismissWith(3);
					}
				} 
				counter = counter + 1;
				break;
			}
			case 1: {
				//decrements the counter.
				Logger.logInfo(TAG, "rTimerClockEvent()->counter: "
						+ counter + " Secs");
				//set counter on tiTle.
				timerLabel.o7(counter + " Secs");
				if (counter == 0) {
					// Stop and release the task.
					stopTimer();
					// With no parentView the timer stops, but no result is sent.
					if(parentView != null) {
						Logger.logInfo(TAG,
								"rTimerClockEvent()->endAlert...");
						// Backward to the parent component as timeout.
						dismissWith(3);
					}
				} 
				counter = counter - 1;
				break;
			}
			default: {
				break;
			}
			}
		}
	};
	
	/**
	 * This method allow to create the instance
	 * 
	 * for clock task and
	 * 
	 * starts it with a 1000 ms period
	 * 
	 * @param page
	 */
	private void startTimer(c.a.u.z page) {
		// Stop any timer that is still running
		stopTimer();
		// Set timer alarm
		this.timer = new c.a.u.q1.g(this.clockTask);
		// Each call makes a new timer, and only the latest one is kept in timer for stopTimer.
		this.timer.c(1000, true, page);
	}
	
	/**
	 * Stop the current timer
	 * 
	 */
	private void stopTimer() {
		// Check the current pending alarm
		if (this.timer != null) {
			this.timer.b();
		}
	}
	
	/**
	 * This method allow to set the input type
	 * of the editable field.
	 * @param inputType the input type.
	 * 
	 */
	public void setInputType(int inputType) {
		// Only stored here; buildDialog reads it, so this must be called before configure.
		this.inputType = inputType;
	}
}
