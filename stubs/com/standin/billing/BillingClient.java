// Plain stand-in for a billing service, which is not rebuilt here: no payment is taken. A purchase
// answers unpaid, unless a test has called setPaidForTest(true); then it answers paid with a new
// order id. The answer is posted on the main looper.
package com.standin.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class BillingClient {

    public interface PayCallback {
        void onResult(boolean paid, String orderId);
    }

    private static volatile boolean paidForTest;

    private BillingClient() {
    }

    /** For tests only: makes the following purchases answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(Activity activity, String productId, PayCallback callback) {
        final boolean paid = paidForTest;
        final String orderId = paid ? productId + "-" + UUID.randomUUID() : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid, orderId));
    }
}
