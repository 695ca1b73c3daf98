package com.bramerel.map;

import com.bramerel.map.interfaces.IUiSettings;

public final class BramerelUiSettings {
    /**
     * Methods here catch only Exception, unlike BramerelMap, which catches Throwable; Errors from
     * the implementation still propagate.
     */
    private final IUiSettings uiSettings;

    public BramerelUiSettings(IUiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    /**
     * To set all the selection controller including building selector and floor selector
     *
     * @param selectorEnabled {@code true} To display the selector,
     *                        {@code false} To cancel the displayed selector.
     */
    public void setSelectorEnabled(boolean selectorEnabled) {
        // A failure is printed and swallowed, so the caller cannot tell that the setting was not
        // applied.
        try {
            uiSettings.setSelectorEnabled(selectorEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set whether the building selector is displayed
     *
     * @param buildingSelectorEnabled {@code true} to display the building selector,
     *                                {@code false} to cancel the building selector
     */
    public void setBuildingSelectorEnabled(boolean buildingSelectorEnabled) {
        try {
            uiSettings.setBuildingSelectorEnabled(buildingSelectorEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether to display the selector
     *
     * @return true if the selector is displayed, or false if it is not
     */
    public boolean isSelectorEnabled() {
        try {
            // On failure this reports true, so a failed query reads as "displayed".
            return uiSettings.isSelectorEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Whether to display the building selector
     *
     * @return true if the building selector is displayed, or false if it is not
     */
    public boolean isBuildingSelectorEnabled() {
        try {
            // On failure this reports true, as isSelectorEnabled does.
            return uiSettings.isBuildingSelectorEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * Sets the position of the selectors
     *
     * @param selectorPosition define the position of selectors. 1 means top left, 2 means top right, 3 means
     *                         bottom left, 4 means bottom right
     */
    public void setSelectorPosition(int selectorPosition) {
        try {
            // The position is passed through unchecked; values outside 1 to 4 are not rejected
            // here.
            uiSettings.setSelectorPosition(selectorPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
