/*
 * Handles a notification tap: when it is the task root, it builds a back stack of
 * MedicalKitMoreActivity then PillBoxUpgradeActivity, passing its own extras to the latter. In
 * either case it closes itself.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent[] intents = new Intent[]{
                    new Intent(this, MedicalKitMoreActivity.class),
                    new Intent(this, PillBoxUpgradeActivity.class)
            };
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents[1].putExtras(getIntent());
            startActivities(intents);
        }
        finish();
    }
}
