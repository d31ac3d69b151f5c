package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130903109;
        public static final int cardCornerRadius = 2130903110;
        public static final int cardElevation = 2130903111;
        public static final int cardMaxElevation = 2130903112;
        public static final int cardPreventCornerOverlap = 2130903113;
        public static final int cardUseCompatPadding = 2130903114;
        public static final int cardViewStyle = 2130903115;
        public static final int contentPadding = 2130903155;
        public static final int contentPaddingBottom = 2130903156;
        public static final int contentPaddingLeft = 2130903157;
        public static final int contentPaddingRight = 2130903158;
        public static final int contentPaddingTop = 2130903159;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034155;
        public static final int cardview_light_background = 2131034156;
        public static final int cardview_shadow_end_color = 2131034157;
        public static final int cardview_shadow_start_color = 2131034158;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099727;
        public static final int cardview_default_elevation = 2131099728;
        public static final int cardview_default_radius = 2131099729;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131623948;
        public static final int CardView = 2131624099;
        public static final int CardView_Dark = 2131624100;
        public static final int CardView_Light = 2131624101;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView = {16843071, 16843072, com.fenriza.ancientmystery.R.attr.cardBackgroundColor, com.fenriza.ancientmystery.R.attr.cardCornerRadius, com.fenriza.ancientmystery.R.attr.cardElevation, com.fenriza.ancientmystery.R.attr.cardMaxElevation, com.fenriza.ancientmystery.R.attr.cardPreventCornerOverlap, com.fenriza.ancientmystery.R.attr.cardUseCompatPadding, com.fenriza.ancientmystery.R.attr.contentPadding, com.fenriza.ancientmystery.R.attr.contentPaddingBottom, com.fenriza.ancientmystery.R.attr.contentPaddingLeft, com.fenriza.ancientmystery.R.attr.contentPaddingRight, com.fenriza.ancientmystery.R.attr.contentPaddingTop};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
