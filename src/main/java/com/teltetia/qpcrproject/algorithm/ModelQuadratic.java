/*
 * Fits calibration data with a quadratic or cubic polynomial through ModelAlgorithm.EMatrix,
 * chosen by the public model field, and converts readings back to concentrations. setModelData
 * checks the lists, loads coefficients into a, b, c and k, and fills the table concs/s by sampling
 * the polynomial. getQuadraticC inverts a reading by walking that table, while getModelCubicC
 * first rebuilds the table over the calibration range with the cubic formula. Readings outside the
 * table come back as −1 or −2, and readings that are never crossed come back as 0. getInstance
 * hands out one lazily created instance whose fitted state all its callers share.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ModelQuadratic extends ModelBase implements IModelContent {

    /**
     * s and concs are the sampled curve (readings and concentrations, index-aligned); as and conc
     * are the calibration readings and concentrations as passed in.
     */
    List<Double> s;
    List<Double> as;
    List<Double> conc;
    List<Double> concs;
    /**
     * Compared with ModelThread.MODELQUADRATIC to pick the degree, so it must be set before
     * setModelData; mo then holds 3 for the quadratic evaluator or 4 for the cubic one.
     */
    public int model;
    private int mo;
    private static ModelQuadratic mInstance = null;

    public static ModelQuadratic getInstance() {
        synchronized (ModelQuadratic.class) {
            if (mInstance == null) {
                mInstance = new ModelQuadratic();
            }
        }
        return mInstance;
    }

    @Override
    public boolean setModelData(List<Double> conc, List<Double> as) {
        // Coefficients are cleared and the new lists stored before validation, so a rejected call
        // leaves a zero polynomial over the rejected data.
        a = 0;
        c = 0;
        b = 0;
        k = 0;
        this.as = as;
        this.conc = conc;
        if(conc.size() < 2 || as.size() < 2){
            return false;
        }else if(conc.size() != as.size()){
            return false;
        }
        s = new ArrayList<>();
        concs = new ArrayList<>();
        ModelAlgorithm alg = ModelAlgorithm.getInstance();
        int coe;
        // Quadratic passes degree 3 with a 4-slot array, anything else degree 4 with 5 slots; the
        // array is read back after EMatrix writes it.
        if(model==ModelThread.MODELQUADRATIC) {
            mo = 3;
            coe=4;
        }else {
            mo = 4;
            coe=5;
        }
        double[] coefficient= new double[coe];
        Vector<Double> vx=new Vector<Double>();
        Vector<Double> vy=new Vector<Double>();
        for(int i=0;i<conc.size();i++){
            vx.add(conc.get(i));
            vy.add(as.get(i));
        }
        alg.EMatrix(vx,vy,conc.size(),mo,coefficient);

        // Only indices 1 and up are read: degree 3 feeds a·x² + b·x + c, and degree 4 feeds a·x³ +
        // b·x² + c·x + k.
        if(mo==4){
            a=coefficient[4]; b =coefficient[3]; c =coefficient[2]; k=coefficient[1];
        }else{
            a=coefficient[3]; b =coefficient[2]; c =coefficient[1];
        }
        setHandleData(conc,as);

        return true;
    }

    private void setHandleData(List<Double> conc,List<Double> as) {
        double xData1 = conc.get(0);
        List<Double> xDatas = new ArrayList<>();
        List<Double> xDatas1 = new ArrayList<>();
        // 801 entries: a leading 0.0, then 800 steps from conc[0] covering twice the calibration
        // span; e.g. concentrations 0 to 10 give step 0.025 and a grid of 0, 0.025, …, 20.
        double xInterval1 = Math.abs(conc.get(conc.size()-1) - conc.get(0)) * 2.0 / 800.0;
        xDatas1.add(0.0);
        for (int i = 0; i < 800; i++) {
            xData1 += xInterval1;
            xDatas1.add(xData1);
        }
        // Clearing the shared lists replaces any table that getModelCubicC built earlier.
        s.clear();
        concs.clear();
        double Ax=0;
        for (int i = 0; i < xDatas1.size(); i++) {
            // mo picks the evaluator, so the table matches the fitted degree.
            if(mo==3) {
                Ax = getModelQuadraticR(xDatas1.get(i));
            }else{
                Ax = getModelCubicR(xDatas1.get(i));
            }
            concs.add(xDatas1.get(i));
            s.add(Ax);
        }
    }

    /**
     * 通过浓度取得吸光度
     */
    private double getModelCubicR(Double x) {
        double n;
        n = Math.pow(x, 3) * a;
        n += Math.pow(x, 2) * b;
        n += x * c;
        n += k;
        return n;
    }

    /**
     * 根据浓度取得二次曲线吸光度值
     */
    private double getModelQuadraticR(Double x) {
        double n;
        n = x*x*a;
        n += x*b;
        n += c;
        return n;
    }

    /**
     * Always 0; lookups for this model go through getQuadraticC or getModelCubicC.
     */
    @Override
    public double getC(double Ax) {
        return 0;
    }

    /**
     * 二次多项式曲线浓度计算
     */
    public double getQuadraticC(double Ax) {
        // Reads whichever table the last setModelData or getModelCubicC call left in s and concs.
        // An exact calibration reading returns directly.
        for (int i = 0; i < as.size(); i++) {
            if (Ax == as.get(i)) {
                return conc.get(i);
            }
        }

        // Direction comes from the first two calibration readings, not from the table.
        boolean isIncrease;
        if(as.get(0)>as.get(1)){
            isIncrease = false;
        }else{
            isIncrease = true;
        }

        // Readings outside the table range return −1 on the low-concentration side of the trend
        // and −2 on the high side; e.g. for a rising table spanning 0.1 to 2.0, Ax = 0.05 gives −1
        // and Ax = 2.5 gives −2.
        double max = s.get(0);
        double min = s.get(0);
        for (int i = 0; i < s.size(); i++) {
            if(max < s.get(i)){
                max = s.get(i);
            }
            if(min > s.get(i)){
                min = s.get(i);
            }
        }

        if(isIncrease){
            if(Ax < min){
                return -1;
            }
            if(Ax > max){
                return -2;
            }
        }else{
            if(Ax > max){
                return -1;
            }
            if(Ax < min){
                return -2;
            }
        }

        Double mykey;
        Double myvalue;
        for (int i = 0; i < s.size(); i++) {
            myvalue = s.get(i);
            mykey = this.concs.get(i);
            if (Ax == myvalue) {
                return mykey;
            }

            // At the first table point beyond Ax, interpolates linearly from the previous point;
            // the falling branch mirrors the rising one with the differences reversed.
            double bestMykc;
            if(isIncrease){
                if (myvalue > Ax) {
                    bestMykc = this.concs.get(i - 1) +
                            (Ax - this.s.get(i - 1)) /
                                    (myvalue - this.s.get(i - 1)) *
                                    (mykey - this.concs.get(i - 1));
                    return bestMykc;
                }
            }else{
                if (myvalue < Ax) {
                    bestMykc = this.concs.get(i - 1) +
                            (this.s.get(i-1) - Ax) /
                                    (this.s.get(i-1) - myvalue) *
                                    (mykey - this.concs.get(i-1));
                    return bestMykc;
                }
            }
        }

        // Reached only when no table point crosses Ax.
        return 0;
    }

    /**
     * 根据吸光度值取浓度
     */
    public double getModelCubicC(double ABs) {
        // With exactly two points, the answer inverts the straight line c*x + k.
        if (conc.size() == 2) {
            return (ABs - k) / c;
        }else if(conc.size() >= 3){
            // Rebuilds s and concs from conc[0] to the last concentration in 800 equal steps using
            // the cubic formula whatever degree was fitted, e.g. step 0.0125 for 0 to 10, and
            // later getQuadraticC calls read this table.
            s.clear();
            concs.clear();
            double xData = 0;
            double xData1 = conc.get(0);
            List<Double> xDatas = new ArrayList<>();
            List<Double> xDatas1 = new ArrayList<>();
            double xInterval1 = (conc.get(conc.size()-1) - conc.get(0)) / 800.0;
            xDatas1.add(xData1);
            for (int i = 0; i < 800; i++) {
                xData += 0.005;
                xDatas.add(xData);
                xData1 += xInterval1;
                xDatas1.add(xData1);
            }

            double xmax = xDatas.get(xDatas.size()-1);
            double xmax1 = xDatas1.get(xDatas1.size()-1);

            s.clear();
            concs.clear();
            for (int i = 0; i < xDatas1.size(); i++) {
                double Ax = getModelCubicR(xDatas1.get(i));
                concs.add(xDatas1.get(i));
                s.add(Ax);
            }

            // An exact calibration reading returns its concentration before any curve lookup.
            for (int i = 0; i < conc.size(); i++) {
                if (ABs == as.get(i)) {
                    return conc.get(i);
                }
            }

            // Unlike getQuadraticC, direction here comes from the first two table points.
            boolean isIncrease;
            if(s.get(0)>s.get(1)){
                isIncrease = false;
            }else{
                isIncrease = true;
            }

            double max = s.get(0);
            double min = s.get(0);
            for (int i = 0; i < s.size(); i++) {
                if(max < s.get(i)){
                    max = s.get(i);
                }
                if(min > s.get(i)){
                    min = s.get(i);
                }
            }

            // Same −1/−2 range codes as getQuadraticC, checked against the rebuilt table.
            if(isIncrease){
                if(ABs < min){
                    return -1;
                }
                if(ABs > max){
                    return -2;
                }
            }else{
                if(ABs > max){
                    return -1;
                }
                if(ABs < min){
                    return -2;
                }
            }

            Double mykey;
            Double myvalue;
            for (int i = 0; i < s.size(); i++) {
                mykey = concs.get(i);
                myvalue = this.s.get(i);
                if (ABs == myvalue) {
                    return mykey;
                }

                // Linear interpolation between the previous table point and the first one beyond
                // ABs.
                double bestMykc;
                if(isIncrease){
                    if (myvalue > ABs) {
                        bestMykc = this.concs.get(i - 1) +
                                (ABs - this.s.get(i - 1)) /
                                        (myvalue - this.s.get(i - 1)) *
                                        (mykey - this.concs.get(i - 1));
                        return bestMykc;
                    }
                }else{
                    if (myvalue < ABs) {
                        bestMykc = this.concs.get(i - 1) +
                                (this.s.get(i-1) - ABs) /
                                        (this.s.get(i-1) - myvalue) *
                                        (mykey - this.concs.get(i-1));
                        return bestMykc;
                    }
                }
            }

            // Reached only when no table point crosses ABs.
            return 0;
        }
        // Fewer than two stored concentrations return 0.
        return 0;
    }
}
