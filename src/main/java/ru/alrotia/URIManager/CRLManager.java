package ru.alrotia.URIManager;

import android.content.Context;

import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.store.util.UtilCertStore;

/**
* Класс обработки URI, содержащего CRL. 
*/

public class CRLManager extends  UriContentDecoder
{
    /**
     * The tag is also the name of the SharedPreferences file that holds this handler's pending
     * fragments.
     */
    public final static String TAG = "crl";
	
    //Singleton 
	private static CRLManager instance = null;
	
	/**
	 * Метод возвращает объект класса CRLManager
	 * 
	 * @param context
	 * @return CRLManager
	 */
	public static synchronized CRLManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new CRLManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Конструктор
	 * 
	 * @param context
	 */
	private CRLManager(Context context)
	{
		super(context, TAG);
	}
	
	/**
	 * Метод вызывает функции для сохранения CRL
	 * 
	 */
    @Override
    public IResult save(Context context) throws Exception 
    {
        // decodedContent is null until a complete set of fragments has been decoded.
        return UtilCertStore.saveCRL(context, decodedContent);
    }    
}
