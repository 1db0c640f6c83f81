/*
 * Runs one dispatcher game at a station. The caller invokes start once, then the player actions
 * route, hold and depart, and a periodic tick. Each call returns a list of Ev messages whose money
 * matches the change applied to income. A train is drawn into incoming, moved onto a free platform
 * by route, made ready by a countdown in tick, and removed by depart. Tick draws a new incoming
 * train whenever none is waiting.
 */
package com.fenvivio.railway;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The player is the train dispatcher: a train is
 * waiting outside the station and must be steered to a free reception platform.
 * Routing it on top of a busy platform is a collision and a fine.
 */
public class Dispatch {

    public final Data.Station station;
    public final int n;                 // number of reception platforms
    /**
     * plat, readyIn, ready and idle are parallel arrays of length n that share the platform index.
     */
    public Data.Train[] plat;           // null = free
    public int[] readyIn;               // ticks until the train is ready to leave
    public boolean[] ready;
    public Data.Train incoming;         // drawn but not yet routed
    /**
     * These are running totals; fines are subtracted without a floor, so income can go below zero.
     */
    public int income, crashes, logbooks, departures;

    final Random r = new Random();
    int tickNo;

    public Dispatch(Data.Station s) {
        this.station = s;
        this.n = s.platforms;
        plat = new Data.Train[n]; readyIn = new int[n]; ready = new boolean[n]; idle = new int[n];
    }

    /** generate an incoming train heading to this station */
    Data.Train spawn() {
        Data.Train t = new Data.Train();
        Data.TrainType tt = Data.TYPES[r.nextInt(Data.TYPES.length)];
        t.typeKey = tt.key; t.typeName = tt.name;
        // The train number is 1000 plus 0..8998, so it ranges from 1000 to 9998.
        t.num = String.valueOf(1000 + r.nextInt(8999));
        // Redraws until the origin differs from this station, compared by reference.
        Data.Station from; do { from = Data.MAIN.get(r.nextInt(Data.MAIN.size())); } while (from == station);
        t.fromKey = from.key; t.toKey = station.key; t.arriving = true; t.time = "";
        return t;
    }

    public String incomingText() {
        if (incoming == null) return "لا يوجد قطار قادم الآن.";
        return "قطار " + incoming.typeName + " رقم " + incoming.num + " قادم من " + Data.STATIONS.get(incoming.fromKey).name + " يطلب الدخول.";
    }

    public String platformText(int i) {
        if (plat[i] == null) return "رصيف " + (i + 1) + " فارغ";
        return "رصيف " + (i + 1) + " عليه قطار " + plat[i].typeName + " رقم " + plat[i].num + (ready[i] ? " جاهز للمغادرة" : " ينتظر الركاب");
    }

    boolean anyFree() { for (Data.Train t : plat) if (t == null) return true; return false; }

    public List<Ev> start() {
        List<Ev> e = new ArrayList<Ev>();
        incoming = spawn();
        e.add(new Ev(incomingText(), "incoming", "ctrl_start", 0));
        return e;
    }

    public List<Ev> route(int i) {
        List<Ev> e = new ArrayList<Ev>();
        if (incoming == null) { e.add(new Ev("لا يوجد قطار قادم الآن.", "buzz", null, 0)); return e; }
        // A busy platform costs 3000 but leaves incoming in place, so the same train can be routed
        // again.
        if (plat[i] != null) { crashes++; income -= 3000;
            e.add(new Ev("خطر اصطدام! الرصيف " + (i + 1) + " مشغول. غرامة 3000 جنيه.", "crash", "ctrl_crash", -3000)); return e; }
        // readyIn gets 2 to 4 ticks. Resetting waitTicks below stops the entry-delay count kept by
        // tick.
        plat[i] = incoming; readyIn[i] = 2 + r.nextInt(3); ready[i] = false; idle[i] = 0;
        e.add(new Ev("تم توجيه القطار رقم " + incoming.num + " إلى الرصيف " + (i + 1) + ". +800 جنيه.", "lock", "ctrl_ok", 800));
        income += 800; incoming = null; waitTicks = 0;
        return e;
    }

    public List<Ev> hold() {
        List<Ev> e = new ArrayList<Ev>();
        if (incoming == null) { e.add(new Ev("لا يوجد قطار قادم.", "buzz", null, 0)); return e; }
        // Changes no state, so the incoming train keeps counting wait ticks in tick.
        e.add(new Ev("إشارة حمراء. القطار القادم ينتظر خارج المحطة.", "redsig", null, 0));
        return e;
    }

    public List<Ev> depart(int i) {
        List<Ev> e = new ArrayList<Ev>();
        if (plat[i] == null) { e.add(new Ev("الرصيف " + (i + 1) + " فارغ.", "buzz", null, 0)); return e; }
        // Departing before boarding ends costs 300 and leaves the train on its platform.
        if (!ready[i]) { income -= 300;
            e.add(new Ev("القطار على الرصيف " + (i + 1) + " لم يكتمل ركوب الركاب. غرامة 300 جنيه.", "penalty", null, -300)); return e; }
        // Each type whose key matches adds ratePerKm times 20; for example, a rate of 5 gives 500
        // + 100 = 600.
        int gain = 500; for (Data.TrainType tt : Data.TYPES) if (tt.key.equals(plat[i].typeKey)) gain += tt.ratePerKm * 20;
        income += gain; departures++;
        e.add(new Ev("غادر القطار رقم " + plat[i].num + " من الرصيف " + (i + 1) + ". +" + gain + " جنيه.", "depart", "ctrl_depart", gain));
        plat[i] = null; ready[i] = false;
        // Every fifth successful departure (5, 10, 15 and so on) adds one logbook.
        if (departures % 5 == 0) { logbooks++; e.add(new Ev("تم تسجيل دفتر رحلات جديد. جاهز للتسليم لناظر المحطة.", "paper", null, 0)); }
        return e;
    }

    int waitTicks;
    int[] idle;   // ticks a ready train has stood on its platform

    public List<Ev> tick() {
        List<Ev> e = new ArrayList<Ev>();
        tickNo++;
        for (int i = 0; i < n; i++) {
            if (plat[i] == null) continue;
            if (!ready[i]) {
                // The countdown runs only on tick, so a train routed with readyIn 2 becomes ready
                // on the second tick after routing.
                if (--readyIn[i] <= 0) { ready[i] = true; idle[i] = 0;
                    e.add(new Ev("القطار رقم " + plat[i].num + " على الرصيف " + (i + 1) + " جاهز للمغادرة. امنحه إشارة الخروج.", "ding", null, 0)); }
            } else {
                // boarding finished but departure was never signalled
                idle[i]++;
                // A ready train left standing is fined 500 on every third tick, because the
                // counter resets after each fine.
                if (idle[i] >= 3) {
                    idle[i] = 0; income -= 500;
                    e.add(new Ev("تأخير مغادرة القطار على الرصيف " + (i + 1) + ". غرامة 500 جنيه.", "penalty", null, -500));
                }
            }
        }
        // When no train is incoming, a new one is drawn at once, so one is always incoming after a
        // tick.
        if (incoming != null) {
            // Wait ticks count only while some platform is free; when all are full, the train
            // waits without fines.
            if (anyFree()) { waitTicks++;
                if (waitTicks >= 3) { waitTicks = 0; income -= 500;
                    e.add(new Ev("تأخير دخول القطار القادم. غرامة 500 جنيه.", "penalty", null, -500)); }
            }
        } else { incoming = spawn(); waitTicks = 0; e.add(new Ev(incomingText(), "incoming", null, 0)); }
        return e;
    }
}
