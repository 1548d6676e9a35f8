/*
 * Tests xRecordXML directly: queries on parsed trees, how the parser treats declarations,
 * attributes, nesting and line numbers, its errors, value checks per XSD type, the minimum and
 * maximum occurrence checks, expansion of named XSD types, and cloning with skipped tags. Printed
 * messages are compared through xCapture.run, which returns what a call printed.
 */
package xjava.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xjava.xCapture;

// Job 14 and the rules under jobs 2 to 6: parser, value and occurrence checks, expandXSD, clone
public class xRecordXMLTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	/**
	 * Parses with line numbers from 1 and no record collector; a Vector as third argument receives
	 * the parsed records, as the parser test shows.
	 */
	private static xRecordXML xml (String text)
	{
		return xRecordXML.parseXML (new StringBuffer (text), null, null, 1);
	}

	private static String tags (xRecordXML [] records)
	{
		String text = "";
		for (int k = 0; k < records.length; k++)
			text += (k > 0 ? " " : "") + records [k].tag ();
		return text;
	}

	@Test
	public void queriesAnXmlTree () throws Exception
	{
		xRecordXML.allowMore (false);
		xRecordXML order = xRecordXML.parse ("src/test/resources/order.xml");
		// With one tag seekForTag returns every record of that name; with a path it returns the
		// value of the first match, here the first item's price, and null when the path leads
		// nowhere.
		xRecordXML [] counts = order.seekForTag ("count");
		assertEquals (2, counts.length);
		assertEquals ("1", counts [1].val ());
		assertEquals ("4.50", order.seekForTag (new String [] {"item", "price"}));
		assertEquals ("mailto:shop@example.org", order.seekForTag (new String [] {"contact", "mail"}));
		assertNull (order.seekForTag (new String [] {"colour"}));

		order.terminatedSetRecursive (false);
		xRecordXML item = order.seekNextTag ("item");
		assertEquals (5, item.linNum ());
		item = item.seekNextTag ("item");
		assertEquals (9, item.linNum ());
		assertNull (item.seekNextTag ("item"));

		xRecordXML xsd = xRecordXML.parse ("src/test/resources/layout.xsd");
		assertEquals ("Sample under load", xsd.childs () [0].seekForTooltip ());
		// A record without tooltip gives the empty string, not null.
		assertEquals ("", xsd.childs () [1].seekForTooltip ());
		xRecordXML start = xsd.stepDownToAttr ("name", "Start");
		assertEquals (29, start.linNum ());
		assertEquals ("xsd:dateTime", start.getAttribute ("type"));
		// setAttribute replaces the existing type in its place and appends fixed at the end, the
		// order attsStr lists them in.
		start.setAttribute ("type", "xsd:date");
		start.setAttribute ("fixed", "now");
		assertEquals ("name=\"Start\", type=\"xsd:date\", minOccurs=\"0\", fixed=\"now\"", start.attsStr ());

		// The array holds the children's names at 1, minOccurs at 2, maxOccurs at 3 with unbounded
		// as Integer.MAX_VALUE, the group kind at 4 and XSD line labels at 5.
		Object [] info = xsd.stepDownToAttr ("name", "Label").parent ().getChildrenInfo ();
		assertArrayEquals (new String [] {"Label", "Material", "Load"}, (String [])(info [1]));
		assertArrayEquals (new int [] {1, 1, 1}, (int [])(info [2]));
		assertArrayEquals (new int [] {1, 1, Integer.MAX_VALUE}, (int [])(info [3]));
		assertEquals ("xsd:sequence", info [4]);
		assertEquals ("XSD line 13", ((String [])(info [5])) [0]);
		info = xml ("<s>\n<e minOccurs=\"3\"/>\n<e minOccurs=\"0\" maxOccurs=\"many\"/>\n</s>").getChildrenInfo ();
		// A minimum of 3 without maximum raises the maximum to 3, while the non-numeric "many"
		// leaves the maximum at 1.
		assertArrayEquals (new int [] {3, 0}, (int [])(info [2]));
		assertArrayEquals (new int [] {3, 1}, (int [])(info [3]));
	}

	@Test
	public void parserSkipsDeclarationsAndCountsLines ()
	{
		Vector all = new Vector ();
		xRecordXML a = xRecordXML.parseXML (new StringBuffer ("<?xml version=\"1.0\"?>\n<!-- a <b> comment -->\n<!DOCTYPE a>\n" +
		   "<a x=\"1 2\" y=3>\n<b/>\n<b c=\"4\"/>\n<item>\n<itemNo>7</itemNo>\n<item>\n<itemNo>\n8\n</itemNo>\n</item>\n</item>\n" +
		   "<v>\n two\n lines \n</v>\n</a>\n"), null, all, 1);
		assertEquals ("a", a.tag ());
		// Attributes keep their quotes as written, and an unquoted value such as y=3 is accepted.
		assertArrayEquals (new String [] {"x=\"1 2\"", "y=3"}, a.atts ());
		assertEquals ("b b item v", tags (a.childs ()));
		assertNull (a.childs () [0].atts ());
		assertNull (a.childs () [0].childs ());
		assertEquals ("4", a.childs () [1].getAttribute ("c"));
		// an item inside an item, and itemNo whose name starts with item
		xRecordXML item = a.childs () [2];
		assertEquals ("itemNo item", tags (item.childs ()));
		assertEquals ("7", item.childs () [0].val ());
		assertEquals ("8", item.childs () [1].childs () [0].val ());
		// The text "\n two\n lines \n" is trimmed at both ends only, so the inner line break and
		// blank stay.
		assertEquals ("two\n lines", a.childs () [3].val ());
		int [] lines = new int [all.size ()];
		for (int k = 0; k < lines.length; k++)
			lines [k] = ((xRecordXML)(all.get (k))).linNum ();
		assertArrayEquals (new int [] {4, 5, 6, 7, 8, 9, 10, 15}, lines);

		// Splits at blanks and tabs outside quotes, keeps an empty quoted value, and gives null
		// when no attribute is present.
		assertArrayEquals (new String [] {"a=\"x y\"", "b=z", "c=\"\""}, xRecordXML.parseAttributes ("a=\"x y\" b=z\tc=\"\""));
		assertNull (xRecordXML.parseAttributes (" "));
		// 10 is the offset of "</a>": a line break, the 8 characters of "<b>1</b>" and another
		// line break come first.
		assertEquals (10, xRecordXML.extractInner ("\n<b>1</b>\n</a>", "a"));
	}

	@Test
	public void parserRejectsUnclosedTagAndTextBeforeFirstTag () throws Exception
	{
		try
		{
			xml ("<a>\n<b>1</b>\n<c>\n<d/>\n</a>");
			fail ("unclosed tag accepted");
		}
		catch (IllegalArgumentException ex)
		{
			assertEquals ("******** Error xRecordXML.parseXML, XML line 3: closing of tag 'c' is never being reached", ex.getMessage ());
		}
		File text = tmp.newFile ("text.xml");
		Files.writeString (text.toPath (), "text\n<a/>\n");
		try
		{
			xRecordXML.parse (text.getPath ());
			fail ("text before the first tag accepted");
		}
		catch (IllegalArgumentException ex)
		{
			assertTrue (ex.getMessage ().endsWith ("text.xml' starts with other characters than '<'"));
		}
	}

	private static boolean value (String value, String type)
	{
		return xRecordXML.checkXSDvalue (value, type, "XML line 1");
	}

	@Test
	public void datesAndTimesAreChecked () throws Exception
	{
		// days are not checked against the month
		assertTrue (value ("2026-02-31", "xsd:date"));
		// Month 00 and day 32 are outside their ranges and a two-digit year has the wrong format,
		// so all three are refused.
		assertFalse (value ("2026-00-10", "xsd:date"));
		assertFalse (value ("2026-12-32", "xsd:date"));
		assertFalse (value ("26-12-01", "xsd:date"));
		assertEquals ("******** Error xRecordXML.checkXSDvalue, XML line 1: invalid format for xsd:date 2026/12/01, must be be in the format CCYY-MM-DD\n",
		   xCapture.run (() -> value ("2026/12/01", "xsd:date")));
		assertTrue (value ("2026-12-17T08:30:15.123", "xsd:dateTime"));
		// Hour 24, minute 60 and a trailing zone "Z" are refused, while fractional seconds pass.
		assertFalse (value ("2026-12-17T24:00:00", "xsd:dateTime"));
		assertFalse (value ("2026-12-17T08:60:00", "xsd:dateTime"));
		assertFalse (value ("2026-12-17T08:30:15Z", "xsd:dateTime"));
		assertTrue (value ("23:59:59", "xsd:time"));
		// Both the one-digit hour and second 60 are reported, so the check goes on after the first
		// fault.
		assertEquals ("******** Error xRecordXML.checkXSDvalue, XML line 1: invalid xsd:time format, wrong hour 8, must be be in the format hh between 00 and 23\n" +
		   "******** Error xRecordXML.checkXSDvalue, XML line 1: invalid xsd:time format, wrong second 60, must be be in the format ss between 00 and 59\n",
		   xCapture.run (() -> value ("8:30:60", "xsd:time")));
		assertTrue (value ("2026", "xsd:gYear"));
		assertFalse (value ("926", "xsd:gYear"));
		assertFalse (value ("20x6", "xsd:gYear"));
	}

	@Test
	public void numbersUrisStringsAndUnknownTypes () throws Exception
	{
		// Integers may carry a sign, float accepts an exponent, a decimal comma is refused, a URI
		// may not hold a blank, and any text passes as a string.
		assertTrue (value ("-12", "xsd:integer"));
		assertFalse (value ("1.5", "xsd:integer"));
		assertTrue (value ("1.5e3", "xsd:float"));
		assertFalse (value ("one", "xsd:float"));
		assertTrue (value ("-0.25", "xsd:double"));
		assertFalse (value ("1,5", "xsd:double"));
		assertTrue (value ("mailto:a@b.org", "xsd:anyURI"));
		assertFalse (value ("a b", "xsd:anyURI"));
		assertTrue (value ("<any text>", "xsd:string"));
		assertEquals ("******** Error xRecordXML.checkXSDvalue, XML line 1: unknown XSD type \"xsd:boolean\"\n",
		   xCapture.run (() -> value ("true", "xsd:boolean")));
	}

	@Test
	public void occurrencesAndChoice () throws Exception
	{
		String [] tags = {"a", "b"};
		String [] lines = {"XSD line 3", "XSD line 4"};
		// The first int array holds the minimums and the second the counts found: a requires 1 and
		// 1 was found, while requiring 2 fails.
		assertTrue (xRecordXML.checkMinOccurrence (tags, new int [] {1, 0}, new int [] {1, 0}, "xsd:sequence", lines));
		assertFalse (xRecordXML.checkMinOccurrence (tags, new int [] {2, 0}, new int [] {1, 0}, "xsd:sequence", lines));
		// under xsd:choice the single minimum is waived, but one of them must be there
		assertTrue (xRecordXML.checkMinOccurrence (tags, new int [] {1, 1}, new int [] {0, 1}, "xsd:choice", lines));
		assertEquals ("******** Error xRecordXML.checkMinOccurrence, XSD line 3: parent \"a, b\" is of type 'xsd:choice', " +
		   "one occurrence is required (0 have been found)\n",
		   xCapture.run (() -> xRecordXML.checkMinOccurrence (tags, new int [] {1, 1}, new int [] {0, 0}, "xsd:choice", lines)));

		int [] found = new int [2];
		// Each call counts one more a into found; with a maximum of 2 the third call fails and
		// found reads 3, and the unknown c fails without being counted.
		assertTrue (xRecordXML.checkMaxOccurrence ("a", tags, new int [] {2, 1}, found, "xsd:sequence", lines));
		assertTrue (xRecordXML.checkMaxOccurrence ("a", tags, new int [] {2, 1}, found, "xsd:sequence", lines));
		assertFalse (xRecordXML.checkMaxOccurrence ("a", tags, new int [] {2, 1}, found, "xsd:sequence", lines));
		assertArrayEquals (new int [] {3, 0}, found);
		assertFalse (xRecordXML.checkMaxOccurrence ("c", tags, new int [] {2, 1}, found, "xsd:sequence", lines));

		int [] chosen = new int [2];
		// Under xsd:choice the total over all children is limited to one, so b after a is refused
		// with "2 have been found" although b alone is within its maximum.
		assertTrue (xRecordXML.checkMaxOccurrence ("a", tags, new int [] {1, 1}, chosen, "xsd:choice", lines));
		assertEquals ("******** Error xRecordXML.checkMaxOccurrence, XSD line 4: type \"b\" is of type 'xsd:choice', " +
		   "only one single occurrence allowed (2 have been found)\n",
		   xCapture.run (() -> xRecordXML.checkMaxOccurrence ("b", tags, new int [] {1, 1}, chosen, "xsd:choice", lines)));
		assertEquals ("******** Error xRecordXML.checkMaxOccurrence, XSD line 3: child of unknown type \"c\" found\n",
		   xCapture.run (() -> xRecordXML.checkMaxOccurrence ("c", tags, new int [] {1, 1}, chosen, "xsd:choice", lines)));
	}

	@Test
	public void expandsTypesInsideTypesAndWarnsOfUnresolved () throws Exception
	{
		xRecordXML.allowMore (false);
		xRecordXML.setSkipTags ((String [])null);
		xRecordXML schema = xml ("<xsd:schema>\n<xsd:element name=\"top\" type=\"AType\"/>\n<xsd:complexType name=\"AType\">\n<xsd:sequence>\n" +
		   "<xsd:element name=\"b\" type=\"BType\"/>\n<xsd:element name=\"c\" type=\"Missing\"/>\n</xsd:sequence>\n</xsd:complexType>\n" +
		   "<xsd:simpleType name=\"BType\">\n<xsd:restriction base=\"xsd:integer\"/>\n</xsd:simpleType>\n</xsd:schema>");
		// A one-element array lets the lambda hand back the result, since a captured local must be
		// effectively final.
		xRecordXML [] result = new xRecordXML [1];
		String out = xCapture.run (() -> result [0] = xRecordXML.expandXSD (schema));
		// "Missing" is not an XSD type and stays unresolved, and the closing summary counts two
		// such types.
		assertTrue (out.startsWith ("******** Warning XSD line 6: structure '<xsd:element name=\"c\" type=\"Missing\"/>' \n" +
		   "type \"Missing\" is a non-XSD type and is expected to be internally resolved; please check\n"));
		assertTrue (out.endsWith ("may still include 2 unresolved type(s); please check\n"));
		xRecordXML.printLevelSet (6);
		assertTrue (result [0].toString ().startsWith ("<xsd:schema>\n    <xsd:element name=\"top\">\n        <xsd:complexType>\n" +
		   "            <xsd:sequence>\n                <xsd:element name=\"b\">\n                    <xsd:simpleType>\n" +
		   "                        <xsd:restriction base=\"xsd:integer\"/>\n"));
		// expandXSD leaves the input tree unchanged; its element still names AType.
		assertEquals ("AType", schema.childs () [0].getAttribute ("type"));

		out = xCapture.run (() -> result [0] = xRecordXML.expandXSD (schema, true));
		assertTrue (out.endsWith ("may still include 1 unresolved type(s); please check\n"));
		// With the second argument true the result keeps only the element, and the summary counts
		// one unresolved type.
		assertEquals ("xsd:element", tags (result [0].childs ()));
	}

	@Test
	public void cloneLeavesSkippedTagsOut ()
	{
		xRecordXML a = xml ("<a>\n<x/>\n<k>\n<y/>\n</k>\n<z/>\n<m/>\n</a>");
		xRecordXML.setSkipTags ("k  m");
		xRecordXML.numClonesReset ();
		// Two blanks between k and m still give two skip tags; y goes with k, so the copy counts
		// three records: a, x and z.
		xRecordXML copy = (xRecordXML)(a.clone ());
		assertEquals ("x z", tags (copy.childs ()));
		assertEquals (3, xRecordXML.numClones ());
		assertEquals (copy, copy.childs () [1].parent ());
		// null keeps the list, "" turns skipping off
		xRecordXML.setSkipTags ((String)null);
		assertEquals ("x z", tags (((xRecordXML)(a.clone ())).childs ()));
		xRecordXML.setSkipTags ("");
		assertEquals ("x k z m", tags (((xRecordXML)(a.clone ())).childs ()));

		// a removed type must not make the loop pass over the type behind it
		xRecordXML schema = xml ("<xsd:schema>\n<xsd:complexType name=\"e\"/>\n<xsd:simpleType name=\"t\">\n" +
		   "<xsd:restriction base=\"xsd:integer\"/>\n</xsd:simpleType>\n<xsd:element name=\"z\"/>\n</xsd:schema>");
		// The empty xsd:complexType is dropped, the xsd:simpleType is replaced by its
		// xsd:restriction child, and the element stays.
		schema.skipTypeDefs ();
		assertEquals ("xsd:restriction xsd:element", tags (schema.childs ()));
	}
}
