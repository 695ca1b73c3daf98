/*
 * Shows the sign-in screen. When LoginManager holds a saved login, it prefills the account,
 * password and area code from it. The user can pick a country or region, which comes back through
 * onActivityResult, and a server, through a popup that rewrites the global API host; that choice
 * must come before tapping login, since login reads APIs.getHostApiUrl() when it builds its
 * request. A reply with code 11 resumes JPush, sets the push alias, saves the login and replaces
 * this screen with MainActivity. On creation it also clears stored push info and asks for a fixed
 * set of runtime permissions, pointing the user to the app's settings page if any is refused.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.LoginManagerModel;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.external.model.GetAllBindMedicalKitModel;
import com.evsaza.provistacare.ui.mine.model.CheckForUpdateModel;
import com.evsaza.provistacare.ui.mine.model.LoginModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/***************************
 * 功  能：登录页面
 ***************************/
public class LoginActivity extends BaseActivity {
    //动态权限请求码
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    //手机区号
    @BindView(R.id.tv_phoneAreaCode)
    TextView phoneAreaCode;
    //选择国家或地区
    @BindView(R.id.tv_areaName)
    TextView areaName;
    //登录按钮
    @BindView(R.id.btn_login)
    Button loginButton;
    //选择国家或地区
    @BindView(R.id.ll_chooseArea)
    LinearLayout chooseArea;
    //注册
    @BindView(R.id.tv_register)
    TextView register;
    //忘记密码
    @BindView(R.id.tv_forgotPassword)
    TextView forgotPassword;
    //账号
    @BindView(R.id.et_account)
    EditText account;
    //密码
    @BindView(R.id.et_password)
    EditText password;
    //选择服务器
    @BindView(R.id.ll_chooseServer)
    LinearLayout chooseServer;
    //服务器名称
    @BindView(R.id.tv_serverName)
    TextView serverName;
    //选择服务器界面
    private View popView;
    /**
     * Created on the first showWindow call and reused afterwards, so the two server listeners are
     * attached only once.
     */
    private PopupWindow popupWindow;

    private int position = 36;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored push info is cleared each time this screen is created, before the current push
        // type is logged.
        PushManager.getInstance().clearInfo(this);
        Log.d("onCreateonCreate", "model------" + PushManager.getInstance().getPushType((this)));
        // The permission request comes before view setup; initViews dereferences the bound view
        // fields, so they must already be set when it runs.
        clickTest();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_login;
    }

    /**
     * 将字符串转为double类型，出错时返回默认值
     */
    public static double convertToDouble(String string, double res) {
        // Null or empty input returns the default at once; otherwise a parse failure leaves res
        // unchanged, so "2.5" gives 2.5 while "abc" gives the passed default.
        if (TextUtils.isEmpty(string))
            return res;
        try {
            double value = Double.parseDouble(string);
            res = value;
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //选择国家地区
        chooseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ChooseCountryOrRegionActivity.class);
                intent.putExtra("Activity", "LoginActivity");
                // Request code 11 is what onActivityResult matches to read the chosen area name
                // and code back.
                startActivityForResult(intent, 11);
            }
        });
        //登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check rejects only empty strings, so whitespace-only input is still sent; the
                // area code is whatever the label shows, which onActivityResult sets without its
                // first character.
                if (check(account.getText().toString(), password.getText().toString())) {
                    login(account.getText().toString(), password.getText().toString(), phoneAreaCode.getText().toString());
                }
            }
        });
        //注册
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        //忘记密码
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        //已有登录信息
        if (LoginManager.getInstance().hasUserInfo(this)) {
            // The saved password is put back into its field so a returning user can log in without
            // retyping.
            LoginManagerModel loginManagerModel = LoginManager.getInstance().getUserInfo(this);
            account.setText(loginManagerModel.getUserName());
            password.setText(loginManagerModel.getPassword());
            phoneAreaCode.setText(loginManagerModel.getAreaCode());
            // Cursors are moved to the end of the prefilled text.
            account.setSelection(account.getText().toString().length());
            password.setSelection(password.getText().toString().length());
            // Every country entry must contain '*': the name is the text before it and the code is
            // everything after '+', so an entry shaped like "Xland*+123" yields name "Xland" and
            // code "123". A later match overwrites an earlier one, and if none matches, the area
            // label keeps its layout text.
            for (int i = 0; i < getResources().getStringArray(R.array.country).length; i++) {
                String area = getResources().getStringArray(R.array.country)[i];
                String areaCode = area.substring(area.indexOf("+") + 1, area.length());
                String areaName = area.substring(0, area.indexOf("*"));
                if (loginManagerModel.getAreaCode().equals(areaCode)) {
                    this.areaName.setText(areaName);
                }
            }
        } else {//无登录信息
            // With no saved login the area falls back to the china string and the default
            // area-code resource, and both credential fields are emptied.
            String china = getResources().getString(R.string.china);
            areaName.setText(china);
            //用户名&密码
            account.setText("");
            password.setText("");
            phoneAreaCode.setText(getResources().getString(R.string.area_code_default));
        }
        //选择服务器
        chooseServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
    }

    /**
     * 获得语言设置
     */
    private String getLanguage() {
        //中文zh-Hans,繁体zh-Hant,英文en-us
        String language;
        // Setting 0 follows the device locale, comparing display names rendered in that locale:
        // "中文" gives simplified Chinese unless the display country is "台灣", which gives
        // traditional, and any other language gives en-us. Settings 1 and 2 force simplified and
        // traditional Chinese, and every other value falls to en-us.
        if (BindDeviceManager.getInstance().getAPPLanguage(this) == 0) {//跟随系统
            if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
                if (Locale.getDefault().getDisplayCountry().equals("台灣")) {
                    language = "zh-Hant";
                } else {
                    language = "zh-Hans";
                }

            } else {
                language = "en-us";
            }
        } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 1) {//中文版本
            language = "zh-Hans";
        } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 2) {//繁体版本
            language = "zh-Hant";
        } else {//英文版本
            language = "en-us";
        }
        return language;
    }

    /**
     * 登录
     */
    private void login(String phone, final String password, final String phoneAreaCode) {
        // The host is read from APIs at call time, so it reflects the latest server picked in
        // showWindow.
        String url = APIs.getHostApiUrl() + APIs.LOGIN;
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("password", password);
        params.put("phoneCode", phoneAreaCode);
        String pushRegisterId = "";
        params.put("pushRegisterId", pushRegisterId);
        final String json = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        // The request carries getLanguage() as Accept-Language and the Gson JSON of the params as
        // its body; onBefore shows the progress dialog and onAfter hides it.
        OkHttpUtils.postString().url(url).addHeader("Accept-Language", getLanguage()).mediaType(JSON).content(json).build().execute(new ResultCallback<LoginModel>() {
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
                Log.d("LoginModel", "onError------" + e);
                // Failures only show a generic toast; the fields keep their contents for another
                // try.
                Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final LoginModel model, int id) {
                // Only code 11 takes the login path; any other code shows the server's message and
                // stays on this screen.
                if (model.getCode() == 11) {
                    JPushInterface.resumePush(LoginActivity.this);
                    // The alias joins area code and account with an underscore, e.g. area code
                    // "44" and account "7000" give "44_7000".
                    JPushInterface.setAlias(LoginActivity.this, 0, phoneAreaCode + "_" + phone);
                    //保存登录信息
                    LoginManager.getInstance().saveUserInfo(LoginActivity.this, phone, areaName.getText().toString(), password, phoneAreaCode, model.getData().getToken(), model.getData().getUserId(), model.getData().getUserName());
                    // The server message toast is posted 300 ms later, after MainActivity has been
                    // started and this activity finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }, 300);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    Log.d("LoginModel", "getUserId------" + model.getData().getUserId());
                    Log.d("LoginModel", "getUserName------" + model.getData().getUserName());
                } else {
                    Toast.makeText(LoginActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 检查更新接口
     */
    private void checkUpdate(String versions) {
        // Posts the given version string with a fixed app name to a fixed endpoint, whose host
        // does not follow the server chosen in showWindow.
        String url = "http://203.0.113.10:10005/appRecord/getUpdates";
        HashMap<String, String> params = new HashMap<>();
        params.put("versions", versions);
        params.put("name", "Example App");
        String json = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<CheckForUpdateModel>() {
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
                Log.d("CheckForUpdateModel", "onError------" + e.getMessage());
                // A failed update check clears stored push info; a response is only logged.
                PushManager.getInstance().clearInfo(context);
            }

            @Override
            public void onResponse(CheckForUpdateModel model, int id) {
                Log.d("CheckForUpdateModel", "onResponse------" + model.getCode());
            }
        });
    }

    /**
     * 查询用户下所有的医药箱
     */
    private void getAllBindMedicalKit(String token, String userId, String name) {
        // Uses the selected host; with code 11 and a non-empty list, only the first kit's medicine
        // box name is stored, while an empty or null list leaves the stored name unchanged.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_BIND_MEDICAL_KIT;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        params.put("name", name);
        String json = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<GetAllBindMedicalKitModel>() {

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
                Log.d("getAllBindMedicalKit", "onError------" + e);
            }

            @Override
            public void onResponse(GetAllBindMedicalKitModel model, int id) {
                Log.d("getAllBindMedicalKit", "onResponse------>" + model.getCode());
                if (model.getCode() == 11) {
                    //记录第一个医药箱
                    if (model.getData() != null) {
                        if (model.getData().size() > 0) {
                            BindDeviceManager.getInstance().saveMedicalName(context, model.getData().get(0).getMedicineBox());
                        }
                    }
                }
            }
        });
    }

    /**
     * 账号密码检查
     */
    private boolean check(String account, String password) {
        // The account is tested first, so with both fields empty only the account message is
        // shown.
        if (account.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.account_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.password_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 选择国家地区返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the current area untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11://从选择国家地区页面返回
                    areaName.setText(data.getStringExtra("areaName"));
                    String areaCode = data.getStringExtra("areaCode");
                    // The returned code's first character is dropped, e.g. "+123" becomes "123";
                    // data must be non-null on RESULT_OK and the code must not be empty, or this
                    // throws.
                    phoneAreaCode.setText(areaCode.substring(1, areaCode.length()));
                    break;
            }
        }
    }

    /**
     * 动态请求权限
     */
    public void clickTest() {
        // Both arrays list the same ten permissions and must be kept in sync; the request is made
        // only when at least one is not yet granted, and the answer arrives in
        // onRequestPermissionsResult under MY_PERMISSION_REQUEST_CODE.
        if (checkPermissionAllGranted(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS})) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                    Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS}, MY_PERMISSION_REQUEST_CODE);
        }
    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                // If grantResults is empty, for an interrupted request, the loop never runs and
                // the result counts as all granted.
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    Log.d("isAllGranted", "isAllGranted------>");
                } else {
                    // A single refusal is enough to open the dialog pointing to the system
                    // settings.
                    openAppDetails();
                }
                break;
        }
    }


    /**
     * 显示选择服务器弹窗
     */
    private void showWindow() {
        // Inflated and configured once; later calls only show the existing window.
        if (popupWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.spec_popwindow_server, null);
            // Full-screen and focusable, so touches and back presses go to the popup while it is
            // open.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Translucent dark backdrop drawn behind the server choices.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            popupWindow.update();
            TextView china = popView.findViewById(R.id.tv_china);
            TextView overseas = popView.findViewById(R.id.tv_overseas);
            china.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the global host used by every later request built from
                    // APIs.getHostApiUrl(), including login and getAllBindMedicalKit but not
                    // checkUpdate.
                    APIs.setHostApiUrl("http://203.0.113.10:8090");
                    serverName.setText(getResources().getString(R.string.china));
                    popupWindow.dismiss();
                }
            });
            overseas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APIs.setHostApiUrl("http://overseas-server.example:8090");
                    serverName.setText(getResources().getString(R.string.overseas));
                    popupWindow.dismiss();
                }
            });
        }
        // Shown at the bottom center with no offset.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 返回到app详情界面
     */
    private void openAppDetails() {
        // Offers a button that opens this app's system details page, where refused permissions can
        // be granted by hand; the cancel button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.please_go_to_manual_authorization));
        builder.setPositiveButton(getResources().getString(R.string.manual_authorization), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings page opens in its own task, kept out of history and recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel_1), null);
        builder.show();
    }

}
