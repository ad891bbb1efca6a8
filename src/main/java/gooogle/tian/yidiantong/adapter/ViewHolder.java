/*
 * Caches views looked up from a row so recycled rows skip findViewById; adapters attach it as the
 * view tag and fill only the fields they use.
 */
package gooogle.tian.yidiantong.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gooogle.tian.yidiantong.util.SodukuGridView;

public class ViewHolder {
	ImageView icon,iv1,iv2,iv4;
	TextView name,desc,tel,title,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	LinearLayout layout2,layout3,layout5,layout4;
	RelativeLayout layout1,layout0;
	GridView grid;
	SodukuGridView sView;
}
