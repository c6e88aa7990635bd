/*
 * Keeps one billing connection per process. getInstance returns a lazily created singleton bound
 * to the application context. create builds the client with this object as both the purchase
 * listener and the connection listener, then starts connecting. resume reconnects only when a
 * client exists but is not ready, and destroy ends the connection and drops the client. The three
 * callbacks only log their result, and resume and destroy do nothing until create has run.
 */
package candy;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Process-wide holder of the Google Play billing connection, created, resumed and destroyed with
 * Main.
 */
public class CandyBillingClient implements PurchasesUpdatedListener, BillingClientStateListener {
    private static String TAG = CandyBillingClient.class.getSimpleName();
    private static CandyBillingClient instance;
    private final Context context;
    private BillingClient billingClient;

    private CandyBillingClient(Context context) {
        this.context = context;
    }

    public static CandyBillingClient getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity; once the
            // instance exists, the context passed to later calls is ignored.
            instance = new CandyBillingClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 创建支付client并连接
     */
    public void create() {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * 未连接时重新连接
     */
    public void resume() {
        // When there is no client yet, or after destroy, nothing happens; otherwise isReady false
        // asks for the connection again.
        if (billingClient != null && !billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * 断开连接
     */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Clearing the field makes later resume and destroy calls no-ops until create runs
            // again.
            billingClient = null;
            Log.d(TAG, "billing connection ended");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "billing setup finished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "billing service disconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "purchases updated: " + billingResult.getResponseCode());
    }
}
