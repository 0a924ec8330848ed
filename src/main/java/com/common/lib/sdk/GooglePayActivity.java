/*
 * Runs an in-app purchase without any layout of its own. processLogic passes the product id and
 * extension from the Intent to BaseCommonApi.initGooglePay, and the purchase result comes back
 * through onActivityResult with request code 1001. A purchase that returns OK is cached in
 * DataStore and sent to the server through consumeGoods, while a Handler retries delivery every 5
 * seconds for all cached purchases. Server success logs pay events, removes the cached purchase
 * and finishes with result 1010. Failure finishes with 1011 and the message under
 * "error_message_google_pay", and the caller gets either one through request code 1009 from open.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.listener.OnPayListener;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.widget.LoadView;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends BaseActivity {

    private String productId;
    private String extension;
    /**
     * Consumer data from the Intent. It is also stored in DataStore and sent with each delivery
     * request.
     */
    private CosumerData cosumerData;
    private BaseCommonApi baseCommonApi;
    //启动handler轮训
    private Handler mHandler = new Handler();
    /**
     * Retry count, raised by one on each run of runnable.
     */
    private int time = 0;
    /**
     * Static, so all instances of this class share it. runnable reposts itself only while it is
     * true.
     */
    private static boolean flag = true;

    @Override
    protected void findViewById() {

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void processLogic() {
        baseCommonApi = new BaseCommonApi();
        baseCommonApi.initGooglePay(this, productId, extension);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        // Each extra is read only if present, and a missing one leaves its field null.
        if (intent != null && intent.hasExtra("key_product_data")) {
            productId = intent.getStringExtra("key_product_data");
        }

        if (intent != null && intent.hasExtra("key_extension_data")) {
            extension = intent.getStringExtra("key_extension_data");
        }

        if (intent != null && intent.hasExtra("key_cosumer_data")) {
            cosumerData = (CosumerData) intent.getSerializableExtra("key_cosumer_data");
            //保存消费者信息
            DataStore.getInstance().setCosumerData(cosumerData);
        }
    }

    private void onGooglePayResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK is treated as a cancel: a message is shown and the
        // activity closes.
        if (resultCode == Activity.RESULT_OK) {
            LoadView.showLoading(this);
            // A missing "RESPONSE_CODE" reads as 0, which takes the success branch.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            // A nonzero code shows its message and drops the cached purchase that matches the
            // returned data. On 0 the Intent is cached first, then the retry timer starts and
            // delivery is tried once right away.
            if (responseCode != 0) {
                //处理不同的返回码
                ongetResponseErrorCode(responseCode);
                String str_data = data.getStringExtra("INAPP_PURCHASE_DATA");
                //产生错误，清理缓存支付数据
                DataStore.getInstance().removePayIntent(str_data);
            } else {
                //支付成功
                //保存每次支付返回的Intent
                DataStore.getInstance().setPayIntent(data);
                //启动轮训
                setTimer();
                //调用后台发货接口
                consumeGoods(data);
            }
        } else {
            //支付点击取消
            Toast.makeText(this, ResourceUtil.getStringId(this, "purchase_cancel"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Retry pass: every cached purchase is sent to consumeGoods again. Reposting stops once the
     * cache is empty or the count passes 5. For example, on the sixth run time becomes 6,
     * stopTimer runs and the error shows, but the cached list is still sent once more in that same
     * run.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time++;
            L.e("请求发货重试 time:" + time);
            //避免没有网络时无限请求,超过五次之后跳出轮训
            if (time > 5) {
                stopTimer();
                Toast.makeText(GooglePayActivity.this, ResourceUtil.getStringId(GooglePayActivity.this, "deliver_error"), Toast.LENGTH_SHORT).show();
            }
            List<Intent> intentList = DataStore.getInstance().getPayIntentList();
            L.e("请求 intentList:" + intentList.size());
            // An empty cache means every purchase has been settled, so polling ends.
            if (intentList == null || intentList.size() == 0) {
                stopTimer();
            } else {
                for (int i = 0; i < intentList.size(); i++) {
                    Intent intent = intentList.get(i);
                    consumeGoods(intent);
                }
            }

            // stopTimer only clears the flag, so the chain ends here after the current run rather
            // than at once.
            if (flag) {
                mHandler.postDelayed(this, 5000);
            }
        }

    };

    private void setTimer() {
        // The first retry runs 5 seconds after the first delivery attempt made in
        // onGooglePayResult.
        mHandler.postDelayed(runnable, 5000);
    }

    private void stopTimer() {
        flag = false;
    }

    /**
     * 消耗商品，补发机制
     */
    private void consumeGoods(Intent data) {
        //用于校验
        String str_data = data.getStringExtra("INAPP_PURCHASE_DATA");
        // The purchase data and signature are sent for server-side checking, and the signature is
        // trimmed of surrounding whitespace first.
        String basesignature = data.getStringExtra("INAPP_DATA_SIGNATURE").trim();

        Log.e("purchaseData--->", str_data);
        Log.e("dataSignature--->", basesignature);

        try {
            // The product id and purchase token are parsed from the purchase JSON. A parse failure
            // shows a message and skips delivery, leaving the cached purchase for the retry pass.
            JSONObject jo = new JSONObject(str_data);
            String sku = jo.getString("productId");
            Log.e("", "You have bought the " + sku + ". Excellent choice,adventurer!");
            String purchaseToken = new JSONObject(str_data).getString("purchaseToken");

            //将必要信息存储至游戏服务器
            baseCommonApi.consumeGoods(this, purchaseToken, str_data, basesignature, cosumerData, DataStore.getInstance().getProductData(), new OnPayListener() {
                @Override
                public void onSuccess(String type) {
                    // Pay events are logged before the cache entry is removed and the result is
                    // set.
                    baseCommonApi.commitPayEvent(DataStore.getInstance().getProductData(), GooglePayActivity.this);
                    //KOCHAVA 充值事件
                    baseCommonApi.KochavaPayEvent(DataStore.getInstance().getProductData(),GooglePayActivity.this);
                    //支付成功,移除缓存
                    DataStore.getInstance().removePayIntent(str_data);
                    //发货成功
                    setResult(1010);
                    // Result 1010 is set before finishing, so the caller sees delivery success
                    // once the loading view has dismissed.
                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            finish();
                        }
                    });

                }

                @Override
                public void onFailed(int code, String msg) {
                    // A failure whose message starts with "exception_error" keeps the cached
                    // purchase so the retry pass can send it again. Any other failure removes it.
                    if(!msg.startsWith("exception_error")){
                        DataStore.getInstance().removePayIntent(str_data);
                    }
                    Toast.makeText(GooglePayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // Result 1011 carries the failure message back to the caller under
                    // "error_message_google_pay".
                    Intent intent = new Intent();
                    intent.putExtra("error_message_google_pay", msg);
                    //发货失败
                    setResult(1011, intent);
                    //结束显示背景框
                    LoadView.stopLoading(3, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            finish();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            Toast.makeText(GooglePayActivity.this, "Failed to parse purchase data.", Toast.LENGTH_SHORT).show();
            Log.e("", "Failed to parse purchase data.");
            e.printStackTrace();
        }
    }

    /**
     * Maps response codes 1 to 8 to string resources by name. Any other nonzero code shows no
     * message.
     */
    private void ongetResponseErrorCode(int responsecode) {
        switch (responsecode) {
            case 1:
                Toast.makeText(this, ResourceUtil.getStringId(this, "user_cancel"), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, ResourceUtil.getStringId(this, "please_check_net"), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, ResourceUtil.getStringId(this, "type_not_support"), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, ResourceUtil.getStringId(this, "product_not_sale_yet"), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, ResourceUtil.getStringId(this, "params_error"), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this, ResourceUtil.getStringId(this, "seriousness_error"), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(this, ResourceUtil.getStringId(this, "already_owned"), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(this, ResourceUtil.getStringId(this, "not_own_product"), Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * The extra keys match those read in getExtraParams. Request code 1009 lets the caller match
     * the 1010 or 1011 result.
     */
    public static void open(Activity activity, String productId, CosumerData cosumerData, String extension) {
        Intent intent = new Intent(activity, GooglePayActivity.class);
        intent.putExtra("key_product_data", productId);
        intent.putExtra("key_cosumer_data", cosumerData);
        intent.putExtra("key_extension_data", extension);
        activity.startActivityForResult(intent, 1009);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1001 reach onGooglePayResult. Other request codes are
        // passed to the parent only.
        if (requestCode == 1001) {
            onGooglePayResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing service and closes any loading view still shown when the activity
        // goes away.
        baseCommonApi.destroyGooglePayService(this);
        LoadView.stopLoading();
    }


    /**
     * Logs a Facebook purchase with the price as a BigDecimal and the product's currency, creating
     * the shared logger first if none is stored.
     */
    private void logPurchaseEvent(ProductData productData) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger mLogger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(mLogger);
        }

        //记录支付FB事件
        double price_amount = CommonUtil.getDoubleValue(productData.getPrice_amount());
        // A price of -1 from getDoubleValue ends the method without logging anything.
        if (price_amount == -1) {
            return;
        }

        BigDecimal priceAmount = BigDecimal.valueOf(price_amount);
        // The code must be a valid ISO 4217 currency code, or Currency.getInstance throws
        // IllegalArgumentException.
        Currency currency = Currency.getInstance(productData.getPrice_currency_code());

        Bundle params = new Bundle();
        params.putString("content_type", "inapp");
        params.putString("content_id", productData.getId());

        DataStore.getInstance().getFbLogger().logPurchase(priceAmount, currency, params);
    }

    /**
     * Logs Facebook's standard registration-complete event with the given method, creating the
     * shared logger first if none is stored.
     */
    public void logCompleteRegistrationEvent(String registrationMethod) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger mLogger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(mLogger);
        }

        //记录注册完成FB事件
        Bundle params = new Bundle();
        params.putString("fb_registration_method", registrationMethod);
        DataStore.getInstance().getFbLogger().logEvent("fb_mobile_complete_registration", params);
    }
}
