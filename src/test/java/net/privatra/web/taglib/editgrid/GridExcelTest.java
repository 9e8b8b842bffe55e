/*
 * Drives the grid model classes directly, with no page, onto one sheet in a fixed order: a head
 * Table, then a Detail over two Map beans, then a sum Table. The order matters because the rows
 * land in sequence. The head takes row 0, the beans rows 1 and 2, and the sum row 3. The head's
 * outExcel is called with true and the sum's with false.
 */
package net.privatra.web.taglib.editgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.web.taglib.grid.Detail;
import net.privatra.web.taglib.grid.Table;
import net.privatra.web.taglib.grid.TableRow;
import net.privatra.web.taglib.grid.edit.HeadCell;
import net.privatra.web.taglib.grid.edit.MultiHeadCell;
import net.privatra.web.taglib.grid.flex.model.FlexGridCol;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.junit.Test;

/**
 * Head, detail and sum written into a sheet through the grid model, then read back.
 */
public class GridExcelTest {

    @Test
    public void headMergesSpannedCellsDetailWritesOneRowPerBeanSumFollows() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("grid");

        // A group of colspan 2 is followed by a single cell, so the group covers columns 0 and 1
        // and the next cell lands at column 2.
        MultiHeadCell group = new MultiHeadCell();
        group.setValue("Grp");
        group.setColspan(2);
        HeadCell next = new HeadCell();
        next.setColspan(1);
        table(group, next).outExcel(wb, sheet, true);

        Detail detail = new Detail();
        detail.addCols(col("name", null));
        // qty is typed INTEGER, so its string values are written as numbers; name has no type and
        // stays text.
        detail.addCols(col("qty", "INTEGER"));
        List beans = new ArrayList();
        beans.add(bean("apple", "3"));
        beans.add(bean("pear", "4"));
        detail.outExcel(beans.iterator(), sheet);

        MultiHeadCell total = new MultiHeadCell();
        total.setValue("Total");
        total.setColspan(1);
        table(total, null).outExcel(wb, sheet, false);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        wb.write(bytes);
        // Writing to bytes and reading back makes the assertions check what the file format keeps,
        // not just the in-memory sheet.
        HSSFSheet back = new HSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray())).getSheetAt(0);

        // Only the group's span produces a merge: row 0, columns 0 to 1.
        assertEquals(1, back.getNumMergedRegions());
        Region merged = back.getMergedRegionAt(0);
        assertEquals("0:0-0:1", merged.getRowFrom() + ":" + merged.getColumnFrom() + "-"
                + merged.getRowTo() + ":" + merged.getColumnTo());
        HSSFRow head = back.getRow(0);
        assertEquals("Grp", head.getCell((short) 0).getStringCellValue());
        assertNotNull(head.getCell((short) 2));
        assertEquals(3, head.getPhysicalNumberOfCells());
        assertEquals("apple", back.getRow(1).getCell((short) 0).getStringCellValue());
        // Pear's qty string "4" reads back as the number 4.0.
        assertEquals(4.0, back.getRow(2).getCell((short) 1).getNumericCellValue(), 0);
        assertEquals("Total", back.getRow(3).getCell((short) 0).getStringCellValue());
        // Last row index 3 = head 0 + beans 1 and 2 + sum 3.
        assertEquals(3, back.getLastRowNum());
    }

    /**
     * Wraps one or two cells in a single-row Table; a null second cell leaves a one-cell row, as
     * used for the sum.
     */
    private static Table table(net.privatra.web.taglib.grid.Cell first, net.privatra.web.taglib.grid.Cell second) {
        TableRow row = new TableRow();
        row.addCells(first);
        if (second != null) {
            row.addCells(second);
        }
        Table table = new Table();
        table.addTableRows(row);
        return table;
    }

    private static FlexGridCol col(String property, String type) {
        FlexGridCol col = new FlexGridCol();
        col.setProperty(property);
        col.setType(type);
        return col;
    }

    /**
     * Detail reads each column's property by name from these maps, and qty is kept as a string on
     * purpose.
     */
    private static Map bean(String name, String qty) {
        Map bean = new HashMap();
        bean.put("name", name);
        bean.put("qty", qty);
        return bean;
    }
}
