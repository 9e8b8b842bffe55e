/*
 * Declares the converter contract, which turns an iterator of beans into menu XML text guided by a
 * NodeInfo, and the element names, attribute names and values that converters write.
 */
package net.privatra.web.taglib.tree;

import java.util.Iterator;

/**
 * 标准接口，实现XMLNodeBean的转换
 */
public interface ToXML {
    /**
     * ROOT and MENU name elements; NODE and LEAF are nodeType values, and ONE is the bean value
     * that SortCollectionToTreeXML maps to leaf.
     */
    public static final String ROOT = "root";
    public static final String MENU = "menu";
    public static final String NODETYPE = "nodeType";
    public static final String ID = "id";
    public static final String TEXT = "text";
    public static final String NAME = "name";
    /**
     * The value goes out as value1, not value.
     */
    public static final String VALUE1 = "value1";
    public static final String NODE = "node";
    public static final String LEAF = "leaf";
    public static final String REF = "ref";
    public static final String ISCHECKED = "isChecked";
    /**
     * The attribute written for the disabled flag is chkDisabled, not isDisabled.
     */
    public static final String ISDISABLED = "chkDisabled";
    public static final String ONE = "1";
    public static final String NEWCLASS = "newClass";
    public static final String OPENFLAG = "openFlag";
    public static final String CLOSEFLAG = "closeFlag";
    public static final String URLIMAGE = "urlImage";
    public static final String BOX = "box";

    /**
     * 把数据源的数据转换成XML
     * 数据源有m个属性，要用到的属性一共n个，m是数据源的属性总数
     */
    public String toXML(NodeInfo nodeInfo, Iterator collIterator);
}
