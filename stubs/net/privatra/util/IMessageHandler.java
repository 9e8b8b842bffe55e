/*
 * Stand-in for the maker's util library (net.privatra.util.IMessageHandler). The application
 * hands its handler in under the request attribute "jframe.message"; MessagesTag shows its reports.
 */
package net.privatra.util;

import java.util.Iterator;

public interface IMessageHandler {

    /** Every IMessage held. */
    Iterator getMessages();

    /** The IMessages held for one property. */
    Iterator get(String property);
}
