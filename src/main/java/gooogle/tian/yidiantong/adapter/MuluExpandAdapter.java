/*
 * Shows a list of Paper objects as an expandable list, with each Paper as a group and each entry
 * of its getItems() list as a child. Group rows and child rows come from separate layouts. Both
 * kinds of row reuse recycled views through a ViewHolder kept as the view tag. The papers list is
 * kept by reference, so the counts and rows follow whatever that list holds when the list view
 * asks.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Paper;

import java.util.List;

public class MuluExpandAdapter  extends BaseExpandableListAdapter{
	Context context;
	protected LayoutInflater mInflater;
	List<Paper> papers;

	public MuluExpandAdapter(Context context,List<Paper> papers) {
		super();
		this.context = context;
		this.papers = papers;
		// The inflater is fetched once here and reused by both view methods.
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return papers.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only its position within the group, so every group hands out the same
		// child ids.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Paper bean=papers.get(groupPosition);
		ViewHolder holder;
		// A non-null convertView is a recycled row of the same kind, and its tag already holds the
		// holder set up below.
		if(convertView==null){			
			convertView=mInflater.inflate(R.layout.list_child_mulu, parent,false);
			holder=new ViewHolder();
			holder.title=(TextView)convertView.findViewById(R.id.child);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		String title=bean.getItems().get(childPosition).getTitle();
		holder.title.setText(title);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return papers.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return papers.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return papers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		Paper bean=papers.get(groupPosition);
		ViewHolder holder;
		if(convertView==null){			
			convertView=mInflater.inflate(R.layout.list_group_mulu, parent,false);
			holder=new ViewHolder();
			holder.title=(TextView)convertView.findViewById(R.id.group);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The group label is verorder, with 版 appended only when verorder lacks it, then a colon
		// and the name. For example, verorder "3" and name "Front" give "3版:Front", and "3版" is
		// not doubled.
		String order=bean.getVerorder();
		if(!order.contains("版")){
			order+="版";
		}
		order+=":";
		order+=bean.getName();
		
		
		holder.title.setText(order);
		return convertView;
	}

	/**
	 * Ids are the positions themselves, so an id points at the same row only while papers keeps
	 * its order: they are not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
