package com.weibo.android;

public final class R {
	public static final class color {
		/** 透明 */
		public static final int transparent = 0x7f060011;
		/** 对话框标题栏背景 */
		public static final int dialog_title_blue = 0x7f060013;
		/** 文字计数显示 */
		public static final int text_num_gray = 0x7f060012;
	}

	public static final class drawable {
		public static final int bg_btn = 0x7f020002;
		public static final int bg_delwords = 0x7f020004;
		public static final int bg_delwords_nor = 0x7f020005;
		public static final int bg_delwords_sel = 0x7f020006;
		public static final int bg_wtitle = 0x7f02004c;
		public static final int bg_content = 0x7f020003;
		public static final int close_normal = 0x7f020159;
		public static final int close_press = 0x7f02015a;
		public static final int del_pic = 0x7f020161;
		public static final int icon_delwords = 0x7f0201b3;
		public static final int icon = 0x7f0201b2;
		public static final int dota = 0x7f020163;
		public static final int image_background = 0x7f0201dc;
		public static final int title_logo = 0x7f020368;
		public static final int close_selector = 0x7f02015b;
		public static final int dialog_bg = 0x7f020162;
	}

	public static final class id {
		public static final int tv_text_limit = 0x7f050151;
		public static final int ivImage = 0x7f050153;
		public static final int llImage = 0x7f05014e;
		public static final int btnSend = 0x7f05014d;
		public static final int rlTotal = 0x7f05014f;
		public static final int ll_text_limit_unit = 0x7f050150;
		public static final int btnClose = 0x7f05014c;
		public static final int flPic = 0x7f050152;
		public static final int rlTitle = 0x7f05014b;
		public static final int ivDelPic = 0x7f050154;
		public static final int etEdit = 0x7f050155;
	}

	public static final class dimen {
		/** 对话框内容区距离窗口最左边按钮的距离 */
		public static final int dialog_left_margin = 0x7f09000d;
		public static final int dialog_bottom_margin = 0x7f090010;
		/** 对话框内容区距离窗口最右边按钮的距离 */
		public static final int dialog_right_margin = 0x7f09000f;
		public static final int dialog_btn_close_right_margin = 0x7f090011;
		public static final int dialog_btn_close_top_margin = 0x7f090012;
		public static final int dialog_top_margin = 0x7f09000e;
		/** 对话框标题栏中logo离屏幕最左边的距离 */
		public static final int dialog_title_logo_left_margin = 0x7f090013;
		/** 对话框标题高度 */
		public static final int dialog_title_height = 0x7f090014;
	}

	public static final class string {
		public static final int ok = 0x7f0b0013;
		public static final int cancel = 0x7f0b0014;
		public static final int app_name = 0x7f0b0001;
		/** 分享动态提示对话框标题 */
		public static final int share_dialog_title = 0x7f0b0018;
		public static final int send = 0x7f0b0016;
		public static final int attention = 0x7f0b0011;
		public static final int delete_all = 0x7f0b0012;
		public static final int close = 0x7f0b0017;
		public static final int hello = 0x7f0b0015;
		public static final int del_pic = 0x7f0b001c;
		public static final int please_login = 0x7f0b0019;
		public static final int send_failed = 0x7f0b001b;
		public static final int send_sucess = 0x7f0b001a;
	}

	public static final class layout {
		public static final int share_mblog_view = 0x7f030031;
	}

	public static final class style {
		public static final int ContentOverlay = 0x7f0a0005;
	}
}
