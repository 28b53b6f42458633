package tsou.activity.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;

import tsou.activity.MainActivity;
import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.User;
import tsou.bean.UserInfoBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;
import tsou.utils.MyPreference;
import tsou.utils.UtilString;

/**
 * 登录、注册
 * 
 * Intent参数：Sign 登录后要去的页面（MainActivity.SIGN，如"MainTabPersonal"）。
 * 是主界面选项卡时，登录后主界面把该选项卡换成真正的页面；否则登录后关闭，回到打开它的页面
 */
public class LoginOrRegister extends TsouActivity implements View.OnClickListener {

	/** 登录标识 */
	private String mSign;

	private MyPreference mPreference;

	/** 登录、注册选项 */
	private Button mBtnTabLogin, mBtnTabRegister;
	/** 登录页、注册页 */
	private View mPageLogin, mPageRegister;

	// 登录
	private EditText mEtLoginUserName;
	private EditText mEtLoginPassword;
	private CheckBox mCbSavePassword;
	private Button mBtnLogin;

	// 注册
	private EditText mEtRegUserName;
	private EditText mEtRegEmail;
	private EditText mEtRegPassword;
	private EditText mEtRegPasswordAgain;
	private EditText mEtRegPhone;
	private RadioGroup mRgRegType;
	private Button mBtnRegister;

	private TsouAsyncTask mTaskLogin;
	private TsouAsyncTask mTaskRegister;
	private TsouAsyncTask mTaskGetUserInfo;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login_register);
	}

	@Override
	protected void initData() {
		mSign = getIntent().getStringExtra("Sign");
		mSign = (mSign == null ? "" : mSign);

		mPreference = new MyPreference(this);
		mTaskLogin = new TsouAsyncTask(this);
		mTaskRegister = new TsouAsyncTask(this);
		mTaskGetUserInfo = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(R.string.login);

		mBtnTabLogin = (Button) findViewById(R.id.login);
		mBtnTabRegister = (Button) findViewById(R.id.register);
		mBtnTabLogin.setOnClickListener(this);
		mBtnTabRegister.setOnClickListener(this);

		// 登录页和注册页放在同一个容器中，切换时显示其中一个
		ViewGroup content = (ViewGroup) findViewById(R.id.content);
		mPageLogin = LayoutInflater.from(this).inflate(R.layout.page_login, content, false);
		mPageRegister = LayoutInflater.from(this).inflate(R.layout.page_register, content, false);
		content.addView(mPageLogin);
		content.addView(mPageRegister);

		mEtLoginUserName = (EditText) mPageLogin.findViewById(R.id.load_userName_edit);
		mEtLoginPassword = (EditText) mPageLogin.findViewById(R.id.load_userPw_edit);
		mCbSavePassword = (CheckBox) mPageLogin.findViewById(R.id.auto_save_password);
		mBtnLogin = (Button) mPageLogin.findViewById(R.id.userload_login);
		mBtnLogin.setOnClickListener(this);

		// 上次登录的用户名和记住的密码
		if (!HelpClass.isEmpty(mPreference.userName)) {
			mEtLoginUserName.setText(mPreference.userName);
		}
		if (!HelpClass.isEmpty(mPreference.passWord)) {
			mEtLoginPassword.setText(mPreference.passWord);
			mCbSavePassword.setChecked(true);
		}

		mEtRegUserName = (EditText) mPageRegister.findViewById(R.id.register_userName_edit);
		mEtRegEmail = (EditText) mPageRegister.findViewById(R.id.register_userEmail_edit);
		mEtRegPassword = (EditText) mPageRegister.findViewById(R.id.register_pw_edit);
		mEtRegPasswordAgain = (EditText) mPageRegister.findViewById(R.id.register_pwAgain_edit);
		mEtRegPhone = (EditText) mPageRegister.findViewById(R.id.register_phoneNum_edit);
		mRgRegType = (RadioGroup) mPageRegister.findViewById(R.id.type);
		if (CONST.HAS_REGISTER_TYPE) {
			mRgRegType.setVisibility(View.VISIBLE);
		} else {
			mRgRegType.setVisibility(View.GONE);
		}
		mBtnRegister = (Button) mPageRegister.findViewById(R.id.register_btn);
		mBtnRegister.setOnClickListener(this);

		showPage(true);
	}

	@Override
	protected void getData() {

	}

	/**
	 * 显示登录页或注册页
	 * @param isLogin true 登录页，false 注册页
	 */
	private void showPage(boolean isLogin) {
		mPageLogin.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		mPageRegister.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		mBtnTabLogin.setSelected(isLogin);
		mBtnTabRegister.setSelected(!isLogin);
		mTvHeaderTitle.setText(isLogin ? R.string.login : R.string.register);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			showPage(true);
			break;
		case R.id.register:
			showPage(false);
			break;
		case R.id.userload_login:
			login();
			break;
		case R.id.register_btn:
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录：User_Login 返回用户编号，0 表示用户名或密码错误
	 */
	private void login() {
		final String userName = mEtLoginUserName.getText().toString().trim();
		final String password = mEtLoginPassword.getText().toString().trim();

		if (userName.equals("")) {
			showToast(R.string.promptUsername);
			mEtLoginUserName.requestFocus();
		} else if (password.equals("")) {
			showToast("请输入密码");
			mEtLoginPassword.requestFocus();
		} else {
			TaskData taskData = new TaskData();
			taskData.mUrl = "User_Login?username=" + UtilString.UTF_8(userName)
					+ "&password=" + UtilString.UTF_8(password);
			taskData.mDataType = int.class;

			mTaskLogin.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
				@Override
				public void onPostExecute(TaskData taskData) {
					if (taskData.mResultCode == 1) {
						int userId = (Integer) taskData.mResultData;
						if (userId > 0) {
							getUserType(String.valueOf(userId), userName, password);
						} else { // 用户名或密码错误
							showToast(R.string.promptLoginState);
						}
					} else {
						showToast("登录失败，请检查网络");
					}
				}
			}, true);
		}
	}

	/**
	 * 登录成功后读取用户资料中的用户类型（个人/企业）
	 */
	private void getUserType(final String userId, final String userName, final String password) {
		TaskData taskData = new TaskData();
		taskData.mUrl = "User_Json?id=" + userId;
		taskData.mDataType = new TypeToken<UserInfoBean>() {
		}.getType();

		mTaskGetUserInfo.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				String userType = TYPE_CONST.USER_TYPE_PERSONAL;
				if (taskData.mResultCode == 1) {
					UserInfoBean data = (UserInfoBean) taskData.mResultData;
					if (data != null && !HelpClass.isEmpty(data.getType())) {
						userType = data.getType();
					}
				}
				onLoginSuccess(userId, userName, password, userType);
			}
		}, true);
	}

	/**
	 * 注册：User_Reg 返回新用户编号，0 表示用户名已被使用
	 */
	private void register() {
		final String userName = mEtRegUserName.getText().toString().trim();
		final String email = mEtRegEmail.getText().toString().trim();
		final String password = mEtRegPassword.getText().toString().trim();
		final String passwordAgain = mEtRegPasswordAgain.getText().toString().trim();
		final String phone = mEtRegPhone.getText().toString().trim();

		if (userName.equals("")) {
			showToast(R.string.promptUsername);
			mEtRegUserName.requestFocus();
		} else if (password.equals("")) {
			showToast("请输入密码");
			mEtRegPassword.requestFocus();
		} else if (!password.equals(passwordAgain)) { // 两次密码不一致
			showToast(R.string.promptAgainPw);
			mEtRegPasswordAgain.requestFocus();
		} else {
			String userType = TYPE_CONST.USER_TYPE_PERSONAL;
			if (CONST.HAS_REGISTER_TYPE && mRgRegType.getCheckedRadioButtonId() == R.id.company) {
				userType = TYPE_CONST.USER_TYPE_COMPANY;
			}
			final String type = userType;

			TaskData taskData = new TaskData();
			taskData.mUrl = "User_Reg?username=" + UtilString.UTF_8(userName)
					+ "&password=" + UtilString.UTF_8(password)
					+ "&type=" + type
					+ "&email=" + UtilString.UTF_8(email)
					+ "&phone=" + UtilString.UTF_8(phone);
			taskData.mDataType = int.class;

			mTaskRegister.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
				@Override
				public void onPostExecute(TaskData taskData) {
					if (taskData.mResultCode == 1) {
						int userId = (Integer) taskData.mResultData;
						if (userId > 0) {
							showToast("注册成功");
							onLoginSuccess(String.valueOf(userId), userName, password, type);
						} else { // 用户名已存在
							showToast("注册失败，用户名已存在");
							mEtRegUserName.requestFocus();
						}
					} else {
						showToast("注册失败，请检查网络");
					}
				}
			}, true);
		}
	}

	/**
	 * 登录成功：保存用户信息，进入登录标识指定的页面
	 */
	private void onLoginSuccess(String userId, String userName, String password, String userType) {
		User.setUserId(userId);
		User.setUserName(userName);
		User.setPassword(password);
		User.setUserType(userType);

		mPreference.editor.putString("userId", userId);
		mPreference.editor.putString("userName", userName);
		if (mCbSavePassword.isChecked()) {
			mPreference.editor.putString("passWord", password);
		} else {
			mPreference.editor.putString("passWord", "");
		}
		mPreference.saveToPref();

		showToast("登录成功");

		int tabId = getTabId(mSign);
		if (tabId >= 0 && MainActivity.sTabHost != null) {
			// 主界面选项卡：重新选中该选项卡，主界面按登录状态换成真正的页面
			MainActivity.setCurrentTab(tabId);
		} else {
			finish();
		}
	}

	/**
	 * @return 登录标识对应的主界面选项卡，不是选项卡时返回-1
	 */
	private static int getTabId(String sign) {
		if (sign.equals(MainActivity.SIGN[MainActivity.TAB_PERSONAL])) {
			return MainActivity.TAB_PERSONAL;
		} else if (sign.equals(MainActivity.SIGN[MainActivity.TAB_COLLECTION])) {
			return MainActivity.TAB_COLLECTION;
		} else if (sign.equals(MainActivity.SIGN[MainActivity.TAB_COMMENT])) {
			return MainActivity.TAB_COMMENT;
		} else if (sign.equals(MainActivity.SIGN[MainActivity.TAB_CART])) {
			return MainActivity.TAB_CART;
		}
		return -1;
	}
}
