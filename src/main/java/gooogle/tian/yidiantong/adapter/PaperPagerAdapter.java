/*
 * Supplies the pages of a paper view: page 0 is a PaperBanmianFragment1 built from the first
 * Papernews url, and page 1 is a PaperMuluFragment1.
 */
package gooogle.tian.yidiantong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gooogle.tian.yidiantong.bean.Papernews;
import gooogle.tian.yidiantong.ui.PaperBanmianFragment1;
import gooogle.tian.yidiantong.ui.PaperMuluFragment1;
import gooogle.tian.yidiantong.ui.TempFragment;

import java.util.List;

public class PaperPagerAdapter extends FragmentPagerAdapter {

	private final List<Papernews> news;

	public PaperPagerAdapter(FragmentManager fm,List<Papernews> news) {
		super(fm);
		this.news=news;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=null;
		if(position==0){
			// When news is null or empty, the first page gets an empty url instead of failing on
			// get(0).
			String url="";
			if(news!=null&&!news.isEmpty()){
				 url=news.get(0).getUrl();
			}		
			fragment=PaperBanmianFragment1.getInstance(url);
		}else if(position==1){
			fragment=new PaperMuluFragment1();
		}else{
			fragment=new	TempFragment();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count is fixed at two, whatever news holds.
		return 2;
	}
}
