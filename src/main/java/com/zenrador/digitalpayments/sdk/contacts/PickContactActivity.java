package com.zenrador.digitalpayments.sdk.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;

/**
 * Invisible activity that opens the system contact picker and hands the picked contact's uri to the
 * ResultReceiver it was started with; a cancelled pick is not answered.
 */
public class PickContactActivity extends Activity {

    private static final int PICK_CONTACT_REQUEST = 1;
    private static final String CONTACT_URI = "CONTACT_URI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreate the picker is already open, and its result
        // still comes back to this activity.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT_REQUEST) {
            return;
        }
        // Only a picked contact goes back: PickContactResult reads it without looking at the code.
        ResultReceiver receiver = getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
        if (receiver != null && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bundle resultData = new Bundle();
            resultData.putParcelable(CONTACT_URI, data.getData());
            receiver.send(resultCode, resultData);
        }
        // Finishes after any result for its request, answered or not, so the invisible activity
        // doesn't stay on the stack.
        finish();
    }

    static Uri readContactUri(Bundle resultData) {
        // Null when the bundle is null or holds no uri.
        return resultData == null ? null : resultData.getParcelable(CONTACT_URI);
    }

}
