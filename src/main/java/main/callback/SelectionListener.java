/*
 * Declares a callback that receives a boolean selected state.
 */
package main.callback;

public interface SelectionListener {
    void onSelectedChanged(boolean selected);
}
