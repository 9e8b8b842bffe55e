/*
 * Column type for columns to query, which GridInfo stores by name; toString lists column name,
 * name and table name for logs.
 */
package net.privatra.web.taglib.grid.flex.model;

public class QueryColumn extends Column {

    public QueryColumn() {
    }


    public String toString() {
        StringBuffer value = new StringBuffer();
        value.append("colName=" + getColName());
        value.append(",name=" + getName());
        value.append(",tableName=" + getTableName());

        return value.toString();
    }
}
