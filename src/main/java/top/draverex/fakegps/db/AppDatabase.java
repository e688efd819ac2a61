package top.draverex.fakegps.db;

import app.boot.BootDao;

import app.favourite.FavouriteDao;

import app.trial.TrialDao;

import app.version.VersionDao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.alarm.AlarmDao;

/**
 * Accessor names differ from the DAO types they return, so go by the type: favouriteDao gives
 * AlarmDao.
 */
@Database
@TypeConverters
public abstract class AppDatabase extends RoomDatabase {
    public abstract AlarmDao favouriteDao();

    public abstract BootDao trialDao();

    public abstract FavouriteDao bootDao();

    public abstract TrialDao alarmDao();

    public abstract VersionDao versionDao();

}
