/*
 * Tests how UriContentDecoder gathers a set of cryptopro URI parts. 400 seeded random bytes are
 * Base32-encoded without padding and cut into twelve parts, which are fed in a scrambled order.
 * The listener must report progress after every part but the last, and the original bytes once the
 * last arrives. The test then checks that a part claiming a different set size is refused while a
 * set is still open.
 */
package ru.alrotia.URIManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Random;

import org.apache.commons.codec.binary.Base32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriContentDecoderTest {
    /**
     * Prefix of every part. The segments after it are the set size, the part index and that part's
     * text.
     */
    private static final String SET = "cryptopro://csp/crl/add/2/";
    private byte[] content;
    private String message;

    @Test
    public void aDozenPartsGivenOutOfOrderAreGatheredInPartOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] data = new byte[400];
        new Random(12).nextBytes(data);
        String encoded = new Base32().encodeAsString(data).replace("=", "");
        // Part length rounded up so twelve parts cover the whole string. 400 bytes give 640 Base32
        // characters, and 640 / 12 is 53, plus 1 gives 54. Parts 0 to 10 then hold 54 characters
        // each, and part 11 holds the last 46.
        int size = encoded.length() / 12 + 1;
        // The factory picks the decoder from this URI. The "A" part in it is never added.
        UriContentDecoder decoder = URIManagerFactory.getInstance(Uri.parse(SET + "12/0/A"), context);
        // Clears any set left half-gathered by an earlier test before this one starts.
        decoder.clear();
        decoder.setListener((bytes, text) -> {
            content = bytes;
            message = text;
        });

        // All twelve indices once each, in scrambled order. Part 0 arrives fourth and the last
        // index, 11, third.
        int[] order = {7, 2, 11, 0, 5, 9, 1, 10, 3, 8, 6, 4};
        for (int i = 0; i < order.length; i++) {
            int part = order[i];
            decoder.addContent(context, Uri.parse(SET + "12/" + part + "/"
                    + encoded.substring(part * size, Math.min(encoded.length(), (part + 1) * size))));
            if (i < order.length - 1) {
                assertNull(content);
                // After i + 1 parts the message reports i + 1 of 12 gathered, and no content has
                // been delivered yet.
                assertEquals(context.getString(R.string.NumberOfFragmentsDataFromURI, i + 1, 12), message);
            }
        }
        // Joined in index order, not arrival order, the parts must decode back to the exact
        // original bytes.
        assertArrayEquals(data, content);
        // On completion the listener gets the bytes with a null message.
        assertNull(message);

        // a part of a set of another size is refused while a set is being gathered
        decoder.addContent(context, Uri.parse(SET + "2/0/" + encoded.substring(0, size)));
        IOException refused = assertThrows(IOException.class,
                () -> decoder.addContent(context, Uri.parse(SET + "3/1/" + encoded.substring(size, 2 * size))));
        assertEquals(context.getString(R.string.InvalidURIIncorrectDataFragment), refused.getMessage());
        decoder.clear(); // the decoder is a singleton: no half-gathered set for the tests after this one
    }
}
