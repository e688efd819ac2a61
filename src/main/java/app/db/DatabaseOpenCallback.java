/*
 * Describes the schema to Room's open helper. It writes the five tables and the identity row into
 * a new file and removes the tables on a destructive reset. It clears FTS sync triggers before
 * migrations and compares each table's actual shape with the expected one. On every open it hands
 * the connection to the database object and notifies that object's callbacks. Its only state is
 * the database reference, which the drop, create and open hooks read.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import top.draverex.fakegps.db.AppDatabase_Impl;

/**
 * Open-helper delegate for schema version 5. The CREATE statements, the expected shapes in
 * onValidateSchema and the migrations in DatabaseHolder must all describe the same five tables.
 */
public final class DatabaseOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * Supplies the callbacks list and receives the open handle; dropAllTables, onCreate and onOpen
     * dereference it, so it must not be null.
     */
    public final AppDatabase_Impl database;

    public DatabaseOpenCallback(AppDatabase_Impl database) {
        // The schema version passed here must equal the highest target in DatabaseHolder's
        // migrations, or an older file would have no path to it.
        super(5);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // The composite key on lat and lng means two favourites at identical coordinates cannot
        // both be stored; no other column is unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`lat`, `lng`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Trial` (`date` TEXT NOT NULL, `mapClickCount` INTEGER NOT NULL, `joystickStart` INTEGER NOT NULL, `rewardCount` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Boot` (`date` TEXT NOT NULL, `bootCount` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`time` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`time`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Version` (`versionCode` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, PRIMARY KEY(`versionCode`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this stored hash with its own when it opens the file, so the literal must
        // change along with any table definition above; INSERT OR REPLACE keeps a single row at id
        // 42 even if creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20e6342a2d280bb4edc6c1a959e2cad7')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Only the five entity tables are dropped; room_master_table survives, and the next
        // createAllTables overwrites its hash row instead of adding one.
        db.execSQL("DROP TABLE IF EXISTS `Favourite`");
        db.execSQL("DROP TABLE IF EXISTS `Trial`");
        db.execSQL("DROP TABLE IF EXISTS `Boot`");
        db.execSQL("DROP TABLE IF EXISTS `Alarm`");
        db.execSQL("DROP TABLE IF EXISTS `Version`");
        List list = this.database.getCallbacks();
        if (list != null) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) i.next();
                callback.getClass();
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        List list = this.database.getCallbacks();
        if (list != null) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) i.next();
                callback.getClass();
            }
        }
    }

    /**
     * Order: the handle is stored on the database first, then the invalidation tracker is set
     * up, then every registered callback receives onOpen(db) in list order. A null list means no
     * callbacks.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        this.database.setDatabase(db);
        this.database.initInvalidationTracker(db);
        List list = this.database.getCallbacks();
        if (list != null) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) i.next();
                callback.onOpen(db);
            }
        }
    }

    /**
     * Nothing runs after migrations; a migration that produced the wrong shape is caught by
     * onValidateSchema.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears any FTS content-sync triggers left in the file before migration statements run;
        // none of the CREATE statements here defines an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Checks the tables in the order Favourite, Trial, Boot, Alarm, Version and returns at the
     * first one whose shape, as read from the file, differs from the expected one; the result is
     * valid, with a null message, only when all five match.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap favourite = new HashMap(4);
        // The fourth argument is the column's 1-based place in the primary key, with 0 meaning not
        // in the key. Here lat is 1 and lng is 2, mirroring PRIMARY KEY(`lat`, `lng`), while time
        // and name are 0. Names, types, NOT NULL flags and key positions must stay in step with
        // createAllTables.
        favourite.put("lat", new TableInfo.Column("lat", "REAL", true, 1, null, 1));
        favourite.put("lng", new TableInfo.Column("lng", "REAL", true, 2, null, 1));
        favourite.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        favourite.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        // Both sets are empty, so the table is expected to declare no foreign keys and no indices.
        HashSet favouri = new HashSet(0);
        HashSet favouriteIndices = new HashSet(0);
        TableInfo favouriInfo = new TableInfo("Favourite", favourite, favouri, favouriteIndices);
        TableInfo selected = TableInfo.read(db, "Favourite");
        // On a mismatch the message names the table and prints both descriptions, so the differing
        // column or key shows in the failure text; the remaining tables are not checked.
        if (!favouriInfo.equals(selected)) {
            return new RoomOpenHelper.ValidationResult(
                    false, "Favourite(top.draverex.fakegps.db.favourite.Favourite).\n Expected:\n" + favouriInfo + "\n Found:\n" + selected);
        } else {
            HashMap trial = new HashMap(4);
            // Trial and Boot each use the TEXT date as their only key column, at position 1,
            // matching PRIMARY KEY(`date`).
            trial.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, 1));
            trial.put("mapClickCount", new TableInfo.Column("mapClickCount", "INTEGER", true, 0, null, 1));
            trial.put("joystickStart", new TableInfo.Column("joystickStart", "INTEGER", true, 0, null, 1));
            trial.put("rewardCount", new TableInfo.Column("rewardCount", "INTEGER", true, 0, null, 1));
            HashSet trialInfo = new HashSet(0);
            HashSet trialIndices = new HashSet(0);
            TableInfo trialInfo2 = new TableInfo("Trial", trial, trialInfo, trialIndices);
            TableInfo trialInfo3 = TableInfo.read(db, "Trial");
            if (!trialInfo2.equals(trialInfo3)) {
                return new RoomOpenHelper.ValidationResult(
                        false, "Trial(top.draverex.fakegps.db.trial.Trial).\n Expected:\n" + trialInfo2 + "\n Found:\n" + trialInfo3);
            } else {
                HashMap bootInfo = new HashMap(2);
                bootInfo.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, 1));
                bootInfo.put("bootCount", new TableInfo.Column("bootCount", "INTEGER", true, 0, null, 1));
                HashSet boot = new HashSet(0);
                HashSet bootIndices = new HashSet(0);
                TableInfo bootInfo2 = new TableInfo("Boot", bootInfo, boot, bootIndices);
                TableInfo bootInfo3 = TableInfo.read(db, "Boot");
                if (!bootInfo2.equals(bootInfo3)) {
                    return new RoomOpenHelper.ValidationResult(
                            false, "Boot(top.draverex.fakegps.db.boot.Boot).\n Expected:\n" + bootInfo2 + "\n Found:\n" + bootInfo3);
                } else {
                    HashMap alarmInfo = new HashMap(3);
                    // Alarm is keyed on time alone, so two alarms with the same time value cannot
                    // coexist.
                    alarmInfo.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, 1));
                    alarmInfo.put("repeat", new TableInfo.Column("repeat", "INTEGER", true, 0, null, 1));
                    alarmInfo.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
                    HashSet alarm = new HashSet(0);
                    HashSet alarmIndices = new HashSet(0);
                    TableInfo alarmInfo2 = new TableInfo("Alarm", alarmInfo, alarm, alarmIndices);
                    TableInfo alarmInfo3 = TableInfo.read(db, "Alarm");
                    if (!alarmInfo2.equals(alarmInfo3)) {
                        return new RoomOpenHelper.ValidationResult(
                                false, "Alarm(top.draverex.fakegps.db.alarm.Alarm).\n Expected:\n" + alarmInfo2 + "\n Found:\n" + alarmInfo3);
                    } else {
                        HashMap versionInfo = new HashMap(2);
                        versionInfo.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 1, null, 1));
                        versionInfo.put("installTime", new TableInfo.Column("installTime", "INTEGER", true, 0, null, 1));
                        HashSet version = new HashSet(0);
                        HashSet versionIndices = new HashSet(0);
                        TableInfo versionInfo2 = new TableInfo("Version", versionInfo, version, versionIndices);
                        TableInfo versionInfo3 = TableInfo.read(db, "Version");
                        // This is the last check: a mismatch here still fails with its own
                        // message, and otherwise the whole schema passes.
                        return !versionInfo2.equals(versionInfo3) ? new RoomOpenHelper.ValidationResult(
                                false, "Version(top.draverex.fakegps.db.version.Version).\n Expected:\n" + versionInfo2 + "\n Found:\n" + versionInfo3)
                                : new RoomOpenHelper.ValidationResult(true, null);
                    }
                }
            }
        }
    }
}
