package com.bramerel.map.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bramerel.map.R;

/**
 * The Bramerel logo on the map; tapping it opens the {@link LogoInfoDialog} with the links.
 */
public class LogoWidget extends RelativeLayout {

  public LogoWidget(Context context) {
    super(context);
    inflate(getContext(), R.layout.logo_layout, this);
    findViewById(R.id.tv_bramerel_logo).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        new LogoInfoDialog(getContext()).show();
      }
    });
  }

  /**
   * Puts the logo in the bottom-left corner of the map, 20 px off its edges.
   */
  public void addToParentView(ViewGroup parentView) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(20, 0, 0, 20);
    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
    parentView.addView(this, layoutParams);
  }
}
