/*
 * Lets the user pick one of four app languages and restarts the app in it. Each of the four
 * TextView rows has a click listener that passes a fixed code from 1 to 4 to changeLanguage.
 * changeLanguage hands the code to BindDeviceManager, sets the matching Locale on the Resources
 * configuration and starts MainActivity in a cleared task. The listener then stops JPush, shows a
 * toast and starts LoginActivity in another cleared task before calling removeALLActivity.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.MainActivity;

import java.util.Locale;

public class MineLanguageActivity extends BaseActivity {


    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;

    @BindView(R.id.tv_sChinese)
    TextView sChinese;

    @BindView(R.id.tv_tChinese)
    TextView tChinese;

    @BindView(R.id.tv_english)
    TextView english;

    @BindView(R.id.tv_LeFrançais)
    TextView LeFrançais;

    /**
     * Layout for this screen; it must contain the title bar and the four TextView ids bound below,
     * or binding fails when the views are looked up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_language;

    }

    /**
     * Listeners are attached once per creation. The bound fields are used directly here, so they
     * must already be set when super.onCreate returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTitleBar.showBackButton(true);
        initViews();
    }

    private void initViews() {
        // The four listeners differ only in the code passed to changeLanguage: 1 simplified
        // Chinese, 2 traditional Chinese, 3 English, 4 French. Order matters: the locale is
        // applied and saved before the toast reads its string and before LoginActivity replaces
        // the task.
        sChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLanguage(1);
                // Push delivery through JPush is stopped whenever the language changes.
                JPushInterface.stopPush(MineLanguageActivity.this);
                Toast.makeText(MineLanguageActivity.this, getResources().getString(R.string.change_language_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MineLanguageActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so
                // LoginActivity becomes its only screen and the back key cannot return to pages
                // drawn in the old language.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                removeALLActivity();
            }
        });
        tChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLanguage(2);
                JPushInterface.stopPush(MineLanguageActivity.this);
                Toast.makeText(MineLanguageActivity.this, getResources().getString(R.string.change_language_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MineLanguageActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                removeALLActivity();
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLanguage(3);
                JPushInterface.stopPush(MineLanguageActivity.this);
                Toast.makeText(MineLanguageActivity.this, getResources().getString(R.string.change_language_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MineLanguageActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                removeALLActivity();
            }
        });
        LeFrançais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLanguage(4);
                JPushInterface.stopPush(MineLanguageActivity.this);
                Toast.makeText(MineLanguageActivity.this, getResources().getString(R.string.change_language_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MineLanguageActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                removeALLActivity();
            }
        });
    }

    /**
     * Maps a code to a Locale and passes the code to saveAPPLanguage. For example,
     * changeLanguage(4) saves 4 and sets Locale.FRANCE (French, France). Any other value is only
     * logged, but the unchanged configuration is still reapplied and MainActivity is still
     * started.
     */
    private void changeLanguage(int language) {
        //应用内配置语言
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        if (language == 1) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
        } else if (language == 2) {
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
            config.locale = Locale.TRADITIONAL_CHINESE;
        } else if (language == 3) {
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
            config.locale = Locale.ENGLISH;
        } else if (language == 4) {
            BindDeviceManager.getInstance().saveAPPLanguage(this, language);
            config.locale = Locale.FRANCE;
        } else {
            Log.d("changeLanguage", "changeLanguage------" + language);
        }
        // Writes the modified configuration back with the current display metrics, so later
        // resource lookups through these Resources use the new locale.
        resources.updateConfiguration(config, dm);
        // MainActivity is started in a cleared task here. Every caller in this class then starts
        // LoginActivity with the same flags, which clears the task again.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
