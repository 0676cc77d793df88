/*
 * Records SearchHistoryEntity rows, a keyword with its timestamp, in search_history, binding the
 * id and timestamp as longs.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.SearchHistoryEntity;

public final class SearchHistoryInsertionAdapter extends EntityInsertionAdapter<SearchHistoryEntity> {
  public SearchHistoryInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // With nullif, id 0 is stored as NULL, so a fresh entry gets a generated id if id is an
    // integer primary key; a nonzero id overwrites its row.
    return "INSERT OR REPLACE INTO `search_history` (`id`,`keyword`,`timestamp`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final SearchHistoryEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindString(2, value.getKeyword());
    stmt.bindLong(3, value.getTimestamp());
  }
}
