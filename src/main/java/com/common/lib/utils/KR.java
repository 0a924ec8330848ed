/*
 * Groups Android resource names as String constants, one nested class per resource type: styles,
 * strings, colors, layouts, view ids and drawables, with dimen, menu, anim and attr left empty.
 * Each constant holds its own field name as its value, except style.MyDialogStyle. The values are
 * plain strings rather than generated int ids, so the compiler does not link them to real
 * resources. Renaming or removing a resource without updating its entry here goes unnoticed at
 * compile time.
 */
package com.common.lib.utils;

/**
 * 不建议更改，添加或者移除
 */
public class KR {
	/**
	 * Besides plain style names, this group holds the TopBarView entries. Their underscore
	 * suffixes tvTitle, background_corlor, isShowIm and imResId are part of each value.
	 */
	public static final class style {
		public static final String myDialogAnim = "myDialogAnim";
		public static final String activityAnimation = "activityAnimation";
        /**
         * This is the one entry whose value differs from its field name. Code that reads
         * MyDialogStyle gets the name CSDialogStyle, so the matching resource must carry that
         * name, not MyDialogStyle.
         */
        public static final String MyDialogStyle = "CSDialogStyle";
		public static final String TopBarView = "TopBarView";
		public static final String TopBarView_tvTitle = "TopBarView_tvTitle";
		/**
		 * The spelling corlor is part of the value, so the matching name elsewhere must be spelled
		 * the same way. Correcting only one side breaks the match.
		 */
		public static final String TopBarView_background_corlor = "TopBarView_background_corlor";
		public static final String TopBarView_isShowIm = "TopBarView_isShowIm";
		public static final String TopBarView_imResId = "TopBarView_imResId";

        
	}  

	public static final class string {
		public static final String login_account_null = "login_account_null";
	}

	public static final class  color {
		public static final String white = "white"; 
		public static final String red_text = "red_text";
	}

	/**
	 * Kept empty, like menu, anim and attr below. They have no fields, so nothing can be
	 * referenced through them yet.
	 */
	public static final class dimen {
	}

	public static final class menu {
	}

	public static final class layout {
		public static final String activity_menu = "activity_menu";
		public static final String activity_sdk_login = "activity_sdk_login";
		public static final String activity_sdk_register = "activity_sdk_register";
		public static final String activity_web_view = "activity_web_view";
		public static final String dialog_login = "dialog_login";
		public static final String activity_email_verify = "activity_email_verify";
		public static final String activity_email_verify_success = "activity_email_verify_success";
		public static final String activity_email_vcode = "activity_email_vcode";
		public static final String cs_floatview_left = "cs_floatview_left";
		public static final String cs_floatview_right = "cs_floatview_right";
		public static final String view_topbar = "view_topbar";
	}  

	public static final class anim {
	}

	public static final class attr {
	}

	/**
	 * One flat group holds every view id across all layouts, split only by the blank lines and
	 * comments below. An id used in several layouts has a single entry here, and Java forbids two
	 * fields with the same name, so duplicates cannot be added.
	 */
	public static final class id {
		//topbar
		public static final String topbar = "topbar";
		public static final String tcTopBarTitle = "tcTopBarTitle";
		public static final String imBack = "imBack";
		public static final String tvRightTitle = "tvRightTitle";
		public static final String tvTitle = "tvTitle";
		public static final String tbView = "tbView";

		public static final String iv_account = "iv_account";
		public static final String tv_register = "tv_register";
		public static final String cb_remember_psd = "cb_remember_psd";
		public static final String tv_forgot_psd = "tv_forgot_psd";
		public static final String tv_login = "tv_login";

		public static final String progress_bar = "progress_bar";
		public static final String web_view = "web_view";
		public static final String tv_cancel = "tv_cancel";
		public static final String tv_finish = "tv_finish";

		public static final String tv_vemail = "tv_vemail";
		public static final String et_verify_code = "et_verify_code";
		public static final String tv_resend_btn = "tv_resend_btn";
		public static final String tv_send_email = "tv_send_email";

		public static final String iv_back_btn = "iv_back_btn";
		public static final String tv_success_email = "tv_success_email";
		public static final String tv_next_btn = "tv_next_btn";

		public static final String iv_identify_code = "iv_identify_code";
		public static final String et_identify_code = "et_identify_code";

		public static final String txt_floatmenu_account = "txt_floatmenu_account";
		public static final String txt_floatmenu_service = "txt_floatmenu_service";
		public static final String txt_floatmenu_game = "txt_floatmenu_game";
		public static final String txt_floatmenu_hide = "txt_floatmenu_hide";
		public static final String iv_floatview_left = "iv_floatview_left";
		public static final String ll_floatview_left_extends = "ll_floatview_left_extends";

		public static final String ll_recharge = "ll_recharge";
		public static final String tv_recharge = "tv_recharge";

		public static final String ll_vip_center = "ll_vip_center";
		public static final String tv_vip_center = "tv_vip_center";

		public static final String ll_switch_account = "ll_switch_account";
		public static final String tv_switch_account = "tv_switch_account";

		public static final String ll_dismiss_flow = "ll_dismiss_flow";
		public static final String tv_dismiss_flow = "tv_dismiss_flow";

		public static final String ll_custom_service = "ll_custom_service";
		public static final String tv_custom_service = "tv_custom_service";

		/**
		 * Entries prefixed selector_ are declared in the id group, not in drawable. Callers reach
		 * them as KR.id.selector_..., so moving one to another group changes every reference to
		 * it.
		 */
		public static final String selector_service_center = "selector_service_center";

		public static final String selector_recharge_center = "selector_recharge_center";

		public static final String selector_user_center = "selector_user_center";

		public static final String selector_change_account = "selector_change_account";


		public static final String iv_google_login = "iv_google_login";
		public static final String iv_facebook_login = "iv_facebook_login";
        //注册
		public static final String et_email = "et_email";
		public static final String et_user_name = "et_user_name";
		public static final String et_user_psd = "et_user_psd";
		public static final String tv_protocol = "tv_protocol";
		public static final String cb_protocol = "cb_protocol";
		public static final String iv_vpsd = "iv_vpsd";

		//cs float
		public static final String ll_login = "ll_login";
		public static final String ll_register = "ll_register";
		public static final String ll_floatview_right_extends = "ll_floatview_right_extends";
		public static final String ll_csfloat_right_hint = "ll_csfloat_right_hint";
		public static final String selector_hide_flow = "selector_hide_flow";

		public static final String ll_csfloat_hint = "ll_csfloat_hint";

		public static final String fr_select = "fr_select";

		public static final String user_center = "user_center";

		//dialog
		public static final String dialog_msg = "dialog_msg";
		/**
		 * The spelling cancle is part of the value too, and it must match the view id exactly.
		 */
		public static final String dialog_cancle = "dialog_cancle";
		public static final String dialog_confirm = "dialog_confirm";


	}

	/**
	 * Only two drawable names are listed here; the selector_ entries above are not part of this
	 * group.
	 */
	public static final class drawable {
		public static final String sjy = "sjy";
		public static final String logo = "logo";
	}
}
