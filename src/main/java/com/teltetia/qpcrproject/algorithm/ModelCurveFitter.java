package com.teltetia.qpcrproject.algorithm;

import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.fitting.SimpleCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Four-parameter logistic (Rodbard) standard curve y = d + (a - d) / (1 + (x / c)^b), x the
 * concentration and y the reading, fitted by least squares (Levenberg-Marquardt, Commons Math).
 * getParm() lists a, b, c, d; getC inverts the curve. A fit that fails leaves all four NaN.
 */
public class ModelCurveFitter extends ModelBase implements IModelContent {
    /** The fit type number of the Rodbard curve (the only one ModelThread asks for). */
    public static final int RODBARD = 7;

    private static ModelCurveFitter mFitter = null;

    /** d: the reading the curve tends to at high concentration (a is its value at x = 0). */
    public double d;

    public static ModelCurveFitter getInstance() {
        synchronized (ModelCurveFitter.class) {
            if (mFitter == null) {
                mFitter = new ModelCurveFitter();
            }
        }
        return mFitter;
    }

    @Override
    public boolean setModelData(List<Double> conc, List<Double> abs) {
        a = b = c = d = k = Double.NaN;
        this.conc = conc;
        this.s = abs;
        return conc.size() >= 4 && conc.size() == abs.size();
    }

    /** Fits the data of setModelData; showSettings (a settings dialog) has no use here. */
    public void dofit(int fitType, boolean showSettings) {
        a = b = c = d = k = Double.NaN;
        if (fitType != RODBARD || conc == null || s == null || conc.size() < 4 || conc.size() != s.size()) {
            return;
        }
        WeightedObservedPoints points = new WeightedObservedPoints();
        int low = 0, high = 0;
        double sumX = 0;
        for (int i = 0; i < conc.size(); i++) {
            points.add(conc.get(i), s.get(i));
            sumX += conc.get(i);
            if (conc.get(i) < conc.get(low)) low = i;
            if (conc.get(i) > conc.get(high)) high = i;
        }
        // start: a and d the readings at the lowest and highest concentration, c the mean
        // concentration, slope 1
        double[] start = {s.get(low), 1.0, sumX / conc.size(), s.get(high)};
        try {
            double[] p = SimpleCurveFitter.create(new Rodbard(), start).withMaxIterations(2000)
                    .fit(points.toList());
            a = p[0];
            b = p[1];
            c = p[2];
            d = p[3];
            k = d;
        } catch (RuntimeException e) {
            a = b = c = d = k = Double.NaN;
        }
    }

    /** a, b, c, d of the last fit. */
    public List getParm() {
        return new ArrayList<>(Arrays.asList(a, b, c, d));
    }

    /** Concentration for a reading: x = c * ((a - y) / (y - d))^(1 / b). */
    @Override
    public double getC(double y) {
        return c * Math.pow((a - y) / (y - d), 1.0 / b);
    }

    /** The Rodbard curve and its gradient in (a, b, c, d). */
    private static class Rodbard implements ParametricUnivariateFunction {
        @Override
        public double value(double x, double... p) {
            return p[3] + (p[0] - p[3]) / (1 + power(x, p));
        }

        @Override
        public double[] gradient(double x, double... p) {
            double q = power(x, p);
            double den = 1 + q;
            double dq = (p[0] - p[3]) / (den * den);
            // q = (x / c)^b: dq/db = q ln(x / c), dq/dc = -q b / c; no concentration gives q = 0
            double dB = q == 0 ? 0 : -dq * q * Math.log(x / p[2]);
            double dC = dq * q * p[1] / p[2];
            return new double[]{1 / den, dB, dC, 1 - 1 / den};
        }

        /** (x / c)^b, 0 when x / c is not above 0. */
        private static double power(double x, double[] p) {
            double ratio = x / p[2];
            return ratio > 0 ? Math.pow(ratio, p[1]) : 0;
        }
    }
}
