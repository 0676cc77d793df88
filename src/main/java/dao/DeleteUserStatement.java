/*
 * Deletes a single user row by id; the caller must bind the id to the one placeholder before
 * running the shared statement.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteUserStatement extends SharedSQLiteStatement {
  public DeleteUserStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM user WHERE id = ?";
    return _query;
  }
}
