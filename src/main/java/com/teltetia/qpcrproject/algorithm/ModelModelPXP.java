/*
 * Fits calibration readings to R = b0 + (c0 + c1·x + c2·x²)·e^(−a·x), with x the concentration and
 * a zero-concentration blank as the first point, then turns a reading back into a concentration.
 * setModelData stores the data. getModelPxpBestCoefficient then grid-searches the exponent a
 * through getModelPXPBest_a and solves the other coefficients at that a, and handleData samples
 * the fitted curve into a lookup table. getC answers a query from the calibration points first and
 * from that table second. getInstance hands out one lazily created instance, so callers that use
 * it share the fitted state, and each setModelData call replaces it.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

public class ModelModelPXP extends ModelBase implements IModelContent {

    /**
     * Sampled curve concentrations and the fitted readings at them, index-aligned; handleData
     * rebuilds both and getC walks them in order.
     */
    private List<Double> mykey;
    private List<Double> myvalue;

    /**
     * Fitted exponent a; it stays 0 if no grid value of a yields an acceptable error sum.
     */
    public double output_a;
    public double output_b;
    public double output_c;
    public double output_Kc;
    public double output_R0;

    /**
     * Coefficients for the best a, written by getModelPxpBestCoefficient and read by handleData
     * when it samples the curve.
     */
    private double output_b0;
    private double output_c0;
    private double output_c1;
    private double output_c2;

    /**
     * Blank reading s[0]; getModelPXPR returns it for zero concentration.
     */
    public double Ro;



    private static ModelModelPXP mInstance = null;

    /**
     * The instance is created inside a synchronized block, so concurrent first calls through this
     * method still get one object.
     */
    public static ModelModelPXP getInstance() {
        synchronized(ModelModel3.class){
            if(mInstance== null){
                mInstance= new ModelModelPXP();
            }
        }
        return mInstance;
    }

    @Override
    public boolean setModelData(List<Double> conc, List<Double> abs) {
        // The public results are cleared first, so a rejected call leaves them at 0 rather than
        // showing the previous fit.
        output_a = 0;
        output_b = 0;
        output_c = 0;
        output_Kc = 0;
        output_R0 = 0;

        this.conc = conc;
        this.s = abs;
        // False here means fewer than five points or a nonzero first concentration; the curve
        // table is rebuilt only on success.
        if(!getModelPxpBestCoefficient(s.size())){
            return false;
        }
        handleData();

        return true;
    }

    private  boolean getModelPxpBestCoefficient(int count) {

        // Indices 0 to 4 are read directly below, so five points are the minimum, and the curve is
        // anchored on a blank at concentration 0.
        if(count<5){
            return false;
        }
        if(conc.get(0)!=0){
            return false;
        }

        Ro = s.get(0);
        output_R0 = Ro;

        if(!getModelPXPBest_a(Ro,count)){
            return false;
        }

        // With a fixed, the model is linear in b0, c0, c1 and c2; subtracting point 0 from points
        // 1 to 3 removes b0 and leaves three equations in c0, c1 and c2, solved by elimination
        // below.
        double a = output_a;

        // Per point i against point 0: t1 = s0−si, t6 = E0−Ei, t7 = xi·Ei − x0·E0 and t8 = xi²·Ei
        // − x0²·E0 with E = e^(−a·x), so s0−si = c0·t6 − c1·t7 − c2·t8; since conc[0] is 0, t2 and
        // t3 are 0 and E0 is 1.
        double t1	=	s.get(0)-s.get(1);
        double t2	=	conc.get(0)*Math.exp(-a*conc.get(0));
        double t3	=	Math.pow(conc.get(0),2)*Math.exp(-a*conc.get(0));
        double t4	=	conc.get(1)*Math.exp(-a*conc.get(1));
        double t5	=	Math.pow(conc.get(1),2)*Math.exp(-a*conc.get(1));
        double t6	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(1));
        double t7	=	t4-t2;
        double t8	=	t5-t3;

        double t11	=	s.get(0)-s.get(2);
        double t14	=	conc.get(2)*Math.exp(-a*conc.get(2));
        double t15	=	Math.pow(conc.get(2),2)*Math.exp(-a*conc.get(2));
        double t16	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(2));
        double t17	=	t14-t2;
        double t18	=	t15-t3;

        double t21	=	s.get(0)-s.get(3);
        double t24	=	conc.get(3)*Math.exp(-a*conc.get(3));
        double t25	=	Math.pow(conc.get(3),2)*Math.exp(-a*conc.get(3));
        double t26	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(3));
        double t27	=	t24-t2;
        double t28	=	t25-t3;

        double t31	=	s.get(0)-s.get(4);
        double t34	=	conc.get(4)*Math.exp(-a*conc.get(4));
        double t35	=	Math.pow(conc.get(4),2)*Math.exp(-a*conc.get(4));
        double t36	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(4));
        double t37	=	t34-t2;
        double t38	=	t35-t3;

        // Cross-multiplying the point-1 and point-2 equations by t16 and t6 cancels c0 and gives
        // s1 = c1·s3 − c2·s2; points 1 and 3 likewise give s11 = c1·s13 − c2·s12.
        double s1	=	t6*t11-t16*t1;
        double s2	=	t6*t18-t8*t16;
        double s3	=	t7*t16-t6*t17;

        double s11	=	t6*t21-t26*t1;
        double s12	=	t6*t28-t8*t26;
        double s13	=	t7*t26-t6*t27;

        double d	=	t6*t31-t36*t1;
        double d1	=	t6*t38-t8*t36;
        double d2	=	t7*t36-t6*t37;

        // Solves the two reduced equations for c2, then back-substitutes for c1 and c0, so the
        // curve passes exactly through points 0 to 3 for this a.
        double c2	=	(s3*s11-s13*s1)/(s2*s13-s3*s12);
        output_c2=c2;
        double c1	=	(s1+s2*c2)/s3;
        output_c1=c1;
        double c0	=	(t1+c1*t7+c2*t8)/t6;
        output_c0=c0;
        // b0 makes the curve hit the blank reading at conc[0]; with conc[0] = 0 this equals s0 −
        // c0.
        double b0 =	s.get(0)-(c0+conc.get(0)*c1+Math.pow(conc.get(0),2)*c2)*Math.exp(-a*conc.get(0));
        output_b0=b0;

        return true;
    }

    /**
     * Scores each trial a over all count points and keeps the lowest-scoring one in output_a;
     * always returns true.
     */
    private  boolean getModelPXPBest_a(double R0,int count) {
        double a;
        double	SSE;
        double b0;
        double c0;
        double c1;
        double c2;
        double step;
        double sum;
        double MaxValue;
        double MinValue;

        int	 count_parts;
        int i,j,k;

        MaxValue=10.0;
        MinValue=-10.0;
        count_parts=100;

        // The starting score lies far above the 100000 cap on accepted sums, so the first
        // acceptable a always replaces it.
        SSE=1e11;

        // narrow the search range around the best a in each round
        for(k=0;k<10;k++)
        {
            // Each round tries count_parts + 1 = 101 values from MinValue to MaxValue inclusive.
            step=(MaxValue-MinValue)/count_parts;
            for(j=0;j<=count_parts;j++)
            {
                a=MinValue+j*step;

                double t1	=	s.get(0)-s.get(1);
                double t2	=	conc.get(0)*Math.exp(-a*conc.get(0));
                double t3	=	Math.pow(conc.get(0),2)*Math.exp(-a*conc.get(0));
                double t4	=	conc.get(1)*Math.exp(-a*conc.get(1));
                double t5	=	Math.pow(conc.get(1),2)*Math.exp(-a*conc.get(1));
                double t6	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(1));
                double t7	=	t4-t2;
                double t8	=	t5-t3;

                double t11	=	s.get(0)-s.get(2);
                double t14	=	conc.get(2)*Math.exp(-a*conc.get(2));
                double t15	=	Math.pow(conc.get(2),2)*Math.exp(-a*conc.get(2));
                double t16	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(2));
                double t17	=	t14-t2;
                double t18	=	t15-t3;

                double t21	=	s.get(0)-s.get(3);
                double t24	=	conc.get(3)*Math.exp(-a*conc.get(3));
                double t25	=	Math.pow(conc.get(3),2)*Math.exp(-a*conc.get(3));
                double t26	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(3));
                double t27	=	t24-t2;
                double t28	=	t25-t3;

                double t31	=	s.get(0)-s.get(4);
                double t34	=	conc.get(4)*Math.exp(-a*conc.get(4));
                double t35	=	Math.pow(conc.get(4),2)*Math.exp(-a*conc.get(4));
                double t36	=	Math.exp(-a*conc.get(0))-Math.exp(-a*conc.get(4));
                double t37	=	t34-t2;
                double t38	=	t35-t3;

                double s1	=	t6*t11-t16*t1;
                double s2	=	t6*t18-t8*t16;
                double s3	=	t7*t16-t6*t17;

                double s11	=	t6*t21-t26*t1;
                double s12	=	t6*t28-t8*t26;
                double s13	=	t7*t26-t6*t27;

                double d	=	t6*t31-t36*t1;
                double d1	=	t6*t38-t8*t36;
                double d2	=	t7*t36-t6*t37;

                // Same elimination as in getModelPxpBestCoefficient; where a divisor is zero the
                // coefficients become infinite or NaN, and a NaN sum fails both comparisons below,
                // so that a is never kept.
                c2		=		(s3*s11-s13*s1)/(s2*s13-s3*s12);
                c1		=		(s1+s2*c2)/s3;
                c0		=		(t1+c1*t7+c2*t8)/t6;

                b0 =		s.get(0)-(c0+conc.get(0)*c1+Math.pow(conc.get(0),2)*c2)*Math.exp(-a*conc.get(0));

                // The score is the sum of absolute differences between curve and readings,
                // including points from index 4 onward that the coefficient solve did not use.
                sum=0.0;
                for( i=0;i<count;i++){

                    double R_temp=getModelPXPR(b0,c0,c1,c2,a,conc.get(i));
                    sum=sum+Math.abs(R_temp - s.get(i));
                }
                if((sum>100000)||(sum<-100000)){
                    continue;
                }
                if(sum<SSE)
                {
                    SSE=sum;
                    output_a=a;
                }
            }
            // The next range is best a ± 10 steps: round 0 uses step 0.2, round 1 spans 4 with
            // step 0.04, so each round shrinks the step by a factor of 5.
            MaxValue=output_a+count_parts*step/10;
            MinValue=output_a-count_parts*step/10;
        }

        return true;
    }

    //模型具体原公式
    private  double getModelPXPR(double b0,double c0,double c1,double c2,double a,double conc) {

        double R;

        // Zero concentration returns the stored blank reading rather than the formula value.
        if(conc==0)
        {
            R=Ro;
            return R;
        }

        R=b0+(c0+c1*conc+Math.pow(conc,2)*c2)*Math.exp(-a*conc);
        return R;
    }

    private void handleData() {
        double xData = 0;
        double xData1 = 0;
        double xInterval1;
        double xInterval2;
        double xInterval3;
        double xInterval4;

        // Each calibration interval is split into 200 steps; xData advances 0.005 per pass up to
        // about 4, and the unit band it falls in picks the step added to xData1, so the grid walks
        // from 0 through conc[1], conc[2] and conc[3] toward conc[4].
        xInterval1 = (conc.get(1) - conc.get(0)) / 200.0;
        xInterval2 = (conc.get(2) - conc.get(1)) / 200.0;
        xInterval3 = (conc.get(3) - conc.get(2)) / 200.0;
        xInterval4 = (conc.get(4) - conc.get(3)) / 200.0;

        List<Double> xDatas = new ArrayList<>();
        List<Double> xDatas1 = new ArrayList<>();
        xDatas.add(0.0);
        xDatas1.add(0.0);
        for (int i = 0; i < 800; i++) {
            xData += 0.005;
            xDatas.add(xData);
            if ( xData <= 1) {
                xData1 += xInterval1;
                xDatas1.add(xData1);
            }
            if(xData < 2 && xData >= 1){
                xData1 += xInterval2;
                xDatas1.add(xData1);
            }
            if(xData < 3 && xData >= 2){
                xData1 += xInterval3;
                xDatas1.add(xData1);
            }
            if(xData < 4 && xData >= 3){
                xData1 += xInterval4;
                xDatas1.add(xData1);
            }
        }

        mykey = new ArrayList<>();
        myvalue = new ArrayList<>();

        // Pairs each grid concentration with its fitted reading; both lists are replaced on every
        // fit.
        for (int i = 0; i < xDatas1.size(); i++) {

            double Ax = getModelPXPR(output_b0,output_c0,output_c1,output_c2,output_a, xDatas1.get(i));
            mykey.add(xDatas1.get(i));
            myvalue.add(Ax);
        }
    }



    /**
     * 根据吸光度值取得浓度
     */
    @Override
    public double getC(double Ax) {
        // A reading equal to a calibration value returns that point's concentration without using
        // the curve.
        for (int i = 0; i < s.size(); i++) {
            if (Ax == s.get(i)) {
                return conc.get(i);
            }
        }

        // Direction comes from the first two calibration readings and decides on which side of Ax
        // the crossing is sought.
        boolean isIncrease;
        if(s.get(0)>s.get(1)){
            isIncrease = false;
        }else{
            isIncrease = true;
        }
        Double mykey;
        double myvalue;
        for (int i = 0; i < this.mykey.size(); i++) {
            mykey = this.mykey.get(i);
            myvalue = this.myvalue.get(i);
            if (Ax == myvalue) {
                return mykey;
            }
            // A reading already past the curve's first point has no point before it and takes its concentration.
            if (i == 0 && (isIncrease ? myvalue > Ax : myvalue < Ax)) return mykey;

            // At the first table point past Ax, interpolates linearly from the previous point;
            // e.g. rising readings 0.4 and 0.6 at concentrations 1.0 and 1.5 with Ax = 0.5 give
            // 1.0 + 0.1/0.2 × 0.5 = 1.25.
            double bestMykc;
            if(isIncrease){
                if (myvalue > Ax) {
                    bestMykc = this.mykey.get(i - 1) +
                            (Ax - this.myvalue.get(i - 1)) /
                                    (myvalue - this.myvalue.get(i - 1)) *
                                    (mykey - this.mykey.get(i - 1));
                    return bestMykc;
                }
            }else{
                if (myvalue < Ax) {
                    bestMykc = this.mykey.get(i - 1) +
                            (this.myvalue.get(i-1) - Ax) /
                                    (this.myvalue.get(i-1) - myvalue) *
                                    (mykey - this.mykey.get(i-1));
                    return bestMykc;
                }
            }
        }

        // A reading the table never crosses returns 0.
        return 0;
    }
}
