/*
 * Collects search conditions as WhereColumn objects in the order added, skipping any whose
 * property was already seen. whereName only records the properties seen, mapping each property to
 * itself, and must stay in step with whereColumns. clear() replaces both together and is reachable
 * only from this package.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchInfo implements Serializable {

    private static Log log = LogFactory.getLog(SearchInfo.class);

    private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	private List whereColumns;

    private Map whereName ;

    public SearchInfo() {
      whereColumns = new ArrayList();
      whereName = new HashMap();
    }

    public void addColumn(WhereColumn searchColumn) {

        // The first column for a property wins; later ones with the same property are dropped. A
        // null property is accepted once, since HashMap allows a null key.
        if (!whereName.containsKey(searchColumn.getProperty())) {
            whereColumns.add(searchColumn);
            whereName.put(searchColumn.getProperty(), searchColumn.getProperty());

        }

    }

    /**
     * Returns the live list, so callers see later additions.
     */
    public List getWhereColumns() {
        if (whereColumns == null)
            return new ArrayList();
        else
            return this.whereColumns;
    }


    void clear() {
        this.whereColumns = new ArrayList();
        this.whereName = new HashMap() ;

    }

}
