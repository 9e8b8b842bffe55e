package net.privatra.web.taglib.list;

import net.privatra.web.taglib.util.StringBufferTool;

/**
 * Vertical single-step buttons, down then up, in a row of their own. factoryMiddle2 chooses this
 * for "oneImg".
 */
public class OneImage2 extends Image {
	public OneImage2(String catalog,String name){
		super(catalog,name);
	}
	private String moveUpImg = "moveup.gif";
	private String moveDownImg  = "movedown.gif";
	
	public String outMiddleHTML() {
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		// A new row is opened because TopListTag has already closed its own.
		sbt.appendln("<tr><td align=\"center\">");
		sbt.appendln("<p>");
		sbt.append("<img src=\"" + getImgCatalog() + moveDownImg +  "\">\r");
		sbt.append("<img src=\"" + getImgCatalog() + moveUpImg + "\">");
		sbt.appendln("</p>");
		sbt.appendln("</td></tr>");
		return sbt.toString();
	}
	

	/**
	 * Renders the up and down images stacked in one cell.
	 * @return String
	 */
	public String outLrHtml() {
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("<td>");
		sbt.append("<img src=\"" + getImgCatalog() + moveUpImg +  "\">\r");
		sbt.append("<br><br>");
		sbt.append("<img src=\"" + getImgCatalog() + moveDownImg + "\">");
		sbt.appendln("</td>");
		return sbt.toString();
	}
	
	/**
	 * @return the moveDownImg
	 */
	public String getMoveDownImg() {
		return moveDownImg;
	}

	/**
	 * @param moveDownImg the moveDownImg to set
	 */
	public void setMoveDownImg(String moveDownImg) {
		this.moveDownImg = moveDownImg;
	}
	/**
	 * @return the moveUpImg
	 */
	public String getMoveUpImg() {
		return moveUpImg;
	}
	/**
	 * @param moveUpImg the moveUpImg to set
	 */
	public void setMoveUpImg(String moveUpImg) {
		this.moveUpImg = moveUpImg;
	}
	
	
}
