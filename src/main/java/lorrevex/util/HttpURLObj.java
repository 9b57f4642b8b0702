/*
 * Probes and reads HTTP URLs through HttpURLConnection and returns plain values instead of
 * throwing. isConnected opens a connection with the given timeout and reports the status code,
 * mapping 200 to 1. read sends a POST with a User-Agent header and returns a 200 response body
 * decoded as UTF-8. Both methods print and swallow any exception and disconnect in a finally
 * block, and they share no state between calls.
 */
package lorrevex.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLObj {

    // Returns 1 on HTTP 200, otherwise the response code; 0 if no response was obtained.
    public  int isConnected(String fullurl,int timeout) {
        int res=0;
        // A null or empty URL opens nothing, so the result stays 0, the same as a failed
        // connection.
        if (fullurl != null) {
            HttpURLConnection con = null;
            try {
                if(!fullurl.isEmpty()){
                    URL myUrl = new URL(fullurl);
                    con = (HttpURLConnection) myUrl.openConnection();
                    // Milliseconds; this limits connecting and each read, so a server that
                    // never answers does not hold the caller.
                    con.setConnectTimeout(timeout);
                    con.setReadTimeout(timeout);
                    con.connect();
                    int resCode = con.getResponseCode();
                    if (resCode == HttpURLConnection.HTTP_OK){
                        res=1;
                    }else{
                        res=resCode;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (con != null) {
                    // This runs after an exception too, so no failure path leaves the connection
                    // open.
                    con.disconnect();
                }
            }
        }
        return res;
    }

    /**
     * Returns "" for a null or empty URL, a non-200 code or any exception, so a failure cannot be
     * told apart from an empty body.
     */
    public String read(String fullurl,String userAgent, int timeout) {

        String responseData = "";
        if (fullurl != null) {
            HttpURLConnection con = null;
            try
            {
                if(!fullurl.isEmpty())
                {
                    URL webobj = new URL(fullurl);
                    con = (HttpURLConnection) webobj.openConnection();
                    con.setRequestProperty( "User-Agent", userAgent );
                    // No request body is written, so the POST goes out with no content.
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");
                    // A timeout of 0 waits with no limit; a negative value throws, which the catch
                    // turns into "".
                    con.setConnectTimeout(timeout);
                    con.setReadTimeout(timeout);
                    con.connect();
                    int resCode = con.getResponseCode();
                    if (resCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(),"UTF-8"));
                        StringBuffer Buffer = new StringBuffer();
                        String inputLine;
                        // readLine strips line breaks and lines are appended with no separator, so
                        // a body of "a\nb" comes back as "ab".
                        while ((inputLine = in.readLine()) != null)
                        {
                            Buffer.append( inputLine);
                        }
                        in.close();
                        responseData = Buffer.toString();
                    }
                    else
                    {
                        responseData = "";
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                responseData = "";
            }
            finally
            {
                if (con != null)
                    con.disconnect();
            }
        }

        return responseData;
    }
}
