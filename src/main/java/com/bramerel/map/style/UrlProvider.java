package com.bramerel.map.style;

/**
 * style 的配置的对外接口
 */
public interface UrlProvider {

    /**
     * 获取 mapserver 的 url
     */
    String getMapServerUrl();

    /**
     * 获取预设的 style url
     * @param style 风格
     * @return style url
     */
    String getStyleUrl(Integer style);
}
