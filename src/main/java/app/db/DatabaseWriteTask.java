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
     * Opcodes 0, 1 and 6 to 12 insert the list through one adapter each. Opcodes 2 to 5 delete by
     * id. Any other value falls through to the bulk insert adapter.
     */
    public final int        opcode;
    /**
     * Element types must match the opcode: Integer for 2 to 4, String for 5, and the adapter's
     * entity type for the inserts. A mismatch makes the cast or the insert throw.
     */
    public final List    items;
    public final LocalDataDaoImpl2 database;

    public DatabaseWriteTask(LocalDataDaoImpl2 database, List items, int opcode) {
        this.opcode = opcode;
        this.database = database;
        this.items = items;
    }

    @Override
    public Object call() {
        LocalDataDaoImpl2 token = database;
        List list = items;
        switch (opcode) {
            case 0:
            {
                // beginTransaction sits before the try, so endTransaction runs only for a
                // transaction that was actually started.
                token.database.beginTransaction();
                try {
                    token.rankInfoInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 1:
            {
                token.database.beginTransaction();
                try {
                    token.advertiseSettingInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 2:
            {
                // 按 id 批量删除标签
                final int _cntAtomic = list.size();
                StringBuilder _sb = StringUtil.newStringBuilder();
                _sb.append("DELETE FROM tags WHERE id IN (");
                // Adds one ? per id; for example, 3 ids give IN (?,?,?). An empty list gives IN
                // (), which SQLite accepts and which deletes nothing. The count must stay within
                // SQLite's host-parameter limit, or compiling fails.
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _stmt = _sb.toString();
                // The statement is compiled and bound outside the transaction; only its execution
                // runs inside it.
                final SupportSQLiteStatement _sqltoken = token.database.compileStatement(_stmt);
                int _itemIx = 1;
                for (Integer _item : (List<Integer>)list) {
                    // Bind indices start at 1 and follow list order. A null element fails when
                    // unboxed to long.
                    _sqltoken.bindLong(_itemIx, _item);
                    _itemIx++;
                }
                token.database.beginTransaction();
                try {
                    _sqltoken.executeUpdateDelete();
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 3:
            {
                // 批量删除搜索历史
                final int _cntAtomic = list.size();
                StringBuilder _sb = StringUtil.newStringBuilder();
                _sb.append("DELETE FROM search_history WHERE id IN (");
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _stmt = _sb.toString();
                final SupportSQLiteStatement _sqltoken = token.database.compileStatement(_stmt);
                int _itemIx = 1;
                for (Integer _item : (List<Integer>)list) {
                    _sqltoken.bindLong(_itemIx, _item);
                    _itemIx++;
                }
                token.database.beginTransaction();
                try {
                    _sqltoken.executeUpdateDelete();
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 4:
            {
                // 按 id 批量删除排行数据
                final int _cntAtomic = list.size();
                StringBuilder _sb = StringUtil.newStringBuilder();
                _sb.append("DELETE FROM rank WHERE id IN (");
                StringUtil.appendPlaceholders(_sb, _cntAtomic);
                _sb.append(")");
                final String _stmt = _sb.toString();
                final SupportSQLiteStatement _sqltoken = token.database.compileStatement(_stmt);
                int _itemIx = 1;
                for (Integer _item : (List<Integer>)list) {
                    _sqltoken.bindLong(_itemIx, _item);
                    _itemIx++;
                }
                token.database.beginTransaction();
                try {
                    _sqltoken.executeUpdateDelete();
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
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
                final String _stmt = _sb.toString();
                final SupportSQLiteStatement _sqltoken = token.database.compileStatement(_stmt);
                int _itemIx = 1;
                for (String _item : (List<String>)list) {
                    _sqltoken.bindString(_itemIx, _item);
                    _itemIx++;
                }
                token.database.beginTransaction();
                try {
                    _sqltoken.executeUpdateDelete();
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 6:
            {
                token.database.beginTransaction();
                try {
                    token.tagInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }

            }
            case 7:
            {
                token.database.beginTransaction();
                try {
                    token.gameInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 8:
            {
                token.database.beginTransaction();
                try {
                    token.playedGameInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }

            }
            case 9:
            {
                token.database.beginTransaction();
                try {
                    token.thumbUpGameInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 10:
            {
                token.database.beginTransaction();
                try {
                    token.collectedGameInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 11:
            {
                token.database.beginTransaction();
                try {
                    token.storageGameInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            case 12:
            {
                token.database.beginTransaction();
                try {
                    token.blogInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
            // Reached by every opcode not listed above, including negative ones.
            default:
            {
                token.database.beginTransaction();
                try {
                    token.videoInsertAdapter.insert(list);
                    token.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    token.database.endTransaction();
                }
            }
        }
    }
}
