/*
 * Callback through which MyAlertDialog reports the checkbox state after each click.
 */
package com.TelsaZo;

public interface CheckBoxListner {
    void isChecked(boolean isChecked);

}
