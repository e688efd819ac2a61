/*
 * Builds the app's Room database once, in the static initializer that runs on first use of this
 * class, and publishes its five DAOs as shared static fields. The file is named "favourite" and
 * opened with the context from AppGlobals, so that context must be ready before any field here is
 * first read.
 */
package app.db;

import app.alarm.AlarmDao;
import app.boot.BootDao;
import app.favourite.FavouriteDao;
import app.migration.AppMigration;
import app.startup.AppGlobals;
import app.trial.TrialDao;
import app.version.VersionDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import top.draverex.fakegps.App;
import top.draverex.fakegps.db.AppDatabase;

public abstract class DatabaseHolder {
    public static final FavouriteDao favouriteDao;
    public static final TrialDao trialDao;
    public static final BootDao bootDao;
    public static final AlarmDao alarmDao;
    public static final VersionDao versionDao;

    static {
        AppGlobals tracker = App.Companion.getActivityTracker();
        RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(AppGlobals.getAppContext(), AppDatabase.class, "favourite");
        // There is one migration for each of the ten (from, to) pairs with 1 ≤ from < to ≤ 5, so a
        // file at any older version, say 2, reaches 5 through the single (2, 5) step.
        databaseBuilder.addMigrations(new AppMigration(1, 2, 0),
                new AppMigration(1, 3, 1),
                new AppMigration(1, 4, 2),
                new AppMigration(1, 5, 3),
                new AppMigration(2, 3, 4),
                new AppMigration(2, 4, 5),
                new AppMigration(2, 5, 6),
                new AppMigration(3, 4, 7),
                new AppMigration(3, 5, 8),
                new AppMigration(4, 5, 9));
        // build() returns the general RoomDatabase type, hence the cast; each DAO getter is called
        // once and its result is shared by all callers.
        AppDatabase appDatabase = (AppDatabase) databaseBuilder.build();
        favouriteDao = appDatabase.favouriteDao();
        trialDao = appDatabase.trialDao();
        bootDao = appDatabase.bootDao();
        alarmDao = appDatabase.alarmDao();
        versionDao = appDatabase.versionDao();
    }
}
