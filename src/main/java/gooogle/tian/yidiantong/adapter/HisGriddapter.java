package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;

import java.util.List;

/**
 * Grid of the paper's past dates (往期), one yyyy-MM-dd per cell, in the cell of the page grid.
 */
public class HisGriddapter extends MyAdapter<String> {

	public HisGriddapter(Context context, List<String> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String bean = (String) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// Same cell layout (girid_banmian) as TypeAllAdapter. Only textView1 is used.
			convertView = mInflater.inflate(R.layout.girid_banmian, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The items are the date strings themselves, shown unchanged.
		holder.title.setText(bean);
		return convertView;
	}
}
