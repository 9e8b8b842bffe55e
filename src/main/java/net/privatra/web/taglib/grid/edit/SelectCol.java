/*
 * Models one editable grid column shown as a drop-down. Each cell is a visible text input holding
 * the selected option's text, plus a hidden div that wraps a select built from the Option list.
 * The shared hidTxtValue field carries that display text: getOptions, setSelect and
 * toOptionsJSONArray set it while scanning the options, and the renderers read it afterwards, so a
 * scan must run before the input is written. Cells are either returned as a string through the
 * shared htmlScript buffer or written straight to a JspWriter. The toJSONObject methods describe
 * the column, or a single cell value, as JSON for client script.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCol  extends Col{
    private static Log log = LogFactory.getLog(SelectCol.class);
    /**
     * Localized message bundle, used only to build the text of the JspException thrown when
     * writing to the JspWriter fails.
     */
    private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
    private String name;
    /**
     * Only a value equal to "true", ignoring case, adds the multiple attribute to the select.
     */
    private String  multiple;//true false
    private String  size ;
    /**
     * Passed through unchanged as the "readonly" key of the column JSON; the cell markup does not
     * read it.
     */
    private String  readonly;//true false
    private String  doClick ;
    private String  doChange;
    private String  doFocus;
    private String  doBlur;
    private String defaultValue;
    /**
     * When non-null, this is prefixed with a dot to the doTextFocusInGrid and doSelBlurInGrid
     * calls, so those handlers run as methods of that script object. SelectColTag sets it to the
     * grid's name.
     */
    private String eventClass;
    private String textValue;
    /**
     * Value preselected in every rendered cell; when non-empty it overrides the per-row value
     * passed to outerValueHTML.
     */
    protected String selectedValue;
    /**
     * Display text of the current selection, written into the visible input; each option scan
     * overwrites it, so it reflects the last scan that ran.
     */
    protected String hidTxtValue;
    /**
     * Option entries in display order; the entry at index 0 supplies the fallback text when no
     * value matches.
     */
    private List options = new ArrayList();
    
    /**
     * Options render in the order they are added.
     */
    public void addOptions(Option opt){
        
		options.add(opt);
	}
    public String outerHideCellHTML(){
	StringBufferTool optStr = new StringBufferTool(new StringBuffer());
	// Options must be built before the input below, because getOptions sets hidTxtValue and the
	// input's value reads it. Only selectedValue is matched here, so an empty selectedValue selects only
	// options whose value is "".
	List listOptions = getOptions(getSelectedValue());
	for(int i=0;i<listOptions.size();i++){
	    String opt = (String)listOptions.get(i);
	    optStr.append(opt);
	}
	
	// A new buffer is set so markup from an earlier render is not repeated in this one.
	setHtmlScript(new StringBufferTool(new StringBuffer()));	   
        getHtmlScript().append("<td nowrap ");
        getHtmlScript().append(outerFixTdHTML());
        getHtmlScript().append(">");
        // The text input is what the user sees; its value is the escaped text chosen by getOptions
        // above.
        getHtmlScript().append("<input type=\"text\" style=\"width:100%\" ");
        getHtmlScript().append(outerFixComHTML());
        getHtmlScript().append(" value=\""+escapeHtml(getHidTxtValue())+"\"");
        // Focusing the input calls doTextFocusInGrid; for example, eventClass grid1 gives
        // grid1.doTextFocusInGrid(this);
        getHtmlScript().append(" onfocus=\"");
        if(eventClass!=null)
            getHtmlScript().append(eventClass+".");
        getHtmlScript().append("doTextFocusInGrid(this);\" >");
        // The select sits inside a div that starts hidden through display:none.
        getHtmlScript().append("<div class=\"selectColCss\" style=\"margin:1px;width:100%; overflow:hidden;display:none\">");
        getHtmlScript().append("<select style=\"margin-left:-3px;margin-top:-2px;margin-bottom:-2px;width:100%;\"");
        // The name is written as both name and id, and only when it is non-empty.
        if(name!=null&&!name.equals("")){
	   	getHtmlScript().append(" name=\"" + name+"\"");
	   	getHtmlScript().append(" id=\"" + name+"\"");
        }
	   if(doClick!=null&&!doClick.equals(""))
	   	getHtmlScript().append(" onclick=\"" + doClick+"\"");
       
        if(doChange!=null&&!doChange.equals(""))
	  	getHtmlScript().append(" onchange=\"" + doChange+"\"");
        
	  if(doFocus!=null&&!doFocus.equals(""))
		getHtmlScript().append(" onfocus=\"" + doFocus+"\"");
	  	
	 if(multiple!=null&&multiple.equalsIgnoreCase("true"))
	 	getHtmlScript().append(" multiple ");
	
	  // Both branches emit onblur and close the select start tag. The grid's doSelBlurInGrid
	  // always runs first, and doBlur, if given, runs after it in the same handler.
	  if(doBlur!=null&&!doBlur.equals("")){
	  	getHtmlScript().append(" onblur=\""  );
	  if(eventClass!=null)
	  getHtmlScript().append(eventClass+".");
	  getHtmlScript().append("doSelBlurInGrid(this);"+doBlur+"\">");	
	  }else{
	  	getHtmlScript().append(" onblur=\""  );
	  if(eventClass!=null)
	  getHtmlScript().append(eventClass+".");
	  getHtmlScript().append("doSelBlurInGrid(this);\">");
	  }
	   
        // optStr was built before the buffer was replaced, so the options land inside the select.
        getHtmlScript().append(optStr);
        getHtmlScript().append("</select></div>");
	    getHtmlScript().append("</td>");
	   return getHtmlScript().toString();
    }
    /**
     * 直接向JspWriter输出，返回void
     */
    public void outerValueHTML(String value,JspWriter out) throws JspException{
    	StringBufferTool optStr = new StringBufferTool(new StringBuffer());
	
		try {
		        // A non-empty selectedValue wins over value. If both are absent, match is "" and
		        // only options with value "" are selected.
		        String match = "";
		        // For example, selectedValue "" with value "b" selects option b, while
		        // selectedValue "a" selects a whatever value is.
		        if(getSelectedValue().equals(""))
		        	{if(value!=null)
		        		match = value;}
		        else
		        	match = getSelectedValue();
				// getOptions must run before printing, because it sets the hidTxtValue that the
				// input prints.
				List listOptions = getOptions(match);
				for(int i=0;i<listOptions.size();i++){
				    String opt = (String)listOptions.get(i);
				    optStr.append(opt);
				}
			setHtmlScript(new StringBufferTool(new StringBuffer()));	   
	        out.print("<td nowrap ");
	        out.print(outerFixTdHTML());
	        out.print(">");
	        out.print("<input type=\"text\" style=\"width:100%\" ");
	        out.print(outerFixComHTML());
	        out.print(" value=\""+escapeHtml(getHidTxtValue())+"\"");
	        out.print(" onfocus=\"");
	        if(eventClass!=null)
	            out.print(eventClass+".");
	        out.print("doTextFocusInGrid(this);\" >");
	        out.print("<div class=\"selectColCss\" style=\"overflow:hidden;width:100%;margin:1px;display:none\">");
	        out.print("<select style=\"margin-left:-3px;margin-top:-2px;margin-bottom:-2px;width:100%;\"");
	        if(name!=null&&!name.equals("")){
		   	out.print(" name=\"" + name+"\"");
		   	out.print(" id=\"" + name+"\"");
	        }
		   if(doClick!=null&&!doClick.equals(""))
		   	out.print(" onclick=\"" + doClick+"\"");
	       
	        if(doChange!=null&&!doChange.equals(""))
		  	out.print(" onchange=\"" + doChange+"\"");
	        
		  if(doFocus!=null&&!doFocus.equals(""))
			out.print(" onfocus=\"" + doFocus+"\"");
		  	
		 if(multiple!=null&&multiple.equalsIgnoreCase("true"))
		 	out.print(" multiple ");
		
	
		  // A null doBlur is folded into one expression here; an empty doBlur gives the same
		  // markup.
		  out.print(" onblur=\""  );
		  if(eventClass!=null)
		  out.print(eventClass+".");
		  out.print("doSelBlurInGrid(this);"+(doBlur==null?"":doBlur)+"\">");	
		   
	        out.print(optStr.toString());
	        out.print("</select></div>");
		    out.print("</td>");
		} catch (IOException e) {
			throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),"write.io", e.toString()));
		}
	}
    
    /**
     * Same markup as the writer version, returned as a string; the match rule is the same.
     */
    public String outerValueHTML(String value){
	StringBufferTool optStr = new StringBufferTool(new StringBuffer());
	String match = "";
        if(getSelectedValue().equals(""))
        	{if(value!=null)
        		match = value;}
        else
        	match = getSelectedValue();
		List listOptions = getOptions(match);
		for(int i=0;i<listOptions.size();i++){
		    String opt = (String)listOptions.get(i);
		    optStr.append(opt);
		}
	setHtmlScript(new StringBufferTool(new StringBuffer()));	   
        getHtmlScript().append("<td nowrap ");
        getHtmlScript().append(outerFixTdHTML());
        getHtmlScript().append(">");
        getHtmlScript().append("<input type=\"text\" style=\"width:100%\" ");
        getHtmlScript().append(outerFixComHTML());
        getHtmlScript().append(" value=\""+escapeHtml(getHidTxtValue())+"\"");
        getHtmlScript().append(" onfocus=\"");
        if(eventClass!=null)
            getHtmlScript().append(eventClass+".");
        getHtmlScript().append("doTextFocusInGrid(this);\" >");
        getHtmlScript().append("<div class=\"selectColCss\" style=\"overflow:hidden;width:100%;margin:1px;display:none\">");
        getHtmlScript().append("<select style=\"margin-left:-3px;margin-top:-2px;margin-bottom:-2px;width:100%;\"");
        if(name!=null&&!name.equals("")){
	   	getHtmlScript().append(" name=\"" + name+"\"");
	   	getHtmlScript().append(" id=\"" + name+"\"");
        }
	   if(doClick!=null&&!doClick.equals(""))
	   	getHtmlScript().append(" onclick=\"" + doClick+"\"");
       
        if(doChange!=null&&!doChange.equals(""))
	  	getHtmlScript().append(" onchange=\"" + doChange+"\"");
        
	  if(doFocus!=null&&!doFocus.equals(""))
		getHtmlScript().append(" onfocus=\"" + doFocus+"\"");
	  	
	 if(multiple!=null&&multiple.equalsIgnoreCase("true"))
	 	getHtmlScript().append(" multiple ");
	

	  getHtmlScript().append(" onblur=\""  );
	  if(eventClass!=null)
	  getHtmlScript().append(eventClass+".");
	  getHtmlScript().append("doSelBlurInGrid(this);"+(doBlur==null?"":doBlur)+"\">");	
	   
        getHtmlScript().append(optStr.toString());
        getHtmlScript().append("</select></div>");
	    getHtmlScript().append("</td>");
	   return getHtmlScript().toString();
    }
    /**
     * Returns a value attribute fragment with a leading space for the escaped defaultValue, or ""
     * when defaultValue is null or empty; for example, a&b gives value="a&amp;b".
     */
    public String outerChangeHTML(){
    	
	StringBufferTool changeScript = new StringBufferTool(new StringBuffer());

	if(defaultValue!=null&&!defaultValue.equals(""))
	     	changeScript.append(" value=\"" + escapeHtml(defaultValue)+"\"");
	   
	
	return changeScript.toString();
    }
  
    /**
     * Builds a cell object with text and value keys. setSelect resolves the text from the options,
     * so text falls back to the first option's text when value matches none. A JSONException is
     * printed, and the object built so far is returned.
     */
    public JSONObject toJSONObject(String value){
		JSONObject result = new JSONObject();
		try {
			setSelect(value);
			result.put("text", getHidTxtValue());
			result.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
    /**
     * Builds the column descriptor for client script. Event keys are copied in last, and
     * JSONObject.put overwrites, so an event key sharing a name with a fixed key replaces it.
     */
    public JSONObject toJSONObject(){
		JSONObject result = new JSONObject();
		try {
			result.put("coltype", "select");
			result.put("index", getIndex());
			result.put("width", getWidth());
			result.put("name", getName());
			result.put("readonly", readonly);
			// getDefaultValue never returns null, so this key always holds a string.
			result.put("value", getDefaultValue());
			// toOptionsJSONArray also updates hidTxtValue as a side effect.
			result.put("options", toOptionsJSONArray());
			result.put("style", getStyle());
			
			Iterator keys = getEventJSONObject().keys();
			while(keys.hasNext()){
				String key = (String)keys.next();
				result.put(key,getEventJSONObject().getString(key));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
    public String getDoClick() {
        return doClick;
    }
    public String getDoFocus() {
        return doFocus;
    }
    public String getMultiple() {
        return multiple;
    }
    public String getName() {
        return name;
    }
    public String getSize() {
        return size;
    }
    public void setDoClick(String string) {
        doClick = string;
    }
    public void setDoFocus(String string) {
        doFocus = string;
    }
    public void setMultiple(String string) {
        multiple = string;
    }
    public void setName(String string) {
        name = string;
    }
    public void setSize(String string) {
        size = string;
    }
	public String getDoBlur() {
		return doBlur;
	}

	public String getDoChange() {
		return doChange;
	}

	public void setDoBlur(String string) {
		doBlur = string;
	}

	public void setDoChange(String string) {
		doChange = string;
	}
	/**
	 * @param value 下拉选框变更时对应的文本框的值
	 */
	public void setSelect(String value){
		// In both branches a non-null value becomes match. A null value leaves "" when
		// selectedValue is empty and null otherwise, and null equals no option.
		String match = "";
        if(getSelectedValue().equals(""))
        	{if(value!=null)
        		match = value;}
        else
        	match = value;
        // Stops at the first option whose value equals match; index 0 sets the fallback text
        // before that. For example, options a:Apple and b:Banana with value b leave Banana, value
        // x leaves Apple, and no options leave hidTxtValue untouched.
        int i = 0;
		while(i<options.size()){
			Option opt = (Option)options.get(i);
			String optValue = opt.getValue();
		    String text = opt.getText();
		    if(i==0)
		    	setHidTxtValue(text);
		    if(optValue.equals(match)){
		    	setHidTxtValue(text);
		    	break;
		    }
		    i++;
		}
		
	}
	/**
	 * Builds one escaped option string per entry and marks every entry whose value equals selValue
	 * as selected. There is no break, so with duplicate values several options are selected and
	 * hidTxtValue ends as the last match's text. With no match the first option's text remains; an
	 * empty list leaves hidTxtValue as it was.
	 */
	public List getOptions(String selValue) {
		List nlist = new ArrayList();
		for(int i=0;i<options.size();i++){
		        Option opt = (Option)options.get(i);
			// Each option value must be non-null, since equals is called on it.
			String value = opt.getValue();
			String selected = "";
		    String text = opt.getText();
		    	if(i==0)
		    		setHidTxtValue(text);
		        if(value.equals(selValue)){
		           selected = " selected ";
		    	   setHidTxtValue(text);
		        }

		        StringBuffer str = new StringBuffer();
		        str.append("<option value=\""+escapeHtml(value)+"\" ");
		        str.append(selected+" >");
		        str.append(escapeHtml(text));
		        str.append("</option>");

		        nlist.add(str.toString());
		}
		return nlist;
	}
	/**
	 * @comment 将可供选择的内容转换成json格式的数组
	 */
	public JSONArray toOptionsJSONArray(){
			JSONArray result = new JSONArray();
			int size = options.size();

			Option option = null;
			for(int i=0;i<size;i++){
				option = (Option)options.get(i);
				if(getSelectedValue()!=null){
					if(option.value.equals(getSelectedValue())){
						setHidTxtValue(option.text);
					}
				}	
				result.put(option.toJSONObject());
			}
			return result;
	}
    public String getDefaultValue() {
        // Stores "" into the field on first read, so later reads and the column JSON never see
        // null.
        if(defaultValue==null)
            defaultValue = "";
        return defaultValue;
    }
    public void setDefaultValue(String string) {
        defaultValue = string;
    }
    public String getEventClass() {
        return eventClass;
    }
    public void setEventClass(String string) {
        eventClass = string;
    }
    public String getTextValue() {
        return textValue;
    }
    public void setTextValue(String string) {
        textValue = string;
    }
    /**
     * A null selectedValue reads as "", which the match logic treats as "nothing preselected".
     */
    public String getSelectedValue() {
        if(selectedValue==null)
        	return "";
        return selectedValue;
    }
    public void setSelectedValue(String string) {
        selectedValue = string;
    }
    /**
     * Returning "" for null keeps the literal text null out of the input's value attribute, since
     * escapeHtml passes null through.
     */
    public String getHidTxtValue() {
        if(hidTxtValue==null)
            return "";
        return hidTxtValue;
    }
    public void setHidTxtValue(String string) {
        hidTxtValue = string;
    }
    /**
     * Stores the given list itself, so later addOptions calls append to the caller's list.
     */
    public void setOptions(List list) {
        options = list;
    }
    public String getReadonly() {
        return readonly;
    }
    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }
    /**
     * Escapes the five HTML-special characters, e.g. a<"b" becomes a&lt;&quot;b&quot;. null is
     * returned as null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
}
