/*
 * Names three location modes, each with a display name that toString returns and that a static map
 * uses to look modes up by text.
 */
package com.bramerel.positioning.model.info;

import java.util.HashMap;
import java.util.Map;

public enum LocationMode {
    NORMAL("Normal"),
    BACKGROUND("Background"),
    GAME("Game");

    private String name;
    private static final Map<String, LocationMode> stringToEnum = new HashMap<String, LocationMode>();

    static {
        for (LocationMode locationMode: values()) {
            stringToEnum.put(locationMode.toString(), locationMode);
        }
    }

    LocationMode(String name) {
        this.name = name;
    }

    public static LocationMode fromString(String symbol) {
        // Normalizes case, so "GAME" or "game" becomes "Game" and matches the map key; an empty
        // string throws from substring, and unknown text returns null.
        String lowerCaseString = symbol.toLowerCase();
        String upperCaseFirstLetter = lowerCaseString.substring(0, 1).toUpperCase() + lowerCaseString.substring(1);
        return stringToEnum.get(upperCaseFirstLetter);
    }

    @Override
    public String toString() {
        return name;
    }
}
