package com.teltetia.qpcrproject.greendao.sample_setup;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 样品设置所有的信息
 */
@Entity
public class TargetSetUpInfo {
    @Id(autoincrement = true)
    private Long id;
    /**
     * 实验名字
     */
    private String experiment_name;
    /**
     * 是否被选中
     */
    private boolean selected;
    /**
     * 颜色
     */
    private int color;
    /**
     * 实验编号
     */
    private String experiment_no;
    /**
     * 目标名字
     */
    private String target_name;
    /**
     * 目标基因
     */
    private int target_genes;
    /**
     * 淬灭剂
     */
    private int quencher;
    /**
     * 备注
     */
    private String note;
    /**
     * 任务
     */
    private int task;
    /**
     * 序号
     */
    private String number;
    /**
     * 机器编号
     */
    private String machine_no;
    private String ct;
    private String ct_Threshold;

    /**
     * @param experiment_name 实验名字
     * @param selected        是否被选中
     * @param color           颜色
     * @param experiment_no   实验编号
     * @param target_name     目标名字
     * @param target_genes    目标基因
     * @param quencher        淬灭剂
     * @param note            备注
     * @param task            任务
     * @param number          序号
     */
    @Generated(hash = 119791311)
    public TargetSetUpInfo(Long id, String experiment_name, boolean selected,
            int color, String experiment_no, String target_name,
            int target_genes, int quencher, String note, int task, String number,
            String machine_no, String ct, String ct_Threshold) {
        this.id = id;
        this.experiment_name = experiment_name;
        this.selected = selected;
        this.color = color;
        this.experiment_no = experiment_no;
        this.target_name = target_name;
        this.target_genes = target_genes;
        this.quencher = quencher;
        this.note = note;
        this.task = task;
        this.number = number;
        this.machine_no = machine_no;
        this.ct = ct;
        this.ct_Threshold = ct_Threshold;
    }

    @Generated(hash = 1162952654)
    public TargetSetUpInfo() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getExperiment_name() {
        return this.experiment_name;
    }
    public void setExperiment_name(String experiment_name) {
        this.experiment_name = experiment_name;
    }
    public boolean getSelected() {
        return this.selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public int getColor() {
        return this.color;
    }
    public void setColor(int color) {
        this.color = color;
    }
    public String getExperiment_no() {
        return this.experiment_no;
    }
    public void setExperiment_no(String experiment_no) {
        this.experiment_no = experiment_no;
    }
    public String getTarget_name() {
        return this.target_name;
    }
    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }
    public int getTarget_genes() {
        return this.target_genes;
    }
    public void setTarget_genes(int target_genes) {
        this.target_genes = target_genes;
    }
    public int getQuencher() {
        return this.quencher;
    }
    public void setQuencher(int quencher) {
        this.quencher = quencher;
    }
    public String getNote() {
        return this.note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public int getTask() {
        return this.task;
    }
    public void setTask(int task) {
        this.task = task;
    }
    public String getNumber() {
        return this.number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getMachine_no() {
        return this.machine_no;
    }
    public void setMachine_no(String machine_no) {
        this.machine_no = machine_no;
    }
    public String getCt() {
        return this.ct;
    }
    public void setCt(String ct) {
        this.ct = ct;
    }
    public String getCt_Threshold() {
        return this.ct_Threshold;
    }
    public void setCt_Threshold(String ct_Threshold) {
        this.ct_Threshold = ct_Threshold;
    }
    

}
