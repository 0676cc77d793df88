/*
 * Provides the statement that removes every row from collected_games, compiled once by
 * SharedSQLiteStatement and reused across calls.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteCollectedGamesStatement extends SharedSQLiteStatement {
  public DeleteCollectedGamesStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM collected_games";
    return _query;
  }
}
