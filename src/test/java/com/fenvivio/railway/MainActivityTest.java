/*
 * Plays MainActivity through its own screens under Robolectric. press clicks the first visible
 * button in box whose text starts with a label, type fills the visible EditTexts in order, and
 * said returns the latest accessibility announcement, which is how the activity reports results.
 * clock idles the main looper to fire the game's timers. Checks go straight to the bank, the
 * counters read by geti and set by puti, the audio fields, and the screen stack.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// One test a job, each played through MainActivity's own screens.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The controller is kept so tests can drive pause, resume, stop and destroy.
     */
    ActivityController<MainActivity> controller;
    MainActivity a;
    AccessibilityManager am;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        am = (AccessibilityManager) a.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Accessibility must be enabled or the shadow records no announcements, and said would
        // return null.
        shadowOf(am).setEnabled(true);
    }

    List<View> views(Class<?> type) { return Play.visible(a, type); }

    void press(String label) {
        for (View b : views(Button.class)) {
            // The label is matched as a prefix so buttons with extra text after it still match;
            // the first match wins.
            if (((Button) b).getText().toString().startsWith(label)) { b.performClick(); return; }
        }
        // The failure message lists the visible text to show where the flow went.
        fail("no button " + label + " in " + screen());
    }

    void type(String... values) {
        List<View> fields = views(EditText.class);
        // Values fill the fields in screen order; passing more values than there are fields
        // throws.
        for (int i = 0; i < values.length; i++) ((EditText) fields.get(i)).setText(values[i]);
    }

    String screen() {
        StringBuilder sb = new StringBuilder();
        for (View v : views(TextView.class)) sb.append(((TextView) v).getText()).append('\n');
        return sb.toString();
    }

    /**
     * The screen title is box's first child.
     */
    String title() { return ((TextView) a.box.getChildAt(0)).getText().toString(); }

    String said() {
        String last = null;
        for (AccessibilityEvent e : shadowOf(am).getSentAccessibilityEvents()) {
            // Only the last announcement counts; earlier ones stay in the shadow's list.
            if (e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) last = e.getText().get(0).toString();
        }
        return last;
    }

    /**
     * Runs every main-looper callback due within the given seconds.
     */
    void clock(int seconds) { ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS); }

    @Test
    public void startShowsTheMainMenuAndBackThereSaysSo() {
        assertEquals("لعبة ناظر سكك حديد مصر", title());
        assertTrue(screen().contains("رصيدك في بنك مصر: لا يوجد حساب بعد. مكافآت معلقة: 0 جنيه"));
        // The main menu has 10 buttons, and one sound id is loaded per Audio name.
        assertEquals(10, views(Button.class).size());
        assertEquals(Audio.NAMES.length, a.audio.ids.size());
        assertEquals(R.raw.v_wheel, a.getResources().getIdentifier("v_wheel", "raw", a.getPackageName()));
        a.onBackPressed();
        assertEquals("أنت في القائمة الرئيسية", said());
    }

    @Test
    public void controlRoomRoutesCollidesHoldsAndClearsTrains() {
        // With no account this credit becomes pending; after routing pays 800 it is 5800.
        a.bank.credit(5000);
        press("غرفة التحكم");
        press("محطة رمسيس");
        assertTrue(a.status.getText().toString().endsWith("يطلب الدخول."));
        press("توجيه القطار القادم إلى الرصيف 1");
        assertEquals(5800, a.bank.pending());
        // 10 s bring the next train asking to enter.
        clock(10);
        assertTrue(said().endsWith("يطلب الدخول."));
        // Platform 1 is still occupied, so the crash fine takes pending from 5800 to 2800.
        press("توجيه القطار القادم إلى الرصيف 1");
        assertTrue(said().startsWith("خطر اصطدام!"));
        assertEquals(2800, a.bank.pending());
        press("إشارة حمراء");
        assertTrue(said().startsWith("إشارة حمراء."));
        // Giving the exit signal before the train is ready costs 300, leaving 2500.
        press("منح إشارة الخروج للرصيف 1");
        assertEquals(2500, a.bank.pending());
        // After 40 s the train is ready, so this departure pays and raises deps.
        clock(40);
        long before = a.bank.pending();
        press("منح إشارة الخروج للرصيف 1");
        assertTrue(said().startsWith("غادر القطار"));
        assertTrue(a.bank.pending() > before);
        assertEquals(1, a.geti("deps"));
        press("حالة المحطة");
        assertTrue(said().contains("رصيف 1 فارغ"));
    }

    @Test
    public void cabDrivesATripFromRamsesToGiza() {
        press("مقصورة القيادة");
        press("قطار تالجو");
        press("المحطات الرئيسية");
        press("خط القاهرة أسوان");
        press("رمسيس");
        press("الجيزة");
        // Accelerating with the doors not yet served only prompts to open them.
        press("تسارع");
        assertEquals("افتح الأبواب لنزول الركاب وصعودهم أولاً.", said());
        for (int i = 0; i < 2; i++) { press("فتح الأبواب"); press("غلق الأبواب"); }
        for (int i = 0; i < 3; i++) press("تسارع");
        clock(90);
        // 350 for serving the doors (25 * 8 + 150) plus 250 for the 10 km leg.
        assertEquals(350 + 250, a.bank.pending());
        assertEquals(1, a.geti("trips"));
        // The one finished trip also adds a logbook and its 10 km.
        assertEquals(1, a.geti("logs"));
        assertEquals(10, a.geti("km"));
        press("حالة الرحلة");
        assertTrue(said().startsWith("انتهت الرحلة."));
        press("إنهاء الرحلة");
        assertEquals("محطة الوصول", title());
    }

    @Test
    public void bankOpeningAnAccountShowsTheLoggedInBank() {
        a.bank.credit(700);
        press("بنك مصر");
        type("12");
        press("فتح الحساب");
        assertEquals("كلمة السر يجب أن تكون 4 أرقام بالضبط.", said());
        type("1234");
        press("فتح الحساب");
        assertEquals(700, a.bank.balance());
        assertEquals(R.raw.v_bank_open, shadowOf(a.audio.mp).getSourceResId());
        // spaced formats the number for speech. The same message must also appear after the back
        // button on the logged-in screen.
        String msg = "تم فتح حسابك. رقم حسابك " + a.spaced(a.bank.number());
        assertTrue(said().startsWith(msg));
        String shown = screen();
        assertTrue(shown.contains("سحب إلى المحفظة"));
        assertTrue(shown.substring(shown.indexOf("رجوع")).contains(msg));
        // The stack holds the main menu and the bank, so back returns to the menu.
        assertEquals(2, a.stack.size());
        a.onBackPressed();
        assertEquals("لعبة ناظر سكك حديد مصر", title());
    }

    @Test
    public void bankLogsInRemindsAndMovesMoney() {
        // The account exists first, so the 700 goes into the balance, not pending.
        String number = a.bank.open("1234");
        a.bank.credit(700);
        press("بنك مصر");
        type(number, "9999");
        press("تسجيل الدخول");
        assertEquals("رقم الحساب أو كلمة السر غير صحيحة.", said());
        press("تذكير برقم حسابي");
        assertEquals("رقم حسابك " + a.spaced(number), said());
        type(number, "1234");
        press("تسجيل الدخول");
        assertEquals(2, a.stack.size());
        // With the amount field empty, the withdrawal is refused.
        press("سحب إلى المحفظة");
        assertEquals("المبلغ غير صحيح أو غير كافٍ.", said());
        // 700 - 300 + 100 = 500 in the bank, and 300 - 100 = 200 in the wallet.
        type("300");
        press("سحب إلى المحفظة");
        type("100");
        press("إيداع من المحفظة");
        assertEquals(500, a.bank.balance());
        assertEquals(200, a.geti("wallet"));
        press("قراءة الرصيد");
        // Total earned stays 700, because wallet transfers are not earnings.
        assertEquals("رصيدك 500 جنيه. إجمالي ما كسبته 700 جنيه", said());
        press("تسجيل الخروج");
        press("بنك مصر");
        assertTrue(screen().contains("تسجيل الدخول"));
    }

    void exam(int right) {
        for (int i = 0; i < 5; i++) {
            Exam.Q q = a.exam.cur();
            // (correct + 1) % size always picks a wrong option.
            a.optB[i < right ? q.correct : (q.correct + 1) % q.opts.size()].performClick();
        }
    }

    @Test
    public void officeTakesLogbooksAndPaysForFourRightAnswers() {
        press("مكتب ناظر المحطة");
        // One logbook is too few to hand in; two are enough.
        a.puti("logs", 1);
        press("تسليم دفاتر الرحلات");
        assertTrue(said().startsWith("لا يوجد لديك دفاتر كافية"));
        a.puti("logs", 2);
        press("تسليم دفاتر الرحلات");
        exam(3);
        assertTrue(said().contains("لم تنجح"));
        // The failed exam pays nothing, yet delivered ends at 4, so its two logbooks count as
        // delivered too.
        assertEquals(0, a.bank.pending());
        press("العودة إلى المكتب");
        assertEquals("مكتب ناظر المحطة", title());
        assertEquals(2, a.stack.size());
        a.puti("logs", 2);
        press("تسليم دفاتر الرحلات");
        exam(4);
        assertTrue(said().contains("نجحت"));
        // The pass pays 10000.
        assertEquals(10000, a.bank.pending());
        assertEquals(1, a.geti("passes"));
        assertEquals(4, a.geti("delivered"));
    }

    @Test
    public void radioBroadcastsOneTrainOrAllTen() {
        press("الإذاعة الداخلية");
        press("محافظة القاهرة");
        // 12 buttons: one per train of the ten, plus two more.
        assertEquals(12, views(Button.class).size());
        List<Data.Train> ts = Data.timetable(Data.STATIONS.get("ramses"));
        press("1. قطار");
        assertEquals("تتم الإذاعة: " + Data.announcement(ts.get(0)), said());
        assertTrue(shadowOf(a.audio.sp).wasResourcePlayed(R.raw.sfx_ding));
        List<String> clips = Data.announcementClips(ts.get(0));
        assertEquals(R.raw.v_a_intro, shadowOf(a.audio.mp).getSourceResId());
        // The first clip plays at once and the rest wait in the queue.
        assertEquals(clips.subList(1, clips.size()), a.audio.queue);
        press("إذاعة كل القطارات العشرة");
        int all = 0;
        for (Data.Train t : ts) all += Data.announcementClips(t).size();
        // Broadcasting all replaces the queue with every clip of the ten trains except the one now
        // playing.
        assertEquals(all - 1, a.audio.queue.size());
    }

    @Test
    public void statisticsShowTheSavedCounts() {
        a.bank.credit(1500);
        a.puti("trips", 3);
        a.puti("km", 120);
        a.puti("deps", 7);
        a.puti("streak", 2);
        press("إحصائيات اللاعب");
        String s = screen();
        // Money is shown with grouping separators, so 1500 appears as 1,500.
        for (String line : new String[]{"الرصيد في البنك: لا يوجد حساب", "إجمالي الأرباح: 1,500 جنيه",
                "الرحلات المكتملة بالقيادة: 3", "المسافة المقطوعة: 120 كم",
                "القطارات التي غادرت من غرفة التحكم: 7", "أيام الدخول المتتالية: 2"}) {
            assertTrue(line, s.contains(line));
        }
    }

    @Test
    public void dailyRewardOnceADayGrowingWithTheStreak() {
        press("مكافأة الدخول اليومي");
        assertEquals(1000, a.bank.pending());
        a.onBackPressed();
        press("مكافأة الدخول اليومي");
        assertEquals("استلمت مكافأة اليوم بالفعل. عد غداً.", said());
        assertEquals(1000, a.bank.pending());
        // Setting lastDay to yesterday's date and streak to 7 makes this a consecutive day.
        // Reopening the screen pays 4000 more (5000 in total) and raises streak to 8.
        a.bank.s.put("lastDay", new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 86400000L)));
        a.puti("streak", 7);
        a.onBackPressed();
        press("مكافأة الدخول اليومي");
        assertEquals(5000, a.bank.pending());
        assertEquals(8, a.geti("streak"));
    }

    @Test
    public void wheelPaysAfterTheSpinThenMakesYouWait() {
        press("عجلة الحظ");
        assertEquals("العجلة تدور...", a.status.getText().toString());
        assertEquals(0, a.bank.pending());
        clock(3);
        // The spin pays nothing until 3 s have passed, then one of these amounts.
        assertTrue(Arrays.asList(500L, 1000L, 2000L, 3000L, 5000L, 10000L).contains(a.bank.pending()));
        assertEquals("ربحت " + a.money(a.bank.pending()) + " (مكافأة معلقة حتى تفتح حساباً)", said());
        a.onBackPressed();
        press("عجلة الحظ");
        // An immediate second spin is refused with the time left to wait.
        assertTrue(said().contains("متبقي 11 ساعة"));
    }

    @Test
    public void settingsAreSavedAndRestoredAtTheNextStart() {
        press("الإعدادات");
        // Raising reaches 100, and lowering saves 90, so the lowering step is 10.
        press("رفع المؤثرات الصوتية");
        assertEquals(100, a.audio.sfxVol);
        press("خفض المؤثرات الصوتية");
        press("صوت الراوي");
        assertEquals("صوت الراوي والإذاعة داخل اللعبة: معطّل", said());
        // A new activity reads the saved settings back.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(90, next.audio.sfxVol);
        assertFalse(next.audio.voiceOn);
    }

    @Test
    public void aboutOpensTheDevelopersWhatsAppLink() {
        press("حول اللعبة");
        assertTrue(screen().contains("تطوير عمر الفقي"));
        press("تواصل مع المطور عبر واتساب");
        // The about screen opens the developer link with an ACTION_VIEW intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://wa.me/200000000000", intent.getDataString());
    }

    @Test
    public void soundPlaysEffectsLoopsAndQueuedVoiceLines() {
        press("غرفة التحكم");
        assertTrue(shadowOf(a.audio.sp).wasResourcePlayed(R.raw.sfx_click));
        press("محطة رمسيس");
        // A loop count of -1 means the ambience loops until stopped.
        assertEquals(-1, shadowOf(a.audio.sp).getResourcePlaybacks(R.raw.sfx_ambience).get(0).loop);
        assertTrue(shadowOf(a.audio.sp).wasResourcePlayed(R.raw.sfx_incoming));
        assertEquals(R.raw.v_ctrl_start, shadowOf(a.audio.mp).getSourceResId());
        // 1 s is past the 300 ms clip, after which mp is released to null.
        clock(1);
        assertNull(a.audio.mp);
        a.onBackPressed();
        // Leaving the station stops the ambience loop and zeroes loopAmb.
        assertEquals(0, a.audio.loopAmb);
    }

    @Test
    public void backPauseResumeAndARestartKeepTheGameState() {
        press("غرفة التحكم");
        press("محطة رمسيس");
        // Pausing stops the ambience and the dispatch timer, so 30 s add no ticks.
        controller.pause();
        assertEquals(0, a.audio.loopAmb);
        int ticks = a.disp.tickNo;
        clock(30);
        assertEquals(ticks, a.disp.tickNo);
        controller.resume();
        assertNotEquals(0, a.audio.loopAmb);
        clock(10);
        // After resume, 10 s give exactly one tick.
        assertEquals(ticks + 1, a.disp.tickNo);
        a.onBackPressed();
        assertEquals("غرفة التحكم", title());
        a.onBackPressed();
        assertEquals("لعبة ناظر سكك حديد مصر", title());
        a.bank.open("1234");
        a.bank.credit(100);
        a.puti("wallet", 50);
        a.puti("trips", 2);
        // A full teardown, then a new activity restores the balance, the wallet and trips from
        // storage.
        controller.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100, next.bank.balance());
        assertEquals(50, next.geti("wallet"));
        assertEquals(2, next.geti("trips"));
    }
}
