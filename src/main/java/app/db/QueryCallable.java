/*
 * Runs a prepared Room query against the database held by a LocalDataDao_Impl and turns the
 * resulting rows into entity objects, with one mapping for each queryType value. Every branch
 * follows the same path: open a cursor with DBUtil.query, look up the needed column indexes by
 * name, and read either the first row into one entity or every row into an ArrayList. The branch
 * then closes the cursor and releases the query in a finally block. Columns holding encoded lists
 * or page layouts go through the dao's localObjectConverter. The constructor only stores its
 * arguments, and the query is released after its single run, so an instance serves one call.
 */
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
 * Raw Callable, so call() returns Object. Case 0 gives a UserInfoEntity or null, the count cases
 * give an Integer, the list cases give an ArrayList, and the detail cases give one entity or null.
 * Callers therefore have to cast to the type that matches the number they passed in.
 */
public final class QueryCallable implements Callable {
    // Selects which query mapping call() runs.
    public final int queryType;

    /**
     * Prepared statement executed by call(). It is released in the finally block of whichever
     * branch runs, so it must not be used again once call() returns.
     */
    public final RoomSQLiteQuery query;

    /**
     * Supplies both the database the query runs on and the localObjectConverter that decodes list
     * and layout columns.
     */
    public final LocalDataDao_Impl dao;

    /**
     * Reads at most one user row. All nine column indexes are resolved first, so a missing column
     * throws before any row is read. The first row, if there is one, then becomes a UserInfoEntity
     * built from nine string columns; an empty result leaves the value null.
     */
    private final UserInfoEntity queryUserInfo() {
        var dao = this.dao;
        UserInfoEntity userInfoEntity = null;
        // The false and null arguments ask DBUtil not to copy the cursor and pass no cancellation
        // signal; every branch in this class uses the same call.
        var cursor = DBUtil.query(dao.database, this.query, false, null);
        try {
            // Indexes are looked up once before any row is read, so each later access is by
            // position. A renamed or absent column throws here instead of yielding misplaced
            // values.
            var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            var tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            var avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            var usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            var realNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "real_name");
            var birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
            var mottoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "motto");
            var emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            var areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
            // The loop body runs at most once. It breaks straight away when moveToFirst finds no
            // row, and breaks again after building the entity, so it behaves as a single check of
            // the first row. A result of two rows still yields only the user from the first row.
            while (true) {
                if (!cursor.moveToFirst()) {
                    break;
                }
                var id = cursor.getString(idIndex);
                var token = cursor.getString(tokenIndex);
                var avatar = cursor.getString(avatarIndex);
                var username = cursor.getString(usernameIndex);
                var realName = cursor.getString(realNameIndex);
                var birthday = cursor.getString(birthdayIndex);
                var motto = cursor.getString(mottoIndex);
                // Argument order must match the UserInfoEntity constructor: id, token, avatar,
                // username, real name, birthday, motto, email, area. Swapping two of these string
                // columns would still compile and would silently mix up fields.
                userInfoEntity = new UserInfoEntity(id, token, avatar, username, realName, birthday, motto, cursor.getString(emailIndex), cursor.getString(areaIndex));
                break;
            }
        } finally {
            // The cursor is closed and the query released here whether the read succeeds or
            // throws, for example when getColumnIndexOrThrow finds no column with a given name.
            cursor.close();
            this.query.release();
        }
        return userInfoEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Starts at zero so the count cases return 0 rather than null when their query yields no
        // row.
        Integer count = 0;
        var roomSQLiteQuery = this.query;
        switch (queryType) {
            case 0:
                // Delegates to queryUserInfo, which closes its own cursor and releases the query
                // itself.
                return queryUserInfo();
            case 1: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    var iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    var typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    // Capacity comes from getCount, the number of rows in the result. A query
                    // returning three tags allocates three slots, and the loop adds three
                    // TagEntity objects; an empty result returns an empty list, never null.
                    ArrayList tags = new ArrayList(cursor.getCount());
                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row one and the loop ends after the last row.
                    while (cursor.moveToNext()) {
                        tags.add(new TagEntity(cursor.getInt(idIndex), cursor.getString(nameIndex), cursor.getString(iconIndex), cursor.getInt(typeIndex)));
                    }
                    return tags;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            case 2:
                // Uses the same column mapping as case 3 but over every row; the work is done in
                // queryGameInfoList.
                return queryGameInfoList();
            // Maps the first row, if any, to one GameInfoEntity. Any extra rows are ignored, and
            // an empty result returns null.
            case 3: {
                LocalDataDao_Impl dao = this.dao;
                var roomDatabase = dao.database;
                // tag_ids and game_type are stored as strings, and this converter decodes them
                // into an int list and a string list respectively.
                var localObjectConverter = dao.localObjectConverter;
                var cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
                    var tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    var brandIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
                    var rankTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_type");
                    var rankDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_desc");
                    var rankYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_year");
                    var playUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
                    var channelPlayUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_play_url");
                    var displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
                    var iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    var bannerIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "banner_icon");
                    var gameTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_type");
                    var descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    var guideIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guide");
                    var thumbUpCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_up_count");
                    var collectedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collected_count");
                    var ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    var playerCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "player_count");
                    GameInfoEntity gameInfoEntity = null;
                    if (cursor.moveToFirst()) {
                        var id = cursor.getString(idIndex);
                        var appId = cursor.getString(appIdIndex);
                        // toIntList turns the stored tag_ids text into a list of ints before it
                        // reaches the constructor.
                        var tagIds = localObjectConverter.toIntList(cursor.getString(tagIdsIndex));
                        var brandId = cursor.getInt(brandIdIndex);
                        var rankType = cursor.getString(rankTypeIndex);
                        var rankDesc = cursor.getString(rankDescIndex);
                        var rankYear = cursor.getInt(rankYearIndex);
                        var playUrl = cursor.getString(playUrlIndex);
                        var channelPlayUrl = cursor.getString(channelPlayUrlIndex);
                        var displayName = cursor.getString(displayNameIndex);
                        var icon = cursor.getString(iconIndex);
                        var bannerIcon = cursor.getString(bannerIconIndex);
                        var gameType = localObjectConverter.toStringList(cursor.getString(gameTypeIndex));
                        var description = cursor.getString(descriptionIndex);
                        var guide = cursor.getString(guideIndex);
                        // The last four constructor values are read from the cursor inside the
                        // call itself: thumb-up count, collected count, rating as a double, and
                        // player count, in that order.
                        gameInfoEntity = new GameInfoEntity(id, appId, tagIds, brandId, rankType, rankDesc, rankYear, playUrl, channelPlayUrl, displayName, icon, bannerIcon, gameType, description, guide, cursor.getInt(thumbUpCountIndex), cursor.getInt(collectedCountIndex), cursor.getDouble(ratingIndex), cursor.getInt(playerCountIndex));
                    }
                    return gameInfoEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Reads exactly the same columns and builds the same GameInfoEntity as case 3. Any
            // change to the game columns has to be made in both branches and in queryGameInfoList
            // to keep the three mappings in step.
            case 4: {
                LocalDataDao_Impl dao = this.dao;
                var roomDatabase = dao.database;
                var localObjectConverter = dao.localObjectConverter;
                var cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
                    var tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
                    var brandIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
                    var rankTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_type");
                    var rankDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_desc");
                    var rankYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_year");
                    var playUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
                    var channelPlayUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_play_url");
                    var displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
                    var iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    var bannerIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "banner_icon");
                    var gameTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_type");
                    var descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    var guideIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guide");
                    var thumbUpCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_up_count");
                    var collectedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collected_count");
                    var ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    var playerCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "player_count");
                    GameInfoEntity gameInfoEntity = null;
                    if (cursor.moveToFirst()) {
                        var id = cursor.getString(idIndex);
                        var appId = cursor.getString(appIdIndex);
                        var tagIds = localObjectConverter.toIntList(cursor.getString(tagIdsIndex));
                        var brandId = cursor.getInt(brandIdIndex);
                        var rankType = cursor.getString(rankTypeIndex);
                        var rankDesc = cursor.getString(rankDescIndex);
                        var rankYear = cursor.getInt(rankYearIndex);
                        var playUrl = cursor.getString(playUrlIndex);
                        var channelPlayUrl = cursor.getString(channelPlayUrlIndex);
                        var displayName = cursor.getString(displayNameIndex);
                        var icon = cursor.getString(iconIndex);
                        var bannerIcon = cursor.getString(bannerIconIndex);
                        var gameType = localObjectConverter.toStringList(cursor.getString(gameTypeIndex));
                        var description = cursor.getString(descriptionIndex);
                        var guide = cursor.getString(guideIndex);
                        gameInfoEntity = new GameInfoEntity(id, appId, tagIds, brandId, rankType, rankDesc, rankYear, playUrl, channelPlayUrl, displayName, icon, bannerIcon, gameType, description, guide, cursor.getInt(thumbUpCountIndex), cursor.getInt(collectedCountIndex), cursor.getDouble(ratingIndex), cursor.getInt(playerCountIndex));
                    }
                    return gameInfoEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Scalar query that reads column 0 of the first row as an int. A first row holding 7
            // returns Integer 7, and an empty result returns the initial 0.
            case 5: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        // Reads by position rather than by name, so the query's first selected
                        // column must be the count.
                        count = Integer.valueOf(cursor.getInt(0));
                    }
                    return count;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Collects column 0 of every row as a string, in cursor order. The column is read by
            // position, so the query's first selected column must be the wanted value; an empty
            // result gives an empty list.
            case 6: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    ArrayList gameIds = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        gameIds.add(cursor.getString(0));
                    }
                    return gameIds;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Same scalar-count shape as case 5, returning 0 when no row comes back.
            case 7: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    }
                    return count;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Same string-list shape as case 6, reading only the first column of each row.
            case 8: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    ArrayList gameIds = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        gameIds.add(cursor.getString(0));
                    }
                    return gameIds;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Same scalar-count shape as case 5, with zero on an empty result.
            case 9: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    }
                    return count;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Same string-list shape as case 6, with one string per row in cursor order.
            case 10: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    ArrayList gameIds = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        gameIds.add(cursor.getString(0));
                    }
                    return gameIds;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Builds one StorageGameEntity per row from app_id, download_path and
            // local_server_url, all read as strings.
            case 11: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
                    var downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_path");
                    var localServerUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_server_url");
                    ArrayList storageGames = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        storageGames.add(new StorageGameEntity(cursor.getString(appIdIndex), cursor.getString(downloadPathIndex), cursor.getString(localServerUrlIndex)));
                    }
                    return storageGames;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Each row becomes a SearchHistoryEntity. timestamp is read with getLong, so values
            // beyond the int range survive intact, while id is read as an int.
            case 12: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var keywordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyword");
                    var timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    ArrayList searchHistories = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        searchHistories.add(new SearchHistoryEntity(cursor.getInt(idIndex), cursor.getString(keywordIndex), cursor.getLong(timestampIndex)));
                    }
                    return searchHistories;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Maps every row to a BlogEntity. tag_id is the only int column and the other five are
            // strings, passed in the order id, title, desc, cover, content, tag_id.
            case 13: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    var descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    var coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                    var contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    var tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_id");
                    ArrayList blogs = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        blogs.add(new BlogEntity(cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(descIndex), cursor.getString(coverIndex), cursor.getString(contentIndex), cursor.getInt(tagIdIndex)));
                    }
                    return blogs;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Single-blog variant of case 13: the first row becomes one BlogEntity, and an empty
            // result returns null.
            case 14: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    var descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    var coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                    var contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    var tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_id");
                    BlogEntity blogEntity = null;
                    if (cursor.moveToFirst()) {
                        blogEntity = new BlogEntity(cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(descIndex), cursor.getString(coverIndex), cursor.getString(contentIndex), cursor.getInt(tagIdIndex));
                    }
                    return blogEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Reads one tag layout row and decodes its layouts column with toPageLayoutList into
            // the list the entity holds. Returns null when the result is empty.
            case 15: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_id");
                    var layoutsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "layouts");
                    TagLayoutTabEntity tagLayoutTabEntity = null;
                    if (cursor.moveToFirst()) {
                        // The converter is reached through the dao for each call, so the layout
                        // decoding rules live with the dao rather than in this class.
                        tagLayoutTabEntity = new TagLayoutTabEntity(cursor.getInt(tagIdIndex), dao.localObjectConverter.toPageLayoutList(cursor.getString(layoutsIndex)));
                    }
                    return tagLayoutTabEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Same layout decoding as case 15, but keyed by a string app_id instead of an int tag
            // id.
            case 16: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
                    var layoutsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "layouts");
                    GameDetailLayoutTabEntity gameDetailLayoutTabEntity = null;
                    if (cursor.moveToFirst()) {
                        var appId = cursor.getString(appIdIndex);
                        var layouts = dao.localObjectConverter.toPageLayoutList(cursor.getString(layoutsIndex));
                        gameDetailLayoutTabEntity = new GameDetailLayoutTabEntity(appId, layouts);
                    }
                    return gameDetailLayoutTabEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Same layout decoding again, this time keyed by a string blog_id.
            case 17: {
                var dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var blogIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blog_id");
                    var layoutsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "layouts");
                    BlogDetailLayoutTabEntity blogDetailLayoutTabEntity = null;
                    if (cursor.moveToFirst()) {
                        var blogId = cursor.getString(blogIdIndex);
                        var layouts = dao.localObjectConverter.toPageLayoutList(cursor.getString(layoutsIndex));
                        blogDetailLayoutTabEntity = new BlogDetailLayoutTabEntity(blogId, layouts);
                    }
                    return blogDetailLayoutTabEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Maps every row to a VideoEntity. tag_id and game_id are read as ints and the other
            // four columns as strings, in the constructor order id, title, video_url, tag_id,
            // cover, game_id.
            case 18: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    var videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
                    var tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_id");
                    var coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                    var gameIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_id");
                    ArrayList videos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        videos.add(new VideoEntity(cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(videoUrlIndex), cursor.getInt(tagIdIndex), cursor.getString(coverIndex), cursor.getInt(gameIdIndex)));
                    }
                    return videos;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Single-video variant of case 18, returning null when the result is empty.
            case 19: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    var videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
                    var tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_id");
                    var coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                    var gameIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_id");
                    VideoEntity videoEntity = null;
                    if (cursor.moveToFirst()) {
                        videoEntity = new VideoEntity(cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(videoUrlIndex), cursor.getInt(tagIdIndex), cursor.getString(coverIndex), cursor.getInt(gameIdIndex));
                    }
                    return videoEntity;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Each RankInfoEntity takes id, ranking_order and rank_type as ints and game_id as a
            // string. Here rank_type is read as an int, whereas the game mappings read their
            // rank_type column as a string.
            case 20: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var rankingOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ranking_order");
                    var rankTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_type");
                    var gameIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_id");
                    ArrayList rankInfos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        rankInfos.add(new RankInfoEntity(cursor.getInt(idIndex), cursor.getInt(rankingOrderIndex), cursor.getInt(rankTypeIndex), cursor.getString(gameIdIndex)));
                    }
                    return rankInfos;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
            // Handles every queryType not matched above and maps each row to an
            // AdvertiseSettingEntity. All seven columns, including size and time_point, are read
            // as strings.
            default: {
                LocalDataDao_Impl dao = this.dao;
                var cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    var functionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_name");
                    var functionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_type");
                    var advertiseTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "advertise_type");
                    var sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    var timePointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_point");
                    var descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    ArrayList advertiseSettings = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        advertiseSettings.add(new AdvertiseSettingEntity(cursor.getString(idIndex), cursor.getString(functionNameIndex), cursor.getString(functionTypeIndex), cursor.getString(advertiseTypeIndex), cursor.getString(sizeIndex), cursor.getString(timePointIndex), cursor.getString(descIndex)));
                    }
                    return advertiseSettings;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
        }
    }

    /**
     * Only stores the three values call() uses later. Nothing runs until call(), so any arguments
     * the query needs must be bound before then.
     */
    public QueryCallable(LocalDataDao_Impl dao, RoomSQLiteQuery query, int queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Maps every row of the game query to a GameInfoEntity, using the same column order and
     * converter calls as case 3. For a result of two games the list has capacity two and holds
     * them in cursor order; an empty result yields an empty list.
     */
    private final ArrayList queryGameInfoList() {
        var dao = this.dao;
        var roomDatabase = dao.database;
        var localObjectConverter = dao.localObjectConverter;
        var cursor = DBUtil.query(roomDatabase, this.query, false, null);
        try {
            var idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            var appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
            var tagIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_ids");
            var brandIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
            var rankTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_type");
            var rankDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_desc");
            var rankYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank_year");
            var playUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
            var channelPlayUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_play_url");
            var displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            var iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            var bannerIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "banner_icon");
            var gameTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_type");
            var descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            var guideIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guide");
            var thumbUpCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_up_count");
            var collectedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collected_count");
            var ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            var playerCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "player_count");
            ArrayList games = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Java evaluates arguments left to right, so all nineteen values are taken from
                // the current row before moveToNext advances. tag_ids and game_type pass through
                // the converter inline.
                games.add(new GameInfoEntity(cursor.getString(idIndex), cursor.getString(appIdIndex), localObjectConverter.toIntList(cursor.getString(tagIdsIndex)), cursor.getInt(brandIdIndex), cursor.getString(rankTypeIndex), cursor.getString(rankDescIndex), cursor.getInt(rankYearIndex), cursor.getString(playUrlIndex), cursor.getString(channelPlayUrlIndex), cursor.getString(displayNameIndex), cursor.getString(iconIndex), cursor.getString(bannerIconIndex), localObjectConverter.toStringList(cursor.getString(gameTypeIndex)), cursor.getString(descriptionIndex), cursor.getString(guideIndex), cursor.getInt(thumbUpCountIndex), cursor.getInt(collectedCountIndex), cursor.getDouble(ratingIndex), cursor.getInt(playerCountIndex)));
            }
            return games;
        } finally {
            // Cleanup mirrors the other branches: the cursor is closed and the query released even
            // when a column lookup or a converter call throws.
            cursor.close();
            this.query.release();
        }
    }
}
