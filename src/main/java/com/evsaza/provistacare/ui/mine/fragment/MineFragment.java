/*
 * Shows the signed-in user's profile page and links to the account screens. Each time the fragment
 * resumes it posts the stored user id and token as JSON to the user-information endpoint and fills
 * the name, account and avatar views from the reply. It also keeps the user name so it can pass it
 * on to the profile editor. Logging out needs a confirmation dialog and then a logout request.
 * Only a success code clears the stored login, push and device data and then replaces the host
 * activity with the login screen. Both requests show a progress dialog from onBefore until
 * onAfter.
 */
package com.evsaza.provistacare.ui.mine.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseLazyFragment;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.mine.activity.AboutActivity;
import com.evsaza.provistacare.ui.mine.activity.AccountTransferActivity;
import com.evsaza.provistacare.ui.mine.activity.ChangePasswordActivity;
import com.evsaza.provistacare.ui.mine.activity.LoginActivity;
import com.evsaza.provistacare.ui.mine.activity.MapTypeActivity;
import com.evsaza.provistacare.ui.mine.activity.MineLanguageActivity;
import com.evsaza.provistacare.ui.mine.activity.MineProfileActivity;
import com.evsaza.provistacare.ui.mine.model.GetUserInformationModel;
import com.evsaza.provistacare.ui.mine.model.LogoutModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class MineFragment extends BaseLazyFragment {

    @BindView(R.id.rl_editProfile)
    RelativeLayout editProfile;
    @BindView(R.id.ll_changePassword)
    LinearLayout changePassword;
    @BindView(R.id.ll_about)
    LinearLayout about;
    @BindView(R.id.btn_logout)
    Button logoutButton;
    @BindView(R.id.ll_language)
    LinearLayout language;
    @BindView(R.id.tv_name)
    TextView nickName;
    @BindView(R.id.iv_image)
    ImageView headImage;
    @BindView(R.id.tv_account)
    TextView account;
    @BindView(R.id.ll_transfer)
    LinearLayout accountTransfer;


    /**
     * Set only by a successful user-information response, so it stays null if the profile row is
     * tapped before the first reply arrives.
     */
    private String userName;

    /**
     * Attaches an empty arguments bundle; the fragment reads nothing from it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound view fields must already be filled when this runs, because initViews
        // dereferences each of them.
        initViews();
        // The map-type row is not among the bound fields, so it is looked up here from the
        // inflated view.
        view.findViewById(R.id.ll_mapType).setOnClickListener(v -> startActivity(new Intent(mActivity, MapTypeActivity.class)));
    }

    private void initViews() {

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(mActivity, MineProfileActivity.class);
                _intent.putExtra("userName", userName);
                startActivity(_intent);
            }
        });

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(mActivity, ChangePasswordActivity.class);
                startActivity(_intent);
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(mActivity, AboutActivity.class);
                startActivity(_intent);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id and token are read when the button is tapped and captured by the
                // dialog, so the logout request sends the values stored at that moment.
                showLogoutDialog(LoginManager.getInstance().getUserId(mActivity), LoginManager.getInstance().getToken(mActivity));
            }
        });

        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(mActivity, MineLanguageActivity.class);
                startActivity(_intent);
            }
        });

        accountTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AccountTransferActivity.class));
            }
        });
    }

    /**
     * Sends the user id and token as a JSON object, for example {"userId":"42","token":"abc"},
     * with key order following the HashMap. The callback drives the progress dialog and handles
     * the reply.
     */
    private void logout(String userId, String token) {
        String url = APIs.getHostApiUrl() + APIs.LOGOUT;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        final String jsonStr = new Gson().toJson(paramMap);
        MediaType json = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(json)
                .content(jsonStr)
                .build()
                .execute(new ResultCallback<LogoutModel>() {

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
                        // Failures are logged and shown to the user, who stays on this page.
                        Log.d("LogoutModel", "onError------" + e);
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(LogoutModel response, int id) {
                        Log.d("LogoutModel", "onResponse------>" + response.getCode());
                        // Only code 11 is treated as success. Any other code leaves the user
                        // signed in and shows the server's message instead.
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();

                            // Local login data is cleared before push is stopped and device data
                            // is removed, so the login screen starts with no stored session.
                            LoginManager.getInstance().clearUserInfo(mActivity);

                            JPushInterface.stopPush(mActivity);

                            //清除此用户的所有设备信息
                            BindDeviceManager.getInstance().clearDeviceAllInfo(mActivity);

                            Intent _intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(_intent);
                            // Finishing the host activity removes this page from the back stack,
                            // so Back from the login screen cannot return to the signed-out
                            // profile.
                            mActivity.finish();
                        } else {
                            Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Takes the token first and the user id second, the reverse of logout, and onResume passes
     * them in that order. The request body has the same JSON shape as logout.
     */
    private void getUserInformation(String token, String userId) {
        String url = APIs.getHostApiUrl() + APIs.GET_USER_INFORMATION;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        final String jsonStr = new Gson().toJson(paramMap);
        MediaType json = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(json)
                .content(jsonStr)
                .build()
                .execute(new ResultCallback<GetUserInformationModel>() {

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
                        // A failure is only logged, so the views and userName keep whatever a
                        // previous successful response set.
                        Log.d("GetUserInformationModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetUserInformationModel response, int id) {
                        Log.d("GetUserInformationModel", "onResponse------>" + response.getCode());
                        // Replies with any other code are ignored without a message.
                        if (response.getCode() == 11) {
                            nickName.setText(response.getData().getUserName());
                            // The account text is the localized "account" label with the login
                            // name appended directly after it.
                            account.setText(mActivity.getString(R.string.account) + response.getData().getLoginName());
                            userName = response.getData().getUserName();
                            // A null or empty image URL shows the bundled default avatar. Any
                            // other value is loaded into the image view with Glide.
                            if (response.getData().getImgUrl() == null) {
                                headImage.setImageResource(R.drawable.icon_user_main);
                            } else if (response.getData().getImgUrl().equals("")) {
                                headImage.setImageResource(R.drawable.icon_user_main);
                            } else {
                                Glide.with(mActivity).load(response.getData().getImgUrl()).into(headImage);
                            }
                        }

                    }
                });
    }

    /**
     * Builds a two-button confirmation. Confirm starts the logout request and then closes the
     * dialog, while Cancel only closes it.
     */
    private void showLogoutDialog(final String userId, final String token) {

        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.warm_reminder)).setMessage(mActivity.getString(R.string.do_you_decide_to_quit_now));
        builder.setConfrimButton(mActivity.getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout(userId, token);
                dialog.dismiss();
            }


        });
        builder.setCancelButton(mActivity.getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.create().show();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MineFragment", "onResume------>");
        // Running this on every resume refreshes the profile after returning from another screen,
        // such as the profile editor, and shows the progress dialog each time.
        getUserInformation(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding the fragment is only logged and does not trigger a refresh; only
        // onResume does.
        super.onHiddenChanged(hidden);
        Log.d("MineFragment", "onHiddenChanged------" + hidden);
    }
}
