/*
 * Wraps the platform DatePicker and TimePicker in an AlertDialog. The constructor parses the start
 * and end bounds, and the two setters store options. show builds a fresh dialog on each call,
 * starting from the start time with its day replaced by the given date. Confirming writes the
 * picked fields back into that Calendar and passes the formatted value to the ResultHandler;
 * cancelling calls nothing.
 */
package com.pellavia.istore.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date (and, with showSpecificTime(true), time) picking dialog between a start and an end time,
 * both "yyyy-MM-dd HH:mm". The choice is handed back as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {
    private Context context;
    private ResultHandler handler;
    /**
     * Both bounds start as now. A parse failure leaves the failing bound, and any bound parsed
     * after it, at the current time.
     */
    private Calendar startTime;
    private Calendar endTime;
    /**
     * Defaults to true, so hours and minutes are shown unless showSpecificTime(false) is called
     * before show.
     */
    private boolean showTime = true;
    private boolean canLoop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        try {
            startTime.setTime(sdf.parse(startDate));
            endTime.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        this.showTime = show;
    }

    /**
     * 是否允许循环滚动（系统的日期和时间控件没有此选项，只保存）
     */
    public void setIsLoop(boolean isLoop) {
        this.canLoop = isLoop;
    }

    /**
     * 打开选择框，初始为 date（"yyyy-MM-dd"），无法解析时为开始时间
     */
    @SuppressWarnings("deprecation")
    public void show(String date) {
        // Cloned so that picking never moves the start bound. The hour and minute come from the
        // start time, because the date string carries only a day.
        final Calendar selected = (Calendar) startTime.clone();
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(day);
            // Only year, month and day are copied; for example, a start at 08:30 with a date on
            // day 5 opens on day 5 at 08:30.
            selected.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(startTime.getTimeInMillis());
        // An end before the start would leave nothing to pick, so it is then not applied.
        if (endTime.after(startTime)) {
            datePicker.setMaxDate(endTime.getTimeInMillis());
        }
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        // The TimePicker is always built so the confirm handler can reference it. It is only added
        // to the layout, and only read, when showTime is set.
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        if (showTime) {
            layout.addView(timePicker);
        }
        // A ScrollView lets the stacked pickers fit on short screens.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        new AlertDialog.Builder(context)
                .setView(scrollView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are 0-based like Calendar's, so they are copied
                        // unchanged.
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (showTime) {
                            // When time is hidden, the hour and minute stay as the start time's,
                            // so the result still has an HH:mm part.
                            selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        handler.handle(sdf.format(selected.getTime()));
                    }
                })
                .show();
    }
}
