/*
 * Holds one template record: its identifying text, five int-coded settings, a note and a date,
 * four qPCR and four melt data strings, the machine number and a flag. DaoSession registers it as
 * the entity type of TemplatePropertiesInfoDao, so its instances are what that DAO reads and
 * writes. The class has no logic of its own: the full constructor copies every argument into the
 * field of the same name, and the empty one leaves all fields at their defaults. Each getter and
 * setter passes a single field through unchanged.
 */
package com.teltetia.qpcrproject.greendao;

/**
 * 模版属性类
 */
public class TemplatePropertiesInfo {

    /**
     * Boxed Long, so a record can exist with no id; the empty constructor leaves it null until
     * setId or the full constructor supplies one.
     */
    private Long id;
    private String experiment_no;// 实验编号
    private String experiment_name;// 实验名称
    private String user_name;// 用户名
    private String barcode;// 条形码
    /**
     * These five settings are plain ints with no range check in this class; a record from the
     * empty constructor has 0 in each.
     */
    private int instrument_type;// 仪器型号
    private int experiment_type;// 实验类型
    private int run_mode;// 运行模式
    private int temperature_type;// 温度类型
    private int block_type;// 块类型
    private String note;// 备注
    /**
     * Kept as free text; nothing in this class checks or parses a date format.
     */
    private String date;// 日期

    /**
     * The eight data strings are opaque here: the class neither parses nor validates them, and any
     * of them may be null.
     */
    private String qpcr_data_1;// 荧光数据1
    private String qpcr_data_2;// 荧光数据2
    private String qpcr_data_3;// 荧光数据3
    private String qpcr_data_4;// 荧光数据4
    private String melt_data_1;// 融解曲线数据1
    private String melt_data_2;// 融解曲线数据2
    private String melt_data_3;// 融解曲线数据3
    private String melt_data_4;// 融解曲线数据4

    private String machine_no;// 机器编号
    /**
     * Primitive boolean, so it is never null and is false when the empty constructor is used.
     */
    private boolean is_create_model;// 是否为创建模版


    /**
     * Arguments are positional and many neighbours share a type, so swapping, for example,
     * run_mode and experiment_type, or two of the data strings, still compiles and stores values
     * in the wrong fields.
     */
    public TemplatePropertiesInfo(Long id, String experiment_no, String experiment_name, String user_name,
                                  String barcode, int instrument_type, int experiment_type, int run_mode,
                                  int temperature_type, int block_type, String note, String date, String qpcr_data_1,
                                  String qpcr_data_2, String qpcr_data_3, String qpcr_data_4, String melt_data_1,
                                  String melt_data_2, String melt_data_3, String melt_data_4, String machine_no,
                                  boolean is_create_model) {
        this.id = id;
        this.experiment_no = experiment_no;
        this.experiment_name = experiment_name;
        this.user_name = user_name;
        this.barcode = barcode;
        this.instrument_type = instrument_type;
        this.experiment_type = experiment_type;
        this.run_mode = run_mode;
        this.temperature_type = temperature_type;
        this.block_type = block_type;
        this.note = note;
        this.date = date;
        this.qpcr_data_1 = qpcr_data_1;
        this.qpcr_data_2 = qpcr_data_2;
        this.qpcr_data_3 = qpcr_data_3;
        this.qpcr_data_4 = qpcr_data_4;
        this.melt_data_1 = melt_data_1;
        this.melt_data_2 = melt_data_2;
        this.melt_data_3 = melt_data_3;
        this.melt_data_4 = melt_data_4;
        this.machine_no = machine_no;
        this.is_create_model = is_create_model;
    }

    /**
     * Leaves every reference field null, the five ints 0 and the flag false; callers fill the
     * record through the setters.
     */
    public TemplatePropertiesInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExperiment_no() {
        return this.experiment_no;
    }

    public void setExperiment_no(String experiment_no) {
        this.experiment_no = experiment_no;
    }

    public String getExperiment_name() {
        return this.experiment_name;
    }

    public void setExperiment_name(String experiment_name) {
        this.experiment_name = experiment_name;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getInstrument_type() {
        return this.instrument_type;
    }

    public void setInstrument_type(int instrument_type) {
        this.instrument_type = instrument_type;
    }

    public int getExperiment_type() {
        return this.experiment_type;
    }

    public void setExperiment_type(int experiment_type) {
        this.experiment_type = experiment_type;
    }

    public int getRun_mode() {
        return this.run_mode;
    }

    public void setRun_mode(int run_mode) {
        this.run_mode = run_mode;
    }

    public int getTemperature_type() {
        return this.temperature_type;
    }

    public void setTemperature_type(int temperature_type) {
        this.temperature_type = temperature_type;
    }

    public int getBlock_type() {
        return this.block_type;
    }

    public void setBlock_type(int block_type) {
        this.block_type = block_type;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQpcr_data_1() {
        return this.qpcr_data_1;
    }

    public void setQpcr_data_1(String qpcr_data_1) {
        this.qpcr_data_1 = qpcr_data_1;
    }

    public String getQpcr_data_2() {
        return this.qpcr_data_2;
    }

    public void setQpcr_data_2(String qpcr_data_2) {
        this.qpcr_data_2 = qpcr_data_2;
    }

    public String getQpcr_data_3() {
        return this.qpcr_data_3;
    }

    public void setQpcr_data_3(String qpcr_data_3) {
        this.qpcr_data_3 = qpcr_data_3;
    }

    public String getQpcr_data_4() {
        return this.qpcr_data_4;
    }

    public void setQpcr_data_4(String qpcr_data_4) {
        this.qpcr_data_4 = qpcr_data_4;
    }

    public String getMelt_data_1() {
        return this.melt_data_1;
    }

    public void setMelt_data_1(String melt_data_1) {
        this.melt_data_1 = melt_data_1;
    }

    public String getMelt_data_2() {
        return this.melt_data_2;
    }

    public void setMelt_data_2(String melt_data_2) {
        this.melt_data_2 = melt_data_2;
    }

    public String getMelt_data_3() {
        return this.melt_data_3;
    }

    public void setMelt_data_3(String melt_data_3) {
        this.melt_data_3 = melt_data_3;
    }

    public String getMelt_data_4() {
        return this.melt_data_4;
    }

    public void setMelt_data_4(String melt_data_4) {
        this.melt_data_4 = melt_data_4;
    }

    public String getMachine_no() {
        return this.machine_no;
    }

    public void setMachine_no(String machine_no) {
        this.machine_no = machine_no;
    }

    /**
     * Returns the flag as stored; like the other accessors it is named after the field, so this
     * boolean getter keeps the get prefix.
     */
    public boolean getIs_create_model() {
        return this.is_create_model;
    }

    public void setIs_create_model(boolean is_create_model) {
        this.is_create_model = is_create_model;
    }


}
