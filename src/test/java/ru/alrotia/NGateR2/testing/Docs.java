package ru.alrotia.NGateR2.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.robolectric.Robolectric;

/**
 * The documents the document picker hands the app: the files under one folder of this machine. A plain provider that
 * answers documents-provider addresses, since Robolectric's resolver calls the query form DocumentsProvider refuses.
 */
public class Docs extends ContentProvider {
    private static final String AUTHORITY = "test.documents";
    public static File root;

    /** Serves the files under root (a document's id is its path under root), with the addresses of a documents provider. */
    public static void serve(File folder) {
        root = folder;
        root.mkdirs();
        Robolectric.setupContentProvider(Docs.class, AUTHORITY);
    }

    public static Path path(String name) {
        return new File(root, name).toPath();
    }

    public static Uri file(String path) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, path);
    }

    public static Uri tree(String path) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A document, or with a children address the documents in a folder. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String id = DocumentsContract.getDocumentId(uri);
        File file = new File(root, id);
        boolean children = uri.getLastPathSegment().equals("children");
        for (String name : children ? file.list() : file.exists() ? new String[]{""} : new String[0]) {
            File row = children ? new File(file, name) : file;
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, children ? id + "/" + name : id).add(Document.COLUMN_DISPLAY_NAME, row.getName())
                    .add(Document.COLUMN_MIME_TYPE, row.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_FLAGS, 0).add(Document.COLUMN_SIZE, row.length());
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(root, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return new File(root, DocumentsContract.getDocumentId(uri)).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
