// Stand-in for the iReport designer's page size helper it.businesslogic.ireport.util.PageSize (not served by any registry): names the page format of a size in pixels (1/72 inch).
package it.businesslogic.ireport.util;

public class PageSize
{
	private static final Object[][] FORMATS = {
		{ "LETTER", new int[] { 612, 792 } },
		{ "NOTE", new int[] { 540, 720 } },
		{ "LEGAL", new int[] { 612, 1008 } },
		{ "A0", new int[] { 2380, 3368 } },
		{ "A1", new int[] { 1684, 2380 } },
		{ "A2", new int[] { 1190, 1684 } },
		{ "A3", new int[] { 842, 1190 } },
		{ "A4", new int[] { 595, 842 } },
		{ "A5", new int[] { 421, 595 } },
		{ "A6", new int[] { 297, 421 } },
		{ "A7", new int[] { 210, 297 } },
		{ "A8", new int[] { 148, 210 } },
		{ "A9", new int[] { 105, 148 } },
		{ "A10", new int[] { 74, 105 } },
		{ "B0", new int[] { 2836, 4008 } },
		{ "B1", new int[] { 2004, 2836 } },
		{ "B2", new int[] { 1418, 2004 } },
		{ "B3", new int[] { 1002, 1418 } },
		{ "B4", new int[] { 709, 1002 } },
		{ "B5", new int[] { 501, 709 } },
		{ "EXECUTIVE", new int[] { 522, 756 } },
		{ "LEDGER", new int[] { 1224, 792 } },
		{ "TABLOID", new int[] { 792, 1224 } },
	};

	/** The format whose size (either orientation) is the given one, else "Custom". */
	public static String deductPageFormat(int width, int height)
	{
		for (int i = 0; i < FORMATS.length; i++)
		{
			int[] s = (int[]) FORMATS[i][1];
			if ((s[0] == width && s[1] == height) || (s[0] == height && s[1] == width))
				return (String) FORMATS[i][0];
		}
		return "Custom";
	}
}
