/*
 * JSP body tag that renders a Flash chart and passes the chart data to it as XML. doStartTag
 * builds the opening graph element from the tag attributes into xmlString, and doAfterBody
 * captures the trimmed body as the chart content. doEndTag appends that content and the closing
 * element, then writes a div holding the type selector and the OBJECT element, followed by a
 * script. The type attribute is a colon-separated list of chart types: the first decides whether
 * the radar movie is used, and more than one adds a select whose changeSel handler calls the
 * emitted showChart function with the chosen type.
 */
package net.privatra.web.taglib.graph.chart;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChartTag extends BodyTagSupport {
	private static Log log = LogFactory.getLog(ChartTag.class);  
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    private String title = "";

    private boolean displayTitle = true;

    private String graphTitle = "none";

    private int defaultRow = 1;

    private boolean newLine = false;

    private boolean linePoint = false;

    private String markPosition = "top";

	/**
	 * Default axis names are localized messages resolved for LocaleUtils' current locale when the
	 * instance is created; they reach the XML only when markXy is true.
	 */
	private String xxName = messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.x_coordinate_axis");

	private String yyName = messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.y_coordinate_axis");

    private boolean markXy = false;

    private String saveBody = null;

    private String xmlString = null;

    private String width = "100%";

    private String height = "100%";

    private String path;

    private String type;
    
    /**
     * Filled anew on every getTypes call.
     */
    private String[] types;

    private String bgcolor = "#FFFFFF";

    private String align;
    
    private String selectAlign;

    private String xmlSrc;

    private boolean radar = false;

    /**
     * Stores the trimmed body text for doEndTag to append inside the graph element. SKIP_BODY
     * means the body is evaluated only once. With no bodyContent, saveBody keeps whatever it held
     * before.
     */
    public int doAfterBody() throws JspException {
		if (bodyContent != null) {
		    String value = bodyContent.getString();
		    if (value == null){
				value = "";
		    }
		    saveBody = value.trim();
		}

		return SKIP_BODY;
    }

    /**
     * Relies on doStartTag having set xmlString to the opening header; the body and "</graph>" are
     * appended to complete the XML that outJSHtml embeds in the script.
     */
    public int doEndTag() throws JspException {
		if (log.isDebugEnabled())
		    log.debug("execute the doEndTag of GraphTag");
	
		StringBuffer results = new StringBuffer();
		if (saveBody!= null){
		    results.append(saveBody);
		}
		results.append("</graph>");
		setXmlString(getXmlString() + results.toString());
		StringBufferTool sbtool = new StringBufferTool(new StringBuffer());	
		sbtool.append("<div id=\"chart\">");
		// The comparison ignores case and matches the attribute's own spelling "buttom". Any other
		// value, including null, puts the select above the movie.
		if(this.getSelectAlign()!=null&&this.getSelectAlign().equalsIgnoreCase("buttom")){
			sbtool.appendln(outObjectHtml());
			sbtool.appendln(outSelectHtml());
		}else{
			sbtool.appendln(outSelectHtml());
			sbtool.appendln(outObjectHtml());
		}
		sbtool.append("</div>");
	    sbtool.appendln(outJSHtml());
	    ResponseUtils.write(pageContext, sbtool.toString());
	    
		return (EVAL_PAGE);
    }

    /**
     * The type attribute must be non-null and hold at least one token, because getTypes()[0]
     * throws otherwise. A first type of "radar" (any case) switches the movie to the radar one.
     */
    public int doStartTag() throws JspException {
		if (log.isDebugEnabled())
		    log.debug("execute the doStartTag of GraphTag");
		if (getTypes()[0].equalsIgnoreCase("radar"))
			setRadar(true);
		else
			setRadar(false);
		StringBuffer results = new StringBuffer();
		// With default attributes this builds <?xml version="1.0" encoding="gb2312"?><graph
		// title="" displaytitle="true" linepoint="false" defaultrow="1" newline="false"
		// graphtitle="none" markposition="top" xName="" yName="" >.
		results.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
		results.append("<graph title=\"");
		results.append(getTitle());
		results.append("\" displaytitle=\"");
		results.append(isDisplayTitle());
		results.append("\" linepoint=\"");
		results.append(isLinePoint());
		results.append("\" defaultrow=\"");
		results.append(getDefaultRow());
		results.append("\" newline=\"");
		results.append(isNewLine());
		results.append("\" graphtitle=\"");
		results.append(getGraphTitle());
		results.append("\" markposition=\"");
		results.append(getMarkPosition());
		results.append("\"");
		// When markXy is false, xName and yName are still written, only empty.
		if (isMarkXy()){
		    results.append(" xName=\"");
		    results.append(getXxName());
		    results.append("\" yName=\"");
		    results.append(getYyName());
		    results.append("\" ");
		}else{
		    results.append(" xName=\"");
		    results.append("\" yName=\"");
		    results.append("\" ");
		}
		results.append(">");
	
		setXmlString(results.toString());
	
		return (EVAL_BODY_BUFFERED);
	}

    /**
     * Returns an empty string unless type is set and splits into more than one type. For
     * "bar:line" it builds a select with one option per type; each option's value is the raw type
     * and its label comes from GraphName.getChinaName. The select id "objsel" and the changeSel()
     * handler match what outJSHtml emits.
     */
    public String outSelectHtml() throws JspException{
		StringBuffer sb = new StringBuffer();
		String chinaNameOption = null;
		if (this.getType()!= null){
			String[] types = getTypes();
			if (types.length> 1){					
				sb.append("<div id=\"objselect\"><select id=\"objsel\" onchange=\"changeSel()\">");
		    for (int i = 0; i < types.length; i++) {
		    	sb.append("<option value=\"");
		    	sb.append(types[i]);
		    	sb.append("\"");
			    sb.append(">");
			    chinaNameOption = GraphName.getChinaName(types[i]);
			    if (chinaNameOption == null) chinaNameOption = messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "graph.error_type");
			    // An unknown type (no name found) or a radar type inside a list fails the page
			    // with a JspException, so radar can be used only as the sole type.
			    if (chinaNameOption.equalsIgnoreCase(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "graph.error_type")) 
			    	|| chinaNameOption.equalsIgnoreCase(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "graph.radar"))){
			    	JspException exception = new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "graph.lawless_type") + chinaNameOption + 
			    			messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "graph.type_attribute"));
			    	log.error("Chart.graph:" + exception.toString());
			    	throw exception;
			    }
			    sb.append(chinaNameOption);
			    sb.append("</option>");
		    }
		    sb.append("</select></div>");
		}
	    }
	
		return sb.toString();
    }

    /**
     * Builds the Flash OBJECT element. The movie is the path attribute if set; otherwise it is the
     * radar or chart movie, whose location comes from a Global setting resolved through
     * SkinUtils.getImage.
     */
    public String outObjectHtml(){
		StringBuffer sb = new StringBuffer();
		sb.append(
			"<OBJECT classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" ");
		sb.append(
			" codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,0,0\"");
		sb.append(" WIDTH=\"");
		sb.append(getWidth());
		sb.append("\"  HEIGHT=\"");
		sb.append(getHeight());		
		String objId = getId();
		// An empty id falls back to "bxt"; outJSHtml applies the same fallback, so the script's
		// document.<id> reference and this element's id agree.
		if (objId.equalsIgnoreCase("")){
			objId = "bxt";
		}		
		sb.append("\"  id=\"" + objId + "\" ALIGN=\"");
		sb.append(getAlign() == null ? "" : getAlign());
		sb.append("\">");
		sb.append("<PARAM NAME=\"movie\" id=\"movie\" VALUE=\"");
		if (getPath() != null)
		    sb.append(getPath());
		else if (isRadar()) {
		    String radarUrl =
			SkinUtils.getImage(
			    pageContext.getRequest(),
			    Global.getString("web.taglib.graph.radar.flash"));
		    sb.append(radarUrl);
		} else {
		    String chartUrl =
			SkinUtils.getImage(
			    pageContext.getRequest(),
			    Global.getString("web.taglib.graph.chart.flash"));
		    sb.append(chartUrl);
		}
	
		sb.append(
			"\"><PARAM NAME=\"quality\" VALUE=\"high\">");
		sb.append("<PARAM NAME=\"scale\" VALUE=\"noscale\">");
		sb.append("<PARAM NAME=\"salign\" VALUE=\"LT\">");
		sb.append("<PARAM NAME=\"bgcolor\" VALUE=\"");
		sb.append(getBgcolor());
		sb.append("\"></OBJECT>");
		return sb.toString();
    }

    /**
     * Defines showChart<id>, which stores the whole XML as a quoted script string and appends "|"
     * plus the chosen type. It passes the result to the movie's _root.xmlUrl variable through
     * SetVariable. The function name uses the raw id, so an empty id yields showChart while the
     * object reference uses "bxt".
     */
    public String outJSHtml(){
		StringBuffer sb = new StringBuffer();
		StringBufferTool sbtool = new StringBufferTool(sb);
		sbtool.appendln("\n<script>");
		sbtool.appendln("function showChart" + getId() + "(chtype){");
		sbtool.append("var xmlUrl='");		
		// The XML is escaped to fit inside the single-quoted literal opened just above.
		sbtool.append(toJsStringContent(getXmlString()));		
		sbtool.appendln("';");
		sbtool.appendln("\ttempType=chtype;");
		sbtool.appendln("\txmlUrl_type=xmlUrl+\"|\"+tempType");
		String objId = getId();
		if (objId.equalsIgnoreCase("")){
			objId = "bxt";
		}
		sbtool.appendln("\tdocument." + objId + ".SetVariable(\"_root.xmlUrl\",xmlUrl_type);");
		sbtool.appendln("\txmlUrl=\"no\"");
		sbtool.appendln("}");
		
		// changeSel is emitted only when there are several types, matching the select from
		// outSelectHtml, and reads the select through document.all.
		if(getTypes().length>1){
			sbtool.appendln("function changeSel(){");
			sbtool.append("\tshowChart" + getId() + "(document.all(\"objsel\").value)");
			sbtool.appendln("}");	
		}
			
		sbtool.appendln("</script>");
	
		return sbtool.toString();
    }

    private static String toJsStringContent(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': out.append("\\\\"); break;
				case '\'': out.append("\\'"); break;
				case '"': out.append("\\\""); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '<': out.append("\\u003c"); break;
				case '>': out.append("\\u003e"); break;
				case '\u2028': out.append("\\u2028"); break;
				case '\u2029': out.append("\\u2029"); break;
				default: out.append(c);
			}
		}
		return out.toString();
    }

    /**
     * Resets attributes for reuse. title, graphTitle, markPosition and the axis names go to null
     * rather than their initial values. selectAlign, xmlSrc, radar and id are left as they were.
     */
    public void release() {
		super.release();
		title = null;
		displayTitle = true;
		graphTitle = null;
		defaultRow = 1;
		newLine = false;
		linePoint = false;
		markPosition = null;
		xxName = null;
		yyName = null;
		markXy = false;
		saveBody = null;
		xmlString = null;
		width = "100%";
		height = "100%";
		path = null;
		type = null;
		bgcolor = "#FFFFFF";
		align = "";
    }

    public int getDefaultRow() {
		return defaultRow;
    }

    public boolean isDisplayTitle() {
		return displayTitle;
    }

    public String getGraphTitle() {
		return graphTitle;
    }

    public boolean isLinePoint() {
		return linePoint;
    }

    public String getMarkPosition() {
		return markPosition;
    }

    public boolean isMarkXy() {
		return markXy;
    }

    public boolean isNewLine() {
		return newLine;
    }

    public String getSaveBody() {
		return saveBody;
    }

    public String getTitle() {
		return title;
    }

    public String getXmlString() {
		return xmlString;
    }

    public void setDefaultRow(int i) {
		defaultRow = i;
    }

    public void setDisplayTitle(boolean b) {
		displayTitle = b;
    }
    
    public void setGraphTitle(String string) {
		graphTitle = string;
    }

    public void setLinePoint(boolean b) {
		linePoint = b;
    }

    public void setMarkPosition(String string) {
		markPosition = string;
    }

    public void setMarkXy(boolean b) {
		markXy = b;
    }

    public void setNewLine(boolean b) {
		newLine = b;
    }

    public void setSaveBody(String string) {
		saveBody = string;
    }

    public void setTitle(String string) {
		title = string;
    }

    public void setXmlString(String string) {
		xmlString = string;
    }

    public String getXxName() {
		return xxName;
    }

    public String getYyName() {
		return yyName;
    }

    public void setXxName(String string) {
		xxName = string;
    }

    public void setYyName(String string) {
		yyName = string;
    }

	public String getSelectAlign() {
		return selectAlign;
	}
    public String getType() {
		return type;
    }
    
    /**
     * Splits type on ':' each time it is called; StringTokenizer drops empty tokens, so
     * "bar::line" gives ["bar", "line"].
     */
    public String[] getTypes(){
    	StringTokenizer st = new StringTokenizer(getType(),":");
    	types = new String[st.countTokens()];
    	int i=0;
    	while(st.hasMoreTokens()){
    		types[i] = st.nextToken();
    		i++;
    	}
    	
    	return types;
    }

    public String getWidth() {
		return width;
    }
        
	public void setSelectAlign(String s) {
		this.selectAlign = s;
	}
    public void setType(String string) {
		type = string;
    }
    
    public void setWidth(String string) {
		width = string;
    }
    
    public String getAlign() {
		return align;
    }
    public String getBgcolor() {
		return bgcolor;
    }


    public String getHeight() {
		return height;
    }

    public String getPath() {
		return path;
    }
    
    public boolean isRadar() {
        return radar;
    }
    public void setAlign(String string) {
		align = string;
    }
    public void setBgcolor(String string) {
		bgcolor = string;
    }

    public void setHeight(String string) {
		height = string;
    }
    
    public void setPath(String string) {
		path = string;
    }
    
    public void setRadar(boolean b) {
		radar = b;
    }
    
    public String getXmlSrc() {
		return xmlSrc;
    }
    public void setXmlSrc(String string) {
		xmlSrc = string;
    }
	/**
	 * Returns this class's own id field, which starts as "" and hides the id field inherited from
	 * the tag superclass.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	private String id = "";
}
