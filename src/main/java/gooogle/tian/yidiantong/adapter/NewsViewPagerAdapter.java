/*
 * Pages through a list of Startads, one fragment per entry built from its id, topimg and title,
 * with the title also shown as the tab title.
 */
package gooogle.tian.yidiantong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gooogle.tian.yidiantong.bean.Startads;
import gooogle.tian.yidiantong.ui.NewsViewPagerFrament;

import java.util.List;

public class NewsViewPagerAdapter extends FragmentPagerAdapter {

	private List<Startads> beans;
	
	public NewsViewPagerAdapter(FragmentManager fm,List<Startads> beans) {
		super(fm);
		this.beans=beans;
	}

	@Override
	public Fragment getItem(int position) {
		Startads bean=beans.get(position);
		return NewsViewPagerFrament.getInstance(bean.getId(),bean.getTopimg(),bean.getTitle());
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return beans.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return beans.size();
	}
		
}
