package com.yl.lib.privacy_proxy;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int action_divider = 0x48080005;
        public static final int fill = 0x48080034;
        public static final int message = 0x48080066;
        public static final int normal = 0x48080073;
        public static final int title = 0x48080091;

        private id() {
        }
    }

    public static final class attr {
        public static final int singleLine = 0x4804002A;

        private attr() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FlowLayout = new int[]{0x4804000E, 0x4804002A, 0x48040031};
        public static final int FlowLayout_horizontalSpace = 0;
        public static final int FlowLayout_singleLine = 1;
        public static final int FlowLayout_verticalSpace = 2;
    }
}
