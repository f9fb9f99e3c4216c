/*
 * Fits a logistic-type standard curve R = Kc / (exp(-a - b ln x - c x) + 1) + R0 to at least five
 * concentration/signal pairs, then turns a signal back into a concentration. setModelData stores
 * the pairs and searches Kc on a shrinking grid. It then solves a, b and c so the curve passes
 * through the first four standards, and samples the fitted curve into a key/value table. getC
 * first checks for an exact standard signal, then scans that table and interpolates linearly. All
 * state lives in one shared instance, so setModelData must succeed before getC, and a later
 * setModelData replaces what every caller sees.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * Description Quantification with a logistic-type standard curve model
 *
 */
public class ModelModel2 extends ModelBase implements IModelContent {
    /**
     * Created lazily by getInstance; every caller gets this one object and its fitted state.
     */
    private static ModelModel2 mInstance = null;



    /**
     * parameter
     */
    private List<Double> mDs;
    /**
     * Fitted parameters, reset to 0 at the start of each setModelData; output_R0 ends up as the
     * signal of the first standard.
     */
    public double output_R0 ;
    public double output_a ;
    public double output_b ;
    public double output_c ;
    public double output_Kc ;
    /**
     * Parallel lists built by handleData: mykey holds the sampled concentrations in order and
     * myvalue the rounded predicted signal at each; they are rebuilt only when a fit succeeds.
     */
    private List<Double> mykey;
    private  List<Double> myvalue;
    /**
     * The null check runs under the class lock, so two threads cannot create two instances.
     */
    public static ModelModel2 getInstance() {
        synchronized (ModelModel2.class) {
            if (mInstance == null) {
                mInstance = new ModelModel2();
            }
        }
        return mInstance;
    }

    /**
     * Positions matter: index 0 must be the zero-concentration baseline, and indices 1 to 4 drive
     * both the fit and the sampling.
     */
    @Override
    public boolean setModelData(List<Double> Conc, List<Double> s) {
        this.output_a = 0;
        this.output_b = 0;
        this.output_c = 0;
        this.output_Kc = 0;
        this.conc = Conc;
        this.s = s;
        // On failure this returns before handleData, so the previous table is kept while the
        // parameters may be partly set.
        if(!getModel2BestCoefficient(this.s.size())) return false;
        this.output_R0 = this.s.get(0);
        handleData();
        return true;
    }
    private void handleData() {
        double xData = 0, xData1 = 0;
        double xInterval1, xInterval2, xInterval3, xInterval4;
        // Each gap between standards 0 to 4 is split into 200 equal steps; concentrations 0, 1,
        // 10, 100, 1000 give steps 0.005, 0.045, 0.45 and 4.5.
        xInterval1 = (conc.get(1) - conc.get(0)) / 200.0;
        xInterval2 = (conc.get(2) - conc.get(1)) / 200.0;
        xInterval3 = (conc.get(3) - conc.get(2)) / 200.0;
        xInterval4 = (conc.get(4) - conc.get(3)) / 200.0;

        List<Double> xDatas=new ArrayList<>();
        List<Double> xDatas1=new ArrayList<>();

        xDatas.add(0.0);
        xDatas1.add(0.0);
        // xData climbs in 0.005 steps to about 4, and its whole part picks which gap xData1
        // advances through. xDatas1 therefore moves from conc[0] towards conc[4] in about 200
        // steps per gap, while xDatas only tracks the uniform counter.
        for (int i = 0; i < 800; i++) {
            xData += 0.005;
            xDatas.add(xData);

            if (xData <= 1) {
                xData1 += xInterval1;
                xDatas1.add(xData1);
            }
            if (xData < 2 && xData >= 1) {
                xData1 += xInterval2;
                xDatas1.add(xData1);

            }
            if (xData < 3 && xData >= 2) {
                xData1 += xInterval3;
                xDatas1.add(xData1);
            }
            if (xData < 4 && xData >= 3) {
                xData1 += xInterval4;
                xDatas1.add(xData1);
            }
        }

        mykey=new ArrayList<>();
        myvalue=new ArrayList<>();
        for (int i = 0; i < xDatas1.size();i++) {
            // Predicted signals are rounded to the nearest whole number, so getC interpolates
            // between whole-number values.
            double Ax = Math.round(getModel2R(output_a,output_b,output_c,output_Kc,output_R0,xDatas1.get(i)));
            mykey.add(xDatas1.get(i));
            myvalue.add(Ax);
        }
    }
    //得到Model2最佳系數
    private boolean getModel2BestCoefficient(int n) {
        // With conc[0] == 0 the baseline Ro is s[0]; the formulas below take logs of conc[1..3],
        // so those must be positive.
        if (n < 5) return false;
        if (conc.get(0) == 0) {
            double Ro = s.get(0), Kc;
            this.output_R0 = Ro;
            //首先获取Kc值
            if (!getModel2BestKc(Ro, n)) return false;
            Kc = this.output_Kc;
            //Y={ln[Kc/(R-Ro)-1]}
            double t1 = conc.get(2) - conc.get(1);
            double t2 = conc.get(3) - conc.get(1);
            double t4 = Math.log(conc.get(2)) - Math.log(conc.get(1));
            double t5 = Math.log(conc.get(3)) - Math.log(conc.get(1));
            double t7 = Math.log(Kc / (s.get(1) - Ro) - 1);
            double t8 = Math.log(Kc / (s.get(2) - Ro) - 1);
            double t9 = Math.log(Kc / (s.get(3) - Ro) - 1);
            //b=[x1[ln y1-ln y2]-x2[ln y1-ln y3]]/[x1*ln x2-x2*ln x1];
            double b = ((t7 - t9) * t1 - (t7 - t8) * t2) / (t1 * t5 - t2 * t4);
            output_b = b;
            //c=-[ln y1-ln y2-b̂*(ln x1-ln x2)]/(x1-x2);
            double c = (Math.log(Kc / (s.get(1) - Ro) - 1) - Math.log(Kc / (s.get(2) - Ro) - 1) - b * (Math.log(conc.get(2)) - Math.log(conc.get(1)))) / (conc.get(2) - conc.get(1));
            output_c = c;
            //a=-ln y1-b*ln x1-c*x1=[(ln x1+ln x2)*b+(x1+x2)*c+ln y1 + ly y2]/-2
            double a = ((Math.log(conc.get(1)) + Math.log(conc.get(2))) * b + (conc.get(1) + conc.get(2)) * c + Math.log(Kc / (s.get(1) - Ro) - 1) + Math.log(Kc / (s.get(2) - Ro) - 1)) / -2;
            output_a = a;

            return true;
        }
        return false;
    }
    private boolean getModel2BestKc(double Ro, int n) {
        // Each of 7 passes tries 101 evenly spaced Kc values, then narrows the window to the best
        // Kc plus or minus one step. The step shrinks fiftyfold each pass: 200000, 4000, 80, 1.6,
        // 0.032, 0.00064, 0.0000128. bias holds the lowest total absolute residual found so far.
        double MaxValue = 1e7, MinValue = -1e7, count = 100, bias_temp, bias = 1215752192;
        //首先获取Kc值
        double Kc;
        double t1 = conc.get(2) - conc.get(1);
        double t2 = conc.get(3) - conc.get(1);
        double t4 = Math.log(conc.get(2)) - Math.log(conc.get(1));
        double t5 = Math.log(conc.get(3)) - Math.log(conc.get(1));
        for (int j = 0; j < 7; j++) {
            double interval = (MaxValue - MinValue) / count;
            for (int i = 0; i <= count; i++) {
                bias_temp = 0;
                Kc = MinValue + i * interval;
                // Where Kc/(s_i - Ro) - 1 is zero or negative, the log gives -Infinity or NaN,
                // which carries into the coefficients and the bias for that candidate.
                double t7 = Math.log(Kc / (s.get(1) - Ro) - 1);
                double t8 = Math.log(Kc / (s.get(2) - Ro) - 1);
                double t9 = Math.log(Kc / (s.get(3) - Ro) - 1);
                //b=[x1[ln y1-ln y2]-x2[ln y1-ln y3]]/[x1*ln x2-x2*ln x1];
                double b = ((t7 - t9) * t1 - (t7 - t8) * t2) / (t1 * t5 - t2 * t4);

                //c=-[ln y1-ln y2-b̂*(ln x1-ln x2)]/(x1-x2);
                double c = (Math.log(Kc / (s.get(1) - Ro) - 1) - Math.log(Kc / (s.get(2) - Ro) - 1) - b * (Math.log(conc.get(2)) - Math.log(conc.get(1)))) / (conc.get(2) -conc.get(1));

                //a=-ln y1-b*ln x1-c*x1=[(ln x1+ln x2)*b+(x1+x2)*c+ln y1 + ly y2]/-2
                double a = ((Math.log(conc.get(1)) + Math.log(conc.get(2))) * b + (conc.get(1) + conc.get(2)) * c + Math.log(Kc / (s.get(1) - Ro) - 1) + Math.log(Kc / (s.get(2) - Ro) - 1)) / -2;

                double temp_R;
                // The residual sum covers all n standards, including standard 0, which getModel2R
                // returns exactly.
                for (int temp_count = 0; temp_count < n; temp_count++) {
                    temp_R = getModel2R(a,b,c,Kc,Ro,conc.get(temp_count));
                    bias_temp += Math.abs(temp_R - s.get(temp_count));
                }
                // A NaN total is never stored, because every comparison with NaN is false. If no
                // candidate wins, output_Kc keeps its previous value and the search fails.
                if (bias_temp > 1e6 || bias_temp < -1e6) continue;
                if (bias_temp < bias) {
                    bias = bias_temp;
                    this.output_Kc = Kc;
                }
            }
            // If no candidate was accepted in this pass, the next window centres on the earlier
            // output_Kc.
            Kc = this.output_Kc;
            MaxValue = Kc + interval;
            MinValue = Kc - interval;
        }
        // Fails when no candidate gave a finite bias within the cutoff.
        return bias <= 1e6;
    }
    private double getModel2R(double a, double b, double c, double Kc, double R0, double Conc) {
        // ln(0) is -Infinity, so zero concentration returns the baseline directly instead of
        // evaluating the formula.
        if (Conc == 0) return R0;
        double R = Kc * (1 / (Math.exp(-a - Math.log(Conc) * b - c * Conc) + 1)) + R0;
        return R;
    }



    @Override
    public double getC(double Ax) {
        double mKc = -1;
        boolean ascend;

        // Fewer than five standards means setModelData returned before building a table; 0 is the
        // not-found result here, as at the end.
        if (this.conc.size() < 5) {
            return 0;
        }
        // A reading equal to a standard's signal returns that standard's concentration without
        // using the fitted curve.
        for(int i=0;i<s.size();i++)
        {
            if(Ax==s.get(i))
            {

                return conc.get(i);

          }
        }
        // Direction is judged from the first two standards only; the scan then treats the whole
        // table as moving that way.
        ascend = !(this.s.get(0) > this.s.get(1));
        for (int i = 0; i <mykey.size(); i++) {
            double key = mykey.get(i);
            double value = myvalue.get(i);
            if (Ax==value) {
                mKc = key;
                return mKc;
            }
            // A reading already past the curve's first point has no point before it and takes its concentration.
            if (i == 0 && (ascend ? value > Ax : value < Ax)) return key;
            if (ascend) //递增
            {
                if (value > Ax) {
                    // Linear interpolation between the previous and current entry: previous key
                    // 1.0 with value 100, current key 1.005 with value 110, and Ax 104 give 1.0 +
                    // 4/10 × 0.005 = 1.002.
                    mKc = mykey.get(i-1) + (Ax - myvalue.get(i-1)) / (value - myvalue.get(i-1)) * (key - mykey.get(i-1));
                    return mKc;
                }
            } else {

                if (value < Ax) {
                    // Same interpolation for a falling curve, with differences measured downwards
                    // from the previous value.
                    mKc = mykey.get(i-1) + (myvalue.get(i-1) - Ax) / (myvalue.get(i-1) - value) * (key - mykey.get(i-1));
                    return mKc;

                }
            }
        }
        // Reached when Ax never crosses the table, such as a signal beyond the last sampled value.
        return 0;
    }

}
