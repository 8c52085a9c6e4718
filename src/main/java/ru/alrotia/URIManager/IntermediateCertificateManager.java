package ru.alrotia.URIManager;

import android.content.Context;

import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.store.util.UtilCertStore;

/**
* Класс обработки URI, содержащего промежуточный сертификат. 
*/

public class IntermediateCertificateManager extends UriContentDecoder
{    
    /**
     * This must equal the lowercased first path segment, because the factory switches on it. It
     * also names the preferences file that clearSavedURIs empties.
     */
    public final static String TAG = "intermediate";

    //Singleton 
    private static IntermediateCertificateManager instance = null;

    /**
     * Метод возвращает объект класса IntermediateCertificateManager
     * 
     * @param context
     * @return IntermediateCertificateManager
     */
    public static synchronized IntermediateCertificateManager getInstance(Context context)
    {
            if(instance == null)
            {
                    // The instance is created once, from the first context passed in. Later calls
                    // ignore their context argument.
                    instance = new IntermediateCertificateManager(context);
            }

            return instance;
    }

    /**
     * Конструктор
     * 
     * @param context
     */
    private IntermediateCertificateManager(Context context)
    {
            super(context, TAG);
    }

    /**
     * Метод вызывает функции для сохранения промежуточного сертификата
     * 
     */
    @Override
    public IResult save(Context context) throws Exception 
    {
            // This saves whatever the last addContent call left, which is null while fragments are
            // still missing.
            return UtilCertStore.saveIntermediateCert(context, decodedContent);
    }    
}
