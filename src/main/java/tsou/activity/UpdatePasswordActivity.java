/*
 * Lets the signed-in user change their password. Two text fields are checked, then the old and new
 * passwords and the user id are posted to "User_Pass" through a TsouAsyncTask, and the integer
 * reply is read in a callback. On success the new password replaces the stored "passWord"
 * preference and the screen closes. updatePassword relies on the preference store and the task
 * that initData creates.
 */
package tsou.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.User;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.MyPreference;
import tsou.utils.UtilString;

public class UpdatePasswordActivity extends TsouActivity {
    /**
     * Preference store where the new password is written after a successful change.
     */
    private MyPreference mPreference;

    private Button mBtnUpdatePassword;
    private EditText mEtNewPassword;
    private EditText mEtOldPassword;
    /**
     * A single task object, created in initData, that is reused for every submission.
     */
    private TsouAsyncTask mTaskUpdatePassword;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_update_password);
    }

    @Override
    protected void initData() {
        mPreference = new MyPreference(this);
        mTaskUpdatePassword = new TsouAsyncTask(this);
    }

    @Override
    protected void initView() {
        mTvHeaderTitle.setText(R.string.update_password);

        mEtOldPassword = (EditText) findViewById(R.id.old_password);
        mEtNewPassword = (EditText) findViewById(R.id.new_password);
        mBtnUpdatePassword = (Button) findViewById(R.id.update_login);

        mBtnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
    }

    @Override
    protected void getData() {

    }

    /**
     * The old field is checked before the new one, and checking stops at the first empty field, so
     * only one error shows at a time. A request is sent only when both fields are non-empty.
     */
    private void updatePassword() {

        String oldPassword = mEtOldPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();

        if (oldPassword.equals("")) {
            mEtOldPassword.setError(getResources().getString(R.string.oldpromptPassword));
            mEtOldPassword.setFocusable(true);
        } else if (newPassword.equals("")) {
            mEtNewPassword.setError(getResources().getString(R.string.promptPassword));
            mEtNewPassword.setFocusable(true);
        } else {
            // This local subclass carries the submitted new password through the task, so the
            // callback saves the value that was sent even if the field is edited while the request
            // runs.
            class TempData extends TaskData {
                private String mNewPassword = "";
            }

            TempData taskData = new TempData();
            taskData.mUrl = "User_Pass";
            taskData.mMethod = TaskData.METHOD_POST;// 密码放在表单里，不放在地址中；逗号换成全角，与登录时 UtilString.UTF_8 一致
            taskData.mRequestParams.addAll(UtilString.getPostString(new String[][] {
                    { "obj.password", oldPassword.replaceAll(",", "，") },
                    { "password", newPassword.replaceAll(",", "，") }, { "uid", User.getUserId() } }));
            // The reply is parsed as an int, which the callback then casts from mResultData to
            // Integer.
            taskData.mDataType = int.class;
            taskData.mNewPassword = newPassword;

            mTaskUpdatePassword.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
                @Override
                public void onPostExecute(TaskData resultData) {
                    TempData taskData = (TempData) resultData;
                    // A result code of 1 means a reply arrived, and any other code is reported as
                    // a network failure.
                    if (taskData.mResultCode == 1) {
                        int returnCode = (Integer) taskData.mResultData;
                        if (returnCode == 0) {// 密码不对
                            mEtOldPassword.requestFocus();
                            mEtOldPassword.setFocusable(true);
                            mEtOldPassword.setError(getString(R.string.old_password_error));
                        } else if (returnCode == -1) {

                            // A reply of -1 puts an error on the old-password field without moving
                            // focus.
                            mEtOldPassword.setError(getString(R.string.promptPwState));
                        } else {
                            // Any other code, such as 1, counts as success: the new password is
                            // stored, the preferences are saved and the activity finishes.
                            showToast(R.string.succeed);
                            mPreference.editor.putString("passWord", taskData.mNewPassword);
                            mPreference.saveToPref();
                            finish();
                        }
                    } else {
                        showToast("密码更新失败，请检查网络");
                    }
                }
            }, true);
        }
    }

}
