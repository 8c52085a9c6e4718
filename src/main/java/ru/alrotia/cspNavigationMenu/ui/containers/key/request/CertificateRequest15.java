package ru.alrotia.cspNavigationMenu.ui.containers.key.request;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import ru.CryptoPro.JCPRequest.ca15.decoder.CA15UserRegistrationField;
import ru.CryptoPro.JCPRequest.ca15.request.CA15GostCertificateRequest;
import ru.CryptoPro.JCPRequest.ca15.status.CA15RequestStatus;
import ru.CryptoPro.JCPRequest.ca15.status.CA15Status;
import ru.CryptoPro.JCPRequest.ca15.status.CA15UserRegisterInfoStatus;
import ru.CryptoPro.JCPRequest.ca15.user.CA15User;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;

/**
 * Класс запроса на сертификат для УЦ версии 1.5
 */
public class CertificateRequest15 extends AbstractCertificateRequest
{
    /**
     * Null until create() finishes. receiveCertificateFromCA also uses registeredUser, which only
     * create() sets, so create() must run first.
     */
    private CA15GostCertificateRequest certificateRequest;

    /**
     * Зарегистрированный пользователь
     */
    private CA15User registeredUser;

    /**
     * Конструктор
     * @param appCtx контекст приложения
     * @param keyPair ключевая пара созданного контейнера
     * @param isKeyExchange является ли ключ ключом обмена
     * @param requestDnUserMap поля запроса на сертификат, которые пользователь указал при генерации запроса
     * @param caAddress адрес УЦ
     */
    public CertificateRequest15(Context appCtx, KeyPair keyPair, Map<String, String> requestDnUserMap, boolean isKeyExchange, String caAddress)
    {
        super(appCtx, keyPair, requestDnUserMap, isKeyExchange, caAddress);
    }

    @Override
    public void create() throws Exception {
        // Only fields the CA lists are taken. User fields the CA does not ask for are dropped from
        // both the registration and the request subject.
        Vector<CA15UserRegistrationField> regFields = CA15User.getUserRegistrationFields(caAddress);
        Map<String, String> registerValuesMap = new HashMap<>();
        Map<String, String> requestMap = new HashMap<>();

        // Заполняем поля регистрации пользователя
        for (CA15UserRegistrationField field : regFields)
        {
            final String formName = field.getFormName();
            final String name = extractName(formName);

            // Registration values are keyed by the full form name, while subject values are keyed
            // by the extracted DN name.
            if (requestDnUserMap.containsKey(name))
            {
                final String strVal = requestDnUserMap.get(name);

                requestMap.put(name, strVal);
                registerValuesMap.put(formName, strVal);
            }
            else if (field.getMandatory())
            {
                // A mandatory field missing from the user's map stops creation before any
                // registration is sent.
                throw new Exception(String.format(appCtx.getString(R.string.CGCA15ErrorRequireField), name));
            }
        }
        // Создание пользователя УЦ версии 1.5 и запуск процесса его регистрации
        CA15User user = new CA15User(registerValuesMap);
        CA15UserRegisterInfoStatus status = user.registerUser(caAddress);

        // Status 0 means registered and 1 means registration pending; any other value fails.
        if (status.getValue() == 0 || status.getValue() == 1)
        {
            // Built from the token ID and password returned by registration; later CA calls run as
            // this user.
            registeredUser = new CA15User(status.getTokenID(), status.getPassword());

            if (status.getValue() == 1)
            {
                Logger.p("Waiting for end of registration.");
                CA15Status checkUserStatus = registeredUser.checkUserStatus(caAddress);
                // Ожидаем успешную финализацию регистрации пользователя
                // для продолжения операции создания запроса на сертификат
                int waitCounter = 0;
                // Проверяем окончание регистрации пользователя:
                // пока регистрация в ожидании (статус 1) и счетчик меньше 60,
                // ждем секунду и проверяем статус; если статус == 0 (Регистрация завершена успешно),
                // то продолжаем, иначе выбросим исключение.
                while (checkUserStatus.getValue() == 1 && waitCounter < 60)
                {
                    Logger.p("Pending...");
                    // Blocks the calling thread. With at most 60 checks the wait is about a minute
                    // plus request time, so this must not run on the UI thread.
                    Thread.sleep(1000);
                    checkUserStatus = user.checkUserStatus(caAddress);
                    waitCounter++;
                }
                if (checkUserStatus.getValue() != 0)
                {
                    throw new Exception(String.format(appCtx.getString(R.string.CGCA15ErrorUserRegistrationAfterTimeout), user.getTokenID()));
                }
            }
        }
        else
        {
            throw new Exception(appCtx.getString(R.string.CGCA15ErrorUserRegistration));
        }
        // The request is built only after registration succeeds, so a failed registration leaves
        // certificateRequest null.
        certificateRequest = new CA15GostCertificateRequest("JCSP");

        // requestMap holds only the fields the CA lists, so the subject carries only those.
        setRequestParameters(certificateRequest, requestMap);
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
     * @throws Exception исключение при отправке запроса в УЦ или при создании самоподписанного сертификата
     */
    @Override
    public X509Certificate receiveCertificateFromCA() throws Exception {
        final byte rawCert[];

        if (caAddress != null)
        {
            // Status 0 means the certificate is ready and 1 means the request is pending; any
            // other value fails at once.
            CA15RequestStatus status = certificateRequest.sendCertificateRequest(caAddress, registeredUser);

            if (status.getValue() != 0 && status.getValue() != 1)
            {
                throw new Exception(appCtx.getString(R.string.CGCA15ErrorCertificateRequestSending));
            }
            if (status.getValue() == 1)
            {
                Logger.p("Waiting for end of receiving of certificate request.");
                status = CA15GostCertificateRequest.checkCertificateStatus(caAddress, registeredUser,
                        status.getRequestIdentifier());
                // Ожидаем обработки запроса в УЦ не более 60 проверок
                int waitCounter = 0;

                // Same limit as registration: one check per second, at most 60 checks, blocking
                // the calling thread.
                while (status.getValue() == 1 && waitCounter < 60)
                {
                    Logger.p("Pending...");
                    Thread.sleep(1000);
                    status = CA15GostCertificateRequest.checkCertificateStatus(caAddress, registeredUser,
                            status.getRequestIdentifier());
                    waitCounter++;
                }
                if (status.getValue() != 0)
                {
                    throw new Exception(String.format(appCtx.getString(R.string.CGCA15ErrorCertificateRequestSendingAfterTimeout),
                            status.getRequestIdentifier()));
                }
            }
            // The certificate is fetched by request identifier once the status is 0, whether at
            // once or after waiting.
            rawCert = CA15GostCertificateRequest.getCertificateByRequestId(caAddress, registeredUser,
                    status.getRequestIdentifier());
        }
        else
            // Создание самоподписанного сертификата
            rawCert = certificateRequest.getEncodedSelfCert(keyPair, getRequestSubject(), getSignatureAlgorithm());

        return (X509Certificate)UtilKeyStore.CERT_FACTORY.generateCertificate(new ByteArrayInputStream(rawCert));
    }
}
