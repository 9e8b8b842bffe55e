/*
 * Stand-in for the maker's comparison operator (net.privatra.util.db.sql.SqlEnum), which is
 * not available. ISNULL and ISNOTNULL take no value; any other operator compares with one value.
 */
package net.privatra.util.db.sql;

public class SqlEnum {

    public static final SqlEnum ISNULL = new SqlEnum("is null", false);
    public static final SqlEnum ISNOTNULL = new SqlEnum("is not null", false);
    static final SqlEnum IN = new SqlEnum("in", true);

    private final String operator;
    private final boolean takesValue;

    public SqlEnum(String operator) {
        this(operator, true);
    }

    private SqlEnum(String operator, boolean takesValue) {
        this.operator = operator;
        this.takesValue = takesValue;
    }

    boolean takesValue() {
        return takesValue;
    }

    public String toString() {
        return operator;
    }
}
