/*
 * Shows the paged topic list from the ztlist endpoint in a pull-to-refresh list and hands a tapped
 * topic to the IZtUpdate set through setUpdate. getList loads page 1 on start and on pull-down,
 * replacing groups, and appends later pages when the list bottom shows, with pageIndex and
 * isLastPage tracking paging. setUpdate must be called before a row is tapped, since the click
 * handler calls update directly.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.ZhuantiAdapter;
import gooogle.tian.yidiantong.bean.Zhuanti;
import gooogle.tian.yidiantong.model.ZhuantiModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ZhuantiFragment extends BaseFragment {
	private static final String TAG = "NotifyFragment";
	private FragmentActivity mActivity;
	private PullToRefreshListView groupsLv;
	/**
	 * Backing list of ZhuantiAdapter; cleared on init or refresh and extended on load-more.
	 */
	private final List<Zhuanti> groups = new ArrayList<Zhuanti>();
	private ZhuantiAdapter adapter;
	private FinalHttp http;
	/**
	 * Becomes true only after an empty load-more page, and is reset to false whenever page 1 is
	 * requested.
	 */
	private boolean isLastPage = false;
	private final int sumpages = 0;
	private int pageIndex = 1;

	private IZtUpdate update;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Pages forward by incrementing pageIndex, until a load-more page comes back empty and sets
	 * isLastPage.
	 */
	OnLastItemVisibleListener lastRefresh = new OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
			} else {
				// Incremented before the call; a failed load-more puts it back.
				pageIndex++;
				getList(2, pageIndex);
			}
		}
	};

	/**
	 * 0:init 1:refresh 2:loadmore
	 */
	private void getList(final int refreshType, final int pageIndex) {

		// Unlike the news list, the request carries only the page and the app version.
		AjaxParams params = new AjaxParams();
		params.put("page", "" + pageIndex);
		params.put("ver", LocationApplication.versionCode);
		http.get("http://newsapi.example:9999/index.php/news/ztlist", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				groupsLv.onRefreshComplete();
				if (refreshType == 2) {
					// Rolls back the page on a failed load-more: a failed page 2 leaves pageIndex
					// at 1, so the next bottom reach retries page 2.
					ZhuantiFragment.this.pageIndex = pageIndex - 1;
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Ends the refresh spinner for both outcomes.
				groupsLv.onRefreshComplete();
				try {
					ZhuantiModel hdModel = new ZhuantiModel();
					List<Zhuanti> tempgroups = hdModel.getList(t);
					// An empty page on init or refresh only empties the list; only load-more can
					// end paging.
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

	/**
	 * onCreateView has run by now, so groupsLv is ready for its listeners and the first load.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		isLastPage = false;
		pageIndex = 1;
		getList(0, pageIndex);
		groupsLv.setOnItemClickListener(listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		// mActivity is set in onAttach, which runs before this.
		adapter = new ZhuantiAdapter(mActivity, groups);
		groupsLv.setAdapter(adapter);
		return v;
	}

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
			// Positions are one ahead of groups indexes, so position 1 is groups.get(0).
			Zhuanti zt = groups.get(arg2 - 1);
			// Passes the topic's image as the url argument, together with its id.
			update.update(zt.getImg(),zt.getId());
		}
	};

	public IZtUpdate getUpdate() {
		return update;
	}

	public void setUpdate(IZtUpdate update) {
		this.update = update;
	}
}
