/*
 * Fills the services grid from a list of FuwuItem. Each cell is a grid_fuwu view, and getView sets
 * its picture and name. A recycled cell reuses the ViewHolder stored in its tag, so the lookups
 * run once per new cell.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.FuwuItem;

import java.util.List;

/**
 * Services grid: each cell shows the service's picture and name.
 */
public class FuwuItemGridAdapter extends MyAdapter<FuwuItem> {

	public FuwuItemGridAdapter(Context context, List<FuwuItem> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FuwuItem bean = (FuwuItem) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_fuwu, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs on every bind, recycled or new, so a reused cell gets the current item's
		// picture url and does not keep the old one.
		fb.display(holder.icon, bean.getPic(), loadingBitmap, loadingBitmap);
		holder.title.setText(bean.getName());
		return convertView;
	}
}
