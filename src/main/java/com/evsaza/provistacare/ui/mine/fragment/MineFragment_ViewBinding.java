/*
 * Connects MineFragment's nine annotated view fields to the views in an inflated layout and later
 * releases them. The constructor resolves each id in the source view and assigns the view, cast to
 * the field's declared type, to the matching field. The unbind method then nulls those same fields
 * and forgets the fragment, so it can succeed only once.
 */
package com.evsaza.provistacare.ui.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has a different type.
        // The quoted field description is used to name the field in that failure message.
        target.editProfile = Utils.findRequiredViewAsType(source, R.id.rl_editProfile, "field 'editProfile'", RelativeLayout.class);
        target.changePassword = Utils.findRequiredViewAsType(source, R.id.ll_changePassword, "field 'changePassword'", LinearLayout.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'about'", LinearLayout.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nickName'", TextView.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'account'", TextView.class);
        target.logoutButton = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'logoutButton'", Button.class);
        target.headImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'headImage'", ImageView.class);
        target.language = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'language'", LinearLayout.class);
        target.accountTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'accountTransfer'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind call finds the target already null and throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields are nulled, so this binding no longer
        // holds the fragment even while the fields are being reset.
        this.target = null;

        target.editProfile = null;
        target.changePassword = null;
        target.about = null;
        target.nickName = null;
        target.account = null;
        target.logoutButton = null;
        target.headImage = null;
        target.language = null;
        target.accountTransfer = null;
    }
}
