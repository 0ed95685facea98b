/*
 * Wraps one equalizer mode from KbSoundGattCommands.EqualizerEnum and turns it into a display
 * name. The constructor stores only the mode. getEqualizerName switches on that mode and loads the
 * matching string resource through the Activity passed in.
 */
package com.torvovex.kbsoundirbt.models;

import android.app.Activity;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;

/*
 * This is the class that define the equalizer model.
 * It takes a {@link com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.EqualizerEnum} as a parameter.
 * This class also has method that returns the name of the equalizer.
 */

public class KbSoundEqualizer
{
    /**
     * Set once by the constructor and read only by getEqualizerName.
     */
    private   KbSoundGattCommands.EqualizerEnum mEqualizerMode         ;

    private   String                            mEqualizerName         ;

    private   int                               mEqualizerID           ;


    /**
     * The label is looked up again from the activity's resources on every call, so it follows the
     * current locale. The activity must be non-null, and a null mode makes the enum switch throw
     * NullPointerException.
     */
    public String getEqualizerName (Activity activity){

        switch (mEqualizerMode)
        {
            case EQ_Off:
                return activity.getResources().getString(R.string.eq_off);

            case BASS:
                return activity.getResources().getString(R.string.eq_bass);

            case RNB:
                return activity.getResources().getString(R.string.eq_rnb);

            case JAZZ:
                return activity.getResources().getString(R.string.eq_jazz);

            case TREBLE:
                return activity.getResources().getString(R.string.eq_treble);

            case LOUDNESS:
                return activity.getResources().getString(R.string.eq_loudness);

            case SOFT_ROCK:
                return activity.getResources().getString(R.string.eq_soft_rock);

            case SOFT:
                return activity.getResources().getString(R.string.eq_soft);

            case TECNO:
                return activity.getResources().getString(R.string.eq_tecno);

            case ROCK:
                return activity.getResources().getString(R.string.eq_rock);

            case POP:
                return activity.getResources().getString(R.string.eq_pop);

            case PARTY:
                return activity.getResources().getString(R.string.eq_party);

            case LIVE:
                return activity.getResources().getString(R.string.eq_live);

            case HIP_HOP:
                return activity.getResources().getString(R.string.eq_hiphop);

            case CLUB:
                return activity.getResources().getString(R.string.eq_club);

            case CLASSICAL:
                return activity.getResources().getString(R.string.eq_classical);

            case DANCE:
                return activity.getResources().getString(R.string.eq_dance);

            case CUSTOM:
                return activity.getResources().getString(R.string.eq_custom);
            // Any enum constant not listed above falls back to the same label as EQ_Off.
            default:
                return activity.getResources().getString(R.string.eq_off);
        }
    }
    //region Constructor

    public KbSoundEqualizer(KbSoundGattCommands.EqualizerEnum KbSoundEqualizerMode)
    {
        this.mEqualizerMode = KbSoundEqualizerMode;
    }

    //endregion

}
