package xjava.parser;

import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.util.Vector;

import xjava.file.xFile;
import xjava.utilities.xArgs;

/**
 * Tree node for a parsed XML document. It holds the tag, attributes as raw name="value" strings, a
 * child array, an optional text value, a line number, and the terminated flag that nextRecCheck
 * uses as a visited mark.
 */
public class xRecordXML
{
	private final static int DEBUG = 0;
	public static PrintStream ps = System.out;

	/**
	 * These settings are static and shared by every record. toString, getAsVect, clone and
	 * checkSkip read them, and the check methods change printLevel as a side effect of reporting.
	 */
	private static int printLevel = 0;
	private static boolean doAllowMore = false;
	/**
	 * Counts records copied by clone since the last numClonesReset.
	 */
	private static int cloneNum = 0;
	private static String [] skipTags = null;
	/**
	 * Counts parseXML calls, recursive ones included.
	 */
	private static int anzIter = 0;

	private String tag = "";
	private xRecordXML parent  = null;
	private String [] atts     = null;
	private xRecordXML [] childs = null;
	private String val       = null;
	private boolean terminated = false;
	private int linNum = 0;


	public static void main (String [] argv)
	{
		// A first argument that parses to a positive number selects a test mode on fixed file
		// paths and returns. Otherwise the options below are read with xArgs.
		int mode = 0;
		if (argv != null && argv.length > 0)
		{
			try { mode = Integer.parseInt (argv [0]); }
			catch (Exception ex) {};
		}
		if (mode > 0)
		{
			String dir = "E:/Data/user/xjava/xTests/xml/";
			String xmlInputName = "xXmlInput.xml";
			String xsdName8 = "CreepShrinkageEmpaTempl_Ver58_NEW8.xsd";
			String xsdName4 = "CreepShrinkageEmpaTempl_Ver58_NEW4.xsd";
			String dirCopy = dir;
			String exampleDir = "E:/Data/user/python/nanomine_xlsx2xml-master/example/xml/";
			String microDir = "E:/Data/user/xjava/microshrot/";
			String xmlName7 = "L174_S4_Sample_2008.xml";
			String xmlNameHh = "CreepShrinkageEmpaTempl_Ver58_NEW4hh.xml";

			if (argv != null && argv.length > 1) xsdName4 = argv [1];
			if (argv != null && argv.length > 2) dir = argv [2];
			if (argv != null && argv.length > 3) xmlNameHh = argv [3];
			if (argv != null && argv.length > 4) microDir = argv [4];
			String filnam  = dir + xsdName4;
			String filnam2 = microDir + xmlNameHh;

			ps.println ("filnam: " + filnam);
			ps.println ("filnam2: " + filnam2);
			int k = 0;
			String userDir = System.getProperty ("user.dir").replace ('\\', '/');
			// Counts the characters that user.dir and filnam share from index 1 on. If at least 7
			// agree, both paths take the drive letter of user.dir; user.dir "D:/Data/user/x" turns
			// "E:/Data/user/..." into "D:/Data/user/...".
			for (k = 1; userDir.length () > k && (userDir.charAt (k) == filnam.charAt (k)); k++);
			if (k >= 7)
			{
				char Device = userDir.charAt (0);
				filnam  = Device + filnam.substring  (1);
				filnam2 = Device + filnam2.substring (1);
			}
		
			String fileno = null;
			String [] skipTags = {"xsd:annotation"};
			String zl = "--------------------------------------------------------------------------------------------------------------------------------";
			Vector allRecords = new Vector ();
			xRecordXML.allowMore (true);

			System.out.println ("A" + zl);
			xRecordXML xmlTotal = xRecordXML.parse (filnam, allRecords);

			if (mode == 1)
			{
				xRecordXML xmltotal = xRecordXML.expandXSD (xmlTotal, true);
				xRecordXML.printLevelSet (6);
				System.out.println (xmltotal);
				System.out.println ("B" + zl);

				// nextRecCheck marks from earlier walks must be cleared before each search pass.
				xmltotal.terminatedSetRecursive (false);
				xRecordXML.printLevelSet (2);
				xRecordXML xmltot = xmltotal;
				ps.println (xmltot);
				System.out.println ("C" + zl);

				String seekTag = "FifiNam1";
				xRecordXML xmlsel = null;
				do
				{
					// Continue the search from the last record found
					xmlsel = xmltot;
					xmltot = xmlsel.seekNextTag (seekTag);
					ps.println (xmltot);
				}
				while (xmltot != null);
				System.out.println ("D" + zl);

				// The second search resumes from the last record the first one found.
				xmlsel.terminatedSetRecursive (false);
				seekTag = "FifiNam2";
				do
				{
					xmlsel = xmlsel.seekNextTag (seekTag);
					ps.println (xmlsel);
				}
				while (xmlsel != null);
				return;
			}
			else
			if (mode == 2)
			{
				for (int zz = 0; zz < allRecords.size (); zz++)
					System.out.println (zz + ": " + allRecords.get (zz));
				System.out.println ("C" + zl);
				return;
			}
			
			else
			if (mode == 3)
			{
				xRecordXML.printLevelSet (2);
				System.out.println (xmlTotal);
				System.out.println ("D" + zl);
				return;
			}
			
			else
			if (mode == 4)
			{
				xRecordXML.setSkipTags (skipTags);
				xRecordXML.printLevelSet (6);
				System.out.println (xmlTotal);
				System.out.println ("E" + zl);
				return;
			}

			else
			if (mode == 5)
			{
				xRecordXML.setSkipTags ((String [])null);
				Vector skip = xmlTotal.getAsVect ();
				xRecordXML.printLevelSet (0);
				for (int zz = 0; zz < skip.size (); zz++)
					System.out.println (zz + ": " + skip.get (zz));
				System.out.println ("F" + zl);
				return;
			}
			
			else
			{
				xRecordXML xsdTotal = null;
				if (filnam.toLowerCase ().endsWith (".xsd") && xmlTotal != null)
				{
					xsdTotal = xRecordXML.expandXSD (xmlTotal);
					if (mode == 6)
					{
						xRecordXML.printLevelSet (2);
						System.out.println (xsdTotal);
						System.out.println ("G" + zl);
						return;
					}
					else
					{
						xRecordXML.setSkipTags ((String [])null);
						xRecordXML.setSkipTags (skipTags);
						// With skipTags set to {"xsd:annotation"}, the copy omits every annotation
						// subtree. The list is cleared right after, so later printing and cloning
						// are unaffected.
						xRecordXML xrecSkip = (xRecordXML)(xsdTotal.clone ());

						xRecordXML.setSkipTags ((String [])null);
						if (mode == 7)
						{
							System.out.println (xrecSkip);
							System.out.println ("\nmaximal level:    " + xsdTotal.maxLevel ());
							System.out.println ("number of clones: " + xRecordXML.numClones ());
							System.out.println ("H" + zl);
							return;
						}
					}
				}

				// Microstructure:
				allRecords = new Vector ();
				xRecordXML xmlMicro = xRecordXML.parse (filnam2, allRecords);

				if (mode == 8)
				{
					xRecordXML.printLevelSet (2);
					System.out.println (xmlMicro);
					System.out.println ("J" + zl);
					xRecordXML.printLevelSet (0);
					return;
				}
				else
				if (mode == 9)
				{
					for (int zz = 0; zz < allRecords.size (); zz++)
						System.out.println (zz + ": " + allRecords.get (zz));
					System.out.println ("K" + zl);
					return;
				}

				// XSD template to microstructure
				else
				if (filnam.toLowerCase ().endsWith (".xsd") && xmlMicro != null && xsdTotal != null)
				{
					if (mode == 10)
					{
						xRecordXML.setSkipTags (skipTags);
						Vector skip = xmlMicro.getAsVect ();
						for (int zz = 0; zz < skip.size (); zz++)
							System.out.println (zz + ": " + (((xRecordXML)(skip.get (zz))).tag ()) + ", " + ((xRecordXML)(skip.get (zz))).level ());
						System.out.println ("L" + zl);
						return;
					}
					else
					if (mode == 11)
					{
						xRecordXML.setSkipTags (skipTags);
						Vector skip = xsdTotal.getAsVect ();
						for (int zz = 0; zz < skip.size (); zz++)
							System.out.println (zz + ": " + (((xRecordXML)(skip.get (zz))).getAttribute ("name")) + ", " + ((xRecordXML)(skip.get (zz))).level ());
						System.out.println ("M" + zl);
						return;
					}
					else
					{
						boolean infoMsg = checkXMLonXSD (xmlMicro, xsdTotal, 0);		// check microstructure XML data to XSD template
						System.out.println ("N" + zl);
						infoMsg &= checkXSDonXML (xmlMicro, xsdTotal);					// check XSD template to microstructure XML data
					}
				}

				if (mode == 12)
				{
					xRecordXML.printLevelSet (6);
					System.out.println (xmlMicro);
					System.out.println ("O" + zl);
					System.out.println (xsdTotal);
					System.out.println ("P" + zl);
				}
			}
			
			System.out.println ("Z" + zl);

			return;
		}

		String  filnam1 = null;
		String  filnam2 = null;
		boolean doAllowMore = false;
		boolean doExpandXSD = false;
		boolean doFirstOnly = false;
		String  skipTagString = "";
		String  tagSearch = "";
		boolean subSearch = false;
		int printLevel = 0;
		boolean beVerbose = false;

		// default argument:
		if (argv != null && argv.length == 0)
		{
			argv = new String [1];
			argv [0] = "-u";
		}

		// Results come back in the order of the put calls, and the reads below walk them with k in
		// that same order, so options must be added or removed in step. Boolean options flip their
		// default when present.
		Object [] arguments = xArgs.getArgs (argv, "xjava.parser.xRecordXML", 
		   "This class provides an engine for parsing and printing of an XML file.  Moreover, ist consistency with respect to a " +
		   "given XSD file can be checked.",
		   new xArgs ()
			
			.put ("-fl  <filnam1>", 's', "Path to XML data file.  (Default: '" + filnam1 + "')")
			.put ("-fd  <filnam2>", 's', "Path to XSD template file whose structure is supposed to portray the wXML file.  " +
				 "(Default: '" + filnam2 + "')")
			.put ("-a", 'b', "Pack intor 'root' tag in order to allow more than one single element tag?  (Default: '" +
				 doAllowMore + "')")
			.put ("-x", 'b', "Interpret XML structure as XSD structure and expand all subtypes structures?  (Default: '" +
				 doExpandXSD + "')")
			.put ("-s", 'b', "Take first tag below the root tag only?  (Default: '" + doFirstOnly + "')")
			.put ("-k  <tag1 [tag2 ...]>", 's', "Set tags that should be skipped for the operations (e.g. for printing).  " +
				 "(Default: '" + skipTagString + "')")
			.put ("-t  <tag1 [tag2 ...]>", 's', "Search for specific XML tags with these names.  " +
				 "(Default: '" + tagSearch + "')")
			.put ("-c", 'b', "?  (Default: '" + subSearch + "')")
			.put ("-p  <level>", 'i', "Printing level for XML: \n 0 - mute (error messages only), \n 1 - original tag only, \n " +
				 "2 - structure with one line for each tag, \n 3 - just a list of all tags, \n 4 - print XLS structure.  \n" +
				 "(Default: '" + printLevel + "')")
			.put ("-v", 'b', "Verbose?  (Default: '" + beVerbose + "')")
		);

		int k = 0;
		if (arguments [k++] != null)
			filnam1 = ((String)(arguments [k-1])).replace ('\\', '/');
		if (arguments [k++] != null)
			filnam2 = ((String)(arguments [k-1])).replace ('\\', '/');
		if (arguments [k++] != null)
			doAllowMore = !doAllowMore;
		if (arguments [k++] != null)
			doExpandXSD = !doExpandXSD;
		if (arguments [k++] != null)
			doFirstOnly = !doFirstOnly;
		if (arguments [k++] != null)
			skipTagString = ((String)(arguments [k-1])).trim ();
		if (arguments [k++] != null)
			tagSearch = ((String)(arguments [k-1])).trim ();
		if (arguments [k++] != null)
			subSearch = !subSearch;
		if (arguments [k++] != null)
			printLevel = ((Integer)(arguments [k-1])).intValue ();
		// Levels 4 and above become 6, i.e. indented XML with children.
		if (printLevel >= 4)
			printLevel = 6;
		if (arguments [k++] != null)
			beVerbose = !beVerbose;

		String callStates = "java xjava.parser.xRecordXML";
		for (k = 0; k < argv.length; k++)
			callStates +=  " " + argv [k];
		if (beVerbose)
			ps.println ("Call: " + callStates);

		if (beVerbose) ps.println ();
		if (beVerbose) ps.println ("Path to XML file:                           " + filnam1);
		if (beVerbose) ps.println ("Path to XSD file:                           " + filnam2);
		if (beVerbose) ps.println ("Allow more than one single element tag?     " + doAllowMore);
		if (beVerbose) ps.println ("Expand XSD subtypes?                        " + doExpandXSD);
		if (beVerbose) ps.println ("Take first tag below the root tag only?     " + doFirstOnly);
		if (beVerbose) ps.println ("Tags that should be skipped                 " + skipTagString);
		if (beVerbose) ps.println ("Search for XML tags                         " + tagSearch);
		if (beVerbose) ps.println ("Search must be in the current subset        " + subSearch);
		if (beVerbose) ps.println ("Printing level:                             " + printLevel);
		if (beVerbose) ps.println ("Verbose?                                    " + beVerbose);
		if (beVerbose) ps.println ();

		// ----------------------------------------------------------------------------------------------------
		// Parsing of the simple XML document
		//
		Vector allRecords = new Vector ();
		if (filnam1 != null)
		{
			xRecordXML.allowMore (doAllowMore);
			if (filnam1 != null && (new File (filnam1).exists ()))
			{
				if (beVerbose) ps.println ("parse XML file \"" + filnam1 + "\"");
				xRecordXML xmlTotal = xRecordXML.parse (filnam1, allRecords);
				if (beVerbose) ps.println ("maximal XML level:    " + xmlTotal.maxLevel ());

				// Expand XSD subtypes:
				//
				if (beVerbose) ps.println ("expand XSD subtypes");
				if (doExpandXSD)
					xmlTotal = xRecordXML.expandXSD (xmlTotal, doFirstOnly);

				// parse XSD:
				//
				xRecordXML xsdTotal = null;
				Vector xsdRecords = new Vector ();
				if (filnam2 != null)
				{
					xRecordXML.allowMore (doAllowMore);
					if (!(new File (filnam2).exists ()))
					{
						ps.println ("******** Error  xRecordXML.main: file " + "\"" + filnam2 + "\"" + " does not exist");
						return;
					}
					if (beVerbose) ps.println ("parse XML file \"" + filnam2 + "\"");
					xsdTotal = xRecordXML.parse (filnam2, xsdRecords);
					if (beVerbose) ps.println ("maximal XML level:    " + xsdTotal.maxLevel ());

					if (beVerbose) ps.println ("expand XSD subtypes");
					if (doExpandXSD)
						xsdTotal = xRecordXML.expandXSD (xsdTotal, doFirstOnly);
				}

				if (beVerbose) ps.println ("set printing level");
				// An empty string turns skipping off.
				xRecordXML.setSkipTags (skipTagString);
				xRecordXML.printLevelSet (printLevel);
				String zl = "--------------------------------------------------------------------------------------------------------------------------------";
				if (beVerbose || printLevel > 0)
				{
					if (beVerbose) ps.println ("print XML structure\n");
					ps.println (zl);
					if (printLevel == 3)
					{
						for (int zz = 0; zz < allRecords.size (); zz++)
							System.out.println (zz + ": " + allRecords.get (zz));
					}
					else ps.println (xmlTotal);
					ps.println (zl);
					if (xsdTotal != null)
					{
						if (printLevel == 3)
						{
							for (int zz = 0; zz < xsdRecords.size (); zz++)
								System.out.println (zz + ": " + xsdRecords.get (zz));
						}
						else ps.println (xsdTotal);
						ps.println (zl);
					}
					ps.println ();
				}

				// Search is stepwise, by successive clipping from the 'tagSearch' string:
				//
				if (beVerbose && tagSearch.length () > 0)
					ps.println ("search for specific XML tags \"" + tagSearch + "\"");
				int zz = 0;
				int fromRec = 0;
				// Names are taken one by one from the blank-separated list. fromRec carries over,
				// so each name is searched only after the last hit of the previous one.
				// seekNextTag never returns 0, so zz > 0 means found.
				while (tagSearch.length () > 0)
				{
					String tagName = tagSearch;
					if (tagName.indexOf (' ') >= 0)
					{
						tagName = tagName.substring (0, tagName.indexOf (' ')).trim ();
						tagSearch = (tagSearch.substring (tagSearch.indexOf (' '))).trim ();
					}
					else tagSearch = "";

					do
					{
						zz = xRecordXML.seekNextTag (tagName, fromRec, allRecords, subSearch);
						if (zz > 0)
						{
							fromRec = zz;
							if (beVerbose || printLevel > 0)
							{
								ps.println ("search for tag \"" + tagName + "\"");
								ps.println (zl);
								ps.println (allRecords.get (fromRec));
								ps.println (zl);
							}
						}
					}
					while (zz > 0);
				}

				// check if XML conforms to the XSD template:
				if (xsdTotal != null)
				{
					// The check relies on both trees having the synthetic root from parse, whose
					// tag and name are both "root". The message is printed and the check still
					// runs.
					if (!doAllowMore)
						ps.println ("******** Error  xRecordXML.main: checking of 'XML according to XSD template is only possible " +
						            "if option '-a' is selected");
					if (beVerbose)
						ps.println ("check XML file on an XSD template:\n----------------------------------\n");
					boolean infoMsg = true;

					if (beVerbose) ps.println ("---------------- XML-->XSD ----------------");
					infoMsg &= checkXMLonXSD (xmlTotal, xsdTotal, 0);

					if (beVerbose) ps.println ("---------------- XSD-->XML ----------------");
					infoMsg &= checkXSDonXML (xmlTotal, xsdTotal);

					if (beVerbose)
					{
						if (infoMsg)
							ps.println ("\nXML successfully checked" + "\n------------------------");
						else
							ps.println ("\nerrors occured during check" + "\n---------------------------");
					}
				}
			}
			else
			{
				ps.println ("******** Error xRecordXML.main: file " + "\"" + filnam1 + "\"" + " does not exist");
				return;
			}
		}
		else
		{
			ps.println ("******** Error xRecordXML.main: no file has been defined");
			return;
		}
	}


	public xRecordXML (String tag)
	{
		this.tag = tag;
	}

	public xRecordXML (String tag, xRecordXML parent)
	{
		this.tag    = tag;
		this.parent = parent;
	}

	public static int printLevel ()
	{
		return printLevel;
	}
	public static void printLevelSet (int printLevel) {xRecordXML.printLevel = printLevel;}

	public static boolean allowMore ()
	{
		return doAllowMore;
	}
	public static void allowMore (boolean doAllowMore)
	{
		xRecordXML.doAllowMore = doAllowMore;
	}

	public static void numClonesReset ()
	{
		cloneNum = 0;
	}

	public static int numClones ()
	{
		return cloneNum;
	}

	public static void setSkipTags (String skipStr)
	{
		// null leaves the current list in place. The string is split at blanks, with repeated
		// blanks ignored, so "a  b" gives {"a", "b"}. "" installs an empty list, which turns
		// skipping off.
		if (skipStr == null) return;
		String [] skiptag = new String [0];
		String skipForm = skipStr;
		String skipon = "";
		while (skipForm.length () > 0)
		{
			skipon = skipForm;
			if (skipon.indexOf (' ') >= 0)
			{
				skipon = (skipon.substring (0, skipon.indexOf (' '))).trim ();
				skipForm = (skipForm.substring (skipForm.indexOf (' '))).trim ();
			}
			else skipForm = "";
			String [] tempo = new String [skiptag.length + 1];
			for (int z = 0; z < skiptag.length; z++)
				tempo [z] = skiptag [z];
			tempo [skiptag.length] = skipon;
			skiptag = tempo;
		}
		skipTags = skiptag;
	}
	public static void setSkipTags (String [] skipTags2)
	{
		// null clears the list. main casts null to String[] so that this overload is chosen, not
		// the one that returns early on null.
		skipTags = skipTags2;
	}

	public xRecordXML parent ()
	{
		return parent;
	}
	public void parentSet (xRecordXML parent)
	{
		this.parent = parent;
	}

	public String tag ()
	{
		return tag;
	}
	public void tagSet (String tag)
	{
		this.tag = tag;
	}

	public String [] atts ()
	{
		return atts;
	}

	public String attsStr ()
	{
		String str = "";
		if (atts != null)
		for (int k = 0; k < atts.length; k++)
		{
			if (k > 0) str += ", ";
			str += atts () [k];
		}
		return str;
	}

	public void attsSet (String [] atts)
	{
		this.atts    = atts;
	}
	
	// Add a single attribute as string in the format '<attr>="<val>"'
	public void attAdd (String attStr)
	{
		// Entries are appended as given, with no test for an existing attribute of the same name.
		String [] attAll = null;
		if (atts == null) { attAll = new String [1]; }
		else
		{
			attAll = new String [atts.length + 1];
			System.arraycopy (atts, 0, attAll, 0, atts.length);
		}
		attAll [attAll.length - 1] = attStr;
		atts = attAll;
	}
	
	// deletes a single attribute in the format '<attr>="<val>"'
	public void attDel (String attStr1)
	{
		// Removes every entry equal to attStr1; atts must not be null. If nothing matches, the
		// one-shorter temporary array would overflow, so the method returns and leaves atts
		// unchanged. Removing the last entry sets atts to null.
		String [] attTemp = new String [atts.length - 1];
		int z = 0;
		for (int k = 0; k < atts.length; k++)
		if (!(atts ()[k].equals (attStr1)))
		{
			if (z == attTemp.length) return;
			attTemp [z++] = atts [k];
		}
		if (z == 0) atts = null;
		else
		if (z < atts.length)
		{
			String [] attTemp2 = new String [z];
			System.arraycopy (attTemp, 0, attTemp2, 0, z);
			atts = attTemp2;
		}
	}
	
	// deletes all attributes which start with 'attStr'
	public void attStartDel (String attStr)
	{
		// Like attDel, but with a prefix test. parseAttributes and setAttribute store entries as
		// name=value without blanks, which is why prefixes such as "type=" match.
		String [] attTemp = new String [atts.length - 1];
		int z = 0;
		for (int k = 0; k < atts.length; k++)
		if (!(atts ()[k].startsWith (attStr)))
		{
			if (z == attTemp.length) return;
			attTemp [z++] = atts [k];
		}
		if (z == 0) atts = null;
		else
		if (z < atts.length)
		{
			String [] attTemp2 = new String [z];
			System.arraycopy (attTemp, 0, attTemp2, 0, z);
			atts = attTemp2;
		}
	}
	
	public xRecordXML [] childs ()
	{
		return childs;
	}

	// Includes all children 'childs()' which carry a specific tag
	public xRecordXML [] childsIncl (String tag)
	{
		// This record must have children. Returns null rather than an empty array when no child
		// matches.
		int k = 0;
		int w = 0;
		for (k = 0; k < childs ().length; k++)
		if (childs () [k].tag ().equals (tag)) w++;
		xRecordXML [] childTemp = new xRecordXML [w];
		w = 0;
		for (k = 0; k < childs ().length; k++)
		if (childs () [k].tag ().equals (tag)) childTemp [w++] = childs () [k];
		return ((childTemp.length > 0) ? childTemp : null);
	}

	// Excludes all children 'childs()' which carry a specific tag
	public xRecordXML [] childsExcl (String tag)
	{
		// Returns null rather than an empty array when every child carries the tag.
		if (childs () == null) return null;
		int k = 0;
		int w = 0;
		for (k = 0; k < childs ().length; k++)
		if (!(childs () [k].tag ().equals (tag))) w++;
		xRecordXML [] childTemp = new xRecordXML [w];
		w = 0;
		for (k = 0; k < childs ().length; k++)
		if (!(childs () [k].tag ().equals (tag))) childTemp [w++] = childs () [k];
		return ((childTemp.length > 0) ? childTemp : null);
	}

	public void childsSet (xRecordXML [] childs)
	{
		// Reparents every given child to this record; the array itself is kept as passed.
		for (int k = 0; k < childs.length; k++) childs [k].parentSet (this);
		this.childs = childs;
	}

	public void childAdd (xRecordXML child)
	{
		// Each change installs a fresh array, so an array obtained earlier from childs() keeps its
		// old contents.
		if (childs == null) {childs = (new xRecordXML [] {child});child.parentSet (this); return;}
		xRecordXML [] childTemp = (new xRecordXML [childs.length + 1]);
		System.arraycopy (childs, 0, childTemp, 0, childs.length);
		child.parentSet (this);
		childTemp [childs.length] = child;
		childs = childTemp;
	}

	public void childAddAt (xRecordXML child, int zz)
	{
		// Inserts before index zz, with 0 <= zz <= length: {a, b} with zz 1 gives {a, new, b}. On
		// an empty list zz is ignored.
		if (childs == null || childs.length == 0)
		{childs = (new xRecordXML [] {child});childs [0].parentSet (this); return;}
		xRecordXML [] childTemp = (new xRecordXML [childs.length + 1]);
		for (int k = 0; k < zz; k++)
			childTemp [k] = childs [k];
		child.parentSet (this);
		childTemp [zz] = child;
		for (int k = zz; k < childs.length; k++)
			childTemp [k + 1] = childs [k];
		childs = childTemp;
	}

	public void childAddAfter (xRecordXML child, int zz)
	{
		// Inserts after index zz, with 0 <= zz < length: {a, b} with zz 0 gives {a, new, b}.
		if (childs == null || childs.length == 0)
		{childs = (new xRecordXML [] {child});childs [0].parentSet (this); return;}
		xRecordXML [] childTemp = (new xRecordXML [childs.length + 1]);
		for (int k = 0; k <= zz; k++)
			childTemp [k] = childs [k];
		child.parentSet (this);
		childTemp [zz + 1] = child;
		for (int k = zz + 1; k < childs.length; k++)
			childTemp [k + 1] = childs [k];
		childs = childTemp;
	}

	public void childAddAfter (xRecordXML childNew, xRecordXML childInd)
	{
		// childInd must be one of the current children. The copy runs up to and including it, and
		// the new child follows.
		if (childs == null || childs.length == 0)
		{childs = (new xRecordXML [] {childNew});childs [0].parentSet (this); return;}
		xRecordXML [] childTemp = (new xRecordXML [childs.length + 1]);
		int zz = 0;
		do
		{
			childTemp [zz] = childs [zz];
			zz++;
		}
		while (zz <= childs.length && childs [zz - 1] != childInd);
		childNew.parentSet (this);
		childTemp [zz] = childNew;
		for (int k = zz; k < childs.length; k++)
			childTemp [k + 1] = childs [k];
		childs = childTemp;
	}

	public void childDel (xRecordXML child)
	{
		// child must occur exactly once among the children; its own parent link is left as it is.
		xRecordXML [] childTemp = (new xRecordXML [childs.length - 1]);
		int z = 0;
		for (int k = 0; k < childs.length; k++)
		if (childs () [k] != child) childTemp [z++] = childs () [k];
		childs = childTemp;
	}

	public String val ()
	{
		return val;
	}
	public void valSet (String val)
	{
		this.val = val;
	}

	public boolean terminated ()
	{
		return terminated;
	}
	public void terminatedSet (boolean terminated)
	{
		this.terminated = terminated;
	}

	public int linNum ()
	{
		return linNum;
	}

	public int level ()
	{
		// Number of ancestors: 0 for the top record, 1 for a document element under the synthetic
		// root.
		int cou = 0;
		xRecordXML xml = this;
		while (xml.parent != null)
		{
			cou++;
			xml = xml.parent;
		}
		return cou;
	}
	
	public xRecordXML topParent ()
	{
		xRecordXML xml = this;
		while (xml.parent != null) xml = xml.parent;
		return xml;
	}
	
	public int nameLevel (String attr)
	{
		// Counts ancestors that carry attr, excluding this record itself.
		int cou = 0;
		xRecordXML xml = this;
		while (xml.parent != null)
		{
			xml = xml.parent;
			String name = xml.getAttribute (attr);
			if (name != null) cou++;
		}
		return cou;
	}
	
	public int maxLevel ()
	{
		// The result is the absolute depth of the deepest record below, counted from the top of
		// the whole tree, not from this record.
		int level = level ();
		xRecordXML xml = this;
		if (xml.childs != null && xml.childs.length > 0)
		{
			for (int i = 0; i < xml.childs.length; i++)
			{
				int lev = xml.childs [i].maxLevel ();
				level = (lev > level ? lev : level);
			}
		}
		return level;
	}

	public void terminatedSetRecursive (boolean flag)
	{
		terminatedSet (flag);
		if (childs () != null)
		for (int k = 0; k < childs.length; k++)
			childs [k].terminatedSetRecursive (flag);
	}

	public String toString ()
	{
		// Levels 0 to 3 give the line format; 4, 5 and 6 give XML through printLevel % 4 = 0, 1,
		// 2. Only 2 (from 6) nests children. At 4 and 5 a record without a value prints as "<tag
		// .../>" even when it has children, and 5 appends the line number.
		if (printLevel < 4)
			return toStringLine (printLevel);
		else
			return toStringXML ((printLevel % 4));
	}

	public String toStringLine (int printLevel)
	{
		// Level 0 shows the child count, 1 lists the child tags, and 2 indents two blanks per
		// level and adds each child's line below. Skipped records yield "" and are left out.
		if (checkSkip ()) return "";
		String text = "";
		if (printLevel == 2)
		{
			for (int k = 0; k < level (); k++)
				text = text + "  ";
		}
		text += ((parent == null) ? ("Tag: " + tag + ", Parent: root, ") : ("Tag: " + tag + ", Parent: " + parent.tag () + ", "));
		if (atts != null)
		{
			text = text + "Attributes: ";
			for (int k = 0; k < atts.length; k++)
				text = text + atts [k] + ", ";
		}
		text = text + "Level: " + level () + ", ";
		if (val != null) 
			text = text + "Value: " + val + ", ";
		if (linNum >= 0) 
			text = text + "#" + linNum + ", ";
		if (childs != null)
		{
			text += ((printLevel <= 0 ? ("Children: " + childs.length + ", ")
				: ("Children (#" + childs.length + "): ")));
			if (printLevel == 2)
				for (int k = 0; k < childs.length; k++)
				{
					String tempo = childs [k].toStringLine (printLevel);
					if (tempo.length () > 0)
					text = text + "\n" + tempo;
				}
			else
			if (printLevel == 1)
			for (int k = 0; k < childs.length; k++)
			text = text + childs [k].tag () + ", ";
		}
		if (text.endsWith (", ")) text = text.substring (0, text.length () - 2);
		return text;
	}

	public String toStringXML (int printLevel)
	{
		if (checkSkip ()) return "";
		String spaces = "";
		String text = "";
		if (printLevel == 2)
		{
			for (int k = 0; k < level (); k++)
				spaces = spaces + "    ";
		}
		text += spaces + "<" + tag;
		if (atts != null)
		for (int k = 0; k < atts.length; k++)
		{
			text = text + " " + atts [k];
		}
		String valText = "";
		if (childs != null && (printLevel == 2))
		{
			for (int k = 0; k < childs.length; k++)
			{
				String tempo = childs [k].toStringXML (printLevel);
				if (tempo.length () > 0)
				{
					valText = valText + tempo + "\n";
				}
			}
		}
		// A record with a value or with printed children gets an opening and a closing tag, with
		// the value on its own line four blanks deeper; otherwise it is self-closing.
		if (valText.trim ().length () > 0 || val != null)
		{
			text = text + ">\n";
			if (valText.trim ().length () > 0) text = text + valText;
			if (val != null) text = text + spaces + "    " + val + "\n";
			text = text + spaces + "</" + tag + ">";
		}
		else text += "/>";
		if (printLevel == 1 && linNum >= 0)
			text = text + " at line #" + linNum;
		return text;
	}

	public Vector getAsVect ()
	{
		Vector vect = new Vector ();
		getAsVect (vect);
		return vect;
	}
	
	public void getAsVect (Vector vect)
	{
		// Pre-order collection in which a skipped tag prunes its whole subtree. The contains test
		// keeps each record once, at a cost linear in the vector size per record.
		if (checkSkip ()) return;
		if (!vect.contains (this)) vect.add (this);
		if (childs () != null)
		for (int k = 0; childs () != null && k < childs ().length; k++)
		if (!vect.contains (childs () [k])) childs () [k].getAsVect (vect);
	}


	public Object clone ()
	{
		// Deep copy of the subtree. A record whose tag is in skipTags is left out with its whole
		// subtree and yields null. The top copy keeps the original's parent link, while copied
		// children point to their copied parent. The attribute array is shared with the original,
		// so setAttribute, which writes into that array, changes both. attAdd, attDel and
		// attStartDel install a new array and touch only one. cloneNum counts each copied record.
		if (checkSkip ()) return null;
		cloneNum++;
		xRecordXML xml = new xRecordXML (tag (), parent);
		xml.attsSet (atts ());
		xml.valSet (val ());
		xml.terminatedSet (terminated ());
		xml.linNum = linNum ();
		if (childs () != null)
		{
			xRecordXML [] childs = new xRecordXML [childs ().length];
			int j = 0;
			for (int k = 0; k < childs ().length; k++)
			{
				childs [j] = (xRecordXML)(childs () [k].clone ());
				if (childs [j] != null)
					childs [j++].parent = xml;
				else
				{
					// A skipped child leaves slot j null. The last slot is dropped and j is not
					// advanced, so the next copy fills that slot. Example: children {a, skipped,
					// b} give {a, null} after the second step and {a, b} after the third.
					xRecordXML [] childCut = new xRecordXML [childs.length - 1];
					System.arraycopy (childs, 0, childCut, 0, childCut.length);
					childs = childCut;
				}
			}
			xml.childsSet (childs);
		}
		return xml;
	}

	public boolean checkSkip ()
	{
		if (skipTags != null && skipTags.length > 0)
		{
			int k = 0;
			while (k < skipTags.length)
				if (tag.equals (skipTags [k++])) return true;
		}
		return false;
	}


	// This removes XSD type definitions (tag = 'xsd:simpleType' or 'xsd:complexType') and shifts their children to the parent
	public void skipTypeDefs ()
	{
		// A type record is replaced, at its position in its parent's child array, by its own
		// children in order; one without children is simply removed. The recursion below then
		// continues on this record's former children.
		if (tag () != null && (tag ().equals ("xsd:simpleType") || tag ().equals ("xsd:complexType")))
		{
			if (childs () == null)
			{
				xRecordXML [] oldChilds = parent ().childs;
				xRecordXML [] newChilds = new xRecordXML [oldChilds.length - 1];
				int z = 0;
				for (int k = 0; k < oldChilds.length; k++)
				if (oldChilds [k] != this) newChilds [z++] = oldChilds [k];
				parent ().childsSet (newChilds);
			}
			else
			{
				xRecordXML [] oldChilds = parent (). childs ();
				xRecordXML [] addChilds = childs ();
				xRecordXML [] newChilds = new xRecordXML [oldChilds.length + addChilds.length - 1];
				int z = 0;
				for (int k = 0; k < oldChilds.length; k++)
				if (oldChilds [k] != this) newChilds [z++] = oldChilds [k];
				else for (int kt = 0; kt < addChilds.length; kt++)
					newChilds [z++] = addChilds [kt];
				parent ().childsSet (newChilds);
			}
			if (childs () != null) for (int kt = 0; kt < childs.length; kt++)
				childs [kt].parentSet (parent ());
		}

		// A child that is a type record replaces this record's array, so the loop runs over the
		// array as it was.
		xRecordXML [] oldChilds = childs ();
		if (oldChilds != null)
			for (int k = 0; k < oldChilds.length; k++)
				oldChilds [k].skipTypeDefs ();
	}

	// Search attribute value with name 'attr' within this XML.
	public String getAttribute (String attr)
	{
		if (atts == null) return null;
		boolean found = false;
		String res = null;
		// The first entry whose text before '=' trims to attr wins. One leading and one trailing
		// double quote are stripped, so name="root" yields root and b=y yields y.
		for (int k = 0; !found && k < atts.length; k++)
		if (atts [k] != null && atts [k].indexOf ('=') >= 0 && (atts [k].substring (0, atts [k].indexOf ('=')).trim ()).equals (attr))
		{
			found = true;
			res = atts [k].substring (atts [k].indexOf ('=') + 1).trim ();
		}
		if (res != null)
		{
			if (res.charAt (0) == '"') res = res.substring (1);
			if (res.charAt (res.length () - 1) == '"') res = res.substring (0, res.length () - 1);
		}
		return res;
	}

	// Set attribute value with name 'attr' within this XML.
	public void setAttribute (String attr, String value)
	{
		// An absent attribute is appended as attr="value". A present one is rewritten in place in
		// its first matching slot, which also changes any clone sharing the array.
		if (getAttribute (attr) == null) attAdd (attr + "=\"" + value + "\"");
		else
		{
			boolean found = false;
			for (int k = 0; !found && k < atts.length; k++)
			if (atts [k] != null && atts [k].indexOf ('=') >= 0 && (atts [k].substring (0, atts [k].indexOf ('=')).trim ()).equals (attr))
			{
				found = true;
				atts [k] = attr + "=\"" + value + "\"";
			}
		}
	}
	
	// Search attribute value with some among the names 'attrs' within this XML.
	public String getAttribute (String [] attrs)
	{
		if (atts == null) return null;
		boolean found = false;
		String res = null;
		// The order of atts decides which match wins, not the order of attrs. With attrs {"base",
		// "type"}, a record listing type before base returns the type value.
		for (int k = 0; !found && k < atts.length; k++)
		if (atts [k] != null && atts [k].indexOf ('=') >= 0)
		{
			int ll = 0;
			String attr = atts [k].substring (0, atts [k].indexOf ('=')).trim ();
			while (ll < attrs.length && !(attr.equals (attrs [ll]))) ll++;
			if (ll < attrs.length)
			{
				found = true;
				res = atts [k].substring (atts [k].indexOf ('=') + 1).trim ();
			}
		}
		if (res != null)
		{
			if (res.charAt (0) == '"') res = res.substring (1);
			if (res.charAt (res.length () - 1) == '"') res = res.substring (0, res.length () - 1);
		}
		return res;
	}
	
	// This runs upwards iteratively in searching of a 'this' record with tag 'tagSearch': 
	// The object is returned as soon as the desired tag is found.
	// If the 'tagSearch' tag is not found, null is returned.
	public xRecordXML stepUpToTag (String tagSearch)
	{
		if (tag ().equals (tagSearch)) return this;
		if (parent != null)
		{
			if (parent != null && parent.tag.equals (tagSearch)) return parent;
			xRecordXML sup = parent.stepUpToTag (tagSearch);
			if (sup != null) return sup;
		}
		return null;
	}

	// This runs downwards iteratively in searching of a 'this' record with tag 'tagSearch': 
	// The object is returned as soon as the desired tag is found.
	// If the 'tagSearch' tag is not found, null is returned.
	public xRecordXML stepDownToTag (String tagSearch)
	{
		if (tag ().equals (tagSearch)) return this;
		if (childs != null)
		for (int k = 0; k < childs.length; k++)
		{
			if (childs [k] != null && childs [k].tag.equals (tagSearch)) return childs [k];
			xRecordXML xmlRec = childs [k].stepDownToTag (tagSearch);
			if (xmlRec != null) return xmlRec;
		}
		return null;
	}

	// This runs upwards iteratively in searching of a 'this' record with attribute 'attTag' having the
	// attribute value 'tagSearch' (parents are checked on their attribute 'name'): 
	// The object is returned as soon as the desired tag is found.
	// If the 'tagSearch' tag is not found, null is returned.
	public xRecordXML stepUpToAttr (String attTag, String tagSearch)
	{
		// Only this record is tested on attTag. Each parent is tested on its "name" attribute,
		// whatever attTag is, before the recursion tests it on attTag.
		String attName = null;
		if ((attName = getAttribute (attTag)) != null && attName.equals (tagSearch)) return this;
		if (parent != null)
		{
			attName = parent.getAttribute ("name");
			if (attName != null && attName.equals (tagSearch)) return parent;
			xRecordXML sup = parent.stepUpToAttr (attTag, tagSearch);
			if (sup != null) return sup;
		}
		return null;
	}

	// This runs downwards iteratively in searching of a 'this' record with attribute 'attTag' having 
	// the attribute value 'tagSearch' (children are checked on their attribute 'name'): 
	// The object is returned as soon as the desired tag is found.
	// If the 'tagSearch' tag is not found, null is returned.
	public xRecordXML stepDownToAttr (String attTag, String tagSearch)
	{
		// Same split downward: each child is tested on "name" first, then its subtree on attTag,
		// one child after another, depth first.
		String attName = null;
		if ((attName = getAttribute (attTag)) != null && attName.equals (tagSearch)) return this;
		if (childs != null)
		for (int k = 0; k < childs.length; k++)
		{
			attName = childs [k].getAttribute ("name");
			if (attName != null && attName.equals (tagSearch)) return childs [k];
			xRecordXML xmlRec = childs [k].stepDownToAttr (attTag, tagSearch);
			if (xmlRec != null) return xmlRec;
		}
		return null;
	}

	// This runs upwards iteratively in searching of the first 'this' record with attribute 'tagSearch'
	// (independent of its value): 
	// The object is returned as soon as the desired tag is found.
	// If the 'tagSearch' tag is not found, null is returned.
	public xRecordXML stepUpToAttr (String tagSearch)
	{
		if (getAttribute (tagSearch) != null) return this;
		if (parent != null)
		{
			if (parent.getAttribute (tagSearch) != null) return parent;
			xRecordXML sup = parent.stepUpToAttr (tagSearch);
			if (sup != null) return sup;
		}
		return null;
	}

	// This runs downwards iteratively in searching of the first 'this' record with an attribute 
	// 'tagSearch' (independent of its value): 
	// The object is returned as soon as the desired tag is found.
	// If the 'tagSearch' tag is not found, null is returned.
	public xRecordXML stepDownToAttr (String tagSearch)
	{
		if (getAttribute (tagSearch) != null) return this;
		if (childs != null)
		for (int k = 0; k < childs.length; k++)
		{
			if (childs [k].getAttribute (tagSearch) != null) return childs [k];
			xRecordXML xmlRec = childs [k].stepDownToAttr (tagSearch);
			if (xmlRec != null) return xmlRec;
		}
		return null;
	}

	// This runs upwards iteratively in searching of a 'this' record with one of the attributes 'attrs' (independent of its value): 
	// The object is returned as soon as the desired attribute is found.
	// If none is found, null is returned.
	public xRecordXML stepUpToAttr (String [] attrs)
	{
		for (int k = 0; k < attrs.length; k++)
		if (getAttribute (attrs [k]) != null) return this;
		if (parent != null)
		{
			for (int k = 0; k < attrs.length; k++)
			if (parent.getAttribute (attrs [k]) != null) return parent;
			xRecordXML sup = parent.stepUpToAttr (attrs);
			if (sup != null) return sup;
		}
		return null;
	}

	// This runs downwards iteratively in searching of a 'this' record with one of the attributes 'attrs' (independent of its value): 
	// The object is returned as soon as the desired attribute is found.
	// If none is found, null is returned.
	public xRecordXML stepDownToAttr (String [] attrs)
	{
		for (int k = 0; k < attrs.length; k++)
		if (getAttribute (attrs [k]) != null) return this;
		if (childs != null)
		for (int k = 0; k < childs.length; k++)
		{
			for (int w = 0; w < attrs.length; w++)
			if (childs [k].getAttribute (attrs [w]) != null) return childs [k];
			xRecordXML xmlRec = childs [k].stepDownToAttr (attrs);
			if (xmlRec != null) return xmlRec;
		}
		return null;
	}

	// This method returns 6 items on the children of this record.  If there are no children, empty arrays
	// are delivered together with the tag (item #5), as to identify this record.
	//
	// 1. children.tag(),
	// 2. children.attribute("name"),
	// 3. children.minOccurs(),
	// 4. children.maxOccurs(),
	// 5. this.tag,
	// 6. reference to record in XSD file
	//
	public Object [] getChildrenInfo ()
	{
		// A missing or non-numeric minOccurs becomes 1. maxOccurs "unbounded" becomes
		// Integer.MAX_VALUE, and a missing or unreadable maxOccurs falls back to max(minOccurs,
		// 1); minOccurs="3" without maxOccurs thus allows 3.
		if (childs == null)
			return new Object [] {new String [0], new String [0], new int [0], new int [0], tag, new String [0]};
		String [] tag    = new String [childs.length];
		String [] name   = new String [childs.length];
		int    [] minOcc = new int    [childs.length];
		int    [] maxOcc = new int    [childs.length];
		String [] xsdRef = new String [childs.length];
		for (int k = 0; k < childs.length; k++) 
		{
			tag [k] = childs [k].tag ();
			name [k] = childs [k].getAttribute ("name");
			xsdRef [k] = "XSD line " + childs [k].linNum;
			try {minOcc [k] = Integer.parseInt (childs [k].getAttribute ("minOccurs"));}
			catch (Exception ex) {minOcc [k] = 1;}
			try
			{
				String tempo = childs [k].getAttribute ("maxOccurs");
				if (tempo.equals ("unbounded")) maxOcc [k] = Integer.MAX_VALUE;
				else maxOcc [k] = Integer.parseInt (tempo);
			}
			catch (Exception ex) {maxOcc [k] = (minOcc [k] > 1 ? minOcc [k] : 1);}
		}
		return new Object [] {tag, name, minOcc, maxOcc, this.tag, xsdRef};
	}
	
	public int childID ()
	{
		// Identity search in the parent's array; -1 for a record without a parent.
		if (parent == null) return -1;
		for (int k = 0; k < parent.childs.length; k++)
			if (parent.childs [k] == this) return k;
		return -1;
	}

	// This step down in hierarchy and to the sibling in the lowest level.
	// Is to be applied in an autonomous manner, starting from 'top hierarchy'.
	public xRecordXML nextRec ()
	{
		if (childs != null) return childs [0];
		if (parent != null)
		{
			for (int k = 0; k < parent.childs.length - 1; k++)
			if (parent.childs [k] == this) return (parent.childs [k + 1]);
			return parent;
		}
		return null;
	}

	// This step down in hierarchy and to the sibling in the lowest level, skipping records already marked as terminated.
	// Is to be applied in an autonomous manner, starting from 'top hierarchy'.
	public xRecordXML nextRecCheck ()
	{
		// Pre-order step that uses the terminated flag as a visited mark. It returns the first
		// unmarked child, else the next unmarked sibling after this, else the nearest unmarked
		// ancestor, and marks whatever it returns. Flags must be cleared with
		// terminatedSetRecursive(false) before a fresh walk. Returns null once everything
		// reachable is marked.
		if (childs != null)
		for (int k = 0; k < childs.length; k++) if (childs [k] != null && childs [k].terminated () == false)
		{
			childs [k].terminatedSet (true);
			return (childs [k]);
		}
		xRecordXML parent = this.parent;
		if (parent != null)
		for (int k = 0; k < parent.childs.length - 1; k++)
		if (parent.childs [k] == this)
		{
			// The loop bound length - 1 leaves room for this step to the following sibling.
			k++;
			for (; k < parent.childs.length; k++) if (parent.childs [k] != null && parent.childs [k].terminated () == false)
			{
				parent.childs [k].terminatedSet (true);
				return (parent.childs [k]);
			}
		}
		// An ancestor is returned only while it is unmarked, as are the ancestors of the record
		// the walk started from.
		xRecordXML xmlParent = this.parent;
		while (xmlParent != null)
		{
			if (xmlParent.terminated () == false)
			{	
				xmlParent.terminatedSet (true);
				return xmlParent;
			}
			xmlParent = xmlParent.parent;
		}
		return null;
	}

	/**
	 * Looks for a later sibling of v[fromRec] with the tag and returns that sibling's index in v,
	 * searching only after fromRec. Returns -1 if fromRec is out of range, the record has no
	 * parent, or no such sibling is found there.
	 */
	public static int seekNextTagParent (String tagSearch, int fromRec, Vector v)
	{
		if (fromRec >= v.size ()) return -1;
		xRecordXML xmlRec = (xRecordXML)(v.get (fromRec));
		if (xmlRec.parent != null)
		for (int k = xmlRec.childID () + 1; k < xmlRec.parent.childs.length; k++)
		{
			if (xmlRec.parent.childs [k].tag.equals (tagSearch))
			{
				xmlRec = xmlRec.parent.childs [k];

				fromRec++;
				while (fromRec < v.size ())
				{
					if (v.get (fromRec) == xmlRec)
						return fromRec;
					fromRec++;
				}
			}
		}
		return -1;
	}

	public static int seekNextTag (String tagSearch, int fromRec, Vector v, boolean doNextSubset)
	{
		// Returns the index of the next record which is at the same or greater hierarchy level than
		// where the investigation started, i.e. if the record is not a child record of the original
		// group where the search was started.
		//
		// This is implemented with the aim to search in the current subset for a record to the same
		// extent as without parsing of the XML file at all, where this is not complete because only
		// the index of the next same-level (or upper) record is needed.  Upper records do interfer
		// here because the next record may already be in the next subset.
		int xpos = fromRec++;
		// The search starts one past fromRec, so v[fromRec] itself is never tested; with fromRec 0
		// the first record is skipped. The reference level is that of v[fromRec + 1].
		if (fromRec >= v.size ()) return -1;
		xRecordXML xmlRec = (xRecordXML)(v.get (fromRec));
		int xmlLev = xmlRec.level ();
		int xLev = xmlLev;
		boolean xhigh = false; 
		// Walks forward to the next match or the end of v. xLev keeps the smallest level number
		// passed, i.e. the highest hierarchy level.
		while (!((xmlRec.tag ()).equals (tagSearch)) && fromRec < v.size ())
		{
			if (xmlRec.level () < xmlLev) xLev = xmlRec.level ();
			fromRec++;
			if (fromRec < v.size ()) xmlRec = (xRecordXML)(v.get (fromRec));
			// Once a higher level has been passed, a record on the starting level belongs to another subset
			if (xLev < xmlLev && xmlRec.level () == xmlLev) xhigh = true;
		}
		// Example with levels [1, 2, 3, 3, 2, 3] in v and fromRec 1, so the reference level is 3.
		// A match at index 5 follows the level-2 record at index 4, so xhigh is set and
		// doNextSubset yields -1. A match at index 4 itself has level 2 while fromRec is 1 > 0, so
		// it is refused as well. Without doNextSubset both indexes are returned. The grouping is
		// xhigh || (level differs && xpos > 0).
		return ((fromRec >= v.size ()) ? -1 : ((doNextSubset && (xhigh || (xmlRec.level () != xmlLev) && (xpos > 0))) ? -1 : fromRec));
	}

	public static int seekNextTag (String tagSearch, int fromRec, Vector v)
	{
		// Plain forward search; like the variant above, it never tests v[fromRec] itself.
		fromRec++;
		while (fromRec < v.size ()) {if (((xRecordXML)(v.get (fromRec))).tag ().equals (tagSearch)) break; fromRec++;}
		return ((fromRec >= v.size ()) ? -1 : fromRec);
	}

	public xRecordXML seekNextTagParent (String tagSearch)
	{
		if (parent != null)
		for (int k = childID () + 1; k < parent.childs.length; k++)
		if (parent.childs [k].tag.equals (tagSearch)) return parent.childs [k];
		return null;
	}

	public xRecordXML seekNextTag (String tagSearch)
	{
		// Walks on with nextRecCheck from this record without testing this record itself, and
		// returns the first visited record with the tag. Because visits stay marked, a later call
		// from the returned record continues after it. Mode 1 of main relies on this and clears
		// the marks between searches.
		xRecordXML sup = nextRecCheck ();
		while (sup != null)
		{
			if (sup.tag.equals (tagSearch)) return sup;
			sup = sup.nextRecCheck ();
			if (sup != null) sup.terminatedSet (true);
		} 
		return null;
	}

	public xRecordXML seekNextTagORI (String tagSearch)
	{
		xRecordXML sup = this;
		xRecordXML xmlRec = sup.stepDownToTag (tagSearch);
		if (xmlRec != null) return xmlRec;
		if (sup.parent != null)
		for (int k = sup.childID () + 1; k < sup.parent.childs.length; k++)
		{
			xRecordXML xmlNext = sup.parent.childs [k].seekNextTag (tagSearch);
			if (xmlNext != null) return xmlNext;
		} 
		return null;
	}

	public xRecordXML seekNextTag (String tagSearch, xRecordXML recPrev)
	{
		return seekNextTag (tagSearch, recPrev, false);
	}
	
	public xRecordXML seekNextTag (String tagSearch, xRecordXML recPrev, boolean doNextSubset)
	{
		// Depth-first pre-order search for a record with the tag whose line number exceeds that of
		// recPrev; with doNextSubset it must also share recPrev's parent. Progress depends on line
		// numbers growing in document order, so two matches on one line cannot follow one another.
		if (tag ().equals (tagSearch) && (recPrev == null ||
		   (linNum () > recPrev.linNum () &&
		    (!doNextSubset || parent () == recPrev.parent ())
		   ))) return this;
		if (childs != null) for (int k = 0; k < childs.length; k++)
		{
			if (childs [k] != null)
			{
				xRecordXML xmlRec = childs [k].seekNextTag (tagSearch, recPrev, doNextSubset);
				if (xmlRec != null)
					return xmlRec;
			}
		}
		return null;
	}

	// 'root.seekForTag ("NanominePolyXML")' runs recursively through the 'xRecordXML' XML structure and return an array of 
	// all record objects 'NanominePolyXML'.
	public xRecordXML [] seekForTag (String tagSearch)
	{
		Vector vect = new Vector ();
		seekForTag (tagSearch, vect);
		xRecordXML [] objs = new xRecordXML [vect.size ()];
		for (int k = 0; k < vect.size (); k++)
			objs [k] = (xRecordXML)(vect.get (k));
		return objs;
	}
	
	// 'root.seekForTag ("NanominePolyXML") runs recursively through the 'xRecordXML' XML structure and collects all record objects
	// 'NanominePolyXML' in a vector 'vect'.
	public void seekForTag (String tagSearch, Vector vect)
	{
		if (tag ().equals (tagSearch)) vect.add (this);
		if (childs != null) for (int k = 0; k < childs.length; k++)
		{
			if (childs [k] != null)
				childs [k].seekForTag (tagSearch, vect);
		}
	}

	public String seekForTag (String [] tagsSearch)
	{
		// Follows the path: the first child named tagsSearch[0] is entered with the rest of the
		// path, and its result is returned even if null. A record without children returns its own
		// value. The path must end on a childless record, because a record with children reads
		// tagsSearch[0] again. Example: {"a", "b"} returns the value of the first b below the
		// first a.
		String val = null;
		if (childs () != null)
		for (int k = 0; val == null && k < childs ().length; k++)
		if (childs () [k].tag ().equals (tagsSearch [0]))
		{
			String [] tagNames = new String [tagsSearch.length - 1];
			System.arraycopy (tagsSearch, 1, tagNames, 0, tagNames.length);
			return childs () [k].seekForTag (tagNames);
		}
		else val = null;
		else
		if (val () != null) val = val ();
		return val;
	}

	public String seekForTooltip ()
	{
		// Reads the text of annotation, then appinfo, then tooltip below this record; returns ""
		// rather than null when there is none.
		String tip = null;
		if (childs () != null)
		for (int k = 0; tip == null && k < childs ().length; k++)
		if (childs () [k].tag ().equals ("xsd:annotation"))
		{
			xRecordXML annotation = childs () [k];
			for (int w = 0; tip == null && w < annotation.childs ().length; w++)
			if (annotation.childs () [w].tag ().equals ("xsd:appinfo"))
			{
				xRecordXML appinfo = annotation.childs () [w];
				for (int z = 0; tip == null && z < appinfo.childs ().length; z++)
				if (appinfo.childs () [z].tag ().equals ("tooltip"))
					tip = appinfo.childs () [z].val ();
			}
		}
		if (tip == null) tip = "";
		return tip;
	}

	public int getMinOccurs ()
	{
		// Any missing or non-numeric value gives 1. For maxOccurs this includes "unbounded",
		// unlike getChildrenInfo and checkXSDonXML, which map it to Integer.MAX_VALUE.
		int minOcc = 1;
		try {minOcc = Integer.parseInt (getAttribute ("minOccurs"));}
		catch (Exception ex) {}
		return minOcc;
	}
	
	public int getMaxOccurs ()
	{
		int maxOcc = 1;
		try {maxOcc = Integer.parseInt (getAttribute ("maxOccurs"));}
		catch (Exception ex) {}
		return maxOcc;
	}


	// ### Reader Methods ###

	// This reads the contents of any XML document (document root: 'total')
	public static xRecordXML parse (String xmlFile)
	{
		return xRecordXML.parse (xmlFile, null);
	}

	// This reads the contents of any XML document (document root: 'total') and in addition collects a vector
	// 'xmlChilds' witn flattened links to the hierarchically ordered tree structure, starting from 'total'
	public static xRecordXML parse (String xmlFile, Vector xmlChilds)
	{
		// Reads the whole file, trimming each line and rejoining with '\n'; that trimming lets
		// parseXML treat leading whitespace as line breaks. Throws IllegalArgumentException when
		// the first character is not '<'. Prints a message and returns null when the path is not
		// an existing regular file.
		if (new File (xmlFile).exists () && new File (xmlFile).isFile ())
		{
			String str;
			StringBuffer strAllB = new StringBuffer ();
			xFile file = new xFile ();
			file.open ("R", xmlFile);
			while ((str = file.read ()) != null)
			{
				str = str.trim ();
				strAllB.append (str + "\n");
			}
			file.close ();
			if (DEBUG >= 5) ps.println ("parse " + xmlFile + " ...");
			xRecordXML total = null;
			if (strAllB.charAt (0) != '<')
				throw (new IllegalArgumentException ("******** Error xRecordXML.parse: XML line 1: file '" + xmlFile + "' " + 
				                                     "starts with other characters than '<'"));
			// With allowMore, a synthetic "root" record carrying name="root" holds all top-level
			// elements, and the root itself is not added to xmlChilds. When both an XML and an XSD
			// are read this way, checkXMLonXSD finds the tag "root" equal to the name "root" at
			// the top.
			if (doAllowMore)
			{
				total = new xRecordXML ("root", null);
				total.attsSet (new String [] {"name=\"root\""});
				parseXML (strAllB, total, xmlChilds, 1);
			}
			else
				total = parseXML (strAllB, null, xmlChilds, 1);
			if (DEBUG >= 5) ps.println ("... parsing finished\ntotal --- " + total + " ---\n");
			return total;
		}
		else ps.println ("******** Error xRecordXML.parse: file \"" + xmlFile + "\" not found");
		return null;
	}

	// This does NOT read in a file but the string-buffer 'strAllB', which is to be given as an argument
	// All above methods conclude in a call to this method
	public static xRecordXML parseXML (StringBuffer strAllB, xRecordXML parent, Vector xmlChilds, int xmlLevel)
	{
		int strBmax = strAllB.length ();
		int ii = 0;
		// First, check for special characters to be skipped:  all blancs, tabs, newlines:
		while (   ((strAllB.substring (ii)).length () > 0)
			&& isCharOf (strAllB.charAt (ii), new char [] {' ', '\t', '\n'})) ii++;
		// Leading newlines shift the line base. Worked example: a parent on line 5 with a one-line
		// opening tag recurses with base 0 + 5 - 1 = 4. Its content "\n<child>" has one leading
		// newline, so xmlLevel2 is 5. One newline also lies before the child name, so the child
		// gets line 6.
		int xmlLevel2 = xmlLevel + ii;
		String names = "";
		xRecordXML xml = null;
		anzIter++;
		//
		// In the following loop, parsing proceeds through the whole file
		while (ii < strBmax)
		{
			// Check '<?' (processing instructions):
			int iiStart = ii;
			// The skip covers "<?", the body and "?>", hence the extra 4. If "?>" is missing,
			// indexOf yields -1 and substring throws StringIndexOutOfBoundsException.
			if (ii + 2 <= strAllB.length () && strAllB.substring (ii, ii + 2).equals ("<?"))
			{
				// Skip all code after '<?':
				String strB = strAllB.substring (ii + 2);
				strB = strB.substring (0, strB.indexOf ("?>"));
				ii += strB.length () + 4;
			}

			// Check '<!--' (comments):
			else
			if (ii + 4 <= strAllB.length () && strAllB.substring (ii, ii + 4).equals ("<!--"))
			{
				// Skip all comment code after '<!--':
				String strB = strAllB.substring (ii + 4);
				// This test must stay ahead of the plain '<!' branch, which would end a comment at
				// its first '>' instead of at "-->". The step is 4 for "<!--" plus 3 for "-->",
				// hence the 7.
				strB = strB.substring (0, strB.indexOf ("-->"));
				ii += strB.length () + 7;
			}

			// Check '<!' (declarations):
			else
			if (ii + 2 <= strAllB.length () && strAllB.substring (ii, ii + 2).equals ("<!"))
			{
				// Skip all code after '<!':
				String strB = strAllB.substring (ii + 2);
				// Declarations are skipped up to their first '>': 2 for "<!" plus 1 for '>'. A
				// declaration therefore must not contain '>' inside it.
				strB = strB.substring (0, strB.indexOf (">"));
				ii += strB.length () + 3;
			}


			// Check '<':
			//
			// From now on, only actions on and within the pair '<...>' and '</...>' are performed.
			// --------------------------------------------------------------------------
			else
			if (ii <= strAllB.length () && strAllB.charAt (ii) == '<')
			{
				int namesPos = ii + 1;
				// A tag name may not start with '<', '>', '/' or '-'. A closing tag met here was
				// not taken in by extractInner for any open tag at this level, so the input is
				// rejected. The excerpt in the message is capped at 64 characters or at the rest
				// of the buffer.
				if (isCharOf (strAllB.charAt (namesPos), new char [] {'<', '>', '/', '-'}))
				{
					int substrLen = ((strBmax - ii) < 64 ? (strBmax - ii) : 64);
					throw (new IllegalArgumentException ("******** Error xRecordXML.parseXML, " + "XML line " + 
						(xml != null ? xml.linNum : xmlLevel2 + getLineNum (strAllB.substring (0, namesPos))) +
						": string '" + strAllB.substring (ii, ii + substrLen) + "...' is an invalid or " +
						"misplaced tag syntax"));
				}
				// Now, 'ii' is set to the first blanc, '/' or '>' after the tag name:
				while (!isCharOf (strAllB.charAt (ii), new char [] {' ', '\t', '\n', '/', '>'}))
					ii++;
				names = strAllB.substring (namesPos, ii);

				// Records are appended to xmlChilds when they are created, before their contents
				// are parsed. The vector therefore holds the tree in pre-order, i.e. document
				// order. The index-based seekNextTag methods and their level-based subset logic
				// depend on that order.
				xml = new xRecordXML (names, parent);
				xml.linNum = xmlLevel2 + getLineNum (strAllB.substring (0, namesPos));
				if (xmlChilds != null)
					xmlChilds.add (xml);
				if (parent != null)
				{
					xRecordXML [] parentChilds = parent.childs ();
					xRecordXML [] parentChilds2 = null;
					if (parentChilds == null)
						parentChilds2 = (new xRecordXML [] {xml});
					else
					{
						parentChilds2 = new xRecordXML [parentChilds.length + 1];
						System.arraycopy (parentChilds, 0, parentChilds2, 0, parentChilds.length);
						parentChilds2 [parentChilds.length] = xml;
					}
					// The parent's child array is replaced rather than extended in place, and
					// childsSet sets the parent link once more.
					parent.childsSet (parentChilds2);
				}

				String names2 = "</" + names + ">";
				String attStr = strAllB.substring (ii);
				// The attribute text runs from the tag name to the first '>', so attribute values
				// must not contain '>'.
				attStr = attStr.substring (0, attStr.indexOf ('>'));
				ii += attStr.length () + 1;
				// Newlines inside the opening tag are counted so the children's line base starts
				// after it; an opening tag spread over 3 lines gives 2.
				int attLimitTerm = getLineNum (strAllB.substring (namesPos, ii));			// number of lines within the opening tag
				// Here, tag is mainly cut:
				String strB = strAllB.substring (ii);
				// A trailing '/' marks a self-closing tag. It is cut from the attribute text, and
				// strB is emptied so neither children nor a value are looked for.
				if (attStr.length () > 0 && attStr.charAt (attStr.length () - 1) == '/')
				{
					attStr = attStr.substring (0, attStr.length () - 1);
					strB = "";
				}

				if (attStr.length () > 0)
				{
					xml.attsSet (parseAttributes (attStr));
				}

				if (strB.length () > 0)
				{
					// The first non-blank character after '>' decides the content kind: '<' means
					// child elements, anything else a text value. Text mixed with child tags is
					// not split.
					if (firstValidChar (strB, new char [] {' ', '\t', '\n'}) == '<')			// Tag contains children tag(s)
					{
						String strBnam = "<" + names;
						// The closing tag must occur literally as "</name>", with no blanks before
						// '>'.
						if (strB.indexOf (names2) < 0)
						{
							// Nachforschen, was mit '<FieldName>' oder 'FFeldName>' los ist:
							throw (new IllegalArgumentException ("******** Error xRecordXML.parseXML, XML line " + 
								xml.linNum + ": " + "closing of tag '" + names + "' is never being reached"));
						}
						// Cut 'strB' to the inner contents up to the matching end tag and parse it recursively:
						strB = strB.substring (0, extractInner (strB, names));
						// ii moves over the inner content and the closing tag. Example: inner
						// "\n<b>1</b>\n" (10 characters) plus "</a>" (4) advances ii by 14.
						ii += strB.length () + names2.length ();
						parseXML (new StringBuffer (strB), xml, xmlChilds, attLimitTerm + xml.linNum - 1);
					}
					else												// 'val' (tag value) has been found at '>...<'
					{
						String strB2 = strAllB.substring (ii);
						if (strB2.indexOf (names2) < 0)
						{
							// Nachforschen, was mit '<FieldName>' oder 'FFeldName>' los ist:
							throw (new IllegalArgumentException ("******** Error xRecordXML.parseXML, XML line " + 
								xml.linNum + ": " + "closing of tag '" + names + "' is never being reached"));
						}
						// A value ends at the first "</name>". One newline at each end is stripped
						// and the rest trimmed, so line breaks inside a multi-line value are kept.
						strB = strB2.substring (0, strB2.indexOf (names2));
						ii += strB.length () + names2.length ();
						if (strB.charAt (0) == '\n')
							strB = strB.substring (1);
						if (strB.charAt (strB.length () - 1) == '\n')
							strB = strB.substring (0, strB.length () - 1);
						xml.valSet (strB.trim ());
					}
				}
			}

			// Preload next file string (set cursor at next character position (when remaining string is not empty)):
			while ((   ((strAllB.substring (ii)).length () > 0)
			        && isCharOf (strAllB.charAt (ii), new char [] {' ', '\t', '\n'}))) ii++;
			// Every pass must consume input. If ii did not move, the text here is neither a tag, a
			// comment nor a declaration, and the parser throws rather than looping forever.
			if (iiStart == ii)
			{
				xml.linNum = xmlLevel2 + getLineNum (strAllB.substring (0, ii));
				String strBTag = strAllB.substring (ii);
				strBTag = strBTag.substring (strBTag.indexOf ('<'));
				strBTag = strBTag.substring (0, strBTag.indexOf ('>') + 1);
				throw (new IllegalArgumentException ("******** Error xRecordXML.parseXML, " + "XML line " + 
					xml.linNum + ": " + "opening of tag '" + strBTag + "' is never being reached"));
			}
		}
		return xml;
	}

	// ### Reader Methods (end) ###




	// ### Methods to deduce XSD templates by filling of all objects deduced from the respective subtypes ###

	// Expanded structure parse an XSD template tree and fill in all type structures
	public static xRecordXML expandXSD (xRecordXML total)
	{
		return expandXSD (total, false);
	}

	// Expanded structure parse an XSD template tree and fill in all type structures
	public static xRecordXML expandXSD (xRecordXML total, boolean doFirstOnly)
	{
		// With allowMore, the schema element is the first child of the synthetic root. Its first
		// child is taken as the top element and every later child as a named type definition.
		// Expansion works on a clone, so 'total' keeps its structure, and skipTags in force at
		// that moment also prune the copy.
		xRecordXML xmlSel = total;
		
		if (doAllowMore && total.childs != null && total.childs.length > 0) xmlSel = total.childs [0];
		xRecordXML combi = (xRecordXML)(total.clone ());
		// doFirstOnly keeps only the top element in the copy, dropping the type definitions from
		// it.
		if (doFirstOnly)
		{
			xRecordXML [] selected2 = null;
			if (doAllowMore)
			{
				selected2 = new xRecordXML [] {combi.childs [0].childs [0]};
				combi.childs [0].childsSet (selected2);
			}
			else
			{
				selected2 = new xRecordXML [] {combi.childs [0]};
				combi.childsSet (selected2);
			}
		}
		// All children but the first one are taken as type definitions
		xRecordXML [] xmlTypes = new xRecordXML [xmlSel.childs.length - 1];
		if (xmlSel.childs != null) for (int k = 0; k < xmlSel.childs.length - 1; k++)
			xmlTypes [k] = xmlSel.childs [k + 1];

		expandChildrenXSD (combi, xmlTypes);

		// Any type left unresolved is printed by checkXSDresolved and counted here.
		int unresolved = checkXSDresolved (combi);
		if (unresolved > 0)
		{
			// This print level stays in effect after the method returns, for all later printing.
			xRecordXML.printLevelSet (4);
			ps.println ("******** Warning: expanded XSD structure \"" + combi + "\" " +
			            "may still include " + unresolved + " unresolved type(s); please check");
		}

		if (DEBUG >= 5) {xRecordXML.printLevelSet (4); ps.println (combi); xRecordXML.printLevelSet (0);}
		return combi;
	}

	// Fill all XSD types, beginning with the given XML structure 'xmlSel' and including all lower hierarchy
	// levels and the given types 'xmlTypes'
	public static void expandChildrenXSD (xRecordXML xmlSel, xRecordXML [] xmlTypes)
	{
		// For each child whose type names a definition, the type attribute is dropped and a copy
		// of the definition, without its name, is inserted as the first child. The recursion then
		// descends into that child including the copy, so types used inside types are expanded
		// too. Type references therefore must not form a cycle. Type values without a definition,
		// such as xsd:string, remain as attributes.
		if (xmlSel.childs != null) for (int k = 0; k < xmlSel.childs.length; k++)
		{
			String typeRef = xmlSel.childs [k].getAttribute ("type");
			if (typeRef != null)
			{
				int kk = -1;
				for (int z = 0; kk < 0 && z < xmlTypes.length; z++)
				if (typeRef.equals (xmlTypes [z].getAttribute ("name"))) kk = z;
				if (kk >= 0)
				{
					xmlSel.childs [k].attStartDel ("type=");
					xRecordXML typeSel = (xRecordXML)(xmlTypes [kk].clone ());
					typeSel.attStartDel ("name=");
					xmlSel.childs [k].childAddAt (typeSel, 0);
				}
			}
			expandChildrenXSD (xmlSel.childs [k], xmlTypes);
		}
	}

	// Count the records 'xmlSel[..].getAttribute ("type") != null' which still carry a 'type=' attribute
	// that is not a built-in XSD type, including all lower hierarchy levels
	public static int checkXSDresolved (xRecordXML xmlSel)
	{
		// Type values in this list count as built in; any other value still present counts as
		// unresolved and is printed.
		String [] list = new String []
		  {"xsd:anyURI", "xsd:date", "xsd:dateTime", "xsd:time", "xsd:gYear", "xsd:integer", "xsd:float", "xsd:double", "xsd:string"};
		int cou = 0;
		if (xmlSel.childs != null) for (int k = 0; k < xmlSel.childs.length; k++)
		{
			String typeRef = xmlSel.childs [k].getAttribute ("type");
			if (typeRef != null)
			{
				boolean found = false;
				for (int l = 0; !found && l < list.length; l++) if (typeRef.equals (list [l])) found = true;
				if (!found)
				{
					xRecordXML.printLevelSet (4);
					ps.println ("******** Warning XSD line " + xmlSel.childs [k].linNum + 
					             ": structure '" + xmlSel.childs [k] + "' "
					            + "\ntype \"" + typeRef + "\" is a non-XSD type and is expected to " +
					            "be internally resolved; please check");
					cou++;
				}
			}
			cou += checkXSDresolved (xmlSel.childs [k]);
		}
		return cou;
	}

	// Compare an XML structure with an XSD template:
	// The XML structure may not contain more information than permitted by the XSD template.
	public static boolean checkXMLonXSD (xRecordXML xmlSel, xRecordXML xsdSel, int level)
	{
		// xsdSel must carry a name attribute, and its value must equal the XML tag. 'level' is the
		// difference between XSD depth and XML depth of the parent pair; the top call passes 0.
		boolean datInt = true;
		
		// Name of structures in the XML and XSD templates must coincide (compulsory):
		String xsdName = xsdSel.getAttribute ("name");
		if (!xsdName.equals (xmlSel.tag ()))
		{
			xRecordXML.printLevelSet (0);
			datInt = false;
			ps.println ("******** Error xRecordXML.checkXMLonXSD, XML line " + xmlSel.linNum + ": " + 
				"tag \"" + xmlSel.tag () + "\" is not equal to XSD name \"" + xsdName + "\", " + "\n" +
				"         \"" + xmlSel + "\"," + "\n" + "         \"" + xsdSel + "\"");
		}
	
		// The XSD hierarchy level must remain above the XML file level (compulsory):
		if (xsdSel.level () - xmlSel.level () < level)
		{
			xRecordXML.printLevelSet (0);
			datInt = false;
			ps.println ("******** Error xRecordXML.checkXMLonXSD, XML line " + xmlSel.linNum + ", " + "XSD line " + xsdSel.linNum +
				": " + "XML-XSD hierarchy level \"" + xmlSel.level () + "\" overtakes XSD hierarchy " +
				"level \"" + xsdSel.level () + "\", " + "\n" +
				"         \"" + xmlSel + "\"," + "\n" + "         \"" + xsdSel + "\"");
		}
	
		if (xmlSel.childs != null)
		{
			// For each XML element, data and structure are separately compared to the XSD template for the records
			String [] xsdNames  = null;		// tag names of the XSD children
			String [] xsdTags   = null;		// names of the XSD children (attribute 'name=""')
			int    [] minOccurs = null;		// same, for minOccurs and maxOccurs
			int    [] maxOccurs = null;
			int    [] foundOccurs = null;	// this is used in parallel to the preceding 3 ones
			String   xmlTag = null;			// tag of the XSD parent record
			String [] linNums = null;		// ...and the line number in the XSD metadata

			// Continue checking the children records, loop beginning:
			for (int j = 0; j < xmlSel.childs.length; j++)
			{
				xRecordXML xmlRec = xmlSel.childs [j];
				String tag = xmlRec.tag ();
				// Children are looked up depth first anywhere below xsdSel by name, because XSD
				// elements sit inside wrappers such as complexType and sequence; xsdSel itself is
				// not tested, so a child of its parent's name finds the element declared inside.
				xRecordXML xsdRec = null;
				for (int k = 0; xsdSel.childs != null && k < xsdSel.childs.length && xsdRec == null; k++)
					xsdRec = xsdSel.childs [k].stepDownToAttr ("name", tag);
				if (xsdRec == null)
				{
					xRecordXML.printLevelSet (5);
					datInt = false;
					ps.println ("******** Error xRecordXML.checkXMLonXSD, XML line " + xmlSel.childs [j].linNum + ", XSD line " +
						xsdSel.linNum + ": XML statement\n\"" + xmlSel.childs [j] + "\"\nnot reached for XSD " +
						"structure\n\"" + xsdSel + "\"");
				}
	
				// Load XSD names the first time
				if (xsdNames == null && xsdRec != null)
				{
					// Occurrence counting uses the children of the XSD parent of the first matched
					// child, and later XML siblings are counted against that same list. The line
					// references carry the XML line of that first child.
					Object arrs [] = xsdRec.parent.getChildrenInfo ();
					xsdNames    = (String [])(arrs [0]);
					xsdTags     = (String [])(arrs [1]);
					minOccurs   = (int    [])(arrs [2]);
					maxOccurs   = (int    [])(arrs [3]);
					xmlTag      = (String      )(arrs [4]);
					linNums     = (String [])(arrs [5]);
					
					for (int k = 0; k < linNums.length; k++)
						linNums [k] += ", XML line " + xmlSel.childs [j].linNum;
					
					// Indicate that the respective child was found in the file, for all children:
					foundOccurs = new int [xsdTags.length];
				}
	
				// XSD element exists for XML element of the same tag:
				if (xsdRec != null)
					datInt &= checkMaxOccurrence (tag, xsdTags, maxOccurs, foundOccurs, xmlTag, linNums);
	
				if (xsdRec != null)
				{
					// To be generically hierarchy-checked and introduced one level up in hierarchy:
					int levStep = xsdSel.level () - xmlSel.level ();
					// levStep hands the depth offset of this pair down, so the child pair may not fall below it.
					datInt &= checkXMLonXSD (xmlSel.childs [j], xsdRec, levStep);
				}
				else 
				{
					xRecordXML.printLevelSet (0);
					datInt = false;
					ps.println ("-->" + "\nName \"" + tag + "\" not available in tag \"" + xmlSel.tag () + "\" in XSD structure for " +
						"XML record \n" + "\"" + xmlSel + "\"\n and XSD record \n" + "\"" + xsdSel + "\"");
				}
			}
	
			// XSD specifications 'minOccurs' are checked (this is not inherently possible in element by element)
			if (foundOccurs != null) datInt &= checkMinOccurrence (xsdTags, minOccurs, foundOccurs, xmlTag, linNums);
		}
		else
		if (xmlSel.val != null)
		{
			String txtS = xmlSel.val;						// XML text
			String [] attrs = new String [] {"base", "type"};
			// For a leaf with text, the nearest record at or below xsdSel carrying base or type
			// supplies the XSD type the text is checked against.
			xRecordXML xsdRec = xsdSel.stepDownToAttr (attrs);
			if (xsdRec != null)
				datInt &= checkXSDvalue (txtS, xsdRec.getAttribute (attrs),
					"XSD line " + xsdRec.linNum + ", XML line " + xmlSel.linNum);
			else
			{
				xRecordXML.printLevelSet (5);
				datInt = false;
				ps.println ("******** Fatal error xRecordXML.checkXMLonXSD, line " + xsdSel.linNum + ", at record \n" + xsdSel);
			}
		}
		return datInt;
	}

	// Completely checks the structure of the XSD content model 'xRecordXML root', which was generated from
	// an associated XSD file, for the present hierarchy level.
	public static boolean checkXSDonXML (xRecordXML total, xRecordXML root)
	{
		// Reverse direction: each named XSD record must be matched by some XML record below
		// 'total', found depth first by tag. Unnamed XSD records such as sequence or complexType
		// are descended with the same XML record.
		boolean datInt = true;
	
		if (root.childs != null)
		{
			for (int j = 0; j < root.childs.length; j++)
			{
				xRecordXML xsdRec = root.childs [j];
				String xsdTag = xsdRec.tag ();
				String xsdName = xsdRec.getAttribute ("name");
				// Children of an xsd:choice are not reported missing one by one;
				// checkMinOccurrence reports a choice with nothing present.
				boolean isChoice = root.tag ().equals ("xsd:choice");
				xRecordXML xmlRec = null;
				xRecordXML xmlSel = null;
	
				// XSD child metadata defines a tag:
				if (xsdName != null)
				{
					// minOccurs must be >= 1, otherwise corresponding XSD metadata are unnecessary and not needed here:
					int minOcc = 1;
					String occurs = xsdRec.getAttribute ("minOccurs");
					if (occurs != null) {try {minOcc = Integer.parseInt (occurs);} catch (Exception ex) {}}
					// maxOccurs can be 'unbounded':
					int maxOcc = 1;
	
					occurs = xsdRec.getAttribute ("maxOccurs");
					// A non-numeric maxOccurs such as "unbounded" becomes Integer.MAX_VALUE; when
					// absent it is 1.
					if (occurs != null) {try {maxOcc = Integer.parseInt (occurs);} catch (Exception ex) {maxOcc = Integer.MAX_VALUE;}}
					// minOccurs 0 together with an unbounded maxOccurs cannot fail and is skipped.
					if (minOcc > 0 || maxOcc < Integer.MAX_VALUE)
					{
						xmlSel = total;
						xmlRec = xmlSel.stepDownToTag (xsdName);
						if (xmlRec == null && !isChoice && minOcc > 0)
						{
							xRecordXML.printLevelSet (5);
							datInt = false;
							ps.println ("******** Error xRecordXML.checkXSDonXML, " + "XSD line " + xsdRec.linNum + ", " + 
								"XML line " + xmlSel.linNum + ": " + "missing tag \"" + xsdName + "\": " +
							 	"\n\"" + xsdRec + "\"\nnot reached for " + "XML structure\n" + "\"" + xmlSel + "\"");
						}
	
						// minOccurs and maxOccurs are checked for XML structure, and at the same time the XSD structure
						// is taken in consideration (this is not inherently possible in element by element)
						
						// Count occurrences:
						int foundXml = 0;
						// Occurrences are counted only among the siblings of the first XML match.
						if (xmlRec != null && xmlRec.parent != null)
							for (int k = 0; k < xmlRec.parent.childs.length; k++)
								if (xmlRec.parent.childs [k].tag ().equals (xsdName)) foundXml++;
						if (foundXml < minOcc && !isChoice)
						{
							xRecordXML.printLevelSet (5);
							datInt = false;
							if (xmlRec != null)
								ps.println ("******** Error xRecordXML.checkXSDonXML, " + 
								    "XSD line " + xsdRec.linNum + ", " + "XML line " + xmlRec.linNum + ": " +
									"" + "tag \"" + xsdName + "\" minimally requires " + minOcc + " occurrence(s), only " + foundXml + " found" + " in XML structure\n" + 
									"\"" + xmlRec + "\"" + "\n for XSD statement " + 
									"\n\"" + xsdRec + "\"");
							else
								ps.println ("******** Error xRecordXML.checkXSDonXML, " + 
								   "XSD line " + xsdRec.linNum + ": " + "" + 
									"tag \"" + xsdName + "\" minimally requires " + minOcc + " occurrence(s), only " + foundXml + " found" + " in XML structure\n" + 
									"\"" + xmlRec + "\"" + "\n for XSD statement " + 
									"\n\"" + xsdRec + "\"");
						 }
						if (foundXml > maxOcc)
						{
							xRecordXML.printLevelSet (5);
							datInt = false;
							ps.println ("******** Error xRecordXML.checkXSDonXML, " + "XSD line " + xsdRec.linNum + ", " + "XML line " + xmlRec.linNum + ": " + "" +
								"tag \"" + xsdName + "\" maximally allows " + maxOcc + " occurrence(s), but " + foundXml + " found" + " in XML structure\n" + 
								"\"" + xmlRec + "\"" + "\n for XSD statement\n" + 
								"\"" + xsdRec + "\"");
					 }
					}
				} else datInt &= checkXSDonXML (total, xsdRec);
	
				// XSD element exists for XML element of the same tag:
				if (xmlRec != null && !isChoice) datInt &= checkXSDonXML (xmlRec, xsdRec);
			}
		}
		return datInt;
	}

	// Minimal checkup:  Any of the XSD-tag occurrences 'minOccurs [i]' (in the XSD metadata) must be reached
	public static boolean checkMinOccurrence (String [] xsdTags, int [] minOccurs, int [] foundOccurs, String xmlTag, String [] linNums)
	{
		boolean datInt = true;
	
		// Under xsd:choice the per-tag minimum is waived; instead at least one child of any kind
		// must be present.
		boolean isChoice = xmlTag.equals ("xsd:choice");
		int foundAll = 0;
		String names = "";
		for (int k = 0; k < foundOccurs.length; k++)
		{
			foundAll += foundOccurs [k];
			if (foundOccurs [k] < minOccurs [k] && !isChoice)
			{
				xRecordXML.printLevelSet (0);
				datInt = false;
				ps.println ("******** Error xRecordXML.checkMinOccurrence, " + linNums [k] + ": " + 
					"type \"" + xsdTags [k] + "\": " +
					"number of found occurrences (" + foundOccurs [k] + ") is lower than minimally required number (" + minOccurs [k] + ")");
			}
			else names += xsdTags [k] + ", ";
		}
		if (names.endsWith (", ")) names = names.substring (0, names.length () - 2);
		if (foundAll < 1 && isChoice)
		{
			xRecordXML.printLevelSet (0);
			datInt = false;
			ps.println ("******** Error xRecordXML.checkMinOccurrence, " + linNums [0] + ": " + 
				"parent \"" + names + "\" is of type 'xsd:choice', one occurrence is required (" + foundAll + " have been found)");
		}
		return datInt;
	}

	// Check the 'xRecordXML' structure initially regarding its maximally allowed occurrences. 
	// XSD specifications 'maxOccurs' are checked for XML structure, and at the same time the XSD structure
	// is taken in consideration (this is not inherently possible in element by element)
	//
	// 'parentType' and 'linNums [i]' denomiate XSD details which have to be taken in consideration in order to proceed in a failure-proof manner.
	public static boolean checkMaxOccurrence (String xsdTag, String [] xsdTags, int [] maxOccurs, int [] foundOccurs, String parentType, String [] linNums)
	{
		// XML structure must be attributed to correct XSD metadata in a failure-proof manner:
		int parentId = -1;
		// Counts one occurrence of xsdTag in foundOccurs, which the caller keeps across all
		// siblings, using the first equal entry in xsdTags. Under xsd:choice, more than one child
		// of any kind is an error, reported at each additional child.
		boolean datInt = true;
		for (int k = 0; parentId == -1 && k < xsdTags.length; k++)					// fail-safe
		if (xsdTags [k] != null && xsdTags [k].equals (xsdTag)) parentId = k;
	
		if (parentId >= 0)
		{
			foundOccurs [parentId]++;
			if (foundOccurs [parentId] > maxOccurs [parentId])						// fail-safe
			{
				xRecordXML.printLevelSet (0);
				datInt = false;
				ps.println ("******** Error xRecordXML.checkMaxOccurrence, " + linNums [parentId] + ": " +
					"type \"" + xsdTags [parentId] + "\": " +
					"number of found occurrences (" + foundOccurs [parentId] + ") exceeds maximally allowed number (" + maxOccurs [parentId] + ")");
		 }
		}
		else
		{
			// Fail-safe in any case  -->  Serious error which must be reported:
			xRecordXML.printLevelSet (0);
			datInt = false;
			ps.println ("******** Error xRecordXML.checkMaxOccurrence, " + linNums [0] + ": " + "child of unknown type \"" + xsdTag + "\" found");
		}
	
		if (parentId >= 0 && parentType.equals ("xsd:choice"))						// maximally allowed number of occurrences 
		{
			int foundAll = 0;														// must be verified in an element-by-element manner.
			for (int k = 0; k < foundOccurs.length; k++)
				foundAll += foundOccurs [k];
			if (foundAll > 1)
			{
				xRecordXML.printLevelSet (0);
				datInt = false;
				ps.println ("******** Error xRecordXML.checkMaxOccurrence, " + linNums [parentId] + ": " +
					"type \"" + xsdTags [parentId] + "\" is of type 'xsd:choice', only one single occurrence allowed (" + foundAll + " have been found)");
			}
		}
		return datInt;
	}

	// Return true if the character 'c' is among the set 'chars'
	public static boolean isCharOf (char c, char [] chars)
	{
		for (int k = 0; k < chars.length; k++)
		if (c == chars [k]) return true;
		return false;
	}

	// Return the first character which is not among the set 'limitChars'
	public static char firstValidChar (String str1, char [] limitChars)
	{
		// str1 must contain a character outside limitChars; otherwise charAt reads past the end
		// and throws.
		int ib = 0;
		while (ib < str1.length () && isCharOf (str1.charAt (ib), limitChars)) ib++;
		return (str1.charAt (ib));
	}

	// Parsing routine for string buffers, taking into account an entire string contents for parsing.
	// This method returns an 'atts' element:  '{"<name1>=<Attribut1>", "<name2>=<Attribut2>", ...}'
	public static String [] parseAttributes (String str1)
	{
		// One slot per '='. Entries are rebuilt as name=value keeping their quotes, e.g. a="x" b=y
		// gives {a="x", b=y}, and unquoted values end at the first blank, tab or newline.
		// Attributes are expected without blanks around '=', since the cursor moves past the first
		// literal occurrence of the rebuilt entry.
		String str2 = str1;
		int ll = 0;
		while (str2.indexOf ('=') >= 0)
		{
			str2 = str2.substring (str2.indexOf ('=') + 1);
			ll++;
		}
		if (ll == 0) return null;
		String [] atts = new String [ll];
		ll = 0;
		str2 = str1;
		String str3 = "";
		while (str2.indexOf ('=') >= 0)
		{
			int eqPos = str2.indexOf ('=');
			str3 = str2.substring (eqPos + 1).trim ();			// value
			String attrname = str2.substring (0, eqPos).trim ();
			// In case of several '='s in a Beschreibung (error):
			if (str3.indexOf ('=') >= 0)
				str3 = str3.substring (0, str3.indexOf ('=')).trim ();
			if (str3.charAt (0) == '"')
			{
				str3 = str3.substring (1);
				str3 = '"' + str3.substring (0, str3.indexOf ('"') + 1);
			}
			else
			if (str3.indexOf (' ') >= 0)
				str3 = str3.substring (0, str3.indexOf (' '));
			else if (str3.indexOf ('\t') >= 0) str3 = str3.substring (0, str3.indexOf ('\t'));
			else if (str3.indexOf ('\n') >= 0) str3 = str3.substring (0, str3.indexOf ('\n'));
			str3 = attrname + "=" + str3;
			atts [ll++] = str3.trim ();
			str2 = str2.substring (str2.indexOf (str3) + str3.length ()).trim ();
		}
		return atts;
	}

	// Get the line-end (newline) number which is included in a string block
	public static int getLineNum (String str1)
	{
		int ll = 0;
		while (str1.indexOf ('\n') >= 0)
		{
			str1 = str1.substring (str1.indexOf ('\n') + 1);
			ll++;
		}
		return ll;
	}

	// Compute and initiate all line numbers, strtaing from zero
	public void initLineNum ()
	{
		this.linNum = 0;
		initLineNum (0);
	}

	public int initLineNum (int pos)
	{
		// Renumbers the subtree consecutively in pre-order, replacing file line numbers, and
		// returns the next free number. A record with two leaf children gets 0, 1, 2 and returns
		// 3.
		this.linNum = pos++;
		if (childs != null) for (int k = 0; k < childs.length; k++)
			pos = childs [k].initLineNum (pos);
		return pos;
	}

	// ########### MONITOR AND CONTROL METHODS ##############

	// This routine checks XML date contents like URI, dateTime etc.
	public static boolean checkXSDvalue (String v0, String attrs, String xmlLine)
	{
		boolean accepted = true;
	
		// attrs is the XSD type name. xsd:string is accepted without any test, through the empty
		// statement after its comparison, and unknown types are rejected. Date fields are split at
		// '-', so "2000-03-09" gives 2000, 03 and 09. A year under four digits, a month outside
		// 1..12 or a day outside 1..31 fails, and days are not checked against month length.
		if (attrs.equals ("xsd:anyURI"))
		// May be completed then to validate the URI value 'v0'
		try { new URI (v0); }
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + "URI not found \"" + v0 + "\"");
		}
		else if
		(attrs.equals ("xsd:date"))
		// May be completed then to validate the date value 'v0'
		// 2000-03-09
		try
		{
			String s1 = v0.substring (0, v0.indexOf ('-'));
			String s2 = v0.substring (v0.indexOf ('-') + 1);
			String s3 = s2.substring (0, s2.indexOf ('-'));
			String s4 = s2.substring (s2.indexOf ('-') + 1);
			int I1 = Integer.parseInt (s1);
			int I2 = Integer.parseInt (s3);
			int I3 = Integer.parseInt (s4);
			if (s1.length () < 4 || I1 < 0)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				   "invalid xsd:dateTime " + "format, wrong year " + s1 + ", must be be in the format CCYY and positive");
			}
			if (s3.length () < 2 || I2 < 1 || I2 > 12)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime " + "format, wrong month " + s3 + ", must be be in the format MM between 01 and 12");
			}
			if (s4.length () < 2 || I3 < 1 || I3 > 31)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime " + "format, wrong day " + s4 + ", must be be in the format DD between 01 and 31");
			}
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"invalid format for xsd:date " + v0 + ", must be be in the format CCYY-MM-DD");
		}
		else if
		(attrs.equals ("xsd:dateTime"))
		// May be completed then to validate the date-time value 'v0'
		// 2000-03-09T08:30:15.123
		try
		{
			// Any text after the seconds other than a '.' fraction, such as a time zone, makes a
			// parse throw and the value fail. The fraction itself is parsed but not range-checked.
			String s1 = v0.substring (0, v0.indexOf ('-'));
			String s2 = v0.substring (v0.indexOf ('-') + 1);
			String s3 = s2.substring (0, s2.indexOf ('-'));
			String s4 = s2.substring (s2.indexOf ('-') + 1);
			String s5 = s4.substring (0, s4.indexOf ('T'));
			String s6 = s4.substring (s4.indexOf ('T') + 1);
			String s7 = s6.substring (0, s6.indexOf (':'));
			String s8 = s6.substring (s6.indexOf (':') + 1);
			String s9 = s8.substring (0, s8.indexOf (':'));
			String s10 = s8.substring (s8.indexOf (':') + 1);
			String s11 = null;
			if (s10.indexOf ('.') >= 0)
			{
				s11 = s10.substring (s10.indexOf ('.') + 1);
				s10 = s10.substring (0, s10.indexOf ('.'));
			}
			int I1 = Integer.parseInt (s1);
			int I2 = Integer.parseInt (s3);
			int I3 = Integer.parseInt (s5);
			int I4 = Integer.parseInt (s7);
			int I5 = Integer.parseInt (s9);
			int I6 = Integer.parseInt (s10);
			int I7 = (s11 != null ? Integer.parseInt (s11) : 0);
			if (s1.length () < 4 || I1 < 0)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				   "invalid xsd:dateTime format, wrong year " + s1 + ", must be be in the format CCYY and positive");
			}
			if (s3.length () < 2 || I2 < 1 || I2 > 12)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime format, wrong month " + s3 + ", must be be in the format MM between 01 and 12");
			}
			if (s5.length () < 2 || I3 < 1 || I3 > 31)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime format, wrong day " + s5 + ", must be be in the format DD between 01 and 31");
			}
			if (s7.length () < 2 || I4 < 0 || I4 > 23)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime format, wrong hour " + s7 + ", must be be in the format hh between 00 and 23");
			}
			if (s9.length () < 2 || I5 < 0 || I5 > 59)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime format, wrong minute " + s9 + ", must be be in the format mm between 00 and 59");
			}
			if (s10.length () < 2 || I6 < 0 || I6 > 59)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:dateTime format, wrong second " + s10 + ", must be be in the format ss between 00 and 59");
			}
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"invalid format for xsd:dateTime " + v0 + ", must be be in the format CCYY-MM-DDThh:mm:ss.sss");
		}
		else if
		(attrs.equals ("xsd:time"))
		// May be completed then to validate the time value 'v0'
		// 08:30:15.123
		try
		{
			String s1 = v0.substring (0, v0.indexOf (':'));
			String s2 = v0.substring (v0.indexOf (':') + 1);
			String s3 = s2.substring (0, s2.indexOf (':'));
			String s4 = s2.substring (s2.indexOf (':') + 1);
			String s5 = null;
			if (s4.indexOf ('.') >= 0)
			{
				s5 = s4.substring (s4.indexOf ('.') + 1);
				s4 = s4.substring (0, s4.indexOf ('.'));
			}
			int I1 = Integer.parseInt (s1);
			int I2 = Integer.parseInt (s3);
			int I3 = Integer.parseInt (s4);
			int I4 = (s5 != null ? Integer.parseInt (s5) : 0);
			if (s1.length () < 2 || I1 < 0 || I1 > 23)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:time format, wrong hour " + s1 + ", must be be in the format hh between 00 and 23");
			}
			if (s3.length () < 2 || I2 < 0 || I2 > 59)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:time format, wrong minute " + s3 + ", must be be in the format mm between 00 and 59");
			}
			if (s4.length () < 2 || I3 < 0 || I3 > 59)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"invalid xsd:time format, wrong second " + s4 + ", must be be in the format ss between 00 and 59");
			}
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"invalid format for xsd:time " + v0 + ", must be be in the format hh:mm:ss.sss");
		}
		else if
		(attrs.equals ("xsd:gYear"))
		// May be completed then to validate the Gregorian calendar year in 'v0'
		// 2000
		try
		{
			Integer.parseInt (v0);
			if (v0.length () < 4)
			{
				accepted = false;
				ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
					"wrong format for Gregorian calendar year " + v0 + ", must be be in the format CCYY");
			}
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"value " + v0 + " is not of type \"" + attrs + "\"");
		}
		else if
		(attrs.equals ("xsd:integer"))
		// Validate the integer value in 'v0'
		try
		{
			Integer.parseInt (v0);
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"value " + v0 + " is not of type \"" + attrs + "\"");
		}
		else if
		(attrs.equals ("xsd:float"))
		// Validate the float value in 'v0'
		try
		{
			Float.parseFloat (v0);
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"value " + v0 + " is not of type \"" + attrs + "\"");
		}
		else if
		(attrs.equals ("xsd:double"))
		// Validate the double value in 'v0'
		try
		{
			Double.parseDouble (v0);
		}
		catch (Exception ex)
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"value " + v0 + " is not of type \"" + attrs + "\"");
		}
		else if
		(attrs.equals ("xsd:string"));
		// May be completed then to validate the string value in 'v0'
		else
		{
			accepted = false;
			ps.println ("******** Error xRecordXML.checkXSDvalue, " + xmlLine + ": " + 
				"unknown XSD type \"" + attrs + "\"");
		}
		return accepted;
	}
	
	public String [] pulldownTags ()
	{
		// One entry per child: its name attribute, else its value, else null.
		if (childs () == null) return null;
		String [] pull = new String [childs ().length];
		for (int kk = 0; kk < pull.length; kk++)
		{
			if (childs () [kk].getAttribute ("name") != null)
				pull [kk] = childs () [kk].getAttribute ("name");
			else
			{
				if (childs () [kk].val () != null)
					pull [kk] = childs () [kk].val ();
			}
		}
		return pull;
	}

	public static int countChars (String [] strs)
	{
		// Sum of all lengths plus one per entry, e.g. {"ab", "c"} gives 5; a null entry counts 1.
		if (strs == null) return 0;
		int tot = strs.length;
		for (int k = 0; k < strs.length; k++) {if (strs [k] != null) tot += strs [k].length ();}
		return tot;
	}

	// Return the length of the contents of 'strB' up to the end tag with tag name 'names', or -1 if it is not reached
	public static int extractInner (String strB, String names)
	{
		// Returns the index of the '<' of the end tag that matches the already opened tag 'names',
		// which equals the length of the inner content. Depth starts at 1; nested tags whose name
		// starts with 'names' raise it, their end tags lower it, and self-closing ones leave it.
		// Example: strB "\n<b>1</b>\n</a>" with names "a" gives 10, the length of "\n<b>1</b>\n".
		// Returns -1 with a message when the buffer ends first.
		int ss = 0;
		int ss0 = ss;
		int levZentr = 1 ;
		do
		{
			if (ss >= strB.length ()) {ps.println ("******** Error xRecordXML.extractInner: end tag '" + names + "' not reached"); return -1;}
			// Without a further '<', ss is pushed past any buffer length, so the next pass reports
			// the missing end tag.
			if (strB.substring (ss).indexOf ('<') < 0)
				ss = 1000000;		// Beliebig grosse Zahl
			else
				{
				// ss0 remembers where the search for this '<' began. For the matching end tag,
				// that is its '<' or the blanks right before it, which the final skip steps over.
				ss0 = ss;
				// A '!' right after '<' is taken as a comment and skipped up to "-->".
				ss += strB.substring (ss).indexOf ('<') + 1;
				// Skip comments:
				if (strB.charAt (ss) == '!')
					ss += strB.substring (ss).indexOf ("-->") + 3;
				else {
					int se = 0;
					if (strB.charAt (ss) == '/')
						{se = 1; ss++;}
					while (ss < strB.length () && isCharOf (strB.charAt (ss), new char [] {' ', '\t', '\n'})) ss++;
					int ss1 = ss + strB.substring (ss).indexOf ('>');
					// Prefix match: a name that merely starts with 'names' also counts, which
					// stays balanced as long as such tags are closed in turn. A tag ending in "/>"
					// opens no level.
					if (strB.substring (ss).indexOf (names) == 0) {
						if (se != 0) levZentr--;
						else if (strB.charAt (ss1 - 1) != '/') levZentr++;
					}
					ss = ss1 + 1;
				}
			}
			
			while (ss < strB.length () && isCharOf (strB.charAt (ss), new char [] {' ', '\t', '\n'})) ss++;
		}
		while (levZentr > 0);
		ss = ss0;
		while (ss < strB.length () && isCharOf (strB.charAt (ss), new char [] {' ', '\t', '\n'})) ss++;
		return ss;
	}

}
