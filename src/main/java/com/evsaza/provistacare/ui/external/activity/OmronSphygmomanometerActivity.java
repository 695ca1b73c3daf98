/*
 * Reuses the blood-pressure page unchanged, except that it requests and titles readings as device
 * type 6.
 */
package com.evsaza.provistacare.ui.external.activity;

/**
 * 欧姆龙血压计（类型 6）：与博之轮血压计页相同，读数按类型 6 取
 */
public class OmronSphygmomanometerActivity extends BiolightSphygmomanometerActivity {

    @Override
    protected int deviceType() {
        return 6;
    }
}
