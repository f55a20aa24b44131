/*
 * Reads device contacts on a background thread and builds entries holding a display name, a photo
 * asset and typed email addresses, then reports to a Callback on the main thread. doInBackground
 * queries contacts sorted by display name and, for each one, runs a second query for its emails
 * through readEmails. onPostExecute turns a null result into onLoadFailed and a list into
 * onContactsLoaded, and cancellation also reports failure. The ContentResolver must be passed as
 * the first argument to execute.
 */
package com.cyteto.main.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.cyteto.main.model.generic.AssetModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader extends AsyncTask<ContentResolver, List<ContactsLoader.ContactInfo>,
        List<ContactsLoader.ContactInfo>> {

    public interface Callback {
        void onContactsLoaded(List<ContactInfo> contacts);
        void onLoadFailed();
    }

    public static class ContactInfo {
        public AssetModel avatar;
        public String displayName;
        public List<EmailEntry> emails;

        /**
         * emails starts as an empty list, so readEmails can append to it without a null check.
         */
        public ContactInfo() {
            new ArrayList<>();
            emails = new ArrayList<>();
        }
    }

    public static class EmailEntry {
        public String type;
        public String email;

        public EmailEntry(String type, String email) {
            this.type = type;
            this.email = email;
        }
    }

    private Callback callback;

    public ContactsLoader(Callback callback) {
        this.callback = callback;
    }

    private void readEmails(ContentResolver cr,
                            ContactInfo contactInfo, String contactId) {
        // One query per contact, with the contact id bound as the selection argument.
        Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        while (emails.moveToNext()) {
            int type = emails.getInt(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
            String email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            // Home, work and other types get their own labels; any other type code is labelled
            // "unknown".
            switch (type) {
                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                    contactInfo.emails.add(new EmailEntry("home", email));
                    break;
                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                    contactInfo.emails.add(new EmailEntry("work", email));
                    break;
                case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                    contactInfo.emails.add(new EmailEntry("other", email));
                    break;
                default:
                    contactInfo.emails.add(new EmailEntry("unknown", email));
            }
        }
        emails.close();
    }

    private static final String[] PROJECTION = {
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHOTO_URI,
    };

    @Override
    protected List<ContactInfo> doInBackground(ContentResolver... params) {
        long t = System.currentTimeMillis();
        List<ContactInfo> contactInfos = new ArrayList<>();

        // With no resolver the result is null, which onPostExecute reports as a failed load.
        if (params == null || params.length == 0) {
            return null;
        }

        Cursor cursor = params[0].query(ContactsContract.Contacts.CONTENT_URI,
                PROJECTION, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        // A null cursor returns an empty list, which is reported as a successful load with no
        // contacts, unlike the missing-resolver case.
        if (cursor == null) {
            return contactInfos;
        }

        // Any exception inside the loop ends it, and null is returned so the load is reported as failed.
        try {
            // Column indices are looked up once, before the row loop.
            int lookupKeyIndex = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
            int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameIndex =
                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int photoUriIndex =
                    cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);

            while (cursor.moveToNext()) {
                ContactInfo contactInfo = new ContactInfo();
                String contactId = cursor.getString(idIndex);
                String contactKey = cursor.getString(lookupKeyIndex);

                contactInfo.displayName = cursor.getString(displayNameIndex);
                // PHOTO_URI can be null for contacts without a photo; the string is wrapped as it
                // is.
                contactInfo.avatar = new AssetModel(cursor.getString(photoUriIndex));
                String hasNumber =
                        cursor.getString(cursor.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // A null or non-numeric value throws here, and the catch below turns that into a
                // failed load for the whole list.
                int hasPhone = Integer.parseInt(hasNumber);

                // Find Email Details
                readEmails(params[0], contactInfo, contactId);
                contactInfos.add(contactInfo);
            }
        }
        catch (Exception e) {
            Log.e("ContactsLoading", "## failed to read contacts", e);
            return null;
        } finally {
            // Closes the main cursor on both the success path and the failure path.
            cursor.close();
        }
        return contactInfos;
    }

    @Override
    protected void onCancelled(List<ContactInfo> contactInfos) {
        // After a cancel, AsyncTask calls this instead of onPostExecute, so a cancelled load
        // reaches the callback as a failure.
        Log.d("ContactsLoading", "## failed to read contacts");
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    @Override
    protected void onPostExecute(List<ContactInfo> contactInfos) {
        super.onPostExecute(contactInfos);
        Log.d("ContactsLoading", "## finished reading contacts");
        if (callback != null) {
            // A null result means there was no resolver to read from or reading failed.
            if (contactInfos != null) {
                callback.onContactsLoaded(contactInfos);
            } else {
                callback.onLoadFailed();
            }
        }
    }
}
