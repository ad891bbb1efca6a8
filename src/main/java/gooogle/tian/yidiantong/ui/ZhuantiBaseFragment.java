/*
 * Hosts the topic screens in one frame, starting with the topic list ZhuantiFragment and switching
 * to a ZhuantlistFragment for a chosen topic. Both children call back through IZtUpdate: update
 * opens a topic and ztback returns. switchContent hides the current fragment and adds or shows the
 * next one, with mContent recording which one is visible.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gooogle.tian.sanxiayidiantong.R;

public class ZhuantiBaseFragment extends BaseFragment implements IZtUpdate {

	BaseFragment mContent;
	ZhuantiFragment ztFragment;
	ZhuantlistFragment ztListfFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child is created in onCreate, before onCreateView, because onCreateView calls
		// setUpdate on it. On a restore the manager brings the child back itself.
		if (savedInstanceState == null) {
			ztFragment = new ZhuantiFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.frame, ztFragment, "zt");
			fragmentTransaction.commit();
		} else {
			ztFragment = (ZhuantiFragment) getFragmentManager().findFragmentByTag("zt");
		}
		mContent = ztFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_zhuanti_base,
				container, false);
		// Wires the callback here, which needs the ztFragment set in onCreate.
		ztFragment.setUpdate(this);
		return layout;
	}

	/**
	 * Does nothing when to is already current. Otherwise from is hidden, not removed, so returning
	 * to it keeps its state.
	 */
	public void switchContent(BaseFragment from, BaseFragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(android.R.anim.fade_in,
							android.R.anim.fade_out);
			if (!to.isAdded()) { 
				transaction.hide(from).add(R.id.frame, to).commit(); 
			} else {
				transaction.hide(from).show(to).commit(); 
			}
		}
	}

	@Override
	public void update(String url, String id) {
		// A new list fragment is built for each topic; it is not added yet, so switchContent takes
		// the add branch.
		ztListfFragment = ZhuantlistFragment.getInstance(id,url);
		ztListfFragment.setUpdate(this);
		switchContent(ztFragment, ztListfFragment);
	}

	@Override
	public void ztback() {
		switchContent(ztListfFragment, ztFragment);
	}
}
