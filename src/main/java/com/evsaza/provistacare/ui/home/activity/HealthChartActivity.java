/*
 * Base class for the period health charts. onCreate looks up the header views, wires the period
 * tabs, back button and date picker, then calls load once. Each tab change or picked date updates
 * type or date and calls load again. A subclass's load builds its request with period, sends it
 * with post and an Answer, and draws the response with positions, labels and colors. type and date
 * are the shared state that period and labels read.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 健康图表页（血压计、血氧仪、血糖仪、手表血压）的共同部分：日/周/月/年切换，日期选择弹窗，按时段向服务器取数据。
 * The server answers a period query with one value a part of it (24 hours, the 7 days ending at the date, the days of
 * the month, 12 months); a subclass charts them. The bindings fill these views; OximeterActivity has none, so they are
 * looked up here too.
 */
public abstract class HealthChartActivity extends BaseActivity {
    RelativeLayout backButton;
    RadioGroup radioGroup;
    RadioButton dayButton;
    RadioButton weekButton;
    RadioButton monthButton;
    RadioButton yearButton;
    TextView dateName;
    ImageView putDownAndUp;
    LinearLayout chooseDate;
    LinearLayout windowLayout;
    RelativeLayout headView;

    /** 0 day, 1 week, 2 month, 3 year */
    protected int type;
    /**
     * Starts at the current moment and is changed only by the date picker. period and labels both
     * read it.
     */
    protected final Calendar date = Calendar.getInstance();
    /**
     * Holds the current popup so a second tap on the date row can close it and onDestroy can
     * dismiss it.
     */
    private PopupWindow dateWindow;

    /** asks for the chosen period and charts the answer */
    protected abstract void load();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.rl_back);
        radioGroup = findViewById(R.id.rg_check);
        dayButton = findViewById(R.id.rb_day);
        weekButton = findViewById(R.id.rb_week);
        monthButton = findViewById(R.id.rb_month);
        yearButton = findViewById(R.id.rb_year);
        dateName = findViewById(R.id.tv_date);
        putDownAndUp = findViewById(R.id.iv_putDownAndUp);
        chooseDate = findViewById(R.id.ll_chooseDate);
        windowLayout = findViewById(R.id.ll_windowLayout);
        headView = findViewById(R.id.rl_headView);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        backButton.setOnClickListener(v -> finish());
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than week, month or year, including day, maps to 0.
            type = checkedId == R.id.rb_week ? 1 : checkedId == R.id.rb_month ? 2 : checkedId == R.id.rb_year ? 3 : 0;
            load();
        });
        chooseDate.setOnClickListener(v -> showDateWindow());
        // The first load runs inside this onCreate, after the header lookups it depends on. Any
        // code a subclass runs after super.onCreate therefore comes after that request is sent.
        load();
    }

    /** a calendar below the header; a chosen day reloads the period that holds it */
    private void showDateWindow() {
        // Tapping the date row while the popup is showing closes it instead of opening a second
        // one.
        if (dateWindow != null && dateWindow.isShowing()) {
            dateWindow.dismiss();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.calendar_popwindow_item, null);
        // A new focusable window is built each time the popup opens, so it takes key input such as
        // back. Every dismissal goes through the listener that restores the down arrow.
        dateWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dateWindow.setAnimationStyle(R.style.AlphaAnimation);
        dateWindow.setOnDismissListener(() -> putDownAndUp.setImageResource(R.drawable.icon_device_triangle));
        MaterialCalendarView calendarView = view.findViewById(R.id.mcv_calendarView);
        calendarView.setCurrentDate(date.getTime());
        calendarView.setSelectedDate(date.getTime());
        calendarView.setOnDateChangedListener((widget, day, selected) -> {
            // A picked day replaces date but keeps type. For example, picking a day in month view
            // reloads the month that holds it.
            date.setTime(day.getDate());
            dateWindow.dismiss();
            load();
        });
        view.findViewById(R.id.rl_back).setOnClickListener(v -> dateWindow.dismiss());
        putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
        dateWindow.showAsDropDown(headView);
    }

    /** the request body: the device and the chosen period */
    protected Map<String, Object> period(String deviceKey) {
        // The label is written first and then read back as the date field, so the header and the
        // request always show the same day. Locale.US keeps the digits ASCII whatever the device
        // locale.
        dateName.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()));
        Map<String, Object> body = new HashMap<>();
        body.put("token", LoginManager.getInstance().getToken(this));
        body.put(deviceKey, BindDeviceManager.getInstance().getDeviceId(this));
        body.put("type", type);
        body.put("date", dateName.getText().toString());
        return body;
    }

    protected <T> void post(String url, Map<String, Object> body, Answer<T> answer) {
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(new Gson().toJson(body)).build().execute(answer);
    }

    /** bar positions 0..n-1 */
    protected static ArrayList<Float> positions(int n) {
        ArrayList<Float> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add((float) i);
        return l;
    }

    /** bar labels: hours of the day, dates of the week (MM-dd), days of the month, months of the year */
    protected ArrayList<String> labels(int n) {
        ArrayList<String> l = new ArrayList<>();
        Calendar c = (Calendar) date.clone();
        // The cursor starts six days before date. In week view this makes seven labels run from
        // date minus six days up to date, in MM-dd form, and the other views ignore the cursor.
        // Example: n = 24 in day view gives 0 to 23, and n = 31 in month view gives 1 to 31.
        c.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < n; i++) {
            l.add(type == 0 ? String.valueOf(i) : type == 1 ? new SimpleDateFormat("MM-dd", Locale.US).format(c.getTime()) : String.valueOf(i + 1));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return l;
    }

    protected List<Integer> colors(int colorRes) {
        List<Integer> l = new ArrayList<>();
        l.add(getResources().getColor(colorRes));
        return l;
    }

    /** a callback that shows the progress dialog while it waits and logs failures */
    protected abstract class Answer<T> extends ResultCallback<T> {
        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            showProgressbarDialog(true);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            dissMissProgressbarDialog();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors are only logged, and the chart keeps what it last showed.
            Log.d("HealthChart", "onError------" + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops an open popup from outliving the activity's window.
        if (dateWindow != null) dateWindow.dismiss();
    }
}
