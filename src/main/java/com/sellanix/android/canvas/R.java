package com.sellanix.android.canvas;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int ic_launcher = 0x7f0700aa;
    }

    public static final class layout {

        private layout() {
        }

        public static int activity_main = 0x7f0b001e;
    }

    public static final class string {

        private string() {
        }

        public static int action_settings = 0x7f0e001b;

        public static int app_name = 0x7f0e001d;

        public static int hello_world = 0x7f0e003d;
    }

    public static final class style {

        private style() {
        }

        public static int AppBaseTheme = 0x7f0f0005;

        public static int AppTheme = 0x7f0f0006;

    }

    public static final class dimen {

        private dimen() {
        }

        public static int activity_horizontal_margin = 0x7f060051;

        public static int activity_vertical_margin = 0x7f060052;
    }

    public static final class menu {

        private menu() {
        }

        public static int main = 0x7f0c0000;
    }

    public static final class id {

        private id() {
        }

        public static int action_settings = 0x7f08003a;

        public static int parent = 0x7f0800a8;
    }
}
