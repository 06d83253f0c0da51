package com.dalrira.androidx.widget.drawable;

public class StateUtils {
    public static boolean hasState(int[] stateSet, int state) {
        if (stateSet != null) {
            for (int s : stateSet) {
                if (s == state) {
                    return true;
                }
            }
        }
        return false;
    }
}
