package com.q2.app.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.q2.app.core.R;
import com.q2.app.core.qr_code.QrCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCaptureExtensionTest {

    @Test
    public void thePagesScanRequestOpensTheScannerAndACancelAnswersThePage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        WebView webView = new WebView(host);
        QrCaptureExtension qrcode = new QrCaptureExtension(page, webView);
        shadowOf(Looper.getMainLooper()).idle();

        qrcode.msg("Scan the code on your screen", "function(r){}");
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        QrCaptureActivity scanner = Robolectric.buildActivity(QrCaptureActivity.class, scan).setup().get();
        assertEquals("Scan the code on your screen",
                ((TextView) scanner.findViewById(R.id.qr_inst_textview)).getText().toString());

        scanner.findViewById(R.id.qr_cancel_button).performClick();
        assertTrue(scanner.isFinishing());
        // WebFragment.onActivityResult hands the scanner's result on (request code 8)
        qrcode.handleResult(shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(function() { var callback = function(r){};callback('{\"error\":\"CANCELED - canceled by user\"}');})()",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
