/*
 * Shows a sorted country list for picking a country or region and returns the pick to whichever
 * screen opened it. Names come from the country string-array, and each gets an upper-case initial
 * from its pinyin, or #. The list is sorted with PinyinComparator before the adapter and the
 * section-title decoration both receive the same list. Touching a letter on the side bar scrolls
 * to the first row of that section. The caller's name in the Activity extra decides which extras
 * go back; for the profile screen the country is first posted to the server, and the screen closes
 * after that request ends.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.customview.SortModel;
import com.evsaza.provistacare.customview.WaveSideBar;
import com.evsaza.provistacare.ui.mine.adapter.AreaChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.SetCountryModel;
import com.evsaza.provistacare.utils.PinyinComparator;
import com.evsaza.provistacare.utils.PinyinUtils;
import com.evsaza.provistacare.utils.TitleItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class ChooseCountryOrRegionActivity extends BaseActivity {
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.tv_dialog)
    TextView dialogText;
    @BindView(R.id.sb_sidebar)
    WaveSideBar sideBar;
    @BindView(R.id.ll_titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.tv_titleLayoutCatalog)
    TextView titleLayoutCatalog;
    @BindView(R.id.rv_areaList)
    RecyclerView mRecyclerView;
    private AreaChooseAdapter mAdapter;
    private PinyinComparator mComparator;
    private List<SortModel> mDateList;
    private LinearLayoutManager manager;
    private TitleItemDecoration mDecoration;
    /**
     * Read from the position extra, or 0 if the extra is absent.
     */
    private int countryPosition;
    /**
     * Caller name from the Activity extra; setCountry compares it against fixed screen names to
     * choose what result to set.
     */
    private String whichActivity;
    private static final String TAG = "AreaChooseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            whichActivity = intent.getStringExtra("Activity");
            Log.d("activityIntent", "onResponse======>" + whichActivity);
            countryPosition = intent.getIntExtra("position", 0); // 获取 Activity 传递过来的数据
        }

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_area_choose;
    }

    private void initViews() {
        mComparator = new PinyinComparator();
        // The listener reads mAdapter and manager, which are assigned further down; it only fires
        // on touch, after initViews has finished.
        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {   // 侧边栏滑动事件监听
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                // -1 means no row carries that letter, so the list is left where it is.
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mDateList = filledData(getResources().getStringArray(R.array.country));
        // Sorting has to happen before the adapter and TitleItemDecoration receive mDateList,
        // since both are handed this same list object and show its order.
        Collections.sort(mDateList, mComparator);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new AreaChooseAdapter(this);
        mAdapter.setNewData(mDateList);
        mAdapter.setChooseAreaListener(new AreaChooseAdapter.chooseAreaListener() {
            @Override
            public void setCountry(String areaName, String areaCode) {
                // Each caller gets only the extras it reads: profile gets the name, login,
                // register, forgot-password and account transfer get name and code, contacts get only the code.
                if (whichActivity.equals("MineProfileActivity")) {  // 从 MineProfileActivity 跳转进来
                    // The screen finishes in onAfter, once the server has stored the country the
                    // profile reads back.
                    setUserCountry(LoginManager.getInstance().getToken(ChooseCountryOrRegionActivity.this),  // 设置国家
                            LoginManager.getInstance().getUserId(ChooseCountryOrRegionActivity.this), areaName);

                    // The request is asynchronous, so this RESULT_OK is set before any reply
                    // arrives, and an error reply later replaces it with RESULT_CANCELED. Unlike
                    // the other branches, this one does not call finish here.
                    Intent intent = new Intent();
                    intent.putExtra("areaName", areaName);
                    ChooseCountryOrRegionActivity.this.setResult(RESULT_OK, intent);

                } else if (whichActivity.equals("RegisterActivity") || whichActivity.equals("ForgotPasswordActivity")) {   // 从 RegisterActivity 或者 ForgotPasswordActivity 跳转进来
                    Intent intent = new Intent();
                    intent.putExtra("areaName", areaName);
                    intent.putExtra("areaCode", areaCode);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (whichActivity.equals("LoginActivity") || whichActivity.equals("AccountTransferActivity")) {   // 从 LoginActivity 或者 AccountTransferActivity 跳转进来
                    Intent intent = new Intent();
                    intent.putExtra("areaName", areaName);
                    intent.putExtra("areaCode", areaCode);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (whichActivity.equals("AddContactsActivity") || whichActivity.equals("EditContactsActivity")) {   // 从 AddContactsActivity 或者 EditContactsActivity 跳转进来
                    Intent intent = new Intent();
                    intent.putExtra("areaCode", areaCode);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    // An unrecognised caller gets no result set, so it receives Android's default
                    // RESULT_CANCELED.
                    finish();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mDecoration = new TitleItemDecoration(this, mDateList);
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Posts token, userId and country as one flat JSON object. The reply's code is only logged, so
     * any reply that arrives leaves the earlier RESULT_OK in place.
     */
    private void setUserCountry(final String token, String userId, String country) {
        String url = APIs.getHostApiUrl() + APIs.SET_MINE_COUNTRY;
        HashMap<String, String> pram = new HashMap<>();
        pram.put("token", token);
        pram.put("userId", userId);
        pram.put("country", country);
        String json = new Gson().toJson(pram);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(JSON)
                .content(json)
                .build()
                .execute(new ResultCallback<SetCountryModel>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                        // Finishing here, not in setCountry, keeps the screen and its progress
                        // dialog up until the request has ended.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetGenderModel", "onError------" + e);
                        // Overrides the RESULT_OK set in setCountry, so the profile screen
                        // receives a cancel instead of the picked name.
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onResponse(SetCountryModel response, int id) {
                        Log.d("SetGenderModel", "onResponse------>" + response.getCode());
                        response.getCode();
                    }
                });
    }

    /**
     * Turns each name into a SortModel with its section letter: the first pinyin character,
     * upper-cased, if it is A to Z, or # otherwise. A name whose pinyin starts with b gets B, and
     * one whose pinyin starts with a digit gets #.
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date[i]);
            String letters = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (letters.matches("[A-Z]")) {
                sortModel.setLetters(letters.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

}
