/*
 * Checks that ChapterChannel turns a ChapterOrder into request params that carry the order's four
 * fields and a sign. It then recomputes that sign on its own to compare.
 */
package service.paywizard.payment.order.model;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chapter order's params and their sign. */
@RunWith(RobolectricTestRunner.class)
public class ChapterChannelTest {

    @Test
    public void signsTheSortedParamsWithThePayKey() throws Exception {
        ChapterOrder order = new ChapterOrder("1004", "200036", "p10", "0");
        Map<String, String> params = new ChapterChannel(order).buildOrderParams(order);
        assertEquals("1004", params.get("collection_id"));
        assertEquals("200036", params.get("start_audio_id"));
        assertEquals("p10", params.get("package_id"));
        assertEquals("0", params.get("sort_by"));

        StringBuilder text = new StringBuilder();
        // The TreeMap orders the keys alphabetically, and sign is left out. The text is each key
        // followed by its value in key order, so collection_id1004 comes before package_idp10.
        for (Map.Entry<String, String> p : new TreeMap<>(params).entrySet()) {
            if (!p.getKey().equals("sign")) {
                text.append(p.getKey()).append(p.getValue());
            }
        }
        text.append("YOUR_PAY_SIGN_KEY");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive. %032x keeps its leading zeros,
        // giving 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("sign"));
    }
}
