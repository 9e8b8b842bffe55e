/*
 * Holds one condition of a where clause: the property compared, the operator, the values to
 * compare against, the database data type, and isNull/isNotNull flags. The two flags are kept as
 * strings that default to "false". Getters and setters are the only access, and toString dumps
 * these fields together with the inherited column name, name and table name.
 */
package net.privatra.web.taglib.grid.flex.model;

public class WhereColumn extends Column {

	/***************************************************************************
	 * 列对应的表的属性名称
	 */
	private String property;

	/***************************************************************************
	 * 列对应的where条件中的比较运算符号
	 */
	private String operSymbol;

	/***************************************************************************
	 * 列对应的where条件中对应的值
	 */
	private String[] values;

	/***************************************************************************
	 * 对应的数据库中数据类型
	 */
	private String dataType;
	
	/***************************************************************************
	 * 是否为非空的标志
	 */
	private String isNotNull = "false";

	/***************************************************************************
	 * 是否为空的标志
	 */
	private String isNull = "false";

	public String getDataType() {
		return dataType;
	}

	public String getIsNotNull() {
		return isNotNull;
	}

	public String getIsNull() {
		return isNull;
	}

	public String getOperSymbol() {
		return operSymbol;
	}

	public String getProperty() {
		return property;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * With values unset, or an index past the end, this gives null instead of throwing, but a
	 * negative index still throws ArrayIndexOutOfBoundsException.
	 */
	public String getValue(int index){
       if (values==null) return null;
       if (index>=values.length) return null;
       return values[index];
       
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setIsNotNull(String isNotNull) {
		this.isNotNull = isNotNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	public void setOperSymbol(String operSymbol) {
		this.operSymbol = operSymbol;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Stores the caller's array as is, so later changes to that array show through getValues and
	 * getValue.
	 */
	public void setValues(String[] values) {
		this.values = values;
	}
	
	
	   public String toString(){
     	  StringBuffer sb = new StringBuffer();
	        
	        sb.append(" dataType:").append(this.getDataType());
	        sb.append(",colName=").append(this.getColName());
	        sb.append(",isNull:").append(this.getIsNull());
	        sb.append(",isNotNull=").append(this.getIsNotNull());
	        sb.append(",name=").append(this.getName());
	        sb.append(",tableName=").append(this.getTableName());
	        sb.append(",property=").append(this.getProperty());
	        // Appends the array's default text rather than its elements, so values appear as a
	        // type-and-hash string.
	        sb.append(",values=").append(this.getValues());
	        return sb.toString();
	      
	}
}
