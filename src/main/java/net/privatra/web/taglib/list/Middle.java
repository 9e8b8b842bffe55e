/*
 * Default middle-column renderer that outputs nothing; the image renderers extend it.
 */
package net.privatra.web.taglib.list;

public class Middle implements OutMiddle {
	 public String outMiddleHTML() {
		return "";
	}
}
