/*
 * Keeps saved posts in one SQLite table behind an open helper. addPost writes a row, getPosts
 * reads every row back ordered by id, and countPosts counts them. Each call asks the helper for
 * the database, so the first call creates the file and the table.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.PostData;

import java.util.ArrayList;

/**
 * Saved posts, one row each, oldest first. Column 2 holds the post URL.
 */
public class HistoryDb {
    public static final String TABLE = "Instagramdownloader";

    public final SQLiteOpenHelper openHelper;

    public HistoryDb(Context context) {
        openHelper = new SQLiteOpenHelper(context, "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The column order here fixes the indices 0 to 4 that getPosts reads.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, url TEXT, path TEXT, caption TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public int countPosts() {
        return (int) DatabaseUtils.queryNumEntries(openHelper.getReadableDatabase(), TABLE);
    }

    public void addPost(PostData post) {
        ContentValues values = new ContentValues();
        values.put("id", post.id);
        values.put("name", post.name);
        values.put("url", post.url);
        values.put("path", post.path);
        values.put("caption", post.caption);
        // id is the primary key, so a second post with the same id is not stored. insert signals
        // that by returning -1, which this method does not check.
        openHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public ArrayList<PostData> getPosts() {
        ArrayList<PostData> posts = new ArrayList<>();
        Cursor cursor = openHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            posts.add(new PostData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return posts;
    }
}
