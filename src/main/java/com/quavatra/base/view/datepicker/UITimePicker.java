/*
 * A time picker that fills a bottom-anchored dialog with two cyclic wheels, hours 0–23 and minutes
 * 0–59, both starting at the current clock time. init builds the dialog, inflates the layout into
 * this view, wires the buttons and sets the wheels. show() attaches this view as the dialog's
 * content, so it must be called before anything appears. When a wheel stops scrolling, the text
 * from getSelectTime is written to the active title button, and to the title as well when the left
 * side is active. onTouch switches the active side and loads that side's "H:M" text back into the
 * wheels.
 */
package com.quavatra.base.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatra.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择对话框
 */
public class UITimePicker extends LinearLayout implements WheelView.OnPickerScrollListener,View.OnTouchListener {

    private Context _context;

    private WheelView hourView;
    private WheelView minuteView;

    private SimpleDateFormat df;

    private TextView titleView,leftTitleButton,rightTitleButton;

    private Button leftButton, rightButton;

    private Calendar ctime;
    private Date date;
    private int tag ;
    /**
     * Seeded here, but not read or written again in the class's methods.
     */
    private boolean isDayChanged = false;
    private static int gregorianCutoverYear = 1582;

    private OnPickerSelectListener onPickerSelectListener;
    private Dialog dialog;
    private Window mWindow;
    private WindowManager.LayoutParams lp;
    private LinearLayout uidatepicker_wheelLinearLayout;
    private RelativeLayout uidatepicker_wheelRelativeLayout;
    private LinearLayout.LayoutParams layoutParams;

    private RelativeLayout titleLayout;
    private boolean leftTitleButtonIsSelect = true;
    String preLeftTime;
    String preRightTime;

    public UITimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    public UITimePicker(Context context) {
        super(context);
        _context = context;
        init();
    }

    private void init() {
        // 加载布局对象
        dialog = new Dialog(_context, R.style.FullHeightDialog);
        dialog.setCanceledOnTouchOutside(true);  //点击空白区域取消

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below search this view.
        inflater.inflate(R.layout.girlcalendar_uitimepicker, this);

        hourView = findViewById(R.id.hour);
        hourView.addScrollingListener(this);

        minuteView = findViewById(R.id.minute);
        minuteView.addScrollingListener(this);

        leftButton = findViewById(R.id.leftButtonForDatePicker);
        rightButton = findViewById(R.id.rightButtonForDatePicker);

        leftTitleButton = findViewById(R.id.leftButtonForDatePickerTitle);
        rightTitleButton = findViewById(R.id.rightButtonForDatePickerTitle);

        // The confirm button closes the dialog and reports back only when a listener is set;
        // without one a tap does nothing.
        rightButton.setText("确定");
        // Passes -1 as the second argument; setRightButton replaces this whole listener, dropping
        // both the dismiss and the callback.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPickerSelectListener != null) {
                    dialog.dismiss();
                    onPickerSelectListener.onSelect(UITimePicker.this, -1);
                }
            }
        });

        leftButton.setText("取消");
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        titleView = findViewById(R.id.datePickerTitleView);

        titleLayout = findViewById(R.id.titleViewLineForDatePicker);

        ctime = Calendar.getInstance();
        date = ctime.getTime();

        df = new SimpleDateFormat("HH", Locale.getDefault());
        hourView.setAdapter(new NumericPickerAdapter(0, 23));
        hourView.setLabel("点");
        // "HH" formats the hour as two digits, so 07:30 gives "07", which parses to 7 and becomes
        // the hour wheel's position.
        hourView.setCurrentItem(Integer.parseInt(df.format(date)));
        hourView.setCyclic(true);

        minuteView.setAdapter(new NumericPickerAdapter(0, 59, "%02d"));
        minuteView.setLabel("分");
        minuteView.setCyclic(true);
        // The same df field is reused with an "mm" pattern to read the minute from the same
        // captured Date, so both wheels reflect one instant.
        df = new SimpleDateFormat("mm", Locale.getDefault());
        minuteView.setCurrentItem(Integer.parseInt(df.format(date)));

        if (dialog != null) {
            titleView.setText(getSelectTime());
        }
    }

    /**
     * A null argument is ignored, so the listener can be replaced but never cleared.
     */
    public void setOnPickerSelectListener(OnPickerSelectListener onPickerSelectListener) {
        if (onPickerSelectListener != null) {
            this.onPickerSelectListener = onPickerSelectListener;
        }
    }

    /**
     * This is an overload taking an int and storing it in its own field. It is separate from
     * View.setTag(Object).
     */
    public void setTag(int tag){
        this.tag = tag ;
    }

    /**
     * The arguments are wheel positions and are passed on unchecked; onTouch feeds it the parsed
     * numbers from a title button.
     */
    public void setWheelTime(int h,int m){
        hourView.setCurrentItem(h);
        minuteView.setCurrentItem(m);
    }

    /**
     * dialog.show() runs first, then the window is made full-width and pinned to the bottom, and
     * only then is this view set as the content.
     */
    public void show(){
        dialog.show();

        mWindow = dialog.getWindow();
        lp = mWindow.getAttributes();

        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);

        mWindow.setWindowAnimations(R.style.PopupAnimation);
        dialog.setContentView(UITimePicker.this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After the normal measure, the wheel RelativeLayout is set to the wheel LinearLayout's
        // measured height plus 10 pixels. For example, 300 becomes 310.
        uidatepicker_wheelLinearLayout = findViewById(R.id.uidatepicker_wheelLinearLayout);
        uidatepicker_wheelRelativeLayout = findViewById(R.id.uidatepicker_wheelRelativeLayout);
        // One LayoutParams object is created on the first pass and then only its height is updated
        // on later passes.
        if (layoutParams == null)
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, uidatepicker_wheelLinearLayout.getMeasuredHeight() + 10);
        layoutParams.height = uidatepicker_wheelLinearLayout.getMeasuredHeight() + 10;
        uidatepicker_wheelRelativeLayout.setLayoutParams(layoutParams);
    }

    public void close(){
        if (dialog != null) dialog.dismiss();
    }

    public String getSelectTime(){
        // Joins the adapters' item text for the current positions with ":". The minute side is
        // always two digits because of the "%02d" format, so minute 5 shows as "05".
        return hourView.getAdapter().getItem(hourView.getCurrentItem()) + ":" + minuteView.getAdapter().getItem(minuteView.getCurrentItem());
    }

    public String getHour(){
        return hourView.getAdapter().getItem(hourView.getCurrentItem());
    }

    public String getMinute(){
        return  minuteView.getAdapter().getItem(minuteView.getCurrentItem());
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public TextView getTitle(){
        return titleView;
    }

    public String getLeftTime(){
        if (leftTitleButton != null){
            // The CharSequence from getText is cast to String; null is returned only when the
            // button was not found in the layout.
            return (String) leftTitleButton.getText();
        }

        return null ;
    }

    public String getRightTime(){
        if (rightTitleButton != null){
            return (String) rightTitleButton.getText();
        }

        return null ;
    }

    public void setLeftButton(String title,int color,OnClickListener listener){
        setButton(leftButton,title,color,listener);
    }

    public Button getLeftButton(){
        return leftButton;
    }

    public Button getRightButton(){
        return rightButton;
    }

    public void setRightButton(String title,int color,OnClickListener listener){
        setButton(rightButton,title,color,listener);
    }

    /**
     * Shared by both public setters; it sets the listener with setOnClickListener, replacing any
     * earlier one.
     */
    private void setButton(Button btn,String title,int color,OnClickListener listener){
        btn.setText(title);
        btn.setTextColor(color);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(listener);
    }

    /**
     * Uses Gregorian rules from 1582 onward and every-fourth-year rules before it. So 1900 gives
     * false, while 1500 gives true.
     */
    private boolean isLeapYear(int year) {
        if (year >= gregorianCutoverYear) {
            return (year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0));
        } else {
            return (year % 4 == 0);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Only the left side also updates the title view; right-side changes show only on the
        // right title button.
        if (leftTitleButtonIsSelect){
            titleView.setText(getSelectTime());
            leftTitleButton.setText(getSelectTime());
        }else{
            rightTitleButton.setText(getSelectTime());
        }
    }

    /**
     * Acts only on ACTION_UP. The active side switches before the text is checked. Text without
     * ":" returns false and leaves the wheels alone. Otherwise "H:M" is parsed, and non-numeric
     * parts make parseInt throw.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            TextView btn = (TextView) v ;

            String selectTime = null ;
            if (btn == leftTitleButton){
                selectTime = getLeftTime();
                leftTitleButtonIsSelect = true ;
            }

            if (btn == rightTitleButton){
                selectTime = getRightTime();
                leftTitleButtonIsSelect = false ;
            }

            // A view that is neither title button leaves selectTime null, so the event is reported
            // as not handled.
            if (selectTime == null || !selectTime.contains(":")){
                return false ;
            }

            String[] result = selectTime.split(":");
            // For example, "9:05" splits into "9" and "05", which becomes setWheelTime(9, 5).
            setWheelTime(Integer.parseInt(result[0]), Integer.parseInt(result[1]));
        }

        // Every non-up event, such as a down or a move, is reported as handled.
        return true ;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
