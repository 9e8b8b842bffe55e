/*
 * Base for the dynamic column tags; it adds nothing to FlexGridColTag beyond a no-argument
 * constructor.
 */
package net.privatra.web.taglib.grid.flex.tags;

public class DynaFlexGridColTag extends FlexGridColTag {

	public DynaFlexGridColTag() {
		super();

	}

}
