package com.gardetor.android.ui.sdk.obbfile;

/**
 * Callbacks of ObbFilePlugin.obbFileDownload (set there, read through getCurObbFileListener()).
 * All are called on the main thread.
 */
public interface ObbFileListener {

    /**
     * Part partIndex (0-based) of partCount is being downloaded; percent of that part, -1 when the
     * server sends no length.
     */
    public void OnObbFileDownloadProgressListener(int partIndex, int partCount, int percent);

    /** All parts are downloaded and joined into filePath. */
    public void OnObbFileDownloadCompleteListener(String filePath);

    /**
     * Nothing more is downloaded: an error, or the permissions were refused. Calling
     * obbFileDownload again continues after the last complete part.
     */
    public void OnObbFileDownloadFailListener(String message);

    /**
     * The permissions ObbFilePermissionCheckActivity asked for (88501 storage, 7001 client list)
     * are all granted; the download did not start, call obbFileDownload again.
     */
    public void OnObbFilePermissionAllGrantsListener(int onRequestPermissionCode);
}
