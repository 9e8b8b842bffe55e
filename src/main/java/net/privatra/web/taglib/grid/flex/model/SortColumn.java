/*
 * Column type for sort criteria with no state of its own; toString reports column name, name and
 * table name.
 */
package net.privatra.web.taglib.grid.flex.model;

public class SortColumn extends Column {

    public SortColumn() {
    }


   public String toString(){
      StringBuffer value = new StringBuffer() ;
      value.append("colName=" + getColName());
      value.append(",name=" + getName());
      value.append(",tableName=" + getTableName());

      return value.toString();
  }
}
