/*
 * Supplies the SQL that clears played_games, which SharedSQLiteStatement prepares once and reuses
 * each time it is acquired.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlayedGamesStatement extends SharedSQLiteStatement {
  public DeletePlayedGamesStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM played_games";
    return _query;
  }
}
