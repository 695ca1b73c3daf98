/*
 * Shows the app's version and contact entries on an About screen and runs a self-update flow. A
 * tap on the update row posts the current version name to an update endpoint. When the reply
 * carries a different version, a dialog offers a download, and the download shows a cancellable
 * progress popup. The finished APK is installed only if its package name and signatures match this
 * app. The fields popupWindow, call and updateFile carry state between the download callbacks, the
 * popup's cancel button, onActivityResult and onDestroy. The installer intent used depends on the
 * API level and, from Android 8.0 on, on the per-app install permission.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.CheckForUpdateModel;
import com.evsaza.provistacare.utils.APKVersionCodeUtils;
import com.evsaza.provistacare.utils.UriUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.tv_version)
    TextView version;
    @BindView(R.id.ll_checkForUpdate)
    LinearLayout checkForUpdate;
    @BindView(R.id.tv_official)
    TextView official;
    @BindView(R.id.tv_phone)
    TextView interiorPhoneNumber;
    @BindView(R.id.tv_email)
    TextView email;

    /**
     * Download progress popup, null whenever it is not showing, so showWindow builds a fresh one
     * on the next progress tick; every dismissal in this class also resets it to null.
     */
    private PopupWindow popupWindow;
    /**
     * Bar inside the current popup, assigned together with popupWindow and moved on every progress
     * tick.
     */
    private NumberProgressBar numberProgressBar;
    /**
     * Last downloaded APK that passed the signature check, kept so onActivityResult can start the
     * install after the user grants the install permission in settings.
     */
    private File updateFile;
    /**
     * Handle of the running download, used by the popup's cancel button and by onDestroy to abort
     * it; null until the first download starts.
     */
    private RequestCall call;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTitleBar.showBackButton(true);
        initViews();
    }

    private void initViews(){
        // The same version name is read again on each update check and sent to the server as the
        // current version.
        version.setText(APKVersionCodeUtils.getVerName(this));
        checkForUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String versions = APKVersionCodeUtils.getVerName(AboutActivity.this);
                checkUpdate(versions);
            }
        });

        official.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.homepage.example");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        interiorPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials through ACTION_CALL, so callPhone first checks the CALL_PHONE runtime
                // permission.
                callPhone("012345678901");
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the email view currently shows; the confirmation toast
                // appears only when the clipboard service was obtained.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label",email.getText().toString());
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(AboutActivity.this,  getString(R.string.email_address_has_been_copied), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 拨打电话方法
     */
    public void callPhone(String phoneNumber) {
        // ACTION_CALL places the call without stopping at the dialer, so it is gated on
        // CALL_PHONE. When the permission is missing, this invocation dials nothing; it only
        // requests the permission with request code 1 and returns.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        startActivity(intent);
    }

    /**
     * 该方法用于检查更新
     */
    private void checkUpdate(String versions) {
        // Request body is a JSON object with the two keys versions and name, such as
        // {"versions":"1.2.0","name":"Provista Care"}.
        HashMap<String, String> params = new HashMap<>();
        params.put("versions", versions);
        params.put("name", "Provista Care");
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:10005/appRecord/getUpdates")
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<CheckForUpdateModel>() {
                    // A failed request is only logged and reported with the same toast as the
                    // up-to-date case.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("CheckForUpdateModel","onError------" + e.getMessage());
                        Toast.makeText(AboutActivity.this, getResources().getString(R.string.the_latest_version) , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CheckForUpdateModel response, int id) {
                        Log.d("CheckForUpdateModel","onResponse------" + response.getCode());
                        // Any difference in the version string counts as an update, not only a
                        // higher one: a local "1.2.0" against a server "1.1.9" still opens the
                        // dialog. A missing data object or version falls through to the up-to-date
                        // toast.
                        if (response.getData() != null && response.getData().getVersions() != null && !response.getData().getVersions().equals(versions)) {
                            showUpdateDialog(response.getData().getFilePath(), response.getData().getVersions());
                        } else {
                            Toast.makeText(AboutActivity.this, getResources().getString(R.string.the_latest_version) , Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A progress dialog covers the request from onBefore until onAfter hides
                        // it again.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }
                });
    }

    /**
     * 下载APK文件方法
     */
    private void downloadAPKFile(String url, final String versionName) {
        // The RequestCall is kept in a field so the popup's cancel button and onDestroy can abort
        // this download.
        call = OkHttpUtils.get().url(url).build();
        // The file is saved in the root of external storage and named after the server's version;
        // for example, versionName "1.3.0" gives app_v1.3.0.apk.
        call.execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "app_v" + versionName + ".apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("downloadAPKFile", "call------" + call.toString());
                // The popup is dismissed and cleared so that a later download starts with a new
                // one.
                if(popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // A cancellation from the cancel button or onDestroy also arrives here; the toast
                // is shown only when the call was not cancelled.
                if (!call.isCanceled()) {
                    Toast.makeText(AboutActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(File response, int id) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                Log.d("downloadAPKFile", "response------" + response.getName());
                // A file whose package name or signing certificates differ from this app's is
                // deleted and never handed to the installer.
                if (!hasSameSignatureAsApp(response)) {
                    Log.d("downloadAPKFile", "signature mismatch------" + response.getName());
                    response.delete();
                    return;
                }
                // Kept for onActivityResult, which repeats the install once the user returns from
                // granting the install permission.
                updateFile = response;
                //执行安装
                if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
                    // API 24 and 25: the APK is shared through the FileProvider authority as a
                    // content URI with a read grant for the installer.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(AboutActivity.this, "com.evsaza.provistacare.fileProvider", response);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    removeALLActivity();
                }else if(Build.VERSION.SDK_INT >= 26) {
                    if(!isHasInstallPermissionWithO(AboutActivity.this))
                        startInstallPermissionSettingActivity(AboutActivity.this);
                    else{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(AboutActivity.this, "com.evsaza.provistacare.fileProvider", response);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        removeALLActivity();
                    }
                }else{
                    // Below API 24, the URI comes from UriUtils and the installer is started in a
                    // new task, with no read grant.
                    Uri uri = UriUtils.file2Uri(AboutActivity.this, response);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    removeALLActivity();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                Log.d("downloadAPKFile", "progress------" + progress);
                // progress is a fraction from 0 to 1; scaling and truncating gives a whole
                // percent, so 0.457 becomes 45.
                showWindow((int)(progress * 100));
            }
        });
    }

    /**
     * 该方法用于判断下载的APK与当前应用包名及签名是否一致
     */
    private boolean hasSameSignatureAsApp(File apk) {
        // A missing file, an archive the PackageManager cannot parse, an archive with no
        // signatures or one with a different package name all return false.
        if (apk == null || !apk.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature arrays element by element in order, so every
            // certificate must match the installed app's; a failed lookup of this package also
            // yields false.
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 该方法用于判断用户有没有手动授权允许安装app
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context){
        if (context == null){
            return false;
        }

        // True only when the user has allowed this app to install packages from unknown sources.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 该方法用于打开允许安装app设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context){
        if (context == null){
            return ;
        }

        Uri packageUri = Uri.parse("package:" + getPackageName());
        // Opens the unknown-sources screen for this package only; request code 24 is the one
        // onActivityResult checks.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
        startActivityForResult(intent,24);
    }

    /**
     * 该方法用于自定义Dialog弹出框
     */
    private void showUpdateDialog(final String url, final String versionName) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(AboutActivity.this)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.new_version_found_need_to_be_updated_now));
        dialog.setConfrimButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm starts the download before closing the dialog; cancel only closes it and
                // changes no state.
                downloadAPKFile(url, versionName);
                dialog.dismiss();
            }
        });

        dialog.setCancelButton(getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.create().show();
    }

    /**
     * 展示加载进度弹出框
     */
    private void showWindow(int progress) {
        // The popup and its views are built once per download; later ticks only move the bar.
        if(popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.spec_popwindow_update, null);

            // Full-screen and focusable, with a translucent dark backdrop, so it covers the screen
            // while the download runs.
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            popupWindow.update();

            numberProgressBar = view.findViewById(R.id.npb_downloadProgress);

            TextView cancel = view.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears the popup and aborts the call; the download's onError then
                    // sees isCanceled and shows no toast.
                    popupWindow.dismiss();
                    popupWindow = null;
                    call.cancel();
                }
            });

            popupWindow.showAtLocation(view, Gravity.CENTER, 0,0);
        }
        numberProgressBar.setProgress(progress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the unknown-sources screen, request code 24, resumes the
        // install, using the APK saved in updateFile.
        if(resultCode ==  RESULT_OK && requestCode == 24) {
            if (Build.VERSION.SDK_INT >= 26 && updateFile != null) {
                Log.d("onActivityResult", "onActivityResult------");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(AboutActivity.this, "com.evsaza.provistacare.fileProvider", updateFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                startActivity(intent);
                removeALLActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an unfinished download and removes the popup, so neither outlives the activity.
        if(call != null)
            call.cancel();
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
