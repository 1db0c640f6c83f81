/*
 * Loads every sound effect into a SoundPool at construction, keyed by name, and plays them once or
 * on loop, returning the stream id or 0 when the name has no loaded sample. The engine, idle and
 * ambience loops each keep their stream id in a field, so there is at most one stream per loop and
 * it can be adjusted or stopped later. Voice lines are queued and play one at a time: each
 * completion releases its player and starts the next queued name. release() stops both paths and
 * frees the pool, so nothing should be played after it.
 */
package com.fenvivio.railway;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// Plays the game's sound effects on a SoundPool (raw resources named sfx_<name>) and queued
// voice lines on a MediaPlayer (raw resources named v_<name>).
public class Audio {

    /**
     * Each name is looked up as raw resource sfx_<name>. A name without such a resource never
     * enters ids, so play and loop return 0 for it.
     */
    static final String[] NAMES = {
            "horn", "horn2", "run", "idle", "brake", "start", "dopen", "dclose", "ding", "chime",
            "click", "ok", "bad", "fail", "pass", "cash", "payout", "buzz", "redsig", "cross", "whistle",
            "sig", "wheel", "spin", "daily", "crash", "atm", "lock", "paper", "over", "depart", "incoming",
            "ambience", "penalty"};

    final Context ctx;
    final SoundPool sp;
    /**
     * Maps an effect name to its SoundPool sample id. It holds only the names whose resource was
     * found.
     */
    final Map<String, Integer> ids = new HashMap<>();

    /**
     * Percent volume for effects. gain() clamps it, so 150 plays at full gain and -20 is silent.
     */
    public int sfxVol = 100;
    public boolean voiceOn = true; // when false, voice lines are skipped

    public Audio(Context ctx) {
        this.ctx = ctx;
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most 10 effect streams can sound at once.
        sp = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attrs).build();
        for (String n : NAMES) {
            int resId = ctx.getResources().getIdentifier("sfx_" + n, "raw", ctx.getPackageName());
            // getIdentifier returns 0 when no resource has that name, so that name is skipped.
            if (resId != 0) ids.put(n, sp.load(ctx, resId, 1));
        }
    }

    float gain() {
        // Converts percent to SoundPool gain: 70 gives 0.7.
        return Math.max(0f, Math.min(1f, sfxVol / 100f));
    }

    public int play(String name) {
        Integer id = ids.get(name);
        if (id == null || name.isEmpty()) return 0;
        float g = gain();
        // Priority 1, loop 0 (play once), normal rate. The returned stream id is not kept.
        return sp.play(id, g, g, 1, 0, 1f);
    }

    public int loop(String name, float vol, float rate) {
        Integer id = ids.get(name);
        if (id == null) return 0;
        float g = gain() * vol;
        // A loop value of -1 repeats until stopped, so callers must keep the returned id to stop
        // or adjust the stream.
        return sp.play(id, g, g, 1, -1, rate);
    }

    // Engine sound: a looping run sound whose rate and volume rise with speed, or an idle loop when stopped.
    int loopRun = 0, loopIdle = 0, loopAmb = 0;

    public void engine(double speedKmh, double maxKmh) {
        if (speedKmh > 0) {
            // Fraction of top speed, capped at 1. For example 60 of 120 gives t=0.5, rate 1.3 and
            // vol 0.8; at or above top speed the rate is 2.0 and vol 1.0.
            double t = speedKmh / maxKmh;
            float rate = (float) (0.6 + 1.4 * Math.min(1, t));
            float vol = (float) (0.6 + 0.4 * Math.min(1, t));
            if (loopIdle != 0) { sp.stop(loopIdle); loopIdle = 0; }
            // The stream starts only once; later calls retune the running stream instead of
            // stacking new ones.
            if (loopRun == 0) loopRun = loop("run", vol, rate);
            else { sp.setRate(loopRun, rate); sp.setVolume(loopRun, gain() * vol, gain() * vol); }
        } else {
            if (loopRun != 0) { sp.stop(loopRun); loopRun = 0; }
            if (loopIdle == 0) loopIdle = loop("idle", 0.6f, 1f);
        }
    }

    // Soft ambient loop, started or stopped by the flag.
    public void ambience(boolean on) {
        if (on && loopAmb == 0) loopAmb = loop("ambience", 0.35f, 1f);
        if (!on && loopAmb != 0) { sp.stop(loopAmb); loopAmb = 0; }
    }

    public void stopLoops() {
        if (loopRun != 0) sp.stop(loopRun);
        if (loopIdle != 0) sp.stop(loopIdle);
        if (loopAmb != 0) sp.stop(loopAmb);
        // Zeroing the ids lets the next engine or ambience call start fresh loops.
        loopRun = loopIdle = loopAmb = 0;
    }

    MediaPlayer mp; // voice player
    /**
     * Voice names still waiting behind the one now playing.
     */
    final LinkedList<String> queue = new LinkedList<>();

    public void voice(String name) { voices(Collections.singletonList(name)); }

    public void voices(List<String> names) {
        if (!voiceOn) return;
        // A new request interrupts the current line and drops the old queue before adding its own
        // names.
        stopVoice();
        queue.addAll(names);
        next();
    }

    public void stopVoice() {
        queue.clear();
        if (mp != null) { try { mp.stop(); } catch (Exception ignored) {} try { mp.release(); } catch (Exception ignored) {} mp = null; }
    }

    void next() {
        while (!queue.isEmpty()) {
            String n = queue.removeFirst();
            int resId = ctx.getResources().getIdentifier("v_" + n, "raw", ctx.getPackageName());
            if (resId == 0) continue;
            try {
                mp = MediaPlayer.create(ctx, resId);
                // MediaPlayer.create returns null when the resource cannot be prepared; the loop
                // then tries the next name.
                if (mp == null) continue;
                mp.setVolume(1f, 1f);
                mp.setOnCompletionListener(player -> {
                    try { player.release(); } catch (Exception ignored) {}
                    // mp is cleared only if it is still this player, so a newer player stored in
                    // mp is kept.
                    if (mp == player) mp = null;
                    next();
                });
                mp.start();
                // Returns after starting one line; the completion listener continues the queue.
                return;
            } catch (Exception ignored) { mp = null; }
        }
    }

    public void release() {
        stopVoice();
        stopLoops();
        // The pool is released last, after its loops have been stopped.
        sp.release();
    }
}
