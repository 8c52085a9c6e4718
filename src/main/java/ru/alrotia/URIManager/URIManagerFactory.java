/*
 * Maps a cryptopro URI or a type string to one of the URI handlers, and declares the listener
 * interfaces those handlers call back with decoded bytes. getInstance(Uri, Context) takes the
 * first path segment, lowercases it and passes it to getInstance(Context, String), whose switch
 * returns the shared handler for that type. clearSavedURIs wipes the fragment stores kept in
 * shared preferences under the root, intermediate, crl and pfx tags.
 */
package ru.alrotia.URIManager;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 *  Класс фабрика обработчиков URI
 */
public class URIManagerFactory
{

    /**
     * Интерфейс для работы с распакованной информацией из URI
     */
    public interface ContentListener
    {
        /**
         * Receives a clone of the decoded bytes, or null while a multi-part URI is still
         * incomplete, together with the status message set during decoding.
         */
        void onContentLoaded(byte[] certContent, String message);
    }

    /**
     * Each sub-interface only redeclares onContentLoaded with a type-specific parameter name, so
     * any of them can be passed where a ContentListener is expected.
     */
    public interface PFXListener extends ContentListener
    {
        @Override
        void onContentLoaded(byte[] certContent, String message);
    }

    public interface CRLListener extends ContentListener
    {
        @Override
        void onContentLoaded(byte[] crl, String message);
    }

    public interface IntermediateCertificateListener extends ContentListener
    {
        @Override
        void onContentLoaded(byte[] intermediateCert, String message);
    }

    public interface RootCertificateListener extends ContentListener
    {
        @Override
        void onContentLoaded(byte[] rootCert, String message);
    }

    public interface LicenseListener extends ContentListener
    {    
        @Override
        void onContentLoaded(byte[] license, String message);
    }
  
    /**
     * Метод инициирует обработчик URI
     * 
     * @param uri
     * @param context
     * 
     * @return UriContentDecoder
     */
    
    public static UriContentDecoder getInstance(Uri uri, Context context)
                    throws Exception 
    {
    	if(uri == null)
        {
                throw new Exception(context.getString(R.string.InvalidURIFormat));
        }    	
        
        List<String> pathSegments = uri.getPathSegments();
        String pathFirstSegment = pathSegments.get(0);
        
        return getInstance(context, pathFirstSegment.toLowerCase());
    }
    
    /**
     * Метод возвращает обработчик для URI
     * 
     * @param context
     * @param uriType
     *            - тип URI
     * @return UriContentDecoder
     */
    public static UriContentDecoder getInstance(Context context,
                    String uriType) throws Exception
    {
        // Matching is exact and case-sensitive, so callers passing a raw type must lowercase it as
        // the Uri overload does; each manager's getInstance hands out one shared object per type.
        switch (uriType)
        {
            case CRLManager.TAG:
            {
                return CRLManager.getInstance(context);
            }
            case PFXManager.TAG:
            {
                return PFXManager.getInstance(context);
            }
            case RootCertificateManager.TAG:
            {
                return RootCertificateManager.getInstance(context);
            }
            case IntermediateCertificateManager.TAG:
            {
                return IntermediateCertificateManager.getInstance(context);
            }
            case "license":
            {
                return LicenseManager.getInstance(context);
            }
            default:
                throw new Exception(context.getString(R.string.InvalidURIFormat));
        }
    }
    
    /**
     * Метод удаляет все сохраннные URI , не до конца обработанные
     * 
     * @param context
     * 
     */

    public static void clearSavedURIs(Context context)
    {
        // Each handler stores its fragments in the preferences file named by its TAG, so clearing
        // these files discards partly received multi-part URIs of those four types.
        context.getSharedPreferences(PFXManager.TAG, Context.MODE_PRIVATE).edit()
                .clear().apply();
        context.getSharedPreferences(RootCertificateManager.TAG, Context.MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences(IntermediateCertificateManager.TAG, Context.MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences(CRLManager.TAG, Context.MODE_PRIVATE).edit().clear()
                .apply();
    }
}
