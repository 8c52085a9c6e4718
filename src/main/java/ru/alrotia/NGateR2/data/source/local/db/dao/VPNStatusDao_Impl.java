/*
 * Stores and reads VPN status records in the StatusInfo table through Room. The constructor
 * prepares an insert adapter whose INSERT OR REPLACE statement is filled from the entity's
 * getters. insertVPNStatus runs that adapter inside a transaction and returns the new row id.
 * getVPNStatusForContentProvider returns a raw cursor over every row. getVPNStatus wraps a lookup
 * of the row with id 0 in a Single, which maps that row to an entity or fails when no such row
 * exists.
 */
package ru.alrotia.NGateR2.data.source.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.alrotia.NGateR2.data.source.local.db.entity.VPNStatusEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VPNStatusDao_Impl implements VPNStatusDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert.
  private final EntityInsertionAdapter<VPNStatusEntity> __insertionAdapterOfVPNStatusEntity;

  public VPNStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVPNStatusEntity = new EntityInsertionAdapter<VPNStatusEntity>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes bind positions 1 to 7 below. OR REPLACE makes an insert that
        // clashes with an existing key overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `StatusInfo` (`id`,`server_id`,`serverAlias`,`isRestrictions`,`status`,`detailedErrorCode`,`sender`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VPNStatusEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        // The server alias is the only value that may be null, so it is bound with bindNull,
        // because bindString does not accept null.
        if (value.getServerAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerAlias());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and getVPNStatus reads any nonzero value back as true.
        _tmp = value.isRestrictions() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getDetailedErrorCode());
        stmt.bindLong(7, value.getSender());
      }
    };
  }

  @Override
  public long insertVPNStatus(final VPNStatusEntity vpnStatusEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful must run before endTransaction in the finally block; otherwise
      // the insert is rolled back.
      final long _result = __insertionAdapterOfVPNStatusEntity.insertAndReturnId(vpnStatusEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getVPNStatusForContentProvider() {
    // The id column is left out, so the consumer gets six columns. The caller owns the returned
    // cursor and must close it.
    final String _sql = "SELECT server_id, serverAlias, isRestrictions, status, detailedErrorCode, sender FROM StatusInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Single getVPNStatus() {
    // Only the row with id 0 is read, so a status is visible here only if it was written with id
    // 0.
    final String _sql = "SELECT * FROM StatusInfo WHERE id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs each time the Single is subscribed, not when getVPNStatus is called.
    return RxRoom.createSingle(new Callable<VPNStatusEntity>() {
      @Override
      public VPNStatusEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the result does not depend on the column
          // order of SELECT *.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfServerAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAlias");
          final int _cursorIndexOfIsRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestrictions");
          final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDetailedErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "detailedErrorCode");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
          final VPNStatusEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpServerAlias;
            if (_cursor.isNull(_cursorIndexOfServerAlias)) {
              _tmpServerAlias = null;
            } else {
              _tmpServerAlias = _cursor.getString(_cursorIndexOfServerAlias);
            }
            final boolean _tmpIsRestrictions;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRestrictions);
            _tmpIsRestrictions = _tmp != 0;
            final int _tmpSuccess;
            _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
            final int _tmpDetailedErrorCode;
            _tmpDetailedErrorCode = _cursor.getInt(_cursorIndexOfDetailedErrorCode);
            final int _tmpSender;
            _tmpSender = _cursor.getInt(_cursorIndexOfSender);
            // The id and server id are not constructor arguments, so they are set afterwards.
            _result = new VPNStatusEntity(_tmpServerAlias,_tmpIsRestrictions,_tmpSuccess,_tmpDetailedErrorCode,_tmpSender);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
          } else {
            _result = null;
          }
          // When no row has id 0, the Single fails with EmptyResultSetException, because a Single
          // cannot emit null.
          if (_result != null) {
            return _result;
          } else {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
        } finally {
          // The cursor is closed on every path, including when an exception is thrown.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is finalized, so every
        // subscription can reuse it.
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every column maps to a primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
