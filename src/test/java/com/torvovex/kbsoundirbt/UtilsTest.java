/*
 * Checks two Utils helpers under the Robolectric runner alone, without the shared app test setup:
 * turning bytes into hex text and turning language codes into the names the language screen
 * offers.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torvovex.kbsoundirbt.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void bytesReadAsUpperCaseHexAndAMissingPartAsNothing() {
        // Each byte becomes two upper-case, zero-padded digits: 0 gives 00, (byte) 0xFF gives FF
        // and 10 gives 0A.
        assertEquals("00FF0A", Utils.getStringFromBytes(new byte[]{0, (byte) 0xFF, 10}));
        assertEquals("", Utils.getStringFromBytes(null));
    }

    @Test
    public void eachLanguageCodeReadsAsTheNameTheLanguageScreenOffers() {
        Application app = RuntimeEnvironment.getApplication();
        String[] codes = {"en", "es", "de", "nl", "fr", "pt", "it", "no", "ru", "pl"};
        int[] names = {R.string.english, R.string.espagnol, R.string.deutsch, R.string.nederlandse, R.string.francais,
                R.string.portugais, R.string.italiano, R.string.norsk, R.string.rusian, R.string.polskie};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(app.getString(names[i]), Utils.convertLocaleCodeToString(app, codes[i]));
        }
        // A code outside the ten listed, here ja, falls back to the English name.
        assertEquals(app.getString(R.string.english), Utils.convertLocaleCodeToString(app, "ja"));
    }
}
