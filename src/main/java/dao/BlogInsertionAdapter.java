/*
 * Inserts BlogEntity rows into the blogs table, replacing any row with a clashing key; bind maps
 * six entity fields onto the placeholders in column order.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.BlogEntity;

public final class BlogInsertionAdapter extends EntityInsertionAdapter<BlogEntity> {
  public BlogInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `blogs` (`id`,`title`,`desc`,`cover`,`content`,`tag_id`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final BlogEntity value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getTitle());
    stmt.bindString(3, value.getDesc());
    stmt.bindString(4, value.getCover());
    stmt.bindString(5, value.getContent());
    // tag_id is the only numeric column here and is bound as a long; the other five are bound as
    // strings.
    stmt.bindLong(6, value.getTagId());
  }
}
