/*
 * Builds icon views and labelled buttons whose sizes are percentages of c.a.u.j.h(). The labelled
 * builders scale size first and wrap a shape in j. They then hand it to wrapWithLabel, which wraps
 * it again through c.a.u.j1.c_2.p and sets the name as its text. The fixed builders use a set
 * percentage with -1 as the second argument. Two of them return the shape itself as a c0 without
 * wrapping it in j.
 */
package com.zalratix.asistenciauniseguros.widgets.factory;

import c.a.f.j;
import c.a.u.c0;
import c.a.u.o;
import c.a.u.r;

import com.zalratix.asistenciauniseguros.icons.CircleEmblemIcon;
import com.zalratix.asistenciauniseguros.icons.CircleUserIcon;
import com.zalratix.asistenciauniseguros.icons.ClipboardIcon;
import com.zalratix.asistenciauniseguros.icons.LogoShape;
import com.zalratix.asistenciauniseguros.icons.PersonCircleIcon;
import com.zalratix.asistenciauniseguros.icons.PersonRingIcon;
import com.zalratix.asistenciauniseguros.icons.PhoneIcon;
import com.zalratix.asistenciauniseguros.icons.PhoneMarker;
import com.zalratix.asistenciauniseguros.icons.PinIcon;
import com.zalratix.asistenciauniseguros.icons.ProgressIndicator;
import com.zalratix.asistenciauniseguros.icons.ScalableIcon;
import com.zalratix.asistenciauniseguros.icons.ShieldMarker;
import com.zalratix.asistenciauniseguros.icons.WideShapeIcon;

public class ButtonFactory {
    
    public static o newIndicatorView() {
        // Fixed at 60 percent with no size parameter, so every call gets the same dimension.
        return new j(new LogoShape(scaleDimension(60), -1));
    }
    
     /**
      * The caller's size is replaced by its scaled value before the icon is built, and the icon
      * receives it as both dimensions.
      */
     public static r newOutlineButton(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new CircleUserIcon(size, size));
        return wrapWithLabel(icon, name);
    }
    
     public static r newRoundButton(int size, String name) {
        size = scaleDimension(size);
        j icon = new j(new ClipboardIcon(size, size));
        return wrapWithLabel(icon, name);
    }
     
    public static c0 newIconView() {
        // Returned directly, not wrapped in j, because the declared result is c0 rather than o.
        return new PersonRingIcon(scaleDimension(70), -1);
    }
    
    public static c0 newSwitchView() {
        return new CircleEmblemIcon(scaleDimension(70), -1);
    }
    
    /**
     * Smallest fixed indicator at 40 percent, wrapped in j like newIndicatorView.
     */
    public static o newProgressIndicator() {
        return new  j(new ProgressIndicator(scaleDimension(40), -1));
    }
    
   public static r newPlainButton(int size, String name) {
        size = scaleDimension(size);

        // Passes -1 as the second dimension, whereas the other labelled builders pass size twice.
        j icon = new j(new WideShapeIcon(size, -1));
        return wrapWithLabel(icon, name);
    }

    public static r newLabelButton(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new PersonCircleIcon(size, size));
        return wrapWithLabel(icon, name);
    }

    public static r newCardView(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new PinIcon(size, size));
        return wrapWithLabel(icon, name);
    }

    public static r newEditBox(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new PhoneIcon( size, size));
        return wrapWithLabel(icon, name);
    }

    public static r newGridCell(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new ScalableIcon( size, size));
        return wrapWithLabel(icon, name);
    }

    public static r newPanelButton(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new PhoneMarker( size, size));
        return wrapWithLabel(icon, name);
    } 
     
    public static r newTabButton(int size, String name) {
        size = scaleDimension(size);

        j icon = new j(new ShieldMarker( size, size));
        return wrapWithLabel(icon, name);
    }

    // baseSize is given as a percentage of the screen width
    private static int scaleDimension(int baseSize) {
        // Multiplying before dividing keeps small percentages from truncating to zero. For
        // example, with h() 1080 a size of 20 gives 21600/100 = 216, and 5 percent of 90 gives
        // 450/100 = 4, where 5/100*90 would give 0.
        int screenWidth = c.a.u.j.h();
        return baseSize * screenWidth / 100;
    }
    
    private static r wrapWithLabel(o icon, String text) {
    // The icon is wrapped once more here, so the labelled builders return an r holding a j holding
    // the shape.
    r wrapper= c.a.u.j1.c_2.p(icon);
    wrapper.i6(text);
    return wrapper;
   }
}
