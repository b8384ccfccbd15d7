/*
 * Builds and shows toasts through ToastManager, keeping the builder, the current toast, a timer
 * and one timeout listener in static fields shared by every caller. Callers get the single
 * instance from getInstance2 or getInstanceForMode, both of which drop the references to any
 * earlier toast; each show method then takes a fresh builder and toast, sets position, title, icon
 * and text, and calls show. Only showToastWithListener also starts a timer whose task calls
 * setVisible(false) and dismiss() and then fires the timeout listener; showIconToast and
 * showToastWithCallback take their position from posMode instead of an argument.
 */
package com.zalratix.asistenciauniseguros.network;

public class ToastManager2 {

  private static String TAG = "MyToastMessageDialog";

  private static volatile ToastManager2 instance;
  private static volatile ToastManager toastBuilder;
  private static volatile ToastManager.Toast toast;
  /**
   * Set on every getInstanceForMode call, not only the first; "North" maps to position 0 and any
   * other value to 2.
   */
  private static volatile String posMode = "South";
  private static c.a.u.q1.g timer;
  /**
   * Static although setTimeoutListener writes it through this, so a newer listener replaces the
   * older one for all callers.
   */
  private static TimeoutListener timeoutListener;

  private ToastManager2() {
  }

  private ToastManager2(String mode) {
    posMode = mode;
  }

  /**
   * Creates the instance on the first call only; every call clears toastBuilder and toast.
   */
  public static ToastManager2 getInstance2(){
    if(instance == null){
      Logger.logInfo(TAG, "getInstance()->mtbn:null");
      instance = new ToastManager2();
    }
    resetBuilders();
    return instance;
  }

  /**
   * form is used only for its O1() value in the log, or "null" when absent; mode is stored in
   * posMode before the instance check.
   */
  public static ToastManager2 getInstanceForMode(c.a.u.z form, String mode){
    posMode = mode;
    String formName = form != null? form.O1(): "null";
    Logger.logInfo(TAG, "getInstance()->form   :"+formName);
    Logger.logInfo(TAG, "getInstance()->posMode:"+posMode);
    if(instance == null){
      Logger.logInfo(TAG, "getInstance()->mtbn:null");
      instance = new ToastManager2(mode);
    }
    resetBuilders();
    return instance;
  }

  /**
   * Clears the references without hiding anything, so dismiss() after a getInstance call no longer
   * reaches a toast shown before it.
   */
  private static void resetBuilders(){
    toastBuilder = null;
    toast = null;
  }

  private int duration = 0;
  // ps. solo permite un listener...
  private final Runnable disposeTask = new Runnable() {
    public void run()
    {
      // Skips everything, including the timeout listener, when a getInstance call cleared the
      // fields before the timer fired.
      if(toastBuilder != null && toast != null){
        toastBuilder.setVisible(false);
        toast.dismiss();
        // The listener field is read when this inner Runnable runs through c.a.u.u.l0().p, so it
        // sees the value at that moment, not the one from when the timer started.
        c.a.u.u.l0().p(new Runnable() {
          @Override
          public void run() {
            if(timeoutListener != null) timeoutListener.onTimeout();
          }
        });
      }
    }
  };
  // ps. se ejecuta sobre el hilo de la forma que lo inicio...
  private void startTimerClock3(c.a.u.z form){
    // Calls b() on any previous timer and drops it before building a new one, so only one timer is
    // held; failures are logged and the toast is still shown.
    try{
      if(timer != null){
        timer.b();
        timer = null;
      }
      timer = new c.a.u.q1.g(disposeTask);
      // ps. iniciar el temporizador para ocultar el toast
      timer.c(duration, false, form);
      Logger.logInfo(TAG, "startTimerClock()->starting timer to dispose...");
    }catch (Exception ex){
      Logger.logError(TAG, "startTimerClock()->E1:"+ex.toString());
    }
  }

  public void dismiss(){
    if(toast != null) {
      toast.dismiss();
    }
    if(toastBuilder != null){
      toastBuilder.setVisible(false);
    }
  }

  public void setTimeoutListener(TimeoutListener timeoutListener) {
    this.timeoutListener = timeoutListener;
  }

  public void showProgressMessage(c.a.u.z form, String position, String mapID, String mapListIcon, String mapIcon, int iconMapSize
      , String message, int timeout){
    toastBuilder =
        ToastManager.getInstance();

    toast = toastBuilder.newToast();
    // Exact, case-sensitive match: "North" gives 0, while "north" or "South" give 2; a null
    // position throws here.
    int pos = position.equals("North")? 0: 2;
    toastBuilder.setPosition(pos);
    toastBuilder.setTitle(mapID);
    toastBuilder.setComponentLabel(mapIcon);

    duration = timeout;
    // schedule next stop
    if(timeout > 0) toast.scheduleHide(timeout);

    // The icon size is iconMapSize unchanged and the flag is always true here; setProgressMessage
    // passes its selected argument instead.
    int iconSize = 1*iconMapSize;
    c.a.u.y iconImage = Utils.getFontelloIconSized(mapListIcon, Utils
            .getFontelloGlyph(mapIcon).v()
        , iconSize, true);
    toast.setText(message);
    toast.setMessage(mapID);
    toast.setInsets(iconImage);

    toast.setDismissed(false);
    toast.show();
  }

  /**
   * Same steps as showProgressMessage, but any exception goes to Logger.logErrorWithReport instead
   * of the caller.
   */
  public void setProgressMessage(c.a.u.z form, String position, String mapID, String mapListIcon, String mapIcon, int iconMapSize
      , String message, int timeout, boolean selected){
    try{
    toastBuilder =
        ToastManager.getInstance();

    toast = toastBuilder.newToast();
    int pos = position.equals("North")? 0: 2;
    toastBuilder.setPosition(pos);
    toastBuilder.setTitle(mapID);
    toastBuilder.setComponentLabel(mapIcon);

    duration = timeout;
    // schedule next stop
    if(timeout > 0) toast.scheduleHide(timeout);

    int iconSize = 1*iconMapSize;
    c.a.u.y iconImage = Utils.getFontelloIconSized(mapListIcon, Utils
            .getFontelloGlyph(mapIcon).v()
        , iconSize, selected);
    toast.setText(message);
    toast.setMessage(mapID);
    toast.setInsets(iconImage);

    toast.setDismissed(false);
    toast.show();
    }catch (Exception ex){
      Logger.logErrorWithReport(TAG, true, "Error:"+ex.toString(),"setProgressMessage");
    }
  }

  public void showToastWithListener(c.a.u.z form, String position, String mapID, char mapListIcon, String mapIcon, String message, int timeout
      , TimeoutListener timeoutListener) {
    toastBuilder =
        ToastManager.getInstance();

    toast = toastBuilder.newToast();
    int pos = position.equals("North")? 0: 2;
    toastBuilder.setPosition(pos);
    toastBuilder.setTitle(mapID);
    toastBuilder.setComponentLabel(mapIcon);

    toastBuilder.setPersistent(true);
    duration = timeout;
    // schedule next stop
    if(timeout > 0) {
      // The listener is stored before the timer starts because disposeTask reads the static field
      // when it runs; with a timeout of 0 or less the passed listener is never stored and any
      // earlier one stays.
      setTimeoutListener(timeoutListener);
      startTimerClock3(form);
      toast.scheduleHide(timeout);
    }

    c.a.u.y iconImage = Utils.createNamedCharIcon(mapListIcon, mapIcon);
    toast.setText(message);
    toast.setMessage(mapID);
    toast.setInsets(iconImage);

    toast.setDismissed(false);
    toast.show();
  }

  public void showIconToast(String mapID, char mapListIcon, String mapIcon, String message, int timeout){
    toastBuilder =
        ToastManager.getInstance();

    toast = toastBuilder.newToast();
    // Position comes from posMode, so it follows the last getInstanceForMode call, or "South" if
    // there was none.
    int pos = posMode.equals("North")? 0: 2;
    toastBuilder.setPosition(pos);
    toastBuilder.setTitle(mapID);

    toastBuilder.setComponentLabel(mapIcon);
    toastBuilder.setPersistent(true);

    duration = timeout;
    // schedule next stop
    if(timeout > 0) toast.scheduleHide(timeout);

    c.a.u.y iconImage = Utils.createNamedCharIcon(mapListIcon, mapIcon);
    toast.setText(message);
    toast.setMessage(mapID);
    toast.setInsets(iconImage);
    toast.setDismissed(false);
    toast.show();
  }

  public void showToast(String position, String mapID, char mapListIcon, String mapIcon, String message, int timeout){
    toastBuilder =
        ToastManager.getInstance();
    toast = toastBuilder.newToast();
    int pos = position.equals("North")? 0: 2;
    toastBuilder.setPosition(pos);
    toastBuilder.setTitle(mapID);
    toastBuilder.setComponentLabel(mapIcon);
    toastBuilder.setPersistent(true);

    duration = timeout;
    // schedule next stop
    if(timeout > 0) toast.scheduleHide(timeout);

    c.a.u.y iconImage = Utils.createNamedCharIcon(mapListIcon, mapIcon);
    toast.setText(message);
    toast.setMessage(mapID);
    toast.setInsets(iconImage);

    toast.setDismissed(false);
    toast.show();
  }

  public void setToastMessage2(String position, String mapID, char mapListIcon, String mapIcon, String message, boolean uppercase, boolean mixedcase,
      int timeout, boolean persistent){
    // Any exception is logged along with every argument and does not reach the caller.
    try{
      toastBuilder =
          ToastManager.getInstance();

      toast = toastBuilder.newToast();
      int pos = position.equals("North")? 0: 2;
      toastBuilder.setPosition(pos);
      toastBuilder.setTitle(mapID);
      toastBuilder.setComponentLabel(mapIcon);
      toastBuilder.setPersistent(persistent);

      duration = timeout;
      // schedule next stop
      if(timeout > 0) toast.scheduleHide(timeout);

      c.a.u.y iconImage = Utils.createNamedCharIcon(mapListIcon, mapIcon);
      // Casing by flags: uppercase true gives Utils.capitalize, else mixedcase true gives lower
      // case, else upper case, so "Hola" with both false becomes "HOLA".
      if(uppercase) message = Utils.capitalize(message);
      else if(mixedcase) message = message.toLowerCase();
      else message = message.toUpperCase();
      toast.setText(message);
      toast.setMessage(mapID);
      toast.setInsets(iconImage);

      toast.setDismissed(false);
      toast.show();
    }catch (Exception ex){
      Logger.logError(TAG, "setToastMessage()->Error:"
          +"["+ex.toString()+"]:"
          +position+":"+mapID+":"+mapListIcon+":"
          +mapIcon+":"+message+":"+uppercase+":"+mixedcase+":"+timeout+":"+persistent);
    }
  }

  /**
   * Unlike the other show methods it sets no component label, message or dismissed flag, and it
   * reports through the callback instead of the timeout listener.
   */
  public void showToastWithCallback(String mapID, char mapListIcon, String mapIcon
      , String message, int timeout, final ToastCallback callback){
    toastBuilder =
        ToastManager.getInstance();

    toast = toastBuilder.newToast();
    int pos = posMode.equals("North")? 0: 2;
    toastBuilder.setPosition(pos);
    toastBuilder.setTitle(mapID);

    toast.setText(message);
    toastBuilder.setPersistent(true);

    c.a.u.y iconImage = Utils.createNamedCharIcon(mapListIcon, mapIcon);
    toast.setInsets(iconImage);

    duration = timeout;
    // schedule next stop
    if(timeout > 0) toast.scheduleHide(timeout);
    // The callback is checked for null only when the event arrives, so null is accepted here.
    toast.setListener(new c.a.u.g1.b_2() {
      @Override
      public void L(c.a.u.g1.a_2 evt) {
        if (callback != null) callback.onDone();
      }
    });
    toast.show();
  }

  public void showInfoDialog(c.a.u.z form, String position, String message, int timeout) {
      // Always passes a null listener, so with a positive timeout it also clears a listener stored
      // earlier.
      showToastWithListener(form, position, "mtbm_cntBgnToastMessage", '\ue88e', "app_IconInfoDialog5mm"
          , message, timeout, null);
  }

  public void showInfoDialogWithListener(c.a.u.z form, String position, String message, int timeout, TimeoutListener timeoutListener) {
    showToastWithListener(form, position, "mtbm_cntBgnToastMessage", '\ue88e', "app_IconInfoDialog5mm"
        , message, timeout, timeoutListener);
  }

  public void showQuickInfo(String message, int timeout) {
    showIconToast("mtbm_cntBgnToastMessage", '\ue88e', "app_IconInfoDialog5mm",message, timeout);
  }

  public void showQuickInfoWithTitle(String titleFrame, String message, int timeout) {
    // titleFrame is passed as the position argument, so only the exact text "North" gives position
    // 0; showToast uses it for nothing else.
    showToast(titleFrame, "mtbm_cntBgnToastMessage", '\ue88e', "app_IconInfoDialog5mm",message, timeout);
  }

  public interface TimeoutListener{
    public void onTimeout();
  }

  public interface ToastCallback {
    public void onDone();
  }
}
