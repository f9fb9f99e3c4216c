/*
 * Fits the logistic curve R = Kc/(1 + exp(-a - b·ln x)) + R0 to at least four standards whose
 * first concentration is 0, taking R0 as the blank reading. A coarse-to-fine search over Kc alone
 * solves b and a for each candidate, so the curve passes exactly through standards 1 and 2, and
 * keeps the Kc with the smallest summed absolute residual over all points. handleData then samples
 * the fitted curve between the first four standards into parallel key and value lists. getC turns
 * a reading into a concentration from those lists, returning -1 or -2 for out-of-range readings on
 * increasing data, so setModelData must succeed first.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

public class ModelModel1 extends ModelBase implements IModelContent {

    private static ModelModel1 mInstance = null;
    public double output_a = 0;
    public double output_b = 0;//模型参数
    public double output_c = 0;
    public double output_Kc = 0;
    public double output_R0 = 0;
    private List<Double> mDs;
    /**
     * Filled by handleData with a, b, Kc and R0, in that order.
     */
    List<Double> mps;
    private List<Double> mykey;
    private List<Double> myvalue;
    /**
     * Holds the same readings as myvalue; getC scans it to find the sampled range.
     */
    private List<Double> myDoubleValue;

    public static ModelModel1 getInstance() {
        synchronized (ModelModel1.class) {
            if (mInstance == null) {
                mInstance = new ModelModel1();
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
        output_R0 = 0;
        if (!getModel1BestCoefficient(this.s.size())) {
            return false;
        }

        handleData();
        return true;
    }

    private void handleData() {
        mps = new ArrayList<>();
        List<Double> xDatas;
        List<Double> xDatas1;
        xDatas = new ArrayList<>();
        xDatas1 = new ArrayList<>();
        mps.add(output_a);
        mps.add(output_b);
        mps.add(output_Kc);
        mps.add(output_R0);
        double xData = 0.0f;
        double xData1 = 0;
        //预测曲线点的X值间隔
        double xInterval1 = (conc.get(1) - conc.get(0)) / 200.0;
        double xInterval2 = (conc.get(2) - conc.get(1)) / 200.0;
        double xInterval3 = (conc.get(3) - conc.get(2)) / 200.0;
        xDatas.add(0.0);
        xDatas1.add(0.0);
        // The 600 steps of 0.005 walk three segments of about 200 sub-steps each, from
        // concentration 0 up to the fourth standard.
        for (int m = 0; m < 600; m++) {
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
        xDatas.add(xData + 0.005);
        // One more point past the fourth standard is appended, but the loop below stops before the
        // last element, so it never enters mykey.
        xDatas1.add(xData1 + xInterval3);
        mykey = new ArrayList<>();
        myvalue = new ArrayList<>();
        myDoubleValue = new ArrayList<>();

        for (int i = 0; i < xDatas1.size() - 1; i++) {
            double Ax = getModel1R(output_a, output_b, output_Kc, output_R0, xDatas1.get(i));

            mykey.add(xDatas1.get(i));
            myvalue.add(Ax);
            myDoubleValue.add(Ax);
        }
    }

    /**
     * At concentration 0, Math.log gives negative infinity; with b positive the exponent becomes
     * infinite and R falls to R0, and with b negative R becomes Kc + R0.
     */
    public static double getModel1R(double a, double b, double Kc, double R0, double Conc) {
        double R;
        R = 1 / (Math.exp(-a - Math.log(Conc) * b) + 1) * Kc + R0;
        return R;
    }

    private boolean getModel1BestCoefficient(int count) {
        if (count < 4) {
            return false;
        }
        double a, b, Kc, R0;

        if (this.conc.get(0) == 0) {
            //以浓度为0的第一个点的读数作为背景值R0
            R0 = s.get(0);
            output_R0 = R0;
            if (!getModel1BestKc(R0, count)) {
                return false;
            }
            Kc = output_Kc;
            // With L_i = ln(Kc/(s_i - s_0) - 1) = -a - b·ln x_i at points 1 and 2, b is (L1 -
            // L2)/(ln x2 - ln x1) and a is minus the average of the two intercepts. With R0 = 0
            // and Kc = 2, readings 0.5 and 1 at concentrations 1 and 10 give L1 = ln 3, L2 = 0, b
            // ≈ 0.477 and a ≈ -1.099.
            b = (Math.log(Kc / (s.get(1) - s.get(0)) - 1) - Math.log(Kc / (s.get(2) - s.get(0)) - 1)) / (Math.log(this.conc.get(2)) - Math.log(this.conc.get(1)));
            output_b = b;
            a = -(b * (Math.log(this.conc.get(1)) + Math.log(this.conc.get(2))) + Math.log(Kc / (s.get(1) - s.get(0)) - 1) + Math.log(Kc / (s.get(2) - s.get(0)) - 1)) / 2;
            output_a = a;
        } else {
            return false;
        }
        return true;
    }

    //拟合出Kc
    private boolean getModel1BestKc(double R0, int count) {
        // Residual sums above 1e6 are skipped, and NaN sums, such as those from logs of
        // non-positive values, fail the comparison with bias, so they are never chosen.
        double bias = 1.215752192E9; //初始最小剩余，简单的数字
        double Kc = 0, b, a; //模型参数
        double MinValue_Kc = 0, MaxValue_Kc = 0; //设定模型参数最小值，最大值
        int i, j, k, t;
        int count_parts = 100; //设定将取值区间分成的部分个数为100份
        int compute_times = 7; //设定计算次数，每次缩小范围

        // Kc must exceed every rise s_i - R0 of points 1..3, all nonzero with the same sign, so that Kc/(s_i -
        // s_0) - 1 stays positive for the log.
        double max_y = max(max(s.get(1) - R0, s.get(2) - R0), s.get(3) - R0);
        double min_y = min(min(s.get(1) - R0, s.get(2) - R0), s.get(3) - R0);

        //y都大于0或小于0
        if (max_y >= 0 && min_y <= 0) {
            return false;
        } else if (min_y > 0) {
            MaxValue_Kc = 1e7;
            // For rises of 0.2, 0.5 and 0.9, Kc is searched from 0.900001 up to 1e7, with a first
            // step of about 1e5.
            MinValue_Kc = max_y + 1e-6;
        } else if (max_y < 0) {
            MinValue_Kc = -1e7;
            MaxValue_Kc = min_y - 1e-6;
        }

        i = 0;
        double interval_Kc;
        double temp_Kc;
        while (i < compute_times) //每次逐渐缩小范围
        {
            interval_Kc = (MaxValue_Kc - MinValue_Kc) / count_parts;

            j = 0;
            while (j <= count_parts) {
                temp_Kc = MinValue_Kc + j * interval_Kc;

                Kc = temp_Kc;
                b = (Math.log(Kc / (s.get(1) - s.get(0)) - 1) - Math.log(Kc / (s.get(2) - s.get(0)) - 1)) / (Math.log(this.conc.get(2)) - Math.log(this.conc.get(1)));
                a = -(b * (Math.log(this.conc.get(1)) + Math.log(this.conc.get(2))) + Math.log(Kc / (s.get(1) - s.get(0)) - 1) + Math.log(Kc / (s.get(2) - s.get(0)) - 1)) / 2;


                double temp_bias = 0;
                double temp_R;
                t = 0;
                while (t < count) {
                    temp_R = getModel1R(a, b, Kc, R0, this.conc.get(t));
                    temp_bias += Math.abs(temp_R - s.get(t));
                    t++;
                }

                //忽略残差过大的结果，更新使残差更小的Kc
                if (!(temp_bias > 1e6 || temp_bias < -1e6) && temp_bias < bias) {
                    bias = temp_bias;
                    output_Kc = Kc;
                }
                j++;
            }

            // Each round keeps one step either side of the best Kc, so the step shrinks by a
            // factor of 50 per round over seven rounds.
            MaxValue_Kc = output_Kc + interval_Kc; //更新模型取值范围Kc
            MinValue_Kc = output_Kc - interval_Kc;
            i++;
        }

        return true;
    }

    //根据a,b选择相同或相邻接近的值得到实际浓度conc
    @Override
    public double getC(double Ax) {
        // At least four standards are needed, because the sampled table spans the first four.
        if (conc.size() < 4) {
            return 0;
        }
        //与标准点读数相等时直接返回其浓度
        for (int i = 0; i < s.size(); i++) {
            if (Ax == s.get(i)) {
                return conc.get(i);
            }
        }
        double yData = myvalue.get(myvalue.size() - 1);
        boolean isIncrease = !(s.get(0) > s.get(1));

        //如果读数大于最大，或小于最小值
        double dataMax = 0f;
        double dataMin = 0f;
        for (int i = 0; i < myDoubleValue.size(); i++) {
            if (dataMax < myDoubleValue.get(i)) {
                dataMax = myDoubleValue.get(i);
            }
            if (dataMin > myDoubleValue.get(i)) {
                dataMin = myDoubleValue.get(i);
            }
        }
        // Out-of-range codes are returned only for increasing data: -1 below the sampled range and
        // -2 above it.
        if (isIncrease) {
            if (Ax < dataMin) {
                return -1;
            }
            if (Ax > dataMax) {
                return -2;
            }
        }

        double key, value;
        for (int i = 0; i < mykey.size(); i++) {
            key = mykey.get(i);
            value = myvalue.get(i);
            if (Ax == value) {
                return key;
            }
            // A reading already past the curve's first point has no point before it and takes its concentration.
            if (i == 0 && (isIncrease ? value > Ax : value < Ax)) return key;
            if (isIncrease) {
                if (value > Ax) {
                    // Interpolates between the last sample before the reading and the first sample
                    // past it, proportionally to the reading's position between their values.
                    return mykey.get(i - 1) + ((Ax - myvalue.get(i - 1)) / (value - myvalue.get(i - 1))) * (key - mykey.get(i - 1));
                }
            } else {
                if (value < Ax) {
                    return mykey.get(i - 1) + ((myvalue.get(i - 1) - Ax) / (myvalue.get(i - 1) - value)) * (key - mykey.get(i - 1));
                }
            }
        }
        // Returns 0 when the scan never reaches or crosses the reading.
        return 0;
    }

}
