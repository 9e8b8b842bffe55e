/*
 * JSP tag that describes a file or image column of an editable grid and turns its attributes into
 * a configured FileCol. getColObject creates the FileCol, and getFileCol copies the layout, name,
 * events and skin images into it. getFileCol also builds the download or image URL prefix through
 * getFileSrc, and the row's primary key is added to that prefix later. prepareFocusEvents builds
 * the blur, change and focus handlers, which depend on the readonly setting.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 行编辑的列
 * <p>Title: FileColTag</p>
 */
public class FileColTag extends ColTag {

	 private static Log log =LogFactory.getLog(FileColTag.class);

	 private String defaultValue =null;
	 /**
	  * Compared with "image", ignoring case: that value makes the column an image column, and any
	  * other value is treated as a plain file.
	  */
	 private String fileType ="file";
	 
	/**
	 * 主键是第几个列,例如1,2,3
	 */
	private String pkColno =null;
	/**
	 * 之后要用到查询的sql
	 */
	private String selectSql =null;

	/**
	 * 下载的action路径
	 */
	private String downloadCmd ="download";
	
	/**
	 * Kept as a tag attribute; getFileCol does not copy it.
	 */
	private String param =null;
    
    /**
     * 默认的图片
     */
    private final String DEFAULT_IMAGE ="fileImage.jpg";
    
    /**
     * 图片存放的地方
     */
    private String imagePath=null;
    
    private String contentType=null;
    
    /**
     * Copied into FileCol, where it selects whether a read-only image is loaded by key or from
     * imagePath.
     */
    private boolean isDB =true;

    //重置标签属性
    public void release() {
        // Clears the default value after the parent reset, so the next use of the tag does not get
        // the previous one.
        super.release();
        this.defaultValue = null;
    }

    public Col getColObject() {
        FileCol fileCol = new FileCol();
        return this.getFileCol(fileCol);
    }
    
    public Col getFileCol(FileCol fileCol) {
    	fileCol.setWidth(getWidth());
    	fileCol.setIndex(getIndex());
    	fileCol.setXml(getXml());
        
        // Only the exact text "true", in any case, switches the column to display mode.
        if (getReadonly()!=null && getReadonly().equalsIgnoreCase("true")){
        	fileCol.setIsDetail(true);
        }
        //设置文件的路径
        fileCol.setFileSrc(getFileSrc(this.getProperty()));
        
        //设置列的名字
        fileCol.setName(getName()==null ? getProperty() : getName());
        fileCol.setProperty(getProperty());
        fileCol.setStyle(getStyle());
        fileCol.setStyleClass(getStyleClass());
        fileCol.setMaxlength(getMaxlength());
        fileCol.setTabindex(getTabindex());
        fileCol.setEventHTML(getEventHTML());
        
        fileCol.setFileIcon(getFileIcon());
        //设置删除图片
        fileCol.setDelImg(SkinUtils.getImage(pageContext.getRequest(), "del.gif"));
        fileCol.setDefaultValue(defaultValue);
        
        
        
        fileCol.setIsImage(fileType.equalsIgnoreCase("image"));
        fileCol.setDefaultImage(getDefaultImageSrc());
        fileCol.setImagePath(this.getImagePath());
        fileCol.setIsDB(this.getIsDB());
        
        // The event JSON is set last, so the FileCol receives the handlers from this tag's current
        // attributes.
        fileCol.setEventJSONObject(this.toEventJSONObject());
        return fileCol;
    }
    
    protected void prepareFocusEvents(StringBuffer handlers) {
    	// Blur and change always reset the class to empty and then run the page's own handler if
    	// one is given. Focus applies the skin focus class only when readonly is not "true". For
    	// example readonly="true" gives onfocus="this.className='';" and adds a readonly
    	// attribute.
    	String focuscss =Global.getString("web.taglib.editgrid.txtfocusCss");
    	
        if (super.getOnblur() != null) {
            handlers.append(" onblur=\"this.className='';");
            handlers.append(this.getOnblur());
            handlers.append("\"");
        }else{
        	handlers.append(" onblur=\"this.className='';");
        	handlers.append("\"");
        }
        
        if (super.getOnchange() != null) {
            handlers.append(" onchange=\"this.className='';");
            handlers.append(this.getOnchange());
            handlers.append("\"");            
        }else{
        	handlers.append(" onchange=\"this.className='';");
        	handlers.append("\"");
        }
        
        if (super.getOnfocus()!=null && !"true".equalsIgnoreCase(super.getReadonly())){
        	handlers.append(" onfocus=\"this.className='" + focuscss + "';");
        	handlers.append(this.getOnfocus());
        	handlers.append("\"");
        }else if (!"true".equalsIgnoreCase(super.getReadonly())){
        	handlers.append(" onfocus=\"this.className='" + focuscss + "';");
        	handlers.append("\"");
        }else{
        	handlers.append(" onfocus=\"this.className='';");
        	handlers.append("\"");	
        }
        
        if (disabled.equalsIgnoreCase("true")){
        	handlers.append(" disabled=\"disabled\"");
        }
        
        if (readonly.equalsIgnoreCase("true")) {
            handlers.append(" readonly=\"readonly\"");
        }

    }
    
    /**
     * Builds the URL prefix that ends in "primaryKey=", so that FileCol can append the row key.
     */
    public String getFileSrc(String value) {
    	if (getFileType().equalsIgnoreCase("Image")){    //处理Image
    		if (getSelectSql()!=null && !getSelectSql().equals("")){
    			// With a "?" after the first character, the parameters are joined with "&". For
    			// example "dl.do?x=1" gives "dl.do?x=1&method=image&sql=S&primaryKey=".
    			if (this.getDownloadCmd().indexOf("?")>0){
    				return this.getDownloadCmd()+"&method=image" + "&sql=" + this.getSelectSql() + "&primaryKey=";
        		}
        		return this.getDownloadCmd() +"?method=image" + "&sql=" + this.getSelectSql() + "&primaryKey=";
    		}
    		// An image column without selectSql resolves the given value as a skin image instead
    		// of building a download URL.
    		return SkinUtils.getImage(this.pageContext.getRequest(), value);
    	}else{  // 处理file
    		// A file column always builds a download URL, which also carries contentType. With the
    		// defaults the result is "download?method=download&sql=" + selectSql + "&contentType="
    		// + contentType + "&primaryKey=".
    		if (this.getDownloadCmd().indexOf("?")>0){
    			return this.getDownloadCmd()+"&method=download" + "&sql=" + this.getSelectSql() +"&contentType="+this.getContentType() + "&primaryKey=";
    		}
    		return this.getDownloadCmd() +"?method=download" + "&sql=" + this.getSelectSql() + "&contentType="+this.getContentType() + "&primaryKey=";
    	}
		
	}
    
    /**
     * 获取默认的图片
     */
    public String getDefaultImageSrc() {
        return SkinUtils.getImage(this.pageContext.getRequest(), DEFAULT_IMAGE);
    }
    
    private String getFileIcon() {
        // A missing or empty "web.taglib.editgrid.fileicon" setting falls back to
        // "fileliulan.gif", and the result is resolved through the skin.
        String fileIcon =Global.getString("web.taglib.editgrid.fileicon");
        if (fileIcon==null || fileIcon.equals("")){
        	fileIcon ="fileliulan.gif";
        }
        return SkinUtils.getImage(this.pageContext.getRequest(), fileIcon);     
    }

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getPkColno() {
		return pkColno;
	}

	public void setPkColno(String pkColno) {
		this.pkColno = pkColno;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getDownloadCmd() {
		return downloadCmd;
	}

	public void setDownloadCmd(String downloadCmd) {
		this.downloadCmd = downloadCmd;
	}

	public String getSelectSql() {
    	return selectSql;
    }

	public void setSelectSql(String selectSql) {
    	this.selectSql = selectSql;
    }

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getContentType() {
    	return contentType;
    }

	public void setContentType(String contentType) {
    	this.contentType = contentType;
    }

	public boolean getIsDB() {
    	return isDB;
    }

	public void setIsDB(boolean isDB) {
    	this.isDB = isDB;
    }

}
