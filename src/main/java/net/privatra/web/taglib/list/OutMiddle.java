/*
 * Contract for renderers that return the move-button markup a list tag writes after its cell.
 */
package net.privatra.web.taglib.list;

public interface OutMiddle {
	String outMiddleHTML();
}
