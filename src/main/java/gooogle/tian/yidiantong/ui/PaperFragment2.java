/*
 * Runs a newspaper screen that keeps two child fragments in frame2, one given a page url and one
 * given a grouped contents list, under a bar that switches between them, opens a page picker and a
 * date picker, and steps back and forth through pages. Loading is a chain of requests that each
 * start from the previous success: getPaperDate fetches up to seven dates, the first becomes
 * today, getBm loads that date's pages, and getMulu loads the contents of the chosen page. The
 * shared state is news with the index pos, newT, papers, his and today, and results reach the
 * children through DataCenter. setBackgroundAlpha dims the window while a popup is open and resets
 * the bar's styling when the dim is lifted.
 */
package gooogle.tian.yidiantong.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.BanmianGridAdapter;
import gooogle.tian.yidiantong.adapter.HisGriddapter;
import gooogle.tian.yidiantong.bean.Paper;
import gooogle.tian.yidiantong.bean.Papernews;
import gooogle.tian.yidiantong.bean.PapernewsT;
import gooogle.tian.yidiantong.interfaces.IBanmianListener;
import gooogle.tian.yidiantong.model.PaperModel;
import gooogle.tian.yidiantong.model.PaperTModel;
import gooogle.tian.yidiantong.util.DataCenter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaperFragment2 extends BaseFragment implements View.OnClickListener,IBanmianListener {
	private static final String TAG = "PaperFragment";

	private View layout;
	private FinalHttp http;

	private TextView bmTx, muTx, wqTx;
	private TextView preTx, nextTx;
	private LinearLayout nextLayout;
	/**
	 * Issue returned by the last successful getBm; its id goes to getMulu on every page change,
	 * and it is set whenever news holds pages.
	 */
	private PapernewsT newT;
	/**
	 * Pages of the current issue; getBm replaces the list with the issue's own list, and pos
	 * indexes into it.
	 */
	private List<Papernews> news = new ArrayList<Papernews>();
	private final List<Paper> papers = new ArrayList<Paper>();

	/**
	 * Child currently shown; switchContent compares against it to skip a swap to the child already
	 * visible.
	 */
	BaseFragment mContent;
	PaperBanmianFragment2 bmFragment;
	PaperMuluFragment2 muluFragment;

	/**
	 * The type stored here is read back in onCreate with a default of 1 and sent as a string with
	 * every request.
	 */
	public static PaperFragment2 getInstance(int type) {
		PaperFragment2 fragment = new PaperFragment2();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	int type = 1;
	/**
	 * Index into news of the page shown. The pre and next cases undo their step when it leaves 0
	 * to news.size()-1; with 3 pages and pos 2, next makes 3, fails 3 < 3 and returns to 2.
	 */
	private int pos = 0;
	/**
	 * At most seven dates, in the order the server sent them.
	 */
	private final List<String> his = new ArrayList<String>();
	private String today = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes arguments exist, which holds for instances made by getInstance.
		type = getArguments().getInt("type", 1);
		http = new FinalHttp();
		bmFragment = PaperBanmianFragment2.getInstance("");
		bmFragment.setListener(this);
		muluFragment =  PaperMuluFragment2.getInstance();
		// Both children are added up front, so switchContent later finds them added and only hides
		// and shows them.
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.frame2, muluFragment);
		fragmentTransaction.add(R.id.frame2, bmFragment);
		fragmentTransaction.commit();

		mContent = bmFragment;// 默认显示版面
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_paper2, container, false);
		bmTx = (TextView) layout.findViewById(R.id.bm);
		muTx = (TextView) layout.findViewById(R.id.ml);
		wqTx = (TextView) layout.findViewById(R.id.wq);
		preTx = (TextView) layout.findViewById(R.id.pre);
		nextTx = (TextView) layout.findViewById(R.id.next);
		nextLayout = (LinearLayout) layout.findViewById(R.id.nextbM);

		// Full alpha also resets the three bar labels to black with their plain icons, so this
		// must follow the findViewById calls.
		setBackgroundAlpha(1f);

		bmTx.setOnClickListener(this);
		muTx.setOnClickListener(this);
		wqTx.setOnClickListener(this);
		preTx.setOnClickListener(this);
		nextTx.setOnClickListener(this);

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 // Starts the request chain; nothing else is loaded until the date list arrives.
		 getPaperDate();
	}

	/**
	 * 获取版面的列表
	 * 
	 * @param date
	 */
	public void getBm(String date) {
		AjaxParams params = new AjaxParams();
		params.put("time", date);
		params.put("type", "" + type);
		params.put("ver",LocationApplication.versionCode);

		// On success, the first page is shown: its contents are loaded and its url is sent to the
		// page view.
		http.post("http://paper.example:9999/index.php/news/papernews",
				params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						PaperTModel model = new PaperTModel();
						PapernewsT paperT = model.getPaperT(t);
						// A date without an issue gives null, and an issue may have no pages:
						// both keep the issue shown.
						if (paperT != null && !paperT.getNews().isEmpty()) {
							newT = paperT;
							news = newT.getNews();
							// Resetting pos keeps pre and next counting from the first page of the
							// new issue.
							pos = 0;
							getMulu(newT.getId(), news.get(0));
							DataCenter.getInstace().notifyBanmian2(
									news.get(0).getUrl());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 获取刊期日期列表，最多保留7期
	 */
	public void getPaperDate() {
		AjaxParams params = new AjaxParams();
		params.put("type", "" + type);
		params.put("ver", LocationApplication.versionCode);

		http.post("http://paper.example:9999/index.php/news/paperdate", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							JSONArray ja = obj.optJSONArray("date");
							List<String> tdates = new ArrayList<String>();
							// The loop assumes the response has a "date" array. If it is missing,
							// optJSONArray returns null and the catch below says there is nothing
							// to load.
							for (int i = 0; i < ja.length(); i++) {
								String date = ja.optString(i);
								tdates.add(date);
							}
							his.clear();
							// Keeps the first seven dates: 10 dates give entries 0 to 6, while 4
							// dates are all kept.
							if (tdates.size() < 7) {
								his.addAll(tdates);
							} else {
								his.addAll(tdates.subList(0, 7));
							}
							// An empty date list throws here and ends in the catch below, so getBm
							// is not called.
							today = his.get(0);
							getBm(today);
						} catch (Exception e) {
							Toast.makeText(mActivity, "栏目无内容", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 获取目录列表
	 * 
	 * @param paperId
	 * @param papernews
	 */
	private void getMulu(int paperId, final Papernews papernews) {
		AjaxParams params = new AjaxParams();
		params.put("id", "" + paperId);
		params.put("type", "" + type);
		// Contents are requested per page, identified by the issue id plus the page's verorder.
		params.put("verorder",papernews.getVerorder());

		http.post("http://paper.example:9999/index.php/news/paperlist",
				params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						PaperModel model = new PaperModel();
						// Cleared first, so the list always holds exactly one group built from
						// this page's id, name and order, with the fetched items as children.
						papers.clear();
						Paper tPaper = new Paper();
						tPaper.setId(papernews.getId());
						tPaper.setName(papernews.getVername());
						tPaper.setVerorder(papernews.getVerorder());
						tPaper.setItems(model.getPaperItemList(t));
						papers.add(tPaper);
						// today is passed along with the groups, and the contents fragment shows
						// it as its title.
						DataCenter.getInstace().notifyMulu2(today, papers);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bm:
			// The page picker opens only after pages have loaded; before that the click does
			// nothing.
			if (!news.isEmpty()) {
				bmTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banmian_r, 0, 0, 0);
				showBm();
				bmTx.setTextColor(Color.RED);
				nextLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ml:
			// Pre and next only apply to pages, so their bar is hidden while the contents show.
			nextLayout.setVisibility(View.INVISIBLE);
			trans(1);
			break;
		case R.id.wq:
			wqTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.riqi_r, 0, 0,
					0);
			showHis();
			wqTx.setTextColor(Color.RED);
			break;
		case R.id.pre:
			// Steps first and undoes when out of range: from pos 0 it becomes -1, fails the test,
			// returns to 0 and shows a toast.
			pos--;
			if (pos >= 0) {
				changeBm(pos);
			} else {
				pos++;
				Toast.makeText(mActivity, "没有上一版了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.next:
			pos++;
			if (pos < news.size()) {
				changeBm(pos);
			} else {
				pos--;
				Toast.makeText(mActivity, "已经是最后页了", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 展示版面popmenu
	 */
	private void showBm() {
		// Dims the window while the popup is open; poponDismissListener restores full alpha on
		// every dismissal.
		setBackgroundAlpha(0.2f);
		View popupView = getActivity().getLayoutInflater().inflate(
				R.layout.popup_bm, null);
		// A measure spec of 0 is UNSPECIFIED, giving the view's wrap-content size before it is
		// attached.
		popupView.measure(0, 0);
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow弹出窗体可点击
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		// On older Android versions a PopupWindow closes on outside touches or Back only when it
		// has a background, hence the empty drawable.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 获取popupView的高度
		int popHeight = popupView.getMeasuredHeight();
		GridView grid = (GridView) popupView.findViewById(R.id.gridView1);
		BanmianGridAdapter gridAdapter = new BanmianGridAdapter(mActivity, news);
		grid.setAdapter(gridAdapter);
		grid.measure(0, 0);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Picking a page moves pos to it, so pre and next then continue from that page.
				pos = arg2;
				changeBm(pos);
				mPopupWindow.dismiss();
			}
		});
		int[] location = new int[2];
		bmTx.getLocationOnScreen(location);
		int ph = popupView.getMeasuredHeight();
		int gh = grid.getHeight();
		mPopupWindow.showAtLocation(bmTx, Gravity.NO_GRAVITY, location[0],
				location[1] - 672);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Same popup setup as showBm but listing the kept dates; onClick applies the red highlight
	 * after it opens.
	 */
	private void showHis() {
		setBackgroundAlpha(0.2f);
		View popupView = getActivity().getLayoutInflater().inflate(
				R.layout.popup_his, null);
		popupView.measure(0, 0);
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow弹出窗体可点击
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new poponDismissListener());
		GridView grid = (GridView) popupView.findViewById(R.id.gridView1);
		HisGriddapter gridAdapter = new HisGriddapter(mActivity, his);
		grid.setAdapter(gridAdapter);
		grid.measure(0, 0);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mPopupWindow.dismiss();
				// Restores full alpha here as well as in the dismiss listener.
				setBackgroundAlpha(1f);
				// Choosing a date switches to the page view and reloads pages and contents for
				// that date; getBm starts "pre" and "next" again from its first page.
				today = his.get(arg2);
				trans(0);
				getBm(today);
			}

		});

		int[] location = new int[2];
		bmTx.getLocationOnScreen(location);
		int height = bmTx.getHeight();
		mPopupWindow.showAtLocation(bmTx, Gravity.NO_GRAVITY, location[0],
				location[1] - 385);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * The parameter pos hides the field of the same name and only picks the child: 0 shows the
	 * page fragment, any other value shows the contents.
	 */
	private void trans(int pos) {
		if (pos == 0) {// 显示版面

			switchContent(muluFragment, bmFragment);
		} else {// 显示目录

			// Resends the latest getMulu result before showing the list, so it matches the page
			// last chosen.
			DataCenter.getInstace().notifyMulu2(today, papers);
			switchContent(bmFragment, muluFragment);
		}
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// 恢复原来的背景颜色
			setBackgroundAlpha(1f);
		}
	}

	/**
	 * Does nothing when to is already the current child; otherwise it hides from and shows to with
	 * a fade, adding to first if it was never added.
	 */
	public void switchContent(BaseFragment from, BaseFragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(android.R.anim.fade_in,
							android.R.anim.fade_out); // 设置切换动画
			if (!to.isAdded()) { // 先判断是否被add过
				  transaction.hide(from).add(R.id.frame2, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * 设置布局背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Window attributes only take effect after setAttributes, which is why the change is
		// written back at the end.
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0~1.0
		// Only full alpha resets the bar, so the red highlight set in onClick stays visible while
		// the window is dimmed.
		if (bgAlpha == 1f) {
			bmTx.setTextColor(Color.BLACK);
			muTx.setTextColor(Color.BLACK);
			wqTx.setTextColor(Color.BLACK);
			bmTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banmian_h, 0, 0,
					0);
			muTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mulu_h, 0, 0, 0);
			wqTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.riqi_h, 0, 0, 0);
		}
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * Sends the page url, lifts any dim, shows the page fragment and reloads that page's contents.
	 * It relies on newT being set, which holds whenever news has pages.
	 */
	private void changeBm(int bmId) {
		Papernews paper = news.get(bmId);
		DataCenter.getInstace().notifyBanmian2(paper.getUrl());
		setBackgroundAlpha(1f);
		trans(0);
		getMulu(newT.getId(), news.get(bmId));
	};

	@Override
	public void bmselect() {
		trans(1);
	}
}
