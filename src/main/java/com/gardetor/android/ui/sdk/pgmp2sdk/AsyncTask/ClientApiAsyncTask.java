/*
 * Runs one client API request off the UI thread. The background step builds "pgmp/api/client/"
 * plus apiName and passes that path, with the appdata and netdata strings fixed at construction,
 * to the shared Pgmp2Sdk instance. The response string is returned; onPostExecute ignores it and
 * calls cancel(true).
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask;

import android.os.AsyncTask;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

public class ClientApiAsyncTask  extends AsyncTask<Void, Integer, String>  {
	private String apiName = null;
	private String appdata = null;
	private String netdata = null;
	public ClientApiAsyncTask(String apiName, String appdata, String netdata) {
		this.apiName  = apiName;
		this.appdata  = appdata;
		this.netdata  = netdata;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) { 
		// Stays empty if the task was cancelled before the request could run.
		String responseData = "";
		if(!isCancelled()) {		
			String path = "pgmp/api/client/" + apiName;
			responseData  = Pgmp2Sdk.getInstance().getResponseData(path, appdata, netdata);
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
