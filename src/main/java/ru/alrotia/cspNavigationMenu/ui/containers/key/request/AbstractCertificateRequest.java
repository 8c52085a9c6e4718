package ru.alrotia.cspNavigationMenu.ui.containers.key.request;

import android.content.Context;

import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.CryptoPro.JCPRequest.GostCertificateRequest;
import ru.CryptoPro.JCPRequest.KeyUsage;
import ru.CryptoPro.reprov.x509.RDN;
import ru.CryptoPro.reprov.x509.X500Name;
import ru.alrotia.ACSP.tools.store.util.UtilParameters;
import ru.alrotia.NGate.tools.log.Logger;

/**
 * Базовый класс для запросов на сертификат
 */
public abstract class AbstractCertificateRequest
{
    /**
     * Characters that escapeSpecialChars prefixes with a backslash before a value goes into an RDN
     * string. The set includes the space, the backslash itself and the double quote.
     */
    private static final char[] SPECIAL_CHARS = ",=\n+<>#;\\\" ".toCharArray();

    /**
     * Является ли ключ ключом обмена
     */
    protected final boolean isKeyExchange;

    /**
     * Адрес УЦ
     */
    protected final String caAddress;

    /**
     * Контекст приложения
     */
    protected final Context appCtx;

    /**
     * Пара ключей
     */
    protected final KeyPair keyPair;

    /**
     * Поля запроса
     */
    protected final Map<String, String> requestDnUserMap;

    /**
     * Конструктор универсального объекта запроса
     * @param appCtx -- контекст приложения
     * @param keyPair -- ключевая пара
     * @param isKeyExchange -- является ли ключ ключом обмена
     * @param requestDnUserMap -- поля запроса
     * @param caAddress -- адрес УЦ
     */
    public AbstractCertificateRequest(Context appCtx, KeyPair keyPair, Map<String, String> requestDnUserMap, boolean isKeyExchange, String caAddress)
    {
        this.appCtx = appCtx;
        this.keyPair = keyPair;
        this.requestDnUserMap = requestDnUserMap;
        this.isKeyExchange = isKeyExchange;
        this.caAddress = caAddress;
    }

    /**
     * Настройка методов запроса для создания запроса на сертификат
     */
    public abstract void create() throws Exception;

    /**
     * Получить сертификат запросив его у УЦ или создав самоподписанный
     * @return сгенерированный сертификат
     * @throws Exception исключение при создании самоподписанного сертификата
     */
    public abstract X509Certificate receiveCertificateFromCA() throws Exception;

    /**
     * Вернуть закодированное тело запроса на сертификат
     * @return тело запроса
     */
    public abstract byte[] getEncoded();

    /**
     * Метод устанавливает параметры запроса и подписывает его соответствующим алгоритмом
     * @param request объект запроса
     * @throws Exception исключение при формировании, кодировании или подписи запроса
     */
    protected void setRequestParameters(GostCertificateRequest request, Map<String, String> map) throws Exception
    {
        // The key usage value and the client-auth extended usage depend on isKeyExchange. The
        // numbers are passed to GostCertificateRequest as they are.
        if (isKeyExchange)
        {
            request.setKeyUsage(23);
            request.addExtKeyUsage(KeyUsage.INTS_PKIX_CLIENT_AUTH);
        }
        else
            request.setKeyUsage(3);

        // Cleared so that calling this method again on the same object does not add the previous
        // subject's RDNs a second time.
        requestSubjectRdn.clear();

        for (Map.Entry<String, String> entry: map.entrySet())
        {
            String value = entry.getValue();

            // Fields with empty values get no RDN, so they are left out of the subject name.
            if (!value.isEmpty())
            {
                value = escapeSpecialChars(value);
                // The map key is used as the attribute type as given. For example, key "CN" with
                // value "A,B" gives the RDN string "CN=A\,B".
                final RDN rdn = new RDN(entry.getKey() + "=" + value, Collections.emptyMap());
                requestSubjectRdn.add(rdn);
            }
        }
        // Открытый ключ
        request.setPublicKeyInfo(keyPair.getPublic());
        // Имя субъекта
        X500Name name = getRequestSubject();
        Logger.p("Name: " + name);
        request.setSubjectInfo(name);
        // Must come after the public key and subject are set, because both go into the signed
        // body.
        request.encodeAndSign(keyPair.getPrivate(), getSignatureAlgorithm());
    }

    /**
     * Filled by setRequestParameters and read by getRequestSubject, also for the self-signed
     * certificate. Its order follows the iteration order of the map given to setRequestParameters.
     */
    protected List<RDN> requestSubjectRdn = new LinkedList<>();

    /**
     * Достать имя поля ДН запроса (часть поля формы регистрации между первым и последним "_")
     * @param field поле формы регистрации
     * @return имя поля ДН запроса
     */
    protected String extractName(String field)
    {
        // Example: "reg_CN_1" gives "CN". A field with fewer than two "_" is returned unchanged.
        int firstUnderscore = field.indexOf("_");
        int lastUnderscore = field.lastIndexOf("_");

        if (firstUnderscore >= 0 && lastUnderscore > firstUnderscore)
        {
            field = field.substring(firstUnderscore + 1, lastUnderscore);
        }
        return field;
    }

    /**
     * Проверка всех символов строки на предмет найденого специального символа и добавление символа "\" для уникальности и правильной работы сервиса при последующей сериализации запроса.
     * @param str исходная строка
     * @return подготовленная строка
     */
    protected String escapeSpecialChars(String str)
    {
        // Example: "Ivanov, Ivan" becomes "Ivanov\,\ Ivan". Every matching character, including a
        // backslash, gets exactly one backslash before it.
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            boolean isInSpecChar = false;

            for (char next : SPECIAL_CHARS)
            {
                if (next == ch)
                {
                    isInSpecChar = true;
                    break;
                }
            }
            if (isInSpecChar)
            {
                res.append("\\");
            }
            res.append(ch);
        }
        final String destination = res.toString();

        Logger.p("Destination subject string: " + destination);
        return destination;
    }

    /**
     * Вернуть имя субъекта сертификата
     * @return имя субъекта сертификата
     * @throws Exception исключения создания нового запроса на сертификат
     */
    protected X500Name getRequestSubject() throws Exception
    {
        // RDNs appear in the name in the order they were added.
        final RDN[] sequence = requestSubjectRdn.toArray(new RDN[requestSubjectRdn.size()]);
        return new X500Name(sequence);
    }

    /**
     * Получить алгоритм подписи в зависимости от используемой ключевой пары запроса
     * @return алгоритм подписи
     */
    protected String getSignatureAlgorithm()
    {
        // The signature algorithm is chosen from the private key's algorithm name, so it matches
        // the key that signs the request.
        return UtilParameters.getSignatureAlgorithmByKeyAlgorithm(keyPair.getPrivate().getAlgorithm());
    }
}
