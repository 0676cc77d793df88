package app.db;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity;
import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.BlogEntity;
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.GameInfoEntity;
import com.ixvotro.centersdk.entity.api.RankInfoEntity;
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity;
import com.ixvotro.centersdk.entity.api.TagEntity;
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.UserInfoEntity;
import com.ixvotro.centersdk.entity.api.VideoEntity;
import com.ixvotro.centersdk.entity.localserver.StorageGameEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one Room query chosen by queryType and maps its cursor to entities. Every branch closes the
 * cursor and releases the query in a finally block, so an instance serves a single call(); build a
 * new one for each execution.
 */
public final class QueryCallable implements Callable {
    // Selects which query mapping call() runs.
    public final int queryType;

    /**
     * Released at the end of call(), whichever branch runs, so it cannot be run again through this
     * instance.
     */
    public final RoomSQLiteQuery query;

    /**
     * Supplies the database the query runs on and the converter used for list-typed columns.
     */
    public final LocalDataDaoImpl2 dao;

    /**
     * Maps the first row of the user query to a UserInfoEntity. Returns null when the query yields
     * no row.
     */
    private final UserInfoEntity queryUserInfo() {
        var localDataDaoImpl2 = this.dao;
        var userInfoEntity = (UserInfoEntity) null;
        // The false argument keeps DBUtil from copying the cursor into memory, and null means no
        // cancellation signal is attached.
        var cursor = DBUtil.query(localDataDaoImpl2.database, this.query, false, null);
        try {
            // All column indices are resolved before any row is read, so a result set missing one
            // of these columns throws at once. The finally block still closes the cursor and
            // releases the query.
            var columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            var columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            var columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            var columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            var columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "real_name");
            var columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
            var columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "motto");
            var columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            var columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "area");
            // The loop never repeats. Either moveToFirst() fails and it breaks, or the first row
            // is mapped and it breaks. It acts as an if, so only the first row is read and null is
            // returned for an empty result.
            while (true) {
                if (!cursor.moveToFirst()) {
                    break;
                }
                var string = cursor.getString(columnIndexOrThrow);
                var string2 = cursor.getString(columnIndexOrThrow2);
                var string3 = cursor.getString(columnIndexOrThrow3);
                var string4 = cursor.getString(columnIndexOrThrow4);
                var string5 = cursor.getString(columnIndexOrThrow5);
                var string6 = cursor.getString(columnIndexOrThrow6);
                var string7 = cursor.getString(columnIndexOrThrow7);
                var userInfoEntity2 = new UserInfoEntity(string, string2, string3, string4, string5, string6, string7, cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9));
                userInfoEntity = userInfoEntity2;
                break;
            }
        } finally {
            // The cursor is closed before the query is released. This happens on a normal return
            // and when an exception escapes.
            cursor.close();
            // The same release rule holds for the user query, whether a row was found or not.
            this.query.release();
        }
        return userInfoEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.queryType;
        // Shared default for the count branches 5, 7 and 9. When their query yields no row they
        // return 0 rather than null.
        Integer valueOf = 0;
        var roomSQLiteQuery = this.query;
        switch (i) {
            case 0:
                return queryUserInfo();
            case 1: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor2 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    var columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor2, "name");
                    var columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor2, "icon");
                    var columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor2, "type");
                    // The list is presized to the row count. With no rows it stays empty and is
                    // returned as is, never null.
                    ArrayList arrayList = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        arrayList.add(new TagEntity(cursor2.getInt(columnIndexOrThrow), cursor2.getString(columnIndexOrThrow2), cursor2.getString(columnIndexOrThrow3), cursor2.getInt(columnIndexOrThrow4)));
                    }
                    return arrayList;
                } finally {
                    cursor2.close();
                    // Releasing after the cursor is closed means the query is given back whether
                    // the loop finishes or a column read throws.
                    roomSQLiteQuery.release();
                }
            }
            case 2:
                return queryGameInfoList();
            case 3: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var roomDatabase2 = localDataDaoImpl2.database;
                var localObjectConverter2 = localDataDaoImpl2.localObjectConverter;
                var cursor4 = DBUtil.query(roomDatabase2, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor4, "id");
                    var columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor4, "app_id");
                    var columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor4, "tag_ids");
                    var columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor4, "brand_id");
                    var columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor4, "rank_type");
                    var columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor4, "rank_desc");
                    var columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor4, "rank_year");
                    var columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor4, "play_url");
                    var columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor4, "channel_play_url");
                    var columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor4, "display_name");
                    var columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor4, "icon");
                    var columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor4, "banner_icon");
                    var columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor4, "game_type");
                    var columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor4, "description");
                    var columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor4, "guide");
                    var columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(cursor4, "thumb_up_count");
                    var columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(cursor4, "collected_count");
                    // rating is the one column read with getDouble. The counters around it are
                    // read with getInt.
                    var columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(cursor4, "rating");
                    var columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(cursor4, "player_count");
                    var gameInfoEntity = (GameInfoEntity) null;
                    // Only the first row is mapped. Extra rows are ignored, and an empty result
                    // returns null.
                    if (cursor4.moveToFirst()) {
                        var string12 = cursor4.getString(columnIndexOrThrow24);
                        var string13 = cursor4.getString(columnIndexOrThrow25);
                        // tag_ids is stored as text and turned into an int list by the dao's
                        // converter. game_type is turned into a string list the same way.
                        var intList2 = localObjectConverter2.toIntList(cursor4.getString(columnIndexOrThrow26));
                        var i4 = cursor4.getInt(columnIndexOrThrow27);
                        var string14 = cursor4.getString(columnIndexOrThrow28);
                        var string15 = cursor4.getString(columnIndexOrThrow29);
                        var i5 = cursor4.getInt(columnIndexOrThrow30);
                        var string16 = cursor4.getString(columnIndexOrThrow31);
                        var string17 = cursor4.getString(columnIndexOrThrow32);
                        var string18 = cursor4.getString(columnIndexOrThrow33);
                        var string19 = cursor4.getString(columnIndexOrThrow34);
                        var string20 = cursor4.getString(columnIndexOrThrow35);
                        var stringList2 = localObjectConverter2.toStringList(cursor4.getString(columnIndexOrThrow36));
                        var string21 = cursor4.getString(columnIndexOrThrow37);
                        var string22 = cursor4.getString(columnIndexOrThrow38);
                        // GameInfoEntity takes 19 positional arguments, many of them strings.
                        // Their order must follow the constructor, because swapping two string
                        // columns still compiles and silently assigns the wrong fields. The same
                        // order appears in case 4 and in queryGameInfoList.
                        GameInfoEntity gameInfoEntity2 = new GameInfoEntity(string12, string13, intList2, i4, string14, string15, i5, string16, string17, string18, string19, string20, stringList2, string21, string22, cursor4.getInt(columnIndexOrThrow39), cursor4.getInt(columnIndexOrThrow40), cursor4.getDouble(columnIndexOrThrow41), cursor4.getInt(columnIndexOrThrow42));
                        gameInfoEntity = gameInfoEntity2;
                    }
                    return gameInfoEntity;
                } finally {
                    cursor4.close();
                    roomSQLiteQuery.release();
                }
            }
            case 4: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var roomDatabase3 = localDataDaoImpl2.database;
                var localObjectConverter3 = localDataDaoImpl2.localObjectConverter;
                var cursor5 = DBUtil.query(roomDatabase3, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(cursor5, "id");
                    var columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(cursor5, "app_id");
                    var columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(cursor5, "tag_ids");
                    var columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(cursor5, "brand_id");
                    var columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(cursor5, "rank_type");
                    var columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(cursor5, "rank_desc");
                    var columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(cursor5, "rank_year");
                    var columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(cursor5, "play_url");
                    var columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(cursor5, "channel_play_url");
                    var columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(cursor5, "display_name");
                    var columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(cursor5, "icon");
                    var columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(cursor5, "banner_icon");
                    var columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(cursor5, "game_type");
                    var columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(cursor5, "description");
                    var columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(cursor5, "guide");
                    var columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(cursor5, "thumb_up_count");
                    var columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(cursor5, "collected_count");
                    var columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(cursor5, "rating");
                    var columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(cursor5, "player_count");
                    var gameInfoEntity3 = (GameInfoEntity) null;
                    // This mapping is identical to case 3, so the two column lists and constructor
                    // orders must be kept in step.
                    if (cursor5.moveToFirst()) {
                        var string23 = cursor5.getString(columnIndexOrThrow43);
                        var string24 = cursor5.getString(columnIndexOrThrow44);
                        var intList3 = localObjectConverter3.toIntList(cursor5.getString(columnIndexOrThrow45));
                        var i6 = cursor5.getInt(columnIndexOrThrow46);
                        var string25 = cursor5.getString(columnIndexOrThrow47);
                        var string26 = cursor5.getString(columnIndexOrThrow48);
                        var i7 = cursor5.getInt(columnIndexOrThrow49);
                        var string27 = cursor5.getString(columnIndexOrThrow50);
                        var string28 = cursor5.getString(columnIndexOrThrow51);
                        var string29 = cursor5.getString(columnIndexOrThrow52);
                        var string30 = cursor5.getString(columnIndexOrThrow53);
                        var string31 = cursor5.getString(columnIndexOrThrow54);
                        var stringList3 = localObjectConverter3.toStringList(cursor5.getString(columnIndexOrThrow55));
                        var string32 = cursor5.getString(columnIndexOrThrow56);
                        var string33 = cursor5.getString(columnIndexOrThrow57);
                        GameInfoEntity gameInfoEntity4 = new GameInfoEntity(string23, string24, intList3, i6, string25, string26, i7, string27, string28, string29, string30, string31, stringList3, string32, string33, cursor5.getInt(columnIndexOrThrow58), cursor5.getInt(columnIndexOrThrow59), cursor5.getDouble(columnIndexOrThrow60), cursor5.getInt(columnIndexOrThrow61));
                        gameInfoEntity3 = gameInfoEntity4;
                    }
                    return gameInfoEntity3;
                } finally {
                    cursor5.close();
                    roomSQLiteQuery.release();
                }
            }
            case 5: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor6 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor6.moveToFirst()) {
                        // The count is read from column 0 by position, with no name lookup, so the
                        // query must select the wanted value first.
                        valueOf = Integer.valueOf(cursor6.getInt(0));
                    }
                    return valueOf;
                } finally {
                    cursor6.close();
                    roomSQLiteQuery.release();
                }
            }
            case 6: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor7 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    ArrayList arrayList3 = new ArrayList(cursor7.getCount());
                    while (cursor7.moveToNext()) {
                        // Column 0 of every row is collected by position, so the query must select
                        // the wanted string as its first column.
                        arrayList3.add(cursor7.getString(0));
                    }
                    return arrayList3;
                } finally {
                    cursor7.close();
                    roomSQLiteQuery.release();
                }
            }
            case 7: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor8 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor8.moveToFirst()) {
                        valueOf = Integer.valueOf(cursor8.getInt(0));
                    }
                    return valueOf;
                } finally {
                    cursor8.close();
                    roomSQLiteQuery.release();
                }
            }
            case 8: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor9 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    ArrayList arrayList4 = new ArrayList(cursor9.getCount());
                    while (cursor9.moveToNext()) {
                        arrayList4.add(cursor9.getString(0));
                    }
                    return arrayList4;
                } finally {
                    cursor9.close();
                    roomSQLiteQuery.release();
                }
            }
            case 9: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor10 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor10.moveToFirst()) {
                        valueOf = Integer.valueOf(cursor10.getInt(0));
                    }
                    return valueOf;
                } finally {
                    cursor10.close();
                    roomSQLiteQuery.release();
                }
            }
            case 10: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor11 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    ArrayList arrayList5 = new ArrayList(cursor11.getCount());
                    while (cursor11.moveToNext()) {
                        arrayList5.add(cursor11.getString(0));
                    }
                    return arrayList5;
                } finally {
                    cursor11.close();
                    roomSQLiteQuery.release();
                }
            }
            case 11: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor12 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(cursor12, "app_id");
                    var columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(cursor12, "download_path");
                    var columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(cursor12, "local_server_url");
                    ArrayList arrayList6 = new ArrayList(cursor12.getCount());
                    while (cursor12.moveToNext()) {
                        // Each row becomes one StorageGameEntity from app_id, download_path and
                        // local_server_url, all read as strings.
                        arrayList6.add(new StorageGameEntity(cursor12.getString(columnIndexOrThrow62), cursor12.getString(columnIndexOrThrow63), cursor12.getString(columnIndexOrThrow64)));
                    }
                    return arrayList6;
                } finally {
                    cursor12.close();
                    roomSQLiteQuery.release();
                }
            }
            case 12: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor13 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(cursor13, "id");
                    var columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(cursor13, "keyword");
                    var columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(cursor13, "timestamp");
                    ArrayList arrayList7 = new ArrayList(cursor13.getCount());
                    while (cursor13.moveToNext()) {
                        // timestamp is read with getLong. A value such as 3,000,000,000 is past
                        // the int limit of 2,147,483,647 and would not survive getInt.
                        arrayList7.add(new SearchHistoryEntity(cursor13.getInt(columnIndexOrThrow65), cursor13.getString(columnIndexOrThrow66), cursor13.getLong(columnIndexOrThrow67)));
                    }
                    return arrayList7;
                } finally {
                    cursor13.close();
                    roomSQLiteQuery.release();
                }
            }
            case 13: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor14 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(cursor14, "id");
                    var columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(cursor14, "title");
                    var columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(cursor14, "desc");
                    var columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(cursor14, "cover");
                    var columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(cursor14, "content");
                    var columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(cursor14, "tag_id");
                    ArrayList arrayList8 = new ArrayList(cursor14.getCount());
                    while (cursor14.moveToNext()) {
                        // Rows are mapped in cursor order. tag_id is read as an int and the other
                        // five columns as strings.
                        arrayList8.add(new BlogEntity(cursor14.getString(columnIndexOrThrow68), cursor14.getString(columnIndexOrThrow69), cursor14.getString(columnIndexOrThrow70), cursor14.getString(columnIndexOrThrow71), cursor14.getString(columnIndexOrThrow72), cursor14.getInt(columnIndexOrThrow73)));
                    }
                    return arrayList8;
                } finally {
                    cursor14.close();
                    roomSQLiteQuery.release();
                }
            }
            case 14: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor15 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(cursor15, "id");
                    var columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(cursor15, "title");
                    var columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(cursor15, "desc");
                    var columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(cursor15, "cover");
                    var columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(cursor15, "content");
                    var columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(cursor15, "tag_id");
                    BlogEntity blogEntity = (BlogEntity) null;
                    // Same columns and constructor order as case 13, but only the first row is
                    // used. An empty result returns null.
                    if (cursor15.moveToFirst()) {
                        blogEntity = new BlogEntity(cursor15.getString(columnIndexOrThrow74), cursor15.getString(columnIndexOrThrow75), cursor15.getString(columnIndexOrThrow76), cursor15.getString(columnIndexOrThrow77), cursor15.getString(columnIndexOrThrow78), cursor15.getInt(columnIndexOrThrow79));
                    }
                    return blogEntity;
                } finally {
                    cursor15.close();
                    roomSQLiteQuery.release();
                }
            }
            case 15: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor16 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(cursor16, "tag_id");
                    var columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(cursor16, "layouts");
                    TagLayoutTabEntity tagLayoutTabEntity = (TagLayoutTabEntity) null;
                    if (cursor16.moveToFirst()) {
                        // layouts is stored as text and turned into a page layout list by the
                        // dao's converter. Here the key tag_id is an int, while case 16 keys by
                        // app_id and case 17 by blog_id, both read as strings.
                        tagLayoutTabEntity = new TagLayoutTabEntity(cursor16.getInt(columnIndexOrThrow80), localDataDaoImpl2.localObjectConverter.toPageLayoutList(cursor16.getString(columnIndexOrThrow81)));
                    }
                    return tagLayoutTabEntity;
                } finally {
                    cursor16.close();
                    roomSQLiteQuery.release();
                }
            }
            case 16: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor17 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(cursor17, "app_id");
                    var columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(cursor17, "layouts");
                    GameDetailLayoutTabEntity gameDetailLayoutTabEntity = (GameDetailLayoutTabEntity) null;
                    // Only the first row is mapped. With no row, null is returned and the
                    // converter is never called.
                    if (cursor17.moveToFirst()) {
                        var string34 = cursor17.getString(columnIndexOrThrow82);
                        var pageLayoutList = localDataDaoImpl2.localObjectConverter.toPageLayoutList(cursor17.getString(columnIndexOrThrow83));
                        GameDetailLayoutTabEntity gameDetailLayoutTabEntity2 = new GameDetailLayoutTabEntity(string34, pageLayoutList);
                        gameDetailLayoutTabEntity = gameDetailLayoutTabEntity2;
                    }
                    return gameDetailLayoutTabEntity;
                } finally {
                    cursor17.close();
                    roomSQLiteQuery.release();
                }
            }
            case 17: {
                var localDataDaoImpl2 = this.dao;
                var cursor18 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(cursor18, "blog_id");
                    var columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(cursor18, "layouts");
                    BlogDetailLayoutTabEntity blogDetailLayoutTabEntity = (BlogDetailLayoutTabEntity) null;
                    // Only the first row is mapped. With no row, null is returned and the
                    // converter is never called.
                    if (cursor18.moveToFirst()) {
                        var string35 = cursor18.getString(columnIndexOrThrow84);
                        var pageLayoutList2 = localDataDaoImpl2.localObjectConverter.toPageLayoutList(cursor18.getString(columnIndexOrThrow85));
                        BlogDetailLayoutTabEntity blogDetailLayoutTabEntity2 = new BlogDetailLayoutTabEntity(string35, pageLayoutList2);
                        blogDetailLayoutTabEntity = blogDetailLayoutTabEntity2;
                    }
                    return blogDetailLayoutTabEntity;
                } finally {
                    cursor18.close();
                    roomSQLiteQuery.release();
                }
            }
            case 18: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor19 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow86 = CursorUtil.getColumnIndexOrThrow(cursor19, "id");
                    var columnIndexOrThrow87 = CursorUtil.getColumnIndexOrThrow(cursor19, "title");
                    var columnIndexOrThrow88 = CursorUtil.getColumnIndexOrThrow(cursor19, "video_url");
                    var columnIndexOrThrow89 = CursorUtil.getColumnIndexOrThrow(cursor19, "tag_id");
                    var columnIndexOrThrow90 = CursorUtil.getColumnIndexOrThrow(cursor19, "cover");
                    var columnIndexOrThrow91 = CursorUtil.getColumnIndexOrThrow(cursor19, "game_id");
                    ArrayList arrayList9 = new ArrayList(cursor19.getCount());
                    while (cursor19.moveToNext()) {
                        // tag_id and game_id are read as ints and the other four columns as
                        // strings, following the VideoEntity constructor order.
                        arrayList9.add(new VideoEntity(cursor19.getString(columnIndexOrThrow86), cursor19.getString(columnIndexOrThrow87), cursor19.getString(columnIndexOrThrow88), cursor19.getInt(columnIndexOrThrow89), cursor19.getString(columnIndexOrThrow90), cursor19.getInt(columnIndexOrThrow91)));
                    }
                    return arrayList9;
                } finally {
                    cursor19.close();
                    roomSQLiteQuery.release();
                }
            }
            case 19: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor20 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow92 = CursorUtil.getColumnIndexOrThrow(cursor20, "id");
                    var columnIndexOrThrow93 = CursorUtil.getColumnIndexOrThrow(cursor20, "title");
                    var columnIndexOrThrow94 = CursorUtil.getColumnIndexOrThrow(cursor20, "video_url");
                    var columnIndexOrThrow95 = CursorUtil.getColumnIndexOrThrow(cursor20, "tag_id");
                    var columnIndexOrThrow96 = CursorUtil.getColumnIndexOrThrow(cursor20, "cover");
                    var columnIndexOrThrow97 = CursorUtil.getColumnIndexOrThrow(cursor20, "game_id");
                    VideoEntity videoEntity = (VideoEntity) null;
                    // Same mapping as case 18, limited to the first row. An empty result returns
                    // null.
                    if (cursor20.moveToFirst()) {
                        videoEntity = new VideoEntity(cursor20.getString(columnIndexOrThrow92), cursor20.getString(columnIndexOrThrow93), cursor20.getString(columnIndexOrThrow94), cursor20.getInt(columnIndexOrThrow95), cursor20.getString(columnIndexOrThrow96), cursor20.getInt(columnIndexOrThrow97));
                    }
                    return videoEntity;
                } finally {
                    cursor20.close();
                    roomSQLiteQuery.release();
                }
            }
            case 20: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor21 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow98 = CursorUtil.getColumnIndexOrThrow(cursor21, "id");
                    var columnIndexOrThrow99 = CursorUtil.getColumnIndexOrThrow(cursor21, "ranking_order");
                    var columnIndexOrThrow100 = CursorUtil.getColumnIndexOrThrow(cursor21, "rank_type");
                    var columnIndexOrThrow101 = CursorUtil.getColumnIndexOrThrow(cursor21, "game_id");
                    ArrayList arrayList10 = new ArrayList(cursor21.getCount());
                    while (cursor21.moveToNext()) {
                        // game_id is read as a string here, whereas the video branches read
                        // game_id with getInt. Each branch follows its own entity's constructor.
                        arrayList10.add(new RankInfoEntity(cursor21.getInt(columnIndexOrThrow98), cursor21.getInt(columnIndexOrThrow99), cursor21.getInt(columnIndexOrThrow100), cursor21.getString(columnIndexOrThrow101)));
                    }
                    return arrayList10;
                } finally {
                    cursor21.close();
                    roomSQLiteQuery.release();
                }
            }
            // Every queryType outside 0 to 20 ends up here and is mapped as advertise settings. A
            // type code outside the listed cases does not fail fast; it runs this mapping and
            // throws only when the expected columns are absent.
            default: {
                LocalDataDaoImpl2 localDataDaoImpl2 = this.dao;
                var cursor22 = DBUtil.query(localDataDaoImpl2.database, roomSQLiteQuery, false, null);
                try {
                    var columnIndexOrThrow102 = CursorUtil.getColumnIndexOrThrow(cursor22, "id");
                    var columnIndexOrThrow103 = CursorUtil.getColumnIndexOrThrow(cursor22, "function_name");
                    var columnIndexOrThrow104 = CursorUtil.getColumnIndexOrThrow(cursor22, "function_type");
                    var columnIndexOrThrow105 = CursorUtil.getColumnIndexOrThrow(cursor22, "advertise_type");
                    var columnIndexOrThrow106 = CursorUtil.getColumnIndexOrThrow(cursor22, "size");
                    // size and time_point are read as strings, like every other column in this
                    // branch.
                    var columnIndexOrThrow107 = CursorUtil.getColumnIndexOrThrow(cursor22, "time_point");
                    var columnIndexOrThrow108 = CursorUtil.getColumnIndexOrThrow(cursor22, "desc");
                    ArrayList arrayList11 = new ArrayList(cursor22.getCount());
                    while (cursor22.moveToNext()) {
                        arrayList11.add(new AdvertiseSettingEntity(cursor22.getString(columnIndexOrThrow102), cursor22.getString(columnIndexOrThrow103), cursor22.getString(columnIndexOrThrow104), cursor22.getString(columnIndexOrThrow105), cursor22.getString(columnIndexOrThrow106), cursor22.getString(columnIndexOrThrow107), cursor22.getString(columnIndexOrThrow108)));
                    }
                    return arrayList11;
                } finally {
                    cursor22.close();
                    roomSQLiteQuery.release();
                }
            }
        }
    }

    /**
     * Parameters arrive as dao, query, type, which differs from the field order. queryType must
     * match the shape of the query's SQL, since each branch expects its own columns.
     */
    public QueryCallable(LocalDataDaoImpl2 localDataDaoImpl2, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.queryType = i;
        this.dao = localDataDaoImpl2;
        this.query = roomSQLiteQuery;
    }

    /**
     * Maps every row to a GameInfoEntity in cursor order, using the same columns and constructor
     * order as cases 3 and 4. An empty result gives an empty list.
     */
    private final ArrayList queryGameInfoList() {
        var localDataDaoImpl2 = this.dao;
        var roomDatabase = localDataDaoImpl2.database;
        var localObjectConverter = localDataDaoImpl2.localObjectConverter;
        var cursor = DBUtil.query(roomDatabase, this.query, false, null);
        try {
            var columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            var columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
            var columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
            var columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
            var columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "rank_type");
            var columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "rank_desc");
            var columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "rank_year");
            var columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
            var columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "channel_play_url");
            var columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            var columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            var columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "banner_icon");
            var columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "game_type");
            var columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            var columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "guide");
            var columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_up_count");
            var columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "collected_count");
            var columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            var columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "player_count");
            // The list is presized to the row count. When no row matches, the empty list is
            // returned, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new GameInfoEntity(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), localObjectConverter.toIntList(cursor.getString(columnIndexOrThrow3)), cursor.getInt(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow5), cursor.getString(columnIndexOrThrow6), cursor.getInt(columnIndexOrThrow7), cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getString(columnIndexOrThrow10), cursor.getString(columnIndexOrThrow11), cursor.getString(columnIndexOrThrow12), localObjectConverter.toStringList(cursor.getString(columnIndexOrThrow13)), cursor.getString(columnIndexOrThrow14), cursor.getString(columnIndexOrThrow15), cursor.getInt(columnIndexOrThrow16), cursor.getInt(columnIndexOrThrow17), cursor.getDouble(columnIndexOrThrow18), cursor.getInt(columnIndexOrThrow19)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // The instance's query is released here as well, so calling call() again with
            // queryType 2 would reuse a released query.
            this.query.release();
        }
    }
}
