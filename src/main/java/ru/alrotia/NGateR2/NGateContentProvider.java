/*
 * Shares VPN status and the VPN server list with other apps as cursors under one content
 * authority. onCreate pulls ServersRepository from the Hilt singleton component through the nested
 * entry point. query then sends each URI through a static UriMatcher to the matching repository
 * method. Writes are rejected as no-ops. notifyContentProvider lets other code tell observers that
 * a URI's data changed.
 */
package ru.alrotia.NGateR2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;

public class NGateContentProvider extends ContentProvider {

    private static final String AUTHORITY = "ru.alrotia.NGateR2.provider";      //должно совпадать с именем в AndroidManifest.xml


    public static final Uri URI_VPN_STATUS_INFO_TABLE = Uri.parse("content://" + AUTHORITY + "/StatusInfo");
    private static final int CODE_STATUS_INFO = 1;

    public static final Uri URI_VPN_SERVERS_TABLE = Uri.parse("content://" + AUTHORITY + "/VPNServers");
    private static final int CODE_SERVERS = 2;


    /**
     * Matching is exact, so a URI with extra segments or another authority yields NO_MATCH.
     * UriMatcher accepts the leading slash from getPath() on API 18 and later.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);   //статический объект для проверки URI
    static {
        uriMatcher.addURI(AUTHORITY, URI_VPN_STATUS_INFO_TABLE.getPath(), CODE_STATUS_INFO);
        uriMatcher.addURI(AUTHORITY, URI_VPN_SERVERS_TABLE.getPath(), CODE_SERVERS);
    }

    @Override
    public boolean onCreate() {
        //На Hilt не получится напрямую внедрить ServersRepository в конструктор (для этого нет аннотации),
        //Поэтому используем его как точку входа в Application

        Context context = getContext();
        // With no context, no entry point can be reached, so start-up reports failure and
        // serversRepository stays unset.
        if (context == null)
            return false;

        NGateContentProviderEntryPoint entryPoint = EntryPointAccessors.fromApplication(context.getApplicationContext(),
                NGateContentProviderEntryPoint.class);

        //DI вручную
        serversRepository = entryPoint.serversRepository();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String errorMessage;
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case CODE_STATUS_INFO:
                cursor = serversRepository.getVPNStatusForContentProvider();
                break;

            case CODE_SERVERS:
                cursor = serversRepository.getServersForContentProvider();
                break;

            // Any other URI is logged and rejected with IllegalArgumentException; projection,
            // selection and sortOrder are ignored for every URI.
            default:
                errorMessage = "Cannot query unknown URI: " + uri;
                Logger.e(errorMessage);
                throw new IllegalArgumentException("Unknown URL: " + uri);
        }

        return  cursor;
    }

    /**
     * No MIME type is reported for either URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * insert returns null, and delete and update report zero rows, so clients cannot change data
     * through this provider.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }


    /**
     * Passes a null observer so every registered observer of the URI is notified, and false so no
     * network sync is requested; call it after the repository data behind that URI changes so
     * clients query again.
     */
    public static void notifyContentProvider(Uri uri, Context context) {
        context.getContentResolver().notifyChange(uri, null, false);
    }


    /**
     * Installed in SingletonComponent, which is why SingletonC implements its wrapper and declares
     * serversRepository().
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface NGateContentProviderEntryPoint {
        ServersRepository serversRepository();
    }

    //Заполняется вручную через точку входа Hilt в onCreate()
    private ServersRepository serversRepository;
}
