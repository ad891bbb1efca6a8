/*
 * Shows the current page's contents as an expandable list in which each Paper is a group and its
 * items are the children. Groups are kept expanded and group clicks are swallowed. In onCreate it
 * registers with DataCenter to receive updates, and update replaces its data, title and adapter.
 * Tapping a child opens PaperNewsDetailActivity with that item's id.
 */
package gooogle.tian.yidiantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.adapter.MuluExpandAdapter;
import gooogle.tian.yidiantong.bean.Paper;
import gooogle.tian.yidiantong.interfaces.IUpdateMulu2;
import gooogle.tian.yidiantong.util.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class PaperMuluFragment2 extends BaseFragment implements IUpdateMulu2 {
	ExpandableListView lv;
	TextView title;
	MuluExpandAdapter adapter;
	/**
	 * Own copy of the groups; update copies incoming data into it, and child clicks index into it.
	 */
	List<Paper> papers = new ArrayList<Paper>();

	public static PaperMuluFragment2 getInstance() {
		PaperMuluFragment2 fragment = new PaperMuluFragment2();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataCenter.getInstace().registerMulu2(this);
		// Built before the view exists so onCreateView can attach it straight away.
		adapter = new MuluExpandAdapter(mActivity, papers);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the slot unless a newer contents fragment has taken it.
		if (DataCenter.getInstace().getiMulu2() == this)
			DataCenter.getInstace().registerMulu2(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mulu2, container, false);
		title = (TextView) v.findViewById(R.id.times);
		lv = (ExpandableListView) v.findViewById(R.id.expandableListView1);
		lv.setAdapter(adapter);

		expand();
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 分组始终展开，屏蔽点击收起
				return true;
			}
		});
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent i;

				i = new Intent(mActivity, PaperNewsDetailActivity.class);
				// Uses this.papers, which update fills with the same groups the adapter shows, so
				// click positions line up.
				i.putExtra("id", papers.get(groupPosition).getItems()
						.get(childPosition).getId());

				PaperMuluFragment2.this.startActivity(i);
				return true;
			}
		});
		return v;
	}

	@Override
	public void update(String title, List<Paper> papers) {
		// Uses title and lv without null checks, so it expects onCreateView to have run.
		this.papers.clear();
		this.papers.addAll(papers);
		this.title.setText(title);
		adapter = new MuluExpandAdapter(mActivity, papers);
		// Setting a new adapter collapses every group, which is why expand follows.
		lv.setAdapter(adapter);
		expand();
	}

	/**
	 * Expands every group by index; before the view exists there is nothing to expand, so it skips
	 * the loop.
	 */
	private void expand() {
		if (lv != null) {
			for (int i = 0; i < papers.size(); i++)
				lv.expandGroup(i);
		}
	}

}
