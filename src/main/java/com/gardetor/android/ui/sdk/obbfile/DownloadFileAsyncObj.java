package com.gardetor.android.ui.sdk.obbfile;

import android.os.AsyncTask;
import android.util.Log;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the OBB file given as a list of part URLs (execute(new String[][]{urls})) and joins
 * the parts, in list order, into targetFileName in unityEpath (the expansion file directory; the
 * app files directory epath when Unity gives none).
 *
 * Each part is first saved whole as "targetFileName.partN" next to the target, and the number of
 * complete parts is saved (ObbFilePlugin.obbFileSetPrefContinueIndex), so a new run continues
 * with the first part not yet complete. When the file is complete the parts and the saved index
 * are removed. Progress, completion and failure go to ObbFilePlugin's ObbFileListener.
 */
public class DownloadFileAsyncObj extends AsyncTask<String[], Integer, String> {

    private static final int BUFFER_SIZE = 8192;

    private String epath = null;
    private String unityEpath = null;
    private String targetFileName = null;

    /** Why doInBackground gave no file. */
    private String failMessage = null;

    public DownloadFileAsyncObj(String epath, String unityEpath, String targetFileName) {
        super();

        this.epath = epath;
        this.unityEpath = unityEpath;
        this.targetFileName = targetFileName;
    }

    /**
     * @return path of the complete file, null on failure (failMessage tells why)
     */
    @Override
    protected String doInBackground(String[]... params) {
        try {
            String[] downFilesPath = params[0];
            int partCount = downFilesPath.length;
            if (partCount == 0) {
                throw new IOException("no file to download");
            }

            File dir = new File((unityEpath != null && !unityEpath.isEmpty()) ? unityEpath : epath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir.getAbsolutePath());
            }

            // Continue after the parts of an earlier run, if they are all still there.
            int continueIndex = ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex(targetFileName);
            if (continueIndex < 0 || continueIndex > partCount) {
                continueIndex = 0;
            }
            for (int i = 0; i < continueIndex; i++) {
                if (!getPartFile(dir, i).isFile()) {
                    continueIndex = 0;
                    break;
                }
            }

            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, DownloadFileAsyncObj. dir : " + dir.getAbsolutePath() + ", targetFileName : " + targetFileName + ", continueIndex : " + continueIndex + "/" + partCount);
            }

            for (int i = continueIndex; i < partCount; i++) {
                downloadPart(downFilesPath[i], getPartFile(dir, i), i, partCount);
                ObbFilePlugin.getInstance().obbFileSetPrefContinueIndex(targetFileName, i + 1);
            }

            File targetFile = new File(dir, targetFileName);
            if (partCount == 1) {
                renameFile(getPartFile(dir, 0), targetFile);
            } else {
                // Joined into a temporary file first, so an interrupted join leaves the parts.
                File tmpFile = new File(dir, targetFileName + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmpFile)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    for (int i = 0; i < partCount; i++) {
                        try (InputStream in = new FileInputStream(getPartFile(dir, i))) {
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                    out.getFD().sync();
                }
                renameFile(tmpFile, targetFile);

                for (int i = 0; i < partCount; i++) {
                    getPartFile(dir, i).delete();
                }
            }

            ObbFilePlugin.getInstance().obbFileDownloadReset(targetFileName);

            return targetFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            failMessage = e.toString();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        ObbFileListener obbFileListener = ObbFilePlugin.getInstance().getCurObbFileListener();
        if (obbFileListener != null) {
            obbFileListener.OnObbFileDownloadProgressListener(values[0], values[1], values[2]);
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, DownloadFileAsyncObj end. filePath : " + filePath + ", failMessage : " + failMessage);
        }

        ObbFileListener obbFileListener = ObbFilePlugin.getInstance().getCurObbFileListener();
        if (obbFileListener != null) {
            if (filePath != null) {
                obbFileListener.OnObbFileDownloadCompleteListener(filePath);
            } else {
                obbFileListener.OnObbFileDownloadFailListener(failMessage);
            }
        }
    }

    private File getPartFile(File dir, int partIndex) {
        return new File(dir, targetFileName + ".part" + partIndex);
    }

    private void renameFile(File from, File to) throws IOException {
        if (!from.renameTo(to)) {
            throw new IOException("cannot rename " + from.getAbsolutePath() + " to " + to.getAbsolutePath());
        }
    }

    /**
     * Saves the reply of one GET to partFile (replacing an unfinished copy) and reports the
     * percent whenever it changes. Anything but a whole HTTP 200 reply throws.
     */
    private void downloadPart(String fullUrl, File partFile, int partIndex, int partCount) throws IOException {
        int timeout = Pgmp2Sdk.getInstance().getConnectTimeout();

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(fullUrl).openConnection();
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.connect();

            int resCode = con.getResponseCode();
            if (resCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + resCode + " : " + fullUrl);
            }

            // The header is read as long: parts may be larger than getContentLength() can give.
            long total = -1;
            String contentLength = con.getHeaderField("Content-Length");
            if (contentLength != null) {
                total = Long.parseLong(contentLength.trim());
            }

            long done = 0;
            int lastPercent = (total > 0) ? 0 : -1;
            publishProgress(partIndex, partCount, lastPercent);

            try (InputStream in = new BufferedInputStream(con.getInputStream());
                    FileOutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;

                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(partIndex, partCount, percent);
                        }
                    }
                }
                // On disk before the part is counted as complete.
                out.getFD().sync();
            }

            if (total > 0 && done != total) {
                throw new IOException("incomplete " + done + "/" + total + " : " + fullUrl);
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
