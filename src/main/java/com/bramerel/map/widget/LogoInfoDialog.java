/*
 * Full-screen dialog with two text links, each opening a URL from string resources in a viewing
 * activity. Touching outside the dialog cancels it.
 */
package com.bramerel.map.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramerel.map.R;

/**
 * A custom dialog to display the copyright and link of Bramerel Logo.
 */
public class LogoInfoDialog extends Dialog {

  private Context mContext;

  private TextView bramerelLinkTv;

  private TextView openStreetMapLinkTv;

  public LogoInfoDialog(Context context) {
    // Applies the FullScreenDialog style resource; the context is kept to resolve strings and
    // start activities from the click handlers.
    super(context, R.style.FullScreenDialog);
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.logo_dialog_layout);
    setCanceledOnTouchOutside(true);
    // Order matters: setContentView must come before initView so the lookups find the views, and
    // initView before initEvent, which sets listeners on the fields it fills.
    initView();
    initData();
    initEvent();
  }


  private void initData() {

  }

  private void initEvent() {
    bramerelLinkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse(mContext.getString(R.string.bramerel_website_url));
        // Opens the bramerel_website_url string resource with ACTION_VIEW, so the system picks the
        // app that handles the link.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
    });
    openStreetMapLinkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same handling as the first link, using the osm_copyright_url string resource.
        Uri uri = Uri.parse(mContext.getString(R.string.osm_copyright_url));
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
    });
  }

  private void initView() {
    bramerelLinkTv = (TextView) findViewById(R.id.tv_bramerel_link);
    openStreetMapLinkTv = (TextView) findViewById(R.id.tv_openstreetmap_link);
  }
}
