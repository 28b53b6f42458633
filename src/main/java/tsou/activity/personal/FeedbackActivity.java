/*
 * Collects a contact phone, a title and content and posts them as a feedback entry. The header
 * button calls publish, and the activity closes on success.
 */
package tsou.activity.personal;

import android.view.View;
import android.widget.EditText;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.UtilString;

/**
 * 意见反馈界面。
 */
public class FeedbackActivity extends TsouActivity{

	private EditText mEtPhone;
	
	private EditText mEtReportTitle;
	
	private EditText mEtReportContent;
	
	private TsouAsyncTask mTaskPublish;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initData() {
		mTaskPublish = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(R.string.BBS_report);
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText(R.string.BBS_write);
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		
		mEtPhone = (EditText)findViewById(R.id.phone);
		mEtReportTitle = (EditText)findViewById(R.id.bbs_report_titleET);
		mEtReportContent = (EditText)findViewById(R.id.bbs_report_cotentET);
	}

	/**
	 * There is nothing to load, so the screen starts with empty fields.
	 */
	@Override
	protected void getData() {
	}
	
	/**
	 * Sends the fields by POST to Sug_Add as obj.* form pairs, along with the CID constant. The
	 * reply is an integer: mResultCode 1 means the request went through, and a result of 1 means
	 * the entry was accepted, after which the screen finishes. Any other outcome only shows a
	 * toast and keeps the text for another try.
	 */
	private void publish() {
		String[][] params = {
				{"obj.cid", CONST.CID},
				{"obj.relation", mEtPhone.getText().toString()},
				{"obj.title", mEtReportTitle.getText().toString()},
				{"obj.content", mEtReportContent.getText().toString()},
		};
		
		TaskData taskData = new TaskData();
		taskData.mUrl = "Sug_Add";
		taskData.mMethod = TaskData.METHOD_POST;
		taskData.mDataType = int.class;
		taskData.mRequestParams.addAll(UtilString.getPostString(params));
		
		mTaskPublish.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			
			@Override
			public void onPostExecute(TaskData taskData) {
				if(taskData.mResultCode == 1) {
					int result = (Integer)taskData.mResultData;
					if(result == 1) {
						showToast("发表成功");
						finish();
					} else {
						showToast("发表失败");
					}
				} else {
					showToast("发表失败，请检查网络");
				}
			}
		});
	}
}
