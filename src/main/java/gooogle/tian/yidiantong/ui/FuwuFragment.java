/*
 * Shows a grid of convenience-service entries under a header with today's date, weekday, lunar
 * calendar text, a weather image and a daily description. onAttach keeps the host activity and an
 * image loader, onCreate builds the HTTP client and an adapter around one shared list, and
 * onCreateView binds the views and click handlers. Once the activity exists, two GET requests run:
 * one fills the header from a status-checked JSON object, and the other refills the shared list
 * and notifies the adapter. Tapping a grid cell opens a web page whose address carries the
 * session, device IMEI and current location, and tapping the description opens TodayActivity.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.FuwuItemGridAdapter;
import gooogle.tian.yidiantong.bean.FuwuItem;
import gooogle.tian.yidiantong.model.FuwuitemModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 
 * 便民服务
 * 
 */
public class FuwuFragment extends BaseFragment {

	/**
	 * Host activity, cast in onAttach; also the context for the adapter, the session lookup and
	 * the IMEI lookup.
	 */
	private SherlockFragmentActivity mActivity;
	/**
	 * Single list instance shared with the adapter; it is only cleared and refilled, never
	 * replaced, so the adapter keeps seeing its contents.
	 */
	private List<FuwuItem> groups;
	private FuwuItemGridAdapter adapter;
	private TextView glTx, nlTx, hisTx;
	private FinalHttp http;
	private FinalBitmap fb;
	private ImageView wIv;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SherlockFragmentActivity or this cast throws ClassCastException.
		mActivity = (SherlockFragmentActivity) getActivity();
		fb = FinalBitmap.create(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new FinalHttp();
		groups = new ArrayList<FuwuItem>();
		// onAttach runs before onCreate, so mActivity is already set when the adapter receives it
		// here.
		adapter = new FuwuItemGridAdapter(mActivity, groups);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fuwu, container, false);
		GridView grid = (GridView) v.findViewById(R.id.gridView1);
		glTx = (TextView) v.findViewById(R.id.gongli);
		nlTx = (TextView) v.findViewById(R.id.nongli);
		hisTx = (TextView) v.findViewById(R.id.his);
		wIv = (ImageView) v.findViewById(R.id.weather);
		// The Gregorian date and weekday are computed locally; the lunar text and description stay
		// empty until getTodays succeeds.
		glTx.setText(getToday());
		grid.setAdapter(adapter);
		hisTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toIntent = new Intent(getActivity(),
						TodayActivity.class);
				startActivity(toIntent);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				FuwuItem item = groups.get(arg2);
				Intent i = new Intent(mActivity, WebViewActivity.class);
				String session = LoginUtils.getSession(mActivity);
				String url = item.getUrl();
				// If the item's address already has a query string, the session is appended with
				// '&', otherwise with '?'. For example, list.php becomes list.php?sessionid=S,
				// while list.php?a=1 becomes list.php?a=1&sessionid=S. Either way the later
				// parameters can always start with '&'.
				if (url.contains("?")) {
					url += "&sessionid=" + session;
				} else {
					url += "?sessionid=" + session;
				}
				url += "&imei=" + AppConfig.getImei(mActivity);
				LocationApplication app = (LocationApplication) mActivity
						.getApplication();
				// Coordinates are read from the application object at tap time, so each click
				// sends the latest values it holds.
				url += "&latitude=" + app.getLat();
				url += "&longitude=" + app.getLongt();
				i.putExtra("title", item.getName());
				i.putExtra("url", url);
				startActivity(i);
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both requests start here, after onCreateView, so the views their callbacks write to
		// already exist.
		getTodays();
		getList();
	}

	private void getList() {
		AjaxParams params = new AjaxParams();
		params.put("ver", LocationApplication.versionCode);
		http.get("http://service.example:9999/index.php/news/get_fuwu",
				params, new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							FuwuitemModel hdModel = new FuwuitemModel();
							List<FuwuItem> tempgroups = hdModel.getList(t);
							// Clearing and refilling in place keeps the adapter's list reference
							// valid; if parsing throws first, the previous items stay shown.
							groups.clear();
							groups.addAll(tempgroups);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private String getToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString + " " + getWeel();
	}

	public String getWeel() {
		String week = "";
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };

		Calendar cal = Calendar.getInstance();
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		cal.setTime(curDate);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one indexes weekDays
		// directly; for example, Wednesday = 4 gives 3, which is 星期三.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		week = weekDays[w];
		return week;
	}

	private void getTodays() {
		AjaxParams params = new AjaxParams();
		params.put("ver", LocationApplication.versionCode);
		http.get("http://service.example:9999/index.php/service/today",
				params, new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							// Only a status of "ok", in any letter case, lets the header update;
							// any other reply leaves its previous text and image.
							if (obj.has("status")
									&& obj.optString("status")
											.equalsIgnoreCase("ok")) {
							} else {
								return;
							}
							String calendar = obj.optString("calendar");
							String weather = obj.optString("weather");
							String description = obj.optString("description");
							nlTx.setText(calendar);
							hisTx.setText(description);
							// The weather field is treated as an image address, which FinalBitmap
							// loads into wIv.
							fb.display(wIv, weather);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
