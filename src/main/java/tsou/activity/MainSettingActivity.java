/*
 * Settings screen that links to help pages, the personal centre, feedback, app sharing and an
 * update check. initData creates one async task for the help list and one for the version check.
 * onResume requests the help list until a usable response arrives. That list labels the About and
 * Help rows and gives the page ids that onClick opens in TsouWebActivity.
 */
package tsou.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylavik.share.library.ShareFragment;
import com.sylavik.share.library.ShareModel;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.FeedbackActivity;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.MainPersonalCenterActivity;
import tsou.bean.MainSetBean;
import tsou.bean.User;
import tsou.bean.Ver_AndroidBean;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.CurrentVersion;

/**
 * 
 * 设置界面
 * 
 *
 */
public class MainSettingActivity extends TsouActivity implements android.view.View.OnClickListener{
	
	private static final String TAG = "MainSettingActivity";
	/**
	 * Two separate tasks, so the help-list fetch and the update check each run on their own task
	 * object.
	 */
	private TsouAsyncTask mTaskGetSettingData, mTaskCheckUpdate;
	private TextView tCurrentVersion;
	private Ver_AndroidBean mVersionData;
	/** 关于我们，新手帮助*/
	private TextView mTvAbout,mTvHelp;
	/**
	 * Set only from a response with at least two entries: index 0 backs the About row and index 1
	 * the Help row.
	 */
	private List<MainSetBean> mSetBeanList;
	/** 帮助信息是否获取过*/
	private boolean mIsGettedSettingData = false;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main_setting);
	}
	
	@Override
	protected void initData() {
		mEnableBackIntercept = true;
		mTaskGetSettingData = new TsouAsyncTask(this);
		mTaskCheckUpdate = new TsouAsyncTask(this);
		
		// Starting false makes the first onResume issue the help-list request.
		mIsGettedSettingData = false;
	}
	
	protected void initView() {
		mTvHeaderTitle.setText(R.string.install);
		tCurrentVersion = (TextView) findViewById(R.id.currentversion);
		tCurrentVersion.setText("新版本检测(V" + CurrentVersion.getVerName(this) + ")");
		findViewById(R.id.personal_about_layout).setOnClickListener(this);
		findViewById(R.id.personal_update_layout).setOnClickListener(this);
	
		findViewById(R.id.personal_center_layout).setOnClickListener(this);
		View shareLayout = findViewById(R.id.personal_share_layout);
		// When the flag is off the row is hidden and gets no listener, so the share case in
		// onClick is only reached when sharing is enabled.
		if(CONST.HAS_SHARE_SOFTWARE){
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.setOnClickListener(this);
		}else{
			shareLayout.setVisibility(View.GONE);
		}

		findViewById(R.id.personal_help_layout).setOnClickListener(this);
		findViewById(R.id.personal_feedback_layout).setOnClickListener(this);
		
		mTvAbout = (TextView) findViewById(R.id.About_Us);
		mTvHelp = (TextView) findViewById(R.id.newHandHelp);
	}

	/** 获取帮助后台数据*/
	protected void getData() {
		TaskData taskData = new TaskData();
		taskData.mUrl = "Help_List?cid="+CONST.CID;
		taskData.mDataType = new TypeToken<ArrayList<MainSetBean>>(){}.getType();
				
		mTaskGetSettingData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
					
			@Override
			public void onPostExecute(TaskData taskData) {
				if(taskData.mResultCode == 1){
					List<MainSetBean> result = (List<MainSetBean>) taskData.mResultData;
					// The size check guarantees that get(0) and get(1) here and in onClick are in
					// range. A success code with fewer than two items shows no toast and leaves
					// the flag false, so the next resume asks again.
					if(result != null && result.size() >= 2){
						mSetBeanList = result;
						mTvAbout.setText(mSetBeanList.get(0).getTitle());
						mTvHelp.setText(mSetBeanList.get(1).getTitle());
						mIsGettedSettingData = true;
					}
				}else{
					showToast("获取帮助信息失败，请检查网络");
				}
			}
		});
		}

	@Override
	protected void onResume() {
		super.onResume();
		// Retries on every resume until a fetch succeeds, so returning to the screen after a
		// network failure sends a new request.
		if(!mIsGettedSettingData){
			getData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_about_layout:
		case R.id.personal_help_layout:
			// The list stays null until a fetch succeeds, so taps on these rows before then do
			// nothing.
			if(mSetBeanList != null){
				MainSetBean data = mSetBeanList.get(0);
				// Starts with entry 0 for About and switches to entry 1 only for the Help row.
				if(view.getId() == R.id.personal_help_layout){
					data = mSetBeanList.get(1);
				}
				Intent intent = new Intent(this, TsouWebActivity.class);
				intent.putExtra("Title", data.getTitle());
				// The page URL is the server base plus Help_Page with the chosen entry's id.
				intent.putExtra("Url", NETWORK_CONST.port_serve + "Help_Page?id=" + data.getId());
				startActivity(intent);
			}
			break;
		case R.id.personal_update_layout:
			checkUpdate();
			break;
		case R.id.personal_center_layout:
			// Logged-in users go straight to the personal centre; everyone else is sent to login
			// or registration first.
			if(User.isUserLogined()){
				startActivity(new Intent(this, MainPersonalCenterActivity.class));
			}else{
                startActivity(new Intent(this, LoginOrRegister.class));
			}
			break;
		case R.id.personal_feedback_layout:
			Intent intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("Sign", "Feedback");
			startActivity(intent);
			break;
		case R.id.personal_share_layout:

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ShareModel m = new ShareModel();
			m.setTitle("下载" + getResources().getString(com.sylavik.share.library.food.R.string.app_name));
			m.setUrl(CONST.URL_SHARE_SOFTWARE);
			m.setContent("我正在使用“" + getResources().getString(com.sylavik.share.library.food.R.string.app_name)+"”这是一款非常好的软件，推荐给你哦！下载地址  " + CONST.URL_SHARE_SOFTWARE);
			ft.add(R.id.layout, new ShareFragment(m, "SHARE_APP_KEY_PLACEHOLDER", null,false));
			// Unlike commit, commitAllowingStateLoss does not throw if the activity state has
			// already been saved; the added fragment may then be lost on restore.
			ft.commitAllowingStateLoss();

			break;
		default:
			break;
		}
	}
	
	private void checkUpdate() {

		TaskData taskData = new TaskData();
		taskData.mUrl = "Ver_Android?cid="+CONST.CID;
		taskData.mDataType = new TypeToken<Ver_AndroidBean>(){}.getType();

		mTaskCheckUpdate.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
					
			@Override
			public void onPostExecute(TaskData taskData) {
				if(taskData.mResultCode == 1){
					mVersionData = (Ver_AndroidBean) taskData.mResultData;
					// A null payload with a success code silently does nothing. Otherwise the
					// version data is kept in mVersionData and UpdateShangqiuApk is constructed
					// with this activity.
					if(mVersionData != null){
						new UpdateShangqiuApk(MainSettingActivity.this, true);
					}
				}else{
					showToast("新版本检测失败，请检查网络");
				}
			}
		}, true);
	}
}
