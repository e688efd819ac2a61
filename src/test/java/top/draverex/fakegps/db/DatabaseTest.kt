package top.draverex.fakegps.db

import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.room.Room
import app.alarm.Alarm
import app.boot.BootAlarmScheduler
import app.callbacks.LocationSaveCoroutine
import app.db.DatabaseHolder
import app.migration.AppMigration
import app.util.insertOrIncrementTrial
import app.util.queryTrialForToday
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import top.draverex.fakegps.App
import top.draverex.fakegps.MainActivity
import java.io.File
import java.sql.Time
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun achievements() = ShadowLog.getLogsForTag("Achievement").map { it.msg }

    /** Runs the main looper until until() holds, letting the IO threads work in between. */
    private fun waitFor(until: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * A fresh install: App's start checks before MainActivity's record is written, so the first
     * start is a new install and the next one 'Not1stUsed'.
     */
    @Test
    fun firstStartIsNewInstallAndTheNextNot1stUsed() {
        // This test's App has run its own start check; back to the state of a fresh process on
        // fresh data (the database and App's statics outlive a test).
        waitFor { achievements().any { it.startsWith("0.") } }
        Thread.sleep(2000)
        App.appInitialized = false
        DatabaseHolder.versionDao.db.openHelper.writableDatabase.execSQL("DELETE FROM `Version`")
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(1000)
        // App's start: the check, then appInitialized.
        assertTrue(runBlocking { App.checkNewInstall(app) })
        App.appInitialized = true
        waitFor { runBlocking { DatabaseHolder.versionDao.getAll() }.map { it.versionCode } == listOf(105) }
        // The next start of the same data.
        ShadowLog.clear()
        assertFalse(runBlocking { App.checkNewInstall(app) })
        assertTrue(achievements().contains("0.Not1stUsed"))
    }

    /**
     * Favourites, alarms, the day's trial counters and boots, written as the app writes them, read
     * back from the same file opened anew; an alarm at a time already taken is refused.
     */
    @Test
    fun rowsSurviveARestart() {
        val alarm = Alarm(Time(3_600_000L), 2, true)
        val (trial, boots) = runBlocking {
            LocationSaveCoroutine(48.5, 2.25, "Home").run()
            LocationSaveCoroutine(48.5, 2.25, "Work").run()
            DatabaseHolder.alarmDao.insert(alarm)
            try {
                DatabaseHolder.alarmDao.insert(alarm.copy(repeat = 3))
                fail("a second alarm at the same time must be refused")
            } catch (expected: SQLiteConstraintException) {
            }
            queryTrialForToday()
            insertOrIncrementTrial()
            val trial = queryTrialForToday()
            BootAlarmScheduler.getInstance().recordBootToday()
            Pair(trial, BootAlarmScheduler.getInstance().recordBootToday())
        }
        assertTrue(trial.mapClickCount >= 2 && trial.rewardCount >= 1)
        // A restart: the same file opened anew.
        val path = runBlocking { DatabaseHolder.versionDao.db.openHelper.writableDatabase.path!! }
        val db = Room.databaseBuilder(app, AppDatabase::class.java, path).build()
        runBlocking {
            assertEquals(listOf("Work"), db.favouriteDao().getAll().filter { it.latitude == 48.5 && it.longitude == 2.25 }.map { it.name })
            assertTrue(db.alarmDao().getAll().contains(alarm))
            assertEquals(trial, db.trialDao().findByDate(trial.date))
            assertEquals(boots, db.bootDao().findToday()!!.count)
            assertTrue(db.bootDao().countSince("-1 day") >= 2)
        }
        db.close()
    }

    /** A version-1 file holding only Favourite opens at 5, its favourites kept, the other tables made. */
    @Test
    fun versionOneFileOpensAtVersionFive() {
        val file = File(app.cacheDir, "v1/favourite")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE `Favourite` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`lat`, `lng`))")
            it.execSQL("INSERT INTO `Favourite` VALUES (1.5, 2.5, 7, 'Old')")
            it.version = 1
        }
        val db = Room.databaseBuilder(app, AppDatabase::class.java, file.path).addMigrations(AppMigration(1, 5, 3)).build()
        runBlocking {
            assertEquals("Old", db.favouriteDao().findFavourite(1.5, 2.5)!!.name)
            assertEquals(5, db.openHelper.writableDatabase.version)
            assertTrue(db.alarmDao().getAll().isEmpty())
            assertTrue(db.versionDao().getAll().isEmpty())
            assertEquals(0, db.bootDao().countSince("-1 day"))
            assertEquals(null, db.trialDao().findByDate("2020-01-01"))
        }
        db.close()
    }
}
