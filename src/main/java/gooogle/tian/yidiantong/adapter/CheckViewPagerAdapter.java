/*
 * Supplies one fragment for each Type to a view pager. The tab title is the type's typename, and
 * the page count is the size of the list. getItem chooses the kind of fragment from the type's
 * fields.
 */
package gooogle.tian.yidiantong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import gooogle.tian.yidiantong.bean.Type;
import gooogle.tian.yidiantong.ui.NewsFragment;
import gooogle.tian.yidiantong.ui.PaperFragment1;
import gooogle.tian.yidiantong.ui.PaperFragment2;
import gooogle.tian.yidiantong.ui.WebViewFragment;
import gooogle.tian.yidiantong.util.Util;

import java.util.List;

public class CheckViewPagerAdapter extends FragmentPagerAdapter {
    public static final String[] titles = {"首页", "宜昌", "大城",
            "时政", "财经", "社会", "快评", "奇趣", "娱乐", "悦读", "视频", "专题", "日报", "商报"};
    /**
     * Held as passed in, not copied, so later changes to the caller's list change getCount and the
     * page titles.
     */
    private final List<Type> types;

    public CheckViewPagerAdapter(FragmentManager fm, List<Type> types) {
        super(fm);
        this.types = types;
    }


    @Override
    public Fragment getItem(int pos) {
        Type type = types.get(pos);
        Fragment result;
        // A type with a URL opens as a web page; 日报 and 商报 open their papers; otherwise its id picks the news list.
        if (!TextUtils.isEmpty(type.getUrl())) {
            result = WebViewFragment.getInstance(type.getUrl());
        } else if (type.getId() == Util.ribao.getId()) {
            result = PaperFragment1.getInstance(0);
        } else if (type.getId() == Util.shangbao.getId()) {
            result = PaperFragment2.getInstance(1);
        } else {
            // Any remaining id is turned into its decimal string as the news list argument; for
            // example, 12 becomes "12".
            int typeId = type.getId();
            result = NewsFragment.getInstance(String.valueOf(typeId));
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getTypename();
    }

    @Override
    public int getCount() {
        return types.size();
    }
}
