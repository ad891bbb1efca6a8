/*
 * Stand-in for support-v4's android.support.v4.view.PagerAdapter (support-v4 is served only as
 * r6/r7, without the child fragment managers the app uses; see android.support.v4.app.Fragment).
 * The pager asks it for pages and listens for notifyDataSetChanged.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	private final DataSetObservable mObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public void startUpdate(ViewGroup container) {
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	public void finishUpdate(ViewGroup container) {
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}

	void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
