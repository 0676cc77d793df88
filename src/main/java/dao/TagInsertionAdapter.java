/*
 * Inserts TagEntity rows into tags, replacing any conflicting row; id and type are bound as longs,
 * name and icon as strings.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.TagEntity;

public final class TagInsertionAdapter extends EntityInsertionAdapter<TagEntity> {
  public TagInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `tags` (`id`,`name`,`icon`,`type`) VALUES (?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final TagEntity value) {
    // Indices 1 to 4 follow the column order id, name, icon, type in createQuery.
    stmt.bindLong(1, value.getId());
    stmt.bindString(2, value.getName());
    stmt.bindString(3, value.getIcon());
    stmt.bindLong(4, value.getType());
  }
}
