/*
 * Requests a watch health report as an Excel file, previews it in a WebView through an online
 * Office viewer, and downloads a copy to external storage so it can be shared. onCreate builds the
 * JSON body from the intent extras and the bound device, then posts it. On a 200 answer it loads
 * the preview and starts the download. The download callback sets file, which the share button
 * checks. The progress dialog covers the report request only, not the download.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.HealthExcelModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 导出手表健康数据：请求所选时段（type 0/1/2 = 1/3/6 个月）的 Excel 报表，在线预览，下载后可分享。
 * The watch's counterpart of ExportExternalDataActivity: it asks for the chosen watch's readings ("imei") with the
 * wearer's name, sex and age that HealthExternalActivity hands over, in the export language it chose.
 */
public class ExportHealthDataActivity extends BaseActivity {

    private WebView excelView;
    /** null until the download has finished; export does nothing before */
    private File file;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_export_health_data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        excelView = findViewById(R.id.wv_excelView);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_export).setOnClickListener(v -> {
            if (file == null) return;
            // The file is exposed as a content URI from the FileProvider with this authority. That
            // authority must match a provider declared in the manifest whose paths cover the
            // external storage root, or getUriForFile throws.
            Intent share = new Intent(Intent.ACTION_SEND).setType("*/*")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.evsaza.provistacare.share.fileProvider", file));
            startActivity(Intent.createChooser(share, getString(R.string.health_share_report)));
        });
        Intent intent = getIntent();
        Map<String, Object> datas = new HashMap<>();
        datas.put("userId", LoginManager.getInstance().getUserName(this));
        datas.put("imei", BindDeviceManager.getInstance().getDeviceId(this));
        // A missing type extra falls back to 0, the one-month report. The other int extras also
        // fall back to 0.
        datas.put("type", intent.getIntExtra("type", 0));
        datas.put("language", intent.getIntExtra("language", 0));
        datas.put("name", intent.getStringExtra("name"));
        datas.put("sex", intent.getIntExtra("sex", 0));
        datas.put("age", intent.getIntExtra("age", 0));
        OkHttpUtils.postString().url(APIs.EXPORT_EXCEL).mediaType(MediaType.parse("application/json")).content(new Gson().toJson(datas)).build()
                .execute(new ResultCallback<HealthExcelModel>() {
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
                        Log.d("HealthExcelModel", "onError------" + e);
                        // On failure the loading overlay is hidden. The WebView stays empty and
                        // nothing is downloaded.
                        findViewById(R.id.ll_loadingLayout).setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(HealthExcelModel response, int id) {
                        // This endpoint reports success with 200, unlike the code 11 checked by
                        // the other health requests.
                        if (response.getCode() != 200) return;
                        String url = response.getData().getPath();
                        excelView.getSettings().setJavaScriptEnabled(true);
                        excelView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                // The overlay is hidden only when the viewer page reports full
                                // progress.
                                if (newProgress == 100) findViewById(R.id.ll_loadingLayout).setVisibility(View.GONE);
                            }
                        });
                        // The viewer fetches the report itself from its src parameter, while
                        // download below fetches a local copy of the same URL at the same time.
                        excelView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
                        // The file name is the URL's last path segment, so .../reports/h1.xlsx is
                        // saved as h1.xlsx. A URL without a slash keeps its whole text, because
                        // lastIndexOf returns -1 and substring then starts at 0.
                        download(url, url.substring(url.lastIndexOf('/') + 1));
                    }
                });
    }

    /**
     * Saves under fileName in the root of external storage. file becomes non-null only on success,
     * so a failed download leaves sharing inactive for this screen.
     */
    private void download(String url, String fileName) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("HealthExcelModel", "download onError------" + e);
            }

            @Override
            public void onResponse(File response, int id) {
                file = response;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView along with the activity.
        excelView.destroy();
    }
}
