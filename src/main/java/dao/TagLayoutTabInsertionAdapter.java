/*
 * Stores TagLayoutTabEntity rows in page_layout, one per numeric tag id, with the layouts list
 * serialised through the DAO's localObjectConverter before binding.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.LocalDataDao_Impl;

import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity;

public final class TagLayoutTabInsertionAdapter extends EntityInsertionAdapter<TagLayoutTabEntity> {
  public final LocalDataDao_Impl converters;

  public TagLayoutTabInsertionAdapter(final LocalDataDao_Impl converters,
      final RoomDatabase database) {
    super(database);
    this.converters = converters;
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `page_layout` (`tag_id`,`layouts`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final TagLayoutTabEntity value) {
    // Unlike the blog and game layout tables, this key is bound as a long.
    stmt.bindLong(1, value.getTagId());
    // fromPageLayoutList yields the string written to the layouts column.
    final String _tmp = converters.localObjectConverter.fromPageLayoutList(value.getLayouts());
    stmt.bindString(2, _tmp);
  }
}
