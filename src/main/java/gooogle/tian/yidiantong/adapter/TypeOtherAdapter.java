package gooogle.tian.yidiantong.adapter;

import android.content.Context;

import gooogle.tian.yidiantong.bean.Type;

import java.util.List;

/**
 * Grid of the types not selected; its cells are TypeAllAdapter's.
 */
public class TypeOtherAdapter extends TypeAllAdapter {

	/**
	 * Adds nothing. The two grids differ only in the list they are given.
	 */
	public TypeOtherAdapter(Context context, List<Type> groups) {
		super(context, groups);
	}
}
