package com.common.lib.sdk;

/**
 * Server paths of the SDK and the login window's flags. The paths are relative: UrlHttpUtil puts
 * the base URL that saveConfigParams stores (IS_TEST) before them; the web page (WAPURL) and upload
 * (Upload_Index) addresses, which go elsewhere, get it where they are used.
 */
public class Constant {

    /**
     * The paths have no leading "/"; getAbsoluteUrl adds one when the base URL lacks a trailing
     * "/".
     */
    public static final String DATA_SDK_LOGIN = "sdk/login";
    public static final String DATA_SDK_REGISTER = "sdk/register";
    public static final String DATA_SDK_Guest_Login = "sdk/guest_login";
    public static final String Guest_Edit = "sdk/guest_edit";
    public static final String DATA_APP_LOGIN = "sdk/app_login";
    public static final String DATA_GAME_REFRESH_TOKEN = "sdk/refresh_token";
    public static final String Notice_Batch = "notice/batch";
    public static final String TOUCH_BAR = "float/touch_bar";
    public static final String Package_Status = "package/status";
    public static final String DATA_CHECK_EMAIL = "email/check";
    public static final String DATA_SEND_EMAIL_VERIFICATION_CODE = "email/send_code";
    public static final String DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER = "email/send_code_by_user";
    /**
     * An alias for the same path, so changing the other constant changes both.
     */
    public static final String DATA_SEND_EMAIL_VERIFICATION_CODE_USER = DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER;
    public static final String DATA_SEND_EMAIL_VCODE = "email/send_vcode";
    public static final String DATA_BIND_EMAIL = "email/bind";
    public static final String RESET_PASSWORD_BY_CODE = "user/reset_password_by_code";
    /**
     * An alias for RESET_PASSWORD_BY_CODE.
     */
    public static final String User_Reset_Password_By_Code = RESET_PASSWORD_BY_CODE;
    public static final String User_Info = "user/info";
    public static final String User_Profile = "user/profile";
    public static final String User_Reset_Pwd = "user/reset_pwd";
    public static final String DATA_PAY_TOKEN = "pay/token";
    public static final String DATA_PURCHASE_VERIFY = "pay/purchase_verify";
    public static final String Question_Type = "question/type";
    public static final String Question_Index = "question/index";
    public static final String Question_List = "question/list";
    public static final String Question_Ask = "question/ask";
    public static final String Question_Reply = "question/reply";
    public static final String Question_Append = "question/append";
    public static final String Question_Mark = "question/mark";
    public static final String Server_Index = "server/index";
    public static final String Server_Role = "server/role";
    public static final String Upload_Index = "upload/index";
    public static final String WAPURL = "wap/index";
    public static final String Game_Exit = "role/game_exit";
    public static final String Active_Url = "sdk/active";

    /** 1 while the login overlay may be added; openLoginView sets it to 0. */
    public static int LOGIN_VIEW_CONTROL = 1;
    /** 1 while the login progress banner is up. */
    public static int LOGIN_DIALOG_PROGRESSING = 0;
    /** 1 while a login reply is still to be acted on; the change-account button sets it to 0. */
    public static int LOGIN_CONTINUE_CONTROL = 0;
    /** 1 while the change-account button may cancel the login. */
    public static int CHANGE_ACCOUNT_BUTTON_CONTROL = 0;
}
