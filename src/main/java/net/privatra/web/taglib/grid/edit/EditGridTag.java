/*
 * A JSP body tag that collects a grid's head rows, detail columns and sum row while its body runs,
 * then writes a script that builds the grid in the browser from one JSON object. doStartTag resets
 * the three tables, fills gridInfo from the tag's attributes and puts the tag into page scope.
 * While the body runs, cells and columns are added with the add…Object methods, and doAfterBody
 * appends the delete column for type "edit". doEndTag pads the head rows to an equal span, emits
 * the script through outScript and toJSONObject, then clears the page attributes. For "edit" the
 * detail rows come from a bean property read by getCollection; for "input" the detail is sent
 * blank.
 */
package net.privatra.web.taglib.grid.edit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import net.privatra.web.taglib.grid.BaseGridTag;
import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.Detail;
import net.privatra.web.taglib.grid.Table;
import net.privatra.web.taglib.grid.TableRow;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the attribute values plus the head, detail and sum tables built during one use of
 * the tag; doStartTag and release reset them because a container may reuse a tag instance.
 */
public class  EditGridTag extends  BaseGridTag{
  
    /**
     * Localized texts for the delete-column heading and for the exceptions getCollection throws,
     * looked up with the request's current locale.
     */
    private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
    /**
     * Logs under BaseGridTag's category, so debug output from this tag is switched on through the
     * base class's logger.
     */
    private static Log log = LogFactory.getLog(BaseGridTag.class);   
    private String dragCol = "false";
    private String type = "input";
    private String name = "griddiv";
    private String property = "collection";
    private String wholeCss = "divAllcss";
    /**
     * If either this or hasSum is "false" (any case), the sum row is turned off in gridInfo.
     */
    private String sumRow = "true";
    private String headCss = "divToucss";
    private String lightOnCss = null;
    private String detailCss = "divTiSkin";
    private String sumCss = "divSumcss";
    private String complexHead = "false";
    private String width = "100%";
    private String height = "500";
    private String headHeight = "22";
    private String detailHeight = "500";
    private String sumHeight = "21";
    private String totalLine;
    private String totalCol;
    private String mouseStartXpos;
    private String mouseEndXpos;
    /**
     * One-based: outScript sets it to the detail's primary-key column index plus one before
     * writing it into the script.
     */
    private int primaryKeyIndex=1;
    private int currentLine=0;
    private String hasSum = "true";    
    private String hasLeft = "true";
    private int currentCol=0;
    /**
     * indexColIndex and deleteCoIndex are overwritten from the detail in outScript, so a value
     * given through setDeleteCoIndex lasts only until then.
     */
    private int indexColIndex=1;
    private int tablewidth=0;
    private int deleteCoIndex = 1;
    private String saveBody=null;
    /**
     * Markup written after the grid's script in doEndTag when not null; doStartTag clears it for
     * each use.
     */
    private String dateStr=null;
    private int gridRows = 0;
    /**
     * Key that getCollection looks up to find the root bean whose property holds the rows.
     */
    private String beanName = Constants.BEAN_KEY;

    /**
     * Head rows run top to bottom: index 0 is the top row, and the last row receives the plain
     * head cells.
     */
    private Table head = new Table();
    private Table sum = new Table();
    private Detail detail = new Detail();
    /**
     * Rebuilt in doStartTag and sent as GRIDINFO in the JSON.
     */
    private JSONObject gridInfo;


    public String getComplexHead() {
        return complexHead;
    }

    public String getDetailCss() {
        return detailCss;
    }

    public String getDragCol() {
        return dragCol;
    }

    public String getHeadCss() {
        return headCss;
    }

    public String getLightOnCss() {
        return lightOnCss;
    }

    public String getName() {
        return name;
    }

    public String getProperty() {
        return property;
    }

    public String getSumCss() {
        return sumCss;
    }

    public String getSumRow() {
        return sumRow;
    }

    public String getType() {
        return type;
    }

    public String getDetailHeight() {
        return detailHeight;
    }

    public String getHeadHeight() {
        return headHeight;
    }

    public String getSumHeight() {
        return sumHeight;
    }
      public int getDeleteCoIndex() {
        return deleteCoIndex;
    }
    
    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }



    public Detail getDetail() {
        return detail;
    }
    
    

    public Table getHead() {
        return head;
    }

    /**
     * Creates the single sum row on first access, so callers can always read row 0; the call
     * therefore changes sum when it is empty.
     */
    public Table getSum() {
        int size=sum.getTableRows().size();
        if (size==0)
        {
            TableRow rowSum=new TableRow();
            sum.addTableRows(rowSum);
            rowSum.setParent(sum);
        }
        return sum;
    }

    public int getTablewidth() {
        return tablewidth;
    }

    public String getWholeCss() {
        return wholeCss;
    }


    public void setComplexHead(String value) {
        this.complexHead = value;
    }

    public void setDetailCss(String value) {
        this.detailCss = value;
    }

    public void setDragCol(String value) {
        this.dragCol = value;
    }

    public void setHeadCss(String value) {
        this.headCss = value;
    }

    public void setLightOnCss(String value) {
        this.lightOnCss = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setProperty(String value) {
        this.property = value;
    }

    public void setSumCss(String value) {
        this.sumCss = value;
    }

    public void setSumRow(String value) {
        this.sumRow = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setTablewidth(int value)
    {
        tablewidth = value;
    }

        public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setHead(Table head) {
        this.head = head;
    }

    public void setSum(Table sum) {
        this.sum = sum;
    }
    
    public void setDetailHeight(String value) {
        this.detailHeight = value;
    }

    public void setHeadHeight(String value) {
        this.headHeight = value;
    }

    public void setSumHeight(String value) {
        this.sumHeight = value;
    }
    
    public void setDeleteCoIndex(int value) {
        this.deleteCoIndex = value;
    }

    public void setWidth(String value) {
        width = value;
    }

    public void setHeight(String value) {
        height = value;
    }


    public void setWholeCss(String value) {
        this.wholeCss = value;
    }
 
  
    
    /**
     * Plain cells go into the bottom head row. A MultiHeadCell spans several columns and is placed
     * right-aligned. It goes into the lowest row whose span falls short of the row below by at
     * least its colspan, or else into a new top row. Rows in between are padded with blank cells.
     * When complexHead is "true" (any case), nothing is added.
     */
    public void addHeadCellObject( Cell cell )
    {   
      if(! complexHead.equalsIgnoreCase("true")){    
    	int size=head.getTableRows().size();
        // The first cell added creates the bottom row.
        if (size==0)
        {
            TableRow rowHead=new TableRow();
            getHead().addTableRows( rowHead );
            rowHead.setParent(head);
            size=head.getTableRows().size();

        }
        // Only a MultiHeadCell gets the placement below; any other cell is appended to the bottom
        // row after this block.
        if( cell instanceof MultiHeadCell ){
      	// find the lowest head row that still has room for the multi-column cell
      	int insert=-1,colspan=cell.getColspan();
      	// Scans upward, comparing each row with the one above it. With a bottom span of 5, a top
      	// span of 3 and colspan 2, 5-3=2 passes, so insert is 0. With one row the loop never runs
      	// and insert stays -1.
      	for(int i=size-1;i>0;i--)
			if(head.getRowSpan(i)-head.getRowSpan(i-1)>=colspan){
				insert=i-1;
		        break;
	        }
      	// Span of the bottom row, the width every row is padded to.
      	int tabLen=head.getRowSpan(size-1);
      	// Rows strictly between the bottom row and insert are filled to tabLen with one-column
      	// blanks, so the new cell lands above the right-most columns.
      	for(int i=size-2;i>insert;i--){
			TableRow crow=(TableRow)getHead().getTableRows().get(i);
			while(head.getRowSpan(i)<tabLen){
				HeadCell blank=new HeadCell();
	            blank.setColspan(1);
	            blank.setValue("");
	            crow.addCells(blank);
	            blank.setParent(crow);
			}
		}
      	if(insert>=0){
      	  // Blanks that push the cell to the right edge. With a bottom span of 5, a row span of 3
      	  // and colspan 2 this is 0, and the cell covers columns 4 and 5.
      	  int padding=tabLen-head.getRowSpan(insert)-cell.getColspan();
		  TableRow arow= (TableRow)getHead().getTableRows().get(insert);
		  for(int i=0;i<padding;i++){
		  	HeadCell blank=new HeadCell();
	        blank.setColspan(1);
	        blank.setValue("");
	        arow.addCells(blank);
	        blank.setParent(arow);
		  }
	      arow.addCells( cell );
          cell.setParent(arow);
	      return ;      
        }else if( insert==-1 ){
          int padding=tabLen-cell.getColspan();
          TableRow newrow=new TableRow();
	      for(int i=0;i<padding;i++){
	        HeadCell blank=new HeadCell();
	        blank.setColspan(1);
	        blank.setValue("");
	        newrow.addCells( blank );
	        blank.setParent(newrow);
	      }
	      newrow.addCells( cell );
          cell.setParent(newrow);
	      // Inserted at index 0, so it becomes the top row above all existing ones.
	      head.getTableRows().add( 0, newrow );
	      return ;      	
        }
      	return ; 
      }
      
        ( (TableRow)getHead().getTableRows().get( size-1 ) ).addCells( cell );
        cell.setParent( (TableRow)getHead().getTableRows().get( size-1 ) );
        if (log.isDebugEnabled())
           log.debug("EditGridTag.tablewidth"+this.getTablewidth());
      }  
    }
    
    /**
     * Cells added to the bottom row after the last MultiHeadCell leave the upper rows short. Each
     * upper row is brought up to the bottom row's span. A single row, or none, needs no padding.
     */
    public void paddedHead(){
      int rows=head.getTableRows().size();
      if(rows<=1)   return;
      int tabLen=head.getRowSpan(rows-1);
      for(int i=0;i<rows-1;i++){
      	TableRow cols=(TableRow)head.getTableRows().get(i);
      	// Each blank adds one column, so the loop ends when the row reaches tabLen; a row that is
      	// already as wide is left alone.
      	while(head.getRowSpan(i)<tabLen){
      	   HeadCell blank=new HeadCell();
	       blank.setColspan(1);
	       blank.setValue("");
	       cols.addCells( blank );
	       blank.setParent(cols);
      	}
      }
    }
    
    /**
     * Appends to the single sum row; getSum creates that row first if needed.
     */
    public void addSumCellObject( Cell cell )
    {   
        ( (TableRow)getSum().getTableRows().get( 0 ) ).addCells( cell );
        cell.setParent( (TableRow)getSum().getTableRows().get( 0 ) );
    }
   

    public void addColObject( Col col )
    {
      if (log.isDebugEnabled())
      	log.debug("getDetail().addCols(col) in EditGridTag");        	
      getDetail().addCols( col );
      col.setParent( getDetail() );
      if (log.isDebugEnabled())
       log.debug("finish getDetail().addCols(col) in EditGridTag");        	      
    }

    
    
    /**
     * Adds the delete-flag column; with property "collection" its xml path is
     * "collection.isDelete".
     */
    public void addDeleteColObject (){
      DeleteCol deleteCol = new DeleteCol();            
      deleteCol.setName("isDelete");
      deleteCol.setProperty("isDelete");
      deleteCol.setXml( property + ".isDelete");
      getDetail().addCols( deleteCol );
      deleteCol.setParent(getDetail());
    }  
    
    /**
     * Like the delete column, but with name and xml path isblank, e.g. "collection.isblank", and
     * no property set.
     */
    public void addBlankColObject (){
      BlankCol blankCol = new BlankCol();            
      blankCol.setName("isblank");
      blankCol.setXml(property+".isblank");
      getDetail().addCols( blankCol );
      blankCol.setParent( getDetail() );  
    }  
        
    /**
     * Added like a column's head cell, so it goes into the bottom head row, beside the columns.
     */
    public void addDeleteHeadCellObject()
    {
      HideCell hideCell= new HideCell();
      hideCell.setValue(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "grid.delete_col"));            
      addHeadCellObject( hideCell );
    }    

    /**
     * Appends to head row 0, the top row, without going through addHeadCellObject, so the head
     * must already have a row or get(0) throws.
     */
    public void addBlankHeadCellObject()
    {
      BlankCell blankCell= new BlankCell();
      blankCell.setValue(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "grid.delete_col"));            
      ( (TableRow)getHead().getTableRows().get( 0 ) ).addCells( blankCell );
      blankCell.setParent( (TableRow)getHead().getTableRows().get( 0 ) );
    }    

    /**
     * Pairs with addDeleteHeadCellObject to give the sum row a cell for the delete column; getSum
     * makes sure row 0 exists.
     */
    public void addDeleteSumCellObject()
    {
      HideCell hideCell= new HideCell();
      hideCell.setValue(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "grid.delete_col"));            
      ( (TableRow)getSum().getTableRows().get( 0 ) ).addCells( hideCell );
      hideCell.setParent( (TableRow)getSum().getTableRows().get( 0 ) );
    }
      /**
       * Blank counterpart for the sum row, with no text.
       */
      public void addBlankSumCellObject()
    {
      BlankCell blankCell= new BlankCell();
      ( (TableRow)getSum().getTableRows().get( 0 ) ).addCells( blankCell );
      blankCell.setParent( (TableRow)getSum().getTableRows().get( 0 ) );
    }

      
    /**
     * Returns an empty string; no styles are produced.
     */
    public String outCss()
    {
        StringBufferTool results = new StringBufferTool(new StringBuffer());

        return results.toString();
    }    
    /**
     * Writes a script block straight to the page. It creates the client grid object named by name,
     * hands it the JSON from toJSONObject and the skin's script path, and defines show to call
     * init with the index, primary-key and delete column indexes.
     */
    public String outScript() throws JspException
    {
        // The detail's indexes are read here, after the body and doAfterBody have added every
        // column, including the delete column.
        primaryKeyIndex=getDetail().getPrimaryKeyColIndex()+1;
        deleteCoIndex=getDetail().getDeleteColIndex();
        indexColIndex=getDetail().getIndexColIndex();
        StringBufferTool result = new StringBufferTool(new StringBuffer());
        ResponseUtils.write(pageContext,"<script language=\"javascript\">");
        
        ResponseUtils.write(pageContext,"var ");
        ResponseUtils.write(pageContext,this.name);
        // ' ' + "=" concatenates to " =", so for name "griddiv" this gives var griddiv =new
        // EDITGRID();.
        ResponseUtils.write(pageContext,' ' + "=" + "new EDITGRID();");
        // toJSONObject returns null when type is neither "edit" nor "input", or when building
        // fails. The toString() call then throws a NullPointerException, so type must be one of
        // those two values. A row collection that cannot be read ends in its JspException.
        ResponseUtils.write(pageContext,"var "+this.name+"_jsonstr="+toJSONObject().toString()+";");
        // Calls outHtml with the JSON variable, the skin's script path in quotes and the grid's
        // name.
        ResponseUtils.write(pageContext,this.name+".outHtml("+this.name+"_jsonstr,\""+SkinUtils.getJsPath(pageContext.getRequest())+"\""+",\""+this.name+"\");");
        
        // showGrid relies on this, so it works when called as the method assigned to <name>.show
        // below; the three indexes are passed as quoted strings.
        ResponseUtils.write(pageContext,"function showGrid(){");
        ResponseUtils.write(pageContext,"this.init(\""+this.name+"\",");
        ResponseUtils.write(pageContext,"\""+indexColIndex+"\",");
        ResponseUtils.write(pageContext,"\""+primaryKeyIndex+"\",");
        ResponseUtils.write(pageContext,"\""+deleteCoIndex+"\"");
        ResponseUtils.write(pageContext,");");

        ResponseUtils.write(pageContext,"}");
          
        ResponseUtils.write(pageContext,this.name);
        ResponseUtils.write(pageContext,".show = showGrid;");
        // fileClick shows the element just before the clicked element's parent, then removes that
        // parent with removeNode.
        ResponseUtils.write(pageContext,"function fileClick(self){");
        ResponseUtils.write(pageContext,"self.parentNode.previousSibling.style.display=\"\";");
        ResponseUtils.write(pageContext,"self.parentNode.removeNode(true);");
        ResponseUtils.write(pageContext,"}");
        ResponseUtils.write(pageContext,"</script>");

        return result.toString();
    }
    
    public int doStartTag() throws JspException
    {                                      
        if (log.isDebugEnabled())
           log.debug("enter the doStartTag of EditGridTag");
        
        // Fresh tables are needed because a reused instance would otherwise keep the cells and
        // columns of its previous use.
        head = new Table();
        detail = new Detail();
        sum = new Table();
        dateStr = null;
        gridInfo=new JSONObject();
        try{
          if(name!=null)
             gridInfo.put("name",name);
          if(width!=null)
             gridInfo.put("width",width);
          if(height!=null)
             gridInfo.put("height", height);
          if(property!=null)
             gridInfo.put("property", property);  
          // For example, sumRow "true" with hasSum "FALSE" gives "false"; only when neither is
          // "false" is the sum row on.
          gridInfo.put("hasSum",
                               ((sumRow.equalsIgnoreCase("false"))||(hasSum.equalsIgnoreCase("false")))?"false":"true");
          gridInfo.put("hasLeft",hasLeft);
        }catch(JSONException je){
          // A failed put is only logged; gridInfo keeps whatever was added before it.
          log.error("Exceptions in gridInfo object!");
        }
         // Stays in page scope under BASEGRIDTAG_KEY until doEndTag removes it.
         pageContext.setAttribute(Constants.BASEGRIDTAG_KEY, this);
        
        // Buffers the body, so its output goes to bodyContent instead of the page.
        return (BodyTag.EVAL_BODY_BUFFERED);
    }        

    /**
     * The body's text is read but never written to the page; only the grid collected while it ran
     * is output, in doEndTag. Returning SKIP_BODY evaluates the body once.
     */
    public int doAfterBody() throws JspException
    {
        String value = null;
        
        if(bodyContent!=null)
        {
            value = bodyContent.getString();
          
            if (value == null) {
                value = "";
                saveBody=value.trim();
            }
            // Runs after the body has been evaluated, so the delete column always comes after the
            // columns declared in the body. Its head and sum cells keep those rows one per column.
            if (type.equalsIgnoreCase("edit")) {
              addDeleteColObject();
              addDeleteHeadCellObject();
              addDeleteSumCellObject();
            }
            
        }
        return(BodyTagSupport.SKIP_BODY);
    }


    public int doEndTag() throws JspException
    {
        if (log.isDebugEnabled())
           log.debug("enter the doEndTag of EditGridTag");
        
        // Padding comes before the script so every head row in the JSON spans as many columns as
        // the bottom row.
        paddedHead();
        ResponseUtils.write(this.pageContext, outScript());
        // The date picker markup a dateCol stored with setDateStr follows the grid's script.
        if (dateStr != null)
           ResponseUtils.write(this.pageContext, dateStr);
        if (log.isDebugEnabled())
           log.debug("outScript finished");
        
        // Both page attributes are dropped so that a later grid on the same page starts without
        // them.
        this.pageContext.removeAttribute(Constants.BASEGRIDTAG_KEY);
        this.pageContext.removeAttribute(Constants.MULTIHEADCOL_KEY); 
        return (Tag.EVAL_PAGE);
    }
    
    /**
     * Restores defaults for reuse. Several differ from the field initializers: name becomes
     * outEditGrid, height 100%, detailHeight 400 and sumHeight 22. hasSum, hasLeft, dateStr and
     * gridRows are not reset here, though doStartTag clears dateStr.
     */
    public void release()
    {
        super.release();
        dragCol = "false";        
        type = "input";
        name = "outEditGrid";
        property = "collection";
        sumRow = "true";
        wholeCss = "divAllcss";
        headCss = "divToucss";
        lightOnCss = null;
        detailCss = "divTiSkin";
        sumCss = "divSumcss";
        complexHead = "false";
        width = "100%";
        height = "100%";
        headHeight = "22";
        detailHeight = "400";
        sumHeight = "22";
        tablewidth = 0;
        saveBody=null;
        head = new Table();
        sum = new Table();
        detail = new Detail();
        gridInfo=new JSONObject();
        beanName = Constants.BEAN_KEY;
    }

    /**
     * Reads property from the bean found under beanName with PropertyUtils, which also accepts
     * nested paths such as a.b, and turns the value into an Iterator. Arrays and Collections give
     * their elements, a Map gives its Map.Entry items, an Iterator is passed through and an
     * Enumeration is wrapped. A property starting with Constants.SYMBOL, a failed read, a null
     * value or any other type ends in a localized JspException.
     */
    public Iterator getCollection() throws JspException{
      Object root = RequestUtils.lookup(pageContext, beanName, null);
    
      Object bean = null;
    
      
      if (property.startsWith(Constants.SYMBOL))
        throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "getter.notsupport.property", property, Constants.SYMBOL));
    
      try {
          bean = PropertyUtils.getProperty(root,property);
      } catch (Exception e) {      
        JspException exception = new JspException( messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "getter.property", property));
        log.error("getter.property:"+property+exception.toString());
        throw exception;
      }
    
      if (bean == null) {
        JspException e= new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "getter.bean",beanName));
        log.error("getter.bean:"+e.toString());
        throw e;
      }
      
      Object collection = bean;
      // Wrapped as a list so that it takes the Collection branch below.
      if (collection.getClass().isArray())
        collection =  Arrays.asList((Object[])collection);
      if (collection instanceof Collection)
        return (((Collection) collection).iterator());
    
      else if (collection instanceof Iterator)
        return (Iterator) collection;
    
      else if (collection instanceof Map)
        return (((Map) collection).entrySet().iterator());
      
      else if (collection instanceof Enumeration) {
        return (IteratorUtils.asIterator((Enumeration)collection));
    
      }      
    
      else {
        JspException exception = new JspException ( messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "baseNode.iterator", collection.toString() ));
        log.error("baseNode.iterator:"+exception.toString());
        throw exception;
      }
    
    };

    /**
     * Builds the object with GRIDINFO, TabHead, ColumnNames, TabTi and TabSum. For "edit", TabTi
     * holds the rows from getCollection; for "input" it is a blank set from the detail. Any other
     * type, or a JSONException, gives null; a JspException from getCollection passes to the
     * caller.
     */
    public JSONObject toJSONObject() throws JspException{
        try{
          if(getType().equalsIgnoreCase("edit")){
            return new JSONObject().put("GRIDINFO",gridInfo).put("TabHead",head.toJSONObject()).put("ColumnNames", detail.toColumNameJSONObject()).put("TabTi", detail.toJSONObject(getCollection())).put("TabSum",sum.toJSONObject());
          }else if(getType().equalsIgnoreCase("input")){
            return new JSONObject().put("GRIDINFO",gridInfo).put("TabHead",head.toJSONObject()).put("ColumnNames", detail.toColumNameJSONObject()).put("TabTi", detail.toBlankJSONObject()).put("TabSum",sum.toJSONObject());
          }else{
            return null;
          }
        }catch(JSONException e){
          e.printStackTrace();
        }
    
        return null;
    }
      
   public int getGridRows(){
     return gridRows;
   } 

   public void setGridRows(int value){
      gridRows = value;
   }
   
   /**
    * Fixed markup for an empty, full-width, 20px-high, absolutely positioned div.
    */
   public String div(){
      return "<div style=\"overflow:hidden;width:100%;height:20px;position:absolute;\"></div>";
   }  
    
   public String getDateStr(){
      return dateStr;
   } 

   /**
    * Replaces rather than appends, so only the last value set before doEndTag is written after the
    * script.
    */
   public void setDateStr(String value){
      dateStr = value;
   } 

   public String getBeanName(){
      return beanName;
   } 

   public void setBeanName(String value){
      beanName = value;
   }   

    /**
     * The head, detail and sum are sent as JSON by outScript, so these three return null.
     */
    public String outHead() throws JspException { return null; }

    public String outDetail() throws JspException { return null; }

    public String outSum() throws JspException { return null; }

    /**
     * Sent unchanged as hasLeft in gridInfo by doStartTag.
     */
    public String getHasLeft() {
        return hasLeft;
    }

    public void setHasLeft(String hasLeft) {
        this.hasLeft = hasLeft;
    }

    /**
     * Combined with sumRow in doStartTag; if either one is "false", the sum row is off.
     */
    public String getHasSum() {
        return hasSum;
    }

    public void setHasSum(String hasSum) {
        this.hasSum = hasSum;
    }
}
