/*
 * Holds the SQL that empties the user table; Room's SharedSQLiteStatement compiles it once and
 * reuses it for each call.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllUsersStatement extends SharedSQLiteStatement {
  public DeleteAllUsersStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM user";
    return _query;
  }
}
