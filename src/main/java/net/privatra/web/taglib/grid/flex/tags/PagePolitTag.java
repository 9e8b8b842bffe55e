/*
 * Renders the paging bar under a grid: previous and next buttons, a page-number box, a page-size
 * box and a summary of pages and rows, followed by hidden inputs that carry the chosen page back
 * on submit. doStartTag reads the grid's PagePolit state from request scope, derives pageCount,
 * and builds the HTML through the out* helpers, which read the counters set there, so those
 * helpers must run after it. The generated script defines turnPage and doTurnPageCheck, which
 * write the target page into the hidden index field and submit the first form on the page to the
 * configured action.
 */
package net.privatra.web.taglib.grid.flex.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.grid.flex.model.PagePolit;
import net.privatra.web.taglib.grid.flex.util.Helper;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于在网格底部显示分页信息的标签
 */
public class PagePolitTag extends BodyTagSupport {

    private static Log log = LogFactory.getLog(PagePolitTag.class);

    /**
     * Shared bundle for every button title, page summary and alert text; each lookup passes the
     * locale resolved from the current request.
     */
    private static MessageResources messages = MessageResources.getMessageResources(
            "net.privatra.web.taglib.util.LocalStrings");

    /**
     * 查询事件提交的Action
     */
    private String action;

    /**
     * 提交前执行的检查脚本
     */
    private String doCheck;

    /**
     * 当前所在的页数
     */
    private int currentPageIndex = 1;

    /**
     * 是否可进入下一页导航(是否可提交)
     */
    private boolean isSubmit = true;

    /**
     * 下一页导航按钮的事件
     */
    private String nextPageClick;

    /**
     * 下一页导航按钮的名称
     */
    private String nextPageName;

    /**
     * 下一页导航按钮的值
     */
    private String nextPageValue = "\u00e8";

    /**
     * 查询的页数
     */
    private int pageCount;

    /**
     * 查询的页面大小
     */
    private int pageSize =
            Integer.parseInt(Global.getString("flexgrid.pageSize"));

    /**
     * 上一页导航按钮的名称
     */
    private String previousPageName;

    /**
     * 上一页导航按钮的值
     */
    private String previousPageValue = "&ccedil;";

    /**
     * 上一页导航按钮的事件
     */
    private String previusPageClick;

    /**
     * 查询的记录总数
     */
    private int rowCount;

    /**
     * 保存的文本
     */
    private String saveBody = null;

    /**
     * 当前页显示的行数
     */
    private int showRows;

    /**
     * 分页表格的样式
     */
    private String styleClass = "datactrl";

    /**
     * 跳转页面的事件
     */
    private String turnPageClick;

    /**
     * 跳转页面的按钮名称
     */
    private String turnPageName;

    /**
     * 跳转页面的按钮值
     */
    private String turnPageValue = "&iquest;";

    /**
     * Runs after the buffered body is evaluated; the trimmed body text is only kept in saveBody,
     * and nothing here writes it to the response.
     */
    public int doAfterBody() throws JspException {
        if (bodyContent != null) { //获取在标签中添加的东西
            String value = bodyContent.getString();
            if (value == null)
                value = "";
            saveBody = value.trim();
        }
        // Returning SKIP_BODY stops the body from being evaluated again.
        return SKIP_BODY;
    }

    /**
     * All output was written in doStartTag, so the end tag only lets the rest of the page run.
     */
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {
        // showRows starts at the configured page size so that, without grid state, only the hidden
        // inputs are written and they carry page 1.
        showRows = pageSize;
        // A reused handler must not keep the page of an earlier request.
        currentPageIndex = 1;
        // The state key is the value from Helper.getUnique for this request joined with a fixed
        // suffix, searched in request scope only; a missing entry leaves polit null.
        PagePolit polit = (PagePolit) RequestUtils.lookup(pageContext,
                Helper.getUnique(pageContext.getRequest()) + "jframe.web.PagePolit",
                "request");

        StringBufferTool out = new StringBufferTool(new StringBuffer());
        // Without grid state no table is drawn, and pageCount keeps whatever value it already had.
        if (polit != null) {
            rowCount = polit.getRowCount();
            showRows = polit.getShowRows();
            pageSize = polit.getPageSize();
            currentPageIndex = polit.getCurrentPageIndex();
            // Ceiling division: 45 rows at pageSize 20 give 44/20+1 = 3 pages, and 40 rows give 2.
            // Zero rows still count as one page so the summary reads page 1 of 1. With rows
            // present, a pageSize of 0 would throw ArithmeticException.
            if (rowCount == 0)
                pageCount = 1;
            else
                pageCount = (rowCount - 1) / pageSize + 1;
            out.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"1\"");
            if (this.getClass() != null) {
                out.append(" class=\"");
                out.append(getStyleClass());
                out.append("\"");
            }
            out.append(">");
            out.appendln("<tr>");
            // Cell order is fixed: previous, next, then the page-number cell with the script that
            // defines turnPage and doTurnPageCheck, then the summary and go button that call them.
            out.appendln(outPreviousPage());
            out.appendln(outNextPage());
            out.appendln(outTurnPage());
            out.appendln(outTail());
            out.appendln("</tr>");
            out.appendln("</table>");
        }
        // The hidden inputs are written even without grid state, because both scripts write the
        // target page into the index field created here.
        out.appendln(outHidden());
        ResponseUtils.write(pageContext, out.toString());
        // Buffering the body makes the container pass it to doAfterBody through bodyContent.
        return EVAL_BODY_BUFFERED;
    }

    public String getAction() {
        return action;
    }

    public String getNextPageClick() {
        return nextPageClick;
    }

    public String getNextPageName() {
        return nextPageName;
    }

    public String getNextPageValue() {
        return nextPageValue;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPreviousPageName() {
        return previousPageName;
    }

    public String getPreviousPageValue() {
        return previousPageValue;
    }

    public String getPreviusPageClick() {
        return previusPageClick;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public String getTurnPageClick() {
        return turnPageClick;
    }

    public String getTurnPageName() {
        return turnPageName;
    }

    public String getTurnPageValue() {
        return turnPageValue;
    }

    /**
     * Return <code>true</code> if there is a defined page number greater than the current page number.
     */
    protected boolean hasNextPage() {

        // Page 3 of 3 gives false, so the next button is drawn without an onclick handler.
        if (currentPageIndex < pageCount)
            return true;
        else
            return false;

    }

    /**
     * Return <code>true</code> if there is a defined page number smaller than the current page number (and hence a
     * "Previous" button should be rendered.
     */
    protected boolean hasPreviousPage() {
        // Only page 1 or below gives false; the previous button then gets no onclick handler.
        if (currentPageIndex > 1)
            return true;
        else
            return false;
    }

    /**
     * Writes two hidden fields: the current page index, which turnPage and doTurnPageCheck
     * overwrite before submit, and a reset flag set to false.
     */
    public String outHidden() {
        StringBufferTool out = new StringBufferTool(new StringBuffer());
        out.append("<input type=\"hidden\"");
        out.append(" name=\"");
        out.append("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX");
        out.append("\"");
        out.append(" value=\"");
        out.append(currentPageIndex);
        out.appendln("\">");
        out.append("<input type=\"hidden\"");
        out.append(" name=\"");
        out.append("net.privatra.web.taglib.util.RESETPAGEINDEX");
        out.append("\"");
        out.append(" value=\"false\">");
        return out.toString();
    }

    /**
     * Draws the next button; its value and name attributes are written only when set, and its
     * title comes from the pagePolit.nextPage message.
     */
    public String outNextPage() {
        StringBufferTool out = new StringBufferTool(new StringBuffer());
        out.append("<td>");
        out.append("<input type=\"button\"");
        if (this.getNextPageValue() != null) {
            out.append(" value=\"");
            out.append(this.getNextPageValue());
            out.append("\"");
        }
        if (this.getNextPageName() != null) {
            out.append(" name=\"");
            out.append(this.getNextPageName());
            out.append("\"");
        }
        out.append(" title=\"" +
                messages.getMessage(LocaleUtils.getCurrentLocale(
                        (HttpServletRequest) pageContext.getRequest()),
                        "pagePolit.nextPage") + "\" hidefocus=\"true\"");
        // A handler is attached only when submitting is allowed and a later page exists; any
        // custom nextPageClick runs first, then turnPage(1) moves the index one page forward.
        if (isSubmit) {
            if (hasNextPage()) {
                out.append(" onclick=\"javascript:");
                if (this.getNextPageClick() != null) {
                    out.append(this.getNextPageClick());
                    out.append(";");
                }
                out.append(nextPageTemplate());
                out.append("\"");
                out.append(" style =\"cursor:hand\"");
            }
        }
        out.append(">");
        out.appendln("</td>");
        return out.toString();
    }

    /**
     * Mirrors outNextPage with the pagePolit.previousPage title; the handler runs
     * previusPageClick, then turnPage(-1), and is attached only past page 1.
     */
    public String outPreviousPage() {
        StringBufferTool out = new StringBufferTool(new StringBuffer());
        out.append("<td>");
        out.append("<input type=\"button\"");
        if (this.getPreviousPageValue() != null) {
            out.append(" value=\"");
            out.append(this.getPreviousPageValue());
            out.append("\"");
        }
        if (this.getPreviousPageName() != null) {
            out.append(" name=\"");
            out.append(this.getPreviousPageName());
            out.append("\"");
        }
        out.append(" title=\"" +
                messages.getMessage(LocaleUtils.getCurrentLocale(
                        (HttpServletRequest) pageContext.getRequest()),
                        "pagePolit.previousPage") +
                "\" hidefocus=\"true\"");
        if (isSubmit) {
            if (hasPreviousPage()) {
                out.append(" onclick=\"javascript:");
                if (this.getPreviusPageClick() != null) {
                    out.append(this.getPreviusPageClick());
                    out.append(";");
                }
                out.append(previousPageTemplate());
                out.append("\"");
                out.append(" style =\"cursor:hand\"");
            }
        }
        out.append(">");
        out.appendln("</td>");
        return out.toString();
    }

    /**
     * Builds the summary cell and the go button, whose onclick always calls doTurnPageCheck, which
     * validates both boxes before submitting.
     */
    public String outTail() {
        StringBufferTool out = new StringBufferTool(new StringBuffer(30));
        out.append(
                "<td style=\"font-size:9pt;border:0px;\">&nbsp;");
        // The pagePolit.pages message receives pageCount and currentPageIndex as its two
        // arguments, in that order.
        out.append(
                messages.getMessage(LocaleUtils.getCurrentLocale(
                        (HttpServletRequest) pageContext.getRequest()),
                        "pagePolit.pages", new Integer(pageCount),
                        new Integer(currentPageIndex)));
        out.append("&nbsp;");

        Integer firstRow = null;
        Integer lastRow = null;
        // 没有记录时起始行为0
        if (rowCount == 0) {
            firstRow = new Integer(0);
        } else {
            // For page 2 at pageSize 20 the first row is 21; with no rows it is 0 so the summary
            // does not claim row 1.
            firstRow = new Integer((currentPageIndex - 1) * pageSize + 1);
        }
        // showRows holds the rows actually on this page, so the last page of 45 rows at pageSize
        // 20 ends at 20 + 20 + 5 = 45 rather than 60.
        lastRow = new Integer((currentPageIndex - 1) * pageSize + showRows);
        out.append(messages.getMessage(LocaleUtils.getCurrentLocale(
                (HttpServletRequest) pageContext.getRequest()),
                "pagePolit.results", new Integer(rowCount), firstRow, lastRow));
        // The page-size box carries a name so its value is submitted with the form;
        // doTurnPageCheck finds it by the same string used as its id.
        out.append(
                "每页 <input type='text' name='");
        out.append(
                "net.privatra.web.taglib.util.PAGEPOLITPAGESIZE");
        out.append(
                "' id='net.privatra.web.taglib.util.PAGEPOLITPAGESIZE'" +
                " style='border:1px inset;background:white;font-family:arial;width:30px' value='");
        out.append(
                getPageSize());
        out.append("'>条");
        out.append("</td>");
        out.appendln("<td>");
        out.append("<input type=\"button\"");
        if (this.getTurnPageValue() != null) {
            out.append(" value=\"");
            out.append(this.getTurnPageValue());
            out.append("\"");
        }
        if (this.getTurnPageName() != null) {
            out.append(" name=\"");
            out.append(this.getTurnPageName());
            out.append("\"");
        }
        out.appendln(" style=\"font-family:symbol;cursor:hand\" title=\"" +
                messages.getMessage(LocaleUtils.getCurrentLocale(
                        (HttpServletRequest) pageContext.getRequest()),
                        "pagePolit.turnTo") + "\" hidefocus=\"true\"");
        // turnPageClick is appended after doTurnPageCheck inside the same onclick.
        out.append("onclick=\"javascript:doTurnPageCheck();");
        if (this.getTurnPageClick() != null) {
            out.append(this.getTurnPageClick());
            out.append(";");
        }
        out.append("\"");
        out.append(" style =\"cursor:hand\"");
        out.appendln(">");
        out.appendln("</td>");
        return out.toString();

    }

    /**
     * Emits the page-number box only when there is more than one page; the script from
     * turnPageTemplate is appended in every case because the other buttons call its functions.
     */
    public String outTurnPage() {
        StringBufferTool out = new StringBufferTool(new StringBuffer());
        String id = "net.privatra.web.taglib.util.PAGEPOLITID";
        if (pageCount > 1) {
            out.appendln("<td style=\"font-size:9pt;border:0px;\">");
            out.append(messages.getMessage(LocaleUtils.getCurrentLocale(
                    (HttpServletRequest) pageContext.getRequest()),
                    "pagePolit.turnTo"));
            out.append(messages.getMessage(LocaleUtils.getCurrentLocale(
                            (HttpServletRequest) pageContext.getRequest()),
                    "pagePolit.di") + "<input type='text' style=\"width:30px;border:1px inset;background:white;font-family:arial\"");
            out.append(" id=\"");
            out.append(id);
            out.append("\" value='");
            out.append(
                    currentPageIndex);
            // Enter (keyCode 13) runs the same check as the go button, then turnPageClick, and
            // returns false so the key press does nothing else.
            out.append(
                    "' onkeydown=\"if (event.keyCode == 13){doTurnPageCheck();");
            if (this.getTurnPageClick() != null) {
                out.append(this.getTurnPageClick());
                out.append(";");
            }
            out.append("return false;}");
            out.appendln("\">" +
                    messages.getMessage(LocaleUtils.getCurrentLocale(
                            (HttpServletRequest) pageContext.getRequest()),
                            "pagePolit.pageNull"));
            out.appendln("</td>");
        }
        out.append(turnPageTemplate(id));
        return out.toString();
    }

    private String previousPageTemplate() {
        return "turnPage(-1);";
    }

    private String nextPageTemplate() {
        return "turnPage(1);";
    }

    /**
     * Returns a script block defining turnPage(flag) and doTurnPageCheck(); pageCount,
     * currentPageIndex, action and doCheck are written into it as literals, so the script reflects
     * this tag's state at render time.
     */
    private String turnPageTemplate(String id) {
        String PAGEPOLITID = "(document.getElementById('" + id + "').value)";
        StringBuffer out = new StringBuffer();
        //=============检查用户输入的页数合法位
        out.append("<script language=\"javascript\">\n");
        out.append("function turnPage(flag){\n");
        //在用户提交查询之前检查用户输入的数据
        if ((getDoCheck() != null) && (!getDoCheck().equals(""))) {
            out.append("if(!");
            out.append(getDoCheck());
            out.append(") return false;");
        }
        // turnPage sets the form action, then writes currentPageIndex plus flag into the hidden
        // index; from page 4, turnPage(-1) sends 3.
        out.append("document.forms[0].action='").append(action).append("';").
                append("document.all('");
        out.append("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX");
        out.append("').value=");
        out.append(currentPageIndex);
        out.append("+flag ;\n");
        out.append(
                "var GRIDINFO_PRIMARY_KEY = document.all('");
        // Clears the grid primary-key field if the page has one, then submits document.forms[0].
        out.append("net.privatra.web.taglib.util.GRIDINFOPRIMARY").append(
                "'); if(GRIDINFO_PRIMARY_KEY) GRIDINFO_PRIMARY_KEY.value=''");
        out.append(";document.forms[0].submit();");
        out.append("}\n");
        out.append("function doTurnPageCheck(){\n");
        if (getDoCheck() != null && !getDoCheck().equals("")) {
            out.append("if(!");
            out.append(getDoCheck());
            out.append(") return false;");
        }
        // When the page-number box is absent, as with a single page, the target page defaults to
        // 1.
        out.append(" var PAGEPOLITID=1; if(document.getElementById('").append(
                id).append("')) PAGEPOLITID=document.getElementById('").append(
                id).append("').value;\n");
        out.append(
                "var PAGEPOLITPAGESIZE=document.getElementById('");
        out.append("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE").append("'); ").append(
                "document.forms[0].action='").append(action).append("';").
                append("if ((isNaN");
        out.append("(PAGEPOLITID)");
        out.append(")||(");
        out.append("!(/^\\d+$/g.test");
        out.append("(PAGEPOLITID)");
        out.append("))||(");
        out.append("(PAGEPOLITID)");
        out.append("=='')||(parseInt");
        out.append("(PAGEPOLITID)");
        out.append("<1)||(parseInt");
        out.append("(PAGEPOLITID)");
        out.append(">").append(pageCount).append(")){").append("alert('").
                append(messages.getMessage(LocaleUtils.getCurrentLocale(
                        (HttpServletRequest) pageContext.getRequest()),
                        "pagePolit.alert")).append("');").append("return;").
                append("}");

        // The page size must be a positive whole number, optionally with a leading plus; otherwise
        // an alert is shown, the box is reset to 15 and submitting stops.
        out.append(
                "var pv=PAGEPOLITPAGESIZE.value;" +
                "\tvar sv=/^\\+?\\d+$/g.test(pv);\n " + "var i=parseInt(pv);  if(!(sv&&i>0)) \n {" +
                "  alert('请输入正整数!'); \tPAGEPOLITPAGESIZE.value=15; return false; }\t");
        // Only after both checks pass is the chosen page copied into the hidden index and the form
        // submitted with the new page size.
        out.append("document.all('");
        out.append("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX");
        out.append("').value=");
        out.append("PAGEPOLITID");
        out.append(
                "; GRIDINFO_PRIMARY_KEY = document.all('");
        out.append("net.privatra.web.taglib.util.GRIDINFOPRIMARY").append(
                "'); if(GRIDINFO_PRIMARY_KEY) GRIDINFO_PRIMARY_KEY.value=''").
                append(";").
                append(" \ndocument.forms[0].submit();");

        out.append("}\n</script>");
        return out.toString();
    }

    /**
     * Restores the button glyphs, names, style class and action to their starting values; pageSize
     * becomes 0 rather than the configured size.
     */
    public void release() {
        super.release();
        previousPageValue = "&ccedil;";
        nextPageValue = "\u00e8";
        turnPageValue = "&iquest;";
        previousPageName = null;
        nextPageName = null;
        turnPageName = null;
        styleClass = "datactrl";
        action = null;
        pageSize = 0;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setNextPageClick(String nextPageClick) {
        this.nextPageClick = nextPageClick;
    }

    public void setNextPageName(String nextPageName) {
        this.nextPageName = nextPageName;
    }

    public void setNextPageValue(String nextButton) {
        this.nextPageValue = nextButton;
    }

    /**
     * doStartTag replaces this value whenever grid state is found in the request.
     */
    public void setPageCount(int count) {
        this.pageCount = count;
    }

    /**
     * Also replaced by the grid state's page size in doStartTag when that state exists.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreviousPageName(String previousPageName) {
        this.previousPageName = previousPageName;
    }

    public void setPreviousPageValue(String previousButton) {
        this.previousPageValue = previousButton;
    }

    public void setPreviusPageClick(String previusPageClick) {
        this.previusPageClick = previusPageClick;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setTurnPageClick(String turnPageClick) {
        this.turnPageClick = turnPageClick;
    }

    public void setTurnPageName(String turnPageName) {
        this.turnPageName = turnPageName;
    }

    public void setTurnPageValue(String goButton) {
        this.turnPageValue = goButton;
    }

    public String getDoCheck() {
        return doCheck;
    }

    public void setDoCheck(String doCheck) {
        this.doCheck = doCheck;
    }
}
