/*
 * Lets a signed-in user change their password through three masked inputs, a toggle that reveals
 * or hides all three at once, and a save button. Save runs check on the typed values and, only if
 * it passes, posts the old and new password with the stored token and user id as a JSON body. A
 * reply code of 11 stores the new password through LoginManager and closes the screen. Any other
 * code shows the server's message and keeps the user here.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.ChangePasswordModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.et_currentPassword)
    EditText currentPassword;
    @BindView(R.id.et_newPassword)
    EditText newPassword;
    @BindView(R.id.et_newPasswordConfirm)
    EditText newPasswordConfirm;
    @BindView(R.id.btn_save)
    Button saveButton;
    @BindView(R.id.rl_showPassword)
    RelativeLayout showPassword;
    /**
     * Read once in initViews from LoginManager, so a save uses the token and user id held when the
     * screen was built.
     */
    private String mUserId, mToken;
    /**
     * Visibility state shared by the toggle: false while the three fields mask their text, true
     * while they show it.
     */
    private boolean flag = false;
    /**
     * Captured on a save click that passes check and read again in onResponse, so the password
     * saved locally is the one that was sent.
     */
    private String mOldPassword, mNewPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTitleBar.showBackButton(true);
        initViews();
    }

    private void initViews() {
        // All three fields start masked, which matches flag's initial false.
        currentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());

        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flag) {
                    currentPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  // 显示密码
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    currentPassword.setSelection(currentPassword.getText().toString().length());  // 显示时将光标置于文字末尾
                    newPassword.setSelection(newPassword.getText().toString().length());
                    newPasswordConfirm.setSelection(newPasswordConfirm.getText().toString().length());

                    flag = true;
                } else {
                    currentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());  // 隐藏密码
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    // The cursor is moved to the end on hiding as well, so switching either way
                    // leaves it after the last character.
                    currentPassword.setSelection(currentPassword.getText().toString().length());
                    newPassword.setSelection(newPassword.getText().toString().length());
                    newPasswordConfirm.setSelection(newPasswordConfirm.getText().toString().length());

                    flag = false;
                }
            }
        });

        mToken = LoginManager.getInstance().getToken(this);
        mUserId = LoginManager.getInstance().getUserId(this);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check shows its own toast on failure, so a false result just leaves the form as
                // it is.
                if (check(currentPassword.getText().toString(), newPassword.getText().toString(), newPasswordConfirm.getText().toString())) {
                    mNewPassword = newPassword.getText().toString();

                    mOldPassword = currentPassword.getText().toString();
                    changePassword(mToken, mUserId, mNewPassword, mOldPassword);
                }
            }
        });
    }

    /**
     * Builds a HashMap of the four values and serializes it with Gson, so the body is one flat
     * JSON object with the keys token, userId, newPwd and oldPwd.
     */
    private void changePassword(String token, String userId, String newPwd, String oldPwd) {
        Log.d("ChangePasswordModel", "userId------" + userId);

        String url = APIs.getHostApiUrl() + APIs.CHANGE_PASSWORD;
        HashMap<String, String> pram = new HashMap<>();
        pram.put("token", token);
        pram.put("userId", userId);
        pram.put("newPwd", newPwd);
        pram.put("oldPwd", oldPwd);

        String json = new Gson().toJson(pram);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(JSON)
                .content(json)
                .build()
                .execute(new ResultCallback<ChangePasswordModel>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog opens before the request goes out and is dismissed
                        // in onAfter.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures are logged and shown to the user, who stays on
                        // the screen.
                        Log.d("ChangePasswordModel", "onError------" + e);
                        Toast.makeText(ChangePasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ChangePasswordModel response, int id) {
                        Log.d("ChangePasswordModel", "onResponse------>" + response.getCode());
                        int code = response.getCode();
                        if (code == 11) {// 密码设置成功
                            // mNewPassword is stored rather than a re-read of the field, so edits
                            // made while the request was in flight are not saved.
                            LoginManager.getInstance().savePassword(ChangePasswordActivity.this, mNewPassword);
                            Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Any code other than 11 is treated as a failure, and the server's msg
                            // text is shown as is.
                            Toast.makeText(ChangePasswordActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing one toast: empty current,
     * empty new, new length, empty confirm, confirm length, then mismatch. Only the new and
     * confirm values are length-checked, and lengths of 6 and 20 both pass. For example, a new
     * value of 12345 fails at the length step, while a new abcdef with confirm abcdeg passes both
     * length checks and fails only on the mismatch.
     */
    private boolean check(String oldPassword, String newPassword, String confirmPassword) {
        // 检查当前密码是否为空
        if (oldPassword.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.the_current_password_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }  // 检查新密码是否为空
        else if (newPassword.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.the_new_password_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // 判断新密码字符长度是否为6-20位
            if ((0 < newPassword.length() && newPassword.length() < 6) || newPassword.length() > 20) {
                Toast.makeText(this, getResources().getString(R.string.password_must_6_20), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (confirmPassword.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.please_enter_the_new_password_again), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                //判断密码字符长度是否为6-20位
                if ((0 < confirmPassword.length() && confirmPassword.length() < 6) || confirmPassword.length() > 20) {
                    Toast.makeText(this, getResources().getString(R.string.confirm_password_must_6_20), Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(this, getResources().getString(R.string.two_password_dissimilarity), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_change_password;
    }
}
