/*
 * Runs one batch write against the DAO's Room database when called, with the operation chosen by
 * opcode. Opcodes 0, 1 and 6 to 12, and any value outside 0 to 12, insert the whole list through
 * one of the DAO's insert adapters. Opcodes 2 to 5 delete rows whose id appears in the list from a
 * fixed table. Every branch does its write inside one transaction that is marked successful only
 * if the write returns normally, and ends it in finally. Each branch returns kotlin.Unit.
 */
package app.db;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 数据库批量写入任务，按 opcode 选择操作
 */
public final class DatabaseWriteTask implements Callable {
    /**
     * Selects the branch in call; it is fixed at construction, so one task always performs the
     * same operation.
     */
    public final int        opcode;
    /**
     * Element type must suit the opcode: Integer ids for 2 to 4, String ids for 5, and entities
     * accepted by the matching insert adapter for the rest. Nothing is checked before the cast in
     * call.
     */
    public final List    items;
    /**
     * Supplies both the RoomDatabase used for transactions and the insert adapters.
     */
    public final LocalDataDao_Impl database;

    public DatabaseWriteTask(LocalDataDao_Impl database, List items, int opcode) {
        this.opcode = opcode;
        this.database = database;
        this.items = items;
    }

    /**
     * Intended to run off the main thread through a Callable-based executor. Exceptions from the
     * adapter or statement propagate to the caller after the finally block has ended the
     * transaction.
     */
    @Override
    public Object call() {
        LocalDataDao_Impl dao = database;
        List list = items;
        switch (opcode) {
            case 0:
            {
                dao.database.beginTransaction();
                try {
                    dao.rankInfoInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    // Returning inside try still runs finally, so endTransaction happens after
                    // setTransactionSuccessful and the insert is committed.
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 1:
            {
                dao.database.beginTransaction();
                try {
                    dao.advertiseSettingInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 2:
            {
                // 按 id 批量删除标签
                final int _cntAtomic = list.size();
                // Builds one placeholder per list element, so the statement has exactly as many
                // bind slots as ids. For example, ids [4, 7, 9] give DELETE FROM tags WHERE id IN
                // (?,?,?).
                StringBuilder _sb = StringUtil.newStringBuilder();
                _sb.append("DELETE FROM tags WHERE id IN (");
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _sql = _sb.toString();
                final SupportSQLiteStatement _stmt = dao.database.compileStatement(_sql);
                // SQLite bind indexes start at 1, so element i of the list binds to placeholder i
                // + 1.
                int _itemIx = 1;
                // A non-Integer element throws ClassCastException here, and a null element throws
                // NullPointerException on unboxing. Either happens before the transaction begins,
                // so nothing is written.
                for (Integer _item : (List<Integer>)list) {
                    _stmt.bindLong(_itemIx, _item);
                    _itemIx++;
                }
                // The statement is compiled and bound outside the transaction; only the delete
                // itself runs inside it.
                dao.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 3:
            {
                // 批量删除搜索历史
                final int _cntAtomic = list.size();
                StringBuilder _sb = StringUtil.newStringBuilder();
                // Uses the same placeholder scheme as the tags delete, one placeholder per id in
                // the list.
                _sb.append("DELETE FROM search_history WHERE id IN (");
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _sql = _sb.toString();
                final SupportSQLiteStatement _stmt = dao.database.compileStatement(_sql);
                int _itemIx = 1;
                for (Integer _item : (List<Integer>)list) {
                    _stmt.bindLong(_itemIx, _item);
                    _itemIx++;
                }
                dao.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 4:
            {
                // 按 id 批量删除排行数据
                final int _cntAtomic = list.size();
                StringBuilder _sb = StringUtil.newStringBuilder();
                // Uses the same placeholder scheme, one placeholder per id in the list.
                _sb.append("DELETE FROM rank WHERE id IN (");
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _sql = _sb.toString();
                final SupportSQLiteStatement _stmt = dao.database.compileStatement(_sql);
                int _itemIx = 1;
                for (Integer _item : (List<Integer>)list) {
                    _stmt.bindLong(_itemIx, _item);
                    _itemIx++;
                }
                dao.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 5:
            {
                // 按字符串 id 批量删除广告设置
                final int _cntAtomic = list.size();
                StringBuilder _sb = StringUtil.newStringBuilder();
                _sb.append("DELETE FROM advertise_setting WHERE id IN (");
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _sql = _sb.toString();
                final SupportSQLiteStatement _stmt = dao.database.compileStatement(_sql);
                int _itemIx = 1;
                // These ids are bound as text with bindString, unlike the Integer ids of opcodes 2
                // to 4.
                for (String _item : (List<String>)list) {
                    _stmt.bindString(_itemIx, _item);
                    _itemIx++;
                }
                dao.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 6:
            {
                dao.database.beginTransaction();
                try {
                    dao.tagInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }

            }
            case 7:
            {
                dao.database.beginTransaction();
                try {
                    dao.gameInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 8:
            {
                dao.database.beginTransaction();
                try {
                    dao.playedGameInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }

            }
            case 9:
            {
                dao.database.beginTransaction();
                try {
                    dao.thumbUpGameInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 10:
            {
                dao.database.beginTransaction();
                try {
                    dao.collectedGameInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 11:
            {
                dao.database.beginTransaction();
                try {
                    dao.storageGameInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 12:
            {
                dao.database.beginTransaction();
                try {
                    dao.blogInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            // Catches opcode 13 and every other unlisted value, including negatives, so an
            // unexpected opcode inserts the list as videos.
            default:
            {
                dao.database.beginTransaction();
                try {
                    dao.videoInsertAdapter.insert(list);
                    dao.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
        }
    }
}
