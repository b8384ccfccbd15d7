// Stand-in for the UI framework's TableLayout (obfuscated c.a.u.o1.d_2) and its Constraint (nested a_2):
// rows, columns and per-cell width/height percentages.
package c.a.u.o1;

public class d_2 extends c.a.u.j1.f
{
	private final int rows;
	private final int columns;

	public d_2(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}

	/** createConstraint() */
	public a_2 q()
	{
		return new a_2();
	}

	/** createConstraint() */
	public a_2 r()
	{
		return new a_2();
	}

	@Override
	public String toString()
	{
		return "TableLayout(" + rows + "x" + columns + ")";
	}

	/** TableLayout.Constraint */
	public static class a_2
	{
		private int widthPercentage = -1;
		private int heightPercentage = -1;

		/** setHeightPercentage(int) */
		public a_2 x(int percent)
		{
			heightPercentage = percent;
			return this;
		}

		/** setWidthPercentage(int) */
		public a_2 z(int percent)
		{
			widthPercentage = percent;
			return this;
		}

		@Override
		public String toString()
		{
			return "Constraint[w%=" + widthPercentage + ", h%=" + heightPercentage + "]";
		}
	}
}
