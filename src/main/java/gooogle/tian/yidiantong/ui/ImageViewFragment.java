/*
 * Shows one picture. getInstance puts its url in the fragment's arguments, and onCreateView reads
 * it back.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gooogle.tian.sanxiayidiantong.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 看图界面的一页：一张图片
 */
public class ImageViewFragment extends Fragment {

	public static ImageViewFragment getInstance(String url) {
		ImageViewFragment f = new ImageViewFragment();
		Bundle args = new Bundle();
		// The url is kept in the arguments rather than a field, so it survives the system
		// recreating the fragment.
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_imageview, container, false);
		ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
		// FinalBitmap loads the picture from that url into the image view.
		FinalBitmap.create(getActivity()).display(iv, getArguments().getString("url"));
		return v;
	}
}
