/*
 * Fits a logit-log calibration in which the first standard's reading is taken as the top plateau
 * maxY, and every other point becomes x = log10(concentration) and y = ln(p/(1-p)) with p =
 * reading/maxY. A ModelLine fit of those transformed points yields the intercept a and slope k,
 * which are all getC uses. setModelData also samples a cubic Hermite spline through the
 * transformed points on an even grid and stores the grid in conc and the spline values in s,
 * replacing the caller's data. getC depends on setModelData having set maxY, a and k first.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

public class ModelLogitLogLine extends ModelBase implements IModelContent {

    private static ModelLogitLogLine mInstance = null;
    /**
     * Reading of the first standard, taken as the upper plateau used to scale every reading before
     * the logit.
     */
    private double maxY;

    public static ModelLogitLogLine getInstance() {
        synchronized (ModelLogitLogLine.class) {
            if (mInstance == null) {
                mInstance = new ModelLogitLogLine();
            }
        }
        return mInstance;
    }

    @Override
    public boolean setModelData(List<Double> conc, List<Double> abs) {
        //初始化
        a = 0;
        k = 0;
        b = 0;
        c = 0;

        //检查输入参数
        if (conc.size() < 2 || abs.size() < 2 || conc.size() != abs.size()) {
            return false;
        }
        // From here conc and s hold the generated grid and spline values, not the caller's lists.
        this.s = new ArrayList<Double>();
        this.conc = new ArrayList<Double>();

        ArrayList<Double> xdata1 = new ArrayList<Double>();
        ArrayList<Double> ydata1 = new ArrayList<Double>();

        int i;

        for (i = 0; i < conc.size(); i++) {
            //跳过第一个点
            if (i == 0) {
                continue;
            }
            // Point 0 is skipped because its reading defines maxY and would give p = 1, whose
            // logit is infinite.
            xdata1.add(Math.log10(conc.get(i)));
        }
        //第一个点的读数作为最大读数
        maxY = abs.get(0);
        for (i = 0; i < abs.size(); i++) {
            if (i == 0) {
                continue;
            }
            // A reading of half maxY gives ln(1) = 0; the ratio must lie strictly between 0 and 1
            // for a finite logit.
            ydata1.add(Math.log(abs.get(i) / maxY / (1 - abs.get(i) / maxY)));
        }
        ModelLine line = new ModelLine();
        // ModelLine rejects fewer than two points, so three standards are the least that get past
        // here, and getTriSpline_y later always sees n of at least 2.
        if (!line.setModelData(xdata1, ydata1)) {
            return false;
        }

        a = line.a;
        // The fitted line's slope b is kept as k, and its intercept as a.
        k = line.b;

        //为了让最终结果更精准，节点过多时会让计算时间过长
        double max_x = 0;
        for (i = 0; i < xdata1.size(); i++) {
            if (max_x < xdata1.get(i)) {
                max_x = xdata1.get(i);
            }
        }
        max_x *= 2;
        int count = 20000;
        // This local a is the grid step and shadows the inherited intercept a from here on; the
        // intercept was already stored above. With a largest concentration of 100, max_x = 2*2 = 4
        // and the step is 4/20000 = 0.0002.
        double a = max_x / count;
        // A zero step would never advance j; with max_x at 0 the loop below then adds nothing.
        if (a == 0) {
            a = 1;
        }

        for (double j = 0; j < max_x; j += a) {
            this.conc.add(j);
        }

        double[] xGrid = new double[this.conc.size()];
        for (i = 0; i < this.conc.size(); i++) {
            xGrid[i] = this.conc.get(i);
            double[] xda = new double[1];
            xda[0] = xGrid[i];
            this.s.add(getTriSpline_y(xdata1, ydata1, xdata1.size(), xda));
        }
        return true;
    }

    /**
     * Computes the first derivative at each node of a cubic spline through (x, y), using end
     * conditions 2*m0 + m1 = 3*f0 and m(n-2) + 2*m(n-1) = 3*f(n-2), then evaluates the cubic
     * Hermite form at t_x[0]. The tridiagonal system is solved by forward elimination and back
     * substitution. Only one point is evaluated per call, so the whole system is solved again for
     * every grid point.
     */
    private Double getTriSpline_y(List<Double> x, List<Double> y, int n, double[] t_x) {
        double[] t_y = new double[1];     //结果
        double[] b = new double[n];   //系数b
        double[] a = new double[n];   //系数a
        double[] c = new double[n - 1];   //系数c
        double[] d = new double[n];   //中间结果
        double[] hx = new double[n - 1];    //hx[]
        double[] hy = new double[n - 1];    //hy[]
        double[] f = new double[n - 1];    //f[]

        //b[0] 初始化
        hx[0] = x.get(1) - x.get(0);
        hy[0] = y.get(1) - y.get(0);
        f[0] = hy[0] / hx[0];
        b[0] = 2;
        c[0] = 1;
        d[0] = 3 * f[0];
        //b[i] 初始化
        for (int t = 1; t < n - 1; t++) {
            b[t] = 2;
            hx[t] = x.get(t + 1) - x.get(t);
            hy[t] = y.get(t + 1) - y.get(t);
            f[t] = hy[t] / hx[t];
            a[t - 1] = hx[t] / (hx[t] + hx[t - 1]);
            c[t] = 1 - a[t - 1];
            // Interior rows read a*m(t-1) + 2*m(t) + c*m(t+1) = d, with weights from neighbouring
            // interval widths that sum to 1.
            d[t] = 3 * (a[t - 1] * f[t - 1] + c[t] * f[t]);
        }
        //b[n-1] 初始化
        b[n - 1] = 2;
        a[n - 2] = 1;
        d[n - 1] = 3 * f[n - 2];
        //追赶法消元
        for (int i = 0; i < n - 1; i++) {
            c[i] = c[i] / b[i];
            b[i + 1] = b[i + 1] - a[i] * c[i];
        }
        b[0] = d[0] / b[0];
        for (int i = 1; i < n; i++) {
            b[i] = (d[i] - a[i - 1] * b[i - 1]) / b[i];
        }
        //回代求各节点导数
        a[n - 1] = b[n - 1];
        // Back substitution leaves the node derivatives in a, which the evaluation below uses as
        // slopes.
        for (int i = n - 2; i >= 0; i--) {
            a[i] = b[i] - c[i] * a[i + 1];
        }
        //循环求所有未知值
        for (int j = 0; j < 1; j++) {
            int i;
            //找未知点对应的区间
            if (t_x[j] >= x.get(n - 1)) {
                i = n - 2;
            } else {
                for (i = 0; t_x[j] > x.get(i + 1); i++) {
                    ;
                }
            }
            t_y[j] = y.get(i) * Math.pow(x.get(i + 1) - t_x[j], 2.0) * (hx[i] + 2 * (t_x[j] - x.get(i))) / Math.pow(hx[i], 3.0)
                    + y.get(i + 1) * Math.pow(x.get(i) - t_x[j], 2.0) * (hx[i] + 2 * (x.get(i + 1) - t_x[j])) / Math.pow(hx[i], 3.0)
                    + a[i] * Math.pow(x.get(i + 1) - t_x[j], 2.0) * (t_x[j] - x.get(i)) / Math.pow(hx[i], 2.0)
                    + a[i + 1] * Math.pow(x.get(i) - t_x[j], 2.0) * (t_x[j] - x.get(i + 1)) / Math.pow(hx[i], 2.0);
        }
        return t_y[0];//返回结果
    }

    @Override
    public double getC(double Ax) {
        // With a = -2, k = 1 and a reading of maxY/2, the logit is 0, (0 + 2)/1 = 2, and the
        // result is 10^2 = 100.
        return Math.pow(10, (getHandleR(Ax, maxY) - a) / k);
    }

    private double getHandleR(double Ax, double max_y) {
        return Math.log(Ax / max_y / (1 - Ax / max_y));
    }

}
