/*
 * Builds the HTML and JSON for one file or image column of an editable grid. FileColTag fills its
 * settings, then the grid calls one of the outer*HTML methods to render a cell, or toJSONObject
 * for a client-side description. Each render either shows the stored file (an image or a download
 * link) or gives an input of type file, depending on isDetail. In the row variant the cell is
 * built from fileSrc plus the row's primary key. Every string-building method starts a fresh
 * htmlScript buffer, so earlier output is not carried into the next cell.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspWriter;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行编辑的列
 * <p>Title: FileCol</p>
 */
public class FileCol extends Col{

	/**
	 * Written out by outerChangeHTML as a value attribute; FileColTag copies its own defaultValue
	 * here.
	 */
	private String defaultValue;
	
	/**
	 * 是否只展示已上传的文件
	 * <br /> isDetail= false 在html中是input type="file"
	 * <br /> isDetail= true 在html中展示图片或链接
	 */
	private boolean isDetail=false;
	/**
	 * 获取文件的路径
	 * <br /> &lt;img src=""&gt; fileSrc为 &lt;img src=""&gt;中就是src的路径
	 */
	private String fileSrc=null;
	
	
    
    /**
     * 默认的图片
     */
    private final String DEFAULT_IMAGE ="default.jpg";
    
    /**
     * 图片存放的地方
     */
    private String imagePath=null;
    
    /**
     * 文件的图标路径
     */
    private String fileIcon =null;
    /**
     * 默认的图片,当图片加载不出来的时候显示
     */
    private String defaultImage =null;
    /**
     * 文件删除图片
     */
    private String delImg =null;
    
    /**
     * 文件的名称
     */
    private String fileName=null;
    
    /**
     * 是否是image类型
     */
    private boolean isImage =false;
    
    /**
     * 文件是否被放置在数据库里面
     */
    private boolean isDB=true;
    
    /**
     * Only reported in the column JSON, as the text "true" or "false" under the key "disable".
     */
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
    

	private static Log log = LogFactory.getLog(FileCol.class);
    
    public FileCol() {
	}
    
    /**
	 * &lt;td&gt;&lt;input hidden=&quot;true /&gt;&lt;/td&gt;
	 */
    public String outerHideCellHTML(){
    	// Replaces the inherited buffer so this cell's markup does not follow earlier output.
    	setHtmlScript(new StringBufferTool(new StringBuffer()));
    	getHtmlScript().append("<td nowrap ");
    	getHtmlScript().append(this.outerFixTdHTML());
        getHtmlScript().append(">");
        // No row value or key is passed here, so the read-only image can only point at
        // defaultImage, and a file gets a fixed link text.
        if (this.getIsDetail()){//代表只是展示
        	if (!isImage){//非图片的文件类型
        		getHtmlScript().append("<a href=\"");
        		getHtmlScript().append("javascript:");
        		getHtmlScript().append("\">");
        		getHtmlScript().append("点击查看/下载");
        		getHtmlScript().append("</a>");
        	}else{
        		getHtmlScript().append("<img src=\"");
        		getHtmlScript().append(getDefaultImage());
        		getHtmlScript().append("\" height=\"20\"");
        		if (getName()!=null && !getName().equals("")){
        			getHtmlScript().append(" name=\"" + getName() + "\" id=\"" + getName() + "\" ");
        		}
        		getHtmlScript().append(">");
        	}
        }else{
        	// Editable mode: the shared attributes from outerFixComHTML come before the style
        	// class and event handlers so the tag is closed only once.
        	getHtmlScript().append("<input type=\"file\"");
            getHtmlScript().append(this.outerFixComHTML());
            getHtmlScript().append(" styleClass=\"" + getStyleClass() + "\"");
            getHtmlScript().append(this.getEventHTML());
            getHtmlScript().append(">");
        }
        getHtmlScript().append("</td>");
    	return getHtmlScript().toString();
    }
    
    public String outerValueHTML(String value) {
    	setHtmlScript(new StringBufferTool(new StringBuffer()));
    	getHtmlScript().append("<td nowrap ");
    	getHtmlScript().append(this.outerFixTdHTML());
    	getHtmlScript().append(">");	
        getHtmlScript().append("<input type=\"file\"");
        getHtmlScript().append(this.outerFixComHTML());
        getHtmlScript().append(" styleClass=\"" + getStyleClass() + "\"");
        getHtmlScript().append(this.getEventHTML());
        //如果存在
        if (getProperty()!=null && !getProperty().equals("")){
        	getHtmlScript().append(" value=\"" + ResponseUtils.filter(value) + "\"");            
        }
        getHtmlScript().append(">");
        getHtmlScript().append("</td>");
    	return getHtmlScript().toString();
    }
    
    /**
     * Writes straight to the page. Read-only columns show an image, fetched either by key (isDB)
     * or from imagePath. Editable columns keep a hidden file input next to a download link and a
     * delete icon that calls fileClick.
     */
    public void outerValueHTML(String value, String primaryKey, JspWriter out){
    	try {
			out.println("<td nowrap ");
			out.print(this.outerFixTdHTML());
			out.print(">");
			if (this.getIsDetail()){//代表只是展示图片文件
				// File kept in the database: the src is fileSrc with the key appended, e.g.
				// "download?method=image&sql=S&primaryKey=" plus key "7" gives "...&primaryKey=7".
				// onerror swaps in defaultImage.
				if (isDB){//文件存放在数据库中
					out.print("<img  src=\"");
	                if (getFileSrc() != null && !getFileSrc().equals("")) {
	                    out.print(getFileSrc() + primaryKey);
	                }
					out.print("\" height=\"20\" onmouseover=\"mouserOverShowImage(this)\" onclick=\"clickShowImage(this)\" onerror=\"javascript:this.src='");
					out.print(getDefaultImage());
					out.print("'\" ");
					if (getName()!=null && !getName().equals("")){
						out.print(" name=\"" + getName() + "\" id=\"" + getName() + "\" ");
					}
					out.println(" style=\"cursor:hand\">");
				}else{
					out.print("<img src=\"");
					if (getProperty()!=null && !getProperty().equals("")){
						// File kept on disk: with imagePath "img" and value "a.png" the src
						// becomes "img/a.png".
						out.print(getImagePath() + "/"+ ResponseUtils.filter(value));
	                }
					out.print("\" height=\"20\" onclick=\"clickShowImage(this)\"  onmouseover=\"mouserOverShowImage(this)\" onerror=\"javascript:this.src='");
					out.print(getDefaultImage());
					out.print("'\" ");
					if (getName()!=null && !getName().equals("")){
						out.print(" name=\"" + getName() + "\" id=\"" + getName() + "\" ");
					}
					out.println("  style=\"cursor:hand\">");
				}
			}else{
				out.print("<input type=\"file\"");
				out.print(this.outerFixComHTML());
				out.print(" style=\"display:none\"");
				out.print(" styleClass=\"" + getStyleClass() + "\"");
				out.print(this.getEventHTML()+">");
				out.print("<span>");
				//下载文件
				out.print("<a href=\"");
				// The link is fileSrc + key + "&fileName=" + the filtered value, and the filtered
				// value is also the visible link text.
				out.print(getFileSrc()+primaryKey + "&fileName=" + ResponseUtils.filter(value)+"\">");
				out.print(ResponseUtils.filter(value));
				out.print("</a>");
				//删除图标
				out.print("&nbsp;&nbsp;<img src=\""+ getDelImg() + "\" onclick=\"fileClick(this)\">");
				out.print("</span>");				
			}
			out.print("</td>");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
    /**
     * A property that starts with Constants.SYMBOL is looked up through the "ognl" property util
     * with its first character removed; any other property uses the "prop" util unchanged.
     */
    public static String getValueByProperty(Object bean, String property) {
        if (property.startsWith(Constants.SYMBOL)) {
            return PropertyUtilFactory.getInstance("ognl").getValueByKey(bean,
                property.substring(1));
        }

        return PropertyUtilFactory.getInstance("prop").getValueByKey(bean,
            property);
    }
    
    /**
     * Returns an empty string when defaultValue is null or empty; otherwise returns a
     * leading-space value attribute with the filtered default.
     */
    public String outerChangeHTML() {
        StringBufferTool  changeScript = new StringBufferTool(new StringBuffer());
        if (getDefaultValue()!=null && !getDefaultValue().equals("")){
        	changeScript.append(" value=\"" + ResponseUtils.filter(defaultValue) + "\"");

        }
        return changeScript.toString();
    }

	public String getImagePath() {
		// A null imagePath falls back to "upload/". The value is stored, so later calls return the
		// same string.
		if (imagePath==null){
            imagePath="upload/";
				
        }
		return imagePath;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getFileSrc() {
		return fileSrc;
	}

	public void setFileSrc(String fileSrc) {
		this.fileSrc = fileSrc;
	}

	public boolean getIsDetail() {
		return isDetail;
	}

	public void setIsDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

	public String getFileIcon() {
		return fileIcon;
	}

	public void setFileIcon(String fileIcon) {
		this.fileIcon = fileIcon;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

    @Override
    public void outerValueHTML(String value, JspWriter out) {
    }

	public String getDelImg() {
		return delImg;
	}

	public void setDelImg(String delImg) {
		this.delImg = delImg;
	}
    
    /**
     * Describes one row's cell for the client: display mode, the source prefix, the key, the file
     * flags and the image settings.
     */
    public JSONObject toJSONObject(String value, String primaryKey) {
    	JSONObject result = new JSONObject();
    	try {
			result.put("isDetail",getIsDetail());
			result.put("fileSrc", getFileSrc());
			result.put("primaryKey", primaryKey);
			result.put("delImg", getDelImg());
			result.put("value", value);
			result.put("fileName", getFileName());
			result.put("isImage",getIsImage());
			result.put("isDB",getIsDB());
			result.put("defaultImage",getDefaultImage());
			result.put("imagePath", getImagePath());
		} catch (JSONException e) {
			e.printStackTrace();
			// If a put fails, the column-level description is returned in place of the partial row
			// object.
			return this.toJSONObject();
		}
        return result;
    }
    
    public JSONObject toJSONObject() {
    	JSONObject result = new JSONObject();;
		try {
			result.put("coltype", "fileCol");
			result.put("index", getIndex());
			result.put("width", getWidth());
			result.put("name", getName());
			result.put("value", "");
			result.put("style", getStyle());
			result.put("disable", Boolean.valueOf(isDisabled()).toString());
			// Every event handler from the event JSON is copied into the result as a top-level
			// key, and a handler key equal to an earlier key overwrites it.
			Iterator keys = this.getEventJSONObject().keys();
        	while (keys.hasNext()) {
				String key = (String)keys.next();
        	    result.put(key, getEventJSONObject().getString(key));
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
    }

    /**
     * 如果类型为check，将value转为checked 或 “”
     * <br /> value.equalsIgnoreCase("1") 或
     * <br /> value.equalsIgnoreCase("Y") 或
     * <br /> value.equalsIgnoreCase("YES") 或
     * <br /> value.equalsIgnoreCase("true")
     * 时 为 checked
     * @param value
     * @return String
     */
	public String isChecked(String value) {
		// The value must not be null, since equalsIgnoreCase is called on it. For example "Yes"
		// gives "checked", while "0" or "" gives "".
		String checked ="";
	    if (value.equalsIgnoreCase("1")|| value.equalsIgnoreCase("Y") 
	    		|| value.equalsIgnoreCase("YES")|| value.equalsIgnoreCase("true")){
	    	checked ="checked";
	    }
	    return checked;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

    @Override
    public JSONObject toJSONObject(String value) {
        return null;
    }

	public boolean getIsImage() {
		return isImage;
	}

	public void setIsImage(boolean isImage) {
		this.isImage = isImage;
	}

	public boolean getIsDB() {
		return isDB;
	}

	public void setIsDB(boolean isDB) {
		this.isDB = isDB;
	}
}
