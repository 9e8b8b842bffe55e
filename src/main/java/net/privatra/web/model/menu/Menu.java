/*
 * Models one node of a menu tree and renders the node, with its nested nodes, either as XML markup
 * or as a JavaScript object literal. Callers fill a node through setters, through addOption for
 * extra name/value pairs and through addChildren for nested Menu or Separator items. The three
 * render methods then walk the children, and each nested Menu renders itself recursively. The
 * display flag gates every render: a hidden node yields an empty string, no output or "{}",
 * depending on the method. toXML() collects the whole tree into one string, while
 * toXML(PrintWriter) streams each node's tag as it goes and replaces ampersands in it. toJSon
 * relies on hasNextDis to put commas only between displayed children.
 */
package net.privatra.web.model.menu;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Menu implements Serializable {

    /**
     * Defaults to true. When false, every render method skips this node and its whole subtree, and
     * a parent's toJSon also leaves it out of its item list.
     */
    private boolean display = true;

    private String arrow;

    private String style;

    private String id;

    private String url;

    private String icon;

    private String title;

    private String text;

    private String backgroundColor;

    private String backgroundImage;

    /**
     * Emitted as over-color in XML but as overCls in toJSon.
     */
    private String overColor;

    private String textOverColor;

    /**
     * Written out under the name targetframe in both the XML and the JSON forms.
     */
    private String target;

    private String key;

    private String type;

    private String radioGroup;

    /**
     * Starts at -1 to mean unset. The render methods write it only when it is greater than zero,
     * so 0 is left out as well.
     */
    private int width = -1;

    /**
     * selected, enabled and noBorderColor are always written by the XML methods as true or false,
     * even at their defaults, and toJSon writes none of the three.
     */
    private boolean selected;

    private boolean enabled = true;

    private String borderColor;

    private boolean noBorderColor;

    private String link;
    // 第一个其他属性(other1)
    private String other1;
    // 第二个其他属性(other2)
    private String other2;
    // 第三个其他属性(other3)
    private String other3;
    // 第四个其他属性(other4)
    private String other4;
    // 第五个其他属性(other5)
    private String other5;

    // 保存一些其他的参数
    private Map options = null;

    /**
     * Holds Menu and Separator items in render order. The XML methods render both kinds, toJSon
     * renders only Menu items, and any other object is ignored by all of them. setChildren may
     * replace this list with null, which the render methods treat as having no children.
     */
    private List children = new ArrayList();

    /**
     * Recreates the list when setChildren left it null, so adding after setChildren(null) still
     * works. The argument is stored without any type check.
     */
    public void addChildren(Object object) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(object);
    }

    /**
     * Creates the map lazily on first use, and a repeated key overwrites its earlier value.
     * Options are rendered after the built-in attributes in HashMap iteration order, which is not
     * fixed.
     */
    public void addOption(String key, String value) {
        if (options == null) {
            options = new HashMap();
        }
        options.put(key, value);
    }

    /**
     * Empties the map but keeps it, so getOptions afterwards returns an empty map rather than
     * null. Before any addOption call it does nothing.
     */
    public void clearOptions() {
        if (options != null) {
            options.clear();
        }
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * Returns the map held by this node, or null if addOption was never called. Keys put in
     * through it must be Strings, because the render methods cast each key to String.
     */
    public Map getOptions() {
        return this.options;
    }

    public String getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getOverColor() {
        return this.overColor;
    }

    public String getRadioGroup() {
        return this.radioGroup;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getTarget() {
        return this.target;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBackgroundColor(String val) {
        this.backgroundColor = val;
    }

    public void setEnabled(boolean val) {
        this.enabled = val;
    }

    public void setIcon(String val) {
        this.icon = val;
    }

    public void setId(String val) {
        this.id = val;
    }

    public void setKey(String val) {
        this.key = val;
    }

    public void setOverColor(String val) {
        this.overColor = val;
    }

    public void setRadioGroup(String val) {
        this.radioGroup = val;
    }

    public void setSelected(boolean val) {
        this.selected = val;
    }

    public void setTarget(String val) {
        this.target = val;
    }

    public void setText(String val) {
        this.text = val;
    }

    public void setTitle(String val) {
        this.title = val;
    }

    public void setType(String val) {
        this.type = val;
    }

    public void setUrl(String val) {
        this.url = val;
    }

    public boolean isDisplay() {
        return this.display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getArrow() {
        return this.arrow;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getBorderColor() {
        return this.borderColor;
    }

    public boolean isNoBorderColor() {
        return this.noBorderColor;
    }

    public String getStyle() {
        return this.style;
    }

    public String getTextOverColor() {
        return this.textOverColor;
    }

    public void setArrow(String val) {
        this.arrow = val;
    }

    public void setBackgroundImage(String val) {
        this.backgroundImage = val;
    }

    public void setBorderColor(String val) {
        this.borderColor = val;
    }

    public void setNoBorderColor(boolean val) {
        this.noBorderColor = val;
    }

    public void setStyle(String val) {
        this.style = val;
    }

    public void setTextOverColor(String val) {
        this.textOverColor = val;
    }

    /**
     * Returns the list held by this node, which may be null after setChildren(null).
     */
    public List getChildren() {
        return this.children;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    /**
     * Builds the opening menu tag with each non-null property as a single-quoted attribute, then
     * appends each child's markup and the closing tag. For example, a displayed node with only id
     * set to m1 and no children gives <menu id='m1' selected='false' enabled='true'
     * noBorderColor='false' ></menu>. Unlike the PrintWriter overload, this method replaces no
     * ampersands.
     */
    public String toXML() {
        // A hidden node contributes an empty string, which also removes it from its parent's child
        // markup.
        if (!this.isDisplay()) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        sb.append("<menu ");

        if (this.getArrow() != null) {
            sb.append("arrow='")
                    .append(this.getArrow())
                    .append("' ");
        }
        if (this.getStyle() != null) {
            sb.append("style='").append(this.getStyle()).append("' ");
        }

        if (this.getId() != null) {
            sb.append("id='").append(this.getId()).append("' ");
        }
        if (this.getUrl() != null) {
            sb.append("url='").append(this.getUrl()).append("' ");
        }
        if (this.getIcon() != null) {
            sb.append("icon='").append(this.getIcon()).append("' ");
        }
        if (this.getTitle() != null) {
            sb.append("title='").append(this.getTitle()).append("' ");
        }
        if (this.getText() != null) {
            sb.append("text='").append(this.getText()).append("' ");
        }
        if (this.getBackgroundColor() != null) {
            sb.append("background-color='")
                    .append(this.getBackgroundColor())
                    .append("' ");
        }
        if (this.getBackgroundImage() != null) {
            sb.append("background-image='")
                    .append(this.getBackgroundImage())
                    .append("' ");
        }
        if (this.getOverColor() != null) {
            sb.append("over-color='").append(this.getOverColor()).append("' ");
        }
        if (this.getTextOverColor() != null) {
            sb.append("text-overcolor='")
                    .append(this.getTextOverColor())
                    .append("' ");
        }
        if (this.getTarget() != null) {
            sb.append("targetframe='").append(this.getTarget()).append("' ");
        }
        if (this.getKey() != null) {
            sb.append("key='").append(this.getKey()).append("' ");
        }
        if (this.getType() != null) {
            sb.append("type='").append(this.getType()).append("' ");
        }
        if (this.getRadioGroup() != null) {
            sb.append("radiogroup='")
                    .append(this.getRadioGroup())
                    .append("' ");
        }
        // Skips both the -1 default and zero.
        if (this.getWidth() > 0) {
            sb.append("width='").append(this.getWidth()).append("' ");
        }
        if (this.getBorderColor() != null) {
            sb.append("border-color='")
                    .append(this.getBorderColor())
                    .append("' ");
        }
        if (this.getLink() != null) {
            sb.append("link='").append(this.getLink()).append("' ");
        }

        if (this.getOther1() != null) {
            sb.append("other1='").append(this.getOther1()).append("' ");
        }
        if (this.getOther2() != null) {
            sb.append("other2='").append(this.getOther2()).append("' ");
        }
        if (this.getOther3() != null) {
            sb.append("other3='").append(this.getOther3()).append("' ");
        }
        if (this.getOther4() != null) {
            sb.append("other4='").append(this.getOther4()).append("' ");
        }
        if (this.getOther5() != null) {
            sb.append("other5='").append(this.getOther5()).append("' ");
        }

        // These three booleans are written unconditionally, after all optional attributes and
        // before the options.
        sb.append("selected='").append(this.isSelected()).append("' ");
        sb.append("enabled='").append(this.isEnabled()).append("' ");
        sb.append("noBorderColor='")
                .append(this.isNoBorderColor())
                .append("' ");

        if (options != null && !options.isEmpty()) {
            Iterator names = options.keySet()
                    .iterator();
            while (names.hasNext()) {
                // The cast needs String keys: addOption always supplies them, but keys added
                // straight into getOptions' map are not checked.
                String name = (String) names.next();
                sb.append(name)
                        .append("='")
                        .append(options.get(name))
                        .append("' ");
            }
        }

        sb.append(">");

        // Each child renders itself recursively. A hidden child Menu returns an empty string, a
        // Separator is always rendered, and elements of any other type are skipped.
        if (children != null && !children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                Object object = children.get(i);
                if (object instanceof Menu) {
                    sb.append(((Menu) object).toXML());
                } else if (object instanceof Separator) {
                    sb.append(((Separator) object).toXML());
                }
            }
        }

        sb.append("</menu>");

        return sb.toString();
    }

    /**
     * 根据当前菜单对象中的参数生成xml
     * 
     * @param out
     */
    public void toXML(PrintWriter out) {
        // Prints nothing for a hidden node, so the parent's output simply lacks this subtree.
        if (!this.isDisplay()) {
            return;
        }

        // Follows the same attribute rules as toXML(), but this node's opening tag is written to
        // out before its children are visited, instead of the whole tree being collected into one
        // string.
        StringBuffer sb = new StringBuffer();

        sb.append("<menu ");

        if (this.getArrow() != null) {
            sb.append("arrow='")
                    .append(this.getArrow())
                    .append("' ");
        }
        if (this.getStyle() != null) {
            sb.append("style='").append(this.getStyle()).append("' ");
        }

        if (this.getId() != null) {
            sb.append("id='").append(this.getId()).append("' ");
        }
        if (this.getUrl() != null) {
            sb.append("url='").append(this.getUrl()).append("' ");
        }
        if (this.getIcon() != null) {
            sb.append("icon='").append(this.getIcon()).append("' ");
        }
        if (this.getTitle() != null) {
            sb.append("title='").append(this.getTitle()).append("' ");
        }
        if (this.getText() != null) {
            sb.append("text='").append(this.getText()).append("' ");
        }
        if (this.getBackgroundColor() != null) {
            sb.append("background-color='")
                    .append(this.getBackgroundColor())
                    .append("' ");
        }
        if (this.getBackgroundImage() != null) {
            sb.append("background-image='")
                    .append(this.getBackgroundImage())
                    .append("' ");
        }
        if (this.getOverColor() != null) {
            sb.append("over-color='").append(this.getOverColor()).append("' ");
        }
        if (this.getTextOverColor() != null) {
            sb.append("text-overcolor='")
                    .append(this.getTextOverColor())
                    .append("' ");
        }
        if (this.getTarget() != null) {
            sb.append("targetframe='").append(this.getTarget()).append("' ");
        }
        if (this.getKey() != null) {
            sb.append("key='").append(this.getKey()).append("' ");
        }
        if (this.getType() != null) {
            sb.append("type='").append(this.getType()).append("' ");
        }
        if (this.getRadioGroup() != null) {
            sb.append("radiogroup='")
                    .append(this.getRadioGroup())
                    .append("' ");
        }
        if (this.getWidth() > 0) {
            sb.append("width='").append(this.getWidth()).append("' ");
        }
        if (this.getBorderColor() != null) {
            sb.append("border-color='")
                    .append(this.getBorderColor())
                    .append("' ");
        }
        if (this.getLink() != null) {
            sb.append("link='").append(this.getLink()).append("' ");
        }

        if (this.getOther1() != null) {
            sb.append("other1='").append(this.getOther1()).append("' ");
        }
        if (this.getOther2() != null) {
            sb.append("other2='").append(this.getOther2()).append("' ");
        }
        if (this.getOther3() != null) {
            sb.append("other3='").append(this.getOther3()).append("' ");
        }
        if (this.getOther4() != null) {
            sb.append("other4='").append(this.getOther4()).append("' ");
        }
        if (this.getOther5() != null) {
            sb.append("other5='").append(this.getOther5()).append("' ");
        }

        sb.append("selected='").append(this.isSelected()).append("' ");
        sb.append("enabled='").append(this.isEnabled()).append("' ");
        sb.append("noBorderColor='")
                .append(this.isNoBorderColor())
                .append("' ");

        if (options != null && !options.isEmpty()) {
            Iterator names = options.keySet()
                    .iterator();
            while (names.hasNext()) {
                String name = (String) names.next();
                sb.append(name)
                        .append("='")
                        .append(options.get(name))
                        .append("' ");
            }
        }

        sb.append(">");
        // The replacement covers only this opening tag. Each child Menu escapes its own tag, and
        // separators are printed unchanged. Text that already holds "&amp;" comes out as
        // "&amp;amp;".
        out.print(sb.toString()
                .replaceAll("&", "&amp;"));

        if (children != null && !children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                Object object = children.get(i);
                if (object instanceof Menu) {
                    ((Menu) object).toXML(out);
                } else if (object instanceof Separator) {
                    out.print(((Separator) object).toXML());
                }
            }
        }

        // The closing tag is printed only after every child has been streamed, so the tags stay
        // nested even though nothing is buffered across nodes.
        out.print("</menu>");
    }

    /**
     * @return Returns the link.
     */
    public String getLink() {
        return link;
    }

    /**
     * @param val The link to set.
     */
    public void setLink(String val) {
        this.link = val;
    }

    public String getOther1() {
        return other1;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public String getOther2() {
        return other2;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public String getOther3() {
        return other3;
    }

    public void setOther3(String other3) {
        this.other3 = other3;
    }

    public String getOther4() {
        return other4;
    }

    public void setOther4(String other4) {
        this.other4 = other4;
    }

    public String getOther5() {
        return other5;
    }

    public void setOther5(String other5) {
        this.other5 = other5;
    }

    /**
     * 根据当前菜单对象中的参数生成Json格式的字符串
     */
    public String toJSon() {
        // A hidden node renders as an empty object here, though a parent's toJSon never calls this
        // for hidden children.
        if (!this.isDisplay()) {
            return "{}";
        }

        // The result is a JavaScript object literal rather than strict JSON: most keys are
        // unquoted, values use single quotes, and scope and handler hold bare expressions. Each
        // property ends with a comma, and the scope entry always follows them.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (this.getArrow() != null) {
            sb.append("arrow:'")
                    .append(this.getArrow())
                    .append("',");
        }
        if (this.getStyle() != null) {
            sb.append("style:'").append(this.getStyle()).append("',");
        }

        if (this.getId() != null) {
            sb.append("id:'").append(this.getId()).append("',");
        }
        if (this.getUrl() != null) {
            sb.append("url:'").append(this.getUrl()).append("',");
        }
        if (this.getIcon() != null) {
            sb.append("icon:'").append(this.getIcon()).append("',");
        }else{
            // A node without an icon gets the fixed class name bogus in place of an icon entry.
            sb.append("iconCls:'bogus',");
        }
        if (this.getTitle() != null) {
            sb.append("title:'").append(this.getTitle()).append("',");
        }
        if (this.getText() != null) {
            sb.append("text:'").append(this.getText()).append("',");
        }
        if (this.getBackgroundColor() != null) {
            // Hyphenated names are quoted so they stay usable as object keys.
            sb.append("'background-color':'")
                    .append(this.getBackgroundColor())
                    .append("',");
        }
        if (this.getBackgroundImage() != null) {
            sb.append("'background-image':'")
                    .append(this.getBackgroundImage())
                    .append("',");
        }
        if (this.getOverColor() != null) {
            sb.append("overCls:'").append(this.getOverColor()).append("',");
        }
        if (this.getTextOverColor() != null) {
            sb.append("'text-overcolor':'")
                    .append(this.getTextOverColor())
                    .append("',");
        }
        if (this.getTarget() != null) {
            sb.append("targetframe:'").append(this.getTarget()).append("',");
        }
        if (this.getKey() != null) {
            sb.append("key:'").append(this.getKey()).append("',");
        }
        if (this.getType() != null) {
            sb.append("type:'").append(this.getType()).append("',");
        }
        if (this.getRadioGroup() != null) {
            sb.append("radiogroup:'")
                    .append(this.getRadioGroup())
                    .append("',");
        }
        // Width is emitted as a quoted string, not as a number.
        if (this.getWidth() > 0) {
            sb.append("width:'").append(this.getWidth()).append("',");
        }
        if (this.getBorderColor() != null) {
            sb.append("'border-color':'")
                    .append(this.getBorderColor())
                    .append("',");
        }
        if (this.getLink() != null) {
            // The link is the only value wrapped in double quotes instead of single ones.
            sb.append("link:\"").append(this.getLink()).append("\",");
        }

        // Only other1 and other2 are emitted here, while other3 to other5 appear in the XML output
        // only.
        if (this.getOther1() != null) {
            sb.append("other1:'").append(this.getOther1()).append("',");
        }
        if (this.getOther2() != null) {
            sb.append("other2:'").append(this.getOther2()).append("',");
        }

        // Options are rendered like the built-in properties, each as name:'value' followed by a
        // comma, in HashMap iteration order.
        if (options != null && !options.isEmpty()) {
            Iterator names = options.keySet()
                    .iterator();
            while (names.hasNext()) {
                String name = (String) names.next();
                sb.append(name)
                        .append(":'")
                        .append(options.get(name))
                        .append("',");
            }
        }
        // This entry is always present, so the comma left by the last property above is never the
        // final character before a closing brace.
        sb.append("scope: this,\t");

        // A node with children gets the donothing handler and a nested items array, while a leaf
        // gets this.createBSWindow as its handler. A list holding only hidden menus or separators
        // still counts as having children and yields items:[].
        if (children != null && !children.isEmpty()) {
            sb.append("handler : donothing,menu: {items:[");
            // The loop stops before the last element, which is appended after the loop without a
            // comma. Example: children A shown, B hidden, C shown. At i=0, A is appended and
            // hasNextDis finds C, so a comma follows; at i=1, B is skipped; then C is appended,
            // giving items:[A,C].
            for (int i = 0; i < children.size() - 1; ++i) {
                Object object = children.get(i);
                // Separators and other non-Menu elements are left out of the items array.
                if (object instanceof Menu) {
                    Menu m = ((Menu) object);
                    // 不显示隐藏的节点
                    if (m.isDisplay()) {
                        sb.append(m.toJSon());
                        if (this.hasNextDis(children, i)) {
                            // 如果孩子中还有其他没有隐藏的节点就添加分割符，否则不添加
                            sb.append(',');
                        }
                    }
                }
            }
            // Handles the last element on its own so it never gets a trailing comma. If that
            // element is hidden or not a Menu, the earlier hasNextDis checks already kept a comma
            // from dangling. Example: A shown, then a Separator, then B hidden gives items:[A].
            Object object = children.get(children.size() - 1);
            if (object instanceof Menu) {
                Menu m = ((Menu) object);
                // 不显示隐藏的节点
                if (m.isDisplay()) {
                    sb.append(m.toJSon());
                }
            }
            sb.append("]}");
        } else {
            sb.append("handler : this.createBSWindow");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 判断列表中的元素在下标为i的元素的后面是否还存在没有隐藏的节点
     */
    public boolean hasNextDis(List li, int i) {

        // Reads the elements from this node's own children but takes the bound from li, so the
        // result holds only when li is that same list, as toJSon passes it. Returns true at the
        // first displayed Menu after index i and passes over separators and hidden menus; an i at
        // or past the last index returns false.
        for (int x = i + 1; x < li.size(); x++) {
            Object object = children.get(x);
            if (object instanceof Menu) {
                Menu m = ((Menu) object);
                if (m.isDisplay()) {
                    return true;
                }
            }
        }
        return false;
    }
}
