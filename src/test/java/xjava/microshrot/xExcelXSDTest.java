/*
 * Tests xExcelXSD trees built from short XSD texts: checks on long names and tooltips, cloning,
 * moving nchilds into childs, removing type wrappers, the rows each node takes, and when an
 * enumeration menu gets one row per option. Row numbering and the menu limits are static settings
 * shared by all tests, so layout resets the row counter before every build and resetSettings puts
 * the menu type, the limit and the end-tag switch back after every test.
 */
package xjava.microshrot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import xjava.parser.xRecordXML;
import xjava.xCapture;

// Jobs 11 to 13 and the layout rows of addXmlRecord
public class xExcelXSDTest
{
	/**
	 * Parses with XML line numbers from 1; the row counter must be reset first, or rowA and rowE
	 * would continue from the previous build.
	 */
	private static xExcelXSD layout (String xsd)
	{
		xExcelXSD.currLinSet (1);
		return new xExcelXSD (xRecordXML.parseXML (new StringBuffer (xsd), null, null, 1));
	}

	// An element "top" holding a, the enumeration menu, and b
	private static String menu (String ... values)
	{
		// The values are pasted into a double-quoted attribute as they stand.
		String xsd = "<xsd:element name=\"top\">\n<xsd:complexType>\n<xsd:sequence>\n<xsd:element name=\"a\" type=\"xsd:string\"/>\n" +
		   "<xsd:element name=\"menu\">\n<xsd:simpleType>\n<xsd:restriction base=\"xsd:string\">\n";
		for (int k = 0; k < values.length; k++)
			xsd += "<xsd:enumeration value=\"" + values [k] + "\"/>\n";
		return xsd + "</xsd:restriction>\n</xsd:simpleType>\n</xsd:element>\n<xsd:element name=\"b\" type=\"xsd:string\"/>\n" +
		   "</xsd:sequence>\n</xsd:complexType>\n</xsd:element>";
	}

	private static int [] rows (xExcelXSD node)
	{
		return new int [] {node.rowA (), node.rowE ()};
	}

	private static String names (xExcelXSD [] nodes)
	{
		String text = "";
		for (int k = 0; k < nodes.length; k++)
			text += (k > 0 ? " " : "") + nodes [k].name ();
		return text;
	}

	@After
	public void resetSettings ()
	{
		// hugeMenuTakesARowPerEnumeration relies on type 2 and limit 64 at its start.
		xExcelXSD.hugeMenuTypeSet (2);
		xExcelXSD.hugeLimitSet (64);
		xExcelXSD.addEndTagSet (false);
	}

	@Test
	public void layoutBackToXml () throws Exception
	{
		xRecordXML.allowMore (true);
		xExcelXSD.currLinSet (1);
		xExcelXSD xsd = new xExcelXSD (xRecordXML.parse ("src/test/resources/layout.xsd"));
		xRecordXML.printLevelSet (6);

		// Mode 3 puts the tree under a root element; the expected text writes an enumeration's
		// value both as attribute and as element text, and writes Load with its named type and
		// maxOccurs as "unbounded" instead of the number.
		String root = xsd.toXSDcmpXMLroot (3).toString ();
		assertTrue (root.startsWith ("<root name=\"root\">\n    <null name=\"root\">\n        <xsd:element name=\"Sample\">\n" +
		   "            <xsd:annotation>\n                <xsd:documentation>\n                    One tested sample\n"));
		assertTrue (root.contains ("<xsd:element name=\"Material\">\n                <xsd:enumeration value=\"Concrete\">\n" +
		   "                    Concrete\n                </xsd:enumeration>\n"));
		assertTrue (root.contains ("<xsd:element name=\"Load\" type=\"LoadType\" maxOccurs=\"unbounded\"/>"));

		// without bit 1 the root, which has no tag, is converted as well
		assertTrue (xsd.toXSDcmpXML (2).toString ().startsWith ("<null name=\"root\">\n    <xsd:element name=\"Sample\">\n"));

		// Mode 15 also puts xsd:complexType and xsd:sequence around Sample's children and
		// xsd:simpleType with xsd:restriction around Material's enumerations, wrappers that modes
		// 3 and 2 leave out.
		String wrapped = xsd.toXSDcmpXML (15).toString ();
		assertTrue (wrapped.contains ("<xsd:element name=\"Sample\">\n        <xsd:complexType>\n            <xsd:annotation>\n"));
		assertTrue (wrapped.contains ("            </xsd:annotation>\n            <xsd:sequence>\n                <xsd:element name=\"Label\" type=\"xsd:string\"/>\n"));
		assertTrue (wrapped.contains ("<xsd:element name=\"Material\">\n                    <xsd:simpleType>\n" +
		   "                        <xsd:restriction base=\"xsd:string\">\n                            <xsd:enumeration value=\"Concrete\">\n"));

		// toXML gives one record per node, tagged with the node's name and with its properties as
		// attributes; a property without value comes out as the text "null", as Sample's base
		// shows.
		xRecordXML atts = xsd.toXML ();
		xRecordXML sample = atts.childs () [0];
		assertEquals ("Sample", sample.tag ());
		assertEquals ("xsd:sequence", sample.getAttribute ("type"));
		assertEquals ("Sample under load", sample.getAttribute ("tooltip"));
		assertEquals ("null", sample.getAttribute ("base"));
		// Label has neither value nor children and is left out; Material keeps its enumerations
		assertEquals ("Material", sample.childs () [0].tag ());
		assertEquals (2, sample.childs () [0].childs ().length);
	}

	@Test
	public void sizeChecksOnLongNameAndTooltip () throws Exception
	{
		xExcelXSD xsd = layout ("<xsd:element name=\"AnElementNameLongerThanTwentyChars\">\n<xsd:annotation>\n<xsd:appinfo>\n" +
		   "<tooltip>Line one\nline two</tooltip>\n</xsd:appinfo>\n</xsd:annotation>\n<xsd:complexType>\n<xsd:sequence>\n" +
		   "<xsd:element name=\"a\" type=\"xsd:string\"/>\n</xsd:sequence>\n</xsd:complexType>\n</xsd:element>");
		// the type "xsd:sequence" has 12 characters and is not over the limit
		assertEquals ("\"AnElementNameLongerThanTwentyChars\" name at line 1\n\"AnElementNameLongerThanTwentyChars\" tooltip at line 1\n",
		   xCapture.run (() -> xsd.checkForLargeStrings (12)));
		// Both return 34, the length of the element name, which is the longest string in this
		// tree.
		assertEquals (34, xsd.checkMaxMaxSize ());
		assertEquals (34, xsd.maxNameLen ());
		// a blank is put before the line break of the tooltip
		assertEquals ("Line one \nline two", xsd.tooltip ());
		// 18 characters: 9 for "Line one " with the added blank, 1 for the line break and 8 for
		// "line two".
		assertEquals (18, xsd.maxTolltipLen ());
	}

	@Test
	public void cloneReplaceAndSkipTypeDefs ()
	{
		xExcelXSD xsd = layout (menu ("x", "y"));
		// The clone is expected to be deep: equal printout, distinct child objects, parent links
		// pointing into the copy, and a rename in the copy that leaves the original alone.
		xExcelXSD copy = (xExcelXSD)(xsd.clone ());
		xExcelXSD.printLevelSet (2);
		assertEquals (xsd.toString (), copy.toString ());
		assertNotSame (xsd.childs () [1], copy.childs () [1]);
		assertSame (copy.childs () [1], copy.childs () [1].childs () [0].parent ());
		copy.childs () [0].nameSet ("changed");
		assertEquals ("a", xsd.childs () [0].name ());

		xExcelXSD top = new xExcelXSD ("top");
		xExcelXSD inner = new xExcelXSD ("inner");
		top.nchildAdd (inner);
		inner.nchildAdd (new xExcelXSD ("deep"));
		// inner holds deep in its own nchilds, and the test expects deep to be moved too, so the
		// replacement reaches below the first level.
		top.replaceChildsByNchilds ();
		assertSame (inner, top.childs () [0]);
		assertEquals ("deep", top.childs () [0].childs () [0].name ());

		xExcelXSD parent = new xExcelXSD ("parent");
		xExcelXSD type = new xExcelXSD ("xsd:complexType");
		xExcelXSD empty = new xExcelXSD ("xsd:simpleType");
		parent.childsSet (new xExcelXSD [] {new xExcelXSD ("a"), type, empty, new xExcelXSD ("c")});
		type.childsSet (new xExcelXSD [] {new xExcelXSD ("x"), new xExcelXSD ("y")});
		// The xsd:complexType is replaced in place by x and y, which take parent as their parent,
		// and the xsd:simpleType without children disappears, leaving four children.
		parent.skipTypeDefs ();
		assertEquals (4, parent.childs ().length);
		assertEquals ("a x y c", names (parent.childs ()));
		assertSame (parent, parent.childs () [1].parent ());
		// the removed type must not make the loop pass over the type behind it
		parent.childsSet (new xExcelXSD [] {new xExcelXSD ("a"), empty, type, new xExcelXSD ("c")});
		parent.skipTypeDefs ();
		assertEquals ("a x y c", names (parent.childs ()));
	}

	@Test
	public void containerEndsOnLastRowOfItsChildren ()
	{
		xExcelXSD xsd = layout (menu ("x", "y"));
		// top takes row 1, a row 2, the menu row 3 with its options on that same row, and b row 4,
		// so top ends on 4 and the next free row is 5.
		assertArrayEquals (new int [] {1, 4}, rows (xsd));
		assertArrayEquals (new int [] {3, 3}, rows (xsd.childs () [1]));
		assertArrayEquals (new int [] {4, 4}, rows (xsd.childs () [2]));
		assertEquals (5, xExcelXSD.currLin ());

		// With end tags top takes one more row for its closing tag, moving its end to 5 and the
		// counter to 6.
		xExcelXSD.addEndTagSet (true);
		xsd = layout (menu ("x", "y"));
		assertArrayEquals (new int [] {1, 5}, rows (xsd));
		assertEquals (6, xExcelXSD.currLin ());
	}

	@Test
	public void hugeMenuTakesARowPerEnumeration ()
	{
		String longest = "B".repeat (65);
		xExcelXSD xsd = layout (menu ("short", longest, "x"));
		// 65 characters exceed the default limit 64, so the menu row 3 is followed by one row per
		// option, ending on 6, and b moves down to 7.
		assertArrayEquals (new int [] {3, 6}, rows (xsd.childs () [1]));
		assertArrayEquals (new int [] {7, 7}, rows (xsd.childs () [2]));

		// the longest option must exceed the limit
		xExcelXSD.hugeLimitSet (65);
		xsd = layout (menu ("short", longest, "x"));
		assertArrayEquals (new int [] {3, 3}, rows (xsd.childs () [1]));

		// type 1 counts all characters: 3 x 30 + 3 > 64, while no single option is over 64
		String thirty = "C".repeat (30);
		xExcelXSD.hugeLimitSet (64);
		// Under the default type 2 only the longest option is measured, and 30 stays within 64.
		xsd = layout (menu (thirty, thirty, thirty));
		assertArrayEquals (new int [] {3, 3}, rows (xsd.childs () [1]));
		xExcelXSD.hugeMenuTypeSet (1);
		xsd = layout (menu (thirty, thirty, thirty));
		assertArrayEquals (new int [] {3, 6}, rows (xsd.childs () [1]));

		xExcelXSD.hugeMenuTypeSet (0);
		// With type 0 the same three options stay on one row, where type 1 spread them.
		xsd = layout (menu (thirty, thirty, thirty));
		assertArrayEquals (new int [] {3, 3}, rows (xsd.childs () [1]));
	}
}
