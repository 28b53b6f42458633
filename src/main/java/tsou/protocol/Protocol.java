/*
 * Wraps the app's HTTP access: GET and form-encoded POST requests that return the response body as
 * a string, image download into a Bitmap, a multipart file upload, and a company list parsed with
 * Gson. Relative paths are prefixed with NETWORK_CONST.port_serve. Most instance methods first
 * call detectProxy, which reads the active network and, on a mobile connection with a system
 * default proxy host, stores a Proxy in mProxy. Callers share one instance through getInstance,
 * and the constructor also installs a process-wide HTTPS hostname verifier. Failures are mostly
 * logged and reported as a null result rather than thrown.
 */
package tsou.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.datacache.CacheFileUtils;
import tsou.info.CompanyInfo;

public class Protocol {

	/**
	 * Used by detectProxy to reach the connectivity service; the shared instance keeps the Context
	 * passed on the first getInstance call.
	 */
	Context mContext;
	/**
	 * Assigned only when detectProxy finds a mobile network with a default proxy host; a later
	 * call on another network leaves the earlier value in place.
	 */
	Proxy mProxy = null;

	public static Protocol sProtocol = null;
	

	public Protocol(Context context) {
		mContext = context;
        setDefaultHostnameVerifier();
	}
	
	

	/**
	 * Lazily creates the single shared instance; the context argument of later calls is ignored
	 * once sProtocol is set.
	 */
	public static Protocol getInstance(Context context) {

		if (sProtocol == null) {
			sProtocol = new Protocol(context);
		}

		return sProtocol;
	}

	/**
	 * 通过Get方式请求服务器数据，获得json/xml数据
	 * 
	 * @param url
	 * @return String json/xml
	 * 
	 */
	public String getJsonData(String url) throws HttpHostConnectException,
			ConnectTimeoutException {
		detectProxy();
		if (!url.startsWith("http://")) {
			url = NETWORK_CONST.port_serve + url;
		}

		HttpGet httpGet = new HttpGet(url);
		// getHttp catches both declared exception types itself, so callers see a connection
		// failure or timeout as a null return.
		return getHttp(httpGet);
	}

	/**
	 * 通过Get方式请求服务器数据，获得json/xml数据，url原样使用
	 * 
	 * @param url
	 * @return String json/xml
	 * @throws ConnectTimeoutException
	 * @throws HttpHostConnectException
	 * 
	 */
	public String getJsonIMEI(String url) throws HttpHostConnectException,
			ConnectTimeoutException {
		detectProxy();
		
		// Unlike getJsonData, no server prefix is added, so url must already be absolute.
		HttpGet httpGet = new HttpGet(url);
		return getHttp(httpGet);
	}

	/**
	 * 执行GET请求，返回响应内容；失败时返回null
	 * 
	 * @param httpGet
	 * @return
	 */
	public String getHttp(HttpGet httpGet) {
		// Stays null unless a 200 response body is read to the end.
		String str = null;
		// 封装请求
		HttpClient httpClient = null;
		try {
			// A fresh client with the shared timeouts is built per request and shut down before
			// returning.
			httpClient = getHttpClient();
		} catch (Exception e2) {
			return str;
		}
		// Every branch ends in break, so the loop body runs once and nothing is retried.
		while (true) {
			InputStream in = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// 判断是否响应正常
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 获取返回数据
					in = httpResponse.getEntity().getContent();
					// inputstream转换为string
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					while (true) {
						int rc = 0;
						rc = in.read(buff);
						if (rc == -1)
							break;
						b.write(buff, 0, rc);

					}
					in.close();
					byte[] in2b = b.toByteArray();
					b.close();
					// The collected bytes are decoded with the platform default charset.
					str = new String(in2b);

					break;
				} else {
					break;
				}

			} catch (HttpHostConnectException e) {
				break;
			} catch (ConnectTimeoutException e1) {
				break;
			} catch (Exception e2) {
				// Any other failure, such as an IOException mid-read, discards partial data and
				// yields null.
				try {
					e2.printStackTrace();
					str = null;
					break;
				} catch (Exception e) {
					break;
				}
			}
		}
		// Reached on every path after the client was created, releasing its connections.
		httpClient.getConnectionManager().shutdown();
		return str;

	}

	/**
	 * 图片从url下载
	 * 
	 * @param imgUrl
	 *            图片路径
	 * @return Bitmap
	 */
	public Bitmap downloadBitmap(String imgUrl) {

		// Uses size limiting when enabled globally and the built-in upload base for relative
		// names.
		return downloadBitmap(imgUrl, true, false);
	}
   
	/**
	 * 
	 * @param imgUrl
	 * @param unLimit
	 * @param isUploadFromLocal
	 * @return
	 */
	public Bitmap downloadBitmap(String imgUrl, boolean unLimit,
			boolean isUploadFromLocal) {
		detectProxy();
		Bitmap bitmap = null;
		InputStream in = null;
		try {

			// 初始化一个URL对象
			String tempUrl;
			if (imgUrl.startsWith("http://")) {
				tempUrl = imgUrl;
			} else {
				tempUrl = "http://appserver.example/MobiSoftManage/upload/" + imgUrl;
				if (isUploadFromLocal) {
					tempUrl = NETWORK_CONST.url_image_upload + imgUrl;
				}
			}
			URL url = new URL(tempUrl);
			// 初始化一个urlConnection对象
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoInput(true);
			// 设置连接超时时间
			urlConnection.setConnectTimeout(NETWORK_CONST.OVERTIME);
			// 设置请求方式为GET
			urlConnection.setRequestMethod("GET");
			// 连接
			urlConnection.connect();
			// 得到输入流
			in = urlConnection.getInputStream();
			// 用BufferedInputStream装饰一下
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					in);
			// The whole body is buffered in memory so the same bytes can be decoded twice, once
			// for bounds and once for pixels.
			byte[] data = getBytes(in);
			// Both the caller's unLimit flag and the global CONST.ENABLE_BITMAP_LIMIT_SIZE must be
			// true for the two-pass scaled decode.
			if (unLimit && CONST.ENABLE_BITMAP_LIMIT_SIZE) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
				// allocates no pixels.
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// The sample size is computed from the measured bounds with the arguments -1 and
				// 32 * 1024 = 32768.
				options.inSampleSize = CacheFileUtils.computeSampleSize(options,
						-1, 32 * 1024);
				options.inJustDecodeBounds = false;
				// 从字节数组解码成bitmap位图
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
			} else {
				// decodeByteArray returns null for bytes that are not a decodable image, so the
				// method can return null without an exception.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

			}
			bufferedInputStream.close();
			// 关闭输入流
			in.close();
		} catch (IOException e) {
			// Network and malformed-URL errors are IOExceptions and end here, leaving bitmap null.
			e.printStackTrace();
		}finally{
			 if(in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return bitmap;
	}

	/****
	 * 图片上传
	 * 
	 * @param urlStr
	 * @param fileStream
	 * @param fileName
	 * @return
	 */
	public static String sendPostFile(String urlStr, InputStream fileStream,
			String fileName) throws Exception {

		// urlStr is always appended to port_serve, so it must be a server-relative path.
		URL url = new URL(NETWORK_CONST.port_serve + urlStr);
		// A fresh random boundary per call separates the single file part from the headers and the
		// closing delimiter.
		String BOUNDARY = UUID.randomUUID().toString();

		// Closing delimiter: CRLF, "--", boundary, "--", CRLF, written after the file bytes to end
		// the multipart body.
		byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();

		String name = "upFile";
		// The single part uses field name "upFile" with the caller's fileName, and its
		// Content-Type is always image/gif.
		String disposition = "Content-Disposition: form-data;" + "name=" + "\"" + name
				+ "\"" + ";filename=" + "\"" + fileName + "\"" + "\r\n";
		byte[] filedata = (("--") + BOUNDARY + "\r\n" + disposition + "Content-Type:"
				+ "image/gif" + "\r\n\r\n").getBytes();

		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		urlConn.setUseCaches(false);

		urlConn.setRequestMethod("POST");
		urlConn.setRequestProperty("Charsert", "UTF-8");

		urlConn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);

		urlConn.setRequestProperty("enctype", "multipart/data-form");

		DataOutputStream out = new DataOutputStream(
				urlConn.getOutputStream());

		out.write(filedata);
		int read;
		// Copies one byte per read until end of stream; fileStream is not closed here, so the
		// caller still owns it.
		while ((read = fileStream.read()) != -1) {
			out.write(read);
		}

		out.write(end_data);

		out.flush();
		out.close();
		String line = "";
		// Only the first line of a 200 response is returned; any other status returns the empty
		// string, not null.
		if (urlConn.getResponseCode() == 200) {
			InputStream is = urlConn.getInputStream();

			InputStreamReader isr = new InputStreamReader(is, "utf-8");

			BufferedReader br = new BufferedReader(isr);

			line = br.readLine(); // 返回上传结果
			br.close();

		}
		urlConn.disconnect();

		return line;
	}

	/**
	 * 通过POST方式请求服务器数据，获得Json/Xml数据
	 * 
	 * @param urlPath
	 *            请求的URL
	 * @param params
	 *            参数列表
	 * @throws ConnectTimeoutException
	 * @throws HttpHostConnectException
	 * @return String Json/Xml
	 * 
	 */
	public static String postRequestJsonData1(String urlPath,
			List<NameValuePair> params) throws HttpHostConnectException,
			ConnectTimeoutException {
		// Static variant: no detectProxy call and a DefaultHttpClient built without the timeout
		// parameters that getHttpClient sets.
		String result = null;
		// 创建httppost
		HttpPost httppost = new HttpPost(NETWORK_CONST.port_serve + urlPath);
		try {
			// If the encoding is rejected, the request goes out with no body.
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 创建HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httppost);
			// 判断是否响应正常
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 读取response的内容
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				// readLine drops line terminators, so a multi-line response comes back joined with
				// no separators.
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
						.readLine()) {
					builder.append(s);
				}

				result = builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();

		return result;

	}

	/**
	 * 
	 * 处理图片上传流
	 */
	public static byte[] getBytes(InputStream is) throws IOException {

		// Reads in 1024-byte chunks until end of stream and returns everything read; an empty
		// stream gives a zero-length array and the stream is left open.
		int len;
		int size = 1024;
		byte[] buf;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		buf = new byte[size];
		while ((len = is.read(buf, 0, size)) != -1)
			bos.write(buf, 0, len);
		buf = bos.toByteArray();

		return buf;
	}

	/**
	 * 通过POST方式请求服务器数据，获得Json/Xml数据
	 * 
	 * @param urlPath
	 *            请求的URL
	 * @param params
	 *            参数列表
	 * 
	 * @return String Json/Xml
	 * 
	 */
	public String postRequestJsonData(String urlPath, List<NameValuePair> params) {
		// Same flow as postRequestJsonData1 but with the timeout-configured client; non-200 gives
		// null and any exception returns null immediately.
		String result = null;

		detectProxy();
		// 创建httppost
		HttpPost httppost = new HttpPost(NETWORK_CONST.port_serve + urlPath);
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 创建HttpClient
		HttpClient httpclient = getHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httppost);
			// 判断是否响应正常
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 读取response的内容
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
						.readLine()) {
					builder.append(s);
				}

				result = builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		httpclient.getConnectionManager().shutdown();

		return result;

	}

	/**
	 * Sends logdata as the single form field "data" and returns the body whatever the status code;
	 * IOExceptions propagate to the caller.
	 */
	public String postUpLogo(String url, String logdata) throws IOException {
		detectProxy();
		HttpClient httpclient = getHttpClient();
		HttpPost httppost = new HttpPost(NETWORK_CONST.port_serve + url);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", logdata));

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		HttpResponse response = httpclient.execute(httppost);

		HttpEntity entity = response.getEntity();

		return EntityUtils.toString(entity);

	}

	public String postUpLogo(String logdata) throws IOException {

		detectProxy();
		HttpClient httpclient = getHttpClient();

		// The target is fixed to User_upLogo with the current User.getUserId() as the id query
		// parameter.
		HttpPost httppost = new HttpPost(NETWORK_CONST.port_serve
				+ "User_upLogo?" + "id=" + User.getUserId());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", logdata));

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		HttpResponse response = httpclient.execute(httppost);

		HttpEntity entity = response.getEntity();

		return EntityUtils.toString(entity);

	}

	/**
	 * 上传文件时用到的参数
	 * 
	 * @param fileMD5
	 * @return
	 */
	public List<NameValuePair> getLoadFileParams(String fileMD5) {
		// Returns a one-element form list holding fileMD5.
		detectProxy();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fileMD5", fileMD5));

		return params;
	}

	/**
	 * HTTP GET请求，出错时返回null
	 * 
	 * @param url
	 *            请求服务器地址
	 * @return 获取服务器的Json/XML数据
	 */
	public String getHttpGet(String url) {
		// url is used unchanged, the body is read as UTF-8 whatever the status, and any exception
		// gives null.
		detectProxy();
		String result = null;
		try {
			HttpClient httpclient = getHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (Exception e) {
		}

		return result;

	}

	/**
	 * 封装请求 提供client方法
	 * 
	 * @return
	 */
	private HttpClient getHttpClient() {
		// Sets both connect and socket read timeouts to NETWORK_CONST.OVERTIME.
		detectProxy();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				NETWORK_CONST.OVERTIME); // 超时
		HttpConnectionParams.setSoTimeout(httpParameters,
				NETWORK_CONST.OVERTIME);
		return new DefaultHttpClient(httpParameters);

	}

	/**
	 * 获取公司列表
	 * 
	 * @throws IOException
	 */

	public List<CompanyInfo> getCompanylist(String uid) throws IOException {
		detectProxy();

		// uid is appended unchanged after "?" with no parameter name added.
		String newVerJSON = getHttpGet(NETWORK_CONST.port_serve
				+ "Company_MapCid?" + uid);

		// The anonymous TypeToken subclass keeps the generic ArrayList<CompanyInfo> type for Gson
		// at run time.
		Type listType = new TypeToken<ArrayList<CompanyInfo>>() {
		}.getType();

		Gson gson = new Gson();
		// If getHttpGet failed, newVerJSON is null and Gson returns null instead of a list.
		return gson.fromJson(newVerJSON, listType);
	}

	/**
	 * 代理处理
	 */
	private void detectProxy() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		// 检查是否有效网络，且当前为移动网络
		if (ni != null
				&& ni.isAvailable()
				&& ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Returns null when no system proxy is configured, in which case mProxy is left as it
			// was.
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();

			if (proxyHost != null) {
				InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
				mProxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

    /**
     * Captures whichever verifier is the default at construction time and installs a wrapper that
     * delegates to it for every later HttpsURLConnection, so host checks give the same answers as
     * before.
     */
    private void setDefaultHostnameVerifier() {
        // 使用系统原有的主机名校验
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return defaultVerifier.verify(hostname, session);
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
    }

}
