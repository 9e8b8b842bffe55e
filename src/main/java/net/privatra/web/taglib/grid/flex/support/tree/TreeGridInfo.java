/*
 * Holds a tree grid's settings: the open and close flag strings, a property name and whether a
 * tree column is present, with plain getters and setters and no logic.
 */
package net.privatra.web.taglib.grid.flex.support.tree;


public class TreeGridInfo {
	private String openFlag;
	private String closeFlag;
	
	private String property;
	
	/**
	 * False until set.
	 */
	private boolean hasTreeGridCol;

	public String getCloseFlag() {
		return closeFlag;
	}

	public String getOpenFlag() {
		return openFlag;
	}

	public String getProperty() {
		return property;
	}

	public void setCloseFlag(String closeFlag) {
		this.closeFlag = closeFlag;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean isHasTreeGridCol() {
		return hasTreeGridCol;
	}

	public void setHasTreeGridCol(boolean hasTreeGridCol) {
		this.hasTreeGridCol = hasTreeGridCol;
	}

	
}
