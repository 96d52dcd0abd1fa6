package com.jd.ad.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/** An HTTP text body decoded by its Content-Type's charset. */
@RunWith(RobolectricTestRunner.class)
public class HttpTextReaderTest {

    private static final String TEXT = "广告配置 ok";

    private static HttpTextReader reader(String contentType, String charset) {
        return new HttpTextReader(contentType, new BufferedInputStream(
                new ByteArrayInputStream(TEXT.getBytes(Charset.forName(charset)))));
    }

    @Test
    public void bodyIsDecodedByTheContentTypeCharsetAndCloseClosesTheStream() throws IOException {
        boolean[] closed = {false};
        HttpTextReader reader = new HttpTextReader("text/html; charset=GBK", new BufferedInputStream(
                new ByteArrayInputStream(TEXT.getBytes(Charset.forName("GBK")))) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                super.close();
            }
        });
        assertEquals(TEXT, reader.readText());
        reader.close();
        assertTrue(closed[0]);
    }

    @Test
    public void charsetParameterIsFoundAnywhereAndDefaultsToUtf8() throws IOException {
        String[][] cases = {{null, "UTF-8"}, {"", "UTF-8"}, {"text/plain", "UTF-8"}, {"text/plain; charset=", "UTF-8"},
                {"text/plain;format=flowed; CharSet = gb2312 ;x=1", "GB2312"}};
        for (String[] c : cases) {
            assertEquals(c[0], TEXT, reader(c[0], c[1]).readText());
        }
    }

    @Test
    public void unknownOrQuotedCharsetIsRefused() throws IOException {
        for (String contentType : new String[]{"text/plain; charset=no-such-set", "text/plain; charset=\"GBK\""}) {
            try {
                reader(contentType, "GBK").readText();
                fail(contentType);
            } catch (UnsupportedEncodingException expected) {
                // the named charset is used as it stands
            }
        }
    }
}
