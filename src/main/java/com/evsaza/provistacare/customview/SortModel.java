/*
 * A mutable bean with no logic; both fields stay null until set, so sorting or grouping code has
 * to allow for null.
 */
package com.evsaza.provistacare.customview;

/**
 * 按字母分组的列表项：名字和首字母（A-Z 或 "#"）
 */
public class SortModel {
    private String name;
    private String letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
