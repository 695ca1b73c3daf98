/*
 * Shows the user's external measuring devices and their groups, and lets the user add, pick and
 * delete both through popup windows and server requests. Every server call posts a small JSON map
 * built with Gson through OkHttpUtils and handles the reply in a ResultCallback that calls
 * showProgressbarDialog(true) in onBefore and dissMissProgressbarDialog in onAfter.
 * getGroupNameForTitle is the hub: it runs on resume, when the fragment is shown again and after
 * any group change, sets the title and groupId, then rebuilds the device list through initAdapter
 * and getExternal. Tapping a device opens a measuring activity that gets groupId and the title
 * text, while medical-kit entries bind MedicalKitBLEService, whose binding is released on an
 * EventBus REMOVE event or in onDestroy.
 */
package com.evsaza.provistacare.ui.external.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseLazyFragment;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.activity.BiolandBloodGlucoseMeterActivity;
import com.evsaza.provistacare.ui.external.activity.BiolandSphygmomanometerActivity;
import com.evsaza.provistacare.ui.external.activity.BiolightOximeterActivity;
import com.evsaza.provistacare.ui.external.activity.BiolightSphygmomanometerActivity;
import com.evsaza.provistacare.ui.external.activity.BiolightThermometerActivity;
import com.evsaza.provistacare.ui.external.activity.ConnectMedicalKitActivity;
import com.evsaza.provistacare.ui.external.activity.MedicalKitActivity;
import com.evsaza.provistacare.ui.external.activity.OmronSphygmomanometerActivity;
import com.evsaza.provistacare.ui.external.adapter.ChooseGroupAdapter;
import com.evsaza.provistacare.ui.external.adapter.ExternalAdapter;
import com.evsaza.provistacare.ui.external.model.AddNewExternalModel;
import com.evsaza.provistacare.ui.external.model.DeleteExternalGroupModel;
import com.evsaza.provistacare.ui.external.model.DeleteExternalModel;
import com.evsaza.provistacare.ui.external.model.ExternalModel;
import com.evsaza.provistacare.ui.external.model.GetAllBindMedicalKitModel;
import com.evsaza.provistacare.ui.external.model.GetExternalGroupNameModel;
import com.evsaza.provistacare.ui.external.model.SetExternalGroupModel;
import com.evsaza.provistacare.ui.external.service.MedicalKitBLEService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the state of one screen: four popup windows with their content views, two adapters, the
 * open or closed flag of the group popup, the cached group names, the groupId of the selected
 * group and the bound BLE service. It relies on mActivity and the progress dialog helpers of
 * BaseLazyFragment, and every network reply writes to views and fields of this instance.
 */
public class ExternalFragment extends BaseLazyFragment {
    /**
     * Bound by ButterKnife. Lists the devices returned by getExternal; it is set to GONE when the
     * reply has no devices and to VISIBLE when it has some.
     */
    @BindView(R.id.rv_recyclerView)
    RecyclerView deviceRecyclerView;

    /**
     * Tapping this header row toggles the group popup; isShowPopWindow tells whether the tap opens
     * or closes it.
     */
    @BindView(R.id.ll_chooseGroup)
    LinearLayout chooseGroup;
    /**
     * Opens the add-group dialog, first closing the group popup if it is open so the two never
     * show together.
     */
    @BindView(R.id.rl_addGroup)
    RelativeLayout addGroup;

    /**
     * Title holding the selected group's name. Its text is also passed to every measuring activity
     * as the "groupName" extra, so it must be set before a device tap.
     */
    @BindView(R.id.tv_groupName)
    TextView groupName;
    /**
     * Opens the add-device sheet for the logged-in user name.
     */
    @BindView(R.id.btn_addDevice)
    Button addDeviceButton;

    /**
     * Its current width and height size the group popup, so it must already be laid out when the
     * popup first opens; before layout both would be zero.
     */
    @BindView(R.id.rl_windowLayout)
    RelativeLayout windowLayout;
    /**
     * Anchor under which the group popup drops down on API 19 and later.
     */
    @BindView(R.id.rl_headView)
    RelativeLayout headView;

    /**
     * Arrow that points up while the group popup is open and down otherwise. It is hidden when the
     * user has no groups.
     */
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;

    /**
     * Group popup. It is built anew on every open and set to null when a group pick or the
     * add-group button closes it.
     */
    private PopupWindow deviceWindow;
    /**
     * The add-group, add-device and pill-box name windows are cached once built and set back to
     * null when their cancel or success path closes them, so the next open inflates a fresh layout
     * with empty inputs and new listeners.
     */
    private PopupWindow addGroupWindow;
    private PopupWindow addDeviceWindow;
    private PopupWindow setPillBoxNameWindow;
    /**
     * Content views of the popups; each show call passes its view as the parent argument of
     * showAtLocation.
     */
    private View windowView;
    private View addGroupWindowView;
    private View setPillBoxNameView;
    private View addDevicePopView;
    /**
     * Replaced in initAdapter on every successful group fetch.
     */
    private ExternalAdapter externalAdapter;
    /**
     * Created again each time the group popup opens, then filled by getGroupName's reply.
     */
    private ChooseGroupAdapter chooseGroupAdapter;

    //记录点击显示还是关闭popwindow
    private boolean isShowPopWindow = true;
    /**
     * Names of the user's groups in server order, refilled on each getGroupNameForTitle reply; its
     * first entry is the title used when the saved name matches no group.
     */
    private List<String> groupNameList;
    /**
     * Id of the selected group. It is null before the first reply and empty when the user has no
     * groups, and in either state a device tap shows the no-group toast instead of opening
     * anything.
     */
    private String groupId;

    /**
     * Public no-argument constructor, which Android needs to recreate a fragment from saved state.
     */
    public ExternalFragment() {

    }

    /**
     * Creates the fragment with an empty arguments Bundle; this class reads no arguments.
     */
    public static ExternalFragment newInstance() {
        Bundle args = new Bundle();
        ExternalFragment fragment = new ExternalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies the fragment's layout resource through the base class hook.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_external;
    }

    /**
     * Registers with EventBus so that onNotiyIsOnline can receive MedicalKitEvent posts; the
     * matching unregister is in onDestroy. Listeners are wired only after the base class has
     * handled the view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
    }


    /**
     * Wires the three header controls. All later work starts from these clicks or from the
     * refreshes in onResume and onHiddenChanged.
     */
    private void initViews(){
        //选择展示组操作
        chooseGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowPopWindow true means the popup is closed, so this branch opens it, points
                // the arrow up and flips the flag; the other branch closes it and flips the flag
                // back.
                if(isShowPopWindow){
                    showGroupWindow();
                    //显示向上的三角
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                }else {
                    //显示向下的三角
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    //PopWindow关闭
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });

        //新增一个组
        addGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看PopWindow是否显示，如果显示则先关闭
                if(!isShowPopWindow){
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    isShowPopWindow = true;
                    //PopWindow关闭
                    if(deviceWindow != null){
                        deviceWindow.dismiss();
                        deviceWindow = null;
                    }
                }
                showAddGroupWindow();
            }
        });

        addDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is what the add requests send as their userId.
                showWindow(LoginManager.getInstance().getUserName(mActivity));
            }
        });

    }


    /**
     * Builds a new popup on every open, sized to windowLayout, then starts getGroupName, which
     * fills the horizontal list when the reply arrives. The popup is shown right away, so it is
     * briefly empty until the reply comes back.
     */
    private void showGroupWindow(){
        //引入右侧layout
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.device_popwindow_item, null);
        // The constructor makes the window focusable, but setFocusable(false) below turns that
        // off; with outside touch also off, taps outside pass through to the screen, so the header
        // toggle or a tap in the list is what closes it.
        deviceWindow = new PopupWindow(windowView,
                windowLayout.getWidth(), windowLayout.getHeight(),
                true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        // ARGB colour with alpha 0x66, about 40 percent opaque black, dimming the screen behind
        // the popup; update() applies the settings made after construction.
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();

        chooseGroupAdapter = new ChooseGroupAdapter();
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        Log.d("GetExternalGroupName", "getUserName------>"+ LoginManager.getInstance().getUserName(mActivity));
        getGroupName(LoginManager.getInstance().getUserName(mActivity),recyclerView);

        // showAsDropDown with a gravity argument exists only from API 19, so older devices place
        // the popup at the top of the window instead of under headView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            deviceWindow.showAsDropDown(headView,0,0,Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP,0,0);
        }
    }

    /**
     * Reuses the cached window when it exists; only the first open after it was set to null
     * inflates the layout and attaches listeners.
     */
    private void showAddGroupWindow(){

        if(addGroupWindow==null) {
            //引入右侧layout
            addGroupWindowView = LayoutInflater.from(mActivity).inflate(R.layout.add_group_popwindow_item, null);
            addGroupWindow = new PopupWindow(addGroupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            addGroupWindow.setAnimationStyle(R.style.AlphaAnimation);
            addGroupWindow.setTouchable(true);
            addGroupWindow.setOutsideTouchable(true);
            addGroupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            addGroupWindow.update();

            EditText setName = addGroupWindowView.findViewById(R.id.et_changeUserName);
            TextView confirmButton = addGroupWindowView.findViewById(R.id.tv_confirm);
            TextView cancelButton = addGroupWindowView.findViewById(R.id.tv_cancel);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name never reaches the server and only shows a toast. The dialog
                    // stays open until addGroup gets code 200, so the user can correct a duplicate
                    // name.
                    if (setName.getText().toString().length() > 0) {
                        addGroup(LoginManager.getInstance().getUserName(mActivity), setName.getText().toString());
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.set_group_name), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Cancel drops the cached window so the next open starts with an empty field.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addGroupWindow != null) {
                        addGroupWindow.dismiss();
                        addGroupWindow = null;
                    }
                }
            });
        }

        // A dismissal other than cancel or a successful add, such as an outside touch, leaves
        // addGroupWindow set, so the next call shows the same view with its earlier text.
        addGroupWindow.showAtLocation(addGroupWindowView, Gravity.CENTER, 0,0);
    }


    /**
     * Builds the add-device sheet on first use. Each device button posts addNewExternal with its
     * label text as the device name and a fixed type code, and getExternal later reads that code
     * to choose which activity opens when the device is tapped.
     */
    private void showWindow(String userId) {
        if(addDeviceWindow==null){
            //引入右侧layout
            addDevicePopView = LayoutInflater.from(mActivity).inflate(R.layout.spec_popwindow_add_external, null);
            addDeviceWindow=new PopupWindow(addDevicePopView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            addDeviceWindow.setAnimationStyle(R.style.AlphaAnimation);
            addDeviceWindow.setTouchable(true);
            addDeviceWindow.setOutsideTouchable(true);
            addDeviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            addDeviceWindow.update();

            TextView biolightSphygmomanometerButton = addDevicePopView.findViewById(R.id.tv_biolightSphygmomanometer);
            TextView biolightOximeterButton = addDevicePopView.findViewById(R.id.tv_biolightOximeter);
            TextView omronSphygmomanometerButton = addDevicePopView.findViewById(R.id.tv_omronSphygmomanometer);
            TextView biolightThermometerButton = addDevicePopView.findViewById(R.id.tv_biolightThermometer);
            TextView medicalKitButton = addDevicePopView.findViewById(R.id.tv_medicalKit);
            TextView biolandBloodSphygmomanometerButton = addDevicePopView.findViewById(R.id.tv_biolandBloodSphygmomanometer);
            TextView biolandBloodGlucoseMeterButton = addDevicePopView.findViewById(R.id.tv_biolandBloodGlucoseMeter);
            TextView cancelButton = addDevicePopView.findViewById(R.id.tv_cancel);
            // Cancel drops the cached sheet so the next open rebuilds it.
            cancelButton.setOnClickListener(view -> {
                if (addDeviceWindow != null) {
                    addDeviceWindow.dismiss();
                    addDeviceWindow = null;
                }
            });

            // Type codes sent here: 0 thermometer, 2, 6 and 8 sphygmomanometers, 4 oximeter, 9
            // glucose meter; 7 comes from setNameWindow for a medical kit. The lambdas keep the
            // userId given when the sheet was built and use it until the window is set to null.
            biolightThermometerButton.setOnClickListener(view -> addNewExternal(userId, biolightThermometerButton.getText().toString(), 0));
            biolightSphygmomanometerButton.setOnClickListener(view -> addNewExternal(userId, biolightSphygmomanometerButton.getText().toString(), 2));
            biolightOximeterButton.setOnClickListener(view -> addNewExternal(userId, biolightOximeterButton.getText().toString(), 4));
            omronSphygmomanometerButton.setOnClickListener(view -> addNewExternal(userId, omronSphygmomanometerButton.getText().toString(), 6));
            // A medical kit takes a name typed by the user instead of the button label, so this
            // sheet is closed and dropped before the name window opens.
            medicalKitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDeviceWindow.dismiss();
                    addDeviceWindow = null;
                    setNameWindow(userId);
                }
            });
            biolandBloodSphygmomanometerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewExternal(userId, biolandBloodSphygmomanometerButton.getText().toString(), 8);
                }
            });
            biolandBloodGlucoseMeterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewExternal(userId, biolandBloodGlucoseMeterButton.getText().toString(), 9);
                }
            });
        }
        // Shown at the bottom of the screen, centred horizontally.
        addDeviceWindow.showAtLocation(addDevicePopView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    //设置药盒名称窗口
    private void setNameWindow(String userName){
        // Cached like the other dialogs. The name typed here is sent as the device name with type
        // 7, and getExternal later passes that name to getAllBindMedicalKit when the entry is
        // tapped.
        if(setPillBoxNameWindow==null) {
            //引入右侧layout
            setPillBoxNameView = LayoutInflater.from(mActivity).inflate(R.layout.pillbox_name_popwindow_item, null);
            setPillBoxNameWindow = new PopupWindow(setPillBoxNameView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            setPillBoxNameWindow.setAnimationStyle(R.style.AlphaAnimation);
            setPillBoxNameWindow.setTouchable(true);
            setPillBoxNameWindow.setOutsideTouchable(true);
            setPillBoxNameWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            setPillBoxNameWindow.update();

            EditText setName = setPillBoxNameView.findViewById(R.id.et_setName);
            TextView confirmButton = setPillBoxNameView.findViewById(R.id.tv_confirm);
            TextView cancelButton = setPillBoxNameView.findViewById(R.id.tv_cancel);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes as soon as the request is sent, without waiting for the
                    // reply, so a repeated name (code 12) is reported only by a toast and the user
                    // must reopen the sheet to try again.
                    if(setName.getText().toString().length()>0){
                        addNewExternal(userName,setName.getText().toString(),7);
                        setPillBoxNameWindow.dismiss();
                        setPillBoxNameWindow = null;

                    }else {
                        Toast.makeText(mActivity,getString(R.string.the_name_of_the_pillbox_cannot_be_empty),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel drops the cached window so its name field starts empty next time.
                    setPillBoxNameWindow.dismiss();
                    setPillBoxNameWindow = null;
                }
            });
        }

        setPillBoxNameWindow.showAtLocation(setPillBoxNameView, Gravity.CENTER,0,0);
    }

    /**
     * Called from each successful group reply. A new adapter replaces the old one, but getExternal
     * installs it only when devices arrive; an empty reply hides the list and leaves the previous
     * adapter on it.
     */
    private void initAdapter(String userId){
        externalAdapter = new ExternalAdapter(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        deviceRecyclerView.setLayoutManager(layoutManager);

        getExternal(userId);
    }





    //---------------------------------网络请求---------------------------------------
    //发起网络请求，获取组
    private void getGroupName(String userName, final RecyclerView recyclerView) {

        // Posts {"userId": user name} to the group endpoint. This reply only fills the popup list;
        // the title and groupId are set by getGroupNameForTitle.
        String url = APIs.GET_EXTERNAL_GROUP;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId",userName);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetExternalGroupNameModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetExternalGroupName", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final GetExternalGroupNameModel model, int id) {

                        Log.d("GetExternalGroupName", "onResponse------>" + model.getCode());
                        // Non-200 codes and request errors only log, leaving the popup without an
                        // adapter.
                        if (model.getCode() == 200) {

                            if(model.getData().size()>0) {

                                Log.d("GetExternalGroupName", "onResponse------>" + model.getData().size());

                                // chooseGroupAdapter is created in showGroupWindow just before
                                // this request starts, so it already exists when the reply is
                                // handled.
                                chooseGroupAdapter.setNewData(model.getData());
                                recyclerView.setAdapter(chooseGroupAdapter);

                                // Positions index model.getData(), the same list given to the
                                // adapter. Tapping the rl_group child saves that group's name and
                                // sets groupId, and the refetch then shows the name in the title
                                // because the saved name matches; any other child opens the delete
                                // dialog for that group. Both close the popup and reset the arrow.
                                chooseGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                        if(view.getId()==R.id.rl_group){
                                            //点击组，组名取代原来的组名
                                            BindDeviceManager.getInstance().saveGroupName(mActivity,
                                                    model.getData().get(position).getGroupName());
                                            //在该页面重新调一次接口，给title重新赋值
                                            getGroupNameForTitle(LoginManager.getInstance().getUserName(mActivity));
                                            //赋值groupID
                                            groupId = model.getData().get(position).getId();
                                        }else {
                                            //点击叉叉，删除组
                                            showDeleteDialog(1,model.getData().get(position).getId());
                                        }

                                        //显示向下的三角
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        //PopWindow关闭
                                        if(deviceWindow != null){
                                            deviceWindow.dismiss();
                                            deviceWindow = null;
                                        }
                                        Log.d("onItemClick", "onResponse------>" + model.getCode());

                                    }
                                });

                            }else {
                                // With no groups the toast appears and the popup stays open and
                                // empty until the header is tapped again.
                                Toast.makeText(mActivity,getResources().getString(R.string.no_group),Toast.LENGTH_SHORT).show();
                            }

                        }


                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog shown here is dismissed in onAfter; every request in this
                        // class uses the same pairing.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                });

    }

    //发起网络请求，获取组
    private void getGroupNameForTitle(String userName) {

        // Same request as getGroupName, but the reply drives the title, groupId, the arrow and,
        // through initAdapter, the device list.
        String url = APIs.GET_EXTERNAL_GROUP;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId",userName);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetExternalGroupNameModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetExternalGroupName", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final GetExternalGroupNameModel model, int id) {

                        Log.d("GetExternalGroupName", "onResponse------>" + model.getCode());
                        if (model.getCode() == 200) {

                            // The device list reloads on every successful reply, even when the
                            // user has no groups, so devices still appear, though they cannot be
                            // opened without a group.
                            initAdapter(userName);

                            //如果该用户已经删除了所有的组，则！！！根本都不显示！！！
                            if(model.getData().size()>0) {

                                putDownAndUp.setVisibility(View.VISIBLE);
                                //显示向下的三角
                                putDownAndUp.setImageResource(R.drawable.icon_device_triangle);

                                // The list is created on first use and cleared, so each reply
                                // replaces the names instead of appending to them.
                                if(groupNameList==null){
                                    groupNameList = new ArrayList<>();
                                }

                                if(groupNameList.size()>0){
                                    groupNameList.clear();
                                }

                                for (int i = 0; i < model.getData().size(); i++) {
                                    groupNameList.add(model.getData().get(i).getGroupName());
                                }

                                //查找groupName
                                if(!BindDeviceManager.getInstance().getGroupName(mActivity).equals("")){
                                    // Picks the group whose name equals the saved one; every
                                    // non-matching pass before a match sets the first group, so
                                    // with no match the first group wins. Example with groups A,
                                    // B, C and B saved: j=0 sets A, j=1 matches, sets B and
                                    // breaks.
                                    for (int j = 0; j < model.getData().size(); j++) {
                                        if(model.getData().get(j).getGroupName().equals(BindDeviceManager.getInstance().getGroupName(mActivity))){
                                            groupName.setText(BindDeviceManager.getInstance().getGroupName(mActivity));
                                            //赋值groupID
                                            groupId = model.getData().get(j).getId();
                                            break;
                                        }else {
                                            groupName.setText(groupNameList.get(0));
                                            //赋值groupID
                                            groupId = model.getData().get(0).getId();
                                        }

                                    }
                                }else {
                                    // No saved name: the first group becomes the title and
                                    // groupId.
                                    groupName.setText(model.getData().get(0).getGroupName());
                                    //赋值groupID
                                    groupId = model.getData().get(0).getId();
                                }

                            }else {
                                // No groups: the arrow is hidden and groupId is empty, which makes
                                // device taps show the no-group toast.
                                putDownAndUp.setVisibility(View.GONE);
                                //赋值groupName
                                groupName.setText("");
                                //赋值groupID
                                groupId = "";
                            }

                        }


                    }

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

                });

    }

    //新建组
    private void addGroup(String userId, String groupName) {

        // Posts userId and groupName. On code 200 the name is saved and the dialog closes; code 11
        // means a group with that name already exists; any other code shows the server's message.
        // Errors and failures keep the dialog open.
        String url = APIs.ADD_EXTERNAL_GROUP;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("groupName",groupName);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<SetExternalGroupModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetExternalGroupModel", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final SetExternalGroupModel model, int id) {

                        Log.d("SetExternalGroupModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 200) {
                            Toast.makeText(mActivity,getResources().getString(R.string.add_group_successfully),Toast.LENGTH_SHORT).show();
                            // Saving before the refetch is what makes getGroupNameForTitle select
                            // the new group instead of the first one.
                            BindDeviceManager.getInstance().saveGroupName(mActivity,groupName);
                            getGroupNameForTitle(LoginManager.getInstance().getUserName(mActivity));
                            if(addGroupWindow!=null) {
                                addGroupWindow.dismiss();
                                addGroupWindow = null;
                            }
                        }else if(model.getCode()==11){
                            Toast.makeText(mActivity,getString(R.string.the_group_already_exists),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mActivity,model.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }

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

                });

    }

    //删除组
    private void deleteGroup(String iD) {

        // Posts the group id under the key "Id". The refetch after success selects the title
        // again; if the deleted group held the saved name, no group matches and the first
        // remaining group is shown, or none if it was the last.
        String url = APIs.DELETE_EXTERNAL_GROUP;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Id",iD);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<DeleteExternalGroupModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("DeleteExternalGroup", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final DeleteExternalGroupModel model, int id) {

                        Log.d("DeleteExternalGroup", "onResponse------>" + model.getCode());
                        if (model.getCode() == 200) {
                            Toast.makeText(mActivity,getResources().getString(R.string.delete_group_successfully),Toast.LENGTH_SHORT).show();

                            //每次删除都要进行判断，通过再次调用接口，然后显示在title
                            getGroupNameForTitle(LoginManager.getInstance().getUserName(mActivity));

                        }else {
                            Toast.makeText(mActivity,model.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }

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

                });

    }


    //获取外部设备
    private void getExternal(String userId) {

        // Loads all devices for the given user id. The list does not depend on groupId, which is
        // only checked when a device is tapped.
        String url = APIs.GET_EXTERNAL;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId",userId);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<ExternalModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ExternalModel", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final ExternalModel model, int id) {

                        Log.d("ExternalModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 200) {

                            // Empty data hides the list; non-200 replies and errors leave it as it
                            // was.
                            if(model.getData().size()>0) {
                                Log.d("ExternalModel", "model.getData().size()------>" + model.getData().size());
                                deviceRecyclerView.setVisibility(View.VISIBLE);
                                // The listeners below read model.getData() by position, the same
                                // list given to the adapter, and are replaced on each reload so
                                // they always match what is on screen.
                                externalAdapter.setNewData(model.getData());
                                deviceRecyclerView.setAdapter(externalAdapter);

                                //删除
                                externalAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                                        // A long press asks to delete the device, using type 2 in
                                        // showDeleteDialog; returning true consumes the press so
                                        // the item click does not also fire.
                                        showDeleteDialog(2,model.getData().get(position).getId());
                                        return true;
                                    }
                                });

                                externalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Every measuring activity gets the selected groupId as
                                        // "id" and the title text as "groupName"; with no group
                                        // selected nothing opens and a toast is shown.
                                        if(groupId!=null && !groupId.equals("")) {
                                            if (model.getData().get(position).getType() == 0) {
                                                Intent intent = new Intent(mActivity, BiolightThermometerActivity.class);
                                                intent.putExtra("id", groupId);
                                                intent.putExtra("groupName", groupName.getText().toString());
                                                startActivity(intent);
                                            } else if (model.getData().get(position).getType() == 2) {
                                                Intent intent = new Intent(mActivity, BiolightSphygmomanometerActivity.class);
                                                intent.putExtra("id", groupId);
                                                intent.putExtra("groupName", groupName.getText().toString());
                                                startActivity(intent);
                                            } else if (model.getData().get(position).getType() == 4) {
                                                Intent intent = new Intent(mActivity, BiolightOximeterActivity.class);
                                                intent.putExtra("id", groupId);
                                                intent.putExtra("groupName", groupName.getText().toString());
                                                startActivity(intent);
                                            } else if (model.getData().get(position).getType() == 6) {
                                                Intent intent = new Intent(mActivity, OmronSphygmomanometerActivity.class);
                                                intent.putExtra("id", groupId);
                                                intent.putExtra("groupName", groupName.getText().toString());
                                                startActivity(intent);
                                            } else if (model.getData().get(position).getType() == 8) {
                                                Intent intent = new Intent(mActivity, BiolandSphygmomanometerActivity.class);
                                                intent.putExtra("id", groupId);
                                                intent.putExtra("groupName", groupName.getText().toString());
                                                startActivity(intent);
                                            } else if (model.getData().get(position).getType() == 9) {
                                                Intent intent = new Intent(mActivity, BiolandBloodGlucoseMeterActivity.class);
                                                intent.putExtra("id", groupId);
                                                intent.putExtra("groupName", groupName.getText().toString());
                                                startActivity(intent);
                                            } else {
                                                // Every type not matched above, including 7 for a
                                                // medical kit, binds and starts
                                                // MedicalKitBLEService, then asks the server whether
                                                // a kit with this entry's name is bound to the
                                                // account.
                                                Intent intent = new Intent(mActivity, MedicalKitBLEService.class);
                                                mActivity.bindService(intent, mServiceConnection , Context.BIND_AUTO_CREATE);
                                                // The flag records the binding for onNotiyIsOnline
                                                // and onDestroy, which unbind only while it is true.
                                                isServiceBound = true;
                                                // Starting the service as well as binding it keeps
                                                // it running after unbinding, because a started
                                                // service lives until it is stopped.
                                                mActivity.startService(intent);

                                                getAllBindMedicalKit(LoginManager.getInstance().getToken(mActivity),
                                                        LoginManager.getInstance().getUserId(mActivity),
                                                        model.getData().get(position).getName());
                                            }
                                        }else {
                                            Toast.makeText(mActivity,getResources().getString(R.string.no_group),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }else {
                                deviceRecyclerView.setVisibility(View.GONE);
                            }

                        }

                    }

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

                });

    }

    //为组添加外部设备
    private void addNewExternal(String userId,String name,int type) {

        // The map holds Object values so that Gson writes type as a JSON number next to the userId
        // and name strings, for example "type":7 for a medical kit.
        String url = APIs.ADD_EXTERNAL;
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("name",name);
        hashMap.put("type",type);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<AddNewExternalModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("AddNewExternalModel", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final AddNewExternalModel model, int id) {

                        Log.d("AddNewExternalModel", "onResponse------>" + model.getCode());
                        // On 200 the device list reloads for the same userId and the add-device
                        // sheet closes; code 12 is a repeated pill-box name, and every other code
                        // is reported as the device already existing.
                        if (model.getCode() == 200) {

                            getExternal(userId);
                            if(addDeviceWindow!=null) {
                                addDeviceWindow.dismiss();
                                addDeviceWindow = null;
                            }

                            Toast.makeText(mActivity,getString(R.string.add_device_successfully),Toast.LENGTH_SHORT).show();

                        }else if(model.getCode()==12){
                            Toast.makeText(mActivity,getString(R.string.the_name_of_the_pillbox_cannot_be_repeated),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mActivity,getString(R.string.the_device_already_exists),Toast.LENGTH_SHORT).show();
                        }

                    }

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

                });

    }


    //删除外部设备
    private void deleteExternal(String iD) {

        // Posts the device id under the key "Id"; success reloads the list for the logged-in user
        // name and shows a toast, any other code shows the server's message.
        String url = APIs.DELETE_EXTERNAL;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Id",iD);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<DeleteExternalModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("DeleteExternalModel", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final DeleteExternalModel model, int id) {

                        Log.d("DeleteExternalModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 200) {
                            getExternal(LoginManager.getInstance().getUserName(mActivity));
                            Toast.makeText(mActivity,getString(R.string.delete_device_successfully),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mActivity,model.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }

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

                });

    }

    //===================================================================================



    //---------------------------------获取当前账号药盒情况---------------------------------------
    private void getAllBindMedicalKit(String token,String userName,String medicalKitName) {

        Log.d("getAllBindMedicalKit", "onResponse------>" + medicalKitName);

        // The URL is the host prefix plus the kit path, and the body carries token, user id and
        // kit name. Code 11 is the only reply acted on: with bound kits the first kit's medicine
        // box name is saved and MedicalKitActivity opens with from set to ExternalFragment; with
        // none, ConnectMedicalKitActivity opens for this kit name.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_BIND_MEDICAL_KIT;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token",token);
        hashMap.put("userId",userName);
        hashMap.put("name",medicalKitName);

        String content = new Gson().toJson(hashMap);

        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetAllBindMedicalKitModel>() {

                    //请求失败
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("getAllBindMedicalKit", "onError------" + e);
                    }

                    //请求成功
                    @Override
                    public void onResponse(final GetAllBindMedicalKitModel model, int id) {

                        Log.d("getAllBindMedicalKit", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {

                            // A null data list counts the same as an empty one and leads to the
                            // connect screen.
                            if(model.getData()!=null && model.getData().size()>0){
                                BindDeviceManager.getInstance().saveMedicalName(mActivity,model.getData().get(0).getMedicineBox());
                                Intent intent = new Intent(mActivity, MedicalKitActivity.class);
                                intent.putExtra("from","ExternalFragment");
                                startActivity(intent);
                            }else {

                                Intent intent = new Intent(mActivity, ConnectMedicalKitActivity.class);
                                intent.putExtra("name",medicalKitName);
                                startActivity(intent);
                            }


                        }

                    }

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

                });

    }
    //===================================================================================


    private void showDeleteDialog(final int type, final String iD){
        // Type 1 means a group and any other value a device; the same test picks the message and,
        // on confirm, which delete request runs.
        String message = null;
        if(type==1){
            message = getString(R.string.are_you_sure_you_want_to_delete_this_group);
        }else {
            message = getString(R.string.are_you_sure_you_want_to_delete_this_device);
        }

        final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(message);
        builder.setConfrimButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(type==1){
                    deleteGroup(iD);
                }else {
                    deleteExternal(iD);
                }
                // The dialog closes once the request starts; the reply handles the refresh and the
                // toasts.
                dialog.dismiss();
            }
        });
        builder.setCancelButton(getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Service instance taken from the binder; set on the first connection and cleared on
     * disconnect or unbind.
     */
    private MedicalKitBLEService medicalKitBLEService;
    /**
     * True from the device tap that binds the service until one of the two unbind paths clears it.
     */
    private boolean isServiceBound;

    /**
     * Receives the connection for the bind made in the device click handler.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Caches the service only while the field is null, casting the binder to the service's
            // LocalBinder to reach it.
            if(medicalKitBLEService==null){
                MedicalKitBLEService.LocalBinder binder = (MedicalKitBLEService.LocalBinder) service;
                medicalKitBLEService = binder.getService();
                Log.d("ExternalFragment", "onServiceConnected------>");
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field lets the next connection cache the service again. The binding
            // itself is still held and released through isServiceBound.
            medicalKitBLEService =null;
            Log.d("ExternalFragment", "onServiceDisconnected------>");
        }
    };

    //药盒连接状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        // Delivered on the main thread by EventBus because of ThreadMode.MAIN. Only the REMOVE
        // status acts; any other status is just logged.
        String connectionStatus  = event.getConnectionStatus();

        switch (connectionStatus) {
            case "com.evsaza.provistacare.REMOVE":
                // Unbinds only if this fragment bound the service; clearing the flag keeps onDestroy
                // from unbinding a second time.
                if(isServiceBound) {
                    mActivity.unbindService(mServiceConnection);
                    isServiceBound = false;
                    medicalKitBLEService = null;
                }
                break;

            default:
                Log.d("MedicalKitActivity","event："+ connectionStatus);
                break;
        }
    }

    /**
     * When the fragment is shown again the groups, title and device list reload; hiding it does
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("ExternalFragment", "onHiddenChanged------"+ hidden);
        if(!hidden){
            getGroupNameForTitle(LoginManager.getInstance().getUserName(mActivity));
        }
    }

    /**
     * Each resume reloads the groups and, through them, the device list, so the screen shows the
     * server's current state whenever it returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGroupNameForTitle(LoginManager.getInstance().getUserName(mActivity));
    }

    /**
     * Unregisters from EventBus, balancing the register in onViewCreated, so no events reach the
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ExternalFragment", "onDestroy------");
        EventBus.getDefault().unregister(this);
        // The service is unbound only while a binding is held and has not already been released
        // by the REMOVE event.
        if(isServiceBound) {
            mActivity.unbindService(mServiceConnection);
            isServiceBound = false;
            medicalKitBLEService = null;
        }
    }

}
