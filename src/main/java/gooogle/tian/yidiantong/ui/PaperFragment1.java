/*
 * Shows one newspaper issue, with a page-image child and a table-of-contents child placed in
 * frame1. On start it posts to paperdate and keeps at most seven dates. It loads the first date
 * through papernews, then shows that issue's first page and fetches its contents through
 * paperlist. Results reach the children through DataCenter's notifyBanmian1 and notifyMulu1, not
 * through direct calls. The tabs open a page picker, the contents view or a date picker, and pre
 * and next step through the pages. The fields news, pos, today, papers and newT are shared state
 * that the callbacks and click handlers read and replace.
 */
package gooogle.tian.yidiantong.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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

public class PaperFragment1 extends BaseFragment implements OnClickListener,IBanmianListener{
	private static final String TAG = "PaperFragment";
	private TextView bmTx,muTx,wqTx;
	private TextView preTx,nextTx;
	private View layout;
	private PapernewsT newT;
	/**
	 * news starts empty, so before the first issue loads the page tab returns at once and next
	 * only shows its toast.
	 */
	private List<Papernews> news = new ArrayList<Papernews>();
	/**
	 * papers is cleared and refilled on each paperlist response and always holds exactly one
	 * Paper, for the current page.
	 */
	private final List<Paper> papers = new ArrayList<Paper>();
	private FinalHttp http;
	
	PaperBanmianFragment1 bmFragment;
	PaperMuluFragment1 muluFragment;
	/**
	 * The type value is sent to paperdate, papernews and paperlist.
	 */
	int type = 0;
	private LinearLayout nextLayout;
	/**
	 * pos is the index in news of the page being shown; pre and next keep it within 0 to
	 * news.size()-1.
	 */
	private int pos = 0;

	/**
	 * Dates are kept in server order, and the first one is loaded at start.
	 */
	private final List<String> his= new ArrayList<String>();
	private String today = null;
	/**
	 * mContent is the visible child, and switchContent checks it to skip switching to the child
	 * already shown.
	 */
	BaseFragment mContent;
	
	public static PaperFragment1 getInstance(int type) {
		PaperFragment1 its = new PaperFragment1();
		Bundle args = new Bundle();
		args.putInt("type", type);
		its.setArguments(args);
		return its;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type", 0);
		http = new FinalHttp();
		
		// The url starts empty because the image comes later through DataCenter.notifyBanmian1.
		bmFragment = PaperBanmianFragment1.getInstance("");
		bmFragment.setListener(this);
		muluFragment = new PaperMuluFragment1();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.frame1, muluFragment);
		fragmentTransaction.add(R.id.frame1, bmFragment);
		fragmentTransaction.commit();
		// bmFragment is added last and recorded as current, so the first trans(1) hides it and
		// shows the already-added muluFragment.
		mContent = bmFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.fragment_paper1, container, false);
		bmTx = (TextView) layout.findViewById(R.id.bm);
		
		muTx = (TextView) layout.findViewById(R.id.ml);
		wqTx = (TextView) layout.findViewById(R.id.wq);
		preTx = (TextView) layout.findViewById(R.id.pre);
		nextTx = (TextView) layout.findViewById(R.id.next);
		nextLayout = (LinearLayout) layout.findViewById(R.id.nextbM);
		
		// This call needs the tab views found above, because full alpha resets their colors and
		// icons.
		setBackgroundAlpha(1.0f);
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
		
		// Loading starts only once the activity exists, because the callbacks use mActivity.
		getPaperDate();
	}
	
	
	public void getBm(String date) {
		
		AjaxParams params = new AjaxParams();
		params.put("time", date);
		params.put("type", ""+type);
		params.put("ver", LocationApplication.versionCode);
				
		http.post("http://paper.example:9999/index.php/news/papernews",params,new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				PaperTModel model = new PaperTModel();
				PapernewsT paperT = model.getPaperT(t);
				// A date without an issue, or an issue without pages, keeps the issue shown.
				if (paperT != null && !paperT.getNews().isEmpty()) {
					newT = paperT;
					news = newT.getNews();
					// A new issue always opens at its first page.
					pos = 0;
					getMulu(newT.getId(),news.get(0));
					DataCenter.getInstace().notifyBanmian1(news.get(0).getUrl());
				} 
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
	
	public void getPaperDate() {

		AjaxParams params = new AjaxParams();
		params.put("type", "" + type);
		params.put("ver", LocationApplication.versionCode);
		
		Log.e("getPaperDate", "http://paper.example:9999/index.php/news/paperdate?" + params.toString()) ;
		http.post("http://paper.example:9999/index.php/news/paperdate",params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try{
					JSONObject jo = new JSONObject(t);
					// optJSONArray returns null for a missing key.
					JSONArray ja = jo.optJSONArray("date");
					List<String> tdates = new ArrayList<String>();
					// If the "date" key is missing, ja is null and the catch ends the chain with a
					// message.
					for(int i=0;i<ja.length();i++){
						String date = ja.optString(i);
						tdates.add(date);
					}
					// keep at most the seven latest dates
					his.clear();
					// Example: ten dates give subList(0, 7), so indices 0 to 6 are kept; three
					// dates are all kept.
					if(tdates.size()<7){
						his.addAll(tdates);
					}else{
						his.addAll(tdates.subList(0, 7));
					}
					// An empty date array throws here, and the catch says there is nothing to load.
					today = his.get(0);
					getBm(today);
				}catch(Exception e){
					// Any exception in parsing, or in the following step, ends here with the "no
					// content" toast.
					Toast.makeText(mActivity, "栏目无内容", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}
	
	private void getMulu(int paperId, final Papernews papernews) {

		AjaxParams params = new AjaxParams();

		params.put("id", paperId  + "");
		params.put("type", type  + "");
		// verorder tells paperlist which page of the issue to list.
		params.put("verorder", papernews.getVerorder());
		
		http.post("http://paper.example:9999/index.php/news/paperlist", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				PaperModel model = new PaperModel();
				papers.clear();
				// The single Paper takes its id, name and order from the page entry and its items
				// from the parsed response.
				Paper tPaper = new Paper();
				tPaper.setId(papernews.getId());
				tPaper.setName(papernews.getVername());
				tPaper.setVerorder(papernews.getVerorder());
				tPaper.setItems(model.getPaperItemList(t));
				papers.add(tPaper);
				// The current date is sent along with the contents, so the contents view can label
				// them.
				DataCenter.getInstace().notifyMulu1(today,papers);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bm:
			// The picker needs pages to list, so nothing happens before an issue loads.
			if(news.isEmpty()){
				return;
			}
			bmTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banmian_r, 0, 0, 0);
			showBm();
			bmTx.setTextColor(Color.RED);
			nextLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.ml:
			// The page arrows are hidden while the contents are shown.
			nextLayout.setVisibility(View.INVISIBLE);
			trans(1);
			break;
		case R.id.wq:
			wqTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.riqi_r, 0, 0, 0);
			showHis();
			wqTx.setTextColor(Color.RED);
			break;
		case R.id.pre:
			// Example: on page 0, pre makes pos -1, the check fails, pos goes back to 0 and the
			// toast shows.
			pos--;
			if(pos>=0){
				changeBm(pos);
			}else{
				pos = pos+1;
				Toast.makeText(mActivity, "没有上一版了", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.next:
			// Example: with 4 pages and pos at 3, next makes pos 4, which is not below 4, so pos
			// goes back to 3.
			pos++;
			if(pos<news.size()){
				changeBm(pos);
			}else{
				pos = pos-1;
				Toast.makeText(mActivity, "已经是最后页了", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}

	}

	private void showBm() {
		// The window is dimmed while the popup is open; the dismiss listener restores full alpha
		// and with it the normal tab look.
		setBackgroundAlpha(0.2f);
		LayoutInflater inflater = getActivity()
				.getLayoutInflater(); 
		final View popupView = inflater.inflate(R.layout.popup_bm, null);
		popupView.measure(0, 0);
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		int popupHeight =  popupView.getMeasuredHeight();
		
		GridView grid =  (GridView) popupView.findViewById(R.id.gridView1);
		BanmianGridAdapter gridAdapter = new BanmianGridAdapter(mActivity,news);
		grid.setAdapter(gridAdapter );
		grid.measure(0, 0);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// pos follows the chosen grid index, so pre and next continue from the picked
				// page.
				pos = arg2;
				changeBm(pos);
				mPopupWindow.dismiss();
			}
		});
		int[] location = new int[2];
		
		bmTx.getLocationOnScreen(location);
		
		int h = popupView.getMeasuredHeight();
		int gHeight = grid.getHeight();
		// The popup is placed at bmTx's screen x and a fixed pixel distance above its top.
		mPopupWindow.showAtLocation(bmTx, Gravity.NO_GRAVITY, location[0],
						location[1] - 672);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	private void showHis() {
		setBackgroundAlpha(0.2f);
		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		final View popupView = inflater.inflate(R.layout.popup_his, null);
		popupView.measure(0, 0);
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置背景透明
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new poponDismissListener());
		GridView grid =  (GridView) popupView.findViewById(R.id.gridView1);
		HisGriddapter gridAdapter = new HisGriddapter(mActivity,his);
		grid.setAdapter(gridAdapter );
		grid.measure(0, 0);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mPopupWindow.dismiss();
				setBackgroundAlpha(1.0f);
				// today is set before getBm so that the later paperlist callback labels the
				// contents with the chosen date.
				today = his.get(position);
				// The page-image view is shown first, so the new issue's first page appears there.
				trans(0);
				getBm(today);
			}
		});
		int[] location = new int[2];
		bmTx.getLocationOnScreen(location);
		int btnHeight = bmTx.getHeight();
		mPopupWindow.showAtLocation(bmTx, Gravity.NO_GRAVITY, location[0], 
				location[1]  - 385);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			setBackgroundAlpha(1.0f);
		}
	}
	
	/**
	 * The parameter hides the field pos, so this only picks a view and never changes the page
	 * index. 0 shows the page image; any other value first pushes the current contents and then
	 * shows them.
	 */
	private void trans(int pos){
		if(pos==0){
			switchContent(muluFragment,bmFragment);
		}else{
			DataCenter.getInstace().notifyMulu1(today,papers);
			switchContent(bmFragment,muluFragment);
		}
	}
	
	public void switchContent(BaseFragment from, BaseFragment to) {
		// Nothing happens when the target is already current. Otherwise the current child is
		// hidden, and the target is added on first use or shown again after that.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);//设置切换动画
			if (!to.isAdded()) {	// 先判断是否被add过
				transaction.hide(from).add(R.id.frame1, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window, not only to this fragment.
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0 完全透明,1.0完全不透明
		// Only full opacity resets the tabs to black text and normal icons; dimming leaves them
		// for the caller to color.
		if (bgAlpha == 1.0f) {
			bmTx.setTextColor(Color.BLACK);
			muTx.setTextColor(Color.BLACK);
			wqTx.setTextColor(Color.BLACK);
			
			bmTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banmian_h, 0, 0, 0);
			muTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mulu_h, 0, 0, 0);
			wqTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.riqi_h, 0, 0, 0);
		}
		mActivity.getWindow().setAttributes(lp);
	}
    
    private void changeBm(int bmId){
    	Papernews paper = news.get(bmId);
    	// The page image updates at once, while the contents for this page arrive later from
    	// getMulu.
    	DataCenter.getInstace().notifyBanmian1(paper.getUrl());
    	setBackgroundAlpha(1.0f);
		trans(0);
		getMulu(newT.getId(),news.get(bmId));
    }

	@Override
	public void bmselect() {
		trans(1);
	}
    
}
