/*
 * Callback pair that a dialog fires from its two bottom buttons.
 */
package com.solvorio.ju.gu.view;

public interface OnClickBottomListener {

    void onPositiveClick();

    void onNegtiveClick();

}
