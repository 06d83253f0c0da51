/*
 * Declares a callback that returns a boolean when back is pressed.
 */
package main.callback;

public interface BackPressHandler {
    boolean onBackPressed();
}
