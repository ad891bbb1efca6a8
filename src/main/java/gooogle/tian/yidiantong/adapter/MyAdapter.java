/*
 * Generic base for list adapters. It keeps the backing list, an inflater, a FinalBitmap image
 * loader and a placeholder bitmap for subclasses, answers count, item and id from the list, and
 * leaves getView to each subclass.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gooogle.tian.sanxiayidiantong.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public abstract class MyAdapter<T> extends BaseAdapter{
	protected List<T> beans;
	protected Context context;
	protected LayoutInflater mInflater;
	protected FinalBitmap fb;
	protected Bitmap loadingBitmap;
	public MyAdapter(Context context,List<T> groups) {
		super();
		this.context = context;
		this.beans=groups;
		fb=FinalBitmap.create(context);
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The placeholder is decoded once per adapter, for subclasses to pass to fb.display as the
		// loading and failure image.
		loadingBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_img);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
