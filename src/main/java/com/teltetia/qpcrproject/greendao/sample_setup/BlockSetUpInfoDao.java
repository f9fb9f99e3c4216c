/*
 * Maps BlockSetUpInfo objects to the BLOCK_SET_UP_INFO SQLite table for greenDAO's AbstractDao,
 * which drives these hooks on insert, update, load and key lookup. Property ordinals,
 * createTable's column order, the bind index (ordinal + 1) and the cursor position (offset +
 * ordinal) all describe one layout. A new or moved column has to be changed in each of them. The
 * boolean is stored as 1 or 0, and one shared converter carries the target list to and from a
 * single text column. The autoincrement _id is written back into the entity after insert.
 */
package com.teltetia.qpcrproject.greendao.sample_setup;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teltetia.qpcrproject.greendao.DaoSession;
import com.teltetia.qpcrproject.greendao.property_converter.TemplateTargetConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLOCK_SET_UP_INFO".
 */
public class BlockSetUpInfoDao extends AbstractDao<BlockSetUpInfo, Long> {

    public static final String TABLENAME = "BLOCK_SET_UP_INFO";

    /**
     * Properties of entity BlockSetUpInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared with boolean.class, but the column is an INTEGER holding 1 or 0.
         */
        public final static Property Selected = new Property(1, boolean.class, "selected", false, "SELECTED");
        public final static Property Color = new Property(2, int.class, "color", false, "COLOR");
        public final static Property Experiment_no = new Property(3, String.class, "experiment_no", false, "EXPERIMENT_NO");
        public final static Property Experiment_name = new Property(4, String.class, "experiment_name", false, "EXPERIMENT_NAME");
        public final static Property Sample_name = new Property(5, String.class, "sample_name", false, "SAMPLE_NAME");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        /**
         * Typed String because the column holds the converter's text form of the list, so query
         * conditions on it compare text.
         */
        public final static Property TargetSetUpInfos = new Property(7, String.class, "targetSetUpInfos", false, "TARGET_SET_UP_INFOS");
        /**
         * Ordinal 8 places machine_no last: it is bind index 9 and cursor column offset + 8.
         */
        public final static Property Machine_no = new Property(8, String.class, "machine_no", false, "MACHINE_NO");
    }

    /**
     * A single converter is reused for every write and read of the target list.
     */
    private final TemplateTargetConverter targetSetUpInfosConverter = new TemplateTargetConverter();

    public BlockSetUpInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BlockSetUpInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS, when requested, makes the call a no-op if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SELECTED and COLOR are NOT NULL because their fields are primitives that always bind.
        // AUTOINCREMENT stops SQLite from handing out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK_SET_UP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SELECTED\" INTEGER NOT NULL ," + // 1: selected
                "\"COLOR\" INTEGER NOT NULL ," + // 2: color
                "\"EXPERIMENT_NO\" TEXT," + // 3: experiment_no
                "\"EXPERIMENT_NAME\" TEXT," + // 4: experiment_name
                "\"SAMPLE_NAME\" TEXT," + // 5: sample_name
                "\"NOTE\" TEXT," + // 6: note
                "\"TARGET_SET_UP_INFOS\" TEXT," + // 7: targetSetUpInfos
                "\"MACHINE_NO\" TEXT);"); // 8: machine_no
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS, when requested, keeps the drop from failing on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK_SET_UP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockSetUpInfo entity) {
        // Resets every parameter to NULL, so each field skipped below for being null is written as
        // NULL. No value from a previous entity lingers in a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL for a new entity lets SQLite pick the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true binds 1 and false binds 0; readEntity turns them back with a nonzero test.
        stmt.bindLong(2, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(3, entity.getColor());
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(4, experiment_no);
        }
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(5, experiment_name);
        }
        String sample_name = entity.getSample_name();
        if (sample_name != null) {
            stmt.bindString(6, sample_name);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        // Only a null list is stored as NULL; an empty list binds whatever text the converter
        // makes of it.
        List<TargetSetUpInfo> targetSetUpInfos = entity.getTargetSetUpInfos();
        if (targetSetUpInfos != null) {
            stmt.bindString(8, targetSetUpInfosConverter.convertToDatabaseValue(targetSetUpInfos));
        }
        // Bound after the list at index 9, in step with its ordinal 8.
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(9, machine_no);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockSetUpInfo entity) {
        // Mirrors the DatabaseStatement overload for Android's own SQLiteStatement. Both must bind
        // the same values at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(3, entity.getColor());
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(4, experiment_no);
        }
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(5, experiment_name);
        }
        String sample_name = entity.getSample_name();
        if (sample_name != null) {
            stmt.bindString(6, sample_name);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        List<TargetSetUpInfo> targetSetUpInfos = entity.getTargetSetUpInfos();
        if (targetSetUpInfos != null) {
            stmt.bindString(8, targetSetUpInfosConverter.convertToDatabaseValue(targetSetUpInfos));
        }
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(9, machine_no);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this entity, so _id sits at offset and the other
        // fields follow it in ordinal order.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BlockSetUpInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 the row reads _id from column 0, SELECTED from column 1 and MACHINE_NO
        // from column 8; with offset 4 every position shifts by four. selected is read as a short
        // and compared with 0, so 1 gives true and 0 gives false.
        BlockSetUpInfo entity = new BlockSetUpInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // selected
            cursor.getInt(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // experiment_no
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // experiment_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sample_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : targetSetUpInfosConverter.convertToEntityProperty(cursor.getString(offset + 7)), // targetSetUpInfos
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // machine_no
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlockSetUpInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Uses the same positions and conversions as the constructing overload, so the two must be
        // edited together.
        entity.setSelected(cursor.getShort(offset + 1) != 0);
        entity.setColor(cursor.getInt(offset + 2));
        entity.setExperiment_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExperiment_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSample_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL column yields a null list, not an empty one.
        entity.setTargetSetUpInfos(cursor.isNull(offset + 7) ? null : targetSetUpInfosConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setMachine_no(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BlockSetUpInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _id value, so storing it
        // gives the entity its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BlockSetUpInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BlockSetUpInfo entity) {
        // Reads the id straight from entity, so entity must not be null. AbstractDao relies on
        // this to decide whether a row already exists, for example when save chooses update over
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for these entities.
        return true;
    }
    
}
