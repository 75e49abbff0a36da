/*
 * Downloads a file from the stub server with a subclass of the binary request and compares the
 * result with the file on disk. loadDataFromNetwork hands the response body to processStream. That
 * method records the content length, caps each read at 100 bytes, notes when the stream closes,
 * and feeds the bytes through a progress processor. With stopEarly the processor refuses more data
 * after the first chunk.
 */
package com.zalvidor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.octo.android.robospice.request.ProgressByteProcessor;
import com.octo.android.robospice.request.okhttp.simple.OkHttpBinaryRequest;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class OkHttpBinaryRequestTest extends AppTestBase {

    /** Collects the body, read in chunks of 100 bytes; stopEarly makes the processor refuse more after one. */
    private static class Download extends OkHttpBinaryRequest {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final boolean stopEarly;
        int length;
        boolean closed;

        Download(String url, boolean stopEarly) {
            super(url);
            this.stopEarly = stopEarly;
        }

        @Override
        public InputStream processStream(int contentLength, InputStream stream) throws IOException {
            length = contentLength;
            InputStream chunks = new FilterInputStream(stream) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // With reads capped at 100 bytes, an early stop keeps exactly the first chunk,
                    // which the test expects to be the file's first 100 bytes.
                    return super.read(b, off, Math.min(len, 100));
                }

                @Override
                public void close() throws IOException {
                    // This flag lets the test check that the stream is closed both after a full
                    // read and after an early stop.
                    closed = true;
                    super.close();
                }
            };
            readBytes(chunks, new ProgressByteProcessor(this, bytes, contentLength) {
                @Override
                public boolean processBytes(byte[] buffer, int offset, int count) throws IOException {
                    // super stores the chunk first, so returning false still keeps that chunk in
                    // bytes while telling readBytes to stop.
                    return super.processBytes(buffer, offset, count) && !stopEarly;
                }
            });
            // The collected bytes go back as a new stream, which loadDataFromNetwork returns to
            // the test.
            return new ByteArrayInputStream(bytes.toByteArray());
        }
    }

    @Test
    public void downloadsTheWholeFileOrStopsWhenTheProcessorSaysSo() throws Exception {
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/data/files/sample.txt"));
        Download all = new Download(sBase + "/files/sample.txt", false);
        assertArrayEquals(file, IOUtils.toByteArray(all.loadDataFromNetwork()));
        assertEquals(file.length, all.length);
        assertTrue(all.closed);

        Download first = new Download(sBase + "/files/sample.txt", true);
        assertArrayEquals(Arrays.copyOf(file, 100), IOUtils.toByteArray(first.loadDataFromNetwork()));
        assertTrue(first.closed);
    }

    @Test
    public void anUnreachableUrlThrows() throws Exception {
        try {
            // Port 9 on the local host refuses the connection, so the request must throw an
            // IOException.
            new Download("http://127.0.0.1:9/x", false).loadDataFromNetwork();
            fail("no exception");
        } catch (IOException expected) {
            // connection refused
        }
    }
}
