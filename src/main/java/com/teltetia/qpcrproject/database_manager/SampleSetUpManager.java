/*
 * Lets callers keep SampleSetUpInfo rows in the greenDAO database through one lazily created
 * shared instance. Each method looks up SampleSetUpInfoDao from MyApplication's DaoSession and
 * does a single operation. It can insert one row or a list in a transaction, find rows by
 * experiment name or experiment number, save or update an entity, delete by entity, key,
 * experiment number or everything, or read all rows or one page.
 */
package com.teltetia.qpcrproject.database_manager;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SampleSetUpManager {

    private static SampleSetUpManager mInstance ;

    /**
     * The null check runs twice with the class lock between, so only the first caller that finds
     * the field null inside the lock creates the instance.
     */
    public static SampleSetUpManager getInstance(){
        if(mInstance == null){
            synchronized (SampleSetUpManager.class){
                if (mInstance == null){
                    mInstance = new SampleSetUpManager();
                }
            }
        }
        return mInstance;
    }

    public SampleSetUpInfoDao getDao(){
        return MyApplication.getInstance().getDaoSession().getSampleSetUpInfoDao();
    }

    /**
     * 插入单条数据
     */
    public void insert(SampleSetUpInfo sampleSetupInfo){
        getDao().insert(sampleSetupInfo);
    }

    /**
     * 插入集合
     */
    public void insertList(List<SampleSetUpInfo> list){
        if (list != null && !list.isEmpty()){
            getDao().insertInTx(list);
        }
    }

    /**
     * 通过实验名称 查找某一项
     */
    public SampleSetUpInfo query_by_experiment_name(String experiment_name){
        // Returns null when no sample row has this name, and greenDAO throws when several do.
        return getDao().queryBuilder().where(SampleSetUpInfoDao.Properties.Experiment_name.eq(experiment_name)).unique();
    }

    /**
     * 通过实验名称查找
     */
    public List<SampleSetUpInfo> query_by_experiment_name_list(String experiment_name){
        return getDao().queryBuilder().where(SampleSetUpInfoDao.Properties.Experiment_name.eq(experiment_name)).list();
    }

    /**
     * 通过实验编号查找集合
     */
    public List<SampleSetUpInfo> query_by_experiment_no_list(String experiment_no){
        // detachAll drops cached entity objects first, so each returned SampleSetUpInfo reflects
        // the row as currently stored.
        getDao().detachAll();
        return getDao().queryBuilder().where(SampleSetUpInfoDao.Properties.Experiment_no.eq(experiment_no)).list();
    }

    /**
     * 插入一条数据或更新一条记录
     */
    public void saveData(SampleSetUpInfo sampleSetupInfo){
        getDao().save(sampleSetupInfo);
    }

    /**
     * 删除数据
     */
    public void deleteData(SampleSetUpInfo sampleSetupInfo){
        getDao().delete(sampleSetupInfo);
    }

    /**
     * 通过实验编号删除
     */
    public void deleteData_by_experiment_no(String experiment_no){
        DeleteQuery<?> deleteQuery  = getDao().queryBuilder().where(SampleSetUpInfoDao.Properties.Experiment_no.eq(experiment_no)).buildDelete();
        // Entities already loaded for the deleted rows stay cached; the next
        // query_by_experiment_no_list call clears them.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 通过key删除
     */
    public void deleteByKeyData(long id){
        getDao().deleteByKey(id);
    }

    /**
     * 删除所有数据
     */
    public void deleteAllData(){
        getDao().deleteAll();
    }

    /**
     * 更新数据
     */
    public void updateData(SampleSetUpInfo sampleSetupInfo){
        getDao().update(sampleSetupInfo);
    }

    public List<SampleSetUpInfo> queryAll(){
        QueryBuilder<SampleSetUpInfo> qb = getDao().queryBuilder();
        Query<SampleSetUpInfo> query = qb.build();
        return query.list();
    }

    //分页查询
    public List<SampleSetUpInfo> queryPaging(int pageSize,int pageNum){
        // For example, pageSize 5 with pageNum 1 skips 5 rows and returns at most the next 5; a
        // page past the end returns an empty list.
        return getDao().queryBuilder().offset(pageSize*pageNum).limit(pageSize).list();
    }
}
