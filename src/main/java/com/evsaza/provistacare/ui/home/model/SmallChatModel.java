/*
 * Adds no members, so it carries only the code and msg of SetGenderModel.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class SmallChatModel extends SetGenderModel {
}
