package dec;

/**
 * Constante folosite la validarea intervalelor
 */
public class DECConst {
  /**
   * Lower bound for amounts that cannot be negative.
   */
  public static final long LONG_0 = 0L;
  /**
   * This is 10^15 - 1, the largest value with 15 digits.
   */
  public static final long LONG_15 = 999999999999999L; ///< cel mai mare numar de 15 cifre
}
