/*
 * Tests Data's static tables. Each main station's timetable has 10 trains and comes out identical
 * on every call, compared through row. announcementClips orders clip names by whether the train
 * arrives or departs. Every clip any main-station timetable can produce must exist as a v_ wav
 * under src/main/res/raw.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DataTest {

    static String row(Data.Train t) {
        // Joins the compared fields; identical rows count as the same train for this test.
        return t.typeKey + t.num + t.fromKey + t.toKey + t.time + t.platform;
    }

    @Test
    public void aStationsTimetableIsTheSameAtEveryCall() {
        for (Data.Station s : Data.MAIN) {
            List<Data.Train> once = Data.timetable(s), again = Data.timetable(s);
            assertEquals(10, once.size());
            for (int i = 0; i < 10; i++) assertEquals(row(once.get(i)), row(again.get(i)));
        }
    }

    @Test
    public void announcementClipsFollowTheTextAndEachHasARecording() {
        Data.Train t = new Data.Train();
        t.typeKey = "ac"; t.num = "1234"; t.fromKey = "ramses"; t.toKey = "aswan"; t.platform = 3; t.time = "05:10";
        t.arriving = true;
        // An arriving train names its origin with a_from and a_arr and ends at the platform. A
        // departing train names its destination with a_to and a_dep and ends with a_wish.
        assertEquals(Arrays.asList("a_intro", "a_train", "a_ac", "a_from", "s_ramses", "a_arr", "a_p3"), Data.announcementClips(t));
        t.arriving = false;
        assertEquals(Arrays.asList("a_intro", "a_train", "a_ac", "a_to", "s_aswan", "a_dep", "a_p3", "a_wish"), Data.announcementClips(t));
        assertTrue(Data.announcement(t).contains("المتجه إلى أسوان سيغادر من الرصيف رقم 3"));
        for (Data.Station s : Data.MAIN) {
            for (Data.Train train : Data.timetable(s)) {
                for (String clip : Data.announcementClips(train)) {
                    // The path is relative to the working directory, so this test passes only when
                    // run from the module root.
                    assertTrue(clip, new File("src/main/res/raw/v_" + clip + ".wav").isFile());
                }
            }
        }
    }
}
