/*
 * Runs the game on a desktop JVM. main runs Play's single test through JUnitCore so Robolectric
 * can host MainActivity, then exits with 0 on success or 1 on failure. play reads commands from
 * standard input until end of input and reprints the screen through show after each line,
 * including the start. visible is also used by MainActivityTest, so buttons are found and numbered
 * the same way there. show prints every new accessibility announcement once, using said to
 * remember how far it has read.
 */
package com.fenvivio.railway;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Not a test: the game's start here. It runs MainActivity under Robolectric and plays it by lines
// typed on standard input: N presses button N, "type A B" fills the input fields, "back", "wait S".
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Writes UTF-8 straight to the stdout descriptor with autoflush on. This way Arabic text
     * prints whatever the platform charset is, and each screen appears before the next input is
     * read.
     */
    static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Play.class);
        // Failure traces go to stderr; the exit code tells a script whether play ended normally.
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    MainActivity a;
    AccessibilityManager am;
    /**
     * Index of the first accessibility event that show has not printed yet; it only grows.
     */
    int said;

    @Test
    public void play() throws Exception {
        // Robolectric's MediaPlayer plays a clip only once it knows its length: each voice line lasts 1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        am = (AccessibilityManager) a.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Enabled so the activity's announcements are recorded for show to print.
        shadowOf(am).setEnabled(true);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // An empty line splits into one empty word, which matches no command, so the screen is
            // just printed again.
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("back")) a.onBackPressed();
            else if (w[0].equals("wait")) ShadowLooper.idleMainLooper(Long.parseLong(w[1]), TimeUnit.SECONDS);
            else if (w[0].equals("type")) {
                List<View> fields = visible(a, EditText.class);
                // Words fill the fields in screen order; words beyond the number of fields are
                // ignored.
                for (int i = 1; i < w.length && i <= fields.size(); i++) ((EditText) fields.get(i - 1)).setText(w[i]);
            } else if (w[0].matches("\\d+")) {
                List<View> buttons = visible(a, Button.class);
                int n = Integer.parseInt(w[0]);
                // Numbers are 1-based as show prints them; out-of-range numbers do nothing.
                if (n >= 1 && n <= buttons.size()) buttons.get(n - 1).performClick();
            }
            show();
        }
    }

    static List<View> visible(MainActivity a, Class<?> type) {
        List<View> vs = new ArrayList<>();
        for (int i = 0; i < a.box.getChildCount(); i++) {
            View v = a.box.getChildAt(i);
            // Only box's direct visible children of the given type are kept, in layout order,
            // which sets the button numbers.
            if (v.getVisibility() == View.VISIBLE && type.isInstance(v)) vs.add(v);
        }
        return vs;
    }

    void show() {
        int n = 0;
        out.println("--------");
        for (View v : visible(a, View.class)) {
            // EditText and Button both extend TextView, so they are tested first or they would
            // print as plain text.
            if (v instanceof EditText) out.println("[" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + "]");
            else if (v instanceof Button) out.println(++n + ") " + ((Button) v).getText());
            else if (v instanceof TextView) out.println(((TextView) v).getText());
        }
        List<AccessibilityEvent> events = shadowOf(am).getSentAccessibilityEvents();
        // said carries over between calls, so each announcement prints once.
        for (; said < events.size(); said++) {
            AccessibilityEvent e = events.get(said);
            if (e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) out.println(">> " + e.getText().get(0));
        }
    }
}
