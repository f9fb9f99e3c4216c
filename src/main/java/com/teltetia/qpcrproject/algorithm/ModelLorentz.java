/*
 * Fits the arctangent curve R = Kc/π·(atan(c·x + a) + π/2) + R0, which moves from R0 toward R0 +
 * Kc as concentration grows, to at least four standards whose first concentration is 0. A
 * coarse-to-fine grid search over a and c solves Kc and R0 for each candidate, so the curve passes
 * exactly through the first two standards, and scores the candidate by the summed absolute
 * residual over all points. The chosen parameters are then used to sample the curve densely
 * between the first four standards into mykey and myvalue. getC inverts a reading by linear
 * interpolation on that table, so setModelData must succeed before getC is called.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

public class ModelLorentz extends ModelBase implements IModelContent {

    private static ModelLorentz mInstance = null;
    double output_a = 0;
    double output_b = 0;//模型参数
    double output_c = 0;
    double output_Kc = 0;
    double output_R0 = 0;
    /**
     * Sampled concentrations along the fitted curve; myvalue holds the matching readings at the
     * same index.
     */
    private List<Double> mykey;
    private List<Double> myvalue;

    public static ModelLorentz getInstance() {
        synchronized (ModelLorentz.class) {
            if (mInstance == null) {
                mInstance = new ModelLorentz();
            }
        }
        return mInstance;
    }

    @Override
    public boolean setModelData(List<Double> conc, List<Double> abs) {
        this.conc = conc;
        this.s = abs;
        //初始化
        output_a = 0;
        output_b = 0;
        output_c = 0;
        output_Kc = 0;

        // The point count comes from the readings; the residual loop reads the concentration at
        // each of those indices.
        if (!getModelLorentzBestCoefficient(this.s.size())) {
            return false;
        }

        handleData();
        return true;
    }

    private boolean getModelLorentzBestCoefficient(int count) {
        if (count < 4) {
            return false;
        }
        double a, Kc, c, R0;
        // Only a curve anchored at a zero-concentration blank is fitted; any other first
        // concentration fails.
        if (this.conc.get(0) == 0) {
            //以浓度为0的第一个点的读数作为初始背景值R0
            R0 = s.get(0);
            output_R0 = R0;
            if (!getModelLorentzBest_a_c(R0, count)) {
                return false;
            }
            a = output_a;
            c = output_c;
            // Once a and c are chosen, Kc and R0 are recomputed from the first two standards, so
            // R0 from the blank is superseded.
            Kc = (this.s.get(0) - this.s.get(1)) * Math.PI / (Math.atan(c * this.conc.get(0) + a) - Math.atan(c * this.conc.get(1) + a));
            output_Kc = Kc;
            R0 = this.s.get(0) - Kc / Math.PI * (Math.atan(c * this.conc.get(0) + a) + Math.PI / 2);
            output_R0 = R0;
        } else {
            return false;
        }

        return true;
    }

    //拟合出a, c
    private boolean getModelLorentzBest_a_c(double R0, int count) {
        double bias = 1e11; //初始最小剩余，简单的数字
        double a, c, Kc; //模型参数
        double MinValue_a = -500, MaxValue_a = 500; //设定模型参数最小值，最大值
        double MaxValue_c = 500, MinValue_c = -500; //设定模型参数最小值，最大值
        int i, j, k, t;
        int count_parts = 300; //设定将取值区间分成的部分个数为300份
        int compute_times = 2; //设定计算次数，每次缩小范围

        i = 0;
        double interval_a, interval_c;
        double temp_a, temp_c;
        while (i < compute_times) //每次逐渐缩小范围
        {
            interval_a = (MaxValue_a - MinValue_a) / count_parts;
            interval_c = (MaxValue_c - MinValue_c) / count_parts;

            j = 0;
            while (j <= count_parts) {
                temp_a = MinValue_a + j * interval_a;
                k = 0;
                while (k <= count_parts) {
                    temp_c = MinValue_c + k * interval_c;

                    a = temp_a;
                    c = temp_c;
                    // Kc makes the curve's drop between standards 0 and 1 equal the measured drop,
                    // and R0 then puts standard 0 exactly on the curve.
                    Kc = (s.get(0) - s.get(1)) * Math.PI / (Math.atan(this.conc.get(0) * c + a) - Math.atan(this.conc.get(1) * c + a));
                    R0 = s.get(0) - Kc / Math.PI * (Math.atan(this.conc.get(0) * c + a) + Math.PI / 2);

                    double temp_bias = 0;
                    double temp_R;
                    t = 0;
                    while (t < count) {
                        temp_R = getModelLorentzR(a, c, Kc, R0, this.conc.get(t));
                        temp_bias += Math.abs(temp_R - s.get(t));
                        t++;
                    }

                    //忽略残差过大的结果，更新使残差更小的a, c
                    if (!(temp_bias > 1e6 || temp_bias < -1e6) && temp_bias < bias) {
                        bias = temp_bias;
                        output_a = a;
                        output_c = c;
                    }
                    k++;
                }
                j++;
            }
            // The next round searches one step either side of the best pair: the first step is
            // 1000/300 ≈ 3.33, so round two spans about ±3.33 at a step of about 0.022.
            MaxValue_a = output_a + interval_a; //更新模型取值范围a
            MinValue_a = output_a - interval_a; //更新模型取值范围a
            MaxValue_c = output_c + interval_c; //更新模型取值范围c
            MinValue_c = output_c - interval_c; //更新模型取值范围c
            i++;
        }

        return true;
    }

    private double getModelLorentzR(double a, double c, double Kc, double R0, double conc) {
        double R;
        // Concentration 0 returns the blank reading, which the curve passes through.
        if (conc == 0) {
            R = s.get(0);
        } else {
            R = Kc / Math.PI * (Math.atan(c * conc + a) + Math.PI / 2) + R0;
        }
        return R;
    }

    private void handleData() {
        double xData = 0.0f;
        double xData1 = 0;
        //预测曲线点的X值间隔
        double xInterval1 = (conc.get(1) - conc.get(0)) / 200.0;
        double xInterval2 = (conc.get(2) - conc.get(1)) / 200.0;
        double xInterval3 = (conc.get(3) - conc.get(2)) / 200.0;

        List<Double> xDatas;
        List<Double> xDatas1;
        xDatas = new ArrayList<>();
        xDatas1 = new ArrayList<>();
        xDatas.add(0d);
        xDatas1.add(0d);
        // xData counts segments in units of 0.005; once it reaches 3, no further points are added,
        // so about 600 samples cover concentrations from 0 to the fourth standard.
        for (int m = 0; m < 800; m++) {
            xData = xData + 0.005;
            xDatas.add(xData);
            if (xData <= 1) {
                xData1 = xData1 + xInterval1;
                xDatas1.add(xData1);
            }
            if (xData < 2 && xData >= 1) {
                xData1 = xData1 + xInterval2;
                xDatas1.add(xData1);
            }
            if (xData < 3 && xData >= 2) {
                xData1 = xData1 + xInterval3;
                xDatas1.add(xData1);
            }
        }

        mykey = new ArrayList<>();
        myvalue = new ArrayList<>();

        for (int i = 0; i < xDatas1.size(); i++) {
            double Ax = getModelLorentzR(output_a, output_c, output_Kc, output_R0, xDatas1.get(i));

            mykey.add(xDatas1.get(i));
            myvalue.add(Ax);
        }

    }

    @Override
    public double getC(double Ax) {
        //与标准点读数相等时直接返回其浓度
        for (int i = 0; i < s.size(); i++) {
            if (Ax == s.get(i)) {
                return conc.get(i);
            }
        }
        // Direction is taken from the first two standards, and equal readings count as increasing.
        boolean isIncrease = !(s.get(0) > s.get(1));

        //在预测曲线上找到相等或首次越过读数的点，线性插值
        for (int i = 0; i < mykey.size(); i++) {
            double key = mykey.get(i);
            double value = myvalue.get(i);
            if (Ax == value) {
                return key;
            }
            // A reading already past the curve's first point has no point before it and takes its concentration.
            if (i == 0 && (isIncrease ? value > Ax : value < Ax)) return key;
            if (isIncrease) {
                if (value > Ax) {
                    // Linear interpolation between neighbours: with (1.0, 0.2) and (1.1, 0.4), a
                    // reading of 0.3 gives 1.0 + 0.5·0.1 = 1.05.
                    return mykey.get(i - 1) + ((Ax - myvalue.get(i - 1)) / (value - myvalue.get(i - 1))) * (key - mykey.get(i - 1));
                }
            } else {
                if (value < Ax) {
                    return mykey.get(i - 1) + ((myvalue.get(i - 1) - Ax) / (myvalue.get(i - 1) - value)) * (key - mykey.get(i - 1));
                }
            }

        }
        // Returns 0 when the reading is never reached anywhere on the sampled curve.
        return 0;
    }

}
