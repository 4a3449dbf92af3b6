package com.m2x.avatarview;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f0e0032;
    }

    public static final class styleable {

        public static final int[] AvatarView = {0x7f040035, 0x7f040036, 0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f04003d};

        public static final int AvatarView_avtv_border_color = 0x00000000;

        public static final int AvatarView_avtv_border_overlay = 0x00000001;

        public static final int AvatarView_avtv_border_width = 0x00000002;

        public static final int AvatarView_avtv_fill_color = 0x00000003;

        public static final int AvatarView_avtv_fit_text_length = 0x00000004;

        public static final int AvatarView_avtv_random_fill_color = 0x00000005;

        public static final int AvatarView_avtv_text = 0x00000006;

        public static final int AvatarView_avtv_text_color = 0x00000007;

        public static final int AvatarView_avtv_text_size = 0x00000008;
    }

    public static final class attr {

        public static final int avtv_border_color = 0x7f040035;

        public static final int avtv_border_overlay = 0x7f040036;

        public static final int avtv_border_width = 0x7f040037;

        public static final int avtv_fill_color = 0x7f040038;

        public static final int avtv_fit_text_length = 0x7f040039;

        public static final int avtv_random_fill_color = 0x7f04003a;

        public static final int avtv_text = 0x7f04003b;

        public static final int avtv_text_color = 0x7f04003c;

        public static final int avtv_text_size = 0x7f04003d;
    }
}
