/*
 * Stand-in for Google Play billing, which can't be had here. It answers unpaid: the billing
 * service is unavailable on this device.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
