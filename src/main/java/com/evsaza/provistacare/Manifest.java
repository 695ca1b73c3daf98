package com.evsaza.provistacare;

public final class Manifest {
    /**
     * The permission name is prefixed with the app package, com.evsaza.provistacare.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evsaza.provistacare.permission.JPUSH_MESSAGE";
    }
}
