package ru.alrotia.cspNavigationMenu.ui.containers.key.request;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Map;

import ru.CryptoPro.JCPRequest.GostCertificateRequest;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;

/**
 * Класс запроса на сертификат для УЦ версии 1.4
 */
public class CertificateRequest14 extends AbstractCertificateRequest
{
    /**
     * Null until create() runs; getEncoded and receiveCertificateFromCA return null before that.
     */
    private GostCertificateRequest certificateRequest;

    /**
     * Конструктор
     * @param appCtx контекст приложения
     * @param keyPair ключевая пара созданного контейнера
     * @param isKeyExchange является ли ключ ключом обмена
     * @param requestDnUserMap поля запроса на сертификат, которые пользователь указал при генерации запроса
     * @param caAddress адрес УЦ
     */
    public CertificateRequest14(Context appCtx, KeyPair keyPair, Map<String, String> requestDnUserMap, boolean isKeyExchange, String caAddress)
    {
        super(appCtx, keyPair, requestDnUserMap, isKeyExchange, caAddress);
    }

    /**
     * Настройка методов запроса для создания запроса на сертификат
     */
    @Override
    public void create() throws Exception {
        certificateRequest = new GostCertificateRequest("JCSP");

        // Устанавливаем специфичные параметры запроса и кодируем
        setRequestParameters(certificateRequest, requestDnUserMap);
    }

    /**
     * Вернуть закодированное тело запроса на сертификат
     * @return тело запроса
     */
    @Override
    public byte[] getEncoded() {
        if (certificateRequest == null)
            return null;

        return certificateRequest.getEncoded();
    }

    /**
     * Получить сертификат запросив его у УЦ или создав самоподписанный
     * @return сгенерированный сертификат
     * @throws Exception исключение при создании самоподписанного сертификата
     */
    @Override
    public X509Certificate receiveCertificateFromCA() throws Exception {
        if (certificateRequest == null)
            return null;

        // With a CA address the certificate is requested from that CA. Without one, a self-signed
        // certificate is built from the same key pair, subject and signature algorithm as the
        // request.
        final byte rawCert[] = (caAddress != null) ?
                certificateRequest.getEncodedCert(caAddress) :
                // Создание самоподписанного сертификата
                certificateRequest.getEncodedSelfCert(keyPair, getRequestSubject(), getSignatureAlgorithm());

        // The raw bytes are parsed by the shared certificate factory, and the cast expects an
        // X.509 certificate.
        return (X509Certificate)UtilKeyStore.CERT_FACTORY.generateCertificate(new ByteArrayInputStream(rawCert));
    }
}
