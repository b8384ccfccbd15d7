/*
 * Builds a composite control around a CtmButton. The button sits in an inner container and can be
 * followed by a caption label and by a row that pairs a named icon with a hint label.
 * useStyledText is fixed at construction and picks the caption kind: a plain h0, or a y0 that
 * createStyledLabel sizes with a TextPaginator from the button's c2() value. The argument-taking
 * constructors catch and log any exception, which can leave fields unset, so most setters first
 * check the field they use for null.
 */
package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.o;
import c.a.u.r;
import c.a.u.y;
import c.a.u.y0;
import c.a.u.j1.c_2;
import c.a.u.j1.e_2;

import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.TextPaginator;

public class CaptionButton extends r {

    private CtmButton textField;
    private h0 plainLabel;
    private y0 styledLabel;
    private boolean useStyledText;

    /**
     * labelText keeps the constructor's theme (or str2) argument and is reused whenever
     * setLabelText rebuilds the styled caption. hintText is the second argument of a hint label
     * that setSubtitle creates later. iconName names the icon that addIconRow builds.
     */
    private String labelText, hintText, iconName, defaultText;
    private static String TAG = "MyButton";

    private r container;
    private h0 hintLabel, iconLabel;

    /**
     * Holds only the button, in NORMAL mode, with no caption label. setLabelText does nothing on
     * this instance because plainLabel stays null.
     */
    public CaptionButton() {
        super(c.a.u.j1.b_2.t());
        this.textField = null;
        this.plainLabel = null;
        this.styledLabel = null;
        this.useStyledText = false;
        this.labelText = "Label";
        this.hintText = "Label";
        this.iconName = "Label";
        this.defaultText = "";
        this.container = null;
        this.hintLabel = null;
        this.iconLabel = null;

        this.container = new r(new e_2());
        this.textField = new CtmButton();
        this.textField.setMode(CtmButton.SizeMode.NORMAL);
        this.container.M6(c_2.p(this.textField));
        M6(c_2.p(this.container));
        u8();
    }

    /**
     * Each call overwrites iconLabel, so after a second call setIconVisible reaches only the
     * newest icon. The row goes inside container beside textField, not directly into this
     * component.
     */
    private void addIconRow(h0 value) {
        y icon = Utils.createNamedCharIcon('\ue061', this.iconName);
        this.iconLabel = new h0();
        this.iconLabel.g7(0);
        this.iconLabel.r(icon);
        r row = e_2.v(this.iconLabel);
        row.M6(value);
        this.container.M6(c_2.r(new o[] {
                c_2.p(new o[] {
                        row
                })
        }));
        u8();
    }

    /**
     * fontId and glyphId build one icon, which is given to the button's r, J and i alike. id
     * becomes defaultText and the caption's first argument. theme, when non-null, is the caption's
     * second argument. A non-null desc creates the hint row at once.
     */
    public CaptionButton(String theme, String id, boolean jus, String text, char fontId, String glyphId, String themeId, String desc) {
        super(c.a.u.j1.b_2.t());
        try {
            this.defaultText = id;
            this.useStyledText = jus;
            this.labelText = theme;
            this.hintText = desc;
            this.iconName = themeId;
            this.container = new r(new e_2());
            y defaultIcon = Utils.createNamedCharIcon(fontId, glyphId);
            this.textField = new CtmButton(text);
            this.textField.setMode(CtmButton.SizeMode.RESIZE);
            this.textField.r(defaultIcon);
            this.textField.J(defaultIcon);
            this.textField.i(defaultIcon);
            this.container.M6(c_2.p(this.textField));
            M6(c_2.p(this.container));
            // Only one caption kind is built, and none at all when theme is null; setCaption and
            // setLabelText then have no label to touch.
            if (!this.useStyledText) {
                if (theme != null) {
                    this.plainLabel = new h0(id, theme);
                    this.plainLabel.g7(0);
                    M6(c_2.p(this.plainLabel));
                }
            } else if (theme != null) {
                this.styledLabel = createStyledLabel(this.textField.c2(), id, theme);
                M6(c_2.p(this.styledLabel));
            }
            if (desc != null) {
                this.hintLabel = new h0("", desc);
                addIconRow(this.hintLabel);
                // The hint row starts in the same state setSubtitle gives an empty hint.
                setIconVisible(false);
            }
            u8();
        } catch (Exception e) {
            Logger.logError(TAG, "MyButton()->E1:" + e.toString());
        }
    }

    /**
     * Same as the char-based constructor, except that the icon comes from
     * Utils.getFontelloIconByName(x, textVal, false).
     */
    public CaptionButton(String theme, String id, boolean jus, String text, String x, String textVal, String themeId, String desc) {
        super(c.a.u.j1.b_2.t());
        try {
            this.defaultText = id;
            this.useStyledText = jus;
            this.labelText = theme;
            this.hintText = desc;
            this.iconName = themeId;
            this.container = new r(new e_2());
            y defaultIcon = Utils.getFontelloIconByName(x, textVal, false);
            this.textField = new CtmButton(text);
            this.textField.setMode(CtmButton.SizeMode.RESIZE);
            this.textField.r(defaultIcon);
            this.textField.J(defaultIcon);
            this.textField.i(defaultIcon);
            this.container.M6(c_2.p(this.textField));
            M6(c_2.p(this.container));
            if (!this.useStyledText) {
                if (theme != null) {
                    this.plainLabel = new h0(id, theme);
                    this.plainLabel.g7(0);
                    M6(c_2.p(this.plainLabel));
                }
            } else if (theme != null) {
                this.styledLabel = createStyledLabel(this.textField.c2(), id, theme);
                M6(c_2.p(this.styledLabel));
            }
            if (desc != null) {
                this.hintLabel = new h0("", desc);
                addIconRow(this.hintLabel);
                setIconVisible(false);
            }
            u8();
        } catch (Exception e) {
            Logger.logError(TAG, "MyButton()->E1:" + e.toString());
        }
    }

    /**
     * str must be non-null, since its length goes to V7. The y0's own Y1() value is read after
     * c2() and paired with i for L5.
     */
    private y0 createStyledLabel(int i, String str, String str2) {
        TextPaginator paginator = new TextPaginator(i, str, str2);
        int totalHeight = paginator.getTotalHeight();
        int charsPerLine = paginator.getCharsPerLine();
        paginator.getPageCount();
        y0 style = new y0(str, totalHeight, charsPerLine);
        style.i6(str2);
        style.Q7(false);
        style.V7(str.length());
        style.S7(true);
        style.T7(-1);
        style.T5(false);
        style.c2();
        int preferredHeight = style.Y1();
        c.a.u.h1.b_2 size = new c.a.u.h1.b_2(i, preferredHeight);
        style.L5(size);
        style.Y5(true);
        return style;
    }

    public void applyStyle(c0 style) {
        if (this.textField != null) {
            this.textField.J(style);
        }
    }

    public CtmButton getTextField() {
        return this.textField;
    }

    /**
     * z5(true, true) is applied only to a caption label holding non-empty text.
     */
    public void setCaption(String value) {
        if (this.textField != null) {
            this.textField.o7(value);
            this.textField.p7(2);
            if (!this.useStyledText) {
                if (this.plainLabel != null && this.plainLabel.P6().length() > 0) {
                    this.plainLabel.z5(true, true);
                }
            } else if (this.styledLabel != null && this.styledLabel.k7().length() > 0) {
                this.styledLabel.z5(true, true);
            }
            u8();
        }
    }

    public void setDescription(String desc) {
        if (this.textField != null) {
            this.textField.i6(desc);
        }
    }

    public void setIcon(char icon, String text) {
        y icon2 = Utils.createNamedCharIcon(icon, text);
        if (this.textField != null) {
            this.textField.r(icon2);
            this.textField.J(icon2);
            this.textField.i(icon2);
        }
    }

    /**
     * Despite the name, this only registers progressListener as the button's click handler.
     */
    public void setTheme(ProgressListener progressListener) {
        if (this.textField != null) {
            this.textField.setClickHandler(progressListener);
        }
    }

    /**
     * A null hint counts as empty. Empty text only hides the row, so after setSubtitle("x") and
     * then setSubtitle(null) the label still holds "x".
     */
    public void setSubtitle(String hint) {
        if (hint == null) {
            hint = "";
        }
        if (this.hintLabel == null) {
            this.hintLabel = new h0(hint, this.hintText);
            this.hintLabel.g7(0);
            if (!l7(this.hintLabel)) {
                addIconRow(this.hintLabel);
            }
        }
        if (!hint.equals("")) {
            this.hintLabel.o7(hint);
            setIconVisible(true);
        } else {
            setIconVisible(false);
        }
        u8();
    }

    /**
     * iconLabel is used whenever hintLabel exists, so this relies on addIconRow having set both.
     */
    public void setIconVisible(boolean visible) {
        if (this.hintLabel != null) {
            this.hintLabel.z5(!visible, !visible);
            this.iconLabel.z5(!visible, !visible);
            u8();
        }
    }

    /**
     * In styled mode a fresh y0 is always built from text and labelText, so a null text fails
     * inside createStyledLabel and is logged below. In either mode textField.o7 then receives
     * null.
     */
    public void setLabelText(String text) {
        try {
            if (!this.useStyledText) {
                if (this.plainLabel != null && text != null) {
                    this.plainLabel.o7(text);
                }
            } else if (!(this.labelText == null || this.container == null)) {
                if (!(this.styledLabel == null || text == null || !l7(this.styledLabel))) {
                    this.styledLabel.T4();
                    u8();
                }
                this.styledLabel = createStyledLabel(this.textField.c2(), text, this.labelText);
                M6(c_2.p(this.styledLabel));
            }
            if (this.textField != null) {
                this.textField.o7(null);
            }
            u8();
        } catch (Exception e) {
            Logger.logError(TAG, "setText()->Error:" + e.toString());
        }
    }

    /**
     * Only the i slot changes; setIcon sets r, J and i together.
     */
    public void setSecondaryIcon(c0 border) {
        if (this.textField != null) {
            this.textField.i(border);
        }
    }

    public void setButtonIcon(c0 icon) {
        if (this.textField != null) {
            this.textField.r(icon);
        }
    }

    /**
     * The plain label is passed to M6 directly, without c_2.p or g7(0).
     */
    public CaptionButton(String str, String str2) {
        super(c.a.u.j1.b_2.t());
        try {
            this.textField = null;
            this.plainLabel = null;
            this.styledLabel = null;
            this.useStyledText = false;
            this.labelText = "Label";
            this.hintText = "Label";
            this.iconName = "Label";
            this.defaultText = "";
            this.container = null;
            this.hintLabel = null;
            this.iconLabel = null;
            this.labelText = str2;
            this.container = new r(new e_2());
            this.textField = new CtmButton(str);
            this.textField.setMode(CtmButton.SizeMode.NORMAL);
            this.container.M6(c_2.p(this.textField));
            M6(c_2.p(this.container));
            if (!this.useStyledText) {
                if (str2 != null) {
                    this.plainLabel = new h0("", str2);
                    M6(this.plainLabel);
                }
            } else if (str2 != null) {
                this.styledLabel = createStyledLabel(this.textField.c2(), this.defaultText, str2);
                M6(c_2.p(this.styledLabel));
            }
            u8();
        } catch (Exception e) {
            Logger.logError(TAG, "MyButton()->E1:" + e.toString());
        }
    }
}
