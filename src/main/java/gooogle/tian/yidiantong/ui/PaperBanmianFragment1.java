/*
 * Shows a single page image and reports taps on it. getInstance puts the url into the arguments.
 * In onCreate the fragment registers itself with DataCenter, and after that updateBanmian1
 * delivers each new image url. FinalBitmap loads that url into the ImageView and shows a
 * placeholder bitmap until it arrives. A tap calls the listener's bmselect when a listener has
 * been set.
 */
package gooogle.tian.yidiantong.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.interfaces.IBanmianListener;
import gooogle.tian.yidiantong.interfaces.IUpdateBanmian1;
import gooogle.tian.yidiantong.util.DataCenter;

import net.tsz.afinal.FinalBitmap;

public class PaperBanmianFragment1 extends BaseFragment implements IUpdateBanmian1{

	ImageView bm;
	private String url;
	private FinalBitmap fb;
	private IBanmianListener listener;
	private Bitmap defaultBm;

	public static PaperBanmianFragment1 getInstance(String url) {
		PaperBanmianFragment1 its = new PaperBanmianFragment1();
		Bundle args = new Bundle();
		args.putString("url", url);
		its.setArguments(args);
		return its;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment registers in onCreate, so updates can arrive before onCreateView has
		// created the image view.
		DataCenter.getInstace().registerBanmian1(this);
		url = getArguments().getString("url");
		fb = FinalBitmap.create(getActivity());
		defaultBm = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_bm);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_pp_bm, container, false);
		bm = (ImageView) v.findViewById(R.id.imageView1);
		bm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener a tap does nothing.
				if(listener!=null){
					listener.bmselect();
				}
				
			}
		});

		return v;
	}
	
	@Override
	public void updateBanmian1(String url) {
		// An update that arrives while bm is still null is dropped rather than kept for later.
		if (bm != null)
			fb.display(bm, url,	defaultBm);
	}

	public IBanmianListener getListener() {
		return listener;
	}

	public void setListener(IBanmianListener listener) {
		this.listener = listener;
	}
}
