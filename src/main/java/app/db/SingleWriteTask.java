/*
 * Runs one single-value write against the DAO's Room database when called, with the operation
 * chosen by opcode. Opcode 0 executes the DAO's shared delete-user statement bound to a String.
 * Opcodes 1 to 4, and any other value, insert one entity through the matching insert adapter. Each
 * write runs inside a transaction that is marked successful only when the write returns normally.
 * Every branch returns kotlin.Unit.
 */
package app.db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity;
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity;
import com.ixvotro.centersdk.entity.api.UserInfoEntity;

import java.util.concurrent.Callable;

/**
 * 单条数据库写入任务，按 opcode 选择操作
 */
public final class SingleWriteTask implements Callable {
    public final int        opcode;
    /**
     * Must be a String for opcode 0, or the entity type named in the cast of the selected branch,
     * otherwise ClassCastException is thrown.
     */
    public final Object    value;
    public final LocalDataDao_Impl database;

    public SingleWriteTask(LocalDataDao_Impl database, Object value, int opcode) {
        this.opcode = opcode;
        this.database = database;
        this.value = value;
    }

    @Override
    public Object call() {
        LocalDataDao_Impl dao = database;
        Object object = value;
        switch (opcode) {
            case 0:
            {
                // 带字符串参数执行共享语句
                final SharedSQLiteStatement _sharedStmt = dao.deleteUserStatement;
                // The shared statement is reused across calls, so it is acquired here and released
                // in the outer finally.
                final SupportSQLiteStatement _stmt = _sharedStmt.acquire();
                // The value fills the statement's single placeholder at index 1.
                _stmt.bindString(1, (String)object);
                try {
                    dao.database.beginTransaction();
                    try {
                        // The statement runs inside the transaction, and the transaction ends
                        // before the statement is released back to the shared pool.
                        _stmt.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    // Runs on both success and failure, so the shared statement is always handed
                    // back once the transaction block is entered.
                    _sharedStmt.release(_stmt);
                }
            }
            case 1:
            {
                // 添加用户信息
                dao.database.beginTransaction();
                try {
                    dao.userInfoInsertAdapter.insert((UserInfoEntity) object);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }

            }
            case 2:
            {
                // 添加搜索历史
                dao.database.beginTransaction();
                try {
                    dao.searchHistoryInsertAdapter.insert((SearchHistoryEntity) object);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 3:
            {
                // 添加标签页布局
                dao.database.beginTransaction();
                try {
                    dao.tagLayoutInsertAdapter.insert((TagLayoutTabEntity) object);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 4:
            {
                // 添加游戏详情页布局
                dao.database.beginTransaction();
                try {
                    dao.gameDetailLayoutInsertAdapter.insert((GameDetailLayoutTabEntity) object);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            // Reached for opcode 5 and any other value outside 0 to 4, so the value must then be a
            // BlogDetailLayoutTabEntity.
            default:
            {
                // 添加帖子详情页布局
                dao.database.beginTransaction();
                try {
                    dao.blogDetailLayoutInsertAdapter.insert((BlogDetailLayoutTabEntity) object);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
        }
    }
}
