/*
 * Shows the wearer's profile for the current device and opens the editor for users allowed to
 * edit. A DeviceHeader is created in onCreate and driven through start, load and stop from the
 * lifecycle; each time it reports a device, the profile is requested again and every field is
 * rewritten from the reply.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.AboutWearerModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;

import java.util.HashMap;

/**
 * 关于佩戴者：显示佩戴者资料，管理员可以去编辑
 */
public class AboutWearerActivity extends BaseActivity {
    /** LivingArrangements 1..5 */
    private static final int[] LIVING = {R.string.living_alone, R.string.living_with_child,
            R.string.living_at_home_with_spouse_only, R.string.living_in_nursing_home, R.string.others};
    /**
     * Created in onCreate before any lifecycle callback uses it, so start, load and stop never see
     * null.
     */
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_about_wearer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                // The profile request waits for the header's device callback and is repeated on
                // each one.
                getWearerProfile();
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user types below 3 may edit; AddContactsActivity treats type 1 as the super
                // administrator, so this admits types 1 and 2.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    startActivity(new Intent(context, EditWearerProfileActivity.class));
                } else {
                    Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getWearerProfile() {
        DeviceHeader.post(context, APIs.GET_WEARER_PROFILE, new HashMap<String, Object>(), new DeviceHeader.Reply<AboutWearerModel>(this) {
            @Override
            protected void ok(AboutWearerModel model) {
                // A missing data object becomes an empty bean, so the screen shows blanks instead
                // of failing on null.
                AboutWearerModel.DataBean d = model.getData() == null ? new AboutWearerModel.DataBean() : model.getData();
                show(R.id.tv_wearerName, d.getName());
                // 1 and 2 map to the two gender strings; any other value, including an unset 0,
                // leaves the field blank.
                show(R.id.tv_wearerGender, d.getGender() == 1 ? getString(R.string.male) : d.getGender() == 2 ? getString(R.string.female) : "");
                // Zero or negative ages count as unknown and are shown blank.
                show(R.id.tv_wearerAge, d.getAge() > 0 ? String.valueOf(d.getAge()) : "");
                show(R.id.tv_wearerAddress, d.getAddress());
                // Values 1 to 5 index LIVING at value minus one, so 3 shows LIVING[2]; anything
                // outside that range shows blank.
                show(R.id.tv_wearerLiving, d.getLivingArrangements() >= 1 && d.getLivingArrangements() <= 5 ? getString(LIVING[d.getLivingArrangements() - 1]) : "");
                show(R.id.tv_wearerMedicalHistory, d.getMedicalHistory());
                show(R.id.tv_wearerCommonlyUsedMedications, d.getCommonlyUsedMedications());
                show(R.id.tv_wearerContraindications, d.getContraindications());
                show(R.id.tv_wearerDrugAllergy, d.getDrugAllergy());
                show(R.id.tv_wearerFoodAllergy, d.getFoodAllergy());
            }
        });
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        header.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
