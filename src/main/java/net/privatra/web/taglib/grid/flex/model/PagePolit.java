/*
 * Holds a grid's paging state: rows per page, the current page starting at 1, the total row count
 * and the rows shown on this page. Setting the reset flag to true forces the current page to 1.
 * While the flag stays true, every later setCurrentPageIndex call also leaves the page at 1, until
 * the flag is set to false.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.io.Serializable;

/**
 * 分页信息: 每页行数, 当前页(从1开始), 总行数和本页显示的行数. 保存在session中.
 */
public class PagePolit implements Serializable {
    private int pageSize;
    private int currentPageIndex = 1;
    private int rowCount;
    private int showRows;
    /**
     * 重新查询时为true, 当前页回到第1页
     */
    private boolean resetPageIndex = false;

    public PagePolit() {
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        // While resetPageIndex is true the argument is ignored; for example,
        // setCurrentPageIndex(4) after setResetPageIndex(true) still leaves the page at 1.
        this.currentPageIndex = resetPageIndex ? 1 : currentPageIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getShowRows() {
        return showRows;
    }

    public void setShowRows(int showRows) {
        this.showRows = showRows;
    }

    public void setResetPageIndex(boolean resetPageIndex) {
        this.resetPageIndex = resetPageIndex;
        // Clearing the flag does not bring back the earlier page; the index stays 1 until
        // setCurrentPageIndex is called again.
        if (resetPageIndex) {
            this.currentPageIndex = 1;
        }
    }

    public String toString() {
        return "pageSize=" + pageSize + ",currentPageIndex=" + currentPageIndex
                + ",rowCount=" + rowCount + ",showRows=" + showRows;
    }
}
