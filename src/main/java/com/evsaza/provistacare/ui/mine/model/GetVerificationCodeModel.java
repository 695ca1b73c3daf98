/*
 * Declares nothing, so it carries only the code and msg of SetGenderModel.
 */
package com.evsaza.provistacare.ui.mine.model;

public class GetVerificationCodeModel extends SetGenderModel {
}
