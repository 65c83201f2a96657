/*
 * Hands a PDF read through the content resolver to the Android print framework. onLayout reports
 * the document's name and type, and onWrite streams the file's bytes into the descriptor the
 * framework supplies, reporting the result through the given callbacks.
 */
package com.q2.app.core.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints a downloaded PDF as it is: the print service gets the file's bytes unchanged.
 */
public class Q2PrintAdapter extends PrintDocumentAdapter {

    private Context context;
    private Uri fileUri;

    public Q2PrintAdapter(Context context, Uri fileUri) {
        this.context = context;
        this.fileUri = fileUri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        String name = fileUri.getLastPathSegment() != null ? fileUri.getLastPathSegment() : "document.pdf";
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Layout counts as changed whenever the attributes differ; no page count is set, so the
        // framework is not told how many pages there are.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try (InputStream in = context.getContentResolver().openInputStream(fileUri);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            // openInputStream may return null; try-with-resources then skips closing that
            // resource, and the IOException is routed to onWriteFailed.
            if (in == null) {
                throw new IOException("Cannot open " + fileUri);
            }
            byte[] buffer = new byte[8192];
            int read;
            // The loop ends at end of stream or on cancellation; for example, a 20,000-byte file
            // is written as 8192, 8192 and 3616 bytes. The requested pages are not consulted: the
            // whole file is always copied.
            while ((read = in.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, read);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // Reports every page because the bytes were copied without selecting any range.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (IOException e) {
            callback.onWriteFailed(e.getMessage());
        }
    }
}
