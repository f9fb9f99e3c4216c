/*
 * Maps TemplatePropertiesInfo entities to the TEMPLATE_PROPERTIES_INFO SQLite table for greenDAO's
 * AbstractDao, which runs the generic insert, update, load and query logic and calls back into
 * this class. One column order ties every method together: the Property ordinals, the CREATE TABLE
 * column list, the 1-based bind positions and the cursor offsets all follow the same sequence from
 * 0 to 21. bindValues writes an entity into a prepared statement, and the readEntity overloads
 * turn a cursor row back into an entity. updateKeyAfterInsert copies the generated row id back
 * onto the entity, so later updates find the row. createTable and dropTable are static, so schema
 * code can run them before any DAO instance exists.
 */
package com.teltetia.qpcrproject.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_PROPERTIES_INFO".
*/
public class TemplatePropertiesInfoDao extends AbstractDao<TemplatePropertiesInfo, Long> {

    /**
     * Must match the table name written into createTable and dropTable, which spell the name out
     * in their SQL instead of reading this constant.
     */
    public static final String TABLENAME = "TEMPLATE_PROPERTIES_INFO";

    /**
     * Properties of entity TemplatePropertiesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used throughout this class. id maps to "_id" and is
         * the only property flagged as primary key, which is why the DAO's key type is Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Experiment_no = new Property(1, String.class, "experiment_no", false, "EXPERIMENT_NO");
        public final static Property Experiment_name = new Property(2, String.class, "experiment_name", false, "EXPERIMENT_NAME");
        public final static Property User_name = new Property(3, String.class, "user_name", false, "USER_NAME");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        /**
         * Unlike the String properties, these int properties use a primitive type. That is why the
         * table declares them NOT NULL and bindValues binds them with no null check.
         */
        public final static Property Instrument_type = new Property(5, int.class, "instrument_type", false, "INSTRUMENT_TYPE");
        public final static Property Experiment_type = new Property(6, int.class, "experiment_type", false, "EXPERIMENT_TYPE");
        public final static Property Run_mode = new Property(7, int.class, "run_mode", false, "RUN_MODE");
        public final static Property Temperature_type = new Property(8, int.class, "temperature_type", false, "TEMPERATURE_TYPE");
        public final static Property Block_type = new Property(9, int.class, "block_type", false, "BLOCK_TYPE");
        public final static Property Note = new Property(10, String.class, "note", false, "NOTE");
        public final static Property Date = new Property(11, String.class, "date", false, "DATE");
        /**
         * The four numbered qpcr columns and the four numbered melt columns are all TEXT, and each
         * one can be null on its own.
         */
        public final static Property Qpcr_data_1 = new Property(12, String.class, "qpcr_data_1", false, "QPCR_DATA_1");
        public final static Property Qpcr_data_2 = new Property(13, String.class, "qpcr_data_2", false, "QPCR_DATA_2");
        public final static Property Qpcr_data_3 = new Property(14, String.class, "qpcr_data_3", false, "QPCR_DATA_3");
        public final static Property Qpcr_data_4 = new Property(15, String.class, "qpcr_data_4", false, "QPCR_DATA_4");
        public final static Property Melt_data_1 = new Property(16, String.class, "melt_data_1", false, "MELT_DATA_1");
        public final static Property Melt_data_2 = new Property(17, String.class, "melt_data_2", false, "MELT_DATA_2");
        public final static Property Melt_data_3 = new Property(18, String.class, "melt_data_3", false, "MELT_DATA_3");
        public final static Property Melt_data_4 = new Property(19, String.class, "melt_data_4", false, "MELT_DATA_4");
        public final static Property Machine_no = new Property(20, String.class, "machine_no", false, "MACHINE_NO");
        /**
         * SQLite has no boolean type, so this property is written as 1 or 0 and read back as true
         * for any non-zero value.
         */
        public final static Property Is_create_model = new Property(21, boolean.class, "is_create_model", false, "IS_CREATE_MODEL");
    }


    /**
     * Creates the DAO without a session; the two-argument constructor also passes a DaoSession up
     * to AbstractDao.
     */
    public TemplatePropertiesInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TemplatePropertiesInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS
        // "TEMPLATE_PROPERTIES_INFO" (...), so running it on a database that already has the table
        // changes nothing. With false, a second call makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must equal the Property ordinals. AUTOINCREMENT on _id makes
        // SQLite assign a new rowid, never reused after deletes, whenever _id is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_PROPERTIES_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXPERIMENT_NO\" TEXT," + // 1: experiment_no
                "\"EXPERIMENT_NAME\" TEXT," + // 2: experiment_name
                "\"USER_NAME\" TEXT," + // 3: user_name
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"INSTRUMENT_TYPE\" INTEGER NOT NULL ," + // 5: instrument_type
                "\"EXPERIMENT_TYPE\" INTEGER NOT NULL ," + // 6: experiment_type
                "\"RUN_MODE\" INTEGER NOT NULL ," + // 7: run_mode
                "\"TEMPERATURE_TYPE\" INTEGER NOT NULL ," + // 8: temperature_type
                "\"BLOCK_TYPE\" INTEGER NOT NULL ," + // 9: block_type
                "\"NOTE\" TEXT," + // 10: note
                "\"DATE\" TEXT," + // 11: date
                "\"QPCR_DATA_1\" TEXT," + // 12: qpcr_data_1
                "\"QPCR_DATA_2\" TEXT," + // 13: qpcr_data_2
                "\"QPCR_DATA_3\" TEXT," + // 14: qpcr_data_3
                "\"QPCR_DATA_4\" TEXT," + // 15: qpcr_data_4
                "\"MELT_DATA_1\" TEXT," + // 16: melt_data_1
                "\"MELT_DATA_2\" TEXT," + // 17: melt_data_2
                "\"MELT_DATA_3\" TEXT," + // 18: melt_data_3
                "\"MELT_DATA_4\" TEXT," + // 19: melt_data_4
                "\"MACHINE_NO\" TEXT," + // 20: machine_no
                "\"IS_CREATE_MODEL\" INTEGER NOT NULL);"); // 21: is_create_model
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_PROPERTIES_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplatePropertiesInfo entity) {
        // Clears every parameter first, so slots skipped below for null fields are bound as NULL.
        // Without this, a slot could still hold a value from an earlier entity bound to the same
        // statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite generates the key on insert; an id that
        // is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The bind position is the Property ordinal plus one, because statement parameters start
        // at 1. For example, experiment_no has ordinal 1 and goes to parameter 2.
        String experiment_no = entity.getExperiment_no();
        if (experiment_no != null) {
            stmt.bindString(2, experiment_no);
        }
 
        String experiment_name = entity.getExperiment_name();
        if (experiment_name != null) {
            stmt.bindString(3, experiment_name);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
        // Primitive int getters can never return null, so these five values are bound
        // unconditionally as longs. For example, instrument_type 3 is stored as integer 3 in
        // parameter 6.
        stmt.bindLong(6, entity.getInstrument_type());
        stmt.bindLong(7, entity.getExperiment_type());
        stmt.bindLong(8, entity.getRun_mode());
        stmt.bindLong(9, entity.getTemperature_type());
        stmt.bindLong(10, entity.getBlock_type());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(11, note);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        String qpcr_data_1 = entity.getQpcr_data_1();
        if (qpcr_data_1 != null) {
            stmt.bindString(13, qpcr_data_1);
        }
 
        String qpcr_data_2 = entity.getQpcr_data_2();
        if (qpcr_data_2 != null) {
            stmt.bindString(14, qpcr_data_2);
        }
 
        String qpcr_data_3 = entity.getQpcr_data_3();
        if (qpcr_data_3 != null) {
            stmt.bindString(15, qpcr_data_3);
        }
 
        String qpcr_data_4 = entity.getQpcr_data_4();
        if (qpcr_data_4 != null) {
            stmt.bindString(16, qpcr_data_4);
        }
 
        String melt_data_1 = entity.getMelt_data_1();
        if (melt_data_1 != null) {
            stmt.bindString(17, melt_data_1);
        }
 
        String melt_data_2 = entity.getMelt_data_2();
        if (melt_data_2 != null) {
            stmt.bindString(18, melt_data_2);
        }
 
        String melt_data_3 = entity.getMelt_data_3();
        if (melt_data_3 != null) {
            stmt.bindString(19, melt_data_3);
        }
 
        String melt_data_4 = entity.getMelt_data_4();
        if (melt_data_4 != null) {
            stmt.bindString(20, melt_data_4);
        }
 
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(21, machine_no);
        }
        // Stores the flag as 1 for true and 0 for false, which matches the NOT NULL INTEGER column
        // and the getShort check in readEntity.
        stmt.bindLong(22, entity.getIs_create_model() ? 1L: 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * The two must stay identical, or rows written through one path would read back differently
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplatePropertiesInfo entity) {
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
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
        stmt.bindLong(6, entity.getInstrument_type());
        stmt.bindLong(7, entity.getExperiment_type());
        stmt.bindLong(8, entity.getRun_mode());
        stmt.bindLong(9, entity.getTemperature_type());
        stmt.bindLong(10, entity.getBlock_type());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(11, note);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        String qpcr_data_1 = entity.getQpcr_data_1();
        if (qpcr_data_1 != null) {
            stmt.bindString(13, qpcr_data_1);
        }
 
        String qpcr_data_2 = entity.getQpcr_data_2();
        if (qpcr_data_2 != null) {
            stmt.bindString(14, qpcr_data_2);
        }
 
        String qpcr_data_3 = entity.getQpcr_data_3();
        if (qpcr_data_3 != null) {
            stmt.bindString(15, qpcr_data_3);
        }
 
        String qpcr_data_4 = entity.getQpcr_data_4();
        if (qpcr_data_4 != null) {
            stmt.bindString(16, qpcr_data_4);
        }
 
        String melt_data_1 = entity.getMelt_data_1();
        if (melt_data_1 != null) {
            stmt.bindString(17, melt_data_1);
        }
 
        String melt_data_2 = entity.getMelt_data_2();
        if (melt_data_2 != null) {
            stmt.bindString(18, melt_data_2);
        }
 
        String melt_data_3 = entity.getMelt_data_3();
        if (melt_data_3 != null) {
            stmt.bindString(19, melt_data_3);
        }
 
        String melt_data_4 = entity.getMelt_data_4();
        if (melt_data_4 != null) {
            stmt.bindString(20, melt_data_4);
        }
 
        String machine_no = entity.getMachine_no();
        if (machine_no != null) {
            stmt.bindString(21, machine_no);
        }
        stmt.bindLong(22, entity.getIs_create_model() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor row. The key is
        // column offset + 0, and a NULL there becomes a null Long instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TemplatePropertiesInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must follow
        // the column order. Nullable columns go through isNull so that NULL stays null, while the
        // NOT NULL int and boolean columns are read directly. For example, with offset 3,
        // experiment_name is read from cursor column 5.
        TemplatePropertiesInfo entity = new TemplatePropertiesInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // experiment_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // experiment_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.getInt(offset + 5), // instrument_type
            cursor.getInt(offset + 6), // experiment_type
            cursor.getInt(offset + 7), // run_mode
            cursor.getInt(offset + 8), // temperature_type
            cursor.getInt(offset + 9), // block_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // note
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // qpcr_data_1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // qpcr_data_2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // qpcr_data_3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // qpcr_data_4
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // melt_data_1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // melt_data_2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // melt_data_3
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // melt_data_4
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // machine_no
            cursor.getShort(offset + 21) != 0 // is_create_model
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place instead of creating a new one, using the same offsets as
     * the constructor form. Every field is overwritten, so nothing from the entity's earlier state
     * remains.
     */
    @Override
    public void readEntity(Cursor cursor, TemplatePropertiesInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExperiment_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExperiment_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInstrument_type(cursor.getInt(offset + 5));
        entity.setExperiment_type(cursor.getInt(offset + 6));
        entity.setRun_mode(cursor.getInt(offset + 7));
        entity.setTemperature_type(cursor.getInt(offset + 8));
        entity.setBlock_type(cursor.getInt(offset + 9));
        entity.setNote(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQpcr_data_1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQpcr_data_2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQpcr_data_3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setQpcr_data_4(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMelt_data_1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMelt_data_2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMelt_data_3(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMelt_data_4(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMachine_no(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Any non-zero value counts as true, so a row holding 2 reads as true and is written back
        // as 1 on the next bind.
        entity.setIs_create_model(cursor.getShort(offset + 21) != 0);
     }
    
    /**
     * AbstractDao calls this after an insert, passing the rowid SQLite produced. Storing it on the
     * entity makes hasKey return true, so a later update or delete targets this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplatePropertiesInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TemplatePropertiesInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplatePropertiesInfo entity) {
        // Unlike getKey, this reads from entity directly, so the caller must pass a non-null
        // entity. A false result means no id is set, which is the state before insert when the id
        // was left null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations for this entity type.
        return true;
    }
    
}
