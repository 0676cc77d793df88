/*
 * Runs one of four parameterless delete statements held by the DAO, chosen by opcode, each inside
 * its own transaction. Each branch acquires the DAO's shared statement, executes it in a
 * transaction that is marked successful only if the delete returns normally, ends the transaction,
 * and then releases the statement. Every branch returns kotlin.Unit.
 */
package app.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.concurrent.Callable;


/**
 * 执行无参数共享语句，或在锁内做清理的任务
 */
public final class StatementTask implements Callable {
    /**
     * Opcodes 0 to 3 require owner to be a LocalDataDao_Impl and each runs one parameterless
     * shared statement. A mismatched owner throws ClassCastException.
     */
    public final int        opcode;
    /**
     * Held as Object and cast to LocalDataDao_Impl at each use.
     */
    public final Object owner;

    public StatementTask(Object owner, int opcode) {
        this.opcode = opcode;
        this.owner = owner;
    }

    @Override
    public Object call() throws IOException {
        // Only opcodes 0 to 2 have their own case; every other value falls to default.
        switch (opcode) {
            case 0:
            {
                // Acquiring outside the try means a failure here leaves nothing to release.
                final SupportSQLiteStatement _stmt = ((LocalDataDao_Impl) owner).deleteAllUsersStatement.acquire();
                // The two try blocks are nested so the transaction always ends before the
                // statement is released, and release runs even if the delete or commit throws.
                try {
                    ((LocalDataDao_Impl) owner).database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ((LocalDataDao_Impl) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDao_Impl) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDao_Impl) owner).deleteAllUsersStatement.release(_stmt);
                }
            }
            case 1:
            {
                // Same acquire, execute and release sequence as opcode 0, using the played-games
                // delete statement.
                final SupportSQLiteStatement _stmt = ((LocalDataDao_Impl) owner).deletePlayedGamesStatement.acquire();
                try {
                    ((LocalDataDao_Impl) owner).database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ((LocalDataDao_Impl) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDao_Impl) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDao_Impl) owner).deletePlayedGamesStatement.release(_stmt);
                }

            }
            case 2:
            {
                // Same sequence again, using the thumb-up-games delete statement.
                final SupportSQLiteStatement _stmt = ((LocalDataDao_Impl) owner).deleteThumbUpGamesStatement.acquire();
                try {
                    ((LocalDataDao_Impl) owner).database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ((LocalDataDao_Impl) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDao_Impl) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDao_Impl) owner).deleteThumbUpGamesStatement.release(_stmt);
                }
            }
            // Handles opcode 3 and any other value outside 0 to 2, so an unexpected opcode clears
            // collected games.
            default:
            {
                final SupportSQLiteStatement _stmt = ((LocalDataDao_Impl) owner).deleteCollectedGamesStatement.acquire();
                try {
                    ((LocalDataDao_Impl) owner).database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ((LocalDataDao_Impl) owner).database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ((LocalDataDao_Impl) owner).database.endTransaction();
                    }
                } finally {
                    ((LocalDataDao_Impl) owner).deleteCollectedGamesStatement.release(_stmt);
                }
            }
        }
    }
}
