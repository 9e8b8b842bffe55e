/*
 * Carries one tag's node settings from SelNode to a SelToXml serializer, which reads them once per
 * bean. Apart from type, each field holds a property name or array index to look up on every bean,
 * not the text to write. A null field means that attribute is not written.
 */
package net.privatra.web.taglib.seltree;

public class SelNodeInfo {

    private String caption;

    /**
     * CollectionSelToXml reads this only when type is checkbox.
     */
    private String checkData;

    /**
     * Href and target are read only when type is href.
     */
    private String href;

    private String target;

    /**
     * This and isReadOnly are read for both the checkbox and radio types.
     */
    private String isChecked;

    private String isReadOnly;

    private String nodeId;

    /**
     * nodeImgSrc and perImgSrc are written for every type.
     */
    private String nodeImgSrc;

    private String perImgSrc;

    private String nodeValue;

    private String nodeXmlSrc;

    /**
     * Its looked-up value is compared exactly against "null", like nodeXmlSrc and checkData.
     */
    private String titleStyle;    

    /**
     * Read only for the radio type.
     */
    private String radioData;
    
    private String title;

    /**
     * Holds the tree's node type, compared case-insensitively against checkbox, radio and href;
     * any other value, or null, only drops the type-specific attributes.
     */
    private String type;
    
    //collect the toolTip infomation of the node in tree
    private String toolTip;

    public SelNodeInfo() {
        super();
    }

    public String getCaption() {
        return caption;
    }

    public String getCheckData() {
        return checkData;
    }

  
    public String getHref() {
        return href;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public String getIsReadOnly() {
        return isReadOnly;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeImgSrc() {
        return nodeImgSrc;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public String getNodeXmlSrc() {
        return nodeXmlSrc;
    }

    public String getPerImgSrc() {
        return perImgSrc;
    }

    public String getRadioData() {
        return radioData;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCheckData(String checkData) {
        this.checkData = checkData;
    }

   
    public void setHref(String href) {
        this.href = href;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsReadOnly(String isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeImgSrc(String nodeImgSrc) {
        this.nodeImgSrc = nodeImgSrc;
    }

    public void setNodeValue(String nodeValue) {
        this.nodeValue = nodeValue;
    }

    public void setNodeXmlSrc(String nodeXmlSrc) {
        this.nodeXmlSrc = nodeXmlSrc;
    }

    public void setPerImgSrc(String perImgSrc) {
        this.perImgSrc = perImgSrc;
    }

    public void setRadioData(String radioData) {
        this.radioData = radioData;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    /**
     * Lists every field in a fixed order, comma-separated with no spaces and unset ones printed as
     * null, for example SelNodeInfo:caption=name,checkData=null,href=null and so on, ending with
     * toolTip.
     */
    public String toString() {
        StringBuffer sbt = new StringBuffer();
        sbt.append("SelNodeInfo:");
        String s = "caption=" + this.caption;
        sbt.append(s);
        s = ",checkData=" + this.checkData;
        sbt.append(s);

        s = ",href=" + this.href;
        sbt.append(s);
        s = ",target=" + this.target;
        sbt.append(s);
        s = ",isChecked=" + this.isChecked;
        sbt.append(s);
        s = ",isReadOnly=" + this.isReadOnly;
        sbt.append(s);
        s = ",nodeId=" + this.nodeId;
        sbt.append(s);
        s = ",nodeImgSrc=" + this.nodeImgSrc;
        sbt.append(s);
        s = ",perImgSrc=" + this.perImgSrc;
        sbt.append(s);
        s = ",nodeValue=" + this.nodeValue;
        sbt.append(s);
        s = ",nodeXmlSrc=" + this.nodeXmlSrc;
        sbt.append(s);
        s = ",titleStyle=" + this.titleStyle;
        sbt.append(s);
        s = ",radioData=" + this.radioData;
        sbt.append(s);
        s = ",title=" + this.title;
        sbt.append(s);
        s = ",type=" + this.type;
        sbt.append(s);
        s = ",toolTip=" + this.toolTip;
        sbt.append(s);
        return sbt.toString();

    }

	public String getTitleStyle() {
		return titleStyle;
	}

	public void setTitleStyle(String titleStyle) {
		this.titleStyle = titleStyle;
	}
    
}
