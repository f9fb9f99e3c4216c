/*
 * Fits a straight line y = b*x + a to readings against concentrations by ordinary least squares,
 * then inverts that line to turn a reading back into a concentration. setModelData must run before
 * getC, because getC reads the intercept and slope that setModelData stores in the inherited
 * fields a and b.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.List;

public class ModelLine extends ModelBase implements IModelContent {

    private static ModelLine mLine = null;

    /**
     * Lazily creates one shared instance, with the check and the creation both inside the class
     * lock.
     */
    public static ModelLine getInstance() {
        synchronized (ModelLine.class) {
            if (mLine == null) {
                mLine = new ModelLine();
            }
        }
        return mLine;
    }

    @Override
    public boolean setModelData(List<Double> conc, List<Double> abs) {
        //初始化
        a = 0;
        b = 0;
        c = 0;
        k = 0;

        // Two points are the fewest that fix a line; on failure the coefficients stay at the zeros
        // set above.
        if (conc.size() < 2 || abs.size() < 2) {
            return false;
        }
        this.s = abs;
        this.conc = conc;

        //最小二乘法拟合 y = b*x + a
        double average_c = 0, average_r = 0;
        for (int i = 0; i < this.conc.size(); i++) {
            average_c += this.conc.get(i);//求X和Y的均值
            average_r += this.s.get(i);
        }
        average_c = average_c / this.conc.size();
        average_r = average_r / this.s.size();
        double t1 = 0, t2 = 0;//t1为分子，t2为分母
        for (int i = 0; i < this.conc.size(); i++) {
            t1 += (this.conc.get(i) - average_c) * (this.s.get(i) - average_r);
            t2 += (this.conc.get(i) - average_c) * (this.conc.get(i) - average_c);
        }
        // Slope is Sxy/Sxx: for points (1,3), (2,5), (3,7) the means are 2 and 5, t1 = 2+0+2 = 4,
        // t2 = 2, so b = 2 and a = 5 - 2*2 = 1.
        b = t1 / t2;//斜率
        a = average_r - b * average_c;//截距

        return true;
    }

    @Override
    public double getC(double Ax) {
        // With a = 1 and b = 2, a reading of 7 gives (7 - 1) / 2 = 3.
        return (Ax - a) / b;
    }

}
