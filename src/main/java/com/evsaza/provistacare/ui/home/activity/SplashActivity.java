/*
 * Splash screen. It finishes at once when an existing task is only brought to the front. Otherwise
 * it applies the app language, clears a storage folder and stored push info, and plays the logo
 * animation. A handler slides the logo up after 500 ms and starts the particle animation 800 ms
 * later. When the particle animation ends, the screen either logs in with the saved credentials or
 * opens the login screen. A login whose response code is 11 saves the session, resumes JPush with
 * an alias and opens the main screen. Any other response, or a network error, goes to the login
 * screen.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.mine.activity.LoginActivity;
import com.evsaza.provistacare.ui.mine.model.LoginModel;
import com.evsaza.provistacare.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;

import me.wangyuwei.particleview.ParticleView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class SplashActivity extends BaseActivity {

    /**
     * Held in a field so `onDestroy` can cancel it.
     */
    private TranslateAnimation translateAnimation;

    private static final int MSG_MOVE_LOGO = 1;
    private static final int MSG_SHOW_TITLE = 2;

    private static final String PROVISTACARE_FOLDER = "/provistacare";
    /**
     * Resolved once when the class loads. `onCreate` empties this folder on every launch.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + PROVISTACARE_FOLDER;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.pv_logo)
    ParticleView particleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This flag is set when the launcher reopens a task that is already running. Finishing
        // avoids a second splash on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Stored code 0 means "follow system". The system display language is mapped to 1
        // (simplified Chinese), 2 (traditional Chinese, Taiwan), 3 (English) or 4 (French), with 3
        // as the fallback. Every branch saves a non-zero code, so later launches take the `else`
        // branch and reuse the saved choice.
        if(BindDeviceManager.getInstance().getAPPLanguage(this) == 0){
            changeLanguage(0);//跟随系统
            if(Locale.getDefault().getDisplayLanguage().equals("中文")){
                if(Locale.getDefault().getDisplayCountry().equals("台灣")){
                    BindDeviceManager.getInstance().saveAPPLanguage(this, 2);
                    changeLanguage(2);
                }else{
                    BindDeviceManager.getInstance().saveAPPLanguage(this, 1);
                    changeLanguage(1);
                }
            }else if(Locale.getDefault().getDisplayLanguage().equals("English")){
                BindDeviceManager.getInstance().saveAPPLanguage(this, 3);
                changeLanguage(3);
            }else if(Locale.getDefault().getDisplayLanguage().equals("français")){
                BindDeviceManager.getInstance().saveAPPLanguage(this, 4);
                changeLanguage(4);
            }else{
                BindDeviceManager.getInstance().saveAPPLanguage(this, 3);
                changeLanguage(3);
            }
        }else{
            changeLanguage(BindDeviceManager.getInstance().getAPPLanguage(this));
        }

        // Starts the animation chain handled by `mHandler`.
        mHandler.sendEmptyMessageDelayed(MSG_MOVE_LOGO, 500);

        FileUtils.deleteAllInDir(PATH);
        PushManager.getInstance().clearInfo(context);

        particleView.setOnParticleAnimListener(new ParticleView.ParticleAnimListener() {
            @Override
            public void onAnimationEnd() {
                // Posting with zero delay runs the check on a later main-loop pass, after the
                // animation callback returns. The activity may have been finished or destroyed by
                // then, hence the check.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // Auto-login happens only when stored user info exists. Without it,
                            // the login screen opens.
                            if (LoginManager.getInstance().hasUserInfo(SplashActivity.this)) {
                                login(LoginManager.getInstance().getUserName(SplashActivity.this), LoginManager
                                        .getInstance().getPassword(SplashActivity.this), LoginManager.getInstance().getPhoneAreaCode(SplashActivity.this));
                            } else {
                                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                    }
                },0);
            }
        });

        Log.d("SplashActivity", "userID------>"+LoginManager.getInstance().getUserId(this));
    }

    // 修改语言
    private void changeLanguage(int language){
        // Maps the language code to a locale: 0 system default, 1 simplified Chinese, 2
        // traditional Chinese, 3 English, 4 French, anything else English. The code passed in is
        // saved even when it is unknown.
        Resources resources = context.getResources();//获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得设备的像素
        Configuration config = resources.getConfiguration();//获得设置对象
        if(language == 0){
            config.locale = Locale.getDefault(); // 系统语言
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        }else if(language == 1){
            config.locale = Locale.SIMPLIFIED_CHINESE;//简体中文
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        }else if(language == 2){
            config.locale = Locale.TRADITIONAL_CHINESE;//繁體中文
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        }else if(language == 3){
            config.locale = Locale.ENGLISH;//english
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        }else if(language == 4){
            config.locale = Locale.FRANCE;//france
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        }else{
            config.locale = Locale.ENGLISH;
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        }
        // Pushes the changed locale into the app's resources so strings loaded afterwards use it.
        resources.updateConfiguration(config, dm);
    }

    /**
     * Posts the credentials as a JSON object. `pushRegisterId` is always sent as an empty string.
     */
    private void login(String loginName, String password, String phoneAreaCode) {
        String url = APIs.getHostApiUrl() + APIs.LOGIN;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("phoneCode", phoneAreaCode);
        params.put("pushRegisterId", "");
        Gson gson = new Gson();
        String postJson = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");

        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", getLanguage())//设置语言
                .mediaType(mediaType)
                .content(postJson)
                .build()
                .execute(new ResultCallback<LoginModel>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog is shown before the request and dismissed in
                        // `onAfter`, which runs whether the call succeeds or fails.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("LoginModel", "onError------" + e);
                        Toast.makeText(SplashActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onResponse(LoginModel response, int id) {
                        // Code 11 marks success. The token, user id and user name from the
                        // response are saved, while the area name is taken from what was already
                        // stored. The JPush alias is area code, underscore, login name, for
                        // example "86" and "user1" give "86_user1".
                        if (response.getCode() == 11) {
                            LoginManager.getInstance().saveUserInfo(SplashActivity.this, loginName, LoginManager.getInstance().getAreaName(SplashActivity.this), password, phoneAreaCode, response.getData().getToken(), response.getData().getUserId(), response.getData().getUserName());
                            JPushInterface.resumePush(SplashActivity.this);
                            JPushInterface.setAlias(SplashActivity.this,0,phoneAreaCode+"_"+loginName);
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // Any other code shows the server's message and sends the user to
                            // manual login.
                            Toast.makeText(SplashActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                });
    }

    /**
     * Returns the Accept-Language value. Stored 1 gives "zh-Hans" and 2 gives "zh-Hant". Every
     * other code gives "en-us", so stored 4 (French) also sends "en-us". Code 0 repeats the
     * system-language check from `onCreate`.
     */
    private String getLanguage(){
        String language = "en-us";
        if(BindDeviceManager.getInstance().getAPPLanguage(this) == 0){
            if(Locale.getDefault().getDisplayLanguage().equals("中文")){
                if(Locale.getDefault().getDisplayCountry().equals("台灣")){
                    language = "zh-Hant";
                }else{
                    language = "zh-Hans";
                }
            }else if(Locale.getDefault().getDisplayLanguage().equals("English")){
                language = "en-us";
            }else if(Locale.getDefault().getDisplayLanguage().equals("français")){
                language = "en-us";
            }else{
                language = "en-us";
            }
        }else{
            if(BindDeviceManager.getInstance().getAPPLanguage(this) == 1){
                language = "zh-Hans";
            }else if(BindDeviceManager.getInstance().getAPPLanguage(this) == 2){
                language = "zh-Hant";
            }else{
                language = "en-us";
            }
        }
       return language;
    }

    /**
     * Drives the splash sequence. `MSG_MOVE_LOGO`, sent at 500 ms, slides the logo up by the
     * `d_160` dimension over 800 ms. `setFillAfter` keeps it at the end position. `MSG_SHOW_TITLE`
     * is queued 800 ms later, so the particle animation starts as the slide finishes, about 1300
     * ms after `onCreate`.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MOVE_LOGO:
                    translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                            -getResources().getDimension(R.dimen.d_160));
                    translateAnimation.setDuration(800);
                    translateAnimation.setFillAfter(true);
                    ivLogo.startAnimation(translateAnimation);

                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_TITLE, 800);
                    break;

                case MSG_SHOW_TITLE:
                    particleView.startAnim();
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own `handleMessage` run as well.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending messages so a delayed step cannot touch views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);

        // Stops the logo animation if it is still running and releases the reference.
        if(translateAnimation!= null){
            translateAnimation.cancel();
            translateAnimation = null;
        }
    }
}
