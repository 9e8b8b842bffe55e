/*
 * Collects the search fields of a form and writes them back together with a hidden field that
 * holds their serialized description. doStartTag creates a fresh SearchInfo and publishes this tag
 * under a page attribute. The search input tags in its body look it up there and each adds one
 * WhereColumn. The body is buffered once, trimmed in doAfterBody, and written in doEndTag,
 * followed by the hidden input built in getTail. When the request parameter flexgrid.exportType is
 * "1", the body is skipped, no columns are gathered and nothing is written.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.grid.flex.model.SearchInfo;
import net.privatra.web.taglib.grid.flex.util.Helper;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchTag extends BodyTagSupport {

    private static Log log = LogFactory.getLog(SearchTag.class);

    /**
     * Rebuilt in every doStartTag, so columns never carry over between uses of a pooled instance.
     */
    private SearchInfo searchInfo;

    /* 保持body中的内容 */
    private String saveBody;

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }

    /**
     * 将SQLWhere对象保存到隐藏域
     * 
     * @return String
     */
    private String getTail() {
        StringBufferTool bf = new StringBufferTool(new StringBuffer());
        String value = Helper.sqlWhereToString(this.getSearchInfo());
        // 隐藏域, 用于保存sql where对象
        bf.append("<input type=\"hidden\"");
        bf.append(" name=\"");
        bf.append("net.privatra.web.taglib.util.SEARCHINFOCOLUMNS");
        bf.append("\"");
        bf.append(" value=\"");
        bf.append(escapeAttribute(value));
        bf.appendln("\">");
        // The request attribute gets the raw serialized text, while the field gets the escaped
        // form. A browser unescapes the attribute, so &quot; is posted back as a plain double
        // quote and matches the raw text.
        pageContext.getRequest().setAttribute("net.privatra.web.taglib.util.SEARCHINFOCOLUMNS", value);
        return bf.toString();
    }

    /**
     * Escapes the five HTML-special characters so the value cannot close the double-quoted
     * attribute. For example, a"b<c becomes a&quot;b&lt;c. Null stays null.
     */
    private static String escapeAttribute(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int doStartTag() throws JspException {
        // 初始化sql where对象
        this.searchInfo = new SearchInfo();
        this.saveBody = "";

        // This must happen before the body runs, because the child search tags read this attribute
        // in their own doStartTag.
        pageContext.setAttribute("net.privatra.web.taglib.util.SEARCH", this);

        // 判断如果是导出操作则不需要操作body
        String exportType = pageContext
                .getRequest().getParameter(
                        "flexgrid.exportType");
        // Skipping the body here also means no child tag registers a column during an export.
        if (exportType != null && exportType.equals("1")) {
            return (SKIP_BODY);
        }

        return (EVAL_BODY_BUFFERED);
    }

    public int doAfterBody() throws JspException {
        // bodyContent is null for an empty body, and saveBody then keeps the "" of doStartTag.
        if (bodyContent != null) {
            String value = bodyContent.getString();
            if (value == null)
                value = "";
            this.saveBody = value.trim();
        }
        // SKIP_BODY ends body processing after a single pass.
        return (SKIP_BODY);
    }

    @Override
    public int doEndTag() throws JspException {
        // 判断如果是导出操作则不需要加入输入框
        String exportType = pageContext
                .getRequest().getParameter(
                        "flexgrid.exportType");
        // During an export nothing is written, and this early return also leaves the page
        // attribute set.
        if (exportType != null && exportType.equals("1")) {
            return (EVAL_PAGE);
        }

        // The captured body, which includes the markup of the child tags, is written before the
        // hidden field.
        ResponseUtils.write(pageContext, saveBody);

        // 删除当前pageContext属性
        pageContext.removeAttribute("net.privatra.web.taglib.util.SEARCH");
        // 向页面写入隐藏域，用户保存sql where对象
        ResponseUtils.write(pageContext, this.getTail());

        return (EVAL_PAGE);
    }
    
    @Override
    public void release() {
        super.release();
    }
}
