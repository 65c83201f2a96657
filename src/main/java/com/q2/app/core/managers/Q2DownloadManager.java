/*
 * Downloads a file through the system DownloadManager, sending cookie and token headers. A
 * horizontal progress dialog is kept current by a background polling thread. When a PDF finishes,
 * a bottom sheet offers share, open and print; any other file opens the system downloads screen.
 * downloadFile starts the flow: it registers the completion receiver, builds the request, shows
 * the dialog, enqueues the request and starts the monitor thread. The receiver and the monitor
 * both read mDownloadID. The monitor stops on success, on failure, or once the dialog is no longer
 * showing. It unregisters the receiver on failure or cancel, and the receiver unregisters itself
 * after handling a finished file.
 */
package com.q2.app.core.managers;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.q2.app.core.R;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.managers.login.Q2CookieManager;
import com.q2.app.core.utils.Q2PrintAdapter;
import com.q2.app.core.utils.Settings;
import com.q2.app.ws.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one download at a time: mDownloadID, progressDialog and dialog refer only to the latest
 * request, and a new download overwrites them.
 */
public class Q2DownloadManager {
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * The system download service, fetched once in the constructor. Every query, enqueue and
     * remove goes through it.
     */
    private DownloadManager manager;
    /**
     * Holds 0 until the first enqueue. The receiver compares each broadcast's ID with it.
     */
    private long mDownloadID;
    private static final String TAG = "Q2DownloadManager";
    private Q2PrintAdapter printAdapter;
    /**
     * Set by showPdfFile. sharePDF and printPDF dismiss it, so they only work after the sheet has
     * been shown.
     */
    private BottomSheetDialog dialog;


    public Q2DownloadManager(Activity mContext) {
        activity = mContext;
        manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Runs when the user cancels the progress dialog. Removing the ID stops the download. The
     * monitor then sees the dialog is no longer showing, unregisters the receiver and exits.
     */
    private void cancelDownload(DialogInterface dialogInterface) {
        manager.remove(mDownloadID);
    }

    /**
     * The monitor posts this to the UI thread when the download reports STATUS_FAILED.
     */
    private void onDownloadFailed() {
        progressDialog.dismiss();
        manager.remove(mDownloadID);
        Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: 512 of 2048 bytes gives 51200 / 2048 = 25. The long cast keeps bytesSoFar * 100
     * from overflowing an int for files above about 21 MB. A total of 0 returns 0 instead of
     * dividing by zero.
     */
    private int calculateDownloadProgress(int bytesSoFar, int totalSize) {
        return totalSize != 0 ? (int) ((long) bytesSoFar * 100 / totalSize) : 0;
    }

    private void updateProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    /**
     * Polls on a background thread until the download succeeds, fails or the dialog closes. It
     * pauses 100 ms between queries, and UI work is posted to the main thread.
     */
    private void monitorDownloadProgress() {
        DownloadManager.Query query;
        Cursor cursor;
        boolean isActive = true;

        while (isActive) {
            query = new DownloadManager.Query();
            query.setFilterById(mDownloadID);
            cursor = manager.query(query);

            // The result of moveToFirst is not checked, so the query is expected to return exactly
            // one row for the ID.
            cursor.moveToFirst();
            // The dialog is checked before the status, so a dismissed or cancelled dialog ends
            // polling even while the download is still running.
            if (Q2DownloadManager.this.progressDialog != null && Q2DownloadManager.this.progressDialog.isShowing()) {
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Download complete, handle it inside your broadcast receiver now.
                    isActive = false;
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    // Download failed
                    activity.runOnUiThread(() -> onDownloadFailed());
                    // The failure path unregisters the receiver here, because onReceive returns
                    // early without unregistering when the download produced no URI.
                    activity.unregisterReceiver(onDownloadReceived);
                    isActive = false;
                } else {
                    // Continue with download
                    int progress = calculateDownloadProgress(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)), cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                    // progress is captured in its own local variable so the lambda can use it on
                    // the UI thread.
                    activity.runOnUiThread(() -> updateProgress(progress));
                }
            } else {
                // Progress dialog canceled.
                Q2DownloadManager.this.unregisterCompletionListener();
                isActive = false;
            }

            // The cursor is closed on every pass, so each 100 ms poll opens and releases exactly
            // one cursor.
            cursor.close();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                isActive = false;
            }
        }

    }

    /**
     * Called on the main thread for every ACTION_DOWNLOAD_COMPLETE broadcast while it is
     * registered. A broadcast whose ID differs from mDownloadID is ignored, and a missing ID extra
     * reads as 0.
     */
    private BroadcastReceiver onDownloadReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadID == mDownloadID) {

                Uri uri = manager.getUriForDownloadedFile(mDownloadID);
                if (uri == null) {
                    // Failed or cancelled downloads are handled by monitorDownloadProgress.
                    return;
                }

                String mimeType = manager.getMimeTypeForDownloadedFile(mDownloadID);
                String fileName = getFileName(uri);
                // A file counts as a PDF if its MIME type contains "pdf" or its display name
                // contains ".pdf". Either way, showPdfFile is always given "application/pdf".
                if (mimeType.contains("pdf") || fileName.contains(".pdf")) {

                    showPdfFile(uri, "application/pdf", context);
                } else {
                    activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                }


                Q2DownloadManager.this.progressDialog.dismiss();
                activity.unregisterReceiver(onDownloadReceived);
            }
        }
    };

    /**
     * Example: the header `attachment; filename="May: stmt.pdf"` splits on ";". Its second part
     * splits on "=" into " filename" and "\"May: stmt.pdf\"". The first and last characters (the
     * quotes) are dropped, and ":" becomes "_", giving "May_ stmt.pdf". Only the second segment is
     * examined. Otherwise the result is "default." plus the extension for the MIME type, such as
     * "default.pdf".
     */
    private String getFileName(DownloadEvent downloadEvent) {
        String fileName = "";
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        if (downloadEvent.getContentDisposition() != null) {
            String[] contentDispArray = downloadEvent.getContentDisposition().split(";");
            if (contentDispArray.length > 1) {
                String[] contentDispValueArray = contentDispArray[1].split("=");
                if (contentDispValueArray[0].contains("filename")) {
                    fileName = contentDispValueArray[1].substring(1, contentDispValueArray[1].length() - 1).replaceAll("[:\\\\/*?|<>]", "_");
                    return fileName;
                }
            }
        }

        return "default."+mime.getExtensionFromMimeType(downloadEvent.getMimetype());

    }

    /**
     * Same cleanup as onDownloadFailed, but with the no-PDF-app message. sharePDF posts it to the
     * UI thread.
     */
    private void showNoPdfAppError() {
        progressDialog.dismiss();
        manager.remove(mDownloadID);
        Toast.makeText(activity, activity.getString(R.string._t_mob_android_estatement_no_pdf_app_installed), Toast.LENGTH_SHORT).show();
    }

    /**
     * None of the three click handlers uses the clicked view.
     */
    private void onShareClicked(Uri fileURI, String mimeType, View v){
        sharePDF(fileURI, mimeType);
    }

    private void onViewClicked(Uri fileURI, String mimeType, View v) {
        viewPDF(fileURI, mimeType);
    }

    private void onPrintClicked(Uri fileURI, View v) {
        printPDF(fileURI);
    }

    private void printPDF(Uri fileURI) {
        dialog.dismiss();
        // The print job is named after the app name plus " Statement". Null attributes leave the
        // print framework's defaults in place.
        this.printAdapter = new Q2PrintAdapter(activity.getApplicationContext(), fileURI);
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        printManager.print(activity.getString(R.string.app_name) + " Statement", this.printAdapter, null);
    }

    private void sharePDF(Uri fileURI, String mimeType) {
        dialog.dismiss();
        Intent sharePDF = new Intent(android.content.Intent.ACTION_SEND);
        // The file travels in EXTRA_STREAM, not as the intent data. The read-URI grant lets the
        // chosen app open it.
        sharePDF.setDataAndType(null, mimeType);
        sharePDF.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        sharePDF.putExtra(Intent.EXTRA_STREAM, fileURI);
        Intent chooser = Intent.createChooser(sharePDF, activity.getString(R.string._t_mob_android_estatement_document_viewer_title));
        try {
            activity.startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
            Log.d(TAG, "Exception showing pdf: " + ex.getMessage());
            Bugsnag.notify(ex);

            activity.runOnUiThread(() -> showNoPdfAppError());
        }
    }

    /**
     * An IllegalArgumentException is caught here, which unregisterReceiver throws when the
     * receiver is not registered, for example after onReceive has already unregistered it.
     */
    private void unregisterCompletionListener() {
        try {
            activity.unregisterReceiver(onDownloadReceived);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Exception unregistering pdf download receive listener: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception unregistering pdf download receive listener", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
    }

    /**
     * Opens the file with ACTION_VIEW through a chooser. If no activity can handle it, the handler
     * runs the same cleanup as showNoPdfAppError, inline on the UI thread.
     */
    private void viewPDF(Uri path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(path, mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent chooser = Intent.createChooser(intent, activity.getString(R.string._t_mob_android_estatement_document_viewer_title));
        try {
            activity.startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
            Log.d(TAG, "Exception showing pdf: " + ex.getMessage());
            Bugsnag.notify(ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Q2DownloadManager.this.progressDialog.dismiss();
                    manager.remove(mDownloadID);
                    Toast.makeText(Q2DownloadManager.this.activity, Q2DownloadManager.this.activity.getString(R.string._t_mob_android_estatement_no_pdf_app_installed), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Despite its name, url carries the Cookie header value. When it is null, cookies for the
     * resolved path are read from Q2CookieManager.
     */
    public void downloadFile(DownloadEvent downloadEvent, String url) {
        String path = downloadEvent.getPath();
        Intent pdfIntent = new Intent(android.content.Intent.ACTION_VIEW);
        JSONObject settings = Settings.getInstance().getAllSettings(this.activity);
        String targetURLBase="";
        try {
            // A trailing "/" is appended. If the setting is missing, targetURLBase stays empty, so
            // a relative mobilews path is passed on unchanged.
            targetURLBase = settings.getString("targetURLBase").trim() + "/";
        } catch (JSONException e) {
            Log.d(TAG, "Exception getting targetURLBAse: " + e.getMessage());
            Bugsnag.notify(e);

        }
        // The receiver is registered before enqueue, so the completion broadcast for this download
        // cannot arrive before a receiver exists.
        this.activity.registerReceiver(onDownloadReceived, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (path.toLowerCase().startsWith("mobilews")) {
            path = targetURLBase+path;
        }
        if(url == null) {
            url = new Q2CookieManager(this.activity.getBaseContext(), CookieManager.getInstance(), path).getCookies();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .addRequestHeader("Cookie", url);


        // extract and add Q2TOKEN to request headers
        if (url != null) {
            try {
                // Example: "a=1; q2token=abc; b=2" gives "q2token=abc; b=2", and the text between
                // "=" and ";" is "abc". If q2token is the last cookie with no ";" after it,
                // substring throws IndexOutOfBoundsException, which is reported, and no token
                // header is sent.
                if (url.indexOf("q2token=") >= 0) {
                    String string = url.substring(url.indexOf("q2token="));
                    request.addRequestHeader("q2token", string.substring(string.indexOf("=") + 1, string.indexOf(";")));
                }
            } catch (IndexOutOfBoundsException e) {

                Bugsnag.notify(e);
            }
        }

        request.addRequestHeader("User-Agent", Constants.USER_AGENT);
        request.addRequestHeader("Referer", targetURLBase);
        request.setDescription(this.activity.getString(R.string._t_mob_android_estatement_downloading_description));
        request.setMimeType(downloadEvent.getMimetype());
        request.addRequestHeader("Connection", "keep-alive");

        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // PDFs get only a title and keep DownloadManager's default destination. Other files are
        // saved in the public Downloads folder under the name from getFileName(DownloadEvent).
        if (downloadEvent.getMimetype().contains("pdf")) {
            request.setTitle("Downloaded Document.pdf");
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName(downloadEvent));
        }
        // Get the progress dialog ready
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMax(100);
        this.progressDialog.setTitle("Loading");
        this.progressDialog.setProgressNumberFormat(null);

        this.progressDialog.setMessage("Retrieving your document...");
        // The dialog can be cancelled by Back or by a touch outside it. Either way the cancel
        // listener removes the download and the monitor stops.
        this.progressDialog.setCanceledOnTouchOutside(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();


        // The ID is set only after progressDialog.show(), and the monitor thread starts after it, so
        // polling always filters by the current request.
        mDownloadID = manager.enqueue(request);

        // The listener is attached after enqueue, when mDownloadID already holds the new request's
        // ID.
        progressDialog.setOnCancelListener(dialogInterface -> cancelDownload(dialogInterface));

        // The dialog is already showing when the thread starts; otherwise the monitor would end on
        // its first pass.
        new Thread(() -> monitorDownloadProgress()).start();

    }

    /**
     * Returns the same receiver instance that downloadFile registers.
     */
    public BroadcastReceiver getOnDownloadReceived() {
        return onDownloadReceived;
    }

    /**
     * Builds a bottom sheet with share, open and print buttons for the downloaded file. Share and
     * print dismiss the sheet; open leaves it showing.
     */
    public void showPdfFile( Uri fileURI, String mimeType, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pdf_bottom_dialog, null);

        RelativeLayout shareBtn =  view.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(v -> onShareClicked(fileURI, mimeType, v));

        RelativeLayout openBtn =  view.findViewById(R.id.openBtn);
        openBtn.setOnClickListener(v -> onViewClicked(fileURI, mimeType, v));

        RelativeLayout printBtn =  view.findViewById(R.id.printBtn);
        printBtn.setOnClickListener(v -> onPrintClicked(fileURI, v));

        this.dialog = new BottomSheetDialog(context);
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(view);

        // The view's parent exists only after setContentView, so this line must come after it.
        // Making the sheet non-hideable stops it being dragged closed.
        BottomSheetBehavior.from((View) view.getParent()).setHideable(false);
        this.dialog.show();
    }

    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }


}
