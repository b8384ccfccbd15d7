// Stand-in for the UI framework's GridLayout (obfuscated c.a.u.j1.d_2): rows and columns.
package c.a.u.j1;

public class d_2 extends f
{
	private final int rows;
	private final int columns;

	public d_2(int columns)
	{
		this(1, columns);
	}

	public d_2(int rows, int columns)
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
