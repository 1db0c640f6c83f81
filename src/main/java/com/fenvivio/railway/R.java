package com.fenvivio.railway;

// Auto-generated — do not edit.
public final class R {
    public static final class drawable { public static final int ic_launcher = 0x7f010000; }
    public static final class raw {
        public static final int sfx_lock = 0x7f020014; public static final int sfx_ding = 0x7f02000d;
        public static final int sfx_depart = 0x7f02000c; public static final int sfx_crash = 0x7f020008;
        public static final int sfx_incoming = 0x7f020013; public static final int sfx_redsig = 0x7f02001b;
        public static final int sfx_paper = 0x7f020017; public static final int sfx_buzz = 0x7f020004;
        public static final int sfx_whistle = 0x7f020021; public static final int sfx_horn = 0x7f020010;
        public static final int sfx_horn2 = 0x7f020011; public static final int sfx_brake = 0x7f020003;
        public static final int sfx_start = 0x7f02001f; public static final int sfx_over = 0x7f020016;
        public static final int sfx_penalty = 0x7f02001a; public static final int sfx_pass = 0x7f020018;
        public static final int sfx_fail = 0x7f02000f; public static final int sfx_dopen = 0x7f02000e;
        public static final int sfx_dclose = 0x7f02000b; public static final int sfx_payout = 0x7f020019;
        public static final int sfx_bad = 0x7f020002; public static final int sfx_atm = 0x7f020001;
        public static final int sfx_cross = 0x7f020009; public static final int sfx_run = 0x7f02001c;
        public static final int sfx_ok = 0x7f020015; public static final int sfx_cash = 0x7f020005;
        public static final int sfx_sig = 0x7f02001d; public static final int sfx_click = 0x7f020007;
        public static final int sfx_spin = 0x7f02001e; public static final int sfx_wheel = 0x7f020020;
        public static final int sfx_ambience = 0x7f020000; public static final int sfx_idle = 0x7f020012;
        public static final int sfx_daily = 0x7f02000a; public static final int sfx_chime = 0x7f020006;
        public static final int v_ctrl_ok = 0x7f020043; public static final int v_ctrl_crash = 0x7f020041;
        public static final int v_ctrl_start = 0x7f020044; public static final int v_ctrl_depart = 0x7f020042;
        public static final int v_exam_start = 0x7f020049; public static final int v_exam_correct = 0x7f020046;
        public static final int v_exam_wrong = 0x7f02004a; public static final int v_exam_pass = 0x7f020048;
        public static final int v_exam_fail = 0x7f020047; public static final int v_cab_near = 0x7f02003d;
        public static final int v_cab_red = 0x7f02003f; public static final int v_cab_arrive = 0x7f02003a;
        public static final int v_cab_cross = 0x7f02003b; public static final int v_s_banha = 0x7f02004e;
        public static final int v_cab_start = 0x7f020040; public static final int v_cab_over = 0x7f02003e;
        public static final int v_cab_finish = 0x7f02003c; public static final int v_daily = 0x7f020045;
        public static final int v_bank_welcome = 0x7f020039; public static final int v_bank_ok = 0x7f020037;
        public static final int v_bank_badpin = 0x7f020036; public static final int v_bank_open = 0x7f020038;
        public static final int v_s_alex = 0x7f02004b;
        public static final int v_s_giza = 0x7f020053; public static final int v_s_shebin = 0x7f02005d;
        public static final int v_s_kafr = 0x7f020055; public static final int v_s_tanta = 0x7f020060;
        public static final int v_s_benisuef = 0x7f02004f; public static final int v_s_fayoum = 0x7f020052;
        public static final int v_s_minya = 0x7f020059; public static final int v_s_assiut = 0x7f02004c;
        public static final int v_s_sohag = 0x7f02005e; public static final int v_s_qena = 0x7f02005b;
        public static final int v_s_aswan = 0x7f02004d; public static final int v_s_portsaid = 0x7f02005a;
        public static final int v_s_suez = 0x7f02005f; public static final int v_s_ismailia = 0x7f020054;
        public static final int v_s_zagazig = 0x7f020061; public static final int v_s_mansoura = 0x7f020057;
        public static final int v_s_damietta = 0x7f020051; public static final int v_s_damanhur = 0x7f020050;
        public static final int v_s_matrouh = 0x7f020058; public static final int v_s_luxor = 0x7f020056;
        public static final int v_s_ramses = 0x7f02005c; public static final int v_wheel = 0x7f020062;
        public static final int v_a_intro = 0x7f020027; public static final int v_a_p1 = 0x7f020029;
        public static final int v_a_p2 = 0x7f02002a; public static final int v_a_p3 = 0x7f02002b;
        public static final int v_a_p4 = 0x7f02002c; public static final int v_a_p5 = 0x7f02002d;
        public static final int v_a_p6 = 0x7f02002e; public static final int v_a_p7 = 0x7f02002f;
        public static final int v_a_p8 = 0x7f020030; public static final int v_a_ord = 0x7f020028;
        public static final int v_a_tal = 0x7f020032; public static final int v_a_arr = 0x7f020023;
        public static final int v_a_ac = 0x7f020022; public static final int v_a_imp = 0x7f020026;
        public static final int v_a_dep = 0x7f020024; public static final int v_a_train = 0x7f020034;
        public static final int v_a_wish = 0x7f020035; public static final int v_a_from = 0x7f020025;
        public static final int v_a_to = 0x7f020033; public static final int v_a_rus = 0x7f020031;
    }
    public static final class string { public static final int app_name = 0x7f030000; }
}
