/*
 * Stores post lists as files in the cache folder, one file per key. save flattens the list in
 * PostModel's parcel format and writes the bytes, and load reads them back through
 * PostModel.CREATOR. Both depend on PostModel reading its fields in the order it writes them.
 */
package com.quavatra.forum.cache;

import android.os.Parcel;

import com.quavatra.base.BaseApplication;
import com.quavatra.forum.model.PostModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists of posts kept in the app's cache folder, one file a key.
 */
public class ForumCache {
    public static final String POST_CACHE = "post_cache";

    private static File file(String key) {
        return new File(BaseApplication.applicationContext.getCacheDir(), key);
    }

    public static void save(String key, List<PostModel> list) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(list);
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // An IO error is only printed; the caller is not told that the save failed.
            out.write(parcel.marshall());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    /** The list saved under the key; null when there is none. */
    public static List<PostModel> load(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        // The buffer is sized to the whole file; a short read yields null rather than a partial
        // list.
        byte[] bytes = new byte[(int) file.length()];
        Parcel parcel = Parcel.obtain();
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(bytes) != bytes.length) return null;
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is reset to 0 before reading.
            parcel.setDataPosition(0);
            List<PostModel> list = new ArrayList<>();
            parcel.readTypedList(list, PostModel.CREATOR);
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
