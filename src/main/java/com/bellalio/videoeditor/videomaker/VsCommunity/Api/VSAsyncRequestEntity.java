/*
 * Runs one encrypted HTTP request per AsyncTask execution and delivers the reply text to a
 * listener. doInBackground reads the first parameter and, when its method code is 0, doPost
 * encrypts the parameter's string data with DesUtils under a key derived from VSCommunityConfig
 * constants. It then POSTs the bytes as an octet stream to the URL built from the action ID and
 * returns the body. onPostExecute passes that string to the ResponseListener on the UI thread,
 * while onPreExecute and onProgressUpdate notify the optional VSCommunityUI. The GET path reads
 * lines and calls the listener directly from whichever thread runs it.
 */
package com.bellalio.videoeditor.videomaker.VsCommunity.Api;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import security.crypto.codec.util.DesUtils;
import security.crypto.codec.util.KeyUtils;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.bellalio.videoeditor.videomaker.VsCommunity.entity.VsCommunityRequestParam;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Type arguments: request parameters in, Integer progress values, String response out.
 */
public class VSAsyncRequestEntity extends AsyncTask<VsCommunityRequestParam, Integer, String> {


	/**
	 * Optional; when null, the pre-execute hook is skipped and progress updates are only logged.
	 */
	private VSCommunityUI _VideoShowUpdateUI;
	private ResponseListener _responseListener;
	private static final String TAG = "VideoShowAsyncRequestEntity";
	/**
	 * Applied in doPost as the connect timeout, in milliseconds (30,000).
	 */
	public static final int TIME_OUT = 30 * 1000;
	public static final int HTTP_OK = 200;
	public static final String METHOD_POST = "POST";

	public static interface ResponseListener {
		public void ResponseCallBack(String content);
	}

	public VSAsyncRequestEntity(ResponseListener responseListener) {
		_responseListener = responseListener;
	}

	public VSAsyncRequestEntity(VSCommunityUI VideoShowUpdate, ResponseListener responseListener) {
		_VideoShowUpdateUI = VideoShowUpdate;
		_responseListener = responseListener;
	}

	public VSCommunityUI get_VideoShowUpdateUI() {
		return _VideoShowUpdateUI;
	}

	public void set_VideoShowUpdateUI(VSCommunityUI VideoShowUpdate) {
		_VideoShowUpdateUI = VideoShowUpdate;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Without a listener the result is only logged and dropped.
		if (_responseListener == null) {
			Logger.log(TAG, "_ActionApiInterFace OnVideoShowInitUI error by not init");
		} else {
			_responseListener.ResponseCallBack(result);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts.
		if (_VideoShowUpdateUI != null) {
			_VideoShowUpdateUI.OnVideoShowInitUI();
			Logger.log(TAG, "VSCommunityUI OnVideoShowInitUI error by  callback");
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (_VideoShowUpdateUI == null) {
			Logger.log(TAG, "VSCommunityUI _VideoShowUpdateUI  error by  not init");
		} else {
			// Only the first progress value is forwarded, so publishing with no values would throw
			// here.
			_VideoShowUpdateUI.OnVideoShowUpdateUI(values[0]);
		}

	}

	@Override
	protected String doInBackground(VsCommunityRequestParam... params) {

		// Only the first parameter is used; calling execute with no arguments throws here.
		VsCommunityRequestParam parameter = params[0];

		int MethodType = parameter.getHttpMothod();

		String result = "";

		// Code 0 selects POST; every other code returns the empty string without any network call.
		switch (MethodType) {
		case 0: // POST
			result = doPost(parameter);

			break;

		default:
			break;

		}
		return result;
	}

	private String doPost(VsCommunityRequestParam parameter) {

		// The URL is SERVE_URL followed directly by the action ID.
		String serveurl = VSCommunityConfig.getserveurlByActionID(parameter.getActionID());
		Logger.log(TAG, "post =====>" + serveurl);

		String result = "";
		HttpURLConnection http = null;
		try {

			String privateKey = KeyUtils.getPrivateKey(VSCommunityConfig.CURRENT_PUBLIC_KEY, VSCommunityConfig.CURRENT_ENCRYPTION_MODE, "UTF-8");
			String paraJson = parameter.getDataToString();
			System.out.println("paraJson[" + paraJson + "]");
			// Body is the UTF-8 bytes of the parameter string encrypted with the derived key's
			// UTF-8 bytes; its length feeds Content-Length below.
			byte[] threeDesValue = DesUtils.encrypt(privateKey.getBytes("UTF-8"), paraJson.getBytes("UTF-8"));
			System.out.println("threeDesValue[" + new String(threeDesValue, "utf-8") + "]");

			URL url = new URL(serveurl);
			http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(TIME_OUT);
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setUseCaches(false);
			http.setRequestMethod(VSAsyncRequestEntity.METHOD_POST);
			http.setRequestProperty("Connection", "Keep-Alive");
			http.setRequestProperty("Charset", VSCommunityConfig.DEFAULT_CHARSET);
			http.setRequestProperty("Content-Length", String.valueOf(threeDesValue.length));
			http.setRequestProperty("Content-Type", "application/octet-stream");
			// Request properties must be set before connect, and the body is written and closed
			// before the response code is read.
			http.connect();
			DataOutputStream dos = new DataOutputStream(http.getOutputStream());
			dos.write(threeDesValue);
			dos.flush();
			dos.close();
			// Both branches read the body the same way; the status code only changes the log line.
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = getResponse(http.getInputStream());
				System.out.println("连接成功，response[" + result + "]");
			} else {
				result = getResponse(http.getInputStream());
				System.out.println("连接失败，response[" + result + "]");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields this fixed string, which onPostExecute hands to the listener
			// like a normal reply.
			result = "Exception error post is my";
		} finally {
			if (http != null)
				http.disconnect();// 也关闭其输入、输出流
		}

		return result;

	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes with the platform
	 * default charset.
	 */
	private String getResponse(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1)
			bos.write(buffer, 0, len);
		byte[] data = bos.toByteArray();
		return new String(data);
	}

	/**
	 * Executes a plain GET; on an exception the response stays null, so makeCallBack logs and the
	 * listener is never called.
	 */
	private void doGet(VsCommunityRequestParam parameter) {
		String serveurl = VSCommunityConfig.getserveurlByActionID(parameter.getActionID());

		Logger.log(TAG, "get =====>" + serveurl);
		HttpResponse httpResponse = null;

		HttpGet httpGet = new HttpGet(serveurl);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		makeCallBack(httpResponse);
	}

	/**
	 * readLine drops line terminators, so a body "a\nb" reaches the listener as "ab".
	 */
	private void makeCallBack(HttpResponse httpResponse) {
		if (httpResponse == null) {
			Logger.log(TAG, "httpResponse is null");
			return;
		}
		String result = "";
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = httpResponse.getEntity().getContent();
			br = new BufferedReader(new InputStreamReader(is));
			String str = "";
			while ((str = br.readLine()) != null) {
				result += str;
			}
		} catch (Exception e) {
			// whatever was read so far is still delivered
		} finally {

			// Closes both the raw stream and its reader whether or not reading failed.
			closeInput(is, br);
		}

		if (_responseListener == null) {
			Logger.log(TAG, "_ActionApiInterFace OnVideoShowInitUI error by not init");
		} else {
			_responseListener.ResponseCallBack(result);
			Logger.log(TAG, "result ============>" + result);
		}

	}

	private void closeInput(InputStream is, BufferedReader br) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
