/*
 * Lets the user pick one of two map types, saving the choice through BindDeviceManager as the
 * string "BaiDuMap" or "GoogleMap". Either choice then starts MainActivity in a cleared task, so
 * the whole back stack, this screen included, is replaced by a fresh main screen.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.MainActivity;

public class MapTypeActivity extends BaseActivity {
    @BindView(R.id.tv_baiDu)
    TextView baiDuMap;
    @BindView(R.id.tv_google)
    TextView googleMap;
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's back button is shown; the bound views must already be set when this line
        // runs.
        myTitleBar.showBackButton(true);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_map_type;
    }

    private void initViews() {
        baiDuMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before the restart, so it is already stored when
                // MainActivity starts.
                BindDeviceManager.getInstance().saveMapType(MapTypeActivity.this, "BaiDuMap");
                Intent intent = new Intent(MapTypeActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity in the task before MainActivity
                // starts, so back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        googleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the other choice, only with a different saved string.
                BindDeviceManager.getInstance().saveMapType(MapTypeActivity.this, "GoogleMap");
                Intent intent = new Intent(MapTypeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
