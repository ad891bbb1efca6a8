/*
 * Lets the user choose which Type entries count as selected, using two grids. The top grid shows
 * the selection and the bottom grid shows every other type. Tapping a top item moves it to the
 * front of the bottom list, and tapping a bottom item appends it to the selection. An item with id
 * 0 cannot leave the selection. Both lists are built from the "xfyy" preferences; on pause the
 * selection is written back and a broadcast is sent.
 */
package gooogle.tian.yidiantong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.adapter.TypeAllAdapter;
import gooogle.tian.yidiantong.adapter.TypeOtherAdapter;
import gooogle.tian.yidiantong.bean.Type;
import gooogle.tian.yidiantong.model.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class OrdertypeActivity extends BaseActivity implements OnClickListener{

	private ImageView clsIv;
	private GridView gd1,gd2;
	TypeAllAdapter adapter1;
	TypeOtherAdapter adapter2;
	
	private List<Type> select;
	private List<Type> others;
	private List<Type> all;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ordertype);
		clsIv = (ImageView) findViewById(R.id.imageView1);
		gd1 = (GridView) findViewById(R.id.gridView1);
		gd2 = (GridView) findViewById(R.id.gridView2);
		
		clsIv.setOnClickListener(this);
		 // getTypes must run before the adapters are built, because it is what creates select and
		 // others.
		 getTypes();
		 adapter1 = new TypeAllAdapter(this, select);
		 adapter2 = new TypeOtherAdapter(this, others);
		 gd1.setAdapter(adapter1);
		 gd2.setAdapter(adapter2);
		 
		 gd1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the grid position, and it matches an index in select because adapter1
				// wraps that same list.
				Type t = select.get(arg2);
				// An id of 0 keeps the item pinned in the selection.
				if(t.getId()==0){
					return;
				}
				select.remove(arg2);
				// Inserting at index 0 puts the removed item first in the bottom grid; both
				// adapters are notified because both lists changed.
				others.add(0, t);
				adapter2.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
			}
		});
		 
		 gd1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Like the click handler, this path skips id 0, so that item stays pinned.
				Type t = select.get(arg2);
				if(t.getId()==0){
					return;
				}
				select.remove(arg2);
				others.add(0, t);
				adapter2.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		 
		 gd2.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// The item is appended, so the order of select follows the order of taps; this
					// path has no id 0 check.
					Type t = others.get(arg2);
					others.remove(arg2);
					select.add(t);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
			});
			 
			 gd2.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Type t = others.get(arg2);
					others.remove(arg2);
					select.add(t);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		 
	}
	
	private void getTypes(){
		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"xfyy", MODE_PRIVATE);
		String types = mSharedPreferences.getString("types", "");
		// A null or empty result is replaced by a fresh empty list, so the loop below always has a
		// list to walk.
		all = new TypeModel().getList(types);
		if(all==null||all.isEmpty()){
			all = new ArrayList<Type>();
		}
		String selectTypes = mSharedPreferences.getString("types-selected", "");
		select = new TypeModel().getList(selectTypes);
		if(select==null||select.isEmpty()){
			// With no saved selection, select becomes the same list object as all, so every type
			// starts selected and others ends up empty.
			select = all;
		}
		others = new ArrayList<Type>();
		for(int i=0;i<all.size();i++){
			Type t = all.get(i);
			// The membership test uses Type's equals, so types read from the two preference
			// strings match only if that comparison treats them as equal.
			if(!select.contains(t)){
				others.add(t);
			}
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// The selection is saved before the broadcast, so a receiver that reads "types-selected"
		// sees the new choice.
		save();
		Intent it = new Intent("gooogle.tian.yidiantong.ui.types");
		sendBroadcast(it);
	}

	
	@Override
	public void onClick(View v) {
		// The close icon only goes back, which pauses the activity and so runs the save in
		// onPause.
		onBackPressed();
	}
	
	private void save() {
		// The selection is stored as a Gson JSON array, and getTypes reads it back through
		// TypeModel.getList.
		String result = new Gson().toJson(select);

		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"xfyy", MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();		
		mEditor.putString("types-selected", result );
		// commit writes synchronously, so the value is stored before onPause sends the broadcast.
		mEditor.commit();
	}
	
	
}
