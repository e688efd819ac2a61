/*
 * Room database definition with five entity tables at schema version 5 and TimeConverter as its
 * type converter. Callers reach data only through the five abstract DAO accessors, which
 * AppDatabase_Impl fills in with one lazily created DAO apiece.
 */
package top.draverex.fakegps.db;

import app.boot.BootDao;

import app.favourite.FavouriteDao;

import app.trial.TrialDao;

import app.version.VersionDao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.alarm.Alarm;
import app.alarm.AlarmDao;
import app.bootdb.BootRecord;
import app.favourite.Favourite;
import app.trial.Trial;
import app.version.Version;

/**
 * Each accessor returns the DAO its name says: favouriteDao gives FavouriteDao.
 */
@Database(entities = {Favourite.class, Trial.class, BootRecord.class, Alarm.class, Version.class}, version = 5)
@TypeConverters(TimeConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract FavouriteDao favouriteDao();

    public abstract TrialDao trialDao();

    public abstract BootDao bootDao();

    public abstract AlarmDao alarmDao();

    public abstract VersionDao versionDao();

}
