/*
 * Holds the shared logic of the URI handlers: it turns a cryptopro URI, or one fragment of it,
 * into decoded bytes, keeps them in decodedContent for the subclass's save, and notifies the
 * listener. Multi-part content is buffered in the handler's own SharedPreferences file until every
 * fragment has arrived, then joined and decoded from Base32. License URIs skip this path and yield
 * the serial number bytes. Static helpers check URI strings against the accepted patterns and
 * rebuild a certificate URI as a single part.
 */
package ru.alrotia.URIManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base32;

import ru.alrotia.ACSP.tools.common.IResult;

/**
 *  Базовый класс для классов - обработчиков URI 
 */
public abstract class UriContentDecoder
{
    // Данные из URI
    protected URIManagerFactory.ContentListener contentListener;
    /**
     * Overwritten on every addContent call that reaches decoding, with null while fragments are
     * still missing, so save must follow the call that completed the content.
     */
    protected byte[]                            decodedContent;
    private String                              statusMessage     = null;
    /**
     * Key of the expected fragment count, stored in the same preferences file as the fragments,
     * which is why the stored entry count is reduced by one when counting received parts.
     */
    private final String                        TOTAL_NR          = "TOTAL-NR";
    private final SharedPreferences             sharedPreferences;
    private final SharedPreferences.Editor      editor;
    
    /**
     * Leaves both preference fields null, which is why clear checks editor before use.
     */
    protected UriContentDecoder() {
        sharedPreferences = null;
        editor = null;
    }

    /**
     * Конструктор
     * 
     * @param context
     * @param tagURI
     */

    protected UriContentDecoder(Context context, String tagURI)
    {
        sharedPreferences = context.getSharedPreferences(tagURI,
                        Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Метод добавления контента из URI
     * 
     * @param context
     * @param uri
     */

    public void addContent(Context context, Uri uri) throws Exception
    {
        byte[] content = null;
        if (uri != null)
        {
            content = getContentFromURI(context, uri);

            // The field keeps the original array while the listener gets a clone, so changes made
            // by the listener do not reach what save writes.
            decodedContent = content;

            if (contentListener != null)
            {
                contentListener.onContentLoaded(content == null ? null 
                        : content.clone(), statusMessage);
            }
        }
    }

    /**
     * Метод добавления контента из фрагмента URI
     * 
     * @param context
     * @param encodingType
     * @param parts
     * @param partId
     * @param uriContentPart
     */

    public void addContent(Context context,
                            int encodingType,
                            int parts,
                            int partId,
                            String uriContentPart) throws Exception
    {
        byte[] content = null;
        // A null or empty fragment is ignored: nothing is decoded, decodedContent keeps its
        // previous value and the listener is not called.
        if(uriContentPart != null && !uriContentPart.isEmpty()) 
        {
            content = getContentFromURI(context, encodingType, parts, partId, uriContentPart);
            
            decodedContent = content;
            
            if (contentListener != null)
            {
                contentListener.onContentLoaded(content == null ? null 
                	: content.clone(), statusMessage);
            }
        }
    }
    

    /**
     * Метод добавляет listener
     * 
     * @param listener
     */
    
    public void setListener(URIManagerFactory.ContentListener listener)
    {
        contentListener = listener;
    }

    /**
     * Метод удаляет сохраннные URI , не до конца обработанные
     */
    
    public void clear()
    {
        if(editor != null)
        {
            editor.clear().apply();
        }
    }

    /**
     * Метод получает контент из URI
     * 
     * @param context
     * @param uri
     */
    
    private byte[] getContentFromURI(Context context, Uri uri) throws Exception
    {
        byte[] content = null;

        List<String> pathSegments = uri.getPathSegments();
        String partType = pathSegments.get(0).toLowerCase();
        if (partType.equals("license"))
        {
            content = getContentFromLicenseURI(context, uri);
        }
        else
        {
            content = getContentFromCertOrPfxURI(context, uri);
        }
        return content;
    }

    /**
     * Метод получить контент из фрагмента URI
     * 
     * @param context
     * @param encodingType
     * @param parts
     * @param partId
     * @param uriContentPart
     */
    
    private byte[] getContentFromURI(Context context,
                                    int encodingType,
                                    int parts,
                                    int partId,
                                    String uriContentPart) throws Exception
    {
        // Reset so that a completed or single-part decode reports no status, while an incomplete
        // one sets a progress message below.
        statusMessage = null;
        String uriContent = uriContentPart;
        // With parts equal to 1 the fragment is decoded directly, without checking partId or
        // touching the stored state.
        if (parts != 1)
        {
            if (partId < 0 || partId >= parts)
            {
                throw new IOException(
                                context.getString(R.string.InvalidURIIncorrectDataFragment));
            }
            // The first fragment of a sequence records its parts value; later fragments must carry
            // the same value, otherwise they are rejected without clearing what is stored.
            int totalParts = sharedPreferences.getInt(TOTAL_NR, 0);
            if (totalParts != 0)
            {
                if (totalParts != parts)
                {
                    throw new IOException(
                                    context.getString(R.string.InvalidURIIncorrectDataFragment));
                }
            }
            else
            {
                totalParts = parts;
                editor.putInt(TOTAL_NR, totalParts).apply();
            }

            // Fragments are keyed by partId, so a repeated fragment overwrites the earlier copy
            // and does not raise the count.
            editor.putString(String.valueOf(partId), uriContent).apply();

            // apply updates the in-memory map at once, so getAll already sees the fragment just
            // stored. Example: parts = 3 with fragments 0 and 2 stored gives 3 entries, 2 received
            // and a progress message; fragment 1 then gives 4 entries, 3 received, and the join.
            Map<String, ?> storedEntries = sharedPreferences.getAll();
            int receivedParts = storedEntries.size();
            receivedParts--;
            if (receivedParts == totalParts)
            {
                StringBuilder sb = new StringBuilder();
                // Fragments are joined in part order, from partId 0 to the last.
                for (int i = 0; i < totalParts; i++)
                {
                    sb.append(storedEntries.get(String.valueOf(i)));
                }
                uriContent = sb.toString();
                // Emptied after joining so the next URI of this type starts a new sequence.
                editor.clear().apply();
            }
            else
            {
                statusMessage = String.format(
                                context.getString(R.string.NumberOfFragmentsDataFromURI),
                                receivedParts, totalParts);

                // An empty string skips decoding below, so null is returned until the last
                // fragment arrives.
                uriContent = "";
            }
        }
        if (!uriContent.isEmpty())
        {
            return contentDecode(context, encodingType, uriContent);
        }

        return null;
    }

    /**
     * Метод получить контент из URI лицензии. Путь должен соответствовать регулярному выражению:
     * /[a-zA-Z]+/[a-zA-Z]+/[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}/*
     * Возвращается последний сегмент пути (серийный номер).
     * 
     * @param context
     * @param uri
     */

    private byte[] getContentFromLicenseURI(Context context, Uri uri)
                    throws Exception
    {
        String lmcUriPath = uri.getPath();
        if (lmcUriPath == null)
        {
            throw new IOException(context.getString(R.string.InvalidURIStructure));
        }
        // Each of the five groups is exactly five letters or digits, optionally followed by
        // hyphens, after two alphabetic segments; trailing slashes are allowed and spaces are
        // removed from the path before matching.
        Pattern p = Pattern.compile("/[a-zA-Z]+/[a-zA-Z]+/[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*"
                        + "[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}/*");
        Matcher m = p.matcher(lmcUriPath.replaceAll(" ", ""));
        if (!m.matches())
        {
            throw new IOException(context.getString(R.string.InvalidURIFormat));
        }

        byte[] content;
        // The returned bytes are the last path segment itself, hyphens included, encoded with the
        // platform default charset.
        String serial = uri.getLastPathSegment();
        if (serial == null)
        {
            throw new Exception(context.getString(R.string.InvalidURIEmptySerialNumber));
        }
        else
        {
            while (serial.endsWith("/"))
            {
                serial = serial.substring(0, serial.length() - 1);
            }
        }
        content = serial.getBytes();

        return content;
    }

    /**
     * Метод получить контент из URI сертификата или pfx . 
     * 
     * @param context
     * @param uri
     */
    
    private byte[] getContentFromCertOrPfxURI(Context context, Uri uri)
                    throws Exception
    {
        byte[] content;

        String uriPath = uri.getPath();
        if (uriPath == null)
        {
            throw new IOException(context.getString(R.string.InvalidURIStructure));
        }

        // Requires two alphabetic segments, one digit for the encoding, the part count, the part
        // index, then content of letters, digits, +, /, =, hyphens or whitespace.
        Pattern certUriPattern = Pattern.compile("/[a-zA-Z]+/[a-zA-Z]+/\\d/\\d+/\\d+/[a-zA-Z0-9+/=\\-\\s]+/*");
        Matcher m = certUriPattern.matcher(uriPath);
        if (!m.matches())
        {
            throw new IOException(context.getString(R.string.InvalidURIFormat));
        }

        // Removing the five-segment prefix keeps everything after the index, including slashes
        // inside the content that getPathSegments would split apart.
        Pattern pToRemove = Pattern.compile("/[a-zA-Z]+/[a-zA-Z]+/\\d/\\d+/\\d+/");
        Matcher matcherToRemove = pToRemove.matcher(uriPath);
        String uriContentPart = matcherToRemove.replaceFirst("");

        List<String> pathSegments = uri.getPathSegments();
        // Segments 2, 3 and 4 are the encoding, part count and part index, all digits by the regex
        // above; /root/add/2/3/1/DATA gives 2, 3 and 1.
        int encodingType = Integer.parseInt(pathSegments.get(2));
        int parts = Integer.parseInt(pathSegments.get(3));
        int partId = Integer.parseInt(pathSegments.get(4));

        // Trailing slashes are trimmed only on the last fragment: with 3 parts and index 2,
        // "ABCD//" becomes "ABCD"; earlier fragments keep theirs since they are joined before
        // decoding.
        if (!uriContentPart.isEmpty() && parts == partId + 1)
        {
            while (uriContentPart.endsWith("/"))
            {
                uriContentPart = uriContentPart.substring(0,
                                uriContentPart.length() - 1);
            }
        }

        content = getContentFromURI(context, encodingType, parts, partId,
                        uriContentPart);

        return content;
    }

    /**
     * Метод декодировать контент
     * 
     * @param context
     * @param encodingType
     * @param uriContentPart
     */
    
    private byte[] contentDecode(Context context, int encodingType, String uriContentPart)
            throws IOException
    {
        byte[] content = null;

        // Only encoding type 2, Base32, is supported; any other value throws.
        if (encodingType == 2)
        {
            // Base32 text is padded with '=' to a multiple of eight: 13 characters give 13 % 8 =
            // 5, so 3 are added for 16.
            int padNumber = uriContentPart.length() % 8;
            if (padNumber > 0)
            {
                StringBuilder sb = new StringBuilder();
                padNumber = 8 - padNumber;
                for (int i = 0; i < padNumber; i++)
                {
                    sb.append("=");
                }
                if (sb.length() > 0)
                {
                    uriContentPart += sb.toString();
                }
            }

            Base32 dec = new Base32();
            content = dec.decode(uriContentPart);
        }
        else
        {
            throw new IOException(context.getString(R.string.InvalidContentEncodingType));
        }

        return content;
    }

    /**
     * Метод verifies Uri with regex
     * 
     * @param uri 
     */
    
    public static boolean isValidUri(String uri)
    {
        return isCertOrCrlOrPfxUri(uri) || isLicenseUri(uri) || isProfileUri(uri);
    }

    /**
     * Метод verifies Certificate Uri with regex
     * 
     * @param uri
     */
    
    public static boolean isCertOrCrlOrPfxUri(String uri)
    {
        // The whole URI is uppercased before matching, so scheme, host and type are
        // case-insensitive; only encoding 2 is accepted and content must use the Base32 alphabet
        // with padding.
        Pattern certUriPattern = Pattern.compile(
                        "CRYPTOPRO://CSP/(ROOT|INTERMEDIATE|CRL|PFX)/ADD/2/\\d+/\\d+/[A-Z2-7=]+/*");
        Matcher m = certUriPattern.matcher(uri.toUpperCase());

        return m.matches();
    }

    /**
     * Метод verifies License Uri with regex
     * 
     * @param uri
     */
    
    public static boolean isLicenseUri(String uri)
    {
        Pattern pLicense = Pattern.compile(
                        "CRYPTOPRO://CSP/LICENSE/ADD/[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}-*"
                                        + "[a-zA-Z0-9]{5}-*[a-zA-Z0-9]{5}/*");
        Matcher m = pLicense.matcher(uri.toUpperCase());

        return m.matches();
    }

    /**
     * Метод verifies Profile Uri with regex
     * 
     * @param uri
     */
    
    public static boolean isProfileUri(String uri)
    {
        // Requires an alphanumeric name and a single digit, after which the rest of the URI is
        // unrestricted.
        Pattern pProfile = Pattern.compile(
                        "CRYPTOPRO://CSP/PROFILE/ADD/[a-zA-Z0-9]+/\\d/.*");
        Matcher m = pProfile.matcher(uri.toUpperCase());

        return m.matches();
    }
    
    /**
     * Метод заменяет содержимое Uri на новый контент (одна часть, Base32).
     * 
     * @param source
     *            source
     * @param newContent
     *            новый контент
     */
    
    public static String replaceContentOfUri(String source, byte[] newContent)
    {
        String result = source;
         
        Pattern certUriPrefixPattern = Pattern.compile(
                "CRYPTOPRO://CSP/(ROOT|INTERMEDIATE|CRL|PFX)/ADD/2/");
        Matcher m = certUriPrefixPattern.matcher(source.toUpperCase());
        // find is unanchored, so the result keeps only the matched prefix, uppercased, drops the
        // rest, and becomes a single-part URI with count 1, index 0 and the new bytes as padded
        // Base32; without a match the source is returned unchanged.
        if (m.find())
        {
            Base32 base32 = new Base32();
            result = m.group() + "1/0/" + base32.encodeAsString(newContent); 
        }

        return result;
    }

    /**
     * Метод сохраняет результат обработки URI
     * 
     * @param context
     */
    
    public abstract IResult save(Context context) throws Exception;   
}
