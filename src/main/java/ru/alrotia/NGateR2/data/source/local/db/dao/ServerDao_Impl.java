/*
 * Room access to the VPNServers table. Each row holds one server's alias, address, auth type,
 * credentials and key-container settings, plus a restrictions flag and an active flag. Every write
 * runs in its own transaction, and the ServerDao default methods are wrapped here in one
 * transaction each, so their several statements commit together or not at all. Reads come back
 * directly, as a LiveData that queries again on table changes, as RxJava Singles that fail when no
 * row matches, or as a raw cursor. Each full row becomes a ServerEntity through the single cursor
 * converter at the end.
 */
package ru.alrotia.NGateR2.data.source.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.alrotia.NGateR2.data.source.local.db.entity.ServerEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerDao_Impl implements ServerDao {
  // The one database that every adapter, shared statement and query below runs against.
  private final RoomDatabase __db;

  // Uses OR ABORT, so a constraint conflict fails the statement with an exception instead of
  // replacing the existing row.
  private final EntityInsertionAdapter<ServerEntity> __insertionAdapterOfServerEntity;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<ServerEntity> __updateAdapterOfServerEntity;

  // The five shared statements are compiled once and lent out through acquire and release, so
  // repeated calls reuse the same compiled SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteServer;

  private final SharedSQLiteStatement __preparedStmtOfDisableActiveServer;

  private final SharedSQLiteStatement __preparedStmtOfEnableActiveServer;

  private final SharedSQLiteStatement __preparedStmtOfEnableDefaultActiveServer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServersFromRestrictions;

  public ServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServerEntity = new EntityInsertionAdapter<ServerEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns the id 0 of a new entity into NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `VPNServers` (`id`,`serverAlias`,`serverAddress`,`authType`,`login`,`password`,`keyStoreType`,`keyAlias`,`keyPassword`,`isRestrictions`,`activeServer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ServerEntity value) {
        // Through nullif, an id of 0 is stored as NULL and gets a generated id; any other id is
        // stored exactly as given.
        stmt.bindLong(1, value.getId());
        // Nullable text fields bind NULL explicitly, because bindString refuses null; every later
        // text column follows the same pattern.
        if (value.getServerAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerAlias());
        }
        if (value.getServerAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerAddress());
        }
        // authType is a primitive int, so it needs no null branch.
        stmt.bindLong(4, value.getAuthType());
        if (value.getLogin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogin());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getKeyStoreType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyStoreType());
        }
        if (value.getKeyAlias() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKeyAlias());
        }
        if (value.getKeyPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKeyPassword());
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0, and the converter reads any
        // non-zero value back as true.
        _tmp = value.isRestrictions() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActiveServer() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__updateAdapterOfServerEntity = new EntityDeletionOrUpdateAdapter<ServerEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `VPNServers` SET `id` = ?,`serverAlias` = ?,`serverAddress` = ?,`authType` = ?,`login` = ?,`password` = ?,`keyStoreType` = ?,`keyAlias` = ?,`keyPassword` = ?,`isRestrictions` = ?,`activeServer` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ServerEntity value) {
        // Parameters one to eleven mirror the insert's columns, but here without nullif, so the id
        // is written back unchanged.
        stmt.bindLong(1, value.getId());
        if (value.getServerAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerAlias());
        }
        if (value.getServerAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerAddress());
        }
        stmt.bindLong(4, value.getAuthType());
        if (value.getLogin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogin());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getKeyStoreType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyStoreType());
        }
        if (value.getKeyAlias() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKeyAlias());
        }
        if (value.getKeyPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKeyPassword());
        }
        final int _tmp;
        _tmp = value.isRestrictions() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActiveServer() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // The twelfth parameter is the WHERE id. It is the same id as the first, so the row keeps
        // its key and only the other columns change.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteServer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deleting an id that does not exist changes nothing and yields 0.
        final String _query = "DELETE FROM VPNServers WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDisableActiveServer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag from every row that has it; the result counts those rows and is 0 when
        // none was active.
        final String _query = "UPDATE VPNServers SET activeServer = 0 WHERE activeServer = 1";
        return _query;
      }
    };
    this.__preparedStmtOfEnableActiveServer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on the given id only and leaves any other active row as it is; an unknown
        // id changes 0 rows.
        final String _query = "UPDATE VPNServers SET activeServer = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfEnableDefaultActiveServer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Picks the smallest id, so rows 3, 7 and 9 make row 3 active. On an empty table the
        // subquery gives NULL, no row matches and the result is 0.
        final String _query = "UPDATE VPNServers SET activeServer = 1 WHERE id = (SELECT MIN(id) FROM VPNServers)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServersFromRestrictions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose restrictions flag is 1 and keeps those with 0.
        final String _query = "DELETE FROM VPNServers WHERE isRestrictions = 1";
        return _query;
      }
    };
  }

  @Override
  public long insertServer(final ServerEntity serverEntity) {
    // Room refuses a blocking call made inside a suspending transaction, and this check fails fast
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite assigned, which is the generated id when the entity came in
      // with id 0.
      final long _result = __insertionAdapterOfServerEntity.insertAndReturnId(serverEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; an exception skips that call
      // and rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public int updateServer(final ServerEntity serverEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so a missing row gives 0 rather than an error.
      _total += __updateAdapterOfServerEntity.handle(serverEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertActiveServer(final ServerEntity serverEntity) {
    // Each default method of ServerDao runs in one transaction, so its steps commit together.
    __db.beginTransaction();
    try {
      // ServerDao.super runs the interface's own default body, so all of its steps share this one
      // transaction.
      final long _result = ServerDao.super.insertActiveServer(serverEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateServerAndCheckActiveServer(final ServerEntity serverEntity) {
    __db.beginTransaction();
    try {
      // Same wrapping as the insert: the default body's statements commit or roll back as one.
      final int _result = ServerDao.super.updateServerAndCheckActiveServer(serverEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteServerAndCheckActiveServer(final long id) {
    __db.beginTransaction();
    try {
      // Any exception in the default body skips setTransactionSuccessful, and all its changes roll
      // back.
      final int _result = ServerDao.super.deleteServerAndCheckActiveServer(id);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteServersFromRestrictionsAndCheckActiveServer() {
    __db.beginTransaction();
    try {
      // The default body runs inside this transaction; its result is returned only after the
      // commit is marked.
      final int _result = ServerDao.super.deleteServersFromRestrictionsAndCheckActiveServer();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setActiveServer(final long activeServerId) {
    __db.beginTransaction();
    try {
      // Wraps the default body in a transaction, so other readers never see it half-applied.
      final int _result = ServerDao.super.setActiveServer(activeServerId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteServer(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed from the shared one, and the outer finally gives it back even when
    // the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServer.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteServer.release(_stmt);
    }
  }

  @Override
  public int disableActiveServer() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDisableActiveServer.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows lost the active flag.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDisableActiveServer.release(_stmt);
    }
  }

  @Override
  public int enableActiveServer(final long serverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEnableActiveServer.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverId);
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows gained the flag, which is 0 for an unknown id.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfEnableActiveServer.release(_stmt);
    }
  }

  @Override
  public int enableDefaultActiveServer() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEnableDefaultActiveServer.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns 0 on an empty table, because the subquery matches no id.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfEnableDefaultActiveServer.release(_stmt);
    }
  }

  @Override
  public int deleteServersFromRestrictions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServersFromRestrictions.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns how many restriction rows were removed.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteServersFromRestrictions.release(_stmt);
    }
  }

  @Override
  public LiveData getServers() {
    // Every column is selected, because the converter requires all eleven.
    final String _sql = "SELECT * FROM VPNServers";
    // The pooled query stays held by the callable below and is returned to the pool only in
    // finalize, since every refresh reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The list is read again whenever VPNServers changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"VPNServers"}, false, new Callable<List<ServerEntity>>() {
      @Override
      public List<ServerEntity> call() throws Exception {
        // The false argument runs each read outside a transaction, and the cursor is closed after
        // every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count up front, so an empty table gives an empty list and never null.
          final List<ServerEntity> _result = new ArrayList<ServerEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServerEntity _item;
            _item = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the callable is collected, because until then each table
        // change reruns it.
        _statement.release();
      }
    });
  }

  @Override
  public Cursor getServerAliases() {
    // Credentials are left out: other apps get only what they need to start a server by name or
    // by id. The caller owns the cursor and must close it.
    final String _sql = "SELECT id, serverAlias, isRestrictions FROM VPNServers";
    // Only these three columns come back, so the entity converter, which demands all eleven,
    // cannot read this cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor goes straight to the caller and is not closed here.
    return __db.query(_statement);
  }

  @Override
  public Single getServer(final long id) {
    final String _sql = "SELECT * FROM VPNServers WHERE id = ?";
    // The id is bound now, but the query runs on each subscription to the Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<ServerEntity>() {
      @Override
      public ServerEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ServerEntity _result;
          // Only the first row is read, and with no match the result stays null and the error
          // below is raised.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
          } else {
            _result = null;
          }
          if (_result != null) {
            return _result;
          } else {
            // A Single cannot emit null, so an empty result becomes EmptyResultSetException, with
            // the SQL in its message.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ServerEntity getServer(final String serverAlias, final boolean isRestriction) {
    // The insert trigger stores aliases in lower case, so the alias is compared without case.
    final String _sql = "SELECT * FROM VPNServers WHERE LOWER(serverAlias) = LOWER(?) AND isRestrictions = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null alias binds NULL, and LOWER(NULL) never equals anything in SQL, so no row matches and
    // null is returned.
    if (serverAlias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverAlias);
    }
    _argIndex = 2;
    final int _tmp;
    // The flag picks the row set. For example, alias "Office" with false matches a stored "office"
    // only among rows whose restrictions flag is 0.
    _tmp = isRestriction ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ServerEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
      } else {
        _result = null;
      }
      // null when nothing matches; LIMIT 1 returns one row when several share the alias, with no
      // guaranteed order.
      return _result;
    } finally {
      _cursor.close();
      // This blocking read gives its pooled query back at once, unlike the LiveData and Single
      // variants that keep it for reuse.
      _statement.release();
    }
  }

  @Override
  public ServerEntity getActiveServer() {
    // LIMIT 1 without ORDER BY: if several rows are flagged active, any one of them may come back.
    final String _sql = "SELECT * FROM VPNServers WHERE activeServer = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ServerEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
      } else {
        _result = null;
      }
      // null when no server is active.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ServerEntity getServerById(final long id) {
    final String _sql = "SELECT * FROM VPNServers WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ServerEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
      } else {
        _result = null;
      }
      // null for an unknown id, where the Single variant fails instead.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<ServerEntity> getServerSingle(final String id, final boolean isRestrictions) {
    // The same alias lookup as the blocking getServer. The parameter named id is bound as the
    // alias, and a miss ends in EmptyResultSetException instead of null.
    final String _sql = "SELECT * FROM VPNServers WHERE LOWER(serverAlias) = LOWER(?) AND isRestrictions = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isRestrictions ? 1 : 0;
    // true restricts the search to rows whose restrictions flag is 1, false to those with 0.
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<ServerEntity>() {
      @Override
      public ServerEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ServerEntity _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
          } else {
            _result = null;
          }
          if (_result != null) {
            return _result;
          } else {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single getActiveServerSingle() {
    // Single form of getActiveServer: it fails with EmptyResultSetException when no row is active,
    // instead of giving null.
    final String _sql = "SELECT * FROM VPNServers WHERE activeServer = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<ServerEntity>() {
      @Override
      public ServerEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ServerEntity _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(_cursor);
          } else {
            _result = null;
          }
          if (_result != null) {
            return _result;
          } else {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks every column up by name on each call, so column order in the query does not matter. A
  // query that lacks any of the eleven columns makes getColumnIndexOrThrow throw
  // IllegalArgumentException.
  private ServerEntity __entityCursorConverter_ruAlrotiaNGateR2DataSourceLocalDbEntityServerEntity(
      @NonNull final Cursor cursor) {
    final ServerEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfServerAlias = CursorUtil.getColumnIndexOrThrow(cursor, "serverAlias");
    final int _cursorIndexOfServerAddress = CursorUtil.getColumnIndexOrThrow(cursor, "serverAddress");
    final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(cursor, "authType");
    final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(cursor, "login");
    final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(cursor, "password");
    final int _cursorIndexOfKeyStoreType = CursorUtil.getColumnIndexOrThrow(cursor, "keyStoreType");
    final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(cursor, "keyAlias");
    final int _cursorIndexOfKeyPassword = CursorUtil.getColumnIndexOrThrow(cursor, "keyPassword");
    final int _cursorIndexOfIsRestrictions = CursorUtil.getColumnIndexOrThrow(cursor, "isRestrictions");
    final int _cursorIndexOfActiveServer = CursorUtil.getColumnIndexOrThrow(cursor, "activeServer");
    // The entity is built empty and filled one column at a time through its setters.
    _entity = new ServerEntity();
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    _entity.setId(_tmpId);
    final String _tmpServerAlias;
    // NULL text stays null instead of becoming an empty string; every nullable text column below
    // does the same.
    if (cursor.isNull(_cursorIndexOfServerAlias)) {
      _tmpServerAlias = null;
    } else {
      _tmpServerAlias = cursor.getString(_cursorIndexOfServerAlias);
    }
    _entity.setServerAlias(_tmpServerAlias);
    final String _tmpServerAddress;
    if (cursor.isNull(_cursorIndexOfServerAddress)) {
      _tmpServerAddress = null;
    } else {
      _tmpServerAddress = cursor.getString(_cursorIndexOfServerAddress);
    }
    _entity.setServerAddress(_tmpServerAddress);
    final int _tmpAuthType;
    _tmpAuthType = cursor.getInt(_cursorIndexOfAuthType);
    _entity.setAuthType(_tmpAuthType);
    final String _tmpLogin;
    if (cursor.isNull(_cursorIndexOfLogin)) {
      _tmpLogin = null;
    } else {
      _tmpLogin = cursor.getString(_cursorIndexOfLogin);
    }
    _entity.setLogin(_tmpLogin);
    final String _tmpPassword;
    if (cursor.isNull(_cursorIndexOfPassword)) {
      _tmpPassword = null;
    } else {
      _tmpPassword = cursor.getString(_cursorIndexOfPassword);
    }
    _entity.setPassword(_tmpPassword);
    final String _tmpKeyStoreType;
    if (cursor.isNull(_cursorIndexOfKeyStoreType)) {
      _tmpKeyStoreType = null;
    } else {
      _tmpKeyStoreType = cursor.getString(_cursorIndexOfKeyStoreType);
    }
    _entity.setKeyStoreType(_tmpKeyStoreType);
    final String _tmpKeyAlias;
    if (cursor.isNull(_cursorIndexOfKeyAlias)) {
      _tmpKeyAlias = null;
    } else {
      _tmpKeyAlias = cursor.getString(_cursorIndexOfKeyAlias);
    }
    _entity.setKeyAlias(_tmpKeyAlias);
    final String _tmpKeyPassword;
    if (cursor.isNull(_cursorIndexOfKeyPassword)) {
      _tmpKeyPassword = null;
    } else {
      _tmpKeyPassword = cursor.getString(_cursorIndexOfKeyPassword);
    }
    _entity.setKeyPassword(_tmpKeyPassword);
    final boolean _tmpIsRestrictions;
    // Any non-zero value reads as true, so the 1 and 0 written by the adapters come back as true
    // and false.
    _tmpIsRestrictions = cursor.getInt(_cursorIndexOfIsRestrictions) != 0;
    _entity.setRestrictions(_tmpIsRestrictions);
    final boolean _tmpActiveServer;
    _tmpActiveServer = cursor.getInt(_cursorIndexOfActiveServer) != 0;
    _entity.setActiveServer(_tmpActiveServer);
    return _entity;
  }

  // No type converters are needed, because every column maps to a long, an int, a boolean or a
  // String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
