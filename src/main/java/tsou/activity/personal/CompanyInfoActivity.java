/*
 * Shows the logged-in user's company profile and lets the user edit and save it. The screen has
 * two modes, held in mIsEditMode: browse mode with the fields disabled, and edit mode entered
 * through the header button; updateView applies the current mode to the widgets. Saving from edit
 * mode sends the text fields and map coordinates by GET and, if a new photo was picked, posts the
 * logo as a string. Each success re-fetches the profile and calls switchMode, which returns to
 * browse mode only once neither upload task reports it is still running. Coordinates come from the
 * static Gps values or from a map picker started for a result.
 */
package tsou.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;

import org.apache.http.message.BasicNameValuePair;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.map.MapGetLocationActivity;
import tsou.bean.User;
import tsou.bean.UserInfoBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.Gps;
import tsou.utils.ImageUtils;
import tsou.utils.UtilString;

/**
 * 企业中心界面。
 */
public class CompanyInfoActivity extends TsouActivity implements View.OnClickListener{
	
	private static final String TAG = "CompanyInfoActivity";
	
	/*--field define start--*/
	
	private static final int REQUEST_CODE_GET_LOCATION = 1;
	
	private Button mBtnPosition, mBtnLogo;
	
	private EditText mEtCompanyName, mEtDistrict, mEtPhone, mEtDescription, mEtAddress;
	
	/**
	 * These views are the only store of the chosen position: updateUserInfo sends whatever text
	 * they show as maplat and maplng.
	 */
	private TextView mTvLongitude, mTvLatitude;
	
	private ImageView mIvLogo;
	
	/** false 为浏览界面；true 为编辑界面 */
	private boolean mIsEditMode = false;
	
	/** 标记logo是否被修改。（logo上传逻辑控制） */
	private boolean mIsLogoChanged = false;
	
	/** 存储logo图片数据转换后的字符串。（logo上传逻辑控制） */
	private String mStrLogo;
	
	/**
	 * Each request has its own task, so each has its own running state; switchMode checks the
	 * update and logo tasks separately.
	 */
	private TsouAsyncTask mTaskGetUserInfo, mTaskUpdateUserInfo, mTaskUpdateLogo;
	
	/*--field define end--*/
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_company_info);
	}

	@Override
	protected void initData() {
		// getUserInfo, updateUserInfo and updateLogo all start these tasks, so the tasks must be
		// created before any of those methods is called.
		mTaskGetUserInfo = new TsouAsyncTask(this);
		mTaskUpdateUserInfo = new TsouAsyncTask(this);
		mTaskUpdateLogo = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(R.string.title_company_center);
		
		mBtnHeaderExtra.setText(R.string.user_compile);
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setOnClickListener(this);
		
		mTvLongitude = (TextView)findViewById(R.id.longitude_txt);
		// The screen starts from the static Gps position; onActivityResult replaces it when the
		// map picker returns a location.
		mTvLongitude.setText(String.valueOf(Gps.sLongitude));
		mTvLatitude = (TextView)findViewById(R.id.latitude_txt);
		mTvLatitude.setText(String.valueOf(Gps.sLatitude));

		mEtCompanyName = (EditText)findViewById(R.id.userName_e);
		mEtDistrict = (EditText)findViewById(R.id.district);
		mEtPhone = (EditText)findViewById(R.id.phone_e);
		mEtAddress = (EditText)findViewById(R.id.address_e);
		mEtDescription = (EditText)findViewById(R.id.description);
		
		mBtnLogo = (Button)findViewById(R.id.uploading);
		mBtnLogo.setOnClickListener(this);
		
		mBtnPosition = (Button)findViewById(R.id.position_btn);
		mBtnPosition.setOnClickListener(this);
		
		mIvLogo = (ImageView)findViewById(R.id.image_head);
		mIvLogo.setOnClickListener(this);
		
		// Applies the initial browse mode, since mIsEditMode starts false: the fields are disabled
		// and have no background, and the header button shows the edit label.
		updateView();
	}

	@Override
	protected void getData() {
		getUserInfo();
	}
	
	/**
	 * 获取用户基本信息。
	 * 
	 */
	private void getUserInfo() {
		TaskData taskData = new TaskData();
		// The user id goes in the query string, and the response is parsed into a UserInfoBean
		// according to the TypeToken.
		taskData.mUrl = "User_Json?id=" + User.getUserId();
		taskData.mDataType = new TypeToken<UserInfoBean>(){}.getType();
		
		mTaskGetUserInfo.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			
			@Override
			public void onPostExecute(TaskData taskData) {
				// An mResultCode of 1 means the request itself succeeded; the fields are then
				// filled from the bean, which overwrites any unsaved edits.
				if(taskData.mResultCode == 1) {
					UserInfoBean info = (UserInfoBean)taskData.mResultData;
					
					mEtCompanyName.setText(info.getCompany());
					mEtPhone.setText(info.getTel());
					mEtAddress.setText(info.getAddress());
					mEtDistrict.setText(info.getArea());
					mEtDescription.setText(info.getDes());
					
					ImageUtils.displayImage(info.getCompanylogo(), mIvLogo, true);
				} else {
					showToast("保存失败，请检查网络");
				}
			}
		});
	}
	
	/**
	 * 上传修改后的用户基本信息。
	 * 
	 */
	private void updateUserInfo() {
		TaskData taskData = new TaskData();
		// Each value is UTF-8 encoded before getRequestString joins the pairs into the query
		// appended to User_Modify, so the save is a GET with all data in the URL. Latitude and
		// longitude are read back from the text views: a map pick of 31.4 shows as "31.4" and is
		// sent as that string.
		String[][] params = {
				{"tel", UtilString.UTF_8(mEtPhone.getText().toString())},
				{"company", UtilString.UTF_8(mEtCompanyName.getText().toString())},
				{"address", UtilString.UTF_8(mEtAddress.getText().toString())},
				{"des", UtilString.UTF_8(mEtDescription.getText().toString())},
				{"area", UtilString.UTF_8(mEtDistrict.getText().toString())},
				{"maplat", UtilString.UTF_8(mTvLatitude.getText().toString())},
				{"maplng", UtilString.UTF_8(mTvLongitude.getText().toString())}
		};
		taskData.mUrl = "User_Modify" + UtilString.getRequestString(params);		
		// The server answers with a bare integer, where 1 means success.
		taskData.mDataType = int.class;
		
		mTaskUpdateUserInfo.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			
			@Override
			public void onPostExecute(TaskData taskData) {
				if(taskData.mResultCode == 1) {
					int result = (Integer)taskData.mResultData;
					
					// switchMode may not leave edit mode yet if the logo upload is still running;
					// the re-fetch reloads the saved values either way.
					if(result == 1) {
						switchMode();
						getUserInfo();
					} else {
						showToast(R.string.update_error);
					}
				} else {
					showToast("保存失败，请检查网络");
				}
			}
		});
	}
	
	/**
	 * 上传企业logo。
	 * 
	 */
	private void updateLogo() {
		// Does nothing unless a photo has been picked; in that case switchMode waits only on the
		// user-info task.
		if(mIsLogoChanged) {
			TaskData taskData = new TaskData();
			taskData.mUrl = "User_companyLogo";
			// The POST carries the encoded image and the user id as form pairs rather than in the
			// URL.
			taskData.mMethod = TaskData.METHOD_POST;
			taskData.mDataType = int.class;
			
			taskData.mRequestParams.add(new BasicNameValuePair("uid", User.getUserId()));
			taskData.mRequestParams.add(new BasicNameValuePair("str", mStrLogo));
			
			mTaskUpdateLogo.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
				
				@Override
				public void onPostExecute(TaskData taskData) {
					if(taskData.mResultCode == 1) {
						int result = (Integer)taskData.mResultData;
						
						if(result == 1) {
							switchMode();
							getUserInfo();
						} else {
							showToast(R.string.update_error);
						}
					} else {
						showToast("保存图片失败，请检查网络");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_btn_back:
			this.finish();
			break;
			
		case R.id.header_btn_extra:
			// In edit mode the button saves: both uploads start back to back without waiting for
			// each other, and their callbacks switch the mode, not this branch.
			if(mIsEditMode) {
				updateUserInfo();
				updateLogo();
			} else {
				// Entering edit mode needs no request; the toggle only enables the fields.
				mIsEditMode = !mIsEditMode;
				updateView();
			}
			break;
			
		case R.id.image_head:
			// updateView never disables the logo image, so this mode check is what stops photo
			// picking in browse mode.
			if(mIsEditMode) {
				doPickPhotoAction();
			}
			break;
			
		case R.id.uploading:
			if(mIsEditMode) {
				doPickPhotoAction();
			}
			break;
			
		// updateView disables the position button in browse mode, so this case needs no mode
		// check.
		case R.id.position_btn:
			Intent intent = new Intent(CompanyInfoActivity.this, 
					MapGetLocationActivity.class);
			startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_CODE_GET_LOCATION:
			if(resultCode == RESULT_OK){
				// If the picker returns no extra, the current Gps value is used as the default.
				double lat = data.getDoubleExtra("Latitude", 
						Gps.sLatitude);
				double lng = data.getDoubleExtra("Longitude", 
						Gps.sLongitude);
				mTvLatitude.setText(String.valueOf(lat));
				mTvLongitude.setText(String.valueOf(lng));
			}
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * 上传logo专用
	 */
	@Override
	protected void disposeGettedPhoto(Bitmap bitmap) {
        // A null bitmap leaves mStrLogo and mIsLogoChanged as they were, so a cancelled pick
        // changes nothing.
        if (null == bitmap) {
			Log.v(TAG, "getted photo is null!");
        } else {
            mIvLogo.setImageBitmap(bitmap);
            System.out.println(bitmap);
            // 获取/读出这个byte[]
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 这里把Bitmap对象压缩成PNG并且质量为100%存储到ByteArrayOutputStream对象中
            // 这里是100%无损耗存储
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // b就是我们要的byte[]
            byte[] b = baos.toByteArray();
            // The lossless PNG bytes become the string that updateLogo posts as "str".
            mStrLogo = UtilString.bytesToString(b);
            System.out.println("set new photo");
            
            if(null != bitmap) {
				mIsLogoChanged = true;
			}
        }	   
	}

	/**
	 * 上传任务都结束后切换回浏览模式。
	 * 
	 */
	private void switchMode() {
		// Both tasks must report idle, so a callback that runs while the other request is still in
		// progress leaves the mode alone.
		if(!mTaskUpdateLogo.isGettingData() && !mTaskUpdateUserInfo.isGettingData()) {
			mIsEditMode = false;
			updateView();
		}
	}
	
	/**
	 * 根据当前模式更新界面。
	 * 
	 */
	private void updateView() {
		if(mIsEditMode) {
			mBtnHeaderExtra.setText(R.string.user_save);
			mEtCompanyName.setEnabled(true);
			mEtDistrict.setEnabled(true);
			mEtPhone.setEnabled(true);
			mEtAddress.setEnabled(true);
			mBtnLogo.setEnabled(true);
			mBtnPosition.setEnabled(true);
			mEtDescription.setEnabled(true);
			
			mEtCompanyName.setFocusable(true);
			mEtDistrict.setFocusable(true);
			mEtPhone.setFocusable(true);
			mEtAddress.setFocusable(true);
			mBtnLogo.setFocusable(true);
			mBtnPosition.setFocusable(true);
			mEtDescription.setFocusable(true);
			
			mEtCompanyName.setBackgroundResource(R.drawable.bg_bbs_head);
			mEtDistrict.setBackgroundResource(R.drawable.bg_bbs_head);
			mEtPhone.setBackgroundResource(R.drawable.bg_bbs_head);
			mEtAddress.setBackgroundResource(R.drawable.bg_bbs_head);
			mEtDescription.setBackgroundResource(R.drawable.bg_bbs_head);
		} else {
			mBtnHeaderExtra.setText(R.string.user_compile);
			mEtCompanyName.setEnabled(false);
			// Clearing the background makes disabled fields read as plain text; edit mode restores
			// the frame with bg_bbs_head.
			mEtCompanyName.setBackgroundDrawable(null);
			mEtDistrict.setEnabled(false);
			mEtDistrict.setBackgroundDrawable(null);
			mEtPhone.setEnabled(false);
			mEtPhone.setBackgroundDrawable(null);
			mEtAddress.setEnabled(false);
			mEtAddress.setBackgroundDrawable(null);
			mEtDescription.setEnabled(false);
			mEtDescription.setBackgroundDrawable(null);
			mBtnLogo.setEnabled(false);
			mBtnPosition.setEnabled(false);
		}
	}
}
