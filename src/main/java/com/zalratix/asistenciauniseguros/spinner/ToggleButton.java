/*
 * An icon button that swaps between onIcon and offIcon on each click and reports the new state to
 * a ToggleListener. applyState(isOn) shows onIcon for true and offIcon otherwise, then stores the
 * opposite in selected. The click handler calls applyState(selected), so each click flips the
 * state. The handler is registered only when setListener gets a non-null listener.
 */
package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.g;
import c.a.u.y;

import com.zalratix.asistenciauniseguros.network.Utils;

public class ToggleButton extends g {

    private ToggleListener listener;
    /**
     * The state the button currently shows, which is the value passed to onToggle.
     */
    private boolean lastState;
    private boolean selected;
    private y offIcon, onIcon;
    private ToggleButton selfRef;
    private c.a.u.g1.b_2 clickHandler;

    public ToggleButton(String text) {
        super("", text);
        this.selfRef = null;
        this.lastState = false;
        this.selected = false;
        this.onIcon = null;
        this.offIcon = null;
        this.listener = null;
        this.clickHandler = new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 clickEvent) {
                ToggleButton.this.applyState(ToggleButton.this.selected);
                if (ToggleButton.this.listener != null) {
                    ToggleButton.this.listener.onToggle(ToggleButton.this.lastState);
                }
            }
        };
        this.selfRef = this;
    }

    /**
     * Trace: applyState(true) shows onIcon and sets selected to false and lastState to true. The
     * next click runs applyState(false), which shows offIcon and passes false to the listener.
     */
    public void applyState(boolean isOn) {
        y iconToApply = null;

        this.selected = isOn;
        // Unless both icons are set, this only stores isOn, leaves lastState unchanged and changes
        // no icon.
        if (this.offIcon != null && this.onIcon != null && this.selfRef != null) {
            // "selected" holds the state the next click will apply
            if (isOn) {
                this.selected = false;
                iconToApply = this.onIcon;
            } else {
                iconToApply = this.offIcon;
                this.selected = true;
            }

            this.lastState = !this.selected;
            this.selfRef.r(iconToApply);
            this.selfRef.i(iconToApply);
            this.selfRef.J(iconToApply);
        }
    }

    public void setListener(ToggleListener toggleListener) {
        this.listener = toggleListener;
        // Setting null does not unregister the handler; the handler simply skips the null
        // listener.
        if (toggleListener != null) {
            this.selfRef.w7(this.clickHandler);
        }
    }

    public void setIcons(char iconChar, String iconName, char iconUnicode, String iconName2) {
        // The first pair becomes the on icon and the second the off icon. The displayed icon only
        // changes at the next applyState.
        this.onIcon = Utils.createNamedCharIcon(iconChar, iconName);
        this.offIcon = Utils.createNamedCharIcon(iconUnicode, iconName2);
    }

    public ToggleButton(boolean selected, char onChar, String onName, char offChar, String offName) {
        this.selfRef = null;
        this.lastState = false;
        this.selected = false;
        this.onIcon = null;
        this.offIcon = null;
        this.listener = null;
        this.clickHandler = new c.a.u.g1.b_2() {
            public void L(c.a.u.g1.a_2 clickEvent) {
                ToggleButton.this.applyState(ToggleButton.this.selected);
                if (ToggleButton.this.listener != null) {
                    ToggleButton.this.listener.onToggle(ToggleButton.this.lastState);
                }
            }
        };

        this.selfRef = this;
        this.onIcon = Utils.createNamedCharIcon(onChar, onName);
        this.offIcon = Utils.createNamedCharIcon(offChar, offName);
        // Shows the initial icon, so the first click flips away from the given state.
        applyState(selected);
    }

    public interface ToggleListener {
        void onToggle(boolean state);
    }
}
