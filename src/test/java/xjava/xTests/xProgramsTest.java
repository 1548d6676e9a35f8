/*
 * Runs two small programs through their main methods and checks what they leave behind: a workbook
 * file read back with Apache POI, and text captured from standard output.
 */
package xjava.xTests;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import xjava.xCapture;
import xjava.xTests.xml.xConditionalFormattingXLSX;

// Jobs 9 and 10: the two small programs under xTests
public class xProgramsTest
{
	@Test
	public void workbookWithConditionalFormat () throws Exception
	{
		File out = new File ("xConditonal_formatting_output.xlsx");
		// Deleting first means the test reads only what main writes now, not a file left by an
		// earlier run.
		out.delete ();
		xConditionalFormattingXLSX.main (new String [0]);
		// The finally clause removes the file even when an assertion fails.
		try (XSSFWorkbook wb = new XSSFWorkbook (new FileInputStream (out)))
		{
			XSSFSheet sheet = wb.getSheet ("XLSX_Conditional_Formatting");
			double [] values = {7, 22, 15, 33};
			for (int k = 0; k < values.length; k++)
				assertEquals (values [k], sheet.getRow (k).getCell (0).getNumericCellValue (), 0);
			XSSFSheetConditionalFormatting formats = sheet.getSheetConditionalFormatting ();
			assertEquals (1, formats.getNumConditionalFormattings ());
			assertEquals ("A1:A4", formats.getConditionalFormattingAt (0).getFormattingRanges () [0].formatAsString ());
			XSSFConditionalFormattingRule rule = formats.getConditionalFormattingAt (0).getRule (0);
			// Greater than 15 means that, of this data, 22 and 33 match while 7 and 15 do not.
			assertEquals (ComparisonOperator.GT, rule.getComparisonOperation ());
			assertEquals ("15", rule.getFormula1 ());
			assertEquals (IndexedColors.RED.getIndex (), rule.getFontFormatting ().getFontColorIndex ());
			assertEquals (IndexedColors.YELLOW.getIndex (), rule.getPatternFormatting ().getFillBackgroundColor ());
		}
		finally { out.delete (); }
	}

	@Test
	public void terminalWidthPrintsBlankLine () throws Exception
	{
		// The program must print exactly one line separator and nothing else.
		assertEquals (System.lineSeparator (), xCapture.run (() -> xTerminalWidth.main (new String [0])));
	}
}
