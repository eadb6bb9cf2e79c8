/*
 * Lets the user edit their nickname, starting from the text passed in the "name" extra, and
 * submits it when Save is tapped with a non-empty field. The ModifyNiceName task builds the form
 * request and stores the parsed reply in the shared respMsg field. Its updateUI then reads that
 * field and dismisses the shared loading dialog. On success the new name is returned to the
 * caller, broadcast on the EventBus, saved to preferences, and the screen closes.
 */
package com.obtevel.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.event.HeadEvent;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyNiceNameActivity extends Activity implements View.OnClickListener {

    private ImageView img_back;
    private Button btn_save;
    EditText et_name;
    /**
     * Written by ModifyNiceName.doTask and read by its updateUI. A null value there is reported to
     * the user as a server timeout.
     */
    RespMsg respMsg;
    /**
     * Nickname supplied by the caller through the "name" extra and shown as the field's starting
     * text.
     */
    String text;
    /**
     * Created on the first progress message and reused after that. updateUI dismisses it.
     */
    Dialog dialog=null;
    // Shows the loading dialog
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reusing one instance means a second save shows the same dialog again instead of
            // stacking a new one.
            if (dialog==null)
                dialog = new Dialog(ModifyNiceNameActivity.this,R.style.new_circle_progress);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.layout_progressbar);
            dialog.show();
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.modify_back);
        btn_save = (Button) findViewById(R.id.modify_save);
        et_name = (EditText) findViewById(R.id.modify_et_name);
        // With no "name" extra this is null, and setText(null) leaves the field empty.
        text=getIntent().getStringExtra("name");
        et_name.setText(text);
         img_back.setOnClickListener(this);
         btn_save.setOnClickListener(this);
         // Night colours apply only when the stored model string equals "night". Any other value
         // keeps the layout's own colours.
         if(PreferenceHelper.SavaModel(ModifyNiceNameActivity.this).equals("night")){
             initModel();
         }
    }
    /**
     * Recolours the root, title bar, both dividers and the input text for night mode. It relies on
     * et_name already being bound, which initView does first.
     */
    private void initModel() {
        LinearLayout lin=(LinearLayout)findViewById(R.id.modifynickname);
        RelativeLayout rel=(RelativeLayout)findViewById(R.id.titlelayout_abstract);
        View v1=(View)findViewById(R.id.modifynickname_view1);
        View v2=(View)findViewById(R.id.modifynickname_view2);
        lin.setBackgroundColor(getResources().getColor(R.color.blck30));
        rel.setBackgroundColor(getResources().getColor(R.color.black222));
        v1.setBackgroundColor(getResources().getColor(R.color.view65));
        v2.setBackgroundColor(getResources().getColor(R.color.view34));
        et_name.setTextColor(getResources().getColor(R.color.blackbe));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_back:
                finish();
                break;

            case R.id.modify_save:
                String name=et_name.getText().toString();
               // isEmpty rejects only a zero-length string, so a name made only of spaces is still
               // sent.
               if(TextUtils.isEmpty(name)){
                   ActivityUtil.showToast(ModifyNiceNameActivity.this, "昵称不能为空!");
               }else{
                    // The text read here is passed to the task, so the value sent and later saved
                    // is fixed at tap time even if the field changes while the request runs.
                    new ModifyNiceName(ModifyNiceNameActivity.this, name).execute();
             }
                break;
            default:
                break;
        }

    }
    /**
     * Wraps one key and value as a form pair for the request list.
     */
    public NameValuePair getValue(String key, String value) {
        return new BasicNameValuePair(key, value);
    }

    /**
     * Sends the new name in doTask and reports the outcome in updateUI. It shares respMsg and
     * dialog with the activity rather than holding its own.
     */
    class ModifyNiceName extends HandlerHelp {
        public ModifyNiceName(Context context,String parameter) {
            super(context);
            this.parameter=parameter;
        }
        String parameter;
        @Override
        public void updateUI() {
            // The dialog closes before the result is checked, so it goes away on success, failure
            // and timeout alike.
            dialog.dismiss();
            if (respMsg!=null) {
                // Only result code "0" counts as success. Any other code leaves the screen open
                // with no message shown.
                if (respMsg.getResultCode().equals("0")) {
                    String name= parameter;
                    ActivityUtil.showToast(ModifyNiceNameActivity.this, respMsg.getMsg());
                      // -1 is Activity.RESULT_OK, and the new name goes back under the same "name"
                      // key the screen was opened with.
                      setResult(-1, getIntent().putExtra("name", name));
                      // Posting a NICK_NAME HeadEvent and saving the name locally let other
                      // screens show it without refetching.
                      EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.NICK_NAME, name));
                      PreferenceHelper.saveNickName(ModifyNiceNameActivity.this, name);
                      ModifyNiceNameActivity.this.finish();
                }
            } else {
                ActivityUtil.showToast(ModifyNiceNameActivity.this, "服务器连接超时，请稍后访问");
            }
        }

        @Override
        public void doTaskAsNoNetWork(Message msg) throws Exception {

        }

        @Override
        public void doTask(Message msg) throws Exception {
            // The dialog is requested through progressHandler before the request, so it is
            // shown on the handler's thread and never touches views from this thread. updateUI
            // later dismisses the same dialog field.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message m = new Message();
                    m.what = 1;
                    progressHandler.sendMessage(m);
                }
            }).run();
            List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
            // The form carries a timestamp, the new nickname under "parameter", and type "1".
            listOrders.add(getValue("ts", StringUtils.setDateTime()));
            listOrders.add(getValue("parameter", parameter));
            listOrders.add(getValue("type", "1"));;
            RequestEntity entity = new RequestEntity();
            entity.setContext(ModifyNiceNameActivity.this);
            entity.setList(listOrders);
            entity.setEntity(RespMsg.class);
            entity.setType(2);
            entity.setUrl("https://api.example/chsea_app/appClient/updateUserInfo");
            // The reply is stored in the shared field, where updateUI picks it up.
            respMsg = (RespMsg) BaseService.getData(entity);
        }
    }
}
