/*
 * Gives the rest of the program one shared object for reading and writing RunConditionChartInfo
 * rows through greenDAO. Every method asks MyApplication for the DaoSession and its
 * RunConditionChartInfoDao afresh, then runs one insert, query, save, update or delete. Reads
 * filter on experiment name or number, return the whole table, or return one page.
 */
package com.teltetia.qpcrproject.database_manager;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 描述： 运行状态
 */

public class RunConditionChartManager {

    private static RunConditionChartManager mInstance ;

    /**
     * The instance is built lazily on the first call; the repeat check under the class lock keeps
     * two threads that both saw null from each creating one.
     */
    public static RunConditionChartManager getInstance(){
        if(mInstance == null){
            synchronized (RunConditionChartManager.class){
                if (mInstance == null){
                    mInstance = new RunConditionChartManager();
                }
            }
        }
        return mInstance;
    }

    public RunConditionChartInfoDao getDao(){
        return MyApplication.getInstance().getDaoSession().getRunConditionChartInfoDao();
    }

    /**
     * 插入单条数据
     */
    public void insert(RunConditionChartInfo runConditionChartInfo){
        getDao().insert(runConditionChartInfo);
    }

    /**
     * 插入集合
     */
    public void insertList(List<RunConditionChartInfo> list){
        // Nothing is written for a null or empty list; a non-empty list goes in as a single
        // transaction.
        if (list != null && !list.isEmpty()){
            getDao().insertInTx(list);
        }
    }

    /**
     * 通过实验名称 查找某一项
     */
    public RunConditionChartInfo query_by_experiment_name(String experiment_name){
        // This expects at most one row per experiment name: no match gives null, and two or more
        // make greenDAO's unique() throw. Use query_by_experiment_name_list when names may repeat.
        return getDao().queryBuilder().where(RunConditionChartInfoDao.Properties.Experiment_name.eq(experiment_name)).unique();
    }

    /**
     * 通过实验名称查找
     */
    public List<RunConditionChartInfo> query_by_experiment_name_list(String experiment_name){
        return getDao().queryBuilder().where(RunConditionChartInfoDao.Properties.Experiment_name.eq(experiment_name)).list();
    }

    /**
     * 通过实验编号查找集合
     */
    public List<RunConditionChartInfo> query_by_experiment_no_list(String experiment_no){
        // Clearing the cache here means rows changed or removed since an earlier load come back as
        // the database holds them now.
        getDao().detachAll();
        return getDao().queryBuilder().where(RunConditionChartInfoDao.Properties.Experiment_no.eq(experiment_no)).list();
    }

    /**
     * 插入一条数据或更新一条记录
     */
    public void saveData(RunConditionChartInfo runConditionChartInfo){
        getDao().save(runConditionChartInfo);
    }

    /**
     * 删除数据
     */
    public void deleteData(RunConditionChartInfo runConditionChartInfo){
        getDao().delete(runConditionChartInfo);
    }

    /**
     * 通过实验编号删除
     */
    public void deleteData_by_experiment_no(String experiment_no){
        DeleteQuery<?> deleteQuery  = getDao().queryBuilder().where(RunConditionChartInfoDao.Properties.Experiment_no.eq(experiment_no)).buildDelete();
        // Runs a single DELETE filtered on experiment number; an experiment number with no rows
        // deletes nothing and raises no error.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 通过key删除
     */
    public void deleteByKeyData(long id){
        // A key with no matching row leaves the table unchanged.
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
    public void updateData(RunConditionChartInfo runConditionChartInfo){
        getDao().update(runConditionChartInfo);
    }

    public List<RunConditionChartInfo> queryAll(){
        QueryBuilder<RunConditionChartInfo> qb = getDao().queryBuilder();
        Query<RunConditionChartInfo> query = qb.build();
        return query.list();
    }

    //分页查询
    public List<RunConditionChartInfo> queryPaging(int pageSize,int pageNum){
        // The row offset is pageSize times pageNum, so pageSize 10 with pageNum 0 gives the first
        // ten rows, and pageNum 3 gives rows 30 to 39.
        return getDao().queryBuilder().offset(pageSize*pageNum).limit(pageSize).list();
    }
}
