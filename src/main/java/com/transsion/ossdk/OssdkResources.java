/*
 * Holds resource ids as int constants, grouped in nested classes by kind: styleable arrays with
 * their index constants, styles, layouts, attributes, colors, dimensions and view ids. Nothing is
 * computed at runtime; each value is a literal that must stay equal to the id the packaged
 * resources assign, and StyleableRes and AttrRes must also agree with each other. The int fields
 * are compile-time constants, so code reading them gets the values inlined and must be recompiled
 * to see a change; the int arrays are not inlined.
 */
package com.transsion.ossdk;

/**
 * Final and made only of static nested classes, so no instance is needed to read any id.
 */
public final class OssdkResources {
    /**
     * Each int[] lists the attribute ids for one styleable in ascending order, the order
     * obtainStyledAttributes expects. Each int constant is an index into that array, so it must
     * equal the position of the matching attribute. Example:
     * CylerexOssdkFloatBtn_talpaossdkFloatBtnSrc is 4, and CylerexOssdkFloatBtn[4] is 0x7f010186, the
     * same value as AttrRes.talpaossdkFloatBtnSrc.
     */
    public static final class StyleableRes{
        /**
         * Index 0 picks 0x7f010180, AttrRes.Ossdk_Switch, and index 1 picks 0x7f010181,
         * Ossdk_SwitchPreferenceStyle, from CylerexOssdkCustomeSwitchTheme.
         */
        public static final int CylerexOssdkCustomeSwitchTheme_Ossdk_Switch = 0;
        public static final int CylerexOssdkCustomeSwitchTheme_Ossdk_SwitchPreferenceStyle = 1;
        /**
         * Constants are listed by name, not by index: in CylerexOssdkFloatBtn, Color is 0
         * (0x7f010182), ShadowColor 1, ShadowOffsetY 2 and ShadowRadius 3, so the shadow entries
         * follow Src in the listing but come before it in the array.
         */
        public static final int CylerexOssdkFloatBtn_talpaossdkFloatBtnColor = 0;
        public static final int CylerexOssdkFloatBtn_talpaossdkFloatBtnSrc = 4;
        public static final int CylerexOssdkFloatBtn_talpaossdkShadowColor = 1;
        public static final int CylerexOssdkFloatBtn_talpaossdkShadowOffsetY = 2;
        public static final int CylerexOssdkFloatBtn_talpaossdkShadowRadius = 3;
        /**
         * Icon is 0 (0x7f010187) and Title is 1 (0x7f010188) in CylerexOssdkOperation.
         */
        public static final int CylerexOssdkOperation_talpaossdkOperationItemIcon = 0;
        public static final int CylerexOssdkOperation_talpaossdkOperationItemTitle = 1;
        /**
         * The eight Switch indices use each of 0 to 7 once: Thumb 0, Track 1, ThumbOn 2, ThumbOff
         * 3, SwitchMinWidth 4, SwitchPadding 5, WhiteTrack 6 and SplitTrack 7, whose element is
         * the last one, 0x7f010190.
         */
        public static final int CylerexOssdkSwitch_talpaossdkSplitTrack = 7;
        public static final int CylerexOssdkSwitch_talpaossdkSwitchMinWidth = 4;
        public static final int CylerexOssdkSwitch_talpaossdkSwitchPadding = 5;
        public static final int CylerexOssdkSwitch_talpaossdkThumb = 0;
        public static final int CylerexOssdkSwitch_talpaossdkThumbOff = 3;
        public static final int CylerexOssdkSwitch_talpaossdkThumbOn = 2;
        public static final int CylerexOssdkSwitch_talpaossdkTrack = 1;
        public static final int CylerexOssdkSwitch_talpaossdkWhiteTrack = 6;
        /**
         * Together the four arrays hold every id from 0x7f010180 to 0x7f010190, seventeen in all,
         * each once and in ascending order. Their lengths of 2, 5, 2 and 8 match the number of
         * index constants for each.
         */
        public static final int[] CylerexOssdkCustomeSwitchTheme = {0x7f010180, 0x7f010181};
        public static final int[] CylerexOssdkFloatBtn = {0x7f010182, 0x7f010183, 0x7f010184, 0x7f010185, 0x7f010186};
        public static final int[] CylerexOssdkOperation = {0x7f010187, 0x7f010188};
        /**
         * The reference is final but the elements are not, so writing into an array at runtime
         * would break its index constants for every reader; treat all four as read-only.
         */
        public static final int[] CylerexOssdkSwitch = {0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e,
                0x7f01018f, 0x7f010190};
    }

    /**
     * Style ids. Only the values matter, not the listing order. Example: Dialog_Content_Style
     * (0x7f0900f6) is listed before TextAppearance_Material_Large (0x7f0900eb), and
     * Widget_CylerexOssdk lies outside the 0x7f0900e8 to 0x7f0900fd run.
     */
    public static final class StyleRes{
         /**
          * The style ids cover each value from 0x7f0900e8 to 0x7f0900fd once, twenty-two entries,
          * and Widget_CylerexOssdk is a twenty-third.
          */
         public static final int CylerexOssdk_Activity_BaseTheme = 0x7f0900e8;
        public static final int CylerexOssdk_Activity_WitchSwitch_Theme = 0x7f0900e9;
        public static final int CylerexOssdk_Bottom_Dialog_Animation = 0x7f0900ea;
        /**
         * Dialog_Content_Style through Operation_Style take the top of the run, 0x7f0900f6 to
         * 0x7f0900fd.
         */
        public static final int CylerexOssdk_Dialog_Content_Style = 0x7f0900f6;
        public static final int CylerexOssdk_Dialog_Horizontal_Divider = 0x7f0900f7;
        public static final int CylerexOssdk_Dialog_SubTitle_Style = 0x7f0900f8;
        public static final int CylerexOssdk_Dialog_Title_TextAppearance = 0x7f0900f9;
        public static final int CylerexOssdk_Normal_Horizontal_Divider = 0x7f0900fa;
        public static final int CylerexOssdk_Operation_Animation = 0x7f0900fb;
        public static final int CylerexOssdk_Operation_Item_Style = 0x7f0900fc;
        public static final int CylerexOssdk_Operation_Style = 0x7f0900fd;
        /**
         * The lower part of the run resumes here at 0x7f0900eb, directly after
         * Bottom_Dialog_Animation at 0x7f0900ea, and continues to 0x7f0900f5.
         */
        public static final int CylerexOssdk_TextAppearance_Material_Large = 0x7f0900eb;
        public static final int CylerexOssdk_TextAppearance_Material_Widget_PopupMenu_Large = 0x7f0900ec;
        public static final int CylerexOssdk_Theme_Dialog = 0x7f0900ed;
        public static final int CylerexOssdk_Widget_AppCompat_SeekBar = 0x7f0900ee;
        public static final int CylerexOssdk_Widget_CompoundButton_Switch = 0x7f0900ef;
        public static final int CylerexOssdk_Widget_Holo_Button_Borderless = 0x7f0900f0;
        public static final int CylerexOssdk_Widget_Material_Light_ListView = 0x7f0900f1;
        public static final int CylerexOssdk_Widget_Material_ListPopupWindow = 0x7f0900f2;
        public static final int CylerexOssdk_Widget_Material_ListView_DropDown = 0x7f0900f3;
        public static final int CylerexOssdk_Widget_Ossdk_Switch = 0x7f0900f4;
        public static final int CylerexOssdk_Widget_SwitchPreference = 0x7f0900f5;
        public static final int Widget_CylerexOssdk = 0x7f0901a9;
    }

    /**
     * Layout ids run consecutively from 0x7f040057 to 0x7f04006a in listing order, twenty entries
     * with no value repeated, so name order and value order agree here.
     */
    public static final class LayoutRes{
        public static final int talpaossdk_content_dialog = 0x7f040057;
        public static final int talpaossdk_dialog_btn_container = 0x7f040058;
        public static final int talpaossdk_dialog_content_customeview = 0x7f040059;
        public static final int talpaossdk_dialog_content_textview = 0x7f04005a;
        public static final int talpaossdk_dialog_edit_customeview = 0x7f04005b;
        public static final int talpaossdk_dialog_icon_singlechoice_item = 0x7f04005c;
        public static final int talpaossdk_dialog_single_check_customeview = 0x7f04005d;
        public static final int talpaossdk_dialog_singlechoice_item = 0x7f04005e;
        public static final int talpaossdk_dialog_singlechoice_title_item = 0x7f04005f;
        public static final int talpaossdk_dialog_text_item = 0x7f040060;
        public static final int talpaossdk_dialog_title_view = 0x7f040061;
        public static final int talpaossdk_list_bottom_dialog = 0x7f040062;
        public static final int talpaossdk_one_btn_with_divider = 0x7f040063;
        public static final int talpaossdk_operation_item = 0x7f040064;
        public static final int talpaossdk_operation_item_content = 0x7f040065;
        public static final int talpaossdk_operation_window = 0x7f040066;
        public static final int talpaossdk_preference_widget_switch = 0x7f040067;
        public static final int talpaossdk_single_check_dialog = 0x7f040068;
        public static final int talpaossdk_two_btn_with_divider = 0x7f040069;
        public static final int talpaossdk_with_edit_bottom_dialog = 0x7f04006a;
    }



     /**
      * Attribute ids. Each must equal the element at its index in the StyleableRes arrays.
      * Example: talpaossdkThumb 0x7f010189 is CylerexOssdkSwitch[0], and Ossdk_Switch 0x7f010180 is
      * CylerexOssdkCustomeSwitchTheme[0].
      */
     public static final class AttrRes{
        /**
         * Listed by name, so FloatBtnSrc (0x7f010186) comes before the shadow attributes
         * (0x7f010183 to 0x7f010185) though its value is higher.
         */
        public static final int Ossdk_Switch = 0x7f010180;
        public static final int Ossdk_SwitchPreferenceStyle = 0x7f010181;
        public static final int talpaossdkFloatBtnColor = 0x7f010182;
        public static final int talpaossdkFloatBtnSrc = 0x7f010186;
        public static final int talpaossdkOperationItemIcon = 0x7f010187;
        public static final int talpaossdkOperationItemTitle = 0x7f010188;
        public static final int talpaossdkShadowColor = 0x7f010183;
        public static final int talpaossdkShadowOffsetY = 0x7f010184;
        public static final int talpaossdkShadowRadius = 0x7f010185;

        /**
         * The switch attributes equal CylerexOssdkSwitch element for element; for example
         * ThumbOff, 0x7f01018c, is element 3, the value of CylerexOssdkSwitch_talpaossdkThumbOff.
         */
        public static final int talpaossdkSplitTrack = 0x7f010190;
        public static final int talpaossdkSwitchMinWidth = 0x7f01018d;
        public static final int talpaossdkSwitchPadding = 0x7f01018e;
        public static final int talpaossdkThumb = 0x7f010189;
         public static final int talpaossdkThumbOff = 0x7f01018c;
        public static final int talpaossdkThumbOn = 0x7f01018b;
        public static final int talpaossdkTrack = 0x7f01018a;
        public static final int talpaossdkWhiteTrack = 0x7f01018f;
     }


    /**
     * Color ids cover each value from 0x7f0c006d to 0x7f0c007d once, seventeen entries, plus one
     * more id for the item text color selector.
     */
    public static final class ColorRes{

       /**
        * Listed first but holds the highest value of the run; order in this class has no effect on
        * the ids.
        */
       public static final int talpaossdk_switch_bg_color = 0x7f0c007d;
        public static final int talpaossdk_btn_bg_normal_color = 0x7f0c006d;
        public static final int talpaossdk_btn_bg_pressed_color = 0x7f0c006e;
        public static final int talpaossdk_btn_divider_color = 0x7f0c006f;
        public static final int talpaossdk_btn_textcolor = 0x7f0c0070;
        public static final int talpaossdk_dialog_btn_textcolor = 0x7f0c0071;
        public static final int talpaossdk_dialog_content_textcolor = 0x7f0c0072;
        public static final int talpaossdk_dialog_deletebtn_textcolor = 0x7f0c0073;
        public static final int talpaossdk_dialog_divider_color = 0x7f0c0074;
        public static final int talpaossdk_dialog_listitem_textcolor = 0x7f0c0075;
        public static final int talpaossdk_dialog_subtitle_textcolor = 0x7f0c0076;
        public static final int talpaossdk_dialog_title_textcolor = 0x7f0c0077;
        public static final int talpaossdk_floatbtn_shadow_red = 0x7f0c0078;

        /**
         * The four operation_item color ids run 0x7f0c0079 to 0x7f0c007c, just below
         * switch_bg_color.
         */
        public static final int talpaossdk_operation_item_disable_textcolor = 0x7f0c0079;
         public static final int talpaossdk_operation_item_enable_textcolor = 0x7f0c007a;
         public static final int talpaossdk_operation_item_rippleColor = 0x7f0c007b;
         public static final int talpaossdk_operation_item_static_rippleColor = 0x7f0c007c;

        /**
         * Stands apart at 0x7f0c009c, outside the run above, and no other color constant shares
         * it.
         */
        public static final int talpaossdk_operation_item_textcolor_selector = 0x7f0c009c;
    }


    /**
     * Dimension ids cover each value from 0x7f0800fc to 0x7f080125 once, forty-two entries. The
     * two switch_bg entries listed first take 0x7f080123 and 0x7f080124, and switch_paddingLR at
     * the end takes 0x7f080125.
     */
    public static final class DimenRes{
        public static final int talpaossdk_switch_bg_height = 0x7f080123;
        public static final int talpaossdk_switch_bg_width = 0x7f080124;

        /**
         * These style_ prefixed names are dimension ids, not styles: 0x7f0800fc differs from
         * StyleRes's CylerexOssdk_TextAppearance_Material_Large, 0x7f0900eb.
         */
        public static final int style_talpaossdk_textappearance_material_large = 0x7f0800fc;
        public static final int style_talpaossdk_textappearance_material_widget_popupmenu_large = 0x7f0800fd;
        public static final int talpaossdk_btn_minheight = 0x7f0800fe;
        public static final int talpaossdk_btn_textsize = 0x7f0800ff;
        public static final int talpaossdk_dialog_btn_textsize = 0x7f080100;
        public static final int talpaossdk_dialog_content_paddingLR = 0x7f080101;
        public static final int talpaossdk_dialog_content_paddingTB = 0x7f080102;
        public static final int talpaossdk_dialog_content_textsize = 0x7f080103;
        public static final int talpaossdk_dialog_custome_icon_marginRight = 0x7f080104;
        public static final int talpaossdk_dialog_custome_icon_wh = 0x7f080105;
        public static final int talpaossdk_dialog_et_container_paddingLR = 0x7f080106;
        public static final int talpaossdk_dialog_et_content_marginTB = 0x7f080107;
        public static final int talpaossdk_dialog_et_edittext_minheight = 0x7f080108;
        public static final int talpaossdk_dialog_et_edittext_paddingLeft = 0x7f080109;
        public static final int talpaossdk_dialog_et_edittext_paddingTB = 0x7f08010a;
        public static final int talpaossdk_dialog_et_secondtitle_marginbottom = 0x7f08010b;
        public static final int talpaossdk_dialog_et_title_textsize = 0x7f08010c;
        public static final int talpaossdk_dialog_listitem_height = 0x7f08010d;
        public static final int talpaossdk_dialog_listitem_twoline_height = 0x7f08010e;

        /**
         * max_height and min_height are adjacent ids, 0x7f08010f and 0x7f080110.
         */
        public static final int talpaossdk_dialog_max_height = 0x7f08010f;
        public static final int talpaossdk_dialog_min_height = 0x7f080110;

        public static final int talpaossdk_dialog_subtitle_textsize = 0x7f080111;
        public static final int talpaossdk_dialog_title_container_paddingTop = 0x7f080112;
        public static final int talpaossdk_dialog_title_in_list_paddingTop = 0x7f080113;
        public static final int talpaossdk_dialog_title_textsize = 0x7f080114;
        public static final int talpaossdk_divider_wh = 0x7f080115;
        public static final int talpaossdk_floatbtn_marginLeft = 0x7f080116;
        public static final int talpaossdk_floatbtn_maxHeight = 0x7f080117;
        public static final int talpaossdk_floatbtn_maxWidth = 0x7f080118;
        public static final int talpaossdk_floatbtn_wh = 0x7f080119;
         /**
          * The operation_item and window dimensions run 0x7f08011a to 0x7f08011f in listing order.
          */
         public static final int talpaossdk_operation_item_bg_radius = 0x7f08011a;
         public static final int talpaossdk_operation_item_height = 0x7f08011b;
         public static final int talpaossdk_operation_item_icon_wh = 0x7f08011c;
         public static final int talpaossdk_operation_item_margin_tb = 0x7f08011d;
         public static final int talpaossdk_operation_item_textsize = 0x7f08011e;
         public static final int talpaossdk_operation_window_padding_lr = 0x7f08011f;
         public static final int talpaossdk_seekbar_progressdrawable_height = 0x7f080120;
        public static final int talpaossdk_shadow_offsetY = 0x7f080121;
         public static final int talpaossdk_shadow_radius = 0x7f080122;
         public static final int talpaossdk_switch_paddingLR = 0x7f080125;
     }


    /**
     * View ids, thirty in all, no two sharing a value. They do not form one run, since btn
     * (0x7f0d00b1), buttonPanel (0x7f0d0070) and parentPanel (0x7f0d0072) lie far below the rest.
     */
    public static final class IdRes{
    /**
     * btn_container (0x7f0d013d), talpaossdk_btn_container (0x7f0d0142) and
     * talpaossdk_dialog_btn_container (0x7f0d012c) are three separate ids despite their similar
     * names.
     */
    public static final int btn = 0x7f0d00b1;
         public static final int btn_container = 0x7f0d013d;
         public static final int buttonPanel = 0x7f0d0070;

    /**
     * checked (0x7f0d0148) and unchecked (0x7f0d0149) are adjacent and lie above every talpaossdk_
     * id.
     */
    public static final int checked = 0x7f0d0148;
         public static final int parentPanel = 0x7f0d0072;
         public static final int switchWidget = 0x7f0d0141;

         /**
          * The talpaossdk_ ids lie between 0x7f0d012c and 0x7f0d0144, mixed with btn_container
          * 0x7f0d013d, switchWidget 0x7f0d0141 and text_title 0x7f0d0139.
          */
         public static final int talpaossdk_btn_container = 0x7f0d0142;
         public static final int talpaossdk_checktextview = 0x7f0d0134;
         public static final int talpaossdk_container = 0x7f0d0140;
         public static final int talpaossdk_dialog_btn_container = 0x7f0d012c;
         public static final int talpaossdk_dialog_cb = 0x7f0d0138;
         public static final int talpaossdk_dialog_content_tv = 0x7f0d012f;

         public static final int talpaossdk_dialog_custome_content_container = 0x7f0d012d;
         public static final int talpaossdk_dialog_custome_single_check_container = 0x7f0d0137;
         public static final int talpaossdk_dialog_edit_container = 0x7f0d0130;
         public static final int talpaossdk_dialog_et = 0x7f0d0132;
         public static final int talpaossdk_dialog_left_iv = 0x7f0d012e;
         public static final int talpaossdk_dialog_listview = 0x7f0d013c;

         public static final int talpaossdk_dialog_secodetitle_tv = 0x7f0d0131;
         public static final int talpaossdk_dialog_title = 0x7f0d013a;
         public static final int talpaossdk_dialog_title_divider = 0x7f0d013b;
         public static final int talpaossdk_item_iv = 0x7f0d013e;
         public static final int talpaossdk_item_tv = 0x7f0d013f;
         public static final int talpaossdk_iv = 0x7f0d0133;

    /**
     * left_btn and right_btn are adjacent, 0x7f0d0143 and 0x7f0d0144, the top of that range.
     */
    public static final int talpaossdk_left_btn = 0x7f0d0143;

    public static final int talpaossdk_right_btn = 0x7f0d0144;

    public static final int talpaossdk_subtitle_tv = 0x7f0d0136;

         public static final int talpaossdk_title_tv = 0x7f0d0135;

    public static final int text_title = 0x7f0d0139;

    public static final int unchecked = 0x7f0d0149;
    }
}
