/*
 * Runs one request like the client task, but the path is "pgmp/api/" plus apiName, with no
 * "client" segment. For apiName "x" the path is "pgmp/api/x", sent through the shared Pgmp2Sdk
 * with appdata and netdata.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask;

import android.os.AsyncTask;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

public class RootApiAsyncTask  extends AsyncTask<Void, Integer, String>  {
	String apiName = null;
	String appdata = null;
	String netdata = null;
	public RootApiAsyncTask(String apiName, String appdata, String netdata) {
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
		String responseData = "";
		if(!isCancelled()) {
			String path = "pgmp/api/" + apiName;
			responseData  = Pgmp2Sdk.getInstance().getResponseData(path, appdata, netdata);
		}
		return responseData;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		// The response string is not used here; the task only calls cancel(true) on itself after
		// finishing.
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
