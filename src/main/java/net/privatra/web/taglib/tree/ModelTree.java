package net.privatra.web.taglib.tree;

import javax.servlet.jsp.JspException;

import net.privatra.web.model.Node;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * Tree whose content comes from a single Node bean's toXml(), not from nested node tags. The
 * buffered body is never appended here.
 */
public class ModelTree extends BaseTree {

    /**
     * The name of the bean containing our underlying collection.
     */
    private String collection;

    private JspException exception = null;

    public int doEndTag() throws JspException {
        pageContext.removeAttribute("net.privatra.web.taglib.util.BASETREE");

        StringBuffer results = new StringBuffer();
//      start generate xmltree string
        results.append(pageContext.getAttribute("net.privatra.web.taglib.util.STR"));
        pageContext.removeAttribute("net.privatra.web.taglib.util.STR");

        // The bean is looked up by the collection attribute.
        Node node = (Node)RequestUtils.lookup(pageContext, collection,null);

        // node.toXml() is a complete menu element. The root menu is closed only when the header
        // opened one, with the same check as BaseTree.doEndTag.
        results.append(node.toXml());
        if ((getRoot() != null) && !getRoot().equalsIgnoreCase("false"))
            results.append("</menu>");
        results.append("</tree>");
        ResponseUtils.write(pageContext,importhtml());
        ResponseUtils.write(pageContext,generateTree(results.toString()));

        return EVAL_PAGE;
    }

// --------------------------------------------------------- Public Methods
    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }
}
