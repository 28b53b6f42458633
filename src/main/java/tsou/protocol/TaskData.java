/*
 * Carries one request's settings and outcome in public fields: method, URL or URL list,
 * parameters, expected type and Gson flag, plus result code, data and success count.
 */
package tsou.protocol;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TaskData {
    public static final int METHOD_GET = 0;
    public static final int METHOD_MULTI_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * Requests default to GET unless the caller changes this.
     */
    public int mMethod = METHOD_GET;

    public Type mDataType;
    public String mUrl;
    public int mResultCode;
    public Object mResultData;
    public boolean mShouldParseByGson = true;

    public List<NameValuePair> mRequestParams = new ArrayList<NameValuePair>();

    /**
     * Starts empty, with the success count at zero.
     */
    public List<String> mUrlList = new ArrayList<String>();
    public int mSuccessCount = 0;
}
