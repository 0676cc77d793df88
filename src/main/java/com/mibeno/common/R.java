package com.mibeno.common;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int dialog_background = 2131231038;
        public static int dialog_loading = 2131231039;
        public static int dialog_loading_img = 2131231040;

        private drawable() {
        }
    }

    public static final class id {
        public static int pb_loading = 2131362416;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_loading_dialog = 2131558510;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131951698;
        public static int label_unit_hours = 2131951907;
        public static int label_unit_minutes = 2131951908;
        public static int label_unit_seconds = 2131951909;

        private string() {
        }
    }

    public static final class style {
        public static int LoadingDialog = 2132017521;
        public static int launcher = 2132018396;

        private style() {
        }
    }

    public static final class xml {
        public static int common_file_path = 2132148224;

        private xml() {
        }
    }
}
