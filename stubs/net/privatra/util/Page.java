/*
 * Stand-in for the maker's paging result (net.privatra.util.Page), which is not available:
 * the rows of one page and the total row count of the query.
 */
package net.privatra.util;

import java.util.List;

public class Page {

    private List datas;
    private int count;

    public Page(List datas, int count) {
        this.datas = datas;
        this.count = count;
    }

    /**
     * The rows of this page.
     */
    public List getDatas() {
        return datas;
    }

    /**
     * The total number of rows of the query.
     */
    public int getCount() {
        return count;
    }
}
