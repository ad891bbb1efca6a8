/*
 * Shows one community post passed in through the launching Intent (author name, text, comment
 * count, like count and image URLs) and loads its comment list from the server. onCreate fills the
 * header from the extras, binds the image grid and the comment list, then calls getData, which
 * replaces the shared commentslist and refreshes the adapter. Liking and commenting go through a
 * login check in onClick. A like sends an HTTP request whose result is reported through the
 * handler's what codes. A comment is typed into a popup, posted by addComment and followed by a
 * fresh getData.
 */
package gooogle.tian.yidiantong.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.CPAdapter;
import gooogle.tian.yidiantong.adapter.CommentsAdapter;
import gooogle.tian.yidiantong.bean.Comment;
import gooogle.tian.yidiantong.model.CommentModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HudongDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView icon, backImg, backUp;
    private TextView nameTv, contentTv, commentTv, mysieTv, zanTv;
    private LinearLayout commentLayout, zanLayout;
    private PullToRefreshListView lv;
    /**
     * Backing list owned by the activity and handed to CommentsAdapter by reference, so getData
     * must mutate it in place and then call notifyDataSetChanged rather than replace it.
     */
    private final List<Comment> commentslist = new ArrayList<>();
    private CommentsAdapter adapter;
    private FinalBitmap fb;
    /**
     * Current like count; starts from the "zan" extra (0 if absent) and is incremented locally
     * after each accepted like, without re-reading the server value.
     */
    int zan;
    private String id;
    private GridView gv;
    private List<String> imgs;
    /**
     * Progress dialog shown for the duration of a getData request and cancelled in both its
     * success and failure callbacks.
     */
    private AlertDialog loading;

    /**
     * Views must exist before the extras are written into them, so initViews runs first; the
     * comment count from the extras is only a placeholder until getData overwrites it with the
     * loaded list size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loading = LightProgressDialog.create(this, "载入中~");
        fb = FinalBitmap.create(this);
        Intent recv = getIntent();
        id = recv.getStringExtra("id");
        nameTv.setText(recv.getStringExtra("name"));
        contentTv.setText(recv.getStringExtra("content"));
        commentTv.setText(recv.getStringExtra("comments"));
        zan = recv.getIntExtra("zan", 0);
        zanTv.setText(zan + "");
        imgs = recv.getStringArrayListExtra("imgs");
        CPAdapter imgAdapter = new CPAdapter(this, imgs);
        gv.setAdapter(imgAdapter);
        adapter = new CommentsAdapter(this, commentslist);
        lv.setAdapter(adapter);
        // Page argument is passed but the request built in getData sends only the post id and
        // version.
        getData(0);
    }

    private void initViews() {
        // Window features have to be requested before setContentView installs the layout, which is
        // why this precedes it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hddetail);
        icon = (ImageView) findViewById(R.id.img);
        backImg = (ImageView) findViewById(R.id.leftback);
        backUp = (ImageView) findViewById(R.id.backUp);
        nameTv = (TextView) findViewById(R.id.name);
        mysieTv = (TextView) findViewById(R.id.myside);
        contentTv = (TextView) findViewById(R.id.desc);
        commentTv = (TextView) findViewById(R.id.comments);
        zanTv = (TextView) findViewById(R.id.zan);
        zanLayout = (LinearLayout) findViewById(R.id.zanLayout);
        commentLayout = (LinearLayout) findViewById(R.id.commentsLayout);
        lv = (PullToRefreshListView) findViewById(R.id.tugouLists);
        gv = (GridView) findViewById(R.id.gridView1);
        // Any tapped cell opens the full image viewer with the whole URL list; the tapped position
        // is not forwarded.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(HudongDetailActivity.this, ImageViewActivity.class);
                // Cast relies on imgs having come from getStringArrayListExtra, which returns an
                // ArrayList.
                i.putStringArrayListExtra("pics", (ArrayList<String>) imgs);
                startActivity(i);
            }
        });
        backImg.setOnClickListener(this);
        backUp.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        mysieTv.setOnClickListener(this);
    }

    /**
     * Three back controls share one exit path; comment and like both require a stored session,
     * otherwise LoginActivity is opened and the action is not retried afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftback:
            case R.id.backUp:
            case R.id.myside:
                finish();
                break;
            case R.id.commentsLayout:
                if (LoginUtils.getSession(this).equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    comments();
                }
                break;
            case R.id.zanLayout:
                if (LoginUtils.getSession(this).equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    zan();
                }
                break;
        }
    }

    /**
     * Sends the like request with post id, device IMEI, session id and app version.
     */
    private void zan() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("imei", AppConfig.getImei(this));
        String sessin = LoginUtils.getSession(this);
        params.put("sessionid", sessin);
        params.put("ver", LocationApplication.versionCode);
        http.get("http://api.sidehub.example:9999/index.php/side/addzan", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure posts what=1003 after 2 s, which the handler treats as the
                // "check your network" case because it is neither 1001 nor 1002.
                handler.sendEmptyMessageDelayed(1003, 2000);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Status is compared case-insensitively, so "ok" and "OK" both count as
                    // success; any other status, or a parse exception below, posts 1002 after 2 s.
                    if (obj.optString("status").equalsIgnoreCase("ok")) {
                        handler.sendEmptyMessage(1001);
                        // Count is bumped on the client, e.g. 5 becomes 6, so repeated likes keep
                        // increasing the shown number as long as the server answers ok.
                        zan++;
                        zanTv.setText(zan + "");
                    } else {
                        handler.sendEmptyMessageDelayed(1002, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessageDelayed(1002, 2000);
                }
            }
        });
    }

    /**
     * Opens a comment editor in a focusable popup and dims the activity while it is visible.
     */
    private void comments() {
        // Dims the activity window to 20% alpha; poponDismissListener restores it to 1 on every
        // dismissal.
        setBackgroundAlpha(0.2f);
        View popupView = getLayoutInflater().inflate(
                R.layout.dialog_comments_add, null);
        TextView closeTx = (TextView) popupView.findViewById(R.id.close);
        Button add = (Button) popupView.findViewById(R.id.add);
        final EditText commentEt = (EditText) popupView.findViewById(R.id.commentEt);
        // 创建PopupWindow
        final PopupWindow mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Giving the popup a background drawable lets outside touches and the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        final CheckBox box = (CheckBox) popupView.findViewById(R.id.checkBox1);
        closeTx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                // Redundant with the dismiss listener, which also restores alpha 1.
                setBackgroundAlpha(1f);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed text is used, so a comment made only of spaces is ignored and the popup
                // stays open.
                String content = commentEt.getText().toString().trim();
                if (!content.isEmpty()) {
                    // Checkbox state is sent as the author flag; the popup is dismissed before the
                    // request completes.
                    addComment(content, box.isChecked());
                    mPopupWindow.dismiss();
                }
            }
        });

        // Anchors the popup by screen coordinates: with zanLayout at y=1500 and height 100, the
        // top is placed at 1400 minus whatever getHeight reports for the popup.
        int[] location = new int[2];
        // 获得zanLayout的位置
        zanLayout.getLocationOnScreen(location);
        // 获得zanLayout的高度
        zanLayout.getHeight();
        // 显示PopupWindow

        mPopupWindow.showAtLocation(zanLayout, Gravity.TOP,
                location[0], location[1] - zanLayout.getHeight() - mPopupWindow.getHeight());
    }

    private void share() {
        showShare();
    }

    /**
     * Fetches the post and parses its comments through CommentModel; the loading dialog blocks
     * until either callback runs.
     */
    private void getData(int page) {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id + "");
        params.put("ver", LocationApplication.versionCode);
        loading.show();
        http.post("http://api.sidehub.example:9999/index.php/side/oneside",
                params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        loading.cancel();
                        CommentModel model = new CommentModel();
                        // Clearing before addAll makes each load a full replacement, so a reload
                        // after posting does not duplicate entries.
                        commentslist.clear();
                        commentslist.addAll(model.getComments(response));
                        adapter.notifyDataSetChanged();
                        // Header count is reset to the number of parsed comments, e.g. 12 loaded
                        // comments show "12" whatever the extra said.
                        commentTv.setText(commentslist.size() + "");
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure only the dialog is closed; the previous list and count stay
                        // on screen.
                        loading.cancel();
                    }
                });
    }


    /**
     * Configures the one-click share panel with title, text, image path, links and site name, then
     * displays it.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
        // url是分享的链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(com.torvevan.photo.R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Posts a new comment with the author flag, trimmed text, the application's last latitude and
     * longitude, device IMEI, session and version.
     */
    private void addComment(String content, boolean isChecked) {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        // Checked box sends "1", unchecked sends "0".
        if (isChecked) {
            params.put("author", "1");
        } else {
            params.put("author", "0");
        }
        params.put("content", content);
        LocationApplication app = (LocationApplication) getApplication();
        params.put("latitude", String.valueOf(app.getLat()));
        params.put("longitude", String.valueOf(app.getLongt()));
        // Address is a fixed city string rather than derived from the coordinates above.
        params.put("address", "宜昌市");

        params.put("imei", AppConfig.getImei(this));
        String sessin = LoginUtils.getSession(this);
        params.put("sessionid", sessin);
        params.put("ver", LocationApplication.versionCode);
        http.post("http://api.sidehub.example:9999/index.php/side/addcomment", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // On success the comment list is reloaded so the new entry and updated
                            // count appear.
                            if (obj.optString("status").equalsIgnoreCase("OK")) {
                                Toast.makeText(HudongDetailActivity.this, "恭喜您，发布成功~",
                                        Toast.LENGTH_SHORT).show();
                                getData(0);
                            } else if (obj.optInt("error") == 202) {
                                Toast.makeText(HudongDetailActivity.this, "请不要重复发布相同内容~",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HudongDetailActivity.this, "发布失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(HudongDetailActivity.this, "发布失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Toast.makeText(HudongDetailActivity.this, "发布失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Sets the whole activity window's alpha; 0.2 dims it behind the popup, 1 restores full
     * opacity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dimming flag is added on every call and never cleared, including when restoring alpha to
        // 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window alpha however the popup closes, covering outside taps and the add
     * button, which do not reset it themselves.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Turns like-request outcomes into toasts on the main thread: 1001 success, 1002 rejected or
     * unparsable reply, anything else network failure.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1001) {
                Toast.makeText(HudongDetailActivity.this, "点赞成功，谢谢您的支持~", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1002) {
                Toast.makeText(HudongDetailActivity.this, "点赞失败，谢谢~", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HudongDetailActivity.this, "点赞失败，请检查您的网络~", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
