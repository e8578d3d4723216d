package com.telmenex.homeautomation.socketcontrolwidget;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int button_clear_big=0x7f020000;
        public static final int button_clear_medium=0x7f020001;
        public static final int button_clear_small=0x7f020002;
        public static final int button_down_big=0x7f020003;
        public static final int button_down_medium=0x7f020004;
        public static final int button_left_big=0x7f020005;
        public static final int button_left_medium=0x7f020006;
        public static final int button_minus_big=0x7f020007;
        public static final int button_minus_medium=0x7f020008;
        public static final int button_off_big=0x7f020009;
        public static final int button_off_medium=0x7f02000a;
        public static final int button_on_big=0x7f02000b;
        public static final int button_on_medium=0x7f02000c;
        public static final int button_plus_big=0x7f02000d;
        public static final int button_plus_medium=0x7f02000e;
        public static final int button_power_big=0x7f02000f;
        public static final int button_power_medium=0x7f020010;
        public static final int button_right_big=0x7f020011;
        public static final int button_right_medium=0x7f020012;
        public static final int button_up_big=0x7f020013;
        public static final int button_up_medium=0x7f020014;
        public static final int button_voldown_big=0x7f020015;
        public static final int button_voldown_medium=0x7f020016;
        public static final int button_volup_big=0x7f020017;
        public static final int button_volup_medium=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int widget_bg_base=0x7f02001a;
    }
    public static final class id {
        public static final int button=0x7f0a0009;
        public static final int checkBoxButtonBeep=0x7f0a0006;
        public static final int checkBoxButtonVibrate=0x7f0a0005;
        public static final int checkBoxSendNewline=0x7f0a0003;
        public static final int editTextCommandsList=0x7f0a0004;
        public static final int editTextDelayInterval=0x7f0a0002;
        public static final int editTextName=0x7f0a0001;
        public static final int okconfig=0x7f0a0008;
        public static final int scrollView1=0x7f0a0000;
        public static final int spinnerButtonLayout=0x7f0a0007;
        public static final int textView=0x7f0a000a;
    }
    public static final class layout {
        public static final int config=0x7f030000;
        public static final int widget_button=0x7f030001;
        public static final int widget_button_keyguard=0x7f030002;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int button=0x7f050001;
    }
    public static final class string {
        public static final int about_dialog_message=0x7f090000;
        public static final int activity_configuration=0x7f090001;
        public static final int app_name=0x7f090002;
        public static final int config_button_beep=0x7f090003;
        public static final int config_button_beep_description=0x7f090004;
        public static final int config_button_layout=0x7f090005;
        public static final int config_button_layout_clear_l=0x7f090006;
        public static final int config_button_layout_clear_m=0x7f090007;
        public static final int config_button_layout_clear_s=0x7f090008;
        public static final int config_button_layout_default=0x7f090009;
        public static final int config_button_layout_description=0x7f09000a;
        public static final int config_button_layout_down_l=0x7f09000b;
        public static final int config_button_layout_down_m=0x7f09000c;
        public static final int config_button_layout_left_l=0x7f09000d;
        public static final int config_button_layout_left_m=0x7f09000e;
        public static final int config_button_layout_minus_l=0x7f09000f;
        public static final int config_button_layout_minus_m=0x7f090010;
        public static final int config_button_layout_off_l=0x7f090011;
        public static final int config_button_layout_off_m=0x7f090012;
        public static final int config_button_layout_on_l=0x7f090013;
        public static final int config_button_layout_on_m=0x7f090014;
        public static final int config_button_layout_plus_l=0x7f090015;
        public static final int config_button_layout_plus_m=0x7f090016;
        public static final int config_button_layout_power_l=0x7f090017;
        public static final int config_button_layout_power_m=0x7f090018;
        public static final int config_button_layout_right_l=0x7f090019;
        public static final int config_button_layout_right_m=0x7f09001a;
        public static final int config_button_layout_up_l=0x7f09001b;
        public static final int config_button_layout_up_m=0x7f09001c;
        public static final int config_button_layout_voldown_l=0x7f09001d;
        public static final int config_button_layout_voldown_m=0x7f09001e;
        public static final int config_button_layout_volup_l=0x7f09001f;
        public static final int config_button_layout_volup_m=0x7f090020;
        public static final int config_button_vibrate=0x7f090021;
        public static final int config_button_vibrate_description=0x7f090022;
        public static final int config_category_commands=0x7f090023;
        public static final int config_category_general=0x7f090024;
        public static final int config_category_lookandfeel=0x7f090025;
        public static final int config_commands_list=0x7f090026;
        public static final int config_commands_list_alert_message=0x7f090027;
        public static final int config_commands_list_alert_title=0x7f090028;
        public static final int config_commands_list_default=0x7f090029;
        public static final int config_commands_list_description=0x7f09002a;
        public static final int config_delay_interval=0x7f09002b;
        public static final int config_delay_interval_default=0x7f09002c;
        public static final int config_name=0x7f09002d;
        public static final int config_name_default=0x7f09002e;
        public static final int config_send_newline=0x7f09002f;
        public static final int config_send_newline_description=0x7f090030;
        public static final int ok=0x7f090031;
        public static final int options_menu_about=0x7f090032;
        public static final int warning_network_unavailable=0x7f090033;
        public static final int warning_send_failed=0x7f090034;
        public static final int warning_send_failed_plural=0x7f090035;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int ConfigCheckbox=0x7f060002;
        public static final int ConfigHeading=0x7f060003;
        public static final int ConfigText=0x7f060004;
        public static final int ConfigTextDescription=0x7f060005;
    }
    public static final class xml {
        public static final int widget_button=0x7f040000;
    }
    public static final class dimen {
        public static final int button_size=0x7f070000;
        public static final int button_margin=0x7f07000b;
        public static final int keyguard_button_size=0x7f070001;
        public static final int keyguard_label_height=0x7f070002;
        public static final int keyguard_label_text_size=0x7f070003;
        public static final int keyguard_label_width=0x7f070004;
        public static final int label_height=0x7f070005;
        public static final int label_text_size=0x7f070006;
        public static final int label_width=0x7f070007;
        public static final int min_height=0x7f070008;
        public static final int min_width=0x7f070009;
        public static final int widget_margin=0x7f07000a;
    }
    public static final class array {
        public static final int config_spinner_button_layout=0x7f080000;
    }
}
