/*
 * Dynamic column tag with no behaviour of its own; everything is inherited from
 * DynaFlexGridColTag.
 */
package net.privatra.web.taglib.grid.flex.tags;


public class DynaPropertyColTag extends DynaFlexGridColTag {

	public DynaPropertyColTag() {
		super();
	}

}
