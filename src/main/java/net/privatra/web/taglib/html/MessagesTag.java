/*
 * Prints the messages held by a message handler stored in the request, each in its own span
 * followed by a line break. doStartTag finds the handler under name and takes either all its
 * messages or those of one property. It resolves each message to text through
 * RequestUtils.getMessage and writes the ones that resolve. A missing handler prints nothing.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>消息信息显示</p>
 * <p>title:MessagesTag</p>
 *
 */
public class MessagesTag extends BodyTagSupport {
    protected static MessageResources messageResources = MessageResources
            .getMessageResources(
                    "net.privatra.web.taglib.util.LocalStrings");

    private static Log log = LogFactory.getLog(MessagesTag.class);

    protected Iterator iterator = null;

    /**
     * Request attribute name of the message handler.
     */
    protected String name = "jframe.message";

    /**
     * Selects the messages of one property; all messages when null.
     */
    protected String property = null;

    /**
     * CSS class of each message span; setting it to null leaves the class attribute out.
     */
    protected String msgCss = "msgCss";

    public String getName() { //getter
        return (this.name);
    }


    public void setName(String name) { //setter
        this.name = (name);
    }

    public String getProperty() { //getter
        return (this.property);
    }


    public void setProperty(String property) { //setter
        this.property = (property);
    }

    public int doStartTag() throws JspException {
        Object object = null;
        try {
            // Only request scope is searched. A failed lookup is reported with the "error.handler"
            // text in the current locale.
            object = RequestUtils.lookup(pageContext, this.name, "request");
        } catch (JspException e) {
            throw new JspException(messageResources
                    .getMessage(LocaleUtils.getCurrentLocale(),
                            "error.handler"));
        }
        if (object != null) {
            // Any object stored under name must implement IMessageHandler, or the cast fails.
            IMessageHandler messages = (IMessageHandler) object;
            if (property == null) {
                iterator = messages.getMessages();
            } else {
                iterator = messages.get(property);
            }

            while (iterator.hasNext()) {

                IMessage report = (IMessage) iterator.next();
                // A message whose text resolves to null is skipped entirely, with no empty span.
                String msg = RequestUtils.getMessage(report.getKey(), report.getDesc(), report.getValues());
                if (msg != null) {
                    StringBuffer sb = new StringBuffer("");
                    sb.append("<span ");
                    if (this.getMsgCss() != null) {
                        sb.append("class=\"").append(this.getMsgCss()).append("\"");
                    }
                    sb.append(">");
                    sb.append(msg);
                    sb.append("</span><br>");
                    ResponseUtils.write(pageContext, sb.toString());
                }

            }
            // The body is skipped whether or not a handler was found.
            return SKIP_BODY;
        } else {
            return SKIP_BODY;
        }
    }

    public int doEndTag() throws JspException {
        return (EVAL_PAGE);
    }


    /**
     * Restores the defaults for name and property; msgCss keeps the value last set.
     */
    public void release() {
        super.release();
        iterator = null;
        id = null;
        name = "jframe.message";
        property = null;

    }

    public String getMsgCss() {
        return msgCss;
    }

    public void setMsgCss(String msgCss) {
        this.msgCss = msgCss;
    }
}
