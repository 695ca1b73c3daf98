/*
 * Hosts the app's main screen, where a bottom RadioGroup of four tabs switches which fragment is
 * visible inside the fl_show container. On start the first tab is checked, and initFragment adds
 * one home fragment chosen by the map type from BindDeviceManager, unless the FragmentManager
 * already holds one under its tag. Each later tab change runs one transaction that hides every
 * cached fragment, then either shows the chosen one or creates and adds it on first use, so
 * fragments are kept rather than replaced. The back key is taken over, so a second press within
 * two seconds closes all activities.
 */
package com.evsaza.provistacare.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.ui.device.fragment.DeviceFragment;
import com.evsaza.provistacare.ui.external.fragment.ExternalFragment;
import com.evsaza.provistacare.ui.home.fragment.HomeFragment;
import com.evsaza.provistacare.ui.home.fragment.HomeFragmentGoogle;
import com.evsaza.provistacare.ui.mine.fragment.MineFragment;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.fl_show)
    FrameLayout showFrameLayout;
    @BindView(R.id.rb_home)
    RadioButton homeRadioButton;
    @BindView(R.id.rb_map)
    RadioButton mapRadioButton;
    @BindView(R.id.rb_external)
    RadioButton externalRadioButton;
    @BindView(R.id.rb_mine)
    RadioButton mineRadioButton;
    @BindView(R.id.rg_tab)
    RadioGroup tabBar;
    /**
     * Cached tab fragments. Each stays null until its tab is first opened or a restored instance
     * is found by tag in initFragment, which is why hideAll and onCheckedChanged test each one for
     * null.
     */
    private HomeFragment homeFragment;
    private DeviceFragment deviceFragment;
    private ExternalFragment externalFragment;
    private MineFragment mineFragment;
    private HomeFragmentGoogle homeFragmentGoogle;
    /**
     * Only initFragment uses this field; onCheckedChanged declares its own local transaction
     * instead.
     */
    private FragmentTransaction transaction;
    /**
     * Set in initFragment and dereferenced in onCheckedChanged, so initFragment must have run
     * before any tab change is handled.
     */
    private FragmentManager manager;
    private long mExitTime;//点击返回键时间


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
        tabBar.setOnCheckedChangeListener(this);
        Log.d("GetAllDevice","onCreate------>");

        initFragment();
    }



    private void initFragment(){
        Log.d("GetAllDevice","homeFragment------>");
        manager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager may already hold fragments under
        // these tags. Picking them up points the cached fields at those instances, so duplicates
        // are not added.
        homeFragment = (HomeFragment) manager.findFragmentByTag("home");
        homeFragmentGoogle = (HomeFragmentGoogle) manager.findFragmentByTag("homeGoogle");
        deviceFragment = (DeviceFragment) manager.findFragmentByTag("device");
        externalFragment = (ExternalFragment) manager.findFragmentByTag("external");
        mineFragment = (MineFragment) manager.findFragmentByTag("mine");
        // If either home fragment is present, the container is already filled and nothing is
        // added.
        if (homeFragment != null || homeFragmentGoogle != null)
            return;
        transaction = manager.beginTransaction();
        // Only the home fragment matching the map type ("BaiDuMap" or any other value) is
        // created and added to fl_show.
        if (BindDeviceManager.getInstance().getMapType(this).equals("BaiDuMap")) {
            homeFragment = HomeFragment.newInstance();
            transaction.add(R.id.fl_show, homeFragment, "home");
        } else {
            homeFragmentGoogle = HomeFragmentGoogle.newInstance();
            transaction.add(R.id.fl_show, homeFragmentGoogle, "homeGoogle");
        }

        // commit only schedules the transaction, so the fragment is attached after this method
        // returns, not during it.
        transaction.commit();


    }

    /**
     * Adds a hide step to the given transaction for every non-null cached fragment, leaving the
     * caller to show or add exactly one. A null transaction is ignored.
     */
    private void hideAll(FragmentTransaction transaction){
        if (transaction == null)
            return;

        if(homeFragment != null)
            transaction.hide(homeFragment);
        if (homeFragmentGoogle != null)
            transaction.hide(homeFragmentGoogle);
        if(deviceFragment != null)
            transaction.hide(deviceFragment);
        if(externalFragment != null)
            transaction.hide(externalFragment);
        if(mineFragment != null)
            transaction.hide(mineFragment);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This local variable shadows the transaction field of the same name.
        FragmentTransaction transaction;
        switch (checkedId) {
            case R.id.rb_home:
                transaction = manager.beginTransaction();
                hideAll(transaction);
                // The map type is read again on every press. If it now differs from the value used
                // earlier, the other home fragment is created, and the old one stays hidden by
                // hideAll.
                if (BindDeviceManager.getInstance().getMapType(this).equals("BaiDuMap")) {
                    if (homeFragment != null)
                        transaction.show(homeFragment);
                    else {
                        homeFragment = HomeFragment.newInstance();
                        Log.d("GetAllDevice", "homeFragment------>");
                        // These tags match the ones looked up in initFragment, which lets it find
                        // these instances again after recreation.
                        transaction.add(R.id.fl_show, homeFragment, "home");
                    }
                }
                else {
                    if (homeFragmentGoogle != null)
                        transaction.show(homeFragmentGoogle);
                    else {
                        homeFragmentGoogle = HomeFragmentGoogle.newInstance();
                        Log.d("GetAllDevice", "homeFragment------>");
                        transaction.add(R.id.fl_show, homeFragmentGoogle, "homeGoogle");
                    }
                }
                transaction.commit();
                break;
            case R.id.rb_map:
                transaction = manager.beginTransaction();
                hideAll(transaction);
                if(deviceFragment != null)
                    transaction.show(deviceFragment);
                else {
                    deviceFragment = DeviceFragment.newInstance();
                    Log.d("GetAllDevice","deviceFragment------>");
                    transaction.add(R.id.fl_show, deviceFragment, "device");}
                transaction.commit();
                break;
            case R.id.rb_external:
                transaction = manager.beginTransaction();
                hideAll(transaction);
                if(externalFragment != null)
                    transaction.show(externalFragment);
                else{
                    externalFragment = ExternalFragment.newInstance();
                    Log.d("GetAllDevice","externalFragment------>");
                    transaction.add(R.id.fl_show,externalFragment, "external");}
                transaction.commit();
                break;
            case R.id.rb_mine:
                transaction = manager.beginTransaction();
                hideAll(transaction);
                if(mineFragment != null)
                    transaction.show(mineFragment);
                else{
                    mineFragment = MineFragment.newInstance();
                    Log.d("GetAllDevice","mineFragment------>");
                    transaction.add(R.id.fl_show,mineFragment, "mine");}
                transaction.commit();
                break;
        }
    }


    /**
     * 在主页双击退出程序
     */
    private void goHome() {
        // mExitTime starts at 0, so the first press shows the toast. For example, a press at 10000
        // ms stores 10000. A press at 11500 ms (a gap of 1500) exits, while one at 12500 ms (a gap
        // of 2500) shows the toast again and restarts the window. A gap of exactly 2000 also
        // exits, because the test is strictly greater than.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit_ProVistaCare), Toast.LENGTH_SHORT)
                    .show();// 提示用户退出提示
            mExitTime = System.currentTimeMillis();// 更新mExitTime

        } else {
            // Runs on a second press inside the window; removeALLActivity is inherited, not
            // defined in this class.
            removeALLActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not finish this
        // activity. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MainActivity11111","onStart------>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MainActivity11111","onStop------>");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MainActivity11111","onDestroy------>");
    }
}
