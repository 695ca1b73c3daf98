/*
 * Lets the user pick a medicine for one kit compartment and passes that choice to
 * AddMedicalAlarmActivity. onCreate reads the compartment from the "medicalKit" intent extra into
 * whichBin, and initViews then shows the matching icon and label and wires the rows. Each of the
 * three preset rows, and a typed name confirmed in the popup from showAddMedicalWindow, starts
 * AddMedicalAlarmActivity with the drug name, whichBin and an "Activity" tag, and then finishes
 * this screen. The popup reference is kept in addMedicalWindow between showing it and the confirm
 * or cancel handler.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;

public class AddMedicalActivity extends BaseActivity
{

    @BindView(R.id.rl_back)
    RelativeLayout rlBackLayout;

    @BindView(R.id.rl_vitamin)
    RelativeLayout rlVitamin;

    @BindView(R.id.rl_antacid)
    RelativeLayout rlAntacid;

    @BindView(R.id.rl_antipyretic)
    RelativeLayout rlAntipyretic;

    @BindView(R.id.rl_addMedical)
    RelativeLayout rlAddMedical;

    @BindView(R.id.iv_kit)
    ImageView ivKit;

    @BindView(R.id.tv_kitNumber)
    TextView tvKitNumber;

    /**
     * Popup from showAddMedicalWindow; each call replaces it with a new window, and the confirm
     * and cancel handlers dismiss it and set it back to null.
     */
    private PopupWindow addMedicalWindow;


    /**
     * Compartment id taken from the "medicalKit" extra; it selects the icon and label in initViews
     * and is forwarded unchanged as "medicalKit" on every AddMedicalAlarmActivity launch.
     */
    private String whichBin;

    /**
     * The activity window must hold every id that the binding class requires, such as rl_back and
     * iv_kit.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_external_add_medical;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The launching intent is expected to carry "medicalKit", because initViews calls
        // whichBin.equals right away.
        Intent intent = getIntent();

        if (intent != null)
        {
            whichBin = intent.getStringExtra("medicalKit");
        }
        initViews();
    }

    private void initViews()
    {
        // Exact string match picks the resources: "2" gives icon_mk_2_on and mk_box_2, while any
        // value other than "1", "2" or "3", such as "4" or "7", gets the fourth compartment's icon
        // and label.
        if (whichBin.equals("1"))
        {
            ivKit.setBackground(getResources().getDrawable(R.drawable.icon_mk_1_on));
            tvKitNumber.setText(getString(R.string.mk_box_1));
        }
        else if (whichBin.equals("2"))
        {
            ivKit.setBackground(getResources().getDrawable(R.drawable.icon_mk_2_on));
            tvKitNumber.setText(getString(R.string.mk_box_2));
        }
        else if (whichBin.equals("3"))
        {
            ivKit.setBackground(getResources().getDrawable(R.drawable.icon_mk_3_on));
            tvKitNumber.setText(getString(R.string.mk_box_3));
        }
        else
        {
            ivKit.setBackground(getResources().getDrawable(R.drawable.icon_mk_4_on));
            tvKitNumber.setText(getString(R.string.mk_box_4));
        }

        rlBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Back closes this screen without starting anything.
                finish();
            }
        });


        rlVitamin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The preset rows differ only in the fixed DrugName. finish() after startActivity
                // removes this chooser from the back stack, so leaving the alarm screen does not
                // return here.
                Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                intent.putExtra("DrugName", "Vitamin");
                intent.putExtra("medicalKit", whichBin);
                intent.putExtra("Activity", "AddMedicalActivity");
                startActivity(intent);
                finish();
            }
        });


        rlAntacid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                intent.putExtra("DrugName", "Antacid");
                intent.putExtra("medicalKit", whichBin);
                intent.putExtra("Activity", "AddMedicalActivity");
                startActivity(intent);
                finish();
            }
        });

        rlAntipyretic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                intent.putExtra("DrugName", "Antipyretic");
                intent.putExtra("medicalKit", whichBin);
                intent.putExtra("Activity", "AddMedicalActivity");
                startActivity(intent);
                finish();
            }
        });

        // The custom row opens the popup instead of launching directly; the launch happens from
        // the popup's confirm button.
        rlAddMedical.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showAddMedicalWindow();
            }
        });
    }

    private void showAddMedicalWindow()
    {
        // Inflated with a null parent, so the size comes from the PopupWindow constructor below.
        View view = LayoutInflater.from(context).inflate(R.layout.mk_add_medical_popwindow, null);
        // MATCH_PARENT both ways makes the popup cover the screen, and the final true makes it
        // focusable, so the EditText can take keyboard input.
        addMedicalWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        addMedicalWindow.setAnimationStyle(R.style.AlphaAnimation);
        addMedicalWindow.setTouchable(true);
        addMedicalWindow.setOutsideTouchable(true);
        // Black with alpha 0x66, about 40 percent opacity, which dims the activity behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        addMedicalWindow.setBackgroundDrawable(dw);
        addMedicalWindow.update();

        EditText drugName = view.findViewById(R.id.et_drugName);
        TextView confirmButton = view.findViewById(R.id.tv_confirm);
        TextView cancelButton = view.findViewById(R.id.tv_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View view)
                                             {
                                                 // Only length is checked: "Aspirin" proceeds, an
                                                 // empty field shows the toast and keeps the popup
                                                 // open, and a name made only of spaces has length
                                                 // above zero and is passed on as typed.
                                                 if(drugName.getText().toString().length() > 0)
                                                 {
                                                     Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                                                     intent.putExtra("DrugName", drugName.getText().toString());
                                                     intent.putExtra("medicalKit", whichBin);
                                                     intent.putExtra("Activity", "AddMedicalActivity");
                                                     startActivity(intent);

                                                     // The popup is closed before finish() so that it
                                                     // does not outlive this activity.
                                                     if (addMedicalWindow != null)
                                                     {
                                                         addMedicalWindow.dismiss();
                                                         addMedicalWindow = null;
                                                     }

                                                     finish();
                                                 }
                                                 else
                                                 {
                                                     Toast.makeText(context, getString(R.string.drug_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                         }
        );

        cancelButton.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                // Cancel only closes the popup; the chooser stays
                                                // open and whichBin is unchanged.
                                                if (addMedicalWindow != null)
                                                {
                                                    addMedicalWindow.dismiss();
                                                    addMedicalWindow = null;
                                                }
                                            }
                                        }
        );

        addMedicalWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
