/*
 * Stand-in for the maker's util library (net.privatra.util.IErrorHandler). The application
 * hands its handler in under the request attribute "jframe.error"; ErrorsTag shows its reports.
 */
package net.privatra.util;

import java.util.Iterator;

public interface IErrorHandler {

    /** Every IError held. */
    Iterator getErrors();

    /** The IErrors held for one property. */
    Iterator get(String property);
}
