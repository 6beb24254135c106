/*
 * Builds a dialog from one inflated layout whose sections (title, message, date and time pickers,
 * single-choice list, custom view container and three buttons) all start hidden and appear only
 * when their setter is called. Each setter returns the builder for chaining, and the
 * AlertDialog.Builder overrides for title, message, view and cancelable route into these setters
 * rather than the framework's own views. Title and button setters recompute dividers and the
 * content padding so the content sits between the title bar and the button bar. The date and time
 * setters size FNNumberPicker ranges from a Calendar and attach one shared change listener per
 * call.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.ColorRes;
import com.zenlavik.LayoutIds;
import com.zenlavik.StyleIds;
import com.zenlavik.ViewIds;
import com.zenlavik.download.ViewScaler;

import java.util.Calendar;

public class DialogBuilder extends BaseDialog {

    /**
     * Applied to the inflated layout and to each view passed to setCustomView, so both get the
     * same scaling.
     */
    ViewScaler scaler;
    private View rootView;

    private TextView titleView;
    private TextView messageView;
    private ScrollView messageScroll;
    private LinearLayout contentLayout;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;

    FNNumberPicker yearPicker;
    FNNumberPicker monthPicker;
    FNNumberPicker dayPicker;
    FNNumberPicker hourPicker;
    FNNumberPicker minutePicker;

    private ListView listView;
    /**
     * Holds the index last given to setSingleChoiceItems, even when it is out of range; -1 until
     * that method runs.
     */
    int checkedItem = -1;
    private FrameLayout customViewContainer;
    private View dividerTop;
    private View dividerBottom;
    private View dividerButton1;
    private View dividerButton2;

    private Button negativeButton;
    private Button neutralButton;
    private Button positiveButton;
    private EditText itemEditText;

    public DialogBuilder(Activity context) {
        super(context, StyleIds.FNDialog);

        this.scaler = new ViewScaler(context, 1080, 1920, 0);

        // Outer wrapper that becomes the dialog's view; the inflated layout is added into it
        // below.
        LinearLayout dialogView = new DialogContentLayout(this, context);

        this.rootView = LayoutInflater.from(context).inflate(LayoutIds.dialog_default, null);
        // Scaling happens before the findViewById lookups, so every child view found below already
        // has scaled layout params, which updateLayoutPadding later reads as heights.
        this.scaler.scaleViewHierarchy(rootView);

        this.titleView = (TextView) this.rootView.findViewById(ViewIds.title);
        this.messageView = (TextView) this.rootView.findViewById(ViewIds.msg);
        this.messageScroll = (ScrollView) this.rootView.findViewById(ViewIds.sv_msg);
        this.contentLayout = (LinearLayout) this.rootView.findViewById(ViewIds.ll_view);
        this.dateLayout = (LinearLayout) this.rootView.findViewById(ViewIds.ll_date);
        this.timeLayout = (LinearLayout) this.rootView.findViewById(ViewIds.ll_time);
        this.yearPicker = (FNNumberPicker) this.rootView.findViewById(ViewIds.np_year);
        this.monthPicker = (FNNumberPicker) this.rootView.findViewById(ViewIds.np_month);
        this.dayPicker = (FNNumberPicker) this.rootView.findViewById(ViewIds.np_day);
        this.hourPicker = (FNNumberPicker) this.rootView.findViewById(ViewIds.np_hour);
        this.minutePicker = (FNNumberPicker) this.rootView.findViewById(ViewIds.np_minute);
        this.listView = (ListView) this.rootView.findViewById(ViewIds.lv);
        this.customViewContainer = (FrameLayout) this.rootView.findViewById(ViewIds.view);
        this.dividerTop = this.rootView.findViewById(ViewIds.divider_top);
        this.dividerBottom = this.rootView.findViewById(ViewIds.divider_bot);
        this.dividerButton1 = this.rootView.findViewById(ViewIds.divider_btn1);
        this.dividerButton2 = this.rootView.findViewById(ViewIds.divider_btn2);
        this.negativeButton = (Button) this.rootView.findViewById(ViewIds.btn1);
        this.neutralButton = (Button) this.rootView.findViewById(ViewIds.btn2);
        this.positiveButton = (Button) this.rootView.findViewById(ViewIds.btn3);
        // Not hidden by hideAllViews; the pickers copy its current text color and size.
        this.itemEditText = (EditText) this.rootView.findViewById(ViewIds.item_et);

        // Starting with every section GONE means a section shows only if its setter is called.
        this.hideAllViews();

        dialogView.addView(this.rootView);

        // Must call super: this class's setView override would put the wrapper into
        // customViewContainer, which lies inside it, instead of making it the dialog's view.
        super.setView(dialogView);
    }

    /**
     * Leaves rootView, contentLayout and itemEditText as the layout defines them.
     */
    private void hideAllViews() {
        this.titleView.setVisibility(View.GONE);
        this.dateLayout.setVisibility(View.GONE);
        this.timeLayout.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        this.messageScroll.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.customViewContainer.setVisibility(View.GONE);
        this.dividerTop.setVisibility(View.GONE);
        this.dividerBottom.setVisibility(View.GONE);
        this.dividerButton1.setVisibility(View.GONE);
        this.dividerButton2.setVisibility(View.GONE);
        this.negativeButton.setVisibility(View.GONE);
        this.neutralButton.setVisibility(View.GONE);
        this.positiveButton.setVisibility(View.GONE);
    }

    /**
     * Run after each button setter so dividers match the visible buttons: divider 2 separates
     * neutral from positive, and the bottom divider shows when at least one button is visible. For
     * example, negative and positive only gives divider 1 shown, divider 2 hidden, bottom divider
     * shown. Padding is recomputed at the end because the bottom divider may have changed.
     */
    private void updateButtonDividers() {

        int buttonCount = 0;

        if (this.negativeButton.getVisibility() == View.VISIBLE) {
            buttonCount++;
        }

        if (this.neutralButton.getVisibility() == View.VISIBLE) {
            buttonCount++;
        }

        if (this.positiveButton.getVisibility() == View.VISIBLE) {
            buttonCount++;
        }

        // Divider after the negative button only when a button follows it
        if (this.negativeButton.getVisibility() == View.VISIBLE && (this.neutralButton.getVisibility() == View.VISIBLE || this.positiveButton.getVisibility() == View.VISIBLE)) {
            this.dividerButton1.setVisibility(View.VISIBLE);
        } else {
            this.dividerButton1.setVisibility(View.GONE);
        }

        if (this.neutralButton.getVisibility() == View.VISIBLE && this.positiveButton.getVisibility() == View.VISIBLE) {
            this.dividerButton2.setVisibility(View.VISIBLE);
        } else {
            this.dividerButton2.setVisibility(View.GONE);
        }

        if (buttonCount > 0) {
            this.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            this.dividerBottom.setVisibility(View.GONE);
        }

        this.updateLayoutPadding();
    }

    // Reserves room for the title bar and the button bar around the content
    private void updateLayoutPadding() {

        // Top inset is the title height plus the top divider height, each counted only while
        // visible.
        int top = 0;

        if (this.titleView.getVisibility() == View.VISIBLE) {
            top += this.titleView.getLayoutParams().height;
        }

        if (this.dividerTop.getVisibility() == View.VISIBLE) {
            top += this.dividerTop.getLayoutParams().height;
        }

        int bottom = 0;

        // The button bar height is read from the negative button's params even when only the
        // neutral or positive button is visible.
        if (this.negativeButton.getVisibility() == View.VISIBLE || this.neutralButton.getVisibility() == View.VISIBLE || this.positiveButton.getVisibility() == View.VISIBLE) {
            bottom += this.negativeButton.getLayoutParams().height;
        }

        if (this.dividerBottom.getVisibility() == View.VISIBLE) {
            bottom += this.dividerBottom.getLayoutParams().height;
        }

        // Negative margins pull the dividers into the padded area by the same amounts; e.g. a
        // 100-pixel title and 2-pixel divider give top 102, padding-top 102 and a bottom margin of
        // -102 on the top divider.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.dividerTop.getLayoutParams();
        params.setMargins(0, 0, 0, -top);

        params = (RelativeLayout.LayoutParams) this.dividerBottom.getLayoutParams();
        params.setMargins(0, -bottom, 0, 0);

        this.contentLayout.setPadding(0, top, 0, bottom);
        // The minimum height keeps the message view's minimum room between the title bar and
        // button bar.
        this.contentLayout.setMinimumHeight(this.messageView.getMinimumHeight() + top + bottom);
    }

    /**
     * Maps DialogInterface.BUTTON_NEUTRAL, BUTTON_POSITIVE and BUTTON_NEGATIVE to the matching
     * button whether it is visible or not; any other index returns null.
     */
    public Button getButton(int index) {
        switch (index) {
            case DialogInterface.BUTTON_NEUTRAL:
                return this.neutralButton;
            case DialogInterface.BUTTON_POSITIVE:
                return this.positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return this.negativeButton;
        }

        return null;
    }

    /**
     * monthOfYear is zero-based as in Calendar, so the month picker shows it plus one; month 0
     * shows 1.
     */
    public DialogBuilder setDate(int year, int monthOfYear, int dayOfMonth, DateSetListener listener) {

        Calendar cal = Calendar.getInstance();
        // Only year, month and day are replaced; the current time of day stays, and this Calendar
        // supplies the month and day ranges and goes to the change listener.
        cal.set(year, monthOfYear, dayOfMonth);

        // ColorRes.transparent is passed as the selection divider color of each picker.
        int bgColor = ColorRes.transparent;
        int textColor = this.itemEditText.getCurrentTextColor();
        float textSize = this.itemEditText.getTextSize();
        // One listener instance serves all three pickers together with the Calendar built above.
        DatePickerChangeListener changeListener = new DatePickerChangeListener(this, cal, listener);

        this.yearPicker.setSelectionDividerColor(bgColor);
        this.yearPicker.setSelectorTextColor(textColor);
        this.yearPicker.setSelectorTextSize(textSize);
        this.yearPicker.setFormatter(new YearFormatter(this));
        // The year range is fixed at 1900 to 2100 no matter what year is passed.
        this.yearPicker.setMaxValue(2100);
        this.yearPicker.setMinValue(1900);
        this.yearPicker.setValue(year);
        this.yearPicker.setOnValueChangedListener(changeListener);

        this.monthPicker.setSelectionDividerColor(bgColor);
        this.monthPicker.setSelectorTextColor(textColor);
        this.monthPicker.setSelectorTextSize(textSize);
        this.monthPicker.setFormatter(new MonthFormatter(this));
        // Calendar months run 0 to 11 for the Gregorian calendar, so this range becomes 1 to 12.
        this.monthPicker.setMaxValue(cal.getActualMaximum(Calendar.MONTH) + 1);
        this.monthPicker.setMinValue(cal.getActualMinimum(Calendar.MONTH) + 1);
        this.monthPicker.setValue(monthOfYear + 1);
        this.monthPicker.setOnValueChangedListener(changeListener);

        this.dayPicker.setSelectionDividerColor(bgColor);
        this.dayPicker.setSelectorTextColor(textColor);
        this.dayPicker.setSelectorTextSize(textSize);
        this.dayPicker.setFormatter(new DayFormatter(this));
        // The day range is the length of the given month, e.g. 1 to 29 for a leap-year February.
        this.dayPicker.setMaxValue(cal.getActualMaximum(Calendar.DATE));
        this.dayPicker.setMinValue(cal.getActualMinimum(Calendar.DATE));
        this.dayPicker.setValue(dayOfMonth);
        this.dayPicker.setOnValueChangedListener(changeListener);

        this.dateLayout.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Starts from the current Calendar with only hour and minute replaced, then shows the time
     * section with one listener shared by both pickers.
     */
    public DialogBuilder setTime(int hourOfDay, int minute, TimeSetListener listener) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);

        int bgColor = ColorRes.transparent;
        int textColor = this.itemEditText.getCurrentTextColor();
        float textSize = this.itemEditText.getTextSize();
        TimePickerChangeListener changeListener = new TimePickerChangeListener(this, cal, listener);

        this.hourPicker.setSelectionDividerColor(bgColor);
        this.hourPicker.setSelectorTextColor(textColor);
        this.hourPicker.setSelectorTextSize(textSize);
        this.hourPicker.setFormatter(new HourFormatter(this));
        // For the Gregorian calendar these bounds give 0 to 23 hours and, below, 0 to 59 minutes.
        this.hourPicker.setMaxValue(cal.getActualMaximum(Calendar.HOUR_OF_DAY));
        this.hourPicker.setMinValue(cal.getActualMinimum(Calendar.HOUR_OF_DAY));
        this.hourPicker.setValue(hourOfDay);
        this.hourPicker.setOnValueChangedListener(changeListener);

        this.minutePicker.setSelectionDividerColor(bgColor);
        this.minutePicker.setSelectorTextColor(textColor);
        this.minutePicker.setSelectorTextSize(textSize);
        this.minutePicker.setFormatter(new MinuteFormatter(this));
        this.minutePicker.setMaxValue(cal.getActualMaximum(Calendar.MINUTE));
        this.minutePicker.setMinValue(cal.getActualMinimum(Calendar.MINUTE));
        this.minutePicker.setValue(minute);
        this.minutePicker.setOnValueChangedListener(changeListener);

        this.timeLayout.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Any previous custom view is removed first, so the container holds at most one; null just
     * hides the container. A non-null view is scaled before it is added.
     */
    public DialogBuilder setCustomView(View view) {

        this.customViewContainer.removeAllViews();

        if (view != null) {
            this.scaler.scaleViewHierarchy(view);
            this.customViewContainer.addView(view);
            this.customViewContainer.setVisibility(View.VISIBLE);
        } else {
            this.customViewContainer.setVisibility(View.GONE);
        }

        return this;
    }

    // Uses the image view's scaled bitmap as the seek bar thumb, then hides the image view
    public DialogBuilder setCustomViewWithThumb(View view, SeekBar seekBar, ImageView thumbView) {
        DialogBuilder builder = setCustomView(view);
        // Needs thumbView to hold a BitmapDrawable and fixed width and height in its layout
        // params; if thumbView lies inside view, setCustomView has already scaled those params, so
        // the thumb gets the scaled size.
        seekBar.setThumb(new BitmapDrawable(this.getContext().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) thumbView.getDrawable()).getBitmap(), thumbView.getLayoutParams().width, thumbView.getLayoutParams().height, true)));
        thumbView.setVisibility(View.GONE);
        return builder;
    }

    /**
     * A null title hides both the title and the top divider; padding is recomputed because both
     * add to the top inset.
     */
    public DialogBuilder setTitleText(CharSequence title) {
        if (title != null) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
            this.dividerTop.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
            this.dividerTop.setVisibility(View.GONE);
        }

        this.updateLayoutPadding();
        return this;
    }

    /**
     * A null listener still installs a DismissClickListener, so the button always gets a click
     * handler; a null text hides the button, and dividers and padding are recomputed on every
     * call.
     */
    public DialogBuilder setNegativeButton(CharSequence text, ChoiceListener listener, boolean dismissOnClick) {

        this.negativeButton.setText(text);

        if (listener != null) {
            this.negativeButton.setOnClickListener(new ConfirmClickListener(this, listener, dismissOnClick));
        } else {
            this.negativeButton.setOnClickListener(new DismissClickListener(this, dismissOnClick));
        }

        this.negativeButton.setVisibility(text != null ? View.VISIBLE : View.GONE);

        this.updateButtonDividers();

        return this;
    }

    /**
     * Calls super directly because the setCancelable override below delegates back here and would
     * recurse.
     */
    public DialogBuilder setCancelableFlag(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * A negative or out-of-range selectedItem leaves every entry unchecked, e.g. -1 with three
     * values gives all false.
     */
    public DialogBuilder setSingleChoiceItems(CharSequence[] values, int selectedItem, ChoiceListener listener, boolean dismissOnSelect) {

        boolean[] checkedItems = new boolean[values.length];

        if (selectedItem >= 0 && selectedItem < values.length) {
            checkedItems[selectedItem] = true;
        }

        // Stored unchanged, including out-of-range values.
        this.checkedItem = selectedItem;
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, values, checkedItems, listener, dismissOnSelect);
        this.listView.setAdapter(adapter);
        this.listView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * The message view and its scroll container are shown or hidden together; padding is not
     * recomputed here.
     */
    public DialogBuilder setMessageText(CharSequence msg) {
        if (msg != null) {
            this.messageView.setText(msg);
            this.messageView.setVisibility(View.VISIBLE);
            this.messageScroll.setVisibility(View.VISIBLE);
        } else {
            this.messageView.setVisibility(View.GONE);
            this.messageScroll.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Same rules as setNegativeButton: null listener installs a dismiss handler, null label hides
     * the button, dividers follow.
     */
    public DialogBuilder setNeutralButton(CharSequence label, ChoiceListener listener, boolean dismissOnClick) {

        this.neutralButton.setText(label);

        if (listener != null) {
            this.neutralButton.setOnClickListener(new ConfirmClickListener(this, listener, dismissOnClick));
        } else {
            this.neutralButton.setOnClickListener(new DismissClickListener(this, dismissOnClick));
        }

        this.neutralButton.setVisibility(label != null ? View.VISIBLE : View.GONE);

        this.updateButtonDividers();

        return this;
    }

    /**
     * Same rules as setNegativeButton: null listener installs a dismiss handler, null label hides
     * the button, dividers follow.
     */
    public DialogBuilder setPositiveButton(CharSequence label, ChoiceListener listener, boolean dismissOnClick) {

        this.positiveButton.setText(label);

        if (listener != null) {
            this.positiveButton.setOnClickListener(new ConfirmClickListener(this, listener, dismissOnClick));
        } else {
            this.positiveButton.setOnClickListener(new DismissClickListener(this, dismissOnClick));
        }

        this.positiveButton.setVisibility(label != null ? View.VISIBLE : View.GONE);

        this.updateButtonDividers();

        return this;
    }

    /**
     * Returns the title text even while the title is hidden, and an empty string only if titleView
     * is null.
     */
    public CharSequence getTitleText() {
        return this.titleView != null ? this.titleView.getText() : "";
    }

    /**
     * Per View.isShown, true only when the root layout and all its ancestors are visible.
     */
    public boolean isViewShown() {
        return this.rootView != null && this.rootView.isShown();
    }

    /**
     * Routes the framework setter to setCancelableFlag so a chained call returns this builder.
     */
    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        return this.setCancelableFlag(cancelable);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return this.setMessageText(message);
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return this.setTitleText(title);
    }

    /**
     * Routes to setCustomView, placing the view in the custom container; the constructor uses
     * super.setView to avoid this.
     */
    @Override
    public AlertDialog.Builder setView(View view) {
        return this.setCustomView(view);
    }
}
