/*
 * Maps RunConditionChartInfo objects to the RUN_CONDITION_CHART_INFO SQLite table for greenDAO's
 * AbstractDao, which calls these hooks during inserts, updates, loads and key handling. Properties
 * fixes each field's ordinal and column name, and createTable lays the columns out in that same
 * order. bindValues binds field n to statement parameter n+1, and readEntity reads field n from
 * cursor column offset+n, so all four must change together. The stage list is the only
 * non-primitive value: one shared converter turns it into text on write and back into a list on
 * read. The autoincrement _id is copied into the entity after insert.
 */
package com.teltetia.qpcrproject.greendao.run_condition;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teltetia.qpcrproject.greendao.DaoSession;
import com.teltetia.qpcrproject.greendao.property_converter.RunConditionChartConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RUN_CONDITION_CHART_INFO".
 */
public class RunConditionChartInfoDao extends AbstractDao<RunConditionChartInfo, Long> {

    public static final String TABLENAME = "RUN_CONDITION_CHART_INFO";

    /**
     * Properties of entity RunConditionChartInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the column's position in createTable and, plus one, the bind index
         * used below. Id is the only primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Experiment_no = new Property(1, String.class, "experiment_no", false, "EXPERIMENT_NO");
        public final static Property Experiment_name = new Property(2, String.class, "experiment_name", false, "EXPERIMENT_NAME");
        public final static Property Cycles = new Property(3, int.class, "cycles", false, "CYCLES");
        public final static Property Volume = new Property(4, int.class, "volume", false, "VOLUME");
        public final static Property Stage_name = new Property(5, String.class, "stage_name", false, "STAGE_NAME");
        public final static Property Machine_no = new Property(6, String.class, "machine_no", false, "MACHINE_NO");
        /**
         * Typed String because the column holds the converter's text, not the list type the entity
         * exposes; query conditions on this property compare against that text.
         */
        public final static Property StageInfos = new Property(7, String.class, "stageInfos", false, "STAGE_INFOS");
    }

    /**
     * One converter instance per DAO, used for every write and read of the stage list.
     */
    private final RunConditionChartConverter stageInfosConverter = new RunConditionChartConverter();

    public RunConditionChartInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RunConditionChartInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the row id of a deleted row. CYCLES and VOLUME
        // are NOT NULL because their fields are primitive ints that always bind a value.
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_CONDITION_CHART_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXPERIMENT_NO\" TEXT," + // 1: experiment_no
                "\"EXPERIMENT_NAME\" TEXT," + // 2: experiment_name
                "\"CYCLES\" INTEGER NOT NULL ," + // 3: cycles
                "\"VOLUME\" INTEGER NOT NULL ," + // 4: volume
                "\"STAGE_NAME\" TEXT," + // 5: stage_name
                "\"MACHINE_NO\" TEXT," + // 6: machine_no
                "\"STAGE_INFOS\" TEXT);"); // 7: stageInfos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added so dropping a table that was never created raises
        // no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_CONDITION_CHART_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunConditionChartInfo entity) {
        // Clearing first resets every parameter to NULL. Each field skipped below for being null
        // is then stored as NULL, rather than keeping a value bound for a previous entity when the
        // statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns a new _id for the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(2, experiment_no);
        }
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(3, experiment_name);
        }
        // Both ints bind through bindLong on every call, which the NOT NULL columns require.
        stmt.bindLong(4, entity.getCycles());
        stmt.bindLong(5, entity.getVolume());
        String stage_name = entity.getStage_name();
        if (stage_name != null) {
            stmt.bindString(6, stage_name);
        }
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(7, machine_no);
        }
 
        // Only a null list is stored as NULL; an empty list still binds whatever text the
        // converter returns for it.
        List<TemperatureStageInfo> stageInfos = entity.getStageInfos();
        if (stageInfos != null) {
            stmt.bindString(8, stageInfosConverter.convertToDatabaseValue(stageInfos));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RunConditionChartInfo entity) {
        // Binds the same values at the same indexes as the DatabaseStatement overload, for
        // Android's plain SQLiteStatement path; a change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(2, experiment_no);
        }
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(3, experiment_name);
        }
        stmt.bindLong(4, entity.getCycles());
        stmt.bindLong(5, entity.getVolume());
        String stage_name = entity.getStage_name();
        if (stage_name != null) {
            stmt.bindString(6, stage_name);
        }
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(7, machine_no);
        }
 
        List<TemperatureStageInfo> stageInfos = entity.getStageInfos();
        if (stageInfos != null) {
            stmt.bindString(8, stageInfosConverter.convertToDatabaseValue(stageInfos));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 for a plain table
        // query and later when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RunConditionChartInfo readEntity(Cursor cursor, int offset) {
        // Reads column offset+n into field n: with offset 2, _id comes from column 2 and
        // STAGE_INFOS from column 9. getLong returns a primitive, so the isNull check is what
        // turns a NULL _id into null. cycles and volume skip the check because their columns are
        // NOT NULL.
        RunConditionChartInfo entity = new RunConditionChartInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // experiment_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // experiment_name
            cursor.getInt(offset + 3), // cycles
            cursor.getInt(offset + 4), // volume
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stage_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // machine_no
            cursor.isNull(offset + 7) ? null : stageInfosConverter.convertToEntityProperty(cursor.getString(offset + 7)) // stageInfos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RunConditionChartInfo entity, int offset) {
        // Refreshes an existing instance in place, using the same column positions and null rules
        // as the constructing overload, so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExperiment_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExperiment_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCycles(cursor.getInt(offset + 3));
        entity.setVolume(cursor.getInt(offset + 4));
        entity.setStage_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMachine_no(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL column sets the list to null, not to an empty list.
        entity.setStageInfos(cursor.isNull(offset + 7) ? null : stageInfosConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RunConditionChartInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the new row's id equals _id, so storing it gives the
        // entity its generated key right after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RunConditionChartInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RunConditionChartInfo entity) {
        // Unlike getKey this reads the id from entity directly, so it needs a non-null argument.
        // AbstractDao uses it to tell whether an entity already has a row, for example when save
        // chooses between update and insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity rather than
        // treating it as insert-only.
        return true;
    }
    
}
