/*
 * Wraps a caller-supplied StringBuffer: the append overloads forward to it, and the appendln
 * overloads also add a CRLF line end after the value. The buffer is held by reference, so text
 * written through this tool is seen by anyone holding the same StringBuffer, and toString returns
 * its current contents.
 */
package net.privatra.web.taglib.util;

/**
 * StringBuffer工具类
 */
public class StringBufferTool {

    private StringBuffer sb;

    public StringBufferTool(StringBuffer sb) {
        this.sb = sb;
    }

    public StringBuffer getStringBuffer() {
        return sb;
    }

    /**
     * Lines always end with "\r\n", not with the platform line separator.
     */
    public void appendln(String str) {
        sb.append(str);
        sb.append("\r\n");
    }

    public void appendln(boolean b) {
        sb.append(b);
        sb.append("\r\n");
    }

    public void appendln(char[] str) {
        sb.append(str);
        sb.append("\r\n");
    }

    /**
     * A null object appends the text "null", as StringBuffer.append does.
     */
    public void appendln(Object obj) {
        sb.append(obj);
        sb.append("\r\n");
    }

    public void appendln(int i) {
        sb.append(i);
        sb.append("\r\n");
    }

    public void appendln(double d) {
        sb.append(d);
        sb.append("\r\n");
    }

    public void appendln(float f) {
        sb.append(f);
        sb.append("\r\n");
    }

    public void appendln(long ln) {
        sb.append(ln);
        sb.append("\r\n");
    }

    public void append(String str) {
        sb.append(str);
    }

    public void append(boolean b) {
        sb.append(b);
    }

    public void append(char[] str) {
        sb.append(str);
    }

    public void append(Object obj) {
        sb.append(obj);
    }

    public void append(int i) {
        sb.append(i);
    }

    public void append(double d) {
        sb.append(d);
    }

    public void append(float f) {
        sb.append(f);
    }

    public void append(long ln) {
        sb.append(ln);
    }


    @Override
    public String toString() {
        return sb.toString();
    }
}
