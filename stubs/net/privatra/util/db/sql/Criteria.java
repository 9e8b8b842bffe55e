/*
 * Stand-in for the maker's query criteria (net.privatra.util.db.sql.Criteria), which is not
 * available. Collects select columns, tables/aliases, conditions, joins and order by columns for
 * Build.buildQuery. Column names are "table.column"; the table part goes into the from clause.
 */
package net.privatra.util.db.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtilsBean;

public class Criteria {

    /** One condition: column, operator and its values. */
    static class Criterion {
        final String column;
        final SqlEnum comparison;
        final List values;

        Criterion(String column, SqlEnum comparison, List values) {
            this.column = column;
            this.comparison = comparison;
            this.values = values;
        }
    }

    private static final ConvertUtilsBean CONVERTER = new ConvertUtilsBean();
    static {
        // throw on a value that cannot be converted instead of using a default value
        CONVERTER.register(true, false, 0);
    }

    final List selectColumns = new ArrayList();
    /** name used in the columns -> text in the from clause */
    final Map from = new LinkedHashMap();
    /** column -> its conditions, joined with and */
    final Map conditions = new LinkedHashMap();
    final List joins = new ArrayList();
    final List orderByColumns = new ArrayList();

    public void addSelectColumn(String column) {
        selectColumns.add(column);
        addTable(column);
    }

    /**
     * The table is written as "table alias", or once when both are the same.
     */
    public void addAlias(String alias, String table) {
        from.put(alias, alias.equals(table) ? table : table + " " + alias);
    }

    public void addAscendingOrderByColumn(String column) {
        orderByColumns.add(column + " asc");
        addTable(column);
    }

    public void addDescendingOrderByColumn(String column) {
        orderByColumns.add(column + " desc");
        addTable(column);
    }

    /**
     * Sets the condition of the column, replacing any condition it had.
     */
    public void add(String column, Object value, SqlEnum comparison) {
        conditions.remove(column);
        and(column, value, comparison);
    }

    /**
     * Adds a condition to those the column already has.
     */
    public void and(String column, Object value, SqlEnum comparison) {
        List values = new ArrayList();
        if (comparison.takesValue()) {
            values.add(value);
        }
        addCriterion(new Criterion(column, comparison, values));
    }

    /**
     * Adds "column in (?, ?, ...)" with one value per parameter.
     */
    public void andIn(String column, String[] values) {
        addCriterion(new Criterion(column, SqlEnum.IN, new ArrayList(Arrays.asList(values))));
    }

    /**
     * Adds the condition "left = right" between two columns.
     */
    public void addJoin(String left, String right) {
        joins.add(left + " = " + right);
        addTable(left);
        addTable(right);
    }

    /**
     * The value converted to the type (commons-beanutils' converters).
     */
    public Object makeObj(Class type, String value) {
        return CONVERTER.convert(value, type);
    }

    private void addCriterion(Criterion criterion) {
        List list = (List) conditions.get(criterion.column);
        if (list == null) {
            list = new ArrayList();
            conditions.put(criterion.column, list);
        }
        list.add(criterion);
        addTable(criterion.column);
    }

    private void addTable(String column) {
        int dot = column.indexOf('.');
        if (dot > 0) {
            String table = column.substring(0, dot);
            if (!from.containsKey(table)) {
                from.put(table, table);
            }
        }
    }
}
