/*
 * Offers blocking helpers for a connection check, a GET read, a JSON POST and a bitmap download,
 * each running a fresh SubAsyncTaskObj with the matching type code and waiting for it. Results
 * come from the task's public fields only when its status is "y", and those fields are cleared
 * afterwards.
 */
package sdk.android.util;

import android.graphics.Bitmap;

import java.util.concurrent.TimeUnit;

public class SubHttpURLObj {

	public boolean isConnected (String fullUrl, int timeout) {
    	// The finally block drops the task's references to the response text and bitmap once the
    	// return value has been taken.
    	SubAsyncTaskObj subAsyncTaskObj = null;
    	try { 
    		try { subAsyncTaskObj = new SubAsyncTaskObj(1, fullUrl, timeout, null, null); } catch (Exception e) { e.printStackTrace(); return false; }
	        try {
	        	// The wait uses the same timeout that bounds the connect and each read, so a
	        	// request whose steps together take longer ends in a TimeoutException here and
	        	// yields false.
	        	String responseStr = subAsyncTaskObj.execute().get(timeout, TimeUnit.MILLISECONDS);
	        	boolean rst = false; if (responseStr != null && responseStr.equals("y")) rst = subAsyncTaskObj.callBackIsConnection;
	        	return rst; 
	        } catch (Exception e) { e.printStackTrace(); return false; }
    	} finally { if (subAsyncTaskObj != null) { subAsyncTaskObj.callBackResponseData = null; subAsyncTaskObj.callBackBitmap = null; } }
    }

    public String read (String fullUrl, int timeout, String appAgent) {
    	SubAsyncTaskObj subAsyncTaskObj = null;
        try { 
    		try { subAsyncTaskObj = new SubAsyncTaskObj(11, fullUrl, timeout, appAgent, null); } catch (Exception e) { e.printStackTrace(); return ""; }
            try {
            	String responseStr = subAsyncTaskObj.execute().get(timeout, TimeUnit.MILLISECONDS);
            	// An "n" status returns null, while any exception, including a timeout, returns
            	// "".
            	String rst = null; if (responseStr != null && responseStr.equals("y")) rst = subAsyncTaskObj.callBackResponseData;
            	return rst; 
            } catch (Exception e) { e.printStackTrace(); return ""; }
        } finally { if (subAsyncTaskObj != null) { subAsyncTaskObj.callBackResponseData = null; subAsyncTaskObj.callBackBitmap = null; } }
    }
    
    public String sendPostBody (String fullUrl, int timeout, String appAgent, String body) {
    	SubAsyncTaskObj subAsyncTaskObj = null;
        try { 
            try { subAsyncTaskObj = new SubAsyncTaskObj(22, fullUrl, timeout, appAgent, body); } catch (Exception e) { e.printStackTrace(); return ""; }
            try {
            	String responseStr = subAsyncTaskObj.execute().get(timeout, TimeUnit.MILLISECONDS);
            	// For a non-200 reply the task's "-3" marker is returned as it is.
            	String rst = null; if (responseStr != null && responseStr.equals("y")) rst = subAsyncTaskObj.callBackResponseData;
            	return rst; 
            } catch (Exception e) { e.printStackTrace(); return ""; }
        } finally { if (subAsyncTaskObj != null) { subAsyncTaskObj.callBackResponseData = null; subAsyncTaskObj.callBackBitmap = null; } }
    }
    
    public Bitmap getBitmap (String fullUrl, int timeout) {
    	SubAsyncTaskObj subAsyncTaskObj = null;
        try { 
            try { subAsyncTaskObj = new SubAsyncTaskObj(99, fullUrl, timeout, null, null); } catch (Exception e) { e.printStackTrace(); return null; }
            try {
            	String responseStr = subAsyncTaskObj.execute().get(timeout, TimeUnit.MILLISECONDS);
            	// Null here covers an "n" status, a timeout and an image that could not be
            	// decoded.
            	Bitmap rst = null; if (responseStr != null && responseStr.equals("y")) rst = subAsyncTaskObj.callBackBitmap;
            	return rst; 
            } catch (Exception e) { e.printStackTrace(); return null; }
        } finally { if (subAsyncTaskObj != null) { subAsyncTaskObj.callBackResponseData = null; subAsyncTaskObj.callBackBitmap = null; } }
	}
	
		
}
