/*
 * Integer IDs for text resources, grouped into update and count labels, dialog text, download
 * notification text, pull-to-refresh tips, network error notices and shared messages.
 */
package com.eltatro.diandeows;

public final class StringRes {
    /**
     * Each ID is one more than the ID declared before it, so the values run in declaration order.
     */
    public static int ows_lastupdate=2131099648;
    public static int ows_tv_no_info=2131099649;
    public static int ows_times=2131099650;
    
    /**
     * Dialog texts and download notification texts, in that order.
     */
    public static int ows_dialog_title=2131099651;
    public static int ows_dialog_msg=2131099652;
    public static int ows_dialog_sure=2131099653;
    public static int ows_notification_tickertext=2131099654;
    public static int ows_notification_download_text=2131099655;
    public static int ows_notification_progress_text=2131099656;
    public static int ows_notification_download_done=2131099657;
    
    /**
     * Tip texts shown by the pull-to-refresh list.
     */
    public static int ows_pull_listview_tipstext=2131099658;
    public static int ows_pull_listview_tips_update=2131099659;
    public static int ows_pull_listview_tips_load=2131099660;
    public static int ows_pull_listview_tips_lasttime=2131099661;
    
    /**** offerwall文字提示 ****/
    //网络异常
    public static int ows_net_info_exeception=2131099662;
    public static int ows_net_info_request_fail=2131099663;
    public static int ows_net_info_wall_close=2131099664;
    public static int ows_net_file_not_find=2131099665;
    //公共
    public static int ows_point_five=2131099666;
    public static int ows_point_four=2131099667;
    public static int ows_url_error=2131099668;
    public static int ows_sdcard_error=2131099669;
}
