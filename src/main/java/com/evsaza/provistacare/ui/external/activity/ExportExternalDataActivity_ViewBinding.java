/*
 * Binds the four views of ExportExternalDataActivity by resource id and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view. Each lookup
 * throws if the id is missing or the view is not of the named class.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class ExportExternalDataActivity_ViewBinding implements Unbinder {
    private ExportExternalDataActivity target;

    @UiThread
    public ExportExternalDataActivity_ViewBinding(ExportExternalDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExportExternalDataActivity_ViewBinding(ExportExternalDataActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
        target.excelView = Utils.findRequiredViewAsType(source, R.id.wv_excelView, "field 'excelView'", WebView.class);
        target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExportExternalDataActivity target = this.target;
        // unbind may run only once; a second call throws because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backButton = null;
        // After this, excelView is null, and the activity's response handler checks for that.
        target.excelView = null;
        target.exportLayout = null;
        target.loadingLayout = null;
    }
}
