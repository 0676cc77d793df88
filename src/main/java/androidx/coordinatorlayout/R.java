package androidx.coordinatorlayout;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int coordinatorLayoutStyle = 2130968953;
        public static int keylines = 2130969249;
        public static int layout_anchor = 2130969261;
        public static int layout_anchorGravity = 2130969262;
        public static int layout_behavior = 2130969263;
        public static int layout_dodgeInsetEdges = 2130969308;
        public static int layout_insetEdge = 2130969317;
        public static int layout_keyline = 2130969318;
        public static int statusBarBackground = 2130969705;

        private attr() {
        }
    }

    public static final class id {
        public static int bottom = 2131361964;
        public static int end = 2131362090;
        public static int left = 2131362284;
        public static int none = 2131362379;
        public static int right = 2131362441;
        public static int start = 2131362534;
        public static int top = 2131362594;

        private id() {
        }
    }

    public static final class style {
        public static int Widget_Support_CoordinatorLayout = 2132018360;

        private style() {
        }
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout = {2130969249, 2130969705};
        public static int[] CoordinatorLayout_Layout = {16842931, 2130969261, 2130969262, 2130969263, 2130969308, 2130969317, 2130969318};

        private styleable() {
        }
    }
}
