package com.sellanix.android.daegu.window;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int slide_up_center = 0x7f01001b;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;
    }

    public static final class drawable {
        private drawable() {}

        public static int asd = 0x7f070056;
        public static int border = 0x7f070058;
        public static int ex_swipe_ico = 0x7f07009b;
        public static int ic_launcher = 0x7f0700aa;
        public static int swipe_bg = 0x7f0700e1;
        public static int swipe_ico = 0x7f0700e2;
    }

    public static final class id {
        private id() {}

        public static int action_settings = 0x7f08003a;
        public static int arrow = 0x7f080045;
        public static int parent = 0x7f0800a8;
        public static int swipeLayout = 0x7f0800d5;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001e;
        public static int arrow_layout = 0x7f0b0024;
    }

    public static final class menu {
        private menu() {}

        public static int main = 0x7f0c0000;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 0x7f0e001b;
        public static int app_name = 0x7f0e001d;
        public static int hello_world = 0x7f0e003d;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 0x7f0f0005;
        public static int AppTheme = 0x7f0f0006;
    }
}
