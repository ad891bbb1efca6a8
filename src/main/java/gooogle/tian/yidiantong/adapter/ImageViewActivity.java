/*
 * An activity that adds nothing to BaseActivity.
 */
package gooogle.tian.yidiantong.adapter;

import gooogle.tian.yidiantong.ui.BaseActivity;

public class ImageViewActivity extends BaseActivity {
}
