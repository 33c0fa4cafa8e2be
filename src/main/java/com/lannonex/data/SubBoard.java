/*
 * Builds the fixed, hard-coded board catalogue in memory: a two-entry top-level list and two
 * sub-board lists. Each list is made by walking parallel arrays of names, ids, day and night
 * drawable resources, plus booking flags for sub-boards. Each entry's image fields hold a drawable
 * resource id turned into a decimal string, and every entry gets version "1.0.0". Nothing is read
 * from disk or network, and each call returns a new list.
 */
package com.lannonex.data;

import com.lannonex.activity.R;
import com.lannonex.model.BoardItem;
import com.lannonex.model.SubBoardItem;

import java.util.ArrayList;

public class SubBoard {
	public static final int DZH_MAX = 18;
	/**
	 * Returns the two top-level boards with ids 1 and 2. Index i of every array describes the same
	 * board, so the arrays must stay in the same order, and both entries get channel "1".
	 */
	public static ArrayList<BoardItem> getBoard() {
		ArrayList<BoardItem> result = new ArrayList<BoardItem>();
		String[] name = { "大杂烩","贴贴"};
		int[] id = { 1, 2 };
		
		int[] picts = { R.drawable.selector_ico_dzh,R.drawable.selector_ico_tt};
		
		int[] pictsnight = { R.drawable.selector_ico_dzh_night,R.drawable.selector_ico_tt_night};
		
		for (int i = 0; i < name.length; i++) {
			BoardItem item = new BoardItem();
			item.id = id[i];
			item.name = name[i];
			// Appending "" stores the resource id as its decimal string rather than as an int.
			item.image = picts[i] + "";
			item.nightimage = pictsnight[i] + "";
			item.channel = "1";
			item.version = "1.0.0";
			result.add(item);
		}
		return result;
	}
	/**
	 * Returns 13 sub-boards for channel "1". The loop is bounded by name.length, so adding a board
	 * means adding a name and an id and checking that the picture and booking arrays line up at
	 * the same index.
	 */
	public static ArrayList<SubBoardItem> getDazahuiSubBoard(){
		ArrayList<SubBoardItem> result = new ArrayList<SubBoardItem>();
		String[] name = { "五花八门","原创文学","鬼话连篇","直播连载","冷笑话","爆笑猫扑",
				"八卦爆料","娱评天下","社会杂谈","情感交流","综合讨论","灌水专区",
				 "WC"};
		int[] id  =    {12,23,28,24,46,47,
				18,19,13,14,30,15,
				 54};
		int[] picts  = {R.drawable.selector_board_whbm,R.drawable.selector_board_shzt, R.drawable.selector_board_cplz,R.drawable.selector_board_qgjl,R.drawable.selector_board_ymbx,R.drawable.selector_board_ylbg,
				R.drawable.selector_board_sssh,R.drawable.selector_board_tyjj,R.drawable.selector_board_dxj,R.drawable.selector_board_qch,R.drawable.selector_board_ttq,R.drawable.selector_board_ycq,
				R.drawable.selector_board_xbq,R.drawable.selector_board_rrss,R.drawable.selector_board_jchc,R.drawable.selector_board_rmtl,R.drawable.selector_board_rmtl};
		
		int[] pictsnight  = {R.drawable.selector_board_whbm_night,R.drawable.selector_board_shzt_night, R.drawable.selector_board_cplz_night,R.drawable.selector_board_qgjl_night,R.drawable.selector_board_ymbx_night,R.drawable.selector_board_ylbg_night,
				R.drawable.selector_board_sssh_night,R.drawable.selector_board_tyjj_night,R.drawable.selector_board_dxj_night,R.drawable.selector_board_qch_night,R.drawable.selector_board_ttq_night,R.drawable.selector_board_ycq_night,
				R.drawable.selector_board_xbq_night,R.drawable.selector_board_rrss_night,R.drawable.selector_board_jchc_night,R.drawable.selector_board_rmtl_night,R.drawable.selector_board_rmtl_night};
		// isBooking is 1 for the first four sub-boards in list order and 0 for the rest.
		int[] booking = {1,1,1,1,0,0,0,0,0,0,0,0,
				0,0,0,0,0};
		for (int i = 0; i < name.length; i++) {
			SubBoardItem item = new SubBoardItem();
			item.id = id[i];
			item.name = name[i];
			item.image = picts[i] + "";
			item.nightimage = pictsnight[i] + "";
			item.channel = "1";
			item.version = "1.0.0";
			item.isBooking = booking[i];
			result.add(item);
		}
		return result;
	}
	/**
	 * Built the same way as getDazahuiSubBoard, but with channel "2"; here all five arrays have 13
	 * entries. The last four sub-boards (indexes 9 to 12) share the same ttjh day and night
	 * drawables.
	 */
	public static ArrayList<SubBoardItem> getTietieSubBoard(){
		ArrayList<SubBoardItem> result = new ArrayList<SubBoardItem>();
		String[] name = { "真我秀","搞笑图片","家有萌宠","女神来了","爆笑漫画","囧图神图","PS恶搞",
				"行行摄摄","五花八门","人文风情","奇闻趣事","体育综合","青芜校园"};
		int[] id  =    {67,73,77,68,70,72,
				71,108,104,101,102,78,
				116};
		int[] picts  = {R.drawable.selector_board_ytyzx,R.drawable.selector_board_xlcg,R.drawable.selector_board_pxgx,R.drawable.selector_board_zwx,R.drawable.selector_board_ghlp,R.drawable.selector_board_ltjk,
				R.drawable.selector_board_qwxy,R.drawable.selector_board_gszq,R.drawable.selector_board_mxbg,R.drawable.selector_board_ttjh,R.drawable.selector_board_ttjh,R.drawable.selector_board_ttjh,
				R.drawable.selector_board_ttjh};
		
		int[] pictsnight  = {R.drawable.selector_board_ytyzx_night,R.drawable.selector_board_xlcg_night,R.drawable.selector_board_pxgx_night,R.drawable.selector_board_zwx_night,R.drawable.selector_board_ghlp_night,R.drawable.selector_board_ltjk_night,
				R.drawable.selector_board_qwxy_night,R.drawable.selector_board_gszq_night,R.drawable.selector_board_mxbg_night,R.drawable.selector_board_ttjh_night,R.drawable.selector_board_ttjh_night,R.drawable.selector_board_ttjh_night,
				R.drawable.selector_board_ttjh_night};
		int[] booking = {1,1,1,1,0,0,0,0,0,0,0,0,
				0};
		for (int i = 0; i < name.length; i++) {
			SubBoardItem item = new SubBoardItem();
			item.id = id[i];
			item.name = name[i];
			item.image = picts[i] + "";
			item.nightimage = pictsnight[i] + "";
			item.channel = "2";
			item.version = "1.0.0";
			item.isBooking = booking[i];
			result.add(item);
		}
		return result;
	}

}
