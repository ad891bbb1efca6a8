/*
 * Works like the first page-image fragment but is fed through updateBanmian2. It registers with
 * DataCenter at the end of onCreate, after the loader and the placeholder bitmap exist. Each
 * pushed url is shown in the ImageView through FinalBitmap, and a tap on the image calls the
 * listener's bmselect if one is set.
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
import gooogle.tian.yidiantong.interfaces.IUpdateBanmian2;
import gooogle.tian.yidiantong.util.DataCenter;

import net.tsz.afinal.FinalBitmap;

public class PaperBanmianFragment2 extends BaseFragment implements IUpdateBanmian2{

	ImageView bm;
	private String url;
	private FinalBitmap fb;
	private Bitmap defaultBm;
	private IBanmianListener listener;

	public static PaperBanmianFragment2 getInstance(String url) {
		PaperBanmianFragment2 its = new PaperBanmianFragment2();
		Bundle args = new Bundle();
		args.putString("url", url);
		its.setArguments(args);
		return its;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("url");
		fb = FinalBitmap.create(getActivity());
		defaultBm = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_bm);
		// Registration comes last in onCreate, so fb and defaultBm are already set when an update
		// arrives. The view can still be missing at that point.
		DataCenter.getInstace().registerBanmian2(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_pp_bm, container, false);
		bm = (ImageView) v.findViewById(R.id.imageView1);
		bm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the listener through its getter, so a listener swapped after the view was
				// created is still the one called.
				if(getListener()!=null){
					getListener().bmselect();
				}
				
			}
		});
		return v;
	}

	

	@Override
	public void updateBanmian2(String url) {
		// Urls pushed before onCreateView are ignored because bm is still null.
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
