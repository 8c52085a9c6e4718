/*
 * Stateless helpers that build the app and device description used in the user agent, search an
 * exception's cause chain, format a URI's host and port, and check network state and the
 * notification permission.
 */
package ru.alrotia.NGateR2.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.net.URI;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;

public class Utility
{
	public static String getAppInfo(Context _context)
	{
		// Result has the form name/version (BRAND model; first ABI; Android release), with "n/a"
		// as version if the package lookup fails; File.separator is "/" on Android.
		String name = _context.getString(R.string.app_name_short);
		String version;
		try
		{
			PackageManager pm = _context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(_context.getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.e(e.getMessage(), e);
			version = "n/a";
		}

		StringBuilder builder = new StringBuilder();
		builder.append(name);
		builder.append(File.separator);
		builder.append(version);
		builder.append(" (");
		builder.append(Build.BRAND.toUpperCase());
		builder.append(' ');
		builder.append(Build.MODEL);
		builder.append("; ");
		builder.append(Build.SUPPORTED_ABIS[0]);
		builder.append("; Android ");
		builder.append(Build.VERSION.RELEASE);
		builder.append(")");
		return builder.toString();
	}

	public static boolean hasInstanceOf(Exception exc, Class clz)
	{
		// Compares class names exactly, so a subclass of clz does not count; each cause down the
		// chain is checked.
		for (Throwable th = exc; th != null; th = th.getCause())
		{
			if (th.getClass().getName().equals(clz.getName()))
			{
				return true;
			}
		}
		return false;
	}

	public static String combineHostPort(URI uri)
	{
		String host_port = uri.getHost();

		int port = uri.getPort();
		if (port > 0 && port != 443)
		{
			host_port += ":" + port;
		}
		return host_port;
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	public static boolean checkNotificationPermission(Context context) {
		// Below Android 13 POST_NOTIFICATIONS is not a runtime permission, so it counts as
		// granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return true;
		}

		return ContextCompat.checkSelfPermission(
				context,
				Manifest.permission.POST_NOTIFICATIONS
		) == PackageManager.PERMISSION_GRANTED;
	}
}
