/*
 * Drives the Google-map home screen for the user's bound devices. It covers the device gallery,
 * the map markers, the feature drawer, status and weather, hand-off to navigation apps, and the
 * in-app update download. getAllDevice loads the list, clamps and saves the chosen position, then
 * calls getDeviceAllInformation. That call fills the map and status views and ends by calling
 * getWeatherInformation. onResume, re-showing the fragment, listed push events and the
 * showAllDevice toggle all restart that chain. The 30-second timer and gallery page changes
 * refresh only the selected device. Every request goes through post, which drops replies once the
 * fragment is detached. onDestroyView stops the timer, handler, event subscription and download.
 */
package com.evsaza.provistacare.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.numberprogressbar.NumberProgressBar;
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
import com.evsaza.provistacare.ui.home.activity.TracksGoogleActivity;
import com.evsaza.provistacare.ui.home.adapter.SampleAdapter;
import com.evsaza.provistacare.ui.home.model.CommonAddressModel;
import com.evsaza.provistacare.ui.home.model.WeatherModel;
import com.evsaza.provistacare.ui.mine.model.CheckForUpdateModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.APKVersionCodeUtils;
import com.evsaza.provistacare.utils.MessageUnReadCountUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页（谷歌地图）：与 HomeFragment 相同，地图用谷歌坐标（G）
 */
public class HomeFragmentGoogle extends BaseLazyFragment {
    /**
     * Google MapView; this fragment relays its lifecycle to the view in onViewCreated, onResume,
     * onPause, onSaveInstanceState and onDestroyView.
     */
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.rl_addDevice)
    RelativeLayout addDevice;
    @BindView(R.id.rl_more)
    RelativeLayout moreButton;
    @BindView(R.id.dl_navigation)
    DrawerLayout drawerLayout;
    @BindView(R.id.ll_navigation)
    LinearLayout navigationLayout;
    @BindView(R.id.rl_gallery)
    RelativeLayout galleryLayout;
    @BindView(R.id.rl_satellite)
    RelativeLayout satellite;
    @BindView(R.id.rl_navigation)
    RelativeLayout navigation;
    @BindView(R.id.rl_tracks)
    RelativeLayout tracks;
    @BindView(R.id.rl_geo_fence)
    RelativeLayout geoFence;
    @BindView(R.id.rl_hospital)
    RelativeLayout hospital;
    @BindView(R.id.rl_health)
    RelativeLayout health;
    @BindView(R.id.rl_chat)
    RelativeLayout chat;
    @BindView(R.id.rl_step)
    RelativeLayout step;
    @BindView(R.id.rl_kidChat)
    RelativeLayout kidChatLayout;
    /**
     * Shows the map type the satellite row will switch to next, not the type currently shown.
     */
    @BindView(R.id.tv_changeMap)
    TextView changeMap;
    @BindView(R.id.rl_callDevice)
    RelativeLayout callDevice;
    @BindView(R.id.rl_message)
    RelativeLayout message;
    @BindView(R.id.iv_chatLine)
    ImageView chatLine;
    @BindView(R.id.iv_hospitalLine)
    ImageView hospitalLine;
    @BindView(R.id.iv_healthLine)
    ImageView healthLine;
    @BindView(R.id.x_gallery)
    XGallery xGallery;
    @BindView(R.id.iv_weatherImage)
    ImageView weatherImage;
    @BindView(R.id.tv_temperature)
    TextView temperature;
    @BindView(R.id.tv_weatherName)
    TextView weatherName;
    @BindView(R.id.tv_deviceIsOnline)
    TextView deviceIsOnline;
    @BindView(R.id.tv_electricity)
    TextView electricity;
    @BindView(R.id.iv_electricity)
    ImageView electricityImage;
    @BindView(R.id.tv_deviceLocationType)
    TextView deviceLocationType;
    @BindView(R.id.tv_lastUpdateTime)
    TextView lastUpdateTime;
    @BindView(R.id.tv_deviceAddress)
    TextView deviceLocationAddress;
    @BindView(R.id.iv_refreshDeviceLocation)
    ImageView refreshDeviceLocation;
    @BindView(R.id.rl_refreshDeviceLocation)
    RelativeLayout refreshDeviceLocationLayout;
    @BindView(R.id.av_loadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.ll_weatherLayout)
    LinearLayout weatherLayout;
    @BindView(R.id.rl_indoor)
    RelativeLayout rlIndoorLayout;
    @BindView(R.id.tv_deviceName)
    TextView deviceName;
    /**
     * Tapping this row stores the Baidu map choice and restarts MainActivity.
     */
    @BindView(R.id.rl_changeMap)
    RelativeLayout changeMapLayoput;
    @BindView(R.id.iv_unread)
    ImageView ivUnRead;
    /**
     * Its alpha tracks the mode: 1.0 while every device is drawn, 0.5 while only the selected one
     * is.
     */
    @BindView(R.id.iv_showAllDevice)
    ImageView showAllDevice;

    /*天气代码 0–35 对应的文字和图标，53 另列*/
    private static final int[] WEATHER_NAMES = {R.string.w_0, R.string.w_1, R.string.w_2, R.string.w_3, R.string.w_4, R.string.w_5,
            R.string.w_6, R.string.w_7, R.string.w_8, R.string.w_9, R.string.w_10, R.string.w_11, R.string.w_12, R.string.w_13,
            R.string.w_14, R.string.w_15, R.string.w_16, R.string.w_17, R.string.w_18, R.string.w_19, R.string.w_20, R.string.w_21,
            R.string.w_22, R.string.w_23, R.string.w_24, R.string.w_25, R.string.w_26, R.string.w_27, R.string.w_28, R.string.w_29,
            R.string.w_30, R.string.w_31, R.string.w_32, R.string.w_33, R.string.w_34, R.string.w_35};
    /**
     * Indexed by the same weather code as WEATHER_NAMES. getWeatherInformation bounds-checks only
     * against the names array, so both arrays must keep 36 entries in the same order.
     */
    private static final int[] WEATHER_ICONS = {R.drawable.w_0, R.drawable.w_1, R.drawable.w_2, R.drawable.w_3, R.drawable.w_4,
            R.drawable.w_5, R.drawable.w_6, R.drawable.w_7, R.drawable.w_8, R.drawable.w_9, R.drawable.w_10, R.drawable.w_11,
            R.drawable.w_12, R.drawable.w_13, R.drawable.w_14, R.drawable.w_15, R.drawable.w_16, R.drawable.w_17, R.drawable.w_18,
            R.drawable.w_19, R.drawable.w_20, R.drawable.w_21, R.drawable.w_22, R.drawable.w_23, R.drawable.w_24, R.drawable.w_25,
            R.drawable.w_26, R.drawable.w_27, R.drawable.w_28, R.drawable.w_29, R.drawable.w_30, R.drawable.w_31, R.drawable.w_32,
            R.drawable.w_33, R.drawable.w_34, R.drawable.w_35};
    /**
     * Folder on external storage where downloaded installers are written, one file per version.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/provistacare";
    /**
     * Compared with the running app's signing fingerprint in checkUpdate; only a match offers the
     * in-app download, any other value sends the user to the store instead.
     */
    private static final String RELEASE_SHA1 = "74:8D:35:89:C4:CB:47:1B:CD:9F:95:3D:1B:5E:3A:9F:EF:A4:24:28";

    /**
     * Null until getMapAsync delivers the map, and it stays null if Play services are unavailable;
     * each caller checks it before drawing.
     */
    private GoogleMap googleMap;
    /**
     * Flipped by the showAllDevice button and read by getDeviceAllInformation to decide between
     * redrawing every marker and drawing one marker with its circle.
     */
    private boolean isShowAllDevice = true;/*true：只显示选中设备*/
    /**
     * True while the satellite layer is shown.
     */
    private boolean isPlane = false;
    /**
     * Device list from the last successful getAllDevice reply; gallery pages, markers and
     * devicePosition all index into it. It is replaced, not cleared, on each reply.
     */
    private List<GetAllDeviceInformationModel.DataBean> userTypeList = new ArrayList<>();
    private RequestOptions options;
    /**
     * Saved chosen position clamped to the current list size, recomputed on each load.
     */
    private int devicePosition;
    /**
     * Either "navigation" or "hospital", set by navigate. The popup's intent builders read it when
     * a map app is tapped, not when the popup is built.
     */
    private String type;
    /**
     * Built lazily by showWindow and reset to null whenever it is dismissed through one of its
     * buttons, so the next show rebuilds it.
     */
    private PopupWindow popupWindow;
    private final String baiduPackageName = "com.baidu.BaiduMap";
    private final String gaodePackageName = "com.autonavi.minimap";
    private final String googlePackageName = "com.google.android.apps.maps";
    /*G 坐标（地图和谷歌/高德导航）与 B 坐标（百度导航）*/
    private double latitude;
    private double longitude;
    private double baiduLatitude;
    private double baiduLongitude;
    /**
     * Updated only when the device reports a non-zero indoor fix, so the indoor row is hidden
     * rather than showing stale values.
     */
    private double indoorLatitude;
    private double indoorLongitude;
    private String mFloor;
    private NumberProgressBar numberProgressBar;
    private PopupWindow updatePopupWindow;
    /**
     * The running download, kept so the cancel button and onDestroyView can stop it.
     */
    private RequestCall call;
    /**
     * Kept across the trip to the unknown-sources settings screen so onActivityResult can still
     * install it.
     */
    private File updateFile;
    /**
     * java.util.Timer runs its task on its own thread, so each tick is posted here to reach the
     * views on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Timer timer;

    public static HomeFragmentGoogle newInstance() {
        HomeFragmentGoogle fragment = new HomeFragmentGoogle();
        // An empty arguments bundle is attached; nothing is read from it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_google;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on each view creation and unregistered in onDestroyView, keeping the pair
        // balanced when the view is recreated.
        EventBus.getDefault().register(this);
        // The MapView must receive onCreate before getMapAsync is asked for the map.
        mapView.onCreate(savedInstanceState);
        try {
            // Initialises the Maps classes so BitmapDescriptorFactory can be used for markers; a
            // failure is only logged.
            MapsInitializer.initialize(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without Play services the map callback never fires, so googleMap stays null and every
        // map step is skipped; the error dialog uses request code 0.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (resultCode == ConnectionResult.SUCCESS) {
            mapView.getMapAsync(map -> googleMap = map);
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, mActivity, 0).show();
        }
        initViews();
        // Compares the running version name with the server's answer as soon as the view is ready.
        checkUpdate(APKVersionCodeUtils.getVerName(mActivity));/*检测更新*/
        timer = new Timer();/*每30秒请求一次服务器*/
        // The first tick runs 30 seconds after the view is created and then every 30 seconds. Each
        // tick reads the token and device id fresh, so it follows gallery changes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity)));
            }
        }, 30000, 30000);
    }

    /**
     * 收到极光推送事件后刷新设备数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushUnReadMessageDataEvent event) {
        // Only these type codes reload the device list, for example 203 falls in 200–207 but 208
        // is ignored; the event arrives on the main thread.
        int t = event.getType();
        if (t == 0 || t == 100 || t == 101 || (t >= 200 && t <= 207) || (t >= 400 && t <= 404) || (t >= 502 && t <= 505)
                || t == 600 || t == 701 || t == 702) {
            getAllDevice();
        }
    }

    /** 没有绑定设备时提示并返回 false */
    private boolean hasDevice() {
        // Reads userTypeList, so until the first getAllDevice reply arrives every guarded feature
        // reports that no device is bound.
        if (userTypeList.size() > 0) return true;
        drawerLayout.closeDrawer(navigationLayout);
        Toast.makeText(mActivity, getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
        return false;
    }

    private void open(Class<?> screen) {
        // Each drawer entry that needs a device goes through here, so the no-device toast and
        // drawer close behave the same everywhere.
        if (hasDevice()) startActivity(new Intent(mActivity, screen));
    }

    private void initViews() {
        // Shared by every marker avatar load; the logo stands in while loading and after a
        // failure.
        options = new RequestOptions().placeholder(R.mipmap.aijia_logo).diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.aijia_logo);
        addDevice.setOnClickListener(v -> startActivity(new Intent(mActivity, AddDeviceActivity.class)));
        drawerLayout.setScrimColor(getResources().getColor(R.color.alpha_05_black));/*设置抽屉阴影颜色*/
        moreButton.setOnClickListener(v -> drawerLayout.openDrawer(navigationLayout));
        satellite.setOnClickListener(v -> {/*卫星地图*/
            // The flag is flipped even when the map is not ready, so the label and the next map
            // type stay in step.
            isPlane = !isPlane;
            if (googleMap != null) googleMap.setMapType(isPlane ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
            drawerLayout.closeDrawer(navigationLayout);
            changeMap.setText(getString(isPlane ? R.string.plane_map : R.string.satellite_map));
        });
        callDevice.setOnClickListener(v -> {/*呼叫设备，小于4为管理者*/
            if (!hasDevice()) return;
            if (BindDeviceManager.getInstance().getUserType(mActivity) < 4) showCallDialog();
            else Toast.makeText(mActivity, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
        });
        tracks.setOnClickListener(v -> open(TracksGoogleActivity.class));
        navigation.setOnClickListener(v -> navigate("navigation"));
        hospital.setOnClickListener(v -> navigate("hospital"));
        message.setOnClickListener(v -> {
            open(DeviceMessageListActivity.class);
            drawerLayout.closeDrawer(navigationLayout);
        });
        chat.setOnClickListener(v -> open(SmallChatActivity.class));
        geoFence.setOnClickListener(v -> open(GeoFenceActivity.class));
        health.setOnClickListener(v -> open(HealthActivity.class));
        step.setOnClickListener(v -> open(StepsActivity.class));
        showAllDevice.setOnClickListener(v -> {/*显示所有设备*/
            if (googleMap == null) return;
            // Entering all-devices mode: draw every marker and let a marker tap select the
            // matching gallery page.
            if (isShowAllDevice) {
                showAllDevice.setAlpha(1.0f);
                if (userTypeList.size() > 0) showAllDeviceMarker(userTypeList, BindDeviceManager.getInstance().getChosenDevicePosition(mActivity));
                isShowAllDevice = false;
                // A tapped marker is matched to a device by comparing its position with each
                // device's G coordinates. Returning false leaves the map's default marker handling
                // in place.
                googleMap.setOnMarkerClickListener(marker -> {
                    for (int i = 0; i < userTypeList.size(); i++) {
                        GetSingleDeviceAllInformationModel.DataBean.DeviceLoacationBean l = userTypeList.get(i).getDeviceLoacation();
                        if (l.getGLat() == marker.getPosition().latitude && l.getGLng() == marker.getPosition().longitude) {
                            xGallery.setSelection(i, true);
                        }
                    }
                    return false;
                });
            } else {
                // Leaving all-devices mode drops the marker listener and reloads, which redraws a
                // single marker because the flag is now true.
                showAllDevice.setAlpha(0.5f);
                isShowAllDevice = true;
                googleMap.setOnMarkerClickListener(null);
                getAllDevice();/*刷新单个设备*/
            }
        });
        xGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Saves the picked device so every screen that reads the bound-device manager
                // follows it. The saved position feeds the clamp on the next list load.
                GetAllDeviceInformationModel.DataBean d = userTypeList.get(position);
                BindDeviceManager.getInstance().saveDeviceId(mActivity, d.getDeviceId());
                BindDeviceManager.getInstance().saveUserType(mActivity, d.getDeviceUserType());
                BindDeviceManager.getInstance().saveNickName(mActivity, d.getNickName());
                BindDeviceManager.getInstance().saveChooseDevice(mActivity, position);/*保存选中第几个设备*/
                getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), d.getDeviceId());
            }
        });
        refreshDeviceLocationLayout.setOnClickListener(v -> {
            // The spinner shows for a fixed second before the query is sent; the query's own
            // progress dialog then takes over.
            refreshDeviceLocation.setVisibility(View.GONE);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(() -> {
                refreshDeviceLocation.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
                sendLocationQuery(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
            }, 1000);
        });
        changeMapLayoput.setOnClickListener(v -> {/*切换到百度地图*/
            // The map choice is saved first, and MainActivity is restarted on a cleared task so
            // the app is rebuilt with the Baidu screen.
            BindDeviceManager.getInstance().saveMapType(mActivity, "BaiDuMap");
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        kidChatLayout.setOnClickListener(v -> startActivity(new Intent(mActivity, KidSmallChatActivity.class)));
        rlIndoorLayout.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, IndoorActivity.class);
            // Passes the indoor fix and floor captured by the last getDeviceAllInformation reply.
            intent.putExtra("indoorLat", indoorLatitude);
            intent.putExtra("indoorLng", indoorLongitude);
            intent.putExtra("floor", mFloor);
            startActivity(intent);
        });
    }

    /**
     * type is stored before the popup opens because the popup's intents are built only when an app
     * is tapped. With no supported app installed, an informational dialog with no confirm action
     * is shown instead.
     */
    private void navigate(String type) {
        if (!hasDevice()) return;
        this.type = type;
        if (isHasMapAPP()) showWindow();
        else showDialog(getString(R.string.supported_map), null);
        drawerLayout.closeDrawer(navigationLayout);
    }

    /**
     * 选中设备：50 米圆圈和标记
     */
    private void addMarkerAndCircle() {
        // Uses the G coordinates from the last device reply. The circle has a 50 m radius, and the
        // camera jumps to zoom 17 centred on the marker.
        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.addCircle(new CircleOptions().center(latLng).radius(50).fillColor(Color.argb(100, 216, 83, 78))
                .strokeColor(Color.argb(100, 216, 83, 78)).strokeWidth(1));
        googleMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_on)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    /**
     * 显示所有设备（选中的为红色并在最上层）
     */
    private void showAllDeviceMarker(List<GetAllDeviceInformationModel.DataBean> list, int type) {
        // Clears every existing marker and circle so repeated refreshes do not stack markers.
        googleMap.clear();
        for (int i = 0; i < list.size(); i++) {
            // Each marker is an inflated view drawn into a bitmap; the selected index gets the red
            // background and the rest get blue.
            View markerView = LayoutInflater.from(mActivity).inflate(R.layout.home_marker_item, null);
            CircleImageView civ = markerView.findViewById(R.id.civ_headImage);
            markerView.findViewById(R.id.rl_bg).setBackgroundResource(i == type ? R.drawable.bg_28_all_red : R.drawable.bg_28_all_blue);
            String url = list.get(i).getImgUrl();
            // The logo is set first so the marker has an image before Glide returns, or if there
            // is no URL.
            civ.setImageResource(R.mipmap.aijia_logo);
            LatLng latLng = new LatLng(list.get(i).getDeviceLoacation().getGLat(), list.get(i).getDeviceLoacation().getGLng());
            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(toBitmap(markerView))));
            // When the avatar arrives, the same view is redrawn into a new bitmap and replaces
            // that marker's icon; the lambda captures this iteration's view and marker.
            if (url != null && !url.equals("")) Glide.with(mActivity).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    civ.setImageBitmap(resource);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(toBitmap(markerView)));
                }
            });
            if (i == type) {
                // Z-index 1000 draws the selected marker above the others, and the camera
                // recentres on it while keeping the current zoom.
                marker.setZIndex(1000);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
            }
        }
    }

    private static Bitmap toBitmap(View view) {
        // Unspecified measure specs let the view take its natural size, and layout must run before
        // draw or nothing is rendered.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each side is at least 1 pixel, because Bitmap.createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Callback for post; it receives only parsed, non-null replies that arrive while the fragment
     * is attached.
     */
    private interface OnResult<T> {
        void onResponse(T response);
    }

    /** POST JSON，code 等由 onResult 判断；页面已移除时不再处理 */
    private <T> void post(String path, Map<String, ?> params, boolean progress, Class<T> model, OnResult<T> onResult) {
        // Full URLs are used as given, as checkUpdate does; relative paths get the API host
        // prefixed. The body is the params map as JSON.
        OkHttpUtils.postString().url(path.startsWith("http") ? path : APIs.getHostApiUrl() + path).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params)).build().execute(new ResultCallback<T>() {
            @Override
            public void onBefore(Request request, int id) {
                // Only calls made with progress=true show and hide the blocking dialog.
                if (progress) showProgressbarDialog(true);
            }

            @Override
            public void onAfter(int id) {
                if (progress) dissMissProgressbarDialog();
            }

            @Override
            public void onError(Call c, Exception e, int id) {
                // Failures are only logged and onResult is never called, so callers keep their
                // previous views.
                Log.d("HomeFragmentGoogle", path + " onError------" + e);
            }

            @Override
            public void onResponse(T response, int id) {
                // Replies arriving after the fragment is detached are dropped, so the lambdas can
                // use getString and the views without crashing.
                if (isAdded() && response != null) onResult.onResponse(response);
            }

            @Override
            public T parseNetworkResponse(Response response, int id) throws Exception {
                // Parses the raw body into the requested class here, so one callback type serves
                // every model.
                return new Gson().fromJson(response.body().string(), model);
            }
        });
    }

    /**
     * Takes alternating keys and values: ("a","1","b","2") gives {a=1, b=2}. A trailing key
     * without a value throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * 获取所有设备
     */
    private void getAllDevice() {
        // Shows the progress dialog, since this reload is the one the user waits on.
        post(APIs.GET_ALL_DEVICE, params("token", LoginManager.getInstance().getToken(mActivity), "userId", LoginManager.getInstance().getUserId(mActivity)), true,
                GetAllDeviceInformationModel.class, response -> {
            // Any code other than 11 leaves the list, gallery and saved device untouched.
            if (response.getCode() != 11) return;
            // The list is replaced before the empty check, so an empty reply also makes hasDevice
            // report no device.
            userTypeList = new ArrayList<>();
            if (response.getData() == null || response.getData().size() == 0) {/*隐藏天气、设备头像、所有设备按钮*/
                weatherLayout.setVisibility(View.GONE);
                xGallery.setVisibility(View.INVISIBLE);
                showAllDevice.setVisibility(View.INVISIBLE);
                // With no devices the saved device info is cleared, so screens reading it no
                // longer point at a removed device.
                BindDeviceManager.getInstance().clearDeviceInfo(mActivity);
                return;
            }
            weatherLayout.setVisibility(View.VISIBLE);
            showAllDevice.setVisibility(View.VISIBLE);
            xGallery.setVisibility(View.VISIBLE);
            userTypeList.addAll(response.getData());
            List<GetAllDeviceInformationModel.DataBean> list = MessageUnReadCountUtils.getDeviceList(mActivity);
            List<GetAllDeviceInformationModel.DataBean> deviceList = response.getData();
            // Unread counts saved on the device are copied onto the fresh entries by device id.
            // Devices with no saved match keep the server's count. The dot is updated only when a
            // saved list exists.
            if (list != null) {/*合并本地保存的未读数，统计未读总量*/
                int total = 0;
                for (GetAllDeviceInformationModel.DataBean d : deviceList) {
                    for (GetAllDeviceInformationModel.DataBean s : list) {
                        if (d.getDeviceId().equals(s.getDeviceId())) d.setUnReadCount(s.getUnReadCount());
                    }
                }
                // Sums the merged counts; for example 2 and 3 give 5, which shows the unread dot,
                // while 0 hides it.
                for (GetAllDeviceInformationModel.DataBean s : deviceList) total += s.getUnReadCount();
                ivUnRead.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
            }
            // Saves the merged list so the next reload and the unread tools start from these
            // counts.
            MessageUnReadCountUtils.save(mActivity, deviceList);
            // Clamps a stale saved position, for example a saved 3 with 2 devices gives 1; the
            // list is non-empty here.
            devicePosition = Math.min(BindDeviceManager.getInstance().getChosenDevicePosition(mActivity), userTypeList.size() - 1);
            // A new adapter is built on every reload so the gallery matches the new list.
            xGallery.setAdapter(new SampleAdapter(userTypeList, mActivity));
            GetAllDeviceInformationModel.DataBean d = userTypeList.get(devicePosition);
            BindDeviceManager.getInstance().saveDeviceId(mActivity, d.getDeviceId());
            BindDeviceManager.getInstance().saveUserType(mActivity, d.getDeviceUserType());
            BindDeviceManager.getInstance().saveNickName(mActivity, d.getNickName());
            xGallery.setSelection(devicePosition, true);
            // Fetches the selected device directly rather than waiting for a page-change callback.
            getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), d.getDeviceId());/*获取单个设备全部信息*/
        });
    }

    /**
     * 获取单个设备全部信息
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        post(APIs.GET_SINGLE_DEVICE_ALL_INFORMATION, params("token", token, "deviceId", deviceId), false,
                GetSingleDeviceAllInformationModel.class, response -> {
            // The empty-list check protects the devicePosition lookup below, because timer ticks
            // can still arrive after the list has emptied.
            if (response.getCode() != 11 || response.getData() == null || userTypeList.isEmpty()) return;
            GetSingleDeviceAllInformationModel.DataBean data = response.getData();
            GetSingleDeviceAllInformationModel.DataBean.DeviceLoacationBean location = data.getDeviceLoacation();
            longitude = location.getGLng();
            latitude = location.getGLat();
            baiduLongitude = location.getBLng();
            baiduLatitude = location.getBLat();
            // When the setting is 1, the user is prompted to set a usual address, and the
            // detection request is also sent.
            if (data.getDeviceSetting() != null && data.getDeviceSetting().getUsualAddress2() == 1) {/*提示设置常用地址*/
                showDialog(getString(R.string.common_address_reminder), () -> startActivity(new Intent(mActivity, WiFiListActivity.class)));
                commonAddress(deviceId);
            }
            // Recomputed here because this reply may arrive from the timer after the list changed
            // size.
            devicePosition = Math.min(BindDeviceManager.getInstance().getChosenDevicePosition(mActivity), userTypeList.size() - 1);
            if (googleMap != null) {
                if (!isShowAllDevice) showAllDeviceMarker(userTypeList, devicePosition);/*刷新所有设备*/
                else {/*显示单个设备*/
                    googleMap.clear();
                    addMarkerAndCircle();
                }
            }
            // Type 2 shows chat, and type 4 shows steps and kid chat and hides health and
            // hospital. Every other type shows health and hospital only.
            int deviceType = userTypeList.get(devicePosition).getDeviceType();/*根据设备类型显示对应的功能入口*/
            chat.setVisibility(deviceType == 2 ? View.VISIBLE : View.GONE);
            chatLine.setVisibility(deviceType == 2 ? View.VISIBLE : View.GONE);
            step.setVisibility(deviceType == 4 ? View.VISIBLE : View.GONE);
            kidChatLayout.setVisibility(deviceType == 4 ? View.VISIBLE : View.GONE);
            health.setVisibility(deviceType == 4 ? View.GONE : View.VISIBLE);
            hospital.setVisibility(deviceType == 4 ? View.GONE : View.VISIBLE);
            hospitalLine.setVisibility(deviceType == 4 ? View.GONE : View.VISIBLE);
            deviceName.setText(data.getNickName());
            int pushType = PushManager.getInstance().getPushType(mActivity);/*502 推送在线，503 推送离线*/
            // The last push overrides the server's online flag only when it was one of these two
            // codes and concerned this same device.
            if ((pushType == 502 || pushType == 503) && data.getDeviceId().equals(PushManager.getInstance().getDeviceId(mActivity))) {
                data.getDeviceStatus().setIsOnline(pushType == 502);
            }
            deviceIsOnline.setText(getString(data.getDeviceStatus().isIsOnline() ? R.string.online : R.string.offline));
            int battery = data.getDeviceStatus().getBattery();
            electricity.setText(battery + "%");/*电量百分比*/
            // Battery buckets: 0 uses b_m_0, 1–20 b_m_1, 21–40 b_m_2, 41–60 b_m_3, 61–80 b_m_4;
            // anything above 80 or below 0 uses b_m_5. For example 35 gives b_m_2.
            electricityImage.setImageResource(battery == 0 ? R.drawable.b_m_0 : battery > 0 && battery <= 20 ? R.drawable.b_m_1
                    : battery > 20 && battery <= 40 ? R.drawable.b_m_2 : battery > 40 && battery <= 60 ? R.drawable.b_m_3
                    : battery > 60 && battery <= 80 ? R.drawable.b_m_4 : R.drawable.b_m_5);
            // Location type 0 shows LBS, 1 shows WiFi, and any other value shows GPS.
            deviceLocationType.setText(location.getLocationType() == 0 ? "LBS" : location.getLocationType() == 1 ? "WiFi" : "GPS");
            lastUpdateTime.setText(location.getGpsTime());/*最后更新时间*/
            deviceLocationAddress.setText(location.getAddress());/*地址*/
            // Weather is requested only after the device reply, so it always follows the device
            // just shown.
            getWeatherInformation(token, deviceId);/*获取天气*/
            GetSingleDeviceAllInformationModel.DataBean.DeviceIndoorLocationBean indoor = data.getDeviceIndoorLocation();
            // A zero latitude or longitude counts as no indoor fix and hides the indoor entry.
            if (indoor != null && indoor.getLat() != 0.0d && indoor.getLng() != 0.0d) {/*室内定位*/
                rlIndoorLayout.setVisibility(View.VISIBLE);
                indoorLatitude = indoor.getLat();
                indoorLongitude = indoor.getLng();
                mFloor = indoor.getFloorCode();
            } else {
                rlIndoorLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取当前天气
     */
    private void getWeatherInformation(String token, String deviceId) {
        post(APIs.GET_WEATHER_INFORMATION, params("token", token, "deviceId", deviceId), false, WeatherModel.class, response -> {
            if (response.getCode() != 11) return;
            // A successful reply without data clears the temperature, label and icon.
            if (response.getData() == null) {
                temperature.setText("");
                weatherName.setText("");
                weatherImage.setImageResource(0);
                return;
            }
            // A null temperature leaves the previous text in place.
            if (response.getData().getTemperature() != null) temperature.setText(response.getData().getTemperature() + "°");
            int code = response.getData().getCode();
            // Codes 0–35 index the two arrays, and 53 has its own string and icon. Any other code
            // keeps the previous label and icon.
            if (code >= 0 && code < WEATHER_NAMES.length) {
                weatherName.setText(getString(WEATHER_NAMES[code]));
                weatherImage.setImageResource(WEATHER_ICONS[code]);
            } else if (code == 53) {
                weatherName.setText(getString(R.string.w_53));
                weatherImage.setImageResource(R.drawable.w_53);
            }
        });
    }

    /**
     * 发送定位查询
     */
    private void sendLocationQuery(String token, String deviceId) {
        post(APIs.SEND_LOCATION_QUERY, params("token", token, "deviceId", deviceId), true, SendLocationQueryModel.class, response -> {
            // Both success (11) and the offline answer (-12) reload the list; the toast then picks
            // its text by code.
            if (response.getCode() == 11 || response.getCode() == -12) getAllDevice();/*刷新设备列表*/
            Toast.makeText(mActivity, getString(response.getCode() == 11 ? R.string.device_location_refresh_success
                    : response.getCode() == -12 ? R.string.device_location_refresh_failed_offline : R.string.device_location_refresh_failed), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 常用地址
     */
    private void commonAddress(String deviceId) {
        post(APIs.COMMON_ADDRESS_DETECTED, params("deviceId", deviceId), false, CommonAddressModel.class, response -> {
            // The reply is only logged; nothing on screen changes.
            Log.d("CommonAddressModel", "onResponse------>" + response.getCode());
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again after being hidden, since onResume does not run
        // then.
        if (!hidden) getAllDevice();/*重新显示时刷新*/
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Loads the device list on every resume; onViewCreated starts no list load of its own.
        getAllDevice();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the drawer when the screen stops, so it is not still open when the user returns.
        if (drawerLayout.isDrawerOpen(navigationLayout)) drawerLayout.closeDrawer(navigationLayout);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hands the map's own state to the outState bundle; skipped if the view binding is gone.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Teardown comes before mapView.onDestroy and super: events, timer, queued handler work
        // and the download are stopped first, so none of them reaches destroyed views.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();/*结束定时器*/
            timer = null;
        }
        // Removes queued timer ticks and the pending one-second refresh delay.
        mHandler.removeCallbacksAndMessages(null);
        // Cancelling makes the download's onError return early without a retry dialog.
        if (call != null) call.cancel();
        if (updatePopupWindow != null) {
            updatePopupWindow.dismiss();
            updatePopupWindow = null;
        }
        mapView.onDestroy();
        super.onDestroyView();
    }

    /** 提示框：确定时执行 onConfirm（可为 null） */
    private void showDialog(String message, Runnable onConfirm) {
        // Both buttons dismiss the dialog; only confirm runs onConfirm, and a null onConfirm just
        // closes it.
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity).setTitle(getString(R.string.warm_reminder)).setMessage(message);
        builder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {
            if (onConfirm != null) onConfirm.run();
            dialog.dismiss();
        });
        builder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void showCallDialog() {
        // Uses devicePosition from the last load; the caller has already checked that a device
        // exists.
        GetAllDeviceInformationModel.DataBean d = userTypeList.get(devicePosition);
        showDialog(getString(R.string.call_now_1) + d.getNickName() + getString(R.string.call_now_2), () -> {
            // Dials the device's SIM number straight away with ACTION_CALL instead of opening the
            // dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + d.getSimPhone()));/*拨号*/
            startActivity(intent);
        });
    }

    private boolean isMapInstalled(String packageName) {
        try {
            // getPackageInfo throws when the package is absent, and any exception counts as not
            // installed.
            return mActivity.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isHasMapAPP() {
        return isMapInstalled(baiduPackageName) || isMapInstalled(gaodePackageName) || isMapInstalled(googlePackageName);
    }

    /**
     * 选择导航地图 APP（百度用 B 坐标，高德和谷歌用 G 坐标）
     */
    private void showWindow() {
        // Built once and reused until a button dismisses it, so app availability is checked only
        // when it is built.
        if (popupWindow == null) {
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.navigation_popwindow_item, null);
            popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            // Baidu's hospital search is centred on the B coordinates with a 10000 radius;
            // otherwise Baidu gets a driving route to the device.
            mapApp(dialogView, R.id.ll_baidu, R.id.iv_baidu, baiduPackageName, () -> new Intent().setData(Uri.parse(type.equals("hospital")
                    ? "baidumap://map/place/search?query=医院&location=" + baiduLatitude + "," + baiduLongitude + "&radius=10000"
                    : "baidumap://map/direction?destination=" + baiduLatitude + "," + baiduLongitude + "&mode=driving")));
            mapApp(dialogView, R.id.ll_gaode, R.id.iv_gaode, gaodePackageName, () -> new Intent().setData(Uri.parse(type.equals("hospital")
                    ? "androidamap://poi?sourceApplication=softname&keywords=医院&dev=1"
                    : "androidamap://navi?sourceApplication=appname&lat=" + latitude + "&lon=" + longitude + "&dev=1&style=2")));
            // The Google intent is pinned to the Maps package; hospital mode searches near the
            // device, otherwise turn-by-turn navigation starts.
            mapApp(dialogView, R.id.ll_google, R.id.iv_google, googlePackageName, () -> new Intent(Intent.ACTION_VIEW, Uri.parse(type.equals("hospital")
                    ? "geo:" + latitude + "," + longitude + "?q=医院" : "google.navigation:q=" + latitude + "," + longitude + "&mode=d"))
                    .setPackage(googlePackageName));
            // Dropping the reference makes the next showWindow rebuild the popup and check the
            // installed apps again.
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                popupWindow.dismiss();
                popupWindow = null;
            });
        }
        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.CENTER, 0, 0);
    }

    private interface IntentMaker {
        Intent make();
    }

    private void mapApp(View dialogView, int layoutId, int imageId, String packageName, IntentMaker intent) {
        View layout = dialogView.findViewById(layoutId);
        // Entries for apps that are not installed are hidden, but they still get a click listener.
        layout.setVisibility(isMapInstalled(packageName) ? View.VISIBLE : View.GONE);
        if (isMapInstalled(packageName)) {
            try {
                // Shows the installed app's own icon, and falls back to the default user icon if
                // the lookup fails.
                dialogView.findViewById(imageId).setBackground(mActivity.getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                dialogView.findViewById(imageId).setBackgroundResource(R.drawable.icon_user_main);
            }
        }
        // The intent is built at tap time so it uses the current type and coordinates, and the
        // popup is then discarded.
        layout.setOnClickListener(v -> {
            startActivity(intent.make());
            popupWindow.dismiss();
            popupWindow = null;
        });
    }

    /**
     * 检测更新
     */
    private void checkUpdate(String versions) {
        // Sends the running version and the fixed app name to the update endpoint.
        Map<String, String> params = params("versions", versions, "name", "Provista Care");
        post("http://203.0.113.10:10005/appRecord/getUpdates", params, true, CheckForUpdateModel.class, response -> {
            // No data or an identical version string means nothing happens; any other version text
            // opens the prompt.
            if (response.getData() == null || versions.equals(response.getData().getVersions())) return;
            String filePath = response.getData().getFilePath(), version = response.getData().getVersions();
            showDialog(getString(R.string.new_version_found_need_to_be_updated_now), () -> {/*只有正式签名才在应用内下载*/
                // In-app download is offered only when the signing fingerprint matches
                // RELEASE_SHA1; otherwise the user is sent to the store.
                if (RELEASE_SHA1.equals(HomeFragment.getSHA1(mActivity))) downloadAPKFile(filePath, version);
                else HomeFragment.goToGooglePlay(mActivity);
            });
        });
    }

    /**
     * 下载应用文件，校验包名和签名后安装
     */
    private void downloadAPKFile(String url, final String version) {
        call = OkHttpUtils.get().url(url).build();
        // The file name includes the version, so version "1.2.0" is saved as
        // provista_care_v1.2.0.apk in PATH.
        call.execute(new FileCallBack(PATH, "provista_care_v" + version + ".apk") {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("downloadAPKFile", "onError------" + e);
                if (updatePopupWindow != null) {
                    updatePopupWindow.dismiss();
                    updatePopupWindow = null;
                }
                // A cancelled download, or one that fails after the fragment is gone, gets no
                // retry prompt.
                if (call.isCanceled() || !isAdded()) return;
                // Confirming the prompt starts the whole download again with the same URL and
                // version.
                showDialog(getString(R.string.new_version_found_need_to_be_updated_now), () -> downloadAPKFile(url, version));
            }

            @Override
            public void onResponse(File response, int i) {
                if (updatePopupWindow != null) {
                    updatePopupWindow.dismiss();
                    updatePopupWindow = null;
                }
                // An installer whose package name or signatures differ from this app is deleted
                // and never installed.
                if (!isSignedAsThisApp(mActivity, response)) {
                    response.delete();
                    return;
                }
                updateFile = response;
                // From Android 8 the app needs permission to install packages. Request code 24
                // brings the user back to onActivityResult, which installs the kept file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mActivity.getPackageManager().canRequestPackageInstalls()) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName())), 24);
                } else {
                    install();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // The library reports progress from 0 to 1, which is scaled to a percent, for
                // example 0.375 becomes 37.
                showProgressWindow((int) (progress * 100));
            }
        });
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The content URI must come from the provider registered under this authority, and the
        // read grant lets the installer open it.
        intent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.evsaza.provistacare.fileProvider", updateFile), "application/vnd.android.package-archive");
        startActivity(intent);
        // The activity finishes right after the installer is launched.
        mActivity.finish();
    }

    @SuppressWarnings("deprecation")
    private boolean isSignedAsThisApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the signatures stored in the downloaded archive, to be compared with those of
            // the installed app.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be read, has no signatures, or declares a package
            // name other than this app's.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // The comparison uses sets, so order does not matter, but the two signature sets must
            // be exactly equal.
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showProgressWindow(int progress) {
        // The window is created on the first progress tick and shown once; later ticks only move
        // the bar.
        if (updatePopupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.spec_popwindow_update, null);
            updatePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            updatePopupWindow.setAnimationStyle(R.style.AlphaAnimation);
            updatePopupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            numberProgressBar = view.findViewById(R.id.npb_downloadProgress);
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                updatePopupWindow.dismiss();
                updatePopupWindow = null;
                // Cancelling the call makes the download's onError run; it sees the call as
                // cancelled and skips the retry prompt.
                call.cancel();
            });
            updatePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        numberProgressBar.setProgress(progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only for request code 24 with RESULT_OK and a kept file; otherwise the
        // downloaded file is left in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 24 && updateFile != null) install();
    }
}
