/*
 * Renders the middle cell with a single move-right image and a single move-left image, separated
 * by a blank line.
 */
package net.privatra.web.taglib.list;

import net.privatra.web.taglib.util.StringBufferTool;

public class OneImage extends Image {
	public OneImage(String catalog,String name){
		super(catalog,name);
	}
	private String moveRightImg = "moveright.gif";
	private String moveLeftImg  = "moveleft.gif";
	public String getMoveLeftImg() {
		return moveLeftImg;
	}
	public String getMoveRightImg() {
		return moveRightImg;
	}
	public void setMoveLeftImg(String moveLeftImg) {
		this.moveLeftImg = moveLeftImg;
	}
	public void setMoveRightImg(String moveRightImg) {
		this.moveRightImg = moveRightImg;
	}
	/**
	 * Builds each image source from the catalog directory plus the file name, e.g. "img/" and
	 * "moveleft.gif" give src="img/moveleft.gif".
	 */
	public String outMiddleHTML() {
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("<td align=\"center\">");
		sbt.appendln("<p>");
		sbt.append("<img src=\"" + getImgCatalog() + moveRightImg +  "\">");
		sbt.append("<br><br>");
		sbt.append("<img src=\"" + getImgCatalog() + moveLeftImg + "\">");
		sbt.appendln("<br>");
		sbt.appendln("</p>");
		sbt.appendln("</td>");
		return sbt.toString();
	}
	
}
