/*
 * Feeds a view pager with three pages, whose tabs use the fixed titles array.
 */
package gooogle.tian.yidiantong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gooogle.tian.yidiantong.ui.HudongAddFragment;
import gooogle.tian.yidiantong.ui.HudongNewFragment;

public class HudongPagerAdapter extends FragmentPagerAdapter {
    public static final String[] titles = {"最新说", "我要说", "我说的"};

    public HudongPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages 0 and 2 both use HudongNewFragment, with arguments 0 and 1; only page 1 is
        // HudongAddFragment. Any position above 1 falls to the last case.
        return position == 0 ? HudongNewFragment.getInstance(0) : position == 1 ? HudongAddFragment.getInstance() : HudongNewFragment.getInstance(1);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
