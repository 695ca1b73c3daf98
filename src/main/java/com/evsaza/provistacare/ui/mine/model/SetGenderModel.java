/*
 * Base class of many models here, giving each of them an int code and a msg.
 */
package com.evsaza.provistacare.ui.mine.model;

public class SetGenderModel {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
