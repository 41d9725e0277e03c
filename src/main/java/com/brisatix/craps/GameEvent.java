package com.brisatix.craps;

import android.media.ToneGenerator;

/**
 * The game events that make a sound, each with the tone and length SoundService plays for it.
 */
public enum GameEvent {
    /**
     * Each tone is a ToneGenerator constant and each duration is in milliseconds, passed as they
     * are to startTone.
     */
    BET_PLACED(ToneGenerator.TONE_PROP_BEEP, 80),
    CHIPS(ToneGenerator.TONE_PROP_BEEP2, 80),
    NO_BET(ToneGenerator.TONE_PROP_NACK, 200),
    DICE_ROLL(ToneGenerator.TONE_CDMA_PIP, 150),
    DICE_SHAKE_1(ToneGenerator.TONE_DTMF_1, 40),
    DICE_SHAKE_2(ToneGenerator.TONE_DTMF_2, 40);

    public final int tone;
    public final int durationMs;

    GameEvent(int tone, int durationMs) {
        this.tone = tone;
        this.durationMs = durationMs;
    }
}
