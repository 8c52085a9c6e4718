/*
 * Builds the single Room database file NGate.db and seeds it. The callback's onCreate runs only
 * when the file is first created: it adds a lowercasing trigger on VPNServers, then inserts one
 * default server row. With destructive fallback, a schema version change that has no migration
 * wipes the tables and repeats this seeding.
 */
package ru.alrotia.NGateR2.di;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.data.source.local.db.NGateDatabase;
import ru.alrotia.NGateR2.server.AuthenticationType;

@Module
@InstallIn(SingletonComponent.class)
public class DatabaseModule {

    @Provides
    @Singleton
    public static NGateDatabase provideDatabase(@ApplicationContext final Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), NGateDatabase.class, "NGate.db")
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);

                        // The UPDATE has no WHERE clause, so each insert lowercases the alias and
                        // address on every row. Because the trigger exists before the seed insert,
                        // the seed row is lowercased too.
                        db.execSQL("CREATE TRIGGER IF NOT EXISTS alias_to_lower_case AFTER INSERT ON VPNServers FOR EACH ROW BEGIN UPDATE VPNServers" +
                                " SET serverAlias = LOWER(serverAlias), " +
                                "serverAddress = LOWER(serverAddress); END");

                        // CONFLICT_REPLACE overwrites any row with id 0. A failure returns -1 and
                        // is only logged, so building the database still succeeds.
                        long rowId = db.insert("VPNServers", SQLiteDatabase.CONFLICT_REPLACE, getDefaultServer());
                        if (rowId == -1) {
                            Logger.e("NGateDatabase :: failed to insert default server.");
                        }
                    }
                })
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Seed row: login authentication, no restrictions, marked active.
     */
    private static ContentValues getDefaultServer() {
        ContentValues values = new ContentValues();

        values.put("id", "0");
        values.put("serverAlias", "ng-test.example");
        values.put("serverAddress", "ng-test.example");
        values.put("authType", AuthenticationType.AUTHENTICATION_LOGIN);
        values.put("login", "test");
        values.put("password", "test");
        values.put("isRestrictions", "0");
        values.put("activeServer", "1");

        return values;
    }
}
