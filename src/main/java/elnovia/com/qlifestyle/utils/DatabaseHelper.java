/*
 * Opens the app's SQLite file through OrmLite and serves the data access object for
 * ProductListTable, the only table it creates. The open helper calls onCreate when the file is
 * first made and onUpgrade when the stored version is below DATABASE_VERSION; onUpgrade drops the
 * table and reuses onCreate to build it again. getProductListTable builds its DAO on the first
 * call and keeps it for later calls on the same helper.
 */
package elnovia.com.qlifestyle.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import elnovia.com.qlifestyle.model.ProductListTable;

/**
 * The local database, holding only the cached deal lists of DatabaseManager.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "qlifestyle.db";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open, which removes
     * every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<ProductListTable, String> productListTable;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ProductListTable.class);
        } catch (SQLException e) {
            // The failure is only printed; onCreate returns normally, so the caller is not told
            // that the table is missing.
            e.printStackTrace();
        }
    }

    /**
     * The table is only a cache, so an upgrade drops it and builds it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument makes OrmLite ignore drop errors, so an absent table does not stop
            // the rebuild.
            TableUtils.dropTable(connectionSource, ProductListTable.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Dao<ProductListTable, String> getProductListTable() throws SQLException {
        // getDao runs only while the field is null; every later call returns the same DAO object.
        if (productListTable == null) {
            productListTable = getDao(ProductListTable.class);
        }
        return productListTable;
    }
}
