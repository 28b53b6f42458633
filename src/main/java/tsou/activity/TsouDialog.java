/*
 * Base dialog that fixes the setup order for subclasses: initData, setContentView, the shared
 * header setup, initView, then getData, all run from the constructor.
 */
package tsou.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;

public abstract class TsouDialog extends Dialog{
	/** 标题控件 */
	protected TextView mTvDialogTitle;
	/** 返回 */
	protected View mBtnDialogBack;
	/** 扩展按钮 */
	protected Button mBtnDialogExtra;

	/**
	 * Read by initCommonView while the superclass constructor runs, so a subclass must set this
	 * and mDialogTitle in initData, because its own field initializers run only after that.
	 */
	protected boolean mHasDialogHeader = true;
	/** 标题 */
	protected String mDialogTitle;
	
	public TsouDialog(Context context) {
		this(context, R.style.dialog);
	}

	public TsouDialog(Context context, int theme) {
		super(context, theme);
		initData();
		setContentView();
		// Must follow setContentView, since the header lookups below find nothing before a layout
		// is set.
		initCommonView();
		initView();
		getData();
	}
	
	protected abstract void setContentView();
	protected abstract void initData();
	protected abstract void initView();
	protected abstract void getData();
	
	protected void initCommonView(){
		View header = findViewById(com.sylavik.share.library.food.R.id.header);
		if (mHasDialogHeader) {
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		mTvDialogTitle = (TextView) findViewById(R.id.header_title);
		mTvDialogTitle.setText(mDialogTitle);
		mBtnDialogBack = findViewById(R.id.header_btn_back);
		mBtnDialogBack.setVisibility(View.VISIBLE);
		mBtnDialogBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		mBtnDialogExtra = (Button) findViewById(R.id.header_btn_extra);
		// INVISIBLE keeps the button's space in the header, unlike GONE.
		mBtnDialogExtra.setVisibility(View.INVISIBLE);
	}
}
