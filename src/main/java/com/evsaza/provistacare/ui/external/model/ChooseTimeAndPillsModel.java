package com.evsaza.provistacare.ui.external.model;

/**
 * Adds nothing to ChooseTimeModel; it only passes its number up to that constructor.
 */
public class ChooseTimeAndPillsModel extends ChooseTimeModel {

    public ChooseTimeAndPillsModel(int number) {
        super(number);
    }
}
