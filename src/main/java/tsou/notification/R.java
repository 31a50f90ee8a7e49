package tsou.notification;

public final class R {
    public static final class drawable {
        public static final int notification = 2130837916;
        public static final int notification_bg = 2130837917;
        public static final int notification_btn_enter_app = 2130837918;
        public static final int notification_exit = 2130837919;
        public static final int notification_msg_bg = 2130837921;
        public static final int notification_text_bg = 2130837922;
    }

    public static final class layout {
        public static final int activity_notification = 2130903041;
    }

    public static final class id {
        public static final int btnEnterApp = 2131361794;
        public static final int btnExit = 2131361793;
        public static final int message = 2131361795;
    }
}
