/*
 * Stand-in for me.zhouzhuo.zzexcelcreator.ColourUtil (zzexcelcreator, not served by any registry here):
 * only getCustomColor3, which ExcelUtil calls. An .xls has a fixed colour palette, so a custom colour is
 * made by re-tinting one palette slot (YELLOW) of the workbook open in ZzExcelCreator.
 */
package me.zhouzhuo.zzexcelcreator;

import jxl.format.Colour;

public class ColourUtil {

    /** "#RRGGBB" → the YELLOW slot of the open workbook set to that colour. */
    public static Colour getCustomColor3(String hex) {
        int rgb = Integer.parseInt(hex.substring(hex.startsWith("#") ? 1 : 0), 16);
        ZzExcelCreator.getInstance().getWritableWorkbook()
                .setColourRGB(Colour.YELLOW, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
        return Colour.YELLOW;
    }
}
