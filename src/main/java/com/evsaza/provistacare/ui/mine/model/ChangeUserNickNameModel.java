package com.evsaza.provistacare.ui.mine.model;

/**
 * Declares nothing, so it carries only the code and msg of SetGenderModel.
 */
public class ChangeUserNickNameModel extends SetGenderModel {
}
