package com.teltetia.qpcrproject.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calibration: ModelThread fits the standards and posts itself with the coefficients and the unknown's concentration. */
public class ModelThreadTest {
    public static class Receiver {
        final List<ModelThread> fits = new ArrayList<>();

        @Subscribe
        public void onEvent(ModelThread fit) {
            fits.add(fit);
        }
    }

    private final Receiver receiver = new Receiver();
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
        List<Double> signal = new ArrayList<>();
        for (double x : CONC) signal.add(curve.at(x));
        ModelThread thread = new ModelThread();
        thread.setModelData(CONC, signal, curve.at(unknownConc), model);
        thread.start();
        thread.join();
        assertEquals(1, receiver.fits.size());
        ModelThread posted = receiver.fits.remove(0);
        assertSame(thread, posted);
        return posted;
    }

    @Test
    public void fitsLine() throws Exception {
        ModelThread fit = fit(ModelThread.MODELLINE, x -> 100 + 50 * x, 7);
        assertEquals(100, fit.a, 1e-6);
        assertEquals(50, fit.b, 1e-6);
        assertEquals(7, fit.concentration, 1e-6);
    }

    @Test
    public void fitsQuadratic() throws Exception {
        ModelThread fit = fit(ModelThread.MODELQUADRTIC, x -> 100 + 20 * x + 3 * x * x, 7);
        assertEquals(3, fit.a, 1e-6);
        assertEquals(20, fit.b, 1e-6);
        assertEquals(100, fit.c, 1e-6);
        assertEquals(7, fit.concentration, 0.05);
    }

    @Test
    public void fitsFourParameterLogistic() throws Exception {
        ModelThread fit = fit(ModelThread.MODELLOGISTIC, x -> 2000 + (100 - 2000) / (1 + Math.pow(x / 10, 1.5)), 7);
        assertEquals(100, fit.a, 1e-3);
        assertEquals(1.5, fit.b, 1e-4);
        assertEquals(10, fit.c, 1e-3);
        assertEquals(2000, fit.k, 1e-3);
        assertEquals(7, fit.concentration, 1e-4);
    }
}
