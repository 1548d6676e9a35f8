/*
 * Builds a tree of nodes from a parsed XSD record tree. Each element gets a column (its nesting
 * depth) and a row span for a spreadsheet layout. The tree can be printed as one-line summaries or
 * as XSD-style text. main reads the options, parses the file through xRecordXML, optionally
 * expands subtypes, and then constructs the root node, whose constructor walks the records
 * recursively through addXmlRecord. Row numbers come from the static counter currLin, which all
 * instances share, so currLinSet must reset it before a second tree is built or that tree's rows
 * continue from the first. Cloning, child-array edits and conversion back to xRecordXML through
 * toXML and toXSDcmpXML work on the finished tree.
 */
package xjava.microshrot;

import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import xjava.parser.xRecordXML;
import xjava.utilities.xArgs;

// xExcelXSD class:  provides an engine for parsing and printing of an XSD file

public class xExcelXSD
{
    private static final int DEBUG=0;

    /**
     * Shared output stream for the printing in main and for the error messages of addXmlRecord and
     * checkForLargeStrings; reassigning it redirects them, except the level-3 record list in main,
     * which writes to System.out directly.
     */
    public  static PrintStream ps     = System.out;
    /**
     * Static, so one setting governs toString for every instance: values below 4 select
     * toStringLine(printLevel), and 4 and above select toStringXML(printLevel % 4).
     */
    private static int printLevel     = 0;  
    /**
     * Starts at 1 and is advanced by addXmlRecord as elements are built; being static, it keeps
     * counting across every tree built in the same run until currLinSet resets it.
     */
    private static int currLin        = 1;   // counter of printed lines (and rows for Excel file)
    /**
     * When true, each element whose type is a complexType, sequence or choice and which has child
     * records takes one extra row after its content: rowE and currLin are both incremented once
     * more.
     */
    private static boolean doAddEndTag= false;
    /**
     * Works with hugeLimit (default 64) in addXmlRecord: with type 2, a restriction whose longest
     * option text has 65 characters is treated as huge; with type 1, the summed measure from
     * countChars is compared instead.
     */
    private static int hugeMenuType   = 2; //   0 - never handle as huge menu
                                           //   1 - count all chars of all tags
                                           //   2 - use max char length of individual tag
    private static int hugeLimit      = 64;
    /**
     * Counts calls to clone and cloneN; clone increments it itself and again through cloneN, so
     * copying one childless node adds 2.
     */
    private static int cloneNum       = 0;
    
    private String name  = null;  // <xsd:element name=...
    private String tag   = null;  // tag, e.g. xsd:element or xsd:enumeration
    private String type  = null;  // type of xsd:element
    private String base  = null;  // base of xsd:element
    private String dflt  = null;  // default value of xsd:element
    private String val   = null;  // value of xsd:element 
    /**
     * Default 1 matches XSD; only xsd:element records override it, and only with a parsed value of
     * 0 or more.
     */
    private int minOccurs= 1;
    /**
     * Integer.MAX_VALUE stands for "unbounded"; both XML writers print it back as that word.
     */
    private int maxOccurs= 1;
    /**
     * Filled from an xsd:documentation record, with a space inserted before each line break that
     * lacks one.
     */
    private String documentation = null;
    /**
     * Filled from a tooltip record, using the same space-before-newline rule as documentation.
     */
    private String tooltip = null;
    /**
     * Filled from the text of a module record.
     */
    private String module= null;
    
    /**
     * Set by every child-adding method; level() counts the steps along this link up to the root.
     */
    private xExcelXSD parent = null;
    /**
     * A null array means no children, and most methods test for null rather than for length 0; the
     * add and delete methods replace the array rather than modify it in place.
     */
    private xExcelXSD[] childs = null;
    /**
     * A second child list with the same parent handling as childs; clone copies it, and
     * replaceChildsByNchilds moves it into childs.
     */
    private xExcelXSD[] nchilds = null;
    /**
     * Source line of the record, taken only from xsd:element and xsd:enumeration records; any
     * other node keeps 0.
     */
    private int linNum = 0;
    /**
     * addXmlRecord sets this to 0 when still unset, and each child node built from a named or
     * valued record gets its parent's col plus 1.
     */
    private int col    = -1;  // column in EXCEL:    col A,B,C...
    /**
     * addXmlRecord sets rowA from currLin for elements and enumerations; -1 means unset, and
     * toStringLine then omits it.
     */
    private int rowA   = -1;  // start row in EXCEL
    /**
     * Starts equal to rowA and is pushed later by addXmlRecord to the last row used by the
     * element's content.
     */
    private int rowE   = -1;  // end row in EXCEL
    /**
     * Only copied by cloneN and exported by toXML; nothing shown here computes it.
     */
    private String excelField = null; // Excel field name
    /**
     * Set directly or over a whole subtree by terminatedSetRecursive; cloneN and toXML carry it
     * along.
     */
    private boolean terminated = false;

    //---------------------------------------------------------------------------
    // Parses a XSD data file
    //---------------------------------------------------------------------------
    public static void main( String[] argv )
    {
        String filnamXSD = null;
        boolean packIntoRoot = false;
        boolean expandXSD    = false;
        boolean justOneSubtag= false;
        String skipTags      = "";
        // This local printLevel shadows the static field; the static value is set only after the
        // tree is built, at the printLevelSet call below.
        int    printLevel    = 0;  // level of console output
        boolean verbose      = false;
   
        // An empty argument array is replaced by the single option -u before xArgs sees it; a null
        // argv is passed on unchanged.
        if( argv != null ) if( argv.length == 0  ) argv=new String[]{ "-u" };

        // The returned array is read below in the same order as the put calls, one slot per
        // option, and a non-null slot counts as the option having been given.
        Object[] prms = xArgs.getArgs( argv, "xjava.microshrot.xExcelXSD",
                                              "This class provides an engine for parsing and printing of an XSD file.",
                                              new xArgs().
                                                put( "-f  <filnamXSD>",'s',"Path to XSD data file.  (Default: '"+filnamXSD+"')" ).
                                                put( "-a",'b',"Pack intor 'root' tag in order to allow more than one single element tag?  (Default: '"+packIntoRoot+"')" ).
                                                put( "-x",'b',"Interpret XML structure as XSD structure and expand all subtypes structures?  (Default: '"+expandXSD+"')" ).
                                                put( "-s",'b',"Take first tag below the root tag only?  (Default: '"+justOneSubtag+"')" ).
                                                put( "-k  <tag1 [tag2 ...]>",'s',"Set tags that should be skipped for the operations (e.g. for printing).  (Default: '"+skipTags+"')" ).
                                                put( "-p  <level>",'i',"Printing level for XML: \n 0 - mute (error messages only), \n 1 - original tag only, \n 2 - structure with one line for each tag, \n 3 - just a list of all tags, \n 4 - print XLS structure.  \n(Default: '"+printLevel+"')" ).
                                                put( "-v",'b',"Verbose?  (Default: '"+verbose+"')" )
                                           );
        // Each test post-increments idx, so idx-1 always names the slot just tested; the boolean
        // flags are toggled from their defaults, so giving -a turns packIntoRoot from false to
        // true.
        int idx = 0;
        // Backslashes become forward slashes, so a path written as a\b.xsd is checked and parsed
        // as a/b.xsd.
        if( prms[idx++] != null ) filnamXSD     = ((String)prms[idx-1]).replace( '\\','/' );
        if( prms[idx++] != null ) packIntoRoot  = !packIntoRoot;
        if( prms[idx++] != null ) expandXSD     = !expandXSD;
        if( prms[idx++] != null ) justOneSubtag = !justOneSubtag;
        if( prms[idx++] != null ) skipTags      = ((String)prms[idx-1]).trim();
        // The cast depends on the 'i' type declared for -p in the put call above.
        if( prms[idx++] != null ) printLevel    = (Integer)prms[idx-1];
        if( prms[idx++] != null ) verbose       = !verbose;
   
        // build function call
        //
        String function = "java xjava.microshrot.xExcelXSD";
        // Rebuilds the command line from the raw arguments, only for the verbose echo below.
        for( int i=0; i<argv.length; i++) function = function+" "+argv[i];
   
        if( verbose ) ps.println( "Call: "+function );
        if( verbose )
        {
          ps.println();
          ps.println( "Path to XSD file:                           "+filnamXSD );
          ps.println( "Allow more than one single element tag?     "+packIntoRoot );
          ps.println( "Expand XSD subtypes?                        "+expandXSD );
          ps.println( "Take first tag below the root tag only?     "+justOneSubtag );
          ps.println( "Tags that should be skipped                 "+skipTags );
	  ps.println( "Printing level:                             "+printLevel );
	  ps.println( "Verbose?                                    "+verbose );
          ps.println();
        }
        
   
   
        // Filled by xRecordXML.parse with the parsed records; here it is read only for the
        // printLevel 3 listing.
        Vector vXmlRecs=new Vector();   // vector of XML records
        xRecordXML xml = null;

        if( filnamXSD != null )
        {
// Test: allow multiple tags such that <root> tag is not needed
//
          xRecordXML.allowMore( packIntoRoot );
          
// Parse xsd file only if file exists
//
	  if( filnamXSD != null && (new File( filnamXSD )).exists() )
	  {
            if( verbose ) ps.println( "parse XML file \""+filnamXSD+"\"" );
            // parse returns the top record, whose tree becomes the input of the xExcelXSD
            // constructor further down.
            xml = xRecordXML.parse( filnamXSD, vXmlRecs );
            if( verbose ) ps.println( "maximal XML level:    "+xml.maxLevel() );

            if( verbose ) ps.println( "expand XSD subtypes" );
            // The expanded tree replaces xml, so the printing and building steps below use the
            // expanded form; the verbose message above prints even when -x is not given.
            if( expandXSD ) xml=xRecordXML.expandXSD( xml,justOneSubtag );

            if( verbose ) ps.println( "set printing level" );
            // Skip tags and printing level are set on xRecordXML so that the ps.println(xml) below
            // renders the record tree with them.
            xRecordXML.setSkipTags( skipTags );
	    xRecordXML.printLevelSet( printLevel );
            String sepL = "--------------------------------------------------------------------------------------------------------------------------------";

	    if( verbose || printLevel > 0 )
	    {
              if( verbose ) ps.println( "print XML structure\n" );
	    
              ps.println( sepL );
              // Level 3 lists every record with its index in vXmlRecs instead of printing the
              // tree.
              if( printLevel == 3 )
              {
                for( int i=0; i< vXmlRecs.size(); i++ )
		{
                  System.out.println( i+": "+vXmlRecs.get( i ) );
		}
              }
              else ps.println( xml );
              ps.println( sepL );
	    }

// Now build up the XSD structure            
            xExcelXSD xsd=new xExcelXSD( xml );
            // Construction happened on the line above and does not read printLevel, so this only
            // changes how the following ps.println(xsd) renders.
            printLevelSet( printLevel );
	    if( verbose || printLevel > 0 )
	    {
              ps.println( xsd );
              ps.println( sepL );
	    }
	  }
	  else  ps.println( "******** Error xExcelXSD.main: file \""+filnamXSD+"\" does not exist" );
        }
        else ps.println( "******** Error xExcelXSD.main: no file has been defined" );
        
    }
    
    //---------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------
    public xExcelXSD() { }

    //---------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------
    public xExcelXSD( String name )
    {
      // Sets only the name; every other field keeps its default, for example minOccurs and
      // maxOccurs 1, and col, rowA and rowE -1.
      this.name=name;
    }

    //---------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------
    public xExcelXSD( xRecordXML xml )
    {
      // Runs the whole recursive build, so creating this object also advances the static currLin
      // by the rows the tree uses.
      addXmlRecord( xml );
    }
    
    //---------------------------------------------------------------------------
    // Access to currLin
    //---------------------------------------------------------------------------
    public static int         currLin() { return currLin; }
    /**
     * Call before building another tree to restart row numbering, for example currLinSet(1) to
     * match the initial value.
     */
    public static void    currLinSet( int currLin ) { xExcelXSD.currLin = currLin; }

    //---------------------------------------------------------------------------
    // Access to printLevel
    //---------------------------------------------------------------------------
    public static int    printLevel() { return printLevel; }
    /**
     * Affects the toString of every instance at once, because the field is static.
     */
    public static void   printLevelSet( int printLevel ) { xExcelXSD.printLevel = printLevel; }

    //---------------------------------------------------------------------------
    // Access to doAddEndTag
    //---------------------------------------------------------------------------
    public static void addEndTagSet( boolean addEndTag ) { xExcelXSD.doAddEndTag = addEndTag; }

    //---------------------------------------------------------------------------
    // Access to hugeMenuType
    //---------------------------------------------------------------------------
    public static int    hugeMenuType() { return hugeMenuType; }
    /**
     * Accepts any int; addXmlRecord recognises 1 and 2 as measures, and any value of 0 or less
     * turns the huge test off.
     */
    public static void   hugeMenuTypeSet( int hugeMenuType ) { xExcelXSD.hugeMenuType=hugeMenuType; }

    //---------------------------------------------------------------------------
    // Access to hugeLimit
    //---------------------------------------------------------------------------
    public static int hugeLimit() { return hugeLimit; }
    /**
     * Compared with a strict greater-than, so a measure equal to the limit is not huge.
     */
    public static void hugeLimitSet( int hugeLimit ) { xExcelXSD.hugeLimit=hugeLimit; }

    //---------------------------------------------------------------------------
    // Access to cloneNum
    //---------------------------------------------------------------------------
    public static int numClones() { return cloneNum; }

    //---------------------------------------------------------------------------
    // Access to name
    //---------------------------------------------------------------------------
    public String        name() { return name; }
    public void         nameSet( String name ) { this.name=name;}
    
    //---------------------------------------------------------------------------
    // Access to tag
    //---------------------------------------------------------------------------
    public String        tag() { return tag; }
    public void         tagSet( String tag ) { this.tag=tag;}
    
    //---------------------------------------------------------------------------
    // Access to type
    //---------------------------------------------------------------------------
    public String        type() { return type; }
    public void         typeSet( String type ) { this.type=type;}
    
    //---------------------------------------------------------------------------
    // Access to base
    //---------------------------------------------------------------------------
    public String        base() { return base; }
    public void         baseSet( String base ) { this.base=base;}
    
    //---------------------------------------------------------------------------
    // Access to dflt
    //---------------------------------------------------------------------------
    public String        dflt() { return dflt; }
    public void         dfltSet( String dflt ) { this.dflt=dflt;}
    
    //---------------------------------------------------------------------------
    // Access to val
    //---------------------------------------------------------------------------
    public String        val() { return val; }
    public void         valSet( String val ) { this.val=val;}
    
    //---------------------------------------------------------------------------
    // Access to terminated
    //---------------------------------------------------------------------------
    public boolean       terminated() { return terminated; }
    public void         terminatedSet( boolean terminated ) { this.terminated=terminated; }
   
    //---------------------------------------------------------------------------
    // Access to minOccurs
    //---------------------------------------------------------------------------
    public int         minOccurs() { return minOccurs; }
    public void       minOccursSet( int minOccurs ) { this.minOccurs=minOccurs; }
    
    //---------------------------------------------------------------------------
    // Access to maxOccurs
    //---------------------------------------------------------------------------
    public int         maxOccurs() { return maxOccurs; }
    public void       maxOccursSet( int maxOccurs ) { this.maxOccurs=maxOccurs; }
    
    //---------------------------------------------------------------------------
    // Access to col
    //---------------------------------------------------------------------------
    public int         col() { return col; }
    public void       colSet( int col ) { this.col=col; }
    
    //---------------------------------------------------------------------------
    // Access to rowA
    //---------------------------------------------------------------------------
    public int  rowA() { return rowA; }
    public void rowAset( int rowA ) { this.rowA=rowA; }
    
    //---------------------------------------------------------------------------
    // Access to rowE
    //---------------------------------------------------------------------------
    public int  rowE() { return rowE; }
    public void rowEset( int rowE ) { this.rowE=rowE; }
    
    //---------------------------------------------------------------------------
    // Access to excelField
    //---------------------------------------------------------------------------
    public String  excelField() { return excelField; }
    public void    excelFieldSet( String excelField ) { this.excelField=excelField; }
    
    //---------------------------------------------------------------------------
    // Access to rowA and rowE
    //---------------------------------------------------------------------------
    public int[] row() { return new int[]{rowA,rowE}; }
    /**
     * Takes row[0] as rowA and row[1] as rowE, so the array needs at least two entries, as
     * returned by row().
     */
    public void  rowSet( int[] row ) { rowA=row[0]; rowE=row[1];  }
    
    //---------------------------------------------------------------------------
    // Access to documentation
    //---------------------------------------------------------------------------
    public String  documentation() { return documentation; }
    public void   documentationSet( String documentation ) { this.documentation=documentation; }
    
    //---------------------------------------------------------------------------
    // Access to tooltip
    //---------------------------------------------------------------------------
    public String  tooltip() { return tooltip; }
    public void   tooltipSet( String tooltip) { this.tooltip=tooltip; }
    
    //---------------------------------------------------------------------------
    // Access to module
    //---------------------------------------------------------------------------
    public String  module() { return module; }
    public void   moduleSet( String module ) { this.module=module; }
    
    //---------------------------------------------------------------------------
    // Access to parent
    //---------------------------------------------------------------------------
    public xExcelXSD   parent() { return parent; }
    public void       parentSet( xExcelXSD parent ) { this.parent=parent; }

    //---------------------------------------------------------------------------
    // Access to linNum
    //---------------------------------------------------------------------------
    public int         linNum() { return linNum; }

    //---------------------------------------------------------------------------
    // Access to level
    //---------------------------------------------------------------------------
    public int    level()
    {
      // Counts parent links up to the node that has none; the root is level 0 and a grandchild of
      // the root is level 2.
      int level = 0;
      xExcelXSD xExcelXSD=this;
      while( xExcelXSD.parent != null )
      {
        level++;
        xExcelXSD=xExcelXSD.parent; 
      }
      return level;
    }
    
    //---------------------------------------------------------------------------
    // Access to maxLevel
    //---------------------------------------------------------------------------
    public int    maxLevel()
    {
      // Reports the deepest level in this subtree, measured from the absolute root rather than
      // from this node; a leaf returns its own level.
      int level = level();
      if( childs != null )
      if( childs.length > 0 )
      {
        for( int i=0; i<childs.length; i++ )
        {
          int level1 = childs[i].maxLevel();
          level = level1 > level ? level1 : level;
        }
      }
      return level;
    }
    
    //---------------------------------------------------------------------------
    // Access to maxTolltipLen
    //---------------------------------------------------------------------------
    public int    maxTolltipLen()
    {
      // Longest tooltip length in the subtree, found through childs only; 0 when no node in it has
      // a tooltip.
      int maxTooltipLen = 0;
      if( tooltip() != null ) maxTooltipLen = tooltip().length();
      if( childs != null )
      if( childs.length > 0 )
      {
        for( int i=0; i<childs.length; i++ )
        {
          int maxTooltipLen1 = childs[i].maxTolltipLen();
          maxTooltipLen = maxTooltipLen1 > maxTooltipLen ? maxTooltipLen1 : maxTooltipLen;
        }
      }
      return maxTooltipLen;
    }
    
    //---------------------------------------------------------------------------
    // Access to maxNameLen
    //---------------------------------------------------------------------------
    public int    maxNameLen()
    {
      // Longest name length in the subtree, found through childs only; 0 when no node has a name.
      int maxNameLen = 0;
      if( name() != null ) maxNameLen = name().length();
      if( childs != null )
      if( childs.length > 0 )
      {
        for( int i=0; i<childs.length; i++ )
        {
          int maxNameLen1 = childs[i].maxNameLen();
          maxNameLen = maxNameLen1 > maxNameLen ? maxNameLen1 : maxNameLen;
        }
      }
      return maxNameLen;
    }
    
    //---------------------------------------------------------------------------
    // Access to childs
    //---------------------------------------------------------------------------
    public xExcelXSD[] childs() { return childs; }
    
    /**
     * The array must be non-null; it is stored as given, after each entry's parent is set to this
     * node.
     */
    public void childsSet( xExcelXSD[] childs )
    {
      for( int i=0; i<childs.length; i++ ) childs[i].parentSet( this );
      this.childs = childs;
    }

    /**
     * Each call allocates a new array one longer and copies the old entries, so another holder of
     * the previous array does not see the addition.
     */
    public void childAdd( xExcelXSD xExcelXSD )
    {
      if( childs == null )
      {
	childs=new xExcelXSD[] { xExcelXSD };
        childs[0].parentSet( this );
      }
      else
      {
        xExcelXSD[] childs1 = new xExcelXSD[childs.length+1];
        System.arraycopy( childs,0,childs1,0,childs.length );
        xExcelXSD.parentSet( this );
        childs1[childs.length]=xExcelXSD;
        childs=childs1;
      }
    }
    
    /**
     * at must lie between 0 and the current length; with children [a,b] and at=1 the result is
     * [a,x,b]. On an empty or null list, at is ignored.
     */
    public void childAddAt( xExcelXSD xExcelXSD, int at )
    {
      if( (childs != null) && (childs.length != 0) )
      {
        xExcelXSD[] childs1 = new xExcelXSD[childs.length+1];
        for( int i=0; i<at; i++ ) { childs1[i]=childs[i]; }
        xExcelXSD.parentSet( this );
        childs1[at]=xExcelXSD;
        for( int i=at; i<childs.length; i++ ) { childs1[i+1]=childs[i]; }
        childs=childs1;
      }
      else
      {
	childs=new xExcelXSD[] { xExcelXSD };
        childs[0].parentSet( this );
      }
    }

    /**
     * after must lie between -1 and length-1; with [a,b] and after=0 the result is [a,x,b], and
     * after=-1 inserts at the front.
     */
    public void childAddAfter( xExcelXSD xExcelXSD, int after )
    {
      if( (childs != null) && (childs.length != 0) )
      {
        xExcelXSD[] childs1 = new xExcelXSD[childs.length+1];
        for( int i=0; i<=after; i++ ) { childs1[i]=childs[i]; }
        xExcelXSD.parentSet( this );
        childs1[after+1]=xExcelXSD;
        for( int i=after+1; i<childs.length; i++ ) { childs1[i+1]=childs[i]; }
        childs=childs1;
      }
      else
      {
	childs=new xExcelXSD[] { xExcelXSD };
        childs[0].parentSet( this );
      }
    }

    /**
     * Copies entries up to and including afterChild, matched by reference, then inserts after it:
     * with [a,b,c] and afterChild b, the copy stops with after=2, giving [a,b,x,c].
     */
    public void childAddAfter( xExcelXSD xExcelXSD, xExcelXSD afterChild )
    {
      if( (childs != null) && (childs.length != 0) )
      {
        xExcelXSD[] childs1 = new xExcelXSD[childs.length+1];
        int after=0;
        do
        {
          childs1[after]=childs[after];
          after++;
        } while( (after<=childs.length) && (childs[after-1] != afterChild) );
        xExcelXSD.parentSet( this );
        childs1[after]=xExcelXSD;
        for( int i=after; i<childs.length; i++ ) { childs1[i+1]=childs[i]; }
        childs=childs1;
      }
      else
      {
	childs=new xExcelXSD[] { xExcelXSD };
        childs[0].parentSet( this );
      }
    }

    /**
     * Matches by reference; if the node is absent the list is left unchanged. The removed node's
     * parent field is not changed here.
     */
    public void childDel( xExcelXSD xExcelXSD )
    { 
      boolean found = false;
      for( int i=0; i<childs.length; i++ )
      if( childs()[i] == xExcelXSD ) found = true;
      if( !found ) return;

      xExcelXSD[] childs1 = new xExcelXSD[childs.length-1];
      int n=0;
      for( int i=0; i<childs.length; i++ )
      if( childs()[i] != xExcelXSD ) childs1[n++]=childs()[i];
      childs=childs1;
    }
    
    
    //---------------------------------------------------------------------------
    // Access to nchilds
    //---------------------------------------------------------------------------
    public xExcelXSD[] nchilds() { return nchilds; }
    
    /**
     * Same contract as childsSet, applied to the nchilds list.
     */
    public void nchildsSet( xExcelXSD[] nchilds )
    {
      for( int i=0; i<nchilds.length; i++ ) nchilds[i].parentSet( this );
      this.nchilds = nchilds;
    }

    /**
     * Same growth as childAdd, applied to nchilds.
     */
    public void nchildAdd( xExcelXSD xExcelXSD )
    {
      if( nchilds == null )
      {
	nchilds=new xExcelXSD[] { xExcelXSD };
        nchilds[0].parentSet( this );
      }
      else
      {
        xExcelXSD[] nchilds1 = new xExcelXSD[nchilds.length+1];
        System.arraycopy( nchilds,0,nchilds1,0,nchilds.length );
        xExcelXSD.parentSet( this );
        nchilds1[nchilds.length]=xExcelXSD;
        nchilds=nchilds1;
      }
    }
    
    //-------------------------------------------------------------------------------------
    //  TERMINATE              TERMINATE                 TERMINATE               TERMINATE  
    //-------------------------------------------------------------------------------------
    //  sets termination 
    //-------------------------------------------------------------------------------------
    public void    terminatedSetRecursive( boolean terminated )
    {
      // Descends through childs only, so nodes held only in nchilds keep their previous flag.
      terminatedSet( terminated );
      if( childs() != null )
      for( int i=0; i<childs.length; i++ ) childs[i].terminatedSetRecursive( terminated );
    }

    //-------------------------------------------------------------------------------------
    //  toString              toString                 toString               toString  
    //-------------------------------------------------------------------------------------
    //  Converts xExcelXSD to String
    //-------------------------------------------------------------------------------------
    public String toString()
    {
      // For example, printLevel 6 renders toStringXML mode 2, and main's option -p 4 renders mode
      // 0.
      if( printLevel < 4 )return toStringLine( printLevel );
      return toStringXML( printLevel % 4 );
    }

    //-------------------------------------------------------------------------------------
    //  toStringLine              toStringLine                 toStringLine               toStringLine  
    //-------------------------------------------------------------------------------------
    //  modes:  0 =  single line with number of children
    //          1 =  single line with child tags
    //          2 =  multiple lines
    //          3 =  single line
    //-------------------------------------------------------------------------------------
    public String toStringLine( int mode )
    {
      // Only mode 2 indents, by two spaces per level, because it prints descendants on their own
      // lines below this one.
      String sLevelIntend = "";
      if( mode == 2  ) for( int i=0; i<level(); i++ ) sLevelIntend=sLevelIntend+"  ";
      String s = sLevelIntend;
      // An unnamed node shows "---" so that each line still starts with a marker.
      s=((name != null) ? s+"Name: "+name
                        : s+"---"                  );
      if( tag != null  ) s = s+", Tag: "+tag;
      if( type  != null) s = s+", Type: "+type;
      if( base  != null) s = s+", Base: "+base;
      if( dflt  != null) s = s+", Default: "+dflt;
      if( val   != null) s = s+", Value: "+val.replace('\n',' ');
      // minOccurs is shown whenever it is not 1, but maxOccurs only when above 1, so 0 and the
      // unset case are both hidden.
      if( minOccurs != 1) s = s+", minOccurs: "+minOccurs;
      if( maxOccurs > 1 ) s = s+", maxOccurs: "+maxOccurs;
      // The -1 default hides col, rowA and rowE until addXmlRecord assigns them.
      if( col   >= 0 ) s = s+", col: "+col;
      if( rowA  >= 0 ) s = s+", rowA: "+rowA;
      if( rowE  >= 0 ) s = s+", rowE: "+rowE;

      if( documentation != null) s = s+", Docu: "+documentation.replace('\n',' ');
      if( tooltip != null) s = s+", Tooltip: "+tooltip.replace('\n',' ');
      if( module  != null) s = s+", Module: "+module;
      
      // Prints the parent's tag, so a parent built only from folded container records shows
      // "Parent: null".
      if( parent == null) s = s+", Parent: root, ";
      else                s = s+", Parent: "+parent.tag()+", ";
      s = s+"Level: "+level()+", ";
      if( linNum >= 0 ) s = s+"#"+linNum+", ";
      if( childs != null )
      {
        // Mode 0 and below give just the count; modes 1 to 3 use the "Children (#n):" form, mode 1
        // adds each child's tag and mode 2 recurses.
        if( mode <= 0 ) s=s+"Children: "+   childs.length+", ";
        else            s=s+"Children (#"+  childs.length+"): ";
        if( mode == 2 )
        {
          for( int i=0; i<childs.length; i++ )
          {
            String ss=childs[i].toStringLine( mode );
            if( ss.length() > 0 ) s = s+"\n"+ss;
          }
        }
        else if( mode == 1 ) for( int i=0; i<childs.length; i++ ) s = s+childs[i].tag()+", ";
      }
      // Strips the trailing separator, so a root line ends "…, Level: 0, #0" without a final
      // comma.
      if( s.endsWith( ", " ) ) s = s.substring( 0,s.length()-2 );
      return s;
    }

    //-------------------------------------------------------------------------------------
    //  toStringXML              toStringXML              toStringXML              toStringXML 
    //-------------------------------------------------------------------------------------
    //  modes:  -p 1     1 =  original tag only
    //          -p 2     2 =  structure with indentation
    //          -p 3     3 =  structure with indentation and also documentaion, module, tooltip
    //-------------------------------------------------------------------------------------
    public String toStringXML( int mode )  { return toStringXML( mode,0 ); }  
    /**
     * shift adds extra indentation steps for nodes nested inside a wrapper element that appears
     * only in the output and has no node of its own.
     */
    public String toStringXML( int mode, int shift )
    {
      String ndnt = "";
      // Mode 0 is unindented and also skips children (mode >= 1 below), so it prints only this tag plus
      // its line number.
      if( mode >= 1 )  for( int i=0; i<level()+shift; i++ ) ndnt=ndnt+ndnt(1);
      // Indentation is four spaces per step from ndnt, for level plus shift steps.
      String s = ndnt+"<"+tag; 
      if( name != null) s = s+" name=\""+name+"\"";
      if( val  != null) s = s+" value=\""+val+"\"";

      boolean onlyChilds = false;
      if( mode > 1 )                           // labels are not marked in mode==1
      {
	// In modes 2 and 3, a container type is not written as an attribute. It is written as an
	// explicit wrapper element around the children, which are indented one step further
	// through shift.
	onlyChilds = ( type != null && ( type.equals( "xsd:choice" ) ||  // only end tag has to be labeld
	                                 type.equals( "xsd:restriction" ) ||
	                                 type.equals( "xsd:sequence" )
                                       ) 
	             );
      }
      // Enumerations and container types never get a type attribute; in modes 0 and 1 a container
      // type therefore appears nowhere in the output.
      if( type != null && tag!=null && !tag.equals( "xsd:enumeration" ) )
      if( !type.equals( "xsd:choice" ) )
      if( !type.equals( "xsd:restriction" ) )
      if( !type.equals( "xsd:sequence" ) )
      s = s+" type=\""+type+"\"";
      
      // In modes above 1 the base appears on the restriction wrapper instead.
      if( base  != null && mode <= 1 ) s = s+" base=\""+base+"\"";
      // Attributes are written only when set, so a node with default occurrences and no default
      // value prints just the tag and its name.
      if( dflt  != null) s = s+" default=\""+dflt+"\"";
      if( minOccurs != 1) s = s+" minOccurs=\""+minOccurs+"\"";
      // Integer.MAX_VALUE, stored for "unbounded", is written back as that word; any other value
      // except 1 is written as a number.
      if( maxOccurs == Integer.MAX_VALUE) s = s+" maxOccurs=\"unbounded\"";
      else if( maxOccurs != 1 ) s = s+" maxOccurs=\""+maxOccurs+"\"";
      // Incremented after this node's own indentation is fixed, so the extra step reaches only the
      // children, which sit inside the wrapper.
      if( onlyChilds ) shift++;
      String cs = "";
      // Each child's text is collected with a trailing newline, and children that render as an
      // empty string are dropped.
      if( childs != null && (mode >= 1) )
      {
        for( int i=0; i<childs.length; i++ )
        {
          String ss=childs[i].toStringXML( mode,shift );
          if( ss.length() > 0 ) cs = cs+ss+"\n";
        }
      }
      // A self-closing tag is used only when there is no child text, no container wrapper, and, in
      // mode 3, no annotation to write.
      if( ( cs.trim().length() <= 0 )
        && ( ( mode != 3 ) || ( (documentation == null ) && (module == null ) && (tooltip == null ) ) )
        && !onlyChilds
        ) s = s+"/>";
      else
      {
        s=s+">\n";
	// In mode 3 the annotation comes first inside the element, one step deeper, with
	// documentation, then appinfo holding module and tooltip, each step one further in.
	if( mode == 3 )
	if( (documentation != null ) || (module != null ) || (tooltip != null ) )
	{
          s=s+ndnt+ndnt(1)+"<xsd:annotation>\n";
          if( documentation  != null )
	  {
            s=s+ndnt+ndnt(2)+"<xsd:documentation>\n";
            s=s+ndnt+ndnt(3)+documentation+"\n";
            s=s+ndnt+ndnt(2)+"</xsd:documentation>\n";
	  }
	  if( (module  != null || tooltip != null) )
	  {
            s=s+ndnt+ndnt(2)+"<xsd:appinfo>\n";
            if( module  != null )
	    {
              s=s+ndnt+ndnt(3)+"<module>\n";
              s=s+ndnt+ndnt(4)+module+"\n";
              s=s+ndnt+ndnt(3)+"</module>\n";
            }
            if( tooltip  != null )
	    {
              s=s+ndnt+ndnt(3)+"<tooltip>\n";
              s=s+ndnt+ndnt(4)+tooltip+"\n";
              s=s+ndnt+ndnt(3)+"</tooltip>\n";
            }
            s=s+ndnt+ndnt(2)+"</xsd:appinfo>\n";
	  }
          s=s+ndnt+ndnt(1)+"</xsd:annotation>\n";
	}
        // For a sequence element at level 0 with one child element, this writes "
        // <xsd:sequence>" and the child indented by level 1 plus shift 1, that is 8 spaces.
        if( onlyChilds ) 
	{
	  if( type.equals( "xsd:choice" ) )
	  {
            s=s+ndnt+ndnt(1)+"<xsd:choice>\n";
            s=s+cs;
	    s=s+ndnt+ndnt(1)+"</xsd:choice>\n";
	  }
	  if( type.equals( "xsd:restriction" ) )
	  {
            s=s+ndnt+ndnt(1)+"<xsd:restriction";
            if( base != null ) s = s+" base=\""+base+"\"";
            s=s+">\n";
            s=s+cs;
	    s=s+ndnt+ndnt(1)+"</xsd:restriction>\n";
	  }
	  if( type.equals( "xsd:sequence" ) )
	  {
            s=s+ndnt+ndnt(1)+"<xsd:sequence>\n";
            s=s+cs;
	    s=s+ndnt+ndnt(1)+"</xsd:sequence>\n";
	  }
          // The container element closes at this node's own indentation, after the wrapper's
          // closing line.
          s=s+ndnt+"</"+tag+">"; 
	}
        else
	{
          if( cs.trim().length() > 0 ) s = s+cs;
          s=s+ndnt+"</"+tag+">"; 
	}
      }
      // Nodes not built from an xsd:element or xsd:enumeration keep linNum 0 and therefore show
      // "at line #0".
      if( mode == 0 )
      {
        if( linNum >= 0 ) s = s+" at line #"+linNum;
      }
      return s;
    }


    //---------------------------------------------------------------------------
    // clone
    //---------------------------------------------------------------------------
    public Object clone()
    {
      // Makes a deep copy: cloneN copies the fields, then every child is cloned recursively and
      // given the copy as its parent.
      cloneNum++;
      xExcelXSD xj2 = (xExcelXSD)cloneN();
      if( childs() != null )
      {
	xExcelXSD[] childs2 = new xExcelXSD[childs().length];
	int j=0;
        for( int i=0; i<childs().length; i++ )
	{
          // A null copy is dropped by shortening the array by one, and j then marks the next free
          // slot.
          childs2[j]=(xExcelXSD)childs()[i].clone();
	  if( childs2[j] != null )
	  {
	    childs2[j].parent=xj2;
	    j=j+1;
	  }
	  else
	  {
	    xExcelXSD[] childs3 = new xExcelXSD[childs2.length-1];
	    System.arraycopy( childs2,0,childs3,0,childs3.length );
	    childs2=childs3;
	  }
        }
        // childsSet also sets each copied child's parent to the copy, which matches the assignment
        // made in the loop.
        xj2.childsSet( childs2 );
      }
      // nchilds is copied the same way, so the copy keeps its own separate second list.
      if( nchilds() != null )
      {
	xExcelXSD[] nchilds2 = new xExcelXSD[nchilds().length];
	int j=0;
        for( int i=0; i<nchilds().length; i++ )
	{
          nchilds2[j]=(xExcelXSD)nchilds()[i].clone();
	  if( nchilds2[j] != null )
	  {
	    nchilds2[j].parent=xj2;
	    j=j+1;
	  }
	  else
	  {
	    xExcelXSD[] nchilds3 = new xExcelXSD[nchilds2.length-1];
	    System.arraycopy( nchilds2,0,nchilds3,0,nchilds3.length );
	    nchilds2=nchilds3;
	  }
        }
        xj2.nchildsSet( nchilds2 );
      }
      return xj2;
    }

    //---------------------------------------------------------------------------
    // cloneN
    //---------------------------------------------------------------------------
    public Object cloneN()
    {
      // A shallow copy without children: strings are shared, and parent points to the original's
      // parent, which does not list the copy among its childs.
      cloneNum++;
      xExcelXSD xj2 = new xExcelXSD( name() );
      xj2.tagSet( tag() );
      xj2.typeSet( type() );
      xj2.baseSet( base() );
      xj2.dfltSet( dflt() );
      xj2.valSet( val() );
      xj2.terminatedSet( terminated() );
      xj2.minOccursSet( minOccurs() );
      xj2.maxOccursSet( maxOccurs() );
      xj2.colSet( col() );
      xj2.rowAset( rowA() );
      xj2.rowEset( rowE() );
      xj2.excelFieldSet( excelField() );
      xj2.documentationSet( documentation() );
      xj2.tooltipSet( tooltip() );
      xj2.moduleSet( module() );
      xj2.parentSet( parent() );
      // Assigned directly because linNum has no setter.
      xj2.linNum = linNum();
      return xj2;
    }
 
    //-------------------------------------------------------------------------------------
    // replaces childs by nchilds recursively
    //-------------------------------------------------------------------------------------
    public void replaceChildsByNchilds()
    {
      // Where nchilds is present it becomes childs, with parents reset; the recursion then
      // continues over the children now in place.
      if( nchilds() != null ) childsSet( nchilds() );
      if( childs() != null )
      {
        for( int i=0; i<childs().length; i++ ) childs()[i].replaceChildsByNchilds();
      }
    }
 
    //-------------------------------------------------------------------------------------
    // skipTypeDefs
    //-------------------------------------------------------------------------------------
    public void skipTypeDefs()
    {
      // Tests name rather than tag, so only a node whose name is exactly xsd:simpleType or
      // xsd:complexType is dissolved; such a node needs a parent.
      if( (name() != null) )
      if( (name().equals( "xsd:simpleType" ) ||  
           (name().equals( "xsd:complexType" ) )       
	 ) )
      {
	if( childs() == null)
	{
	  // A type node without children is simply removed from its parent's list.
	  xExcelXSD[] childs1 = parent().childs;
	  xExcelXSD[] childs2 = new xExcelXSD[childs1.length-1];
	  int n=0;
	  for( int i=0; i<childs1.length; i++ )
	  {
	    if( childs1[i] != this ) childs2[n++]=childs1[i];
	  }
	  parent().childsSet( childs2 );
	}
        else
        {
	  // Otherwise the node is replaced in place by its children: parent [a,T,b] with T holding
	  // [c,d] becomes [a,c,d,b].
	  xExcelXSD[] childs1 = parent().childs();
	  xExcelXSD[] childs2 = childs();
	  xExcelXSD[] childs3 = new xExcelXSD[childs1.length+childs2.length-1];
	  int n=0;
	  for( int i=0; i<childs1.length; i++ )
	  {
	    if( childs1[i] != this ) childs3[n++]=childs1[i];
	    else for( int j=0; j<childs2.length; j++ )
	         {
	           childs3[n++]=childs2[j];
                 }
	  }
	  parent().childsSet( childs3 );
        }
	if( childs() != null ) for( int i=0; i<childs.length; i++ ) childs[i].parentSet( parent() );
      }
      // Taken after the splice, so this refers to this node's own list, which the splice leaves
      // unchanged.
      xExcelXSD[] childs1 = childs();
      if( childs1 != null )
      {
        // This node's own children array is unchanged by the splice, so they are still visited
        // from here. A child that splices or removes itself replaces this array, so the loop
        // runs over the array as it was.
        for( int i=0; i<childs1.length; i++ ) childs1[i].skipTypeDefs();
      }
    }
 
    //-------------------------------------------------------------------------------------
    // addXmlRecord  addXmlRecord  addXmlRecord  addXmlRecord  addXmlRecord  addXmlRecord 
    //-------------------------------------------------------------------------------------
    public void addXmlRecord( xRecordXML xml )
    {	
      // Merges a record into this node: records without a name and without a value attribute are
      // folded into the same node, and records with either one become child nodes at col+1.
      String   tag = xml.tag();
      String   val = xml.val();
      
      // Missing attributes come back as null and leave the matching fields unchanged in the block
      // below.
      String name    = xml.getAttribute( "name" );    
      String type    = xml.getAttribute( "type" );    
      String base    = xml.getAttribute( "base" );    
      String dflt    = xml.getAttribute( "default" );
      String valAtt  = xml.getAttribute( "value" );   
      
      // -1 marks absent; after a failed parse it stays -1, and the element branch then leaves the
      // field at 1.
      int minOccurs  = -1;
      String minOccursS  = xml.getAttribute( "minOccurs" );
      if( minOccursS != null ) { try { minOccurs=Integer.parseInt( minOccursS ); } catch( Exception ex ) {} }
      
      int maxOccurs  = -1;
      String maxOccursS  = xml.getAttribute( "maxOccurs" );
      if( maxOccursS != null )
      {
	// "unbounded" in any letter case sets Integer.MAX_VALUE; the parseInt that follows fails on
	// it, so the value survives.
	if( maxOccursS.toLowerCase().equals( "unbounded" ) ) maxOccurs  = Integer.MAX_VALUE;
        // A missing or unparsable value leaves -1. The field is then kept at its default of 1, and
        // "0" is never applied (the xsd:element branch needs > 0).
        try { maxOccurs=Integer.parseInt( maxOccursS ); } catch( Exception ex ) {} 
      }

      int linNum     = xml.linNum();

      // These four attributes are copied whatever the tag, so a folded record can overwrite a type
      // or base set by an earlier one.
      if( name!= null) this.name= name;
      if( type!= null) this.type= type;
      if( base!= null) this.base= base;
      if( dflt!= null) this.dflt= dflt;

      // A root wrapper record adds nothing itself; its children are still processed by the loop
      // further down.
      if(            tag.equals( "root" ) )
      {                                                                                       
      }                                                                                           
      else if(  tag.equals( "module" ) )
      {                                                                       
        if( val != null ) this.module=val;                                
      }
      
      else if(  tag.equals( "tooltip" ) )
      {
        // Inserts a space before each newline not already preceded by one: "ab\ncd" becomes "ab
        // \ncd". The newline then sits at i+1 with a space before it, so it is not padded twice.
        for( int i=1; (val != null) && (i<val.length()); i++ )
	if( val.charAt( i ) == '\n' )
	{
	  if( val.charAt( i-1 ) != ' ' ) val = val.substring( 0,i )+" "+val.substring( i );
	}
        if( val != null ) this.tooltip=val;                                
      }
      
      else if(  tag.equals( "xsd:annotation" ) )
      { 
      }
      else if(  tag.equals( "tooltip" ) )
      { 
      }
      else if(  tag.equals( "xsd:appinfo" ) )
      { 
      }
      else if( tag.equals( "xsd:choice" ) )
      {
        // Container tags record themselves as this node's type; because they fold into the
        // element, a complexType followed by a sequence leaves the type as xsd:sequence.
        if( tag != null) this.type= tag;
      }
      else if( tag.equals( "xsd:complexType" ) )
      {
        if( tag != null) this.type= tag;
      }
      else if( tag.equals( "xsd:documentation" ) )
      {
        for( int i=1; (val != null) && (i<val.length()); i++ )
	if( val.charAt( i ) == '\n' )
	{
	  if( val.charAt( i-1 ) != ' ' ) val = val.substring( 0,i )+" "+val.substring( i );
	}
        if( val != null ) this.documentation=val;
      }
      else if( tag.equals( "xsd:element" ) )
      {
        // An element claims one row: with currLin 5, rowA and rowE both become 5 and currLin
        // becomes 6.
        if( tag != null) this.tag= tag;
        if( val != null) this.val= val;
        if( minOccurs >= 0 ) this.minOccurs=minOccurs;
        if( maxOccurs > 0  ) this.maxOccurs=maxOccurs;
        this.linNum=linNum;
	rowA=currLin;
	rowE=currLin;
	currLin++;
      }
      else if( tag.equals( "xsd:enumeration" ) )
      {
        // An enumeration takes its text from the value attribute and, without its own type,
        // inherits the base of its parent record, for example xsd:string.
        if(tag != null) this.tag= tag;
        if( valAtt != null) this.val= valAtt;
        if( type == null && xml.parent() != null && xml.parent().getAttribute("base")!=null)this.type=xml.parent().getAttribute("base");
        this.linNum=linNum;
	// currLin is not advanced here, so sibling enumerations receive the same row value.
	rowA=currLin;
	rowE=currLin;
        
      }
      else if( tag.equals( "xsd:restriction" ) )
      {
        if( tag != null) this.type= tag;
      }
      else if( tag.equals( "xsd:schema" ) )
      {
      }
      else if( tag.equals( "xsd:sequence" ) )
      {
        if( tag != null) this.type= tag;
      }
      else if( tag.equals( "xsd:simpleType" ) )
      {
        if( tag != null) this.type= tag;
      }
      else
      {
	// Unknown tags are reported, but processing continues, and their children are still visited.
	ps.println( "******** Error xExcelXSD.addXmlRecord: unknown tag \""+tag+"\" at line "+xml.linNum() );
      }
      // Only the root arrives with col unset; child nodes have col set before their addXmlRecord
      // call.
      if( col < 0 ) col=0;
      if( xml.childs() != null )
      {
        xml.childsExcl( "xsd:annotation" );      
	int annL   = 0;
        String annT= null;
        boolean isHuge =   false;
	// Only named records are tested: the loop follows a chain of single non-annotation children,
	// for example element to simpleType to restriction, recording the last tag in annT.
	if( xml.getAttribute( "name" ) != null )
	{
          xRecordXML xRecordXML = xml;
          while( ( xRecordXML.childsExcl( "xsd:annotation" ) != null ) && ( xRecordXML.childsExcl( "xsd:annotation" ).length == 1 ) )
	  {
            xRecordXML = xRecordXML.childsExcl( "xsd:annotation" )[0];
            annT=xRecordXML.tag();
	  }
	  if( xRecordXML.childsExcl( "xsd:annotation" ) != null )
	  {
	    // annL is the number of options below the end of that chain, for example 3 enumerations,
	    // and menuL measures their texts with the selected method.
	    annL        = xRecordXML.childsExcl( "xsd:annotation" ).length;
	    int menuL   = 0;
	    if( hugeMenuType==1 )      menuL = countChars( xRecordXML.pulldownTags() );
	    else if( hugeMenuType==2 ) menuL = maxChars(    xRecordXML.pulldownTags() );
            // Huge only when the chain ends in a restriction, a measure method is selected, and
            // the measure exceeds hugeLimit.
            isHuge   =   (annT != null && annT.equals( "xsd:restriction" ) && (hugeMenuType > 0) && menuL > hugeLimit );
	  }
        }
	// While the children of a huge menu are built, the row counter runs annL rows ahead. The line
	// after the loop takes them back off, so the net advance comes only from the children's own rows.
	if( isHuge ) currLin=currLin+annL;
        // A child record with neither name nor value is folded into this node by recursion on
        // this; any other child gets its own node one column to the right.
        for( int i=0; i<xml.childs().length; i++ )
        if( ( xml.childs()[i].getAttribute( "name" ) == null )
          &&( xml.childs()[i].getAttribute( "value" ) == null )
          ) addXmlRecord( xml.childs()[i] );
        else
	{
	  xExcelXSD child = new xExcelXSD();
          child.col=col+1;
          child.addXmlRecord( xml.childs()[i] );
	  childAdd( child );
        }
	// Undoes the temporary offset from before the loop. The two lines must stay paired, or every later
	// row shifts by annL.
	if( isHuge ) currLin=currLin-annL;
        
	// tag is the record's own tag, but pulldownTags reads this node's children, which are the
	// options gathered by the folding.
	if( tag.equals( "xsd:restriction" ) )
	{
	  int menu1  = 0;
	  if( hugeMenuType==1 )      menu1 = countChars( pulldownTags() );
	  else if( hugeMenuType==2 ) menu1 = maxChars(    pulldownTags() );
	  if( (hugeMenuType > 0) && menu1 > hugeLimit ) 
	  {
	    // For a huge restriction the node spans one row per option: with currLin 10 and 3
	    // children, rowE becomes 12 and currLin 13.
	    rowE=currLin+childs().length-1;
	    currLin=currLin+childs().length;
	  }
	}
	else if( tag.equals( "xsd:element" ) )
	{
	  // For a container element, rowE becomes the last row its descendants used: with the element
	  // at row 5 and two child elements at rows 6 and 7, currLin is 8 and rowE 7.
	  if( type() != null )
	  {
	    if( type().equals( "xsd:complexType" )
	      ||  type().equals( "xsd:sequence" )
	      ||  type().equals( "xsd:choice" )
	      )
              {
                // In the huge case, the span is instead extended by one row per child, beyond
                // currLin.
                if( isHuge && childs()!= null ) 
                  { 
                  rowE=currLin+childs().length-1;
                  currLin=currLin+childs().length;}
                else rowE=currLin-1;
              // The optional end-tag row follows the content, so both rowE and currLin move on by
              // one.
              if(doAddEndTag) {rowE++; currLin++; };
              }
          }
	  else
	  {
	    // An element with child records but no type is reported; its rowE then takes the next row,
	    // so with currLin 6 it gets rowE 6 and currLin moves to 7.
	    ps.println( "******** Error xExcelXSD.addXmlRecord: unknown type in 'xsd:element' at line "+xml.linNum() );
            rowE=currLin;
	    currLin++;
	  }
	}
      }
    }
    
    //-------------------------------------------------------------------------------------
    //pulldownTags
    //-------------------------------------------------------------------------------------
    public String[] pulldownTags()
    {
      // Each entry is the child's name, else its value, and stays null when the child has neither;
      // the whole result is null when there are no children.
      if( childs() == null ) return null;
      String[] pdTags = new String[childs().length];
      for( int i=0; i<pdTags.length; i++ )
      {
	if( childs()[i].name() != null ) pdTags[i]=childs()[i].name();
	else if( childs()[i].val() != null ) pdTags[i]=childs()[i].val();
      }
      return pdTags;
    }
    
    //-------------------------------------------------------------------------------------
    // ndnt      ndnt      ndnt      ndnt      ndnt      
    //-------------------------------------------------------------------------------------
    // gives desired indentation
    //-------------------------------------------------------------------------------------
    public String ndnt( int n )
    {
      // Four spaces per step, so ndnt(2) is eight spaces; n of 0 or less gives an empty string.
      String s = "";
      for( int i=0; i<n; i++ ) s=s+"    ";
      return s;
    }

    //-------------------------------------------------------------------------------------
    // countChars      countChars      countChars      countChars      countChars      
    //-------------------------------------------------------------------------------------
    // counts number of charactes in string array
    //-------------------------------------------------------------------------------------
    public static int countChars( String[] s )
    {
      // Sums the string lengths plus one per entry, so null entries still count 1: ["ab","cde"]
      // gives 2+2+3 = 7.
      if( s == null ) return 0;
      int n=s.length;
      for( int i=0; i<s.length; i++ ) if( s[i] != null ) n=n+s[i].length();
      return n;
    }

    //-------------------------------------------------------------------------------------
    // maxChars      maxChars      maxChars      maxChars      maxChars  
    //-------------------------------------------------------------------------------------
    // max of individual strings in array
    //-------------------------------------------------------------------------------------
    public static int maxChars( String[] s )
    {
      // Length of the longest non-null entry: ["ab","cde"] gives 3, and a null or empty array
      // gives 0.
      if( s == null ) return 0;
      int n=0;
      for( int i=0; i<s.length; i++ ) if( s[i] != null && s[i].length()>n ) n=s[i].length();
      return n;
    }
    
    //---------------------------------------------------------------------------------------
    // check for strings that are exceeding limit
    //---------------------------------------------------------------------------------------
    public void checkForLargeStrings( int limit )
    {
      // Each message is labelled with the node's name, not with the oversized text, followed by
      // which field exceeded the limit.
      if( name()          !=  null ) { if( name().length()          > limit ) { ps.println( "\""+name()+"\" name at line "+linNum() ); } }
      if( tag()           !=  null ) { if( tag().length()           > limit ) { ps.println( "\""+name()+"\" tag at line "+linNum() ); } }
      if( type()          !=  null ) { if( type().length()          > limit ) { ps.println( "\""+name()+"\" type at line "+linNum() ); } }
      if( base()          !=  null ) { if( base().length()          > limit ) { ps.println( "\""+name()+"\" base at line "+linNum() ); } }
      if( dflt()          !=  null ) { if( dflt().length()          > limit ) { ps.println( "\""+name()+"\" dflt at line "+linNum() ); } }
      if( val()           !=  null ) { if( val().length()           > limit ) { ps.println( "\""+name()+"\" val at line "+linNum() ); } }
      if( documentation() !=  null ) { if( documentation().length() > limit ) { ps.println( "\""+name()+"\" documentation at line "+linNum() ); } }
      if( tooltip()       !=  null ) { if( tooltip().length()       > limit ) { ps.println( "\""+name()+"\" tooltip at line "+linNum() ); } }
      if( module()        !=  null ) { if( module().length()        > limit ) { ps.println( "\""+name()+"\" module at line "+linNum() ); } }
    }
    
    //---------------------------------------------------------------------------------------
    // check for size of largest individual strings in recursive tree below
    //---------------------------------------------------------------------------------------
    public int checkMaxMaxSize()
    {
      // Maximum of checkMaxSize over this node and every descendant reached through childs.
      int max = checkMaxSize();
      if( childs() != null )
      {
        for( int i=0; i<childs().length; i++ ) 
	{
	  int max1 = childs()[i].checkMaxMaxSize();
	  max = (max1 > max) ? max1 : max;
	}
      }
      return max;
    }
    
    //---------------------------------------------------------------------------------------
    // check for size of largest individual strings
    //---------------------------------------------------------------------------------------
    public int checkMaxSize()
    {
      // Longest of the nine string fields on this node alone; 0 when all of them are null.
      int max = 0;
      if( name()          !=  null ) max = (name().length()          > max) ?  name().length()           : max;
      if( tag()           !=  null ) max = (tag().length()           > max) ?  tag().length()            : max;
      if( type()          !=  null ) max = (type().length()          > max) ?  type().length()           : max;
      if( base()          !=  null ) max = (base().length()          > max) ?  base().length()           : max;
      if( dflt()          !=  null ) max = (dflt().length()          > max) ?  dflt().length()           : max;
      if( val()           !=  null ) max = (val().length()           > max) ?  val().length()            : max;
      if( documentation() !=  null ) max = (documentation().length() > max) ?  documentation().length()  : max;
      if( tooltip()       !=  null ) max = (tooltip().length()       > max) ?  tooltip().length()        : max;
      if( module()        !=  null ) max = (module().length()        > max) ?  module().length()         : max;
      return max;
    }
    
    //---------------------------------------------------------------------------------------
    // xExcelXSD -> xRecordXML
    //---------------------------------------------------------------------------------------
    public xRecordXML toXML() { return toXML( true,true,true ); }

    public xRecordXML toXML( boolean withAtts, boolean skipEmptyValued, boolean trim  )
    {
      // The record is named after this node's name, not its tag; with trim, an empty value is left
      // out, but the value itself is not trimmed.
      xRecordXML xml = new xRecordXML( name() );
      boolean withVal = false;
      if( val() != null ) if( !trim || (val().length() > 0) )
      {  withVal = true;
         xml.valSet( val() );
      }
      String[] atts = null;
      // Absent fields are concatenated as the text "null", so an untyped node yields type="null".
      if( withAtts ) atts= new String[]{  "tag=\""+tag()+"\"",
                                          "type=\""+type()+"\"",
                                          "base=\""+base()+"\"",
                                          "dflt=\""+dflt()+"\"",
                                          "terminated=\""+terminated()+"\"",
                                          "minOccurs=\""+minOccurs()+"\"",
                                          "maxOccurs=\""+maxOccurs()+"\"",
                                          "col=\""+col()+"\"",
                                          "rowA=\""+rowA()+"\"",
                                          "rowE=\""+rowE()+"\"",
                                          "excelField=\""+excelField()+"\"",
                                          "documentation=\""+documentation()+"\"",
                                          "tooltip=\""+tooltip()+"\"",
                                          "module=\""+module()+"\"",
                                          "linNum=\""+linNum()+"\""
                                        };
      // With withAtts false, atts stays null and is passed on as such.
      xml.attsSet( atts );
      // With skipEmptyValued, a node that has a value exports no children at all.
      if( !skipEmptyValued || !withVal )
      if( childs != null )
      {
	// Only children with a non-blank value or with children of their own are exported, so
	// blank-valued leaves are dropped.
	for( int i=0; i<childs.length; i++ )
	if( (childs()[i].val() != null && childs()[i].val().trim().length() > 0)
	  || (childs()[i].childs() != null )
	  )
	{
          xRecordXML xj1 = childs()[i].toXML( withAtts,skipEmptyValued,trim);
	  xml.childAdd( xj1 );
          xj1.parentSet( xml );
        }
      }
      return xml;
    }
    
    //---------------------------------------------------------------------------------------
    // xExcelXSD -> xRecordXML XSD compatible
    //---------------------------------------------------------------------------------------
    public xRecordXML toXSDcmpXML( ) { return toXSDcmpXML( 3 ); }

    public xRecordXML toXSDcmpXMLroot( int mode )
    {
      // Wraps the converted tree under a record tagged root whose name attribute is also root.
      xRecordXML xml=new xRecordXML( "root" );
      xml.attAdd( "name=\"root\"" );
      xRecordXML xml1 = toXSDcmpXML( mode );
      xml.childsSet( new xRecordXML[]{ xml1 } );
      return xml;
    }

    public xRecordXML toXSDcmpXML( int mode )
    {
      // mode is a bit set: 1 writes values, 2 adds children, 4 wraps the children in the container
      // element, 8 wraps them again in simpleType or complexType, and 16 adds annotations.
      xRecordXML xml = new xRecordXML( tag() );
      if( name       != null ) xml.attAdd( "name=\""+name+"\"" );
      // Enumerations get their value even without bit 1, both as record text and as a value
      // attribute.
      if( (((mode&1)>0) || (tag != null && tag.equals( "xsd:enumeration" )))
      && (val != null ) )
      {
        xml.valSet( val );
        xml.attAdd( "value=\""+val+"\"" );
      }
      if( type       != null 
        && (tag !=null && !tag.equals( "xsd:enumeration"))
	&& !type.equals( "xsd:choice" ) 
	&& !type.equals( "xsd:restriction" ) 
	&& !type.equals( "xsd:sequence" ) 
        )
      xml.attAdd( "type=\""+type+"\"" );
      
      if( dflt       != null ) xml.attAdd( "default=\""+dflt+"\"" );
      if( minOccurs != 1 ) xml.attAdd( "minOccurs=\""+minOccurs+"\"" );
      // Occurrence attributes follow the same rules as toStringXML: 1 is omitted, and
      // Integer.MAX_VALUE becomes "unbounded".
      if( maxOccurs == Integer.MAX_VALUE) xml.attAdd( "maxOccurs=\"unbounded\"" );
      else 
	   if( maxOccurs != 1 ) xml.attAdd( "maxOccurs=\""+maxOccurs+"\"" );
      // Children are converted with the same mode, so every bit applies at each depth.
      if( ((mode&2)>0) )
      if( childs != null )
      {
	for( int i=0; i<childs.length; i++ ) xml.childAdd( childs[i].toXSDcmpXML( mode ) );
      }
      // Bit 4 moves the children already added under one new container record, which takes their
      // place as the only child.
      if( ((mode&4)>0)  )
      {
        if(  type != null )
        {
	  if( type.equals( "xsd:restriction" ) )
	  {
            xRecordXML xj1=new xRecordXML( "xsd:restriction" );
            xj1.childsSet( xml.childs() );
	    xj1.attAdd( "base=\""+base+"\"" );
            xml.childsSet( new xRecordXML[]{ xj1 } );
	  }
	  if( type.equals( "xsd:sequence" ) )
	  {
            xRecordXML xj1=new xRecordXML( "xsd:sequence" );
            xj1.childsSet( xml.childs() );
            xml.childsSet( new xRecordXML[]{ xj1 } );
	  }
	  if( type.equals( "xsd:choice" ) )
	  {
            xRecordXML xj1=new xRecordXML( "xsd:choice" );
            xj1.childsSet( xml.childs() );
            xml.childsSet( new xRecordXML[]{ xj1 } );
	  }
        }
      }
      // Annotations are also produced when bit 2 or bit 4 is set, not only with bit 16; they are
      // inserted at index 0, ahead of any container wrapper.
      if( (((mode&16)>0)|((mode&4)>0)|(((mode&2)>0)))
          && (    (documentation != null ) || (module != null ) || (tooltip != null ) ) 
        )
      {
        xRecordXML xj1=new xRecordXML( "xsd:annotation" );
        if( documentation != null )
	{
          xRecordXML xml2=new xRecordXML( "xsd:documentation" );
          xml2.valSet( documentation );
          xj1.childAdd( xml2 );
        }
        if( (module != null || tooltip != null) )
	{
          xRecordXML xml2=new xRecordXML( "xsd:appinfo" );
          if( module != null )
	  {
            xRecordXML xml3=new xRecordXML( "module" );
            xml3.valSet( module );
            xml2.childAdd( xml3 );
          }
          if( tooltip != null )
	  {
            xRecordXML xml3=new xRecordXML( "tooltip" );
            xml3.valSet( tooltip );
            xml2.childAdd( xml3 );
          }
          xj1.childAdd( xml2 );
        }
        xml.childAddAt( xj1, 0 );
      }
      // Bit 8 runs last, so with mode 14 a sequence element with documentation becomes element >
      // complexType > [annotation, sequence > children].
      if( ((mode&8)>0)  )
      {
        if(  type != null )
        {
	  if( type.equals( "xsd:restriction" ) )
	  {
          xRecordXML xj1=new xRecordXML( "xsd:simpleType" );
          xj1.childsSet( xml.childs() );
          xml.childsSet( new xRecordXML[]{ xj1 } );
	  }
	  if( type.equals( "xsd:sequence" ) )
	  {
          xRecordXML xj1=new xRecordXML( "xsd:complexType" );
          xj1.childsSet( xml.childs() );
          xml.childsSet( new xRecordXML[]{ xj1 } );
          }

	  if( type.equals( "xsd:choice" ) )
	  {
          xRecordXML xj1=new xRecordXML( "xsd:complexType" );
          xj1.childsSet( xml.childs() );
          xml.childsSet( new xRecordXML[]{ xj1 } );
          }
        }
      }
      return xml;
    }
}
