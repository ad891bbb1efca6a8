/*
 * A compose form for posting up to 240 characters of text with up to nine pictures to a server. A
 * text watcher keeps the remaining-character hint current and cuts longer input. Pictures come
 * from the camera or the gallery through PhotoPicker and arrive in onActivityResult. There they
 * are resized and appended to files, and setBitmap redraws the nine slots from that list. The
 * apply button needs a session. addHd then sends the text, location, device id, session, author
 * flag and every picture as JPEG in one multipart post, and on an OK status clears the form and
 * sends a broadcast.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevan.photo.FileUtil;
import com.torvevan.photo.ImageUtil;
import com.torvevan.photo.PhotoPicker;
import com.torvevan.photo.ReqeustCode;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HudongAddFragment extends BaseFragment implements ReqeustCode {
	/**
	 * Shared instance returned by getInstance; onCreateView overwrites it with whichever instance
	 * builds its view.
	 */
	private static HudongAddFragment fragment=null;
	EditText contentEdit;
	TextView numTx;
	Button apply;
	/**
	 * Holds only the most recently decoded picture; the list below is what gets shown and
	 * uploaded.
	 */
	private Bitmap bmap;
	private AlertDialog loading;
	
	/**
	 * Slot i shows files.get(i), or the add-picture placeholder when i equals files.size(); del[i]
	 * is visible exactly for filled slots.
	 */
	private final ImageView[] img = new ImageView[9];
	private final ImageView[] del = new ImageView[9]; 
	/**
	 * Pictures in slot order, shared by the pickers, the delete buttons, setBitmap and the upload.
	 * It cannot grow past nine, because a new picture can only be added from the placeholder slot,
	 * and setBitmap shows no placeholder once all nine slots are filled.
	 */
	private final ArrayList<Bitmap> files=new ArrayList<Bitmap>();
	private LinearLayout group1;
	private LinearLayout group2;
	private LinearLayout group3;
	private CheckBox authorCheck;
	
	
	/**
	 * Set when the camera is launched and read back when its result arrives, so a capture result
	 * is only handled correctly after addPic chose the camera.
	 */
	protected File captureFile;
	private Bitmap addPicPlaceholder ;
	
	public HudongAddFragment(){}
	
	/**
	 * Creates the instance lazily on first call and hands back the same object afterwards.
	 */
	public static HudongAddFragment getInstance(){
		if(fragment==null){
			fragment=new HudongAddFragment();
		}
		return fragment;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// the form on screen (also one restored with its activity) takes the picture results
		fragment=this;
		View layout = inflater.inflate(R.layout.fragment_hudong_add, container, false);
		contentEdit=(EditText)layout.findViewById(R.id.content);
		apply=(Button)layout.findViewById(R.id.apply);
		img[0]=(ImageView)layout.findViewById(R.id.imageView1);
		img[1]=(ImageView)layout.findViewById(R.id.imageView2);
		img[2]=(ImageView)layout.findViewById(R.id.imageView3);
		img[3]=(ImageView)layout.findViewById(R.id.imageView4);
		img[4]=(ImageView)layout.findViewById(R.id.imageView5);
		img[5]=(ImageView)layout.findViewById(R.id.imageView6);
		img[6]=(ImageView)layout.findViewById(R.id.imageView7);
		img[7]=(ImageView)layout.findViewById(R.id.imageView8);
		img[8]=(ImageView)layout.findViewById(R.id.imageView9);
		del[0]=(ImageView)layout.findViewById(R.id.del1);
		del[1]=(ImageView)layout.findViewById(R.id.del2);
		del[2]=(ImageView)layout.findViewById(R.id.del3);
		del[3]=(ImageView)layout.findViewById(R.id.del4);
		del[4]=(ImageView)layout.findViewById(R.id.del5);
		del[5]=(ImageView)layout.findViewById(R.id.del6);
		del[6]=(ImageView)layout.findViewById(R.id.del7);
		del[7]=(ImageView)layout.findViewById(R.id.del8);
		del[8]=(ImageView)layout.findViewById(R.id.del9);
		numTx=(TextView)layout.findViewById(R.id.textView1);
		group1=(LinearLayout)layout.findViewById(R.id.group1);
		group2=(LinearLayout)layout.findViewById(R.id.group2);
		group3=(LinearLayout)layout.findViewById(R.id.group3);
		authorCheck=(CheckBox)layout.findViewById(R.id.checkBox1);

		numTx.setText("可输入240个字");
		contentEdit.addTextChangedListener(textWatcher);
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String session=LoginUtils.getSession(mActivity);
				// Without a session the user is sent to log in and nothing is posted. With a
				// session, text that is blank after trimming is ignored, so pictures alone cannot
				// be posted.
				if(session.equals("")){
					Intent intent=new Intent(mActivity,LoginActivity.class);
					startActivity(intent);
				}else{
					String tu=contentEdit.getText().toString().trim();
					if(!tu.equals("")){
						addHd(tu);
					}
				}
			}
		});
		
		// Must be decoded before setBitmap below, which puts it into the first empty slot.
		addPicPlaceholder = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_comment_add_p);
		setOnClickListener();
		setBitmap();
		return layout;
	}
	
	
	/**
	 * Wires nine identical slot/delete pairs. Tapping a slot opens the picture chooser only while
	 * its delete button is hidden, which setBitmap allows only for the placeholder slot, so filled
	 * slots ignore taps. A delete removes the picture at that index and redraws.
	 */
	private void setOnClickListener(){
		img[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[0].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					// Removing an index shifts later pictures left. For example, with three
					// pictures, deleting slot 0 makes the old slot 1 picture appear in slot 0, and
					// the placeholder moves to slot 2.
					files.remove(0);
					setBitmap();
				}
			}
		});
		
		img[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[1].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(1);
					setBitmap();
				}
			}
		});
		
		img[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[2].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(2);
					setBitmap();
				}
			}
		});
		
		img[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[3].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(3);
					setBitmap();
				}
			}
		});
		
		img[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[4].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(4);
					setBitmap();
				}
			}
		});
		
		img[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[5].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(5);
					setBitmap();
				}
			}
		});
		
		img[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[6].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(6);
					setBitmap();
				}
			}
		});
		
		img[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[7].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(7);
					setBitmap();
				}
			}
		});
		
		img[8].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HudongAddFragment.this.del[8].getVisibility()!=View.VISIBLE)
				addPic();
			}
		});
		
		del[8].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getVisibility()==View.VISIBLE){
					files.remove(8);
					setBitmap();
				}
			}
		});
	}
	
	/**
	 * Builds the request, shows the progress dialog, and posts asynchronously; the dialog is
	 * cancelled in both the success and the failure callback.
	 */
	private void addHd(String content){
		loading = LightProgressDialog.create(mActivity,"数据上传中,请稍候~");
		
		AjaxParams params=new AjaxParams();
		params.put("content", content);
		LocationApplication app=(LocationApplication)mActivity.getApplication();
		params.put("latitude", String.valueOf(app.getLat()));
		params.put("longitude", String.valueOf(app.getLongt()));
		params.put("imei", AppConfig.getImei(mActivity));
		String sessin=LoginUtils.getSession(mActivity);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		// The server gets "1" when the checkbox is ticked and "0" otherwise.
		if(authorCheck.isChecked()){
			params.put("author", "1");
		}else{
			params.put("author", "0");
		}
		
		// Each picture is JPEG-encoded at full quality into memory and sent as its own part. For
		// example, three pictures become fields img0, img1 and img2, named img0.jpg to img2.jpg.
		int len=files.size();
		for(int i=0;i<len;i++){
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			files.get(i).compress(Bitmap.CompressFormat.JPEG, 100, baos);
			InputStream is=new ByteArrayInputStream(baos.toByteArray());
			params.put("img"+i, is,"img"+i+".jpg", "image/jpeg");
		}
		
		FinalHttp http=new FinalHttp();
		loading.show();
		// parameters carry the session id, so only the address is logged
		Log.e("url", "http://service.example:9999/index.php/side/addside");
		http.post("http://service.example:9999/index.php/side/addside", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loading.cancel();
				try {
					JSONObject obj=new JSONObject(t);
					// Status is compared ignoring case. Only a success clears the form and
					// broadcasts; on any other outcome the text and pictures stay for another try.
					if(obj.optString("status").equalsIgnoreCase("OK")){
						clear();
						Toast.makeText(mActivity, "恭喜您，发布成功~", Toast.LENGTH_SHORT).show();
						startBroadcast();
					}else{
						// Error code 202 gets a duplicate-content message; every other non-OK
						// reply gets the generic failure toast.
						if(obj.optInt("error")==202){
							Toast.makeText(mActivity, "请不要重复发布相同内容~", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mActivity, "发布失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "发布失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loading.cancel();
				Toast.makeText(mActivity, "发布失败,请检查您的网络连接", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	
	
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String text=HudongAddFragment.this.contentEdit.getText().toString();
			int len=text.length();
			if(len<=240){
				int t=240-len;
				HudongAddFragment.this.numTx.setText("可输入"+t+"个字");
			}else{
				HudongAddFragment.this.numTx.setText("可输入0个字");
				// Setting the text fires this watcher again with exactly 240 characters, which
				// takes the first branch and leaves the hint at zero.
				HudongAddFragment.this.contentEdit.setText(text.subSequence(0, 240));
			}
		}
	};
	


	interface FabuSuccess{
		void success();
	}
	FabuSuccess listener;
	
	
	
	
	/**
	 * Item 0 launches the camera into a fresh capture file and item 1 launches the gallery. Each
	 * uses its own request code so onActivityResult can tell the results apart.
	 */
	private void addPic() {
		new AlertDialog.Builder(mActivity).setTitle(null)
				.setItems(new String[] { "拍照上传", "从相册中选取" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: // 拍照
							captureFile = FileUtil
									.getCaptureFile(mActivity);
							PhotoPicker.launchCamera(mActivity, FROM_CAPTURE,
									captureFile);
							break;
						case 1: // 选择照片
							PhotoPicker.launchGallery(mActivity, FROM_GALLERY);
							break;
						default:
							break;
						}
					}
				}).show();
}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Cancelled or failed pickers are ignored. A gallery result without data is also dropped,
		 // since the path is read from the returned intent.
		 if (resultCode == Activity.RESULT_OK) {
             if (requestCode == FROM_GALLERY) {
                 if (data != null) {
                     String path = PhotoPicker.getPhotoPathByLocalUri(mActivity, data);
                     onGalleryComplete(path);
                 }
             } else if (requestCode == FROM_CAPTURE) {
                 onCaptureComplete(captureFile);
             }
         }
	}
	

    /**
     * Redraws every slot from files and hides the unused ones. For example, with five pictures,
     * slots 0 to 4 show them with delete buttons, slot 5 shows the placeholder, slots 6 to 8 are
     * gone, group2 is shown and group3 is hidden.
     */
    private void setBitmap(){
    	int len=files.size();
    	for(int i=0;i<len;i++){
    		img[i].setImageBitmap(files.get(i));
    		del[i].setVisibility(View.VISIBLE);
    	}
    	// Starts at the first empty index, so with nine pictures this loop does not run and no
    	// placeholder appears.
    	for(int i=files.size();i<9;i++){
    		if(i==files.size()){
    			img[i].setVisibility(View.VISIBLE);
    			img[i].setImageBitmap(addPicPlaceholder);
    		}else{
    			img[i].setVisibility(View.GONE);
    		}
    		del[i].setVisibility(View.INVISIBLE);
    	}
    	
    	// group2 appears once four pictures exist and group3 once eight, so the row holding the
    	// placeholder slot is visible.
    	if(files.size()>=8){
    		group2.setVisibility(View.VISIBLE);
    		group3.setVisibility(View.VISIBLE);
    	}else if(files.size()>=4){
    		group2.setVisibility(View.VISIBLE);
    		group3.setVisibility(View.GONE);
    	}else{
    		group2.setVisibility(View.GONE);
    		group3.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The capture file is resized by ImageUtil, appended as the last picture, and the slots are
     * redrawn; a null file adds nothing.
     */
    protected void onCaptureComplete(File captureFile) {
        if (captureFile != null) {
        	bmap = ImageUtil.getResizedImage(captureFile.getAbsolutePath()
                    , null, 500
                    , true, 0);
        	files.add(bmap);
        	setBitmap();
        }
    }

    /**
     * Same handling for a gallery path; a null path, for which the picker resolved no file, leaves
     * the form unchanged.
     */
    protected void onGalleryComplete(String path) {
        if (path != null) {
        	 bmap = ImageUtil.getResizedImage(path, null, 500
                     , true, 0);
        	 files.add(bmap);
         	setBitmap();
        }
    }
	
	
	/**
	 * Resets the text, which also resets the hint through the watcher, and empties the pictures so
	 * only the placeholder slot remains.
	 */
	private void clear(){
		contentEdit.setText("");
		files.clear();
		setBitmap();
	}
	
	/**
	 * Sends a broadcast with action addHudongSuccess so that any receiver registered for that
	 * action learns a post went through.
	 */
	private void startBroadcast(){
		Intent intent=new Intent();
		intent.setAction("addHudongSuccess");
		intent.putExtra("msg", "demo_user");
		mActivity.sendBroadcast(intent);
	}
}
