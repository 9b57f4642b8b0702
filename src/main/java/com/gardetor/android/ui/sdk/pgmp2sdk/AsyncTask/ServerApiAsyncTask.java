/*
 * Fetches server data in the background in one of two modes that the constructor fixes through tp.
 * With tp 0, the path "pgmp/api/server/" plus apiName and the qstr string go to the shared
 * Pgmp2Sdk. With tp 1, the full URL is read with HttpURLObj. Either way the response string is
 * returned, and onPostExecute only cancels the task.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask;

import android.os.AsyncTask;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import lorrevex.util.HttpURLObj;

public class ServerApiAsyncTask extends AsyncTask<Void, Integer, String>  {
	Pgmp2Sdk pgmp2Sdk = Pgmp2Sdk.getInstance() ;
	int tp = 0;
	String apiName = null;
	String qstr = null;

	String fullURL = null;

	public ServerApiAsyncTask(String fullURL) {
		tp = 1;
		this.fullURL  = fullURL;
	}

	public ServerApiAsyncTask(String apiName, String qstr) {
		tp = 0;
		this.apiName  = apiName;
		this.qstr  = qstr;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String responseData = "";
		if(!isCancelled()) {
			switch (tp) {
				case 0:
					String path = "pgmp/api/server/" + apiName;
					responseData  = pgmp2Sdk.getServerResponseData(path, qstr);
					break;
				case 1:
					HttpURLObj httpURLUtils = new HttpURLObj() ;
					// The timeout comes from the SDK's connect timeout, or 30000 when the pgmp2Sdk
					// field is null.
					responseData  = httpURLUtils.read(fullURL, "PGP", (pgmp2Sdk != null ) ? pgmp2Sdk.getConnectTimeout() :30000 /* def 30seconds */);
					break;
				default:
					break;
			}
		}
		return responseData;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
