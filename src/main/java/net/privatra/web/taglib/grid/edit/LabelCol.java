/*
 * Renders an edit-grid cell as a text input that shows a label looked up in labelMap instead of
 * the raw row value. A value with no entry in the map is shown as it is. The template cell is
 * pre-filled from the default value. toJSONObject(String) reports both the raw value and its
 * label. toJSONObject() describes the column as "label" with an empty label placeholder.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generate input html cell
 * 
 */
public class LabelCol extends Col
{
  private static MessageResources messages =
    MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");  
  private String defaultValue;
  /**
   * Maps raw values to labels; entries are cast to String when read. The default map is empty, so
   * no lookup matches until setLabelMap supplies one, and that stores the given reference.
   */
  private Map labelMap = new HashMap();
	private static Log log = LogFactory.getLog(LabelCol.class);	

  public LabelCol()
  {
    super();
  }

  /**
   * Same escaping as ImageTextCol: for example, it's becomes it&#39;s, and null stays null.
   */
  private static String escapeAttribute(String text)
  {
    if (text == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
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

  /**
   * Template cell with no row value; only the default value from outerChangeHTML can fill the
   * input.
   */
  public String outerHideCellHTML()
  {
    setHtmlScript(new StringBufferTool(new StringBuffer()));

    getHtmlScript().append("<td nowrap ");
    getHtmlScript().append(outerFixTdHTML());
    getHtmlScript().append(">");

    getHtmlScript().append("<input type=\"text\"");
    getHtmlScript().append(outerFixComHTML());
    getHtmlScript().append(outerChangeHTML());
    getHtmlScript().append(">");
    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }
  
  

  /**
   * Example: labelMap {"1"→"Open"} turns value "1" into value="Open", while "2" stays value="2".
   * Nothing is written when the property is empty, and a null value not in the map prints as the
   * text null.
   */
  public String outerValueHTML(String value)
  {
    setHtmlScript(new StringBufferTool(new StringBuffer()));

    getHtmlScript().append("<td nowrap ");
    getHtmlScript().append(outerFixTdHTML());
    getHtmlScript().append(">");

    getHtmlScript().append("<input type=\"text\"");
    getHtmlScript().append(outerFixComHTML());
    if ((getProperty() != null) && (!getProperty().equals("")))
    {
    	if(labelMap.containsKey(value)){
			value=(String)labelMap.get(value);
    	}
      getHtmlScript().append(" value=\"" + escapeAttribute(value) + "\"");
    }
    getHtmlScript().append(">");
    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }
  
  /**
   * Streams the same markup to the page; an IOException becomes a JspException with the localized
   * "write.io" message.
   */
  public void outerValueHTML(String value,JspWriter out)
    throws JspException
  {
      setHtmlScript(new StringBufferTool(new StringBuffer()));
      try
      {
      out.print("<td nowrap ");
      out.print(outerFixTdHTML());
      out.print(">");

      out.print("<input type=\"text\"");
      out.print(outerFixComHTML());
      if ((getProperty() != null) && (!getProperty().equals("")))
      {
      	if(labelMap.containsKey(value)){
  			value=(String)labelMap.get(value);
      	}
      	out.print(" value=\"" + escapeAttribute(value) + "\"");
      }
      out.print(">");
      out.print("</td>");
      }catch(IOException e)
       {
          throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),
                                                     "write.io",
                                                     e.toString()));
       } 
  }

  
  
  public String outerChangeHTML()
  {

    StringBufferTool changeScript = new StringBufferTool(new StringBuffer());

    if ((this.defaultValue != null) && (!this.defaultValue.equals("")))
    {
      changeScript.append(" value=\"" + escapeAttribute(this.defaultValue) + "\"");
    }
    
    return changeScript.toString();
  }
  
  /**
   * The label is looked up only when the property is non-empty. Example: {"1"→"Open"} with value
   * "1" gives {"value":"1","label":"Open"}; a missing key gives label "".
   */
  public JSONObject toJSONObject(String value)
  {
  	JSONObject myObj= new JSONObject();
  	try{
      String labelStr="";
      if ((getProperty() != null) && (!getProperty().equals("")))
      {
    	if(labelMap.containsKey(value)){
			labelStr=(String)labelMap.get(value);
    	}
      }

  	 myObj.put("value",value).put("label",labelStr);
  	}catch(JSONException e){
  	  e.printStackTrace();
  	}
    return myObj;
  }
  
  
  public JSONObject toJSONObject()
  {
    JSONObject myObj = new JSONObject();
    try{
        myObj.put("coltype","label");	
    	myObj.put("index",this.getIndex());
    	myObj.put("width",this.getWidth());
    	myObj.put("name",this.getName());
    	myObj.put("value",this.getDefaultValue());
    	// Empty placeholder; real labels come per value from toJSONObject(String).
    	myObj.put("label", "");
    	myObj.put("style",this.getStyle());

  	  // Event entries are copied as strings and can replace a fixed key of the same name.
  	  Iterator it=this.getEventJSONObject().keys();
  	  while(it.hasNext()){
  	  	String key=(String)it.next();
        myObj.put(key,this.getEventJSONObject().getString(key));
  	  }    	
    }catch(JSONException e){
  	  e.printStackTrace();
  	}
    return myObj;
  }  

  public String getDefaultValue()
  {
    // Stores "" on first null, so later reads and outerChangeHTML see an empty default.
    if(defaultValue==null){
      defaultValue="";
    }
    return defaultValue;
  }

  public void setDefaultValue(String string)
  {
    defaultValue = string;
  }

  /**
   * @return Returns the labelMap.
   */
  public Map getLabelMap()
  {
    return labelMap;
  }
  /**
   * @param labelMap The labelMap to set.
   */
  public void setLabelMap(Map labelMap)
  {
    this.labelMap = labelMap;
  }
}
