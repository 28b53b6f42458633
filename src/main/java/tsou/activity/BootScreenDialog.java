/*
 * Shows a full-screen, title-less splash dialog with a countdown that closes it when the count
 * runs out or its content is tapped. A Timer thread sends MSG_TIMER each second to a Handler,
 * which decrements mTime, updates the label and dismisses at zero; dismiss stops the Timer.
 */
package tsou.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import tsou.activity.hand.zsbaoshan.R;

public class BootScreenDialog extends Dialog{

	
	/**
	 * The first tick fires immediately, so starting from 4 the label reads 3s, 2s, 1s, 0s and the
	 * dialog closes about three seconds after construction.
	 */
	private static final int MAX_TIME = 4;
	private int mTime = MAX_TIME;
	
	private static final int MSG_TIMER = 1;
	
	private TextView mTvTime;
	
	private Timer mTimer;
	
	private Handler mHandler;
	
	
	public BootScreenDialog(Context context) {
		super(context, android.R.style.Theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		initData();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_boot_screen, null);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		initView();
	}
	
	private void initData(){
		// Bound to the constructing thread's looper, so no tick is handled before the constructor
		// returns and initView has set mTvTime.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_TIMER:
					mTime = mTime - 1;
					mTvTime.setText(getCurrentTime());
					if(mTime <= 0){
						dismiss();
					}
					break;

				default:
					break;
				}
			}
		};
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_TIMER);
			}
		}, 0, 1000);
	}
	
	private void initView(){
		mTvTime = (TextView) findViewById(R.id.time);
	}

	@Override
	public void dismiss() {
		mTimer.cancel();// 关闭（点击、倒计时到或返回键）时停止计时，计时线程不再发消息
		super.dismiss();
	}
	
	private String getCurrentTime(){
		return "还剩：" + String.valueOf(mTime) + "s";
	}
	
	

}
