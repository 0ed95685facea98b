/*
 * Checks the main volume bar. It starts at 8, moves by one per button tap, and a drag to its right
 * end sets the unit to 15.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.widget.SeekBar;

import org.junit.Test;

public class VolumeTest extends AppTest {

    @Test
    public void theVolumeStepsWithTheButtonsAndFollowsADrag() {
        openMain();
        SeekBar bar = activity().findViewById(R.id.volume_seekbar);
        assertEquals(8, bar.getProgress());
        tap(R.id.volume_up_layout);
        assertEquals(9, bar.getProgress());
        idle(1500);
        assertEquals(9, unit.volume);
        tap(R.id.volume_down_layout);
        tap(R.id.volume_down_layout);
        idle(1500);
        assertEquals(7, bar.getProgress());
        // In StandInUnit.take, command 2 with sub 1 raises the volume by one and sub 2 lowers it
        // by one.
        assertEquals("[020101, 020102, 020102]", sent(2).toString());

        Rect thumb = bar.getThumb().getBounds();
        // The drag starts at the thumb's centre and ends at the bar's full width.
        drag(bar, bar.getPaddingLeft() + thumb.centerX(), bar.getHeight() / 2f, bar.getWidth(), 0);
        // Sub 0 sets the volume directly, and 0x0F is 15, the highest volume take accepts.
        assertEquals("0202000F", sent(2).get(3));
        assertEquals(15, unit.volume);
    }
}
