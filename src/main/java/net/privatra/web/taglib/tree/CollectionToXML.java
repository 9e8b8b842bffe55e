/*
 * Turns each element of a collection into a flat XML menu element for the tree script. toXML reads
 * the attribute names once from NodeInfo. For each bean it writes a menu element whose attributes
 * hold that bean's property values, fetched through WbPropertyTool, and closes it at once. The
 * result joins those elements in iteration order and is an empty string for a null or empty
 * iterator.
 */
package net.privatra.web.taglib.tree;

import java.util.Iterator;

import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.WbPropertyTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CollectionToXML implements ToXML{
    private static  Log        log        =
            LogFactory.getLog(CollectionToXML.class);
    public CollectionToXML(){
    }
    /**
     * Most NodeInfo fields are property names looked up on each bean, while ref and type are
     * literals. A null field leaves its attribute out, except nodeType, which then defaults to
     * ref.
     */
    public  String toXML(NodeInfo nodeInfo,Iterator collIterator){
        String nodeType = nodeInfo.getNodeType();
        String id = nodeInfo.getId();
        String ref = nodeInfo.getRef();
        String text = nodeInfo.getText();
        String property = nodeInfo.getProperty();
        String name = nodeInfo.getName();
        String value = nodeInfo.getValue();
        String isChecked = nodeInfo.getIsChecked();
        String isDisabled = nodeInfo.getIsDisabled();
        String newClass = nodeInfo.getNewClass();
        String openFlag = nodeInfo.getOpenFlag();
        String closeFlag = nodeInfo.getCloseFlag();
        String urlImage = nodeInfo.getUrlImage();
        String type = nodeInfo.getType();//复选框
        StringBufferTool sb = new StringBufferTool(new StringBuffer());
        // A null iterator yields an empty string, so the calling tag writes nothing.
        if (collIterator != null) {
            Object bean;
            while (collIterator.hasNext()) {
                bean = collIterator.next();
                if (log.isDebugEnabled())
                    log.debug("in CollectionToXML bean=" + bean);
//              start building xml string
                sb.append("<menu");

                if (nodeType != null) {
                    sb.append(" ");
                    sb.append("nodeType");
                    sb.append("=\"");
                    // The trimmed nodeType property value decides the node kind: exactly 1 gives
                    // leaf, anything else gives ref. For example " 1 " gives leaf, while "0" or
                    // "11" gives ref. With no nodeType property every element is ref.
                    sb.append(WbPropertyTool.getValueByProperty(bean,nodeType).trim().equals("1")?"leaf":"ref") ;
                    sb.append("\"");
                }else{
                    sb.append(" ");
                    sb.append("nodeType");
                    sb.append("=\"");
                    sb.append("ref");
                    sb.append("\"");
                }
                // id
                if (id != null) {
                    sb.append(" ");
                    sb.append("id");
                    sb.append("=\"");
                    sb.append(escapeXml(WbPropertyTool.getValueByProperty(bean,id)));
                    sb.append("\"");
                }
//                ref
                if (ref != null) {
                    sb.append(" ");
                    sb.append("ref");
                    sb.append("=\"");
                    sb.append(ref);
                    sb.append("?");
                    sb.append("PARANTID");
                    sb.append("=");
                    sb.append(escapeXml(WbPropertyTool.getValueByProperty(bean,id)));
                    sb.append("\"");
                }
//                text(text)
                if (text != null || property != null) {
                    sb.append(" ");
                    sb.append("text");
                    sb.append("=\"");
                    sb.append(escapeXml(WbPropertyTool.getTextByPropety(bean,property,text)));

                    sb.append("\"");
                }
//                class(newClass)
                if (newClass != null) {
                    sb.append(" ");
                    sb.append("newClass");
                    sb.append("=\"");
                    sb.append(escapeXml(WbPropertyTool.getValueByProperty(bean,newClass)));
                    sb.append("\"");
                }
//                name
                if (name != null) {
                    sb.append(" ");
                    sb.append("name");
                    sb.append("=\"");
                    String valueName = WbPropertyTool.getValueByProperty(bean,name);
                    sb.append(escapeXml(valueName));
                    sb.append("\"");
                }
//              hidden value
                if (value != null) {
                    sb.append(" ");
                    sb.append("value1");
                    sb.append("=\"");
                    String hValue = WbPropertyTool.getHideValue(value,bean);
                    sb.append(escapeXml(hValue));
                    sb.append("\"");
                }
//               checkbox selected
                if (isChecked != null) {
                    sb.append(" ");
                    sb.append("isChecked");
                    sb.append("=\"");
                    sb.append(WbPropertyTool.getTrueOrFalse(WbPropertyTool.getHideValue(isChecked,bean)));
                    sb.append("\"");
                }
                //               checkbox disabled
                if (isDisabled != null) {
                    // The disabled state goes out under the attribute name chkDisabled and is
                    // mapped the same way as isChecked.
                    sb.append(" ");
                    sb.append("chkDisabled");
                    sb.append("=\"");
                    sb.append(WbPropertyTool.
                                      getTrueOrFalse(WbPropertyTool.
                            getHideValue(isDisabled,bean)));
                    sb.append("\"");
                }
//                openFlag
                if(openFlag != null){
                    sb.append(" ");
                    sb.append("openFlag");
                    sb.append("=\"");
                    sb.append(escapeXml(WbPropertyTool.getValueByProperty(bean,openFlag)));
                    sb.append("\"");
                }
//                closeFlag
                if(closeFlag != null){
                    sb.append(" ");
                    sb.append("closeFlag");
                    sb.append("=\"");
                    sb.append(escapeXml(WbPropertyTool.getValueByProperty(bean,closeFlag)));
                    sb.append("\"");
                }
//                urlImage
                if(urlImage != null){
                    sb.append(" ");
                    sb.append("urlImage");
                    sb.append("=\"");
                    sb.append(escapeXml(WbPropertyTool.getValueByProperty(bean,urlImage)));
                    sb.append("\"");
                }
                if(type != null){
                    // The tree's box type is written as given, unless it is the text "null" in any
                    // case. Example: "NULL" is dropped and "radio" is written.
                    if(type != null && !type.equalsIgnoreCase("null")){
                        sb.append(" ");
                        sb.append("box");
                        sb.append("=\"");
                        sb.append(escapeXml(type));
                       sb.append("\"");
                    }
                }
                // Each menu is closed at once, so the elements of one collection are siblings and
                // none nests inside another.
                sb.append(">");
                sb.append("</menu>");
            }
        }
        return sb.toString();
    }

    /**
     * Escapes the five XML special characters and returns null for null. Example: a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;.
     */
    private static String escapeXml(String s) {
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
