/*
 * Stand-in for the maker's built query (net.privatra.util.db.sql.Query), which is not available.
 * toString() is the statement with a ? for each value; getValues() gives the values in order.
 */
package net.privatra.util.db.sql;

import java.util.ArrayList;
import java.util.List;

public class Query {

    private String statement = "";
    private List values = new ArrayList();

    public Query() {
    }

    Query(String statement, List values) {
        this.statement = statement;
        this.values = values;
    }

    /**
     * The values of the ? parameters, in the order they appear in the statement.
     */
    public List getValues() {
        return values;
    }

    public String toString() {
        return statement;
    }
}
