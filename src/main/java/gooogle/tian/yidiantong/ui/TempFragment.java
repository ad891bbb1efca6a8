package gooogle.tian.yidiantong.ui;

/**
 * PaperPagerAdapter 第 0、1 页以外的空白页（getCount 为 2 时用不到）
 */
public class TempFragment extends BaseFragment {
}
