/*
 * Feeds the side drawer's list with eight fixed string labels, one row each. The click handler
 * acts on the row position, so LABELS order must stay in step with the commands.
 */
package com.tallator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvavik.wifihezi.R;

/**
 * 侧滑抽屉的列表：八项，顺序与MainActivity.itemClickListener发送的指令一一对应
 * （0资讯2001、1正常2003、2透雾2005、3防抖2007、4夜视2004、5智能2008、6路况2002、7炫光2006）。
 */
public class ListBtnAdapter extends BaseAdapter {
	private static final int[] LABELS = { R.string.txt_news, R.string.txt_normal, R.string.txt_fog,
			R.string.txt_anti_shake, R.string.txt_vision, R.string.txt_intelligent, R.string.txt_road,
			R.string.txt_glare };
	private LayoutInflater inflater;

	public ListBtnAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return LABELS.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id, not the text.
		return LABELS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given. The root of list_btn_item must be a TextView
		// or both casts fail.
		TextView item = (TextView) convertView;
		if (item == null) {
			item = (TextView) inflater.inflate(R.layout.list_btn_item, parent, false);
		}
		item.setText(LABELS[position]);
		return item;
	}
}
