/*
 * Stores and reads users, tags, games, page layouts, blogs, videos, ranks, advertise settings,
 * search history and per-user game records through a Room database, exposed as suspend calls. Each
 * write method passes CoroutinesRoom.execute a task built from this DAO, its input and a number,
 * and asks for a transaction. Each read method first prepares a RoomSQLiteQuery with its arguments
 * bound, then runs it through a QueryCallable with a cancellation signal and no transaction.
 * Numbers are counted separately per task class: QueryCallable uses 0 to 21, DatabaseWriteTask 0
 * to 13, SingleWriteTask 0 to 5 and StatementTask 0 to 3, so equal numbers in different classes
 * are unrelated.
 */
package app.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import dao.AdvertiseSettingInsertionAdapter;
import dao.BlogDetailLayoutTabInsertionAdapter;
import dao.BlogInsertionAdapter;
import dao.CollectedGameInsertionAdapter;
import dao.DeleteAllUsersStatement;
import dao.DeleteCollectedGamesStatement;
import dao.DeletePlayedGamesStatement;
import dao.DeleteThumbUpGamesStatement;
import dao.DeleteUserStatement;
import dao.GameDetailLayoutTabInsertionAdapter;
import dao.GameInfoInsertionAdapter;
import dao.PlayedGameInsertionAdapter;
import dao.RankInfoInsertionAdapter;
import dao.SearchHistoryInsertionAdapter;
import dao.StorageGameInsertionAdapter;
import dao.TagInsertionAdapter;
import dao.TagLayoutTabInsertionAdapter;
import dao.ThumbUpGameInsertionAdapter;
import dao.UserInfoInsertionAdapter;
import dao.VideoInsertionAdapter;

import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity;
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.UserInfoEntity;
import com.ixvotro.centersdk.repository.local.convert.MiniGameLocalObjectConvert;
import com.ixvotro.centersdk.repository.local.dao.LocalDataDao;

import java.util.List;

import kotlin.coroutines.Continuation;

// Each task/callable receives an index that selects which statement or query it runs.
public final class LocalDataDao_Impl implements LocalDataDao {
    /**
     * The one Room database that every adapter and statement is built from, and the first argument
     * to every CoroutinesRoom.execute call here.
     */
    public final RoomDatabase database;
    /**
     * One insertion adapter per stored entity kind, each created once in the constructor and
     * reused for every call. They are public, so any code holding this DAO, including the task
     * objects that receive it, can read them.
     */
    public final UserInfoInsertionAdapter userInfoInsertAdapter;
    public final TagInsertionAdapter tagInsertAdapter;
    public final GameInfoInsertionAdapter gameInsertAdapter;
    public final PlayedGameInsertionAdapter playedGameInsertAdapter;
    public final ThumbUpGameInsertionAdapter thumbUpGameInsertAdapter;
    public final CollectedGameInsertionAdapter collectedGameInsertAdapter;
    public final StorageGameInsertionAdapter storageGameInsertAdapter;
    public final SearchHistoryInsertionAdapter searchHistoryInsertAdapter;
    public final BlogInsertionAdapter blogInsertAdapter;
    public final TagLayoutTabInsertionAdapter
            tagLayoutInsertAdapter;
    public final GameDetailLayoutTabInsertionAdapter
            gameDetailLayoutInsertAdapter;
    public final BlogDetailLayoutTabInsertionAdapter
            blogDetailLayoutInsertAdapter;
    public final VideoInsertionAdapter videoInsertAdapter;
    public final RankInfoInsertionAdapter rankInfoInsertAdapter;
    public final AdvertiseSettingInsertionAdapter advertiseSettingInsertAdapter;
    /**
     * Set by its field initializer, which Java runs before the constructor body. So it already
     * exists when the constructor hands this DAO to the game and layout adapters.
     */
    public final MiniGameLocalObjectConvert localObjectConverter = new MiniGameLocalObjectConvert();
    /**
     * Prepared delete statements, built once in the constructor from the same database, so they
     * exist before any method of this DAO can run.
     */
    public final DeleteUserStatement deleteUserStatement;

    public final DeleteAllUsersStatement deleteAllUsersStatement;

    public final DeletePlayedGamesStatement deletePlayedGamesStatement;

    public final DeleteThumbUpGamesStatement deleteThumbUpGamesStatement;

    public final DeleteCollectedGamesStatement deleteCollectedGamesStatement;
    
    /**
     * Builds every adapter and statement against the given database. The game adapter and the
     * three layout-tab adapters also receive this DAO while it is still being built. During their
     * own construction they must not rely on fields assigned after them, such as the video adapter
     * or the delete statements.
     */
    public LocalDataDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.userInfoInsertAdapter = new UserInfoInsertionAdapter(__db);
        this.tagInsertAdapter = new TagInsertionAdapter(__db);
        this.gameInsertAdapter = new GameInfoInsertionAdapter(this, __db);
        this.playedGameInsertAdapter = new PlayedGameInsertionAdapter(__db);
        this.thumbUpGameInsertAdapter = new ThumbUpGameInsertionAdapter(__db);
        this.collectedGameInsertAdapter = new CollectedGameInsertionAdapter(__db);
        this.storageGameInsertAdapter = new StorageGameInsertionAdapter(__db);
        this.searchHistoryInsertAdapter = new SearchHistoryInsertionAdapter(__db);
        this.blogInsertAdapter = new BlogInsertionAdapter(__db);
        this.tagLayoutInsertAdapter = new TagLayoutTabInsertionAdapter(this, __db);
        this.gameDetailLayoutInsertAdapter = new GameDetailLayoutTabInsertionAdapter(this, __db);
        this.blogDetailLayoutInsertAdapter = new BlogDetailLayoutTabInsertionAdapter(this, __db);
        this.videoInsertAdapter = new VideoInsertionAdapter(__db);
        this.rankInfoInsertAdapter = new RankInfoInsertionAdapter(__db);
        this.advertiseSettingInsertAdapter = new AdvertiseSettingInsertionAdapter(__db);
        this.deleteUserStatement = new DeleteUserStatement(__db);
        this.deleteAllUsersStatement = new DeleteAllUsersStatement(__db);
        this.deletePlayedGamesStatement = new DeletePlayedGamesStatement(__db);
        this.deleteThumbUpGamesStatement = new DeleteThumbUpGamesStatement(__db);
        this.deleteCollectedGamesStatement = new DeleteCollectedGamesStatement(__db);
    }

    /**
     * The true argument runs the SingleWriteTask inside a transaction, so the write is committed
     * or rolled back as a unit. The Object result and Continuation parameter are how a Kotlin
     * suspend call looks from Java: the value returned may be the coroutine suspension marker
     * rather than the final result.
     */
    @Override
    public Object insertUserInfoToLocalDb(final UserInfoEntity entity,
                                          final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new SingleWriteTask(this, entity, 1), $completion);
    }

    /**
     * Takes no input, so it uses a StatementTask, which carries only this DAO and its number. Like
     * every write here, it runs inside a transaction.
     */
    @Override
    public Object clearUserInfo(final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new StatementTask(this, 0), $completion);
    }

    @Override
    public Object queryUserInfo(final Continuation $completion) {
        // LIMIT 1 caps the result at one row even if the user table holds several. An empty table
        // yields no row, and QueryCallable 0 decides what is returned then.
        final String _sql = "SELECT * FROM user LIMIT 1";
        // The second argument of acquire is the number of ? placeholders to bind. It must equal
        // the placeholder count in the SQL: 0 here, 1 in the lookups below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets Room abort the running query if the calling coroutine is cancelled.
        // Reads pass false as the transaction flag because a single SELECT needs no transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 0), $completion);
    }

    /**
     * Finds layout rows for one tag. bindLong widens the int, so an id of 7 is bound as 7L to the
     * only placeholder.
     */
    @Override
    public Object queryLayoutByTagId(final int id,
                                     final Continuation $completion) {
        final String _sql = "SELECT * FROM page_layout WHERE tag_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite parameter positions start at 1, so the first and only ? is position 1, not 0.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 15), $completion);
    }

    /**
     * Same steps as the tag lookup, but keyed by a string app_id in game_detail_page_layout and
     * bound with bindString.
     */
    @Override
    public Object queryLayoutByAppId(final String appId,
                                     final Continuation $completion) {
        final String _sql = "SELECT * FROM game_detail_page_layout WHERE app_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, appId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 16), $completion);
    }

    @Override
    public Object queryLayoutByBlogId(final String blogId,
                                      final Continuation $completion) {
        final String _sql = "SELECT * FROM blog_detail_page_layout WHERE blog_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, blogId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 17), $completion);
    }

    /**
     * The SQL has no LIMIT, so QueryCallable 19 decides whether one row or several become the
     * result.
     */
    @Override
    public Object queryVideoById(final String videoId,
                                 final Continuation $completion) {
        final String _sql = "SELECT * FROM videos WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, videoId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 19), $completion);
    }

    @Override
    public Object queryBlogById(final String blogId,
                                final Continuation $completion) {
        final String _sql = "SELECT * FROM blogs WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, blogId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 14), $completion);
    }

    /**
     * Single-entity writes use SingleWriteTask, and numbers 0 to 5 are all taken by methods of
     * this class. A new single write therefore needs 6.
     */
    @Override
    public Object insertNetTagLayoutsToLocalDb(final TagLayoutTabEntity layoutTab,
                                               final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new SingleWriteTask(this, layoutTab, 3), $completion);
    }

    /**
     * List writes use DatabaseWriteTask, whose numbers 0 to 13 are each used once. The whole list
     * is written in one transaction, so an exception part way through leaves none of it committed.
     */
    @Override
    public Object insertNetBlogsToLocalDb(final List blogs,
                                          final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, blogs, 12), $completion);
    }

    @Override
    public Object insertNetTagsToLocalDb(final List tags,
                                         final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, tags, 6), $completion);
    }

    @Override
    public Object queryCollectedGameIds(final Continuation $completion) {
        // Backticks quote the column named order, since ORDER is an SQL keyword. DESC puts the
        // largest order first: rows with order 1, 5 and 3 come back as 5, 3, 1.
        final String _sql = "SELECT game_id FROM collected_games  order by `order` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 10), $completion);
    }

    @Override
    public Object queryStorageGameInfo(final Continuation $completion) {
        final String _sql = "SELECT * FROM storage_game";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 11), $completion);
    }

    @Override
    public Object queryVideos(final Continuation $completion) {
        final String _sql = "SELECT * FROM videos";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 18), $completion);
    }

    @Override
    public Object querySearchHistory(final Continuation $completion) {
        // Returns the largest timestamp first. Rows with equal timestamps have no defined order
        // relative to each other.
        final String _sql = "SELECT * FROM search_history order by timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 12), $completion);
    }

    @Override
    public Object insertNetBlogDetailLayoutsToLocalDb(final BlogDetailLayoutTabEntity layoutTab,
                                                      final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new SingleWriteTask(this, layoutTab, 5), $completion);
    }

    @Override
    public Object queryNetGameById(final String gameId,
                                   final Continuation $completion) {
        // Matches the games table on id; queryNetGameByAppId below queries the same table on
        // app_id instead.
        final String _sql = "SELECT * FROM games WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, gameId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 3), $completion);
    }

    @Override
    public Object insertNetVideosToLocalDb(final List videos,
                                           final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, videos, 13), $completion);
    }

    /**
     * No WHERE or ORDER BY, so every games row comes back in whatever order SQLite produces.
     */
    @Override
    public Object queryNetGames(final Continuation $completion) {
        final String _sql = "SELECT * FROM games";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 2), $completion);
    }

    @Override
    public Object queryNetGameByAppId(final String appId,
                                      final Continuation $completion) {
        // Keyed on app_id rather than id. The SQL has no LIMIT, so QueryCallable 4 decides what
        // happens if several rows share an app_id.
        final String _sql = "SELECT * FROM games WHERE app_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, appId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 4), $completion);
    }

    @Override
    public Object insertNetGameDetailLayoutsToLocalDb(final GameDetailLayoutTabEntity layoutTab,
                                                      final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new SingleWriteTask(this, layoutTab, 4), $completion);
    }

    @Override
    public Object insertSearchHistory(final SearchHistoryEntity history,
                                      final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new SingleWriteTask(this, history, 2), $completion);
    }

    @Override
    public Object queryAllTags(final Continuation $completion) {
        final String _sql = "SELECT * FROM tags";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 1), $completion);
    }

    @Override
    public Object insertNetGameToLocalDb(final List games,
                                         final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, games, 7), $completion);
    }

    @Override
    public Object queryAllBlogs(final Continuation $completion) {
        final String _sql = "SELECT * FROM blogs";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 13), $completion);
    }

    /**
     * Nothing ties a number to its method, and the list parameter is a raw List. A wrong number
     * therefore runs a different write with no compile error. Here it is 1, while
     * deleteObsolescenceAdvertiseSettings passes 5 for the same table.
     */
    @Override
    public Object insertNetAdvertiseSettingToLocal(final List advertiseSettings,
                                                   final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, advertiseSettings, 1), $completion);
    }

    @Override
    public Object queryRecentlyPlayedGameIds(final Continuation $completion) {
        final String _sql = "SELECT game_id FROM played_games  order by `order` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 6), $completion);
    }

    /**
     * The raw List parameter means element types are not checked at compile time. The number 0 is
     * the only link to the rank writer.
     */
    @Override
    public Object insertNetRankInfoToLocalDb(final List entities,
                                             final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, entities, 0), $completion);
    }

    /**
     * rank_type is bound as a long, and every row with that type is fetched, in no stated order.
     */
    @Override
    public Object queryRankInfoByRankType(final int rankType,
                                          final Continuation $completion) {
        final String _sql = "SELECT * FROM rank WHERE rank_type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, rankType);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 20), $completion);
    }

    @Override
    public Object insertPlayedGamesToLocal(final List recordEntities,
                                           final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, recordEntities, 8), $completion);
    }

    @Override
    public Object queryAdvertiseSettings(final Continuation $completion) {
        final String _sql = "SELECT * FROM advertise_setting";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 21), $completion);
    }

    @Override
    public Object insertThumbUpGamesToLocal(final List recordEntities,
                                            final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, recordEntities, 9), $completion);
    }

    @Override
    public Object getPlayedGamesTabSize(final Continuation $completion) {
        // COUNT(*) always yields exactly one row, holding 0 for an empty table. QueryCallable 5
        // never sees an empty result.
        final String _sql = "SELECT COUNT(*) FROM played_games";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 5), $completion);
    }

    @Override
    public Object getThumbUpGamesTabSize(final Continuation $completion) {
        final String _sql = "SELECT COUNT(*) FROM thumb_up_games";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 7), $completion);
    }

    @Override
    public Object getCollectedGamesTabSize(final Continuation $completion) {
        final String _sql = "SELECT COUNT(*) FROM collected_games";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 9), $completion);
    }

    /**
     * Collected-game records use DatabaseWriteTask 10, next to 8 and 9 for played and thumb-up
     * records.
     */
    @Override
    public Object insertCollectedGamesToLocal(final List recordEntities,
                                              final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, recordEntities, 10), $completion);
    }

    @Override
    public Object insertStorageGameInfoToLocal(final List storageGameEntities,
                                               final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, storageGameEntities,
                11), $completion);
    }

    /**
     * Deletes go through the same DatabaseWriteTask class as inserts and take the list of rows to
     * remove. Numbers 2, 3, 4 and 5 are the delete paths.
     */
    @Override
    public Object deleteObsolescenceTags(final List tags,
                                         final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, tags, 2), $completion);
    }

    @Override
    public Object deleteObsolescenceRank(final List ranks,
                                         final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, ranks, 4), $completion);
    }

    @Override
    public Object queryThumbUpGameIds(final Continuation $completion) {
        final String _sql = "SELECT game_id FROM thumb_up_games  order by `order` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this,
                _statement, 8), $completion);
    }

    @Override
    public Object deleteObsolescenceAdvertiseSettings(final List advertiseSettingEntities,
                                                      final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, advertiseSettingEntities, 5), $completion);
    }

    /**
     * Removes the given search history entries in one transaction, using DatabaseWriteTask 3.
     */
    @Override
    public Object deleteSearchHistory(final List history,
                                      final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteTask(this, history, 3), $completion);
    }

    /**
     * StatementTask numbers 1 to 3 cover the three game-record clears and 0 the user clear, so all
     * four StatementTask numbers are taken.
     */
    @Override
    public Object clearPlayedGames(final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new StatementTask(this, 1), $completion);
    }

    @Override
    public Object clearThumbUpGames(final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new StatementTask(this, 2), $completion);
    }

    @Override
    public Object clearCollectedGames(final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new StatementTask(this, 3), $completion);
    }

    /**
     * SingleWriteTask receives a plain String id here instead of an entity, so its input is not
     * limited to entity objects. It still runs in a transaction like the other writes.
     */
    @Override
    public Object deleteUserInfoById(final String userId,
                                     final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new SingleWriteTask(this, userId, 0), $completion);
    }
}
