/*
 * Toggles a selector and a building selector, reports both states, and sets the selector's
 * position through an int alignment.
 */
package com.bramerel.map.interfaces;

public interface IUiSettings {
    void setSelectorPosition(int alignment);

    void setSelectorEnabled(boolean enabled);

    void setBuildingSelectorEnabled(boolean enabled);

    boolean isSelectorEnabled();

    boolean isBuildingSelectorEnabled();
}
