/*
 * Tests Dispatch, the control-room model at banha, and sets its incoming, plat, ready and readyIn
 * fields directly to reach exact states. start brings the first incoming train, route(i) puts it
 * on platform i, tick advances time and brings the next train, and depart(i) sends a platform's
 * train out.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.List;

public class DispatchTest {
    final Dispatch d = new Dispatch(Data.STATIONS.get("banha"));

    static int money(List<Ev> events) {
        int sum = 0;
        for (Ev e : events) sum += e.money;
        return sum;
    }

    @Test
    public void aCollisionIsFinedAndLeavesTheTrainUnrouted() {
        d.start();
        d.route(0);
        d.tick();
        Data.Train waiting = d.incoming, standing = d.plat[0];
        // Routing onto occupied platform 0 costs -3000 and only raises crashes; free platform 1
        // pays 800 and clears incoming.
        assertEquals(-3000, money(d.route(0)));
        assertSame(waiting, d.incoming);
        assertSame(standing, d.plat[0]);
        assertEquals(1, d.crashes);
        assertEquals(800, money(d.route(1)));
        assertNull(d.incoming);
    }

    @Test
    public void anEarlyDepartureIsFinedAndKeepsTheTrain() {
        d.start();
        d.route(0);
        // The train on platform 0 is not ready yet, so departing it is fined -300 and it stays.
        assertEquals(-300, money(d.depart(0)));
        assertNotNull(d.plat[0]);
        // readyIn 1 makes the train ready after one tick.
        d.readyIn[0] = 1;
        d.tick();
        int gain = 500;
        // A ready departure pays 500 plus 20 times the ratePerKm of the train's type.
        for (Data.TrainType t : Data.TYPES) if (t.key.equals(d.plat[0].typeKey)) gain += 20 * t.ratePerKm;
        assertEquals(gain, money(d.depart(0)));
        assertNull(d.plat[0]);
        assertEquals(1, d.departures);
    }

    @Test
    public void idleAndWaitingFinesFallOnEveryThirdTickButNotWhilePlatformsAreFull() {
        d.start();
        d.route(0);
        d.readyIn[0] = 1;
        d.tick();
        assertEquals(0, money(d.tick()));
        assertEquals(0, money(d.tick()));
        // With a train ready and waiting, the fine falls only on the third tick.
        assertEquals(-1000, money(d.tick()));
        // Every platform gets a train that will not be ready for 100 ticks. Four ticks then cover
        // a third tick with no fine.
        for (int i = 0; i < d.n; i++) { d.plat[i] = d.spawn(); d.ready[i] = false; d.readyIn[i] = 100; }
        for (int i = 0; i < 4; i++) assertEquals(0, money(d.tick()));
    }

    @Test
    public void everyFifthDepartureGivesALogbook() {
        for (int k = 1; k <= 10; k++) {
            d.plat[0] = d.spawn();
            d.ready[0] = true;
            // depart returns one event, plus a second on every fifth departure, so 10 departures
            // give 2 logbooks.
            assertEquals(k % 5 == 0 ? 2 : 1, d.depart(0).size());
        }
        assertEquals(2, d.logbooks);
    }
}
