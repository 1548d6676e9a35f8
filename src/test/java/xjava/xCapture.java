package xjava;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import xjava.microshrot.xExcelXSD;
import xjava.parser.xRecordXML;

/**
 * Test helper: runs a job with System.out, xRecordXML.ps and xExcelXSD.ps sent to one buffer and
 * returns what it printed.
 */
public class xCapture
{
	public interface Job { void run () throws Exception; }

	public static String run (Job job) throws Exception
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
		PrintStream out = new PrintStream (buffer, true, "UTF-8");
		PrintStream sysOut = System.out;
		PrintStream xmlOut = xRecordXML.ps;
		PrintStream xsdOut = xExcelXSD.ps;
		System.setOut (out);
		xRecordXML.ps = out;
		xExcelXSD.ps = out;
		try { job.run (); }
		finally
		{
			System.setOut (sysOut);
			xRecordXML.ps = xmlOut;
			xExcelXSD.ps = xsdOut;
		}
		return buffer.toString ("UTF-8");
	}
}
