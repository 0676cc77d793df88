/*
 * Stores BlogDetailLayoutTabEntity rows in blog_detail_page_layout, pairing a blog id with its
 * layouts list, which the converter held by the DAO passed in turns into one string.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.LocalDataDao_Impl;

import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity;

public final class BlogDetailLayoutTabInsertionAdapter extends EntityInsertionAdapter<BlogDetailLayoutTabEntity> {
  public final LocalDataDao_Impl converters;

  public BlogDetailLayoutTabInsertionAdapter(final LocalDataDao_Impl converters,
      final RoomDatabase database) {
    super(database);
    this.converters = converters;
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `blog_detail_page_layout` (`blog_id`,`layouts`) VALUES (?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final BlogDetailLayoutTabEntity value) {
    stmt.bindString(1, value.getBlogId());
    // The layouts list cannot be bound directly, so localObjectConverter serialises it to a string
    // that is bound as the second placeholder.
    final String _tmp = converters.localObjectConverter.fromPageLayoutList(value.getLayouts());
    stmt.bindString(2, _tmp);
  }
}
