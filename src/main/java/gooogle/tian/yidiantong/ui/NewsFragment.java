/*
 * Lists the news of one category, given by the "bigtid" argument, with pull-to-refresh and
 * load-more paging; category "0" also shows a carousel of start ads as a list header. onAttach
 * stores the activity, onCreate reads the argument and builds the loading dialog, onCreateView
 * builds the list, the header and both adapters over groups and pics, and onActivityCreated
 * creates the HTTP client and starts the first load. getList's refreshType 0 is the first load, 1
 * a pull refresh and 2 a next-page load; pageIndex and isLastPage are shared by the scroll and
 * refresh listeners and the request callbacks. A tap opens NewsDetailActivity or a
 * WebViewActivity, chosen by the item type.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.NewsListAdapter;
import gooogle.tian.yidiantong.adapter.NewsViewPagerAdapter;
import gooogle.tian.yidiantong.bean.News;
import gooogle.tian.yidiantong.bean.Startads;
import gooogle.tian.yidiantong.model.NewsModel;
import gooogle.tian.yidiantong.model.StartadsModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.ChildViewPager;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * News fragment
 */
public class NewsFragment extends SherlockFragment implements
		ChildViewPager.OnSingleTouchListener {
	private FinalHttp http;
	private PullToRefreshListView groupsLv;

	private static final String TAG = "NotifyFragment";
	private SherlockFragmentActivity mActivity;
	private NewsListAdapter adapter;
	private NewsViewPagerAdapter adapter2;
	/**
	 * Both lists are final and handed to the adapters in onCreateView; callbacks only clear and
	 * refill them.
	 */
	private final List<News> groups = new ArrayList<News>();
	private final List<Startads> pics = new ArrayList<Startads>();
	private String bigTid;
	private AlertDialog loading;
	private boolean isLastPage = false;
	private final int sumpages = 0;
	private int pageIndex = 1;
	private RelativeLayout topLayout;
	ChildViewPager pager;
	private CirclePageIndicator indicator;
	/**
	 * Offset from a clicked list position to a groups index: 2 when the carousel header was added
	 * (category "0"), else 1. In category "0", clicked position 3 maps to groups index 1.
	 */
	private int cut = 2;

	private final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (bigTid.equals("0")) {
				cut = 2;
			} else {
				cut = 1;
			}
			News news = groups.get(position - cut);
			String type = news.getType();
			// Types "0", "1" and "2" open the detail screen; any other type opens the item's link
			// in a WebView with session, IMEI and location appended.
			if (type.equals("0") || type.equals("1") || type.equals("2")) {
				startIntent(news.getId(), news.getTitle());
			} else {
				Intent i = new Intent(mActivity, WebViewActivity.class);
				String session = LoginUtils.getSession(mActivity);
				String url = news.getLink();
				if (url.contains("?")) {
					url += "&sessionid=" + session;
				} else {
					url += "?sessionid=" + session;
				}
				url += "&imei=" + AppConfig.getImei(mActivity);
				LocationApplication app = (LocationApplication) mActivity.getApplication();
				url += "&latitude=" + app.getLat();
				url += "&longitude=" + app.getLongt();
				i.putExtra("title", news.getTitle());
				i.putExtra("url", url);
				startActivity(i);
			}

		}
	};

	/*
	 * 创建带分类参数的实例
	 */
	public static NewsFragment getInstance(String bigTid) {
		// Passing the category as an argument, not a constructor value, keeps it when Android
		// recreates the fragment.
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putString("bigtid", bigTid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity must be set here because onCreate and onCreateView both use it.
		mActivity = (SherlockFragmentActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bigTid = getArguments().getString("bigtid");
		loading = LightProgressDialog.create(mActivity, "载入中~");
	}

	/**
	 * 得到滚动图片数据
	 */
	private void getStartAdsList() {
		// Uses the http client from onActivityCreated, so it may only be called after that. No
		// ads, a parse error or a failed request all hide the header layout.
		AjaxParams params = new AjaxParams();
		params.put("page", pageIndex + "");
		params.put("type", bigTid);
		params.put("ver", LocationApplication.versionCode);
		Log.e("Startads", "http://api.example:9999/index.php/news/startads?" + params.toString());
		http.get("http://api.example:9999/index.php/news/startads", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				topLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("getStartAdsList", "bigTid = " + bigTid);
				try {
					StartadsModel hdModel = new StartadsModel();
					List<Startads> tempgroups = hdModel.getList(t);
					Log.e("bigTid", "bigTid = " + bigTid + ",size = " + tempgroups.size());
					pics.clear();
					pics.addAll(tempgroups);
					if (pics.size() > 0) {
						pager.setVisibility(View.VISIBLE);
						topLayout.setVisibility(View.VISIBLE);
						adapter2.notifyDataSetChanged();
					} else {
						topLayout.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					topLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 得到列表数据
	 */
	private void getList(final int refreshType, int pageIndex) {
		// For a next-page load (type 2) the id of the last loaded item is sent along with the page
		// number; an empty list sends no id.
		AjaxParams params = new AjaxParams();
		params.put("page", pageIndex + "");
		params.put("type", bigTid);
		params.put("ver", LocationApplication.versionCode);
		switch (refreshType) {
		case 0:
			break;
		case 2:
			if (!groups.isEmpty()) {
				params.put("id", groups.get(groups.size() - 1).getId());
			}
			break;
		default:
			break;
		}
		// The loading dialog shows for refresh and next-page loads, and for the first load only in
		// category "0".
		if (refreshType != 0 || bigTid.equals("0")) {
			loading.show();
		}
		http.get("http://api.example:9999/index.php/news/newslist", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				groupsLv.onRefreshComplete();
				loading.cancel();
				// A failed next-page load steps pageIndex back, so the next scroll asks for the
				// same page again: a failed page 3 sets it to 2, and the next scroll raises it to
				// 3.
				if (refreshType == 2) {
					NewsFragment.this.pageIndex = pageIndex - 1;
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loading.cancel();
				groupsLv.onRefreshComplete();
				try {
					NewsModel hdModel = new NewsModel();
					List<News> tempgroups = hdModel.getList(t);
					// An empty next page marks the end of the list. Types 0 and 1 replace the
					// rows; type 2 appends them.
					if (refreshType == 2 && tempgroups.isEmpty()) {
						isLastPage = true;
					}
					switch (refreshType) {
					case 0:
					case 1:
						groups.clear();
						break;
					default:
						break;
					}
					groups.addAll(tempgroups);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * init view
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already run, so groupsLv exists; the client must exist before either
		// request below starts.
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		isLastPage = false;
		pageIndex = 1;
		getList(0, pageIndex);
		groupsLv.setOnItemClickListener(listener);
		// 得到滚动图片
		if (bigTid.equals("0")) {
			getStartAdsList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_newslist, container, false);
		topLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_home_top, null);
		pager = (ChildViewPager) topLayout.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) topLayout.findViewById(R.id.indicator);

		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		adapter = new NewsListAdapter(mActivity, groups);
		adapter2 = new NewsViewPagerAdapter(getChildFragmentManager(), pics);
		pager.setOnSingleTouchListener(this);
		groupsLv.setAdapter(adapter);
		pager.setAdapter(adapter2);
		indicator.setViewPager(pager);
		// 第一个才加上图片
		if (bigTid.equals("0")) {
			ListView lv = groupsLv.getRefreshableView();
			// The header is added only in category "0", which is why the click listener subtracts
			// 2 there instead of 1.
			lv.addHeaderView(topLayout);
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onSingleTouch() {
		// Looks up the ad at the pager's current page and opens it in the detail screen by its id.
		Startads news = pics.get(pager.getCurrentItem());
		startIntent(news.getId(), news.getTitle());
	}

	private void startIntent(String id, String title) {
		Intent intent = new Intent(mActivity, NewsDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * 加载更多
	 */
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			// Once the last page has been seen, further scrolling to the end only shows a toast
			// and sends no request.
			if (isLastPage) {
				Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The index is raised before the request; getList's failure callback lowers it
				// again.
				pageIndex++;
				getList(2, pageIndex);
			}
		};

	};
	/**
	 * 刷新
	 */
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets the paging state so a later scroll to the end can load again, then reloads
			// page 1, replacing the rows.
			isLastPage = false;
			pageIndex = 1;
			getList(1, pageIndex);
		}
	};

}
