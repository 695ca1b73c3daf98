/*
 * Shows today's step count and goal for the bound device and lets the user choose a new goal.
 * onCreate fills a goal list, wires the goal row to show or hide it, and calls getSteps(0) to read
 * the current values. Tapping a goal hides the list and calls getSteps with that goal, which sends
 * the goal in the same request. The reply refreshes the step count, the goal and the ring. The
 * token and device id are read from the login and bound-device managers on every call.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.donutProgress.DonutProgress;
import com.evsaza.provistacare.ui.home.adapter.SetGoalStepAdapter;
import com.evsaza.provistacare.ui.home.model.GetStepsModel;
import com.evsaza.provistacare.ui.home.model.SetGoalStepModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 计步：手表今天上报的步数与目标的完成度；点目标一栏可从 2000 ~ 20000 步中选新目标。
 */
public class StepsActivity extends BaseActivity {

    /**
     * Kept as a field because the goal-row toggle, the item click and the network error callback
     * all show or hide it.
     */
    private RecyclerView goalList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_steps;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        goalList = findViewById(R.id.rv_recyclerView);
        goalList.setLayoutManager(new LinearLayoutManager(this));
        SetGoalStepAdapter adapter = new SetGoalStepAdapter(this);
        List<SetGoalStepModel> goals = new ArrayList<>();
        // Runs from 2000 to 20000 in steps of 1000, giving 19 rows: position 0 is 2000 and
        // position 18 is 20000.
        for (int step = 2000; step <= 20000; step += 1000) goals.add(new SetGoalStepModel(step));
        adapter.setNewData(goals);
        // The click position indexes straight into goals because that same list was handed to the
        // adapter.
        adapter.setOnItemClickListener((a, view, position) -> {
            // The list is hidden before the request, and onError shows it again so the user can
            // retry.
            goalList.setVisibility(View.GONE);
            getSteps(goals.get(position).getStep());
        });
        goalList.setAdapter(adapter);
        findViewById(R.id.ll_goal).setOnClickListener(v -> goalList.setVisibility(goalList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // A goal of 0 leaves the "goal" key out, so this first call only reads the current steps
        // and goal.
        getSteps(0);
    }

    /** today's steps and goal; a goal above 0 is set first */
    private void getSteps(int goal) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", LoginManager.getInstance().getToken(this));
        body.put("deviceId", BindDeviceManager.getInstance().getDeviceId(this));
        // Only a positive goal is sent; getSteps(0) stays a read-only fetch.
        if (goal > 0) body.put("goal", goal);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.GET_STEPS).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(body)).build()
                .execute(new ResultCallback<GetStepsModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetStepsModel", "onError------" + e);
                        // Only a failed goal change reopens the list and shows the toast; a failed
                        // plain refresh is just logged.
                        if (goal > 0) {
                            goalList.setVisibility(View.VISIBLE);
                            Toast.makeText(StepsActivity.this, "Goal not saved, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(GetStepsModel response, int id) {
                        // Code 11 is treated as success; any other code or missing data leaves the
                        // current views unchanged.
                        if (response.getCode() != 11 || response.getData() == null) return;
                        // The ring shows a float percentage of the goal, for example 6500 steps
                        // against 10000 gives 65.0. A goal of 0 shows 0 rather than dividing by
                        // zero.
                        int steps = response.getData().getSteps(), target = response.getData().getGoal();
                        ((TextView) findViewById(R.id.tv_steps)).setText(String.valueOf(steps));
                        ((TextView) findViewById(R.id.tv_goal)).setText(String.valueOf(target));
                        ((DonutProgress) findViewById(R.id.dp_donutProgress)).setProgress(target > 0 ? steps * 100f / target : 0);
                    }
                });
    }
}
