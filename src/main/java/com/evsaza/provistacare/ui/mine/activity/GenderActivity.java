/*
 * Lets the user pick male or female and returns the chosen label to the caller as the activity
 * result. The caller names itself in the "Activity" extra. When that is "MineProfileActivity", a
 * tap also posts the gender to the server, 1 for male or 2 for female, with the stored token and
 * user id, and the screen closes from the request's onAfter. For any other caller the result is
 * set and the screen closes at once with no request.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * @Description: Gender Selection Interface
 */
public class GenderActivity extends BaseActivity {

    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.tv_male)
    TextView male;
    @BindView(R.id.tv_female)
    TextView female;

    /**
     * Read from the "Activity" extra in onCreate, so callers must supply it: both click handlers
     * call equals on it.
     */
    private String whichActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myTitleBar.showBackButton(true);

        Intent intent = getIntent();
        if (intent != null) {
            whichActivity = intent.getStringExtra("Activity");
        }

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_gender;
    }

    private void initViews() {

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the result below is set, but its callbacks run later,
                // so the OK result is already in place when any callback runs.
                if (whichActivity.equals("MineProfileActivity")) {
                    setGender(LoginManager.getInstance().getToken(GenderActivity.this), LoginManager.getInstance().getUserId(GenderActivity.this), 1);
                }
                // The result carries the label text, not the numeric value. For the profile the
                // screen closes in onAfter, once the server has stored the gender the profile reads back.
                Intent intent = new Intent();
                intent.putExtra("gender", male.getText().toString());
                setResult(RESULT_OK, intent);
                if (!whichActivity.equals("MineProfileActivity")) finish();
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (whichActivity.equals("MineProfileActivity")) {
                    // Same flow as the male handler, with sex value 2 and the female label as the
                    // result.
                    setGender(LoginManager.getInstance().getToken(GenderActivity.this), LoginManager.getInstance().getUserId(GenderActivity.this), 2);
                }
                Intent intent = new Intent();
                intent.putExtra("gender", female.getText().toString());
                setResult(RESULT_OK, intent);
                if (!whichActivity.equals("MineProfileActivity")) finish();
            }
        });
    }

    /**
     * Setting gender
     */
    private void setGender(String Token, String UserId, int Gender) {
        // Sends "token", "userId" and "sex" as a JSON string body. Unlike the password requests,
        // it adds no Accept-Language header.
        String url = APIs.getHostApiUrl() + APIs.SET_MINE_GENDER;

        Map<String, Object> params = new HashMap<>();
        params.put("token", Token);
        params.put("userId", UserId);
        params.put("sex", Gender);
        String tempParams = new Gson().toJson(params);

        MediaType mediaType = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(tempParams)
                .build()
                .execute(new ResultCallback<SetGenderModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                        // Closing here, after the dialog is dismissed, is what ends the screen for
                        // the profile caller once the request completes.
                        finish();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetGenderModel", "onError------" + e);
                        // Replaces the RESULT_OK set by the click handler, so the caller sees a
                        // cancelled result when the request fails, before onAfter closes the
                        // screen.
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onResponse(SetGenderModel setGenderModel, int id) {
                        Log.d("SetGenderModel", "onResponse------>" + setGenderModel.getCode());
                        // A code of 11 means the server saved the gender. Any other code only
                        // shows the server's message and leaves the RESULT_OK result as it was
                        // set.
                        if (setGenderModel.getCode() == 11) {
                            Toast.makeText(GenderActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GenderActivity.this, setGenderModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
