/*
 * Writes CollectedGameEntity rows, a game id plus its order, into collected_games, with OR REPLACE
 * overwriting a row whose key already exists.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.CollectedGameEntity;

public final class CollectedGameInsertionAdapter extends EntityInsertionAdapter<CollectedGameEntity> {
  public CollectedGameInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // `order` is back-quoted because ORDER is an SQL keyword.
    return "INSERT OR REPLACE INTO `collected_games` (`game_id`,`order`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final CollectedGameEntity value) {
    stmt.bindString(1, value.getGameId());
    stmt.bindLong(2, value.getOrder());
  }
}
