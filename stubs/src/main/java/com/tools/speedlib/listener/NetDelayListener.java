// Stand-in for the speed-test library com.tools.speedlib (not served): NetDelayListener.
package com.tools.speedlib.listener;

/** The network delay as a plain number of milliseconds, or "" when it could not be measured. */
public interface NetDelayListener {

    void result(String netDelay);
}
