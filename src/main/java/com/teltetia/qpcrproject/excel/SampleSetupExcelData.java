/*
 * Empty class: declares no fields, constructors or methods.
 */
package com.teltetia.qpcrproject.excel;

public class SampleSetupExcelData {
}
