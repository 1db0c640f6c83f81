package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainMenu() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("لعبة ناظر سكك حديد مصر", ((TextView) a.box.getChildAt(0)).getText().toString());
        int buttons = 0;
        for (int i = 0; i < a.box.getChildCount(); i++) if (a.box.getChildAt(i) instanceof Button) buttons++;
        assertEquals(10, buttons);
        assertEquals(Audio.NAMES.length, a.audio.ids.size());
        assertEquals(R.raw.v_wheel, a.getResources().getIdentifier("v_wheel", "raw", a.getPackageName()));
    }
}
