package ru.alrotia.URIManager;

import android.content.Context;

import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.common.Result;

/**
 * Класс обработки URI, содержащего pfx. Функциональность по добавлению контейнера отсутствует. 
 */

public class PFXManager extends UriContentDecoder
{
    // Singleton
	public final static String TAG = "pfx";

	/**
	 * The instance is built once. Its preferences file is named after TAG.
	 */
	private static PFXManager instance = null;
	
	/**
	 * Метод возвращает объект класса PFXManager
	 * 
	 * @param context
	 * @return PFXManager
	 */
	public static synchronized PFXManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new PFXManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Конструктор
	 * 
	 * @param context
	 */
	
	private PFXManager(Context context)
	{
		super(context, TAG);
	}
	    
	/**
	 * Метод возвращает успшный результат, т.к.нет функциональности по добавлению pfx 
	 * 
	 */
    @Override
    public IResult save(Context context) throws Exception
    {
        // The result has code 0 and an empty format argument. decodedContent is not used here.
        return new Result(0, String
            .format(context.getString(R.string.PFXSaved), ""));
    }    
}
