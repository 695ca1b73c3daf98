package com.evsaza.provistacare.ui.external.model;

/**
 * Holds one int number, fixed by the constructor because no setter exists.
 */
public class ChooseTimeModel {
    private int number;

    public ChooseTimeModel(int number) {
        this.number = number;
    }

    public int getNumber() { return number; }
}
