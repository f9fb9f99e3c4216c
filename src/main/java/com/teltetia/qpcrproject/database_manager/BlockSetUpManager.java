/*
 * Wraps greenDAO access to BlockSetUpInfo rows in one shared instance. It fetches the DAO from the
 * application's DaoSession on every call rather than holding it. Callers insert single rows or
 * lists, look rows up by experiment name or experiment number, save, update or delete them, and
 * page through the table.
 */
package com.teltetia.qpcrproject.database_manager;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 描述： 孔位设置表sql操作
 */

public class BlockSetUpManager {

    private static BlockSetUpManager mInstance ;

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * building another instance after the first thread has set one.
     */
    public static BlockSetUpManager getInstance(){
        if(mInstance == null){
            synchronized (BlockSetUpManager.class){
                if (mInstance == null){
                    mInstance = new BlockSetUpManager();
                }
            }
        }
        return mInstance;
    }

    public BlockSetUpInfoDao getDao(){
        // The DAO is not cached, so each call uses whatever DaoSession MyApplication returns at
        // that moment.
        return MyApplication.getInstance().getDaoSession().getBlockSetUpInfoDao();
    }

    /**
     * 插入单条数据
     */
    public void insert(BlockSetUpInfo blockSetUpInfo){
        getDao().insert(blockSetUpInfo);
    }

    /**
     * 插入集合
     */
    public void insertList(List<BlockSetUpInfo> list){
        // A null or empty list is skipped; otherwise insertInTx writes all rows in one
        // transaction.
        if (list != null && !list.isEmpty()){
            getDao().insertInTx(list);
        }
    }

    /**
     * 通过实验名称 查找某一项
     */
    public BlockSetUpInfo query_by_experiment_name(String experiment_name){
        // greenDAO's unique() gives null when no row matches and throws when more than one row has
        // this experiment name.
        return getDao().queryBuilder().where(BlockSetUpInfoDao.Properties.Experiment_name.eq(experiment_name)).unique();
    }

    /**
     * 通过实验名称查找
     */
    public List<BlockSetUpInfo> query_by_experiment_name_list(String experiment_name){
        return getDao().queryBuilder().where(BlockSetUpInfoDao.Properties.Experiment_name.eq(experiment_name)).list();
    }

    /**
     * 通过实验编号查找集合
     */
    public List<BlockSetUpInfo> query_by_experiment_no_list(String experiment_no){
        // detachAll empties the DAO's entity cache first, so the returned rows are rebuilt from
        // the database instead of reusing objects loaded earlier.
        getDao().detachAll();
        return getDao().queryBuilder().where(BlockSetUpInfoDao.Properties.Experiment_no.eq(experiment_no)).list();
    }

    /**
     * 插入一条数据或更新一条记录
     */
    public void saveData(BlockSetUpInfo blockSetUpInfo){
        getDao().save(blockSetUpInfo);
    }

    /**
     * 删除数据
     */
    public void deleteData(BlockSetUpInfo blockSetUpInfo){
        getDao().delete(blockSetUpInfo);
    }

    /**
     * 通过实验编号删除
     */
    public void deleteData_by_experiment_no(String experiment_no){
        DeleteQuery<?> deleteQuery  = getDao().queryBuilder().where(BlockSetUpInfoDao.Properties.Experiment_no.eq(experiment_no)).buildDelete();
        // Rows are removed by SQL only; objects already loaded for them stay in the DAO cache,
        // which query_by_experiment_no_list clears before it reads.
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
    public void updateData(BlockSetUpInfo blockSetUpInfo){
        getDao().update(blockSetUpInfo);
    }

    public List<BlockSetUpInfo> queryAll(){
        QueryBuilder<BlockSetUpInfo> qb = getDao().queryBuilder();
        Query<BlockSetUpInfo> query = qb.build();
        return query.list();
    }

    //分页查询
    public List<BlockSetUpInfo> queryPaging(int pageSize,int pageNum){
        // pageNum counts from zero: pageSize 20 and pageNum 2 skip 40 rows and return rows 40 to
        // 59. No order is set, so page contents follow the database's own order.
        return getDao().queryBuilder().offset(pageSize*pageNum).limit(pageSize).list();
    }
}
