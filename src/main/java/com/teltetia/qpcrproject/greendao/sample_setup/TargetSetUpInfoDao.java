/*
 * Maps TargetSetUpInfo objects to rows of the TARGET_SET_UP_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Writes go entity to bindValues to a prepared statement, and
 * reads go cursor to readEntity to a new or reused entity. The Properties ordinals, the column
 * order in createTable, the 1-based bind indices and the cursor offsets all describe the same
 * fourteen columns in the same order. Adding, removing or reordering a field means changing all of
 * them together, or values land in the wrong columns.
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
 * DAO for table "TARGET_SET_UP_INFO".
*/
public class TargetSetUpInfoDao extends AbstractDao<TargetSetUpInfo, Long> {

    /**
     * Table name used by greenDAO for generated SQL; the literal inside createTable and dropTable
     * repeats it and must match.
     */
    public static final String TABLENAME = "TARGET_SET_UP_INFO";

    /**
     * Properties of entity TargetSetUpInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the column "_id" rather than "ID", so raw SQL
         * must use _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Experiment_name = new Property(1, String.class, "experiment_name", false, "EXPERIMENT_NAME");
        /**
         * Stored as an INTEGER NOT NULL holding 1 or 0, since SQLite has no boolean type.
         */
        public final static Property Selected = new Property(2, boolean.class, "selected", false, "SELECTED");
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
        public final static Property Experiment_no = new Property(4, String.class, "experiment_no", false, "EXPERIMENT_NO");
        public final static Property Target_name = new Property(5, String.class, "target_name", false, "TARGET_NAME");
        public final static Property Target_genes = new Property(6, int.class, "target_genes", false, "TARGET_GENES");
        public final static Property Quencher = new Property(7, int.class, "quencher", false, "QUENCHER");
        public final static Property Note = new Property(8, String.class, "note", false, "NOTE");
        public final static Property Task = new Property(9, int.class, "task", false, "TASK");
        public final static Property Number = new Property(10, String.class, "number", false, "NUMBER");
        public final static Property Machine_no = new Property(11, String.class, "machine_no", false, "MACHINE_NO");
        public final static Property Ct = new Property(12, String.class, "ct", false, "CT");
        /**
         * The column is CT__THRESHOLD with two underscores, because the capital T in ct_Threshold
         * adds a second separator; hand-written SQL must use that exact name.
         */
        public final static Property Ct_Threshold = new Property(13, String.class, "ct_Threshold", false, "CT__THRESHOLD");
    }


    public TargetSetUpInfoDao(DaoConfig config) {
        // Plain DaoConfig constructor with no DaoSession attached.
        super(config);
    }
    
    public TargetSetUpInfoDao(DaoConfig config, DaoSession daoSession) {
        // Constructor used when the DAO belongs to a DaoSession, so the base class can reach the
        // session.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true gives "CREATE TABLE IF NOT EXISTS \"TARGET_SET_UP_INFO\"
        // (...)", which makes repeated creation a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and object fields get nullable TEXT or INTEGER,
        // matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_SET_UP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXPERIMENT_NAME\" TEXT," + // 1: experiment_name
                "\"SELECTED\" INTEGER NOT NULL ," + // 2: selected
                "\"COLOR\" INTEGER NOT NULL ," + // 3: color
                "\"EXPERIMENT_NO\" TEXT," + // 4: experiment_no
                "\"TARGET_NAME\" TEXT," + // 5: target_name
                "\"TARGET_GENES\" INTEGER NOT NULL ," + // 6: target_genes
                "\"QUENCHER\" INTEGER NOT NULL ," + // 7: quencher
                "\"NOTE\" TEXT," + // 8: note
                "\"TASK\" INTEGER NOT NULL ," + // 9: task
                "\"NUMBER\" TEXT," + // 10: number
                "\"MACHINE_NO\" TEXT," + // 11: machine_no
                "\"CT\" TEXT," + // 12: ct
                "\"CT__THRESHOLD\" TEXT);"); // 13: ct_Threshold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error; true makes it a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_SET_UP_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; the statement is reused, so every call
     * starts from empty bindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetSetUpInfo entity) {
        // Clearing is required because null fields are skipped below, and a skipped parameter must
        // read as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT key is assigned by SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(2, experiment_name);
        }
        // Example: selected true binds 1, false binds 0; readEntity turns any nonzero value back
        // into true.
        stmt.bindLong(3, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(4, entity.getColor());
 
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(5, experiment_no);
        }
 
        String target_name = entity.getTarget_name();
        if (target_name != null) {
            stmt.bindString(6, target_name);
        }
        // The int fields are always bound, because their columns are NOT NULL and a primitive has
        // no null.
        stmt.bindLong(7, entity.getTarget_genes());
        stmt.bindLong(8, entity.getQuencher());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }
        stmt.bindLong(10, entity.getTask());
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(11, number);
        }
 
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(12, machine_no);
        }
 
        String ct = entity.getCt();
        if (ct != null) {
            stmt.bindString(13, ct);
        }
 
        String ct_Threshold = entity.getCt_Threshold();
        if (ct_Threshold != null) {
            stmt.bindString(14, ct_Threshold);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement path;
     * both must be edited in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetSetUpInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(2, experiment_name);
        }
        stmt.bindLong(3, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(4, entity.getColor());
 
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(5, experiment_no);
        }
 
        String target_name = entity.getTarget_name();
        if (target_name != null) {
            stmt.bindString(6, target_name);
        }
        stmt.bindLong(7, entity.getTarget_genes());
        stmt.bindLong(8, entity.getQuencher());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }
        stmt.bindLong(10, entity.getTask());
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(11, number);
        }
 
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(12, machine_no);
        }
 
        String ct = entity.getCt();
        if (ct != null) {
            stmt.bindString(13, ct);
        }
 
        String ct_Threshold = entity.getCt_Threshold();
        if (ct_Threshold != null) {
            stmt.bindString(14, ct_Threshold);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, which lets the base class look up an
        // entity by key without building it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TargetSetUpInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity through the all-fields constructor; offset is the index of the _id
        // column in the cursor, so columns follow at offset+1 to offset+13.
        TargetSetUpInfo entity = new TargetSetUpInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // experiment_name
            cursor.getShort(offset + 2) != 0, // selected
            cursor.getInt(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // experiment_no
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // target_name
            cursor.getInt(offset + 6), // target_genes
            cursor.getInt(offset + 7), // quencher
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // note
            cursor.getInt(offset + 9), // task
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // machine_no
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ct
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ct_Threshold
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TargetSetUpInfo entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, in the same column
        // order as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExperiment_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelected(cursor.getShort(offset + 2) != 0);
        entity.setColor(cursor.getInt(offset + 3));
        entity.setExperiment_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget_genes(cursor.getInt(offset + 6));
        entity.setQuencher(cursor.getInt(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTask(cursor.getInt(offset + 9));
        entity.setNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMachine_no(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCt_Threshold(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TargetSetUpInfo entity, long rowId) {
        // After insert the new row id becomes the entity's id; because _id is INTEGER PRIMARY KEY
        // it is the same value as SQLite's rowid, so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TargetSetUpInfo entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TargetSetUpInfo entity) {
        // An entity with a non-null id counts as already stored; a null id means it has not been
        // inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this entity type.
        return true;
    }
    
}
