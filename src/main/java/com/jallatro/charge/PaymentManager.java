package com.jallatro.charge;

import android.app.Activity;

import com.jallatro.fenghuangplane.ShopPanel;

import java.util.HashSet;

import billing.BillingService;

/**
 * Sends a product to the billing service on the UI thread and hands its answer to
 * ShopPanel.onEvent (event 0 = paid). A pay for a product that is still pending is ignored.
 */
public final class PaymentManager {
    public static PaymentManager instance;
    private static final HashSet<String> pending = new HashSet<String>();
    final Activity activity;

    private PaymentManager(Activity activity) {
        this.activity = activity;
    }

    public static PaymentManager getInstance(Activity activity) {
        // A new activity replaces the instance, so pay always talks to the activity that asked
        // last.
        if (instance == null || instance.activity != activity) {
            instance = new PaymentManager(activity);
        }
        return instance;
    }

    public static void pay(final String product) {
        synchronized (pending) {
            // add is false when the product is already pending, so a second pay is dropped until
            // the billing result arrives.
            if (!pending.add(product)) {
                return;
            }
        }
        UiHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // instance is read when the runnable runs, so getInstance must have been called
                // before any pay.
                BillingService.request(instance.activity, product, new BillingService.Listener() {
                    @Override
                    public void onResult(String product, boolean paid) {
                        // The product is freed before onEvent, so a handler there can pay for it
                        // again.
                        synchronized (pending) {
                            pending.remove(product);
                        }
                        ShopPanel.onEvent(paid ? 0 : 1, product);
                    }
                });
            }
        });
    }
}
