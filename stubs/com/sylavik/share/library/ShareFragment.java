// 替身(stand-in): 社会化分享库 com.sylavik.share.library 的 ShareFragment，不在任何仓库中，按调用方
// tsou/activity/MainShareActivity、MainSettingActivity 的用法写成。
package com.sylavik.share.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分享界面: 显示要分享的标题和链接，点"分享"用系统的 ACTION_SEND 选择器发出标题、正文 (含链接)
 */
public class ShareFragment extends Fragment
{

	private ShareModel mModel;

	/** appKey（分享平台）、image（分享的图片）、debug 替身不使用 */
	public ShareFragment(ShareModel model, String appKey, Bitmap image, boolean debug)
	{
		mModel = model;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(getActivity());
		title.setText(mModel.getTitle());
		layout.addView(title);

		TextView url = new TextView(getActivity());
		url.setText(mModel.getUrl());
		layout.addView(url);

		Button btnShare = new Button(getActivity());
		btnShare.setText("分享");
		btnShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				share();
			}
		});
		layout.addView(btnShare);

		return layout;
	}

	private void share()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mModel.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, mModel.getContent() != null ? mModel.getContent() : mModel.getTitle() + "  " + mModel.getUrl());
		getActivity().startActivity(Intent.createChooser(intent, "分享到"));
	}
}
