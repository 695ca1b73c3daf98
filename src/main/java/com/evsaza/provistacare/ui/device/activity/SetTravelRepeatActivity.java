/*
 * Lets the user pick a repeat type for a trip from five rows. The caller's "repeatType" extra,
 * defaulting to 0, marks the current row. A tap returns that row's index as "repeatType" with
 * RESULT_OK and closes the screen.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;

/**
 * 行程的重复方式：0 不重复，1 每天，2 每周，3 每月，4 每年。点选一项即带着 repeatType 返回。
 */
public class SetTravelRepeatActivity extends BaseActivity {

    /**
     * A row's index is the repeat type it returns, so this order fixes the values 0 to 4.
     */
    private static final int[] ROWS = {R.id.rl_repeat0, R.id.rl_repeat1, R.id.rl_repeat2, R.id.rl_repeat3, R.id.rl_repeat4};
    private static final int[] TICKS = {R.id.iv_repeat0, R.id.iv_repeat1, R.id.iv_repeat2, R.id.iv_repeat3, R.id.iv_repeat4};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_set_travel_repeat;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int repeatType = getIntent().getIntExtra("repeatType", 0);
        for (int i = 0; i < ROWS.length; i++) {
            // Copied so each listener returns its own index rather than the loop's final value.
            final int type = i;
            // An incoming value outside 0 to 4 leaves every tick unselected.
            findViewById(TICKS[i]).setSelected(i == repeatType);
            findViewById(ROWS[i]).setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("repeatType", type));
                finish();
            });
        }
    }
}
