/*
 * Stores typed values by key through the content resolver and RecordProvider, and tags each row
 * with its type so that reads can reject a mismatch. Every put becomes a RecordProvider insert,
 * which replaces any row with the same key, and any exception during a put is swallowed. Getters
 * read the first row for the key and check its type tag. They fall back to a default, or to 0 for
 * numbers, when the key is missing, the tag differs or an error occurs. A single instance is built
 * lazily and keeps the context it was first given.
 */
package app.memory;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.text.encoding.DeviceUtils;
import app.text.encoding.EncodedStrings;

/**
 * Typed key/value store that delegates to {@link RecordProvider} for
 * persistence.
 */
@SuppressWarnings({"unused", "SameParameterValue", "RedundantSuppression", "BooleanMethodIsAlwaysInverted"})
public class RecordStore {
    // volatile lets the double-checked locking in getInstance publish a fully constructed object.
    private static volatile RecordStore instance;
    // Kept from the first getInstance call and used for every resolver lookup.
    private Context context;

    private RecordStore(Context context) {
        this.context = context;
        // A null or empty authority skips the check. A match with the decoded constant throws, so
        // getInstance stores no instance and the exception reaches the caller.
        final String providerAuthority = DeviceUtils.getProviderAuthority(context);
        if (!TextUtils.isEmpty(providerAuthority)) {
            if (providerAuthority.equals(EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperK))))
                throw new IllegalArgumentException(EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperV)));
        }
    }

    // Only the context from the first successful call is kept, and later arguments are ignored.
    public static RecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordStore.class) {
                if (instance == null)
                    instance = new RecordStore(context);
            }
        }
        return instance;
    }

    public final void putString(String key, String value) {
        try {
            final ContentValues values = new ContentValues();
            values.put(DbContract.keyColumn, key);
            values.put(DbContract.valueColumn, value);
            values.put(DbContract.typeColumn, DbContract.stringType);
            // Because the provider upserts on the key, writing a key that already holds another
            // type replaces the value and its type tag together.
            context.getContentResolver().insert(Uri.parse(DbContract.contentUri), values);
        } catch (Exception ignored) {
        }
    }

    public final void putBoolean(String key, Boolean value) {
        try {
            final ContentValues values = new ContentValues();
            values.put(DbContract.keyColumn, key);
            // SQLite binds the Boolean as 1 or 0, which getBoolean later reads back as the strings
            // 1 or 0.
            values.put(DbContract.valueColumn, value);
            values.put(DbContract.typeColumn, DbContract.booleanType);
            context.getContentResolver().insert(Uri.parse(DbContract.contentUri), values);
        } catch (Exception ignored) {
        }
    }

    public final void putInteger(String key, Integer value) {
        try {
            final ContentValues values = new ContentValues();
            values.put(DbContract.keyColumn, key);
            values.put(DbContract.valueColumn, value);
            values.put(DbContract.typeColumn, DbContract.integerType);
            context.getContentResolver().insert(Uri.parse(DbContract.contentUri), values);
        } catch (Exception ignored) {
        }
    }

    public final void putLong(String key, Long value) {
        try {
            final ContentValues values = new ContentValues();
            values.put(DbContract.keyColumn, key);
            values.put(DbContract.valueColumn, value);
            values.put(DbContract.typeColumn, DbContract.longType);
            context.getContentResolver().insert(Uri.parse(DbContract.contentUri), values);
        } catch (Exception ignored) {
        }
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse(DbContract.contentUri), null, DbContract.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null) {
                // Only the first row is read, since each pass of the loop body returns or throws.
                while (cursor.moveToNext()) {
                    final String type = cursor.getString(cursor.getColumnIndex(DbContract.typeColumn));
                    // A row of another type throws here, and the catch below logs it and returns
                    // the default, so a key written by putString reads as defaultValue.
                    if (!DbContract.booleanType.equals(type))
                        throw new IllegalArgumentException(EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperU)));
                    final String value = cursor.getString(cursor.getColumnIndex(DbContract.valueColumn));
                    // A stored null reads as false rather than as defaultValue.
                    return value != null && (value.equals("1") || value.equals("true"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return defaultValue;
    }

    // Returns 0 for a missing key, a wrong type tag or an error, so a stored 0 cannot be told
    // apart from those cases.
    public final int getInt(String key) {
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse(DbContract.contentUri), null, DbContract.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String type = cursor.getString(cursor.getColumnIndex(DbContract.typeColumn));
                    // For example, a key written by putLong carries longType, fails this check and
                    // yields 0.
                    if (!DbContract.integerType.equals(type))
                        throw new IllegalArgumentException(EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperU)));
                    return cursor.getInt(cursor.getColumnIndex(DbContract.valueColumn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    public final long getLong(String key) {
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            // Same pattern as getInt, checked against longType and falling back to 0.
            cursor = contentResolver.query(Uri.parse(DbContract.contentUri), null, DbContract.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String type = cursor.getString(cursor.getColumnIndex(DbContract.typeColumn));
                    if (!DbContract.longType.equals(type))
                        throw new IllegalArgumentException(EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperU)));
                    return cursor.getLong(cursor.getColumnIndex(DbContract.valueColumn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    public final String getString(String key, String defaultValue) {
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse(DbContract.contentUri), null, DbContract.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String type = cursor.getString(cursor.getColumnIndex(DbContract.typeColumn));
                    if (!DbContract.stringType.equals(type))
                        throw new IllegalArgumentException(EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperU)));
                    // A stored null comes back as null, not as defaultValue.
                    return cursor.getString(cursor.getColumnIndex(DbContract.valueColumn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return defaultValue;
    }

    public final boolean contains(String key) {
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse(DbContract.contentUri), null, DbContract.keyColumn + "=?", new String[]{key}, null);
            // True for any row with the key, whatever its type tag, and a query error counts as
            // absent.
            if (cursor != null && cursor.moveToNext())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }
}
