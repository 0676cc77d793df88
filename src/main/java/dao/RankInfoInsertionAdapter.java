/*
 * Adds RankInfoEntity rows to the rank table, three integers and a game id string per row.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.RankInfoEntity;

public final class RankInfoInsertionAdapter extends EntityInsertionAdapter<RankInfoEntity> {
  public RankInfoInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // An id of 0 becomes NULL through nullif, so for an integer primary key SQLite assigns a fresh
    // id; a nonzero id such as 5 replaces row 5.
    return "INSERT OR REPLACE INTO `rank` (`id`,`ranking_order`,`rank_type`,`game_id`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final RankInfoEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getRankingOrder());
    stmt.bindLong(3, value.getRankType());
    stmt.bindString(4, value.getGameId());
  }
}
