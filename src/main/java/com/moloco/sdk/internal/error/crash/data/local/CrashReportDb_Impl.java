/*
 * Room database implementation for the single crash_reports table. createOpenHelper wraps a
 * DbOpenHelperDelegate in a RoomOpenHelper and builds the real helper with the configured factory.
 * The delegate then uses the static accessors to read the callback list, store the opened database
 * and start the invalidation tracker. The DAO is created lazily, once, and shared by all callers.
 * clearAllTables empties the table and compacts the file.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.moloco.sdk.acm.db.DbOpenHelperDelegate;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import impl.CrashReportDaoImpl;

public final class CrashReportDb_Impl extends CrashReportDb {
  /**
   * Volatile so that the unlocked first check in crashReportDao sees a fully built instance
   * published by another thread.
   */
  public volatile CrashReportDao _crashReportDao;

  // Accessors for the open helper delegate, which cannot reach the protected RoomDatabase members itself.
  public static List callbacksForDropCheck(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForDropSize(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForDropItem(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForCreateCheck(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForCreateSize(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForCreateItem(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForOpenCheck(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForOpenSize(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForOpenItem(CrashReportDb_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Writes the opened database into RoomDatabase's protected field and returns the same object so
   * the caller can keep using it inline.
   */
  public static SupportSQLiteDatabase setDatabase(CrashReportDb_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    return database;
  }

  public static void initInvalidationTracker(CrashReportDb_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two strings are passed as RoomOpenHelper's identity and legacy hashes, which Room checks
    // against the schema recorded in the file when it opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new DbOpenHelperDelegate(this, 1),
        "547f3eceacee21c07afe841edb491b6d", "985845ad8db718101749b9b7ff800353");
    // The two false arguments are useNoBackupDirectory and allowDataLossOnRecovery.
    final Configuration _sqliteConfig = new Configuration(config.context, config.name, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only crash_reports is tracked; the empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "crash_reports");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below all block on disk
    // I/O.
    super.assertNotMainThread();
    // Requires the framework helper; with a different factory type, this cast throws.
    final SupportSQLiteDatabase _db = ((FrameworkSQLiteOpenHelper) super.getOpenHelper()).getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `crash_reports`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally so it happens even if the delete fails; the full WAL checkpoint moves
      // pending pages into the main file before VACUUM rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // SQLite rejects VACUUM inside a transaction, so this step is skipped while an outer
        // transaction is still open on the connection.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so it maps to an empty list.
    _typeConvertersMap.put(CrashReportDao.class, Collections.EMPTY_LIST);
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public CrashReportDao crashReportDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside synchronized keeps two threads from each creating a CrashReportDaoImpl.
    if (_crashReportDao != null) {
      return _crashReportDao;
    } else {
      synchronized(this) {
        if(_crashReportDao == null) {
          _crashReportDao = new CrashReportDaoImpl(this);
        }
        return _crashReportDao;
      }
    }
  }
}
