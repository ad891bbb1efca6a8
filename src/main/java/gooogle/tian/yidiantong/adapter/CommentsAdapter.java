/*
 * Turns each Comment of the list into a list_comments row showing author, place, formatted time
 * and text. MyAdapter supplies the item list, getItem and the inflater. getView looks up the four
 * text views only when it builds a new row, keeps them in a ViewHolder stored as the row's tag,
 * and on every call only sets their text.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Comment;
import gooogle.tian.yidiantong.util.DateUtils;

import java.util.List;

/**
 * Comment rows: author, place, time and text.
 */
public class CommentsAdapter extends MyAdapter<Comment> {

	public CommentsAdapter(Context context, List<Comment> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment bean = (Comment) getItem(position);
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// cached; otherwise the holder comes back from the tag, so the ids here must exist in
		// list_comments.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_comments, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tv1 = (TextView) convertView.findViewById(R.id.address);
			holder.tv2 = (TextView) convertView.findViewById(R.id.ctime);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(bean.getAuthor());
		holder.tv1.setText(bean.getAddress());
		// times is in seconds, as getStandardDate takes it
		holder.tv2.setText(DateUtils.getStandardDate(bean.getTimes()));
		holder.desc.setText(bean.getContent());
		return convertView;
	}
}
