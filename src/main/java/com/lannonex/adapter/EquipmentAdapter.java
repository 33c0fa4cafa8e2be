/*
 * Binds equipment offers to list rows using the view-holder pattern. The first bind of a row
 * inflates it and caches its six child views in the row tag; later binds reuse them. Each bind
 * re-reads the night flag from the "theme" preferences and applies themed colours, then overrides
 * the name colour from the item's colour string. It fills in description, durability, offline time
 * and price, highlights the numeric part of the price, and hands the picture URL to the shared
 * ImageLoader.
 */
package com.lannonex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.EquipmentItem;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SpanUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {

	private Context context;
	private List<EquipmentItem> equipments;
	private String priceString;
	private boolean nightMode;
	LayoutInflater inflater;
	/**
	 * The "theme" preferences are opened once here. Their "isNight" key is read on every bind, so
	 * a theme change shows on the next redraw.
	 */
	protected SharedPreferences prefs;
	public EquipmentAdapter(Context context, List<EquipmentItem> equipments) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.prefs = this.context.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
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
		EquipmentItem item = equipments.get(position);
		EquipmentViewHolder holder = null;
		// A recycled row already carries its holder as tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_equipment_market, null);

			holder = new EquipmentViewHolder();
			holder.picture = (ImageView) convertView
					.findViewById(R.id.iv_equip_pic);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_equip_name);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.tv_equip_describ);
			holder.usageText = (TextView) convertView
					.findViewById(R.id.tv_use_info);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_equipment_time);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_equipment_mp);

			convertView.setTag(holder);
		} else {
			holder = (EquipmentViewHolder) convertView.getTag();
		}
		// Although a field, this value only matters within the current getView call, because each
		// bind refreshes it first.
		nightMode = prefs.getBoolean("isNight",false);
		holder.nameText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_80));
		holder.descriptionText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.usageText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.priceText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.nameText.setText(item.getName());
		// The four known colour names replace the themed name colour set just above. Any other
		// value, including null, keeps the themed colour.
		if("green".equals(item.getColor())){
			holder.nameText.setTextColor(context.getResources().getColor(R.color.green));
		} else if("blue".equals(item.getColor())){
			holder.nameText.setTextColor(context.getResources().getColor(R.color.blue));
		} else if("orange".equals(item.getColor())){
			
			holder.nameText.setTextColor(context.getResources().getColor(R.color.orange));
		} else if("purple".equals(item.getColor())){
			holder.nameText.setTextColor(context.getResources().getColor(R.color.purple));
		}
		
		holder.descriptionText.setText(item.getDescription());

		// The label is the durability caption followed by the item's durable value.
		holder.usageText.setText("耐久值:" + item.getDurable());

		// The formatted offline time is followed by the word for taken off sale.
		holder.timeText.setText(DateFormatter.formatTime(Long.valueOf(item
				.getOfflineTime()), "") + "下架");
		holder.priceText.setText(item.getPrice() + "MP");
		// The span runs from 0 to length minus 2, so the two-character "MP" suffix is left out.
		// For a price of 150 the string is "150MP" of length 5, and the range 0 to 3 covers "150".
		priceString = item.getPrice() + "MP";
		SpanUtils.setColorSpan(holder.priceText, priceString, 0,
				priceString.length() - 2,
				context.getResources().getColor(nightMode?R.color.tag_text_checked_night:R.color.board_item_selected_stroke));

		// Because rows are recycled, this call replaces whatever picture the reused ImageView was
		// showing.
		ImageLoader.getInstance().displayImage(item.getPic(), holder.picture);
		return convertView;
	}

	/**
	 * Caches one row's child views; the instance is stored as that row's tag.
	 */
	static class EquipmentViewHolder {
		public ImageView picture;
		public TextView nameText;
		public TextView descriptionText;
		public TextView usageText;
		public TextView timeText;
		public TextView priceText;
	}
}
