// Stand-in for the UI framework's second grid-style layout (obfuscated c.a.u.j1.g), built with rows and columns.
package c.a.u.j1;

public class g extends f
{
	private final int rows;
	private final int columns;

	public g(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}

	@Override
	public String toString()
	{
		return "GridLayout(" + rows + "x" + columns + ")";
	}
}
