package net.privatra.web.taglib.tree;

/**
 * Plain holder passed from BaseNode to a ToXML builder, with no checks. Most fields hold bean
 * property names rather than values; ref holds a literal link prefix and type the box type. In
 * CollectionToXML a null field drops its attribute, except nodeType, whose null means ref.
 */
public class NodeInfo {
    /**
     * Copied from the enclosing tree's type, not from the node tag.
     */
    private String type; //复选框的类型
    private String closeFlag;    //closed Node image
    private String id;
    private String isChecked;   //is checked
    private String isDisabled;  //is disabled
    private String name;        //checkbox name
    private String newClass;    //css document class
    private String nodeType;
    private String openFlag;    //open Node image
    private String property;    //node display name
    /**
     * Used as given, followed by the parent id parameter.
     */
    private String ref;
    private String text;        //node label
    private String urlImage;    //the url of the image
    private String value;       //checkbox value

    public String getType() {
        return type;
    }

    public String getCloseFlag() {
        return closeFlag;
    }

    public String getId() {
        return id;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public String getName() {
        return name;
    }

    public String getNewClass() {
        return newClass;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public String getProperty() {
        return property;
    }

    public String getRef() {
        return ref;
    }

    public String getText() {
        return text;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCloseFlag(String closeFlag) {
        this.closeFlag = closeFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewClass(String newClass) {
        this.newClass = newClass;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
