/*
 * Turns standard points into a lookup table along a cubic spline and reads concentrations back
 * from it. setModelData samples the spline at evenly spaced x values from 0 to twice the largest
 * standard x and stores them in the inherited conc and s lists. getC scans that table, so
 * setModelData must run first. Each sample re-solves the spline through getTriSpline_y.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.ArrayList;
import java.util.List;

public class ModelSpline extends ModelBase implements IModelContent
{
	private static ModelSpline mInstance = null;

	public static ModelSpline getInstance()
	{
		synchronized (ModelSpline.class)
		{
			if (mInstance == null)
			{
				mInstance = new ModelSpline();
			}
		}
		return mInstance;
	}

	@Override
	public boolean setModelData(List<Double> conc, List<Double> abs)
	{
		a = 0.0;
		k = 0.0;
		b = 0.0;
		c = 0.0;
		if (conc.size() < 2 || abs.size() < 2)
			return false;

		double max_x = 0;
		for (int i = 0; i < conc.size(); ++i)
		{
			if (max_x < conc.get(i))
			{
				max_x = conc.get(i);
			}
		}
		// Example: a largest standard of 100 gives max_x 200 and step 0.01, about 20000 samples;
		// if no x exceeds 0 the step becomes 1, the table stays empty and getC returns 0.
		max_x = max_x * 2.0;
		double n = max_x / 20000.0;
		if (n == 0.0)
		{
			n = 1.0;
		}
		s = new ArrayList<Double>();
		this.conc = new ArrayList<Double>();
		for (double i = 0; i < max_x; i += n)
		{
			this.conc.add(i);
		}
		double Xn[] = new double[this.conc.size()];
		for (int i = 0; i < this.conc.size(); i++)
		{
			Xn[i] = this.conc.get(i);
			double[] Xi = new double[1];
			Xi[0] = Xn[i];
			Double Yi = getTriSpline_y(conc, abs, conc.size(), Xi);
			s.add(Yi);
		}
		return true;
	}

	/**
	 * Nodes must ascend in x. The rows solve for node slopes, with natural end conditions 2*m0 +
	 * m1 = 3*f0 and m[n-2] + 2*m[n-1] = 3*f[n-2].
	 */
	private Double getTriSpline_y(List<Double> x, List<Double> y, int n, double[] px) // double型x,y节点序列
	{
		int i, j;
		double[] py = new double[1]; // 存放插值点x的取值
		double[] a, b, c, d, dx, dy, f;
		b = new double[n];
		a = new double[n];
		c = new double[n - 1];
		d = new double[n];
		dx = new double[n - 1];
		dy = new double[n - 1];
		f = new double[n - 1];
		dx[0] = x.get(1) - x.get(0);
		dy[0] = y.get(1) - y.get(0);
		f[0] = dy[0] / dx[0];
		b[0] = 2;
		c[0] = 1;
		d[0] = 3 * f[0];
		for (j = 1; j < n - 1; j++)
		{
			b[j] = 2;
			dx[j] = x.get(j + 1) - x.get(j);
			dy[j] = y.get(j + 1) - y.get(j);
			f[j] = dy[j] / dx[j];
			a[j - 1] = dx[j] / (dx[j] + dx[j - 1]);
			c[j] = 1 - a[j - 1];
			d[j] = 3 * (a[j - 1] * f[j - 1] + c[j] * f[j]);
		}
		b[n - 1] = 2;
		a[n - 2] = 1;
		d[n - 1] = 3 * f[n - 2];
		// 应用追赶法计算系数a[j],b[j],c[j-1],d[j];
		for (i = 0; i < n - 1; i++)
		{
			c[i] = c[i] / b[i];
			b[i + 1] = b[i + 1] - a[i] * c[i];
		}
		b[0] = d[0] / b[0];
		for (i = 1; i < n; i++)
		{
			b[i] = (d[i] - a[i - 1] * b[i - 1]) / b[i];
		}
		// a now holds the node slopes, which weight the derivative terms of the Hermite formula
		// below.
		a[n - 1] = b[n - 1];
		for (i = n - 2; i >= 0; i--)
		{
			a[i] = b[i] - c[i] * a[i + 1];
		}
		for (i = 0; i < 1; i++)
		{
			// find the segment containing the interpolation point; beyond the last node use the last segment
			if (px[i] >= x.get(n - 1))
			{
				j = n - 2;
			} else
			{
				// Points left of the first node stop at j = 0 and use the first segment.
				for (j = 0; px[i] > x.get(j + 1); j++)
					;
			}
			py[i] = (y.get(j) * Math.pow((x.get(j + 1) - px[i]), 2)
					* (dx[j] + 2 * (px[i] - x.get(j))) / Math.pow(dx[j], 3)
					+ y.get(j + 1) * Math.pow((px[i] - x.get(j)), 2)
					* (dx[j] + 2 * (x.get(j + 1) - px[i])) / Math.pow(dx[j], 3)
					+ a[j] * Math.pow((x.get(j + 1) - px[i]), 2)
					* (px[i] - x.get(j)) / Math.pow(dx[j], 2) + a[j + 1]
					* Math.pow((px[i] - x.get(j)), 2)
					* (px[i] - x.get(j + 1)) / Math.pow(dx[j], 2));
		}
		return py[0];
	}

	@Override
	public double getC(double Ax)
	{
		if (s.size() == 0)
		{
			return 0;
		}
		// Direction comes from the first two samples. The scan stops at the first sample reaching
		// or passing Ax and interpolates linearly with the previous one: samples (0, 1), (0.01, 3)
		// and Ax 2 give 0.005. No crossing returns 0.0.
		boolean isIncrease = s.get(0) > s.get(1) ? false : true; // 判断曲线是增区间还是减区间
		for (int i = 1; i < s.size(); ++i)
		{
			double key = this.conc.get(i);
			double value = this.s.get(i);
			if (Ax == value)
			{
				return key;
			}
			if (isIncrease)
			{
				if (value > Ax)
				{
					return this.conc.get(i - 1) + (Ax - this.s.get(i - 1)) / (value - this.s.get(i - 1))
							* (key - this.conc.get(i - 1));
				}
			} else
			{
				if (value < Ax)
				{
					return this.conc.get(i - 1) + (this.s.get(i - 1) - Ax) / (this.s.get(i - 1) - value)
							* (key - this.conc.get(i - 1));
				}
			}
		}
		return 0.0;
	}
}
