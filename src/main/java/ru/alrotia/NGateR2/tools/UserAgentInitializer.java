/*
 * Builds the user-agent once as USER_AGENT plus Utility.getAppInfo; later init calls keep it, and
 * getUserAgent returns null before init.
 */
package ru.alrotia.NGateR2.tools;

import android.content.Context;

import ru.alrotia.NGate.tools.Constants;

public class UserAgentInitializer implements Constants
{
	private static String userAgent = null;

	public synchronized static void init(Context context)
	{
		if (userAgent == null)
		{
			userAgent = USER_AGENT + " " + Utility.getAppInfo(context);
		}
	}

	public static String getUserAgent()
	{
		return userAgent;
	}
}
