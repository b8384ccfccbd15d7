/*
 * Builds and shows a progress dialog over a parent z: a title row that may carry a provider icon,
 * a LoadingProgressView animation and the message text. Each show method copies its arguments into
 * fields and calls buildDialog. buildDialog lays out the panels and, for a positive
 * timeoutSeconds, hands timeoutTask to a new g. Three paths end the dialog and share formSender,
 * showing and the timers: the counting task, the handler given to dialog.Ra (logged as the back
 * command), and close3. createListener lets a connection status source stop and restart the
 * animation.
 */
package com.zalratix.asistenciauniseguros.dialogs;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.j1.a_2;
import c.a.u.j1.b_2;
import c.a.u.j1.c_2;
import c.a.u.j1.e_2;
import c.a.u.q1.g;
import c.a.u.r;
import c.a.u.t;
import c.a.u.u;
import c.a.u.y0;
import c.a.u.z;

import com.zalratix.asistenciauniseguros.listeners.CommandHandler;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.LoadingProgressView;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

public class ProgressDialog
{
  private static String tag = "ShowProgressDialog";

  private String title = "";
  private String message = "";

  /**
   * Non-null means an ending can still call pb on this z. close3 and the mode 0 resume path set it
   * back to null, while the Ra handler and the mode 1 path leave it set.
   */
  private z formSender = null;
  private g timer = null;
  private t dialog = null;

  private int requestCode = -1;
  private boolean cancelable = false;
  private boolean showing = false;
  private CommandHandler listener = null;

  //Timer
  private int timeoutSeconds = 0;
  /**
   * Every show method sets this to 0, which selects the counting-up branch of timeoutTask; 1
   * selects the counting-down branch.
   */
  private int timeoutMode = 1;
  /**
   * buildDialog resets it after starting the timer: to 1 in mode 0, or to timeoutSeconds in mode
   * 1. Each timeoutTask run moves it one step.
   */
  private int counter = 0;
  /**
   * Only showWithProviderAndResume assigns this, so a false from it persists into later show and
   * showWithProvider calls on the same instance.
   */
  private boolean resumeOnEnd = true;
  private String[] resultArgs = null;

  private LoadingProgressView progressIndicator = null;

  /**
   * The separator value means no provider icon. show does not reset providerType or providerArg,
   * so an icon from an earlier showWithProvider call appears again.
   */
  private char providerType = CtmMultiButton.separator;
  private String providerArg = null;
  private c0 defaultCard = null;

  private void stopTimers()
  {

    if (this.timer != null)
    {
      this.timer.b();
    }
    if (this.progressIndicator != null)
    {
      this.progressIndicator.stopTimer();
    }
  }

  private final Runnable timeoutTask = new Runnable()
  {
    public void run()
    {
      // Mode 0 example: timeoutSeconds is 3 and counter starts at 1, so the runs see 1, 2 and 3,
      // and the third runs the ending. counter keeps rising after that, so the ending cannot run
      // twice.
      switch (timeoutMode)
      {
        case 0:
          Logger.logInfo(tag, "rTimeOutDispose:run()->counter: " + counter + " Secs ->" + timeoutSeconds);
          if (counter == timeoutSeconds)
          {
            stopTimers();
            // close3 clears formSender, so a tick after close3 resumes nothing and notifies no
            // listener. With resumeOnEnd this path closes as close3 does; without it the dialog
            // stays until close3.
            if (formSender != null)
            {

              if (resumeOnEnd)
              {
                if (dialog != null)
                {
                  dialog.m9();
                }
                showing = false;
                Logger.logInfo(tag, "rTimeOutDispose:run" + "()->endAlert " + "resuming to: " + (formSender != null ? formSender.O1() : null));
                formSender.pb();
                formSender = null;
              }
              // The listener is notified even when resumeOnEnd is false, as long as formSender was
              // set. handleAlert comes first, then handleCodeWithArgs with resultArgs.
              if (listener != null)
              {
                listener.handleAlert(requestCode);
                listener.handleCodeWithArgs(requestCode, resultArgs);
              }
            }
          }
          counter++;
          break;
        case 1:
          Logger.logInfo(tag, "rTimeOutDispose:run()->counter: " + counter + " Secs ->" + timeoutSeconds);
          // Mode 1 example: counter starts at timeoutSeconds, say 3, so the runs see 3, 2, 1 and
          // 0, and the fourth ends. This path calls pb but does not call m9 on dialog or clear
          // showing and formSender, so a later close3 still does those and calls pb again.
          if (counter == 0)
          {
            stopTimers();
            if (formSender != null)
            {
              if (resumeOnEnd)
              {
                Logger.logInfo(ProgressDialog.tag, "rTimeOutDispose:run" + "()->endAlert " + "resuming to: " + (formSender != null ? formSender.O1() : null));
                formSender.pb();
              }
              if (listener != null)
              {
                listener.handleAlert(requestCode);
                listener.handleCodeWithArgs(requestCode, resultArgs);
              }
            }
          }
          counter--;
          break;
      }
    }
  };

  /**
   * An exception outside the header block is logged as Error2 and skips the remaining steps,
   * including setting showing and the nc call.
   */
  private void buildDialog()
  {
    try
    {
      this.dialog = new t();
      h0 firstLabel = new h0(this.title, "cds_lbTitleDialog");
      h0 emptyLabel = null;
      y0 ta = new y0();
      h0 emptyLabe2 = new h0(" ", "cds_lbLineDialog");
      ta.i6("cds_taMessageDialog");
      int taDisplayMask = 500;
      ta.V7(taDisplayMask);
      int taHintMask = 20;
      ta.L7(taHintMask);
      ta.S7(true);
      ta.Q7(false);
      if (title != null)
      {
        firstLabel.o7(title);
      }
      if (message != null)
      {
        ta.Z7(message);
      }
      r panel4 = new r(b_2.t());
      r panel1 = new r(new a_2(), "cds_cntBgnDialog");

      // Failures while building the indicator and header rows are logged as Error1 and the build
      // goes on, so panel4 can be added partly filled and progressIndicator may be left unset.
      try
      {

        progressIndicator = new LoadingProgressView(new e_2(), "spd_cntBgnLoading", dialog.c2(), c.a.u.j.b(1.0F), false);
        progressIndicator.setInterval(100L);

        // With no provider icon and a null defaultCard, img0 is null and the title label fills the
        // header row on its own.
        c0 img0 = providerType != CtmMultiButton.separator ? Utils.createNamedCharIcon(providerType, providerArg) : defaultCard;
        r emptyPanel = null;
        if (img0 != null)
        {
          emptyLabel = new h0(img0);

          emptyPanel = new r(new a_2());
          emptyPanel.O6("West", c_2.p(emptyLabel));
          emptyPanel.O6("Center", firstLabel);
        }
        if ((img0 != null) && (emptyPanel != null))
        {
          panel4.M6(emptyPanel);
        }
        else
        {
          panel4.M6(firstLabel);
        }
        panel4.M6(emptyLabe2);
        panel4.M6(progressIndicator);
        panel4.u8();
      }
      catch (Exception e)
      {
        Logger.logError(tag, "Error1:" + e.toString());
      }
      panel1.O6("North", panel4);
      panel1.O6("Center", ta);
      // With timeoutSeconds 0 or below, this build schedules no timeoutTask, which leaves the Ra
      // handler and close3 to end the dialog.
      if (this.timeoutSeconds > 0)
      {
        startTimer(this.dialog);
      }
      if (this.timeoutMode == 0)
      {
        this.counter = 1;
      }
      else
      {
        this.counter = this.timeoutSeconds;
      }
      int w = u.l0().c0();
      int h = u.l0().e0();

      // Integer division drops remainders: a w of 1080 gives 90.
      int dialogWidth = w / 12;
      int dialogHeight = h / 12;

      this.dialog.E8(new a_2());
      this.dialog.G5("GuiProgressDialog");
      this.dialog.Wb("app_infiniteDialog");
      // Acts only when formSender is set and the dialog was shown cancelable. It sends handleCode
      // rather than the timeout calls and does not call pb, so formSender stays set for close3.
      this.dialog.Ra("", null, new c.a.u.g1.b_2()
      {
        public void L(c.a.u.g1.a_2 evt)
        {
          Logger.logInfo(ProgressDialog.tag, "setBackCommand()->click:back:" + ProgressDialog.this.requestCode);
          Logger.logInfo(ProgressDialog.tag, "setBackCommand()->cancelable:" + ProgressDialog.this.cancelable);
          Logger.logInfo(ProgressDialog.tag, "setBackCommand()->isShowing :" + ProgressDialog.this.showing);

          if ((ProgressDialog.this.formSender != null) && (ProgressDialog.this.cancelable))
          {
            Logger.logInfo(ProgressDialog.tag, "setBackCommand()->formSender :" + ProgressDialog.this.formSender.O1());
            ProgressDialog.this.stopTimers();
            if (ProgressDialog.this.listener != null)
            {
              ProgressDialog.this.listener.handleCode(ProgressDialog.this.requestCode);
            }
            ProgressDialog.this.showing = false;
            ProgressDialog.this.dialog.m9();
          }
        }
      });
      this.dialog.Xb(false);

      this.dialog.Rb(false);

      this.dialog.O6("Center", c_2.p(panel1));
      this.showing = true;
      startProgressAnimation2();
      this.dialog.nc(dialogWidth, dialogWidth, dialogHeight, dialogHeight, false);
    }
    catch (Exception e)
    {
      Logger.logError(tag, "Error2:" + e.toString());
    }
  }

  /**
   * Each call puts a new g in timer, built around timeoutTask and started with 1000, true and the
   * given z, which buildDialog passes as dialog.
   */
  private void startTimer(z f)
  {

    this.timer = new g(this.timeoutTask);
    int ms = 1000;
    this.timer.c(ms, true, f);
  }

  /**
   * A no-op unless formSender is set, so repeat calls and calls after the mode 0 resume path do
   * nothing. It ends the dialog without notifying the listener.
   */
  public void close3()
  {
    if (this.formSender != null)
    {
      Logger.logInfo(ProgressDialog.tag, "close()->formSender:" + (this.formSender != null ? this.formSender.O1() : null));
      if (this.dialog != null)
      {
        this.dialog.m9();
      }
      this.showing = false;
      stopTimers();
      this.formSender.pb();
      this.formSender = null;
    }
  }

  /**
   * Each call returns a new listener bound to this dialog; both callbacks do nothing until
   * buildDialog has created progressIndicator.
   */
  public StatusListener createListener()
  {
    return new StatusListener()
    {
      public void onConnected()
      {
        ProgressDialog.this.stopProgressAnimation2();
      }

      public void onDisconnected()
      {
        ProgressDialog.this.startProgressAnimation2();
      }
    };
  }

  public boolean isShowing()
  {
    return this.showing;
  }

  public void show(z parent, int requestCode, String title, String message, boolean canCancel, CommandHandler listener, int timeoutSeconds)
  {
    this.title = title;
    this.message = message;
    formSender = parent;
    cancelable = canCancel;
    this.timeoutSeconds = timeoutSeconds;
    timeoutMode = 0;
    this.requestCode = requestCode;
    this.listener = listener;
    buildDialog();
  }

  public void showWithProvider(z parent, int requestCode, String title, String message, boolean canCancel, CommandHandler listener, int timeoutSeconds, char providerType, String providerArg)
  {
    this.title = title;
    this.message = message;
    formSender = parent;
    cancelable = canCancel;
    this.timeoutSeconds = timeoutSeconds;
    timeoutMode = 0;
    this.requestCode = requestCode;
    this.listener = listener;
    this.providerType = providerType;
    this.providerArg = providerArg;
    buildDialog();
  }

  public void showWithProviderAndResume(z parent, int requestCode, String title, String message, boolean canCancel, CommandHandler listener, int timeoutSeconds, char providerType, String providerArg, boolean resumeOnEnd)
  {
    this.title = title;
    this.message = message;
    formSender = parent;
    cancelable = canCancel;
    this.timeoutSeconds = timeoutSeconds;
    timeoutMode = 0;
    this.requestCode = requestCode;
    this.listener = listener;
    this.providerType = providerType;
    this.providerArg = providerArg;
    this.resumeOnEnd = resumeOnEnd;
    buildDialog();
  }

  public void startProgressAnimation2()
  {
    if (this.progressIndicator != null){
      this.progressIndicator.startTimer();
      Logger.logInfo(tag, "startProgressAnimation()->start animation progress...");
    }
  }

  public void stopProgressAnimation2()
  {
    if (this.progressIndicator != null){
      this.progressIndicator.stopTimer();
      Logger.logInfo(tag, "stopProgressAnimation()->stop animation progress...");
    }
  }

}
