/*
 * Drives Cab trips on the first line with the first train type, tick by tick, and sums the money
 * on the Ev lists it returns. The running helper starts at index 0 with the random events cleared.
 * It opens and closes the doors, starts the train, then sets the speed directly. The event helper
 * adds one hand-made event, and the tests show type 0 fined when run and paid when braked for,
 * type 1 paid or fined by horn use, and type 2 fined over its limit.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CabTest {
    static final Data.Line CAIRO_ASWAN = Data.LINES.get(0);
    static final Data.TrainType TALGO = Data.TYPES[0];

    // A trip out of Ramses with no random events, doors served and moving at the given speed.
    static Cab running(int toIdx, double speed) {
        Cab c = new Cab(CAIRO_ASWAN, 0, toIdx, false, TALGO, 1);
        // Clearing the random events keeps the money sums exact and repeatable.
        c.events.clear();
        // The first doors call opens them (and pays), the second closes them; accelerate is
        // refused until both have happened.
        c.doors();
        c.doors();
        c.accelerate();
        c.speed = speed;
        return c;
    }

    static Cab.Event event(Cab c, int type) {
        Cab.Event ev = new Cab.Event();
        // Every hand-made event spans pos 3 to 6 with limit 60, so speed 100 is over the limit and
        // 50 is under it.
        ev.type = type; ev.pos = 3; ev.endPos = 6; ev.limit = 60;
        c.events.add(ev);
        return ev;
    }

    static int ticks(Cab c, int n) {
        int sum = 0;
        // Adds up the money of every Ev returned over n ticks.
        for (int i = 0; i < n; i++) for (Ev e : c.tick()) sum += e.money;
        return sum;
    }

    static List<String> keys(Cab c) {
        List<String> k = new ArrayList<>();
        for (Data.Station s : c.stops) k.add(s.key);
        return k;
    }

    @Test
    public void mainStationsOrEveryStationAreTheStops() {
        Cab main = new Cab(CAIRO_ASWAN, 19, 0, false, TALGO, 1);
        // From index 19 to 0 without the all-stations flag, the stops are main stations only, in
        // travel order, 879 in total length.
        assertEquals(Arrays.asList("aswan", "luxor", "qena", "sohag", "assiut", "minya", "benisuef", "giza", "ramses"), keys(main));
        assertEquals(879, main.total(), 0);
        // With the flag set, every station from index 0 to 19 is a stop, 20 in all.
        assertEquals(20, new Cab(CAIRO_ASWAN, 0, 19, true, TALGO, 1).stops.size());
    }

    @Test
    public void theDoorsOpenThenCloseBeforeLeaving() {
        Cab c = new Cab(CAIRO_ASWAN, 0, 1, false, TALGO, 1);
        // Before the doors are served, accelerate only buzzes. Opening them pays 25 * 8 + 150 =
        // 350, and accelerate still buzzes until they are closed.
        assertEquals("buzz", c.accelerate().get(0).sfx);
        assertEquals(25 * 8 + 150, c.doors().get(0).money);
        assertEquals("buzz", c.accelerate().get(0).sfx);
        c.doors();
        assertEquals("start", c.accelerate().get(0).sfx);
        assertEquals(Cab.RUNNING, c.state);
        // Once running, the doors refuse with a buzz.
        assertEquals("buzz", c.doors().get(0).sfx);
    }

    @Test
    public void aRedSignalRunIsFinedAndOneWaitedOutPays() {
        Cab run = running(19, 100);
        event(run, 0);
        // Running at 100 without braking costs one -2000 fine over the 10 ticks.
        assertEquals(-2000, ticks(run, 10));
        Cab wait = running(19, 100);
        event(wait, 0);
        ticks(wait, 1);
        // Three brakes after the first tick hold the train short of the signal: three ticks pay
        // nothing and the fourth pays 300.
        for (int i = 0; i < 3; i++) wait.brake();
        assertEquals(0, ticks(wait, 3));
        assertEquals(300, ticks(wait, 1));
    }

    @Test
    public void aCrossingPaysWithTheHornAndIsFinedWithout() {
        Cab horn = running(19, 100);
        event(horn, 1);
        // A horn before the first tick and another after it together earn 200 on the next tick.
        // The silent cab sounds the horn only once, early, and is fined -1000.
        horn.horn();
        ticks(horn, 1);
        horn.horn();
        assertEquals(200, ticks(horn, 1));
        Cab silent = running(19, 100);
        event(silent, 1);
        silent.horn();
        assertEquals(-1000, ticks(silent, 10));
    }

    @Test
    public void aSpeedLimitFinesEveryThirdTickOverItAndPaysABonusUnder() {
        Cab over = running(19, 100);
        event(over, 2);
        // At 100 against a limit of 60, the fines over 20 ticks total -900.
        assertEquals(-900, ticks(over, 20));
        Cab under = running(19, 50);
        event(under, 2);
        // At 50, under the limit, 40 ticks earn 300 in total.
        assertEquals(300, ticks(under, 40));
    }

    @Test
    public void aFastArrivalIsFinedAndTheTerminalEndsTheTrip() {
        Cab c = running(1, 100);
        // The leg to index 1 pays 10 * 25 = 250, arriving at 100 is fined 1500, so the net is
        // -1250 within 30 ticks.
        assertEquals(10 * 25 - 1500, ticks(c, 30));
        assertEquals(Cab.FINISHED, c.state);
        assertTrue(c.accelerate().isEmpty());
        assertEquals(0, c.reward());
    }

    @Test
    public void aStopOnTheWayPaysItsLegAndWaitsForTheDoors() {
        Cab c = running(4, 30);
        // At 30 the train stops at giza, a main stop on the way to index 4, and only that leg's
        // 250 is paid.
        assertEquals(10 * 25, ticks(c, 90));
        assertEquals(Cab.AT_STATION, c.state);
        assertEquals("giza", c.stops.get(c.stationAt()).key);
        // The doors must be served again at every stop, so accelerate buzzes.
        assertEquals("buzz", c.accelerate().get(0).sfx);
    }
}
