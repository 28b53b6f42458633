/*
 * Shows one user's profile text fields and head portrait, and lets the user edit and save them.
 * getData starts two independent loads keyed on mId: one fills the form from a Gson-parsed bean,
 * the other sets the portrait from a raw string. The header button toggles mIsInEditMode, and
 * updateView applies that flag to every field. In edit mode the button saves, sending the text
 * fields to one endpoint and any newly picked photo to another. After a successful save the screen
 * returns to view mode and reloads. When the "Editable" extra is false the form stays read-only
 * and the button opens a shop product list for the same id instead.
 */
package tsou.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;

import org.apache.http.message.BasicNameValuePair;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.shop.ShopProductListActivity;
import tsou.bean.User;
import tsou.bean.UserInfoBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.UtilString;
import tsou.utils.Utils;

public class MyInfoActivity extends TsouActivity implements View.OnClickListener {

    private static final String TAG = "MyInfoActivity";

    private RadioGroup mRgSex;
    private RadioButton mRbSexMan;
    private RadioButton mRbSexWoman;
    private EditText mEtRealname;
    private EditText mEtCompanyName;
    private EditText mEtPhone;
    private EditText mEtEmail;
    private EditText mEtAddress;
    private EditText mEtPostcode;
    private EditText mEtQq;
    private EditText mEtMicroBlog;
    private EditText mEtDescription;
    private ImageView mIvHeadPortrait;

    /**
     * Base64 text of the last photo passed to disposeGettedPhoto, sent as the "data" parameter; it
     * stays null until a photo is picked.
     */
    private String mStrHeadPortrait;

    /**
     * False means view mode with disabled fields; onClick sets it, and only switchMode clears it
     * after a successful save.
     */
    private boolean mIsInEditMode = false;
    /**
     * Set only in disposeGettedPhoto once a photo has been encoded; updateHeadPortrait uploads
     * nothing while this is false.
     */
    private boolean mIsHeadPortraitChanged = false;
    /**
     * Comes from the "Editable" intent extra; when false, onClick never enters edit mode and the
     * header button opens a shop list instead.
     */
    private boolean mIsEditable = true;

    private TsouAsyncTask mTaskGetUserInfo;
    private TsouAsyncTask mTaskGetHeadPortrait;
    private TsouAsyncTask mTaskUpdateUserInfo;
    private TsouAsyncTask mTaskUpdateHeadPortrait;

    protected void setContentView() {
        setContentView(R.layout.activity_my_info);
    }

    protected void initData() {
        // A missing extra defaults to true, so callers that pass nothing get the editable form.
        mIsEditable = getIntent().getBooleanExtra("Editable", true);
        // Each request has its own task, so switchMode can check the two save tasks separately and
        // the two loads can run at the same time.
        mTaskGetUserInfo = new TsouAsyncTask(this);
        mTaskGetHeadPortrait = new TsouAsyncTask(this);
        mTaskUpdateUserInfo = new TsouAsyncTask(this);
        mTaskUpdateHeadPortrait = new TsouAsyncTask(this);
    }

    protected void initView() {
        mTvHeaderTitle.setText(R.string.my_material);
        mBtnHeaderExtra.setText(R.string.user_compile);
        mBtnHeaderExtra.setVisibility(View.VISIBLE);
        mBtnHeaderExtra.setOnClickListener(this);

        mRgSex = (RadioGroup) findViewById(R.id.sex);
        mRbSexMan = (RadioButton) findViewById(R.id.man);
        mRbSexWoman = (RadioButton) findViewById(R.id.woman);
        mEtRealname = (EditText) findViewById(R.id.userName_e);
        mEtCompanyName = (EditText) findViewById(R.id.userUnit_e);
        mEtPhone = (EditText) findViewById(R.id.phone_e);
        mEtEmail = (EditText) findViewById(R.id.email_e);
        mEtAddress = (EditText) findViewById(R.id.address_e);
        mEtPostcode = (EditText) findViewById(R.id.zipCode_e);
        mEtQq = (EditText) findViewById(R.id.qq_e);
        mEtMicroBlog = (EditText) findViewById(R.id.microblog_e);
        mEtDescription = (EditText) findViewById(R.id.explain_e);
        mIvHeadPortrait = (ImageView) findViewById(R.id.image_head);

        mIvHeadPortrait.setOnClickListener(this);
        // This runs while mIsInEditMode is still false, so every field starts disabled before the
        // read-only branch below relabels the header.
        updateView();

        // In read-only mode the hints are cleared so empty fields show nothing; the fields stay
        // disabled because edit mode can never be entered.
        if (!mIsEditable) {
            mBtnHeaderExtra.setText("店铺");
            mTvHeaderTitle.setText("名人资料");
            mEtRealname.setHint("");
            mEtCompanyName.setHint("");
            mEtPhone.setHint("");
            mEtEmail.setHint("");
            mEtAddress.setHint("");
            mEtPostcode.setHint("");
            mEtQq.setHint("");
            mEtMicroBlog.setHint("");
            mEtDescription.setHint("");
        }
    }

    /**
     * Leaves edit mode only when neither save task reports isGettingData; otherwise it returns
     * with the mode unchanged, so a save callback that finishes first may leave the form in edit
     * mode.
     */
    private void switchMode() {
        if (mTaskUpdateHeadPortrait.isGettingData() || mTaskUpdateUserInfo.isGettingData()) {
            return;
        }
        mIsInEditMode = false;
        updateView();
    }

    /**
     * The two loads are started back to back with no ordering between them, and each callback
     * updates only its own views.
     */
    protected void getData() {
        getUserInfo();
        getHeadPortrait();
    }

    private void getUserInfo() {
        TaskData taskData = new TaskData();
        taskData.mUrl = "User_Json?id=" + mId;
        taskData.mDataType = new TypeToken<UserInfoBean>() {
        }.getType();
        mTaskGetUserInfo.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

            @Override
            public void onPostExecute(TaskData taskData) {
                // Only result code 1 fills the form; any other code shows a network-failure toast
                // and leaves the fields as they were.
                if (taskData.mResultCode == 1) {
                    UserInfoBean data = (UserInfoBean) taskData.mResultData;
                    mEtRealname.setText(data.getRealname());
                    mEtPostcode.setText(data.getPostcode());
                    // The server value is compared with the localized R.string.man text; any other
                    // value, including an unrecognised one, checks the woman button.
                    if (data.getSex().equals(getString(R.string.man))) {
                        mRbSexMan.setChecked(true);
                    } else {
                        mRbSexWoman.setChecked(true);
                    }
                    mEtCompanyName.setText(data.getCompany());
                    mEtPhone.setText(data.getPhone());
                    mEtEmail.setText(data.getEmail());
                    mEtAddress.setText(data.getAddress());
                    mEtQq.setText(data.getQq());
                    mEtMicroBlog.setText(data.getWeb());
                    mEtDescription.setText(data.getDes());
                } else {
                    showToast("获取用户信息失败，请检查网络");
                }
            }
        });
    }

    private void getHeadPortrait() {
        TaskData taskData = new TaskData();
        taskData.mUrl = "User_Logo?id=" + mId;
        // The response is kept as a raw String rather than parsed by Gson, and Utils.getBitmap
        // turns it into the bitmap.
        taskData.mShouldParseByGson = false;
        mTaskGetHeadPortrait.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

            @Override
            public void onPostExecute(TaskData taskData) {
                if (taskData.mResultCode == 1) {
                    String data = (String) taskData.mResultData;
                    mIvHeadPortrait.setImageBitmap(Utils.getBitmap(data));
                } else if (taskData.mResultCode != 2) {
                    showToast("获取头像失败，请检查网络");
                }
            }
        });
    }

    private void updateUserInfo() {
        TaskData taskData = new TaskData();
        // Each text value goes through UtilString.UTF_8 before it joins the query string; sex is
        // the localized label from getCheckedSex and does not.
        String[][] params = {{
                "realname", UtilString.UTF_8(mEtRealname.getText().toString())}, {
                "postcode", UtilString.UTF_8(mEtPostcode.getText().toString())}, {
                "sex", getCheckedSex()}, {
                "company", UtilString.UTF_8(mEtCompanyName.getText().toString())}, {
                "phone", UtilString.UTF_8(mEtPhone.getText().toString())}, {
                "email", UtilString.UTF_8(mEtEmail.getText().toString())}, {
                "address", UtilString.UTF_8(mEtAddress.getText().toString())}, {
                "qq", UtilString.UTF_8(mEtQq.getText().toString())}, {
                "web", UtilString.UTF_8(mEtMicroBlog.getText().toString())}, {
                "des", UtilString.UTF_8(mEtDescription.getText().toString())}};
        taskData.mUrl = "User_Modify" + UtilString.getRequestString(params);
        // The reply is parsed as an int, and a body of 1 is read as success; the outer mResultCode
        // only reports whether the request itself worked.
        taskData.mDataType = int.class;
        mTaskUpdateUserInfo.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

            @Override
            public void onPostExecute(TaskData taskData) {
                if (taskData.mResultCode == 1) {
                    int returnCode = (Integer) taskData.mResultData;
                    if (returnCode == 1) {
                        // After leaving edit mode, the form is reloaded so it shows what the
                        // server stored, not what was typed.
                        switchMode();
                        getUserInfo();
                    } else {
                        showToast(R.string.update_error);
                    }
                } else {
                    showToast("保存失败，请检查网络");
                }
            }
        });
    }

    /**
     * Without a newly picked photo this does nothing, so saving with an unchanged portrait sends
     * only the text fields.
     */
    private void updateHeadPortrait() {
        if (mIsHeadPortraitChanged) {
            TaskData taskData = new TaskData();
            taskData.mUrl = "User_upLogo";
            taskData.mMethod = TaskData.METHOD_POST;
            taskData.mDataType = int.class;
            // The id here comes from User.getUserId(), while every other request in this class
            // uses mId.
            taskData.mRequestParams.add(new BasicNameValuePair("id", User.getUserId()));
            // The Base64 image goes as a POST form parameter rather than in the URL like the other
            // requests.
            taskData.mRequestParams.add(new BasicNameValuePair("data", mStrHeadPortrait));
            mTaskUpdateHeadPortrait.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

                @Override
                public void onPostExecute(TaskData taskData) {
                    if (taskData.mResultCode == 1) {
                        int returnCode = (Integer) taskData.mResultData;
                        if (returnCode == 1) {
                            switchMode();
                            getHeadPortrait();
                        } else {
                            showToast(R.string.update_error);
                        }
                    } else {
                        showToast("保存头像失败，请检查网络");
                    }
                }
            });
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_head:
                if (mIsInEditMode) {
                    // Tapping the portrait starts photo picking only in edit mode; in view mode
                    // the tap is ignored.
                    doPickPhotoAction();
                }
                break;

            case R.id.header_btn_extra:
                if (mIsEditable) {
                    if (mIsInEditMode) {
                        // Both saves are started back to back and run at the same time, and each
                        // callback calls switchMode and its own reload.
                        updateUserInfo();
                        updateHeadPortrait();
                    } else {
                        mIsInEditMode = true;
                        updateView();
                    }
                } else {
                    // In read-only mode the button opens the shop product list for this same mId,
                    // with a fixed title extra.
                    Intent intent = new Intent();
                    intent.putExtra("Id", mId);
                    intent.setClass(MyInfoActivity.this, ShopProductListActivity.class);
                    intent.putExtra("Title", "名人店铺");
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Applies mIsInEditMode to the nine text fields and both sex buttons; edit mode enables the
     * fields, makes them focusable and sets a background, and view mode disables them and removes
     * the background.
     */
    private void updateView() {
        if (mIsInEditMode) {
            mBtnHeaderExtra.setText(R.string.user_save);
            mEtRealname.setEnabled(true);
            mEtCompanyName.setEnabled(true);
            mEtPhone.setEnabled(true);
            mEtEmail.setEnabled(true);
            mEtAddress.setEnabled(true);
            mEtPostcode.setEnabled(true);
            mEtQq.setEnabled(true);
            mEtMicroBlog.setEnabled(true);
            mEtDescription.setEnabled(true);
            mEtRealname.setFocusable(true);
            mEtCompanyName.setFocusable(true);
            mEtPhone.setFocusable(true);
            mEtEmail.setFocusable(true);
            mEtAddress.setFocusable(true);
            mEtPostcode.setFocusable(true);
            mEtQq.setFocusable(true);
            mEtMicroBlog.setFocusable(true);
            mEtDescription.setFocusable(true);
            mEtRealname.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtCompanyName.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtPhone.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtEmail.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtAddress.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtPostcode.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtQq.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtMicroBlog.setBackgroundResource(R.drawable.bg_bbs_head);
            mEtDescription.setBackgroundResource(R.drawable.bg_bbs_head);
            mRbSexMan.setEnabled(true);
            mRbSexWoman.setEnabled(true);
        } else {
            mBtnHeaderExtra.setText(R.string.user_compile);
            mEtRealname.setEnabled(false);
            mEtRealname.setBackgroundDrawable(null);
            mEtCompanyName.setEnabled(false);
            mEtCompanyName.setBackgroundDrawable(null);
            mEtPhone.setEnabled(false);
            mEtPhone.setBackgroundDrawable(null);
            mEtEmail.setEnabled(false);
            mEtEmail.setBackgroundDrawable(null);
            mEtAddress.setEnabled(false);
            mEtAddress.setBackgroundDrawable(null);
            mEtPostcode.setEnabled(false);
            mEtPostcode.setBackgroundDrawable(null);
            mEtQq.setEnabled(false);
            mEtQq.setBackgroundDrawable(null);
            mEtMicroBlog.setEnabled(false);
            mEtMicroBlog.setBackgroundDrawable(null);
            mEtDescription.setEnabled(false);
            mEtDescription.setBackgroundDrawable(null);
            mRbSexMan.setEnabled(false);
            mRbSexWoman.setEnabled(false);
        }
    }

    /**
     * A null photo is only logged, so the previous portrait and the changed flag stay as they
     * were.
     */
    protected void disposeGettedPhoto(Bitmap photo) {
        if (photo == null) {
            Log.v(TAG, "getted photo is null!");
        } else {
            mIvHeadPortrait.setImageBitmap(photo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output here.
            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Base64.DEFAULT adds line breaks to the encoded text, and that text is uploaded
            // exactly as encoded.
            mStrHeadPortrait = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            if (mStrHeadPortrait != null) {
                mIsHeadPortraitChanged = true;
            }
        }
    }

    /**
     * Turns the checked radio button id into the localized label; when nothing is checked the id
     * is -1, which falls to the default man label.
     */
    private String getCheckedSex() {
        String value;
        int checkedId = mRgSex.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.man:
                value = getString(R.string.man);
                break;

            case R.id.woman:
                value = getString(R.string.woman);
                break;

            default:
                value = getString(R.string.man);
                break;
        }
        return value;
    }

}
