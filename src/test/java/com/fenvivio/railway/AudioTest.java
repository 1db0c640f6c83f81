/*
 * Tests the Audio wrapper under Robolectric: looking up sound effects by name, clamping the
 * effects volume, the voice queue, and the voice switch. Each test builds a fresh Audio in load.
 * Before that, every media source is given a 300 ms length, so idling the looper past that length
 * completes one voice clip and starts the next queued one.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    Audio audio;

    @Before
    public void load() {
        // The length is set before Audio is built. The 400 ms idle in the queue test relies on
        // this 300 ms value to get past exactly one clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        audio = new Audio(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anUnknownNamePlaysNothing() {
        // play returns 0 for a name with no loaded sound and a nonzero id for a known one.
        assertEquals(0, audio.play("nothing"));
        assertNotEquals(0, audio.play("horn"));
    }

    @Test
    public void theVolumeClampsToOneAndZero() {
        // sfxVol is read as a percent, so gain is clamped into 0..1: 150 gives 1 and -5 gives 0.
        audio.sfxVol = 150;
        assertEquals(1f, audio.gain(), 0);
        audio.sfxVol = -5;
        assertEquals(0f, audio.gain(), 0);
    }

    @Test
    public void voicesReplaceTheQueueAndSkipClipsWithNoRecording() {
        audio.voices(Arrays.asList("bank_open", "bank_welcome"));
        // This call drops the first list. "nothing" has no recording and is skipped, so bank_ok
        // plays at once and only daily is left queued.
        audio.voices(Arrays.asList("nothing", "bank_ok", "daily"));
        assertEquals(R.raw.v_bank_ok, shadowOf(audio.mp).getSourceResId());
        assertEquals(Collections.singletonList("daily"), audio.queue);
        // 400 ms is past bank_ok's 300 ms length, so its completion moves playback on to daily.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(R.raw.v_daily, shadowOf(audio.mp).getSourceResId());
    }

    @Test
    public void withTheVoiceOffNothingPlays() {
        audio.voiceOn = false;
        audio.voice("bank_ok");
        // mp stays null, so with the voice off no player is even created.
        assertNull(audio.mp);
    }
}
