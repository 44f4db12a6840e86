/*
 * States accepted by GlobalManager's loading dialog; only CREATE, START, STOP act.
 */
package com.dalradex.egsapp.ext;

public enum Loading {
    CREATE,
    START,
    STOP,
    RESUME,
    PAUSE,
    DESTROY
}
