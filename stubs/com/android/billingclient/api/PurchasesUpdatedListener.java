/*
 * Stand-in for Google Play billing, which can't be had here. It answers unpaid: the billing
 * service is unavailable on this device.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
