package com.sellanix.android.topmenu;

public final class R {
    public static final class dimen {
        public static int activity_horizontal_margin=2131099729;
        public static int activity_vertical_margin=2131099730;
    }
    public static final class drawable {
        public static int app_logo=2131165267;
        public static int btn_appinfo=2131165273;
        public static int btn_favorite=2131165278;
        public static int btn_image_appinfo=2131165279;
        public static int btn_image_appinfo_click=2131165280;
        public static int btn_image_favorite=2131165281;
        public static int btn_image_favorite_click=2131165282;
        public static int btn_image_mail=2131165283;
        public static int btn_image_mail_click=2131165284;
        public static int btn_image_near_station=2131165285;
        public static int btn_image_near_station_click=2131165286;
        public static int btn_image_recently=2131165287;
        public static int btn_image_recently_click=2131165288;
        public static int btn_image_schedule=2131165289;
        public static int btn_image_schedule_click=2131165290;
        public static int btn_image_search=2131165291;
        public static int btn_image_search_click=2131165292;
        public static int btn_image_setting=2131165293;
        public static int btn_image_setting_click=2131165294;
        public static int btn_image_sns=2131165295;
        public static int btn_image_sns_click=2131165296;
        public static int btn_mail=2131165297;
        public static int btn_near_station=2131165298;
        public static int btn_press=2131165299;
        public static int btn_recently=2131165304;
        public static int btn_schedule=2131165305;
        public static int btn_search=2131165306;
        public static int btn_setting=2131165307;
        public static int btn_sns=2131165308;
        public static int colorfullogo=2131165309;
        public static int first_line=2131165345;
        public static int ic_launcher=2131165354;
        public static int magnifier_32=2131165361;
        public static int powerfullogo=2131165386;
        public static int second_line=2131165391;
        public static int third_line=2131165412;
        public static int topbg=2131165419;
    }
    public static final class id {
        public static int action_settings=2131230778;
        public static int edittext_search=2131230829;
        public static int imageview_coloful_degu=2131230853;
        public static int imageview_first_line=2131230854;
        public static int imageview_second_line=2131230855;
        public static int imageview_third_line=2131230856;
        public static int listview_recently_serach_list=2131230868;
        public static int listview_station_list=2131230869;
        public static int mainLayout=2131230870;
        public static int parent=2131230888;
        public static int settings_container=2131230914;
        public static int textview_appinfo=2131230954;
        public static int textview_remove=2131230955;
        public static int textview_station=2131230956;
        public static int textview_version=2131230957;
        public static int top_favorite_btn=2131230966;
        public static int top_mail_btn=2131230967;
        public static int top_near_station_btn=2131230968;
        public static int top_search_btn=2131230969;
        public static int top_setting_btn=2131230970;
        public static int top_sns_btn=2131230971;
        public static int topmenu_linearlayout=2131230972;
        public static int topmenu_scrollview=2131230973;
    }
    public static final class layout {
        public static int actiivity_recently=2131427356;
        public static int activity_appinfo=2131427357;
        public static int activity_main=2131427358;
        public static int activity_search=2131427359;
        public static int activity_setting=2131427360;
        public static int activity_sns=2131427361;
        public static int activity_top_menu=2131427362;
        public static int pref_item=2131427390;
        public static int search_listview_item=2131427391;
    }
    public static final class menu {
        public static int main=2131492864;
    }
    public static final class string {
        public static int action_settings=2131623963;
        public static int app_name=2131623965;
        public static int appinfo_content=2131623966;
        public static int hello_world=2131623997;
        public static int preference_key_mail=2131624012;
        public static int preference_key_move_to_update=2131624013;
        public static int preference_key_recommend_to_friends=2131624014;
        public static int preference_key_review_app=2131624015;
        public static int preference_key_setting_app=2131624016;
        public static int preference_key_setting_app_info=2131624017;
        public static int preference_key_setting_update=2131624018;
        public static int recomendtofreiends=2131624019;
        public static int title_activity_search=2131624029;
    }
    public static final class style {
        public static int AppBaseTheme=2131689477;
        public static int AppTheme=2131689478;
    }
    public static final class xml {
        public static int setting=2131820545;
    }
}
