/*
 * Binds each ZhuantiList to a list_ztlist row showing title, formatted time, comment count and zan
 * count. The time arrives as text and is parsed to a long before formatting. The two counts are
 * set as the bean's text, unchanged.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.ZhuantiList;
import gooogle.tian.yidiantong.util.DateUtils;

import java.util.List;

/**
 * News rows of one topic: title, time, comment count and zan count.
 */
public class ZhuantilistAdapter extends MyAdapter<ZhuantiList> {

	public ZhuantilistAdapter(Context context, List<ZhuantiList> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZhuantiList bean = (ZhuantiList) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_ztlist, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.tv1 = (TextView) convertView.findViewById(R.id.ctime);
			holder.tv2 = (TextView) convertView.findViewById(R.id.comTx);
			holder.tv3 = (TextView) convertView.findViewById(R.id.topTx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(bean.getTitle());
		// getFortime must be a numeric string (seconds), or parseLong throws.
		holder.tv1.setText(DateUtils.getStandardDate(Long.parseLong(bean.getFortime())));
		// comment and top are Strings, so setText(CharSequence) is used; an int passed here would
		// be read as a resource id instead.
		holder.tv2.setText(bean.getComment());
		holder.tv3.setText(bean.getTop());
		return convertView;
	}
}
