/*
 * Offers place suggestions as the user types and returns the chosen one to the caller. Each
 * non-empty edit of the text field fills the shared SuggestionSearchOption and sends it through
 * the SuggestionSearch client. The client calls back into onGetSuggestionResult, which shows the
 * suggestions in the list. Tapping a suggestion puts its key and coordinates into the result
 * Intent and finishes the activity. The cancel area finishes without setting a result. The search
 * client is created in onCreate and destroyed in onDestroy.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.ui.home.adapter.SearchLocationAdapter;

public class SearchLocationActivity extends BaseActivity implements OnGetSuggestionResultListener {

    @BindView(R.id.et_addressName)
    EditText addressName;

    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_cancel)
    RelativeLayout cancel;

    /**
     * One option object is reused for every request. It is created at the end of initViews, and
     * its keyword is overwritten on each edit.
     */
    private SuggestionSearchOption suggestionSearchOption;
    private SearchLocationAdapter adapter;
    private SuggestionSearch mSuggestionSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews runs, because initViews registers this activity as the client's
        // result listener.
        mSuggestionSearch = SuggestionSearch.newInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initViews();
    }

    private void initViews(){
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
                // Empty text, for example after the field is cleared, sends no request, so the
                // list keeps its last suggestions.
                if (!s.toString().equals("")){
                    suggestionSearchOption.keyword(s.toString());
                    // The city is a fixed literal set again on every request, and citylimit is
                    // passed false each time.
                    suggestionSearchOption.city("北京");
                    suggestionSearchOption.citylimit(false);
                    mSuggestionSearch.requestSuggestion(suggestionSearchOption);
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
        // Suggestion results for every request made by the watcher arrive in onGetSuggestionResult
        // on this activity.
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // The watcher dereferences this object in afterTextChanged, so it must be assigned before
        // the first text change.
        suggestionSearchOption = new SuggestionSearchOption();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with SuggestionSearch.newInstance in onCreate, so each activity instance releases
        // the client it created.
        mSuggestionSearch.destroy();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        /**
         * 对建议搜索结果进行监听
         */
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        // With an empty list the loop body never runs, so the adapter shown before stays on
        // screen.
        for(int i=0;i<suggestionResult.getAllSuggestions().size();i++){
            Log.d("onGetSuggestionResult","suggestionResult111------"+suggestionResult.getAllSuggestions().get(i).getAddress());
            Log.d("onGetSuggestionResult","suggestionResult222------"+suggestionResult.getAllSuggestions().get(i).getCity());
            Log.d("onGetSuggestionResult","suggestionResult333------"+suggestionResult.getAllSuggestions().get(i).getDistrict());
            Log.d("onGetSuggestionResult","suggestionResult444------"+suggestionResult.getAllSuggestions().get(i).getKey());
            Log.d("onGetSuggestionResult","suggestionResult555------"+suggestionResult.getAllSuggestions().get(i).getTag());
            Log.d("onGetSuggestionResult","suggestionResult666------"+suggestionResult.getAllSuggestions().get(i).getUid());
            Log.d("onGetSuggestionResult","suggestionResult777------"+suggestionResult.getAllSuggestions().get(i).getPt());

            // The adapter receives the whole suggestion list, so a clicked position indexes the
            // same list in suggestionResult.
            adapter = new SearchLocationAdapter(this);
            adapter.setNewData(suggestionResult.getAllSuggestions());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Example: tapping row 2 reads the key and point of
                    // getAllSuggestions().get(2), and that point supplies both coordinates.
                    String addressName = suggestionResult.getAllSuggestions().get(position).getKey();
                    double latitude = suggestionResult.getAllSuggestions().get(position).getPt().latitude;
                    double longitude = suggestionResult.getAllSuggestions().get(position).getPt().longitude;
                    // The caller receives the extras centerPoint, latitude and longitude in this
                    // Intent, together with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("centerPoint",addressName);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        // Same layout id as SearchLocationGoogleActivity, which is why both classes bind the same
        // three view ids.
        return R.layout.activity_home_search_location;
    }
}
