/*
 * Stores GameDetailLayoutTabEntity rows in game_detail_page_layout, keyed by app id, with the
 * layouts list flattened to a string by the converter taken from the DAO given to the constructor.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.LocalDataDao_Impl;

import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity;

public final class GameDetailLayoutTabInsertionAdapter extends EntityInsertionAdapter<GameDetailLayoutTabEntity> {
  /**
   * Gives bind access to the DAO's localObjectConverter on every insert.
   */
  public final LocalDataDao_Impl converters;

  public GameDetailLayoutTabInsertionAdapter(final LocalDataDao_Impl converters,
      final RoomDatabase database) {
    super(database);
    this.converters = converters;
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `game_detail_page_layout` (`app_id`,`layouts`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final GameDetailLayoutTabEntity value) {
    stmt.bindString(1, value.getAppId());
    // The serialised layouts go to placeholder 2, matching the `layouts` column.
    final String _tmp = converters.localObjectConverter.fromPageLayoutList(value.getLayouts());
    stmt.bindString(2, _tmp);
  }
}
