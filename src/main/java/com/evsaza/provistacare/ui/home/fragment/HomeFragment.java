/*
 * Runs the home screen of a device-tracking app. It loads the user's bound devices into a
 * swipeable avatar gallery and draws the chosen device, or all devices, on a Baidu map, along with
 * its battery, online state, location type, address and weather. getAllDevice fetches the list on
 * resume, on re-show, on listed push events and after a location query. It fills userTypeList,
 * restores the saved selection through BindDeviceManager, then calls getDeviceAllInformation,
 * which also fetches the weather. A 30-second Timer posts to mHandler so the single-device fetch
 * repeats until onDestroy cancels it. Drawer buttons open other screens or installed navigation
 * apps, and a startup update check can download, signature-check and install a new APK.
 */
package com.evsaza.provistacare.ui.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseLazyFragment;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.customview.gallery.XGallery;
import com.evsaza.provistacare.receiver.JPushUnReadMessageDataEvent;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.device.activity.WiFiListActivity;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SendLocationQueryModel;
import com.evsaza.provistacare.ui.home.activity.AddDeviceActivity;
import com.evsaza.provistacare.ui.home.activity.DeviceMessageListActivity;
import com.evsaza.provistacare.ui.home.activity.GeoFenceActivity;
import com.evsaza.provistacare.ui.home.activity.HealthActivity;
import com.evsaza.provistacare.ui.home.activity.IndoorActivity;
import com.evsaza.provistacare.ui.home.activity.KidSmallChatActivity;
import com.evsaza.provistacare.ui.home.activity.SmallChatActivity;
import com.evsaza.provistacare.ui.home.activity.StepsActivity;
import com.evsaza.provistacare.ui.home.activity.TracksActivity;
import com.evsaza.provistacare.ui.home.adapter.SampleAdapter;
import com.evsaza.provistacare.ui.home.model.CommonAddressModel;
import com.evsaza.provistacare.ui.home.model.WeatherModel;
import com.evsaza.provistacare.ui.mine.model.CheckForUpdateModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.APKVersionCodeUtils;
import com.evsaza.provistacare.utils.MessageUnReadCountUtils;
import com.evsaza.provistacare.utils.UriUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseLazyFragment {
    /**
     * 增加设备
     */
    @BindView(R.id.rl_addDevice)
    RelativeLayout addDevice;
    /**
     * 头像轮播
     */
    @BindView(R.id.x_gallery)
    XGallery xGallery;
    /**
     * Created anew on every successful list load around the then-current userTypeList, and set on
     * xGallery right after the selected position is clamped.
     */
    private SampleAdapter sampleAdapter;
    /**
     * 刷新定位
     */
    @BindView(R.id.iv_refreshDeviceLocation)
    ImageView refreshDeviceLocation;
    /**
     * Spinner that replaces refreshDeviceLocation for the one-second delay before
     * sendLocationQuery runs; the delayed runnable swaps them back.
     */
    @BindView(R.id.av_loadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * 刷新定位
     */
    @BindView(R.id.rl_refreshDeviceLocation)
    RelativeLayout refreshDeviceLocationLayout;
    /**
     * 切换地图标签
     */
    @BindView(R.id.tv_changeMap)
    TextView changeMap;
    /**
     * 切换地图
     */
    @BindView(R.id.rl_changeMap)
    RelativeLayout changeMapLayout;
    /**
     * 呼叫设备
     */
    @BindView(R.id.rl_callDevice)
    RelativeLayout callDevice;
    /**
     * 轨迹
     */
    @BindView(R.id.rl_tracks)
    RelativeLayout tracks;
    /**
     * 导航
     */
    @BindView(R.id.rl_navigation)
    RelativeLayout navigation;
    /**
     * 去医院
     */
    @BindView(R.id.rl_hospital)
    RelativeLayout hospital;
    /**
     * 消息
     */
    @BindView(R.id.rl_message)
    RelativeLayout message;
    /**
     * 聊天
     */
    @BindView(R.id.rl_chat)
    RelativeLayout chat;
    /**
     * 线
     */
    @BindView(R.id.iv_chatLine)
    ImageView chatLine;
    /**
     * 线
     */
    @BindView(R.id.iv_hospitalLine)
    ImageView hospitalLine;
    /**
     * 未读消息红点
     */
    @BindView(R.id.iv_unread)
    ImageView ivUnRead;
    /**
     * 未读聊天消息红点
     */
    @BindView(R.id.iv_unreadChat)
    ImageView ivUnReadChat;
    /**
     * 地理围栏
     */
    @BindView(R.id.rl_geo_fence)
    RelativeLayout geoFence;
    /**
     * 健康
     */
    @BindView(R.id.rl_health)
    RelativeLayout health;
    /**
     * 绑定设备昵称
     */
    @BindView(R.id.tv_deviceName)
    TextView deviceName;
    /**
     * 绑定设备电量百分比
     */
    @BindView(R.id.tv_electricity)
    TextView electricity;
    /**
     * 绑定设备电量图片
     */
    @BindView(R.id.iv_electricity)
    ImageView electricityImage;
    /**
     * 绑定设备定位类型
     */
    @BindView(R.id.tv_deviceLocationType)
    TextView deviceLocationType;
    /**
     * 绑定设备在线状态
     */
    @BindView(R.id.tv_deviceIsOnline)
    TextView deviceIsOnline;
    /**
     * 步数
     */
    @BindView(R.id.rl_step)
    RelativeLayout step;
    /**
     * 导航
     */
    @BindView(R.id.ll_navigation)
    LinearLayout navigationLayout;
    /**
     * 显示所有设备
     */
    @BindView(R.id.iv_showAllDevice)
    ImageView showAllDevice;
    /**
     * 天气温度
     */
    @BindView(R.id.tv_temperature)
    TextView temperature;
    /**
     * 天气类型
     */
    @BindView(R.id.tv_weatherName)
    TextView weatherName;
    /**
     * 天气图片
     */
    @BindView(R.id.iv_weatherImage)
    ImageView weatherImage;
    /**
     * 天气布局
     */
    @BindView(R.id.ll_weatherLayout)
    LinearLayout weatherLayout;
    /**
     * 地址
     */
    @BindView(R.id.tv_deviceAddress)
    TextView deviceLocationAddress;
    /**
     * 最后更新时间
     */
    @BindView(R.id.tv_lastUpdateTime)
    TextView lastUpdateTime;
    /**
     * 卡通聊天
     */
    @BindView(R.id.rl_kidChat)
    RelativeLayout kidChatLayout;
    /**
     * Baidu map view. baiduMap is taken from it in onViewCreated, and its lifecycle calls are
     * forwarded from onResume, onPause, onSaveInstanceState and onDestroy, each guarded against a
     * null view.
     */
    @BindView(R.id.bMapView)
    MapView mapView;
    /**
     * Drawer that holds navigationLayout. moreButton opens it, onStop closes it, and most menu
     * handlers close it after acting or after showing the no-device toast.
     */
    @BindView(R.id.dl_navigation)
    DrawerLayout drawerLayout;
    /**
     * Opens the drawer on navigationLayout; the menu items inside it carry their own listeners set
     * in initViews.
     */
    @BindView(R.id.rl_more)
    RelativeLayout moreButton;
    /**
     * Toggles between the normal and satellite map types; isPlane records which one is active and
     * changeMap shows the label of the other.
     */
    @BindView(R.id.rl_satellite)
    RelativeLayout satellite;
    /**
     * 室内定位
     */
    @BindView(R.id.rl_indoor)
    RelativeLayout rlIndoorLayout;
    @BindView(R.id.rl_gallery)
    RelativeLayout galleryLayout;
    @BindView(R.id.iv_healthLine)
    ImageView healthLine;
    /**
     * 地图
     */
    private BaiduMap baiduMap;
    /**
     * 是否显示所有设备
     */
    private boolean isShowAllDevice = true;
    /**
     * 是否是平面图
     */
    private boolean isPlane = false;
    /**
     * Empty until the first successful list load, then always a fresh list in the server's order.
     * Gallery pages, map markers and devicePosition all index into it.
     */
    private List<GetAllDeviceInformationModel.DataBean> userTypeList = new ArrayList<>();
    /**
     * Glide options shared by every avatar load in showAllDeviceMarker: the app logo serves as
     * both placeholder and error image, and DiskCacheStrategy.DATA caches only the downloaded
     * source data.
     */
    private RequestOptions options;
    /**
     * Index into userTypeList of the device the screen acts on. It is the stored chosen position
     * clamped to the list: a saved 0 stays 0, a saved 1 with three devices stays 1, and a saved 5
     * with three devices becomes 2.
     */
    private int devicePosition;
    /**
     * MarkerOptions for the all-devices view, one per device in list order; showAllDeviceMarker
     * empties and refills it on every call before adding them to the map.
     */
    private List<MarkerOptions> markerOptionsList = new ArrayList<>();
    /**
     * Marker of the selected device from the last all-devices drawing, raised above the others
     * with setToTop.
     */
    private Marker marker;
    /**
     * Listener installed while all devices are shown. It is kept in this field so the second
     * toggle click can remove the same instance that was added.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener;
    /**
     * Last built marker options, reassigned by addMarker and by each loop pass of
     * showAllDeviceMarker.
     */
    private MarkerOptions markerOptions;
    private CircleOptions circleOptions;
    /**
     * Holds either "navigation" or "hospital", set just before showWindow. The chooser's click
     * handlers read it when tapped, choosing a route or a hospital search.
     */
    private String type;
    /**
     * Navigation-app chooser built lazily by showWindow(). Each button that dismisses it also sets
     * it to null, so the next call rebuilds it with fresh install checks.
     */
    private PopupWindow popupWindow;
    /**
     * Package names tested with isMapInstalled. Together they decide whether the chooser opens at
     * all and which of its rows are visible.
     */
    private String baiduPackageName = "com.baidu.BaiduMap";
    private String gaodePackageName = "com.autonavi.minimap";
    private String googlePackageName = "com.google.android.apps.maps";
    private View dialogView;
    /**
     * Coordinates from the device's G fields; the gaodePackageName and googlePackageName intents
     * use them.
     */
    private double latitude;
    private double longitude;
    /**
     * Coordinates from the device's B fields; used for the single marker, the circle and the
     * baiduPackageName intents.
     */
    private double baiduLatitude;
    private double baiduLongitude;
    /**
     * Indoor position and floor code, overwritten only when a response carries an indoor location
     * with non-zero latitude and longitude, and passed to IndoorActivity.
     */
    private double indoorLatitude;
    private double indoorLongitude;
    private String mFloor;
    private String deviceAddress;
    private boolean isHidden = false;
    /**
     * Progress bar inside updatePopupWindow, assigned only when showWindow(int) builds that popup,
     * so it is valid only from the first progress callback on.
     */
    private NumberProgressBar numberProgressBar;
    /**
     * Download progress popup. The first progress callback creates it; success, error, the cancel
     * button and onDestroy each dismiss it and set it to null.
     */
    private PopupWindow updatePopupWindow;
    /**
     * Most recent marker item and wrapper inflated by showAllDeviceMarker; each loop pass replaces
     * both, so after a call they hold the last device's views.
     */
    private View markerView;
    private LinearLayout markerLayout;
    /**
     * 下载请求
     */
    private RequestCall call;
    /**
     * APK that passed isSignedAsThisApp, kept so onActivityResult can start the installer once the
     * unknown-sources permission screen returns.
     */
    private File updateFile;

    /**
     * Download folder: the external storage root plus PROVISTACARE_FOLDER, computed once when the
     * class is loaded.
     */
    private static final String PROVISTACARE_FOLDER = "/provistacare";
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + PROVISTACARE_FOLDER;

    /**
     * usualAddress2 from the last device response; a value of 1 triggers the set-usual-address
     * prompt and the commonAddress request.
     */
    private int usualAddress;/*常用地址*/

    /**
     * Receives the timer's what=0 messages on the looper of the thread that built the fragment and
     * refetches the selected device. The timer != null check ignores a message still arriving
     * after onDestroy has cancelled and nulled the timer. Returning false lets the handler's own
     * handleMessage run as well.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && timer != null) {
                getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
            }
            return false;
        }
    });
    /**
     * Background timer started in onViewCreated and cancelled and nulled in onDestroy; mHandler
     * reads it to tell whether refreshes are still wanted.
     */
    private Timer timer;

    /**
     * Factory that attaches an empty argument bundle; no arguments are read back in this class.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers with EventBus before anything else so onNotiyIsOnline can receive push events;
        // onDestroy unregisters the same instance.
        EventBus.getDefault().register(this);
        baiduMap = mapView.getMap();
        // Hides the MapView's child at index 1, but only when it is an ImageView or ZoomControls;
        // any other child type is left visible.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏比例尺和缩放按钮
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // initViews wires listeners that use baiduMap, so it runs after baiduMap has been taken
        // from mapView.
        initViews();
        /*检测更新*/
        checkUpdate(APKVersionCodeUtils.getVerName(mActivity));
        /*每30秒请求一次服务器*/
        timer = new Timer();
        // The task runs on the Timer's own thread, first after 30 seconds and then every 30
        // seconds, and only posts a message. The actual fetch starts from mHandler on its looper
        // rather than on the timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 30000, 30000);
    }

    /**
     * 收到极光推送事件后刷新设备数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushUnReadMessageDataEvent event) {
        // Any of the listed type values reloads the whole device list, and every other value is
        // ignored. The values are compared exactly as returned by
        // JPushUnReadMessageDataEvent.getType().
        if (event.getType() == 0 ||
                event.getType() == 100 ||
                event.getType() == 101 ||
                event.getType() == 200 ||
                event.getType() == 201 ||
                event.getType() == 202 ||
                event.getType() == 203 ||
                event.getType() == 204 ||
                event.getType() == 205 ||
                event.getType() == 206 ||
                event.getType() == 207 ||
                event.getType() == 400 ||
                event.getType() == 401 ||
                event.getType() == 402 ||
                event.getType() == 403 ||
                event.getType() == 404 ||
                event.getType() == 502 ||
                event.getType() == 503 ||
                event.getType() == 504 ||
                event.getType() == 505 ||
                event.getType() == 701 ||
                event.getType() == 702 ||
                event.getType() == 600) {
            getAllDevice(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        options = new RequestOptions()
                .placeholder(R.mipmap.aijia_logo)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.aijia_logo);
        /*增加设备*/
        addDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, AddDeviceActivity.class));
            }
        });
        /*设置抽屉阴影颜色*/
        drawerLayout.setScrimColor(getResources().getColor(R.color.alpha_05_black));
        /*导航更多按钮*/
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(navigationLayout);
            }
        });
        /*卫星地图*/
        satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlane true means the satellite map is showing, so this click returns to the
                // normal map. The drawer closes and the label switches to the type the next click
                // will offer.
                if (isPlane) {/*平面图*/
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    isPlane = false;
                    drawerLayout.closeDrawer(navigationLayout);
                    changeMap.setText(mActivity.getString(R.string.satellite_map));
                } else {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    isPlane = true;
                    drawerLayout.closeDrawer(navigationLayout);
                    changeMap.setText(mActivity.getString(R.string.plane_map));
                }
            }
        });
        /*呼叫设备*/
        callDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no bound device the call is refused. With one, only stored user types below
                // 4, treated as admins here, reach the call dialog; others get the not-admin
                // toast.
                if (userTypeList.size() > 0) {
                    if (BindDeviceManager.getInstance().getUserType(mActivity) < 4) {/*小于4为管理者*/
                        showCallDialog();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*设备轨迹*/
        tracks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() > 0) {
                    startActivity(new Intent(mActivity, TracksActivity.class));
                } else {
                    drawerLayout.closeDrawer(navigationLayout);
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*导航*/
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() > 0) {
                    // type must be set before showWindow, because the chooser's handlers read it
                    // when tapped, and a reused chooser would otherwise act on the previous
                    // choice.
                    type = "navigation";
                    if (isHasMapAPP()) {
                        showWindow();
                    } else {
                        showNoMapDialog();
                    }
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    drawerLayout.closeDrawer(navigationLayout);
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*导航去医院*/
        hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() > 0) {
                    type = "hospital";
                    if (isHasMapAPP()) {
                        showWindow();
                    } else {
                        showNoMapDialog();
                    }
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    drawerLayout.closeDrawer(navigationLayout);
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*消息*/
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the other menu items: an empty userTypeList shows the no-device
                // toast and closes the drawer instead of opening the screen.
                if (userTypeList.size() == 0) {
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    startActivity(new Intent(mActivity, DeviceMessageListActivity.class));
                    drawerLayout.closeDrawer(navigationLayout);
                }
            }
        });
        /*智能聊天*/
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() == 0) {
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    startActivity(new Intent(mActivity, SmallChatActivity.class));
                }
            }
        });
        /*地理围栏*/
        geoFence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() == 0) {
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    startActivity(new Intent(mActivity, GeoFenceActivity.class));
                }
            }
        });
        /*健康*/
        health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() == 0) {
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    startActivity(new Intent(mActivity, HealthActivity.class));
                }
            }
        });
        /*步数*/
        step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTypeList.size() == 0) {
                    Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawer(navigationLayout);
                } else {
                    startActivity(new Intent(mActivity, StepsActivity.class));
                }
            }
        });
        /*显示所有设备*/
        showAllDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is built on every click. It finds the tapped marker's device by
                // exact equality of the stored Baidu latitude and longitude, then selects that
                // gallery page and raises the marker. If several devices share identical
                // coordinates, each matches in turn, so the last matching index ends up selected.
                BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        for (int i = 0; i < userTypeList.size(); i++) {
                            if (userTypeList.get(i).getDeviceLoacation().getBLat() == marker.getPosition().latitude && userTypeList.get(i).getDeviceLoacation().getBLng() == marker.getPosition().longitude) {
                                xGallery.setSelection(i, true);
                                marker.setToTop();
                            }
                        }
                        return false;
                    }
                };
                // isShowAllDevice true means the single-device view is current, so this click
                // draws all markers and installs the listener. The next click reloads the list,
                // which redraws the single marker through getDeviceAllInformation, and removes the
                // stored listener.
                if (isShowAllDevice) {/*显示所有设备标签*/
                    showAllDevice.setAlpha(1.0f);
                    if (userTypeList.size() > 0) {
                        // Markers are drawn only for a non-empty list, but the mode flag and
                        // listener still switch, so a later load fills the all-devices view.
                        showAllDeviceMarker(userTypeList, BindDeviceManager.getInstance().getChosenDevicePosition(mActivity));
                    }
                    isShowAllDevice = false;
                    markerClickListener = listener;
                    baiduMap.setOnMarkerClickListener(markerClickListener);
                } else {
                    showAllDevice.setAlpha(0.5f);
                    getAllDevice(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));/*刷新单个设备*/
                    isShowAllDevice = true;
                    baiduMap.removeMarkerClickListener(markerClickListener);
                }
            }
        });
        xGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 当滑动状态改变时调用
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            /**
             * 当当前页面被滑动时调用
             * @param position 当前页面
             * @param positionOffset 当前页面偏移的百分比
             * @param positionOffsetPixels 当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Persists the page's device as the selection so later fetches, the timer and
                // other screens act on it, then loads that device. It indexes userTypeList
                // directly by page position, so the gallery pages must follow the list's order.
                BindDeviceManager.getInstance().saveDeviceId(mActivity, userTypeList.get(position).getDeviceId());
                BindDeviceManager.getInstance().saveUserType(mActivity, userTypeList.get(position).getDeviceUserType());/*通过判断UserType大于或小于4来控制管理员权限*/
                BindDeviceManager.getInstance().saveNickName(mActivity, userTypeList.get(position).getNickName());
                BindDeviceManager.getInstance().saveChooseDevice(mActivity, position);/*保存选中第几个设备*/
                Log.d("BindDeviceManager", "设备类型（2G或者4G）----" + "-->" + userTypeList.get(position).getDeviceUserType());
                Log.d("BindDeviceManager", "UserId----" + "-->" + LoginManager.getInstance().getUserId(mActivity));
                Log.d("BindDeviceManager", "设备ID" + "------" + userTypeList.get(position).getDeviceId());
                getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
            }
        });
        refreshDeviceLocationLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View view) {
                // The spinner replaces the refresh icon for one second, then the icon returns and
                // the location query is sent. The Handler created here uses the main looper
                // because the click runs on it.
                refreshDeviceLocation.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshDeviceLocation.setVisibility(View.VISIBLE);
                        avLoadingIndicatorView.setVisibility(View.GONE);
                        sendLocationQuery(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
                    }
                }, 1000);
            }
        });
        changeMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the other map type and restarts MainActivity in a cleared task, so the
                // whole activity stack is rebuilt using that map.
                BindDeviceManager.getInstance().saveMapType(mActivity, "GoogleMap");
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        kidChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens without the empty-list check that guards most other items;
                // getDeviceAllInformation decides whether this row is visible.
                startActivity(new Intent(mActivity, KidSmallChatActivity.class));
            }
        });
        rlIndoorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last stored indoor values. If no response has carried indoor data,
                // they are 0.0 and null, but in that case the row stays hidden.
                Intent intent = new Intent(mActivity, IndoorActivity.class);
                intent.putExtra("indoorLat", indoorLatitude);
                intent.putExtra("indoorLng", indoorLongitude);
                intent.putExtra("floor", mFloor);
                startActivity(intent);
            }
        });
    }

    /**
     * 描绘覆盖物（一个）
     */
    private void addMarker() {
        /*把指定的图片显示在地图上，并且知道经纬度*/
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_on);
        // Uses the Baidu coordinates, so getDeviceAllInformation must have stored them first. Zoom
        // 19 is applied on every call, replacing any zoom the user had chosen.
        LatLng latLng = new LatLng(baiduLatitude, baiduLongitude);
        markerOptions = new MarkerOptions()
                .position(latLng)/*指定在哪个位置*/
                .anchor(0.5f, 0.5f)
                .perspective(true)
                .icon(bitmap);
        baiduMap.addOverlay(markerOptions);

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 19);
        baiduMap.setMapStatus(u);
    }

    /**
     * 显示所有设备覆盖物(多个)
     */
    private void showAllDeviceMarker(List<GetAllDeviceInformationModel.DataBean> list, int type) {
        /*每次添加marker之前，先清空一下地图上所有的覆盖物，避免出现重复的marker*/
        baiduMap.clear();
        // Markers collected in the order they are added, so each Glide callback can reach marker i
        // by index once the second loop has added it.
        final List<Marker> addedMarkers = new ArrayList<>();
        // Rebuilt from scratch on every call; baiduMap.clear() above has already removed the
        // overlays drawn from the previous list.
        if (markerOptionsList.size() > 0) {
            markerOptionsList.clear();
        }
        /*把指定的图片显示在地图上，并且知道经纬度*/
        for (int i = 0; i < list.size(); i++) {
            // Each pass inflates a new item and wraps it in a new LinearLayout, so every marker
            // icon renders from its own view tree. fromView below captures that tree as a bitmap
            // at that moment.
            markerView = LayoutInflater.from(mActivity).inflate(R.layout.home_marker_item, null);/*获取自定义布局view*/
            markerLayout = new LinearLayout(mActivity);
            markerLayout.removeAllViews();
            CircleImageView civ = markerView.findViewById(R.id.civ_headImage);/*获取自定义布局中的控件*/
            civ.setAlpha(1.0f);
            RelativeLayout rl = markerView.findViewById(R.id.rl_bg);/*获取自定义布局中的控件*/
            // type here is the chosen position: that device's marker gets the red background and
            // every other marker the blue one.
            if (i == type) {/*当前选中为红色*/
                rl.setBackground(getResources().getDrawable(R.drawable.bg_28_all_red));
            } else {/*所有设备为蓝色*/
                rl.setBackground(getResources().getDrawable(R.drawable.bg_28_all_blue));
            }
            // A null or empty image URL keeps the logo. Otherwise the logo shows until Glide
            // delivers the bitmap, and the marker icon is re-rendered then. Image URLs are read
            // from userTypeList and positions from list, and every call passes userTypeList.
            if (userTypeList.get(i).getImgUrl() != null) {
                if (userTypeList.get(i).getImgUrl().equals("")) {/*加载默认图片*/
                    civ.setImageDrawable(getResources().getDrawable(R.mipmap.aijia_logo));
                } else {/*使用Glide加载网络图片*/
                    civ.setImageDrawable(getResources().getDrawable(R.mipmap.aijia_logo));
                    // index and itemLayout are final per-pass copies, so the callback refers to
                    // this pass's device and layout, not to the fields left by the last pass.
                    final int index = i;
                    final LinearLayout itemLayout = markerLayout;
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(userTypeList.get(i).getImgUrl())
                            .apply(options)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    civ.setImageBitmap(resource);
                                    // If the bitmap arrives after the second loop, the captured
                                    // layout is redrawn into that marker's icon. If it arrives
                                    // before the marker at index exists, only the view changes.
                                    if (index < addedMarkers.size()) {
                                        addedMarkers.get(index).setIcon(BitmapDescriptorFactory.fromView(itemLayout));
                                    }
                                }
                            });
                }
            } else {
                civ.setImageDrawable(getResources().getDrawable(R.mipmap.aijia_logo));
            }

            markerLayout.addView(markerView);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerLayout);
            /*描绘覆盖物(多个)*/
            markerOptions = new MarkerOptions()
                    .position(new LatLng(list.get(i).getDeviceLoacation().getBLat(), list.get(i).getDeviceLoacation().getBLng()))
                    .anchor(0.5f, 0.5f)
                    .perspective(true)
                    .icon(bitmap);
            markerOptionsList.add(markerOptions);
        }
        /*添加所有的覆盖物*/
        for (int i = 0; i < markerOptionsList.size(); i++) {
            // addOverlay returns an Overlay; it is cast to Marker because only MarkerOptions are
            // added in this loop.
            Marker added = (Marker) baiduMap.addOverlay(markerOptionsList.get(i));
            addedMarkers.add(added);
            // The selected device's marker is raised above the rest. The camera recentres on it
            // and keeps the current zoom.
            if (i == type) {/*标记在最顶端展示*/
                marker = added;
                marker.setToTop();
                /*定位到当前选中的设备*/
                LatLng latLng = new LatLng(list.get(i).getDeviceLoacation().getBLat(), list.get(i).getDeviceLoacation().getBLng());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, baiduMap.getMapStatus().zoom);
                baiduMap.setMapStatus(u);
            }
        }
    }

    /**
     * 添加圆形覆盖物
     */
    private void addCircle(int radius) {
        // Circle centred on the Baidu coordinates, with the radius in metres. Fill and stroke
        // share one red colour at alpha 100 of 255. For example, addCircle(50) draws a 50 m halo
        // under the single marker.
        LatLng latLng = new LatLng(baiduLatitude, baiduLongitude);
        circleOptions = new CircleOptions()
                .fillColor(Color.argb(100, 216, 83, 78))
                .center(latLng)
                .stroke(new Stroke(1, Color.argb(100, 216, 83, 78)))
                .radius(radius);
        baiduMap.addOverlay(circleOptions);
    }

    /**
     * 获取所有设备
     */
    private void getAllDevice(String token, String userId) {
        // Posts token and userId as a JSON body built from a HashMap. Every call shows the
        // progress dialog and hides it in onAfter, whether the request succeeds or fails.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<GetAllDeviceInformationModel>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("GetAllDevice", "onError------" + e);
            }

            @Override
            public void onResponse(GetAllDeviceInformationModel response, int id) {
                Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                // Only code 11 is handled. Other codes and onError leave the screen, userTypeList
                // and the stored selection as they were.
                if (response.getCode() == 11) {
                    // The list is replaced by a new object instead of being refilled, so the
                    // adapter built below holds a list separate from any earlier adapter's.
                    if (userTypeList != null && userTypeList.size() > 0) {
                        userTypeList.clear();
                        userTypeList = null;
                    }
                    userTypeList = new ArrayList<>();
                    // Empty or missing data hides the weather, the gallery and the all-devices
                    // button and clears the stored device's identity (map type and language stay).
                    // userTypeList then stays empty, so the feature buttons show the
                    // no-bound-device toast.
                    if (response.getData() != null && response.getData().size() > 0) {
                        weatherLayout.setVisibility(View.VISIBLE);/*天气显示*/
                        showAllDevice.setVisibility(View.VISIBLE);/*显示所有设备*/
                        xGallery.setVisibility(View.VISIBLE);/*显示设备头像*/
                        userTypeList.addAll(response.getData());
                        // Unread counts live in the locally stored device list. With no stored
                        // list, the server list is saved as is and the red dot is left unchanged.
                        // Otherwise each server device takes the stored count of the device with
                        // the same id, devices unknown locally keep the server's count, and the
                        // merged list is saved back.
                        List<GetAllDeviceInformationModel.DataBean> list = MessageUnReadCountUtils.getDeviceList(mActivity);
                        List<GetAllDeviceInformationModel.DataBean> deviceList = response.getData();
                        if (list == null) {
                            MessageUnReadCountUtils.save(mActivity, deviceList);
                        } else {/*完善本地保存的设备集合属性表*/
                            for (int i = 0; i < deviceList.size(); i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (deviceList.get(i).getDeviceId().equals(list.get(j).getDeviceId())) {
                                        deviceList.get(i).setUnReadCount(list.get(j).getUnReadCount());
                                    }
                                }
                            }
                            MessageUnReadCountUtils.save(mActivity, deviceList);
                            /*统计所有设备的未读消息总量*/
                            int totalUnReadCount = 0;
                            // The total is summed over the merged list. For example, counts
                            // 2, 0 and 3 give 5, which shows the red dot.
                            for (int i = 0; i < deviceList.size(); i++) {
                                totalUnReadCount = (totalUnReadCount + deviceList.get(i).getUnReadCount());
                            }
                            if (totalUnReadCount > 0) {/*显示红点*/
                                ivUnRead.setVisibility(View.VISIBLE);
                            } else {/*隐藏红点*/
                                ivUnRead.setVisibility(View.GONE);
                            }
                        }
                        // A new adapter on every load, so the gallery reflects devices that were
                        // added or removed since the last load.
                        sampleAdapter = new SampleAdapter(userTypeList, mActivity);
                        // The saved position is clamped to the new list because devices may have
                        // been removed: a saved 4 with two devices gives 1.
                        if (BindDeviceManager.getInstance().getChosenDevicePosition(mActivity) == 0) {
                            devicePosition = 0;
                        } else {
                            if (BindDeviceManager.getInstance().getChosenDevicePosition(mActivity) >= userTypeList.size()) {
                                devicePosition = userTypeList.size() - 1;
                            } else {
                                devicePosition = BindDeviceManager.getInstance().getChosenDevicePosition(mActivity);
                            }
                        }
                        xGallery.setAdapter(sampleAdapter); /*设置适配器*/
                        // Stores the chosen device's id, user type and nickname before selecting
                        // its page, so the single-device fetch below uses the restored device.
                        if (devicePosition == 0) {
                            BindDeviceManager.getInstance().saveDeviceId(mActivity, userTypeList.get(0).getDeviceId());
                            BindDeviceManager.getInstance().saveUserType(mActivity, userTypeList.get(0).getDeviceUserType());/*通过判断UserType大于或小于4来控制管理员权限*/
                            BindDeviceManager.getInstance().saveNickName(mActivity, userTypeList.get(0).getNickName());
                            xGallery.setSelection(0, true);/*设置默认头像位置及切换动画*/
                        } else if (devicePosition == userTypeList.size()) {
                            BindDeviceManager.getInstance().saveDeviceId(mActivity, userTypeList.get(userTypeList.size() - 1).getDeviceId());
                            BindDeviceManager.getInstance().saveUserType(mActivity, userTypeList.get(userTypeList.size() - 1).getDeviceUserType());/*通过判断UserType大于或小于4来控制管理员权限*/
                            BindDeviceManager.getInstance().saveNickName(mActivity, userTypeList.get(userTypeList.size() - 1).getNickName());
                            xGallery.setSelection(userTypeList.size() - 1, true);/*设置默认头像位置及切换动画*/
                        } else {
                            BindDeviceManager.getInstance().saveDeviceId(mActivity, userTypeList.get(devicePosition).getDeviceId());
                            BindDeviceManager.getInstance().saveUserType(mActivity, userTypeList.get(devicePosition).getDeviceUserType());/*通过判断UserType大于或小于4来控制管理员权限*/
                            BindDeviceManager.getInstance().saveNickName(mActivity, userTypeList.get(devicePosition).getNickName());
                            xGallery.setSelection(devicePosition, true);/*设置默认头像位置及切换动画*/
                        }
                        // Reads back the device id saved just above, so the detail request targets
                        // the device whose page was selected.
                        getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));/*获取单个设备全部信息*/
                    } else {/*隐藏天气、设备头像、所有设备按钮*/
                        weatherLayout.setVisibility(View.GONE);/*天气隐藏*/
                        xGallery.setVisibility(View.INVISIBLE);/*隐藏设备头像*/
                        showAllDevice.setVisibility(View.INVISIBLE);/*隐藏所有设备*/
                        // Clearing the stored device info means later requests carry no old device
                        // id. userTypeList was already reset to empty above.
                        BindDeviceManager.getInstance().clearDeviceInfo(mActivity);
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

    /**
     * 获取单个设备全部信息
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        // Posts token and deviceId. It is called from the list load, from a gallery page change
        // and from the 30-second timer, so one device may be refreshed from several paths.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("GetSingleDeviceAllInfo", "onError------" + e);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(GetSingleDeviceAllInformationModel response, int i) {
                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                // Code 11 with data fills the screen; any other result, or an error, keeps the
                // previously shown values and coordinates.
                if (response.getCode() == 11 && response.getData() != null) {
                    // The G coordinates feed the latitude/longitude navigation intents, and the B
                    // coordinates feed the Baidu map drawing and the baiduPackageName intents.
                    longitude = response.getData().getDeviceLoacation().getGLng();
                    latitude = response.getData().getDeviceLoacation().getGLat();
                    baiduLongitude = response.getData().getDeviceLoacation().getBLng();
                    baiduLatitude = response.getData().getDeviceLoacation().getBLat();
                    deviceAddress = response.getData().getDeviceLoacation().getAddress();
                    usualAddress = response.getData().getDeviceSetting().getUsualAddress2();
                    // A usualAddress2 of 1 shows the prompt, and posts commonAddress, on every
                    // refresh that returns it, including the timer-driven ones every 30 seconds.
                    if (usualAddress == 1) {/*提示设置常用地址*/
                        showSetUsualAddressDialog();
                        commonAddress(deviceId);
                    }
                    // In all-devices mode the whole marker set is redrawn from userTypeList, whose
                    // positions come from the last list load rather than from this response.
                    if (!isShowAllDevice) {/*刷新所有设备*/
                        showAllDeviceMarker(userTypeList, BindDeviceManager.getInstance().getChosenDevicePosition(mActivity));
                    }

                    // Same clamp as in getAllDevice. devicePosition must index a device in
                    // userTypeList, so this step relies on the list already holding the devices.
                    if (BindDeviceManager.getInstance().getChosenDevicePosition(mActivity) == 0) {
                        devicePosition = 0;
                    } else {
                        if (BindDeviceManager.getInstance().getChosenDevicePosition(mActivity) >= userTypeList.size()) {
                            devicePosition = userTypeList.size() - 1;
                        } else {
                            devicePosition = BindDeviceManager.getInstance().getChosenDevicePosition(mActivity);
                        }
                    }
                    /*根据设备类型显示对应的功能入口*/
                    if (userTypeList.get(devicePosition).getDeviceType() == 2) {
                        // Device type 2 shows smart chat, hospital and health, and hides kid chat
                        // and steps.
                        chat.setVisibility(View.VISIBLE);/*显示智能聊天*/
                        chatLine.setVisibility(View.VISIBLE);
                        hospital.setVisibility(View.VISIBLE);/*显示去医院*/
                        hospitalLine.setVisibility(View.VISIBLE);
                        health.setVisibility(View.VISIBLE);/*显示健康*/
                        kidChatLayout.setVisibility(View.GONE);/*隐藏卡通聊天*/
                        step.setVisibility(View.GONE);/*隐藏步数*/
                    } else {
                        // Type 4 shows steps and kid chat in place of health and hospital. Every
                        // type other than 2 then hides smart chat below.
                        if (userTypeList.get(devicePosition).getDeviceType() == 4) {
                            step.setVisibility(View.VISIBLE);/*显示步数*/
                            health.setVisibility(View.GONE);/*隐藏健康*/
                            hospital.setVisibility(View.GONE);/*隐藏去医院*/
                            hospitalLine.setVisibility(View.GONE);/*隐藏去医院*/
                            kidChatLayout.setVisibility(View.VISIBLE);/*显示卡通聊天*/
                        } else {
                            // Any type other than 2 and 4 shows health and hospital and hides
                            // steps and kid chat.
                            step.setVisibility(View.GONE);/*隐藏步数*/
                            health.setVisibility(View.VISIBLE);/*显示健康*/
                            hospital.setVisibility(View.VISIBLE);/*显示去医院*/
                            hospitalLine.setVisibility(View.VISIBLE);/*显示去医院*/
                            kidChatLayout.setVisibility(View.GONE);/*隐藏卡通聊天*/
                        }
                        chat.setVisibility(View.GONE);/*隐藏智能聊天*/
                        chatLine.setVisibility(View.GONE);/*隐藏智能聊天*/
                    }
                    // Single-device mode clears every overlay, then draws the 50 m circle and the
                    // marker at the fresh Baidu coordinates, so old markers from either mode
                    // disappear.
                    if (isShowAllDevice) {/*显示单个设备marker*/
                        baiduMap.clear();/*每次添加marker之前，先清空一下地图上所有的覆盖物，避免出现重复的marker*/
                        addCircle(50);
                        addMarker();
                    }
                    deviceName.setText(response.getData().getNickName());
                    //设备在线状态显示，PushType为0，false->正常显示为离线，为true->显示为在线
                    //Pushtype为502时，向后台发送信息设备显示为在线，为503时，显示为离线，且要比对设备ID
                    if (PushManager.getInstance().getPushType(mActivity) == 0) {
                        if (response.getData().getDeviceStatus().isIsOnline()) {
                            deviceIsOnline.setText(getResources().getString(R.string.online));
                        } else {
                            deviceIsOnline.setText(getResources().getString(R.string.offline));
                        }
                    } else if (PushManager.getInstance().getPushType(mActivity) == 502) {
                        // For push type 502, the server's flag is forced to online only when the
                        // response's device id equals the device id stored with the push; any
                        // other device keeps the server's value.
                        if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(mActivity))) {
                            response.getData().getDeviceStatus().setIsOnline(true);
                        }
                        if (response.getData().getDeviceStatus().isIsOnline()) {
                            deviceIsOnline.setText(getResources().getString(R.string.online));
                        } else {
                            deviceIsOnline.setText(getResources().getString(R.string.offline));
                        }
                    } else if (PushManager.getInstance().getPushType(mActivity) == 503) {
                        // For push type 503, the same id match forces offline. The override
                        // changes only this response object, not anything on the server.
                        if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(mActivity))) {
                            response.getData().getDeviceStatus().setIsOnline(false);
                        }
                        if (response.getData().getDeviceStatus().isIsOnline()) {
                            deviceIsOnline.setText(getResources().getString(R.string.online));
                        } else {
                            deviceIsOnline.setText(getResources().getString(R.string.offline));
                        }
                    } else {
                        // Any push type other than 0, 502 and 503 leaves the online label showing
                        // whatever it held before and only logs.
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                    }
                    // Icon bands: 0 gives b_m_0, 1 to 20 gives b_m_1, 21 to 40 gives b_m_2, 41 to
                    // 60 gives b_m_3, 61 to 80 gives b_m_4, and anything above 80 gives b_m_5. For
                    // example, 45 shows "45%" with b_m_3.
                    int electrity = response.getData().getDeviceStatus().getBattery();
                    electricity.setText(electrity + "%");/*电量百分比*/
                    if (electrity == 0) {
                        electricityImage.setImageResource(R.drawable.b_m_0);
                    } else if (electrity > 0 && electrity <= 20) {
                        electricityImage.setImageResource(R.drawable.b_m_1);
                    } else if (electrity > 20 && electrity <= 40) {
                        electricityImage.setImageResource(R.drawable.b_m_2);
                    } else if (electrity > 40 && electrity <= 60) {
                        electricityImage.setImageResource(R.drawable.b_m_3);
                    } else if (electrity > 60 && electrity <= 80) {
                        electricityImage.setImageResource(R.drawable.b_m_4);
                    } else {
                        electricityImage.setImageResource(R.drawable.b_m_5);
                    }
                    /*定位类型*/
                    if (response.getData().getDeviceLoacation().getLocationType() == 0) {
                        // Location type 0 is labelled LBS and 1 WiFi; every other value, including
                        // unknown ones, is labelled GPS.
                        deviceLocationType.setText("LBS");
                    } else if (response.getData().getDeviceLoacation().getLocationType() == 1) {
                        deviceLocationType.setText("WiFi");
                    } else {
                        deviceLocationType.setText("GPS");
                    }
                    lastUpdateTime.setText(response.getData().getDeviceLoacation().getGpsTime());/*最后更新时间*/
                    deviceLocationAddress.setText(response.getData().getDeviceLoacation().getAddress());/*地址*/
                    // Every successful refresh, timer-driven ones included, also fetches the
                    // weather for the same device, and that request shows the progress dialog.
                    getWeatherInformation(token, deviceId);/*获取天气*/

                    //室内定位数据判断
                    if (response.getData().getDeviceIndoorLocation() != null
                            && response.getData().getDeviceIndoorLocation().getLat() != 0.0d
                            && response.getData().getDeviceIndoorLocation().getLng() != 0.0d) {
                        // The indoor row appears only when the indoor object exists and its
                        // latitude and longitude are both non-zero. Otherwise the row is hidden
                        // and the fields keep their earlier indoor values.
                        rlIndoorLayout.setVisibility(View.VISIBLE);
                        indoorLatitude = response.getData().getDeviceIndoorLocation().getLat();
                        indoorLongitude = response.getData().getDeviceIndoorLocation().getLng();
                        //获取室内楼层名称
                        mFloor = response.getData().getDeviceIndoorLocation().getFloorCode();
                    } else {
                        rlIndoorLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        });
    }

    /**
     * 获取当前天气
     */
    private void getWeatherInformation(String token, String deviceId) {
        // Posts token and deviceId for the device's current weather; called after each successful
        // device refresh.
        String url = APIs.getHostApiUrl() + APIs.GET_WEATHER_INFORMATION;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<WeatherModel>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("GetAllDevice", "onError------" + e);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(WeatherModel response, int i) {
                Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                // Only code 11 changes the view. Null data clears all three weather views, and a
                // null temperature keeps the previously shown one.
                if (response.getCode() == 11) {
                    if (response.getData() != null) {
                        if (response.getData().getTemperature() != null) {
                            temperature.setText(response.getData().getTemperature() + "°");
                        }
                        // Codes 0 to 35, and 53, each map to the w_ string and drawable with the
                        // same number; for example, code 7 sets R.string.w_7 and R.drawable.w_7.
                        // Any other code leaves the previous name and image.
                        switch (response.getData().getCode()) {
                            case 0:
                                weatherName.setText(getResources().getString(R.string.w_0));
                                weatherImage.setImageResource(R.drawable.w_0);
                                break;
                            case 1:
                                weatherName.setText(getResources().getString(R.string.w_1));
                                weatherImage.setImageResource(R.drawable.w_1);
                                break;
                            case 2:
                                weatherName.setText(getResources().getString(R.string.w_2));
                                weatherImage.setImageResource(R.drawable.w_2);
                                break;
                            case 3:
                                weatherName.setText(getResources().getString(R.string.w_3));
                                weatherImage.setImageResource(R.drawable.w_3);
                                break;
                            case 4:
                                weatherName.setText(getResources().getString(R.string.w_4));
                                weatherImage.setImageResource(R.drawable.w_4);
                                break;
                            case 5:
                                weatherName.setText(getResources().getString(R.string.w_5));
                                weatherImage.setImageResource(R.drawable.w_5);
                                break;
                            case 6:
                                weatherName.setText(getResources().getString(R.string.w_6));
                                weatherImage.setImageResource(R.drawable.w_6);
                                break;
                            case 7:
                                weatherName.setText(getResources().getString(R.string.w_7));
                                weatherImage.setImageResource(R.drawable.w_7);
                                break;
                            case 8:
                                weatherName.setText(getResources().getString(R.string.w_8));
                                weatherImage.setImageResource(R.drawable.w_8);
                                break;
                            case 9:
                                weatherName.setText(getResources().getString(R.string.w_9));
                                weatherImage.setImageResource(R.drawable.w_9);
                                break;
                            case 10:
                                weatherName.setText(getResources().getString(R.string.w_10));
                                weatherImage.setImageResource(R.drawable.w_10);
                                break;
                            case 11:
                                weatherName.setText(getResources().getString(R.string.w_11));
                                weatherImage.setImageResource(R.drawable.w_11);
                                break;
                            case 12:
                                weatherName.setText(getResources().getString(R.string.w_12));
                                weatherImage.setImageResource(R.drawable.w_12);
                                break;
                            case 13:
                                weatherName.setText(getResources().getString(R.string.w_13));
                                weatherImage.setImageResource(R.drawable.w_13);
                                break;
                            case 14:
                                weatherName.setText(getResources().getString(R.string.w_14));
                                weatherImage.setImageResource(R.drawable.w_14);
                                break;
                            case 15:
                                weatherName.setText(getResources().getString(R.string.w_15));
                                weatherImage.setImageResource(R.drawable.w_15);
                                break;
                            case 16:
                                weatherName.setText(getResources().getString(R.string.w_16));
                                weatherImage.setImageResource(R.drawable.w_16);
                                break;
                            case 17:
                                weatherName.setText(getResources().getString(R.string.w_17));
                                weatherImage.setImageResource(R.drawable.w_17);
                                break;
                            case 18:
                                weatherName.setText(getResources().getString(R.string.w_18));
                                weatherImage.setImageResource(R.drawable.w_18);
                                break;
                            case 19:
                                weatherName.setText(getResources().getString(R.string.w_19));
                                weatherImage.setImageResource(R.drawable.w_19);
                                break;
                            case 20:
                                weatherName.setText(getResources().getString(R.string.w_20));
                                weatherImage.setImageResource(R.drawable.w_20);
                                break;
                            case 21:
                                weatherName.setText(getResources().getString(R.string.w_21));
                                weatherImage.setImageResource(R.drawable.w_21);
                                break;
                            case 22:
                                weatherName.setText(getResources().getString(R.string.w_22));
                                weatherImage.setImageResource(R.drawable.w_22);
                                break;
                            case 23:
                                weatherName.setText(getResources().getString(R.string.w_23));
                                weatherImage.setImageResource(R.drawable.w_23);
                                break;
                            case 24:
                                weatherName.setText(getResources().getString(R.string.w_24));
                                weatherImage.setImageResource(R.drawable.w_24);
                                break;
                            case 25:
                                weatherName.setText(getResources().getString(R.string.w_25));
                                weatherImage.setImageResource(R.drawable.w_25);
                                break;
                            case 26:
                                weatherName.setText(getResources().getString(R.string.w_26));
                                weatherImage.setImageResource(R.drawable.w_26);
                                break;
                            case 27:
                                weatherName.setText(getResources().getString(R.string.w_27));
                                weatherImage.setImageResource(R.drawable.w_27);
                                break;
                            case 28:
                                weatherName.setText(getResources().getString(R.string.w_28));
                                weatherImage.setImageResource(R.drawable.w_28);
                                break;
                            case 29:
                                weatherName.setText(getResources().getString(R.string.w_29));
                                weatherImage.setImageResource(R.drawable.w_29);
                                break;
                            case 30:
                                weatherName.setText(getResources().getString(R.string.w_30));
                                weatherImage.setImageResource(R.drawable.w_30);
                                break;
                            case 31:
                                weatherName.setText(getResources().getString(R.string.w_31));
                                weatherImage.setImageResource(R.drawable.w_31);
                                break;
                            case 32:
                                weatherName.setText(getResources().getString(R.string.w_32));
                                weatherImage.setImageResource(R.drawable.w_32);
                                break;
                            case 33:
                                weatherName.setText(getResources().getString(R.string.w_33));
                                weatherImage.setImageResource(R.drawable.w_33);
                                break;
                            case 34:
                                weatherName.setText(getResources().getString(R.string.w_34));
                                weatherImage.setImageResource(R.drawable.w_34);
                                break;
                            case 35:
                                weatherName.setText(getResources().getString(R.string.w_35));
                                weatherImage.setImageResource(R.drawable.w_35);
                                break;
                            case 53:
                                weatherName.setText(getResources().getString(R.string.w_53));
                                weatherImage.setImageResource(R.drawable.w_53);
                                break;
                        }
                    } else {
                        temperature.setText("");
                        weatherName.setText("");
                        // Resource id 0 clears the image instead of loading a drawable.
                        weatherImage.setImageResource(0);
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

    /**
     * SendLocationQuery   发送定位查询
     */
    private void sendLocationQuery(String token, String deviceId) {
        // Asks the server to locate the device now; the result arrives later through a list
        // reload.
        String url = APIs.getHostApiUrl() + APIs.SEND_LOCATION_QUERY;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<SendLocationQueryModel>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("SendLocationQueryModel", "onError------" + e);
            }

            @Override
            public void onResponse(SendLocationQueryModel response, int i) {
                Log.d("SendLocationQueryModel", "onResponse------>" + response.getCode());
                // Codes 11 and -12 both reload the device list so the newest stored position
                // shows; -12 tells the user the device is offline. Any other code only shows the
                // failure toast.
                if (response.getCode() == 11) {
                    getAllDevice(token, LoginManager.getInstance().getUserId(mActivity));/*刷新设备列表*/
                    Toast.makeText(mActivity, getResources().getString(R.string.device_location_refresh_success), Toast.LENGTH_SHORT).show();
                } else if (response.getCode() == -12) {/*设备离线*/
                    getAllDevice(token, LoginManager.getInstance().getUserId(mActivity));/*刷新设备列表*/
                    Toast.makeText(mActivity, getResources().getString(R.string.device_location_refresh_failed_offline), Toast.LENGTH_SHORT).show();
                } else {/*定位失败*/
                    Toast.makeText(mActivity, getResources().getString(R.string.device_location_refresh_failed), Toast.LENGTH_SHORT).show();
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

    /**
     * 常用地址
     *
     * @param deviceId 设备ID
     */
    private void commonAddress(String deviceId) {
        // Posts only the deviceId, without a token. The response code is logged and nothing in
        // this class reads the body.
        String url = APIs.getHostApiUrl() + APIs.COMMON_ADDRESS_DETECTED;
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build().execute(new ResultCallback<CommonAddressModel>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("CommonAddressModel", "onError------" + e);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(CommonAddressModel response, int i) {
                Log.d("CommonAddressModel", "onResponse------>" + response.getCode());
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown again after hiding, such as when switching back to this tab, reloads the
        // list. Hiding only records the flag.
        if (hidden) {
            isHidden = true;
        } else {
            isHidden = false;
            getAllDevice(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));/*重新显示时刷新*/
        }
    }

    @Override
    public void onDestroy() {
        // Releases the map view, stops EventBus delivery, cancels any running download and closes
        // its popup before the timer is stopped.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (call != null) {
            call.cancel();
        }
        if (updatePopupWindow != null) {
            updatePopupWindow.dismiss();
            updatePopupWindow = null;
        }
        // Cancelling and nulling the timer, then removing queued messages, stops future refreshes.
        // A message posted by a task already running when cancel is called still meets mHandler's
        // timer check and is ignored.
        if (timer != null) {
            timer.cancel();/*结束定时器*/
            timer = null;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the drawer on stop means the screen comes back with the drawer shut.
        if (drawerLayout.isDrawerOpen(navigationLayout)) {//如果DrawerLayout可见
            drawerLayout.closeDrawer(navigationLayout);//关闭DrawerLayout
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view resumes before the reload, so the markers drawn by the reload land on an
        // active map.
        if (mapView != null) {
            mapView.onResume();
        }
        // Every resume reloads the list, so coming back from add-device or other screens refreshes
        // the gallery, markers and selection.
        getAllDevice(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));/*处于Activity交互状态时*/
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards state saving to the Baidu MapView, as its lifecycle requires.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Uses devicePosition from the last clamp. Confirming calls that device's SIM phone number and
     * dismisses the dialog.
     */
    private void showCallDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.call_now_1) + userTypeList.get(devicePosition).getNickName() + getResources().getString(R.string.call_now_2));
        builder.setConfrimButton(mActivity.getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhone(userTypeList.get(devicePosition).getSimPhone());
                dialog.dismiss();
            }
        });
        builder.setCancelButton(mActivity.getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when none of the three navigation packages is installed; both buttons only dismiss it.
     */
    private void showNoMapDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.supported_map));
        builder.setConfrimButton(mActivity.getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelButton(mActivity.getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 当设备未设置常用地址时，提示先去设置常用地址
     */
    private void showSetUsualAddressDialog() {
        // Confirm opens WiFiListActivity so the user can set the usual address; cancel only
        // dismisses.
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.common_address_reminder));
        builder.setConfrimButton(mActivity.getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(mActivity, WiFiListActivity.class));
                dialog.dismiss();
            }
        });
        builder.setCancelButton(mActivity.getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 手机是否安装了某个APP
     *
     * @return 是否已安装
     */
    private boolean isMapInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // yields false. Any other Throwable is swallowed and also yields false.
        try {
            try {
                if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * 手机是否安装了百度、高德、谷歌地图
     */
    private boolean isHasMapAPP() {
        // True when at least one of the three navigation packages is installed; the check stops at
        // the first one found.
        return isMapInstalled(mActivity, baiduPackageName) || isMapInstalled(mActivity, gaodePackageName) || isMapInstalled(mActivity, googlePackageName);
    }

    private void showWindow() {
        // The chooser and its handlers are built only while popupWindow is null. Closing it by
        // touching outside keeps the instance, so the next call reuses it with the install checks
        // from when it was created. The handlers read type and the coordinates when tapped, so
        // those stay current.
        if (popupWindow == null) {
            dialogView = LayoutInflater.from(mActivity).inflate(R.layout.navigation_popwindow_item, null);
            // Full-screen size with a translucent background makes it cover the screen; the
            // focusable flag lets the back key dismiss it.
            popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);// 设置动画
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            popupWindow.update();
            LinearLayout baiduLayout = dialogView.findViewById(R.id.ll_baidu);
            ImageView baiduImage = dialogView.findViewById(R.id.iv_baidu);
            LinearLayout gaodeLayout = dialogView.findViewById(R.id.ll_gaode);
            ImageView gaodeImage = dialogView.findViewById(R.id.iv_gaode);
            LinearLayout googleLayout = dialogView.findViewById(R.id.ll_google);
            ImageView googleImage = dialogView.findViewById(R.id.iv_google);
            TextView cancel = dialogView.findViewById(R.id.tv_cancel);
            // Each row appears only if its app is installed and shows that app's own icon. The
            // icon is set only from API 16, where setBackground exists.
            if (isMapInstalled(mActivity, baiduPackageName)) {
                baiduLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 16) {/*API 16 开始使用新API*/
                    baiduImage.setBackground(getAppIcon(mActivity, baiduPackageName));
                }
            } else {
                baiduLayout.setVisibility(View.GONE);
            }
            baiduLayout.setOnClickListener(new View.OnClickListener() {/*百度地图*/
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The hospital search is centred on the Baidu coordinates with a 10000 radius;
                    // otherwise a driving route to those coordinates is requested. No package is
                    // set, so any app handling the baidumap scheme can answer.
                    if (type.equals("hospital")) {
                        intent.setData(Uri.parse("baidumap://map/place/search?query=" + "医院" + "&location=" +
                                baiduLatitude + "," + baiduLongitude + "&radius=10000"));
                    } else {
                        intent.setData(Uri.parse("baidumap://map/direction?destination=" + baiduLatitude + "," + baiduLongitude + "&mode=driving"));
                    }
                    mActivity.startActivity(intent);
                    // Dismissing and nulling makes the next showWindow rebuild the chooser with
                    // fresh install checks.
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            if (isMapInstalled(mActivity, gaodePackageName)) {
                gaodeLayout.setVisibility(View.VISIBLE);/*高德地图*/
                if (Build.VERSION.SDK_INT >= 16) {/*API 16 开始使用新API*/
                    gaodeImage.setBackground(getAppIcon(mActivity, gaodePackageName));
                }
            } else {
                gaodeLayout.setVisibility(View.GONE);
            }
            gaodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (type.equals("hospital")) {
                        // The hospital search here passes only the keyword and no location.
                        // Navigation uses the G coordinates with dev=1.
                        intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=医院&dev=1"));
                    } else {
                        intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname&lat=" + latitude + "&lon=" + longitude + "&dev=1&style=2"));
                    }
                    startActivity(intent);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            /*谷歌地图*/
            if (isMapInstalled(mActivity, googlePackageName)) {
                googleLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 16) {/*API 16 开始使用新API*/
                    googleImage.setBackground(getAppIcon(mActivity, googlePackageName));
                }
            } else {
                googleLayout.setVisibility(View.GONE);
            }

            googleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri mapUri;
                    if (type.equals("hospital")) {/*搜索医院*/
                        // Both URIs use the G coordinates, and setPackage limits the intent to
                        // googlePackageName.
                        mapUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=医院");
                    } else {/*直接导航*/
                        mapUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude + "&mode=d");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            // Cancel also dismisses and nulls the chooser, so the next showWindow builds a new
            // one.
            cancel.setOnClickListener(new View.OnClickListener() {/*关闭弹窗*/
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        // Shown centred over the screen, whether the chooser was just built or reused.
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取手机安装的APP的icon
     */
    @SuppressWarnings("deprecation")
    private Drawable getAppIcon(Context context, String packageName) {
        // Returns the installed app's icon, or icon_user_main when the name is null or the lookup
        // throws.
        try {
            if (packageName != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                return appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getDrawable(R.drawable.icon_user_main);
    }

    /*
     * 拨号
     */
    public void callPhone(String number) {
        // ACTION_CALL places the call at once instead of opening the dialler, and the platform
        // requires the CALL_PHONE permission for it. The number is used exactly as stored in the
        // device record.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 检测更新
     */
    private void checkUpdate(String versions) {
        // Sends the installed version name and the app name to a fixed update URL, once per
        // onViewCreated.
        HashMap<String, String> params = new HashMap<>();
        params.put("versions", versions);
        params.put("name", "Provista Care");
        Gson gson = new Gson();
        String json = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url("http://203.0.113.10:10005/appRecord/getUpdates").mediaType(JSON).content(json).build().execute(new ResultCallback<CheckForUpdateModel>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("CheckForUpdateModel", "onError------" + e.getMessage());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(CheckForUpdateModel response, int i) {
                // The response code is only logged. The update dialog is shown only when data is
                // present with a version different from the installed one.
                Log.d("CheckForUpdateModel", "onResponse------" + response.getCode());
                /*更新*/
                if (response.getData() != null && response.getData().getVersions() != null && !response.getData().getVersions().equals(versions)) {
                    // Any string difference counts as an update: installed "2.1" and server "2.2"
                    // open the dialog with the server's file path and version, while equal strings
                    // do nothing.
                    showUpdateDialog(response.getData().getFilePath(), response.getData().getVersions());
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

    /**
     * 下载应用文件
     */
    private void downloadAPKFile(String url, final String version) {
        // The request is kept in call so the progress popup's cancel button and onDestroy can stop
        // it. The file is written into PATH as provista_care_v plus the version plus .apk; for
        // example, version 2.2 gives provista_care_v2.2.apk.
        call = OkHttpUtils.get().url(url).build();
        call.execute(new FileCallBack(PATH, "provista_care_v" + version + ".apk") {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("downloadAPKFile", "call------" + call.toString());
                // A failed or cancelled download only closes the progress popup; no file is
                // installed and nothing is retried.
                if (updatePopupWindow != null) {
                    updatePopupWindow.dismiss();
                    updatePopupWindow = null;
                }
            }

            @Override
            public void onResponse(File response, int i) {
                if (updatePopupWindow != null) {
                    updatePopupWindow.dismiss();
                    updatePopupWindow = null;
                }
                // The downloaded package must carry this app's package name and exactly the same
                // set of signing certificates. Otherwise the file is deleted and nothing is
                // installed.
                if (!isSignedAsThisApp(mActivity, response)) {
                    Log.d("downloadAPKFile", "signature mismatch------" + response.getName());
                    response.delete();
                    return;
                }
                updateFile = response;
                Log.d("downloadAPKFile", "response------" + response.getName());
                // On API 24 and 25 the file is shared through the FileProvider authority with a
                // read grant, because file URIs may not leave the app there. From 26 the app must
                // also be allowed to install packages; without that, the settings screen opens and
                // onActivityResult finishes the job. Below 24, UriUtils builds the URI. Each
                // install path finishes the activity after starting the installer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {/*7.0-8.0*/
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.evsaza.provistacare.fileProvider", response), "application/vnd.android.package-archive");
                    startActivity(intent);
                    mActivity.finish();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {/*8.0以上*/
                    boolean installAllowed;
                    installAllowed = isHasInstallPermissionWithO(mActivity);
                    if (!installAllowed) {
                        //提示用户打开“允许安装未知来源”权限，否则无法进行安装
                        startInstallPermissionSettingActivity(mActivity);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.evsaza.provistacare.fileProvider", response), "application/vnd.android.package-archive");
                        startActivity(intent);
                        mActivity.finish();
                    }
                } else {/*7.0以下*/
                    Uri uri = UriUtils.file2Uri(mActivity, response);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");//设置数据类型
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                    mActivity.finish();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                Log.d("downloadAPKFile", "progress------" + progress);
                // Progress arrives as a fraction, and the int cast truncates: 0.375 becomes 37.
                // The first callback also builds and shows the popup.
                int i = (int) (progress * 100);
                showWindow(i);
            }
        });
    }

    /**
     * 校验下载的安装包与当前应用包名及签名一致
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedAsThisApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads signatures from the archive and from the installed app. The check fails on an
            // unreadable archive, on missing signatures or on a different package name. Otherwise
            // the two signature sets are compared, so order and duplicates do not matter.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 8.0需要权限处理
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // canRequestPackageInstalls reports whether the user allows this app to install packages;
        // a null context counts as not allowed.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the unknown-sources setting for this package. Request code 24 is the value
        // onActivityResult looks for.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 24);
    }


    /**
     * 升级对话框
     */
    private void showUpdateDialog(String filePath, final String versions) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.new_version_found_need_to_be_updated_now));
        builder.setConfrimButton(mActivity.getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @SuppressLint("HardwareIds")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Below KITKAT the confirm button does nothing. Otherwise the fingerprint from
                // getSHA1 is compared with a fixed fingerprint: a match downloads the APK
                // directly, and any other value opens the store page. A null from getSHA1 makes
                // requireNonNull throw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Objects.requireNonNull(getSHA1(mActivity)).equals("74:8D:35:89:C4:CB:47:1B:CD:9F:95:3D:1B:5E:3A:9F:EF:A4:24:28")) {
                        downloadAPKFile(filePath, versions);
                        dialog.dismiss();
                    } else {
                        goToGooglePlay(mActivity);
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.setCancelButton(mActivity.getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * downloadAPKFile popupwindow
     *
     * @param progress 下载进度
     */
    private void showWindow(int progress) {
        // Built on the first progress callback of a download; later callbacks only move the bar.
        // Cancel dismisses the popup, nulls it and cancels the request held in call.
        if (updatePopupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.spec_popwindow_update, null);
            updatePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            updatePopupWindow.setAnimationStyle(R.style.AlphaAnimation);// 设置动画
            updatePopupWindow.setTouchable(true);
            updatePopupWindow.setOutsideTouchable(true);
            updatePopupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            updatePopupWindow.update();
            numberProgressBar = view.findViewById(R.id.npb_downloadProgress);
            TextView cancel = view.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePopupWindow.dismiss();
                    updatePopupWindow = null;
                    call.cancel();
                }
            });
            updatePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        numberProgressBar.setProgress(progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean installHasPermission = false;
        /*API 26*/
        if (resultCode == Activity.RESULT_OK && requestCode == 24 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installHasPermission = true;
        }
        if (installHasPermission) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.evsaza.provistacare.fileProvider", updateFile), "application/vnd.android.package-archive");
            startActivity(intent);
            mActivity.finish();
        }
    }

    /**
     * Computes the SHA-1 of the first signing certificate and formats each byte as two upper-case
     * hex digits joined by colons; for example, bytes 0x0A and 0xFF give 0A:FF, and the trailing
     * colon is cut off. Returns null when the package lookup or the digest algorithm fails.
     */
    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer.toHexString(0xFF & aPublicKey).toUpperCase(Locale.US);
                // Pads a single hex digit so 0x0A gives 0A, not A, keeping every byte two
                // characters wide.
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 跳转到Google Play商店
     */
    public static void goToGooglePlay(Context context) {
        // Tries the store app first by restricting the market intent to com.android.vending.
        // Without it, the web page opens if a browser resolves the link; if neither resolves,
        // nothing happens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.evsaza.provistacare"));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) { //可以接收
                context.startActivity(intent);
            } else { //没有应用市场，通过浏览器跳转
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evsaza.provistacare"));
                if (intent2.resolveActivity(context.getPackageManager()) != null) { //有浏览器
                    context.startActivity(intent2);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("GoogleMarket", "GoogleMarket Intent not found");
        }
    }
}
