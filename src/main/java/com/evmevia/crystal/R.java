package com.evmevia.crystal;

public final class R {
    public static final class array {
        public static final int crystal_cr_color=0x7f050018;
        public static final int crystal_hr_color=0x7f050019;
        public static final int crystal_sh_color=0x7f05001a;
        public static final int entries_list_background_preference=0x7f050004;
        public static final int entries_list_camera_direction_preference=0x7f050002;
        public static final int entries_list_camera_mode_preference=0x7f050000;
        public static final int entries_list_cr_crystal_color_preference=0x7f050009;
        public static final int entries_list_crystal_type_preference=0x7f050007;
        public static final int entries_list_hr_crystal_color_preference=0x7f05000b;
        public static final int entries_list_power_fps_preference=0x7f05001b;
        public static final int entries_list_sh_crystal_color_preference=0x7f05000d;
        public static final int entries_list_shine_size_preference=0x7f050011;
        public static final int entries_list_shine_type_preference=0x7f050013;
        public static final int entries_list_staff_preference=0x7f05000f;
        public static final int entries_list_stars_count_preference=0x7f050015;
        public static final int entryvalues_list_background_preference=0x7f050005;
        public static final int entryvalues_list_camera_direction_preference=0x7f050003;
        public static final int entryvalues_list_camera_mode_preference=0x7f050001;
        public static final int entryvalues_list_cr_crystal_color_preference=0x7f05000a;
        public static final int entryvalues_list_crystal_type_preference=0x7f050008;
        public static final int entryvalues_list_hr_crystal_color_preference=0x7f05000c;
        public static final int entryvalues_list_power_fps_preference=0x7f05001c;
        public static final int entryvalues_list_sh_crystal_color_preference=0x7f05000e;
        public static final int entryvalues_list_shine_size_preference=0x7f050012;
        public static final int entryvalues_list_shine_type_preference=0x7f050014;
        public static final int entryvalues_list_staff_preference=0x7f050010;
        public static final int entryvalues_list_stars_count_preference=0x7f050016;
        public static final int scene_color=0x7f050017;
        public static final int scene_custom_list=0x7f050006;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int wallpaper_thumbnail=0x7f020001;
    }
    public static final class id {
        public static final int select_dialog_button=0x7f070000;
        public static final int upgrade_dialog_negative_button=0x7f070002;
        public static final int upgrade_dialog_positive_button=0x7f070001;
    }
    public static final class layout {
        public static final int select_dialog=0x7f030000;
        public static final int thanks_dialog=0x7f030001;
        public static final int upgrade_dialog=0x7f030002;
    }
    public static final class string {
        public static final int crystal_inner_obj_path=0x7f060008;
        public static final int crystal_inner_txt_path=0x7f060012;
        public static final int crystal_outer_obj_path=0x7f060009;
        public static final int crystal_outer_reflect_obj_path=0x7f06000a;
        public static final int crystal_outer_txt_path=0x7f060013;
        public static final int dialog_buttons_txt_path=0x7f06001c;
        public static final int glow_txt_path=0x7f060017;
        public static final int hot_pies_links=0x7f060004;
        public static final int license_label_text1=0x7f060056;
        public static final int license_label_text2=0x7f060057;
        public static final int license_label_text3=0x7f060058;
        public static final int license_label_text4=0x7f060059;
        public static final int loader_txt_path=0x7f06001a;
        public static final int logo_txt_path=0x7f06001b;
        public static final int menu_pack_path_400=0x7f060018;
        public static final int menu_pack_path_800=0x7f060019;
        public static final int retry_button_title=0x7f060068;
        public static final int scene_back_obj_path=0x7f060005;
        public static final int scene_back_txt_path=0x7f06000d;
        public static final int scene_front_obj_path=0x7f060006;
        public static final int scene_front_txt_path=0x7f06000e;
        public static final int scene_spheremap_txt_path=0x7f06000f;
        public static final int scene_void_spheremap_txt_path=0x7f060010;
        public static final int select_dialog_bottom_text=0x7f060061;
        public static final int select_dialog_button_title=0x7f060063;
        public static final int select_dialog_toast_title=0x7f060062;
        public static final int select_dialog_top_text=0x7f060060;
        public static final int settings_camera_direction=0x7f060033;
        public static final int settings_camera_direction_summary=0x7f060034;
        public static final int settings_camera_group=0x7f060030;
        public static final int settings_camera_mode=0x7f060031;
        public static final int settings_camera_mode_summary=0x7f060032;
        public static final int settings_camera_zoom=0x7f060035;
        public static final int settings_camera_zoom_summary=0x7f060036;
        public static final int settings_cust_background=0x7f060038;
        public static final int settings_cust_background_summary=0x7f060039;
        public static final int settings_cust_crystal_color=0x7f06003c;
        public static final int settings_cust_crystal_color_summary=0x7f06003d;
        public static final int settings_cust_crystal_type=0x7f06003a;
        public static final int settings_cust_crystal_type_summary=0x7f06003b;
        public static final int settings_cust_group=0x7f060037;
        public static final int settings_cust_staff=0x7f06003e;
        public static final int settings_cust_staff_summary=0x7f06003f;
        public static final int settings_info_group=0x7f060050;
        public static final int settings_info_more=0x7f060051;
        public static final int settings_info_more_summary=0x7f060052;
        public static final int settings_info_thanks=0x7f060053;
        public static final int settings_info_thanks_summary=0x7f060054;
        public static final int settings_license_download=0x7f060055;
        public static final int settings_power_fps=0x7f06004e;
        public static final int settings_power_fps_summary=0x7f06004f;
        public static final int settings_power_group=0x7f06004d;
        public static final int settings_presets_aurora=0x7f06002a;
        public static final int settings_presets_aurora_summary=0x7f06002b;
        public static final int settings_presets_cave=0x7f060026;
        public static final int settings_presets_cave_summary=0x7f060027;
        public static final int settings_presets_cherry=0x7f06002e;
        public static final int settings_presets_cherry_summary=0x7f06002f;
        public static final int settings_presets_desert=0x7f060024;
        public static final int settings_presets_desert_summary=0x7f060025;
        public static final int settings_presets_forest=0x7f060022;
        public static final int settings_presets_forest_summary=0x7f060023;
        public static final int settings_presets_group=0x7f060021;
        public static final int settings_presets_midlands=0x7f060028;
        public static final int settings_presets_midlands_summary=0x7f060029;
        public static final int settings_presets_shrooms=0x7f06002c;
        public static final int settings_presets_shrooms_summary=0x7f06002d;
        public static final int settings_share=0x7f06001f;
        public static final int settings_share_summary=0x7f060020;
        public static final int settings_shine_auto=0x7f060044;
        public static final int settings_shine_auto_summary=0x7f060045;
        public static final int settings_shine_enable=0x7f060041;
        public static final int settings_shine_group=0x7f060040;
        public static final int settings_shine_size=0x7f060042;
        public static final int settings_shine_size_summary=0x7f060043;
        public static final int settings_shine_type=0x7f060046;
        public static final int settings_shine_type_summary=0x7f060047;
        public static final int settings_social_group=0x7f06001e;
        public static final int settings_stars_battery=0x7f060049;
        public static final int settings_stars_battery_summary=0x7f06004a;
        public static final int settings_stars_count=0x7f06004b;
        public static final int settings_stars_count_summary=0x7f06004c;
        public static final int settings_stars_group=0x7f060048;
        public static final int settings_title=0x7f06001d;
        public static final int shine_scaling_obj_path=0x7f06000b;
        public static final int shine_scaling_txt_path=0x7f060014;
        public static final int shine_turning_obj_path=0x7f06000c;
        public static final int shine_turning_txt_path=0x7f060015;
        public static final int staff_obj_path=0x7f060007;
        public static final int staff_txt_path=0x7f060011;
        public static final int star_txt_path=0x7f060016;
        public static final int thanks_dialog_bottom_text=0x7f060066;
        public static final int thanks_dialog_button_title=0x7f060067;
        public static final int thanks_dialog_middle_text=0x7f060065;
        public static final int thanks_dialog_top_text=0x7f060064;
        public static final int upgrade_dialog_bottom_text=0x7f06005d;
        public static final int upgrade_dialog_features=0x7f06005c;
        public static final int upgrade_dialog_negative_button_title=0x7f06005f;
        public static final int upgrade_dialog_positive_button_title=0x7f06005e;
        public static final int upgrade_dialog_title=0x7f06005a;
        public static final int upgrade_dialog_top_text=0x7f06005b;
        public static final int wallpaper_descr=0x7f060001;
        public static final int wallpaper_link=0x7f060002;
        public static final int wallpaper_link_from_app=0x7f060003;
        public static final int wallpaper_name=0x7f060000;
    }
    public static final class xml {
        public static final int main_settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
