/*
 * Title bar that inflates its own layout and reads a title and a back-button flag from XML
 * attributes. Tapping the back area closes the hosting Activity.
 */
package com.evsaza.provistacare.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.provistacare.R;

public class MyTitleBar extends RelativeLayout implements View.OnClickListener{

    private TextView tvTitle;

    private RelativeLayout ivBack;

    public MyTitleBar(Context context) {
        super(context);
        init(context,null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_title_bar,this);

        // With null attrs, as from the one-argument constructor, the array holds only defaults, so
        // the title becomes empty and the back button stays visible.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);

        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.rl_back);
        ivBack.setOnClickListener(this);

        String title = typedArray.getString(5);
        setTitle(title==null?"":title);
        boolean showBack = typedArray.getBoolean(4, true);
        showBackButton(showBack);

        // Recycling must come after the last read, because the array cannot be used afterwards.
        typedArray.recycle();
    }

    public void setTitle(@NonNull String title){
        tvTitle.setText(title);
    }

    public void showBackButton(boolean isShow){
        ivBack.setVisibility(isShow?VISIBLE:GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back){
            // If the context is not itself an Activity, for example a wrapper around one, the tap
            // does nothing.
            if (getContext() instanceof Activity){
                ((Activity)getContext()).finish();
            }
        }
    }
}
