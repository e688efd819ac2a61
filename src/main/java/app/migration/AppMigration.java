package app.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One step between two schema versions; id tells the ten steps apart. No schema older than 5 is
 * recorded, so every step creates whichever of the five version-5 tables the file lacks. Tables
 * already there, such as Favourite in a version-1 file, keep their rows.
 */
public final class AppMigration extends Migration {
    public final int id;

    public AppMigration(int from, int to, int id) {
        super(from, to);
        this.id = id;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`lat`, `lng`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Trial` (`date` TEXT NOT NULL, `mapClickCount` INTEGER NOT NULL, `joystickStart` INTEGER NOT NULL, `rewardCount` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Boot` (`date` TEXT NOT NULL, `bootCount` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`time` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`time`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Version` (`versionCode` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, PRIMARY KEY(`versionCode`))");
    }
}
