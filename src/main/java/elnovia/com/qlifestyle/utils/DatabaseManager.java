/*
 * Caches lists of Deal in the local database. Each list is stored as one JSON string in a
 * ProductListTable row, keyed by a caller-chosen id. setJsonViews replaces a row by deleting it
 * and then inserting it again. getJsonById reads the row back and parses it into Deal objects. All
 * access goes through a single lazily created instance that owns one DatabaseHelper.
 */
package elnovia.com.qlifestyle.utils;

import android.content.Context;

import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.model.ProductListTable;

public class DatabaseManager {

    private static DatabaseManager instance;
    private DatabaseHelper helper;

    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Only the Context of the first call is used to build the helper. Contexts passed in later
     * calls are ignored.
     */
    private static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    public static DatabaseManager getInstance(Context context) {
        init(context);
        return instance;
    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * insert a json
     */
    public void setJsonViews(String id, List<Deal> deals) throws SQLException, JsonProcessingException {
        // Deleting first means the create call never meets an existing row with the same id. It
        // also means a failed create leaves no row for that id at all.
        deleteJsonTable(id);
        createNewJson(deals, id);
    }

    /**
     * read the deals stored under an id
     */
    public List<Deal> getJsonById(String id) {
        ProductListTable row = null;
        try {
            row = getHelper().getProductListTable().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A missing row and a failed query both give an empty list, never null.
        if (row == null) {
            return new ArrayList<>();
        } else {

            List<Deal> deals = new ArrayList<>();
            String json = row.getJson();

            try {
                // If parsing fails, the empty list made above is returned instead.
                deals = LoganSquare.parseList(json, Deal.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return deals;
        }
    }

    /**
     * create a new item
     */
    private void createNewJson(List<Deal> data, String id) throws SQLException {
        ProductListTable listProduct = new ProductListTable();
        listProduct.setId(id);
        try {
            listProduct.setJson(LoganSquare.serialize(data, Deal.class));
        } catch (Exception e) {
            // A list that cannot be serialized is still stored, with a null json value in place of
            // the text.
            listProduct.setJson(null);
        }
        getHelper().getProductListTable().create(listProduct);
    }

    /**
     * delete the row with the given id
     */
    public void deleteJsonTable(String id) throws SQLException {
        DeleteBuilder<ProductListTable, String> deleteBuilder = getHelper().getProductListTable().deleteBuilder();
        // Matches the id column exactly. If no row matches, nothing is deleted and no error is
        // raised.
        deleteBuilder.where().eq("id", id);
        deleteBuilder.delete();
    }
}
