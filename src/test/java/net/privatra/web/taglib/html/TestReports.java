/*
 * Keeps one report per property in an insertion-ordered map and answers both the error and the
 * message interface from that same map. add stores a Report under its property and replaces any
 * earlier report for that property, so the error and message iterators walk identical contents.
 * get(property) yields zero or one report. Exceptions is separate: it wraps a caller's map
 * read-only and looks exceptions up by property.
 */
package net.privatra.web.taglib.html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.IError;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IExceptionHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;

/**
 * The application's error and message handler as the pages hand it in: one report per property.
 */
public class TestReports implements IErrorHandler, IMessageHandler {

    /**
     * LinkedHashMap keeps first-insertion order; re-adding a property replaces its report but
     * leaves it in its original position.
     */
    private final Map<String, Report> reports = new LinkedHashMap<String, Report>();

    public void add(String property, String key, String desc, Object[] values) {
        // The values array is kept as passed, without a copy.
        reports.put(property, new Report(key, desc, values));
    }

    public Iterator getErrors() {
        return reports.values().iterator();
    }

    public Iterator getMessages() {
        return reports.values().iterator();
    }

    /**
     * Builds a fresh list so a missing property gives an empty iterator rather than null.
     */
    public Iterator get(String property) {
        List<Report> list = new ArrayList<Report>();
        if (reports.containsKey(property)) {
            list.add(reports.get(property));
        }
        return list.iterator();
    }

    /**
     * One object implements both interfaces, so each stored report can serve as an error or as a
     * message.
     */
    public static class Report implements IError, IMessage {
        private final String key;
        private final String desc;
        private final Object[] values;

        Report(String key, String desc, Object[] values) {
            this.key = key;
            this.desc = desc;
            this.values = values;
        }

        public String getKey() {
            return key;
        }

        public String getDesc() {
            return desc;
        }

        public Object[] getValues() {
            return values;
        }
    }

    /** The exception handler: exceptions keyed by property. */
    public static class Exceptions implements IExceptionHandler {
        private final Map exceptions;

        public Exceptions(Map exceptions) {
            // An unmodifiable view: later changes to the caller's map still show through, while
            // writes through getExceptions throw UnsupportedOperationException.
            this.exceptions = Collections.unmodifiableMap(exceptions);
        }

        public Map getExceptions() {
            return exceptions;
        }

        public Exception get(String property) {
            // Returns null for an unknown property; a non-Exception value fails the cast with
            // ClassCastException.
            return (Exception) exceptions.get(property);
        }
    }
}
