/*
 * Shows one BBS message fetched by id and lets the user comment on it. initData reads the header
 * title and creates the async task. initView wires the header button and finds the three text
 * views. getData then requests "Blog_Json" for mId and fills those views from the returned
 * BlogBean, so initView must run before the callback fires. comment() is reached in two ways: from
 * the header button, and after a comment is sent successfully.
 */
package tsou.activity.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BlogBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

/**
 * BBS1-消息
 * 
 */
public class BBSMessageActivity extends TsouActivity {

	private TextView mBbsMessageTitle, mBbsMessageDate, mBbsMessageBody;
	private String mHeaderTitle;
	/**
	 * Created once in initData and reused by each getData call.
	 */
	private TsouAsyncTask mTaskGetData;

	@Override
	protected void setContentView() {

		mMainView = LayoutInflater.from(this).inflate(R.layout.activity_bbs_message, null);
		setContentView(mMainView);
	}

	@Override
	protected void initData() {

		mHeaderTitle = getIntent().getStringExtra("HeaderTitle");
		// A missing "HeaderTitle" extra becomes an empty string, so the header never gets null
		// text.
		mHeaderTitle = (null == mHeaderTitle) ? "" : mHeaderTitle;

		mHasFooterComments = true;
		mTaskGetData = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {

		mTvHeaderTitle.setText(mHeaderTitle);
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText(R.string.discuss);
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				comment();
			}
		});

		mBtnFooterPicture.setVisibility(View.VISIBLE);
		mBbsMessageTitle = (TextView) findViewById(R.id.bbs_message_head);
		mBbsMessageDate = (TextView) findViewById(R.id.bbs_message_headDate);
		mBbsMessageBody = (TextView) findViewById(R.id.bbs_message_body);
	}

	@Override
	protected void getData() {

		TaskData taskData = new TaskData();
		taskData.mUrl = "Blog_Json?id=" + mId;
		// The TypeToken tells the task to parse the response as a single BlogBean, which the
		// callback then casts from mResultData.
		taskData.mDataType = new TypeToken<BlogBean>() {
		}.getType();

		mTaskGetData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

			@Override
			public void onPostExecute(TaskData taskData) {

				// Only result code 1 counts as success. Any other code leaves the views unchanged
				// and shows a network failure toast.
				if (taskData.mResultCode == 1) {

					BlogBean data = (BlogBean) taskData.mResultData;
					mBbsMessageTitle.setText(data.getTitle());
					mBbsMessageDate.setText(data.getRegtime());
					mBbsMessageBody.setText(data.getContent());

				} else {

					showToast("获取信息失败，请检查网络");
				}
			}
		}, true);

	}

	@Override
	protected void onSendCommentResult(boolean isSuccess) {
		super.onSendCommentResult(isSuccess);

		// A failed send does nothing more here; a successful one calls comment() again, the same
		// action as the header button.
		if (isSuccess) {

			comment();
		}
	}
}
