package com.sellanix.daegu.subway;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int appear = 0x7f01000c;
        public static int disappear = 0x7f010019;

        private anim() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app = 0x7f070052;
        public static int arrow_bar = 0x7f070054;
        public static int arrow_left_right = 0x7f070055;
        public static int backapp = 0x7f070057;
        public static int btn_image_favorite = 0x7f070061;
        public static int btn_image_mail = 0x7f070063;
        public static int btn_image_near_station = 0x7f070065;
        public static int btn_image_search = 0x7f07006b;
        public static int btn_image_setting = 0x7f07006d;
        public static int btn_image_sns = 0x7f07006f;
        public static int copyright = 0x7f070091;
        public static int copyright_white = 0x7f070092;
        public static int current = 0x7f070093;
        public static int defaultad = 0x7f070094;
        public static int dest_default = 0x7f070095;
        public static int dest_selector = 0x7f070096;
        public static int dest_touch = 0x7f070097;
        public static int dropshadow = 0x7f070098;
        public static int end_circle = 0x7f070099;
        public static int ex_app = 0x7f07009a;
        public static int favorit_default = 0x7f07009c;
        public static int favorit_selected = 0x7f07009d;
        public static int favorit_selector_off = 0x7f07009e;
        public static int favorit_selector_on = 0x7f07009f;
        public static int favorit_touch = 0x7f0700a0;
        public static int ic_launcher = 0x7f0700aa;
        public static int info_default = 0x7f0700ab;
        public static int info_selector = 0x7f0700ac;
        public static int info_touch = 0x7f0700ad;
        public static int left = 0x7f0700ae;
        public static int leftarrow = 0x7f0700af;
        public static int lleft = 0x7f0700b0;
        public static int main = 0x7f0700b2;
        public static int main2 = 0x7f0700b3;
        public static int main3 = 0x7f0700b4;
        public static int map_default = 0x7f0700b5;
        public static int map_selector = 0x7f0700b6;
        public static int map_touch = 0x7f0700b7;
        public static int new_app = 0x7f0700b8;
        public static int newcurrent = 0x7f0700b9;
        public static int num1 = 0x7f0700c6;
        public static int num2 = 0x7f0700c7;
        public static int right = 0x7f0700cb;
        public static int rightarrow = 0x7f0700cc;
        public static int rounded = 0x7f0700cd;
        public static int rright = 0x7f0700ce;
        public static int select_one_default = 0x7f0700d0;
        public static int select_one_selector = 0x7f0700d1;
        public static int select_one_touch = 0x7f0700d2;
        public static int select_three_default = 0x7f0700d3;
        public static int select_three_selector = 0x7f0700d4;
        public static int select_three_touch = 0x7f0700d5;
        public static int select_tk_default = 0x7f0700d6;
        public static int select_tk_selector = 0x7f0700d7;
        public static int select_tk_touch = 0x7f0700d8;
        public static int select_two_default = 0x7f0700d9;
        public static int select_two_selector = 0x7f0700da;
        public static int select_two_touch = 0x7f0700db;
        public static int selected_background = 0x7f0700dc;
        public static int snsquick = 0x7f0700dd;
        public static int start_default = 0x7f0700de;
        public static int start_selector = 0x7f0700df;
        public static int start_touch = 0x7f0700e0;
        public static int swipe_ico = 0x7f0700e2;
        public static int time_default = 0x7f0700e5;
        public static int time_result = 0x7f0700e6;
        public static int time_selector = 0x7f0700e7;
        public static int time_touch = 0x7f0700e8;

        private drawable() {
        }
    }

    public static final class id {
        public static int ImageView01 = 0x7f080003;
        public static int ProgressBar01 = 0x7f080005;
        public static int action_settings = 0x7f08003a;
        public static int adview = 0x7f080041;
        public static int btnHoliday = 0x7f080050;
        public static int btnSaturday = 0x7f080051;
        public static int btnWeekday = 0x7f080052;
        public static int btnnext = 0x7f080053;
        public static int btnnow = 0x7f080054;
        public static int btnprevious = 0x7f080055;
        public static int dest = 0x7f080068;
        public static int destName = 0x7f080069;
        public static int favorit = 0x7f080072;
        public static int googleAd = 0x7f080078;
        public static int iconpost1 = 0x7f08007f;
        public static int iconpost2 = 0x7f080080;
        public static int iconpre1 = 0x7f080081;
        public static int iconpre2 = 0x7f080082;
        public static int info = 0x7f080089;
        public static int leftEndTextView = 0x7f08008d;
        public static int list = 0x7f080091;
        public static int mainLayout = 0x7f080096;
        public static int mainParent = 0x7f080097;
        public static int map = 0x7f080098;
        public static int message = 0x7f08009a;
        public static int parent = 0x7f0800a8;
        public static int rightEndTextView = 0x7f0800ae;
        public static int selected_popup_menu = 0x7f0800c0;
        public static int selmenu = 0x7f0800c1;
        public static int start = 0x7f0800ce;
        public static int startName = 0x7f0800cf;
        public static int station_info_bar = 0x7f0800d0;
        public static int superparent = 0x7f0800d4;
        public static int texPostPostTime = 0x7f0800e4;
        public static int textPrePreTime = 0x7f0800e7;
        public static int time = 0x7f0800ee;
        public static int timetext = 0x7f0800ef;
        public static int timeview = 0x7f0800f0;
        public static int title = 0x7f0800f1;
        public static int txtPostTime = 0x7f0800fe;
        public static int txtPreTime = 0x7f0800ff;
        public static int txtTTableHour = 0x7f080100;
        public static int txtTTablePost = 0x7f080101;
        public static int txtTTablePre = 0x7f080102;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001e;
        public static int dialog = 0x7f0b0028;
        public static int infomap = 0x7f0b0029;
        public static int list_view_row = 0x7f0b002a;
        public static int main = 0x7f0b002b;
        public static int main_pager = 0x7f0b002c;
        public static int new_swipe_livetime = 0x7f0b002d;
        public static int selected_popup = 0x7f0b0043;
        public static int sns_layout = 0x7f0b0044;
        public static int station_popup = 0x7f0b0045;
        public static int swipe_livetime = 0x7f0b0047;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 0x7f0c0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_background = 0x7f0d0001;
        public static int ic_launcher_foreground = 0x7f0d0002;
        public static int ic_launcher_round = 0x7f0d0003;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_settings = 0x7f0e001b;
        public static int app_name = 0x7f0e001d;
        public static int banner_ad_unit_id = 0x7f0e001f;
        public static int hello_world = 0x7f0e003d;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 0x7f0f0005;
        public static int AppTheme = 0x7f0f0006;

        private style() {
        }
    }

}
