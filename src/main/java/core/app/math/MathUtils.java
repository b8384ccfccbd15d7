package core.app.math;

/**
 * Math helpers the sensors code uses: exp(x), e raised to x (java.lang.Math).
 */
public class MathUtils
{
	private MathUtils()
	{
	}

	public static double exp(double x)
	{
		return Math.exp(x);
	}
}
