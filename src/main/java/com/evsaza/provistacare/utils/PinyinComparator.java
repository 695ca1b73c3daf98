package com.evsaza.provistacare.utils;

import com.evsaza.provistacare.customview.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 组排在最后；同组内按拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    /**
     * Example: letters B against A gives a positive result, so A comes first. B against # gives
     * -1, so # sorts last.
     */
    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Within one letter group, entries are ordered by their full pinyin with case ignored.
        if (o1.getLetters().equals(o2.getLetters())) {
            return PinyinUtils.getPingYin(o1.getName()).compareToIgnoreCase(PinyinUtils.getPingYin(o2.getName()));
        } else if (o1.getLetters().equals("#")) {
            return 1;
        } else if (o2.getLetters().equals("#")) {
            return -1;
        }
        // Two different single-letter groups compare by their character values.
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
