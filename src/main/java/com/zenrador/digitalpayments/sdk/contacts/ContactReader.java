/*
 * Reads contacts from the Android contacts provider and turns each one into a JSON object for the
 * bridge. readContactFromUri resolves one picked contact URI to its id, and readAllContacts walks
 * every contact id. Both hand each id to buildContactJson, which runs separate provider queries
 * for the display name, phones, emails and photo, and adds the list and photo parts only when they
 * come back non-null. Each query opens its own cursor and closes it in a finally block, so no
 * cursor outlives its method. readAllContacts also drops contacts that have no name or have
 * neither a phone nor an email.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrador.digitalpayments.sdk.core.BridgeException;
import com.zenrador.digitalpayments.sdk.core.JsonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactReader {

    // contact table
    private final Uri contentUri = ContactsContract.Contacts.CONTENT_URI;

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"
    );

    /**
     * "id" and "name" are always written. "phones", "emails" and "photo" are added only when their
     * readers return non-null, so a contact with no phone rows has no "phones" key at all. A
     * contact whose phone rows all fail validation gets an empty array instead.
     */
    private JSONObject buildContactJson(String contactId, Context context) throws BridgeException {
        JSONObject contact = new JSONObject();

        JsonUtils.putJson(contact, "id", contactId);

        String displayName = lookupDisplayName(contactId, context);
        JsonUtils.putJson(contact, "name", displayName);

        JSONArray phones = collectPhones(contactId, context);
        if (phones != null) {
            JsonUtils.putJson(contact, "phones", phones);
        }

        JSONArray emails = collectEmails(contactId, context);
        if (emails != null) {
            JsonUtils.putJson(contact, "emails", emails);
        }

        // Gets photo data and includes in contact data if it exists
        String photoBase64String = loadPhoto(contactId, context);
        if (photoBase64String != null) {
            JsonUtils.putJson(contact, "photo", photoBase64String);
        }

        return contact;
    }


    /**
     * Returns null when the query yields no rows, but an empty array when rows exist and none
     * passes the checks. hasContactInfo's length test treats both cases as having no emails.
     */
    private JSONArray collectEmails(String id, Context context) throws BridgeException {
        JSONArray emails = null;

        String[] emailProjection = new String[]{
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.DATA
        };

        Cursor emailCursor = null;

        try {
            ContentResolver emailResolver = context.getContentResolver();

            emailCursor = emailResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                emailProjection,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{id}, null
            );

            // ContentResolver.query may return null, and getCount() > 0 keeps an empty result from
            // reaching the do-while, which would otherwise read a row before checking for one.
            if (emailCursor != null && emailCursor.getCount() > 0 && emailCursor.moveToFirst()) {
                emails = new JSONArray();

                do {
                    // Instantiate an Object to hold the Email data
                    JSONObject email = new JSONObject();

                    // Rows whose DATA column is null are skipped without adding an entry.
                    if (emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)) != null) {
                        // Adds the email address.
                        String emailAddr = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // The address is HTML-encoded before validation. The pattern is therefore
                        // matched against the encoded text, and the stored "address" is the
                        // encoded form.
                        emailAddr = TextUtils.htmlEncode(emailAddr);

                        if (isValidEmail(emailAddr)) {
                            JsonUtils.putJson(email, "address", emailAddr);

                            // Adds the email Object to the Array.
                            emails.put(email);
                        }
                    }

                } while (emailCursor.moveToNext());
            }
        } finally {
            if (emailCursor != null) {
                emailCursor.close();
            }
        }

        return emails;
    }

    /**
     * Returns the HTML-encoded display name. It returns null when no contact row matches or the
     * name column is null. Unlike the other readers, it declares no BridgeException.
     */
    private String lookupDisplayName(String id, Context context) {
        String[] displayNameProjection = {ContactsContract.Contacts.DISPLAY_NAME};
        Cursor cursor = null;

        String displayName = null;

        try {

            ContentResolver displayNameResolver = context.getContentResolver();

            cursor = displayNameResolver.query(
                contentUri,
                displayNameProjection,
                ContactsContract.Contacts._ID + " = ?",
                new String[] {id},
                null
            );

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                displayName = displayName != null ? TextUtils.htmlEncode(displayName) : null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return displayName;
    }

    /**
     * Follows the same null-versus-empty contract as collectEmails. Each entry is {"type": label,
     * "number": number}, where the number is stored as the provider returned it. Digits are
     * stripped only for the length check, not for the stored value.
     */
    private JSONArray collectPhones(String id, Context context) throws BridgeException {
        String[] phonesProjection;

        Cursor phoneCursor = null;

        // Creates a new array to hold the destination data
        JSONArray phones = null;

        phonesProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        try {

            ContentResolver phoneResolver = context.getContentResolver();

            phoneCursor = phoneResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                phonesProjection,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[] {id},
                null
            );

            if (phoneCursor != null && phoneCursor.getCount() > 0 && phoneCursor.moveToFirst()) {
                phones = new JSONArray();

                do {
                    JSONObject phone = new JSONObject();

                    if (phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) != null) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Falls back to "Custom" when the type label can't be resolved
                        CharSequence customLabel = "Custom";

                        // The length check counts digits only. For example, "(555) 123-4567"
                        // strips to "5551234567", which is 10 digits and passes.
                        if (isValidPhone(phoneNumber)) {
                            try {
                                // If the TYPE column is null or not numeric, parseInt throws. Any
                                // exception here, including one from the label lookup, is
                                // swallowed, and the entry keeps the "Custom" label.
                                int numberType = Integer.parseInt(phoneCursor.getString(phoneCursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.TYPE
                                )));

                                customLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                                    context.getResources(),
                                    numberType, ""
                                );
                            } catch (Exception ex) {}

                            JsonUtils.putJson(phone, "type", customLabel);
                            JsonUtils.putJson(phone, "number", phoneNumber);

                            phones.put(phone);
                        }

                    }

                } while (phoneCursor.moveToNext());
            }

        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }

        return phones;
    }

    /**
     * The id must be numeric, because Long.parseLong throws an unchecked NumberFormatException
     * that is not caught here. The first column's blob is Base64-encoded with NO_WRAP, so the JSON
     * string has no line breaks. Returns null when there is no photo row or the blob is null.
     */
    private String loadPhoto(String id, Context context) {
        // Define the contact URI
        Uri personUri = ContentUris.withAppendedId(contentUri, Long.parseLong(id));
        Uri photoUri =  Uri.withAppendedPath(personUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        // Query the content URI
        String photo = null;
        Cursor imageCursor = null;

        try {
            ContentResolver photoResolver = context.getContentResolver();
            imageCursor = photoResolver.query(
                photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO},
                null,
                null,
                null
            );

            if (imageCursor != null && imageCursor.getCount() > 0 && imageCursor.moveToFirst()) {
                byte[] data = imageCursor.getBlob(0);
                if (data != null) {
                    photo = Base64.encodeToString(data, Base64.NO_WRAP);
                }
            }

        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }

        return photo;
    }

    /**
     * True only when "name" is present and non-null and at least one phone or email entry exists.
     * A missing "name" key makes getString throw JSONException, which yields false. For example, a
     * name with "phones": [] and no "emails" key returns false.
     */
    private boolean hasContactInfo(JSONObject contact) {
        if (contact == null) {
            return false;
        }

        try {
            if (contact.getString("name") == null) {
                return false;
            }

            JSONArray phones = contact.optJSONArray("phones");
            if (phones != null && phones.length() > 0) {
                return true;
            }

            JSONArray emails = contact.optJSONArray("emails");
            return emails != null && emails.length() > 0;
        } catch (JSONException ex) {
            return false;
        }
    }

    private boolean isValidEmail(String value) {
        Matcher m = EMAIL_PATTERN.matcher(value);
        return m.matches();
    }

    /**
     * Keeps only the digits and accepts 7 to 11 of them. For example, "+44 20 7946 0958" strips to
     * 12 digits and is rejected, and null returns false.
     */
    private boolean isValidPhone(String value) {
        String strippedValue;
        if (value != null) {
            strippedValue = value.replaceAll("[^0-9]", "");
        } else {
            return false;
        }

        return strippedValue.length() >= 7 && strippedValue.length() <= 11;
    }

    /**
     * Reads the _ID from the first row of the given URI and builds that contact. The result is
     * wrapped as {"contact": {...}}, so callers receive the object under a single key.
     */
    JSONObject readContactFromUri(Uri uri, Context context) throws BridgeException {
        Cursor cursor = null;
        String contactId = null;

        try {
            cursor = context.getContentResolver().query(
                uri, new String[]{ContactsContract.Contacts._ID},
                null,
                null,
                null
            );

            // Only the first row is used. With no row, contactId stays null and the read fails.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        JSONObject contact = new JSONObject();

        if (contactId == null) {
            throw new BridgeException("Contact not found");
        }
        JSONObject contactPayload = buildContactJson(contactId, context);
        JsonUtils.putJson(contact, "contact", contactPayload);

        return contact;
    }

    /**
     * Queries every contact id with no selection and no sort order, so the output follows the
     * provider's default order. Each contact then costs four more queries in buildContactJson. The
     * result is {"contacts": [...]}, and the array is empty when the cursor is null or has no
     * rows.
     */
    JSONObject readAllContacts(Context context) throws BridgeException {
        String[] contactsProjection;

        Cursor cursor = null;

        JSONArray contacts;
        contactsProjection = new String[] { ContactsContract.Contacts._ID };

        try {

            ContentResolver contentResolver = context.getContentResolver();

            cursor = contentResolver.query(
                contentUri,
                contactsProjection,
                null, null, null
            );

            contacts = new JSONArray();

            // If the cursor returned is valid, read each contact
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                // Loop until the cursor is exhausted
                do {
                    // Get the Contact ID
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    JSONObject contactPayload = buildContactJson(contactId, context);

                    // Contacts without a name, or with neither a phone nor an email, are left out
                    // of the list.
                    if (hasContactInfo(contactPayload)) {
                        contacts.put(contactPayload);
                    }

                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        JSONObject contactsPayload = new JSONObject();
        JsonUtils.putJson(contactsPayload, "contacts", contacts);

        return contactsPayload;
    }

}
