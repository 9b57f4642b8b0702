/*
 * Runs one HTTP request off the calling thread, picked by a numeric type code, and leaves its
 * outcome in public fields for the caller to read once the task has finished. The constructor
 * stores the trimmed settings, and doInBackground sends the request for the chosen type and fills
 * callBackIsConnection, callBackResponseData or callBackBitmap. Its String result is a status: "y"
 * when the request path ran or there was nothing to do, "n" when the URL could not be parsed or
 * the connection failed.
 */
package sdk.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubAsyncTaskObj extends AsyncTask<Void, Integer, String>{

	// 1: connection check, 11: GET read, 22: POST body, 99: bitmap download
	private int type = 0;
	private String fullUrl = null;
	private int timeout = 0;
	private String userAgent = null;
	private String data = null;
	
	/**
	 * These are written on the background thread, and only the one that matches the type is set.
	 */
	public boolean callBackIsConnection = false;
	public String callBackResponseData = null;  
    public Bitmap callBackBitmap = null; 
	
	/**
	 * Null or empty strings are kept as given, and any other value loses its surrounding
	 * whitespace.
	 */
	public SubAsyncTaskObj (int a_type, String a_fullUrl, int a_timeout, String a_userAgent, String a_data) {
		super();

		type = a_type;
		fullUrl = a_fullUrl; if (fullUrl != null && !fullUrl.isEmpty()) fullUrl = fullUrl.trim();
		timeout = a_timeout;
		userAgent = a_userAgent; if (userAgent != null && !userAgent.isEmpty()) userAgent = userAgent.trim();
		data = a_data; if (data != null && !data.isEmpty()) data = data.trim();
	}
	
    @Override
    protected void onPreExecute() {  // 시작부분
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
    	try {
    		// A cancelled task or a missing URL yields "y" with every result field left at its
    		// default, so callers see false or null rather than an error.
    		if (this.isCancelled() == true) return "y";
    		if (fullUrl == null || fullUrl.isEmpty() == true) return "y";

    		URL myUrl = null;
    		try {
    			myUrl = new URL(fullUrl);
    		} catch (Exception e) { e.printStackTrace(); return "n"; }

    		try {
    			HttpURLConnection conn  = (HttpURLConnection)myUrl.openConnection();
    			// The same timeout bounds the connect and each read, so a server that never
    			// answers does not hold the task (and the tasks queued behind it).
    			conn.setConnectTimeout(timeout); 
    			conn.setReadTimeout(timeout);

    			conn.setRequestProperty("User-Agent", userAgent);

    			// Only the status code is checked and no body is written or read, so any reply
    			// other than 200 counts as not connected.
    			if (type == 1) {
    				conn.setDoOutput(true); conn.setRequestMethod("POST"); 
    				conn.setRequestProperty("Accept-Charset", "UTF-8");
    				conn.connect();
    				int responseCode = conn.getResponseCode();
    				if (responseCode == HttpURLConnection.HTTP_OK) {
    					callBackIsConnection = true;
    				} else {
    					callBackIsConnection = false;
    				}
    				conn.disconnect();
    			} else if (type == 11) {
    				// No body is sent: with output on, the platform's connection turns the GET into a POST.
    				conn.setDoOutput(false); conn.setRequestMethod("GET"); conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    				conn.setRequestProperty("Accept-Charset", "UTF-8");
    				conn.connect();
    				// Preset to empty so that a non-200 reply still returns "y" with an empty
    				// string rather than null.
    				callBackResponseData = "";
    				int responseCode = conn.getResponseCode(); 
    				if (responseCode == HttpURLConnection.HTTP_OK) {
    					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
    					String tmpInputLine; StringBuffer secureBuff = new StringBuffer();
    					// readLine drops line terminators and nothing is put between lines, so a
    					// reply of "a\nb" arrives as "ab".
    					try { while ((tmpInputLine = br.readLine()) != null) secureBuff.append(tmpInputLine); } finally { br.close(); }
    					callBackResponseData = secureBuff.toString();
    				}
    			} else if (type == 22) {
    				// Exceptions in this branch are logged and swallowed, so the task still
    				// returns "y", and callBackResponseData keeps whatever it held at the failure:
    				// null, or "" once the body was sent.
    				DataOutputStream wr = null;
    				try {
    					conn.setDoOutput(true); conn.setRequestMethod("POST"); conn.setUseCaches(false);
    					conn.setRequestProperty("Content-Type", "Application/json"); conn.setRequestProperty("Accept-Charset", "UTF-8");
    					conn.connect();

    					wr = new DataOutputStream(conn.getOutputStream());
    					if (data != null) {
    						byte[] sendData = data.getBytes("UTF-8");
    						wr.write(sendData);
    					}
    					wr.flush();

    					callBackResponseData = "";
    					int responseCode = conn.getResponseCode(); 
    					if (responseCode == HttpURLConnection.HTTP_OK) {
    						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
    						String tmpInputLine; StringBuffer secureBuff = new StringBuffer();
    						try { while ((tmpInputLine = br.readLine()) != null) secureBuff.append(tmpInputLine); } finally { br.close(); }
    						callBackResponseData = secureBuff.toString();
    					} else {
    						// This marker text lets callers tell a failed reply from an empty
    						// successful one.
    						callBackResponseData = "-3";
    					}
    				} catch (Exception e) { e.printStackTrace();
    				} finally {
    					if (wr != null) wr.close();
    				}
    			} else if (type == 99) {
    				// No method is set, so the default GET is used, and decodeStream gives null
    				// for data it cannot decode while the status stays "y".
    				InputStream is = conn.getInputStream();
    				BufferedInputStream bis = new BufferedInputStream(is);
    				callBackBitmap = BitmapFactory.decodeStream(bis);
    				bis.close(); is.close();
    			}
    		} catch (Exception e) { e.printStackTrace(); return "n"; }

    		return "y";
    	} catch (Exception e) { e.printStackTrace(); return "n";
    	}
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {  // 중간
    	
    }

    @Override
    protected void onPostExecute(String result) {  // 결과
    	cancel(true);
    }

    @Override
    protected void onCancelled() { // 중지
    	super.onCancelled();
    }
	
}
