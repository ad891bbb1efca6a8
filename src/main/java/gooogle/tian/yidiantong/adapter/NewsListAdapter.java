/*
 * Builds news list rows, choosing the image layout from each News item's type and image count, and
 * loads images through the base class's FinalBitmap with the placeholder bitmap.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.News;

import java.util.List;

public class NewsListAdapter extends MyAdapter<News> {

	public NewsListAdapter(Context context, List<News> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		News bean=(News) getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.list_news, parent,false);
			holder=new ViewHolder();
			holder.icon=(ImageView) convertView.findViewById(R.id.img);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.desc=(TextView) convertView.findViewById(R.id.desc);
			holder.layout2=(LinearLayout) convertView.findViewById(R.id.layouts);
			holder.iv1=(ImageView) convertView.findViewById(R.id.imageView1);
			holder.iv2=(ImageView) convertView.findViewById(R.id.imageView2);
			holder.iv4=(ImageView) convertView.findViewById(R.id.imageView4);
			convertView.setTag(holder);	
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
	
		// Rows are recycled, so every branch below sets the visibility of icon, iv4 and layout2
		// alike; skipping one would leave a previous row's image showing.
		List<String> imgs=bean.getImg();	
		// Types "3" and "4" show only the first image, in icon or in iv4 respectively, and need at
		// least one image because get(0) is called without a size check.
		if(bean.getType().equalsIgnoreCase("3")){
			holder.iv4.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			fb.display(holder.icon, imgs.get(0),loadingBitmap,loadingBitmap);		
		}else if(bean.getType().equalsIgnoreCase("4")) {
			holder.icon.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.GONE);
			holder.iv4.setVisibility(View.VISIBLE);
			fb.display(holder.iv4, imgs.get(0),loadingBitmap,loadingBitmap);			
		}else{
			holder.iv4.setVisibility(View.GONE);
			if(imgs.size()==0){
				holder.icon.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
			}else if(imgs.size()==1){
				fb.display(holder.icon, imgs.get(0),loadingBitmap,loadingBitmap);
				holder.icon.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.GONE);
			}else if(imgs.size()>=2){
				holder.icon.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.VISIBLE);
				fb.display(holder.iv1, imgs.get(0),loadingBitmap,loadingBitmap);
				fb.display(holder.iv2, imgs.get(1),loadingBitmap,loadingBitmap);
			}
		}
		
		holder.title.setText(bean.getTitle());
		// The description is hidden on every row and never filled.
		holder.desc.setVisibility(View.GONE);
		return convertView;
	}

}
