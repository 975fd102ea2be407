/*
 * One-method callback that hands an int position to whoever registered it.
 */
package com.alvonor.main.Activity.Interface;

public interface GoToTopListener {
    void positonChanged(int position);
}
