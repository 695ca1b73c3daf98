/*
 * Lets the user toggle the seven weekdays for a repeat, starting from the caller's "repeat"
 * string. Row taps only flip ticks. Save reads the ticks back into the result, then closes with
 * RESULT_OK.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;

/**
 * 选择上课模式重复的星期（周一到周日）。传入 repeat（如 "1111100"），
 * 保存时返回 weekday1..weekday7（"1" 选中 / "0" 未选）和连起来的 weekday。
 */
public class SetWeekDayActivity extends BaseActivity {

    /**
     * Position i stands for day i + 1 in the result keys. ROWS and TICKS must have the same length
     * and order.
     */
    private static final int[] ROWS = {R.id.rl_weekday1, R.id.rl_weekday2, R.id.rl_weekday3, R.id.rl_weekday4,
            R.id.rl_weekday5, R.id.rl_weekday6, R.id.rl_weekday7};
    private static final int[] TICKS = {R.id.iv_weekday1, R.id.iv_weekday2, R.id.iv_weekday3, R.id.iv_weekday4,
            R.id.iv_weekday5, R.id.iv_weekday6, R.id.iv_weekday7};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_set_week_day;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String repeat = getIntent().getStringExtra("repeat");
        for (int i = 0; i < ROWS.length; i++) {
            final int day = i;
            // One character per day: "1111100" marks the first five. A null or short string leaves
            // the remaining days off, and any character other than '1' means off.
            findViewById(TICKS[i]).setSelected(repeat != null && repeat.length() > i && repeat.charAt(i) == '1');
            // The tick's selected state is the only record of the choice until save.
            findViewById(ROWS[i]).setOnClickListener(v -> findViewById(TICKS[day]).setSelected(!findViewById(TICKS[day]).isSelected()));
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            Intent intent = new Intent();
            StringBuilder weekday = new StringBuilder();
            for (int i = 0; i < TICKS.length; i++) {
                // For example, if only days 1 and 3 are ticked, weekday1="1", weekday2="0",
                // weekday3="1", and the rest are "0".
                String on = findViewById(TICKS[i]).isSelected() ? "1" : "0";
                intent.putExtra("weekday" + (i + 1), on);
                weekday.append(on);
            }
            // The same flags joined in order, e.g. "1010000" for days 1 and 3.
            intent.putExtra("weekday", weekday.toString());
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
