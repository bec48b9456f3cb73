package com.talnedex.stepslider;

public final class R {

    private R() {
        // no instance
    }

    public static final class attr {

        private attr() {
            // no instance
        }

        public static final int ss_margin_text = 0x7f04027f;
        public static final int ss_position = 0x7f040280;
        public static final int ss_step = 0x7f040281;
        public static final int ss_str_array = 0x7f040282;
        public static final int ss_text_size_deselected = 0x7f040283;
        public static final int ss_text_size_selected = 0x7f040284;
        public static final int ss_thumb_bg_color = 0x7f040285;
        public static final int ss_thumb_bg_radius = 0x7f040286;
        public static final int ss_thumb_color = 0x7f040287;
        public static final int ss_thumb_radius = 0x7f040288;
        public static final int ss_track_bg_color = 0x7f040289;
        public static final int ss_track_bg_height = 0x7f04028a;
        public static final int ss_track_color = 0x7f04028b;
        public static final int ss_track_height = 0x7f04028c;
    }

    public static final class styleable {

        private styleable() {
            // no instance
        }

        public static final int[] StepSlider = {
                0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283,
                0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288,
                0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c
        };
        public static final int StepSlider_ss_margin_text = 0;
        public static final int StepSlider_ss_position = 1;
        public static final int StepSlider_ss_step = 2;
        public static final int StepSlider_ss_str_array = 3;
        public static final int StepSlider_ss_text_size_deselected = 4;
        public static final int StepSlider_ss_text_size_selected = 5;
        public static final int StepSlider_ss_thumb_bg_color = 6;
        public static final int StepSlider_ss_thumb_bg_radius = 7;
        public static final int StepSlider_ss_thumb_color = 8;
        public static final int StepSlider_ss_thumb_radius = 9;
        public static final int StepSlider_ss_track_bg_color = 10;
        public static final int StepSlider_ss_track_bg_height = 11;
        public static final int StepSlider_ss_track_color = 12;
        public static final int StepSlider_ss_track_height = 13;
    }
}
