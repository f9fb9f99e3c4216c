/*
 * Wraps greenDAO access to the TemplatePropertiesInfo table behind one lazily created shared
 * instance. Every method other than getInstance fetches the DAO again from the application's
 * DaoSession through getDao. The manager therefore keeps no state besides its own singleton
 * reference. Queries filter on experiment name, experiment type and the is-create-model flag, and
 * one variant keeps only the newest record for each experiment type. The other methods insert,
 * save, update, delete and page through rows.
 */
package com.teltetia.qpcrproject.database_manager;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TemplatePropertiesManager {
    private static TemplatePropertiesManager mInstance = null;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static TemplatePropertiesManager getInstance() {
        if (mInstance == null) {
            synchronized (TemplatePropertiesManager.class) {
                if (mInstance == null) {
                    mInstance = new TemplatePropertiesManager();
                }
            }
        }
        return mInstance;
    }


    public TemplatePropertiesInfoDao getDao() {
        return MyApplication.getInstance().getDaoSession().getTemplatePropertiesInfoDao();
    }

    public void insert(TemplatePropertiesInfo info) {
        getDao().insert(info);
    }

    public void insertList(List<TemplatePropertiesInfo> list) {
        // A null or empty list returns without touching the database. Otherwise insertInTx writes
        // all rows in one transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        getDao().insertInTx(list);
    }

    public TemplatePropertiesInfo query_by_experiment_name(String experiment_name) {
        // unique() returns null when no row matches and throws when more than one row matches. Use
        // query_by_experiment_name_list when names may repeat.
        TemplatePropertiesInfo properties = getDao()
                .queryBuilder()
                .where(TemplatePropertiesInfoDao.Properties.Experiment_name.eq(experiment_name))
                .unique();
        return properties;
    }

    public List<TemplatePropertiesInfo> query_by_experiment_name_list(String experiment_name) {

        List<TemplatePropertiesInfo> list = getDao()
                .queryBuilder()
                .where(TemplatePropertiesInfoDao.Properties.Experiment_name.eq(experiment_name))
                .list();
        return list;
    }

    public List<TemplatePropertiesInfo> query_by_experiment_type(int experiment_type, boolean is_create_model) {
        // Both conditions are combined with AND, so a row must match the flag and the type.
        List<TemplatePropertiesInfo> list = getDao()
                .queryBuilder()
                .where(TemplatePropertiesInfoDao.Properties.Is_create_model.eq(is_create_model), TemplatePropertiesInfoDao.Properties.Experiment_type.eq(experiment_type))
                .list();
        return list;
    }

    /**
     * 查询模板，按日期倒序，每种实验类型只保留最新的一条
     *
     * @return
     */
    public List<TemplatePropertiesInfo> query_by_experiment_type() {
        // The raw SQL condition drops rows whose type column is empty or NULL. Ordering by Date
        // descending puts the newest row of each type first.
        QueryBuilder<TemplatePropertiesInfo> qb = getDao()
                .queryBuilder()
                .where(TemplatePropertiesInfoDao.Properties.Is_create_model.eq(true),
                        new WhereCondition.StringCondition(TemplatePropertiesInfoDao.Properties.Experiment_type.columnName + "!=''" + " "))
                .orderDesc(TemplatePropertiesInfoDao.Properties.Date);
        List<TemplatePropertiesInfo> list = qb.list();
        // The map is keyed by the type's string form. The first time a type appears, its row goes
        // into Infos, and later rows of that type only raise its count. For example, newest-first
        // types 1, 2, 1 give Infos the first 1 row and the 2 row.
        HashMap<String, Integer> hashMap = new HashMap<>();
        List<TemplatePropertiesInfo> Infos = new ArrayList<>();
        for (TemplatePropertiesInfo info : list) {
            if (hashMap.get(info.getExperiment_type() + "") != null) {
                int value = hashMap.get(info.getExperiment_type() + "");
                hashMap.put(info.getExperiment_type() + "", value+1);
            }else{
                hashMap.put(info.getExperiment_type() + "", 1);
                Infos.add(info);
            }
        }

        return Infos;
    }


    /**
     * 先查询是否存在，再保存
     *
     * @param entity
     */
    public void saveData(TemplatePropertiesInfo entity) {
        // greenDAO's save updates the row when the entity already has a key and inserts it when it
        // does not.
        getDao().save(entity);
    }

    /**
     * 删除数据
     *  @param entity
     *
     */
    public void deleteData(TemplatePropertiesInfo entity) {
        getDao().delete(entity);
    }

    /**
     * 删除数据
     *  @param id
     *
     */
    public void deleteByKeyData(long id) {
        // Deletes the row whose primary key equals id. If no row has that key, nothing changes.
        getDao().deleteByKey(id);
    }
    /**
     * 删除所有数据
     *
     */
    public void deleteAllData() {
        getDao().deleteAll();
    }

    /**
     * 更新数据，需要先将数据查出来
     *
     * @param entity
     */
    public void updateData(TemplatePropertiesInfo entity) {
        // The row is matched by the entity's primary key, so the entity must already have one.
        getDao().update(entity);
    }


    /**
     * 查询所有
     *
     */
    public List<TemplatePropertiesInfo> queryAll() {
        QueryBuilder<TemplatePropertiesInfo> builder = getDao().queryBuilder();
        return builder.build().list();
    }

    /**
     * 查询所有不包含创建模板的
     *
     */
    public List<TemplatePropertiesInfo> queryAll_Not_Model() {
        // Clearing the identity scope makes the query build fresh entity objects instead of
        // returning cached instances.
        getDao().detachAll();
        QueryBuilder<TemplatePropertiesInfo> builder = getDao().queryBuilder()
                .where(TemplatePropertiesInfoDao.Properties.Is_create_model.eq(false));
        return builder.build().list();
    }


    public List<TemplatePropertiesInfo> queryPaging(int pageSize, int pageNum) {
        // pageNum counts from zero. With pageSize 20 and pageNum 2, the query skips 40 rows and
        // returns rows 41 to 60.
        return getDao().queryBuilder().offset(pageSize * pageNum).limit(pageSize).list();
    }
}
