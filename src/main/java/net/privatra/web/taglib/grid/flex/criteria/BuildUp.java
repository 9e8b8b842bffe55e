/*
 * Single-method contract for turning stored grid and search state into query text.
 */
package net.privatra.web.taglib.grid.flex.criteria;

public interface BuildUp {
    /**
     * 生成条件语句
     *
     */
    public String build();
}
