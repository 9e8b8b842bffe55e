/*
 * Binds one HTTP request and a storage scope to the grid's paging, search and grid state, and
 * hands itself to a query builder. getHqlObject or getSqlObject creates a builder that reads that
 * state back through the getters. On success the builder stores the ordered placeholder values
 * with setValues, so getValues reflects the most recent build. process goes the other way,
 * publishing the caller's query result as request attributes for the grid and updating the stored
 * paging state with totals.
 */
package net.privatra.web.taglib.grid.flex;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import net.privatra.util.Page;
import net.privatra.web.taglib.grid.flex.criteria.BuildUp;
import net.privatra.web.taglib.grid.flex.criteria.HqlBuildUp;
import net.privatra.web.taglib.grid.flex.criteria.SqlBuildUp;
import net.privatra.web.taglib.grid.flex.model.GridInfo;
import net.privatra.web.taglib.grid.flex.model.PagePolit;
import net.privatra.web.taglib.grid.flex.model.SearchInfo;
import net.privatra.web.taglib.grid.flex.util.Helper;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryTool {
    private Log log = LogFactory.getLog(QueryTool.class);

    /**
     * 可替换参数消息
     */
    private static MessageResources messages = MessageResources.
                                               getMessageResources("net.privatra.web.taglib.util.LocalStrings");
    private HttpServletRequest request;
    /**
     * The builder created by the last getHqlObject or getSqlObject call.
     */
    public BuildUp      buildUp;
    /**
     * Scope name passed to Helper for every state lookup; the two one-argument constructors set it
     * to session.
     */
    public String scope = "session";
    /**
     * 最近一次生成的sql/hql语句中?参数的值, 按出现的顺序
     */
    private List values = new ArrayList();

    public QueryTool(ServletRequest request) {
        // Casts to HttpServletRequest, so any other ServletRequest fails here with
        // ClassCastException.
        this.request = (HttpServletRequest) request;
        this.scope = "session";
    }

    public QueryTool(HttpServletRequest request) {
        this.request = request;
        this.scope = "session";
    }

    public QueryTool(HttpServletRequest request, String scope) {
        this.request = request;
        this.scope = scope;
    }

    /**
     * 生成hql语句
     *
     */
    public String getHqlObject() {
        buildUp = new HqlBuildUp(this);

        return buildUp.build();
    }

    /**
     * 生成sql语句
     *
     */
    public String getSqlObject() {
        buildUp = new SqlBuildUp(this);

        return buildUp.build();
    }

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        this.values = values;
    }

    public PagePolit getPagePolit() {
        // Paging state may be absent; the record getters below treat a null PagePolit as 0.
        return Helper.getPagePolit(request, scope);
    }

    public SearchInfo getSearchInfo() {
        return Helper.getSearchInfo(request, scope);
    }

    public GridInfo getGridInfo() {
        return Helper.getGridInfo(request, scope);
    }

    public int getStartRecord() {
        PagePolit pagePolit = getPagePolit();

        if (pagePolit == null) {
            return 0;
        } else {
            // First row offset for a 1-based page index: page size 20 on page 3 gives 20 * (3 - 1)
            // = 40.
            return pagePolit.getPageSize() * (pagePolit.getCurrentPageIndex() - 1);
        }
    }

    public int getEndRecord() {
        PagePolit pagePolit = getPagePolit();

        if (pagePolit == null) {
            return 0;
        } else {
            // End offset on the same basis: page size 20 on page 3 gives 60, which is where page 4
            // starts.
            return pagePolit.getPageSize() * pagePolit.getCurrentPageIndex();
        }
    }

    public int getPageSize() {
        PagePolit pagePolit = getPagePolit();

        if (pagePolit == null) {
            return 0;
        } else {
            return pagePolit.getPageSize();
        }
    }

    /**
     * 包装用户查询读出的数据，供flexgrid接收并显示数据
     *
     */
    public void process(Object object, String key) {
        // A null or empty key falls back to the configured flexgrid.data attribute name.
        if ((key == null) || key.equals("")) {
            // 取系统默认值
            key = Global.getString("flexgrid.data");
        }

        // Only Page and List results are accepted; null and any other type raise a
        // WbBaseRuntimeException with a localized message.
        if (object == null) {
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.
                    getCurrentLocale(), "flexgrid.page"));
        } else if (object instanceof Page) {
            PagePolit pagePolit = getPagePolit();
            // Stays 0 when there is no paging state, and is then published as the current page
            // index.
            int curr_index = 0;

            if (pagePolit != null) {
                curr_index = pagePolit.getCurrentPageIndex();

                request.setAttribute("FLEXGRIDCURRENTPAGE_SIZE",
                                     String.valueOf(pagePolit.getPageSize()));
            }

            Page page = (Page) object;

            request.setAttribute(key, page.getDatas());

            // 取配置的最大导出行数
            String max_size = Global.getString("flexgrid.MaxExportSize");

            // With a configured export cap the row-count attribute carries that cap; without one,
            // exportCurrentPage is set and the row count is the page size, or 0 when there is no
            // paging state.
            if (max_size != null) {
                request.setAttribute("flexgrid.rowCount", max_size);
                request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX",
                                     String.valueOf(curr_index));
            } else {
                request.setAttribute("exportCurrentPage", "true");

                if (pagePolit != null) {
                    request.setAttribute("flexgrid.rowCount",
                                         String.valueOf(pagePolit.getPageSize()));
                } else {
                    request.setAttribute("flexgrid.rowCount", "0");
                }

                request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX",
                                     String.valueOf(curr_index));
            }

            if (log.isDebugEnabled()) {
                log.debug("page.getCount()=" + page.getCount());
            }

            if (pagePolit != null) {
                // The Page's total count goes into the stored paging state, while showRows is the
                // number of rows actually returned for this page.
                pagePolit.setRowCount(page.getCount());
                pagePolit.setShowRows(page.getDatas().size());
            }

            if (log.isDebugEnabled()) {
                log.debug("in QueryTool.process pagePolit=" + pagePolit);
            }
        } else if (object instanceof List) {
            // A plain List has no paging: all of it is stored under the key and its size becomes
            // the row count.
            request.setAttribute(key, (List) object);
            request.setAttribute("flexgrid.rowCount",
                                 String.valueOf(((List) object).size()));
        } else {
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.
                    getCurrentLocale(), "grid.queryTool"));
        }
    }
}
