/*
 * Stores and reads TargetSetUpInfo rows through greenDAO, with the manager itself shared as a
 * single lazily built instance. No DAO is held in a field: each call fetches TargetSetUpInfoDao
 * from the DaoSession that MyApplication returns, so every method needs that session to be
 * available. Queries filter on experiment name or experiment number. Deletes work by entity, key,
 * experiment number or the whole table.
 */
package com.teltetia.qpcrproject.database_manager;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class TargetSetUpManager {

    private static TargetSetUpManager mInstance ;

    /**
     * The lock is taken only while the field is still null; once it is set, callers get it back
     * without locking.
     */
    public static TargetSetUpManager getInstance(){
        if(mInstance == null){
            synchronized (TargetSetUpManager.class){
                if (mInstance == null){
                    mInstance = new TargetSetUpManager();
                }
            }
        }
        return mInstance;
    }

    public TargetSetUpInfoDao getDao(){
        return MyApplication.getInstance().getDaoSession().getTargetSetUpInfoDao();
    }

    /**
     * 插入单条数据
     */
    public void insert(TargetSetUpInfo targetSetUpInfo){
        getDao().insert(targetSetUpInfo);
    }

    /**
     * 插入集合
     */
    public void insertList(List<TargetSetUpInfo> list){
        if (list != null && !list.isEmpty()){
            // insertInTx writes the whole list inside one transaction; null and empty lists never
            // reach it.
            getDao().insertInTx(list);
        }
    }

    /**
     * 通过实验名称 查找某一项
     */
    public TargetSetUpInfo query_by_experiment_name(String experiment_name){
        // Fits a table where experiment names are distinct: unique() returns null for no match and
        // throws for more than one.
        return getDao().queryBuilder().where(TargetSetUpInfoDao.Properties.Experiment_name.eq(experiment_name)).unique();
    }

    /**
     * 通过实验名称查找
     */
    public List<TargetSetUpInfo> query_by_experiment_name_list(String experiment_name){
        return getDao().queryBuilder().where(TargetSetUpInfoDao.Properties.Experiment_name.eq(experiment_name)).list();
    }

    /**
     * 通过实验编号查找集合
     */
    public List<TargetSetUpInfo> query_by_experiment_no_list(String experiment_no){
        // For a fresh read, the DAO's entity cache is emptied before the query runs.
        getDao().detachAll();
        return getDao().queryBuilder().where(TargetSetUpInfoDao.Properties.Experiment_no.eq(experiment_no)).list();
    }

    /**
     * 插入一条数据或更新一条记录
     */
    public void saveData(TargetSetUpInfo targetSetUpInfo){
        // With no key set, greenDAO inserts the entity; with a key, it updates the matching row.
        getDao().save(targetSetUpInfo);
    }

    /**
     * 删除数据
     */
    public void deleteData(TargetSetUpInfo targetSetUpInfo){
        getDao().delete(targetSetUpInfo);
    }

    /**
     * 通过实验编号删除
     */
    public void deleteData_by_experiment_no(String experiment_no){
        DeleteQuery<?> deleteQuery  = getDao().queryBuilder().where(TargetSetUpInfoDao.Properties.Experiment_no.eq(experiment_no)).buildDelete();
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
    public void updateData(TargetSetUpInfo targetSetUpInfo){
        getDao().update(targetSetUpInfo);
    }

    public List<TargetSetUpInfo> queryAll(){
        QueryBuilder<TargetSetUpInfo> qb = getDao().queryBuilder();
        Query<TargetSetUpInfo> query = qb.build();
        return query.list();
    }

    //分页查询
    public List<TargetSetUpInfo> queryPaging(int pageSize,int pageNum){
        // Pages count from zero and have no ordering: pageSize 8 with pageNum 4 skips 32 rows and
        // returns up to 8.
        return getDao().queryBuilder().offset(pageSize*pageNum).limit(pageSize).list();
    }
}
