package com.common.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.QuerySkuDetailListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.DeviceUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.LoadView;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCommonApi implements BaseApi {
	public IInAppBillingService mService;
	public Context mContext;
	private Activity mActivity;
	private GoogleSignInClient mGoogleSignInClient;
	private String[] productIds;
	public String developerPayload = "";
	/**
	 * 商品信息查询后的回调接口
	 */
	public QuerySkuDetailListener mQuerySkuDetailListener;
	String productId = "",type = "",price = "",title = "",price_amount_micros = "",price_currency_code = "",description = "";
	int count = 1;
	JSONObject result;
	JSONArray jsonArray = new JSONArray();
	private void saveProductInfo2(Bundle querySkuDetails, QuerySkuDetailListener listener) {
		ArrayList<String> responseList
				= querySkuDetails.getStringArrayList("DETAILS_LIST");
		if(responseList.size() == 0) {
			L.e("商品信息--->", "商品ID未配置");
			result = new JSONObject();
			try {
				result.put("productId", "");
				result.put("type", "");
				result.put("price", "");
				result.put("price_amount_micros", "");
				result.put("price_currency_code", "");
				result.put("title", "");
				result.put("description", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(productIds.length == count) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onResponseData(jsonObject.toString());
				count = 1;
				jsonArray = new JSONArray();
			} else {
				count++;
			}
		} else {

			for (String thisResponse : responseList) {
				L.e("商品信息--->", thisResponse);
				try {
					JSONObject object = new JSONObject(thisResponse);
					productId = object.getString("productId");
					type = object.getString("type");
					price = object.getString("price");
					price_amount_micros = object.getString("price_amount_micros");
					price_currency_code = object.getString("price_currency_code");
					title = object.getString("title");
					description = object.getString("description");
					result = new JSONObject();
					try {
						result.put("productId", productId);
						result.put("type", type);
						result.put("price", price);
						result.put("price_amount_micros", price_amount_micros);
						result.put("price_currency_code", price_currency_code);
						result.put("title", title);
						result.put("description", description);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			if (productIds.length == count) {
				jsonArray.put(result);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onResponseData(jsonObject.toString());
				count = 1;
				jsonArray = new JSONArray();
			} else {
				jsonArray.put(result);
				count++;
			}
		}
	}
	private void onResponseError2() {
		result = new JSONObject();
		try {
			result.put("productId", "");
			result.put("type", "");
			result.put("price", "");
			result.put("price_amount_micros", "");
			result.put("price_currency_code", "");
			result.put("title", "");
			result.put("description", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(productIds.length == count) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("data", jsonArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mQuerySkuDetailListener.onResponseData(jsonObject.toString());
			count = 1;
			jsonArray = new JSONArray();
		} else {
			count++;
		}
	}
	@Override
	public void googlePay(Context context, String productId, String extension) {
		getDeveloperPayload(context, productId, extension);
	}

	private void getDeveloperPayload(final Context context, final String productId, final String extension) {
		LoadView.showLoading(context);
		ProductData productData = DataStore.getInstance().getProductData();
		if (DataStore.getInstance().getUserInfo() == null) {
			Toast.makeText(context, ResourceUtil.getStringId(mActivity,"please_login_first"), Toast.LENGTH_SHORT).show();
			AppManager.getAppManager().finishActivity(GooglePayActivity.class);
			return;
		}
		UserInfo.DataBean userInfo = DataStore.getInstance().getUserInfo();
		if (DataStore.getInstance().getCosumerData() == null) {
			Toast.makeText(context, ResourceUtil.getStringId(mActivity,"role_info_not_find"), Toast.LENGTH_SHORT).show();
			AppManager.getAppManager().finishActivity(GooglePayActivity.class);
			return;
		}
		CosumerData cosumerData = DataStore.getInstance().getCosumerData();
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userInfo.getId());
		params.put("token", userInfo.getToken());
		params.put("gid", cosumerData.getGame_id());
		params.put("sid", cosumerData.getServer_id());
		params.put("role_id", cosumerData.getRole_id());
		params.put("role_name", cosumerData.getRole_name());
		params.put("product_id", productData.getId());
		params.put("product_name", productData.getTitle());
		double price_amount = 0;
		try {
			price_amount = CommonUtil.getDoubleValue(productData.getPrice_amount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("price_amount", price_amount + "");
		params.put("product_price", productData.getPrice());
		params.put("currency_code", productData.getPrice_currency_code());
		params.put("extension", extension);
		UrlHttpUtil.post(Constant.DATA_PAY_TOKEN, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int status, String error) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				LoadView.stopLoading(3, new LoadView.DismissListener() {
					@Override
					public void dismiss() {
						AppManager.getAppManager().finishActivity(GooglePayActivity.class);
					}
				});
			}
			@Override
			public void onResponseData(String response) {
				LoadView.stopLoading(2);
				try {
					JSONObject object = new JSONObject(response);
					BaseCommonApi.this.developerPayload = object.getString("data");
					L.e("请求返回", response);
					Log.e("test","response>>>20070201>>>"+response);
					startPay(context, productId, BaseCommonApi.this.developerPayload);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void startPay(Context context, String productId, String developerPayload) {
		Bundle buyIntentBundle = null;
		try {
			if (mService != null) {
				buyIntentBundle = mService.getBuyIntent(3, context.getPackageName(), productId, "inapp", developerPayload);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		try {
			if (context != null && pendingIntent != null && pendingIntent.getIntentSender() != null) {
				((Activity)context).startIntentSenderForResult(pendingIntent.getIntentSender(),
						1001,
						new Intent(),
						Integer.valueOf(0).intValue(),
						Integer.valueOf(0).intValue(),
						Integer.valueOf(0).intValue());
			} else {
				L.e("--->支付", "pendingIntent为空");
				queryGoods(context);
				AppManager.getAppManager().finishActivity(GooglePayActivity.class);
				Toast.makeText(context, ResourceUtil.getStringId(context,"pendingintent_is_null"), Toast.LENGTH_SHORT).show();
			}
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}
	int delayMills = 1000;
	@Override
	public void checkGoogleOrder(final String purchaseData, final String dataSignature, final CosumerData cosumerData, final ProductData productData, final OnPayListener payListener, final int[] purchaseRetry) {
		Map<String, String> params = new HashMap<>();
		params.put("inapp_purchase_data", purchaseData);
		params.put("inapp_data_signature", dataSignature);
		params.put("consumer_data", FastJson.toJson(cosumerData).toString());
		params.put("product_data", FastJson.toJson(productData).toString());
		UrlHttpUtil.post(Constant.DATA_PURCHASE_VERIFY, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int code, String msg) {
				L.e("请求返回", code + msg);
				payListener.onFailed(code, msg);
				Log.e("Test", "200309>>>"+String.valueOf(payListener));
				Log.e("test","200224>>>"+code+">>>"+msg);
				if (msg.startsWith("exception_error")){
					if(purchaseRetry[0] < 200) {
						purchaseRetry[0]++;
						if(purchaseRetry[0] < 30) {
							delayMills = 1*1000;
						} else if(purchaseRetry[0] < 60) {
							delayMills = 60*1000;
						} else if(purchaseRetry[0] < 100) {
							delayMills = 5*60*1000;
						} else {
							delayMills = 10*60*1000;
						}
						Log.e("test","200224>>>delayMills2>>>"+delayMills);
						Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
							@Override
							public void run() {
								checkGoogleOrder(purchaseData, dataSignature, cosumerData, productData, payListener, purchaseRetry);
							}
						},delayMills);
					}
				}
			}
			@Override
			public void onResponseData(String data) {
				payListener.onSuccess(data);
				Log.e("Test", "200309>>>"+String.valueOf(payListener));
				L.e("请求返回", data);
				Log.e("test","200309>>1>"+data);
			}
		});
	}
	@Override
	public void queryGoods(final Context context) {
		Bundle ownedItems = null;
		try {
			ownedItems = mService.getPurchases(3, context.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> ownedSkus =
						ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String>  purchaseDataList =
						ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String>  signatureList =
						ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken =
						ownedItems.getString("INAPP_CONTINUATION_TOKEN");

				Log.e("test", "200508>>continuationToken>" + continuationToken);

				for (int i = 0; i < purchaseDataList.size(); ++i) {
					final String purchaseData = purchaseDataList.get(i);
					Log.e("test", "200508>>purchaseData>" + purchaseData);
					final String signature = signatureList.get(i);
					Log.e("test", "200508>>signature>" + signature);
					String sku = ownedSkus.get(i);
					Log.e("test", "200508>>sku>" + sku);
					// consume the item
					JSONObject jo = null;
					try {
						jo = new JSONObject(purchaseData);
						final String purchaseToken = jo.getString("purchaseToken");
						Log.e("test", "200508>>purchaseToken>" + purchaseToken);

						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									L.e("consumeGoods--->", "" + mService.consumePurchase(3, context.getPackageName(), purchaseToken));

									final int[] purchaseRetry = new int[] { 0 };
									checkGoogleOrder(purchaseData, signature, DataStore.getInstance().getCosumerData(),
											DataStore.getInstance().getProductData(), new OnPayListener() {
												@Override
												public void onSuccess(String data) {
													commitPayEvent(DataStore.getInstance().getProductData(), context);
													KochavaPayEvent(DataStore.getInstance().getProductData(),context);
												}
												@Override
												public void onFailed(int code, String msg) {
												}
											}, purchaseRetry);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(context, ResourceUtil.getStringId(context,"please_retry"), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void consumeGoods(final Context context, final String purchaseToken, final String purchaseData, final String dataSignature, final CosumerData cosumerData, final ProductData productData, final OnPayListener payListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final int response = mService.consumePurchase(3, context.getPackageName(), purchaseToken);
					L.e("consumeGoods--->", "" + response);
					if (response != 0) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								DataStore.getInstance().removePayIntent(purchaseData);
								onResponseError(response);
							}
						});
					} else {
						final int[] purchaseRetry = new int[] { 0 };
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								checkGoogleOrder(purchaseData, dataSignature, cosumerData, productData, payListener, purchaseRetry);
							}
						});
					}
				} catch (final RemoteException e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void showFloatView(Context context) {
		FloatMenuManager.getInstance().showFloatMenu(context);
	}
	@Override
	public void googleLogin(Activity activity) {
		if (mGoogleSignInClient == null) {
			Toast.makeText(activity, ResourceUtil.getStringId(mActivity,"google_not_init"), Toast.LENGTH_SHORT).show();
			return;
		}
		//已登录则不重复登录
		if(DataStore.getInstance().isLogin()){
			Toast.makeText(activity, ResourceUtil.getStringId(mActivity,"account_has_logined"), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		activity.startActivityForResult(signInIntent, 9001);
	}
	@Override
	public void initGoogleLogin(Context mContext) {
		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(DataStore.getInstance().getGoogleClientId())
				.requestEmail()
				.build();
		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
	}
	@Override
	public void tokenSign(final GoogleSignInAccount account, final AppLoginListener listener, String channel) {
		Map<String, String> params = new HashMap<>();
		params.put("id_token", account.getIdToken());
		params.put("name", account.getDisplayName());  //用户名
		params.put("email", account.getEmail());  //邮箱地址
		params.put("nickname", account.getGivenName());  //昵称
		params.put("channel", channel);
		params.put("device_id", DeviceUtil.getGUID(mContext));
		UrlHttpUtil.post(Constant.DATA_APP_LOGIN, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int status, String error) {
				listener.onLoginFailed(status, error);
				L.e("请求返回:", error);
			}
			@Override
			public void onResponseData(String data) {
				listener.onLoginSuccess(data);
				initFloatView((Activity)mContext);
				L.e("请求返回:", data);
				UserInfo userInfo = (UserInfo) FastJson.pareseObject(data,UserInfo.class);
				if (userInfo != null && userInfo.getData() != null) {
					DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
				}
				SharedPreferenceUtil.savePreference(mContext, "key_login_res", data);
				SharedPreferenceUtil.savePreference(mContext, "token" , userInfo.getData().getToken());
				SharedPreferenceUtil.savePreference(mContext, "token_expire" , userInfo.getData().getToken_expire());
				if(!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext , "account" ,""))){
					SharedPreferenceUtil.savePreference(mContext , "account" , userInfo.getData().getName() );
					SharedPreferences memorizedAccount = mContext.getSharedPreferences("accountMessage",	mContext.MODE_PRIVATE);
					Map<String, ?> allContent = memorizedAccount.getAll();
					int maximum = allContent.size();
					int accountLoopTime = maximum / 2;
					String pswItem = "";
					Boolean isMemorized = false;
					for(int o=0;o<accountLoopTime;o++) {
						String targetAccount = memorizedAccount.getString("account" + (o + 1), "");
						if (targetAccount.equals(userInfo.getData().getName())) {
							pswItem = memorizedAccount.getString("psw" + (o + 1), "");
							isMemorized = true;
						}
					}
					SharedPreferenceUtil.savePreference(mContext , "psd" , pswItem );
					if(!isMemorized) {
						int accountLoopTime2 = maximum / 2;
						SharedPreferences.Editor editor = memorizedAccount.edit();
						editor.putString("account" + (accountLoopTime2 + 1), userInfo.getData().getName());
						editor.putString("psw" + (accountLoopTime2 + 1), "");
						editor.commit();                  //注意提交
					}
				}

			}
		});
	}

	@Override
	public void fbTokenSign(final AppLoginListener listener, String channel) {
		Map<String, String> params = new HashMap<>();
		String name = "";
		Profile profile = Profile.getCurrentProfile();
		if (profile != null && profile.getName() != null) {
			name = profile.getName();
		}
		AccessToken token = AccessToken.getCurrentAccessToken();
		params.put("id_token", token.getToken());
		JSONObject object = new JSONObject();
		try {
			object.put("id", token.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("user_info", object.toString());
		params.put("name", name);  //用户名
		params.put("email", "");  //邮箱地址
		params.put("nickname", name);  //昵称
		params.put("channel", channel);
		params.put("device_id", DeviceUtil.getGUID(mContext));
		UrlHttpUtil.post(Constant.DATA_APP_LOGIN, params, new CallBackUtil.CallBackStringWarp() {
			@Override
			public void onFailureData(int status, String error) {
				L.e("请求返回:", error);
				facebookLogout();
				listener.onLoginFailed(status, error);
			}

			@Override
			public void onResponseData(String data) {
				L.e("请求返回:", data);
				Log.e("test","1114>>fb>"+data);
				listener.onLoginSuccess(data);
				initFloatView((Activity)mContext);
				UserInfo userInfo = (UserInfo) FastJson.pareseObject(data, UserInfo.class);
				if (userInfo != null && userInfo.getData() != null) {
					DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
				}
				SharedPreferenceUtil.savePreference(mContext, "key_login_res", data);
				SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
				SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
				if (!userInfo.getData().getName().equals(SharedPreferenceUtil.getPreference(mContext, "account", ""))) {
					SharedPreferenceUtil.savePreference(mContext, "account", userInfo.getData().getName());
					SharedPreferences memorizedAccount = mContext.getSharedPreferences("accountMessage", mContext.MODE_PRIVATE);
					Map<String, ?> allContent = memorizedAccount.getAll();
					int maximum = allContent.size();
					int accountLoopTime = maximum / 2;
					String pswItem = "";
					Boolean isMemorized = false;
					for (int o = 0; o < accountLoopTime; o++) {
						String targetAccount = memorizedAccount.getString("account" + (o + 1), "");
						if (targetAccount.equals(userInfo.getData().getName())) {
							pswItem = memorizedAccount.getString("psw" + (o + 1), "");
							isMemorized = true;
						}
					}
					SharedPreferenceUtil.savePreference(mContext, "psd", pswItem);
					if (!isMemorized) {
						int accountLoopTime2 = maximum / 2;
						SharedPreferences.Editor editor = memorizedAccount.edit();
						editor.putString("account" + (accountLoopTime2 + 1), userInfo.getData().getName());
						editor.putString("psw" + (accountLoopTime2 + 1), "");
						editor.commit();                  //注意提交
					}
				}
			}
		});
	}
}
