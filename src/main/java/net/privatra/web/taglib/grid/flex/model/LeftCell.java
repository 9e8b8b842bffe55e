/*
 * Renders a plain grid cell as one nowrap td with the value inside a span, adding a pixel width
 * such as width="80px" only when a width is set, and returns the shared html script buffer it
 * appended to.
 */
package net.privatra.web.taglib.grid.flex.model;

import net.privatra.web.taglib.grid.Cell;

  public class LeftCell extends Cell  {

	public String outHTML() {
        getHtmlScript().append("<td nowrap ");
        if(getWidth() != null && !getWidth().equals("")){
            getHtmlScript().append(" width=\"" + getWidth()+ "px" + "\"");
        }
        getHtmlScript().append(">");
        getHtmlScript().append("<span>");
        getHtmlScript().append(getValue());

        getHtmlScript().append("</span>");
        getHtmlScript().append("</td>");
        return getHtmlScript().toString();
    }

}
