/*
 * Holds the names of custom and WebSocket headers along with helpers that log headers and pick
 * values out of them. Each printHeaders overload builds one multi-line string and passes it to
 * Logger.d in a single call, dropping entries through canBePrinted, which reads the shared
 * UNPRINTABLE_HEADERS list. getHeaderSubValue and extractValue are plain string helpers for
 * finding an entry by prefix and cutting text at a marker.
 */
package ru.alrotia.NGateR2.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import okhttp3.Headers;

import org.java_websocket.handshake.Handshakedata;

import ru.alrotia.NGate.tools.log.Logger;

public class SpecialHeaders
{
	// Set up to true to print all header

	private static final boolean DEBUG_PRINT_ALL = false;

	// response headers
	public static final String SET_COOKIE = "Set-Cookie";
	public static final String NG_EXTRA_AUTH_MESSAGE = "ngExtraAuthMessage";
	public static final String NGINX_AUTH = "nginxauth";

	// request headers
	public static final String HEADER_PASSWORD = "X-NG-Request-Password";
	public static final String HEADER_OTP = "X-NG-Request-OTP";
	public static final String HEADER_OTP_PIN = "X-NG-Request-OTP-PIN";

	///////////////////////////////////////////////////////////////////////////////////
	// Other headers
	///////////////////////////////////////////////////////////////////////////////////

	public static final String SEC_WEB_SOCKET_ACCEPT = "Sec-WebSocket-Accept";
	public static final String SEC_WEB_SOCKET_KEY = "Sec-WebSocket-Key";

	public static final String HEADER_CLIENT_RECOMMENDED_VERSION = "X-NG-ClientRecommendedVersion";
	public static final String HEADER_CLIENT_UPDATE_URL = "X-NG-ClientUpdateURL";

	public static final String HEADER_AUTH_ERROR_CODE = "X-NG-Auth-Error-Code";


	/**
	 * Mutable list filled by an instance initializer; canBePrinted reads it on every call, so a
	 * string added to it later is hidden from then on.
	 */
	public static final List<String> UNPRINTABLE_HEADERS = new ArrayList<String>()
	{{
		add(NGINX_AUTH);
		add(SEC_WEB_SOCKET_ACCEPT);
		add(SEC_WEB_SOCKET_KEY);
	}};

	/**
	 * Returns false when the text contains any listed string as a substring, so a name such as
	 * "X-nginxauth-id" is hidden too; with DEBUG_PRINT_ALL set to true every entry passes.
	 */
	private static boolean canBePrinted(String header)
	{
		if (!DEBUG_PRINT_ALL)
		{
			for (String hd: UNPRINTABLE_HEADERS)
			{
				if (header.contains(hd))
				{
					return false;
				}
			}
		}
		return true;
	}

	public static void printHeaders(Headers headers)
	{
		// toMultimap groups repeated headers, so each name is written once with all its values
		// indented beneath it.
		Iterator<Map.Entry<String, List<String>>> it = 
			headers.toMultimap().entrySet().iterator();

		StringBuilder sb = new StringBuilder();
		while (it.hasNext())
		{
			Map.Entry<String, List<String>> pair = it.next();
			String key = pair.getKey();

			if (!canBePrinted(key))
			{
				continue;
			}
			sb.append("\n\t").append(key);

			for (String value: pair.getValue())
			{
				// Values are filtered one by one, so a name can be printed with none of its values
				// under it.
				if (!canBePrinted(value))
				{
					continue;
				}
				sb.append("\n\t\t").append(value);
			}
		}

		Logger.d("%% ok http headers:" + sb.toString());
	}

	public static void printHeaders(String tag, Handshakedata headers)
	{
		// Each field name from the handshake is written on one line with the single value
		// getFieldValue returns for it.
		Iterator<String> it = headers.iterateHttpFields();
		StringBuilder sb = new StringBuilder();
		while (it.hasNext())
		{
			String name = it.next();
			if (!canBePrinted(name))
			{
				continue;
			}
			String value = headers.getFieldValue(name);
			sb.append("\n\t").append(name).append(" = ").append(value);
		}
		Logger.d(tag + "web-socket headers:" + sb.toString());
	}

	public static void printHeaders(String tag, okhttp3.Headers hs)
	{
		// Iterates the name/value pairs in order, so a repeated header appears once per value.
		Iterator<Pair<String, String>> it = hs.iterator();
		StringBuilder sb = new StringBuilder();
		while (it.hasNext())
		{
			Pair<String, String> p = it.next();
			String name = p.getFirst();
			if (!canBePrinted(name))
			{
				continue;
			}
			String value = p.getSecond();
			sb.append("\n\t").append(name).append(" = ").append(value);
		}
		Logger.d(tag + "web-socket headers:" + sb.toString());
	}

	public static String getHeaderSubValue(List<String> headersList, String prefix)
	{
		// Returns the first whole entry that starts with prefix, not just the part after it; null
		// when no entry matches, including for an empty list.
		for (String s: headersList)
		{
			if (s.startsWith(prefix))
			{
				return s;
			}
		}
		return null;
	}

	public static String extractValue(String fullValue, String startTag, String endTag)
	{
		String value = fullValue;

		// When startTag is absent the input comes back unchanged; for example extractValue("a=1",
		// "b=", ";") returns "a=1".
		int idx = fullValue.indexOf(startTag);
		if (idx >= 0)
		{
			value = value.substring(idx + startTag.length());

			idx = value.indexOf(endTag);
			if (idx >= 0)
			{
				value = value.substring(idx + endTag.length());
			}
		}

		return value;
	}
};
