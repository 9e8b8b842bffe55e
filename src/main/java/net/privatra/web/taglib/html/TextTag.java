package net.privatra.web.taglib.html;

/**
 * <P>Renders an input tag of type "text" bound to a bean
 * available in any scope.</P>
 */

public class TextTag extends BaseFieldTag {


    /**
     * Create a new TextTag
     */
    public TextTag() {
        // The type is set once at construction, not on each start tag.
        setType("text");
    }

}
