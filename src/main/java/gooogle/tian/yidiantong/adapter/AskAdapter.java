/*
 * Binds each Ask to a list_ask row and reuses a recycled row together with its ViewHolder when
 * convertView is given. The reply status decides whether the row shows the responder's name or the
 * literal 未回复. The type decides the background colour of the type label.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Ask;
import gooogle.tian.yidiantong.util.DateUtils;

import java.util.List;

public class AskAdapter  extends MyAdapter<Ask>{

	public AskAdapter(Context context, List<Ask> groups) {
		super(context, groups);
		res=context.getResources();
	}
	/**
	 * Set once in the constructor; getView uses it for the colour lookups.
	 */
	Resources res;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getFortime must be a numeric string in seconds, or parseLong throws.
		Ask bean = (Ask) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_ask, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.answer);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.type);
			holder.tv3 = (TextView) convertView
					.findViewById(R.id.watched);
			holder.tv4 = (TextView) convertView
					.findViewById(R.id.fortime);
			holder.tv5 = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.tv6 = (TextView) convertView
					.findViewById(R.id.reply);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(bean.getTitle());
		holder.tv6.setText(bean.getAnswer());
		holder.tv2.setText(bean.getType());
		holder.tv3.setText(bean.getWatched());
		holder.tv4.setText(DateUtils.getStandardDate(Long.parseLong(bean.getFortime())));
		// isReply yields a string. When it equals 未回复, ignoring case, textView1 becomes INVISIBLE,
		// so it keeps its space, and the answer field shows that same text. Any other value shows
		// textView1 and getRname. Both branches set both views, so a recycled row never keeps its
		// old state.
		if(bean.isReply().equalsIgnoreCase("未回复")){
			holder.tv5.setVisibility(View.INVISIBLE);
			holder.tv1.setText("未回复");
		}else{
			holder.tv5.setVisibility(View.VISIBLE);
			holder.tv1.setText(bean.getRname());
		}
		// 咨询 gives green, 举报 gives red, and any other type, including an empty one, gives orange.
		// A null type throws at this comparison.
		if(bean.getType().equalsIgnoreCase("咨询")){
			holder.tv2.setBackgroundColor(res.getColor(R.color.green));
		}else if(bean.getType().equalsIgnoreCase("举报")){
			holder.tv2.setBackgroundColor(res.getColor(R.color.red));
		}else{
            holder.tv2.setBackgroundColor(res.getColor(R.color.orange));
		}
		return convertView;
	}
}
