/*
 * Declares a callback that receives an int top inset value.
 */
package main.callback;

public interface InsetsListener {
    void fitSystemWindowTop(int topInset);
}
