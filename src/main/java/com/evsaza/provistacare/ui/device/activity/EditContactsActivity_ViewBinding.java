/*
 * Connects the activity's @BindView fields to their views and clears them again, implementing
 * Butter Knife's Unbinder. The one-argument constructor uses the activity window's decor view as
 * the root. The two-argument constructor looks up each id under that root and assigns the typed
 * view to the matching field. unbind drops the activity reference first and then nulls every
 * field, so no views are held after teardown; it may run only once.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class EditContactsActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity. It becomes null once unbind has run, which is how a second call is
     * detected.
     */
    private EditContactsActivity target;

    @UiThread
    public EditContactsActivity_ViewBinding(EditContactsActivity target) {
        // Searching from the decor view reaches every view in the window, so the content layout
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Runs on the UI thread. Each lookup throws an exception naming the field if the id is missing
     * or the view has another type, so a layout that drops one of these ids fails at bind time.
     */
    @UiThread
    public EditContactsActivity_ViewBinding(EditContactsActivity target, View source) {
        this.target = target;

        target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar,"field 'myTitleBar'", MyTitleBar.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.et_name,"field 'name'", EditText.class);
        target.phoneAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_phoneAreaCode,"field 'phoneAreaCode'", TextView.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber,"field 'phoneNumber'", EditText.class);
        target.ordinaryNumberLayout = Utils.findRequiredViewAsType(source, R.id.rl_ordinaryNumber,"field 'ordinaryNumberLayout'", RelativeLayout.class);
        target.ordinaryNumberImage = Utils.findRequiredViewAsType(source, R.id.iv_ordinaryNumber,"field 'ordinaryNumberImage'", ImageView.class);
        target.SOSNumberLayout = Utils.findRequiredViewAsType(source, R.id.rl_SOSNumber,"field 'SOSNumberLayout'", RelativeLayout.class);
        target.SOSNumberImage = Utils.findRequiredViewAsType(source, R.id.iv_SOSNumber,"field 'SOSNumberImage'", ImageView.class);
        target.SOSOneLayout = Utils.findRequiredViewAsType(source, R.id.ll_one,"field 'SOSOneLayout'", LinearLayout.class);
        target.SOSOneImage = Utils.findRequiredViewAsType(source, R.id.iv_one,"field 'SOSOneImage'", ImageView.class);
        target.SOSTwoLayout = Utils.findRequiredViewAsType(source, R.id.ll_two,"field 'SOSTwoLayout'", LinearLayout.class);
        target.SOSTwoImage = Utils.findRequiredViewAsType(source, R.id.iv_two,"field 'SOSTwoImage'", ImageView.class);
        target.SOSThreeLayout = Utils.findRequiredViewAsType(source, R.id.ll_three,"field 'SOSThreeLayout'", LinearLayout.class);
        target.SOSThreeImage = Utils.findRequiredViewAsType(source, R.id.iv_three,"field 'SOSThreeImage'", ImageView.class);
        target.generalContactLayout = Utils.findRequiredViewAsType(source, R.id.rl_generalContact,"field 'generalContactLayout'", RelativeLayout.class);
        target.generalContactImage = Utils.findRequiredViewAsType(source, R.id.iv_generalContact,"field 'generalContactImage'", ImageView.class);
        target.followerLayout = Utils.findRequiredViewAsType(source, R.id.rl_follower,"field 'followerLayout'", RelativeLayout.class);
        target.followerImage = Utils.findRequiredViewAsType(source, R.id.iv_follower,"field 'followerImage'", ImageView.class);
        target.adminLayout = Utils.findRequiredViewAsType(source, R.id.rl_admin,"field 'adminLayout'", RelativeLayout.class);
        target.adminImage = Utils.findRequiredViewAsType(source, R.id.iv_admin,"field 'adminImage'", ImageView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save,"field 'saveButton'", Button.class);

        // initViews toggles or clicks the SOS priority panel, role panel, admin row and
        // contact-picker icon, so these four views are required like the others.
        target.SOSPriorityLayout = Utils.findRequiredViewAsType(source, R.id.ll_SOSPriority,"field 'SOSPriorityLayout'", LinearLayout.class);
        target.roleLayout = Utils.findRequiredViewAsType(source, R.id.ll_role,"field 'roleLayout'", LinearLayout.class);
        target.adminLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_admin,"field 'adminLinearLayout'", LinearLayout.class);
        target.addressList = Utils.findRequiredViewAsType(source, R.id.iv_addressList,"field 'addressList'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field to a local so the activity's views can still be cleared after
        // this.target is set to null.
        EditContactsActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myTitleBar = null;
        target.name = null;
        target.phoneAreaCode = null;
        target.phoneNumber = null;
        target.ordinaryNumberLayout = null;
        target.ordinaryNumberImage = null;
        target.SOSNumberLayout = null;
        target.SOSNumberImage = null;
        target.SOSOneLayout = null;
        target.SOSOneImage = null;
        target.SOSTwoLayout = null;
        target.SOSTwoImage = null;
        target.SOSThreeLayout = null;
        target.SOSThreeImage = null;
        target.generalContactLayout = null;
        target.generalContactImage = null;
        target.followerLayout = null;
        target.followerImage = null;
        target.adminLayout = null;
        target.adminImage = null;
        target.saveButton = null;

        // Every field bound in the constructor is nulled here, so a new @BindView field needs a
        // line in both places.
        target.SOSPriorityLayout = null;
        target.roleLayout = null;
        target.adminLinearLayout = null;
        target.addressList = null;
    }
}
