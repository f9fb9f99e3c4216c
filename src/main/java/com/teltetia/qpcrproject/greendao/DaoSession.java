/*
 * Builds one database session that owns a DAO for each of five entity types: template properties,
 * run-condition charts, and block, sample and target setups. The constructor gives each DAO its
 * own clone of the shared config, with an identity scope of the requested type. It then creates
 * the DAO bound to this session and registers it under its entity class. clear() empties those
 * five identity scopes, and the getters hand out the DAOs made once in the constructor.
 */
package com.teltetia.qpcrproject.greendao;

import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfoDao;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfoDao;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfoDao;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds the identity scope that clear() empties, so every DAO
     * stays paired with the config it was built from.
     */
    private final DaoConfig templatePropertiesInfoDaoConfig;
    private final DaoConfig runConditionChartInfoDaoConfig;
    private final DaoConfig blockSetUpInfoDaoConfig;
    private final DaoConfig sampleSetUpInfoDaoConfig;
    private final DaoConfig targetSetUpInfoDaoConfig;

    private final TemplatePropertiesInfoDao templatePropertiesInfoDao;
    private final RunConditionChartInfoDao runConditionChartInfoDao;
    private final BlockSetUpInfoDao blockSetUpInfoDao;
    private final SampleSetUpInfoDao sampleSetUpInfoDao;
    private final TargetSetUpInfoDao targetSetUpInfoDao;

    /**
     * Each of the five DAO classes needs an entry in daoConfigMap; a missing one makes get return
     * null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope runs on this session's clone, so the entries in the shared map are
        // left untouched for any other session built from it.
        templatePropertiesInfoDaoConfig = daoConfigMap.get(TemplatePropertiesInfoDao.class).clone();
        templatePropertiesInfoDaoConfig.initIdentityScope(type);

        runConditionChartInfoDaoConfig = daoConfigMap.get(RunConditionChartInfoDao.class).clone();
        runConditionChartInfoDaoConfig.initIdentityScope(type);

        blockSetUpInfoDaoConfig = daoConfigMap.get(BlockSetUpInfoDao.class).clone();
        blockSetUpInfoDaoConfig.initIdentityScope(type);

        sampleSetUpInfoDaoConfig = daoConfigMap.get(SampleSetUpInfoDao.class).clone();
        sampleSetUpInfoDaoConfig.initIdentityScope(type);

        targetSetUpInfoDaoConfig = daoConfigMap.get(TargetSetUpInfoDao.class).clone();
        targetSetUpInfoDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all five configs are ready, since each takes its config
        // and this session.
        templatePropertiesInfoDao = new TemplatePropertiesInfoDao(templatePropertiesInfoDaoConfig, this);
        runConditionChartInfoDao = new RunConditionChartInfoDao(runConditionChartInfoDaoConfig, this);
        blockSetUpInfoDao = new BlockSetUpInfoDao(blockSetUpInfoDaoConfig, this);
        sampleSetUpInfoDao = new SampleSetUpInfoDao(sampleSetUpInfoDaoConfig, this);
        targetSetUpInfoDao = new TargetSetUpInfoDao(targetSetUpInfoDaoConfig, this);

        // Registering maps each entity class to its DAO, so the generic entity methods inherited
        // from AbstractDaoSession can find the right DAO for a given object.
        registerDao(TemplatePropertiesInfo.class, templatePropertiesInfoDao);
        registerDao(RunConditionChartInfo.class, runConditionChartInfoDao);
        registerDao(BlockSetUpInfo.class, blockSetUpInfoDao);
        registerDao(SampleSetUpInfo.class, sampleSetUpInfoDao);
        registerDao(TargetSetUpInfo.class, targetSetUpInfoDao);
    }

    /**
     * Drops the cached entities in all five identity scopes; objects loaded afterwards come from
     * the database instead of the cache.
     */
    public void clear() {
        templatePropertiesInfoDaoConfig.clearIdentityScope();
        runConditionChartInfoDaoConfig.clearIdentityScope();
        blockSetUpInfoDaoConfig.clearIdentityScope();
        sampleSetUpInfoDaoConfig.clearIdentityScope();
        targetSetUpInfoDaoConfig.clearIdentityScope();
    }

    public TemplatePropertiesInfoDao getTemplatePropertiesInfoDao() {
        return templatePropertiesInfoDao;
    }

    public RunConditionChartInfoDao getRunConditionChartInfoDao() {
        return runConditionChartInfoDao;
    }

    public BlockSetUpInfoDao getBlockSetUpInfoDao() {
        return blockSetUpInfoDao;
    }

    public SampleSetUpInfoDao getSampleSetUpInfoDao() {
        return sampleSetUpInfoDao;
    }

    public TargetSetUpInfoDao getTargetSetUpInfoDao() {
        return targetSetUpInfoDao;
    }

}
