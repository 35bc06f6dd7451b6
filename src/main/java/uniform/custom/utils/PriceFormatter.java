package uniform.custom.utils;

import java.math.BigDecimal;

/** Prices come in fen (1/100 yuan) as strings and are shown as yuan with two decimals. */
public class PriceFormatter {

    /** "990" → "9.90"; null or "" → "0.00" (free); text that is no number is returned as it is. */
    public static String format(String fen) {
        if (fen == null || fen.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    public static String formatPrice(String fen) { return format(fen); }
}
