/*
 * Describes a tree column of a flex grid. getColObject first registers a TreeGridInfo on the
 * enclosing grid tag, marking it as a tree grid with this column's property and its open and close
 * images, and then builds the TreeGridCol that renders the column.
 */
package net.privatra.web.taglib.grid.flex.tags;

import java.util.Collection;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.flex.model.TreeGridCol;
import net.privatra.web.taglib.grid.flex.support.tree.TreeGridInfo;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.skin.SkinUtils;

public class TreeGridColTag extends FlexGridColTag {
   private String closeFlag;
   private String openFlag;
   public Col getColObject() throws JspException {
      TreeGridInfo treeGridInfo = new TreeGridInfo();
      treeGridInfo.setHasTreeGridCol(true);
      treeGridInfo.setProperty(getProperty());
      treeGridInfo.setCloseFlag(getCloseFlag());
      treeGridInfo.setOpenFlag(getOpenFlag());
      // This change to the parent grid tag happens on every call, before the column object exists.
      getFlexGridTag().setTreeGrid(treeGridInfo);
      TreeGridCol col = new TreeGridCol();
      col.setPosition(position);
      col.setWidth(width);
      col.setIndex(getIndex());
      col.setXml(getXml());      
      col.setStyle(getStyle());
      col.setStyleClass(getStyleClass());
      col.setType(getType());
      col.setFormat(getFormat());
      col.setProperty(getProperty());
      col.setName(getName());
      col.setEnumKey(getEnumKey());
      col.setEnumValue(getEnumValue());
      col.setEventHTML(getEventHTML());
      // The enum collection is loaded only for enum columns, in the same way as RadioColTag.
      if (getType() != null && getType().equalsIgnoreCase("enum")) {
         Collection collection = (Collection) RequestUtils.getCollection(pageContext,
                                       getEnumCollection(),null);
         col.setEnumColleciton(collection);
      }
      col.setOpenFlag(getOpenFlag());
      return col;
   }
   
  
   /**
    * A null open image falls back to the web.taglib.flexgrid.openflag setting, which is stored in
    * the field; the returned value is that name passed through SkinUtils.getImage for the current
    * request, so the field keeps the unresolved name.
    */
   public String getOpenFlag() {
   	if(openFlag==null){
   		openFlag =Global.getString("web.taglib.flexgrid.openflag");
   	}
    return SkinUtils.getImage(pageContext.getRequest(),openFlag);
   }
   /**
    * Same fallback for the close image, using the web.taglib.flexgrid.closeflag setting.
    */
   public String getCloseFlag() {
   	if(closeFlag==null){
   		closeFlag =Global.getString("web.taglib.flexgrid.closeflag");
   	}
   	 return SkinUtils.getImage(pageContext.getRequest(),closeFlag);
   }
   public void setCloseFlag(String closeFlag) {
      this.closeFlag = closeFlag;
   }
   public void setOpenFlag(String openFlag) {
      this.openFlag = openFlag;
   }
}
