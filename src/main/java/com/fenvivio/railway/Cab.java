/*
 * Simulates one driven run along a line: the constructor picks the stops between two indices,
 * stores each stop's distance from the start, and scatters seeded random events between them.
 * Control calls (accelerate, slow, brake, horn, doors) change speed, doors and state and return
 * messages. tick() moves the train, judges events and station approach, and handles arrival.
 * earned collects fares, bonuses and fines, and reward() clamps it at zero. At a station the doors
 * must be opened and then closed before accelerate will leave.
 */
package com.fenvivio.railway;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

// Engine-driver simulation: stations at their line km, red signals, level crossings
// and speed-limit zones placed between the stops.
public class Cab {
    /**
     * At 100 km/h a tick moves 0.4 km.
     */
    public static final double SCALE = 0.004; // km per tick at 1 km/h
    public static final int RUNNING = 0, AT_STATION = 1, FINISHED = 2;

    public final Data.TrainType type;
    public final List<Data.Station> stops = new ArrayList<>();
    /**
     * stopKm[i] is the distance of stops.get(i) from the first stop, so stopKm[0] is 0.
     */
    public final double[] stopKm;
    public double pos = 0, speed = 0;
    /**
     * next is the index of the stop being approached. It starts at 1 because stop 0 is the origin,
     * and while at a station the current stop is next-1.
     */
    public int state = AT_STATION, next = 1, earned = 0, stationsServed = 0, penalties = 0;
    public boolean doorsOpen = false;
    /**
     * served becomes true once the doors have been opened and closed at the current stop. All
     * three flags reset on each arrival.
     */
    boolean served = false, warn1 = false, warn3 = false;

    final List<Event> events = new ArrayList<>();
    int tickNo = 0, hornTick = 0;
    boolean hornedRecently = false;

    static class Event {
        int type; // 0 red signal, 1 level crossing, 2 speed limit
        double pos, endPos;
        int limit;
        /**
         * stopped counts ticks spent at zero speed after a signal warning. penTick counts ticks
         * spent over the limit inside a zone.
         */
        boolean warned, done, hornOk; int stopped, penTick;
    }

    public Cab(Data.Line line, int fromIdx, int toIdx, boolean express, Data.TrainType tt, long seed) {
        type = tt;
        // Walks toward toIdx in either direction, so a run can go down the line as well.
        int step = toIdx >= fromIdx ? 1 : -1;
        List<Double> km = new ArrayList<>();
        double start = line.km.get(fromIdx);
        for (int i = fromIdx; ; i += step) {
            Data.Station st = line.st.get(i);
            // With express true every station becomes a stop. Otherwise only main stations plus
            // the two endpoints do.
            if (i == fromIdx || i == toIdx || express || st.main) {
                stops.add(st);
                km.add(Math.abs(line.km.get(i) - start));
            }
            // The break comes after the destination has been added, so it is always the last stop.
            if (i == toIdx) break;
        }
        stopKm = new double[km.size()];
        for (int i = 0; i < stopKm.length; i++) stopKm[i] = km.get(i);

        Random rng = new Random(seed);
        // The first event falls 5–9 km out, and no event starts within the last 5 km.
        double cursor = 5 + rng.nextInt(5), total = stopKm[stopKm.length - 1];
        while (cursor < total - 5) {
            boolean near = false; double pad = 4.5;
            // Keeps events at least 4.5 km from any stop. A candidate too near a stop moves on 2
            // km and is tried again.
            for (double sk : stopKm) if (Math.abs(sk - cursor) < pad) { near = true; break; }
            if (!near) {
                Event ev = new Event();
                ev.pos = cursor; ev.type = rng.nextInt(3);
                // The limit is 60, 70 or 80 km/h over a 3 km zone.
                ev.limit = 60 + rng.nextInt(3) * 10; ev.endPos = cursor + 3;
                events.add(ev);
                // Events are 12–25 km apart.
                cursor += 12 + rng.nextInt(14);
            } else cursor += 2;
        }
    }

    public double total() { return stopKm[stopKm.length - 1]; }
    public Data.Station nextStop() { return stops.get(Math.min(next, stops.size() - 1)); }
    public double toNext() { return stopKm[Math.min(next, stops.size() - 1)] - pos; }

    private Ev penalize(String text, int amount, String sfx, String voice) {
        // penalties keeps the total of fines. earned may go negative, but reward() clamps it.
        earned -= amount; penalties += amount;
        return new Ev(text, sfx, voice, -amount);
    }

    public List<Ev> accelerate() {
        List<Ev> out = new ArrayList<>();
        if (state == FINISHED) return out;
        if (state == AT_STATION) {
            // Leaving needs doors closed and served, which means one full open and close cycle.
            if (doorsOpen) { out.add(new Ev("أغلق الأبواب أولاً.", "buzz", null, 0)); return out; }
            if (!served) { out.add(new Ev("افتح الأبواب لنزول الركاب وصعودهم أولاً.", "buzz", null, 0)); return out; }
            state = RUNNING; out.add(new Ev("انطلق القطار.", "start", null, 0));
        }
        // Each press adds 10 km/h up to the train's maxSpeed. The press that leaves a station
        // gives 10 km/h.
        speed = Math.min(type.maxSpeed, speed + 10);
        out.add(new Ev("السرعة " + (int) speed + " كم/س", "", null, 0));
        return out;
    }

    public List<Ev> slow() {
        List<Ev> out = new ArrayList<>();
        speed = Math.max(0, speed - 10);
        out.add(new Ev("السرعة " + (int) speed + " كم/س", "click", null, 0)); return out;
    }

    public List<Ev> brake() {
        List<Ev> out = new ArrayList<>();
        // Brake drops 40 km/h at once, so 70 becomes 30.
        speed = Math.max(0, speed - 40);
        out.add(new Ev("فرامل، السرعة " + (int) speed + " كم/س", "brake", null, 0)); return out;
    }

    public List<Ev> horn() {
        List<Ev> out = new ArrayList<>();
        // The next level crossing checks hornedRecently. Its warning resets the flag, so the horn
        // only counts after that warning.
        hornTick = tickNo; hornedRecently = true;
        out.add(new Ev("بوق", "horn", null, 0));
        return out;
    }

    public List<Ev> doors() {
        List<Ev> out = new ArrayList<>();
        if (state != AT_STATION) {
            out.add(new Ev("لا يمكن فتح الأبواب والقطار يتحرك.", "buzz", null, 0)); return out;
        }
        if (!doorsOpen) {
            doorsOpen = true;
            // The boarding fare is ratePerKm × 8 + 150; a rate of 10 gives 230. Only the first
            // opening at a stop pays it; reopening after the doors have closed pays nothing.
            int fare = served ? 0 : type.ratePerKm * 8 + 150; earned += fare;
            out.add(new Ev("فُتحت الأبواب، صعد الركاب. الأجرة " + fare + " جنيه.", "dopen", null, fare));
        } else {
            doorsOpen = false;
            // Only closing the doors marks the stop served and counts it.
            if (!served) { served = true; stationsServed++; }
            out.add(new Ev("أُغلقت الأبواب. يمكنك الانطلاق.", "dclose", null, 0));
        }
        return out;
    }

    public String status() {
        if (state == FINISHED) return "انتهت الرحلة.";
        String s = "السرعة " + (int) speed + " كم/س. ";
        if (state == AT_STATION) return s + "أنت في محطة " + stops.get(next - 1 >= 0 ? stationAt() : 0).name
                + ". الأبواب " + (doorsOpen ? "مفتوحة" : "مغلقة") + ".";
        return s + "المحطة التالية " + nextStop().name + " على بعد " + String.format(Locale.US, "%.1f", toNext()) + " كم.";
    }

    int stationAt() {
        // With next=3, idx is 3 and the result is stop 2, the one just reached. The result is
        // clamped to a valid index.
        int idx = (!served && state != AT_STATION) || next < stops.size() ? next : stops.size();
        return Math.max(0, Math.min(stops.size() - 1, idx - 1));
    }

    public List<Ev> tick() {
        List<Ev> out = new ArrayList<>();
        tickNo++;
        if (state != RUNNING) return out;
        // ww is the warning distance: at least 2 km, and 4 km at 100 km/h.
        double dist = SCALE * speed, ww = Math.max(2, speed * SCALE * 10);

        for (Event ev : events) {
            if (ev.done) continue;
            double d = ev.pos - pos;
            if (ev.type == 0) {
                if (!ev.warned && d <= ww && d > 0) { ev.warned = true; out.add(new Ev("إشارة حمراء أمامك بعد " + String.format(Locale.US, "%.1f", d) + " كم. توقف.", "redsig", "cab_red", 0)); }
                if (ev.warned) {
                    // Passing means the signal lies within this tick's move. Clearing it needs 4
                    // ticks at a standstill after the warning, for +300.
                    if (speed == 0) { ev.stopped++; if (ev.stopped >= 4) { ev.done = true; earned += 300; out.add(new Ev("الإشارة أصبحت خضراء. أحسنت، +300 جنيه.", "sig", null, 300)); } }
                    else if (d <= dist) { ev.done = true; out.add(penalize("تجاوزت الإشارة الحمراء! غرامة 2000 جنيه.", 2000, "crash", null)); }
                }
            } else if (ev.type == 1) {
                if (!ev.warned && d <= ww && d > 0) { ev.warned = true; hornedRecently = false; out.add(new Ev("مزلقان أمامك بعد " + String.format(Locale.US, "%.1f", d) + " كم. اضغط البوق.", "cross", "cab_cross", 0)); }
                if (ev.warned) {
                    if (hornedRecently) { ev.done = true; earned += 200; hornedRecently = false; out.add(new Ev("أحسنت، نبهت المارة. +200 جنيه.", "ok", null, 200)); }
                    else if (d <= dist) { ev.done = true; out.add(penalize("مررت بالمزلقان دون بوق! غرامة 1000 جنيه.", 1000, "penalty", null)); }
                }
            } else {
                if (!ev.warned && d <= ww && d > 0) { ev.warned = true; out.add(new Ev("حد السرعة " + ev.limit + " كم/س لمسافة 3 كم.", "whistle", "cab_over", 0)); }
                // The fine applies on speeding ticks 1, 4, 7 and so on, because penTick % 3 == 1.
                if (ev.warned && pos >= ev.pos && pos <= ev.endPos && speed > ev.limit) {
                    ev.penTick++;
                    if (ev.penTick % 3 == 1) out.add(penalize("تجاوزت حد السرعة! غرامة 300 جنيه. خفف السرعة.", 300, "over", null));
                }
                // The bonus is paid on leaving the zone, only if no tick was over the limit.
                if (ev.warned && pos > ev.endPos) { ev.done = true; if (ev.penTick == 0) { earned += 300; out.add(new Ev("التزمت بحد السرعة. +300 جنيه.", "ok", null, 300)); } }
            }
        }

        double dn = toNext();
        // The approach window is max(3, speed×0.048) km, so 4.8 km at 100 km/h. It is skipped once
        // within 1.2 km, where the 1 km warning takes over.
        if (!warn3 && dn <= Math.max(3, speed * SCALE * 12) && dn > 1.2) { warn3 = true; out.add(new Ev("نقترب من محطة " + nextStop().name + " بعد " + String.format(Locale.US, "%.1f", dn) + " كم. خفف السرعة.", "chime", "cab_near", 0)); }
        if (!warn1 && dn <= 1.2 && dn > 0) { warn1 = true; out.add(new Ev("محطة " + nextStop().name + " على بعد 1 كم. استخدم الفرامل.", "ding", null, 0)); }

        pos += dist;
        // Arrival snaps pos to the stop so the train never overshoots it. Arriving above 30 km/h
        // is fined.
        if (pos >= stopKm[next]) {
            pos = stopKm[next];
            if (speed > 30) out.add(penalize("وصلت المحطة بسرعة عالية! غرامة 1500 جنيه.", 1500, "crash", null));
            speed = 0;
            double leg = stopKm[next] - stopKm[next - 1];
            // The fare is the leg length times the rate, truncated: 12.5 km at rate 10 gives 125.
            int fare = (int) (leg * type.ratePerKm); earned += fare;
            state = AT_STATION; served = false; warn1 = false; warn3 = false;
            // At the terminal next is not advanced, so it stays a valid index and the run ends as
            // FINISHED.
            boolean terminal = next == stops.size() - 1;
            out.add(new Ev("وصلنا إلى محطة " + stops.get(next).name + ". أجرة المسافة " + fare + " جنيه.", "horn2", terminal ? null : "cab_arrive", fare));
            if (terminal) { state = FINISHED; out.add(new Ev("وصلنا إلى وجهتنا النهائية: " + stops.get(next).name + ". انتهت الرحلة.", "pass", "cab_finish", 0)); }
            else next++;
        }
        return out;
    }

    public int reward() { return Math.max(0, earned); }
}
