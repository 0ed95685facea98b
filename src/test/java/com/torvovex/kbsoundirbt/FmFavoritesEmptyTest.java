/*
 * Checks that opening the FM favourites with none saved shows the no-favourite text.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FmFavoritesEmptyTest extends AppTest {

    @Test
    public void anEmptyListSaysSo() {
        openMain();
        tap(R.id.jump_to_favorite_button);
        idle(500);
        assertEquals(string(R.string.no_fm_favorite), text(R.id.no_favorite_text_view));
    }
}
