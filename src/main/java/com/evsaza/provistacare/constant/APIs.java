/*
 * Holds the server base address and the request paths. The address is read from DEFAULT_HOST until
 * init loads the value saved under HOST_API_URL. setHostApiUrl changes it in memory and, once init
 * has run, also on disk. The external-device constants already contain DEFAULT_HOST, fixed when
 * the class loads, so they do not follow a server chosen later.
 */
package com.evsaza.provistacare.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务器接口地址。相对路径拼在 getHostApiUrl() 后面；完整地址（外接设备服务）直接使用。
 * The chosen server is kept in the SharedPreferences file "apiHost" and read back on the next start.
 */
public class APIs {

    /** 默认服务器：登录页服务器列表的第一个（中国） */
    public static final String DEFAULT_HOST = "http://203.0.113.10:8090";

    /**
     * Null until init or setHostApiUrl runs; getHostApiUrl returns DEFAULT_HOST in the meantime.
     */
    private static String hostApiUrl;
    /**
     * This holds the application context rather than the caller, so the static field does not keep
     * an activity alive.
     */
    private static Context appContext;

    /** 记住应用的 Context，并读出上次选择的服务器 */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // A value set before the first init was never saved, so this read replaces it with the
        // stored host or the default.
        hostApiUrl = prefs().getString("HOST_API_URL", DEFAULT_HOST);
    }

    public static String getHostApiUrl() {
        return hostApiUrl == null ? DEFAULT_HOST : hostApiUrl;
    }

    public static void setHostApiUrl(String url) {
        hostApiUrl = url;
        // Saving needs appContext, so a call made before init changes only memory and is lost at
        // the next init. apply writes asynchronously.
        if (appContext != null) prefs().edit().putString("HOST_API_URL", url).apply();
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE limits the file to this app. The file name and key are shared only with
        // init and setHostApiUrl.
        return appContext.getSharedPreferences("apiHost", Context.MODE_PRIVATE);
    }

    // 账号
    public static final String LOGIN = "/user/login";
    /**
     * Account paths sit under /user and have no host, so getHostApiUrl() must be put in front of
     * them.
     */
    public static final String LOGOUT = "/user/logout";
    public static final String REGISTER = "/user/register";
    public static final String GET_THE_VERIFICATION_CODE = "/user/getRegisterCode";
    public static final String FORGOT_PASSWORD_GET_THE_VERIFICATION_CODE = "/user/getResetCode";
    public static final String FORGOT_PASSWORD = "/user/resetPassword";
    public static final String CHANGE_PASSWORD = "/user/changePassword";
    public static final String GET_USER_INFORMATION = "/user/getUserInfo";
    public static final String CHANGE_USER_NICKNAME = "/user/setNickName";
    public static final String UPLOAD_HEAD_IMAGE = "/user/uploadHeadImage";
    public static final String SET_MINE_GENDER = "/user/setGender";
    public static final String SET_MINE_COUNTRY = "/user/setCountry";
    public static final String ACCOUNT_TRANSFER_ACQUISITION_VERIFICATION_CODE = "/user/getTransferCode";
    public static final String TRANSFER_OF_ACCOUNT_RIGHTS = "/user/transferAccount";

    // 设备与绑定
    public static final String GET_ALL_DEVICE = "/device/getAllDevice";
    public static final String GET_SINGLE_DEVICE_ALL_INFORMATION = "/device/getDeviceInfo";
    public static final String BIND_DEVICE_STEP_1 = "/device/bindStep1";
    public static final String BIND_DEVICE_STEP_2 = "/device/bindStep2";
    public static final String UNBIND_DEVICE = "/device/unbind";
    public static final String EDIT_DEVICE = "/device/editDevice";
    public static final String ADD_WEARER_PROFILE = "/device/addWearerProfile";
    public static final String GET_WEARER_PROFILE = "/device/getWearerProfile";
    public static final String EDIT_WEARER_PROFILE = "/device/editWearerProfile";
    public static final String CHANGE_DEVICE_HEAD_IMAGE = "/device/uploadHeadImage";
    public static final String GET_WEATHER_INFORMATION = "/device/getWeather";
    public static final String SEND_LOCATION_QUERY = "/device/locationQuery";
    public static final String COMMON_ADDRESS_DETECTED = "/device/commonAddress";
    public static final String GET_DEVICE_LOCATION = "/device/getLocation";
    public static final String GET_DEVICE_LOCATION_BY_ID = "/device/getLocationById";
    public static final String GET_DEVICE_TRACKS_HISTORY = "/device/getTracks";
    public static final String GET_TRACKS_OF_MONTH = "/device/getTracksOfMonth";

    // 设备设置
    public static final String GET_DEVICE_SETTING_INFORMATION = "/setting/getDeviceSetting";
    /**
     * Setting paths are under /setting; several paths declared in the contacts, travel and WiFi
     * group below also use /setting.
     */
    public static final String SET_DEVICE_LANGUAGE = "/setting/setLanguage";
    public static final String SET_FALL_DETECTION_SENSITIVITY_LEVEL = "/setting/setFallLevel";
    public static final String SET_FALL_DETECTION_SENSITIVITY_SWITCH = "/setting/setFallSwitch";
    public static final String DEVICE_UPLOAD_FREQUENCY = "/setting/setUploadFrequency";
    public static final String DEVICE_UPLOAD_MODE = "/setting/setUploadMode";
    public static final String GET_DEVICE_PASSWORD = "/setting/getDevicePassword";
    public static final String SET_DEVICE_PASSWORD = "/setting/setDevicePassword";
    public static final String RESET = "/setting/reset";
    public static final String RESTART_OR_SHUT_DOWN = "/setting/restartOrShutDown";
    public static final String SET_AUTO_LISTEN = "/setting/setAutoListen";
    public static final String SET_FIRE_WALL = "/setting/setFireWall";
    public static final String SET_SOS_STATE = "/setting/setSosState";
    public static final String SET_VOICE_MENU = "/setting/setVoiceMenu";
    public static final String SET_TWO_FOUR_HOUR_TIME = "/setting/setTimeFormat";
    public static final String GET_LOLLIPOP = "/setting/getLollipop";
    public static final String SET_LOLLIPOP = "/setting/setLollipop";
    public static final String GET_CLASS_MODE = "/setting/getClassMode";
    public static final String SET_CLASS_MODE = "/setting/setClassMode";
    public static final String GET_TIMER_SWITCH = "/setting/getTimerSwitch";
    public static final String SET_TIMER_SWITCH = "/setting/setTimerSwitch";
    public static final String UPDATE_DEVICE = "/setting/updateFirmware";

    // 联系人、行程、WiFi
    public static final String GET_ALL_CONTACTS = "/contacts/getAll";
    public static final String EDIT_CONTACTS = "/contacts/edit";
    public static final String ADD_CONTACTS = "/contacts/add";
    public static final String DELETE_CONTACTS = "/contacts/delete";
    public static final String UPLOAD_CONTACTS_HEAD_IMAGE = "/contacts/uploadHeadImage";
    public static final String GET_TRAVEL_OF_DAY = "/travel/getOfDay";
    public static final String GET_TRAVEL_OF_MONTH = "/travel/getOfMonth";
    public static final String SET_TRAVEL = "/travel/set";
    public static final String EDIT_TRAVEL = "/travel/edit";
    public static final String DELETE_TRAVEL_OF_DAY = "/travel/delete";
    public static final String GET_DEVICE_NEARBY_WIFI_LIST = "/wifi/getNearbyList";
    public static final String ADD_DEVICE_NEARBY_WIFI = "/wifi/addNearby";
    public static final String GET_DEVICE_SCAN_WIFI_LIST = "/wifi/getScanList";
    public static final String SET_DEVICE_TO_SCAN = "/wifi/setDeviceToScan";
    public static final String INPUT_PASSWORD_FOR_DEVICE = "/wifi/inputPassword";
    public static final String GET_WIFI_LIST = "/wifi/getList";
    public static final String SET_AUDIO_MONITOR = "/setting/setAudioMonitor";
    public static final String QUERY_BALANCE_AND_TRAFFIC = "/setting/queryBalanceAndTraffic";
    public static final String SET_SOS_VOICE = "/setting/setSosVoice";
    public static final String SET_SCENE_MODE = "/setting/setSceneMode";
    public static final String GET_ALARM_REMINDER = "/setting/getAlarm";
    public static final String SET_ALARM_REMINDER = "/setting/setAlarm";

    // 电子围栏
    public static final String GET_GEO_FENCE_LIST_2G = "/fence/getList2G";
    public static final String GET_GEO_FENCE_LIST_4G = "/fence/getList4G";
    /**
     * Fence listing and deletion have separate 2G and 4G paths, while ADD_CIRCLE_GEO_FENCE and
     * EDIT_CIRCLE_GEO_FENCE use one path each.
     */
    public static final String DELETE_CIRCLE_GEO_FENCE_2G = "/fence/delete2G";
    public static final String DELETE_CIRCLE_GEO_FENCE_4G = "/fence/delete4G";
    public static final String ADD_CIRCLE_GEO_FENCE = "/fence/add";
    public static final String EDIT_CIRCLE_GEO_FENCE = "/fence/edit";

    // 健康、计步、设备消息
    public static final String GET_HEALTH_DATA = "/health/getHealthData";
    public static final String GET_STEPS = "/health/getSteps";
    public static final String GET_DEVICE_MESSAGE = "/message/getDeviceMessage";

    // 微聊（UPLOAD_CHAT_FILE 后面接 deviceId）
    public static final String GET_CHAT_HISTORY = "/chat/getHistory";
    /**
     * The path already ends with the query key, so the device id is appended directly; any further
     * parameter needs '&', not '?'.
     */
    public static final String UPLOAD_CHAT_FILE = "/chat/uploadFile?deviceId=";
    public static final String GET_GROUP_IMAGE = "/chat/getGroupImage";

    // 药盒
    public static final String GET_ALL_BIND_MEDICAL_KIT = "/medical/getAllBind";
    public static final String GET_BIND_MEDICAL_KIT_ALL_INFORMATION = "/medical/getAllInfo";
    public static final String UPLOAD_BIND_MEDICAL_KIT = "/medical/bind";
    public static final String UNBIND_MEDICAL_KIT = "/medical/unbind";
    public static final String GET_MEDICAL_KIT_ALARM_NOW = "/medical/getAlarmNow";
    public static final String OPEN_PILL_BOX_TIME = "/medical/openTime";
    public static final String UPLOAD_OPEN_MEDICAL_MESSAGE = "/medical/uploadOpenMessage";
    public static final String GET_MESSAGE_BY_DEVICE_ID = "/medical/getMessages";
    public static final String GET_PILL_BOX_BIND_WATCH = "/medical/getBindWatch";
    public static final String PILL_BOX_BIND_WATCH = "/medical/bindWatch";
    public static final String UPGRADE_PILL_BOX = "/medical/upgrade";
    // 药仓的药品与服药提醒（AddMedicalAlarmActivity）
    public static final String GET_MEDICAL_KIT_ALARM = "/medical/getAlarm";
    /**
     * Reading, setting and deleting medicine alarms use three separate paths under /medical.
     */
    public static final String SET_MEDICAL_KIT_ALARM = "/medical/setAlarm";
    public static final String DELETE_MEDICAL_KIT_ALARM = "/medical/deleteAlarm";

    // 外接设备服务（完整地址）
    public static final String GET_EXTERNAL_GROUP = DEFAULT_HOST + "/external/getGroup";
    /**
     * These are complete URLs, so prefixing them with getHostApiUrl() would produce a doubled
     * host.
     */
    public static final String ADD_EXTERNAL_GROUP = DEFAULT_HOST + "/external/addGroup";
    public static final String DELETE_EXTERNAL_GROUP = DEFAULT_HOST + "/external/deleteGroup";
    public static final String GET_EXTERNAL = DEFAULT_HOST + "/external/getExternal";
    public static final String ADD_EXTERNAL = DEFAULT_HOST + "/external/addExternal";
    public static final String DELETE_EXTERNAL = DEFAULT_HOST + "/external/deleteExternal";
    public static final String GET_BIOLADN_BGM_DATA = DEFAULT_HOST + "/external/getBgmData";
    public static final String UPLOAD_BIOLADN_BGM_DATA = DEFAULT_HOST + "/external/uploadBgmData";
    public static final String GET_EXTERNAL_PRESSURE_AND_HEARTRATE = DEFAULT_HOST + "/external/getPressureAndHeartRate";
    public static final String UPLOAD_EXTERNAL_PRESSURE_AND_HEARTRATE = DEFAULT_HOST + "/external/uploadPressureAndHeartRate";
    public static final String EXPORT_EXCEL = DEFAULT_HOST + "/external/exportExcel";
    public static final String GET_BIOLADN_BGM_DATA_OF_WATCH = DEFAULT_HOST + "/external/getBgmDataOfWatch";
    public static final String GET_SPHYGMAMANAMETER_DATA = DEFAULT_HOST + "/external/getSphygmomanometerData";
    public static final String GET_OXIMETER_DATA = DEFAULT_HOST + "/external/getOximeterData";
    // 外接体温计、血氧仪的读数（按组）
    public static final String GET_EXTERNAL_TEMPERATURE = DEFAULT_HOST + "/external/getTemperature";
    public static final String GET_EXTERNAL_BLOOD_OXYGEN = DEFAULT_HOST + "/external/getBloodOxygen";
}
