/*
 * Binds a list of equipment entries to rows showing an icon, name, description, remaining uses and
 * an equip button. getView reuses row views through a ViewHolder kept in each row's tag. On every
 * bind it reapplies day or night colors from the "theme" preferences, then fills in the entry.
 * Button taps go through EquipButtonClickListener to the listener given to
 * setOnEquipClickListener, and the equipment id travels on the button's tag.
 */
package com.lannonex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.EquipmentListItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SpanUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EquipmentListAdapter extends BaseAdapter {

	private String durableText;// 提示还可使用x次
	/**
	 * Package-visible so EquipButtonClickListener can reach it; it stays null until
	 * setOnEquipClickListener is called, and until then taps do nothing.
	 */
	OnEquipClickListener listener;
	private Context context;
	private List<EquipmentListItem> equipments;
	LayoutInflater inflater;
	private boolean isNight;
	protected SharedPreferences prefs;

	public EquipmentListAdapter(Context context, List<EquipmentListItem> equipments) {
		this.context = context;
		prefs = this.context.getSharedPreferences("theme", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(this.context);
		this.equipments = equipments;
	}

	@Override
	public int getCount() {
		return equipments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquipmentListItem item = equipments.get(position);
		ViewHolder vh;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_item_my_equipment, null);
			vh = new ViewHolder();
			vh.icon = (ImageView) convertView.findViewById(R.id.iv_equip_pic);
			vh.name = (TextView) convertView.findViewById(R.id.tv_equip_name);
			vh.description = (TextView) convertView.findViewById(R.id.tv_equip_describ);
			vh.usageInfo = (TextView) convertView.findViewById(R.id.tv_use_info);
			vh.button = (Button) convertView.findViewById(R.id.btn_equip);
			convertView.setTag(vh);
		} else {

			vh = (ViewHolder) convertView.getTag();
		}
		// Read on every bind, so a theme switch shows up on each row once it is redrawn.
		isNight = prefs.getBoolean("isNight", false);
		vh.name.setTextColor(MopUtils.getColorByTheme(context, isNight, R.color.color_six3, R.color.color_80));
		vh.description.setTextColor(MopUtils.getColorByTheme(context, isNight,
				R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		vh.usageInfo.setTextColor(MopUtils.getColorByTheme(context, isNight,
				R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		try {
			vh.name.setText(item.getEquip().getName());
			// These four equipment colors override the theme color set above for the name; any
			// other value, including null, keeps the theme color.
			if ("green".equals(item.getEquip().getColor())) {
				vh.name.setTextColor(context.getResources().getColor(R.color.green));
			} else if ("blue".equals(item.getEquip().getColor())) {
				vh.name.setTextColor(context.getResources().getColor(R.color.blue));
			} else if ("orange".equals(item.getEquip().getColor())) {
				vh.name.setTextColor(context.getResources().getColor(R.color.orange));
			} else if ("purple".equals(item.getEquip().getColor())) {
				vh.name.setTextColor(context.getResources().getColor(R.color.purple));
			}
			vh.description.setText(item.getEquip().getDescription());
			durableText = "您还可以使用[" + item.getUserBag().getResidueDurable() + "]次";
			vh.usageInfo.setText(durableText);
			// Only the number is colored: it starts at index 7, right after "[", and the span ends
			// at the exclusive index of "]", so with 5 uses it covers index 7 only. Rows above 10
			// show plain text, because the setText call above has already replaced any span left
			// from an earlier row.
			if (item.getUserBag().getResidueDurable() <= 10) {
				SpanUtils.setColorSpan(vh.usageInfo, durableText, 7, durableText.lastIndexOf("]"), context
						.getResources().getColor(
								isNight ? R.color.tag_text_checked_night
										: R.color.board_item_selected_stroke));
			}

			// The current equipment gets a disabled gray button so it cannot be equipped again;
			// every other entry gets an enabled green one.
			if (item.getUserBag().isCurrent()) {
				vh.button.setBackgroundResource(R.drawable.selector_btn_gray_bg);
				vh.button.setEnabled(false);
				vh.button.setText("已装备");
			} else {
				vh.button.setBackgroundResource(R.drawable.selector_btn_green_bg);
				vh.button.setEnabled(true);
				vh.button.setText("装备");
			}
			ImageLoader.getInstance().displayImage(item.getEquip().getPic(), vh.icon);
			// The tap listener reads the equipment id back from the clicked view's tag.
			vh.button.setTag(item.getEquip().getId());
			vh.button.setOnClickListener(new EquipButtonClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {

		public ImageView icon;
		public TextView name;
		public TextView description;
		public TextView usageInfo;
		public Button button;

	}

	public void setOnEquipClickListener(OnEquipClickListener listener) {
		this.listener = listener;
	}

	public static interface OnEquipClickListener {
		public void onEquipClick(View v);
	}

}
