/*
 * Hosts the news channel tabs as a ViewPager with a TabPageIndicator. onCreate restores the saved
 * location, registers TypeReceiver and loads the type list from preferences; onCreateView and each
 * broadcast attach the pager and indicator only when that list is non-empty. Selecting a page
 * tells DataCenter whether the main update view should show, the right icon opens the type
 * ordering screen and the search icon opens search.
 */
package gooogle.tian.yidiantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.viewpagerindicator.TabPageIndicator;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.adapter.CheckViewPagerAdapter;
import gooogle.tian.yidiantong.bean.Type;
import gooogle.tian.yidiantong.model.TypeModel;
import gooogle.tian.yidiantong.util.DataCenter;
import gooogle.tian.yidiantong.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ZixunFragment extends BaseFragment implements ITabInterface,
		View.OnClickListener {

	private static final String TAG = "NewsFragment";


	View layout;
	private ImageView right;
	private TabPageIndicator indicator;
	private ViewPager pager;
	/**
	 * Current location, restored in onCreate from the same preference file and key that updateTab
	 * writes.
	 */
	private String loc = "宜昌";
	private ImageView searchIv;


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Undoes the registration made in onCreate.
		getActivity().unregisterReceiver(typeReceiver);
	}

	/**
	 * Shared with the adapter: the receiver clears and refills this list rather than replacing it.
	 */
	private final List<Type> types = new ArrayList<Type>();

	CheckViewPagerAdapter adapter;

	/** 标签页面切换事件监听 */
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {
			Type type = types.get(pos);
			int typeId = types.get(pos).getId();
		        // When the page's type id equals the id of Util.ribao or Util.shangbao, false goes
		        // to DataCenter, otherwise true; DataCenter drops the flag when no main-update
		        // listener is registered.
		        if(typeId==Util.ribao.getId()  || typeId==Util.shangbao.getId()){//日报、商报
		        DataCenter.getInstace().updateMainUpdate(false);
		        }else{
		        DataCenter.getInstace().updateMainUpdate(true);
		        }
			indicator.setCurrentItem(pos);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loc = getActivity().getSharedPreferences("xfyy", Context.MODE_PRIVATE)
				.getString("loc", "宜昌");

		typeReceiver = new TypeReceiver();
		getActivity().registerReceiver(typeReceiver,
				new IntentFilter("gooogle.tian.yidiantong.ui.types"));

		types.addAll(getTypes());

		// Pages are nested fragments, so they use this fragment's child fragment manager.
		adapter = new CheckViewPagerAdapter(this.getChildFragmentManager(),
				types);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_news, container, false);

		right = (ImageView) layout.findViewById(R.id.right);
		indicator = (TabPageIndicator) layout.findViewById(R.id.indicator);
		pager = (ViewPager) layout.findViewById(R.id.pager);
		searchIv = (ImageView) layout.findViewById(R.id.searchIv);
		searchIv.setOnClickListener(this);

		// With no saved types the pager gets no adapter and the right icon no listener until the
		// receiver loads a non-empty list.
		if (!types.isEmpty()) {
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			// Keeps up to 14 pages on each side of the current one alive instead of rebuilding
			// them.
			pager.setOffscreenPageLimit(14);
			pager.setOnPageChangeListener(changeListener);
			indicator.setOnPageChangeListener(changeListener);
			indicator.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			right.setOnClickListener(this);
		}

		return layout;
	}

	@Override
	public void updateTab(String loc) {
		this.loc = loc;
		SharedPreferences mSharedPreferences = getActivity()
				.getSharedPreferences("xfyy", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putString("loc", loc);
		edit.commit();

		// Uses indicator, so this must only be called after onCreateView has run.
		indicator.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Any other view sent here is the right icon; its result with code 666 reaches
		// onActivityResult, which only passes it to the superclass.
		if (v.getId() == R.id.searchIv) {
			Intent i = new Intent(getActivity(), SearchActivity.class);
			startActivity(i);
			return;
		}

		Intent i = new Intent(getActivity(), OrdertypeActivity.class);
		startActivityForResult(i, 666);
	}

	private List<Type> getTypes() {
		SharedPreferences mSharedPreferences = mActivity.getSharedPreferences(
				"xfyy", Context.MODE_PRIVATE);
		
		String s = mSharedPreferences.getString("types-selected", "");
		
		// An empty or missing selected list falls back to the full type list.
		if(TextUtils.isEmpty(s))
		 s= mSharedPreferences.getString("types", "");

		List<Type> types = new TypeModel().getList(s);

		// Normalises a null or empty parse result to a new empty list so callers can addAll
		// without a null check.
		if (types == null || types.isEmpty()) {
			types = new ArrayList<Type>();
		}

		return types;
	}

	TypeReceiver typeReceiver;

	class TypeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			types.clear();
			types.addAll(getTypes());

			if (!types.isEmpty()) {
				pager.setAdapter(adapter);
				indicator.setViewPager(pager);
				pager.setOffscreenPageLimit(14);
				pager.setOnPageChangeListener(changeListener);
				indicator.setOnPageChangeListener(changeListener);
				indicator.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				right.setOnClickListener(ZixunFragment.this);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
