/*
 * Shows one topic: its image at the top and its news list below, loaded once from the ztnews
 * endpoint using the id in the launching intent. Tapping a row opens NewsDetailActivity for that
 * news id. The list has no paging, and zts is replaced whole on each successful load.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.ZhuantilistAdapter;
import gooogle.tian.yidiantong.bean.ZhuantiList;
import gooogle.tian.yidiantong.model.ZhuantiListModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ZhuantiListActivity extends Activity {

	PullToRefreshListView lv;
	ImageView iv;
	ZhuantilistAdapter adapter;
	String id;
	String url;
	FinalHttp http;
	FinalBitmap fb;
	List<ZhuantiList> zts = new ArrayList<ZhuantiList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views come first, since the adapter and the image load below use lv and iv.
		initViews();
		id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		adapter = new ZhuantilistAdapter(this, zts);
		lv.setAdapter(adapter);
		http = new FinalHttp();
		fb = FinalBitmap.create(this);
		// The header image is loaded from the url extra.
		fb.display(iv, url);
		getList();
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ZhuantiListActivity.this,
						NewsDetailActivity.class);
				// Position 1 maps to zts.get(0), the same one-row offset the other lists use.
				intent.putExtra("id", zts.get(arg2 - 1).getId());
				startActivity(intent);
			}
		});
	}

	private void initViews() {
		setContentView(R.layout.activity_ztlist);
		iv = (ImageView) findViewById(R.id.imageView1);
		lv = (PullToRefreshListView) findViewById(R.id.tugouLists);
	}

	private void getList() {

		AjaxParams params = new AjaxParams();
		params.put("id", "" + id);
		params.put("ver", LocationApplication.versionCode);
		http.get("http://newsapi.example:9999/index.php/news/ztnews", params, new AjaxCallBack<String>() {
			
			// A failure keeps the list as it is and says so.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(ZhuantiListActivity.this, "网络异常，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					ZhuantiListModel hdModel = new ZhuantiListModel();
					List<ZhuantiList> tempgroups = hdModel.getList(t);
					// A parse exception skips these lines and keeps the previous rows.
					zts.clear();
					zts.addAll(tempgroups);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
