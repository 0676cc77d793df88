/*
 * Writes ThumbUpGameEntity rows, a game id and an order, into thumb_up_games, overwriting a row
 * that clashes on a key.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.ThumbUpGameEntity;

public final class ThumbUpGameInsertionAdapter extends EntityInsertionAdapter<ThumbUpGameEntity> {
  public ThumbUpGameInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // The backticks around `order` let the keyword ORDER serve as a column name.
    return "INSERT OR REPLACE INTO `thumb_up_games` (`game_id`,`order`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final ThumbUpGameEntity value) {
    stmt.bindString(1, value.getGameId());
    stmt.bindLong(2, value.getOrder());
  }
}
