/*
 * Checked exception carrying a message, with its constructor wrapped in start-time measurement.
 * beginExecution runs first, messageIfEnabled picks the message for the superclass, and the
 * measurement is stopped once the superclass constructor returns.
 */
package com.vungle.warren.tasks;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class UnknownTagException extends Exception {
    public UnknownTagException(String message) {
        // Java allows no statement before this(...), so the pre-construction step runs as an
        // argument expression.
        this(message, beginExecution());
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/tasks/UnknownTagException;-><init>(Ljava/lang/String;)V");
    }

    private UnknownTagException(String message, StartTimeStats stats) {
        super(messageIfEnabled(message));
    }

    // Logs the call and returns the measuring stats before the delegated constructor runs
    private static StartTimeStats beginExecution() {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/tasks/UnknownTagException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    // Replaces the message when the SDK has been disabled
    private static String messageIfEnabled(String message) {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/tasks/UnknownTagException;-><init>(Ljava/lang/String;)V");
        // For example, when measuring is not enabled for this SDK, getMessage() returns the fixed
        // disabled text rather than the caller's message.
        return DexBridge.startMeasureIfSDKEnabled("com.vungle|Lcom/vungle/warren/tasks/UnknownTagException;-><init>(Ljava/lang/String;)V")?message:"SafeDK: SDK com.vungle has been disabled";
    }
}
