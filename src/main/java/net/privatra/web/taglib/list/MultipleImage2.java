package net.privatra.web.taglib.list;

import net.privatra.web.taglib.util.StringBufferTool;

/**
 * Vertical button row with down, all down, up and all up side by side. It is written below a top
 * list.
 */
public class MultipleImage2 extends Image {

	public MultipleImage2(String catalog,String name){
		super(catalog,name);
	}
	private String moveUpImg = "moveup.gif";
	private String moveDownImg = "movedown.gif";
	private String muAllImg = "moveupall.gif";
	private String mdAllImg = "movedownall.gif";
	public String outMiddleHTML() {
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		// This opens its own row because TopListTag closes its row before writing this markup.
		sbt.appendln("<tr><td align=\"center\">");
		sbt.appendln("<p>");
		sbt.append("<img src=\"" + getImgCatalog() + moveDownImg +  "\">");
		// "\r" only adds whitespace between the images; it does not break the line in HTML.
		sbt.append("<img src=\"" + getImgCatalog() + mdAllImg + "\">\r");
		sbt.append("<img src=\"" + getImgCatalog() + moveUpImg + "\">");
		sbt.appendln("<img src=\"" + getImgCatalog() + muAllImg + "\">");
		sbt.appendln("</p>");
		sbt.appendln("</td></tr>");
		return sbt.toString();
	}
	/**
	 * @return the mdAllImg
	 */
	public String getMdAllImg() {
		return mdAllImg;
	}
	/**
	 * @param mdAllImg the mdAllImg to set
	 */
	public void setMdAllImg(String mdAllImg) {
		this.mdAllImg = mdAllImg;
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
	/**
	 * @return the muAllImg
	 */
	public String getMuAllImg() {
		return muAllImg;
	}
	/**
	 * @param muAllImg the muAllImg to set
	 */
	public void setMuAllImg(String muAllImg) {
		this.muAllImg = muAllImg;
	}
}
