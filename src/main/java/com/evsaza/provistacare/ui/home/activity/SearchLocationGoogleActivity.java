/*
 * Searches places through two chained Google Places web requests and returns the chosen place to
 * the caller. Each non-empty edit sends an autocomplete request, with the language picked from the
 * SIM operator code, and the predictions fill the list. Tapping a prediction sends a details
 * request for its place_id in the same language. A response that carries a result puts the
 * formatted address and coordinates into the result Intent and finishes the activity. Both
 * requests show a progress dialog in onBefore and dismiss it in onAfter.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.ui.home.adapter.SearchLocationGoogleAdapter;
import com.evsaza.provistacare.ui.home.model.GetGoogleLatAndLngModel;
import com.evsaza.provistacare.ui.home.model.SearchLocationGoogleModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

public class SearchLocationGoogleActivity extends BaseActivity {

    /**
     * Appended to both request URLs, and replaced with *** wherever a URL is logged.
     */
    private static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    @BindView(R.id.et_addressName)
    EditText addressName;

    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_cancel)
    RelativeLayout cancel;

    /**
     * Replaced by a new adapter on each autocomplete response that contains predictions.
     */
    private SearchLocationGoogleAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initViews();
    }

    private void initViews() {
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TextWatcher","11111111------"+s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("TextWatcher","22222222------"+s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("TextWatcher","33333333------"+s);
                // Empty text sends no request, so clearing the field leaves the last predictions
                // on screen.
                if (!s.toString().equals("")){
                    // A SIM operator code starting with 460 asks for zh-CN results. Any other
                    // code, a missing operator or one that could not be read falls back to en.
                    if (isChinaSimCard(SearchLocationGoogleActivity.this)) {
                        // 国内环境
                        getPlaceName(s.toString(),"zh-CN");
                    } else {
                        // 国外环境
                        getPlaceName(s.toString(),"en");
                    }
                }
            }
        };
        addressName.addTextChangedListener(watcher);
        /**
         * 点击取消
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Builds the autocomplete URL from the typed text, the key and the language, then fetches it
     * asynchronously into a SearchLocationGoogleModel. The input goes through Uri.encode so spaces
     * and non-ASCII characters survive; for example, "Main St" becomes "Main%20St".
     */
    private void getPlaceName(String address,String language){
        //https://maps.googleapis.com/maps/api/place/autocomplete/json?
        // parameters:
        //     required:
        //         input: 輸入的地址
        //         key: 申請到的google api key
        //     optional:
        //         language:回傳結果的語系
        //拼接baseUrl加參數
        String requestUrl = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" +
                        "input=" + Uri.encode(address) +
                        "&key=" + GOOGLE_API_KEY +
                        "&language=" + language;
        // The key is swapped for *** before the URL is written to the log.
        Log.d("UserClickLocationModel","onResponse------>"+requestUrl.replace(GOOGLE_API_KEY, "***"));
        OkHttpUtils
                .get()
                .url(requestUrl)
                .build()
                .execute(new ResultCallback<SearchLocationGoogleModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Pairs with showProgressbarDialog in onBefore, so each request opens one
                        // dialog and closes it.
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed search is only logged, and the list keeps whatever it showed
                        // before.
                        Log.d("UserClickLocationModel","onError------"+e);

                    }

                    @Override
                    public void onResponse(SearchLocationGoogleModel model, int id) {
                        Log.d("UserClickLocationModel1","onResponse------>"+model.toString());
                        // Zero predictions leave the previous list and its click handler in place.
                        if (model.getPredictions().size()>0){
                            adapter = new SearchLocationGoogleAdapter(SearchLocationGoogleActivity.this);
                            adapter.setNewData(model.getPredictions());
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Log.d("UserClickLocationModel1","getPlace_id------>"+model.getPredictions().get(position).getPlace_id());
                                    // The language chosen for the search is captured by this
                                    // listener and reused for the details request.
                                    getLatAndLng(model.getPredictions().get(position).getPlace_id(),language);
                                }
                            });
                        }
                    }
                });

    }
    /**
     * Fetches the details of the tapped prediction's place into a GetGoogleLatAndLngModel. When
     * the response has a result, it hands the address and coordinates back to the caller.
     */
    private void getLatAndLng(String place_id,String language){
        //https://maps.googleapis.com/maps/api/place/details/json?
        // parameters:
        //     required:
        //         placeid:搜索的結果
        //         key: 申請到的google api key
        //     optional:
        //         language:回傳結果的語系
        //
        //拼接baseUrl加參數
        String requestUrl = "https://maps.googleapis.com/maps/api/place/details/json?" +
                "placeid=" + place_id +
                "&key=" + GOOGLE_API_KEY +
                "&language=" + language;
        Log.d("UserClickLocationModel","onResponse------>"+requestUrl.replace(GOOGLE_API_KEY, "***"));
        OkHttpUtils
                .get()
                .url(requestUrl)
                .build()
                .execute(new ResultCallback<GetGoogleLatAndLngModel>() {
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
                        Log.d("GetGoogleLatAndLngModel","onError------"+e);
                        // Unlike the search request, a failed lookup shows a toast, and the
                        // activity stays open so the user can tap again.
                        Toast.makeText(SearchLocationGoogleActivity.this, "Failed to get the location, please try again", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(GetGoogleLatAndLngModel model, int id) {
                        Log.d("GetGoogleLatAndLngModel","onResponse------>"+model.toString());
                        // Without a result object nothing is returned, and the activity stays
                        // open.
                        if (model.getResult() != null){
                            String addressName = model.getResult().getFormatted_address();
                            double latitude = model.getResult().getGeometry().getLocation().getLat();
                            double longitude = model.getResult().getGeometry().getLocation().getLng();
                            // Uses the same extra names and RESULT_OK as SearchLocationActivity,
                            // so the caller reads the answer the same way from either search
                            // screen.
                            Intent intent = new Intent();
                            intent.putExtra("centerPoint",addressName);
                            intent.putExtra("latitude",latitude);
                            intent.putExtra("longitude",longitude);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @Description 获取SIM卡相关信息
     * @param context
     * @return
     */
    private static String getSimOperator(Context context) {
        // Any exception from getSimOperator is turned into null, which isChinaSimCard treats as an
        // empty operator.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getSimOperator();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @Description sim卡去向是否为空
     * @param operator
     * @return
     */
    private static boolean isOperatorEmpty(final String operator) {
        if (operator == null) {
            return true;
        }
        // Lower-casing with Locale.US makes the check independent of the device locale. An
        // operator string that contains the text "null" also counts as empty.
        if (operator.equals("") || operator.toLowerCase(Locale.US).contains("null")) {
            return true;
        }
        return false;
    }

    /**
     * @Description 判断是否中国sim卡
     * @param context
     * @return
     */
    public static boolean isChinaSimCard(Context context) {
        String operator = getSimOperator(context);
        // A missing or empty operator counts as not matching, so the watcher requests en results.
        if(isOperatorEmpty(operator)){
            return false;
        }
        return operator.startsWith("460");
    }

    @Override
    protected int getLayoutId() {
        // Same layout id as SearchLocationActivity, which is why both classes bind the same three
        // view ids.
        return R.layout.activity_home_search_location;
    }
}
