/*
 * Builds HTML markup for a link: an opening a tag with an optional href, then image markup and
 * text as the body, then the closing tag. Attributes come either from the style and title given to
 * the constructor or from a map filled by the setters, and the map takes over once it holds any
 * entry.
 */
package net.privatra.web.taglib.grid.flex.util;

public class Anchor {
	
    private Href href;
    private String linkText;
    private String linkStyle;
    private String linkImg;
    private String linkTitle;
    /**
     * Only setClass, setStyle and setTitle fill this map.
     */
    private HtmlAttributeMap attributeMap;
        
    public Anchor(String linkBody) {
    	attributeMap = new HtmlAttributeMap();
        linkText = linkBody;
    }	    

    public Anchor(Href linkHref) {
	    attributeMap = new HtmlAttributeMap();
        href = linkHref;
    }
	    
    public Anchor(Href linkHref, String linkBody, String linkStyle, String linkImg, String linkTitle) {
    	attributeMap = new HtmlAttributeMap();
        href = linkHref;
        linkText = linkBody;
        this.linkStyle = linkStyle;
        this.linkImg = linkImg;
        this.linkTitle = linkTitle;
    }

    public void setHref(Href linkHref) {
        href = linkHref;
    }

    public void setText(String linkBody) {
        linkText = linkBody;
    }

    public void setClass(String cssClass) {
        attributeMap.put("class", cssClass);
    }

    public void setStyle(String style) {
        attributeMap.put("style", style);
    }

    public void setTitle(String title) {
        attributeMap.put("title", title);
    }

    private String getHrefString() {
    	if (href == null) {
    		return "";
    	} else {
	        return " href=\"" + href.toString() + "\"";
    	}
    }

    private String getStyleString() {
    	return linkStyle == null ? "" : " style=\"" + linkStyle + "\"";
    }

    private String getTitleString() {
    	return linkTitle == null ? "" : " title=\"" + linkTitle + "\"";
    }

    /**
     * Example: href x, linkTitle T and no setter called give a newline then <a href="x"
     * title="T">; after setClass("c"), only href and the map's own text follow the tag name.
     */
    public String getOpenTag() {
    	if (attributeMap.size() == 0) {
    		return "\n<a" + getHrefString() + getStyleString() + getTitleString() + ">";
    	} else {
    		StringBuffer buffer = new StringBuffer();
    		buffer.append("\n<").append("a").append(getHrefString());
    		buffer.append(attributeMap);
    		buffer.append(">");
    		return buffer.toString();
    	}
    }

    public String getCloseTag() {
    	return "</a>";
    }

    public String toString() {
    	// The image comes before the text, and null parts are left out rather than printed as
    	// null.
    	return getOpenTag() + (linkImg == null ? "" : linkImg) + (linkText == null ? "" : linkText) + getCloseTag();
    }	    
}
