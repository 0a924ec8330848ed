/*
 * Holds one process-wide, mutable store of session state: login flag, device and game parameters,
 * user, product and consumer data, Firebase auth, Facebook logger, server URL, session id and a
 * list of pending payment intents. Other classes reach it through getInstance, and each setter
 * returns the same instance so calls can be chained. clearData puts most fields back to empty
 * values so a new session can begin.
 */
package com.common.lib;

import android.content.Context;
import android.content.Intent;

import com.common.lib.entity.ActiveUrlInfo;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.FloatAccountChangeListner;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class DataStore {
    /**
     * The JVM sets up this holder class on the first call to getInstance, so the single DataStore
     * is built lazily and only once.
     */
    private static class DataStoreHolder{
        private static final DataStore dataStore=new DataStore();
    }

    /**
     * Leaves showLog as it is. UrlData becomes null even though its field starts as an empty
     * DataBean, so getUrlData returns null from here until setUrlData is called. The pay list is
     * emptied in place, so a list already taken from getPayIntentList is now empty too.
     */
    public void clearData(){
        isLogin=false;
        deviceInfo=null;
        gameParams=null;
        UrlData=null;
        context=null;
        userInfo=null;
        productData=null;
        mAuth=null;
        mFloatAccountChangeListner=null;
        afDevKey="";
        googleClientId="";
        logger=null;
        cosumerData=null;
        baseUrl="";
        sessionId="";
        payIntentList.clear();
    }

    public DataStore setUserInfo(UserInfo.DataBean userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public UserInfo.DataBean getUserInfo() {
        return userInfo;
    }

    public DataStore setAuth(FirebaseAuth mAuth) {
        this.mAuth = mAuth;
        return this;
    }

    public FirebaseAuth getmAuth() {
        return mAuth;
    }

    public DataStore setFloatAccountChangeListener(FloatAccountChangeListner mFloatAccountChangeListner) {
        this.mFloatAccountChangeListner = mFloatAccountChangeListner;
        return this;
    }

    public FloatAccountChangeListner getmFloatAccountChangeListner() {
        return mFloatAccountChangeListner;
    }

    public DataStore setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ProductData getProductData() {
        return productData;
    }

    public DataStore setProductData(ProductData productData) {
        this.productData = productData;
        return this;
    }

    public DataStore setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
        return this;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public DataStore setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public DataStore setFbLogger(AppEventsLogger logger){
        this.logger=logger;
        return this;
    }

    public AppEventsLogger getFbLogger() {
        return logger;
    }

    public DataStore setCosumerData(CosumerData cosumerData) {
        this.cosumerData = cosumerData;
        return this;
    }

    public CosumerData getCosumerData() {
        return cosumerData;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public DataStore setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public boolean getShowLog() {
        return showLog;
    }

    public DataStore setShowLog(boolean showLog) {
        this.showLog=showLog;
        return this;
    }

    public DataStore setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Appends rather than replaces, so each call adds one more entry; the same intent added twice
     * is stored twice.
     */
    public DataStore setPayIntent(Intent payIntent) {
        this.payIntentList.add(payIntent);
        return this;
    }

    /**
     * Matches payId against each intent's "INAPP_PURCHASE_DATA" string extra. payId must not be
     * null, because equals is called on it.
     */
    public void removePayIntent(String payId) {
        if (payIntentList==null || payIntentList.size()==0){
            return;
        }
        for (int i = 0; i < payIntentList.size(); i++) {
            Intent intent=payIntentList.get(i);
            if (payId.equals(intent.getStringExtra("INAPP_PURCHASE_DATA"))){
                payIntentList.remove(intent);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes go straight into the store.
     */
    public List<Intent> getPayIntentList() {
        return payIntentList;
    }

    private Context context;
    private boolean isLogin;
    private DeviceInfo deviceInfo;
    private GameParams gameParams;
    /**
     * Starts as an empty DataBean, so getUrlData is non-null until clearData or setUrlData(null).
     */
    private ActiveUrlInfo.DataBean UrlData=new ActiveUrlInfo.DataBean();
    private UserInfo.DataBean userInfo;
    private ProductData productData;
    private FirebaseAuth mAuth;
    private FloatAccountChangeListner mFloatAccountChangeListner;
    private String afDevKey;
    private String googleClientId;
    private AppEventsLogger logger;
    private CosumerData cosumerData;
    private String baseUrl;
    /**
     * Defaults to true, and clearData does not reset it.
     */
    private boolean showLog=true;
    /**
     * Starts as "", while baseUrl, afDevKey and googleClientId start as null until they are set or
     * clearData sets them to "".
     */
    private String sessionId="";
    private List<Intent> payIntentList=new ArrayList<>();

    public static DataStore getInstance(){
        return DataStoreHolder.dataStore;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public DataStore setLogin(boolean login) {
        isLogin = login;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DataStore setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public GameParams getGameParams() {
        return gameParams;
    }

    public DataStore setGameParams(GameParams gameParams) {
        this.gameParams = gameParams;
        return this;
    }

    public ActiveUrlInfo.DataBean getUrlData() {
        return UrlData;
    }

    public DataStore setUrlData(ActiveUrlInfo.DataBean datas) {
        this.UrlData = datas;
        return this;
    }
}
