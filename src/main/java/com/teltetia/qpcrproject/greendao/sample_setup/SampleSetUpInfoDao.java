/*
 * Maps SampleSetUpInfo entities to the SAMPLE_SET_UP_INFO table for greenDAO's AbstractDao, which
 * calls these methods from its generic insert, update and load code. One column sequence, from 0
 * to 7, ties together the Property ordinals, the CREATE TABLE list, the 1-based statement
 * parameters and the cursor offsets. Adding or moving a column therefore means changing all four
 * together. SQLite generates the id of each inserted row, and updateKeyAfterInsert copies it onto
 * the entity. The DAO sits in its own package but takes the DaoSession type from the parent
 * greendao package.
 */
package com.teltetia.qpcrproject.greendao.sample_setup;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teltetia.qpcrproject.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAMPLE_SET_UP_INFO".
*/
public class SampleSetUpInfoDao extends AbstractDao<SampleSetUpInfo, Long> {

    public static final String TABLENAME = "SAMPLE_SET_UP_INFO";

    /**
     * Properties of entity SampleSetUpInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; the DAO's Long key type comes
         * from this column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * selected and color are primitives, so they are NOT NULL integer columns and bindValues
         * binds them with no null check.
         */
        public final static Property Selected = new Property(1, boolean.class, "selected", false, "SELECTED");
        public final static Property Color = new Property(2, int.class, "color", false, "COLOR");
        public final static Property Experiment_no = new Property(3, String.class, "experiment_no", false, "EXPERIMENT_NO");
        public final static Property Experiment_name = new Property(4, String.class, "experiment_name", false, "EXPERIMENT_NAME");
        public final static Property Sample_name = new Property(5, String.class, "sample_name", false, "SAMPLE_NAME");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property Machine_no = new Property(7, String.class, "machine_no", false, "MACHINE_NO");
    }


    public SampleSetUpInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SampleSetUpInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true, and the column list must keep the
        // same order as the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"SAMPLE_SET_UP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SELECTED\" INTEGER NOT NULL ," + // 1: selected
                "\"COLOR\" INTEGER NOT NULL ," + // 2: color
                "\"EXPERIMENT_NO\" TEXT," + // 3: experiment_no
                "\"EXPERIMENT_NAME\" TEXT," + // 4: experiment_name
                "\"SAMPLE_NAME\" TEXT," + // 5: sample_name
                "\"NOTE\" TEXT," + // 6: note
                "\"MACHINE_NO\" TEXT);"); // 7: machine_no
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; otherwise SQLite reports an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAMPLE_SET_UP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SampleSetUpInfo entity) {
        // Clears all parameters first, so a null field below stays NULL instead of keeping a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true becomes 1 and false becomes 0 in parameter 2, one past selected's ordinal of 1.
        stmt.bindLong(2, entity.getSelected() ? 1L: 0L);
        // color is widened to a long unchanged, so a value such as -1 is stored as -1 and
        // readEntity restores it with getInt.
        stmt.bindLong(3, entity.getColor());
 
        // Text columns are bound only when non-null. For example, sample_name has ordinal 5 and
        // goes to parameter 6.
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
 
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(8, machine_no);
        }
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above, so both statement types write
     * the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SampleSetUpInfo entity) {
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
 
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(8, machine_no);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at column offset; a NULL there gives a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SampleSetUpInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. For example, with offset 0, selected
        // comes from column 1 and is true for any non-zero value.
        SampleSetUpInfo entity = new SampleSetUpInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // selected
            cursor.getInt(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // experiment_no
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // experiment_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sample_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // machine_no
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SampleSetUpInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelected(cursor.getShort(offset + 1) != 0);
        entity.setColor(cursor.getInt(offset + 2));
        entity.setExperiment_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExperiment_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSample_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMachine_no(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SampleSetUpInfo entity, long rowId) {
        // Stores SQLite's generated rowid on the entity, so hasKey becomes true and later updates
        // target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SampleSetUpInfo entity) {
        // Returns null for a null entity instead of throwing an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SampleSetUpInfo entity) {
        // Reads from entity directly, so it must not be null; false means no id is set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations for this entity type.
        return true;
    }
    
}
