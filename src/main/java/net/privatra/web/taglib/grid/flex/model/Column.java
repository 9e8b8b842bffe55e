package net.privatra.web.taglib.grid.flex.model;

import java.io.Serializable;
import java.util.StringTokenizer;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Column named "table.column". The name is split into table name and column name.
 */
public class Column implements Serializable {

    private static final String DOT = ".";

    private static Log log = LogFactory.getLog(Column.class);

    private static MessageResources messages = MessageResources
	    .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    private String colName;

    private String name;

    private String tableName;

    public String getColName() {
	return colName;
    }

    /**
     * The HQL and SQL forms are both the raw dotted name.
     */
    protected String getHql() {
	return name;
    }

    public String getName() {
	return name;
    }

    protected String getSql() {
	return name;
    }

    public String getTableName() {
	return this.tableName;
    }

    protected void setColName(String colName) {
	this.colName = colName;
    }

    /**
     * The name must hold a table and a column part around a dot, or a WbBaseRuntimeException is
     * thrown. For example, "orders.id" gives table "orders" and column "id", and "a.b.c" keeps only
     * "a" and "b".
     */
    public void setName(String name) {
	this.name = name;
	// StringTokenizer skips empty tokens, so a name like ".id" or "id." has one token only.
	if (new StringTokenizer(name, DOT).countTokens() < 2) {
	    throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
		    .getCurrentLocale(), "column.violate", this.name));
	}
	StringTokenizer st = new StringTokenizer(this.name, DOT);
	this.setTableName(st.nextToken());
	this.setColName(st.nextToken());
    }

    protected void setTableName(String tableName) {
	this.tableName = tableName;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Column:");
	sb.append("colName=");
	sb.append(colName+",");
	sb.append("name=");
	sb.append(name+",");
	sb.append("tableName");
	sb.append(this.tableName);
	return sb.toString();
    }
}
