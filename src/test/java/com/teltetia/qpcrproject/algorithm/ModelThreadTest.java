/*
 * Checks the calibration fits by building standard signals from curves with known coefficients and
 * reading back what ModelThread reports. fit feeds concentrations, signals and an unknown reading
 * into a ModelThread, starts it and joins it. The Receiver, registered on the default EventBus
 * around each test, must then hold exactly that thread, which carries a, b, c, k and
 * concentration. Some tests instead call setModelData on the ModelModel singletons directly and
 * check only the boolean it returns.
 */
package com.teltetia.qpcrproject.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Calibration: ModelThread fits the standards and posts itself with the coefficients and the unknown's concentration. */
public class ModelThreadTest {
    public static class Receiver {
        final List<ModelThread> fits = new ArrayList<>();

        @Subscribe
        public void onEvent(ModelThread fit) {
            fits.add(fit);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so fits starts empty every time.
     */
    private final Receiver receiver = new Receiver();
    /**
     * Five standards, the first a blank at concentration 0.
     */
    private static final List<Double> CONC = Arrays.asList(0.0, 2.0, 5.0, 10.0, 40.0);

    @Before
    public void register() {
        EventBus.getDefault().register(receiver);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
    }

    private interface Curve {
        double at(double x);
    }

    /** Runs a ModelThread on standards read from curve and returns the fit its event carried. */
    private ModelThread fit(int model, Curve curve, double unknownConc) throws InterruptedException {
        return fit(model, CONC, curve, curve.at(unknownConc));
    }

    private ModelThread fit(int model, List<Double> conc, Curve curve, double reading) throws InterruptedException {
        ModelThread thread = new ModelThread();
        thread.setModelData(conc, signals(conc, curve), reading, model);
        // Joining before the check ensures the event has been posted. remove(0) empties the list
        // so the same test can call fit again in a loop.
        thread.start();
        thread.join();
        assertEquals(1, receiver.fits.size());
        ModelThread posted = receiver.fits.remove(0);
        assertSame(thread, posted);
        return posted;
    }

    private static List<Double> signals(List<Double> conc, Curve curve) {
        List<Double> signal = new ArrayList<>();
        for (double x : conc) signal.add(curve.at(x));
        return signal;
    }

    @Test
    public void fitsLine() throws Exception {
        // For the line model, a is the intercept and b is the slope: (450−100)/50 = 7.
        ModelThread fit = fit(ModelThread.MODELLINE, x -> 100 + 50 * x, 7);
        assertEquals(100, fit.a, 1e-6);
        assertEquals(50, fit.b, 1e-6);
        assertEquals(7, fit.concentration, 1e-6);
    }

    @Test
    public void fitsQuadratic() throws Exception {
        // For the quadratic model, a is the x² coefficient, b the linear term and c the constant,
        // which is a different order from the line model.
        ModelThread fit = fit(ModelThread.MODELQUADRATIC, x -> 100 + 20 * x + 3 * x * x, 7);
        assertEquals(3, fit.a, 1e-6);
        assertEquals(20, fit.b, 1e-6);
        assertEquals(100, fit.c, 1e-6);
        assertEquals(7, fit.concentration, 0.05);
    }

    @Test
    public void fitsFourParameterLogistic() throws Exception {
        // In this four-parameter curve, a is the signal at 0 (100), b the exponent, c the
        // concentration at mid-signal (1050 at x=10) and k the upper signal. At x=7 the reading is
        // about 2000−1900/1.586 ≈ 802.
        ModelThread fit = fit(ModelThread.MODELLOGISTIC, x -> 2000 + (100 - 2000) / (1 + Math.pow(x / 10, 1.5)), 7);
        assertEquals(100, fit.a, 1e-3);
        assertEquals(1.5, fit.b, 1e-4);
        assertEquals(10, fit.c, 1e-3);
        assertEquals(2000, fit.k, 1e-3);
        assertEquals(7, fit.concentration, 1e-4);
    }

    private static final Curve SIGMOID = x -> 2000 + (100 - 2000) / (1 + Math.pow(x / 10, 1.5));

    @Test
    public void readingBelowTheBlankGivesTheBlankConcentration() throws Exception {
        for (int model : new int[]{ModelThread.MODEL1, ModelThread.MODEL2, ModelThread.MODEL8, ModelThread.MODEL9,
                ModelThread.MODELPXP, ModelThread.MODELLORENTZ}) {
            // A reading of 90 lies below the blank's signal of 100. Every listed model must report
            // exactly 0.
            assertEquals("model " + model, 0, fit(model, CONC, SIGMOID, 90).concentration, 0);
        }
    }

    @Test
    public void fitsArctangentThroughTheBlank() throws Exception {
        assertEquals(7, fit(ModelThread.MODELLORENTZ, x -> 2000 / Math.PI * (Math.atan(0.1 * x - 4) + Math.PI / 2) + 100, 7).concentration, 0.01);
    }

    @Test
    public void fitsFallingCubic() throws Exception {
        assertEquals(7, fit(ModelThread.MODELCUBIC, x -> 1000 - 20 * x, 7).concentration, 1e-6);
    }

    @Test
    public void fitsSevenStandardsToTheLast() throws Exception {
        List<Double> conc = Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0);
        // The reading gives (365−100)/50 = 5.3, which lies between the sixth and seventh
        // standards.
        assertEquals(5.3, fit(ModelThread.MODEL9, conc, x -> 100 + 50 * x, 365).concentration, 1e-3);
    }

    @Test
    public void coefficientsReadTheSameInACommaLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // The default locale is switched to one that writes a decimal comma and is restored in
        // finally so later tests see the original.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(100, fit(ModelThread.MODELLINE, x -> 100 + 50 * x, 7).a, 1e-6);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void model3ReportsASuccessfulFit() {
        // Arrays.asList gives a fixed-size list, so the model is given a modifiable copy.
        assertTrue(ModelModel3.getInstance().setModelData(new ArrayList<>(CONC), signals(CONC, SIGMOID)));
    }

    @Test
    public void fitsWithoutAFiniteCurveFail() {
        // Model 2: flat standards leave no Kc with a finite bias; model 9: reading 2 equals the blank.
        assertFalse(ModelModel2.getInstance().setModelData(CONC, Arrays.asList(100.0, 100.0, 100.0, 100.0, 100.0)));
        assertFalse(ModelModel9.getInstance().setModelData(CONC, Arrays.asList(100.0, 300.0, 100.0, 900.0, 1000.0)));
    }

    @Test
    public void failedFitGivesNoConcentration() throws Exception {
        // Model 2 needs a blank standard at concentration 0.
        assertEquals(0, fit(ModelThread.MODEL2, Arrays.asList(1.0, 2.0, 5.0, 10.0, 40.0), SIGMOID, SIGMOID.at(7)).concentration, 0);
    }
}
