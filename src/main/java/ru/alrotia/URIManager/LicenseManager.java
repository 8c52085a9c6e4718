package ru.alrotia.URIManager;

import android.content.Context;

import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.license.util.UtilLicense;

/**
* Класс обработки URI, содержащего лицензионный номер. 
*/

public class LicenseManager extends UriContentDecoder
{
    //Singleton 
    private static LicenseManager instance = null;

    /**
     * Метод возвращает объект класса LicenseManager
     * 
     * @param context
     * @return LicenseManager
     */
    public static synchronized LicenseManager getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new LicenseManager();
        }

        return instance;
    }

    /**
     * A license URI always comes whole, so no fragments are kept and no preferences file is used.
     */
    private LicenseManager()
    {
        super();
    }

    /**
     * Метод сохраняет лицензионный номер
     * 
     */
    @Override
    public IResult save(Context context) throws Exception
    {
        // decodedContent holds the serial number in the platform charset, as the decoder made it.
        return UtilLicense.save(context, new String(decodedContent));
    }   
}
