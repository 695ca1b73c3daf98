package com.bramerel.map.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerel.map.R;

/**
 * The class is to display copyright information on the map.
 */
public class CopyrightWidget extends RelativeLayout {

  private Context mContext;

  public CopyrightWidget(Context context) {
    super(context);
    mContext = context;
    // Inflation must come before init(), because init looks up tv_copyright among the inflated
    // children and findViewById would return null before then.
    inflate(getContext(), R.layout.copyright_layout, this);
    init();
  }

  private void init() {
    TextView tvCopyright = (TextView) findViewById(R.id.tv_copyright);
    tvCopyright.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse(mContext.getString(R.string.osm_copyright_url));
        // Uses the context given to the constructor; ACTION_VIEW with the parsed URI lets the
        // system choose the app that opens it.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
    });
  }

  public void addToParentView(ViewGroup parentView) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins are in pixels: 20 from the right and bottom edges and none on the other sides.
    layoutParams.setMargins(0, 0, 20, 20);
    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    parentView.addView(this, layoutParams);
  }
}
