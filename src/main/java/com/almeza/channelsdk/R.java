package com.almeza.channelsdk;

public final class R {
    public static final class style {
        public static final int ButtonBackground = 2131034116;
        public static final int NotificationText = 2131034114;
        public static final int NotificationTextSecondary = 2131034112;
        public static final int NotificationTextShadow = 2131034117;
        public static final int NotificationTitle = 2131034115;

    }
    public static final class string {
        public static final int app_name = 2131165184;
        public static final int kilobytes_per_second = 2131165186;
        public static final int notification_download_complete = 2131165187;
        public static final int notification_download_failed = 2131165188;
        public static final int state_completed = 2131165189;
        public static final int state_connecting = 2131165190;
        public static final int state_downloading = 2131165191;
        public static final int state_failed = 2131165192;
        public static final int state_failed_cancelled = 2131165193;
        public static final int state_failed_fetching_url = 2131165194;
        public static final int state_failed_sdcard_full = 2131165195;
        public static final int state_failed_unlicensed = 2131165196;
        public static final int state_fetching_url = 2131165197;
        public static final int state_idle = 2131165198;
        public static final int state_paused_by_request = 2131165199;
        public static final int state_paused_network_setup_failure = 2131165200;
        public static final int state_paused_network_unavailable = 2131165201;
        public static final int state_paused_roaming = 2131165202;
        public static final int state_paused_sdcard_unavailable = 2131165203;
        public static final int state_paused_wifi_disabled = 2131165204;
        public static final int state_paused_wifi_unavailable = 2131165205;
        public static final int state_unknown = 2131165206;
        public static final int text_button_cancel = 2131165207;
        public static final int text_button_cancel_verify = 2131165208;
        public static final int text_button_pause = 2131165209;
        public static final int text_button_resume = 2131165210;
        public static final int text_button_resume_cellular = 2131165211;
        public static final int text_button_wifi_settings = 2131165212;
        public static final int text_paused_cellular = 2131165213;
        public static final int text_paused_cellular_2 = 2131165214;
        public static final int text_validation_complete = 2131165215;
        public static final int text_validation_failed = 2131165216;
        public static final int text_verifying_download = 2131165217;
        public static final int time_remaining = 2131165218;
        public static final int time_remaining_notification = 2131165219;

    }
    public static final class mipmap {

        public static final int ic_launcher = 2130903040;
        public static final int ic_launcher_round = 2130903041;
    }
    public static final class layout{
        public static final int activity_main = 2130968576;

        public static final int main = 2130968577;
        public static final int status_bar_ongoing_event_progress_bar = 2130968578;
    }
    public static final class id{
        public static final int appIcon = 2131230745;
        public static final int approveCellular = 2131230738;
        public static final int buttonRow = 2131230741;
        public static final int cancelButton = 2131230737;
        public static final int create_role = 2131230724;
        public static final int description = 2131230748;
        public static final int downloaderDashboard = 2131230730;
        public static final int fb_share = 2131230723;
        public static final int logout = 2131230720;
        public static final int notificationLayout = 2131230744;
        public static final int pauseButton = 2131230736;
        public static final int pay = 2131230722;
        public static final int progressAsFraction = 2131230731;
        public static final int progressAsPercentage = 2131230732;
        public static final int progressAverageSpeed = 2131230734;
        public static final int progressBar = 2131230733;
        public static final int progressTimeRemaining = 2131230735;
        public static final int progress_bar = 2131230749;
        public static final int resumeOverCellular = 2131230742;
        public static final int role_offline = 2131230727;
        public static final int role_online = 2131230726;
        public static final int sdk_login = 2131230721;
        public static final int splashImage = 2131230728;
        public static final int statusText = 2131230729;
        public static final int textPausedParagraph1 = 2131230739;
        public static final int textPausedParagraph2 = 2131230740;
        public static final int time_remaining = 2131230747;
        public static final int title = 2131230746;
        public static final int upgrade_role = 2131230725;
        public static final int wifiSettingsButton = 2131230743;
    }
    public static final class drawable{
        public static final int bg = 2130837505;
        public static final int ic_launcher_background = 2130837506;
        public static final int ic_launcher_foreground = 2130837507;
        public static final int ic_launcher_foreground_1 = 2130837511;
        public static final int notify_panel_notification_icon_bg = 2130837509;
    }
    public static final class color{
        public static final int colorAccent = 2131099648;
        public static final int colorPrimary = 2131099649;
        public static final int colorPrimaryDark = 2131099650;
    }
}
