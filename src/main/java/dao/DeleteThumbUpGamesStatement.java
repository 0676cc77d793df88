/*
 * Defines the query that deletes all rows of thumb_up_games; SharedSQLiteStatement keeps the
 * compiled statement for reuse.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteThumbUpGamesStatement extends SharedSQLiteStatement {
  public DeleteThumbUpGamesStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM thumb_up_games";
    return _query;
  }
}
