/*
 * Runs the account registration screen, where the user picks a dialing area, a country and a
 * gender in separate picker screens, requests a verification code and then submits the form. Each
 * picker is launched with its own request code, and onActivityResult writes the returned text into
 * the matching view; validation and both requests read their values from those view texts. Both
 * requests post JSON through OkHttpUtils with an Accept-Language header from getLanguage, show the
 * base progress dialog around the call, and treat response code 11 as success. A 60-second
 * CountDownTimer is shared by the request button, the code request's error path and onDestroy, and
 * it controls when a new code can be asked for.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.GetVerificationCodeModel;
import com.evsaza.provistacare.ui.mine.model.RegisterModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class RegisterActivity extends BaseActivity {
  //需要加入声明
  @BindView(R.id.myTitleBar)
  MyTitleBar myTitleBar;
  @BindView(R.id.tv_phoneAreaCode)
  TextView phoneAreaCode;
  @BindView(R.id.tv_areaName)
  TextView areaName;
  @BindView(R.id.ll_chooseArea)
  LinearLayout chooseArea;
  @BindView(R.id.btn_request)
  Button request;
  @BindView(R.id.et_phoneNumber)
  EditText phoneNumber;
  @BindView(R.id.btn_register)
  Button registerButton;
  @BindView(R.id.et_password)
  EditText password;
  @BindView(R.id.et_password_confirm)
  EditText password_confirm;
  @BindView(R.id.et_verificationCode)
  EditText verificationCode;
  @BindView(R.id.rl_showPassword)
  RelativeLayout showPassword;
  @BindView(R.id.ll_chooseGender)
  LinearLayout chooseGender;
  @BindView(R.id.tv_gender)
  TextView gender;
  @BindView(R.id.ll_chooseCountry)
  LinearLayout chooseCountry;
  @BindView(R.id.tv_countryName)
  TextView countryName;
  //声明结束

  private CountDownTimer timer;
  String sessionid = null;

  @Override
  protected int getLayoutId() {return R.layout.activity_mine_register;}

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The bound view fields are read straight after this call, so they must be set by the time
    // super.onCreate returns.
    super.onCreate(savedInstanceState);
    myTitleBar.showBackButton(true);
    // The screen starts with code requests allowed; apart from this line, only the timer toggles
    // this button.
    request.setEnabled(true);
    initViews();
  }

  /**
   * False while both password fields are masked. Each tap on showPassword flips it and switches
   * both fields together, so they never get out of step.
   */
  private boolean flag = false;//密码显示或隐藏的标记

  private void initViews() {
    //密码隐藏
    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    password_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());

    //显示或隐藏新密码
    showPassword.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!flag) {
          password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          password_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          // Puts the cursor back at the end of each field's text after the switch.
          password.setSelection(password.getText().toString().length());
          password_confirm.setSelection(password_confirm.getText().toString().length());
          flag = true;
        } else {
          password.setTransformationMethod(PasswordTransformationMethod.getInstance());
          password_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
          password.setSelection(password.getText().toString().length());
          password_confirm.setSelection(password_confirm.getText().toString().length());
          flag = false;
        }
      }
    });

    //选择区号
    chooseArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(RegisterActivity.this, ChooseCountryOrRegionActivity.class);
        intent.putExtra("Activity", "RegisterActivity");
        // Request code 11 marks a dialing-area pick, and onActivityResult uses it to fill both the
        // area name and the area code.
        startActivityForResult(intent, 11);
      }
    });
    //请求验证码
    request.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("GetVerificationCode", "setOnClickListener------->" + phoneNumber.getText().toString());
        // Only an empty number is refused here; the text is sent as typed, with no length or
        // format check.
        if (!phoneNumber.getText().toString().equals("")) {
          String phoneArea = phoneAreaCode.getText().toString();
          getVerificationCode(phoneNumber.getText().toString(), phoneArea.substring(0, phoneArea.length()));
          // timer is built further down in initViews, before any click can arrive. Starting it
          // right after sending disables the button for the cooldown even if the request then
          // fails, until onError resets it.
          timer.start();
        } else {
          Toast.makeText(RegisterActivity.this, getResources().getString(R.string.confirm_phone_number), Toast.LENGTH_SHORT).show();
        }
      }
    });
    //计时器
    timer = new CountDownTimer(60000, 1000) {//总时长60秒，间隔时长1秒
      @Override
      public void onTick(long millisUntilFinished) {
        request.setEnabled(false);
        request.setTextColor(getResources().getColor(R.color.alpha_45_black));
        request.setText(millisUntilFinished / 1000 + "s");
      }

      @Override
      public void onFinish() {
        request.setEnabled(true);
        request.setTextColor(getResources().getColor(R.color.white));
        request.setText(getResources().getString(R.string.request));
      }
    };
    //注册请求
    registerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // check tests the fields in a fixed order and stops at the first failure, so each tap
        // shows at most one toast.
        if (check(password.getText().toString()
                , password_confirm.getText().toString()
                , verificationCode.getText().toString()
                , gender.getText().toString()
                , countryName.getText().toString())) {
          // Gender is compared against the localized male and female strings, giving 1 or 2. Any
          // other text, including a label set in another language, sends 0.
          int sex;
          if (gender.getText().toString().equals(getResources().getString(R.string.male))) {
            sex = 1;
          } else if (gender.getText().toString().equals(getResources().getString(R.string.female))) {
            sex = 2;
          } else {
            sex = 0;
          }
          // The area code text is sent as phoneCode, and after a pick onActivityResult has already
          // removed its leading character.
          register(phoneNumber.getText().toString()
                  , password.getText().toString()
                  , verificationCode.getText().toString()
                  , phoneAreaCode.getText().toString()
                  , sex
                  , countryName.getText().toString());
        }
      }
    });

    //选择性别
    chooseGender.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(RegisterActivity.this, GenderActivity.class);
        intent.putExtra("Activity", "RegisterActivity");
        // Request code 20 routes the picked gender back into the gender field.
        startActivityForResult(intent, 20);
      }
    });

    //注册界面拿到所在国家后进行设置
    chooseCountry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(RegisterActivity.this, ChooseCountryOrRegionActivity.class);
        intent.putExtra("Activity", "RegisterActivity");
        // Request code 19 opens the same picker as code 11, but only its areaName is kept, as the
        // country.
        startActivityForResult(intent, 19);
      }
    });
  }

  /**
   * Returns true only when the verification code has exactly 6 characters, both passwords have 6
   * to 20 characters and match, and the gender and country texts are non-empty. For example, a
   * 5-character code fails the second test, and the passwords "abcdef" and "abcdeg" pass both
   * length tests but fail the match.
   */
  private boolean check(String password, String password_confirm, String verificationCode, String gender, String country) {
    if (verificationCode.equals("")) {
      Toast.makeText(this, getResources().getString(R.string.verification_code_is_null), Toast.LENGTH_SHORT).show();
      return false;
    } else if ((verificationCode.length() > 0 && verificationCode.length() < 6) || verificationCode.length() > 6) {
      Toast.makeText(this, getResources().getString(R.string.confirm_verification_code), Toast.LENGTH_SHORT).show();
      return false;
    } else if (password.equals("")) {
      Toast.makeText(this, getResources().getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
      return false;
    } else if ((password.length() > 0 && password.length() < 6) || password.length() > 20) {
      Toast.makeText(this, getResources().getString(R.string.password_must_6_20), Toast.LENGTH_SHORT).show();
      return false;
    } else if (password_confirm.equals("")) {
      Toast.makeText(this, getResources().getString(R.string.please_input_password_again), Toast.LENGTH_SHORT).show();
      return false;
    } else if ((password_confirm.length() > 0 && password_confirm.length() < 6) || password_confirm.length() > 20) {
      Toast.makeText(this, getResources().getString(R.string.confirm_password_must_6_20), Toast.LENGTH_SHORT).show();
      return false;
    } else if (!password.equals(password_confirm)) {
      Toast.makeText(this, getResources().getString(R.string.two_password_dissimilarity), Toast.LENGTH_SHORT).show();
      return false;
    } else if (gender.equals("")) {
      Toast.makeText(this, getResources().getString(R.string.please_choose_gender), Toast.LENGTH_SHORT).show();
      return false;
    } else if (country.equals("")) {
      Toast.makeText(this, getResources().getString(R.string.please_choose_your_country), Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * App language setting 0 follows the system locale, 1 forces zh-Hans, 2 forces zh-Hant, and any
   * other value gives en-us. Under setting 0, a Chinese display language maps to zh-Hant only when
   * the display country is 台灣, otherwise to zh-Hans, and every other language falls back to en-us.
   * Both display names are given in the default locale.
   */
  private String getLanguage(){
    String lang;
    if (BindDeviceManager.getInstance().getAPPLanguage(this) == 0) {
      if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
        if (Locale.getDefault().getDisplayCountry().equals("台灣")) {
          lang = "zh-Hant";
        } else {
          lang = "zh-Hans";
        }
      } else {
        lang = "en-us";
      }
    } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 1) {
      lang = "zh-Hans";
    } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 2) {
      lang = "zh-Hant";
    } else {
      lang = "en-us";
    }
    return lang ;
  }

  //获取用户验证码
  private void getVerificationCode(String phoneNumber, String area) {
    Log.d("GetVerificationCode", "phoneNumber------->" + phoneNumber);
    Log.d("GetVerificationCode", "phoneAreaCode------>" + area);
    // Posts a JSON body holding phone and phoneCode, with the same Accept-Language header that
    // register sends.
    String url = APIs.getHostApiUrl() + APIs.GET_THE_VERIFICATION_CODE;
    Map<String, Object> map = new HashMap<>();
    map.put("phone", phoneNumber);
    map.put("phoneCode", area);

    Gson gson = new Gson();
    String json = gson.toJson(map);
    MediaType mediaType = MediaType.parse("application/json");
    OkHttpUtils.postString()
            .url(url)
            .addHeader("Accept-Language", getLanguage())
            .mediaType(mediaType)
            .content(json)
            .build()
            .execute(new ResultCallback<GetVerificationCodeModel>() {
              @Override
              public void onAfter(int id) {
                super.onAfter(id);
                dissMissProgressbarDialog();
              }

              @Override
              public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog opens before the request is sent and closes in onAfter.
                showProgressbarDialog(true);
              }

              @Override
              public void onError(Call call, Exception e, int id) {
                // Network errors are logged, shown to the user, and the countdown is reset.
                Log.d("GetVerificationCode", "onError------" + e);
                Toast.makeText(RegisterActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                // Cancelling stops any further ticks, and calling onFinish directly re-enables the
                // button at once instead of waiting out the 60 seconds.
                timer.cancel();
                timer.onFinish();
              }

              @Override
              public void onResponse(GetVerificationCodeModel response, int id) {
                Log.d("GetVerificationCode", "onResponse------>" + response.getCode());
                // Code 11 is the only success value. Any other code shows the server's msg text,
                // and the countdown keeps running.
                if (response.getCode() == 11) {
                  Toast.makeText(RegisterActivity.this, getResources().getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(RegisterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
              }
            });
  }

  //注册用户
  private void register(String loginName, String password, String valicode, String phoneCode,int sex, String country) {
    Log.d("register", "loginName------->" + loginName);
    Log.d("register", "phoneCode------>" + phoneCode);
    Log.d("register", "sex------>" + sex);
    Log.d("register", "country------>" + country);
    String url = APIs.getHostApiUrl() + APIs.REGISTER;

    // sex goes in as the number 0, 1 or 2 while every other value is a string, so the JSON body
    // mixes types.
    Map<String, Object> params = new HashMap<>();
    params.put("loginName", loginName);
    params.put("password", password);
    params.put("valicode", valicode);
    params.put("phoneCode", phoneCode);
    params.put("sex", sex);
    params.put("country", country);

    Gson gson = new Gson();
    String json = gson.toJson(params);
    MediaType mediaType = MediaType.parse("application/json");
    OkHttpUtils.postString()
            .url(url)
            .addHeader("Accept-Language", getLanguage())
            .mediaType(mediaType)
            .content(json)
            .build()
            .execute(new ResultCallback<RegisterModel>() {
              @Override
              public void onAfter(int id) {
                super.onAfter(id);
                dissMissProgressbarDialog();
              }

              @Override
              public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgressbarDialog(true);
              }

              @Override
              public void onError(Call call, Exception e, int id) {
                Log.d("RegisterModel", "onError------" + e);
                // Unlike a failed code request, a failed registration leaves the countdown alone.
                Toast.makeText(RegisterActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onResponse(RegisterModel response, int id) {
                Log.d("RegisterModel", "onResponse------>" + response.getCode());
                // Code 11 closes the screen and confirms. Any other code keeps the form filled and
                // shows the server's msg.
                if (response.getCode() == 11) {
                  finish();
                  Toast.makeText(RegisterActivity.this, getResources().getString(R.string.registered_successfully), Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(RegisterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
              }
            });
  }


  @Override
  protected void onDestroy() {
    // Stops ticks that would otherwise keep writing to the request button after the screen is
    // gone.
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK, such as a back press from a picker, leave every field
    // unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 20:
          gender.setText(data.getStringExtra("gender"));
          break;
        case 19:
          countryName.setText(data.getStringExtra("areaName"));
          break;
        case 11:
          areaName.setText(data.getStringExtra("areaName"));
          // Drops the first character of areaCode, so an areaCode of "+86" shows as "86", and that
          // shortened text is later sent as phoneCode.
          phoneAreaCode.setText(data.getStringExtra("areaCode").substring(1, data.getStringExtra("areaCode").length()));
          break;
      }
    }
  }
}
