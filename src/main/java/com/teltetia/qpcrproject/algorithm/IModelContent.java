/*
 * Model contract: setModelData loads paired s and conc lists, then getC evaluates one s value.
 */
package com.teltetia.qpcrproject.algorithm;

import java.util.List;

public interface IModelContent {
	//设置数据序列
	public boolean setModelData(List<Double> s,List<Double> conc);
	//合成数据序列
	public double getC(double s);

}
