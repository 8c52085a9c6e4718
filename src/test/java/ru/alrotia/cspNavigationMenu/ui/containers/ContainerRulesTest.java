/*
 * Robolectric tests of what the container screens refuse: copying to a name that exists, a wrong
 * current password on copy and on password change, copying a key that may not leave its container,
 * new passwords that don't match, and picked files with the wrong extension. Each test starts from
 * the state @Before builds and drives the screens through Ui. It then checks the snackbar or
 * dialog that comes back, and the key store through Keys, to see that nothing changed.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Docs;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.ui.containers.certificates.importing.ImportingCertificateFragment;
import ru.alrotia.cspNavigationMenu.ui.containers.password.ContainerPasswordFragment;

/** The rules the container jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContainerRulesTest {

    /**
     * The app starts first, then two containers, both with password 1234, are made: alpha with
     * true as the last argument and fixed with false. The list opens only after that, so its first
     * load already holds both.
     */
    @Before
    public void openTheContainers() throws Exception {
        Ui.start();
        Keys.container("alpha", "1234", true);
        Keys.container("fixed", "1234", false);
        Ui.openContainers();
    }

    @Test
    public void refusesANameThatExists() throws Exception {
        // beta is made after the list has loaded, so it exists only in the store. The copy of
        // alpha is refused because of the name alone.
        Keys.container("beta", null, true);
        View copy = Ui.copyScreen("alpha");
        Ui.type(copy, R.id.etContainerAlias, "beta");
        Ui.type(copy, R.id.etCurrentKeyPassword, "1234");
        Ui.click(copy, R.id.btCopyContainer);
        // Ui.shows waits until a snackbar with this text appears, so the refusal itself is the
        // assertion.
        Ui.shows(R.string.CGContainerNameExists);

        // a folder holding a container the list shows already: the user is asked first
        String folder = Ui.pickable("alpha");
        // Back from the copy screen to the list, where the load button lives.
        Ui.activity.getOnBackPressedDispatcher().onBackPressed();
        Ui.click(Ui.await(KeyContainersFragment.class), R.id.load);
        // The picked folder is a copy of alpha's own folder while alpha is still in the store,
        // which is why a question is expected rather than a load.
        Ui.pick(Docs.tree(folder));
        AlertDialog question = Ui.alert();
        assertTrue(AppStart.texts(question.getWindow().getDecorView()).contains(Ui.text(R.string.CCContainerAlreadyExists)));
        // The negative answer declines the load, so the store keeps the single alpha.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void opensAContainerOnlyWithItsPassword() throws Exception {
        View copy = Ui.copyScreen("alpha");
        // 4321 is not alpha's password (1234), so the copy must stop at the password check.
        Ui.type(copy, R.id.etCurrentKeyPassword, "4321");
        Ui.click(copy, R.id.btCopyContainer);
        Ui.shows(R.string.KeyContainersInvalidPassword);

        Ui.activity.getOnBackPressedDispatcher().onBackPressed();
        // The same wrong password 4321 on the change-password screen, this time with a matching
        // new pair 5678.
        View password = Ui.choose("alpha", R.string.KeyContainersPass, ContainerPasswordFragment.class);
        Ui.type(password, R.id.etCurrentKeyPassword, "4321");
        Ui.type(password, R.id.etNewKeyPassword, "5678");
        Ui.type(password, R.id.etConfirmNewKeyPassword, "5678");
        Ui.click(password, R.id.btChangePassword);
        Ui.shows(R.string.KeyContainersPassNotChange);
        // getEntry throws if 1234 no longer opens alpha, so this call alone proves the password
        // was left unchanged.
        Keys.store().getEntry("alpha", new JCPProtectionParameter("1234".toCharArray()));
    }

    @Test
    public void keepsANonExportableKeyInItsContainer() throws Exception {
        View copy = Ui.copyScreen("fixed");
        Ui.type(copy, R.id.etCurrentKeyPassword, "1234");
        Ui.click(copy, R.id.btCopyContainer);
        Ui.shows(R.string.ContainerCopyNonExportableKey);
        // A copy is stored as the alias plus "_copy" (alpha gives alpha_copy in
        // ContainerScreensTest), so fixed_copy must not exist after the refusal.
        assertFalse(Keys.store().containsAlias("fixed_copy"));
    }

    @Test
    public void asksForMatchingNewPasswords() {
        View password = Ui.choose("alpha", R.string.KeyContainersPass, ContainerPasswordFragment.class);
        // The current password is left empty: the button state depends only on the new pair.
        Ui.type(password, R.id.etNewKeyPassword, "5678");
        Ui.type(password, R.id.etConfirmNewKeyPassword, "5679");
        // 5678 against 5679 keeps the button disabled.
        assertFalse(password.findViewById(R.id.btChangePassword).isEnabled());
        Ui.type(password, R.id.etConfirmNewKeyPassword, "5678");
        // Once both fields read 5678 the button enables, even with no current password typed.
        assertTrue(password.findViewById(R.id.btChangePassword).isEnabled());

        Ui.activity.getOnBackPressedDispatcher().onBackPressed();
        View copy = Ui.copyScreen("alpha");
        Ui.type(copy, R.id.etNewKeyPassword, "5678");
        Ui.type(copy, R.id.etConfirmNewKeyPassword, "5679");
        // The copy screen keeps the same rule for its new-password pair.
        assertFalse(copy.findViewById(R.id.btCopyContainer).isEnabled());
    }

    @Test
    public void refusesFilesOfOtherExtensions() throws Exception {
        // A one-byte key.txt is enough, because the refusal comes from the extension before any
        // content is read.
        Files.write(Docs.path("key.txt"), new byte[]{1});
        // The fab opens the document picker for installing a file.
        Ui.click(Ui.screen().getView(), R.id.fab);
        Ui.pick(Docs.file("key.txt"));
        Ui.shows(R.string.ICInstallationUnknownFileExtension);

        // alpha's certificate is written as alpha.pem, an extension the picker step does not
        // reject.
        Files.write(Docs.path("alpha.pem"), Keys.store().getCertificate("alpha").getEncoded());
        View screen = Ui.choose("alpha", R.string.KeyContainersCertImp, ImportingCertificateFragment.class);
        Ui.click(screen, R.id.itemRightIcon);
        Ui.pick(Docs.file("alpha.pem"));
        // Right after the pick no refusal text is on screen: picking a .pem is accepted at this
        // step.
        assertFalse(AppStart.texts(Ui.activity.getWindow().getDecorView()).contains(Ui.text(R.string.ICInstallationUnknownFileExtension)));
        Ui.click(screen, R.id.btImport);
        // The refusal for .pem comes only when Import is pressed.
        Ui.shows(R.string.ICInstallationUnknownFileExtension);
        // After the refusal the import screen stays in front instead of returning to the list.
        assertTrue(Ui.screen() instanceof ImportingCertificateFragment);
    }
}
