/*
 * Inserts or replaces GameInfoEntity rows in the games table: createQuery lists 19 columns and 19
 * placeholders, and bind fills them in that order, with the tag id list and the game type list
 * turned into strings by the DAO's localObjectConverter.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.LocalDataDao_Impl;

import com.ixvotro.centersdk.entity.api.GameInfoEntity;

public final class GameInfoInsertionAdapter extends EntityInsertionAdapter<GameInfoEntity> {
  public final LocalDataDao_Impl converters;

  public GameInfoInsertionAdapter(final LocalDataDao_Impl converters,
      final RoomDatabase database) {
    super(database);
    this.converters = converters;
  }

  @Override
  public String createQuery() {
    // Any new column must be added at the same position in both the column list and the
    // placeholder list, and bind's indices shifted to match.
    return "INSERT OR REPLACE INTO `games` (`id`,`app_id`,`tag_ids`,`brand_id`,`rank_type`,`rank_desc`,`rank_year`,`play_url`,`channel_play_url`,`display_name`,`icon`,`banner_icon`,`game_type`,`description`,`guide`,`thumb_up_count`,`collected_count`,`rating`,`player_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final GameInfoEntity value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getAppId());
    // fromIntList turns the tag id list into the string stored in tag_ids.
    final String _tmp = converters.localObjectConverter.fromIntList(value.getTagIds());
    stmt.bindString(3, _tmp);
    stmt.bindLong(4, value.getBrandId());
    stmt.bindString(5, value.getRankType());
    stmt.bindString(6, value.getRankDesc());
    stmt.bindLong(7, value.getRankYear());
    stmt.bindString(8, value.getPlayUrl());
    stmt.bindString(9, value.getChannelPlayUrl());
    stmt.bindString(10, value.getDisplayName());
    stmt.bindString(11, value.getIcon());
    stmt.bindString(12, value.getBannerIcon());
    // fromStringList does the same for the game type list bound to game_type.
    final String _tmp_1 = converters.localObjectConverter.fromStringList(value.getGameType());
    stmt.bindString(13, _tmp_1);
    stmt.bindString(14, value.getDescription());
    stmt.bindString(15, value.getGuide());
    stmt.bindLong(16, value.getThumbUpCount());
    stmt.bindLong(17, value.getCollectedCount());
    // rating is bound as a double, the only non-integer number.
    stmt.bindDouble(18, value.getRating());
    stmt.bindLong(19, value.getPlayerCount());
  }
}
