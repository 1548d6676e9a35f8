package xjava.utilities;

import java.util.Vector;

/**
 * Command line options of a program. Each put declares one option; getArgs returns one slot per
 * put, in put order, and a slot stays null when its option is not given.
 */
public class xArgs
{
	private Vector specs = new Vector ();
	private Vector types = new Vector ();
	private Vector helps = new Vector ();

	// 'spec' starts with the option word, e.g. "-fl  <filnam1>"; 'type' is 'b' (flag), 'i' (integer) or 's' (string)
	public xArgs put (String spec, char type, String help)
	{
		specs.add (spec);
		types.add (Character.valueOf (type));
		helps.add (help);
		return this;
	}

	public static Object [] getArgs (String [] argv, String className, String description, xArgs options)
	{
		Object [] arguments = new Object [options.specs.size ()];
		boolean usage = false;
		for (int k = 0; k < argv.length; k++)
		{
			if (argv [k].equals ("-u"))
			{
				usage = true;
				continue;
			}
			int w = 0;
			while (w < options.specs.size () && !((String)(options.specs.get (w))).trim ().split ("\\s+") [0].equals (argv [k])) w++;
			if (w >= options.specs.size ())
			{
				System.out.println ("******** Error xArgs.getArgs: option \"" + argv [k] + "\" is not defined");
				usage = true;
				continue;
			}
			char type = ((Character)(options.types.get (w))).charValue ();
			if (type == 'b')
				arguments [w] = Boolean.TRUE;
			else
			if (type == 'i')
			{
				try { arguments [w] = Integer.valueOf (argv [++k]); }
				catch (Exception ex)
				{
					System.out.println ("******** Error xArgs.getArgs: option \"" + argv [k - 1] + "\" needs an integer value");
					usage = true;
				}
			}
			else
			{
				// The words up to the next option, joined by one blank
				String val = "";
				while (k + 1 < argv.length && !argv [k + 1].startsWith ("-"))
					val += (val.length () > 0 ? " " : "") + argv [++k];
				arguments [w] = val;
			}
		}
		if (usage)
		{
			System.out.println (className);
			System.out.println (description);
			System.out.println ();
			for (int w = 0; w < options.specs.size (); w++)
				System.out.println ("  " + options.specs.get (w) + "\n        " + ((String)(options.helps.get (w))).replace ("\n", "\n        "));
			System.out.println ();
		}
		return arguments;
	}
}
