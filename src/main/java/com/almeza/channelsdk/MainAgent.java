/*
 * Connects a Unity game's channel hooks to a child SDK object. The base ChannelAgent calls in here
 * for init, login, logout, pay, role reports, key events and activity lifecycle, and this class
 * forwards each of them to baseChildApi, mostly on the UI thread of ActivityManager.getActivity().
 * onCreate must run before the others: it builds and inits baseChildApi and starts the OBB check,
 * whose success is sent to Unity's GameSdkManager. SDK results come back through listeners that
 * fire the base class trigger*Event methods. The calls share the zone ID of the role that is
 * logged in, which is committed as a game exit before a new role login, a logout, an exit or a
 * destroy, plus static flags that block login while a logout is pending and make SDK teardown
 * happen once.
 */
package com.almeza.channelsdk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.child.sdk.BaseChildApi;
import com.common.lib.entity.GameRoleData;
import com.common.lib.entity.PayInfo;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FbShareListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.onKeyDownListener;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.FastJson;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.almeza.android.ActivityManager;
import com.almeza.android.GameWebView;
import com.almeza.android.GoogleObbUtil;
import com.almeza.android.ObbListener;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;
import com.almeza.unity.YswPlayerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAgent extends ChannelAgent {
    /**
     * Public and static; in this class only initialize sets it, and only ever to true, when the
     * config key channel_sdk_debug reads "true". It gates every logs() call.
     */
    public static Boolean is_debug = false;
    /**
     * Set to true in onCreate right after the child SDK is built and initialised.
     */
    private static Boolean can_showSdkFloatWindow = false;//是否显示浮标,需不需要看情况

    /**
     * True from the moment SDKLogout starts until its listener answers. While it is true, SDKLogin
     * returns at once, so a login request that arrives during a pending logout is dropped.
     */
    private static Boolean sdk_isLogout = false;		//是否注销登陆
    /**
     * Guards destroySDK so it runs only once, whether SDK_OnExit or onDestroy gets there first.
     * Because it is static and never cleared, it stays true for the life of the process.
     */
    private static Boolean sdk_isDestroy = false;
    
    /**
     * Created in onCreate. Every other method uses it without a null check, so any of them called
     * before onCreate would throw NullPointerException.
     */
    private BaseChildApi baseChildApi;
    /**
     * Zone of the role last reported by reportLoginRole. A non-null value means a game-exit commit
     * is still owed, and each path that sends that commit sets this back to null so the commit is
     * sent once.
     */
    private String _zoneID = null;
   
    @Override
    public String getChannelID(){
        return ConfigHelper.getChannelID();
    }

    @Override
    public String getAgentID() {
        return "";
    }

    @Override
    public String getInitUrl() {
        return ConfigHelper.getChannelInitUrl();
    }

    /**
     * Writes at error level under tag Ysw only when is_debug is on. The direct Log.e calls
     * elsewhere skip this check and always print.
     */
    public void logs(String msg){
    	if(is_debug)
    		Log.e("Ysw",msg);
    }
   /**
     * obb回调
     */
    public void  initObb(){
        //obb解压回调
        ObbListener obbCallBack = new ObbListener() {
            /**
             * obb处理成功回调
             * 这里回调后就正式进入游戏
             */
            @Override
            public void ObbCallBack() {
                Log.e("Ysw","obb ObbCallBack(obb完成解压，正式进入游戏)------------->>>:");
                // Tells Unity's GameSdkManager object, through its ObbCheckFinish method with a
                // fixed argument, that OBB handling is done and the game may go on.
                ChannelAgent.unitySendMessage("GameSdkManager","ObbCheckFinish","a65");
            }

            /**
             * obb重启游戏回调
             */
            @Override
            public void ObbDownFinishCallBack() {
                Log.e("Ysw","obb ObbCallBack------------->>>重启游戏!");
                // After a download the app is restarted with YswPlayerActivity as its entry, and
                // ObbCheckFinish is not sent on this path.
                GoogleObbUtil.getInstance().restartApplication(ActivityManager.getActivity(), YswPlayerActivity.class);
            }

            /**
             * obb失败回调
             */
            @Override
            public void ObbFailCallBack() {
                // Failure is only logged; nothing reaches Unity, so the game is never told to
                // continue from here.
                Log.e("Ysw","obb ObbCallBack------------->>>进这里,尝试重新启动游戏???");
            }
        } ;
        //这里填正式版渠道的ObbSize
        long obbSize = GetObbSize();
        //这里填公钥
        String publicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo6vYJK7RQLgD+drfgNBxwTN0Eb77/f+yP1WKA7k5b4BBdbUGQLkwmdGTiawYloPFOZqmRuMl+a41vp3DJTIF79f8a9oJxkHabGdGdmkWFTkzAumPw/JX3WKNxJ+JWmed+hPfxeybckg9U7YyC76bnU+9R3aZWFyKvbT8ZaYslPxVUHeTfGLMNwt/sD5K0vkrlVMBimyH+xuCozn2WPCHAnq8Ge5LLb71sHBChMHpx3k7eJuqndbT9448FhrvtNcjg/gDkL/yXFTXaS4UhV1ksNanz22GacDqGpKzBDGLf0EuAZNh2kd9rws6L85pRAJkmOJ6eEY2QdQiAVuztpGMlQIDAQAB";

        // GetObbSize gives 0 when obb_size is missing or not a number, and that 0 is passed on to
        // Init as it is.
        Log.e("Ysw","obbSize------------->>>"+obbSize);
        //初始化
        GoogleObbUtil.getInstance().Init(ActivityManager.getActivity(),obbSize,publicKey,obbCallBack);
        // Init configures the shared GoogleObbUtil instance with the size, key and callback above,
        // and only then does CheckObb run. These Log.e progress lines print even when is_debug is
        // off.
        Log.e("Ysw","obb ObbCallBack(obb完成解压，正式进入游戏)--------kkkkkk->>>:");
        //检查是否下载
        GoogleObbUtil.getInstance().CheckObb();
        Log.e("Ysw","obb ObbCallBack(obb完成解压，正式进入游戏)--------------------000000->>>:");
    }

    /**
     * Parses the obb_size config as a decimal long, so "52428800" gives 52428800. A null, empty or
     * "50MB" value makes parseLong throw; the exception is caught and the method returns 0.
     */
    public long  GetObbSize(){
        String obb_size= ConfigHelper.getConfig("obb_size");
        long obb_sizeL = 0L;
        try{
            obb_sizeL = Long.parseLong(obb_size);
        }catch (Exception e){
            Log.e("Ysw","GetObbSize错误:"+obb_size);
            e.printStackTrace();
        }
        return obb_sizeL;
    }

    /**
     * 返回 True 或 False ,是否要开启obb解压模式
     */
    @Override
    public boolean checkUseObb(){
       return true;
    }

    /**
     * 返回 obb缓存目录  可知 obb解压到 .../Android/obb/包名
     * 具体返回请参照 obb解压后 文件存放的位置
     * 这是按版本code区分的
     */
    @Override
    public String getObbDecoPath(){
        // Builds <external storage>/Android/obb/<package>/<versionCode>/. For example, external
        // storage /sdcard, package com.example.game and versionCode 37 give
        // /sdcard/Android/obb/com.example.game/37/. If the package lookup throws
        // NameNotFoundException, the empty string is returned instead.
        String obb_path = "";
        try {
            // Putting versionCode in the path gives each app version its own folder, so a new
            // build does not share extracted files with an old one.
            int versionCode = ActivityManager.getActivity().getPackageManager()
                    .getPackageInfo(ActivityManager.getActivity().getPackageName(), 0).versionCode;
            obb_path =Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"+ ActivityManager.getActivity().getPackageName()+"/"+versionCode+"/";

            Log.e("Ysw","getObbDecoPath(succeed)------------------>>>>"+obb_path);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Ysw","getObbDecoPath(fail)------------------>>>>"+e.getStackTrace());
        }
        return obb_path;
    }

    @Override
    public String loadFileForPackage(String file_path) {
        // The path is resolved inside the APK's assets, not on the file system. A missing asset
        // gives an empty string rather than an error.
        String jsons = GetJsonStr(file_path);
        logs("loadFileForPackage------------->>>" + jsons);
        return jsons;
    }



    /**
     * Reads the asset with the platform default charset. On IOException it returns whatever was
     * appended before the failure, which is an empty string if open itself failed.
     */
    public String GetJsonStr(String file_url){
        StringBuilder  stringBuilder = new StringBuilder();
        try{
            AssetManager assetManager=ActivityManager.getActivity().getAssets();
            // Lines are joined with no separator, so this suits JSON or other content where line
            // breaks carry no meaning.
            BufferedReader reader =new BufferedReader(new InputStreamReader(assetManager.open(file_url)));

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public void initialize() {
        // Debug logging can be switched on here but not off. The initialized event then fires on
        // the UI thread with true and does not wait on the child SDK, whose init already ran in
        // onCreate.
        if (ConfigHelper.getConfig("channel_sdk_debug").equals("true"))
        	is_debug = true;
        
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                triggerInitializedEvent(true);
            }
        });
    }

    @Override
    public void login(String userInfo) {
        // The call is posted to the UI thread, and the result arrives later through SDKLogin's
        // listener, not as a return value.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	SDKLogin();
            }
        });
    }

    @Override
    public void logout(String userInfo) {
        // Runs SDKLogout on the UI thread. A successful logout goes straight on to a fresh login.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	SDKLogout();
            }
        });
    }

    @Override
    public void pay(final String userInfo, final String orderID, final String productID, final double amount) {

    	// userInfo must be a JSON object string holding all thirteen keys read below. A missing
    	// key makes getString throw JSONException, which is caught, and then the payment is
    	// dropped without firing any event.
    	logs("YswPay: " + userInfo);
    	
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject json_obj = new JSONObject(userInfo);
                    String RoleID = json_obj.getString("RoleID");
                    String RoleName = json_obj.getString("RoleName");
                    String RoleLevel = json_obj.getString("RoleLevel");
                    String ZoneID = json_obj.getString("ZoneID");
                    String RechargeType = json_obj.getString("RechargeType");
                    String UserID = json_obj.getString("UserID");
                    String ZoneName = json_obj.getString("ZoneName");
                    String VIP = json_obj.getString("VIP");
                    String GuildName = json_obj.getString("GuildName");
                    String Diamond = json_obj.getString("Diamond");
                    String ProductName = json_obj.getString("ProductName");
                    String ProductDesc = json_obj.getString("ProductDesc");
                    String Ratio = json_obj.getString("Ratio");

                    PayInfo payInfo = new PayInfo();
                    payInfo.setProductId(productID);
                    payInfo.setProductName(ProductName);
                    payInfo.setProductDesc(ProductDesc);

                    // String.valueOf on the double turns 4.99 into "4.99" and 30 into "30.0".
                    payInfo.setProductPrice(String.valueOf(amount));     // 商品价格
                    payInfo.setProductCount("1");                  // 商品数量
                    payInfo.setProductType(RechargeType);

                    // The product name is also used as the coin name, with Ratio as the coin rate.
                    payInfo.setCoinName(ProductName);
                    payInfo.setCoinRate(Ratio);

                    // Pipe-joined order context. For example, zone 101, channel 5, type 1, user
                    // 9001, amount 30 and role 777 give "101|5|1|9001|30.0|777"; amount keeps its
                    // double form here too.
                    String extra = ZoneID + "|" + getChannelID() + "|" + RechargeType + "|" + UserID + "|" + amount + "|" + RoleID;
             
                    /**测试数据**/
                    logs("sdkpay  RoleID --->>" + RoleID + "    RoleName --->>>" + RoleName +
                    		"    RoleLevel --->>>" + RoleLevel + "   productId --->>>" + productID +
                    		"   ZoneID --->>>" + ZoneID + "   ZoneName --->>>" + ZoneName +
                    		"   VIP --->>>" + VIP + "   Diamond --->>>" + Diamond +
                    		"   GuildName --->>>" + GuildName + "   extra --->>>" + extra);
                    
                    // The role data is built as in submitExtraData, except that ZoneID also fills
                    // sid.
                    GameRoleData roleData = new GameRoleData();
                    roleData.setServerID(ZoneID); 		//区服id(必填)
                    roleData.setServerName(ZoneName);		//区服名称(必填)
                    roleData.setGameRoleName(RoleName);		//角色名称(必填)
                    roleData.setGameRoleID(RoleID);	//角色ID(必填)
                    // RoleLevel and VIP must parse as integers, or the NumberFormatException is not
                    // caught here.
                    roleData.setGameRoleLevel(Integer.parseInt(RoleLevel));	//角色等级(必填)
                    roleData.setVipLevel(Integer.parseInt(VIP));	//vip等级
                    roleData.setGameBalance(Diamond);	//元宝
                    roleData.setPartyName(GuildName);	//平台ID/帮会ID
                    roleData.setSid(ZoneID);		//Android渠道标记，必填

                    baseChildApi.sdkPay(ActivityManager.getActivity(), payInfo, roleData, extra);
                } catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
    }

    /**
     * The full shutdown path. It commits the exit for the open zone, tears down the SDK unless
     * onDestroy already did, finishes the activity and ends the process.
     */
    public void SDK_OnExit(){
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                logs("onexit onExit");


                if (_zoneID != null) {
                    logs("onExit   CommitGameExit...");
                    SDKCommitGameExit(_zoneID);
                    _zoneID = null;
                }

                if (!sdk_isDestroy) {
                    sdk_isDestroy = true;
                    baseChildApi.destroySDK(ActivityManager.getActivity());
                    logs(" --------------------------onExit baseChildApi.destroySDK");
                }
                // System.exit follows finish() at once, so the exit commit and SDK teardown are
                // done above rather than left to onDestroy.
                ActivityManager.getActivity().finish();
                System.exit(0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        logs("onKeyDow..... keycode ="+keyCode);
        // Back outside the game web view is consumed (result stays true) and the exit choice is
        // left to the SDK callback; other keys, and back in the web view, go to the base class.
        if(KeyEvent.KEYCODE_BACK == keyCode && !GameWebView.isopen) {
           // The SDK listener chooses the outcome: exitType 0 runs SDK_OnExit, 1 fires the base
           // class exit event, and any other value does nothing.
           baseChildApi.onKeyDown(new onKeyDownListener() {
                @Override
                public void onKeyDownEvent(int exitType) {
                    logs( "---------- onKeyDown ... exitType = "+ exitType);
                    if (exitType == 0) {//退出游戏
                        SDK_OnExit();
                    } else if (exitType == 1) {
                        triggerExitEvent();
                    }
                }
            });
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }



    @Override
    public void reportEnterZone(String userInfo) {
        // Only logged; no SDK call is made for entering a zone.
        logs("reportEnterZone : " + userInfo.toString());
    }

    @Override
    public void reportCreateRole(String userInfo) {
        logs("reportCreateRole : " + userInfo.toString());
        // Type codes for submitExtraData are 0 create role, 1 role login, 2 role logout and 3
        // level up.
        submitExtraData(0, userInfo);
    }

    @Override
    public void reportLoginRole(String userInfo) {
        logs("reportLoginRole : " + userInfo.toString());
        // A zone that is still open is committed as exited before the new one is recorded, so
        // switching roles without a logout still closes the old session.
        if (null != _zoneID) {
            SDKCommitGameExit(_zoneID);
            _zoneID = null;
        }

        try {
            JSONObject json_obj = new JSONObject(userInfo);
            // Runs on the caller's thread, unlike submitExtraData. If ZoneID is missing, _zoneID
            // stays null, so no later exit commit is sent, and submitExtraData still runs and
            // fails on the same key.
            _zoneID = json_obj.getString("ZoneID");
            SDKCommitGameLogin(_zoneID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitExtraData(1, userInfo);
    }

    @Override
    public void reportLogoutRole(String userInfo) {
        logs("reportLogoutRole : " + userInfo.toString());
        submitExtraData(2, userInfo);
    }

    @Override
    public void reportLevelUp(String userInfo) {
        logs("reportLevelUp : " + userInfo.toString());
        submitExtraData(3, userInfo);
    }

    /**
     * Parses the role JSON and, on the UI thread, maps type to SDK calls. Types 0 and 3 set role
     * data with flags 1 and 2, type 1 sets it with flag 0 and then reports the role online, and
     * type 2 only reports it offline. Any other type is parsed but sends nothing.
     */
    private void submitExtraData(final int type, final String userInfo) {
        logs("type : " +type + " userInfo : " + userInfo);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {

                    // Every key is read before any SDK call, so a missing one sends nothing at all
                    // rather than part of a report.
                    JSONObject json_obj = new JSONObject(userInfo);
                    String RoleID = json_obj.getString("RoleID");                  //角色ID
                    String RoleName = json_obj.getString("RoleName");              //角色名称
                    String RoleLevel = json_obj.getString("RoleLevel");            //角色等级

                    String ZoneID = json_obj.getString("ZoneID");                 //区服  CPSID
                    String ZoneName = json_obj.getString("ZoneName");               //服务器名称

                    String VIP = json_obj.getString("VIP");                   //VIP 等级
                    String GuildName = json_obj.getString("GuildName");             //帮会ID
                    String Diamond = json_obj.getString("Diamond");                //元宝数量

                    GameRoleData roleData = new GameRoleData();
                    roleData.setServerID(ZoneID); 	//区服id(必填)
                    roleData.setServerName(ZoneName); //区服名称(必填)
                    roleData.setGameRoleName(RoleName); //角色名称(必填)
                    roleData.setGameRoleID(RoleID);	//角色ID(必填)
                    // RoleLevel and VIP must be integer strings; otherwise the NumberFormatException
                    // is caught below and nothing is sent, as for a missing field.
                    roleData.setGameRoleLevel(Integer.parseInt(RoleLevel));	//角色等级(必填)
                    roleData.setVipLevel(Integer.parseInt(VIP));	//vip等级
                    roleData.setGameBalance(Diamond);	//元宝
                    roleData.setPartyName(GuildName);	//平台ID/帮会ID
                    /**测试数据**/
                    logs("submitExtraData type -->>" + type + "    RoleID -->>" + RoleID +
                    		 "    RoleName -->>" + RoleName + "    RoleLevel-->>" + RoleLevel +
                    		 "    CpsId--->>>" + ZoneID + "    ZoneName --->>>" + ZoneName +
                    		 "    VIP --->>>" + VIP + "    Diamond --->>>" + Diamond +
                    		 "    GuildName --->>>" + GuildName);
                    switch (type) {
                        case 0://创建角色
                            roleData.setCurrentFlag(1);		//标记当前是创角
                            baseChildApi.setGameRoleData(ActivityManager.getActivity(), roleData);
                            logs("submitExtraData  创建角色");
                            break;
                        case 1://进入服务器
                            roleData.setCurrentFlag(0);		//标记当前是上线角色
                            baseChildApi.setGameRoleData(ActivityManager.getActivity(), roleData);
                            baseChildApi.onRoleOn(ActivityManager.getActivity(), roleData); //上线时调用
                            logs("submitExtraData  上线，进入服务器");
                            break;
                        case 2://角色下线
                        	// The offline report sends roleData without setting any current flag.
                        	baseChildApi.onRoleOff(ActivityManager.getActivity(), roleData); //下线时调用
                        	logs("submitExtraData 下线");
                        	break;
                        case 3://信息发生改变
                            roleData.setCurrentFlag(2);		//标记当前是角色信息改变
                            baseChildApi.setGameRoleData(ActivityManager.getActivity(), roleData);
                            logs("submitExtraData 信息发生改变");
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 // The order matters: the base onCreate runs first, then baseChildApi is built and
    	 // initialised before anything uses it, then the OBB check is posted and the
    	 // account-switch listener is registered.
    	 logs("------MainAgent---Oncreate");
         super.onCreate(savedInstanceState);

        baseChildApi = new BaseChildApi(ActivityManager.getActivity());

        baseChildApi.init();

        can_showSdkFloatWindow = true;

        // Wrapping initObb in a catch means any exception from the OBB setup is printed rather
        // than crashing the UI thread at startup.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    initObb();
                }catch (Exception e){e.printStackTrace();}
            }
        });

         /* 设置切换账号接口监听器*/
         
        baseChildApi.setOnFloatAccountChangeListener(new FloatAccountChangeListner(){
        	
        	@Override
        	public void onsuccess(){
        		logs("  setOnFloatAccountChangeListener onsuccess");
        		// A successful account switch reaches the game as a logout event; a failed one is
        		// only logged.
        		triggerLogoutEvent();
        	}
        	@Override
        	public void onfailed(){
        		logs("  setOnFloatAccountChangeListener onfailed");
        	}
        	
        });
    }

    @Override
	public void onDestroy() {
		// Repeats SDK_OnExit's cleanup with the same guards, so whichever runs first does the exit
		// commit and teardown and the other skips them. super.onDestroy runs last.
		if (null != _zoneID) {
			logs("onDestroy   CommitGameExit...");
			SDKCommitGameExit(_zoneID);
			_zoneID = null;
		}

		if (!sdk_isDestroy) {
			sdk_isDestroy = true;
			baseChildApi.destroySDK(ActivityManager.getActivity());
			logs(" --------------------------onDestroy  baseChildApi.destroySDK");
		}
        super.onDestroy();
    }
    
    /**
     * Here and in the lifecycle overrides below, super runs first and the same event is then
     * passed to the child SDK, with the current activity where the SDK call takes one.
     */
    @Override
	public void onResume(){
		super.onResume();
		baseChildApi.onResume(ActivityManager.getActivity());
		showSdkFloatWindow();
	}

	@Override
	public void onPause() {
		super.onPause();
		baseChildApi.onPause(ActivityManager.getActivity());
	}

	@Override
    public void onStop() {
        super.onStop();
        baseChildApi.onStop(ActivityManager.getActivity());
    }
    
    @Override
    public void onRestart(){
    	 super.onRestart();
    	 baseChildApi.onRestart(ActivityManager.getActivity());
    }
     
    @Override
    public void onNewIntent(Intent i) {
    	 super.onNewIntent(i);
    	 baseChildApi.onNewIntent(i);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	 super.onConfigurationChanged(newConfig);
    	 baseChildApi.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	 super.onSaveInstanceState(outState);
    	 baseChildApi.onSaveInstanceState(outState);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
		baseChildApi.onBackPressed(ActivityManager.getActivity());
    }
    @Override
    public void onStart(){
    	 super.onStart();
    	 baseChildApi.onStart(ActivityManager.getActivity());
    }

    @Override
    public void extrascallback(String key, String value) {

    }

    @Override
    public void commonUToS(String userInfo,final String key, final String value) {
    	// Acts only on key "common|1" with a non-empty value, which is passed to fbShare. Success
    	// fires common event "common|1" with "1", while cancel and error only log, so the game
    	// hears nothing back in those cases.
    	ActivityManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	logs( "------- commonUToS  key ---- >>> "+ key +"      value --- >>>" + value);
            	if(key.equals("common|1") && value != null && value.length() != 0){
            			
            			baseChildApi.fbShare(ActivityManager.getActivity(), value, new FbShareListener(){
            				
            				@Override
    						public void onSuccess(Sharer.Result result) {
                               logs( "-------- baseChildApi.fbShare onSuccess.. result = " + result.toString());
                               triggerCommonEvent("common|1", "1");
    						}
            				
            				@Override
                            public void onCancel(){
            					logs( "--------- baseChildApi.fbShare ..onCancel..");
                            }
            				
                            @Override
                            public void onError(FacebookException error){
                            	logs( "--------- baseChildApi.fbShare ..onError.. Msg = "+ error.toString());
                            }
            				
                        });
            		
                } 
            	
            }
        });
    	
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        baseChildApi.onActivityResult(requestCode,resultCode,data);

    }

    /**
     * The flag is set before the SDK is asked, so login calls made while the logout is in flight
     * are ignored. On success the open zone is committed as exited and a new login starts; on
     * failure only the flag is cleared.
     */
    private void SDKLogout(){
    	sdk_isLogout = true;
    	baseChildApi.logout(new LogoutListener() {

            @Override
            public void onLogoutSuccess() {
            	sdk_isLogout = false;
                logs("  onLogoutSuccess     注销成功");

                if (null != _zoneID) {
                    logs("SDKLogout ..CommitGameExit.....");
                    SDKCommitGameExit(_zoneID);
                    _zoneID = null;
                }
                // This runs after the flag was cleared above; otherwise SDKLogin would return at
                // once.
                SDKLogin();
            }

            @Override
            public void onLogoutFailed(String error) {
                logs("logout onLogoutFailed  errorMsg ---->>" + error);
                sdk_isLogout = false;

            }
        });
    }
    
    /**
     * Returns at once while a logout is pending. On success, the data string is parsed with
     * FastJson into UserInfo, and its token and id go to the game as JSON with keys token and uid.
     * A failure only logs, so no event fires.
     */
    private void SDKLogin(){
        logs("  SDKLogin____ sdk_isLogout = " + sdk_isLogout);
        if (sdk_isLogout) {
            return ;
        }
    	baseChildApi.checkIsLogin(ActivityManager.getActivity() ,new AppLoginListener() {
        	
    		@Override
    		public void onLoginSuccess(String data){
    			logs("SDKLogin   登录成功   data -------->>>>" + data);
                showSdkFloatWindow();//显示浮标

                UserInfo _userInfo = FastJson.pareseObject(data, UserInfo.class);
                try {
                   JSONObject loginData = new JSONObject();
                   loginData.put("token", _userInfo.getData().getToken().toString());
                   loginData.put("uid", _userInfo.getData().getId());

                   logs(" loginData -->>" + loginData.toString());
                   triggerLoginEvent(loginData.toString());
                } catch (JSONException e) {
                   e.printStackTrace();
                }
    		}

            @Override
            public void onLoginFailed(int status, String error) {
                logs("SDKLogin  登录失败 code ---->>" + status + "      msg ---->>" + error);
            }
    	});
    }

    private void showSdkFloatWindow(){
    }

    /**
     * Searches a JSON array of objects for the first whose cpsid equals the given one as an
     * integer, so "007" matches "7". It returns that object's sid as a string, or null if none
     * match; a non-numeric cpsid throws NumberFormatException to the caller.
     */
    private String GetSid(JSONArray data,String cpsid) throws JSONException {
        String result = null;
        for (int i = 0;i < data.length() ;i++){
            JSONObject json_item = data.getJSONObject(i);
            String item_cpsid = json_item.getString("cpsid");
            if (Integer.parseInt(item_cpsid) == Integer.parseInt(cpsid)) {
                result = String.valueOf(json_item.getInt("sid"));
                break;
            }
        }
        logs("----GetSid.... result  = "+ result);
        return result;
    }

    private void SDKCommitGameLogin(String cpsid) {
    }

    /**
     * Every exit commit in this class goes through here, passing the stored zone ID to
     * CommonUtil.commitGameExit as cpsid.
     */
    private void SDKCommitGameExit(String cpsid) {
        logs("------------------------------------------------------SDKCommitGameExit cpsid" + cpsid);
    	CommonUtil.commitGameExit(cpsid);
    }

}
