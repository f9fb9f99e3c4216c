package com.teltetia.qpcrproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.teltetia.qpcrproject.activity.MainActivity;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.util.CommandUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.Instrument;
import standin.PcProgram;

/**
 * A run sent by the PC program runs on the instrument with the PC's targets and
 * cycles; the PC gets the instrument's data relayed and the end-of-run frame. Then a second run
 * from the PC is stopped on the touch screen, which tells the PC (STOP_FOR_PC).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class PcRunJobTest {
    @Rule
    public final InstrumentLink instrument = new InstrumentLink();
    private PcProgram pc;

    @Before
    public void startHosts() throws Exception {
        pc = new PcProgram();
        pc.start();
    }

    @After
    public void stopHosts() {
        pc.stop();
    }

    @Test
    public void runFromThePcCompletesAndAStopIsReported() throws Exception {
        MainActivity main = AppDriver.start();
        pc.findApp();
        // The PC waits for the frame that the app sends on connecting, then starts the run.
        AppDriver.idleUntil("the app's first frame", () -> !pc.received(PcProgram.RESULT, PcProgram.TCP_CONNECTED).isEmpty(), 10000);
        PcProgram.Template template = new PcProgram.Template().barcode("QPCR-PC-TEMPLATE-1")
                .target(0, 0, 0, 0).target(2, 0, 0, 0).samples(2)
                .well(1, 1, 1).well(2, 1, 1, 2).well(3, 2, 2)
                .volume(25).cycles(30).hold(95, 60, false).pcr(95, 5, false).pcr(60, 10, true);
        pc.startRun(template);

        AppDriver.idleUntil("the run screen", () -> main.findViewById(R.id.btn_complete) != null, 5000);
        Button button = main.findViewById(R.id.btn_complete);
        String experimentNo = ((TextView) main.findViewById(R.id.main_tv_top_title)).getText().toString();
        assertTrue(experimentNo, experimentNo.matches("\\d{14}"));
        ((ViewPager) main.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        AppDriver.idle(300);
        assertEquals("25", ((TextView) main.findViewById(R.id.tv_volume)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.et_cycle)).getText().toString());
        AppDriver.idleUntil("the end of the run", () -> button.getText().toString().equals(main.getString(R.string.running_state_complete)), 60000);
        ((ViewPager) main.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        AppDriver.idle(300);
        System.out.println("Screen texts: " + AppDriver.texts(main.getWindow().getDecorView()));
        AppDriver.screenshot(main, new File("target/screens/pc-run-complete.png"));

        // The instrument ran the PC's program: its SET_PARA_DATA parameters are the PC's F2 parameters.
        StringBuilder program = new StringBuilder();
        for (String f : instrument.instrument().received()) {
            if (f.startsWith("F0", 6) && f.startsWith("F2", 14)) program.append(f, 32, f.length() - 8);
        }
        assertEquals(PcProgram.hex(template.conditionsParam()), program.toString());
        assertEquals(30, instrument.instrument().cyclesSent());

        // The PC got every data frame of the instrument and the end of the run.
        List<String> data = new ArrayList<>();
        for (String f : instrument.instrument().sent()) if (f.startsWith("F2", 6)) data.add(f);
        assertEquals(120, data.size());
        AppDriver.idleUntil("COMMAND_QPCR_CYCLE at the PC", () -> pc.received(PcProgram.CMD, PcProgram.COMMAND_QPCR_CYCLE).size() == 1, 3000);
        assertEquals(data, pc.received(PcProgram.DATA, PcProgram.GET_QPCR_DATA));
        // and its ACKs of them went on to the instrument (the app does not ACK them itself meanwhile).
        int acks = 0;
        for (String f : instrument.instrument().received()) if (f.startsWith("F1", 6) && f.startsWith("F1", 14)) acks++;
        assertTrue(acks > 0);

        // The run was saved with the PC's wells and targets, and Ct values.
        List<BlockSetUpInfo> wells = BlockSetUpManager.getInstance().query_by_experiment_no_list(experimentNo);
        assertEquals(25, wells.size());
        assertEquals("Sample1", wells.get(1).getSample_name());
        List<String> names = new ArrayList<>();
        for (TargetSetUpInfo t : wells.get(1).getTargetSetUpInfos()) names.add(t.getTarget_name());
        assertEquals("[Target1, Target2]", names.toString());
        assertEquals(2, wells.get(2).getTargetSetUpInfos().get(0).getTarget_genes());
        assertFalse(wells.get(0).getTargetSetUpInfos().get(0).getCt().isEmpty());
        assertTrue(wells.get(3).getTargetSetUpInfos().isEmpty());

        // A second run from the PC, stopped on the screen.
        AppDriver.click(main, R.id.btn_complete);
        instrument.instrument().setCycleTime(200);
        pc.startRun(template.cycles(40));
        AppDriver.idleUntil("the second run", () -> instrument.instrument().isRunning() && instrument.instrument().cyclesSent() >= 2, 20000);
        Button stop = main.findViewById(R.id.btn_complete);
        ShadowToast.reset();
        stop.performClick();
        AppDriver.idleUntil("the stop", () -> stop.getText().toString().equals(main.getString(R.string.running_state_exit)), 12000);
        AppDriver.idleUntil("STOP_FOR_PC at the PC", () -> pc.received(PcProgram.CMD, PcProgram.SET_PARA_DATA).size() == 1, 3000);
        List<String> stops = pc.received(PcProgram.CMD, PcProgram.SET_PARA_DATA);
        assertEquals("A4A3", stops.get(0).substring(10, 14));
        assertEquals("020F", stops.get(0).substring(32, 36));
        assertFalse(instrument.instrument().isRunning());
        assertTrue(instrument.instrument().cyclesSent() < 40);
        AppDriver.idleUntil("the toast", () -> ShadowToast.getLatestToast() != null, 3000);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(main.getString(R.string.toast_qpcr_stop_success), ((TextView) toast.getView().findViewById(R.id.all_tips)).getText().toString());
    }

    /** The PC's melt rate 0.12 is read as 0.12 also where the locale writes a decimal comma. */
    @Test
    public void meltRateFromThePcKeepsItsDecimalsInACommaLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String param = PcProgram.hex(new PcProgram.Template().meltRate(95, 0.12, 15, true).conditionsParam());
            List<RunConditionChartInfo> stages = CommandUtil.getInstance().getRunConditionChartInfoLists(param.substring(6), new TemplatePropertiesInfo(), 25);
            assertEquals(0.12, stages.get(0).getStageInfos().get(0).getMelt_rate(), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
