/*
 * Stand-in for the Google Play Store billing service (the service the app binds with action
 * ACTION_BIND in package PLAY_STORE_PACKAGE). No store and no payment is here: it holds a
 * catalogue a test fills with addProduct, and the items "bought" through it.
 *
 * Buying: getBuyIntent returns a BUY_INTENT PendingIntent for an activity intent with action
 * ACTION_BUY, package PLAY_STORE_PACKAGE and the extras "packageName", "productId", "type" and
 * "developerPayload". Nothing in this process answers that intent; a test takes it (or
 * getLastBuyIntent) and asks answerBuyIntent for the result to hand back to the buying
 * activity. The answer is UNPAID (RESULT_CANCELED, RESPONSE_CODE 1 = user canceled, no
 * purchase data) unless the test has called setPaidForTest(true); then the item becomes owned
 * and the answer is RESULT_OK with RESPONSE_CODE 0, INAPP_PURCHASE_DATA (JSON: orderId,
 * packageName, productId, purchaseTime, purchaseState, developerPayload, purchaseToken) and
 * INAPP_DATA_SIGNATURE. That signature is a Base64 SHA-256 digest of the purchase data
 * (signatureOf), not a Google RSA signature: the SDK server stand-in checks it, a real backend
 * rejects it.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayBillingStandIn extends IInAppBillingService.Stub {

    /** What the app binds: new Intent(ACTION_BIND).setPackage(PLAY_STORE_PACKAGE). */
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /** Action of the intent inside BUY_INTENT. */
    public static final String ACTION_BUY = "com.android.vending.billing.STAND_IN_PURCHASE";

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The result a purchase activity would return: resultCode and data for onActivityResult. */
    public static final class PurchaseResult {
        public final int resultCode;
        public final Intent data;

        PurchaseResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private static final class Product {
        final String productId;
        final String type;
        final String price;
        final long priceAmountMicros;
        final String currencyCode;
        final String title;
        final String description;

        Product(String productId, String type, String price, long priceAmountMicros, String currencyCode,
                String title, String description) {
            this.productId = productId;
            this.type = type;
            this.price = price;
            this.priceAmountMicros = priceAmountMicros;
            this.currencyCode = currencyCode;
            this.title = title;
            this.description = description;
        }
    }

    private static final class Purchase {
        final String productId;
        final String type;
        final String purchaseToken;
        final String data;
        final String signature;

        Purchase(String productId, String type, String purchaseToken, String data, String signature) {
            this.productId = productId;
            this.type = type;
            this.purchaseToken = purchaseToken;
            this.data = data;
            this.signature = signature;
        }
    }

    private final Context context;
    private final Map<String, Product> products = new LinkedHashMap<String, Product>();
    /** Owned items by product id, in purchase order. */
    private final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private boolean paid;
    private Intent lastBuyIntent;
    private int buyIntentCount;
    private int orderCount;

    /** context makes the BUY_INTENT PendingIntents. */
    public PlayBillingStandIn(Context context) {
        this.context = context;
    }

    /** Adds or replaces a product in the catalogue; type is "inapp" or "subs". */
    public synchronized void addProduct(String productId, String type, String price, long priceAmountMicros,
            String currencyCode, String title, String description) {
        products.put(productId, new Product(productId, type, price, priceAmountMicros, currencyCode, title, description));
    }

    /** true: later purchases are paid and delivered; false (the default): they are canceled. */
    public synchronized void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    /** The intent inside the last BUY_INTENT handed out, or null. */
    public synchronized Intent getLastBuyIntent() {
        return lastBuyIntent;
    }

    /** The result of the purchase that buyIntent (from a BUY_INTENT) starts; see the top comment. */
    public synchronized PurchaseResult answerBuyIntent(Intent buyIntent) {
        if (buyIntent == null || !ACTION_BUY.equals(buyIntent.getAction())) {
            throw new IllegalArgumentException("not a buy intent of this billing stand-in");
        }
        Intent data = new Intent();
        if (!paid) {
            data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            return new PurchaseResult(Activity.RESULT_CANCELED, data);
        }
        String productId = buyIntent.getStringExtra("productId");
        Product product = products.get(productId);
        if (product == null) {
            data.putExtra("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return new PurchaseResult(Activity.RESULT_OK, data);
        }
        if (owned.containsKey(productId)) {
            data.putExtra("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return new PurchaseResult(Activity.RESULT_OK, data);
        }
        String purchaseToken = "standin-token-" + UUID.randomUUID();
        String purchaseData;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.STANDIN-" + (++orderCount));
            json.put("packageName", buyIntent.getStringExtra("packageName"));
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", buyIntent.getStringExtra("developerPayload"));
            json.put("purchaseToken", purchaseToken);
            purchaseData = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = signatureOf(purchaseData);
        owned.put(productId, new Purchase(productId, product.type, purchaseToken, purchaseData, signature));
        data.putExtra("RESPONSE_CODE", RESULT_OK);
        data.putExtra("INAPP_PURCHASE_DATA", purchaseData);
        data.putExtra("INAPP_DATA_SIGNATURE", signature);
        return new PurchaseResult(Activity.RESULT_OK, data);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle reply = new Bundle();
        if (apiVersion < 3) {
            reply.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return reply;
        }
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null) {
            reply.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return reply;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String id : ids) {
            Product product = products.get(id);
            if (product == null || !product.type.equals(type)) {
                continue;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("productId", product.productId);
                json.put("type", product.type);
                json.put("price", product.price);
                json.put("price_amount_micros", product.priceAmountMicros);
                json.put("price_currency_code", product.currencyCode);
                json.put("title", product.title);
                json.put("description", product.description);
                details.add(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle reply = new Bundle();
        if (apiVersion < 3) {
            reply.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return reply;
        }
        Product product = products.get(sku);
        if (product == null || !product.type.equals(type)) {
            reply.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return reply;
        }
        if (owned.containsKey(sku)) {
            reply.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return reply;
        }
        Intent buyIntent = new Intent(ACTION_BUY);
        buyIntent.setPackage(PLAY_STORE_PACKAGE);
        buyIntent.putExtra("packageName", packageName);
        buyIntent.putExtra("productId", sku);
        buyIntent.putExtra("type", type);
        buyIntent.putExtra("developerPayload", developerPayload);
        lastBuyIntent = buyIntent;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ++buyIntentCount, buyIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putParcelable("BUY_INTENT", pendingIntent);
        return reply;
    }

    /** All owned items of the type in one page, so INAPP_CONTINUATION_TOKEN is always null. */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle reply = new Bundle();
        if (apiVersion < 3) {
            reply.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return reply;
        }
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Purchase purchase : owned.values()) {
            if (purchase.type.equals(type)) {
                items.add(purchase.productId);
                dataList.add(purchase.data);
                signatures.add(purchase.signature);
            }
        }
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dataList);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        reply.putString("INAPP_CONTINUATION_TOKEN", null);
        return reply;
    }

    /** 0 and the item is no longer owned, or 8 when no owned item has this token. */
    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (apiVersion < 3) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        Iterator<Purchase> it = owned.values().iterator();
        while (it.hasNext()) {
            if (it.next().purchaseToken.equals(purchaseToken)) {
                it.remove();
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** The INAPP_DATA_SIGNATURE this stand-in gives purchase data (see the top comment). */
    public static String signatureOf(String text) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            return Base64.encodeToString(sha256.digest(text.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
