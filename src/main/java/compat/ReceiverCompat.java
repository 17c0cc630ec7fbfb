/*
 * Passes RECEIVER_NOT_EXPORTED, a flag added in API 33, so this call needs that API level;
 * broadcasts from this app still arrive.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    /** Registers a receiver that other apps cannot reach (API 33+). */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
