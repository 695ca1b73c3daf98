/*
 * Binds AboutActivity's annotated view fields to the views in its layout and releases them again.
 * The one-argument constructor searches the window's decor view. Each lookup by id fails with an
 * error naming the field when the view is missing or of the wrong type.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // The decor view holds the whole content layout, so every bound id is looked up there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
        target.checkForUpdate = Utils.findRequiredViewAsType(source, R.id.ll_checkForUpdate, "field 'checkForUpdate'", LinearLayout.class);
        target.official = Utils.findRequiredViewAsType(source, R.id.tv_official, "field 'official'", TextView.class);
        target.interiorPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'interiorPhoneNumber'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'email'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // unbind may run once; a second call finds target already cleared and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myTitleBar = null;
        target.version = null;
        target.checkForUpdate = null;
        target.official = null;
        target.interiorPhoneNumber = null;
        target.email = null;
    }
}
