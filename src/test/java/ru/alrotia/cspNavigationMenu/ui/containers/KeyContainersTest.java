/*
 * Robolectric tests of the key containers list: the empty state and refresh, deleting through the
 * action sheet with a confirmation, loading a container from a picked folder, and importing a PFX
 * through the PIN windows. Unlike the other container tests, each test starts the app itself. That
 * lets it create or remove a container before or after the list opens, as the case needs.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.nio.file.Files;
import java.security.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.Docs;
import ru.alrotia.NGateR2.testing.Keys;
import ru.alrotia.cspNavigationMenu.R;

/** The key containers screen: the list and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KeyContainersTest {

    @Test
    public void listsTheContainersAndRefreshesTheList() throws Exception {
        Ui.start();
        Ui.openContainers();
        View empty = Ui.screen().getView().findViewById(R.id.tvEmptyContainers);
        // With no container yet, the list shows its empty-state text.
        Ui.await(() -> empty.getVisibility() == View.VISIBLE, "no containers");
        // Made after the list loaded, so alpha appears only once the list refreshes.
        Keys.container("alpha", "1234", true);
        // pullDown calls the refresh listener directly, which reloads the list.
        Ui.pullDown(Ui.screen().getView().findViewById(R.id.containersSwipeRefresh));
        Ui.row("alpha");
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void deletesAContainerChosenInItsActionSheetOnceConfirmed() throws Exception {
        Ui.start();
        Keys.container("alpha", null, true);
        Ui.openContainers();
        Ui.actions("alpha");
        Ui.row(Ui.sheet(), Ui.text(R.string.KeyContainerDelete)).findViewById(R.id.itemLayout).performClick();
        AlertDialog question = Ui.alert();
        // The question names the container, using the alias formatted into the text.
        assertTrue(AppStart.texts(question.getWindow().getDecorView()).contains(String.format(Ui.text(R.string.MNConfirmDeletingContainer), "alpha")));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.shows(String.format(Ui.text(R.string.MNDeletingContainerDone), "alpha"));
        // After deletion the list has no rows left, and the store no longer has the alias.
        Ui.await(() -> Ui.list().getChildCount() == 0, "no row");
        assertFalse(Keys.store().containsAlias("alpha"));
    }

    @Test
    public void loadsAContainerFromAPickedFolder() throws Exception {
        Ui.start();
        Keys.container("delta", null, true);
        // The folder copy is taken while delta still exists; then the entry is deleted, so only
        // the copy can bring it back.
        String folder = Ui.pickable("delta");
        Keys.store().deleteEntry("delta");
        Ui.openContainers();
        Ui.click(Ui.screen().getView(), R.id.load);
        Ui.pick(Docs.tree(folder));
        Ui.row("delta");
        Ui.shows(R.string.CCContainerSuccess);
        // Loading the folder restored delta as a key entry.
        assertTrue(Keys.store().isKeyEntry("delta"));
    }

    @Test
    public void importsAPfxAfterAWrongAndTheRightPassword() throws Exception {
        Ui.start();
        KeyPair keys = Keys.ec();
        // A PFX with password "secret", holding a self-signed certificate: subject and issuer are
        // both pfxkey with the same key pair.
        Files.write(Docs.path("key.pfx"), Keys.pfx("pfxkey", keys.getPrivate(), "secret".toCharArray(),
                Keys.certificate("pfxkey", keys, "pfxkey", keys)));
        Ui.openContainers();
        Ui.click(Ui.screen().getView(), R.id.fab);
        Ui.pick(Docs.file("key.pfx"));
        Ui.pin("wrong");
        // A wrong PFX password gives this snackbar, and the next PIN window asks again.
        Ui.shows(R.string.StoreInvalidPFXPassword);
        Ui.pin("secret");
        // After the right PFX password, a second prompt asks for the new container's password,
        // with the alias formatted into it.
        Ui.await(() -> AppStart.texts(Ui.alert().getWindow().getDecorView()).contains(
                String.format(Ui.text(R.string.StoreKeyContainerPassword), "pfxkey")), "the container password prompt");
        Ui.pin("1234");
        Ui.row("pfxkey");
        // The imported container opens with the password given at that second prompt, 1234.
        assertNotNull(Keys.store().getEntry("pfxkey", new JCPProtectionParameter("1234".toCharArray())));
    }
}
