/*
 * Shows strings in grid_loc cells and colours the ones that contain the loc string given to the
 * constructor.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;

import java.util.List;

public class LocAdapter extends MyAdapter<String> {

	public LocAdapter(Context context, List<String> groups,String loc) {
		super(context, groups);
		this.loc=loc;
	}
	private String loc;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String bean = (String) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_loc, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(bean);
		// A cell turns blue when its text contains loc as a substring; for example, loc "East"
		// highlights "East Park". Every other cell turns black. Both colours are set on each bind,
		// so a recycled cell never keeps its old colour. A null loc throws here.
		if(bean.contains(loc))
			holder.title.setTextColor(Color.BLUE);
		else
			holder.title.setTextColor(Color.BLACK);
		return convertView;
	}

}
