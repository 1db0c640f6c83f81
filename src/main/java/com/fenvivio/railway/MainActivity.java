/*
 * Builds every screen of a railway game in code, inside one right-to-left scrolling column, and
 * swaps screens by clearing that column and adding new views. Each screen method pushes a runnable
 * that rebuilds it onto a back stack. The back button pops the current entry and runs the one
 * below it. A single repeating handler task drives whichever live mode is open: a station control
 * room every ten seconds or a driving trip every second. The events it returns become sounds, bank
 * credits and one spoken status line. Counters, dates and cooldowns go through the bank's string
 * store, which is backed by shared preferences, while the sound settings use the preferences
 * directly.
 */
package com.fenvivio.railway;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class MainActivity extends Activity {

    /**
     * Sound player shared by all screens. Its effect volume and narrator switch are loaded in
     * onCreate and written back from the settings screen.
     */
    Audio audio;
    /**
     * Holds the account and balance. Its store, reached as bank.s, also keeps every game counter
     * that geti and puti read and write.
     */
    Bank bank;
    android.content.SharedPreferences prefs;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posted tasks run on the UI thread and may touch views directly.
     */
    Handler handler = new Handler();
    ScrollView scroll;
    /**
     * The only container that screens fill; screen() empties it before each rebuild.
     */
    LinearLayout box;

    // نوافذ مفتوحة لزر الرجوع
    final ArrayList<Runnable> stack = new ArrayList<Runnable>();

    // حالة الدخول لبنك مصر
    boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        prefs = getSharedPreferences("railway", MODE_PRIVATE);
        // The adapter maps the bank's string keys straight onto the "railway" preferences. apply()
        // writes to disk in the background, but a later get on the same preferences already sees
        // the new value.
        bank = new Bank(new Bank.Store() {
            public String get(String k, String d) { return prefs.getString(k, d); }
            public void put(String k, String v) { prefs.edit().putString(k, v).apply(); }
        });
        audio = new Audio(this);
        // The defaults give full effect volume and narration on at first launch.
        audio.sfxVol = prefs.getInt("sfxVol", 100);
        audio.voiceOn = prefs.getBoolean("voiceOn", true);
        scroll = new ScrollView(this);
        scroll.setBackgroundColor(BG);
        scroll.setFillViewport(true);
        // Right-to-left direction so Arabic text and views start at the right edge.
        scroll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(24, 24, 24, 48);
        scroll.addView(box);
        setContentView(scroll);
        // The first screen pushes the bottom entry of the back stack.
        showMenu();
    }

    /**
     * ARGB colours: opaque white text, a dark blue background and a lighter blue for buttons.
     */
    static final int FG = 0xFFFFFFFF, BG = 0xFF10243A, BTN = 0xFF1F6FB2;

    // ==================== حفظ وعرض ====================

    long geti(String k) { return Long.parseLong(bank.s.get(k, "0")); }
    /**
     * Counters are stored as decimal strings, so 1234 becomes "1234". geti reads them back with
     * Long.parseLong and treats a missing key as 0. Any key read through geti must therefore hold
     * only digits.
     */
    void puti(String k, long v) { bank.s.put(k, String.valueOf(v)); }
    /**
     * Read-modify-write of a stored counter. On a fresh install addi("trips", 1) starts from the
     * default 0 and stores 1.
     */
    void addi(String k, long d) { puti(k, geti(k) + d); }

    /**
     * Groups thousands with commas whatever the device locale, so 1234567 becomes "1,234,567"
     * followed by the currency word.
     */
    String money(long n) { return String.format(Locale.US, "%,d", n) + " جنيه"; }

    /**
     * Shared entry for every screen. It ends any timer and live mode, silences the loops, clears
     * the column and pushes back, which is expected to rebuild this same screen. The stack
     * therefore holds one rebuild runnable per screen on the path from the menu, with the current
     * screen on top, and onBackPressed relies on that layout.
     */
    void screen(String title, Runnable back) {
        // Stopping the timers first also nulls cab and disp, so onResume restarts no engine or
        // ambience sound for a screen that has been left.
        stopTimers();
        audio.ambience(false);
        audio.stopLoops();
        box.removeAllViews();
        stack.add(back);
        TextView t = text(title, 26, true);
        // The title is focusable so accessibility focus can land on it first.
        t.setFocusable(true);
        box.addView(t);
        // A new screen starts at the top even if the previous one was scrolled down.
        scroll.scrollTo(0, 0);
    }

    // يستبدل الشاشة الحالية (لا يضيف في المكدس) — للخطوات المتتابعة مثل الاختبار
    void replace(String title, Runnable back) {
        // Dropping the top entry before screen() pushes the new one keeps the depth unchanged.
        // Back from the new screen therefore skips the step it replaced; for example, back from an
        // exam question does not return to the office.
        if (!stack.isEmpty()) stack.remove(stack.size() - 1);
        screen(title, back);
    }

    /**
     * Builds a styled label without adding it, so each caller decides where it goes. screen() adds
     * its title this way. The int size is taken in scaled pixels.
     */
    TextView text(String s, int size, boolean bold) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(size);
        t.setTextColor(FG);
        if (bold) t.setTypeface(null, Typeface.BOLD);
        t.setPadding(8, 16, 8, 16);
        t.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        t.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        return t;
    }

    /**
     * Adds a focusable paragraph at the end of the column and returns it. Status lines and result
     * texts are later changed in place through the returned view.
     */
    TextView para(String s) {
        TextView t = text(s, 19, false);
        t.setFocusable(true);
        box.addView(t);
        return t;
    }

    /**
     * Adds the button to the column at once, so the order of calls sets the order on screen.
     */
    Button btn(String s, View.OnClickListener c) {
        Button b = new Button(this);
        b.setText(s);
        // The description starts equal to the text. setLabel keeps the two in step on later
        // changes.
        b.setContentDescription(s);
        b.setTextSize(20);
        b.setAllCaps(false);
        b.setTextColor(FG);
        b.setBackgroundColor(BTN);
        // The minimum height is in pixels and keeps each button a large touch target.
        b.setMinHeight(130);
        b.setOnClickListener(c);
        // Full-width buttons that are as tall as their text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The vertical margins separate the stacked buttons.
        lp.setMargins(0, 12, 0, 12);
        b.setLayoutParams(lp);
        b.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        box.addView(b);
        return b;
    }

    // يحدّث نص زر على المكوك أيضاً (contentDescription يطغى على النص عند القراءة)
    void setLabel(Button b, String s) {
        b.setText(s);
        b.setContentDescription(s);
    }

    // صندوق إدخال رقمي — اتجاه LTR ليُكتَب الرقم من اليسار إلى اليمين كما هو معتاد
    EditText edit(String hint, boolean secret, int max) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setContentDescription(hint);
        e.setTextSize(22);
        e.setTextColor(FG);
        e.setHintTextColor(0xFFCCCCCC);
        // Always a numeric keyboard. OR-ing in the password variation hides the digits for PIN
        // fields, and the length filter below caps the input at max characters, for example 4 for
        // a PIN or 10 for an account number.
        e.setInputType((secret ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0) | InputType.TYPE_CLASS_NUMBER);
        e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        e.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        e.setGravity(Gravity.START);
        box.addView(e);
        return e;
    }

    /**
     * Speaks through the accessibility service via the scroll view. Null or empty text is ignored,
     * so callers can pass optional messages.
     */
    void say(String s) {
        if (s != null && !s.isEmpty()) {
            scroll.announceForAccessibility(s);
        }
    }

    /**
     * Adds a button that goes back exactly as the system back key does, through onBackPressed.
     */
    void backBtn() {
        btn("رجوع", new View.OnClickListener() {
            public void onClick(View v) { audio.play("click"); onBackPressed(); }
        });
    }

    /**
     * Adds the title paragraph, then one button per item in list order. A click passes the item's
     * position, and the caller maps it back through the list it built, as cabFrom does with its
     * index list.
     */
    void list(String title, List<String> items, final Pick pick, boolean back) {
        para(title);
        for (int i = 0; i < items.size(); i++) {
            final int idx = i;
            btn(items.get(i), new View.OnClickListener() {
                public void onClick(View v) { audio.play("click"); pick.select(idx); }
            });
        }
        if (back) backBtn();
    }

    /**
     * Callback that receives the zero-based position of the chosen button.
     */
    interface Pick { void select(int index); }

    @Override
    public void onBackPressed() {
        audio.play("click");
        // Pops the current screen's own entry, then pops and runs the entry beneath it. That
        // screen's screen() call pushes it again, so the stack shrinks by one. Example: [menu,
        // cabType, cabMode] drops cabMode, reruns cabType and ends as [menu, cabType].
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            stack.remove(stack.size() - 1).run();
        } else {
            // With only the menu's entry left there is nothing to go back to, so the press is only
            // announced and the activity stays open.
            say("أنت في القائمة الرئيسية");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        audio.stopLoops();
        audio.stopVoice();
        // Only the pending post is removed. tickTask itself is kept so onResume can tell that a
        // live mode was open and post it again.
        if (tickTask != null) handler.removeCallbacks(tickTask); // لا تقدم والشاشة خفية
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tickTask != null) {
            // The repost waits a full period, so a resumed mode does not tick at once.
            handler.postDelayed(tickTask, tickMs);
            // أعد تشغيل حلقات المحرك/المحيط لو كنا داخل قيادة أو نظام حي
            if (cab != null && cabScreen) audio.engine(cab.speed, cab.type.maxSpeed);
            // Ambience is restored only for the control room, the one place that sets disp.
            if (disp != null) audio.ambience(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every callback also drops delayed work, such as the wheel payout and the exam
        // pass sounds, before the audio is released.
        handler.removeCallbacksAndMessages(null);
        audio.release();
    }

    // ==================== حلقة زمنية واحدة ====================
    Runnable tickTask;
    /**
     * Period of the single repeating task held in tickTask. tickTask is non-null only while a
     * control room or a trip is running, and several methods test it as that flag.
     */
    long tickMs;

    void stopTimers() {
        // Both steps matter. The wrapper built in startTimer posts itself again only while
        // tickTask is non-null, so nulling the field also stops a run already in progress from
        // rescheduling.
        if (tickTask != null) handler.removeCallbacks(tickTask);
        tickTask = null;
        // Dropping cab and disp ends the live session, so onResume restarts no loops and cabApply
        // stops driving the engine sound.
        cab = null;
        disp = null;
        cabScreen = false;
    }

    /**
     * The first run comes one period after the call, not at once, which is why controlRoom applies
     * d.start() itself. Each run posts again only after its task returns, reading tickMs and
     * tickTask fresh. When the task nulls tickTask, as cabApply does for a finished trip, the loop
     * stops.
     */
    void startTimer(long ms, final Runnable task) {
        tickMs = ms;
        tickTask = new Runnable() {
            public void run() {
                task.run();
                if (tickTask != null) handler.postDelayed(tickTask, tickMs);
            }
        };
        handler.postDelayed(tickTask, ms);
    }

    // يطبق مخرجات محرك (إشعارات داخلية + صوت + أموال)
    void apply(List<Ev> notes) {
        // Joins the shown event texts into one line, so a tick with several events is spoken once
        // instead of each message cutting off the last.
        StringBuilder sb = new StringBuilder();
        for (Ev n : notes) {
            // An empty sfx means no sound, a null voice means no narration and a zero amount means
            // no credit. Each applies whether or not the text is shown.
            if (!n.sfx.isEmpty()) audio.play(n.sfx);
            if (n.voice != null) audio.voice(n.voice);
            if (n.money != 0) bank.credit(n.money);
            // رسالة "السرعة" لا تُعرض ولا تُعلَن إلا إذا صاحبها صوت أو مبلغ
            if (!n.text.isEmpty()
                    && (!n.sfx.isEmpty() || n.money != 0 || !n.text.startsWith("السرعة"))) {
                // Example: a text that starts with the speed word and has no sound and no money is
                // dropped, so a plain speed report stays silent. The same report with a sound
                // attached is shown and spoken.
                if (sb.length() > 0) sb.append(" ");
                sb.append(n.text);
            }
        }
        // status is null until a live or result screen has set it. Otherwise it is the paragraph
        // of the last screen that assigned it.
        if (sb.length() > 0 && status != null) {
            status.setText(sb.toString());
            say(sb.toString());
        }
    }

    /**
     * Shared output paragraph, reassigned by the control room, the trip, the radio and showResult.
     * apply and the wheel payout write to whatever it holds at that moment.
     */
    TextView status;

    // ==================== الشاشة الرئيسية ====================

    void showMenu() {
        // Clearing first makes the menu the bottom entry however it was reached, for example
        // through a result screen's back entry.
        stack.clear();
        screen("لعبة ناظر سكك حديد مصر", new Runnable() { public void run() { showMenu(); } });

        // Shows the bank balance when an account exists, otherwise the rewards held as pending.
        para("رصيدك في بنك مصر: " + (bank.hasAccount() ? money(bank.balance())
                : "لا يوجد حساب بعد. مكافآت معلقة: " + money(bank.pending())));

        btn("غرفة التحكم", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); controlPick(); } });
        btn("مقصورة القيادة", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); cabType(); } });
        btn("بنك مصر", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); bankScreen(); } });
        btn("مكتب ناظر المحطة", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); officeScreen(); } });
        btn("الإذاعة الداخلية", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); radioPick(); } });
        btn("إحصائيات اللاعب", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); statsScreen(); } });
        // The daily reward and wheel buttons play no click here because those methods start with
        // their own sound.
        btn("مكافأة الدخول اليومي", new View.OnClickListener() { public void onClick(View v) { dailyReward(); } });
        btn("عجلة الحظ", new View.OnClickListener() { public void onClick(View v) { wheel(); } });
        btn("الإعدادات", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); settings(); } });
        btn("حول اللعبة", new View.OnClickListener() { public void onClick(View v) { audio.play("click"); about(); } });
    }

    // ==================== غرفة التحكم ====================

    Dispatch disp;
    /**
     * One route button and one depart button per platform, indexed 0 to n-1 like d.plat and
     * d.ready, so applyDisp can relabel each after every change. disp above is the open room's
     * Dispatch; stopTimers clears it.
     */
    Button[] routeB, departB;
    /**
     * How many of the current Dispatch's logbooks have already been added to the stored "logs"
     * counter.
     */
    int lastLogs;

    void controlPick() {
        screen("غرفة التحكم", new Runnable() { public void run() { controlPick(); } });
        List<String> items = new ArrayList<String>();
        // One entry per station in Data.MAIN, so the picked position indexes that same list.
        for (Data.Station st : Data.MAIN) items.add("محطة " + st.name + " (" + st.platforms + " أرصفة)");
        list("اختر المحطة التي تديرها", items, new Pick() {
            public void select(int i) { controlRoom(Data.MAIN.get(i)); }
        }, true);
    }

    void controlRoom(final Data.Station st) {
        screen("غرفة تحكم محطة " + st.name, new Runnable() { public void run() { controlRoom(st); } });
        // Each visit builds a fresh Dispatch, and lastLogs is reset to 0 to match its logbook
        // count.
        final Dispatch d = new Dispatch(st);
        disp = d;
        lastLogs = 0;

        status = para("");
        status.setFocusable(true);
        // The live region is off, so text changes are not read out by themselves. apply and the
        // status button speak them once through say.
        status.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_NONE);

        routeB = new Button[d.n];
        departB = new Button[d.n];
        for (int i = 0; i < d.n; i++) {
            final int k = i;
            // Button k routes to platform k; the number shown to the player starts at 1.
            routeB[i] = btn("توجيه القطار القادم إلى الرصيف " + (i + 1), new View.OnClickListener() {
                public void onClick(View v) { applyDisp(d, d.route(k)); }
            });
        }
        btn("إشارة حمراء، انتظار القطار القادم", new View.OnClickListener() {
            public void onClick(View v) { applyDisp(d, d.hold()); }
        });
        for (int i = 0; i < d.n; i++) {
            final int k = i;
            departB[i] = btn("منح إشارة الخروج للرصيف " + (i + 1), new View.OnClickListener() {
                public void onClick(View v) { applyDisp(d, d.depart(k)); }
            });
        }
        btn("حالة المحطة", new View.OnClickListener() {
            public void onClick(View v) {
                audio.play("click");
                // The summary is the incoming text, then each platform's text after ". ", then net
                // income.
                StringBuilder msg = new StringBuilder(d.incomingText());
                for (int i = 0; i < d.n; i++) msg.append(". ").append(d.platformText(i));
                msg.append(". صافي الأرباح ").append(d.income).append(" جنيه.");
                status.setText(msg.toString());
                say(msg.toString());
            }
        });
        btn("إنهاء الجلسة", new View.OnClickListener() {
            public void onClick(View v) { audio.play("click"); onBackPressed(); }
        });

        // Ambience starts first. The start() events are applied at once because the timer's first
        // tick comes only after ten seconds.
        audio.ambience(true);
        applyDisp(d, d.start());
        startTimer(10000, new Runnable() {
            public void run() { applyDisp(d, d.tick()); }
        });
    }

    void applyDisp(Dispatch d, List<Ev> notes) {
        apply(notes);
        // Departures are counted from the "depart" sound name, one per event that carries it.
        for (Ev n : notes) if (n.sfx.equals("depart")) addi("deps", 1);
        // Adds only the growth since the last call. Example: logbooks going from 2 to 3 adds 1 to
        // "logs" and sets lastLogs to 3; without the difference each call would add the whole
        // count again.
        if (d.logbooks > lastLogs) {
            addi("logs", d.logbooks - lastLogs);
            lastLogs = d.logbooks;
        }
        for (int i = 0; i < d.n; i++) {
            String rt = "توجيه القطار القادم إلى الرصيف " + (i + 1)
                    + (d.plat[i] == null ? ". الرصيف فارغ" : ". الرصيف مشغول");
            // A label is set only when its text changes. contentEquals compares against the
            // button's current CharSequence.
            if (!rt.contentEquals(routeB[i].getText())) setLabel(routeB[i], rt);
            // The depart label reports an empty platform, a ready train or a train waiting for
            // passengers, read from d.plat and d.ready.
            String dp = "منح إشارة الخروج للرصيف " + (i + 1)
                    + (d.plat[i] == null ? ". فارغ"
                    : d.ready[i] ? ". القطار جاهز" : ". القطار ينتظر الركاب");
            if (!dp.contentEquals(departB[i].getText())) setLabel(departB[i], dp);
        }
    }

    // ==================== مقصورة القيادة ====================

    Data.TrainType selType;
    /**
     * With selType above, these hold the choices from the successive trip screens. Each later
     * screen reads the earlier ones, so they are set in the order cabType, cabMode, cabLine,
     * cabFrom before drive.
     */
    boolean allStops;
    Data.Line selLine;
    int fromI;
    /**
     * True only while the trip screen is open. onResume needs it together with cab before it
     * restarts the engine loop.
     */
    boolean cabScreen;
    boolean cabDone;
    /**
     * Door button, relabeled after every toggle from the trip's own state.
     */
    Button doorB;
    Exam exam;
    /**
     * The trip on screen. stopTimers nulls it, and cabApply compares against it.
     */
    Cab cab;

    void cabType() {
        screen("مقصورة القيادة", new Runnable() { public void run() { cabType(); } });
        List<String> items = new ArrayList<String>();
        for (Data.TrainType t : Data.DRIVE_TYPES) {
            // One entry per type in Data.DRIVE_TYPES, showing top speed and the rate per
            // kilometre.
            items.add("قطار " + t.name + ". السرعة القصوى " + t.maxSpeed
                    + " كم/س. أجر الكيلومتر " + t.ratePerKm + " جنيه");
        }
        list("اختر نوع القطار", items, new Pick() {
            public void select(int i) { selType = Data.DRIVE_TYPES[i]; cabMode(); }
        }, true);
    }

    void cabMode() {
        screen("نوع الرحلة", new Runnable() { public void run() { cabMode(); } });
        list("اختر نوع الرحلة", Arrays.asList("المحطات الرئيسية فقط (المحافظات)",
                "كل المحطات (الأقاليم)"), new Pick() {
            // Position 1 is the all-stations choice; position 0 keeps main stations only.
            public void select(int i) { allStops = (i == 1); cabLine(); }
        }, true);
    }

    void cabLine() {
        screen("اختيار الخط", new Runnable() { public void run() { cabLine(); } });
        List<String> items = new ArrayList<String>();
        for (Data.Line l : Data.LINES) items.add(l.name + " (" + l.st.size() + " محطات)");
        list("اختر الخط", items, new Pick() {
            public void select(int i) { selLine = Data.LINES.get(i); cabFrom(); }
        }, true);
    }

    /**
     * Indices into selLine.st of the stations allowed in the chosen mode: every station, or only
     * those marked main. Example: A (main), B, C (main) gives [0, 2] for main only and [0, 1, 2]
     * for all stops.
     */
    List<Integer> candidates() {
        List<Integer> idx = new ArrayList<Integer>();
        for (int i = 0; i < selLine.st.size(); i++) {
            if (allStops || selLine.st.get(i).main) idx.add(i);
        }
        return idx;
    }

    void cabFrom() {
        screen("محطة الانطلاق", new Runnable() { public void run() { cabFrom(); } });
        // idx maps a list position to a station index. In the example above, picking position 1
        // sets fromI to 2.
        final List<Integer> idx = candidates();
        List<String> items = new ArrayList<String>();
        for (int i : idx) {
            Data.Station st = selLine.st.get(i);
            // km holds Doubles; the cast unboxes and truncates, so 12.7 shows as 12.
            items.add(st.name + " (كم " + (int) (double) selLine.km.get(i) + ")");
        }
        list("اختر محطة الانطلاق", items, new Pick() {
            public void select(int i) { fromI = idx.get(i); cabTo(); }
        }, true);
    }

    void cabTo() {
        screen("محطة الوصول", new Runnable() { public void run() { cabTo(); } });
        // Rebuilds the candidate list without the start station and keeps idx aligned with the
        // buttons.
        final List<Integer> idx = new ArrayList<Integer>();
        List<String> items = new ArrayList<String>();
        for (int i : candidates()) {
            if (i == fromI) continue;
            idx.add(i);
            Data.Station st = selLine.st.get(i);
            // The distance is the absolute km difference, truncated, so 10.5 and 125.0 show 114
            // whichever way along the line the trip runs.
            items.add(st.name + " ("
                    + (int) Math.abs(selLine.km.get(i) - selLine.km.get(fromI))
                    + " كم)");
        }
        list("اختر محطة الوصول من " + selLine.st.get(fromI).name, items,
                new Pick() {
            public void select(int i) { drive(idx.get(i)); }
        }, true);
    }

    void drive(final int toIdx) {
        // This entry leads to train choice rather than rebuilding this trip. Back from the trip
        // pops it and reruns the destination screen beneath it.
        screen("قيادة القطار", new Runnable() { public void run() { cabType(); } });

        // The trip gets the chosen line, both endpoint indices, the stop mode, the train type and
        // the current System.nanoTime().
        final Cab trip = new Cab(selLine, fromI, toIdx, allStops, selType, System.nanoTime());
        cab = trip;
        // cab and cabScreen are set after screen(), because its stopTimers clears both.
        cabScreen = true;

        status = para("رحلة من " + selLine.st.get(fromI).name + " إلى "
                + selLine.st.get(toIdx).name + " بقطار " + selType.name
                + ". افتح الأبواب أولاً ثم أغلقها وانطلق.");

        // Every control passes its events through cabApply, which also updates the engine sound
        // and handles the end of the trip.
        btn("تسارع", new View.OnClickListener() {
            public void onClick(View v) { cabApply(trip, trip.accelerate()); }
        });
        btn("تهدئة", new View.OnClickListener() {
            public void onClick(View v) { cabApply(trip, trip.slow()); }
        });
        btn("فرامل", new View.OnClickListener() {
            public void onClick(View v) { cabApply(trip, trip.brake()); }
        });
        btn("بوق", new View.OnClickListener() {
            public void onClick(View v) { cabApply(trip, trip.horn()); }
        });
        doorB = btn("فتح الأبواب", new View.OnClickListener() {
            public void onClick(View v) {
                cabApply(trip, trip.doors());
                // The label follows doorsOpen as doors() left it, rather than simply flipping.
                setLabel(doorB, trip.doorsOpen ? "غلق الأبواب" : "فتح الأبواب");
            }
        });
        btn("حالة الرحلة", new View.OnClickListener() {
            public void onClick(View v) {
                audio.play("click");
                // Combines the trip's own status text with the penalties collected so far.
                String msg = trip.status() + " الأرباح من الغرامات: " + trip.penalties + " جنيه.";
                status.setText(msg);
                say(msg);
            }
        });
        btn("إنهاء الرحلة", new View.OnClickListener() {
            public void onClick(View v) { audio.play("click"); onBackPressed(); }
        });

        // The engine loop starts at speed zero; cabApply passes the current speed and the maximum
        // after every event.
        audio.engine(0, trip.type.maxSpeed);
        audio.voice("cab_start");
        // One-second tick.
        startTimer(1000, new Runnable() {
            public void run() { cabApply(trip, trip.tick()); }
        });
    }

    void cabApply(Cab trip, List<Ev> notes) {
        apply(notes);
        // The engine is updated only while trip is still the trip on screen. After leaving, cab is
        // null and a late call does not start the loop again.
        if (cab == trip) audio.engine(trip.speed, trip.type.maxSpeed);
        // FINISHED stays set and cabApply keeps running on later presses. The done set makes each
        // trip count once: one trip, one logbook and its total distance truncated to whole
        // kilometres.
        if (trip.state == Cab.FINISHED && !cabDoneFor(trip)) {
            addi("trips", 1);
            addi("logs", 1);
            addi("km", (long) trip.total());
            markDone(trip);
        }
        // Ends the one-second loop on finish. Nulling tickTask inside the tick stops startTimer's
        // repost and keeps onResume from restarting it.
        if (trip.state == Cab.FINISHED && tickTask != null) {
            handler.removeCallbacks(tickTask);
            tickTask = null;
            audio.stopLoops();
        }
    }

    /**
     * Trips whose stats were already added. Entries stay for the life of the activity.
     */
    final Set<Cab> done = new HashSet<Cab>();
    boolean cabDoneFor(Cab c) { return done.contains(c); }
    void markDone(Cab c) { done.add(c); }

    // ==================== بنك مصر ====================

    void bankScreen() {
        // Three states: no account, account but logged out, and logged in. loggedIn is a plain
        // field, so each new activity starts logged out.
        screen("بنك مصر", new Runnable() { public void run() { bankScreen(); } });
        audio.voice("bank_welcome");
        if (!bank.hasAccount()) {
            para("لا يوجد لديك حساب. افتح حساباً برقم من 10 أرقام يمنحه لك البنك، "
                    + "واختر كلمة سر من 4 أرقام. لديك مكافآت معلقة بقيمة "
                    + money(bank.pending()) + " تُضاف إلى حسابك عند فتحه.");
            // The PIN field hides digits and takes at most 4. bank.open returns the new account
            // number, or null when it rejects the PIN.
            final EditText pin = edit("اكتب كلمة السر المكونة من 4 أرقام", true, 4);
            btn("فتح الحساب", new View.OnClickListener() {
                public void onClick(View v) {
                    String n = bank.open(pin.getText().toString());
                    if (n == null) {
                        audio.play("buzz");
                        say("كلمة السر يجب أن تكون 4 أرقام بالضبط.");
                        return;
                    }
                    // Opening an account logs the player in at once.
                    loggedIn = true;
                    audio.play("cash");
                    String msg = "تم فتح حسابك. رقم حسابك " + spaced(n)
                            + ". احتفظ به مع كلمة السر. رصيدك " + money(bank.balance());
                    say(msg);
                    // Popping this step and running its entry rebuilds the bank, now logged in, in
                    // its place; the message is then re-added as a paragraph below it. The voice
                    // follows the rebuild, which would cut it.
                    stack.remove(stack.size() - 1).run();
                    audio.voice("bank_open");
                    para(msg);
                }
            });
        } else if (!loggedIn) {
            para("سجّل الدخول برقم حسابك وكلمة السر.");
            final EditText num = edit("رقم الحساب المكون من 10 أرقام", false, 10);
            final EditText pin = edit("كلمة السر المكونة من 4 أرقام", true, 4);
            final TextView msg = para("");
            btn("تسجيل الدخول", new View.OnClickListener() {
                public void onClick(View v) {
                    if (bank.login(num.getText().toString(), pin.getText().toString())) {
                        loggedIn = true;
                        audio.play("atm");
                        // On success the bank screen is rebuilt in place, as in the open branch,
                        // now showing the logged-in view. The voice is played after the rebuild.
                        stack.remove(stack.size() - 1).run();
                        audio.voice("bank_ok");
                    } else {
                        audio.play("buzz");
                        audio.voice("bank_badpin");
                        msg.setText("رقم الحساب أو كلمة السر غير صحيحة.");
                        say("رقم الحساب أو كلمة السر غير صحيحة.");
                    }
                }
            });
            btn("تذكير برقم حسابي", new View.OnClickListener() {
                public void onClick(View v) {
                    audio.play("click");
                    // Reveals only the account number, never the PIN.
                    String m = "رقم حسابك " + spaced(bank.number());
                    msg.setText(m);
                    say(m);
                }
            });
        } else {
            // The bal paragraph is later overwritten by moveMoney and by the balance button.
            final TextView bal = para("رقم حسابك " + spaced(bank.number())
                    + ". رصيدك " + money(bank.balance())
                    + ". المحفظة " + money(geti("wallet")) + ".");
            // At most 9 digits, so any amount typed, up to 999,999,999, fits in a long.
            final EditText amt = edit("اكتب المبلغ", false, 9);
            btn("سحب إلى المحفظة", new View.OnClickListener() {
                public void onClick(View v) { moveMoney(amt, bal, true); }
            });
            btn("إيداع من المحفظة", new View.OnClickListener() {
                public void onClick(View v) { moveMoney(amt, bal, false); }
            });
            btn("قراءة الرصيد", new View.OnClickListener() {
                public void onClick(View v) {
                    audio.play("atm");
                    String m = "رصيدك " + money(bank.balance())
                            + ". إجمالي ما كسبته " + money(geti("totalEarned"));
                    bal.setText(m);
                    say(m);
                }
            });
            btn("تسجيل الخروج", new View.OnClickListener() {
                public void onClick(View v) {
                    // After logging out, back leaves the bank; reopening it shows the login form.
                    loggedIn = false;
                    audio.play("click");
                    onBackPressed();
                }
            });
        }
        backBtn();
    }

    /**
     * Puts a space after every character and trims the last one, so "1234" becomes "1 2 3 4" and
     * is read out digit by digit.
     */
    String spaced(String n) {
        StringBuilder sb = new StringBuilder();
        for (char c : n.toCharArray()) { sb.append(c).append(' '); }
        return sb.toString().trim();
    }

    void moveMoney(EditText in, TextView out, boolean toWallet) {
        long a = 0;
        // Empty or non-numeric input becomes 0 and is still passed on; the bank decides whether
        // the amount is valid.
        try { a = Long.parseLong(in.getText().toString()); } catch (Exception e) { a = 0; }
        // true moves money from the bank to the wallet and false moves it back. The bank's boolean
        // alone picks the success or error text.
        boolean ok = toWallet ? bank.withdrawToWallet(a) : bank.depositFromWallet(a);
        String m;
        if (ok) {
            audio.play("cash");
            audio.voice("bank_ok");
            m = (toWallet ? "تم سحب " : "تم إيداع ") + money(a)
                    + ". رصيدك " + money(bank.balance())
                    + ". المحفظة " + money(geti("wallet")) + ".";
        } else {
            audio.play("buzz");
            m = "المبلغ غير صحيح أو غير كافٍ.";
        }
        out.setText(m);
        say(m);
    }

    // ==================== مكتب ناظر المحطة ====================

    Button[] optB;
    /**
     * qView shows the current question. optB holds three answer buttons that are reused for every
     * question.
     */
    TextView qView;

    void officeScreen() {
        screen("مكتب ناظر المحطة", new Runnable() { public void run() { officeScreen(); } });
        audio.voice("exam_start");
        final TextView info = para("دفاتر الرحلات لديك: " + geti("logs")
                + ". تحصل على دفتر عن كل رحلة قيادة كاملة وعن كل 5 قطارات تغادر من "
                + "غرفة التحكم. سلّم دفترين على الأقل، ثم أجب عن 5 أسئلة، "
                + "وإذا أجبت 4 إجابات صحيحة على الأقل تحصل على مكافأة 10,000 جنيه في البنك.");
        btn("تسليم دفاتر الرحلات", new View.OnClickListener() {
            public void onClick(View v) {
                long logs = geti("logs");
                // At least two logbooks are needed; with fewer, nothing is consumed.
                if (logs < 2) {
                    audio.play("buzz");
                    String m = "لا يوجد لديك دفاتر كافية. تحتاج دفترين على الأقل، ولديك " + logs + ".";
                    info.setText(m);
                    say(m);
                    return;
                }
                // Handing in uses up every logbook, not just two. With 5, the counter becomes 0
                // and "delivered" grows by 5.
                puti("logs", 0);
                addi("delivered", logs);
                audio.play("paper");
                startExam();
            }
        });
        backBtn();
    }

    void startExam() {
        // The entry pushed here rebuilds the office, and the final return button runs it.
        replace("تقييم ناظر المحطة", new Runnable() { public void run() { officeScreen(); } });
        exam = new Exam();
        qView = para("");
        // Three buttons are made once; showQ relabels or hides them for each question.
        optB = new Button[3];
        for (int i = 0; i < 3; i++) {
            final int k = i;
            optB[i] = btn("", new View.OnClickListener() {
                public void onClick(View v) { answer(k); }
            });
        }
        showQ();
        // showQ only sets text, so the first question is announced here together with the receipt.
        say("تم استلام الدفاتر. " + exam.cur().q);
    }

    void showQ() {
        Exam.Q q = exam.cur();
        // exam.idx is zero-based and shown to the player from 1.
        qView.setText("السؤال " + (exam.idx + 1) + " من 5. " + q.q);
        for (int i = 0; i < 3; i++) {
            // Options beyond a question's count are set to GONE, which also removes them from the
            // layout. Example: a two-option question hides the third button.
            if (i < q.opts.size()) {
                optB[i].setVisibility(View.VISIBLE);
                setLabel(optB[i], q.opts.get(i));
            } else {
                optB[i].setVisibility(View.GONE);
            }
        }
    }

    void answer(int i) {
        // The result of exam.answer decides the sounds and the "correct" counter. done() then
        // tells whether another question follows.
        boolean right = exam.answer(i);
        audio.play(right ? "ok" : "bad");
        audio.voice(right ? "exam_correct" : "exam_wrong");
        if (right) addi("correct", 1);
        if (!exam.done()) {
            showQ();
            say((right ? "إجابة صحيحة. " : "إجابة خاطئة. ") + "السؤال التالي. " + exam.cur().q);
            return;
        }
        // After the last answer the option buttons are hidden, so no further answers can be given.
        for (Button b : optB) b.setVisibility(View.GONE);
        String m;
        if (exam.passed()) {
            // The prize goes through bank.credit; the message says it is held as pending when
            // there is no account.
            bank.credit(10000);
            addi("passes", 1);
            m = "نتيجتك " + exam.score + " من 5. مبروك، نجحت في التقييم، "
                    + "وتم إيداع 10,000 جنيه " + (bank.hasAccount() ? "في حسابك"
                    : "كمكافأة معلقة حتى تفتح حساباً");
            // The 600 ms delay lets the result sounds follow the answer sound and voice started
            // above.
            handler.postDelayed(new Runnable() {
                public void run() { audio.play("pass"); audio.voice("exam_pass"); audio.play("cash"); }
            }, 600);
        } else {
            m = "نتيجتك " + exam.score + " من 5. للأسف لم تنجح في التقييم. "
                    + "سلّم دفاتر جديدة وحاول مرة أخرى.";
            audio.play("fail");
            audio.voice("exam_fail");
        }
        qView.setText(m);
        say(m);
        btn("العودة إلى المكتب", new View.OnClickListener() {
            // The exam's entry rebuilds the office in its place; back would skip the office.
            public void onClick(View v) { audio.play("click"); stack.remove(stack.size() - 1).run(); }
        });
    }

    // ==================== الإذاعة الداخلية ====================

    void radioPick() {
        screen("الإذاعة الداخلية", new Runnable() { public void run() { radioPick(); } });
        List<String> items = new ArrayList<String>();
        for (Data.Station st : Data.MAIN) {
            items.add("محافظة " + st.gov + " (محطة " + st.name + ")");
        }
        list("اختر المحافظة", items, new Pick() {
            public void select(int i) { radio(Data.MAIN.get(i)); }
        }, true);
    }

    void radio(final Data.Station st) {
        screen("إذاعة محطة " + st.name, new Runnable() { public void run() { radio(st); } });
        status = para("اضغط على قطار لإذاعته، أو أذع كل القطارات العشرة.");
        // The station's trains come from Data.timetable(st), and the same list feeds both the
        // all-trains button and the single buttons.
        final List<Data.Train> ts = Data.timetable(st);
        btn("إذاعة كل القطارات العشرة", new View.OnClickListener() {
            public void onClick(View v) {
                List<String> clips = new ArrayList<String>();
                StringBuilder sb = new StringBuilder();
                for (Data.Train t : ts) {
                    // "#ding" marks the start of each train's clips. broadcast strips the markers
                    // and plays a single ding before the whole queue.
                    clips.add("#ding");
                    clips.addAll(Data.announcementClips(t));
                    // The written text of every train is joined with spaces into the status
                    // paragraph.
                    sb.append(Data.announcement(t)).append(" ");
                }
                broadcast(clips);
                status.setText(sb.toString());
                say("جاري إذاعة القطارات العشرة بمحطة " + st.name);
            }
        });
        for (int i = 0; i < ts.size(); i++) {
            final Data.Train t = ts.get(i);
            // Arriving trains are named by their origin and departing trains by their destination,
            // both looked up by key in Data.STATIONS.
            Data.Station other = Data.STATIONS.get(t.arriving ? t.fromKey : t.toKey);
            // Each button shows the position, type, number, other station, time and platform.
            btn((i + 1) + ". قطار " + t.typeName + " رقم " + t.num
                    + (t.arriving ? " قادم من " : " متجه إلى ") + other.name
                    + " الساعة " + t.time + " الرصيف " + t.platform,
                    new View.OnClickListener() {
                public void onClick(View v) {
                    List<String> clips = new ArrayList<String>();
                    clips.add("#ding");
                    clips.addAll(Data.announcementClips(t));
                    broadcast(clips);
                    String m = Data.announcement(t);
                    status.setText(m);
                    say("تتم الإذاعة: " + m);
                }
            });
        }
        backBtn();
    }

    void broadcast(List<String> clips) {
        // Plays the ding once, then hands the remaining clips to voices as one queue; markers are
        // not clip names.
        audio.play("ding");
        List<String> v = new ArrayList<String>();
        for (String c : clips) if (!c.equals("#ding")) v.add(c);
        audio.voices(v);
    }

    // ==================== إحصائيات اللاعب ====================

    void statsScreen() {
        // Read-only view of the stored counters. A counter never written shows as 0 through geti's
        // default.
        screen("إحصائيات اللاعب", new Runnable() { public void run() { statsScreen(); } });
        para("الرصيد في البنك: " + (bank.hasAccount() ? money(bank.balance()) : "لا يوجد حساب"));
        para("إجمالي الأرباح: " + money(geti("totalEarned")));
        para("الرحلات المكتملة بالقيادة: " + geti("trips"));
        para("المسافة المقطوعة: " + geti("km") + " كم");
        para("القطارات التي غادرت من غرفة التحكم: " + geti("deps"));
        para("دفاتر الرحلات الحالية: " + geti("logs") + "، وما سُلّم منها: " + geti("delivered"));
        para("التقييمات الناجحة: " + geti("passes") + "، والإجابات الصحيحة: " + geti("correct"));
        para("أيام الدخول المتتالية: " + geti("streak"));
        backBtn();
    }

    // ==================== مكافأة الدخول اليومي وعجلة الحظ ====================

    void dailyReward() {
        // Dates are compared as yyyyMMdd strings in the device's time zone, so one claim is
        // allowed per calendar day, not per 24 hours.
        String today = new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
        String msg;
        // A second claim on the same day credits nothing.
        if (today.equals(bank.s.get("lastDay", ""))) {
            audio.play("buzz");
            msg = "استلمت مكافأة اليوم بالفعل. عد غداً.";
        } else {
            String yesterday = new java.text.SimpleDateFormat("yyyyMMdd", Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            // The streak continues only when the last claim was yesterday. Any gap, or the first
            // claim, where lastDay reads "", starts again at 1.
            long streak = yesterday.equals(bank.s.get("lastDay", "")) ? geti("streak") + 1 : 1;
            puti("streak", streak);
            bank.s.put("lastDay", today);
            // Grows by 500 per day in a row and stops growing on day 7: streak 1 gives 1000,
            // streak 3 gives 2000, and streak 7 or more gives 4000.
            long reward = 1000 + 500 * Math.min(streak - 1, 6);
            bank.credit(reward);
            audio.play("daily");
            audio.voice("daily");
            msg = "مكافأة الدخول اليومي " + money(reward) + ". أيام متتالية: " + streak + ".";
        }
        say(msg);
        // The result opens as its own screen, reached from the menu.
        showResult("مكافأة الدخول اليومي", msg);
    }

    void wheel() {
        long now = System.currentTimeMillis();
        // A missing key reads as 0, so the first spin is always allowed; wait stays positive only
        // while less than 12 hours have passed since the last spin.
        long last = Long.parseLong(bank.s.get("lastWheel", "0"));
        long wait = 43200000L - (now - last); // 12 ساعة
        if (wait > 0) {
            audio.play("buzz");
            // The remaining milliseconds become whole minutes split into hours and minutes:
            // 5,400,000 ms gives 90, shown as 1 hour and 30 minutes.
            long m = wait / 60000;
            String msg = "عجلة الحظ تعمل كل 12 ساعة. متبقي " + m / 60 + " ساعة و " + m % 60 + " دقيقة.";
            say(msg);
            showResult("عجلة الحظ", msg);
            return;
        }
        // The spin time is saved before the prize is paid, so the cooldown counts from the spin.
        bank.s.put("lastWheel", String.valueOf(now));
        final long[] prizes = {500, 1000, 2000, 3000, 5000, 10000};
        // Each of the six prizes is equally likely.
        final int idx = new Random().nextInt(prizes.length);
        final long prize = prizes[idx];
        audio.play("spin");
        audio.voice("wheel");
        showResult("عجلة الحظ", "العجلة تدور...");
        final TextView body = status;
        // The payout comes 2.5 s later, after the spin sound.
        handler.postDelayed(new Runnable() {
            public void run() {
                bank.credit(prize);
                audio.play("wheel");
                // Prizes of 5000 and 10000 use the payout sound; smaller ones use the cash sound.
                audio.play(prize >= 5000 ? "payout" : "cash");
                String m = "ربحت " + money(prize)
                        + (bank.hasAccount() ? "" : " (مكافأة معلقة حتى تفتح حساباً)");
                // body is the paragraph shown by showResult just above, which is replaced with the
                // prize text once the wheel stops; a screen opened meanwhile keeps its own status.
                body.setText(m);
                say(m);
            }
        }, 2500);
    }

    void showResult(String title, String body) {
        // Both callers open this from the menu, so back returns there. The pushed entry rebuilds
        // the menu rather than the result.
        screen(title, new Runnable() { public void run() { showMenu(); } });
        status = para(body);
        backBtn();
    }

    // ==================== الإعدادات ====================

    void settings() {
        screen("الإعدادات", new Runnable() { public void run() { settings(); } });
        final TextView vol = para("مستوى المؤثرات الصوتية: " + audio.sfxVol + "%");
        btn("رفع المؤثرات الصوتية", new View.OnClickListener() {
            public void onClick(View v) {
                // Steps of 10, clamped to 0..100 and saved at once. The horn plays as a sample at
                // the new level.
                audio.sfxVol = Math.min(100, audio.sfxVol + 10);
                prefs.edit().putInt("sfxVol", audio.sfxVol).apply();
                vol.setText("مستوى المؤثرات الصوتية: " + audio.sfxVol + "%");
                audio.play("horn");
                say("مستوى المؤثرات " + audio.sfxVol);
            }
        });
        btn("خفض المؤثرات الصوتية", new View.OnClickListener() {
            public void onClick(View v) {
                audio.sfxVol = Math.max(0, audio.sfxVol - 10);
                prefs.edit().putInt("sfxVol", audio.sfxVol).apply();
                vol.setText("مستوى المؤثرات الصوتية: " + audio.sfxVol + "%");
                audio.play("horn");
                say("مستوى المؤثرات " + audio.sfxVol);
            }
        });
        // Created with a null listener so that vb exists before the listener below refers to it.
        final Button vb = btn("", null);
        setLabel(vb, "صوت الراوي والإذاعة داخل اللعبة: "
                + (audio.voiceOn ? "مفعّل" : "معطّل"));
        vb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                audio.voiceOn = !audio.voiceOn;
                // Turning narration off also stops the current clip, not just future ones.
                if (!audio.voiceOn) audio.stopVoice();
                prefs.edit().putBoolean("voiceOn", audio.voiceOn).apply();
                String m = "صوت الراوي والإذاعة داخل اللعبة: "
                        + (audio.voiceOn ? "مفعّل" : "معطّل");
                setLabel(vb, m);
                audio.play("click");
                say(m);
            }
        });
        backBtn();
    }

    // ==================== حول اللعبة ====================

    void about() {
        screen("حول اللعبة", new Runnable() { public void run() { about(); } });
        para("لعبة ناظر سكك حديد مصر هي محاكاة واقعية ومتكاملة لإدارة السكك الحديدية "
                + "المصرية وغرف العمليات وأرصفة المحطات الكبرى، مثل سوهاج ورمسيس وأسوان.");
        para("غرفة التحكم: اختر محطة، ثم وجّه كل قطار قادم إلى رصيف فارغ، وامنح إشارة "
                + "الخروج للقطارات الجاهزة. توجيه قطار إلى رصيف مشغول يسبب خطر اصطدام "
                + "وغرامة، والتأخير يسبب غرامات. كل 5 قطارات تغادر تحصل على دفتر رحلات.");
        para("مقصورة القيادة: اختر قطار تالجو أو المكيف أو الروسي، واختر المحطات الرئيسية "
                + "(المحافظات) أو كل المحطات (الأقاليم)، ثم الخط ومحطتي الانطلاق والوصول. "
                + "افتح الأبواب ثم أغلقها وانطلق بزر التسارع. خفف السرعة قبل المحطة "
                + "بالتهدئة والفرامل. توقف عند الإشارة الحمراء، واضغط البوق عند المزلقان، "
                + "والتزم بحد السرعة.");
        para("النظام المالي (بنك مصر): افتح حساباً برقم من 10 أرقام وكلمة سر من 4 أرقام "
                + "لإدارة أرباحك واستلام المكافآت. بياناتك محفوظة داخل اللعبة. "
                + "إذا لم يكن لديك حساب تبقى المكافآت معلقة حتى تفتحه.");
        para("مكتب ناظر المحطة: سلّم دفاتر الرحلات وأجب عن أسئلة التقييم، وعند 4 إجابات "
                + "صحيحة من 5 تحصل على مكافأة 10,000 جنيه في البنك.");
        para("الإذاعة الداخلية: اختر المحافظة وتابع القطارات العشرة الخاصة بها، "
                + "واستمع إلى إذاعتها بالصياغة الرسمية.");
        para("إحصائيات اللاعب: تعرض رصيدك ورحلاتك وأرباحك. وفي مكافأة الدخول اليومي "
                + "وعجلة الحظ جوائز مالية. ومن الإعدادات تتحكم في مستوى المؤثرات وصوت الراوي.");
        para("فكرة كريم الجندي");
        para("تطوير عمر الفقي");
        btn("تواصل مع المطور عبر واتساب", new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens the contact link with ACTION_VIEW. If no app can handle it,
                    // startActivity throws and a failure message is spoken instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://wa.me/200000000000")));
                } catch (Exception e) { say("تعذر فتح واتساب."); }
            }
        });
        backBtn();
    }
}
