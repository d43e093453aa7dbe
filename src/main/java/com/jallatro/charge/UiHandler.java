package com.jallatro.charge;

import android.os.Handler;
import android.os.Looper;

import com.jallatro.fenghuangplane.MID;

/**
 * The main thread's handler: payment requests are posted to it, since the billing service shows
 * its dialogs there.
 */
public final class UiHandler extends Handler {
    static UiHandler handler;

    public UiHandler(MID activity) {
        // Bound to the main looper whichever thread builds it; the newest one replaces handler.
        super(Looper.getMainLooper());
        handler = this;
    }
}
