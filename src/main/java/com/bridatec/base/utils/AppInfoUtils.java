/*
 * Stores each value as one serialized file under files/app_info, named by the key: first a long
 * expiry time in milliseconds, 0 meaning none, then the object. getObject reads the expiry before
 * the object and deletes the file once it has passed, so expired entries are removed lazily on
 * read. get builds a new instance on each call and makes sure the directory exists.
 */
package com.bridatec.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept in the app's files, one file a key, each with an optional lifetime in seconds. An
 * expired or unreadable entry reads as null.
 */
public class AppInfoUtils {
    private final File dir;

    private AppInfoUtils(Context context) {
        dir = new File(context.getFilesDir(), "app_info");
        dir.mkdirs();
    }

    public static AppInfoUtils get(Context context) {
        return new AppInfoUtils(context);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * seconds 0 or less keeps the entry without a limit.
     */
    public void put(String key, Serializable value, int seconds) {
        // Example: seconds 60 at time T gives T + 60000; multiplying by 1000L keeps long lifetimes
        // from overflowing int.
        long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        // Opening a FileOutputStream truncates any existing file, so a second put under the same
        // key replaces the entry.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expiry = in.readLong();
            // An expiry of 0 never matches; the comparison is strict, so an entry read in its
            // exact expiry millisecond is still returned.
            if (expiry > 0 && expiry < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A corrupt stream or a class that no longer exists reads as null, but unlike expiry
            // it leaves the file in place.
            return null;
        }
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }
}
