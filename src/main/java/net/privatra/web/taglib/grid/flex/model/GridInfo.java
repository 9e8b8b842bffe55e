/*
 * Holds the query state of a grid: the columns to query keyed by name, a list of primary-key
 * values, and a sort name and type. Columns keep insertion order through the LinkedHashMap, and a
 * column whose name is already present is ignored, so the first one wins. The getters hand out the
 * live collections, so changes made by callers show up here. clear() restores the state built by
 * the constructor and is reachable only from this package.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GridInfo implements Serializable {

    private static MessageResources        messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	private static Log                     log      = LogFactory.getLog(GridInfo.class);
    private List                           primaryKeyValue;
    private Map                            queryColumns;
    private String                         sortName;
    private String                         sortType;

    public GridInfo() {
        queryColumns = new LinkedHashMap();
        primaryKeyValue = new ArrayList();
        sortName = null;
        sortType = null;
    }

    public void addColumn(QueryColumn queryColumn) {
        if (log.isDebugEnabled())
            log.debug("要查询的列=" + queryColumn);

        // Keeps the first column registered under a name; a later column with the same name is
        // dropped without notice.
        if (!queryColumns.containsKey(queryColumn.getName()))
            queryColumns.put(queryColumn.getName(), queryColumn);
    }

    /**
     * Duplicates are kept, in call order.
     */
    public void addPrimaryKeyValue(String value) {
        primaryKeyValue.add(value);
    }

    void clear() {
        queryColumns = new LinkedHashMap();
        primaryKeyValue = new ArrayList();
        sortName = null;
        sortType = null;
    }

    /**
     * After setPrimaryKeyValue(null) this returns a new empty list on each call, so anything added
     * to it is lost.
     */
    public List getPrimaryKeyValue() {
        if (primaryKeyValue == null)
            return new ArrayList();
        else
            return primaryKeyValue;
    }

    /**
     * Returns the live map, keyed by column name, in insertion order.
     */
    public Map getQueryColumns() {
        if (queryColumns == null)
            return new LinkedHashMap();
        else
            return queryColumns;
    }

    public String getSortName() {
        return sortName;
    }

    public String getSortType() {
        return sortType;
    }

    public void setPrimaryKeyValue(List primaryKeyValue) {
        this.primaryKeyValue = primaryKeyValue;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String toString() {
        StringBuffer value = new StringBuffer();
        value.append("sortName=" + getSortName());
        value.append("\n");
        value.append("SortType=" + getSortType());
        value.append("PrimaryKeyValue=" + getPrimaryKeyValue());
        value.append("QueryColumns=" + getQueryColumns());

        return value.toString();
    }
}
