package com.fenvivio.railway;

/** A game event: text to show, sound effect key, voice clip key, money change. */
public class Ev {
    /**
     * voice is null when no clip plays.
     */
    public final String text, sfx, voice;
    /**
     * Signed: negative for fines.
     */
    public final int money;
    public Ev(String text, String sfx, String voice, int money) {
        this.text = text; this.sfx = sfx; this.voice = voice; this.money = money;
    }
}
