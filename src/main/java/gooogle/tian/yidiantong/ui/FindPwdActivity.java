/*
 * Resets the password for a registered phone number in two steps: request an SMS code, then submit
 * the phone, the new password and the code. The send-code button calls setSmscode, which posts to
 * account/retrieve and reports the returned status as a toast. The submit button calls findPwd,
 * which posts to account/change_password and closes the screen on success. One FinalHttp instance,
 * created in onCreate, serves both requests, and each request also carries the device IMEI and app
 * version.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.util.AppConfig;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends Activity implements View.OnClickListener{
    Button findBtn,smsBtn;
    ImageView back;
    EditText phoneEt,pwdEt,codeEt;
    FinalHttp http;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the setContentView call inside initViews; the platform rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        http = new FinalHttp();
        initViews();
    }
    private void initViews() {
        setContentView(R.layout.activity_findpwd);
        findBtn=(Button) findViewById(R.id.apply);
        smsBtn=(Button)findViewById(R.id.button1);
        phoneEt=(EditText)findViewById(R.id.phone);
        pwdEt=(EditText)findViewById(R.id.pwd);
        codeEt=(EditText)findViewById(R.id.code);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        smsBtn.setOnClickListener(this);
        findBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.textView1:
                Intent yhxyIntent=new Intent(this,YhxyActivity.class);
                startActivity(yhxyIntent);
                break;
            case R.id.button1:
                String phone1=phoneEt.getText().toString().trim();
                // Only an 11-character number, after trimming, is accepted. Anything shorter or
                // longer shows a toast and sends no request.
                if(phone1.length()!=11){
                    Toast.makeText(this,"请检查您输入的手机号码",Toast.LENGTH_SHORT).show();
                }else{
                    setSmscode(phone1);
                }
                break;
            case R.id.apply:
                String phone=phoneEt.getText().toString().trim();
                String pwd=pwdEt.getText().toString().trim();
                String regetid=codeEt.getText().toString().trim();
                // Phone and password must be non-empty. The SMS code is not checked here and is
                // sent as entered.
                if(phone.isEmpty()||pwd.isEmpty()){
                    Toast.makeText(this,"请填写资料完整",Toast.LENGTH_SHORT).show();
                }else{
                    findPwd(phone,pwd,regetid);
                }
                break;
            default:break;
        }
    }

    private void setSmscode(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("imei", AppConfig.getImei(this));
        params.put("ver", LocationApplication.versionCode);
        http.post("http://api.service.example:9999/index.php/account/retrieve", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj=new JSONObject(t);
                    // A missing status matches none of the codes below and falls through to the
                    // generic failure toast.
                    String result=obj.optString("status");
                    // "OK" means the code was sent. Statuses 206, 205, 204 and 200 each get their
                    // own message, compared as strings without regard to case.
                    if(result.equalsIgnoreCase("OK")){
                        Toast.makeText(FindPwdActivity.this,"发送验证码成功！",Toast.LENGTH_SHORT).show();
                    }else if (result.equalsIgnoreCase("206")){
                        Toast.makeText(FindPwdActivity.this,"发送失败：每30秒只能发送一次",Toast.LENGTH_SHORT).show();
                    }else if (result.equalsIgnoreCase("205")){
                        Toast.makeText(FindPwdActivity.this,"发送失败：短信发送失败，请联系系统管理员",Toast.LENGTH_SHORT).show();
                    }else if (result.equalsIgnoreCase("204")){
                        Toast.makeText(FindPwdActivity.this,"发送失败：未注册过的手机号",Toast.LENGTH_SHORT).show();
                    }else if (result.equalsIgnoreCase("200")){
                        Toast.makeText(FindPwdActivity.this,"发送失败：手机号码输入参数错误",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(FindPwdActivity.this,"发送失败：请重新再试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network or HTTP errors show the same generic message as an unrecognised status.
                Toast.makeText(FindPwdActivity.this,"发送失败：请重新再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Submits the new password together with the SMS code. Only a status of "OK" closes the
     * screen; any other status, or a failed request, shows a retry message.
     */
    private void findPwd(String phone, String pwd, String smscode) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", smscode);
        params.put("imei", AppConfig.getImei(this));
        params.put("ver", LocationApplication.versionCode);
        http.post("http://api.service.example:9999/index.php/account/change_password", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj=new JSONObject(t);
                    String result=obj.optString("status");
                    if(result.equalsIgnoreCase("OK")){
                        Toast.makeText(FindPwdActivity.this,"恭喜您，修改成功！",Toast.LENGTH_SHORT).show();
                        FindPwdActivity.this.finish();
                    }else{
                        Toast.makeText(FindPwdActivity.this,"修改失败：请重新再试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(FindPwdActivity.this,"修改失败：请重新再试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
