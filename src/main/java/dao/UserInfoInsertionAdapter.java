/*
 * Saves UserInfoEntity rows into the user table with INSERT OR REPLACE, binding all nine fields as
 * strings in column order.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.UserInfoEntity;

public final class UserInfoInsertionAdapter extends EntityInsertionAdapter<UserInfoEntity> {
  public UserInfoInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `user` (`id`,`token`,`avatar`,`username`,`real_name`,`birthday`,`motto`,`email`,`area`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final UserInfoEntity value) {
    // The entity's uid fills the `id` column, the column DeleteUserStatement matches on.
    stmt.bindString(1, value.getUid());
    // No null check is made before binding, so each field is expected to hold a string.
    stmt.bindString(2, value.getToken());
    stmt.bindString(3, value.getAvatar());
    stmt.bindString(4, value.getUsername());
    stmt.bindString(5, value.getRealName());
    stmt.bindString(6, value.getBirthday());
    stmt.bindString(7, value.getMotto());
    stmt.bindString(8, value.getEmail());
    stmt.bindString(9, value.getArea());
  }
}
