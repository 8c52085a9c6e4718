package ru.alrotia.URIManager;

import android.content.Context;

import java.security.cert.CertificateException;

import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.store.util.UtilCertStore;

/**
* Класс обработки URI, содержащего корневой сертификат. 
*/

public class RootCertificateManager extends UriContentDecoder
{    
    /**
     * Renaming this tag leaves fragments stored under the old preferences file unreachable, and
     * the factory stops matching the old segment.
     */
    public final static String TAG = "root";

    //Singleton 
    private static RootCertificateManager instance = null;

    /**
     * Метод возвращает объект класса RootCertificateManager
     * 
     * 
     * @param context
     * @return RootCertificateManager
     */
    public static synchronized RootCertificateManager getInstance(Context context)
    {
        if(instance == null)
        {
                // Later calls return this instance even when they pass a different context.
                instance = new RootCertificateManager(context);
        }

        return instance;
    }

    /**
     * Конструктор
     * 
     * @param context
     */
    
    private RootCertificateManager(Context context)
    {
        super(context, TAG);
    }

    /**
     * Метод вызывает функции для сохранения корневого сертификата
     * 
     */
    @Override
    public IResult save(Context context) throws CertificateException 
    {
        // Unlike the other handlers, this method declares only CertificateException.
        return UtilCertStore.saveRootCert(context, decodedContent);    
    }   
}
