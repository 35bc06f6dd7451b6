/*
 * Pins PriceFormatter's conversion of a fen amount string to yuan with two decimals, for example
 * 990 to 9.90 and 5 to 0.05. Null, empty and zero all give 0.00.
 */
package uniform.custom.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PriceFormatterTest {

    @Test
    public void fenBecomeYuanWithTwoDecimals() {
        assertEquals("9.90", PriceFormatter.format("990"));
        assertEquals("0.05", PriceFormatter.format("5"));
        assertEquals("120.00", PriceFormatter.formatPrice("12000"));
    }

    @Test
    public void missingPriceIsFree() {
        assertEquals("0.00", PriceFormatter.format(null));
        assertEquals("0.00", PriceFormatter.format(""));
        assertEquals("0.00", PriceFormatter.format("0"));
    }
}
