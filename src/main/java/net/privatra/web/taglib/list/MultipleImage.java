/*
 * Renders the middle cell with four move buttons: one right, all right, one left and all left,
 * each an image taken from the catalog directory.
 */
package net.privatra.web.taglib.list;

import net.privatra.web.taglib.util.StringBufferTool;

public class MultipleImage extends Image {
	/**
	 * The defaults are plain file names appended to the catalog, which already ends in a slash.
	 */
	private String moveRightImg = "moveright.gif";
	private String moveLeftImg  = "moveleft.gif";
	private String mrAllImg = "moverightall.gif";
	private String mlAllImg = "moveleftall.gif";
	public MultipleImage(String catalog,String name){
		super(catalog,name);
	}
	public String getMlAllImg() {
		return mlAllImg;
	}
	public String getMoveLeftImg() {
		return moveLeftImg;
	}
	public String getMoveRightImg() {
		return moveRightImg;
	}
	public String getMrAllImg() {
		return mrAllImg;
	}
	public void setMlAllImg(String mlAllImg) {
		this.mlAllImg = mlAllImg;
	}
	public void setMoveLeftImg(String moveLeftImg) {
		this.moveLeftImg = moveLeftImg;
	}
	public void setMoveRightImg(String moveRightImg) {
		this.moveRightImg = moveRightImg;
	}
	public void setMrAllImg(String mrAllImg) {
		this.mrAllImg = mrAllImg;
	}
	public String outMiddleHTML() {
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("<td align=\"center\">");
		sbt.appendln("<p>");
		// For catalog "skin/img" the constructor stores "skin/img/", so this writes
		// src="skin/img/moveright.gif".
		sbt.append("<img src=\"" + getImgCatalog() + moveRightImg +  "\">");
		sbt.append("<br>");
		sbt.append("<img src=\"" + getImgCatalog() + mrAllImg + "\">");
		// A blank line separates the right-moving pair from the left-moving pair.
		sbt.appendln("<br><br>");
		sbt.append("<img src=\"" + getImgCatalog() + moveLeftImg + "\">");
		sbt.append("<br>");
		sbt.appendln("<img src=\"" + getImgCatalog() + mlAllImg + "\">");
		sbt.appendln("</p>");
		sbt.appendln("</td>");
		return sbt.toString();
	}
}
