package com.bramerel.map.style;

import android.content.Context;

import com.bramerel.map.BramerelMapContext;

/**
 * 提供 url 的存储与获取的容器
 */
public class StyleUrlHolder {

    private UrlProvider urlProvider;
    private static StyleUrlHolder instance;

    /**
     * Created lazily on the first call with BramerelMapContext's context. Every later call returns
     * that same holder and provider.
     */
    public static StyleUrlHolder getInstance(){
        if(instance == null)
            instance = new StyleUrlHolder(BramerelMapContext.getContext());
        return instance;
    }
    private StyleUrlHolder(Context context){
        this.urlProvider = new ResourceUrlProvider(context);
    }

    public String getMapServerUrl() {
        return urlProvider.getMapServerUrl();
    }

    public String getStyleUrl(Integer style) {
        return urlProvider.getStyleUrl(style);
    }
}
