/*
 * Full-screen pager over the list of image strings received in the "pics" extra, which
 * HudongNewFragment sends from its image callback. onCreate hands off to initViews, which sets the
 * window flags, inflates the layout and attaches an ImageViewPagerAdapter built over that list.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.adapter.ImageViewPagerAdapter;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity {
	ViewPager pager;
	ArrayList<String> pics;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initViews();
	}

	private void initViews() {
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView must run after requestWindowFeature, because Android requires window
		// features to be requested before content is set.
		setContentView(R.layout.activity_imageview);
		pager = (ViewPager) findViewById(R.id.pager);
		pics = getIntent().getStringArrayListExtra("pics");

		ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(
				getSupportFragmentManager(), pics);
		pager.setAdapter(adapter);
	}
}
