/*
 * Column tag with no behaviour of its own; everything is inherited from FlexGridColTag.
 */
package net.privatra.web.taglib.grid.flex.tags;


public class FixedColTag extends FlexGridColTag{
	
	public FixedColTag(){
		super();
	}
}
