/*
 * Runs xRecordXML.main with argument arrays and compares the printed text: usage and option
 * errors, a missing file, the parsed tree as records or as indented XML, a parser error that
 * leaves main as an exception, expansion of XSD types, tag search, checks of XML files against an
 * XSD, and a mode driven by plain positional arguments. Fixtures come from the resources folder,
 * and files a single test needs are written into a temporary folder.
 */
package xjava.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xjava.xCapture;

// Jobs 1 to 6: xRecordXML started through its main with real arguments
public class xRecordXMLMainTest
{
	private static final String R = "src/test/resources/";

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	private static String main (String ... argv) throws Exception
	{
		return xCapture.run (() -> xRecordXML.main (argv));
	}

	@Test
	public void usageWithoutArguments () throws Exception
	{
		String out = main ();
		assertTrue (out.startsWith ("xjava.parser.xRecordXML\nThis class provides an engine for parsing"));
		assertTrue (out.contains ("  -fl  <filnam1>\n        Path to XML data file."));
		assertTrue (out.contains ("  -v\n        Verbose?"));
		assertTrue (out.endsWith ("******** Error xRecordXML.main: no file has been defined\n"));
	}

	@Test
	public void undeclaredOptionAndBadLevelAreReported () throws Exception
	{
		// "-zz" is not declared and "two" is no integer, so both errors are printed, the usage
		// listing follows, and main still ends with the no-file message because no -fl was given.
		String out = main ("-zz", "-p", "two");
		assertTrue (out.contains ("******** Error xArgs.getArgs: option \"-zz\" is not defined"));
		assertTrue (out.contains ("******** Error xArgs.getArgs: option \"-p\" needs an integer value"));
		assertTrue (out.contains ("  -fd  <filnam2>"));
		assertTrue (out.endsWith ("no file has been defined\n"));
	}

	@Test
	public void missingFile () throws Exception
	{
		assertEquals ("******** Error xRecordXML.main: file \"nope.xml\" does not exist\n", main ("-fl", "nope.xml"));
	}

	@Test
	public void parsesAndPrintsTreeWithoutSkippedTags () throws Exception
	{
		// The string option -k takes the words up to the next word starting with "-", so "item
		// contact" arrives as one value joined by a blank.
		String out = main ("-fl", R + "order.xml", "-p", "2", "-k", "item", "contact", "-v");
		assertTrue (out.startsWith ("Call: java xjava.parser.xRecordXML -fl " + R + "order.xml -p 2 -k item contact -v\n"));
		assertTrue (out.contains ("Tags that should be skipped                 item contact\n"));
		assertTrue (out.contains ("\nTag: order, Parent: root, Level: 0, #3, Children (#4): \n" +
		                          "  Tag: date, Parent: order, Level: 1, Value: 2026-12-17, #4\n----"));
	}

	@Test
	public void printsIndentedXmlInRoot () throws Exception
	{
		String out = main ("-fl", R + "order.xml", "-a", "-p", "4");
		// The expected text is the tree inside a root element, indented by four blanks per level.
		assertTrue (out.contains ("<root name=\"root\">\n    <order>\n        <date>\n            2026-12-17\n        </date>\n"));
	}

	@Test
	public void unclosedTagEndsInParserError () throws Exception
	{
		File bad = tmp.newFile ("bad.xml");
		Files.writeString (bad.toPath (), "<order>\n<date>1</date>\n");
		try
		{
			main ("-fl", bad.getPath (), "-p", "2");
			// Reached only if main returns normally, which fails the test.
			assertTrue ("no exception", false);
		}
		catch (IllegalArgumentException ex)
		{
			assertEquals ("******** Error xRecordXML.parseXML, XML line 1: closing of tag 'order' is never being reached", ex.getMessage ());
		}
	}

	@Test
	public void expandsTypesOfFirstElementOnly () throws Exception
	{
		// Load's named type LoadType is replaced by an inline xsd:complexType with its sequence,
		// and skipping xsd:annotation drops the tooltip text.
		String out = main ("-fl", R + "layout.xsd", "-a", "-x", "-s", "-p", "4", "-k", "xsd:annotation");
		assertTrue (out.contains ("<xsd:element name=\"Load\" maxOccurs=\"unbounded\">\n" +
		   "                        <xsd:complexType>\n                            <xsd:sequence>\n" +
		   "                                <xsd:element name=\"Force\" type=\"xsd:double\"/>"));
		assertFalse (out.contains ("LoadType"));
		assertFalse (out.contains ("Sample under load"));
	}

	@Test
	public void searchesTagsOneAfterTheOther () throws Exception
	{
		// "item count" is one argument; the expected output shows the item at #5, then the next
		// item at #9, then the count at #10 inside that second item instead of the first count, so
		// each search picks up after the previous hit.
		String out = main ("-fl", R + "order.xml", "-p", "1", "-t", "item count");
		String hr = "--------------------------------------------------------------------------------------------------------------------------------\n";
		assertTrue (out.endsWith (
		   "search for tag \"item\"\n" + hr + "Tag: item, Parent: order, Level: 1, #5, Children (#2): count, price\n" + hr +
		   "search for tag \"item\"\n" + hr + "Tag: item, Parent: order, Level: 1, #9, Children (#2): count, price\n" + hr +
		   "search for tag \"count\"\n" + hr + "Tag: count, Parent: item, Level: 2, Value: 1, #10\n" + hr));
	}

	@Test
	public void checksCleanXmlAgainstXsd () throws Exception
	{
		String out = main ("-fl", R + "order.xml", "-fd", R + "order.xsd", "-a", "-v");
		assertFalse (out.contains ("Error"));
		assertTrue (out.endsWith ("\nXML successfully checked\n------------------------\n"));

		// An element that holds an element of its own name is paired with the one declared inside it
		File xsd = tmp.newFile ("nest.xsd"), xml = tmp.newFile ("nest.xml");
		Files.writeString (xsd.toPath (), "<xsd:schema>\n<xsd:element name=\"node\">\n<xsd:complexType>\n<xsd:sequence>\n" +
			"<xsd:element name=\"v\" type=\"xsd:string\"/>\n<xsd:element name=\"node\" minOccurs=\"0\">\n<xsd:complexType>\n" +
			"<xsd:sequence>\n<xsd:element name=\"v\" type=\"xsd:string\"/>\n</xsd:sequence>\n</xsd:complexType>\n</xsd:element>\n" +
			"</xsd:sequence>\n</xsd:complexType>\n</xsd:element>\n</xsd:schema>\n");
		Files.writeString (xml.toPath (), "<node>\n<v>a</v>\n<node>\n<v>b</v>\n</node>\n</node>\n");
		out = main ("-fl", xml.getPath (), "-fd", xsd.getPath (), "-a", "-v");
		assertFalse (out.contains ("Error"));
		assertTrue (out.endsWith ("\nXML successfully checked\n------------------------\n"));
	}

	@Test
	public void reportsWrongTagDateAndInteger () throws Exception
	{
		// order_bad.xml holds three faults: a date with month 13, "three" where an integer is
		// declared, and a colour element the schema does not declare.
		String out = main ("-fl", R + "order_bad.xml", "-fd", R + "order.xsd", "-a", "-v");
		assertTrue (out.contains ("******** Error xRecordXML.checkXSDvalue, XSD line 6, XML line 3: invalid xsd:dateTime format, wrong month 13"));
		assertTrue (out.contains ("******** Error xRecordXML.checkXSDvalue, XSD line 10, XML line 5: value three is not of type \"xsd:integer\""));
		assertTrue (out.contains ("******** Error xRecordXML.checkXMLonXSD, XML line 8, XSD line 3: XML statement\n\"<colour>"));
		assertTrue (out.endsWith ("\nerrors occured during check\n---------------------------\n"));
	}

	@Test
	public void checkWithoutRootOptionIsRefused () throws Exception
	{
		// The check still runs after the message, and stops on the schema record that has no name.
		String out = xCapture.run (() -> {
			try { xRecordXML.main (new String [] {"-fl", R + "order.xml", "-fd", R + "order.xsd"}); }
			catch (NullPointerException ex) {}
		});
		assertTrue (out.contains ("checking of 'XML according to XSD template is only possible if option '-a' is selected"));
	}

	@Test
	public void numberedModeListsExpandedXsdNames () throws Exception
	{
		// Here the first argument is a number instead of an option, and each file name is followed
		// by its folder; the expected output shows folder and name joined.
		String out = main ("11", "order.xsd", R, "order.xml", R);
		assertTrue (out.startsWith ("filnam: " + R + "order.xsd\nfilnam2: " + R + "order.xml\n"));
		assertTrue (out.contains ("\n2: order, 2\n"));
		assertTrue (out.contains ("\n14: mail, 8\n15: phone, 8\nM----"));
	}
}
