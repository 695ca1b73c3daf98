/*
 * Looks up the language-screen views by id in the given root view, stores each one in a field of
 * the activity, and clears those fields again on unbind. Binding must happen before the activity
 * reads any of these fields. Unbind may run only once for each binding object, and the stored
 * target reference is what links the two calls.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class DeviceLanguageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. Unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private DeviceLanguageActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below has to exist somewhere in
   * the activity's full view hierarchy and the content must already be set when this runs.
   */
  @UiThread
  public DeviceLanguageActivity_ViewBinding(DeviceLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLanguageActivity_ViewBinding(DeviceLanguageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the stated class,
    // and the quoted field name goes into that error message. Each language option has a pair of
    // views: a row layout (rl_) and an image (iv_).
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.cantoneseLayout = Utils.findRequiredViewAsType(source, R.id.rl_cantonese, "field 'cantoneseLayout'", RelativeLayout.class);
    target.cantoneseImage = Utils.findRequiredViewAsType(source, R.id.iv_cantonese, "field 'cantoneseImage'", ImageView.class);
    target.englishLayout = Utils.findRequiredViewAsType(source, R.id.rl_english, "field 'englishLayout'", RelativeLayout.class);
    target.englishImage = Utils.findRequiredViewAsType(source, R.id.iv_english, "field 'englishImage'", ImageView.class);
    target.puTongHuaLayout = Utils.findRequiredViewAsType(source, R.id.rl_puTongHua, "field 'puTongHuaLayout'", RelativeLayout.class);
    target.puTongHuaImage = Utils.findRequiredViewAsType(source, R.id.iv_puTongHua, "field 'puTongHuaImage'", ImageView.class);
    target.simplifiedMandarinLayout = Utils.findRequiredViewAsType(source, R.id.rl_simplifiedMandarin, "field 'simplifiedMandarinLayout'", RelativeLayout.class);
    target.simplifiedMandarinImage = Utils.findRequiredViewAsType(source, R.id.iv_simplifiedMandarin, "field 'simplifiedMandarinImage'", ImageView.class);
    target.simplifiedCantoneseLayout = Utils.findRequiredViewAsType(source, R.id.rl_simplifiedCantonese, "field 'simplifiedCantoneseLayout'", RelativeLayout.class);
    target.simplifiedCantoneseImage = Utils.findRequiredViewAsType(source, R.id.iv_simplifiedCantonese, "field 'simplifiedCantoneseImage'", ImageView.class);
    target.traditionalCantoneseLayout = Utils.findRequiredViewAsType(source, R.id.rl_traditionalCantonese, "field 'traditionalCantoneseLayout'", RelativeLayout.class);
    target.traditionalCantoneseImage = Utils.findRequiredViewAsType(source, R.id.iv_traditionalCantonese, "field 'traditionalCantoneseImage'", ImageView.class);
    target.english4gLayout = Utils.findRequiredViewAsType(source, R.id.rl_english4g, "field 'english4gLayout'", RelativeLayout.class);
    target.english4gImage = Utils.findRequiredViewAsType(source, R.id.iv_english4g, "field 'english4gImage'", ImageView.class);
    // The two container layouts are only bound here; this class sets no visibility on them or on
    // any other view.
    target.device2gLayout = Utils.findRequiredViewAsType(source, R.id.ll_2gLayout, "field 'device2gLayout'", LinearLayout.class);
    target.device4gLayout = Utils.findRequiredViewAsType(source, R.id.ll_4gLayout, "field 'device4gLayout'", LinearLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceLanguageActivity target = this.target;
    // The reference is cleared right after this check, so a second call raises
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the activity's references to these views, and any
    // activity code that reads them after this point gets null.
    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.cantoneseLayout = null;
    target.cantoneseImage = null;
    target.englishLayout = null;
    target.englishImage = null;
    target.puTongHuaLayout = null;
    target.puTongHuaImage = null;
    target.simplifiedMandarinLayout = null;
    target.simplifiedMandarinImage = null;
    target.simplifiedCantoneseLayout = null;
    target.simplifiedCantoneseImage = null;
    target.traditionalCantoneseLayout = null;
    target.traditionalCantoneseImage = null;
    target.english4gLayout = null;
    target.english4gImage = null;
    target.device2gLayout = null;
    target.device4gLayout = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
