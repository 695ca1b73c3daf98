package com.evsaza.provistacare.ui.home.activity;

/**
 * 编辑电子围栏（谷歌地图）：GeoFenceActivity 传入 deviceType 与 model_2g / model_4g，保存到编辑接口。
 */
public class EditGeoFenceGoogleActivity extends SetGeoFenceRangeGoogleActivity {
}
