/*
 * Requests a group's data report workbook from the server, shows it in a WebView through an online
 * viewer page, downloads the same file to external storage, and lets the user share that copy.
 * onCreate reads the group, data type and language from the intent; initViews then calls getExcel
 * and wires the back and export buttons. A 200 response supplies the file path, which feeds both
 * the viewer load and downloadAudioFile. That download's callback sets file, and the export button
 * does nothing until then.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.HealthExcelModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class ExportExternalDataActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.wv_excelView)
    WebView excelView;
    @BindView(R.id.rl_export)
    RelativeLayout exportLayout;
    @BindView(R.id.ll_loadingLayout)
    LinearLayout loadingLayout;
    /**
     * These are filled from the launching intent in onCreate; the strings stay null and the ints
     * stay 0 when the intent lacks those extras.
     */
    private String groupName;
    private String groupId;
    private int type;
    private int language;
    /**
     * Holds the server path from the last 200 response, used both as the viewer source and as the
     * download address.
     */
    private String excelUrl;
    /**
     * Stays null until the download callback sets it, and the share click checks it first.
     */
    private File file;//数据报表Excel文件地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_export_health_data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            groupName = intent.getStringExtra("groupName");
            groupId = intent.getStringExtra("groupId");
            type = intent.getIntExtra("type", 0);//需要导出的数据类型
            language = intent.getIntExtra("language", 0);//导出Excel的语言类型
        }
        initViews();
    }

    private void initViews() {
        // The request goes out before the listeners are set, so preview and download start as soon
        // as the screen is created; userId is the stored login name.
        getExcel(LoginManager.getInstance().getUserName(this), type, language, groupName, groupId);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文件尚未下载完成
                if (file == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException; the content URI lets the chosen
                // app read the downloaded file.
                Uri uri = FileProvider.getUriForFile(ExportExternalDataActivity.this, "com.evsaza.provistacare.share.fileProvider", file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("*/*");//此处可发送多种文件
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_report)));
            }
        });
    }

    /**
     * Posts the export parameters as a JSON body, with sex and age sent as empty strings.
     * ResultCallback turns the reply into a HealthExcelModel, and the progress dialog is shown in
     * onBefore and dismissed in onAfter.
     */
    private void getExcel(String userId, int type, int language, String name, String groupId) {
        String url = APIs.EXPORT_EXCEL;
        Map<String, Object> datas = new HashMap<>();
        datas.put("userId", userId);
        datas.put("groupId", groupId);
        datas.put("type", type);
        datas.put("language", language);
        datas.put("name", name);
        datas.put("sex", "");
        datas.put("age", "");
        Gson gson = new Gson();
        String json = gson.toJson(datas);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(json)
                .build()
                .execute(new ResultCallback<HealthExcelModel>() {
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
                        Log.d("HealthExcelModel", "onError------" + e);
                        // On failure only the loading layout is hidden; file stays null, so the
                        // export button keeps doing nothing.
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }

                    @SuppressLint("SetJavaScriptEnabled")
                    @Override
                    public void onResponse(HealthExcelModel response, int id) {
                        Log.d("HealthExcelModel", "onResponse------>" + response.getCode());
                        // Only code 200 loads the preview and starts the download. Other codes
                        // leave file null and the loading layout visible; onError hides the layout.
                        if (excelView == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            excelUrl = response.getData().getPath();
                            excelView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + excelUrl);
                            // The saved name is the text after "Excel/": a path ending in
                            // Excel/report.xlsx gives report.xlsx. If "Excel/" is absent, indexOf
                            // returns -1 and the name starts at index 5 of the URL.
                            downloadAudioFile(excelUrl, excelUrl.substring(excelUrl.indexOf("Excel/") + "Excel/".length(), excelUrl.length()));
                            excelView.setWebChromeClient(webChromeClient);
                            excelView.setWebViewClient(webViewClient);
                            WebSettings settings = excelView.getSettings();
                            settings.setSupportZoom(true);          //支持缩放
                            settings.setBuiltInZoomControls(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setUseWideViewPort(true);   //将图片调整到适合webview的大小(设置此属性，可任意比例缩放)
                        }
                    }
                });
    }

    /**
     * Logs each navigation; returning the default lets the WebView load the link itself instead of
     * handing it to another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("ansen", "拦截url:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 接收网页标题
            super.onReceivedTitle(view, title);
            Log.i("ansen", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Once progress reaches 100, the loading layout is hidden 2000 ms later; the Handler
            // posts back to the thread that created it, which is the UI thread here.
            if (newProgress == 100) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, 2 * 1000);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming and returning true suppresses the alert dialog and lets the page script
            // continue at once.
            result.confirm();
            return true;
        }
    };

    /**
     * Saves the file at fileUrl under fileName in the root of external storage. Errors are
     * ignored, which leaves file null; on success the File is stored so the export button can
     * share it.
     */
    private void downloadAudioFile(String fileUrl, String fileName) {
        OkHttpUtils.get()
                .url(fileUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        file = response;
                        Log.d("HealthExcelModel", "downloadAudioFile------>" + response.getPath());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and clears the field so getExcel's response handler sees null and
        // skips the view setup.
        super.onDestroy();
        excelView.destroy();
        excelView = null;
    }
}
