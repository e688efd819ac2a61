package app.alarm

import java.util.concurrent.Callable

/**
 * One write of AlarmDao in a transaction, chosen by kind: 0 insert, 1 delete, 2 update.
 */
class AlarmDaoCallable(private val dao: AlarmDao, private val alarm: Alarm, private val kind: Int) : Callable<Unit> {
    override fun call() {
        dao.db.beginTransaction()
        try {
            when (kind) {
                0 -> dao.insertionAdapter.insert(alarm)
                1 -> dao.deletionAdapter.handle(alarm)
                else -> dao.updateAdapter.handle(alarm)
            }
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
        }
    }
}
