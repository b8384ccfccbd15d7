/*
 * Lets the user pick a date from three ListSpinner columns (day, month, year), shown under
 * localized headings and above an OK button, inside a dialog. The setters only store values, and
 * buildLayout reads them when display() runs, so configuration must come before display().
 * display() computes margins and calls z9, which closes any open dialog before creating a new one.
 * On OK the selected values are read, the day is clamped to the month's length, and the listener
 * receives the date, or -1 for all three when reading fails.
 */
package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.g;
import c.a.u.h0;
import c.a.u.j;
import c.a.u.o;
import c.a.u.r;
import c.a.u.j1.c_2;
import c.a.u.j1.d_2;

import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.MapBridge;

import java.util.Calendar;

public class DatePicker extends MapBridge {

    private String monthFormat;
    private String yearFormat;
    /**
     * A 0 for initialYear, initialDay or initialMonth means the value comes from calendar.
     */
    private int minYear, maxYear, initialYear, initialDay, initialMonth;
    private ListSpinner dayField, monthField, yearField;
    private String containerName, labelStyle, buttonStyle, fieldStyle, separatorStyle, panelStyle;
    private g okButton;
    private DatePickerListener listener;
    private String alignment;
    /**
     * Captured once in the constructor, so default values reflect construction time, not display
     * time.
     */
    private Calendar calendar;
    /**
     * The dialog display() shows the picker in; dismiss() closes it. A cancelable picker also
     * closes on a tap outside it.
     */
    private c.a.u.t dialog;
    private boolean cancelable;
    private o anchor;

    private static String TAG = "MyDatePicker";

    public interface DatePickerListener {
        void onDateSelected(int day, int month, int year);
    }

    public DatePicker(String title, String labelStyle, String buttonStyle) {
        super(new c.a.u.j1.a_2());
        this.monthFormat = "MM";
        this.yearFormat = "yy";
        this.minYear = 2020;
        this.maxYear = 2100;
        this.initialYear = 0;
        this.initialDay = 0;
        this.initialMonth = 0;
        this.containerName = "Container";
        this.labelStyle = "Label";
        this.buttonStyle = "Button";
        this.fieldStyle = "Label";
        this.separatorStyle = "Label";
        this.panelStyle = "Container";
        this.okButton = null;
        this.calendar = null;
        this.listener = null;
        this.alignment = "Center";
        this.containerName = title;
        this.labelStyle = labelStyle;
        this.buttonStyle = buttonStyle;
        this.calendar = Calendar.getInstance();
    }

    private void buildLayout() {
        try {
            int defaultDay = this.initialDay;
            if (defaultDay == 0) {
                // The Calendar field constants 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH
                // is zero-based, so January gives 0 and becomes 1.
                defaultDay = this.calendar.get(5);
            }
            int defaultMonth = this.initialMonth;
            if (defaultMonth == 0) {
                defaultMonth = this.calendar.get(2) + 1;
            }
            int defaultYear = this.initialYear;
            if (defaultYear == 0) {
                defaultYear = this.calendar.get(1);
            }
            this.dayField = new ListSpinner(this.panelStyle);
            this.dayField.setItemStyle(this.fieldStyle);
            this.dayField.setSelectedStyle(this.separatorStyle);
            this.dayField.setContainerName(this.panelStyle);
            this.dayField.setAlignment("Center");
            this.dayField.setClickEnabled(false);
            // The day range is 1..31 whatever month or year is selected; on OK the chosen day is
            // clamped to the length of the selected month.
            this.dayField.populateRange(1, 31, defaultDay, 1);
            this.monthField = new ListSpinner(this.panelStyle);
            this.monthField.setItemStyle(this.fieldStyle);
            this.monthField.setSelectedStyle(this.separatorStyle);
            this.monthField.setContainerName(this.panelStyle);
            this.monthField.setAlignment("Center");
            this.monthField.setClickEnabled(false);
            this.monthField.populateRange(1, 12, defaultMonth, 1);
            this.yearField = new ListSpinner(this.panelStyle);
            this.yearField.setItemStyle(this.fieldStyle);
            this.yearField.setSelectedStyle(this.separatorStyle);
            this.yearField.setContainerName(this.panelStyle);
            this.yearField.setAlignment("Center");
            this.yearField.setClickEnabled(false);
            // The year column covers minYear..maxYear, which default to 2020..2100.
            this.yearField.populateRange(this.minYear, this.maxYear, defaultYear, 1);
            // The separator labels are built but never added to the layout
            if (this.alignment.equals("Center")) {
                c_2.p(new h0("/", this.separatorStyle));
            } else if (this.alignment.equals("North")) {
                c_2.n(new h0("/", this.separatorStyle));
            } else {
                c_2.o(new h0("/", this.separatorStyle));
            }
            if (this.alignment.equals("Center")) {
                c_2.p(new h0("/", this.separatorStyle));
            } else if (this.alignment.equals("North")) {
                c_2.n(new h0("/", this.separatorStyle));
            } else {
                c_2.o(new h0("/", this.separatorStyle));
            }

            r dateRow = new r(new d_2(3));
            dateRow.M6(this.dayField);
            dateRow.M6(this.monthField);
            dateRow.M6(this.yearField);

            this.okButton = new g("app_ok", this.buttonStyle);
            this.okButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 actionEvent) {
                    if (DatePicker.this.listener != null) {
                        try {
                            // Each spinner's selected item is queried with the key "value".
                            int day = DatePicker.this.dayField.getSelectedItem().d("value");
                            int month = DatePicker.this.monthField.getSelectedItem().d("value");
                            int year = DatePicker.this.yearField.getSelectedItem().d("value");
                            Calendar monthCheck = Calendar.getInstance();
                            // clear() drops the current time fields, and day 1 keeps set() from
                            // rolling into the next month. The maximum then gives, for example,
                            // day 31 with month 4 clamped to 30.
                            monthCheck.clear();
                            monthCheck.set(year, month - 1, 1);
                            day = Math.min(day, monthCheck.getActualMaximum(Calendar.DAY_OF_MONTH));
                            DatePicker.this.listener.onDateSelected(day, month, year);
                        } catch(Exception e) {
                            // Any exception, such as a missing selected item, is reported as -1,
                            // -1, -1, so listeners must treat -1 as a failed pick.
                            DatePicker.this.listener.onDateSelected(-1, -1, -1);
                        }
                    }
                }
            });

            String dayLabel = Utils.getLocalizedString("app_day", "day", true);
            String monthLabel = Utils.getLocalizedString("app_month", "month", true);
            String yearLabel = Utils.getLocalizedString("app_year", "year", true);

            r labels = new r(new d_2(3));
            labels.M6(c_2.n(new h0(dayLabel, this.separatorStyle)));
            labels.M6(c_2.n(new h0(monthLabel, this.separatorStyle)));
            labels.M6(c_2.n(new h0(yearLabel, this.separatorStyle)));

            setDescription(this.containerName, this.labelStyle);
            O6("North", labels);
            O6("Center", dateRow);
            O6("South", this.okButton);

            Y5(true);
            u8();
        } catch(Exception e) {
            Logger.logError(TAG, "Error:" + e.toString());
        }
    }

    /**
     * The listener is read when OK is pressed, so it may also be set after display().
     */
    public void setOnDateSelected(DatePickerListener listener) {
        this.listener = listener;
    }

    public void setInitialDay(int day) {
        this.initialDay = day;
    }

    public void setInitialMonth(int month) {
        this.initialMonth = month;
    }

    public void setInitialYear(int year) {
        this.initialYear = year;
    }

    public void setPosition(String alignment) {
        this.alignment = alignment;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setSpinnerBackgroundUiid(String style) {
        this.panelStyle = style;
    }

    public void setSpinnerOverlayUiid(String style) {
        this.separatorStyle = style;
    }

    public void setSpinnerRowUiid(String style) {
        this.fieldStyle = style;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void onResized(o component) {
    }

    public void setTitleText(String title) {
        // This forwards to MapBridge.setCaption; buildLayout later passes containerName and
        // labelStyle to setDescription.
        setCaption(title);
    }

    public void setCancelable(boolean cancelable) {
        // z9 reads this flag only when a dialog is created, so a dialog already open keeps its
        // earlier setting.
        this.cancelable = cancelable;
    }

    /**
     * The field the picked date is written to. Only kept: the dialog is placed by the margins
     * display() computes.
     */
    public void setAnchor(o component) {
        this.anchor = component;
    }

    /**
     * show(top, bottom, left, right): opens the picker in a dialog with these margins.
     */
    private void z9(int top, int bottom, int left, int right) {
        // Closing first means repeated display() calls never stack dialogs, since this panel is
        // removed from the old dialog before the new one takes it.
        dismiss();
        dialog = new c.a.u.t(new c.a.u.j1.a_2());
        dialog.Xb(cancelable);
        dialog.O6("Center", this);
        // The margins arrive in the order top, bottom, left, right.
        dialog.nc(top, bottom, left, right, true);
    }

    /**
     * Closes the dialog opened by display(); nothing happens when none is open.
     */
    public void dismiss() {
        if (dialog != null) {
            c.a.u.t shown = dialog;
            // The field is cleared before m9(), so a nested dismiss() during closing finds null
            // and returns.
            dialog = null;
            shown.m9();
            shown.removeComponent(this);
        }
    }

    public void display() {
        // The spinners and button are rebuilt on each call, so setter changes since the last
        // display take effect.
        buildLayout();
        int width = j.h();

        int height = j.g();
        c.a.u.h1.b_2 location = Z1();
        int padding = height / 4;
        // Z1() is read after buildLayout. For example, a width of 1080 with location.b() of 600
        // gives 240 on each side, and a height of 1920 gives 480 above and below.
        int paddingX = (width - location.b()) / 2;
        z9(padding, padding, paddingX, paddingX);
    }
}
