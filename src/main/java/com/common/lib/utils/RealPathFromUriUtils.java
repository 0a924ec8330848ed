/*
 * Resolves a Uri to a path by its kind: file Uris give their own path, document Uris are sorted by
 * provider authority in getDocumentPath, and other content Uris are queried directly.
 * getDataColumn is the one place a ContentResolver query runs; each branch either builds the Uri
 * and selection it needs or answers from the document id alone. Failures anywhere are logged and
 * end as an empty result, so callers only need to test for "".
 */
package com.common.lib.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns a picked image Uri into a file path: file:// gives its path, content:// (and the
 * documents of the system picker) are resolved through the ContentResolver's _data column.
 * Never returns null: "" when no path is known.
 */
public class RealPathFromUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String path = null;
        try {
            // Document Uris also use the content scheme, so they must be tested before the plain
            // content branch or they would be queried as-is.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            // Any exception leaves path null, which the return turns into "".
            L.e("RealPathFromUriUtils", "cannot resolve " + uri + ": " + e);
        }
        return path == null ? "" : path;
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:DCIM/x.png"
            String[] split = docId.split(":", 2);
            // The limit of 2 keeps later colons in the path; "primary:DCIM/x.png" becomes the
            // external storage directory plus "/DCIM/x.png". Other volume ids give null.
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // substring(4) drops the "raw:" prefix, and the rest is used as the path unchanged.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                // A numeric id is appended to the public downloads Uri; a non-numeric id throws
                // NumberFormatException and gives null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // "image:123"
            String[] split = docId.split(":", 2);
            if (split.length != 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            // The part after the colon is bound as the _ID argument of the table chosen by the
            // type, so "image:123" queries the images table for _ID 123.
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        // Any other authority is answered by querying the document Uri itself.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; an empty value counts as no path.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    String value = cursor.getString(index);
                    return TextUtils.isEmpty(value) ? null : value;
                }
            }
        } catch (Exception e) {
            L.e("RealPathFromUriUtils", "query " + uri + ": " + e);
        } finally {
            // The finally closes the cursor on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
