/*
 * Binds each Zhuanti to a list_zhuanti row showing its picture, description and formatted time.
 * New rows have their three views looked up once and kept in a ViewHolder tag. Every call sets all
 * three values again.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Zhuanti;
import gooogle.tian.yidiantong.util.DateUtils;

import java.util.List;

/**
 * Topic rows: the topic's picture, its text and its time.
 */
public class ZhuantiAdapter extends MyAdapter<Zhuanti> {

	public ZhuantiAdapter(Context context, List<Zhuanti> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zhuanti bean = (Zhuanti) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_zhuanti, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			// The holder field names are shared across these adapters, so here tv1 holds the ctime
			// view, not a place or other text.
			holder.tv1 = (TextView) convertView.findViewById(R.id.ctime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The picture url is set on every bind, so a recycled row does not keep the previous
		// topic's picture.
		fb.display(holder.icon, bean.getImg(), loadingBitmap, loadingBitmap);
		holder.desc.setText(bean.getDesc());
		// fortime is in seconds
		holder.tv1.setText(DateUtils.getStandardDate(bean.getFortime()));
		return convertView;
	}
}
