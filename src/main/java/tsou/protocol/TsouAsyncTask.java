/*
 * Runs one network request at a time on an AsyncTask and hands the filled TaskData to a listener
 * on the main thread. start refuses a new request while one is in flight; otherwise it stores the
 * request, listener and progress-dialog flag, getData checks connectivity, and createGetTask
 * launches the work. doInBackground fetches a single URL by GET or POST, or several URLs in
 * sequence, sorts each response into mResultCode and optionally parses it with Gson. onPostExecute
 * clears the busy flag, closes the dialog and calls the listener.
 */
package tsou.protocol;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import tsou.activity.hand.zsbaoshan.R;
import tsou.utils.Utils;

public class TsouAsyncTask {

    /**
     * Return codes of start; REQUEST_SUCCESS only means the background task was launched, not that
     * data arrived.
     */
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAIL_GETTING_DATA = 1;
    public static final int REQUEST_FAIL_NO_NET = 2;

    private Context mContext;
    private OnPostExecuteListener mPostExecuteListener;
    private TaskData mTaskData;
    /**
     * Set before execute and cleared in onPostExecute or on a connection exception; blocks
     * overlapping requests.
     */
    private boolean mIsGettingData;
    /**
     * True after a finished request whose result code is not 0.
     */
    private boolean mIsGettedData;

    private boolean mHasProgressor=false;//是否显示progresor

    public interface OnPostExecuteListener {
        public void onPostExecute(TaskData taskData);
    }

    public TsouAsyncTask(Context context) {
        mContext = context;
    }

    public int start(TaskData taskData, OnPostExecuteListener postExecuteListener) {
        return start(taskData, postExecuteListener, false);
    }

    /**
     * When busy, the new taskData, listener and flag are dropped and the running request keeps its
     * own.
     */
    public int start(TaskData taskData, OnPostExecuteListener postExecuteListener, boolean hasProgressor) {
        int result = REQUEST_SUCCESS;
        if(mIsGettingData) {//已处于获取数据状态
            result = REQUEST_FAIL_GETTING_DATA;
        }else {
            mTaskData = taskData;
            mPostExecuteListener = postExecuteListener ;
            mHasProgressor = hasProgressor ;
            result = getData();
        }

        return result;
    }

    public boolean isGettingData() {
        return mIsGettingData;
    }

    public boolean isGettedData() {
        return mIsGettedData;
    }


    private int getData() {
        int result = REQUEST_SUCCESS;

        // Reset first so a start refused for lack of network reports no data.
        mIsGettedData = false;
        // With no network a toast is shown, no task runs and the listener is never called.
        if(!Utils.isConnect(mContext)) {//无网络
            showToast(R.string.waiting_no_net);
            result = REQUEST_FAIL_NO_NET;
        }else {
            createGetTask();
        }

        return result;
    }

    private void createGetTask() {
        if(mHasProgressor) { // 请求服务器数据 之前创建progress dialog
            Utils.onCreateDialog(mContext);
        }
        // Set on the calling thread before execute, so a second start made immediately afterwards
        // already sees the task as busy.
        mIsGettingData = true;
        new AsyncTask<TaskData, Void, TaskData>() {//AsyncTask 异步任务类，此处<TaskData, Void, TaskData>：第一个空位的参数将在调用execute(Params... params)函数时传入doInBackground(Params... params)中，
            //第二个空位是进度参数的类型，由onProgressUpdate方法使用(此处未用)，
            //第三个空位的参数由doInBackground函数中的返回值类型定义，并传递到onPostExecute方法中(由系统执行)。
            // mResultCode: 0 未获取到数据，1 获取成功，2 返回数据为空
            @Override
            protected TaskData doInBackground(TaskData... params) {
                TaskData result = params[0];
                try {
                    if(result.mMethod == TaskData.METHOD_MULTI_GET) {
                        String json;
                        // Multi-get: URLs are fetched one after another with GET, and mResultCode
                        // ends up reflecting only the last URL.
                        int leng = result.mUrlList.size();
                        result.mSuccessCount = 0;
                        for(int i=0; i<leng; i++) {
                            json = Protocol.getInstance(mContext).getJsonData(result.mUrlList.get(i));
                            if (json == null) {
                                result.mResultCode = 0;
                            } else if (json.isEmpty() || json.equals("[]")) {
                                result.mResultCode = 2;
                            } else {
                                if (result.mShouldParseByGson) {
                                    Gson gson = new Gson();
                                    result.mResultData = gson.fromJson(json, result.mDataType);
                                } else {
                                    result.mResultData = json;
                                }
                                // For int results only, a value of 1 counts as a success; e.g.
                                // three URLs answering 1, 0, 1 give mSuccessCount 2 and
                                // mResultCode 1.
                                if(result.mDataType == int.class) {//请求失败 返回非1  此处表示返回int 即int 为1 表示操作成功
                                    int returnCode = (Integer) result.mResultData;
                                    if(returnCode == 1) {
                                        result.mSuccessCount++;
                                    }
                                }
                                result.mResultCode = 1;
                            }

                        }
                    } else {
                        String json;
                        if(result.mMethod == TaskData.METHOD_POST) {
                            // POST goes through the static variant, which does not call
                            // detectProxy.
                            json = Protocol.postRequestJsonData1(result.mUrl,result.mRequestParams);
                        }else {
                            json = Protocol.getInstance(mContext).getJsonData(result.mUrl);
                        }

                        if (json == null) {
                            result.mResultCode = 0;
                        } else if (json.isEmpty() || json.equals("[]")) {
                            result.mResultCode = 2;
                        } else {
                            if (result.mShouldParseByGson) {
                                Gson gson = new Gson();
                                result.mResultData = gson.fromJson(json, result.mDataType);
                            } else {
                                result.mResultData = json;
                            }

                            result.mResultCode = 1;
                        }
                    }
                } catch (HttpHostConnectException e) {
                    // Clears the busy flag early; result goes back with whatever mResultCode it
                    // already had.
                    mIsGettingData = false;
                    e.printStackTrace();
                } catch (ConnectTimeoutException e) {
                    mIsGettingData = false;
                    e.printStackTrace();
                } catch (JsonParseException e) {//返回的不是json（如出错页面）：未获取到数据
                    // A body that is not valid JSON, such as an error page, is treated as no data.
                    result.mResultCode = 0;
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(TaskData result) {//result为doInBackground中的返回值
                // Runs on the main thread after doInBackground, so the dialog and the listener are
                // handled there.
                mIsGettingData = false;
                if(mHasProgressor) {//关闭progresor dalog
                    Utils.onfinishDialog();
                }
                // Codes 1 and 2 both count as data received; only 0 does not.
                if(result.mResultCode == 0) {
                    mIsGettedData = false;
                }else {
                    mIsGettedData = true;
                }
                // A null listener is allowed and simply gets no callback.
                if(mPostExecuteListener != null) {
                    mPostExecuteListener.onPostExecute(result);//回调函数，在调用此类中实现此借口
                }
            }
        }.execute(mTaskData);
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
