/*
 * Fits the logistic curve R = Kc/(1 + e^(−a)·x^(−b)) + R0 to standard concentrations and readings,
 * then turns new readings back into concentrations. R0 is the zero-concentration reading, and Kc
 * comes from a narrowing one-dimensional search. For each Kc, a and b are solved so the curve runs
 * through standards 1 and 2, and the Kc with the smallest summed absolute error is kept.
 * handleData samples the fit into mykey/myvalue for getC.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 进行回归分析的类=》获得方程所需要的参数
* 
 */
public class ModelModel9 extends ModelBase implements IModelContent
{
	private static ModelModel9 mInstance = null;
	
	//模型9的参数 a,b,Kc,R0
	double output_a=0, output_b=0, output_c=0, output_Kc=0,output_R0=0;	
	private List<Double> mDs;
	/**
	 * 与指数模型-9相关的多个模型数据集
	 */
	private List<Double> mykey ;
	/**
	 * myvalue[i] is the fitted reading at concentration mykey[i]; both stay null until handleData
	 * runs, so getC needs one successful setModelData first.
	 */
	private List<Double> myvalue ;
	
	/**
	 * Lazily creates one shared instance under the class lock; every caller gets the same fitted
	 * state.
	 */
	public static ModelModel9 getInstance()
	{
		synchronized (ModelModel9.class)
		{

			if (mInstance == null)
				mInstance = new ModelModel9();
		}
		return mInstance;
	}
	
	/**
	 * 模型数据，Ax数据，C浓度数据
	 * sigmoid模型的求解
	 */
	@Override
	public boolean setModelData(List<Double> conc, List<Double> abs)
	{
		output_a=0;
		output_c=0;
		output_b=0;
		output_Kc=0;
		
		this.conc = conc;
		s = abs;

		//极限法
		int count = s.size();
		if (!getModel9BestCoefficient(count))
			return false;
		
		// 处理数据
		handleData();
		return true;
	}

	private boolean getModel9BestCoefficient(int count)
	{
		double temp_b=0;
		
		// Four points are needed, since the search reads the reading at standard 3 and handleData
		// reads conc[0] to conc[3].
		if(count<4)
		{
			return false;
		}
		
		if (conc.get(0) == 0)
		{
			output_R0 = s.get(0);
		}else
		{
			return false;
		}

		if (!getModel9BestKc(output_R0, count))
			return false;
		
		
		//外层
		double Kc = output_Kc;
		
		// With ln(Kc/(R − R0) − 1) = −a − b·ln x at standards 1 and 2, the difference gives b and
		// the sum gives a, repeating the search's formulas for the chosen Kc.
		double a = Math.log(Kc / (s.get(1) - s.get(0)) - 1);
		double b = Math.log(Kc / (s.get(2) - s.get(0)) - 1);
		
		double c = Math.log(conc.get(1));
		double d = Math.log(conc.get(2));
		
		temp_b=(a-b)/(d-c);
		output_b = temp_b;
		
		output_a=((c+d)*temp_b+a+b)*(-0.5);
		
		return true;

	}

	private boolean getModel9BestKc(double R0,int count)
	{
		double MaxValue=0,MinValue=0;
		double temp_a=0,temp_b=0,temp_Kc=0;
		// Larger than any sum the 1e6 cut lets through, so the first accepted sum wins.
		double bias=1215752192;
		double bias_temp=0;
		int count_parts = 100;
		double temp_R=0;
		
		
		// The rises at points 1 to 3 must share one sign, none of them 0. Kc is searched beyond the largest rise,
		// or below the smallest when they are negative, so Kc/(s - R0) - 1 stays positive for the
		// log.
		double temp_max = max(max(s.get(1) - R0,s.get(2) - R0),s.get(3) - R0);
		double temp_min = min(min(s.get(1) - R0,s.get(2) - R0),s.get(3) - R0);
		if(temp_max>=0 && temp_min<=0)
		{
			return false;
		}
		
		// E.g. rises 2, 5 and 8 give a search over [8.000001, 1e7].
		if(temp_min>0)
		{
			MaxValue=10000000;
			MinValue = temp_max+1e-06;
		}else if(temp_max<0)
		{
			MinValue=-10000000;
			MaxValue = temp_min-1e-06;
		}
		
		// Each pass shrinks the span to two steps, so the step runs about 1e5, 2e3, 40, 0.8,
		// 0.016, 3.2e−4 and 6.4e−6 over the seven passes.
		for (int i = 0; i < 7; ++i)
		{		
			// 计算使用的迭代步骤
			double interval_Kc = (MaxValue - MinValue) / count_parts;
			// 开始迭代
			for (int j = 0; j <= count_parts; ++j)
			{
		
				temp_Kc=MinValue+j*interval_Kc;
				
				// If narrowing moves Kc to the wrong side of the rise at standard 1 or 2, these
				// logs are NaN; the resulting NaN sums fail both tests below and are skipped.
				double d = Math.log(temp_Kc / (s.get(1) - s.get(0)) - 1);
				double e = Math.log(temp_Kc / (s.get(2) - s.get(0)) - 1);
				
				double f = Math.log(conc.get(1));
				double g = Math.log(conc.get(2));
				
				temp_b=(d-e)/(g-f);
				temp_a=((f+g)*temp_b+d+e)*(-0.5);
				
				bias_temp=0;
				for (int n = 0; n < count; n++)
				{
					//计算temp_R
					temp_R=getModel9R(temp_a, temp_b, temp_Kc, R0,conc.get(n));
					bias_temp += Math.abs(temp_R- s.get(n));
				}
					
				if (bias_temp > 1000000 || bias_temp < -1000000)
				{
					continue;
				}
				else if (bias_temp < bias)
				{
					bias = bias_temp;
					output_Kc = temp_Kc;
				}
			}
		
			MaxValue = output_Kc + interval_Kc;
			MinValue = output_Kc - interval_Kc;
		
		}

		return true;

	}


	// 计算指数模型-9在浓度为x时的R的值
	private double getModel9R(double a, double b, double Kc, double R0,double conc)
	{
		return (Kc * (1 / (1 + Math.exp(-a - Math.log(conc) * b))))
				+ R0;
	}

	
	// 处理数据，计算曲线
	private void handleData()
	{
		double xInterval1, xInterval2, xInterval3;
		xInterval1 = (conc.get(1) - conc.get(0)) / 200;
		xInterval2 = (conc.get(2) - conc.get(1)) / 200;
		xInterval3 = (conc.get(3) - conc.get(2)) / 200;
		
		double xData = 0.000;
		double xData1=0.000;

		List<Double> xDatas = new ArrayList<Double>();
		List<Double> xDatas1 = new ArrayList<Double>();
		xDatas.add(0.0);
		xDatas1.add(0.0);
		// 600 steps of 0.005 take xData to 3, one unit per standard interval, so xDatas1 climbs
		// from 0 to conc[3] in 200 steps per interval.
		for (int i = 0; i < 600; i++)
		{
			xData += 0.005;
			xDatas.add(xData);
			if (xData <= 1)
			{
				xData1 += xInterval1;
				xDatas1.add(xData1);
			}

			if (xData < 2 && xData >= 1)
			{
				xData1 += xInterval2;
				xDatas1.add(xData1);
			}

			if (xData < 3 && xData >= 2)
			{
				xData1 += xInterval3;
				xDatas1.add(xData1);
			}
		}
		// The entry appended here is the last in xDatas1, which the loop below stops short of, so
		// the curve ends near conc[3].
		xData +=0.005;
		xDatas.add(xData);
		xData1 +=xInterval3;
		xDatas1.add(xData1);
		
		double Ax;
		mykey = new ArrayList<Double>(); 
		myvalue = new ArrayList<Double>(); 
		for (int i = 0; i < xDatas1.size()-1; i++)
		{
			Ax = getModel9R(output_a, output_b, output_Kc, output_R0,xDatas1.get(i));
			mykey.add(xDatas1.get(i));
			myvalue.add(Ax);
		}
	}
	
		//根据the rawdata获取c
		public double getC(double Ax)
		{
			double Mykc=0;
			double mykey1,myvalue1;
			//得到浓度点
			for(int i=0;i<s.size();i++)
			{
				if(Ax ==s.get(i))
				{
					return conc.get(i);
				}
			}
			
			////判断剂量是增还是减
			boolean isIncrease = true;
			// The first two readings set the direction assumed along the whole curve.
			if(s.get(0)>s.get(1))
			{
				isIncrease=false;
			}
			
			////在曲线数据mykey myvalue中插值
			for(int i=0;i<mykey.size();i++)
			{
				mykey1 = mykey.get(i);
				myvalue1 = myvalue.get(i);

				if (Ax == myvalue1)
				{
					return mykey1;
				}
				// A reading already past the curve's first point has no point before it and takes its concentration.
				if (i == 0 && (isIncrease ? myvalue1 > Ax : myvalue1 < Ax)) return mykey1;
				
				if(isIncrease)
				{
					if (myvalue1 > Ax)
					{
						Mykc=mykey.get(i-1)+(Ax-myvalue.get(i-1))/(myvalue1-myvalue.get(i-1))*(mykey1-mykey.get(i-1));
						return Mykc;
					}
				}else
				{
					if (myvalue1 < Ax)
					{
						Mykc=mykey.get(i-1)+(myvalue.get(i-1)-Ax)/(myvalue.get(i-1)-myvalue1)*(mykey1-mykey.get(i-1));
						return Mykc;
					}
				}

			}
			
			
			
			// Reached when Ax lies beyond the curve's last point.
			return 0;
		}
	
}
