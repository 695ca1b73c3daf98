/*
 * Lists the time zones from assets/timezone.json in the language the app is using and hands the
 * picked one back to the caller. onCreate parses the JSON and chooses one of its three lists. It
 * shows a display copy of each entry and keeps the raw entries for the result. On a tap it
 * computes the offset with offsetSeconds, sets RESULT_OK and finishes.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.ui.home.model.TimeZoneModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择时区：按当前语言列出 assets/timezone.json 中的时区，
 * 返回 timeZoneName（如 "(UTC+08:00)/China Standard Time"）和 period（与 UTC 相差的秒数）
 */
public class TimeZoneChooseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_time_zone_choose;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeZoneModel model = new Gson().fromJson(SettingBindDeviceActivity.getJson("timezone.json", this), TimeZoneModel.class);
        // 与 SettingBindDeviceActivity 相同：未保存语言时跟随系统，1 简体，2 繁体，其他英文
        int language = BindDeviceManager.getInstance().getAPPLanguage(this);
        boolean chinese = Locale.getDefault().getDisplayLanguage().equals("中文");
        boolean taiwan = Locale.getDefault().getDisplayCountry().equals("台灣");
        // With no saved language, a Chinese locale whose country displays as 台灣 fails the
        // simplified test and falls through to the traditional list; any other Chinese locale gets
        // the simplified list.
        List<String> items = language == 1 || (language == 0 && chinese && !taiwan) ? model.getStringarray_simp().getItem()
                : language == 2 || (language == 0 && chinese) ? model.getStringarray_trad().getItem() : model.getStringarray_eng().getItem();
        List<String> names = new ArrayList<>();
        // Only the displayed text swaps the slash for two spaces; items keeps the original
        // strings, so the returned name still contains the "/".
        for (String s : items) names.add(s.replace("/", "  "));
        ListView listView = findViewById(R.id.lv_timeZone);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // names was built from items in the same order, so the tapped position also selects
            // the raw entry.
            data.putExtra("timeZoneName", items.get(position));
            // The offset is sent as a string, for example "-12600", not as an int extra.
            data.putExtra("period", String.valueOf(offsetSeconds(items.get(position))));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /**
     * "(UTC+05:30)/..." -> 19800，"(UTC-03:30)/..." -> -12600
     */
    static int offsetSeconds(String item) {
        // Takes the text between "UTC" and the first ')'. "(UTC+05:30)/..." gives "+05:30". The
        // entry must have a sign, two-digit hours, a colon and two-digit minutes there; otherwise
        // substring or parseInt throws.
        String offset = item.substring(item.indexOf("UTC") + 3, item.indexOf(')'));
        // Hours come from characters 1–2 and minutes from 4–5. For "+09:45" that is 9*3600 + 45*60
        // = 35100 seconds.
        int seconds = Integer.parseInt(offset.substring(1, 3)) * 3600 + Integer.parseInt(offset.substring(4, 6)) * 60;
        // The digits are parsed without their sign, so a leading '-' is applied to the total
        // afterwards.
        return offset.startsWith("-") ? -seconds : seconds;
    }
}
