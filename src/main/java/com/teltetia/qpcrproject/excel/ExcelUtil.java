/*
 * Exports one experiment, described by a TemplatePropertiesInfo, to a three-sheet Excel workbook
 * in a folder named after the app. writeTemplateData stores that folder in PATH and checks write
 * permission. createExcel then builds the workbook file and records its name in fileName, and
 * setTemplateData reopens the file once per sheet. Each sheet starts with the same block of
 * experiment properties from writeTemplateProperties, then a section title and a table of well
 * setup, per-cycle amplification readings or Ct results. Well rows come from BlockSetUpManager
 * queries by experiment number, and coded fields become text by indexing string-array resources.
 */
package com.teltetia.qpcrproject.excel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.bean.RecordExportTargetBean;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.RunningCurveUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.read.biff.BiffException;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

import me.zhouzhuo.zzexcelcreator.ColourUtil;
import me.zhouzhuo.zzexcelcreator.ZzExcelCreator;
import me.zhouzhuo.zzexcelcreator.ZzFormatCreator;

public class ExcelUtil {
    /**
     * Root folder for the workbook, ending with a slash. It is set by writeTemplateData and read
     * by createExcel and setTemplateData, so it holds only the folder of the most recent export.
     */
    private static String PATH = "";
    /**
     * Workbook name without extension, set by createExcel and reused by setTemplateData to reopen
     * the same file. The ".xls" suffix is appended at each open.
     */
    private static String fileName ;
    public static void simpleWrite(Context context,String file,TemplatePropertiesInfo info)
    {
        String filePath = file + info.getExperiment_name() + ".xlsx";
        Log.d("sssss","fileName:"+filePath);


    }

    private static List<ExperimentExcelData> getExperimentExcelData(TemplatePropertiesInfo info,Context context)
    {
        String[] instrument_type=context.getResources().getStringArray(R.array.properties_instrument_type);
        String[] experiment_type=context.getResources().getStringArray(R.array.properties_experiment_type);
        String[] run_mode=context.getResources().getStringArray(R.array.properties_run_mode);
        String[] temperature_type=context.getResources().getStringArray(R.array.properties_temperature_type);
        String[] block_type=context.getResources().getStringArray(R.array.properties_block_type);

        List<ExperimentExcelData> list=new ArrayList<>();
        ExperimentExcelData experimentExcelData=new ExperimentExcelData();
        return list;
    }

    private static List<SampleSetupExcelData> getSampleSetupData(TemplatePropertiesInfo info,Context context)
    {
        String[] task=context.getResources().getStringArray(R.array.target_tank_type);
        String[] reporter=context.getResources().getStringArray(R.array.target_genes_type);
        String[] quencher=context.getResources().getStringArray(R.array.target_quencher_type);
        List<SampleSetupExcelData> list=new ArrayList<>();
        BlockSetUpManager blockSetUpManager=BlockSetUpManager.getInstance();
        List<BlockSetUpInfo> blockSetUpInfos=blockSetUpManager.query_by_experiment_no_list(info.getExperiment_no());

        return list;
    }


    /**
     * Entry point for an export. PATH becomes path + "/" + app name + "/"; for example, "/sdcard"
     * with app name Q gives "/sdcard/Q/". On API 23 and above, if WRITE_EXTERNAL_STORAGE is not
     * granted, it requests the permission with request code 1 and returns without writing
     * anything, so the caller must invoke it again after the grant. Below API 23 the permission is
     * not checked at runtime.
     */
    public static void writeTemplateData(final Activity context, final TemplatePropertiesInfo info, String path ){
        PATH=path+"/"+context.getString(R.string.app_name)+"/";
        if (Build.VERSION.SDK_INT >= 23) {
            int checkStoragePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(checkStoragePermission != PackageManager.PERMISSION_GRANTED){
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                return;
            }else{
                createExcel(context,info);
            }
        }else{
            createExcel(context,info);
        }

    }

    /**
     * Creates the file with one sheet, closes it, then reopens it to add two more, so the workbook
     * has three sheets before setTemplateData writes to indices 0, 1 and 2. The name joins the
     * experiment name and the NumberUtils.getTime2 string with an underscore. An IOException,
     * WriteException or BiffException is only printed, and it stops the steps after the one that
     * threw.
     */
    private static void createExcel(Activity context, TemplatePropertiesInfo info) {
        fileName=info.getExperiment_name()+"_"+NumberUtils.getTime2();
        String sheet_name_3 = "Results";
        String sheet_name_1 = "Sample Setup";
        String sheet_name_2 = "Amplification Data";
        try {
            ZzExcelCreator.getInstance().createExcel(PATH, fileName)
                    .createSheet(sheet_name_3)
                    .close();

            ZzExcelCreator.getInstance().openExcel(new File(PATH + fileName + ".xls"))
                    .createSheet(sheet_name_2)
                    .createSheet(sheet_name_1)
                    .close();
            // Must follow both creation steps, because it reopens the file by PATH and fileName
            // and expects three sheets to exist.
            setTemplateData(context,info);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (BiffException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the three sheets one after another. For each sheet it reopens the file, writes, and
     * closes before the next sheet is opened. Every sheet gets the same layout: fixed column
     * widths and row heights, an Arial 12 centred black format, the properties block, then a
     * bracketed section title and that sheet's table.
     */
    private static void setTemplateData(Activity context, TemplatePropertiesInfo info) throws IOException, BiffException, WriteException {
        //第一张表，工作表一
        ZzExcelCreator zzExcelCreator = ZzExcelCreator.getInstance().openExcel(new File(PATH + fileName + ".xls"))
                .openSheet(0)
                .setColumnWidth(0, 50, 26)
                .setRowHeightFromTo(0,10000,400);
        WritableCellFormat wcf = ZzFormatCreator.getInstance().createCellFont(WritableFont.ARIAL)
                .setAlignment(Alignment.CENTRE, VerticalAlignment.CENTRE)
                .setFontSize(12).setWrapContent(false, 100)
                .setFontColor(ColourUtil.getCustomColor3("#000000"))
                .getCellFormat();
        int mStartRow = 0;
        int mStartCol = 0;
        // Row 0 stays blank. Properties fill rows 1 to 8, and writeTemplateProperties returns 8,
        // the last row it wrote. Adding 2 therefore leaves row 9 blank, puts the title on row 10,
        // and hands row 11 to the table for its header.
        mStartRow++;
        mStartRow = writeTemplateProperties(context, info, zzExcelCreator, wcf, mStartCol, mStartRow) + 2;

        zzExcelCreator.fillContent(mStartCol, mStartRow, "[Sample Setup]", wcf);
        mStartRow++;
        writeSampleSetup(context, info, zzExcelCreator, wcf, mStartCol, mStartRow);
        // Each creator is closed before the same file is opened again for the next sheet.
        zzExcelCreator.close();

        //第二张表，工作表二
        ZzExcelCreator zzExcelCreator2 = ZzExcelCreator.getInstance().openExcel(new File(PATH + fileName + ".xls"))
                .openSheet(1)
                .setColumnWidth(0,50,26)
                .setRowHeightFromTo(0, 10000, 400);
        WritableCellFormat wcf2 = ZzFormatCreator.getInstance().createCellFont(WritableFont.ARIAL)
                .setAlignment(Alignment.CENTRE, VerticalAlignment.CENTRE)
                .setFontSize(12)
                .setWrapContent(false, 100)
                .setFontColor(ColourUtil.getCustomColor3("#000000"))
                .getCellFormat();
        int mStartRow2=0;
        int mStartCol2=0;
        mStartRow2++;
        // Same row arithmetic as the first sheet: title on row 10, header on row 11, data from row
        // 12.
        mStartRow2=writeTemplateProperties(context,info,zzExcelCreator2,wcf2,mStartCol2,mStartRow2)+2;
        zzExcelCreator2.fillContent(mStartCol2, mStartRow2, "[Amplification Data]", wcf2);
        mStartRow2++;
        writeAmplificationData(context,info,zzExcelCreator2,wcf2,mStartCol2,mStartRow2);
        zzExcelCreator2.close();

        //第三张表，工作表三
        ZzExcelCreator zzExcelCreator3 = ZzExcelCreator.getInstance().openExcel(new File(PATH + fileName + ".xls"))
                .openSheet(2)
                .setColumnWidth(0,50,26)
                .setRowHeightFromTo(0, 10000, 400);
        WritableCellFormat wcf3 = ZzFormatCreator.getInstance().createCellFont(WritableFont.ARIAL)
                .setAlignment(Alignment.CENTRE, VerticalAlignment.CENTRE)
                .setFontSize(12)
                .setWrapContent(false, 100)
                .setFontColor(ColourUtil.getCustomColor3("#000000"))
                .getCellFormat();
        int mStartRow3=0;
        int mStartCol3=0;
        mStartRow3++;
        // As before, writeResultData gets row 11 for its header and writes data from row 12.
        mStartRow3=writeTemplateProperties(context,info,zzExcelCreator3,wcf3,mStartCol3,mStartRow3)+2;
        zzExcelCreator3.fillContent(mStartCol3, mStartRow3, "[Result]", wcf3);
        mStartRow3++;
        writeResultData(context,info,zzExcelCreator3,wcf3,mStartCol3,mStartRow3);
        zzExcelCreator3.close();

    }

    /**
     * Writes an eight-column header, then one row per target of each well. The well number is the
     * 1-based position in the query result. For example, wells A with two targets and B with none
     * give rows "1",A,target1 and "1",A,target2, then "2",B with blanks. Task, reporter and
     * quencher are stored indices into string arrays, so each must lie inside its array, or an
     * ArrayIndexOutOfBoundsException escapes uncaught by createExcel.
     */
    private static void writeResultData(Activity context, TemplatePropertiesInfo info, ZzExcelCreator zzExcelCreator3, WritableCellFormat wcf3, int mStartCol3, int mStartRow3) throws WriteException {
        zzExcelCreator3.fillContent(mStartCol3, mStartRow3, "Well", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 1, mStartRow3, "SampleName", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 2, mStartRow3, "TargetName", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 3, mStartRow3, "Task", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 4, mStartRow3, "Reporter", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 5, mStartRow3, "Quencher", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 6, mStartRow3, "Ct", wcf3);
        zzExcelCreator3.fillContent(mStartCol3 + 7, mStartRow3, "Ct_Threshold", wcf3);

        String[] task=context.getResources().getStringArray(R.array.target_tank_type);
        String[] reporter=context.getResources().getStringArray(R.array.target_genes_type);
        String[] quencher=context.getResources().getStringArray(R.array.target_quencher_type);
        BlockSetUpManager manager=BlockSetUpManager.getInstance();
        List<BlockSetUpInfo> mBlockSetUpInfos=manager.query_by_experiment_no_list(info.getExperiment_no());

        // Data starts on the row after the header.
        mStartRow3++;

        for(int i=0;i<mBlockSetUpInfos.size();i++)
        {
            List<TargetSetUpInfo> targetSetUpInfos=mBlockSetUpInfos.get(i).getTargetSetUpInfos();
            if(targetSetUpInfos.size()>0)
            {
                for(int j=0;j<targetSetUpInfos.size();j++)
                {
                    TargetSetUpInfo targetSetUpInfo=targetSetUpInfos.get(j);
                    zzExcelCreator3.fillContent(mStartCol3, mStartRow3, ""+(i+1), wcf3);
                    zzExcelCreator3.fillContent(mStartCol3 + 1, mStartRow3, mBlockSetUpInfos.get(i).getSample_name(), wcf3);
                    zzExcelCreator3.fillContent(mStartCol3 + 2, mStartRow3, targetSetUpInfo.getTarget_name(), wcf3);
                    zzExcelCreator3.fillContent(mStartCol3 + 3, mStartRow3, task[targetSetUpInfo.getTask()], wcf3);
                    zzExcelCreator3.fillContent(mStartCol3 + 4, mStartRow3, reporter[targetSetUpInfo.getTarget_genes()], wcf3);
                    zzExcelCreator3.fillContent(mStartCol3 + 5, mStartRow3, quencher[targetSetUpInfo.getQuencher()], wcf3);
                    // Only the exact string "0" is written as an empty cell. Any other value, such
                    // as "0.0" or "23.5", is written as stored. The threshold column below follows
                    // the same rule.
                    zzExcelCreator3.fillContent(mStartCol3 + 6, mStartRow3, ("0".equals(targetSetUpInfo.getCt())) ? "":targetSetUpInfo.getCt(), wcf3);
                    zzExcelCreator3.fillContent(mStartCol3 + 7, mStartRow3, ("0".equals(targetSetUpInfo.getCt_Threshold())) ? "":targetSetUpInfo.getCt_Threshold(), wcf3);
                    mStartRow3++;
                }
            }else{
                zzExcelCreator3.fillContent(mStartCol3, mStartRow3, ""+(i+1), wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 1, mStartRow3, mBlockSetUpInfos.get(i).getSample_name(), wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 2, mStartRow3, "", wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 3, mStartRow3, "", wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 4, mStartRow3, "", wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 5, mStartRow3, "", wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 6, mStartRow3, "", wcf3);
                zzExcelCreator3.fillContent(mStartCol3 + 7, mStartRow3, "", wcf3);
                mStartRow3++;
            }
        }

    }

    /**
     * Writes a five-column header, then one row per RecordExportTargetBean, flattening the nested
     * lists in order. The well column comes from each bean's hold position, not from a loop index,
     * so the rows keep whatever order RunningCurveUtil produced.
     */
    private static void writeAmplificationData(Activity context, TemplatePropertiesInfo info, ZzExcelCreator zzExcelCreator2, WritableCellFormat wcf2, int mStartCol2, int mStartRow2) throws WriteException {
        zzExcelCreator2.fillContent(mStartCol2, mStartRow2, "Well", wcf2);
        zzExcelCreator2.fillContent(mStartCol2 + 1, mStartRow2, "Cycle", wcf2);
        zzExcelCreator2.fillContent(mStartCol2 + 2, mStartRow2, "TargetName", wcf2);
        zzExcelCreator2.fillContent(mStartCol2 + 3, mStartRow2, "Rn", wcf2);
        zzExcelCreator2.fillContent(mStartCol2 + 4, mStartRow2, "Delta_Rn", wcf2);
        mStartRow2++;
        BlockSetUpManager manager=BlockSetUpManager.getInstance();
        RunConditionChartManager runConditionChartManager=RunConditionChartManager.getInstance();
        List<BlockSetUpInfo> mBlockSetUpInfos=manager.query_by_experiment_no_list(info.getExperiment_no());
        // The four qPCR data strings are passed together with the wells, in this fixed order.
        String[] all_qpcr_data = {info.getQpcr_data_1(), info.getQpcr_data_2(), info.getQpcr_data_3(), info.getQpcr_data_4()};
        // getRecordData fills the static RunningCurveUtil.exportTargetBeans, which the next line
        // reads, so this call must come first. The list that is read is whatever the latest call
        // left there.
        RunningCurveUtil.getRecordData(mBlockSetUpInfos,all_qpcr_data);
        List<List<RecordExportTargetBean>> qpcr_datas=RunningCurveUtil.exportTargetBeans;
        for(int i=0;i<qpcr_datas.size();i++)
        {
            List<RecordExportTargetBean> index_qpcr_datas=qpcr_datas.get(i);
            for(int j=0;j<index_qpcr_datas.size();j++)
            {
                RecordExportTargetBean bean=index_qpcr_datas.get(j);
                // Numbers are turned into text by string concatenation, so these cells hold
                // strings rather than numeric values.
                zzExcelCreator2.fillContent(mStartCol2, mStartRow2, ""+bean.getHold_position(), wcf2);
                zzExcelCreator2.fillContent(mStartCol2 + 1, mStartRow2, ""+bean.getCycle(), wcf2);
                zzExcelCreator2.fillContent(mStartCol2 + 2, mStartRow2, bean.getTarget_name(), wcf2);
                zzExcelCreator2.fillContent(mStartCol2 + 3, mStartRow2, ""+bean.getRn(), wcf2);
                zzExcelCreator2.fillContent(mStartCol2 + 4, mStartRow2, ""+bean.getDelta_Rn(), wcf2);
                mStartRow2++;
            }
        }

    }

    /**
     * Writes a ten-column header and one row per target per well, as writeResultData does. It adds
     * sample and target colours, quantity and comments, and leaves out Ct. Colours are written as
     * decimal int text by concatenation, not through int2Hex. A null target list is handled like
     * an empty one, and the same index-range rule applies to task, reporter and quencher.
     */
    private static void writeSampleSetup(Activity context, TemplatePropertiesInfo info, ZzExcelCreator zzExcelCreator, WritableCellFormat wcf, int mStartCol, int mStartRow) throws WriteException, IOException {
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Well", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, "SampleName", wcf);
        zzExcelCreator.fillContent(mStartCol + 2, mStartRow, "SampleColor", wcf);
        zzExcelCreator.fillContent(mStartCol + 3, mStartRow, "TargetName", wcf);
        zzExcelCreator.fillContent(mStartCol + 4, mStartRow, "TargetColor", wcf);
        zzExcelCreator.fillContent(mStartCol + 5, mStartRow, "Task", wcf);
        zzExcelCreator.fillContent(mStartCol + 6, mStartRow, "Reporter", wcf);
        zzExcelCreator.fillContent(mStartCol + 7, mStartRow, "Quencher", wcf);
        zzExcelCreator.fillContent(mStartCol + 8, mStartRow, "Quantity", wcf);
        zzExcelCreator.fillContent(mStartCol + 9, mStartRow, "Comments", wcf);
        mStartRow++;

        String[] task=context.getResources().getStringArray(R.array.target_tank_type);
        String[] reporter=context.getResources().getStringArray(R.array.target_genes_type);
        String[] quencher=context.getResources().getStringArray(R.array.target_quencher_type);
        BlockSetUpManager blockSetUpManager=BlockSetUpManager.getInstance();
        List<BlockSetUpInfo> blockSetUpInfos=blockSetUpManager.query_by_experiment_no_list(info.getExperiment_no());

        for(int i=0;i<blockSetUpInfos.size()-1;i++) {
            List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfos.get(i).getTargetSetUpInfos();
            if (targetSetUpInfos != null && targetSetUpInfos.size()>0) {
                for (int j = 0; j < targetSetUpInfos.size(); j++) {
                    //设置cell 内容
                    zzExcelCreator.fillContent(mStartCol, mStartRow, ""+(i+1), wcf);
                    zzExcelCreator.fillContent(mStartCol + 1, mStartRow, blockSetUpInfos.get(i).getSample_name(), wcf);
                    zzExcelCreator.fillContent(mStartCol + 2, mStartRow, ""+blockSetUpInfos.get(i).getColor(), wcf);
                    zzExcelCreator.fillContent(mStartCol + 3, mStartRow, targetSetUpInfos.get(j).getTarget_name(), wcf);
                    zzExcelCreator.fillContent(mStartCol + 4, mStartRow, ""+targetSetUpInfos.get(j).getColor(), wcf);
                    zzExcelCreator.fillContent(mStartCol + 5, mStartRow, task[targetSetUpInfos.get(j).getTask()], wcf);
                    zzExcelCreator.fillContent(mStartCol + 6, mStartRow, reporter[targetSetUpInfos.get(j).getTarget_genes()], wcf);
                    zzExcelCreator.fillContent(mStartCol + 7, mStartRow, quencher[targetSetUpInfos.get(j).getQuencher()], wcf);
                    // Quantity and comments are written as stored, with no conversion.
                    zzExcelCreator.fillContent(mStartCol + 8, mStartRow, targetSetUpInfos.get(j).getNumber(), wcf);
                    zzExcelCreator.fillContent(mStartCol + 9, mStartRow, targetSetUpInfos.get(j).getNote(), wcf);

                    mStartRow++;
                }
            }else{
                zzExcelCreator.fillContent(mStartCol, mStartRow, ""+(i+1), wcf);
                zzExcelCreator.fillContent(mStartCol + 1, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 2, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 3, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 4, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 5, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 6, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 7, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 8, mStartRow, "", wcf);
                zzExcelCreator.fillContent(mStartCol + 9, mStartRow, "", wcf);
                mStartRow++;
            }
        }

    }


    /**
     * Writes eight label/value pairs, one per row, in column mStartCol and the column after it,
     * starting at mStartRow. The five coded fields are indices into string-array resources and
     * must be in range. It returns the row of the last pair, not the next free row, so a start of
     * 1 returns 8 and callers add their own spacing.
     */
    private static int writeTemplateProperties(Activity context, TemplatePropertiesInfo info, ZzExcelCreator zzExcelCreator, WritableCellFormat wcf, int mStartCol, int mStartRow) throws WriteException {
        String[] instrument_type=context.getResources().getStringArray(R.array.properties_instrument_type);
        String[] experiment_type=context.getResources().getStringArray(R.array.properties_experiment_type);
        String[] run_mode=context.getResources().getStringArray(R.array.properties_run_mode);
        String[] temperature_type=context.getResources().getStringArray(R.array.properties_temperature_type);
        String[] block_type=context.getResources().getStringArray(R.array.properties_block_type);
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Experiment Name", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, info.getExperiment_name(), wcf);
        mStartRow++;
        zzExcelCreator.fillContent(mStartCol, mStartRow, "User Name", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, info.getUser_name(), wcf);
        mStartRow++;
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Bar Code", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, info.getBarcode(), wcf);
        mStartRow++;
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Instrument Type", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, instrument_type[info.getInstrument_type()], wcf);
        mStartRow++;
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Experiment type", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, experiment_type[info.getExperiment_type()], wcf);
        mStartRow++;
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Run Mode", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, run_mode[info.getRun_mode()], wcf);
        mStartRow++;

        zzExcelCreator.fillContent(mStartCol, mStartRow, "Temperature type", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, temperature_type[info.getTemperature_type()], wcf);
        mStartRow++;
        zzExcelCreator.fillContent(mStartCol, mStartRow, "Block type", wcf);
        zzExcelCreator.fillContent(mStartCol + 1, mStartRow, block_type[info.getBlock_type()], wcf);
        return mStartRow;
    }
    /**
     * Formats a colour int as #RRGGBB. It masks off the top byte, which holds alpha in Android
     * colour ints, and pads to six upper-case hex digits. For example, 0xFF336699 gives "#336699",
     * 255 gives "#0000FF", and -1 gives "#FFFFFF".
     */
    public static String int2Hex(int colorInt) {
        return String.format("#%06X", (0xFFFFFF & colorInt));
    }

}
