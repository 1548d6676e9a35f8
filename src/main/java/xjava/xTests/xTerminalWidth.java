/*
 * Prints one empty line to standard output, then exits.
 */
package xjava.xTests;

public class xTerminalWidth {
	public static void main(String args[]) {
		System.out.println();
	}
}
