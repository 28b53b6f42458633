/*
 * Form for creating a new product or, when the IsUpdate extra is true, editing an existing one
 * whose fields arrive as intent extras. getData loads the product types into the spinner; in
 * update mode it also selects the product's current type. The publish button checks login and the
 * required fields, builds POST parameters and hands them to publish, which picks the add or update
 * endpoint. A photo picked through doPickPhotoAction comes back in disposeGettedPhoto as a bitmap,
 * which is stored as a string in mStrPhoto and sent as the logo parameter.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ProductTypeBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;
import tsou.utils.ImageUtils;
import tsou.utils.UtilString;

/**
 * 发布商品
 * 
 */
public class PublishProductActivity extends TsouActivity {

	private static final String TAG = "PublishProductActivity";

	/* UI */
	private Button mBtnPublish;

	private Button mBtnPhoto;

	private ImageView mIvPhoto;

	private EditText mEtTitle;

	private EditText mEtDescription;

	private EditText mEtContent;

	private EditText mEtPrice;

	private Spinner mSpinnerTypeName;

	/* NetWork */
	private TsouAsyncTask mTaskPublish;

	private TsouAsyncTask mTaskGetProductType;
	
	/* 已选图片的字符串形式 */
	private String mStrPhoto;

	/* Data */
	private boolean mIsUpdate = false;

	private String mObjType = "";

	private String mObjTitle = "";

	private String mObjDes = "";

	private String mObjPrice = "";

	private String mObjContent = "";

	private String mObjLogo = "";

	/**
	 * Id of the product being edited, sent as obj.id only in update mode.
	 */
	private String mObjId = "";


	private ProductTypeListAdapter mProductTypeListAdapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_open_shop);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The other extras are read with no default, so when absent they are null instead of the
		// empty strings set at declaration.
		mIsUpdate = intent.getBooleanExtra("IsUpdate", false);
		mObjType = intent.getStringExtra("ObjType");
		mObjTitle = intent.getStringExtra("ObjTitle");
		mObjDes = intent.getStringExtra("ObjDes");
		mObjPrice = intent.getStringExtra("ObjPrice");
		mObjContent = intent.getStringExtra("ObjContent");
		mObjLogo = intent.getStringExtra("ObjLogo");
		mObjId = intent.getStringExtra("ObjId");

		// Http请求
		mTaskGetProductType = new TsouAsyncTask(this);
		mTaskPublish = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {

		mTvHeaderTitle.setText(R.string.open_shop);
		// 标题栏
		if (mIsUpdate) {
			mTvHeaderTitle.setText("商品详情");
		}

		mSpinnerTypeName = (Spinner) findViewById(R.id.type);
		mProductTypeListAdapter = new ProductTypeListAdapter(PublishProductActivity.this);
		mSpinnerTypeName.setAdapter(mProductTypeListAdapter);

		// 标题
		mEtTitle = (EditText) findViewById(com.sylavik.share.library.food.R.id.title);
		// 描述
		mEtDescription = (EditText) findViewById(R.id.description);
		// 内容
		mEtContent = (EditText) findViewById(R.id.content);
		// 价格
		mEtPrice = (EditText) findViewById(R.id.price);
		//将价格的输入范围限定在只能带两位小数的小数下面
		mEtPrice.addTextChangedListener(new TextWatcher() {
			@SuppressWarnings("unused")
			public void onTextChanged(CharSequence s, int start, int before,int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			public void afterTextChanged(Editable s) 
			{
				// The watcher keeps at most one decimal point and at most two digits after it by
				// deleting the extra text and showing a toast.
				int len=s.length();
				String source=s.toString();//获取编辑的字符串
				int index;
				//当输入超过一位后，检查小数点
				if(len>1){
					//注意，source是一整个字符串，不是光只有一位，而index是从输入的字符串最左面开始计数的，最左面索引为0
					index=source.indexOf('.',0);
					// A point at the last position is left alone, so typing "12." is allowed while
					// the decimals are still being entered.
					if(index>=0&&index<len-1){
						if (source.indexOf('.',index+1) >= 0) {
							// Example: "1.2.3" has its first point at 1 and a second at 3, so
							// everything from index 3 is deleted, leaving "1.2".
							s.delete(source.indexOf('.',index+1),len);
							Toast.makeText(getApplicationContext(),"小数点不合法", Toast.LENGTH_SHORT).show();
						}
						else if(len-index-1>2){
							// Example: "12.345" has length 6 and the point at 2, which gives 3
							// decimals, so text from index 5 is deleted, leaving "12.34". Editing
							// the Editable calls this watcher again, and that second pass finds
							// nothing to trim.
							s.delete(index+3,len);
							Toast.makeText(getApplicationContext(),"只能精确到分",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		// 图片
		mIvPhoto = (ImageView) findViewById(R.id.photo);
		mIvPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPickPhotoAction();
			}
		});

		// 上传图片
		mBtnPhoto = (Button) findViewById(R.id.btnUpload);
		mBtnPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 发布商品
		mBtnPublish = (Button) findViewById(R.id.btnPublish);
		if (mIsUpdate)
			mBtnPublish.setText("更新商品");

		mBtnPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login is checked first, so a logged-out user goes to the login screen before any
				// field is checked.
				if (!User.isUserLogined()) {

					startActivity(new Intent(PublishProductActivity.this, LoginOrRegister.class));
					return;
				}

				// The type id comes from the spinner row chosen among the types that getData
				// loaded.
				ProductTypeBean data = (ProductTypeBean) mProductTypeListAdapter.getItem(mSpinnerTypeName.getSelectedItemPosition());
				String type = data.getId();

				// 收集发布商品数据
				String title = mEtTitle.getText().toString();

				// The checks run in the order title, photo, then price, and stop at the first
				// failure; title and price errors show on their own fields.
				if (HelpClass.isEmpty(title)) {
					mEtTitle.setError("标题不能为空！");
					return;
				}

				String description = mEtDescription.getText().toString();

				// 新发布的商品要有图片；更新时不选新图片则保留原图
				if (!mIsUpdate && HelpClass.isEmpty(mStrPhoto)) {
					Toast.makeText(v.getContext(), "请选择一张图片", Toast.LENGTH_SHORT).show();
					return;
				}

				String price = mEtPrice.getText().toString();

				if (HelpClass.isEmpty(price)) {
					mEtPrice.setError("价格不能为空");
					return;
				}

				String content = mEtContent.getText().toString();

				// 请求参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("obj.cid", CONST.CID));
				params.add(new BasicNameValuePair("obj.type", type));
				params.add(new BasicNameValuePair("obj.uid", User
						.getUserId()));
				params.add(new BasicNameValuePair("obj.title", title));
				params.add(new BasicNameValuePair("obj.des", description));
				params.add(new BasicNameValuePair("obj.price", price));
				params.add(new BasicNameValuePair("obj.content", content));

				// In update mode with no new photo this sends whatever mStrPhoto holds, because
				// the photo check above applies only to new products.
				params.add(new BasicNameValuePair("obj.logo", mStrPhoto));

				if (mIsUpdate)
					params.add(new BasicNameValuePair("obj.id", mObjId));

				publish(params);
			}
		});

		// 数据初始化
		if (mIsUpdate) {
			mEtTitle.setText(mObjTitle);
			mEtDescription.setText(mObjDes);
			mEtPrice.setText(mObjPrice);
			mEtContent.setText(mObjContent);
			// Update mode fills the form from the extras and shows the current image from its logo
			// address.
			ImageUtils.displayImage(mObjLogo, mIvPhoto, true);
		}
	}

	@Override
	protected void getData() {

		TaskData taskData = new TaskData();

		taskData.mUrl = "ProType_List?cid=" + CONST.CID;
		taskData.mDataType = new TypeToken<ArrayList<ProductTypeBean>>() {
		}.getType();

		// Without a type list the form can't be submitted, so both a failed response and the
		// no-network result close the screen.
		int result = mTaskGetProductType.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onPostExecute(TaskData taskData) {
						if (taskData.mResultCode == 1) {
							List<ProductTypeBean> list = (List<ProductTypeBean>) taskData.mResultData;

							mProductTypeListAdapter.setData(list);

							if (mIsUpdate) {
								// The loop does not break, so if several types share mObjType the
								// last one stays selected.
								for (int i = 0; i < list.size(); i++) {									
									ProductTypeBean data = list.get(i);
									if (data.getId().equals(mObjType)) {
										mSpinnerTypeName.setSelection(i);
									}
								}
							}
						} else {
							Toast.makeText(PublishProductActivity.this,
									R.string.get_data_fail,
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});

		if (result == TsouAsyncTask.REQUEST_FAIL_NO_NET) {
			finish();
		}
	}

	private void publish(List<NameValuePair> params) {
		TaskData taskData = new TaskData();

		if (mIsUpdate)
			taskData.mUrl = "ShopPro_Update";
		else
			taskData.mUrl = "ShopPro_Add";

		// Results are read as one Integer. A publish counts as successful only when the request
		// succeeds (code 1) and the server returns 1; anything else shows the failure toast for
		// the current mode.
		taskData.mMethod = TaskData.METHOD_POST;
		taskData.mDataType = Integer.TYPE;
		taskData.mRequestParams.addAll(params);

		mTaskPublish.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					Integer returnCode = (Integer) taskData.mResultData;

					if (returnCode == 1) {
						if (mIsUpdate) {
							showToast("更新成功");
							// 返回更新结果
							setResult(RESULT_OK);
							finish();
						} else {
							showToast("发布成功");

							Intent intent = new Intent(
									PublishProductActivity.this, ShopMyProductListActivity.class);
							startActivity(intent);

						}
					} else {
						if (mIsUpdate)
							showToast("更新失败");
						else
							showToast("发布失败");
					}
				} else {
					if (mIsUpdate)
						showToast("更新失败");
					else
						showToast("发布失败");
				}
			}
		}, true);

	}

	@Override
	protected void disposeGettedPhoto(Bitmap photo) {
		// A null bitmap is ignored, so any photo picked earlier stays in mStrPhoto and on screen.
		if (photo == null) {
			Log.v(TAG, "getted photo is null!");
			return;
		}
		mIvPhoto.setImageBitmap(photo);
		System.out.println(photo);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded as PNG, which is lossless, so the quality value of 100 has no
		// effect. The bytes are then turned into the string sent as obj.logo.
		photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		mStrPhoto = UtilString.bytesToString(b);
		System.out.println("set new photo");

	}

}
