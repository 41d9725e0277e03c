package com.brisatix.craps;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays a short tone for each game event, as no sound files ship with the game. Nothing plays
 * while sound is disabled or the activity is paused.
 */
public class SoundService {
    /**
     * Volume 60 of ToneGenerator's 0 to 100 range.
     */
    private ToneGenerator tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
    private final boolean disabled;
    private boolean paused = false;

    public SoundService(Context context, boolean soundDisabled) {
        disabled = soundDisabled;
    }

    public void play(GameEvent event) {
        // tones is null after release, so later calls play nothing.
        if (!disabled && !paused && tones != null) {
            // Starting a tone stops any tone still playing.
            tones.startTone(event.tone, event.durationMs);
        }
    }

    /** The tone for a settled roll. */
    public void onCrapsRoll() {
        if (!disabled && !paused && tones != null) {
            tones.startTone(ToneGenerator.TONE_PROP_ACK, 150);
        }
    }

    public void stopSounds() {
        if (tones != null) {
            tones.stopTone();
        }
    }

    public void autoPause() {
        paused = true;
        stopSounds();
    }

    public void autoResume() {
        paused = false;
    }

    /**
     * Release is final; nothing in this class creates a new generator.
     */
    public void release() {
        if (tones != null) {
            tones.release();
            tones = null;
        }
    }
}
