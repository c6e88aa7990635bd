/*
 * Stand-in for Google Play billing, which can't be had here. It answers unpaid: the billing
 * service is unavailable on this device.
 */
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing service unavailable on device."));
    }

    public boolean isReady() {
        return false;
    }

    public void endConnection() {
    }

    public static final class BillingResponseCode {
        public static final int BILLING_UNAVAILABLE = 3;
    }

    /** With no purchase ever made, the listener is never called. */
    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
