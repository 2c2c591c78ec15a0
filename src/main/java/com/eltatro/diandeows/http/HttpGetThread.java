/*
 * Runs one HTTP GET on its own thread and hands the answer through a Handler to a ResultListener.
 * startRequest stores the parameters, URL and listener, then starts the thread. run encodes the
 * parameters as a UTF-8 query string, adds signed device headers, and sends the request with
 * five-second timeouts. It then posts either the URL-decoded body as success or a fixed failure
 * text. The handler is built with the thread object, so callbacks run on the looper of the thread
 * that created it.
 */
package com.eltatro.diandeows.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.hash.EncryptUtils;
import com.eltatro.diandeows.util.MathUtils;
import com.eltatro.diandeows.util.SystemUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpGetThread extends Thread {
	/**
	 * Message codes read by the handler: 1 goes to onSuccess, anything else to onFailure.
	 */
	private final int successWhat = 1;
	private final int failureWhat = 2;
	private static final String TAG = "HttpHelper";
	private Context context;
	private ParamList paramList;
	private String url;
	/**
	 * Replaced by a ReplyHandler in the constructor; both handler classes route messages the same
	 * way.
	 */
	private Handler handler = new ResponseHandler(this);
	/**
	 * Package-visible so the handler can call it on the handler's thread; startRequest sets it
	 * before the thread starts.
	 */
	ResultListener listener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public HttpGetThread(Context context) {
		this.context = context;
		handler = new ReplyHandler(this);
	}

	/**
	 * Posts the text to the handler, so delivery leaves this worker thread.
	 */
	private void sendMessage(int what, String str) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = str;
		msg.sendToTarget();
	}

	/**
	 * 添加请求头信息
	 * 
	 * @param httpGet
	 */
	private void addHeaders(HttpGet httpGet) {
		// KX carries an 8-character random string joined by '#' to the device id, encrypted in ECB
		// mode under ApiConstants.SECRET_KEY; SN and AI carry the serial number and Android id.
		// Any failure is only printed, so the request still goes out, possibly without these
		// headers.
		try {
			String serialNumber = MathUtils.getInstance().randomString(8);
			String deviceId = SystemUtils.getDeviceId(context);
			String keyStr = serialNumber + "#" + deviceId;
			byte[] key = ApiConstants.SECRET_KEY.getBytes();
			String kStr = EncryptUtils.encryptEcb(key, keyStr.getBytes());
			String sn = SystemUtils.getSerialNumber(context);
			String ai = SystemUtils.getAndroidId(context);
			// 将kStr添加到请求头中
			httpGet.setHeader("KX", kStr);
			httpGet.setHeader("SN", sn);
			httpGet.setHeader("AI", ai);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始HTTP请求线程
	 * 
	 * @param paramList
	 * @param url
	 * @param listener
	 */
	public void startRequest(ParamList paramList, String url,
			ResultListener listener) {
		this.paramList = paramList;
		this.url = url;
		this.listener = listener;
		// A Thread can be started only once, so each instance serves a single request.
		start();
	}

	@Override
	public void run() {
		HttpGet httpGet;
		List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
		// With a null paramList the URL still gets '?' followed by an empty query.
		if (paramList != null) {
			List<KeyValue> params = paramList.getItems();
			for (int i = 0; i < params.size(); i++) {
				NameValuePair nvp = new BasicNameValuePair(params.get(i)
						.getName(), params.get(i).getValue());
				nameValuePairList.add(nvp);
			}
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// For example, name "a b" and page "2" become name=a+b&page=2, appended after '?'.
			String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
			httpGet = new HttpGet(url + "?" + param);
			addHeaders(httpGet);
			// 设置连接超时时间
			BasicHttpParams httpParams = new BasicHttpParams();
			// Both the socket read timeout and the connect timeout are 5000 ms; the same params
			// object is set on the client and on the request.
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			httpClient.setParams(httpParams);
			httpGet.setParams(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is URL-decoded with the platform default charset; a body that reads as
				// the word null counts as failure.
				String str = URLDecoder.decode(EntityUtils.toString(httpResponse
						.getEntity()));
				if (str != null && !str.equals("null")) {
					sendMessage(successWhat, str);
				} else {
					sendMessage(failureWhat, "请求失败");
				}
			} else {
				sendMessage(failureWhat, "请求失败");
			}
		} catch (IllegalArgumentException iae) {
			// Every catch reports the same failure text, so the listener cannot tell causes apart;
			// only the log line differs.
			Log.i(TAG, "网络访问参数错误");
			iae.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (ConnectTimeoutException ce) {
			Log.i(TAG, "网络链接超时");
			ce.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (SocketTimeoutException se) {
			Log.i(TAG, "网络读取超时");
			se.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (UnsupportedEncodingException uee) {
			Log.i(TAG, "编码错误");
			uee.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (HttpHostConnectException he) {
			Log.i(TAG, "不能链接到服务器，请检查网络");
			he.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (IOException ioe) {
			// The IOException subtypes caught above must stay above this catch, or Java rejects
			// them as unreachable.
			Log.i(TAG, "数据读取异常");
			ioe.printStackTrace();
			sendMessage(failureWhat, "请求失败");
		} catch (Exception ex) {
			sendMessage(failureWhat, "请求失败");
		} finally {
			// Runs on every path and shuts down this request's client; each run builds a fresh
			// one.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
