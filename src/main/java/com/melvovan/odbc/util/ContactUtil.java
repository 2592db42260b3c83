/*
 * Looks up Android contacts by phone number and reads contact photos through the ContentResolver.
 * queryContactByNumber runs a suffix LIKE query on the phone data table and copies the first row
 * into a ContactInfo, and queryNameByNumber reduces that to the display name. The portrait methods
 * open a contact's photo stream by contact id and either decode it to a Bitmap or read it into
 * bytes with readStream, which getPortraitBase64 then encodes. Errors are printed and turn into a
 * null result instead of being thrown.
 */
package com.melvovan.odbc.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContactUtil
{
    /**
     * One phone row: contact id, display name and the number as the provider stores it, which may
     * be formatted differently from the number searched for.
     */
    public static class ContactInfo
    {
        public long mContactId;
        public String mDisplayName;
        public String mNumber;

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("\nContactId:");
            sb.append(mContactId);
            sb.append("\nDisplayName:");
            sb.append(mDisplayName);
            sb.append("\nNumber:");
            sb.append(mNumber);
            return sb.toString();
        }
    }

    public static ContactInfo queryContactByNumber(Context context, String number)
    {
        ContactInfo info = null;
        // Null or empty input returns null without querying the provider.
        if (TextUtils.isEmpty(number))
        {
            return info;
        }

        // Only pure digit strings are searched, so a number containing "+", spaces or dashes
        // returns null before any query.
        if (!TextUtils.isDigitsOnly(number))
        {
            return info;
        }
        number = number.replace("'", "");

        Cursor cursor = null;
        try
        {
            // The selection is NUMBER LIKE ('%digits'), which matches any stored number whose text
            // ends with those digits: searching "12345" matches a stored "0012345" as well as
            // "12345".
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ('%" + number + "')", null, null);
            // When several rows match, only the first is read; the cursor is closed in finally
            // whether or not a row was found.
            if (cursor != null && cursor.moveToFirst())
            {
                info = new ContactInfo();
                info.mContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                info.mDisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                info.mNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            closeCursor(cursor);
        }
        return info;
    }

    /**
     * 查询联系人名称，如果有多个，取第一个
     */
    public static String queryNameByNumber(Context context, String number)
    {
        ContactInfo info = queryContactByNumber(context, number);
        if (info != null)
            return info.mDisplayName;
        return null;
    }


    public static Bitmap getPortraitBitmap(Context context, long contactId)
    {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Bitmap bitmap = null;
        // The photo is located by contact id; when no stream comes back the method returns null.
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);

        if (input != null)
        {
            try
            {
                // A decode exception is printed and leaves the bitmap null; the stream is closed
                // in finally either way.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                try
                {
                    input.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static byte[] getPortraitByte(Context context, long contactId)
    {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        byte[] bytes = null;

        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);

        if (input != null)
        {
            try
            {
                // readStream leaves the stream open, so the finally block here closes it.
                bytes = readStream(input);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                try
                {
                    input.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static String getPortraitBase64(Context context, long contactId)
    {
        byte[] bytes = getPortraitByte(context, contactId);
        // Null or zero-length photo data gives null rather than an empty string; Base64.DEFAULT
        // output contains line breaks.
        if (bytes != null && bytes.length > 0)
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        return null;
    }

    /**
     * Copies the stream into memory 1024 bytes at a time until read returns -1; read errors
     * propagate and the stream is left open for the caller.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1)
        {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

    public static void closeCursor(Cursor cursor)
    {
        // Null and already-closed cursors are skipped so finally blocks can call this
        // unconditionally.
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    }
}
