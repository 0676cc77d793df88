package app.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.cache.WorkerState;

/**
 * 执行无参数共享语句，或在锁内做清理的任务
 */
public final class StatementTask implements Callable {
    /**
     * Opcodes 0 to 3 require owner to be a LocalDataDaoImpl2 and each runs one parameterless
     * shared statement. Any other opcode requires a WorkerState. A mismatched owner throws
     * ClassCastException.
     */
    public final int        opcode;
    public final Object owner;

    public StatementTask(Object owner, int opcode) {
        this.opcode = opcode;
        this.owner = owner;
    }

    @Override
    public Object call() throws IOException {
        switch (opcode) {
            case 0:
            {
                // The statement is acquired before the outer try and released in its finally,
                // after endTransaction. It goes back to the adapter even when the update fails and
                // the transaction rolls back.
                final SupportSQLiteStatement _sqltoken = ((LocalDataDaoImpl2) owner).userInfoEntityAdapter.acquire();
                try {
                    ((LocalDataDaoImpl2) owner).database.beginTransaction();
                    try {
                        _sqltoken.executeUpdateDelete();
                        ((LocalDataDaoImpl2) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDaoImpl2) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDaoImpl2) owner).userInfoEntityAdapter.release(_sqltoken);
                }
            }
            case 1:
            {
                final SupportSQLiteStatement _sqltoken = ((LocalDataDaoImpl2) owner).blogEntityAdapter.acquire();
                try {
                    ((LocalDataDaoImpl2) owner).database.beginTransaction();
                    try {
                        _sqltoken.executeUpdateDelete();
                        ((LocalDataDaoImpl2) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDaoImpl2) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDaoImpl2) owner).blogEntityAdapter.release(_sqltoken);
                }

            }
            case 2:
            {
                final SupportSQLiteStatement _sqltoken = ((LocalDataDaoImpl2) owner).rankEntityAdapter.acquire();
                try {
                    ((LocalDataDaoImpl2) owner).database.beginTransaction();
                    try {
                        _sqltoken.executeUpdateDelete();
                        ((LocalDataDaoImpl2) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDaoImpl2) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDaoImpl2) owner).rankEntityAdapter.release(_sqltoken);
                }
            }
            case 3:
            {
                final SupportSQLiteStatement _sqltoken = ((LocalDataDaoImpl2) owner).storageGameEntityAdapter.acquire();
                try {
                    ((LocalDataDaoImpl2) owner).database.beginTransaction();
                    try {
                        _sqltoken.executeUpdateDelete();
                        ((LocalDataDaoImpl2) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDaoImpl2) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDaoImpl2) owner).storageGameEntityAdapter.release(_sqltoken);
                }
            }
            default:
            {
                // 已打开时先裁剪，必要时重建并清零计数
                synchronized (owner) {
                    // A null writer means nothing is open, so there is nothing to trim. The whole
                    // check holds the owner's monitor, so it cannot interleave with other code
                    // locking the same object.
                    if (((WorkerState) owner).writer == null) {
                        return null;
                    }
                    ((WorkerState) owner).trimToSize();
                    // The rebuild check runs only after trimming. The counter is cleared only
                    // after rebuild returns, so a throwing rebuild leaves it unchanged.
                    if (((WorkerState) owner).needsRebuild()) {
                        ((WorkerState) owner).rebuild();
                        ((WorkerState) owner).pendingOpCount = 0;
                    }
                }
                // This branch returns null, unlike the Unit returned by the database branches.
                return null;
            }
        }
    }
}
