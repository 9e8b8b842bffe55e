/*
 * Stand-in for the maker's util library (net.privatra.util.IExceptionHandler). The application
 * hands its handler in under the request attribute "jframe.exception"; ExceptionsTag shows the
 * exceptions' messages.
 */
package net.privatra.util;

import java.util.Map;

public interface IExceptionHandler {

    /** The exceptions held, keyed by property. */
    Map getExceptions();

    /** The exception held for one property. */
    Exception get(String property);
}
