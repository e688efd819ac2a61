/*
 * Room's concrete database for AppDatabase: it builds the SQLite open helper around a
 * DatabaseOpenCallback given this instance, sets up change tracking for the five tables, wipes
 * them on request and hands out DAOs. Each DAO accessor uses double-checked locking on this
 * instance, so concurrent first calls end up sharing one DAO object.
 */
package top.draverex.fakegps.db;

import app.boot.BootDao;

import app.favourite.FavouriteDao;

import app.trial.TrialDao;

import app.version.VersionDao;

import app.alarm.AlarmDao;

import app.db.DatabaseOpenCallback;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so a DAO assigned inside the lock by one thread is seen fully built by threads that
     * read it without locking.
     */
    public volatile FavouriteDao favouriteDao;

    public volatile TrialDao trialDao;

    public volatile BootDao bootDao;

    public volatile AlarmDao alarmDao;

    public volatile VersionDao versionDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has shadow tables and no database views exist, so
        // the tracker just watches the five table names listed.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Favourite","Trial","Boot","Alarm","Version");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two strings are schema identity hashes that Room compares with those stored in an
        // existing database file to detect a schema mismatch.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new DatabaseOpenCallback(this), "20e6342a2d280bb4edc6c1a959e2cad7", "9cf7a605e0aafccd3156a1b15b3d142f");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The configuration's factory builds the real helper; the RoomOpenHelper set as its
        // callback handles the create, upgrade and open events.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations are declared, so a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Empties all five tables in one transaction, then checkpoints the log and, outside a
     * transaction, vacuums the file.
     */
    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, since the
        // deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Favourite`");
            _db.execSQL("DELETE FROM `Trial`");
            _db.execSQL("DELETE FROM `Boot`");
            _db.execSQL("DELETE FROM `Alarm`");
            _db.execSQL("DELETE FROM `Version`");
            // Only marking success lets endTransaction commit; if any DELETE throws, all five
            // tables stay as they were.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint happens even when a DELETE failed and the
            // transaction was rolled back.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * DatabaseOpenCallback lives in another package, so it reaches these protected members of
     * RoomDatabase through here.
     */
    public final List<? extends RoomDatabase.Callback> getCallbacks() {
        return mCallbacks;
    }

    public final void setDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
    }

    public final void initInvalidationTracker(SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Every DAO maps to an empty list: none needs a converter supplied when the database is
        // built.
        final HashMap<Class<?>, List<?>> _typeConvertersMap = new HashMap<Class<?>, List<?>>();
        _typeConvertersMap.put(AlarmDao.class, Collections.EMPTY_LIST);
        _typeConvertersMap.put(TrialDao.class, Collections.EMPTY_LIST);
        _typeConvertersMap.put(BootDao.class, Collections.EMPTY_LIST);
        _typeConvertersMap.put(FavouriteDao.class, Collections.EMPTY_LIST);
        _typeConvertersMap.put(VersionDao.class, Collections.EMPTY_LIST);
        return _typeConvertersMap;
    }

    @Override
    public final FavouriteDao favouriteDao() {
        // The unlocked read serves the common case; the second check inside the lock stops two
        // first callers from each building a FavouriteDao.
        if (favouriteDao != null) {
            return favouriteDao;
        } else {
            synchronized(this) {
                if(favouriteDao == null) {
                    favouriteDao = new FavouriteDao(this);
                }
                return favouriteDao;
            }
        }
    }

    @Override
    public final TrialDao trialDao() {
        // Same lazy single-instance pattern as favouriteDao(), here for TrialDao.
        if (trialDao != null) {
            return trialDao;
        } else {
            synchronized(this) {
                if(trialDao == null) {
                    trialDao = new TrialDao(this);
                }
                return trialDao;
            }
        }
    }

    @Override
    public final BootDao bootDao() {
        // Same lazy single-instance pattern, here for BootDao.
        if (bootDao != null) {
            return bootDao;
        } else {
            synchronized(this) {
                if(bootDao == null) {
                    bootDao = new BootDao(this);
                }
                return bootDao;
            }
        }
    }

    @Override
    public final AlarmDao alarmDao() {
        // Same lazy single-instance pattern, here for AlarmDao.
        if (alarmDao != null) {
            return alarmDao;
        } else {
            synchronized(this) {
                if(alarmDao == null) {
                    alarmDao = new AlarmDao(this);
                }
                return alarmDao;
            }
        }
    }

    @Override
    public final VersionDao versionDao() {
        // Same lazy single-instance pattern, here for VersionDao.
        if (versionDao != null) {
            return versionDao;
        } else {
            synchronized(this) {
                if(versionDao == null) {
                    versionDao = new VersionDao(this);
                }
                return versionDao;
            }
        }
    }
}
