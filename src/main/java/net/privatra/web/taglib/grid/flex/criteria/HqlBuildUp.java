/*
 * Turns the grid's stored column list, sort settings and search conditions into an HQL string
 * through a Criteria object and Build.buildQuery. It reads everything through the QueryTool it was
 * constructed with. It writes the generated query's ordered parameter values back to that
 * QueryTool. When search or grid state is missing it returns an empty string and leaves the
 * QueryTool's values as they were.
 */
package net.privatra.web.taglib.grid.flex.criteria;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.util.db.sql.Build;
import net.privatra.util.db.sql.Criteria;
import net.privatra.util.db.sql.Query;
import net.privatra.util.db.sql.SqlEnum;
import net.privatra.web.taglib.grid.flex.QueryTool;
import net.privatra.web.taglib.grid.flex.model.GridInfo;
import net.privatra.web.taglib.grid.flex.model.QueryColumn;
import net.privatra.web.taglib.grid.flex.model.SearchInfo;
import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HqlBuildUp implements BuildUp {
    private static MessageResources messages = MessageResources.getMessageResources(
            "net.privatra.web.taglib.util.LocalStrings");
    private static Log              log = LogFactory.getLog(HqlBuildUp.class);
    /**
     * Both the source of request state and the receiver of the generated parameter values.
     */
    private QueryTool               queryTool;

    public HqlBuildUp(QueryTool queryTool) {
        this.queryTool = queryTool;
    }

    /**
     * 生成hql语句,生成如下语句
     * select test.name test.rname from test where test.name = 'a' and test.class like '%_%' and test.id in ('1','2','3') and test.class=12 and test.id>20
     *
     */
    public String build() {
        if (log.isTraceEnabled()) {
            log.trace("开始生成hql语句");
        }

        // 新建条件对象
        Criteria      crt = new Criteria();

        SearchInfo    searchInfo = queryTool.getSearchInfo();

        // Returns before setValues runs, so a caller of getValues still sees the previous build's
        // values.
        if (searchInfo == null) {
            return "";
        }

        GridInfo flexGridInfo = queryTool.getGridInfo();

        if (flexGridInfo == null) {
            return "";
        }

        // 获得显示字段的定义
        Map queryColumns = flexGridInfo.getQueryColumns();
        QueryColumn queryColumn = null;

        // Columns come in the iteration order of the map from getQueryColumns; each column's table
        // name is also registered as an alias for itself.
        for (Iterator iter = queryColumns.values().iterator();
             iter.hasNext();) {
            queryColumn = (QueryColumn) iter.next();

            crt.addSelectColumn(queryColumn.getName());
            crt.addAlias(queryColumn.getTableName(), queryColumn.getTableName());
        }
        
        // 获得排序信息
        if ((flexGridInfo.getSortName() != null) &&
                !flexGridInfo.getSortName().equals("") &&
                (flexGridInfo.getSortType() != null) &&
                !flexGridInfo.getSortType().equals("")) {
            // Sorting applies only when sort name and type are both non-empty; ASC in any letter
            // case sorts ascending and every other type sorts descending.
            if (flexGridInfo.getSortType().equalsIgnoreCase("ASC")) {
                crt.addAscendingOrderByColumn(flexGridInfo.getSortName());
            } else {
                crt.addDescendingOrderByColumn(flexGridInfo.getSortName());
            }
        }

        // 获得过滤条件定义
        WhereColumn whereColumn = null;
        List        whereColumns = searchInfo.getWhereColumns();
        // Names that already carry a condition: the first condition on a name uses add, later ones
        // use and, so conditions on one column are combined.
        Map         whereMap = new HashMap();

        //生成where语句并加入到hql中
        for (Iterator iter = whereColumns.iterator(); iter.hasNext();) {
            // Each column goes through three independent checks, so it can add a not-null, a null
            // and a value condition; getIsNotNull and getIsNull must be non-null.
            whereColumn = (WhereColumn) iter.next();

            //是否为非空条件
            if (whereColumn.getIsNotNull().equalsIgnoreCase("true")) {
                if (whereMap.containsKey(whereColumn.getName())) {
                    // 调用xxx and yyy 最终生成 xxx and yyy
                    crt.and(whereColumn.getName(), null, SqlEnum.ISNOTNULL);
                } else {
                    // 新加条件
                    crt.add(whereColumn.getName(), null, SqlEnum.ISNOTNULL);
                    
                    whereMap.put(whereColumn.getName(), whereColumn);
                }
            }

            //是否为空条件
            if (whereColumn.getIsNull().equalsIgnoreCase("true")) {
                if (whereMap.containsKey(whereColumn.getName())) {
                    // 调用xxx and yyy 最终生成 xxx and yyy
                    crt.and(whereColumn.getName(), null, SqlEnum.ISNULL);
                } else {
                    // 新加条件
                    crt.add(whereColumn.getName(), null, SqlEnum.ISNULL);
                    
                    whereMap.put(whereColumn.getName(), whereColumn);
                }
            }

            //处理条件值，多个值时生成in条件
            if (whereColumn.getValues() != null) {
                //当条件的值为联接符特征字符串时，生成联接条件
                try {
                    // A single value whose property equals FLEXGRIDJOIN followed by the name and
                    // the value is a join: for name a.id and value b.aid the property must be
                    // FLEXGRIDJOIN + "a.idb.aid", and a.id is joined with b.aid.
                    if (whereColumn.getValues().length == 1) {
                        if (whereColumn.getProperty().equals(
                                    Constants.FLEXGRIDJOIN +
                                    whereColumn.getName() +
                                    whereColumn.getValue(0))) {
                            //加了连接符特征字符串的情况下，只解决1对1的情况
                            crt.addJoin(whereColumn.getName(),
                                        whereColumn.getValue(0));
                        } else {
                            // An empty single value adds no condition; otherwise makeObj converts
                            // the text to the class named by getDataType and the operator comes
                            // from getOperSymbol, and an unknown class ends the build with the
                            // localized class.notfound message.
                            if (!whereColumn.getValue(0).equals("")) {
                                if (whereMap.containsKey(whereColumn.getName())) {
                                    // 调用xxx and yyy 最终生成 xxx and yyy
                                    crt.and(whereColumn.getName(),
                                              crt.makeObj(Class.forName(whereColumn.getDataType()),
                                                                     whereColumn.getValue(0)),
                                              new SqlEnum(whereColumn.getOperSymbol()));
                                } else {
                                    // 新加条件
                                    crt.add(whereColumn.getName(),
                                              crt.makeObj(Class.forName(whereColumn.getDataType()),
                                                                     whereColumn.getValue(0)),
                                              new SqlEnum(whereColumn.getOperSymbol()));
                                    
                                    whereMap.put(whereColumn.getName(), whereColumn);
                                }
                            }
                        }
                    } else {
                        // Several values become an IN condition on the name; this branch does not
                        // record the name in whereMap.
                        crt.andIn(whereColumn.getName(), whereColumn.getValues());
                    }
                } catch (ClassNotFoundException e) {
                    // 抛出异常:未找到指定的类
                    throw new WbBaseRuntimeException(messages.getMessage(
                            LocaleUtils.getCurrentLocale(), "class.notfound",
                            whereColumn.getDataType()));
                }
            }
        }

        String sql = null;

        try {
            Query qu = new Query();

            qu = Build.buildQuery(crt);
            // Values are stored on the QueryTool in placeholder order, for the caller to bind,
            // before the query text is produced.
            queryTool.setValues(qu.getValues());
            sql = qu.toString();
        } catch (Exception e) {
            // Any failure in building or rendering is logged with its text and replaced by a
            // WbBaseRuntimeException carrying only the localized hql.build message.
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
                                          "hql.build") + e.toString());
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.
                    getCurrentLocale(), "hql.build"));
        }

        if (log.isDebugEnabled()) {
            log.debug("生成hql语句为:" + sql);
        }

        return sql;
    }
}
