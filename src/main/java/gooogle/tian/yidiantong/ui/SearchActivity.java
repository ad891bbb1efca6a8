/*
 * Searches news by keyword one page at a time and lists the results. The search button stores the
 * trimmed keyword in key and loads page 1. Pulling down reloads page 1 for the same key, and
 * reaching the last row raises pageIndex and loads the next page. search passes refreshType to its
 * callback, which either replaces or extends groups, the list the adapter displays.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.NewsListAdapter;
import gooogle.tian.yidiantong.bean.News;
import gooogle.tian.yidiantong.model.NewsModel;
import gooogle.tian.yidiantong.util.Urls;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 新闻搜索：按关键字分页搜索，点一条打开新闻详情。
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	ImageView back;
	ImageView search;
	EditText et;
	private PullToRefreshListView groupsLv;
	/**
	 * Pages are counted from 1, and this field always holds the last page asked for.
	 */
	int pageIndex = 1;

	NewsListAdapter adapter;
	/**
	 * The adapter shares this list, so it is changed in place and followed by notifyDataSetChanged
	 * instead of being replaced.
	 */
	List<News> groups = new ArrayList<News>();
	String key;
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// The page number rises before the reply arrives, so after page 1 the next call asks
			// for page 2 and appends its results.
			pageIndex++;
			search(key, 2, pageIndex);
		}
	};
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			pageIndex = 1;
			search(key, 1, pageIndex);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tiwen_search);

		back = (ImageView) findViewById(R.id.back);
		search = (ImageView) findViewById(R.id.imageView1);
		et = (EditText) findViewById(R.id.editText1);

		groupsLv = (PullToRefreshListView) findViewById(R.id.tugouLists);
		adapter = new NewsListAdapter(this, groups);
		groupsLv.setAdapter(adapter);
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		groupsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头占了第 0 行
				Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
				// Example: tapping the first result arrives as position 1 and opens groups.get(0).
				intent.putExtra("id", groups.get(position - 1).getId());
				startActivity(intent);
			}
		});

		back.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.imageView1:
			key = et.getText().toString().trim();
			if (key.equals("")) {
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			} else {
				// 新的搜索从第一页开始
				pageIndex = 1;
				search(key, 1, pageIndex);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The pageIndex parameter shadows the field; callers pass the field's current value.
	 */
	private void search(String key, final int refreshType, int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("keywords", key);
		params.put("page", "" + pageIndex);
		params.put("ver", LocationApplication.versionCode);
		FinalHttp http = new FinalHttp();
		http.get(Urls.News_Search, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Ending the refresh here as well stops the pull spinner from staying up when the
				// request fails.
				groupsLv.onRefreshComplete();
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				groupsLv.onRefreshComplete();
				List<News> tempgroups = new NewsModel().getList(s);
				// 1 表示新搜索或下拉，先清空；2 表示上滑加载下一页
				if (refreshType == 1) {
					groups.clear();
				}
				// Example: ten results from page 1 and ten more from page 2 leave twenty rows,
				// while a new search clears them back to the ten of page 1.
				groups.addAll(tempgroups);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
