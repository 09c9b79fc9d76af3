/*
 * Provides cheap trigonometry for whole degrees through a 91-entry sine table, rational
 * approximations of arctangent, and small 2D point helpers. initTab must run before m_sin, m_cos
 * or m_tan, since they read sinTable without a null check. Those three fold angles from 0 to 360
 * into the first quadrant by symmetry. computAng builds on arcTan to turn two points into a
 * heading in degrees.
 */
package MG.Engin.J2ME;

public class MGMathEngin
{
    private static float[] sinTable;
    /**
     * Degrees per radian.
     */
    private static double rad = 180d / Math.PI;

    public MGMathEngin()
    {
    }

    public static void initTab()
    {
        sinTable = new float[91];
        for (int j_ = 0; j_ <= 90; j_++)
        {
            sinTable[j_] = (float) Math.sin(Math.toRadians(j_));
        }

    }

    /**
     * Rational approximation: n of 1 gives 1 / 1.3, about 0.769 against 0.785; above 1 it uses
     * pi/2 minus n/(n*n + 0.295), so n of 2 gives about 1.105.
     */
    public static float arcTan(double n_)
    {
        if (Math.abs(n_) <= 1d)
        {
            return (float) (n_ / (1d + n_ * n_ * 0.3d));
        } else
        {
            if (n_ < -1)
            {
                return (float) (-n_ / (n_ * n_ + 0.295) - (Math.PI / 2));
            } else
            {
                return (float) (-n_ / (n_ * n_ + 0.295) + (Math.PI / 2));
            }
        }
    }

    /**
     * With n2 equal to 0 this returns pi/2, or -pi/2 when n_ is negative.
     */
    public static double arcTan2(double n_, double n2_)
    {
        if (n_ == 0 && n2_ == 0)
        {
            return 0;
        }

        if (n2_ > 0)
        {
            return arcTan(n_ / n2_);
        } else if (n2_ < 0)
        {
            if (n_ < 0)
            {
                return -(Math.PI - arcTan(n_ / n2_));
            } else
            {
                return (Math.PI - arcTan(-n_ / n2_));
            }
        } else
        {
            return n_ < 0 ? -Math.PI / 2d : Math.PI / 2d;
        }
    }

    public static float m_tan(int j_)
    {
        return m_sin(j_) / m_cos(j_);
    }

    /**
     * Valid for 0 to 360 inclusive; e.g. 120 reads -sinTable[30], giving -0.5.
     */
    public static float m_cos(int i_)
    {
        if (i_ < 90)
        {
            return sinTable[90 - i_];
        } else
        {
            if (i_ < 180)
            {
                return -sinTable[i_ - 90];
            } else
            {
                if (i_ < 270)
                {
                    return -sinTable[270 - i_];
                } else
                {
                    return sinTable[i_ - 270];
                }
            }
        }
    }

    /**
     * Same range as m_cos; 300 reads -sinTable[60], about -0.866.
     */
    public static float m_sin(int i_)
    {
        if (i_ < 90)
        {
            return sinTable[i_];
        } else
        {
            if (i_ < 180)
            {
                return sinTable[180 - i_];
            } else
            {
                if (i_ < 270)
                {
                    return -sinTable[i_ - 180];
                } else
                {
                    return -sinTable[360 - i_];
                }
            }
        }
    }

    /**
     * Taylor series to the x^7 term, accurate near zero: 0.5 gives about 0.46347 against 0.46365.
     */
    public static float m_atan(float x_)
    {
        float x3 = x_ * x_ * x_;
        float x5 = x3 * x_ * x_;
        return x_ - x3 / 3 + x5 / 5 - x5 * x_ * x_ / 7;
    }

    /**
     * 计算从起点到终点的角度（度）
     */
    public static float computAng(float startX_, float startY_, float endX_, float endY_)
    {
        // Example: from (0,0) to (10,0) the ratio is -0 and the result is 270; to (-10,0) it is
        // 90. Equal X values make the ratio infinite or 0/0, arcTan then yields NaN, and the
        // fallback picks 180 when startY is greater, else 0.
        float f = (90f + (startX_ < endX_ ? 180f : 0f)) + (float) Math.toDegrees(arcTan((startY_ - endY_) / (startX_ - endX_)));
        if (Float.isNaN(f))
        {
            if (startY_ > endY_)
            {
                f = 180f;
            } else
            {
                f = 0;
            }
        }
        return f;
    }

    /**
     * 数乘
     */
    public static PointF pointMul(PointF p_, float f_)
    {
        return new PointF(p_.x * f_, p_.y * f_);
    }

    public static PointF pointAdd(PointF p_, PointF p2_)
    {
        return new PointF(p_.x + p2_.x, p_.y + p2_.y);
    }

    /**
     * Z component of the 2D cross product; it is 0 when the vectors are parallel.
     */
    public static float pointMul(PointF p_, PointF p2_)
    {
        return p_.x * p2_.y - p_.y * p2_.x;
    }

    public static boolean pointEqual(PointF p_, PointF p2_)
    {
        return p_.x == p2_.x && p_.y == p2_.y ? true : false;
    }

    /**
     * p_ > p2_
     */
    public static boolean pointBigMatch(PointF p_, PointF p2_)
    {
        // Orders by x, then by y when the x values tie.
        return p_.x > p2_.x || (p_.x == p2_.x && p_.y > p2_.y) ? true : false;

    }
}
