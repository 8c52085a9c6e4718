/*
 * Concrete database that builds the SQLite schema for VPN servers and their status rows, checks
 * that schema on open, and hands out the two DAOs. createOpenHelper plugs a RoomOpenHelper
 * delegate into the configured SQLite helper factory, so table creation, opening, migration hooks
 * and schema validation all run through the delegate. Every open turns on foreign keys, which the
 * cascade from VPNServers to StatusInfo depends on. DAO instances are created lazily and then
 * shared, and clearAllTables empties both tables in one transaction.
 */
package ru.alrotia.NGateR2.data.source.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.alrotia.NGateR2.data.source.local.db.dao.ServerDao;
import ru.alrotia.NGateR2.data.source.local.db.dao.ServerDao_Impl;
import ru.alrotia.NGateR2.data.source.local.db.dao.VPNStatusDao;
import ru.alrotia.NGateR2.data.source.local.db.dao.VPNStatusDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NGateDatabase_Impl extends NGateDatabase {
  // Cached DAO; volatile so a thread that reads it as non-null outside the lock sees a fully built
  // instance.
  private volatile ServerDao _serverDao;

  private volatile VPNStatusDao _vPNStatusDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(
      @NonNull final DatabaseConfiguration configuration) {
    // 1 is the schema version the delegate reports; RoomOpenHelper uses the two hash strings
    // passed with the delegate to check the schema identity stored in the database.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only id and the integer columns are NOT NULL; every text column may hold null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VPNServers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverAlias` TEXT, `serverAddress` TEXT, `authType` INTEGER NOT NULL, `login` TEXT, `password` TEXT, `keyStoreType` TEXT, `keyAlias` TEXT, `keyPassword` TEXT, `isRestrictions` INTEGER NOT NULL, `activeServer` INTEGER NOT NULL)");
        // StatusInfo takes its id from the caller rather than autoincrement, and ON DELETE CASCADE
        // removes a server's status rows when that server is deleted, provided foreign keys are
        // enabled.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StatusInfo` (`id` INTEGER NOT NULL, `server_id` INTEGER NOT NULL, `serverAlias` TEXT, `isRestrictions` INTEGER NOT NULL, `status` INTEGER NOT NULL, `detailedErrorCode` INTEGER NOT NULL, `sender` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`server_id`) REFERENCES `VPNServers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes server_id so the cascade from a server delete can find child rows without
        // scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_StatusInfo_server_id` ON `StatusInfo` (`server_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in a single row with the fixed id 42, replacing any
        // earlier row, so later opens have something to compare against.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1529983c79df42bf8cfb1e21029c5efc')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops both tables, then lets every registered callback react to the destructive
        // migration.
        db.execSQL("DROP TABLE IF EXISTS `VPNServers`");
        db.execSQL("DROP TABLE IF EXISTS `StatusInfo`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the open handle before anything else so the invalidation tracker and the callbacks
        // work with this database.
        mDatabase = db;
        // SQLite leaves foreign keys off on each connection unless they are enabled, so without
        // this the cascade and the server_id reference would not be enforced.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Starts tracking changes to VPNServers and StatusInfo so observable query results such as
        // LiveData refresh after writes.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text sync triggers before a migration runs; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected VPNServers layout column by column: each Column gives a name, an
        // affinity, a NOT NULL flag, a primary-key position (1 for id, 0 otherwise) and no
        // default.
        final HashMap<String, TableInfo.Column> _columnsVPNServers = new HashMap<String, TableInfo.Column>(11);
        _columnsVPNServers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("serverAlias", new TableInfo.Column("serverAlias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("serverAddress", new TableInfo.Column("serverAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("authType", new TableInfo.Column("authType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("login", new TableInfo.Column("login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("keyStoreType", new TableInfo.Column("keyStoreType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("keyAlias", new TableInfo.Column("keyAlias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("keyPassword", new TableInfo.Column("keyPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("isRestrictions", new TableInfo.Column("isRestrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVPNServers.put("activeServer", new TableInfo.Column("activeServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVPNServers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVPNServers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVPNServers = new TableInfo("VPNServers", _columnsVPNServers, _foreignKeysVPNServers, _indicesVPNServers);
        // Reads the actual table from the database; any difference in columns, keys or indices
        // fails validation with a message showing both layouts.
        final TableInfo _existingVPNServers = TableInfo.read(db, "VPNServers");
        if (!_infoVPNServers.equals(_existingVPNServers)) {
          return new RoomOpenHelper.ValidationResult(false, "VPNServers(ru.alrotia.NGateR2.data.source.local.db.entity.ServerEntity).\n"
                  + " Expected:\n" + _infoVPNServers + "\n"
                  + " Found:\n" + _existingVPNServers);
        }
        final HashMap<String, TableInfo.Column> _columnsStatusInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsStatusInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusInfo.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusInfo.put("serverAlias", new TableInfo.Column("serverAlias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusInfo.put("isRestrictions", new TableInfo.Column("isRestrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusInfo.put("detailedErrorCode", new TableInfo.Column("detailedErrorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusInfo.put("sender", new TableInfo.Column("sender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusInfo = new HashSet<TableInfo.ForeignKey>(1);
        // Expected foreign key: server_id references VPNServers.id with CASCADE on delete and NO
        // ACTION on update, matching the CREATE statement.
        _foreignKeysStatusInfo.add(new TableInfo.ForeignKey("VPNServers", "CASCADE", "NO ACTION", Arrays.asList("server_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesStatusInfo = new HashSet<TableInfo.Index>(1);
        // Expected non-unique ascending index on server_id.
        _indicesStatusInfo.add(new TableInfo.Index("index_StatusInfo_server_id", false, Arrays.asList("server_id"), Arrays.asList("ASC")));
        final TableInfo _infoStatusInfo = new TableInfo("StatusInfo", _columnsStatusInfo, _foreignKeysStatusInfo, _indicesStatusInfo);
        final TableInfo _existingStatusInfo = TableInfo.read(db, "StatusInfo");
        if (!_infoStatusInfo.equals(_existingStatusInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "StatusInfo(ru.alrotia.NGateR2.data.source.local.db.entity.VPNStatusEntity).\n"
                  + " Expected:\n" + _infoStatusInfo + "\n"
                  + " Found:\n" + _existingStatusInfo);
        }
        // Both tables matched, so the database may be used.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1529983c79df42bf8cfb1e21029c5efc", "7ecb37d9e4650dcece6b594e14ea6cf2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration builds the actual helper and uses the RoomOpenHelper as
    // its callback, so the delegate steps above run on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the tables whose writes notify observers; no shadow tables or views are involved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VPNServers","StatusInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and the vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the two deletes can run in either order within
      // the transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `VPNServers`");
      _db.execSQL("DELETE FROM `StatusInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log after the transaction ends, moving logged changes into the
      // main database file before the vacuum.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ServerDao.class, ServerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VPNStatusDao.class, VPNStatusDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both collections are returned
    // empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ServerDao serverDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second null check inside
    // the lock stops two threads from each building a ServerDao_Impl.
    if (_serverDao != null) {
      return _serverDao;
    } else {
      synchronized(this) {
        if(_serverDao == null) {
          _serverDao = new ServerDao_Impl(this);
        }
        return _serverDao;
      }
    }
  }

  @Override
  public VPNStatusDao vpnStatusDao() {
    // Same lazy, lock-guarded creation as serverDao.
    if (_vPNStatusDao != null) {
      return _vPNStatusDao;
    } else {
      synchronized(this) {
        if(_vPNStatusDao == null) {
          _vPNStatusDao = new VPNStatusDao_Impl(this);
        }
        return _vPNStatusDao;
      }
    }
  }
}
