/*
 * Renders one card of a tab container and registers its title, selected flag and click handler
 * with the enclosing TabTag. That tag must already have stored itself in the page attribute looked
 * up at start. Each card appends one comma-terminated entry to the titles and the handlers and one
 * character to the index string, and TabTag later reads these back by position. The card's trimmed
 * body is written inside a div that is hidden unless the card is selected.
 */
package net.privatra.web.taglib.tab;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardTag extends BodyTagSupport{
    private static Log log=LogFactory.getLog(CardTag.class);
    private static MessageResources messages=MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	private String text=null;
	private String id=null;
	private TabTag tabtag=null;
	private String selected="0";
	private String saveBody=null;
	/**
	 * The default is a single space so that each card adds a non-empty handler entry. For example,
	 * two cards give " , ," and then the split yields two entries. Two empty handlers would give
	 * ",," and the split would yield none.
	 */
	private String onclick=" ";

	public CardTag()
	{
					super();
	}


		public  int doStartTag() throws JspException{
			if(log.isDebugEnabled()){
				log.debug("enter the doStartTag of CARDTag");
			}
			// Tab titles are later split on commas, so a title must not contain one.
			if(text.equals("")){
					JspException exception=new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()),"getter.property",id));
					throw exception;
			}
			tabtag=(TabTag)pageContext.getAttribute("net.privatra.web.taglib.util.TABTAG");
			if(tabtag==null)
			{
						JspException exception=new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()),"ColTag.EditGridTag"));
						log.error("Card.Tab:" + exception.toString());
					throw exception;
			}

			tabtag.setCollectText(tabtag.getCollectText()+text+",");
			// getSelected always yields one character, so the character at position i belongs to
			// the i-th card.
			tabtag.setIndexText(tabtag.getIndexText()+getSelected());
			tabtag.setOnClicks(tabtag.getOnClicks() + onclick +",");
			if(getId()==null || getId().equals("")){
				// Unselected cards start hidden. A selected card gets an empty style, so its div
				// shows.
				ResponseUtils.write(pageContext,"<div class=\"body\" style="+(getSelected().equals("0")?"\"display:none\"":"\"\"") +">");
			}
			else{
				ResponseUtils.write(pageContext,"<div class=\"body\" id=\""+getId()+"\" style="+(getSelected().equals("0")?"\"display:none\"":"\"\"") +">");
			}
			// A reused handler must not write the body of its earlier card when this one is empty.
			saveBody=null;
			return (EVAL_BODY_BUFFERED);
		}

        public int doAfterBody()throws JspException{
        if(bodyContent!=null){
        String value=bodyContent.getString();
        if(value==null){
           value="";
        }
        // Returning SKIP_BODY after capturing means the body is evaluated only once.
        saveBody=value.trim();
         }
        return SKIP_BODY;
        }

  @Override
        public  int doEndTag() throws JspException{
			if(saveBody!=null){
				ResponseUtils.write(pageContext, saveBody);
			}
			ResponseUtils.write(pageContext, "</div>");
			return (EVAL_PAGE);
		}


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSelected() {
        // Normalizes any case of "true", "1", "yes" or "y" to "1" and every other value to "0".
        // For example, "Yes" gives "1" and "no" gives "0".
        if(selected.equalsIgnoreCase("true")||selected.equalsIgnoreCase("1")|| selected.equalsIgnoreCase("yes")||selected.equalsIgnoreCase("y")){
          return "1";
        }
    	return "0";
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		// Double quotes become single quotes because TabTag writes the handler inside a
		// double-quoted onclick attribute. For example, alert("x") becomes alert('x'). Commas must
		// also be avoided, since handlers are split on them.
		this.onclick = onclick.replace('"', '\'');
	}

}
