package b4a.digit;

/**
 * A module of the larger program that g_code names as a field type only; no line here calls it.
 */
public class sabitler {
}
