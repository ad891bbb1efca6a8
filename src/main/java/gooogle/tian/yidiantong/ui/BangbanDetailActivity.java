/*
 * Shows one request fetched from the server by id and type. onCreate binds the views, turns the
 * type label from the intent into a numeric code and calls getData. getData sends an HTTP GET with
 * the device IMEI, login session and app version, and hands the parsed Ask to setData to fill the
 * screen.
 */
package gooogle.tian.yidiantong.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.bean.Ask;
import gooogle.tian.yidiantong.model.AskModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.DateUtils;
import gooogle.tian.yidiantong.util.LoginUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BangbanDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView rnameTv;
    private TextView typeTv, askTv, titleTv, descTv, cTv, replyTv,rTv,numTv;

    /**
     * Both come from the launching intent. By the time getData runs, type has been overwritten
     * with "2", "0" or "1".
     */
    private String id, type;
    private AlertDialog loading;
    private LinearLayout hfLayout, comLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first. It calls requestWindowFeature, which the platform accepts
        // only before setContentView, and it binds every view that setData writes to.
        initViews();
        loading = LightProgressDialog.create(this, "载入中~");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        // Map the category label to the server's type code
        if (type.equalsIgnoreCase("咨询")) type = "2";
        else if (type.equalsIgnoreCase("投诉")) type = "0";
        else type = "1";
        // Example: a type extra of "咨询" is sent as "2". Any label other than the two checked falls
        // through to "1".
        getData();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bbdetail);
        titleTv = (TextView) findViewById(R.id.title);
        typeTv = (TextView) findViewById(R.id.type);
        askTv = (TextView) findViewById(R.id.name);
        descTv = (TextView) findViewById(R.id.desc);
        cTv = (TextView) findViewById(R.id.ctv);
        numTv=(TextView)findViewById(R.id.gtv);
        rTv=(TextView)findViewById(R.id.rtime);
        rnameTv=(TextView)findViewById(R.id.textView2);
        replyTv = (TextView) findViewById(R.id.reply);
        hfLayout = (LinearLayout) findViewById(R.id.hfLayout);
        comLayout = (LinearLayout) findViewById(R.id.commentsLayout);


        back = (ImageView) findViewById(R.id.leftback);
        back.setOnClickListener(this);
        comLayout.setOnClickListener(this);
    }

    private void getData() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("type", type);
        params.put("imei", AppConfig.getImei(this));
        String sessin = LoginUtils.getSession(this);
        params.put("sessionid", sessin);
        params.put("ver", LocationApplication.versionCode);
        // The dialog is shown before the request and cancelled in both callbacks, so it stays up
        // only while the call is pending.
        loading.show();
        http.get("http://api.service.example:9999/index.php/comp/onecomp", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only the dialog is dismissed; the views keep their layout defaults
                // and no message is shown.
                loading.cancel();
            }

            @Override
            public void onSuccess(String t) {
                loading.cancel();
                super.onSuccess(t);
                AskModel model = new AskModel();
                Ask ask = model.getAsk(t);
                setData(ask);
            }
        });

    }

    /**
     * Times arrive as numeric strings and go through Long.parseLong before DateUtils formats them,
     * so a non-numeric fortime or reptime throws here.
     */
    private void setData(Ask ask) {
        titleTv.setText(ask.getTitle());
        typeTv.setText(ask.getType());
        askTv.setText(ask.getAname());
        descTv.setText(ask.getContent());
        cTv.setText(DateUtils.getStandardDate(Long.parseLong(ask.getFortime())));
        numTv.setText(ask.getWatched());
        // A status of "未回复" hides the reply block. Any other value fills in the replier's name,
        // the reply time and the answer.
        if (ask.isReply().equals("未回复")) {
            hfLayout.setVisibility(View.GONE);
            replyTv.setVisibility(View.GONE);
        } else {
            rnameTv.setText(ask.getRname());
            rTv.setText(DateUtils.getStandardDate(Long.parseLong(ask.getReptime())));
            replyTv.setText(ask.getAnswer());
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            // Opens TiwenActivity and finishes this screen, so pressing back from there does not
            // return to this detail page.
            case R.id.commentsLayout:
                Intent i = new Intent(this, TiwenActivity.class);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }
}
