/*
 * Answers the Play Billing client's binder calls and builds the result that the store's purchase
 * screen hands back. install registers the billing service and binds this object to it, so the
 * client's calls reach onTransact. A buy-intent call records the product and account that a later
 * purchaseResult puts into the purchase, so purchaseResult belongs after that call. When the buyer
 * pays, the new token is registered with the gateway, and later consume calls add it to consumed.
 * Product details come from the content API's catalogue; only GooglePlay products are described.
 */
package com.pelnemex.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import host.CoinApi;
import host.StubServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * TEST ONLY. Stand-in for the Play Store's billing service (com.android.vending,
 * IInAppBillingService AIDL) that the real Play Billing client binds to; Robolectric has no Play Store.
 * It sells the content API's GooglePlay products. The buyer cancels every purchase unless a test sets
 * {@link #buyerPays}; a purchase it sells is recorded with Google Play's server (the payment gateway
 * stand-in's playPurchases), where the gateway verifies it.
 */
class PlayStoreStandIn extends Binder {
    /**
     * onTransact checks each incoming transaction against this interface token and throws when the
     * caller wrote a different one.
     */
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final ComponentName SERVICE = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

    private final StubServer server;
    private final Application app;
    /** TEST ONLY: the buyer pays instead of cancelling. */
    boolean buyerPays;
    /** Purchase tokens the app consumed. */
    final List<String> consumed = new ArrayList<>();
    /**
     * Set by the last buy-intent call and read by purchaseResult; null until such a call arrives.
     */
    private String pendingSku;
    /**
     * Taken from the accountId extra of the extra-params buy intent; stays null after a plain
     * getBuyIntent.
     */
    private String pendingAccount;
    /**
     * Counts paid purchases and numbers their tokens, so the first paid purchase gets
     * "play-token-1" and order "GPA.0000-1".
     */
    private int sold;

    PlayStoreStandIn(StubServer server, Application app) {
        this.server = server;
        this.app = app;
    }

    /** Puts the store's billing service on the device. */
    void install() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(SERVICE);
        pm.addIntentFilterForService(SERVICE, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // A bind to SERVICE now returns this Binder itself, so the client's transact calls run
        // onTransact in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, this);
    }

    /** What the store's purchase screen hands back to the billing client: a purchase, or cancelled. */
    Intent purchaseResult() throws Exception {
        Intent data = new Intent();
        if (!buyerPays) {
            data.putExtra("RESPONSE_CODE", 1); // USER_CANCELED
            return data;
        }
        // The increment happens only on the paid path, so cancelled purchases use no number.
        String token = "play-token-" + (++sold);
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA.0000-" + sold)
                .put("packageName", app.getPackageName())
                .put("productId", pendingSku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("obfuscatedAccountId", pendingAccount)
                .put("acknowledged", false)
                .put("quantity", 1);
        // The token is registered before the result reaches the client, so the gateway can look up
        // the sold product when the app sends the token for verification, which comes before
        // consuming.
        server.payment.playPurchases.put(token, pendingSku);
        data.putExtra("RESPONSE_CODE", 0);
        data.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(purchase.toString())));
        // One signature entry is given for the one purchase entry, so both lists keep the same
        // length.
        data.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(List.of("")));
        return data;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Each handled call begins with the API version, the package name and a third string;
        // reading them first leaves the parcel at the call's own arguments. The third string is
        // the product type for detail calls, the product id for buy intents and the purchase token
        // for consume calls.
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        String packageName = data.readString();
        String third = data.readString();
        try {
            switch (code) {
                case 1: // isBillingSupported
                case 10: // isBillingSupportedExtraParams
                    return answer(reply, 0);
                case 5: // consumePurchase
                    consumed.add(third);
                    return answer(reply, 0);
                case 12: // consumePurchaseExtraParams
                    consumed.add(third);
                    return answer(reply, ok());
                case 902: // acknowledgePurchase
                    return answer(reply, ok());
                case 2: // getSkuDetails
                case 901: // getSkuDetailsExtraParams
                    return answer(reply, skuDetails(third, readBundle(data)));
                case 3: // getBuyIntent
                case 8: // getBuyIntentExtraParams
                    pendingSku = third;
                    // These two strings are read even though they are unused, so that readBundle
                    // finds the extras next; only code 8 carries that bundle.
                    data.readString(); // type
                    data.readString(); // developer payload
                    Bundle extras = code == 8 ? readBundle(data) : null;
                    pendingAccount = extras == null ? null : extras.getString("accountId");
                    Bundle buy = ok();
                    buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
                            new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", third), PendingIntent.FLAG_IMMUTABLE));
                    return answer(reply, buy);
                default: // purchases and history: none kept on the device
                    Bundle none = ok();
                    none.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                    none.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                    none.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                    return answer(reply, none);
            }
        } catch (Exception e) {
            // Wraps the checked JSON exceptions that building replies can throw.
            throw new IllegalStateException(e);
        }
    }

    private Bundle skuDetails(String type, Bundle skus) throws Exception {
        ArrayList<String> details = new ArrayList<>();
        // Ids missing from the catalogue or sold on another platform are skipped, so DETAILS_LIST
        // can be shorter than the request.
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            CoinApi.Product p = server.coins.product(sku);
            if (p != null && p.platform.equals("GooglePlay")) {
                // A price of "4.99" gives 4990000 micros; rounding drops the floating-point error
                // of the multiplication.
                long micros = Math.round(Double.parseDouble(p.price) * 1_000_000);
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "$" + p.price)
                        .put("price_amount_micros", micros).put("price_currency_code", p.currency)
                        .put("title", sku).put("description", "").put("skuDetailsToken", "details-" + sku).toString());
            }
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        // A leading int of 0 marks a null bundle; any other value means the bundle follows.
        return data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
    }

    private static boolean answer(Parcel reply, int value) {
        // The client's proxy reads the exception header before the result, so it is written first.
        reply.writeNoException();
        reply.writeInt(value);
        return true;
    }

    private static boolean answer(Parcel reply, Bundle value) {
        reply.writeNoException();
        // The 1 tells the reader that a non-null bundle follows, matching what readBundle expects.
        reply.writeInt(1);
        value.writeToParcel(reply, 0);
        return true;
    }
}
