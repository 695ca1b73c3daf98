/*
 * Binds the three view fields of SearchLocationGoogleActivity to views looked up by id, and nulls
 * them on unbind. The one-argument constructor uses the activity's decor view as the search root.
 * unbind may run only once; a later call throws IllegalStateException.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class SearchLocationGoogleActivity_ViewBinding implements Unbinder {
    private SearchLocationGoogleActivity target;

    @UiThread
    public SearchLocationGoogleActivity_ViewBinding(SearchLocationGoogleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchLocationGoogleActivity_ViewBinding(SearchLocationGoogleActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails immediately, with an error that names the
        // field.
        target.addressName = Utils.findRequiredViewAsType(source, R.id.et_addressName, "field 'addressName'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'cancel'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchLocationGoogleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any second unbind hit the null check above.
        this.target = null;

        target.addressName = null;
        target.recyclerView = null;
        target.cancel = null;
    }
}
