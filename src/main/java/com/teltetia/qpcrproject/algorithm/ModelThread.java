/*
 * Runs one standard-curve fit on its own thread and converts a single fluorescence value to a
 * concentration. setModelData stores the standards, the signal and a model ID, and must be called
 * before start. run first fits a straight line through all standards with ModelLine. For every
 * other model it reduces the standards to a list of four or five points, replacing neighbouring
 * standards with their mean x and the fitted line's y, and hands that list to the singleton fitter
 * chosen by model. The fitted a, b, c and k are rounded to ten decimals, and the thread itself is
 * posted on the default EventBus.
 */
package com.teltetia.qpcrproject.algorithm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ModelThread extends Thread {
    /**
     * Model IDs compared against model in run to pick the fitter; MODELQUADRATIC and MODELCUBIC
     * share one fitter instance.
     */
    public static final int MODELLINE = 0;
    public static final int MODELLOGITLOGLINE = 1;
    public static final int MODELSPLINE = 2;
    public static final int MODELQUADRATIC = 3;
    public static final int MODELCUBIC = 4;
    public static final int MODELLOGISTIC = 5;
    public static final int MODEL1 = 6;
    public static final int MODEL2 = 7;
    public static final int MODEL3 = 8;
    public static final int MODEL8 = 9;
    public static final int MODEL9 = 10;
    public static final int MODELPXP = 11;
    public static final int MODELLORENTZ = 12;

    /**
     * Standard x values and signals, held as the caller's own list references and read in step by
     * index.
     */
    List<Double> conc;
    List<Double> s;

    /**
     * Fit results read by event subscribers after run; their meaning depends on the chosen model,
     * and k is the slope for MODELLINE.
     */
    public double a;
    public double b;
    public double c;
    public double k;

    public double fluorescence_value;
    /**
     * concentration is not reset in run, so when the chosen fitter's setModelData returns false it
     * keeps its earlier value (0.0 on a new thread).
     */
    public double concentration;
    public int model;

    /**
     * Must be called before start(). A model value matching no constant falls through every
     * branch, so only the line's a and b are posted.
     */
    public void setModelData(List<Double> conc, List<Double> abs, double fluorescence_value, int model) {
        this.conc = conc;
        s = abs;
        this.fluorescence_value = fluorescence_value;
        this.model = model;
    }

    @Override
    public void run() {
        super.run();

        // Results start at zero, so c and k stay zero when the chosen model's fit fails.
        a = 0.0;
        b = 0.0;
        k = 0.0;
        c = 0.0;

        List<Double> tempXValues = new ArrayList<Double>();
        List<Double> tempYValues = new ArrayList<Double>();
        // Eight slots for up to eight standard points; unused slots keep 0.0.
        double tempXValues1 = 0.0;
        double tempYvalues1 = 0.0;
        double tempXValues2 = 0.0;
        double tempYvalues2 = 0.0;
        double tempXValues3 = 0.0;
        double tempYvalues3 = 0.0;
        double tempXValues4 = 0.0;
        double tempYvalues4 = 0.0;
        double tempXValues5 = 0.0;
        double tempYvalues5 = 0.0;
        double tempXValues6 = 0.0;
        double tempYvalues6 = 0.0;
        double tempXValues7 = 0.0;
        double tempYvalues7 = 0.0;
        double tempXValues8 = 0.0;
        double tempYvalues8 = 0.0;

        // Only the first eight standards are copied. conc and s are read at the same index, so
        // they must be equally long.
        for (int i = 0; i < conc.size(); ++i) {
            if (i == 0) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
            } else if (i == 1) {
                tempXValues2 = conc.get(1);
                tempYvalues2 = s.get(1);
            } else if (i == 2) {
                tempXValues3 = conc.get(2);
                tempYvalues3 = s.get(2);
            } else if (i == 3) {
                tempXValues4 = conc.get(3);
                tempYvalues4 = s.get(3);
            } else if (i == 4) {
                tempXValues5 = conc.get(4);
                tempYvalues5 = s.get(4);
            } else if (i == 5) {
                tempXValues6 = conc.get(5);
                tempYvalues6 = s.get(5);
            } else if (i == 6) {
                tempXValues7 = conc.get(6);
                tempYvalues7 = s.get(6);
            } else if (i == 7) {
                tempXValues8 = conc.get(7);
                tempYvalues8 = s.get(7);
            }
        }

        ModelLine mLine = ModelLine.getInstance();
        // If the line fit fails, run returns without posting an event, so subscribers receive
        // nothing for this request.
        if (mLine.setModelData(conc, s) == false) {
            return;
        }
        // The line's intercept and slope are kept as defaults, reported when the chosen model's
        // fit fails, and used below to place merged points on the line.
        a = mLine.a;
        b = mLine.b;

        // merge standard points into averaged points on the fitted line
        int innerPoints = s.size() - 2;
        // innerPoints counts standards other than the two ends. For the general models, 6, 7 or 8
        // standards collapse to five points: with 7 standards, pairs 2-3 and 4-5 become midpoints
        // such as x = (10 + 20) / 2 = 15 with y = a + b * 15, while standards 0, 1 and 6 stay as
        // measured. With 5 standards nothing is merged.
        if (model != MODEL1 && model != MODEL9) {
            if (innerPoints == 4) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
                tempXValues2 = conc.get(1);
                tempYvalues2 = s.get(1);
                tempXValues3 = conc.get(2);
                tempYvalues3 = s.get(2);
                tempXValues4 = (conc.get(3) + conc.get(4)) / 2;
                tempYvalues4 = a + b * tempXValues4;
                tempXValues5 = conc.get(5);
                tempYvalues5 = s.get(5);
            } else if (innerPoints == 5) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
                tempXValues2 = conc.get(1);
                tempYvalues2 = s.get(1);
                tempXValues3 = (conc.get(2) + conc.get(3)) / 2;
                tempYvalues3 = a + b * tempXValues3;
                tempXValues4 = (conc.get(4) + conc.get(5)) / 2;
                tempYvalues4 = a + b * tempXValues4;
                tempXValues5 = conc.get(6);
                tempYvalues5 = s.get(6);
            } else if (innerPoints == 6) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
                tempXValues2 = (conc.get(1) + conc.get(2)) / 2;
                tempYvalues2 = a + b * tempXValues2;
                tempXValues3 = (conc.get(3) + conc.get(4)) / 2;
                tempYvalues3 = a + b * tempXValues3;
                tempXValues4 = (conc.get(5) + conc.get(6)) / 2;
                tempYvalues4 = a + b * tempXValues4;
                tempXValues5 = conc.get(7);
                tempYvalues5 = s.get(7);
            }
        } else {
            // MODEL1 and MODEL9 use four points: 5, 6, 7 or 8 standards keep the first, merge
            // pairs (and with 8 standards the triple 3 to 5) into line points, and keep the last
            // standard only where a slot remains.
            if (innerPoints == 3) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
                tempXValues2 = conc.get(1);
                tempYvalues2 = s.get(1);
                tempXValues3 = (conc.get(2) + conc.get(3)) / 2;
                tempYvalues3 = a + b * tempXValues3;
                tempXValues4 = conc.get(4);
                tempYvalues4 = s.get(4);
            } else if (innerPoints == 4) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
                tempXValues2 = (conc.get(1) + conc.get(2)) / 2;
                tempYvalues2 = a + b * tempXValues2;
                tempXValues3 = (conc.get(3) + conc.get(4)) / 2;
                tempYvalues3 = a + b * tempXValues3;
                tempXValues4 = conc.get(5);
                tempYvalues4 = s.get(5);
            } else if (innerPoints == 5) {
                tempXValues1 = conc.get(0);
                tempYvalues1 = s.get(0);
                tempXValues2 = (conc.get(1) + conc.get(2)) / 2;
                tempYvalues2 = a + b * tempXValues2;
                tempXValues3 = (conc.get(3) + conc.get(4)) / 2;
                tempYvalues3 = a + b * tempXValues3;
                tempXValues4 = (conc.get(5) + conc.get(6)) / 2;
                tempYvalues4 = a + b * tempXValues4;
            } else if (innerPoints == 6) {
                tempXValues1 = (conc.get(0));
                tempYvalues1 = s.get(0);
                tempXValues2 = (conc.get(1) + conc.get(2)) / 2;
                tempYvalues2 = a + b * tempXValues2;
                tempXValues3 = (conc.get(3) + conc.get(4) + conc.get(5)) / 3;
                tempYvalues3 = a + b * tempXValues3;
                tempXValues4 = (conc.get(6) + conc.get(7)) / 2;
                tempYvalues4 = a + b * tempXValues4;
            }
        }

        // The first four slots are always used; with fewer than four standards the empty slots go
        // in as (0, 0) points.
        tempXValues.add(tempXValues1);
        tempXValues.add(tempXValues2);
        tempXValues.add(tempXValues3);
        tempXValues.add(tempXValues4);
        tempYValues.add(tempYvalues1);
        tempYValues.add(tempYvalues2);
        tempYValues.add(tempYvalues3);
        tempYValues.add(tempYvalues4);
        // A fifth point needs at least five standards, and a slot whose y is exactly 0.0 is
        // dropped. MODELLORENTZ merges like the general models but always drops this point, which
        // for 6 to 8 standards is the highest standard.
        if (model != MODEL1 && model != MODEL9 && model != MODELLORENTZ && tempYvalues5 != 0.0) {
            tempXValues.add(tempXValues5);
            tempYValues.add(tempYvalues5);
        }

        // MODELLINE reports the line fitted to all raw standards, not the reduced points, and
        // reports its slope as k too.
        if (model == MODELLINE) {
            concentration = mLine.getC(fluorescence_value);
            a = mLine.a;
            b = mLine.b;
            k = mLine.b;
            c = mLine.c;
        } else if (model == MODELLOGITLOGLINE) {
            ModelLogitLogLine mLogitLogLine = ModelLogitLogLine.getInstance();
            if (mLogitLogLine.setModelData(tempXValues, tempYValues)) {
                concentration = mLogitLogLine.getC(fluorescence_value);
                a = mLogitLogLine.a;
                k = mLogitLogLine.k;
                b = mLogitLogLine.b;
                c = mLogitLogLine.c;
            }
        } else if (model == MODELSPLINE) {
            ModelSpline mModelSpline = ModelSpline.getInstance();
            if (mModelSpline.setModelData(tempXValues, tempYValues)) {
                concentration = mModelSpline.getC(fluorescence_value);
                a = mModelSpline.a;
                k = mModelSpline.k;
                b = mModelSpline.b;
                c = mModelSpline.c;
            }
        } else if (model == MODELQUADRATIC) {
            ModelQuadratic mModelQuadratic = ModelQuadratic.getInstance();
            // One singleton serves both MODELQUADRATIC and MODELCUBIC. model is set on it before
            // each setModelData call.
            mModelQuadratic.model = model;
            if (mModelQuadratic.setModelData(tempXValues, tempYValues)) {
                concentration = mModelQuadratic.getQuadraticC(fluorescence_value);
                a = mModelQuadratic.a;
                b = mModelQuadratic.b;
                c = mModelQuadratic.c;
                k = mModelQuadratic.k;
            }
        } else if (model == MODELCUBIC) {
            ModelQuadratic mModelQuadratic = ModelQuadratic.getInstance();
            mModelQuadratic.model = model;
            if (mModelQuadratic.setModelData(tempXValues, tempYValues)) {
                concentration = mModelQuadratic.getModelCubicC(fluorescence_value);
                a = mModelQuadratic.a;
                b = mModelQuadratic.b;
                c = mModelQuadratic.c;
                k = mModelQuadratic.k;
            }
        } else if (model == MODELLOGISTIC) {
            // This branch runs dofit unconditionally and reads the first four fitted parameters,
            // in order, into a, b, c and k.
            ModelCurveFitter mCurveFitter = ModelCurveFitter.getInstance();
            mCurveFitter.setModelData(tempXValues, tempYValues);
            mCurveFitter.dofit(ModelCurveFitter.RODBARD, false);
            a = (Double) mCurveFitter.getParm().get(0);
            b = (Double) mCurveFitter.getParm().get(1);
            c = (Double) mCurveFitter.getParm().get(2);
            k = (Double) mCurveFitter.getParm().get(3);

            concentration = mCurveFitter.getC(fluorescence_value);
        } else if (model == MODEL1) {
            // This and the later fitters expose their results as output_a, output_b, output_c and
            // output_Kc, mapped to a, b, c and k.
            ModelModel1 mModel1 = ModelModel1.getInstance();
            if (mModel1.setModelData(tempXValues, tempYValues)) {
                concentration = mModel1.getC(fluorescence_value);
                a = mModel1.output_a;
                b = mModel1.output_b;
                c = mModel1.output_c;
                k = mModel1.output_Kc;
            }
        } else if (model == MODEL2) {
            ModelModel2 mModel2 = ModelModel2.getInstance();
            if (mModel2.setModelData(tempXValues, tempYValues)) {
                concentration = mModel2.getC(fluorescence_value);
                a = mModel2.output_a;
                b = mModel2.output_b;
                c = mModel2.output_c;
                k = mModel2.output_Kc;
            }
        } else if (model == MODEL3) {
            ModelModel3 mModel3 = ModelModel3.getInstance();
            if (mModel3.setModelData(tempXValues, tempYValues)) {
                concentration = mModel3.getC(fluorescence_value);
                a = mModel3.output_a;
                b = mModel3.output_b;
                c = mModel3.output_c;
                k = mModel3.output_Kc;
            }
        } else if (model == MODEL8) {
            ModelModel8 mModel8 = ModelModel8.getInstance();
            if (mModel8.setModelData(tempXValues, tempYValues)) {
                concentration = mModel8.getC(fluorescence_value);
                a = mModel8.output_a;
                b = mModel8.output_b;
                c = mModel8.output_c;
                k = mModel8.output_Kc;
            }
        } else if (model == MODEL9) {
            ModelModel9 mModel9 = ModelModel9.getInstance();
            if (mModel9.setModelData(tempXValues, tempYValues)) {
                concentration = mModel9.getC(fluorescence_value);
                a = mModel9.output_a;
                b = mModel9.output_b;
                c = mModel9.output_c;
                k = mModel9.output_Kc;
            }
        } else if (model == MODELPXP) {
            ModelModelPXP modelpxp = ModelModelPXP.getInstance();
            if (modelpxp.setModelData(tempXValues, tempYValues)) {
                concentration = modelpxp.getC(fluorescence_value);

                a = modelpxp.output_a;
                b = modelpxp.output_b;
                c = modelpxp.output_c;
                k = modelpxp.output_Kc;
            }
        } else if (model == MODELLORENTZ) {
            ModelLorentz mLorentz = ModelLorentz.getInstance();
            if (mLorentz.setModelData(tempXValues, tempYValues)) {
                concentration = mLorentz.getC(fluorescence_value);

                a = mLorentz.output_a;
                b = mLorentz.output_b;
                c = mLorentz.output_c;
                k = mLorentz.output_Kc;
            }
        }

        // Rounds each result to ten decimal places (half-even by default) with US symbols, so the
        // '.' separator always parses: 1.23456789012345 becomes 1.2345678901.
        DecimalFormat df = new DecimalFormat("######0.0000000000", DecimalFormatSymbols.getInstance(Locale.US));
        a = Double.parseDouble(df.format(a).replace(",", ""));
        b = Double.parseDouble(df.format(b).replace(",", ""));
        c = Double.parseDouble(df.format(c).replace(",", ""));
        k = Double.parseDouble(df.format(k).replace(",", ""));

        // The posted event is this thread, so subscribers read the fit from its fields.
        EventBus.getDefault().post(this);
    }

}
