package tsou.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import tsou.activity.adapter.BannerItemAdapter;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.WebMessageCommentListActivity;
import tsou.activity.product.ProductCartListActivity;
import tsou.bean.AdvertisingBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.UtilString;
import tsou.widget.BannerGallery;
import tsou.widget.PointIndicator;

/**
 * 所有页面的基类
 * 
 * onCreate顺序：读取Intent参数 -> initData() -> setContentView() -> 标题栏和底栏 -> initView() -> getData()
 */
public abstract class TsouActivity extends FragmentActivity {

	private static final String TAG = "TsouActivity";

	/** 拍照（请求码不能用1和2，子类在用） */
	private static final int REQUEST_CODE_CAMERA = 3021;
	/** 从相册选择 */
	private static final int REQUEST_CODE_PHOTO_PICKED = 3022;
	/** 选取照片的最大边长 */
	private static final int PHOTO_MAX_SIZE = 640;

	/** 主视图，子类inflate后赋值，可能为空 */
	protected View mMainView;

	/** Intent参数 */
	protected String mId = "";
	protected String mType = "";
	protected String mTypeId = "";
	/** 标题，列表适配器中会读取 */
	public String mTitle = "";
	protected String mArea = "";
	protected String mSearchWord = "";
	protected boolean mIsSearchResult = false;
	protected boolean mHasHeader = true;
	protected boolean mHasMainHeader = false;

	/** 是否有广告条 */
	protected boolean mHasAdv = false;
	/** 是否有搜索栏 */
	protected boolean mHasSearch = false;
	/** 是否有底栏（标题+按钮） */
	protected boolean mHasFooter = false;
	/** 是否有评论底栏 */
	protected boolean mHasFooterComments = false;
	/** 评论底栏中是否显示收藏按钮 */
	protected boolean mHasBtnFooterCollect = true;
	/** 评论底栏中是否显示分享按钮 */
	protected boolean mHasBtnFooterShare = true;
	/** 是否拦截返回键（主Tab页面，返回时询问是否退出） */
	protected boolean mEnableBackIntercept = false;

	/** 标题栏 */
	protected TextView mTvHeaderTitle;
	protected View mBtnHeaderBack;
	protected Button mBtnHeaderExtra;

	/** 底栏 */
	protected TextView mTvFooterTitle;
	protected Button mBtnFooterBtn;

	/** 评论底栏 */
	protected EditText mEtFooterComment;
	protected Button mBtnFooterSend;
	protected View mBtnFooterCollect;
	protected View mBtnFooterShare;
	protected View mBtnFooterPicture;
	/** 评论附带的图片 */
	private String mStrCommentPhoto;

	/** 广告条 */
	private View mAdvView;
	private BannerGallery mBannerGallery;
	private BannerItemAdapter mAdvAdapter;
	private TextView mAdvTitle;
	private PointIndicator mPointIndicator;
	private List<AdvertisingBean> mAdvBeanList = new ArrayList<AdvertisingBean>();

	private TsouAsyncTask mTaskGetAdvData;
	private TsouAsyncTask mTaskComment;
	private TsouAsyncTask mTaskCommentCount;
	private TsouAsyncTask mTaskCollect;
	private TsouAsyncTask mTaskShare;

	protected abstract void setContentView();

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void getData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTaskGetAdvData = new TsouAsyncTask(this);
		mTaskComment = new TsouAsyncTask(this);
		mTaskCommentCount = new TsouAsyncTask(this);
		mTaskCollect = new TsouAsyncTask(this);
		mTaskShare = new TsouAsyncTask(this);

		initIntentData();
		initData();
		setContentView();
		initCommonView();
		initView();
		getData();
	}

	/**
	 * 读取Intent参数
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		mId = getStringExtra(intent, "Id");
		mType = getStringExtra(intent, "Type");
		mTypeId = getStringExtra(intent, "TypeId");
		mTitle = getStringExtra(intent, "Title");
		mArea = getStringExtra(intent, "Area");
		mSearchWord = getStringExtra(intent, "SearchWord");
		mIsSearchResult = intent.getBooleanExtra("IsSearchResult", false);
		mHasHeader = intent.getBooleanExtra("HasHeader", true);
		mHasMainHeader = intent.getBooleanExtra("HasMainHeader", false);
	}

	private String getStringExtra(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		return value == null ? "" : value;
	}

	/**
	 * 标题栏、底栏、搜索栏、评论底栏
	 */
	private void initCommonView() {
		initHeader();
		initFooter();
		initSearch();
		initFooterComments();
	}

	private void initHeader() {
		View header = findViewById(R.id.header);
		if (mHasHeader || mHasMainHeader) {
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}

		mTvHeaderTitle = (TextView) header.findViewById(R.id.header_title);
		mTvHeaderTitle.setText(mTitle);

		mBtnHeaderBack = header.findViewById(R.id.header_btn_back);
		if (getParent() instanceof MainActivity) { // 主Tab页面，不显示返回按钮
			mBtnHeaderBack.setVisibility(View.INVISIBLE);
		} else {
			mBtnHeaderBack.setVisibility(View.VISIBLE);
			mBtnHeaderBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		mBtnHeaderExtra = (Button) header.findViewById(R.id.header_btn_extra);
		mBtnHeaderExtra.setVisibility(View.INVISIBLE);
	}

	private void initFooter() {
		View footer = findViewById(R.id.footer);
		if (footer == null) {
			return;
		}
		footer.setVisibility(mHasFooter ? View.VISIBLE : View.GONE);
		mTvFooterTitle = (TextView) footer.findViewById(R.id.footerTitle);
		mBtnFooterBtn = (Button) footer.findViewById(R.id.footerBtn);
	}

	/**
	 * 列表搜索栏：在同一列表页面中显示搜索结果
	 */
	private void initSearch() {
		if (!mHasSearch) {
			return;
		}
		View searchView = findViewById(R.id.search);
		searchView.setVisibility(View.VISIBLE);
		final EditText etSearchWord = (EditText) searchView.findViewById(R.id.keyword);
		final Button btnSearch = (Button) searchView.findViewById(R.id.btnSearch);
		etSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_UP)) {
					btnSearch.performClick();
					handled = true;
				}
				return handled;
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchWord = etSearchWord.getText().toString().trim();
				if (searchWord.length() > 0) {
					Intent intent = new Intent(TsouActivity.this, TsouActivity.this.getClass());
					intent.putExtra("Id", mId);
					intent.putExtra("Type", mType);
					intent.putExtra("TypeId", mTypeId);
					intent.putExtra("SearchWord", UtilString.UTF_8(searchWord));
					intent.putExtra("IsSearchResult", true);
					intent.putExtra("Title", getResources().getString(R.string.grabble));
					startActivity(intent);
				} else {
					showToast(R.string.main_search_hint);
				}
			}
		});
	}

	/**
	 * 评论底栏：评论、收藏、分享、图片
	 */
	private void initFooterComments() {
		View footerComments = findViewById(R.id.keyboardLayout);
		if (footerComments == null) {
			return;
		}
		if (!mHasFooterComments) {
			footerComments.setVisibility(View.GONE);
			return;
		}
		footerComments.setVisibility(View.VISIBLE);

		mEtFooterComment = (EditText) footerComments.findViewById(R.id.bbs_report_cotent);
		mBtnFooterSend = (Button) footerComments.findViewById(R.id.btnSend);
		mBtnFooterSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});

		mBtnFooterCollect = footerComments.findViewById(R.id.btnCollect);
		mBtnFooterCollect.setVisibility(mHasBtnFooterCollect ? View.VISIBLE : View.GONE);
		mBtnFooterCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});

		mBtnFooterShare = footerComments.findViewById(R.id.btnShare);
		mBtnFooterShare.setVisibility(mHasBtnFooterShare ? View.VISIBLE : View.GONE);
		mBtnFooterShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		mBtnFooterPicture = footerComments.findViewById(R.id.btnPicture);
		mBtnFooterPicture.setVisibility(View.GONE);
		mBtnFooterPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPickPhotoAction();
			}
		});
	}

	/**
	 * 列表页的广告条和搜索栏：搜索结果中都不显示，否则按CONST的设置
	 */
	protected void setListBars() {
		mHasAdv = !mIsSearchResult && CONST.HAS_LIST_ADVERTISEMENT;
		mHasSearch = !mIsSearchResult && CONST.HAS_LIST_SEARCH;
	}

	/**
	 * 初始化广告条
	 * @param isListHeader true：单独创建视图（作为列表头部）；false：使用布局中的galleryAdv
	 * @return 广告条视图，没有广告时返回null
	 */
	protected View initAdvertisement(boolean isListHeader) {
		if (!mHasAdv) {
			return null;
		}
		if (mAdvView != null) {
			return mAdvView;
		}
		if (isListHeader) {
			mAdvView = LayoutInflater.from(this).inflate(R.layout.block_gallery_with_title, null);
		} else {
			mAdvView = findViewById(R.id.galleryAdv);
		}
		mAdvView.setVisibility(View.VISIBLE);

		mBannerGallery = (BannerGallery) mAdvView.findViewById(R.id.gallery);
		mBannerGallery.setSpacing(0);
		mBannerGallery.setSelection(0);
		mBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdvBeanList.size() > 0) {
					position = position % mAdvBeanList.size();
					AdvertisingBean data = mAdvBeanList.get(position);
					Intent intent = new Intent(TsouActivity.this, TsouWebActivity.class);
					intent.putExtra("Title", data.getTitle());
					intent.putExtra("Url", NETWORK_CONST.port_serve + "Adv_Page?id=" + data.getId());
					startActivity(intent);
				}
			}
		});
		mBannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mAdvBeanList.size() > 0) {
					position = position % mAdvBeanList.size();
					mAdvTitle.setText(mAdvBeanList.get(position).getTitle());
					mPointIndicator.setSelection(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mAdvAdapter = new BannerItemAdapter(this);
		mBannerGallery.setAdapter(mAdvAdapter);
		mAdvTitle = (TextView) mAdvView.findViewById(R.id.advertisement_title);
		mPointIndicator = (PointIndicator) mAdvView.findViewById(R.id.pointIndicator);
		return mAdvView;
	}

	/**
	 * 获取广告数据
	 */
	protected void getAdvData() {
		if (mAdvView == null) {
			return;
		}
		TaskData taskData = new TaskData();
		taskData.mUrl = "Adv_List?cid=" + CONST.CID + "&size=5";
		taskData.mDataType = new TypeToken<ArrayList<AdvertisingBean>>() {
		}.getType();
		mTaskGetAdvData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					List<AdvertisingBean> list = (List<AdvertisingBean>) taskData.mResultData;
					if (list == null || list.size() <= 0) {
						return;
					}
					mAdvBeanList.clear();
					mAdvBeanList.addAll(list);
					int count = mAdvBeanList.size();
					mAdvAdapter.setData(mAdvBeanList);
					mPointIndicator.setCount(count);

					int position = Integer.MAX_VALUE / 2; // 从中间开始，可以左右滑动
					mBannerGallery.setSelection(position);
					mPointIndicator.setSelection(position);
					mAdvTitle.setText(mAdvBeanList.get(position % count).getTitle());
					mBannerGallery.enableSwitch();
				}
			}
		});
	}

	/**
	 * 查看评论
	 */
	protected void comment() {
		Intent intent = new Intent(this, WebMessageCommentListActivity.class);
		intent.putExtra("Id", mId);
		intent.putExtra("Type", mType);
		startActivity(intent);
	}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		String content = mEtFooterComment.getText().toString().trim();
		if (content.length() <= 0) {
			showToast("请输入评论内容");
			return;
		}
		if (!User.isUserLogined()) {
			startActivity(new Intent(this, LoginOrRegister.class));
			return;
		}
		TaskData taskData = new TaskData();
		taskData.mUrl = "Dis_Add";
		taskData.mMethod = TaskData.METHOD_POST;
		taskData.mDataType = int.class;
		taskData.mRequestParams.add(new BasicNameValuePair("obj.cid", CONST.CID));
		taskData.mRequestParams.add(new BasicNameValuePair("obj.uid", User.getUserId()));
		taskData.mRequestParams.add(new BasicNameValuePair("obj.type", mType));
		taskData.mRequestParams.add(new BasicNameValuePair("obj.linkid", mId));
		taskData.mRequestParams.add(new BasicNameValuePair("obj.title", mTitle));
		taskData.mRequestParams.add(new BasicNameValuePair("obj.content", content));
		if (mStrCommentPhoto != null) {
			taskData.mRequestParams.add(new BasicNameValuePair("obj.logo", mStrCommentPhoto));
		}
		mTaskComment.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				boolean isSuccess = taskData.mResultCode == 1 && (Integer) taskData.mResultData == 1;
				onSendCommentResult(isSuccess);
			}
		}, true);
	}

	/**
	 * 发表评论的结果，子类重写时先调用super
	 */
	protected void onSendCommentResult(boolean isSuccess) {
		if (isSuccess) {
			showToast("评论成功");
			mEtFooterComment.setText("");
			mStrCommentPhoto = null;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEtFooterComment.getWindowToken(), 0);
		} else {
			showToast("评论失败");
		}
	}

	/**
	 * 获取评论数，显示在标题栏扩展按钮上
	 */
	protected void getCommentCount() {
		if (!CONST.USE_COMMENT_COUNT_IN_DETAILS) {
			return;
		}
		TaskData taskData = new TaskData();
		taskData.mUrl = "DisAll_Num?id=" + mId + "&type=" + mType;
		taskData.mDataType = int.class;
		mTaskCommentCount.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					mBtnHeaderExtra.setText("评论(" + taskData.mResultData + ")");
				}
			}
		});
	}

	/**
	 * 收藏
	 */
	protected void collect() {
		if (!User.isUserLogined()) {
			startActivity(new Intent(this, LoginOrRegister.class));
			return;
		}
		TaskData taskData = new TaskData();
		taskData.mUrl = "Fav_Add?obj.uid=" + User.getUserId()
				+ "&obj.cid=" + CONST.CID
				+ "&obj.infotype=" + mType
				+ "&obj.infoid=" + mId
				+ "&obj.infotitle=" + UtilString.UTF_8(mTitle);
		taskData.mDataType = int.class;
		mTaskCollect.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					int result = (Integer) taskData.mResultData;
					if (result == 1) {
						showToast("收藏成功");
					} else if (result == -1) {
						showToast("已经收藏过了");
					} else {
						showToast("收藏失败");
					}
				} else {
					showToast("收藏失败，请检查网络");
				}
			}
		}, true);
	}

	/**
	 * 分享
	 */
	protected void share() {
		String url = NETWORK_CONST.port_serve + CONST.getRequestStr(mType) + "_Page?id=" + mId;
		String content = mTitle + "  " + url;
		if (User.isUserLogined()) { // 记录到我的分享
			TaskData taskData = new TaskData();
			taskData.mUrl = "Share_Add";
			taskData.mMethod = TaskData.METHOD_POST;
			taskData.mDataType = int.class;
			taskData.mRequestParams.add(new BasicNameValuePair("obj.uid", User.getUserId()));
			taskData.mRequestParams.add(new BasicNameValuePair("obj.cid", CONST.CID));
			taskData.mRequestParams.add(new BasicNameValuePair("obj.title", mTitle));
			taskData.mRequestParams.add(new BasicNameValuePair("obj.content", content));
			taskData.mRequestParams.add(new BasicNameValuePair("obj.type", mType));
			taskData.mRequestParams.add(new BasicNameValuePair("obj.linkid", mId));
			mTaskShare.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
				@Override
				public void onPostExecute(TaskData taskData) {
				}
			});
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	/**
	 * 购物车
	 */
	protected void cart() {
		if (!User.isUserLogined()) {
			startActivity(new Intent(this, LoginOrRegister.class));
			return;
		}
		startActivity(new Intent(this, ProductCartListActivity.class));
	}

	/**
	 * 加入购物车：与列表中的相同，用TsouListAdapter的addToCart（protected，借匿名子类调用）
	 */
	protected void addToCart() {
		new TsouListAdapter(this) {
			{
				addToCart(mType, mId);
			}
		};
	}

	/**
	 * 导航到指定位置
	 */
	protected void navigate(String lat, String lng) {
		Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			showToast("没有可用的地图程序");
		}
	}

	/**
	 * 选取照片：拍照或从相册中选择，结果由disposeGettedPhoto返回
	 */
	protected void doPickPhotoAction() {
		String[] items = { getString(R.string.take_photo), getString(R.string.pick_photo) };
		new AlertDialog.Builder(this)
				.setTitle(R.string.uppic)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent;
						int requestCode;
						if (which == 0) {
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							requestCode = REQUEST_CODE_CAMERA;
						} else {
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							requestCode = REQUEST_CODE_PHOTO_PICKED;
						}
						try {
							startActivityForResult(intent, requestCode);
						} catch (ActivityNotFoundException e) {
							showToast(R.string.photoPickerNotFoundText);
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * 处理获取到的照片，子类重写。默认作为评论的附图
	 */
	protected void disposeGettedPhoto(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		mStrCommentPhoto = UtilString.bytesToString(baos.toByteArray());
		showToast("已添加图片");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			Bundle extras = data.getExtras();
			if (extras != null) {
				disposeGettedPhoto((Bitmap) extras.get("data"));
			}
			break;
		case REQUEST_CODE_PHOTO_PICKED:
			if (data.getData() != null) {
				disposeGettedPhoto(decodePhoto(data.getData()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 读取相册中的照片，缩小到PHOTO_MAX_SIZE以内
	 */
	private Bitmap decodePhoto(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			int sampleSize = 1;
			while (options.outWidth / sampleSize > PHOTO_MAX_SIZE
					|| options.outHeight / sampleSize > PHOTO_MAX_SIZE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			Log.v(TAG, "decode photo failed: " + e);
		}
		return bitmap;
	}

	@Override
	public void onBackPressed() {
		if (mEnableBackIntercept && getParent() != null) { // 主Tab页面，询问是否退出
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.quit))
					.setMessage(getString(R.string.isQuit))
					.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							getParent().finish();
						}
					})
					.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
		} else {
			super.onBackPressed();
		}
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
