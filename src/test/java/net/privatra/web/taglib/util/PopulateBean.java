/*
 * Holds the values the populate pages fill: ordinary getter and setter pairs for the scalar fields
 * and an upload, plus the grid, which only IAddEditGrid's setAddGridDetail can set. toString
 * prints each field on its own line so pages can print it and tests can match substrings.
 */
package net.privatra.web.taglib.util;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import net.privatra.web.upload.UploadFile;

/**
 * The bean the util pages fill through MappingXmlTool.populate.
 */
public class PopulateBean implements IAddEditGrid {
    private String accountNo;
    private Date birthday;
    private Timestamp stamp;
    private UploadFile file;
    /**
     * There is no getter; the grid is seen only through toString.
     */
    private String[] grid;

    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public Date getBirthday() { return birthday; }
    public void setBirthday(Date birthday) { this.birthday = birthday; }
    public Timestamp getStamp() { return stamp; }
    public void setStamp(Timestamp stamp) { this.stamp = stamp; }
    public UploadFile getFile() { return file; }
    public void setFile(UploadFile file) { this.file = file; }
    /**
     * Stores the array as passed, without a copy.
     */
    public void setAddGridDetail(String[] addGridDetail) { this.grid = addGridDetail; }

    /** The filled properties, one a line. */
    public String toString() {
        // Birthday is printed to the second, so 10:11 becomes 10:11:00; a null field prints as
        // "null"; the stamp uses Timestamp's own form with fractions; Arrays.toString turns {2, 3}
        // into "[2, 3]".
        return "accountNo=" + accountNo
                + "\nbirthday=" + (birthday == null ? null
                        : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(birthday))
                + "\nstamp=" + stamp + "\nfile=" + file + "\ngrid=" + Arrays.toString(grid) + "\n";
    }
}
