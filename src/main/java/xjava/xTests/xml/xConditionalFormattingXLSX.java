/*
 * Builds an in-memory XLSX workbook with one sheet that holds four numbers in column A. It adds a
 * conditional-formatting rule that shows values above 15 in red text on a yellow fill, then writes
 * the workbook to a file. All work runs in main in a fixed order: fill the cells, create the rule
 * and its formats, bind the rule to the range, then write.
 */
package xjava.xTests.xml;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFFontFormatting;
import org.apache.poi.xssf.usermodel.XSSFPatternFormatting;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class xConditionalFormattingXLSX {

	public static void main(String args[]) throws Exception{
		
		XSSFWorkbook wb  = new XSSFWorkbook();
		
		XSSFSheet sheet1 = wb.createSheet("XLSX_Conditional_Formatting");
		XSSFRow row      = null;  
		XSSFCell cell    = null;
		row = sheet1.createRow(0);
		cell = row.createCell(0);
		cell.setCellValue(7);

		row = sheet1.createRow(1);
        cell = row.createCell(0);
        cell.setCellValue(22);

        row = sheet1.createRow(2);
        cell = row.createCell(0);
        cell.setCellValue(15);
        
        row = sheet1.createRow(3);
        cell = row.createCell(0);
        cell.setCellValue(33);
        
        XSSFSheetConditionalFormatting conditionalFormatting = sheet1.getSheetConditionalFormatting();
        // highlight cells whose value is greater than 15
        XSSFConditionalFormattingRule   rule1 = conditionalFormatting.createConditionalFormattingRule(ComparisonOperator.GT, "15");
        XSSFFontFormatting     fontFmt1 = rule1.createFontFormatting();
        fontFmt1.setFontColorIndex(IndexedColors.RED.getIndex());
        
        XSSFPatternFormatting  fillFmt1 = rule1.createPatternFormatting();
        fillFmt1.setFillBackgroundColor(IndexedColors.YELLOW.index);
        
        // The range A1:A4 covers exactly the four filled rows. Of 7, 22, 15 and 33, only 22 and 33
        // match, because 15 is not strictly greater than 15.
        CellRangeAddress[] regions = {
                CellRangeAddress.valueOf("A1:A4")
        };
        conditionalFormatting.addConditionalFormatting(regions, rule1);

        
        // The path is relative, so the file is created or overwritten in the current working
        // directory.
        FileOutputStream fileOut = new FileOutputStream(new File("xConditonal_formatting_output.xlsx"));
        wb.write(fileOut);
        fileOut.close();
	}
	
}
