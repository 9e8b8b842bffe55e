/*
 * Stand-in for the maker's util library (net.privatra.util.IMessage): one message report. The
 * application that uses the taglib supplies the implementations and hands its handlers in.
 */
package net.privatra.util;

public interface IMessage {

    /** Bundle key of the text, or null to show the description. */
    String getKey();

    /** Text shown when there is no key. */
    String getDesc();

    /** Arguments put into the bundle text. */
    Object[] getValues();
}
