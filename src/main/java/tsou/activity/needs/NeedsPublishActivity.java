/*
 * Form for publishing a supply or purchase notice. The NeedsType extra picks the header title and
 * the spinner's first selection, and any value other than TYPE_CONST.NEEDS_SUPPLY counts as
 * purchase. The publish button sends a user who is not logged in to LoginOrRegister. Otherwise it
 * checks the four text fields in order and posts them, with the chosen type and the picked photo,
 * to Needs_Add through mTaskPublish. A picked photo arrives in disposeGettedPhoto, which shows it
 * and keeps it as a string in mStrPhoto for the request; a successful post finishes with
 * RESULT_OK.
 */
package tsou.activity.needs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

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
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;
import tsou.utils.UtilString;

/**
 * 发布供应/求购信息Activity
 */
public class NeedsPublishActivity extends TsouActivity {
	private static final String TAG = "NeedsPublishActivity";
	private EditText mEtTitle;
	private EditText mEtContent;
	private EditText mEtPhone;
	private EditText mEtAddress;
	
	private ImageView mIvPhoto;
	/**
	 * Set by disposeGettedPhoto and sent as obj.logo; it stays null until a photo is picked.
	 */
	private String mStrPhoto;
	
	private Spinner mSpinnerTypeName;
	/**
	 * Order matters: the spinner position indexes both this array and CONST.NEEDS_MENU_TYPE.
	 */
	private String[] TYPE_NAME = { "供应", "求购"};
	
	//线程
	private TsouAsyncTask mTaskPublish;
	
	private String mNeedsType;
	private Button mBtnPublish;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_needs_publish);
	}
	
	@Override
	protected void initData() {
		mNeedsType = getIntent().getStringExtra("NeedsType");
		// A missing extra becomes an empty string, so the equals checks in initView cannot throw;
		// an empty type then counts as purchase.
		mNeedsType = mNeedsType == null ? "" : mNeedsType;
		
		mTaskPublish = new TsouAsyncTask(this);
	}
	
	@Override
	protected void getData() {
		
	}

	@Override
	protected void initView() {
		if (mNeedsType.equals(TYPE_CONST.NEEDS_SUPPLY)) {
			mTvHeaderTitle.setText("发布供应信息");
		} else {
			mTvHeaderTitle.setText("发布求购信息");
		}
		
		mSpinnerTypeName = (Spinner)findViewById(R.id.type);
		ArrayAdapter<String> adapter = new
				ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				TYPE_NAME);
		adapter.setDropDownViewResource(R.layout.list_item_needs_type_name);
		mSpinnerTypeName.setAdapter(adapter);
		// 下拉框先选中调用方给的类型（与标题一致：非供应即求购）
		if (!mNeedsType.equals(TYPE_CONST.NEEDS_SUPPLY)) {
			// Index 1 is 求购 in TYPE_NAME; otherwise the spinner keeps its default position 0, 供应.
			mSpinnerTypeName.setSelection(1);
		}
		
		mEtTitle = (EditText)findViewById(com.sylavik.share.library.food.R.id.title);
		mEtContent = (EditText)findViewById(R.id.content);
		mEtPhone = (EditText)findViewById(R.id.phone);
		mEtAddress = (EditText)findViewById(R.id.address);
		
		mIvPhoto = (ImageView)findViewById(R.id.logo);
		mIvPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPickPhotoAction();
			}
		});
		
		mBtnPublish = (Button) findViewById(R.id.btnPublish);
		mBtnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent in this case; the request is only built when a logged-in user
				// taps.
				if (!User.isUserLogined()) {
					startActivity(new Intent(NeedsPublishActivity.this, 
												LoginOrRegister.class));
					return;
				}
				
				// Position 0 or 1 maps to the server's type value in CONST.NEEDS_MENU_TYPE.
				String type = CONST.NEEDS_MENU_TYPE[mSpinnerTypeName.getSelectedItemPosition()];
				
				String title = mEtTitle.getText().toString();
				// Fields are checked in screen order, and the first empty one ends the tap, so
				// only one error shows at a time.
				if (HelpClass.isEmpty(title)) {
					mEtTitle.setError("标题不能为空！");
					return;
				}
				
				String content = mEtContent.getText().toString();
				if (HelpClass.isEmpty(content)) {
					mEtContent.setError("内容不能为空！");
					return;
				}
				
				String phone = mEtPhone.getText().toString();
				if (HelpClass.isEmpty(phone)) {
					mEtPhone.setError("请填写联系电话！");
					return;
				}
				
				String address = mEtAddress.getText().toString();
				if (HelpClass.isEmpty(address)) {
					mEtAddress.setError("请填写地址！");
					return;
				}
				
				//发布请求参数
				List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("obj.cid", CONST.CID)); 
				requestParams.add(new BasicNameValuePair("obj.chid", mId)); 
				requestParams.add(new BasicNameValuePair("obj.type", type));
				requestParams.add(new BasicNameValuePair("obj.uid", User.getUserId())); 
				requestParams.add(new BasicNameValuePair("obj.title", title)); 
				requestParams.add(new BasicNameValuePair("obj.content", content)); 
				requestParams.add(new BasicNameValuePair("obj.tel", phone)); 
				requestParams.add(new BasicNameValuePair("obj.address", address)); 
				requestParams.add(new BasicNameValuePair("obj.logo", mStrPhoto)); 
				
				publish(requestParams);
			}
		});
	}
	
	private void publish(List<NameValuePair> requestParams) {
		//协议封装类
		TaskData taskData = new TaskData();
		taskData.mUrl = "Needs_Add";
		// mDataType below asks the task to parse the reply as an integer, which comes back in
		// mResultData.
		taskData.mMethod = TaskData.METHOD_POST;
		//设置返回数据类型
		taskData.mDataType = int.class;
		//设置其他请求参数
		taskData.mRequestParams.addAll(requestParams);
		
		mTaskPublish.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				// mResultCode 1 means the request itself succeeded; the server's integer in
				// mResultData must also be 1 for the notice to count as published.
				if (taskData.mResultCode == 1) {
					int returnCode = (Integer)taskData.mResultData;
			   		if (returnCode == 1) {
			   			showToast("发布成功");
			   			// RESULT_OK tells the caller that a notice was added.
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
	
	@Override
	protected void disposeGettedPhoto(Bitmap photo) {
		if (photo == null) {
			Log.v(TAG, "getted photo is null!");
		} else {
			mIvPhoto.setImageBitmap(photo);
			System.out.println(photo);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			// PNG is lossless, so the quality value 100 has no effect; the bytes are then turned
			// into a string for obj.logo.
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			byte[] b = baos.toByteArray();
			
			mStrPhoto = UtilString.bytesToString(b);
			
			System.out.println("set new photo");
		}
	}
}
