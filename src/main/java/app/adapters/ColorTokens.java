/*
 * Holds a fixed set of long values, each computed once by passing its token number to u1.t_2.a, so
 * other code can read them as plain static fields instead of repeating the call.
 */
package app.adapters;

/**
 * Declared abstract so it cannot be instantiated directly; it has only static members.
 */
public abstract class ColorTokens {
    /**
     * A compile-time int constant, so javac copies 0 into any code that reads it rather than
     * loading this class.
     */
    public static final int NO_TOKEN = 0;
    public static final long colorToken29;
    public static final long colorToken31;
    public static final long colorToken36;
    public static final long colorToken50;
    public static final long colorToken53;
    public static final long colorToken52;
    public static final long colorToken54;
    public static final long colorToken73;
    public static final long colorToken21;
    public static final long colorToken22;
    public static final long colorToken19;
    public static final long colorToken20;
    public static final long colorToken23;
    public static final long colorToken92;
    public static final long colorToken93;
    public static final long colorToken122;
    public static final long colorToken123;
    public static final long colorToken124;
    public static final long colorToken66;
    public static final long colorToken160;
    public static final long colorToken67;
    public static final long colorToken112;
    public static final long colorToken279;
    public static final long colorToken277;
    public static final long colorToken278;
    public static final long colorToken61;
    static {
        colorToken29 = u1.t_2.a(29);
        colorToken31 = u1.t_2.a(31);
        colorToken36 = u1.t_2.a(36);
        colorToken50 = u1.t_2.a(50);
        colorToken53 = u1.t_2.a(53);
        colorToken52 = u1.t_2.a(52);
        colorToken54 = u1.t_2.a(54);
        colorToken73 = u1.t_2.a(73);
        colorToken21 = u1.t_2.a(21);
        colorToken22 = u1.t_2.a(22);
        colorToken19 = u1.t_2.a(19);
        colorToken20 = u1.t_2.a(20);
        colorToken23 = u1.t_2.a(23);
        colorToken92 = u1.t_2.a(92);
        colorToken93 = u1.t_2.a(93);
        colorToken122 = u1.t_2.a(122);
        colorToken123 = u1.t_2.a(123);
        colorToken124 = u1.t_2.a(124);
        colorToken66 = u1.t_2.a(66);
        colorToken160 = u1.t_2.a(160);
        colorToken67 = u1.t_2.a(67);
        colorToken112 = u1.t_2.a(112);
        colorToken279 = u1.t_2.a(279);
        colorToken277 = u1.t_2.a(277);
        colorToken278 = u1.t_2.a(278);
        colorToken61 = u1.t_2.a(61);
    }
}
