/*
 * Wraps a response's Content-Type value and buffered body so the body can be decoded once into a
 * String, using the header's charset parameter or UTF-8, then closed.
 */
package com.jd.ad.sdk.net;

import android.text.TextUtils;

import com.jd.ad.sdk.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

/**
 * 封装从网络返回的文本内容
 *
 */
public class HttpTextReader implements Closeable {

    public String contentType;

    public BufferedInputStream stream;

    public HttpTextReader(String contentType, BufferedInputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    /**
     * 获取返回的文本内容
     *
     * @return 文本内容
     */
    public String readText() throws IOException {
        String text;
        String charset = "UTF-8";
        // 从 Content-Type 中解析 charset 参数
        if (!TextUtils.isEmpty(contentType)) {
            StringTokenizer tokenizer = new StringTokenizer(contentType, ";");
            while (tokenizer.hasMoreElements()) {
                String token = tokenizer.nextToken();
                int index = token.indexOf('=');
                // index > 0 needs a name before '='; for "text/html; charset=GBK" the token "
                // charset=GBK" yields "GBK", and the first charset match wins.
                if (index > 0 && "charset".equalsIgnoreCase(token.substring(0, index).trim())) {
                    charset = token.substring(index + 1).trim();
                    break;
                }
            }
        }
        // Empty only when the header holds "charset=" with no value.
        if (TextUtils.isEmpty(charset)) {
            // 默认的UTF-8
            text = new String(StreamUtils.readBytes(stream), Charset.forName("UTF-8"));
        } else {
            // An unrecognised charset name makes this constructor throw
            // UnsupportedEncodingException.
            text = new String(StreamUtils.readBytes(stream), charset);
        }
        return text;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
