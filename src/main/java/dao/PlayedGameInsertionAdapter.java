/*
 * Writes PlayedGameEntity rows, each a game id and an order value, into played_games, replacing
 * any row that conflicts on a key.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.PlayedGameEntity;

public final class PlayedGameInsertionAdapter extends EntityInsertionAdapter<PlayedGameEntity> {
  public PlayedGameInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `played_games` (`game_id`,`order`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final PlayedGameEntity value) {
    stmt.bindString(1, value.getGameId());
    // order is bound as an integer to the second placeholder.
    stmt.bindLong(2, value.getOrder());
  }
}
