/*
 * Stand-in for me.zhouzhuo.zzexcelcreator.ZzExcelCreator (zzexcelcreator, not served by any registry here):
 * only the members excel/ExcelUtil calls, handing the work to jxl 2.6.12. One workbook and one sheet are
 * open at a time; not thread-safe (ExcelUtil exports on one thread).
 */
package me.zhouzhuo.zzexcelcreator;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ZzExcelCreator {
    private static ZzExcelCreator instance;
    private WritableWorkbook wb;
    private WritableSheet sh;
    /** The workbook read by openExcel; its contents are copied into wb, and it is closed with wb. */
    private Workbook src;

    private ZzExcelCreator() {
    }

    public static synchronized ZzExcelCreator getInstance() {
        if (instance == null) {
            instance = new ZzExcelCreator();
        }
        return instance;
    }

    /** Creates (or overwrites) dir/name.xls as an empty workbook. */
    public ZzExcelCreator createExcel(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        wb = Workbook.createWorkbook(new File(dir + File.separator + name + ".xls"));
        sh = null;
        return this;
    }

    /** Opens an existing .xls for writing: its sheets are copied and written back to the same file on close. */
    public ZzExcelCreator openExcel(File file) throws IOException, BiffException {
        src = Workbook.getWorkbook(file);
        wb = Workbook.createWorkbook(file, src);
        sh = null;
        return this;
    }

    /** Adds a sheet in front of the existing ones and makes it the current sheet. */
    public ZzExcelCreator createSheet(String name) {
        sh = wb.createSheet(name, 0);
        return this;
    }

    public ZzExcelCreator openSheet(int index) {
        sh = wb.getSheet(index);
        return this;
    }

    /** Columns from..to-1 get the width (in characters). */
    public ZzExcelCreator setColumnWidth(int from, int to, int width) {
        for (int c = from; c < to; c++) {
            sh.setColumnView(c, width);
        }
        return this;
    }

    /** Rows from..to-1 get the height (in 1/20 pt). */
    public ZzExcelCreator setRowHeightFromTo(int from, int to, int height) throws RowsExceededException {
        for (int r = from; r < to; r++) {
            sh.setRowView(r, height);
        }
        return this;
    }

    /** Writes text into the cell (col, row) of the current sheet; null text is written as an empty cell. */
    public ZzExcelCreator fillContent(int col, int row, String text, WritableCellFormat format) throws WriteException {
        String content = text == null ? "" : text;
        sh.addCell(format == null ? new Label(col, row, content) : new Label(col, row, content, format));
        return this;
    }

    /** Writes the workbook to its file and closes it. */
    public void close() throws IOException, WriteException {
        try {
            wb.write();
            wb.close();
        } finally {
            if (src != null) {
                src.close();
                src = null;
            }
            wb = null;
            sh = null;
        }
    }

    public WritableWorkbook getWritableWorkbook() {
        return wb;
    }
}
