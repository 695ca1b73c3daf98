/*
 * Holds three string lists, stringarray_simp, stringarray_trad and stringarray_eng, each wrapped
 * in a StringarrayBean whose item list holds the entries. It does not extend SetGenderModel.
 */
package com.evsaza.provistacare.ui.home.model;

import java.util.List;

public class TimeZoneModel {
    private StringarrayBean stringarray_simp;
    private StringarrayBean stringarray_trad;
    private StringarrayBean stringarray_eng;

    public StringarrayBean getStringarray_simp() { return stringarray_simp; }
    public StringarrayBean getStringarray_trad() { return stringarray_trad; }
    public StringarrayBean getStringarray_eng() { return stringarray_eng; }

    public static class StringarrayBean {
        private List<String> item;

        /**
         * Null until filled, so callers check it before iterating.
         */
        public List<String> getItem() { return item; }
    }
}
