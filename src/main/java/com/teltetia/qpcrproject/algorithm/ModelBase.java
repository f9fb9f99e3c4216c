/*
 * Base holding public s and conc lists, coefficients c, k, a, b, and two-value max/min helpers.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.List;

public class ModelBase {
	public List<Double> s;
	public List<Double> conc;
	public double c,k,a,b;
	public double max(double a,double b){
		return a > b ? a : b;
	}
	public double min(double a,double b){
		return a < b ? a : b;
	}

}
