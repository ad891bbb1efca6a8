package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gooogle.tian.sanxiayidiantong.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows each string in the list as an image in a listitem_brand row. FinalBitmap.display loads it
 * into the row's ImageView, with the string passed as the image source.
 */
public class CPAdapter extends MyAdapter<String> {

	public CPAdapter(Context context, List<String> groups) {
		super(context, groups);
		fb=FinalBitmap.create(context);
	}
	/**
	 * Created once in the constructor and shared by every row this adapter binds.
	 */
	private FinalBitmap fb;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String group = (String) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_brand, parent, false);
			holder = new ViewHolder();
			holder.iv1=(ImageView)convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fb.display(holder.iv1, group);
		return convertView;
	}
  
 
}
