/*
 * Shows one news column as a pull-to-refresh list filtered by area, with an optional swiping
 * banner of ads above it, and lets the user change the area from a popup grid. The column id
 * arrives in the arguments as bigtid, and the area starts from the saved "loc" preference. Every
 * list request goes through getList, whose refreshType decides whether results replace the shared
 * groups list (init, refresh, area change) or are appended (load more), while pageIndex and
 * isLastPage track paging. Taps on a list row or on the banner both open NewsDetailActivity with
 * the item's id. The views must exist from onCreateView before onActivityCreated starts the first
 * load.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.LocAdapter;
import gooogle.tian.yidiantong.adapter.NewsListAdapter;
import gooogle.tian.yidiantong.adapter.NewsViewPagerAdapter;
import gooogle.tian.yidiantong.bean.News;
import gooogle.tian.yidiantong.bean.Startads;
import gooogle.tian.yidiantong.model.NewsModel;
import gooogle.tian.yidiantong.model.StartadsModel;
import gooogle.tian.yidiantong.util.ChildViewPager;
import gooogle.tian.yidiantong.util.ChildViewPager.OnSingleTouchListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class YichangFragment extends SherlockFragment implements
		OnSingleTouchListener, OnClickListener {
	private static final String TAG = "NotifyFragment";
	private SherlockFragmentActivity mActivity;
	private PullToRefreshListView groupsLv;
	/**
	 * Backing list of NewsListAdapter; getList replaces or appends to it, and row clicks index
	 * into it.
	 */
	private final List<News> groups = new ArrayList<News>();
	/**
	 * Backing list of the banner pager adapter; onSingleTouch indexes it by the pager's current
	 * item.
	 */
	private final List<Startads> pics = new ArrayList<Startads>();
	private NewsListAdapter adapter;
	private NewsViewPagerAdapter adapter2;
	private FinalHttp http;
	/**
	 * Set only by an empty load-more page; cleared by init, pull-to-refresh and an area change, so
	 * paging restarts each time page 1 is requested.
	 */
	private boolean isLastPage = false;
	private final int sumpages = 0;
	/**
	 * Page last requested, starting at 1; load-more increments it before the request and a failed
	 * load-more restores it.
	 */
	private int pageIndex = 1;

	private CirclePageIndicator indicator;
	ChildViewPager pager;
	private LinearLayout addr;
	/**
	 * Area sent with every list request, taken from the saved preference and then from the popup
	 * choice.
	 */
	private String area;
	/**
	 * The fifteen selectable areas in popup order; the popup's click handler relies on these
	 * positions.
	 */
	List<String> his = new ArrayList<String>();
	/**
	 * Set only by getInstance and not kept in the arguments; changeloc calls updateTab on it.
	 */
	ITabInterface tabInterface;
	private RelativeLayout topLayout;
	private String bigTid;

	/**
	 * Create through this factory: the column id travels in the arguments so onCreate can read it,
	 * while the tab callback is set directly on the field.
	 */
	public static YichangFragment getInstance(ITabInterface tabInterface,
			String bigTid) {
		YichangFragment fragment = new YichangFragment();
		Bundle args = new Bundle();
		args.putString("bigtid", bigTid);
		fragment.setArguments(args);
		fragment.tabInterface = tabInterface;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here so it is ready in onCreateView, which runs after attach.
		mActivity = (SherlockFragmentActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built by getInstance; without arguments this line throws.
		this.bigTid = getArguments().getString("bigtid");
		his.add("宜昌市");
		his.add("宜都市");
		his.add("枝江市");
		his.add("当阳市");
		his.add("远安县");
		his.add("兴山县");
		his.add("秭归县");
		his.add("长阳县");
		his.add("五峰县");
		his.add("夷陵区");
		his.add("西陵区");
		his.add("伍家岗");
		his.add("猇亭区");
		his.add("点军区");
		his.add("高新区");
		// Falls back to this area when no location has been saved.
		area = getActivity().getSharedPreferences("xfyy", Context.MODE_PRIVATE).getString("loc",
				"宜昌");
	}

	/**
	 * Loads the next page when the list bottom shows, until a load-more page comes back empty and
	 * sets isLastPage.
	 */
	OnLastItemVisibleListener lastRefresh = new OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
			} else {
				// Incremented before the request; the failure handler undoes it so the same page
				// is retried.
				pageIndex++;
				getList(2, pageIndex);
			}
		}
	};

	/**
	 * Fetches banner ads for the app version; the banner strip is shown only when at least one ad
	 * parses, and hidden on failure or an empty result.
	 */
	private void getStartAdsList() {
		AjaxParams params = new AjaxParams();
		params.put("ver", LocationApplication.versionCode);
		http.get("http://newsapi.example:9999/index.php/news/startads", params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						topLayout.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							StartadsModel hdModel = new StartadsModel();
							List<Startads> tempgroups = hdModel.getList(t);
							// Replaces rather than appends, so a repeat call does not duplicate
							// banner pages.
							pics.clear();
							pics.addAll(tempgroups);
							if (pics.size() > 0) {
								topLayout.setVisibility(View.VISIBLE);
								adapter2.notifyDataSetChanged();
							} else {
								topLayout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse error hides only the pager; topLayout keeps the visibility
							// it had.
							pager.setVisibility(View.GONE);
						}

					}
				});
	}

	/**
	 * 0:init 1:refresh 2:loadmore
	 */
	private void getList(final int refreshType, final int pageIndex) {

		// Each request carries the page, the column id, the current area and the app version.
		AjaxParams params = new AjaxParams();
		params.put("page", "" + pageIndex);
		params.put("type", bigTid);
		params.put("area", area);
		params.put("ver", LocationApplication.versionCode);

		Log.e("url", "http://newsapi.example:9999/index.php/news/newslist?"
				+ params.toString());
		// The callback captures refreshType and the requested page, so a late reply still knows
		// what it was for.
		http.get("http://newsapi.example:9999/index.php/news/newslist", params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Stops the pull-to-refresh spinner whether or not the request succeeded.
						groupsLv.onRefreshComplete();
						if (refreshType == 2) {
							// Rolls back a failed load-more: requesting page 3 and failing sets
							// pageIndex back to 2, so the next scroll to the bottom asks for page
							// 3 again. Init and refresh already use page 1.
							YichangFragment.this.pageIndex = pageIndex - 1;
						}
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						groupsLv.onRefreshComplete();
						try {
							NewsModel hdModel = new NewsModel();
							// A parse exception lands in the catch below and leaves groups
							// untouched.
							List<News> tempgroups = hdModel.getList(t);
							if (refreshType == 2 && tempgroups.isEmpty()) {
								isLastPage = true;
							}
							switch (refreshType) {
							case 0:
							case 1:
								// The empty-column toast shows only on init or refresh; an empty
								// load-more page marks the last page.
								if (tempgroups.isEmpty()) {
									Toast.makeText(mActivity, "栏目无内容",
											Toast.LENGTH_SHORT).show();
								}
								groups.clear();
								break;

							default:
								break;
							}
							// After the switch, init and refresh have replaced the list while
							// load-more appends the new page to its end.
							groups.addAll(tempgroups);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Runs after onCreateView, so groupsLv exists here. The banner is fetched only for column "0";
	 * every column then loads page 1 with paging reset.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		if (bigTid != null && bigTid.equals("0")) {
			getStartAdsList();
		}
		isLastPage = false;
		pageIndex = 1;
		getList(0, pageIndex);
		groupsLv.setOnItemClickListener(listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// topLayout starts hidden until ads arrive; both adapters wrap the shared lists, so
		// notifyDataSetChanged is enough to redraw them.
		View v = inflater.inflate(R.layout.fragment_yc, container, false);
		topLayout = (RelativeLayout) v
				.findViewById(com.viewpagerindicator.R.id.top);
		addr = (LinearLayout) v.findViewById(R.id.icLoc);
		pager = (ChildViewPager) v.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		adapter = new NewsListAdapter(mActivity, groups);
		adapter2 = new NewsViewPagerAdapter(getChildFragmentManager(), pics);
		pager.setOnSingleTouchListener(this);
		topLayout.setVisibility(View.GONE);
		groupsLv.setAdapter(adapter);
		pager.setAdapter(adapter2);
		indicator.setViewPager(pager);
		addr.setOnClickListener(this);
		return v;
	}

	/**
	 * Pulling down resets paging and reloads page 1 as a refresh (type 1).
	 */
	OnRefreshListener<ListView> upRefreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			isLastPage = false;
			pageIndex = 1;
			getList(1, pageIndex);
		}
	};

	private final OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions are one ahead of groups indexes, so the first news row, at position 1, is
			// groups.get(0).
			News news = groups.get(arg2 - 1);
			startIntent(news.getId(), news.getTitle());
		}
	};

	@Override
	public void onSingleTouch() {
		// pics also backs the pager adapter, so the pager's current item is an index into it.
		Startads news = pics.get(pager.getCurrentItem());
		startIntent(news.getId(), news.getTitle());
	}

	/**
	 * Opens NewsDetailActivity with the id under the extra key "id".
	 */
	private void startIntent(String id, String title) {
		Intent intent = new Intent(mActivity, NewsDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
		// Only the area button icLoc is handled; other views fall to default.
		switch (arg0.getId()) {
		case R.id.icLoc:
			changeloc();
			break;

		default:
			break;
		}

	}

	/**
	 * Dims the window, then shows a popup grid of the areas in his, with the current area passed
	 * to LocAdapter. Choosing an area closes the popup, restores full opacity, tells the tab host,
	 * and reloads the column from page 1 for that area. Dismissing it any other way restores
	 * opacity through poponDismissListener.
	 */
	private void changeloc() {

		setBackgroundAlpha(0.2f);
		View popupView = getActivity().getLayoutInflater().inflate(
				R.layout.popup_loc, null);
		popupView.measure(0, 0);

		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击popup以外的区域,popup消失
		mPopupWindow.setOnDismissListener(new poponDismissListener());

		GridView grid = (GridView) popupView.findViewById(R.id.gridView1);
		grid.setAdapter(new LocAdapter(getActivity(), his, area));
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mPopupWindow.dismiss();
				setBackgroundAlpha(1f);
				// Positions 11 and 14 keep the full name. Every other area is cut to its first two
				// characters, so position 0 gives "宜昌", the same value as the default preference.
				if (arg2 == 11 || arg2 == 14) {
					area = his.get(arg2);
				} else {
					area = his.get(arg2).substring(0, 2);
				}
				tabInterface.updateTab(area);
				// The list is emptied and redrawn before the reload, so rows from the old area
				// disappear at once.
				groups.clear();
				adapter.notifyDataSetChanged();
				isLastPage = false;
				pageIndex = 1;
				getList(0, pageIndex);
			}
		});

		mPopupWindow.showAtLocation(addr, Gravity.CENTER, 0, 0);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Sets the alpha of the whole activity window: 0.2 while the popup is open and 1 to restore
	 * it.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window opacity whenever the popup closes, including after a tap outside it.
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);
		}

	}
}
