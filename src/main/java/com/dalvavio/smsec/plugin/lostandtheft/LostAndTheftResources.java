package com.dalvavio.smsec.plugin.lostandtheft;

/**
 * Resource ids of the loss and theft warning screen, under the holder names it uses.
 */
public final class LostAndTheftResources {

    private LostAndTheftResources() {
    }

    public static final class LostAndTheftStrings {
        public static final int password_change_warning = R.string.password_change_warning;
        public static final int smsec_app_name = R.string.app_name;
        public static final int smesc_ok = R.string.lt_btntxt_ok;

        private LostAndTheftStrings() {
        }
    }

    public static final class LostAndTheftDrawables {
        public static final int smsec_icon = R.drawable.ic_dialog_smsec_icon_color_accent;

        private LostAndTheftDrawables() {
        }
    }
}
