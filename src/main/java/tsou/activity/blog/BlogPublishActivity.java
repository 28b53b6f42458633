/*
 * Lets a logged-in user post a titled entry with an optional picture to the channel in mId.
 * initView wires the header's extra button to report() and the image to the inherited photo
 * picker. disposeGettedPhoto receives the picked bitmap, shows it and keeps a string form of its
 * PNG bytes in mStrPhoto. report() either opens LoginOrRegister or posts the fields as "obj.*"
 * form parameters to "Blog_Add" through the task built in initData. A returned code of 1 finishes
 * the screen with RESULT_OK.
 */
package tsou.activity.blog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.UtilString;

public class BlogPublishActivity extends TsouActivity {

    private static final String TAG = "BBSReportActivity";
    private EditText mEtReportTitle;
    private EditText mEtReportContent;
    private ImageView mIvPhoto;
    private String mStrPhoto;
    private TsouAsyncTask mTaskPublish;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bbs_report);
    }
    
    @Override
    protected void initData() {
        // report() reuses this single task for every post attempt.
        mTaskPublish = new TsouAsyncTask(this);
    }
    
    @Override
    protected void initView() {
        mTvHeaderTitle.setText(R.string.BBS_report);
        mBtnHeaderExtra.setVisibility(View.VISIBLE);
        mBtnHeaderExtra.setText(R.string.BBS_write);
        mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                report();
            }
        });
        mEtReportTitle = (EditText) findViewById(R.id.bbs_report_titleET);
        mEtReportContent = (EditText) findViewById(R.id.bbs_report_cotentET);
        mIvPhoto = (ImageView) findViewById(R.id.logo);
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doPickPhotoAction();
            }
        });
    }
    
    @Override
    protected void getData() {
        
    }

    private void report() {
        // When no user is logged in, nothing is sent; after logging in, the user has to press the
        // button again.
        if (!User.isUserLogined()) {
            startActivity(new Intent(this, LoginOrRegister.class));
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("obj.cid", CONST.CID));
            // mId is inherited from TsouActivity and is sent as the channel id of the new entry.
            params.add(new BasicNameValuePair("obj.chid", mId));
            params.add(new BasicNameValuePair("obj.uid", User.getUserId()));
            params.add(new BasicNameValuePair("obj.title", mEtReportTitle.getText().toString()));
            params.add(new BasicNameValuePair("obj.content", mEtReportContent.getText().toString()));
            // If no picture was picked, mStrPhoto is still null and null is sent as this
            // parameter's value.
            params.add(new BasicNameValuePair("obj.logo", mStrPhoto));
            
            TaskData taskData = new TaskData();
            taskData.mUrl = "Blog_Add";
            taskData.mMethod = TaskData.METHOD_POST;
            // int.class matches the Integer cast applied to mResultData in the callback below.
            taskData.mDataType = int.class;
            taskData.mRequestParams.addAll(params);
            mTaskPublish.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
                
                @Override
                public void onPostExecute(TaskData taskData) {
                    // There are two checks: mResultCode 1 means the request itself completed, and
                    // a returned value of 1 means the post was accepted. Any other mResultCode is
                    // reported as a network problem.
                    if (taskData.mResultCode == 1) {
                        int returnCode = (Integer) taskData.mResultData;
                        if (returnCode == 1) {
                            showToast("发布成功");
                            // setResult is called before finish so the caller receives RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("发布失败");
                        }
                    } else {
                        showToast("发布失败,请检查网络");
                    }
                }
            }, true);
        }
    }
    
  //处理获取到的照片
    @Override
    protected void disposeGettedPhoto(Bitmap bitmap){
        // A null bitmap is only logged; any earlier preview and mStrPhoto are left unchanged.
        if (bitmap == null) {
            Log.v(TAG, "getted photo is null!");
        } else {
            mIvPhoto.setImageBitmap(bitmap);
            System.out.println(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  //创建一个字节数组输出
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
            byte[] bytes = baos.toByteArray();  //转化为bytes出来
            // UtilString turns the PNG bytes into a string so they can travel as the "obj.logo"
            // form field.
            mStrPhoto = UtilString.bytesToString(bytes);
            System.out.println("set new photo");
        }
    }

}
