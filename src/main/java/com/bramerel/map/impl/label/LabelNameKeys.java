/*
 * Lists of property keys in priority order for label text, each ending with the plain name key so
 * a feature lacking the localized keys still gets a label.
 */
package com.bramerel.map.impl.label;

public class LabelNameKeys {

    public static final String[] defaultNames = new String[]{
            "name"
    };

    public static final String[] englishNames = new String[]{
            "name_en",
            "name:en",
            "name"
    };

    public static final String[] traditionalChineseNames = new String[]{
            "name_zh",
            "name:zh",
            "name_zh-Hans",
            "name"
    };

    public static final String[] simplifiedChineseNames = new String[]{
            "name_zh-Hans",
            "name:cn",
            "name_zh",
            "name"
    };
}
