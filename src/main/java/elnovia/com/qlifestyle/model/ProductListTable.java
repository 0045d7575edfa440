package elnovia.com.qlifestyle.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached deal list: the JSON of the list under the id DatabaseManager gives it.
 */
@DatabaseTable(tableName = "product_list")
public class ProductListTable {

    @DatabaseField(id = true, columnName = "id")
    private String id;

    @DatabaseField(columnName = "json")
    private String json;

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
