/*
 * Builds a five-question quiz from Data.QA and scores answers in order. cur gives the current
 * question, answer checks it and moves on, done marks the end, and passed needs at least 4
 * correct.
 */
package com.fenvivio.railway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Qualification exam: 5 random questions, pass with 4 of 5. */
public class Exam {
    public static class Q { public String q; public List<String> opts = new ArrayList<String>(); public int correct; }

    public final List<Q> qs = new ArrayList<Q>();
    public int idx, score;

    public Exam() {
        List<String> all = new ArrayList<String>(Arrays.asList(Data.QA));
        Collections.shuffle(all);
        for (int i = 0; i < 5; i++) {
            // Each entry is pipe-separated: the question, its options, and a final zero-based
            // index of the right option; for example, q|a|b|c|1 makes b correct.
            String[] parts = all.get(i).split("\\|");
            Q q = new Q(); q.q = parts[0];
            List<String> opts = new ArrayList<String>();
            for (int j = 1; j < parts.length - 1; j++) opts.add(parts[j]);
            // The answer text is read before the shuffle and then found again by indexOf, so
            // correct stays right after reordering.
            String ans = opts.get(Integer.parseInt(parts[parts.length - 1]));
            Collections.shuffle(opts);
            q.opts = opts; q.correct = opts.indexOf(ans);
            qs.add(q);
        }
    }

    public Q cur() { return qs.get(idx); }
    /**
     * Advances idx whether the answer is right or wrong; after done, cur has no question left to
     * return.
     */
    public boolean answer(int a) { boolean ok = a == cur().correct; if (ok) score++; idx++; return ok; }
    public boolean done() { return idx >= qs.size(); }
    public boolean passed() { return score >= 4; }
}
