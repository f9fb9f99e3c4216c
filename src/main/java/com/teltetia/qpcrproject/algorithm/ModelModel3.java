/*
 * Fits the standard curve R = Kc · exp(a ln x + b ln²x + c ln³x) + R0 to at least five
 * concentration/signal pairs, then converts a signal back into a concentration. setModelData
 * nudges concentrations of exactly 1, takes R0 from the first signal and searches Kc on a
 * shrinking grid. For each Kc candidate it solves a, b and c so the curve passes through standards
 * 1 to 3, and the Kc with the smallest total absolute residual wins. handleData then samples the
 * curve into a key/value table that getC scans and interpolates. One shared instance holds all of
 * this, so setModelData must succeed before getC, and each new call replaces the state.
 */
package com.teltetia.qpcrproject.algorithm;

import com.teltetia.qpcrproject.util.LogUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description Quantification with an exponential-of-log-polynomial standard curve model
 *
 */
public class ModelModel3 extends ModelBase implements IModelContent {
    /**
     * Created lazily by getInstance under the class lock; all callers share it.
     */
    private static ModelModel3 mInstance = null;

    public static ModelModel3 getInstance() {
        synchronized (ModelModel3.class) {
            if (mInstance == null) {
                mInstance = new ModelModel3();
            }
        }
        return mInstance;
    }

    /**
     * parameter
     */
    List<Double> mDs;
    /**
     * Conc and s hold the caller's own lists by reference; Conc has already been changed in place
     * by setModelData.
     */
    List<Double> Conc;
    List<Double> s;
    /**
     * Fitted parameters, reset to 0 at the start of setModelData; output_R0 becomes s[0] once
     * fitting starts.
     */
    public double output_R0 ;
    public double output_a ;
    public double output_b ;
    public double output_c ;
    public double output_Kc ;
    /**
     * Parallel lists from handleData: the sampled concentrations and the unrounded predicted
     * signal at each, rebuilt only after a successful fit.
     */
    List<Double> mykey;
    List<Double> myvalue;
    @Override
    public boolean setModelData(List<Double> Conc, List<Double> s) {



        // Checked before anything is changed, so a short list leaves the previous fit and table
        // untouched.
        if(Conc.size()<5) return false;
        this.output_a = 0;
        this.output_b = 0;
        this.output_c = 0;
        this.output_Kc = 0;
        this.output_R0 = 0;
        // ln(1) is 0, so a concentration of exactly 1 is shifted slightly
        for(int i=0;i<Conc.size();i++)
        {
            // The shift is written into the caller's own list, so a standard of 1 is stored,
            // matched and fitted as 0.99.
            if(Conc.get(i)==1) Conc.set(i,Conc.get(i)-0.01);
        }
        this.Conc = Conc;
        this.s = s;
        // On failure handleData is skipped, so the previous table stays while the parameters may
        // already be reset or partly set.
        if(!getModel3BestCoefficient(s.size())) return false;
        LogUtil.D("model3","output_a:"+output_a);
        LogUtil.D("model3","output_b:"+output_b);
        LogUtil.D("model3","output_c:"+output_c);
        LogUtil.D("model3","output_Kc:"+output_Kc);
        handleData();
        return true;
    }

    //得到Model3的R值
    double getModel3R(double a, double b, double c, double Kc, double R0, double Conc) {
        // With L = ln Conc, ln((R - R0)/Kc) = aL + bL² + cL³, which is why the coefficient
        // formulas take logs of (s_i - Ro)/Kc; Conc must be positive for these logs.
        double R=Math.exp(Math.log(Conc)*a+Math.pow(Math.log(Conc),2)*b+Math.pow(Math.log(Conc),3)*c)*Kc+R0;
        return R;
    }
    private void handleData(){
        double xData = 0, xData1 = 0;
        double xInterval1, xInterval2, xInterval3, xInterval4;
        // Each gap between standards 0 to 4 is cut into 200 steps; concentrations 0, 2, 10, 100,
        // 1000 give steps 0.01, 0.04, 0.45 and 4.5.
        xInterval1 = (Conc.get(1) - Conc.get(0)) / 200.0;
        xInterval2 = (Conc.get(2) - Conc.get(1)) / 200.0;
        xInterval3 = (Conc.get(3) - Conc.get(2)) / 200.0;
        xInterval4 = (Conc.get(4) - Conc.get(3)) / 200.0;

        List<Double>  xDatas=new ArrayList<>();
        List<Double> xDatas1=new ArrayList<>();
        xDatas.add(0.0);
        xDatas1.add(0.0);

        // xData climbs in 0.005 steps to about 4, and its whole part selects the gap, so xDatas1
        // moves from Conc[0] towards Conc[4] in about 200 steps per gap.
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
            // Unlike the logistic model, predicted signals are kept unrounded.
            double Ax = getModel3R(output_a,output_b,output_c,output_Kc,output_R0,xDatas1.get(i));
            mykey.add(xDatas1.get(i));
            myvalue.add(Ax);
        }
    }

    //求pModel的最佳參數
    private boolean getModel3BestCoefficient(int n) {
        if (n < 5) return false;
        // Ro is s[0] whatever Conc[0] is; the logs below need Conc[1..3] to be positive and not 1.
        double Ro = s.get(0), Kc;
        this.output_R0 = Ro;
        double a, b, c;
        //首先，获取Kc的值
        if (!getModel3BestKc(Ro, n)) return false;

        Kc = this.output_Kc;
                /*
				a=[[ln y1/Kc*ln^2(x2)-ln y2/Kc*ln^2(x1)]*(ln^3 x3-ln^3 x1)- [ln y1/Kc*ln^2(x3)-ln y3/Kc*ln^2(x1))]*(ln^3 x2-ln^3 x1)]/
				[ln^2(x1)*ln^3(x2)-ln^3(x1)ln^2(x2)+ln^2(x1)*ln^3(x3)-ln^3(x1)*ln^2(x3)];
						  	 b=[ln y1/Kc-ln y2/Kc-a*(ln x1-ln x2)-b*(ln^2x1-ln^2x2)]/[ln^3(x1)-ln^3(x2)]
						  	 c=[ln y1/Kc-a*ln x1-b*ln^2 x1]/ln^3 x1
				 */
        double t1 = Math.pow(Math.log(Conc.get(2)), 2) * Math.pow(Math.log(Conc.get(1)), 3) - Math.pow(Math.log(Conc.get(1)), 2) * Math.pow(Math.log(Conc.get(2)), 3);
        double t2 = Math.pow(Math.log(Conc.get(1)), 3);
        double t3 = t2 * Math.log(Conc.get(2));
        double t4 = Math.pow(Math.log(Conc.get(2)), 3);
        double t5 = t4 * Math.log(Conc.get(1));
        double t6 = Math.pow(Math.log(Conc.get(3)), 2) * Math.pow(Math.log(Conc.get(1)), 3) - Math.pow(Math.log(Conc.get(1)), 2) * Math.pow(Math.log(Conc.get(3)), 3);
        double t7 = t2;
        double t8 = t2 * Math.log(Conc.get(3));
        double t9 = Math.pow(Math.log(Conc.get(3)), 3);
        double t10 = t9 * Math.log(Conc.get(1));
        a = (t1 * t7 * Math.log((s.get(3) - Ro) / Kc) - t1 * t9 * Math.log((s.get(1) - Ro) / Kc) - t2 * t6 * Math.log((s.get(2) - Ro) / Kc) + t4 * t6 * Math.log((s.get(1) - Ro) / Kc)) / (t5 * t6 + t1 * t8 - t3 * t6 - t1 * t10);
        output_a = a;

        // b comes from eliminating c between the equations for standards 1 and 2: (Y2 - aL2)L1³ -
        // (Y1 - aL1)L2³ = b·t1.
        b = ((Math.log((s.get(2) - Ro) / Kc) - Math.log(Conc.get(2)) * a) * t2 - (Math.log((s.get(1) - Ro) / Kc) - Math.log(Conc.get(1)) * a) * t4) / t1;
        output_b = b;

        // c follows from standard 1 once a and b are known, dividing by t2 = L1³, which would be 0
        // for a concentration of 1.
        c = (Math.log((s.get(1) - Ro) / Kc) - Math.log(Conc.get(1)) * a - Math.pow(Math.log(Conc.get(1)), 2) * b) / t2;
        output_c = c;

        return true;
    }

    //求pModel的最佳Kc参数
    private boolean getModel3BestKc(double Ro, int n) {
        // bias starts at 1e13 and keeps the lowest total absolute residual seen; MaxValue and
        // MinValue are set from the signal signs below.
        double MaxValue = 0, MinValue = 0, count = 100, bias_temp, bias = 10000000000000.0;
        // Signals 1 to 4 minus the baseline must share one sign, so Kc is searched on that same
        // side and the log arguments stay positive. With mixed signs, or a difference of exactly 0,
        // the fit fails.
        double temp_max = max(max(max(s.get(1) - Ro, s.get(2) - Ro), s.get(3) - Ro), s.get(4) - Ro);
        double temp_min = min(min(min(s.get(1) - Ro, s.get(2) - Ro), s.get(3) - Ro), s.get(4) - Ro);
        if (temp_max >= 0 && temp_min <= 0) return false;
        // Positive differences search Kc in [1e-5, 1e7] and negative ones in [-1e7, -1e-5], so
        // (s_i - Ro)/Kc starts out positive for standards 1 to 4.
        if (temp_min > 0) {
            MaxValue = 1e7;
            MinValue = 1e-5;
        } else if (temp_max < 0) {
            MaxValue = -1e-5;
            MinValue = -1e7;
        }

        double a, b, c;
        // Runs 12 passes of 101 candidates each; after each pass the window shrinks to the best Kc
        // plus or minus one step, a fiftyfold narrowing with steps of about 100000, 2000, 40, 0.8,
        // then 0.016.
        for (int j = 0; j < 12; j++) {
            double interval = (MaxValue - MinValue) / count;
            for (int i = 0; i <= count; i++) {
                bias_temp = 0;
                double Kc =  MinValue + i * interval;
                // round Kc to 6 fraction digits
                NumberFormat  format = NumberFormat.getNumberInstance(Locale.US);
                format.setMaximumFractionDigits(6);
                double Kc1 = Double.parseDouble(format.format(Kc).replace(",",""));
                LogUtil.D("ModelModel3","Kc:"+Kc1);


				/*
				a=[[ln y1/Kc*ln^2(x2)-ln y2/Kc*ln^2(x1)]*(ln^3 x3-ln^3 x1)- [ln y1/Kc*ln^2(x3)-ln y3/Kc*ln^2(x1))]*(ln^3 x2-ln^3 x1)]/
				[ln^2(x1)*ln^3(x2)-ln^3(x1)ln^2(x2)+ln^2(x1)*ln^3(x3)-ln^3(x1)*ln^2(x3)];
				       	 b=[ln y1/Kc-ln y2/Kc-a*(ln x1-ln x2)-b*(ln^2x1-ln^2x2)]/[ln^3(x1)-ln^3(x2)]
				       	 c=[ln y1/Kc-a*ln x1-b*ln^2 x1]/ln^3 x1
                 */
                double t1 = Math.pow(Math.log(Conc.get(2)), 2) * Math.pow(Math.log(Conc.get(1)), 3) - Math.pow(Math.log(Conc.get(1)), 2) * Math.pow(Math.log(Conc.get(2)), 3);
                double t2 = Math.pow(Math.log(Conc.get(1)), 3);
                double t3 = t2 * Math.log(Conc.get(2));
                double t4 = Math.pow(Math.log(Conc.get(2)), 3);
                double t5 = t4 * Math.log(Conc.get(1));
                double t6 = Math.pow(Math.log(Conc.get(3)), 2) * Math.pow(Math.log(Conc.get(1)), 3) - Math.pow(Math.log(Conc.get(1)), 2) * Math.pow(Math.log(Conc.get(3)), 3);
                double t7 = t2;
                double t8 = t2 * Math.log(Conc.get(3));
                double t9 = Math.pow(Math.log(Conc.get(3)), 3);
                double t10 = t9 * Math.log(Conc.get(1));
                a = (t1 * t7 * Math.log((s.get(3) - Ro) / Kc1) - t1 * t9 * Math.log((s.get(1) - Ro) / Kc1) - t2 * t6 * Math.log((s.get(2) - Ro) / Kc1) + t4 * t6 * Math.log((s.get(1) - Ro) / Kc1)) / (t5 * t6 + t1 * t8 - t3 * t6 - t1 * t10);

                b = ((Math.log((s.get(2) - Ro) / Kc1) - Math.log(Conc.get(2)) * a) * t2 - (Math.log((s.get(1) - Ro) / Kc1) - Math.log(Conc.get(1)) * a) * t4) / t1;

                c = (Math.log((s.get(1) - Ro) / Kc1) - Math.log(Conc.get(1)) * a - Math.pow(Math.log(Conc.get(1)), 2) * b) / t2;

                double temp_R;
                for (int temp_count = 0; temp_count < n; temp_count++) {
                    // Zero concentrations are skipped because ln 0 is -Infinity.
                    if(Conc.get(temp_count)==0) continue;
                    temp_R = getModel3R(a,b,c,Kc1,Ro,Conc.get(temp_count));
                    bias_temp += Math.abs(temp_R - s.get(temp_count));
                }
                // A NaN total fails this comparison and is never kept.
                if (bias_temp < bias) {
                    bias = bias_temp;
                    this.output_Kc = Kc1;
                }
            }
            // If this pass found no improvement, the window re-centres on the earlier output_Kc,
            // which is 0 on the first pass.
            double Kc = this.output_Kc;
            MaxValue = Kc + interval;
            MinValue = Kc - interval;
        }
        // Returns true once the sign check passes, even when no candidate beat the starting bias
        // and output_Kc is still 0.
        return true;
    }

    @Override
    public double getC(double Ax) {
        double mKc = -1;
        boolean ascend;

        // Fewer than five standards returns 0, the same not-found value as at the end.
        if (this.Conc.size() < 5) {
            return 0;
        }
        // A signal equal to a stored standard returns that standard's concentration, after any
        // shift from 1 to 0.99, without using the curve.
        for(int i=0;i<s.size();i++)
        {
            if(Ax==s.get(i))
            {

                return Conc.get(i);

            }
        }

        // Direction comes from the first two standards only; the scan then treats the whole table
        // as rising or falling.
        ascend = !(this.s.get(0) > this.s.get(1));
        for (int i = 0; i <mykey.size(); i++) {
            double key = mykey.get(i);
            double value = myvalue.get(i);
            if (Ax == value) {
                mKc = key;

                return mKc;
            }
            // A reading already past the curve's first point has no point before it and takes its concentration.
            if (i == 0 && (ascend ? value > Ax : value < Ax)) return key;
            if (ascend) //递增
            {
                if (value > Ax) {
                    // Linear interpolation between neighbouring entries: keys 2.0 and 2.04 with
                    // values 50 and 60, and Ax 55, give 2.0 + 5/10 × 0.04 = 2.02.
                    mKc = mykey.get(i-1) + (Ax - myvalue.get(i-1)) / (value - myvalue.get(i-1)) * (key - mykey.get(i-1));


                    return mKc;
                }
            } else {

                if (value < Ax) {
                    // Falling curve: the same proportion, measured downwards from the previous
                    // value.
                    mKc = mykey.get(i-1) + (myvalue.get(i-1) - Ax) / (myvalue.get(i-1) - value) * (key - mykey.get(i-1));

                    return mKc;

                }
            }
        }
        // No entry crossed Ax, so the signal lies outside the sampled curve.
        return 0;
    }



}
