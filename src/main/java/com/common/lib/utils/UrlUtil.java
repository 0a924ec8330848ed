/*
 * Builds request URLs and parameters for web pages. addWapParams and addPayParams both start from
 * the base URL plus Constant.WAPURL. They append the stored token, the current user name, an
 * encoded redirect target, a millisecond timestamp, a random number and an MD5 sign of those two,
 * and addPayParams also adds game, server and role fields. getUrlDataParams gathers game and
 * device fields from DataStore, and setImageBitmap fetches an image off the UI thread.
 */
package com.common.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.entity.CosumerData;
import com.common.lib.sdk.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 这里是 url工具类
 */
public class UrlUtil {


    /**
     * 包含用户信息参数的高层资源地址
     * @param url
     * @param context
     * @return
     */
    public static String addWapParams(String url, Context context){


    	String wapUrl = DataStore.getInstance().getBaseUrl() + Constant.WAPURL;


        // A missing token gives an empty string, so the URL then carries token= with no value.
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        String name = "";
        if(DataStore.getInstance().getUserInfo() != null && DataStore.getInstance().getUserInfo().getName() != null){
            name = DataStore.getInstance().getUserInfo().getName();
        }

        String currentTime = System.currentTimeMillis() + "";

        double vtime = Math.random() * 9 + 1;
        // vtime lies in [1, 10), so vrand is between 100000 and 999999. For example, a random
        // value of 0.5 gives vtime 5.5 and vrand 550000.
        int vrand = (int) (vtime * 100000);
        // The two values are joined as text before hashing, so timestamp 123 and vrand 550000 hash
        // the string 123550000. vtimestamp and vrand in the URL carry the same two values that
        // produced vsign.
        String str = currentTime + vrand;
        String md5Str = CommonUtil.stringToMD5(str);
		// The token and fixed fields are appended as they are. Only the name and redirect URL pass
		// through toUrlEncode, which returns an empty string for an empty or null value.
		String uri = wapUrl + "?" + "token=" + token + "&name=" + toUrlEncode(name) + "&redirect_uri=" + toUrlEncode(url) + "&platform=sdk&origin=sdk" + "&vtimestamp=" +currentTime + "&vrand=" + vrand +"&vsign=" +md5Str;
        // 日志中隐藏token
        L.e("URL--->", TextUtils.isEmpty(token) ? uri : uri.replace(token, "***"));
        return uri;
	}
	/**
	 * 包含用户信息参数的高层资源地址
	 * @param url
	 * @param context
	 * @return
	 */
	public static String addPayParams(String url, Context context, CosumerData cosumerData, String extension){

		String wapUrl = DataStore.getInstance().getBaseUrl() + Constant.WAPURL;


		String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
		String name = "";
		if(DataStore.getInstance().getUserInfo() != null && DataStore.getInstance().getUserInfo().getName() != null){
			name = DataStore.getInstance().getUserInfo().getName();
		}

		String currentTime = System.currentTimeMillis() + "";

		double vtime = Math.random() * 9 + 1;
		int vrand = (int) (vtime * 100000);
		String str = currentTime + vrand;
		String md5Str = CommonUtil.stringToMD5(str);
		String gid = "";
		String sid = "";
		String cpsid = "";
		String roleId = "";
		String roleName = "";
		// Without consumer data, the game, server and role fields are sent empty.
		if(cosumerData != null){
			gid = cosumerData.getGame_id();
			sid = cosumerData.getServer_id();
			cpsid = cosumerData.getCpsid();
			roleId = cosumerData.getRole_id();
			roleName = cosumerData.getRole_name();
		}
		// Here the redirect URL goes through the one-argument URLEncoder.encode, which uses the
		// platform default charset. role_name and extension use toUrlEncode, while gid, sid, cpsid
		// and role_id are appended unencoded.
		String uri = wapUrl + "?" + "token=" + token + "&name=" + toUrlEncode(name) + "&redirect_uri=" + URLEncoder.encode(url) + "&platform=sdk&origin=sdk" + "&vtimestamp=" +currentTime + "&vrand=" + vrand +"&vsign=" +md5Str + "&gid=" + gid + "&sid=" + sid + "&cpsid=" + cpsid + "&role_id=" + roleId + "&role_name=" + toUrlEncode(roleName) + "&extension=" + toUrlEncode(extension);
		// 日志中隐藏token
		L.e("URL--->", TextUtils.isEmpty(token) ? uri : uri.replace(token, "***"));
		return uri;
	}
	/**
	 * 获取被修饰后的常用数据参数
	 * @return
	 */
	public static HashMap<String, String> getUrlDataParams(){

		DataStore dataStore = DataStore.getInstance();
		HashMap<String, String> params =  new HashMap<String, String>();
		// Both game params and device info must be set; otherwise the map comes back empty rather
		// than partly filled.
		if(dataStore.getGameParams() != null && dataStore.getDeviceInfo() != null){
			params.put("pid",dataStore.getGameParams().getPid());
			params.put("gid", dataStore.getGameParams().getGid());
			params.put("version", dataStore.getDeviceInfo().getVersion());
			params.put("refer", "android");
			params.put("device", dataStore.getDeviceInfo().getDevice());
			params.put("device_brand", dataStore.getDeviceInfo().getDevice_brand());
			params.put("device_manufacturer", dataStore.getDeviceInfo().getDevice_manufacturer());
			params.put("device_model", dataStore.getDeviceInfo().getDevice_model());
			params.put("device_id", dataStore.getDeviceInfo().getDevice_id());
		}

		 return params;
	}


	public static void setImageBitmap(final Activity context, final String url, final ImageView imageView){
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection urlConnection = (HttpURLConnection) new URL(url)
							.openConnection();
					urlConnection.setDoInput(true);
					urlConnection.connect();
					InputStream inputStream = urlConnection.getInputStream();

					// decodeStream returns null for data it cannot decode, and that null then
					// clears the image view.
					final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					// The view is updated only on the UI thread, while the network work stays on
					// the new thread.
					context.runOnUiThread(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
					inputStream.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static String toUrlEncode(String str){
		String encoded = "";
		if(TextUtils.isEmpty(str)){
			return encoded;
		}
		try {
			// Encodes as UTF-8 form data, where a space becomes + and & becomes %26, so a b&c
			// gives a+b%26c.
			encoded = URLEncoder.encode(new String(str.getBytes(), "utf-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}
	/**
	 * 替换URLENCODE加密和原来不一致字符
	 */
	public static String reUrlEncode(String oStr){
		String encoded = "";
		if(TextUtils.isEmpty(oStr)){
			return encoded;
		}
		// "%" 需最先替换，否则会把已生成的转义序列再次转义
		encoded = oStr.replace("%", "%25").replace("+", "%2B").replace(" ", "%20").replace("=", "%3D").replace("/", "%2F").replace("?", "%3F").replace("#", "%23")
				.replace("&", "%26");
		// For example, a+b=c/d becomes a%2Bb%3Dc%2Fd. Characters outside the replaced set, such as
		// letters, are left as they are.
		return encoded;
	}
}
