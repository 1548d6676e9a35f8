package xjava.file;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Text file that is read line by line (UTF-8). Only the read mode "R" is provided.
 */
public class xFile
{
	private BufferedReader reader = null;

	// Open the file 'filnam' in mode 'mode' ("R": read)
	public void open (String mode, String filnam)
	{
		if (!mode.equals ("R"))
		{
			System.out.println ("******** Error xFile.open: mode \"" + mode + "\" is not supported");
			return;
		}
		try { reader = new BufferedReader (new InputStreamReader (new FileInputStream (filnam), StandardCharsets.UTF_8)); }
		catch (Exception ex)
		{
			System.out.println ("******** Error xFile.open: file \"" + filnam + "\" cannot be read");
		}
	}

	// Return the next line without its line end, or null at the end of the file
	public String read ()
	{
		if (reader == null) return null;
		try { return reader.readLine (); }
		catch (Exception ex)
		{
			System.out.println ("******** Error xFile.read: " + ex.getMessage ());
			return null;
		}
	}

	public void close ()
	{
		try { if (reader != null) reader.close (); }
		catch (Exception ex) {}
		reader = null;
	}
}
