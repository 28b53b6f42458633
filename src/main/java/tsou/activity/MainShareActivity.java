/*
 * Shows a share screen: each time the activity resumes, it builds a share model from the app name
 * and the software share URL and puts a new share fragment in the body container, under a
 * share-titled header.
 */
package tsou.activity;

import android.support.v4.app.FragmentTransaction;

import com.sylavik.share.library.ShareFragment;
import com.sylavik.share.library.ShareModel;

import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;

/**
 * 分享
 * 
 *
 */
public class MainShareActivity extends TsouActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main_share);
	}

	@Override
	protected void initData() {
		mEnableBackIntercept = true;
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(R.string.share_title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ShareModel m = new ShareModel();
		m.setTitle("下载" + getResources().getString(com.sylavik.share.library.food.R.string.app_name));
		m.setUrl(CONST.URL_SHARE_SOFTWARE);
		// The shared text is the app name, two spaces, then the same URL set above.
		m.setContent(getResources().getString(com.sylavik.share.library.food.R.string.app_name) + "  " + CONST.URL_SHARE_SOFTWARE);
		ShareFragment f = new ShareFragment(m, "SHARE_APP_KEY_PLACEHOLDER", null,false);
		ft.replace(R.id.body, f);// 每次回到本页换掉原来的分享页，不叠加
		// Unlike commit(), this does not throw if the activity state was already saved, but the
		// swap may then be lost on restore.
		ft.commitAllowingStateLoss();

	}

	@Override
	protected void getData() {
	}

}
