/*
 * Fits a polynomial to x,y samples by least squares: EMatrix fills the augmented normal-equation
 * matrix Em from power sums, and CalEquation solves it by elimination into a 1-based coefficient
 * array. Em and numPoints are instance state rebuilt on every EMatrix call and shared through the
 * single object that getInstance hands out.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.Vector;

public class ModelAlgorithm {

    private int numPoints;      
    /**
     * Augmented matrix indexed from 1; column ex+1 holds the right-hand side.
     */
    double[][] Em;
    private static ModelAlgorithm mInstance = null;
	 
	public static ModelAlgorithm getInstance()
	{
		synchronized (ModelAlgorithm.class) {
			if(mInstance==null)
				mInstance = new ModelAlgorithm();
		}
		return mInstance;
	}
	// Builds the least-squares normal equations for a polynomial of ex terms
	// and solves them; results are written to coefficient[1..ex]
	public void EMatrix(Vector<Double> Vx,Vector<Double> Vy,int n,int ex,double[] coefficient)
	{
		numPoints = Vx.size();
		Em = new double[numPoints + 2][numPoints + 2];
		for (int i=1;i<=ex;i++)
		{
			for (int j=1; j<=ex; j++)
				Em[i][j]=RelatePow(Vx, n, i+j-2);
			Em[i][ex+1]=RelateMultiXY(Vx, Vy, n, i-1);
		}
		Em[1][1] = n;
		CalEquation(ex,coefficient);
	}
	// Gaussian elimination followed by back substitution on the augmented matrix Em
	private void CalEquation(int exp ,double[] coefficient)
	{
		int i,j,k;
		double t;
		for (k=1; k<exp; k++)
		{
			for (i=k+1; i<exp+1; i++)
			 {
				t=0;
				// A zero pivot leaves t at 0, so the lower rows are not reduced in that column.
				if (Em[k][k]!=0)  t=Em[i][k]/Em[k][k];
				for (j=k; j<exp+2; j++)
					Em[i][j]=Em[i][j]-Em[k][j]*t;
			 }
		}
		coefficient[exp]=Em[exp][exp+1]/Em[exp][exp];
		
		for (i=exp-1; i>=1; i--)
		{
			// coefficient[i] multiplies x^(i-1); F adds up row i's terms for the coefficients
			// already solved.
			coefficient[i]=(Em[i][exp+1]-F(coefficient,i+1,exp))/Em[i][i];
		}
	}
	private double F(double[] c,int l,int m)
	{
		double gg=0;
		
		for (int i=l; i<=m; i++)
			gg+=Em[l-1][i]*c[i];
		return gg;

	}
	private double RelateMultiXY(Vector<Double> Vx,Vector<Double> Vy,int n,int ex)
	{		
		double dReMultiSum=0;
		
			for (int i = 0; i < n;i++)
				dReMultiSum = dReMultiSum+Math.pow(Vx.get(i),ex)*Vy.get(i);
			return dReMultiSum;
	}
	private double RelatePow(Vector<Double> Vx,int n,int ex)
	{		
		double ReSum=0;
		
			for (int i = 0; i < n;i++)
			{
				ReSum = ReSum+ Math.pow(Vx.get(i),ex);
			}
			return ReSum;	
	}
	double sum(Vector<Double> Vnum,int n)
	{
		double dsum=0;
		for (int i = 0; i < n;i++)
				dsum = dsum+ Vnum.get(i);
		return dsum;
	}
	
	double MultiSum(Vector<Double> Vx,Vector<Double> Vy,int n)
	{
		double dMultiSum=0;
		for (int i = 0; i < n;i++)
			dMultiSum = dMultiSum+Vx.get(i)*Vy.get(i);
		return dMultiSum;
	}
}
