/*
 * Shows one ImageViewFragment for each string in the list, and the page count is the number of
 * strings.
 */
package gooogle.tian.yidiantong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gooogle.tian.yidiantong.ui.ImageViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends FragmentPagerAdapter {
    private List<String> imgs = new ArrayList<>();

    /**
     * The strings are copied into this adapter's own list, so later changes to the caller's list
     * do not change the pages; a null list throws at addAll.
     */
    public ImageViewPagerAdapter(FragmentManager fm, ArrayList<String> imgs) {
        super(fm);
        this.imgs.clear();
        this.imgs.addAll(imgs);
    }

    @Override
    public Fragment getItem(int position) {
        return ImageViewFragment.getInstance(this.imgs.get(position));
    }

    @Override
    public int getCount() {
        return this.imgs.size();
    }
}
