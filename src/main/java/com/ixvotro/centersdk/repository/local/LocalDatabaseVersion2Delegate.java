/*
 * Defines version 2 of a Room SQLite schema made of fifteen application tables and plugs it into
 * Room's open helper. createAllTables builds every table plus room_master_table with its identity
 * hash. dropAllTables removes the fifteen tables and then notifies destructive-migration
 * callbacks. onValidateSchema compares the expected shape of each table with what the database
 * file holds. The other lifecycle hooks forward to callback lists fetched from the database
 * instance kept in the single field, and onOpen hands the open connection to that instance before
 * any open callback runs. Room's helper decides when each hook is called; this class keeps no
 * state beyond that database reference.
 */
package com.ixvotro.centersdk.repository.local;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's open helper calls these hooks: table creation for a new file, dropping for a destructive
 * migration, and validation after a migration. The table and column definitions written here must
 * agree, column for column, with the shapes checked in onValidateSchema. If they do not, a freshly
 * created database would fail its own validation.
 */
public final class LocalDatabaseVersion2Delegate extends Delegate {
    /**
     * Owning database instance. Every callback list and the open connection are passed through its
     * static helpers rather than held here, so this object stays stateless apart from this
     * reference.
     */
    public final AbstractGameCenterLocalDatabase_Impl database;

    /**
     * The instance passed in is only stored. It is read later, when Room invokes the lifecycle
     * hooks.
     */
    public LocalDatabaseVersion2Delegate(final AbstractGameCenterLocalDatabase_Impl database) {
        // The 2 is the schema version this delegate describes. Room compares it with the version
        // stored in the file to decide whether migrations or a destructive rebuild must run before
        // validation. Changing any table below without raising this number leaves existing files
        // at a shape the validator rejects.
        super(2);
        this.database = database;
    }

    @Override
    public void createAllTables(@NonNull final SupportSQLiteDatabase connection) {
        // Every statement uses IF NOT EXISTS, so running it against a file that already has a
        // table is not an error and leaves that table untouched. The id is AUTOINCREMENT, so
        // SQLite hands out increasing row ids and does not reuse ids of deleted rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Every column is NOT NULL, so an insert that binds null to any of the nine fields fails
        // with a constraint error instead of storing an empty value. The primary key is the text
        // id, so a second row with the same id conflicts unless the insert uses a replace
        // strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `token` TEXT NOT NULL, `avatar` TEXT NOT NULL, `username` TEXT NOT NULL, `real_name` TEXT NOT NULL, `birthday` TEXT NOT NULL, `motto` TEXT NOT NULL, `email` TEXT NOT NULL, `area` TEXT NOT NULL, PRIMARY KEY(`id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The nineteen columns here must match the nineteen expected in onValidateSchema. tag_ids
        // is stored as a single TEXT value and rating as REAL, and validation checks exactly those
        // types.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `games` (`id` TEXT NOT NULL, `app_id` TEXT NOT NULL, `tag_ids` TEXT NOT NULL, `brand_id` INTEGER NOT NULL, `rank_type` TEXT NOT NULL, `rank_desc` TEXT NOT NULL, `rank_year` INTEGER NOT NULL, `play_url` TEXT NOT NULL, `channel_play_url` TEXT NOT NULL, `display_name` TEXT NOT NULL, `icon` TEXT NOT NULL, `banner_icon` TEXT NOT NULL, `game_type` TEXT NOT NULL, `description` TEXT NOT NULL, `guide` TEXT NOT NULL, `thumb_up_count` INTEGER NOT NULL, `collected_count` INTEGER NOT NULL, `rating` REAL NOT NULL, `player_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The column name order is an SQL keyword, which is why it is always quoted in backticks.
        // Without the quotes, this statement and any query naming the column would fail to parse.
        // The two tables that follow use the same game_id/order shape.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `collected_games` (`game_id` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`game_id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `played_games` (`game_id` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`game_id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `thumb_up_games` (`game_id` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`game_id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blogs` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL, `cover` TEXT NOT NULL, `content` TEXT NOT NULL, `tag_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `video_url` TEXT NOT NULL, `tag_id` INTEGER NOT NULL, `cover` TEXT NOT NULL, `game_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The three layout tables each keep one layouts text value per key: an integer tag id
        // here, and text app or blog ids in the next two.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `page_layout` (`tag_id` INTEGER NOT NULL, `layouts` TEXT NOT NULL, PRIMARY KEY(`tag_id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `game_detail_page_layout` (`app_id` TEXT NOT NULL, `layouts` TEXT NOT NULL, PRIMARY KEY(`app_id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blog_detail_page_layout` (`blog_id` TEXT NOT NULL, `layouts` TEXT NOT NULL, PRIMARY KEY(`blog_id`))");
        // Like search_history, this table uses an AUTOINCREMENT integer key. Rows are looked up by
        // their other columns, so the same game_id may appear under several rank types.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `rank` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ranking_order` INTEGER NOT NULL, `rank_type` INTEGER NOT NULL, `game_id` TEXT NOT NULL)");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `advertise_setting` (`id` TEXT NOT NULL, `function_name` TEXT NOT NULL, `function_type` TEXT NOT NULL, `advertise_type` TEXT NOT NULL, `size` TEXT NOT NULL, `time_point` TEXT NOT NULL, `desc` TEXT NOT NULL, PRIMARY KEY(`id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `storage_game` (`app_id` TEXT NOT NULL, `download_path` TEXT NOT NULL, `local_server_url` TEXT NOT NULL, PRIMARY KEY(`app_id`))");
        // room_master_table is created after the application tables and is not dropped in
        // dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row in the master table even if
        // creation runs again. Room's open helper reads this stored identity hash back when
        // opening the file and compares it with the one it expects, so the literal must stay in
        // step with the schema described here.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7e8f551fd8600cc99fa5c94d671883f')");
    }

    @Override
    public void dropAllTables(@NonNull final SupportSQLiteDatabase connection) {
        // IF EXISTS makes each drop a no-op for tables that were never created, so a partly built
        // file can still be wiped. All fifteen application tables are dropped, while
        // room_master_table is left for Room's helper to rewrite.
        connection.execSQL("DROP TABLE IF EXISTS `search_history`");
        connection.execSQL("DROP TABLE IF EXISTS `user`");
        connection.execSQL("DROP TABLE IF EXISTS `tags`");
        connection.execSQL("DROP TABLE IF EXISTS `games`");
        connection.execSQL("DROP TABLE IF EXISTS `collected_games`");
        connection.execSQL("DROP TABLE IF EXISTS `played_games`");
        connection.execSQL("DROP TABLE IF EXISTS `thumb_up_games`");
        connection.execSQL("DROP TABLE IF EXISTS `blogs`");
        connection.execSQL("DROP TABLE IF EXISTS `videos`");
        connection.execSQL("DROP TABLE IF EXISTS `page_layout`");
        connection.execSQL("DROP TABLE IF EXISTS `game_detail_page_layout`");
        connection.execSQL("DROP TABLE IF EXISTS `blog_detail_page_layout`");
        connection.execSQL("DROP TABLE IF EXISTS `rank`");
        connection.execSQL("DROP TABLE IF EXISTS `advertise_setting`");
        connection.execSQL("DROP TABLE IF EXISTS `storage_game`");
        // Destructive-migration callbacks run only after every table has been dropped, so they see
        // an empty schema. A null list skips notification entirely, with no error.
        List<? extends RoomDatabase.Callback> _callbacks = AbstractGameCenterLocalDatabase_Impl.callbacksOf(database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onDestructiveMigration(connection);
            }
        }
    }

    @Override
    public void onCreate(@NonNull final SupportSQLiteDatabase connection) {
        // Room's open helper calls this after createAllTables on a brand-new file, so these
        // callbacks can rely on all tables already existing. A null list means no callback runs.
        List<? extends RoomDatabase.Callback> _callbacks = AbstractGameCenterLocalDatabase_Impl.registeredCallbacks(database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onCreate(connection);
            }
        }
    }

    @Override
    public void onOpen(@NonNull final SupportSQLiteDatabase connection) {
        // The order matters here. The connection is handed to the database instance first, then
        // the invalidation tracker is initialised on it, and only after both do open callbacks
        // run. A callback that queries through the database therefore finds it wired to this
        // connection.
        AbstractGameCenterLocalDatabase_Impl.setDatabase(database, connection);
        AbstractGameCenterLocalDatabase_Impl.initInvalidationTracker(database, connection);
        // This list is fetched through a different static helper from the ones used in onCreate
        // and dropAllTables. It gets the same null check before iteration.
        List<? extends RoomDatabase.Callback> _callbacks = AbstractGameCenterLocalDatabase_Impl.databaseCallbacks(database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onOpen(connection);
            }
        }
    }

    @Override
    public void onPreMigrate(@NonNull final SupportSQLiteDatabase connection) {
        // Before migrations run, Room's full-text-search content-sync triggers are removed so that
        // migration statements do not fire them. None of the tables created here is an FTS table,
        // so in this schema the call usually finds nothing to drop.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    /**
     * Intentionally empty: nothing needs to be rebuilt after migrations, because no FTS triggers
     * or views are declared in this schema.
     */
    @Override
    public void onPostMigrate(@NonNull final SupportSQLiteDatabase connection) {
    }

    /**
     * For each table in turn, this builds the expected TableInfo, reads the actual one from the
     * file, and returns a failure on the first mismatch. Tables after a failing one are not
     * checked. The result is a success only when all fifteen match, and Room's helper reports a
     * failure message as a schema error.
     */
    @Override
    @NonNull
    public ValidationResult onValidateSchema(
            @NonNull final SupportSQLiteDatabase connection) {
        // Each Column takes a name, a declared type, a not-null flag, the primary-key position and
        // a default value. Position 1 marks the sole key column, 0 marks a non-key column, and
        // null means no default is expected. The map's initial capacity is sized to the column
        // count.
        final Map<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected shape declares no foreign keys and no indices for this
        // table. Every other table below follows the same rule.
        final Set<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(connection, "search_history");
        // Column comparison goes by SQLite type affinity, not by the exact declared text. For
        // example, a column declared VARCHAR has TEXT affinity and still matches "TEXT", while a
        // column that became INTEGER would not.
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
            // The message names the table and the entity class it maps to, then prints the
            // expected and found shapes so the differing column can be spotted by comparing the
            // two dumps.
            return new ValidationResult(false, "search_history(com.ixvotro.centersdk.entity.api.SearchHistoryEntity).\n"
                    + " Expected:\n" + _infoSearchHistory + "\n"
                    + " Found:\n" + _existingSearchHistory);
        }
        // Nine text columns, keyed by id at position 1, matching the user CREATE statement column
        // for column.
        final Map<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("real_name", new TableInfo.Column("real_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("motto", new TableInfo.Column("motto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("area", new TableInfo.Column("area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(connection, "user");
        if (!_infoUser.equals(_existingUser)) {
            return new ValidationResult(false, "user(com.ixvotro.centersdk.entity.api.UserInfoEntity).\n"
                    + " Expected:\n" + _infoUser + "\n"
                    + " Found:\n" + _existingUser);
        }
        // Integer id key plus name, icon and an integer type, which is the same four-column shape
        // created for tags.
        final Map<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(4);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(connection, "tags");
        if (!_infoTags.equals(_existingTags)) {
            return new ValidationResult(false, "tags(com.ixvotro.centersdk.entity.api.TagEntity).\n"
                    + " Expected:\n" + _infoTags + "\n"
                    + " Found:\n" + _existingTags);
        }
        // The largest table, at nineteen columns. A column added to or removed from the CREATE
        // statement without a matching change here makes every opened file fail validation at this
        // step.
        final Map<String, TableInfo.Column> _columnsGames = new HashMap<String, TableInfo.Column>(19);
        _columnsGames.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("tag_ids", new TableInfo.Column("tag_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("brand_id", new TableInfo.Column("brand_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("rank_type", new TableInfo.Column("rank_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("rank_desc", new TableInfo.Column("rank_desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("rank_year", new TableInfo.Column("rank_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("play_url", new TableInfo.Column("play_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("channel_play_url", new TableInfo.Column("channel_play_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("banner_icon", new TableInfo.Column("banner_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("guide", new TableInfo.Column("guide", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("thumb_up_count", new TableInfo.Column("thumb_up_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("collected_count", new TableInfo.Column("collected_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("player_count", new TableInfo.Column("player_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysGames = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGames = new TableInfo("games", _columnsGames, _foreignKeysGames, _indicesGames);
        final TableInfo _existingGames = TableInfo.read(connection, "games");
        if (!_infoGames.equals(_existingGames)) {
            return new ValidationResult(false, "games(com.ixvotro.centersdk.entity.api.GameInfoEntity).\n"
                    + " Expected:\n" + _infoGames + "\n"
                    + " Found:\n" + _existingGames);
        }
        // game_id is the only key column and order is a plain integer. The two game-list tables
        // that follow are checked against the identical shape.
        final Map<String, TableInfo.Column> _columnsCollectedGames = new HashMap<String, TableInfo.Column>(2);
        _columnsCollectedGames.put("game_id", new TableInfo.Column("game_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectedGames.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCollectedGames = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCollectedGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectedGames = new TableInfo("collected_games", _columnsCollectedGames, _foreignKeysCollectedGames, _indicesCollectedGames);
        final TableInfo _existingCollectedGames = TableInfo.read(connection, "collected_games");
        if (!_infoCollectedGames.equals(_existingCollectedGames)) {
            return new ValidationResult(false, "collected_games(com.ixvotro.centersdk.entity.api.CollectedGameEntity).\n"
                    + " Expected:\n" + _infoCollectedGames + "\n"
                    + " Found:\n" + _existingCollectedGames);
        }
        // Same two-column shape as collected_games, with its own failure message naming the
        // played-games entity.
        final Map<String, TableInfo.Column> _columnsPlayedGames = new HashMap<String, TableInfo.Column>(2);
        _columnsPlayedGames.put("game_id", new TableInfo.Column("game_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayedGames.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPlayedGames = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPlayedGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayedGames = new TableInfo("played_games", _columnsPlayedGames, _foreignKeysPlayedGames, _indicesPlayedGames);
        final TableInfo _existingPlayedGames = TableInfo.read(connection, "played_games");
        if (!_infoPlayedGames.equals(_existingPlayedGames)) {
            return new ValidationResult(false, "played_games(com.ixvotro.centersdk.entity.api.PlayedGameEntity).\n"
                    + " Expected:\n" + _infoPlayedGames + "\n"
                    + " Found:\n" + _existingPlayedGames);
        }
        // Same two-column shape again. A mismatch here is reported only if the two previous list
        // tables already passed.
        final Map<String, TableInfo.Column> _columnsThumbUpGames = new HashMap<String, TableInfo.Column>(2);
        _columnsThumbUpGames.put("game_id", new TableInfo.Column("game_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThumbUpGames.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysThumbUpGames = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesThumbUpGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThumbUpGames = new TableInfo("thumb_up_games", _columnsThumbUpGames, _foreignKeysThumbUpGames, _indicesThumbUpGames);
        final TableInfo _existingThumbUpGames = TableInfo.read(connection, "thumb_up_games");
        if (!_infoThumbUpGames.equals(_existingThumbUpGames)) {
            return new ValidationResult(false, "thumb_up_games(com.ixvotro.centersdk.entity.api.ThumbUpGameEntity).\n"
                    + " Expected:\n" + _infoThumbUpGames + "\n"
                    + " Found:\n" + _existingThumbUpGames);
        }
        // Six columns keyed by a text id. tag_id is expected as INTEGER, matching the CREATE
        // statement.
        final Map<String, TableInfo.Column> _columnsBlogs = new HashMap<String, TableInfo.Column>(6);
        _columnsBlogs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogs.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogs.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogs.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogs.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogs.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBlogs = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesBlogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlogs = new TableInfo("blogs", _columnsBlogs, _foreignKeysBlogs, _indicesBlogs);
        final TableInfo _existingBlogs = TableInfo.read(connection, "blogs");
        if (!_infoBlogs.equals(_existingBlogs)) {
            return new ValidationResult(false, "blogs(com.ixvotro.centersdk.entity.api.BlogEntity).\n"
                    + " Expected:\n" + _infoBlogs + "\n"
                    + " Found:\n" + _existingBlogs);
        }
        // Here game_id is expected as INTEGER, exactly as it was created for this table, so
        // validation passes as long as the two definitions agree.
        final Map<String, TableInfo.Column> _columnsVideos = new HashMap<String, TableInfo.Column>(6);
        _columnsVideos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVideos = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVideos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideos = new TableInfo("videos", _columnsVideos, _foreignKeysVideos, _indicesVideos);
        final TableInfo _existingVideos = TableInfo.read(connection, "videos");
        if (!_infoVideos.equals(_existingVideos)) {
            return new ValidationResult(false, "videos(com.ixvotro.centersdk.entity.api.VideoEntity).\n"
                    + " Expected:\n" + _infoVideos + "\n"
                    + " Found:\n" + _existingVideos);
        }
        // This is the only layout table keyed by an INTEGER column. The two detail-layout tables
        // below use TEXT keys.
        final Map<String, TableInfo.Column> _columnsPageLayout = new HashMap<String, TableInfo.Column>(2);
        _columnsPageLayout.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageLayout.put("layouts", new TableInfo.Column("layouts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPageLayout = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPageLayout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPageLayout = new TableInfo("page_layout", _columnsPageLayout, _foreignKeysPageLayout, _indicesPageLayout);
        final TableInfo _existingPageLayout = TableInfo.read(connection, "page_layout");
        if (!_infoPageLayout.equals(_existingPageLayout)) {
            return new ValidationResult(false, "page_layout(com.ixvotro.centersdk.entity.api.TagLayoutTabEntity).\n"
                    + " Expected:\n" + _infoPageLayout + "\n"
                    + " Found:\n" + _existingPageLayout);
        }
        // Text app_id key at position 1, plus the layouts text column.
        final Map<String, TableInfo.Column> _columnsGameDetailPageLayout = new HashMap<String, TableInfo.Column>(2);
        _columnsGameDetailPageLayout.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameDetailPageLayout.put("layouts", new TableInfo.Column("layouts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysGameDetailPageLayout = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesGameDetailPageLayout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameDetailPageLayout = new TableInfo("game_detail_page_layout", _columnsGameDetailPageLayout, _foreignKeysGameDetailPageLayout, _indicesGameDetailPageLayout);
        final TableInfo _existingGameDetailPageLayout = TableInfo.read(connection, "game_detail_page_layout");
        if (!_infoGameDetailPageLayout.equals(_existingGameDetailPageLayout)) {
            return new ValidationResult(false, "game_detail_page_layout(com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity).\n"
                    + " Expected:\n" + _infoGameDetailPageLayout + "\n"
                    + " Found:\n" + _existingGameDetailPageLayout);
        }
        // Text blog_id key at position 1, plus the layouts text column.
        final Map<String, TableInfo.Column> _columnsBlogDetailPageLayout = new HashMap<String, TableInfo.Column>(2);
        _columnsBlogDetailPageLayout.put("blog_id", new TableInfo.Column("blog_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogDetailPageLayout.put("layouts", new TableInfo.Column("layouts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBlogDetailPageLayout = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesBlogDetailPageLayout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlogDetailPageLayout = new TableInfo("blog_detail_page_layout", _columnsBlogDetailPageLayout, _foreignKeysBlogDetailPageLayout, _indicesBlogDetailPageLayout);
        final TableInfo _existingBlogDetailPageLayout = TableInfo.read(connection, "blog_detail_page_layout");
        if (!_infoBlogDetailPageLayout.equals(_existingBlogDetailPageLayout)) {
            return new ValidationResult(false, "blog_detail_page_layout(com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity).\n"
                    + " Expected:\n" + _infoBlogDetailPageLayout + "\n"
                    + " Found:\n" + _existingBlogDetailPageLayout);
        }
        // TableInfo columns record type, nullability and key position but not AUTOINCREMENT, so
        // this check would not detect a rank table whose id lacks that keyword.
        final Map<String, TableInfo.Column> _columnsRank = new HashMap<String, TableInfo.Column>(4);
        _columnsRank.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRank.put("ranking_order", new TableInfo.Column("ranking_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRank.put("rank_type", new TableInfo.Column("rank_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRank.put("game_id", new TableInfo.Column("game_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRank = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRank = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRank = new TableInfo("rank", _columnsRank, _foreignKeysRank, _indicesRank);
        final TableInfo _existingRank = TableInfo.read(connection, "rank");
        if (!_infoRank.equals(_existingRank)) {
            return new ValidationResult(false, "rank(com.ixvotro.centersdk.entity.api.RankInfoEntity).\n"
                    + " Expected:\n" + _infoRank + "\n"
                    + " Found:\n" + _existingRank);
        }
        // Seven text columns keyed by a text id. desc is quoted in the CREATE statement for the
        // same keyword reason as order.
        final Map<String, TableInfo.Column> _columnsAdvertiseSetting = new HashMap<String, TableInfo.Column>(7);
        _columnsAdvertiseSetting.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertiseSetting.put("function_name", new TableInfo.Column("function_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertiseSetting.put("function_type", new TableInfo.Column("function_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertiseSetting.put("advertise_type", new TableInfo.Column("advertise_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertiseSetting.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertiseSetting.put("time_point", new TableInfo.Column("time_point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertiseSetting.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAdvertiseSetting = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAdvertiseSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvertiseSetting = new TableInfo("advertise_setting", _columnsAdvertiseSetting, _foreignKeysAdvertiseSetting, _indicesAdvertiseSetting);
        final TableInfo _existingAdvertiseSetting = TableInfo.read(connection, "advertise_setting");
        if (!_infoAdvertiseSetting.equals(_existingAdvertiseSetting)) {
            return new ValidationResult(false, "advertise_setting(com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity).\n"
                    + " Expected:\n" + _infoAdvertiseSetting + "\n"
                    + " Found:\n" + _existingAdvertiseSetting);
        }
        // The last table checked, and the only entity here from a package other than entity.api,
        // as the failure message shows.
        final Map<String, TableInfo.Column> _columnsStorageGame = new HashMap<String, TableInfo.Column>(3);
        _columnsStorageGame.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStorageGame.put("download_path", new TableInfo.Column("download_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStorageGame.put("local_server_url", new TableInfo.Column("local_server_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStorageGame = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStorageGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStorageGame = new TableInfo("storage_game", _columnsStorageGame, _foreignKeysStorageGame, _indicesStorageGame);
        final TableInfo _existingStorageGame = TableInfo.read(connection, "storage_game");
        if (!_infoStorageGame.equals(_existingStorageGame)) {
            return new ValidationResult(false, "storage_game(com.ixvotro.centersdk.entity.localserver.StorageGameEntity).\n"
                    + " Expected:\n" + _infoStorageGame + "\n"
                    + " Found:\n" + _existingStorageGame);
        }
        // Reached only when every one of the fifteen comparisons above succeeded. A null message
        // goes with a valid result.
        return new ValidationResult(true, null);
    }
}
