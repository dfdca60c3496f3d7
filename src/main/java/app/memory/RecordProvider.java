/*
 * Serves the single table DbContract.eventTable to content resolver calls and ignores the URI on
 * every operation. Insert acts as an upsert keyed on keyColumn, and query registers its cursor for
 * change notifications on the requested URI.
 */
package app.memory;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Content provider that exposes the internal SQLite database to the app.
 */
public class RecordProvider extends ContentProvider {
    /**
     * Created in onCreate, which the framework runs before any other callback.
     */
    DatabaseHelper helper = null;

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase database = helper.getReadableDatabase();
        return database.delete(DbContract.eventTable, selection, selectionArgs);
    }

    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Looks up rows with the same key first; a match turns the write into an update of those rows,
     * and otherwise a new row is inserted.
     */
    public Uri insert(Uri uri, ContentValues values) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = helper.getReadableDatabase();
            cursor = database.query(DbContract.eventTable, null, DbContract.keyColumn + "=?", new String[]{values.getAsString(DbContract.keyColumn)}, null, null, null);
            boolean exists = false;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex(DbContract.keyColumn));
                    if (key.equals(values.getAsString(DbContract.keyColumn))) {
                        exists = true;
                        break;
                    }
                }
            }
            // Holds the new row id after an insert but the count of changed rows after an update,
            // so updating one row yields a URI ending in 1.
            long rowId;
            if (exists)
                rowId = database.update(DbContract.eventTable, values, DbContract.keyColumn + "=?", new String[]{values.getAsString(DbContract.keyColumn)});
            else
                rowId = database.insert(DbContract.eventTable, null, values);
            // insert gives -1 on failure and update gives 0 when nothing matched, and both lead to
            // a null return with no notification.
            if (rowId > 0) {
                Uri resultUri = ContentUris.withAppendedId(Uri.parse(DbContract.contentUri), rowId);
                getContext().getContentResolver().notifyChange(resultUri, null);
                return resultUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the exception path that returns null.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(DbContract.eventTable, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets observers of the caller's URI be told when that URI changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase database = helper.getReadableDatabase();
        return database.update(DbContract.eventTable, values, selection, selectionArgs);
    }
}
