package com.zalratix.asistenciauniseguros.network;

import java.util.LinkedHashMap;

/**
 * 
 * Custom button implementation.
 * 
 * 
 */
public class CtmButton extends c.a.u.g {

  private static String LOG_TAG = "CtmButton";
  /**
   * RESIZE is the default. With RESIZE, l0 sets both c and d of the parent's result to the larger
   * of b() and a(). NORMAL returns the parent's result untouched.
   */
  public static enum SizeMode
  {
    NORMAL,
    RESIZE
  };

  private ButtonListener listener = null;
  private ProgressListener clickHandler = null;
  private int buttonId = 0;
  /**
   * P3 sets this flag; K4 reads it and then clears it. K4 therefore reaches the click handler only
   * when no P3 has run since the previous K4.
   */
  private volatile boolean pressed = false;
  private b.a.a.a.c_2 data = null;
  private LinkedHashMap<String, Object> extras = null;
  
  private SizeMode	mode = SizeMode.RESIZE;
  
  public CtmButton() {
	  super();
	  // buttonId stays 0 here, so listeners receive 0 for buttons built this way.
	  this.data = new b.a.a.a.c_2();
	  extras = new LinkedHashMap<String, Object>();
  }

  /**
   * Creates a new button instance; its id is computed from the given string.
   * 
   * @param label the string passed to {@link #i6(String)}.
   */
  public CtmButton(String label) {
    super();
    // This runs before data and extras are assigned; an overriding i6 would see them null.
    this.i6(label);
    this.data = new b.a.a.a.c_2();
    extras = new LinkedHashMap<String, Object>();
    try {
      // If the checksum throws, the error is logged and buttonId stays 0, so construction does not
      // fail.
      this.buttonId = Utils.computeStringChecksum(label);
    } catch (Exception z) {
      Logger.logError(LOG_TAG, "Error:" + z.toString());
    }
  }

  /**
   * Creates a new button instance; its id is computed from the second string.
   * 
   * @param label the first string passed to the parent constructor.
   * @param actionCmd the second string passed to the parent constructor.
   */
  public CtmButton(String label, String actionCmd) {
    super(label, actionCmd);
    this.data =new  b.a.a.a.c_2();
    extras = new LinkedHashMap<String, Object>();
    try {
      // The id comes from actionCmd, not label, so buttons with the same command share an id.
      this.buttonId = Utils.computeStringChecksum(actionCmd);
    } catch (Exception z) {
      Logger.logError(LOG_TAG, "Error:" + z.toString());
    }
  }

  /**
   * Animates the icon associated with the button.
   */
  public void animateIcon2() {
    // The animation runs three rounds; the first exception logs and returns, which skips the
    // remaining rounds.
    for(int i = 0; i < 3; i++)
    {
      try {
        z5(true,true);
        X1().Z6(250);
        X1().c7(250, 255);
        z5(false, false);
        X1().Z6(250);
        X1().c7(250, 255);
      } catch (Exception z) {
        Logger.logError(LOG_TAG, "animateIcon()->Error:" + z.toString());
        return;
      }
    }
  };
  
  /**
   * Returns the data associated with this button.
   * 
   * @return the JSON-based data object.
   */
  public b.a.a.a.c_2 getData() {
    return this.data;
  }

  // ------------------------------------------------------------------------
  // Public methods
  // ------------------------------------------------------------------------

  /**
   * Returns an extra object associated with the button by key.
   * 
   * @param key the key for the extra object.
   * @return the associated object or {@code null}.
   */
  public Object getExtra(String key) throws b.a.a.a.b_2 {
    return extras.get(key);
  }

  /**
   * Applies the icons built from the given color and character to the button.
   * 
   * @param foreColor the foreground color.
   * @param iconId the icon identifier.
   */
  public void applyStyle(String foreColor, char iconId) {

    c.a.u.y labelIcon = Utils.createNamedCharIcon(iconId, foreColor);
    c.a.u.y iconLabel = Utils.labelFromFont(iconId, foreColor);
    r(labelIcon);
    i(labelIcon);
    J(iconLabel);
    Y4();
  }

  /**
   * Applies the icon built from the given values to the button.
   * 
   * @param label the label value.
   * @param url the url value.
   * @param iconId the icon identifier.
   */
  public void setStateIcon(String label, String url, char iconId) {

    c.a.u.y iconLabel = Utils.labelFromLocaleValue(iconId, url, label);
    r(iconLabel);
    i(iconLabel);
    J(iconLabel);
  }
  
  /**
   * Updates the data associated with this button.
   * 
   * @param data the new data object.
   * @throws b.a.a.a.b_2 if invalid data is provided.
   */
  public void setData(b.a.a.a.c_2 data) throws b.a.a.a.b_2 {
    // A new object is built from the argument's string form, so the button does not keep the
    // caller's instance. A null argument throws NullPointerException.
    this.data = new b.a.a.a.c_2(data.toString());
  }

  /**
   * Updates the value in the data object associated with the button.
   * 
   * @param key the key to identify the value.
   * @param value the value to associate with the key.
   * @throws b.a.a.a.b_2 if an invalid value is provided.
   */
  public void putDataValue(String key, Object value) throws b.a.a.a.b_2 {
    if (this.data != null) {
      this.data.x(key, value);
    }
  }

  /**
   * Adds an extra object to the button.
   * 
   * @param key the key for the extra object.
   * @param value the extra object.
   */
  public void putExtra(String key, Object value) throws b.a.a.a.b_2 {
    if (extras != null) {
      extras.put(key, value);
    }
  }

  /**
   * Sets the required mode of the buttons.
   *
   */
  public void setMode(SizeMode use_mode)
  {
	  mode = use_mode;
  }
  
  /**
   * Sets the click handler for this button.
   * 
   * @param h the handler implementation.
   */
  public void setClickHandler(ProgressListener h) {
    this.clickHandler = h;
  }

  @Override
  public void i6(String label) {

    super.i6(label);
  }

  /**
   * Sets the listener for handling button events.
   * 
   * @param listener the event listener.
   */
  public void setListener(ButtonListener listener) {
    this.listener = listener;
  }

  @Override
  public void P3(int x, int y) {
    pressed = true;
    if (this.listener != null) {
      // Both callbacks come from P3, and release is reported before press.
      this.listener.onButtonRelease(buttonId);
      
      this.listener.onButtonPress(buttonId, this.data);
    }
    super.P3(x, y);
  }

  @Override
  public void K4(int x, int y) {
    // The handler is skipped when P3 ran first, and pressed is cleared in either case.
    if (this.clickHandler != null && !pressed) {
      this.clickHandler.onProgress(buttonId);
      this.clickHandler.onProgressStatus(buttonId, this.data);
    }
    pressed = false;
    super.K4(x, y);
  }

  @Override
  public void F4(int i, int j) {

    super.F4(i, j);
  }

  @Override
  protected c.a.u.h1.b_2 l0() {
    c.a.u.h1.b_2 result = super.l0();
    if(mode == SizeMode.RESIZE)
    {
	  // Example: 40 and 60 give 60 for both.
	  int max_size = Math.max( result.b(), result.a());
	  result.c( max_size );
      result.d( max_size );
    }
    return result ;
  }
  	
}
