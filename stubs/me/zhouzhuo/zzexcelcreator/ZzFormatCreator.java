/*
 * Stand-in for me.zhouzhuo.zzexcelcreator.ZzFormatCreator (zzexcelcreator, not served by any registry here):
 * only the members excel/ExcelUtil calls. Builds a jxl cell format; each createCellFont starts a fresh
 * font and format.
 */
package me.zhouzhuo.zzexcelcreator;

import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class ZzFormatCreator {
    private static ZzFormatCreator instance;
    private WritableFont font;
    private WritableCellFormat format;

    private ZzFormatCreator() {
    }

    public static synchronized ZzFormatCreator getInstance() {
        if (instance == null) {
            instance = new ZzFormatCreator();
        }
        return instance;
    }

    /** New 12 pt black font of the given face, centred both ways. */
    public ZzFormatCreator createCellFont(WritableFont.FontName fontName) throws WriteException {
        font = new WritableFont(fontName);
        font.setPointSize(12);
        font.setColour(Colour.BLACK);
        format = new WritableCellFormat(font);
        format.setAlignment(Alignment.CENTRE);
        format.setVerticalAlignment(VerticalAlignment.CENTRE);
        return this;
    }

    public ZzFormatCreator setAlignment(Alignment alignment, VerticalAlignment verticalAlignment) throws WriteException {
        format.setAlignment(alignment);
        format.setVerticalAlignment(verticalAlignment);
        return this;
    }

    public ZzFormatCreator setFontSize(int size) throws WriteException {
        font.setPointSize(size);
        return this;
    }

    /** Wraps the text or not; the maximum width is not used by jxl. */
    public ZzFormatCreator setWrapContent(boolean wrap, int maxWidth) throws WriteException {
        format.setWrap(wrap);
        return this;
    }

    public ZzFormatCreator setFontColor(Colour colour) throws WriteException {
        font.setColour(colour);
        return this;
    }

    public WritableCellFormat getCellFormat() {
        return format;
    }
}
