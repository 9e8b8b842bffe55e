/*
 * Represents a divider entry in a Menu's child list, with only an id, rendered as a self-closing
 * separator element.
 */
package net.privatra.web.model.menu;

import java.io.Serializable;

public class Separator implements Serializable {

    private String id;

    public String getId() {
        return this.id;
    }

    public void setId(String val) {
        this.id = val;
    }

    /**
     * Returns a String typed as Object. A null id comes out as the text null, because string
     * concatenation renders null that way.
     */
    public Object toXML() {
        return "<separator id='" + this.getId() + "'/>";
    }
}
