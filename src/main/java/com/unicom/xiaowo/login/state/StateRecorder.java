/*
 * Holds three process-wide progress levels for the running login as static fields. Each is
 * volatile, so a value set on one thread is seen by reads on others, but the three are set
 * separately and never change together as one unit.
 */
package com.unicom.xiaowo.login.state;

/**
 * Progress of the login in progress, in three levels; all 0 when no login runs.
 */
public class StateRecorder {
    private static volatile int primaryState;
    private static volatile int secondaryState;
    private static volatile int tertiaryState;

    public static int getPrimaryState() {
        return primaryState;
    }

    public static void setPrimaryState(int state) {
        primaryState = state;
    }

    public static int getSecondaryState() {
        return secondaryState;
    }

    public static void setSecondaryState(int state) {
        secondaryState = state;
    }

    public static int getTertiaryState() {
        return tertiaryState;
    }

    public static void setTertiaryState(int state) {
        tertiaryState = state;
    }
}
