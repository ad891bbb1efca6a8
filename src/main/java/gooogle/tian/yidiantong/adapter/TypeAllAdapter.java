/*
 * Shows a list of Type in girid_banmian cells, each with only the type's name. TypeOtherAdapter
 * uses this cell code unchanged.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Type;

import java.util.List;

/**
 * Grid of the selected types (the tabs shown, in their order). Each cell shows the type's name.
 */
public class TypeAllAdapter extends MyAdapter<Type> {

	public TypeAllAdapter(Context context, List<Type> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Type bean = (Type) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// This is the same cell layout as the past-dates grid, so textView1 is the only view
			// looked up and cached in the holder.
			convertView = mInflater.inflate(R.layout.girid_banmian, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(bean.getTypename());
		return convertView;
	}
}
