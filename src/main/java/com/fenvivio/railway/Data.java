/*
 * Static tables for an Egyptian rail network, and small generators built on them. A static
 * initializer registers each station in the insertion-ordered STATIONS map, copies the main
 * stations into MAIN and then builds LINES, in which each line lists its stations with kilometre
 * positions. timetable draws ten pseudo-random trains for a station from a Random seeded by that
 * station's map position, using TYPES and MAIN. announcement and announcementClips turn one of
 * those trains into a spoken sentence or an ordered list of clip names. QA holds quiz entries as
 * pipe-separated strings whose last field is the zero-based index of the correct answer.
 */
package com.fenvivio.railway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * بيانات شبكة السكك الحديدية المصرية: المحطات والخطوط والكيلومترات وأنواع
 * القطارات.
 */
public class Data {

    // -------------------------------------------------------------
    //  أنواع القطارات
    // -------------------------------------------------------------
    public static class TrainType {
        /**
         * key is combined with "a_" to form a clip name in announcementClips, while name is copied
         * into Train.typeName and spoken in announcement.
         */
        public final String key, name;
        /**
         * Across TYPES, maxSpeed runs from 90 to 160 and ratePerKm from 6 to 25, both falling from
         * the first entry to the last.
         */
        public final int maxSpeed, ratePerKm;
        /**
         * The constructor is package-private, so instances come only from code in this package,
         * such as the TYPES array.
         */
        TrainType(String key, String name, int maxSpeed, int ratePerKm) {
            this.key = key; this.name = name; this.maxSpeed = maxSpeed; this.ratePerKm = ratePerKm;
        }
    }

    /**
     * Array positions matter. DRIVE_TYPES takes indexes 0 to 2, and timetable draws uniformly over
     * all five entries, giving each type a one-in-five chance per train. Reordering the entries
     * changes both the drivable set and every generated timetable.
     */
    public static final TrainType[] TYPES = new TrainType[]{
            new TrainType("tal",   "تالجو",        160, 25),
            new TrainType("ac",    "المكيف",        130, 15),
            new TrainType("rus",   "الروسي",        110, 10),
            new TrainType("imp",   "المحسّن",       100, 8),
            new TrainType("ord",   "العادي",         90, 6)
    };

    /** القطارات المتاحة لقيادتها (تالجو والمكيف والروسي). */
    public static final TrainType[] DRIVE_TYPES = new TrainType[]{
            TYPES[0], TYPES[1], TYPES[2]
    };

    // -------------------------------------------------------------
    //  المحطات
    // -------------------------------------------------------------
    public static class Station {
        /**
         * key is the STATIONS map key, the value stored in Train.fromKey and toKey, and, after
         * "s_", a station clip name.
         */
        public final String key, name, gov;
        public final boolean main;   // محطة رئيسية
        /**
         * platforms bounds the generated platform numbers to 1 through min(platforms, 8). A value
         * of 0 would make Random.nextInt throw IllegalArgumentException. Every station registered
         * here has at least 2.
         */
        public final int platforms;
        Station(String key, String name, String gov, boolean main, int platforms) {
            this.key = key; this.name = name; this.gov = gov;
            this.main = main; this.platforms = platforms;
        }
    }

    /** كل المحطات، بالمفتاح. */
    public static final Map<String, Station> STATIONS = new LinkedHashMap<>();
    /**
     * Registers the station in STATIONS under its key. A repeated key replaces the earlier station but
     * keeps its original position in the map, and so its timetable seed.
     */
    static Station st(String k, String n, String g, boolean main, int p) {
        // The same instance is stored and returned, so the static block's local variables, MAIN,
        // LINES and STATIONS share one object per station. This matters because timetable compares
        // stations with == and idxOf relies on identity equality.
        Station s = new Station(k, n, g, main, p);
        STATIONS.put(k, s);
        return s;
    }

    /**
     * MAIN is filled once, in the static initializer, with the 23 main stations. timetable draws
     * counterpart stations only from it, so MAIN must hold at least one station other than the one
     * passed in, or the retry loop never ends.
     */
    public static final List<Station> MAIN = new ArrayList<>();

    // -------------------------------------------------------------
    //  الخطوط وكيلومتراتها
    // -------------------------------------------------------------
    public static class Line {
        /**
         * A line's display name is set once and is not used as a key anywhere in this code.
         */
        public final String name;
        /**
         * st and km are parallel lists that only add keeps in step. km.get(i) is the kilometre
         * position of st.get(i) measured from the first station, which is 0 on every line built
         * here.
         */
        public final List<Station> st = new ArrayList<>();
        public final List<Double> km = new ArrayList<>();

        Line(String name) { this.name = name; }

        /**
         * Both lists are appended together, and this is returned so the static block can chain
         * calls. Nothing checks that kilometres increase or that a station is not added twice.
         */
        Line add(Station s, double k) {
            st.add(s);
            km.add(k);
            return this;
        }
    }

    /**
     * Lines share Station instances. For example, ramses heads five lines and belbeis and zagazig
     * appear on two, so a station's position is meaningful only within one line.
     */
    public static final List<Line> LINES = new ArrayList<>();

    static {
        // المحطات الرئيسية
        Station ramses   = st("ramses",   "رمسيس",          "القاهرة",       true, 8);
        Station giza     = st("giza",     "الجيزة",         "الجيزة",         true, 6);
        Station alex     = st("alex",     "الإسكندرية",     "الإسكندرية",     true, 6);
        Station banha    = st("banha",    "بنها",           "القليوبية",      true, 4);
        Station zagazig  = st("zagazig",  "الزقازيق",       "الشرقية",        true, 4);
        Station mansoura = st("mansoura", "المنصورة",       "الدقهلية",       true, 5);
        Station tanta    = st("tanta",    "طنطا",           "الغربية",        true, 5);
        Station shebin   = st("shebin",   "شبين الكوم",      "المنوفية",       true, 4);
        Station damanhur = st("damanhur", "دمنهور",         "البحيرة",        true, 4);
        Station kafr     = st("kafr",     "كفر الشيخ",      "كفر الشيخ",      true, 4);
        Station damietta = st("damietta", "دمياط",          "دمياط",          true, 4);
        Station portsaid = st("portsaid", "بورسعيد",        "بورسعيد",        true, 4);
        Station ismailia = st("ismailia", "الإسماعيلية",     "الإسماعيلية",    true, 4);
        Station suez     = st("suez",     "السويس",         "السويس",         true, 4);
        Station fayoum   = st("fayoum",   "الفيوم",         "الفيوم",         true, 4);
        Station benisuef = st("benisuef", "بني سويف",       "بني سويف",       true, 4);
        Station minya    = st("minya",    "المنيا",         "المنيا",         true, 5);
        Station assiut   = st("assiut",   "أسيوط",          "أسيوط",          true, 5);
        Station sohag    = st("sohag",    "سوهاج",          "سوهاج",          true, 5);
        Station qena     = st("qena",     "قنا",            "قنا",            true, 4);
        Station luxor    = st("luxor",    "الأقصر",         "الأقصر",        true, 5);
        Station aswan    = st("aswan",    "أسوان",          "أسوان",         true, 6);
        Station matrouh  = st("matrouh",  "مرسى مطروح",     "مطروح",          true, 4);
        // At this point STATIONS holds only the main stations. This call must stay before the branch
        // stations are registered, or they would join MAIN.
        MAIN.addAll(STATIONS.values());

        // محطات فرعية
        Station ayat      = st("ayat",    "العياط",        "الجيزة",         false, 2);
        Station wasta     = st("wasta",   "الواسطى",       "بني سويف",        false, 2);
        Station fashn     = st("fashn",   "الفشن",         "بني سويف",        false, 2);
        Station mallawi   = st("mallawi", "ملوي",          "المنيا",          false, 2);
        Station dayrut    = st("dayrut",  "ديروط",         "أسيوط",          false, 2);
        Station tima      = st("tima",    "طما",           "سوهاج",          false, 2);
        Station girga     = st("girga",   "جرجا",          "سوهاج",          false, 2);
        Station nagh      = st("nagh",    "نجع حمادي",      "قنا",            false, 2);
        Station esna      = st("esna",    "إسنا",          "الأقصر",         false, 2);
        Station edfu      = st("edfu",    "إدفو",          "أسوان",         false, 2);
        Station komombo   = st("komombo", "كوم أمبو",      "أسوان",         false, 2);
        Station kafrz     = st("kafrz",   "كفر الزيات",    "الغربية",        false, 3);
        Station sidigaber = st("sidigaber","سيدي جابر",     "الإسكندرية",     false, 4);
        Station belbeis   = st("belbeis", "بلبيس",         "الشرقية",        false, 2);
        Station abuhammad = st("abuhammad","أبو حماد",     "الشرقية",        false, 2);
        Station mitghamr  = st("mitghamr","ميت غمر",       "الدقهلية",       false, 2);
        Station farskour  = st("farskour","فارسكور",       "دمياط",          false, 2);
        Station qantara   = st("qantara", "القنطرة",       "الإسماعيلية",    false, 2);
        Station burg      = st("burg",    "برج العرب",     "الإسكندرية",     false, 2);
        Station alamein   = st("alamein", "العلمين",       "مطروح",          false, 2);
        Station disouk    = st("disouk",  "دسوق",          "كفر الشيخ",      false, 2);
        Station itay      = st("itay",    "إيتاي البارود", "البحيرة",        false, 2);

        // 1) خط القاهرة – أسوان
        LINES.add(new Line("خط القاهرة أسوان")
                .add(ramses, 0)
                .add(giza, 10)
                .add(ayat, 55)
                .add(wasta, 95)
                .add(benisuef, 123)
                .add(fashn, 148)
                .add(minya, 245)
                .add(mallawi, 300)
                .add(dayrut, 340)
                .add(assiut, 375)
                .add(tima, 430)
                .add(sohag, 467)
                .add(girga, 510)
                .add(nagh, 580)
                .add(qena, 618)
                .add(luxor, 670)
                .add(esna, 725)
                .add(edfu, 800)
                .add(komombo, 840)
                .add(aswan, 879)
        );

        // 2) خط القاهرة – الإسكندرية
        LINES.add(new Line("خط القاهرة الإسكندرية")
                .add(ramses, 0)
                .add(banha, 47)
                .add(tanta, 90)
                .add(kafrz, 110)
                .add(damanhur, 160)
                .add(alex, 208)
                .add(sidigaber, 213)
        );

        // 3) خط القاهرة – المنصورة – دمياط
        LINES.add(new Line("خط القاهرة المنصورة دمياط")
                .add(ramses, 0)
                .add(belbeis, 55)
                .add(zagazig, 80)
                .add(abuhammad, 95)
                .add(mitghamr, 110)
                .add(mansoura, 125)
                .add(farskour, 175)
                .add(damietta, 200)
        );

        // 4) خط القاهرة – بورسعيد
        LINES.add(new Line("خط القاهرة بورسعيد")
                .add(ramses, 0)
                .add(belbeis, 55)
                .add(zagazig, 80)
                .add(ismailia, 125)
                .add(qantara, 165)
                .add(portsaid, 240)
        );

        // 5) خط القاهرة – السويس
        LINES.add(new Line("خط القاهرة السويس")
                .add(ramses, 0)
                .add(ismailia, 125)
                .add(suez, 165)
        );

        // 6) بنها – شبين الكوم – طنطا – كفر الشيخ – دسوق
        LINES.add(new Line("خط طنطا شبين الكوم وكفر الشيخ")
                .add(banha, 0)
                .add(shebin, 40)
                .add(tanta, 60)
                .add(kafr, 100)
                .add(disouk, 125)
        );

        // 7) الجيزة – الفيوم
        LINES.add(new Line("خط الجيزة الفيوم")
                .add(giza, 0)
                .add(ayat, 45)
                .add(wasta, 85)
                .add(fayoum, 150)
        );

        // 8) الإسكندرية – مرسى مطروح
        LINES.add(new Line("خط الإسكندرية مرسى مطروح")
                .add(alex, 0)
                .add(burg, 45)
                .add(alamein, 105)
                .add(matrouh, 290)
        );

        // 9) دمنهور – إيتاي البارود
        LINES.add(new Line("خط دمنهور إيتاي البارود")
                .add(damanhur, 0)
                .add(itay, 35)
                .add(tanta, 85)
        );
    }

    // -------------------------------------------------------------
    //  قطار داخل الجدول الزمني
    // -------------------------------------------------------------
    public static class Train {
        /**
         * typeKey and typeName are copied from the chosen TrainType. num holds a four-digit
         * number, and two trains in one timetable may share it.
         */
        public String typeKey, typeName, num;
        /**
         * These are keys into STATIONS. For an arrival toKey is the timetable's own station, and for a
         * departure fromKey is.
         */
        public String fromKey, toKey;   // مفاتيح المحطات
        /**
         * arriving decides which of fromKey and toKey names the other station, and it selects the
         * wording in announcement and the clips in announcementClips.
         */
        public boolean arriving;
        public String time;             // "HH:MM"
        /**
         * Platforms are numbered from 1, and each train's platform is drawn independently, so two
         * trains can share one.
         */
        public int platform;
    }

    /** يُعيد 'موعد' القطارات لمحطة معيّنة (حتمي). */
    public static List<Train> timetable(Station st) {

        int idx = idxOf(st);
        // The seed comes only from the station's position in STATIONS, so the same station always gets
        // the same ten trains. Inserting, removing or reordering any station shifts the positions
        // after it and changes their timetables. A station not in STATIONS gets index -1 and still a
        // fixed seed.
        Random rnd = new Random(idx * 7919L + 13);
        // The ten trains are added in generation order, which is also time order until the minute
        // count passes midnight.
        List<Train> out = new ArrayList<>();
        // Starting minutes fall between 270 and 299, that is, 04:30 to 04:59.
        int min = 270 + (rnd.nextInt(30)); // بداية الخطة
        for (int i = 0; i < 10; i++) {
            Train t = new Train();
            // The number of draws before this point depends on earlier retries, so one changed
            // draw shifts every value that follows.
            TrainType tt = TYPES[rnd.nextInt(TYPES.length)];
            t.typeKey = tt.key;
            t.typeName = tt.name;
            // nextInt(8999) returns 0 to 8998, so train numbers run from 1000 to 9998.
            t.num = String.valueOf(1000 + rnd.nextInt(8999));
            // محطة رئيسية عشوائية غير المحطة الحالية
            Station other;
            // For a branch station st is never in MAIN, so the first draw is always kept. For a
            // main station, roughly one draw in 23 repeats it and is retried, which consumes an
            // extra random value.
            do {
                other = MAIN.get(rnd.nextInt(MAIN.size()));
            } while (other == st);
            t.arriving = rnd.nextBoolean();
            if (t.arriving) {
                t.fromKey = other.key;
                t.toKey   = st.key;
            } else {
                t.fromKey = st.key;
                t.toKey   = other.key;
            }
            // The cap keeps platforms at 8 or below. For example, ramses with 8 gives 1 to 8, and
            // ayat with 2 gives 1 or 2.
            t.platform = 1 + rnd.nextInt(st.platforms > 8 ? 8 : st.platforms);
            // Each train comes 60 to 139 minutes after the previous one, so the ten trains span at
            // most 1390 minutes. Example: a start of 270 plus a first gap of 60 gives 330, shown
            // as 05:30.
            min += 60 + rnd.nextInt(80);
            // Hours wrap at 24 while min keeps growing. At most min reaches 299 + 1390 = 1689,
            // which gives hour 28 % 24 = 4 and minute 9, shown as "04:09". Late entries can
            // therefore show earlier clock times than the entries before them.
            int h = (min / 60) % 24;
            int m = min % 60;
            // Locale.US makes the digits ASCII even when the default locale would format them in
            // another script, so the "HH:MM" shape holds.
            t.time = String.format(Locale.US, "%02d:%02d", h, m);
            out.add(t);
        }
        return out;
    }

    public static int idxOf(Station s) {
        // STATIONS is a LinkedHashMap, so the index is the insertion order. The values are copied on
        // every call, so the lookup is linear in the number of stations.
        List<Station> all = new ArrayList<>(STATIONS.values());
        // Station does not override equals, so indexOf matches by identity and returns -1 for a
        // Station not created through st.
        return all.indexOf(s);
    }

    public static String announcement(Train t) {
        // For an arrival the named station is the origin, and for a departure it is the
        // destination. A key missing from STATIONS gives null, and o.name then throws.
        Station o = STATIONS.get(t.arriving ? t.fromKey : t.toKey);
        // Both sentences use typeName, platform and time as stored. Only the departure form adds a
        // closing wish for a good journey.
        if (t.arriving) {
            return "انتباه من فضلكم، إلى السادة الركاب. القطار " + t.typeName
                    + " رقم " + t.num + " القادم من " + o.name
                    + " سيصل إلى الرصيف رقم " + t.platform
                    + " في تمام الساعة " + t.time + ".";
        }
        return "انتباه من فضلكم، إلى السادة الركاب. القطار " + t.typeName
                + " رقم " + t.num + " المتجه إلى " + o.name
                + " سيغادر من الرصيف رقم " + t.platform
                + " في تمام الساعة " + t.time + ". نتمنى لكم رحلة سعيدة.";
    }

    /** يجمّع أسماء ملفات التسجيلات الصوتية لرسالة الإذاعة بالترتيب. */
    public static List<String> announcementClips(Train t) {
        // The clip order follows the spoken sentence. Each name is a prefix plus a key, so
        // recordings must exist for every type key, for every main station key used as a
        // counterpart, and for platforms a_p1 to a_p8. The list has no entries for the train
        // number or the time, which the text version includes.
        List<String> c = new ArrayList<>();
        c.add("a_intro");                 // انتباه من فضلكم
        c.add("a_train");                 // القطار
        c.add("a_" + t.typeKey);          // نوع القطار
        if (t.arriving) {
            c.add("a_from");              // القادم من
            c.add("s_" + t.fromKey);      // المحطة
            c.add("a_arr");               // سيصل إلى الرصيف
        } else {
            c.add("a_to");                // المتجه إلى
            c.add("s_" + t.toKey);
            c.add("a_dep");               // سيغادر من الرصيف
        }
        c.add("a_p" + t.platform);        // رقم الرصيف
        // The wish clip goes last and only for departures, matching the ending of the departure
        // text.
        if (!t.arriving) c.add("a_wish");
        return c;
    }

    // -------------------------------------------------------------
    //  أسئلة الاستذكار
    // -------------------------------------------------------------
    /** الأسئلة: "السؤال|إجابة|إجابة|...|رقم_الإجابة_الصحيحة" */
    public static final String[] QA = new String[]{
            "ماذا تعني الإشارة الحمراء للسائق؟|التوقف الفوري|الإسراع|إطلاق البوق فقط|0",
            "ماذا تعني الإشارة الخضراء؟|الطريق مفتوح|توقف تام|عودة للخلف|0",
            "ما أول شيء يجب فعله عند وصول القطار إلى المحطة؟|التوقف التام ثم فتح الأبواب|فتح الأبواب والقطار يتحرك|الإسراع|0",
            "متى يجب غلق الأبواب؟|قبل التحرك من المحطة|بعد الانطلاق|لا يجب غلقها|0",
            "ما الغرض من البوق عند المزلقان؟|تنبيه المارة والسيارات|تشغيل الإذاعة|فتح الأبواب|0",
            "ماذا يحدث إذا وجهت قطاراً إلى رصيف مشغول؟|خطر اصطدام|لا شيء|زيادة الأرباح|0",
            "أي أنواع القطارات الآتية الأسرع في مصر عادة؟|تالجو|العادي|المحسّن|0",
            "ما الغرض من دفتر الرحلة؟|تسجيل بيانات الرحلة ومواعيدها|رسم الإشارات|حساب الرواتب فقط|0",
            "من المسؤول عن تنظيم حركة القطارات داخل المحطة؟|ناظر المحطة وغرفة التحكم|الركاب|سائق السيارة|0",
            "ما أفضل تصرف عند رؤية سرعة أعلى من المسموح؟|تخفيف السرعة فوراً|الإسراع أكثر|تجاهل التحذير|0",
            "ما أطول خط سكة حديد ركاب يربط القاهرة بأقصى جنوب مصر؟|خط القاهرة أسوان|خط القاهرة السويس|خط طنطا دسوق|0",
            "ما المحطة الرئيسية في محافظة القاهرة؟|رمسيس|طنطا|إدفو|0",
            "ما المحطة الرئيسية في محافظة سوهاج؟|سوهاج|قنا|جرجا|0",
            "ما المحطة التي تقع في أقصى جنوب الخط؟|أسوان|الأقصر|قنا|0",
            "ماذا تفعل إذا كانت كل الأرصفة مشغولة؟|أعطي إشارة حمراء وأنتظر|أوجه القطار لرصيف مشغول|أطلق البوق|0",
            "عند اقتراب محطة بسرعة كبيرة ماذا يجب أن يفعل السائق؟|يخفف السرعة بالفرامل|يزيد السرعة|يفتح الأبواب|0",
            "ما الغرض من الإذاعة الداخلية بالمحطة؟|إبلاغ الركاب بمواعيد القطارات وأرصفتها|تشغيل الأغاني|بيع التذاكر|0",
            "لماذا نمنح إشارة الخروج للقطار؟|لأن الطريق أمامه آمن|لإيقافه|لفتح الأبواب|0",
            "كم رقماً في رقم الحساب البنكي في اللعبة؟|10 أرقام|4 أرقام|6 أرقام|0",
            "كم رقماً في كلمة السر البنكية في اللعبة؟|4 أرقام|10 أرقام|8 أرقام|0"
    };
}
