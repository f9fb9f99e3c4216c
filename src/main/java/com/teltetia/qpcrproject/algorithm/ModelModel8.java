/*
 * Fits the curve R = Kc·(e^(−a)·x^(−b) + 1)^(−c) + R0 to standard concentrations and their
 * readings, then turns new readings back into concentrations. setModelData takes R0 from the
 * zero-concentration reading and grid-searches a and b. For each pair it solves Kc and c so the
 * curve runs through standards 1 and 2, and it keeps the pair with the smallest summed absolute
 * error. handleData samples the fit into mykey/myvalue, which getC walks and interpolates.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 进行回归分析的类=》获得方程所需要的参数
* 
 */
public class ModelModel8 extends ModelBase implements IModelContent
{
	private static ModelModel8 mInstance = null;
	
	//模型8的参数 a,b,c,Kc,R0
	double output_a=0, output_b=0, output_c=0, output_Kc=0,output_R0=0;	
	/**
	 * 与指数模型-8相关的多个模型数据集
	 */
	private List<Double> mykey ;
	/**
	 * myvalue[i] is the fitted reading at concentration mykey[i]; both stay null until handleData
	 * runs, so getC needs one successful setModelData first.
	 */
	private List<Double> myvalue ;
	
	/**
	 * Lazily creates one shared instance under the class lock, so every caller sees the same fit
	 * and each setModelData replaces it.
	 */
	public static ModelModel8 getInstance()
	{
		synchronized (ModelModel8.class)
		{

			if (mInstance == null)
				mInstance = new ModelModel8();
		}
		return mInstance;
	}
	/**
	 * 模型数据，Ax数据，C浓度数据
	 * sigmoid模型的求解
	 */
	public boolean setModelData(List<Double> conc, List<Double> abs)
	{
		this.conc = conc;
		s = abs;

		// Cleared so that, if the search accepts no grid point, a and b stay 0 instead of keeping
		// the previous fit.
		output_a=0;
		output_b=0;
		output_c=0;
		output_Kc=0;
		output_R0=0;
		//极限法
		int count = s.size();
		// On failure handleData is skipped, so mykey/myvalue still hold any previous curve.
		if (!getModel8BestCoefficient(count))
			return false;

		// 处理数据
		handleData();
		return true;
	}

	private boolean getModel8BestCoefficient(int count)
	{
		double temp_a=0,temp_b=0,temp_Kc=0;
		
		// At least five points, since handleData reads conc[0] to conc[4].
		if(count<5)
		{
			return false;
		}
		
		// 首先得到R0，浓度为0的时候的R
		if (conc.get(0) == 0)
		{
			output_R0 = s.get(0);
		}else
		{
			return false;
		}
		
		//确定a,b的迭代范围并且找到最小偏差值的a,b值
		if (!getModel8BestKc(output_R0, count))
			return false;
		
		//获取a,b的值
		temp_a=output_a;
		temp_b=output_b;
		
		//获取Kc的值
		
		double a = Math.log(Math.exp(-temp_a) * Math.pow(conc.get(2), -temp_b) + 1);
		// Writing ln(R − R0) = ln Kc − c·ln(e^(−a)·x^(−b) + 1) for standards 1 and 2 and
		// subtracting gives c, then ln Kc = (a·b − c·d)/(a − c); these are the search's P1 to P4
		// re-solved for the chosen a and b.
		double b = Math.log(s.get(1) - output_R0);
		
		double c = Math.log(Math.exp(-temp_a) * Math.pow(conc.get(1), -temp_b) + 1);
		double d = Math.log(s.get(2) - output_R0);
		
		temp_Kc = Math.exp(( a*b- c*d) / (a-c));
		output_Kc=temp_Kc;
		
		//获取c值
		output_c = Math.log(temp_Kc / (s.get(1) - output_R0)) / c;
		
		return true;
	}

	/**确定a,b的范围并且找到最小偏差的a,b*/
	private boolean getModel8BestKc(double R0,int count)
	 {
		// The grid has 101 × 101 points. In the first pass a steps 0.6 over [−10, 50] and b steps
		// 0.7 over [−20, 50]. The second pass spans one step either side of the best pair, with
		// steps of 0.012 and 0.014.
		double MaxValue_a = 50, MinValue_a = -10;
		double MaxValue_b = 50, MinValue_b = -20;
		int count_parts = 100;
		double bias = 100000000000.0;
		double bias_temp=0;
		double temp_R=0;
		double P1 = 0,P2 = 0,P3 = 0,P4 = 0;
		double c=0,Kc=0;
		 
	   // 求解参数
		
		P3 = Math.log(s.get(1) - R0);
		P4 = Math.log(s.get(2) - R0);

		// 开始迭代
		for (int k = 0; k < 2; ++k)
		{
			// 计算使用的迭代步骤
			double interval_a = (MaxValue_a - MinValue_a) / count_parts;
			double interval_b = (MaxValue_b - MinValue_b) / count_parts;
			
			// 开始迭代
			for (int i = 0; i <= count_parts; ++i)
			{
				// 根据当前迭代值，计算可能的a和b
				double temp_a = MinValue_a + i * interval_a;
			 
				for (int j = 0;j <= count_parts; ++j)
				{

					double temp_b = MinValue_b + j * interval_b;
					
					P1 = Math.log(Math.exp(-temp_a) * Math.pow(conc.get(2), -temp_b) + 1);
					P2 = Math.log(Math.exp(-temp_a) * Math.pow(conc.get(1), -temp_b) + 1);
					
					// Equal P1 and P2 would divide by zero in Kc.
					if(P1-P2!=0)
					{
						Kc = Math.exp((P1 * P3 - P2 * P4) / (P1 - P2));
						c = Math.log(Kc / (s.get(1) - R0)) / P2;

						bias_temp=0;
						for (int n = 0; n < count; n++)
						{
							//计算temp_R
							temp_R=getModel8R(temp_a, temp_b, c, Kc, R0,conc.get(n));
							bias_temp += Math.abs(temp_R- s.get(n));
						}
						// Sums above 1e5 are dropped, and so are NaN sums, which fail every
						// comparison here.
						if (bias_temp > 100000 || bias_temp < -100000)
						{
							continue;
						}
						else if (bias_temp < bias)
						{
							bias = bias_temp;
							output_a = temp_a;
							output_b = temp_b;
							
						}
					}
													
				}
			}

			MaxValue_a = output_a + interval_a;
			MinValue_a = output_a - interval_a;

			MaxValue_b = output_b + interval_b;
			MinValue_b = output_b - interval_b;
		
		}

		return true;

	}
	
	// 计算指数模型-8在浓度为x时的R的值
	double getModel8R(double a, double b, double c, double Kc, double R0,
			double conc)
	{
		return Kc * Math.pow((1 / (Math.exp(-a - Math.log(conc) * b) + 1)), c)
				+ R0;
	}

	// 处理数据，计算曲线
	private void handleData()
	{
		double xInterval1, xInterval2, xInterval3,xInterval4;
		xInterval1 = (conc.get(1) - conc.get(0)) / 200;
		xInterval2 = (conc.get(2) - conc.get(1)) / 200;
		xInterval3 = (conc.get(3) - conc.get(2)) / 200;
		xInterval4 = (conc.get(4) - conc.get(3)) / 200;
		
		double xData = 0.000;
		double xData1=0.000;

		List<Double> xDatas = new ArrayList<Double>();
		List<Double> xDatas1 = new ArrayList<Double>();
		xDatas.add(0.0);
		xDatas1.add(0.0);
		// xData moves 0.005 per step up to 4, and each unit of it maps onto one standard interval.
		// So xDatas1 climbs from 0 through conc[1] to conc[4] in 200 equal steps per interval,
		// e.g. 0.05 per step when conc[1] is 10.
		for (int i = 0; i < 800; i++)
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
			
			if (xData < 4 && xData >= 3)
			{
				xData1 += xInterval4;
				xDatas1.add(xData1);
			}

			
		}
		double Ax;
		mykey = new ArrayList<Double>(); 
		myvalue = new ArrayList<Double>(); 
		for (int i = 0; i < xDatas1.size(); i++)
		{
			Ax = getModel8R(output_a, output_b, output_c, output_Kc, output_R0,
					xDatas1.get(i));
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
		// Ax was never reached along the curve.
		return 0;
	}

}
