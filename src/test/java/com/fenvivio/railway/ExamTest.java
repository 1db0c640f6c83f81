/*
 * Tests Exam. Each Q shuffles its three options, and correct must still point at the answer given
 * by the Data.QA entry, whose last field is the 0-based option index counted after the question.
 * answered picks right answers for the first few questions and wrong ones for the rest, out of
 * five.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExamTest {

    @Test
    public void theCorrectIndexFollowsTheShuffle() {
        for (int k = 0; k < 20; k++) {
            for (Exam.Q q : new Exam().qs) {
                for (String entry : Data.QA) {
                    String[] parts = entry.split("\\|");
                    // parts[1 + index] is the right option in the unshuffled entry; 20 fresh exams
                    // cover many different shuffles.
                    if (parts[0].equals(q.q)) assertEquals(parts[1 + Integer.parseInt(parts[parts.length - 1])], q.opts.get(q.correct));
                }
            }
        }
    }

    static Exam answered(int right) {
        Exam e = new Exam();
        // With three options, (correct + 1) % 3 is always a wrong one.
        for (int i = 0; i < 5; i++) e.answer(i < right ? e.cur().correct : (e.cur().correct + 1) % 3);
        return e;
    }

    @Test
    public void fourOfFivePassesAndThreeFails() {
        Exam pass = answered(4);
        assertTrue(pass.done());
        assertTrue(pass.passed());
        assertFalse(answered(3).passed());
    }
}
