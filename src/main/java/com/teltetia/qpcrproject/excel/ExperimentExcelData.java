package com.teltetia.qpcrproject.excel;

//实验信息
public class ExperimentExcelData {
}
