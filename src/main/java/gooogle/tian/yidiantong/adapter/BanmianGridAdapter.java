/*
 * Shows each Papernews as its verorder text in a girid_banmian cell, and makes sure the label
 * contains 版.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Papernews;

import java.util.List;

public class BanmianGridAdapter extends MyAdapter<Papernews>{

	public BanmianGridAdapter(Context context, List<Papernews> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Papernews bean = (Papernews) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.girid_banmian, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The suffix is appended only when 版 appears nowhere in the string. So "3" becomes "3版",
		// while "3版" and "版3" stay as they are. A null verorder throws at contains.
		String order=bean.getVerorder();
		if(!order.contains("版")){
			order=order+"版";
		}
		holder.title.setText(order);
		return convertView;
	}

}
