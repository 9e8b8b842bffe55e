/*
 * Stand-in for the maker's statement builder (net.privatra.util.db.sql.Build), which is not
 * available. Renders "select ... from ... where ... order by ..." with a ? for each value.
 */
package net.privatra.util.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Build {

    private Build() {
    }

    public static Query buildQuery(Criteria criteria) {
        List values = new ArrayList();
        List where = new ArrayList();
        for (Iterator it = criteria.conditions.values().iterator(); it.hasNext();) {
            for (Iterator c = ((List) it.next()).iterator(); c.hasNext();) {
                Criteria.Criterion criterion = (Criteria.Criterion) c.next();
                StringBuffer condition = new StringBuffer(criterion.column).append(" ")
                        .append(criterion.comparison);
                if (criterion.comparison == SqlEnum.IN) {
                    condition.append(" (");
                    for (int i = 0; i < criterion.values.size(); i++) {
                        condition.append(i == 0 ? "?" : ", ?");
                    }
                    condition.append(")");
                } else if (criterion.comparison.takesValue()) {
                    condition.append(" ?");
                }
                values.addAll(criterion.values);
                where.add(condition.toString());
            }
        }
        where.addAll(criteria.joins);

        StringBuffer sql = new StringBuffer("select ");
        sql.append(join(criteria.selectColumns));
        sql.append(" from ").append(join(criteria.from.values()));
        if (!where.isEmpty()) {
            sql.append(" where ");
            for (int i = 0; i < where.size(); i++) {
                sql.append(i == 0 ? "" : " and ").append(where.get(i));
            }
        }
        if (!criteria.orderByColumns.isEmpty()) {
            sql.append(" order by ").append(join(criteria.orderByColumns));
        }
        return new Query(sql.toString(), values);
    }

    private static String join(Collection items) {
        StringBuffer buffer = new StringBuffer();
        for (Iterator it = items.iterator(); it.hasNext();) {
            buffer.append(buffer.length() == 0 ? "" : ", ").append(it.next());
        }
        return buffer.toString();
    }
}
