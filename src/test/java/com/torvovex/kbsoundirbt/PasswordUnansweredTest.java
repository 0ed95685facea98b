/*
 * Checks that a password the unit never answers is sent three times in all and then reported as
 * uncheckable, after which the app returns to standby.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvovex.kbsoundirbt.activities.StandByScreenActivity;

import org.junit.Test;

public class PasswordUnansweredTest extends AppTest {

    @Test
    public void aPasswordNeverAnsweredCannotBeCheckedAfterTwoRetries() {
        unit.answering = false;
        pair(unit.password);
        idle(8000);
        assertEquals(string(R.string.unable_check_password), popupText(R.id.message_text_view));
        // Three password commands are the first send plus two retries.
        assertEquals(3, unit.commands(0x39).size());
        // The message stays up for a while before the standby screen takes over.
        idle(3000);
        assertTrue(follow() instanceof StandByScreenActivity);
    }
}
