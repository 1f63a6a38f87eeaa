package com.melmebex.utility;

public final class CONSTANTS {

    private CONSTANTS() {
    }

    /**
     * The build type of the app: a single event, or a list of events (multi-event builds).
     */
    public enum ApplicationType {
        MelmeBex_SingleEvent, MelmeBex_MultiEvent, MelmeBex_MultiEvent_PASSCODE
    }
}
