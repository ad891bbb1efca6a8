/*
 * Builds one page of the scrolling image strip. A factory packs the image address and title into
 * the fragment's arguments, and onCreateView reads them back to load the picture through
 * FinalBitmap and set the caption.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 滚动图片的一页：图片和标题。点击由外面的 ChildViewPager（onSingleTouch）交给
 * NewsFragment / YichangFragment，按当前页的 id 打开新闻详情，所以这里不用 id。
 */
public class NewsViewPagerFrament extends Fragment {

	public static NewsViewPagerFrament getInstance(String id, String topimg, String title) {
		NewsViewPagerFrament f = new NewsViewPagerFrament();
		// The values go into the arguments Bundle rather than into fields because the framework
		// keeps arguments when it recreates a fragment, so the page can rebuild its image and
		// title after a restore.
		Bundle args = new Bundle();
		args.putString("topimg", topimg);
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_pager, container, false);
		ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
		TextView titleTv = (TextView) v.findViewById(R.id.title);
		FinalBitmap.create(getActivity()).display(iv, getArguments().getString("topimg"));
		titleTv.setText(getArguments().getString("title"));
		return v;
	}
}
