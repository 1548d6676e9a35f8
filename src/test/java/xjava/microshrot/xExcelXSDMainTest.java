/*
 * Runs xExcelXSD.main with argument arrays as a command line would pass them and compares what it
 * prints: the usage block and error when no file is given, the message for a file that does not
 * exist, and the node tree printed for layout.xsd. Each test goes through the private main helper,
 * which returns everything the call printed as one string.
 */
package xjava.microshrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import xjava.xCapture;

// Jobs 7 and 8: xExcelXSD started through its main with real arguments
public class xExcelXSDMainTest
{
	private static String main (String ... argv) throws Exception
	{
		return xCapture.run (() -> xExcelXSD.main (argv));
	}

	@Test
	public void usageWithoutArguments () throws Exception
	{
		String out = main ();
		assertTrue (out.startsWith ("xjava.microshrot.xExcelXSD\nThis class provides an engine for parsing and printing of an XSD file.\n"));
		assertTrue (out.contains ("  -f  <filnamXSD>\n        Path to XSD data file."));
		assertTrue (out.endsWith ("******** Error xExcelXSD.main: no file has been defined\n"));
	}

	@Test
	public void missingFile () throws Exception
	{
		assertEquals ("******** Error xExcelXSD.main: file \"nope.xsd\" does not exist\n", main ("-f", "nope.xsd"));
	}

	@Test
	public void layoutOfXsd () throws Exception
	{
		// The row counter is static and shared, so it is set back to 1 here; the rowA and rowE
		// values expected below count from it, and other tests leave it elsewhere.
		xExcelXSD.currLinSet (1);
		String out = main ("-f", "src/test/resources/layout.xsd", "-a", "-x", "-s", "-p", "2", "-v");
		assertTrue (out.startsWith ("Call: java xjava.microshrot.xExcelXSD -f src/test/resources/layout.xsd"));
		// In the expected tree Sample spans rows 1 to 6, each child sits one column right of its
		// parent, and an enumeration has no name of its own and is printed as "---".
		assertTrue (out.contains ("\nName: root, col: 0, Parent: root, Level: 0, #0, Children (#1): \n" +
		   "  Name: Sample, Tag: xsd:element, Type: xsd:sequence, col: 1, rowA: 1, rowE: 6, Docu: One tested sample, " +
		   "Tooltip: Sample under load, Module: Creep, Parent: null, Level: 1, #3, Children (#3): \n" +
		   "    Name: Label, Tag: xsd:element, Type: xsd:string, col: 2, rowA: 2, rowE: 2, Parent: xsd:element, Level: 2, #13\n" +
		   "    Name: Material, Tag: xsd:element, Type: xsd:restriction, Base: xsd:string, col: 2, rowA: 3, rowE: 3, Parent: xsd:element, Level: 2, #14, Children (#2): \n" +
		   "      ---, Tag: xsd:enumeration, Type: xsd:string, Value: Concrete, col: 3, rowA: 4, rowE: 4, Parent: xsd:element, Level: 3, #17\n"));
		// An unbounded maxOccurs is printed as 2147483647, which is Integer.MAX_VALUE.
		assertTrue (out.contains ("\n    Name: Load, Tag: xsd:element, Type: xsd:sequence, maxOccurs: 2147483647, col: 2, rowA: 4, rowE: 6, "));
		assertTrue (out.contains ("\n      Name: Start, Tag: xsd:element, Type: xsd:dateTime, minOccurs: 0, col: 3, rowA: 6, rowE: 6, "));
	}
}
