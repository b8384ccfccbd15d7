/*
 * Forwards map-style operations to an inner BaseContainer, mapView, built in either constructor,
 * rather than to this container itself. Most methods check mapView for null and pass the call on.
 * addOverlay builds a CtmMultiButton through Utils and keeps it in overlayItem, which
 * placeAtCenter later reads and passes to mapView.M6, so addOverlay must run first. refresh calls
 * Y8 on mapView and then notifies the close listeners; setAutoDispose wires a click on mapView to
 * refresh.
 */
package com.zalratix.asistenciauniseguros.network;

public class MapBridge extends BaseContainer{

  private BaseContainer mapView = null;
  private CtmMultiButton overlayItem = null;
  private ProgressListener progressListener = null;
  /**
   * Filled only through addCloseListener, which skips null entries.
   */
  private final java.util.ArrayList<c.a.u.g1.b_2> closeListeners = new java.util.ArrayList<c.a.u.g1.b_2>();

  public MapBridge(){
    mapView = new BaseContainer();
    mapView.E8(new c.a.u.j1.b_2(2));
  }

  public MapBridge(c.a.u.j1.f layoutStyle){
    mapView = new BaseContainer();
    mapView.E8(layoutStyle);
    mapView.setDecorationEnabled(false);
    mapView.setScrollingEnabled(false);
  }

  @Override
  public void setInteractive(boolean interactive){
    if (mapView != null) {
      mapView.setInteractive(interactive);
    }
  }

  public CtmMultiButton addOverlay(String headLabelComp, char iconHead, String besideHead, String headerTitle
      , String headerText, String imagePath) {
    if(mapView != null){
      String text = Utils.joinText(headerTitle, headerText);
      overlayItem = Utils.createNotificationMessage(headLabelComp, CtmMultiButton.separator, null, iconHead, besideHead
          , text, null, null, null, imagePath, null, null, null, false);
      // Only a listener set before this call is attached; a later setProgressListener does not
      // reach an overlay already built.
      if(progressListener != null) overlayItem.setClickHandler(progressListener);
    }
    return overlayItem;
  }

  public void removeOverlay(CtmMultiButton btn){
    if(mapView != null) mapView.M6(btn);
  }

  public void setTooltip(String text, c.a.u.o comp){
    // Does nothing unless mapView.J7() returns a c.a.u.j1.a_2.
    if(mapView != null && mapView.J7() instanceof c.a.u.j1.a_2)
    mapView.O6(text, comp);
  }

  /**
   * Closes the popup (the pickers and the screens call it to hide it) and tells the close
   * listeners.
   */
  public void refresh(){
    if(mapView != null) mapView.Y8();
    // Iterates over a copy, so a listener can add close listeners while being notified without
    // disturbing this loop; each gets a new event built from this MapBridge.
    for (c.a.u.g1.b_2 l : new java.util.ArrayList<c.a.u.g1.b_2>(closeListeners)) {
      l.L(new c.a.u.g1.a_2(this));
    }
  }

  public void addCloseListener(c.a.u.g1.b_2 listener){
    if (listener != null) closeListeners.add(listener);
  }

  /**
   * With auto-dispose on, a press on the popup closes it.
   */
  public void setAutoDispose(boolean autoDispose){
    // Passing false changes nothing and leaves click listeners added earlier in place; each call
    // with true adds one more listener that runs refresh.
    if (mapView != null && autoDispose) {
      mapView.setInteractive(true);
      mapView.addClickListener(new c.a.u.g1.b_2() {
        public void L(c.a.u.g1.a_2 evt) {
          refresh();
        }
      });
    }
  }

  public c.a.u.h1.b_2 getLocation(){
    return mapView.Z1();
  }

  public void setDescription(String mapID, String description) {
    if (mapView != null) {
      mapView.i6(mapID);
      if (description != null) {
        mapView.getContent().i6(description);
      }
    }
  }

  public void setOnClickListener(c.a.u.g1.b_2 clickHandler){
    if (mapView != null) {
      mapView.addClickListener(clickHandler);
    }
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public void setTitle(String title) {
    if (mapView != null) {
      mapView.setCaption(title);
    }
  }

  public void placeAtCenter(c.a.u.o view) {
    if(mapView != null){
      c.a.u.u uiManager = c.a.u.u.l0();
      uiManager.e0();
      uiManager.c0();

      // Worked example: view.c2() 100, view.h1() 400 and overlayItem.c2() 80 give x = 400 - 80 +
      // 100/2 = 370, so the rectangle is (370, 0, 80, overlayItem.Y1()).
      int x = view.c2();
      int y = view.Y1();
      view.q2().L(1);
      view.q2().L(3);
      int w = view.h1();
      int h = view.i1();
      int a = overlayItem.c2();
      int b = overlayItem.Y1();
      x=(w-a+x/2);
      // The value read from view.Y1() is discarded; the rectangle's y is always 0.
      y=(0);
      c.a.u.h1.i rect = new c.a.u.h1.i(x, y, a, b);
      mapView.M6(overlayItem);
      mapView.scrollToRect(rect);
    }
  }

  public void moveTo(c.a.u.h1.i rect, boolean selected) {
    if (mapView != null) {
      mapView.moveToRect(rect, selected);
    }
  }

  public void setScrollEnabled(boolean enable){
    if(mapView != null) mapView.setScrollingEnabled(enable);
  }

  public void setPadding(int top, int left, int bottom, int right) {
    if (mapView != null) {
      mapView.setContentPadding(top, left, bottom, right);
    }
  }
}
