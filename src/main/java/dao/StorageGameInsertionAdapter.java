/*
 * Saves StorageGameEntity rows in storage_game, linking an app id to a download path and a local
 * server URL, all three bound as strings.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.localserver.StorageGameEntity;

public final class StorageGameInsertionAdapter extends EntityInsertionAdapter<StorageGameEntity> {
  public StorageGameInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR REPLACE means saving the same app id again overwrites the earlier path and URL if app_id
    // is the key.
    return "INSERT OR REPLACE INTO `storage_game` (`app_id`,`download_path`,`local_server_url`) VALUES (?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final StorageGameEntity value) {
    stmt.bindString(1, value.getAppId());
    stmt.bindString(2, value.getDownloadPath());
    stmt.bindString(3, value.getLocalServerUrl());
  }
}
