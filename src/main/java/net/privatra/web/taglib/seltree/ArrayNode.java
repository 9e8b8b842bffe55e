/*
 * Reads one element of an object array by a decimal index given as a string and returns it as
 * text; a rejected property, a non-object array or an index that is not a number raises
 * WbBaseRuntimeException with a localized message.
 */
package net.privatra.web.taglib.seltree;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

public class ArrayNode implements IHandleNode {

    private static MessageResources messages = MessageResources
            .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    public String handleNode(Object bean, String property) {
        if (property.startsWith(Constants.SYMBOL)) {
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
                    .getCurrentLocale(), "getter.notsupport.property",
                    property, Constants.SYMBOL));
        }
        Object[] array = null;
        try {
            // Primitive arrays such as int[] fail this cast, though CollectionSelToXml sends any
            // array here.
            array = (Object[]) bean;
        } catch (ClassCastException e) {
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
                    .getCurrentLocale(), "object.array"));
        }
        int intIndex;
        try {
            // NumberFormatException extends IllegalArgumentException, so "x" or "1.5" lands in
            // this catch.
            intIndex = Integer.parseInt(property);
        } catch (IllegalArgumentException e) {
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
                    .getCurrentLocale(), "array.index", property));
        }
        // "3" or "-1" on a three-element array yields null, so the caller leaves the attribute out
        // instead of failing.
        if (intIndex < 0 || intIndex >= array.length) {
            return null;
        }
        // A null element becomes the text "null", which CollectionSelToXml then drops.
        return String.valueOf(array[intIndex]);
    }

}
