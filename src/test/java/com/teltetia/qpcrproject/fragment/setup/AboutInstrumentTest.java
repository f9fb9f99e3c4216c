/*
 * Starts the app, opens Setup item 0 and compares the texts of the About instrument list with four
 * expected strings: two labels, the model, and the version read from the installed package.
 */
package com.teltetia.qpcrproject.fragment.setup;

import static com.teltetia.qpcrproject.fragment.setup.SetupNav.fragment;
import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Setup → About instrument shows the model and the app's version name and code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AboutInstrumentTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();

    @Test
    public void aboutShowsModelAndVersion() throws Exception {
        MainActivity main = AppDriver.start();
        SetupNav.openSetupItem(main, 0);
        RecyclerView rows = fragment(main, AboutInstrumentFragment.class).getView().findViewById(R.id.rv_data);
        List<String> texts = AppDriver.texts(rows);
        System.out.println("About: " + texts);
        PackageInfo app = main.getPackageManager().getPackageInfo(main.getPackageName(), 0);
        // The version cell joins versionName and the long version code with one space, so
        // versionName 1.2 with code 7 would read "1.2 7"; the list must hold exactly these four
        // texts in this order.
        assertEquals(Arrays.asList("仪器型号", "Micgene 242", "软件版本", app.versionName + " " + app.getLongVersionCode()), texts);
    }
}
