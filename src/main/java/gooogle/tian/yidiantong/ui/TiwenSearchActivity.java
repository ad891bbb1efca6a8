/*
 * Searches a remote list by keyword and shows the results in a pull-to-refresh list, one page at a
 * time. A tap on the search icon or a pull-down reloads page 1 and replaces the list. Reaching the
 * last visible item requests the next page and appends it. The fields pageIndex, isLastPage and
 * key are shared by the listeners and the request callbacks; key is set only by a search tap, so a
 * pull or scroll before the first search passes key while it is still null. groups is the
 * adapter's backing list, so it is changed in place and followed by notifyDataSetChanged.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.AskAdapter;
import gooogle.tian.yidiantong.bean.Ask;
import gooogle.tian.yidiantong.model.AskModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TiwenSearchActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView back;
	ImageView search;
	EditText et;
	private PullToRefreshListView groupsLv;
	/**
	 * 1-based number of the page last requested; it is bumped before a next-page request and
	 * rolled back if that request fails.
	 */
	int pageIndex = 1;

	AskAdapter adapter;
	List<Ask> groups = new ArrayList<Ask>();
	/**
	 * Set once a next-page request returns no items, which stops further next-page requests until
	 * a new search or a pull-down resets it.
	 */
	private boolean isLastPage = false;
	String key;
	/**
	 * Next-page loader: while more pages may exist it increments pageIndex and requests with
	 * refreshType 2 so the results are appended, e.g. after page 1 the next call asks for page 2.
	 */
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (isLastPage){
				Toast.makeText(TiwenSearchActivity.this, "", Toast.LENGTH_SHORT).show();
				
			}
			else {
				pageIndex++;
				search(key,2,pageIndex);
			}
		}
	};
	/**
	 * Pull-down handler: resets paging and reloads page 1 with refreshType 1, which makes the
	 * success callback clear the list first.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			isLastPage = false;
			pageIndex = 1;
			search(key,1,pageIndex);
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
		// The adapter holds the same groups list the callbacks fill, so the list must be mutated
		// rather than reassigned.
		adapter = new AskAdapter(TiwenSearchActivity.this, groups);
		groupsLv.setAdapter(adapter);
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);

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
			// The trimmed text is kept in key so later page loads and pull-downs reuse the same
			// keyword.
			key = et.getText().toString().trim();
			if (key.equals("")) {
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			} else {
				// a new search starts from the first page
				pageIndex = 1;
				isLastPage = false;
				search(key,1,pageIndex);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a GET with the keyword, page, device id, session and app version; refreshType 1
	 * replaces the list and 2 appends another page. The pageIndex parameter shadows the field and
	 * holds the page this request asked for, which the callbacks use after the field may have
	 * moved on.
	 */
	private void search(String key,final int refreshType,final int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("keywords", key);
		params.put("page", ""+pageIndex);
		params.put("imei", AppConfig.getImei(this));
		String sessin = LoginUtils.getSession(this);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		FinalHttp http = new FinalHttp();
		http.get("http://api.example:9999/index.php/comp/complist",
				params, new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The refresh indicator is stopped on both outcomes so the list does not
						// stay in its loading state.
						groupsLv.onRefreshComplete();
						if (refreshType == 2) {
							// A failed next-page load rolls the field back so the same page is
							// requested again next time, e.g. a failed page 3 leaves pageIndex at
							// 2.
							TiwenSearchActivity.this.pageIndex = pageIndex - 1;
						}
					}

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						groupsLv.onRefreshComplete();
						try {
							AskModel hdModel = new AskModel();
							List<Ask> tempgroups = hdModel.getList(s);
							// An empty next page marks the end of the results; an empty first page
							// does not set this flag.
							if (refreshType == 2 && tempgroups.isEmpty()) {
								isLastPage = true;
							}
							
							switch (refreshType) 
							//获取数据刷新列表,1表示下拉,2表示上滑
							{
								// Cases 0 and 1 fall through into case 2 on purpose. They clear
								// the old results, and tell the user when nothing was found,
								// before the shared addAll below. Case 2 keeps the old results and
								// only appends.
								case 0:
								case 1:
									if (tempgroups.size()==0){
										Toast.makeText(TiwenSearchActivity.this, "没有找到结果，换个关键词试试？", Toast.LENGTH_SHORT).show();
									}
									groups.clear();
								case 2:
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

}
