/*
 * Arctangent, arccosine and arcsine in double precision, using only Math.sqrt besides arithmetic.
 * atan reduces its argument by symmetry and range, and acos and asin rewrite their input as an
 * atan argument.
 */
package Raldeno;

public class MathUtil
{
	public int keyCode;
	public boolean pressed;
	
	MathUtil(KartCanvas canvas, int keyCode, boolean pressed) 
	{
		this.keyCode = keyCode;
		this.pressed = pressed;
	}
	
	private static double atanCore(double x) 
    {
        double y = x * x;
        return ((((16.15364129822302 * y + 268.42548195503974) * y + 1153.029351540485) * y + 1780.406316433197) * y + 896.7859740366387)
         / (((((y + 58.95697050844462) * y + 536.2653740312153) * y + 1666.7838148816338) * y + 2079.33497444541) * y + 896.7859740366387)
         * x;
    }
	
	/**
	 * Splits x at tan(pi/8) and tan(3pi/8): small x go straight to the rational approximation,
	 * large x use pi/2 - atan(1/x), and the middle range uses pi/4 + atan((x-1)/(x+1)), so
	 * atanCore only ever sees small arguments.
	 */
	private static double atanRange(double x) 
	{
        if (x<0.41421356237309503){
            return atanCore(x);
        }
        if (x>2.414213562373095){
            return 1.5707963267948966 - atanCore(1d/x);
        }
        return 0.7853981633974483 + atanCore((x-1.0)/(x+1.0));
	}
	
	public static double atan(double x) 
	{
        if (x>0) 
        {
            return atanRange(x);
        }
        return -atanRange(-x);
	}
	
	/**
	 * Finds asin(|x|), restores the sign and returns pi/2 minus that value. For example, with x =
	 * 0.5, b is about 0.866 and atan(0.577) is pi/6, giving pi/3.
	 */
	public static double acos(double x) 
	{
        final double HALF_PI=Math.PI*0.5;
        if (x>1 || x<-1) 
        {
            return Double.NaN;
        }
        boolean inNeg=false;
        double a=x;
        if (a<0.0) 
        {
                a=-a;
                inNeg=!inNeg;
        }
        if (a>1) 
        {
                a=Double.NaN;
        } 
        else 
        {
            double b=Math.sqrt(1-(a*a));
            if (a>0.7) 
            {
                    a=HALF_PI-atan(b/a);
            } 
            else 
            {
                    a=atan(a/b);
            }
            if (inNeg) a=-a;
        }
        return HALF_PI - a;
	}

	public static double asin(double x) 
	{
        if (x>1 || x<-1) 
        {
            return Double.NaN;
        }
        // The endpoints would divide by zero, so they return plus or minus pi/2 directly.
        if (x==1 || x==-1) 
        {
            return x*Math.PI*0.5;
        }
        return atan(x/Math.sqrt(1-(x*x)));
	}

	public MathUtil() 
	{
	}
}
