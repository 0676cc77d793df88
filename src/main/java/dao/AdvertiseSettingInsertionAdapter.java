/*
 * Saves AdvertiseSettingEntity objects into the advertise_setting table for Room, which prepares
 * the SQL from createQuery and then calls bind once per entity to fill its seven placeholders.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity;

public final class AdvertiseSettingInsertionAdapter extends EntityInsertionAdapter<AdvertiseSettingEntity> {
  public AdvertiseSettingInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR REPLACE makes a row that clashes with an existing key overwrite the old row instead of
    // failing the insert.
    return "INSERT OR REPLACE INTO `advertise_setting` (`id`,`function_name`,`function_type`,`advertise_type`,`size`,`time_point`,`desc`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final AdvertiseSettingEntity value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getFunctionName());
    stmt.bindString(3, value.getFunctionType());
    stmt.bindString(4, value.getAdvertiseType());
    stmt.bindString(5, value.getSize());
    stmt.bindString(6, value.getTimePoint());
    stmt.bindString(7, value.getDesc());
  }
}
