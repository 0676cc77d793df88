/*
 * Inserts VideoEntity rows into videos, replacing conflicting rows; tag_id and game_id go in as
 * longs and the other four fields as strings.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.VideoEntity;

public final class VideoInsertionAdapter extends EntityInsertionAdapter<VideoEntity> {
  public VideoInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `videos` (`id`,`title`,`video_url`,`tag_id`,`cover`,`game_id`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final VideoEntity value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getTitle());
    stmt.bindString(3, value.getVideoUrl());
    stmt.bindLong(4, value.getTagId());
    stmt.bindString(5, value.getCover());
    // game_id is bound as an integer here, while the played, collected and thumb-up tables bind
    // game ids as strings.
    stmt.bindLong(6, value.getGameId());
  }
}
