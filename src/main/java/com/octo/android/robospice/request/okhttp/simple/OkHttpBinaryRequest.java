/*
 * Downloads the bytes at a URL string through the OkHttp client supplied by the base request, then
 * hands the connection's declared length and body stream to a subclass hook whose returned stream
 * becomes the request result. Subclasses can pass a stream to readBytes, which reads it in
 * 4096-byte chunks into a progress processor and then closes it.
 */
package com.octo.android.robospice.request.okhttp.simple;

import com.octo.android.robospice.request.ProgressByteProcessor;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import roboguice.util.temp.Ln;

/**
 * Request that uses OkHttp to fetch a binary content.
 */
public abstract class OkHttpBinaryRequest extends OkHttpSpiceRequest<InputStream> {

	private static final int BUF_SIZE = 4096;
	protected String url;

	public OkHttpBinaryRequest(String url) {
		super(InputStream.class);
		this.url = url;
	}

	@Override
	public final InputStream loadDataFromNetwork() throws Exception {
		try {
			HttpURLConnection connection = getOkHttpClient().open(new URL(url));
			// getContentLength returns -1 when the server sends no length, so processStream must
			// accept -1 as well as real sizes.
			return processStream(connection.getContentLength(), connection.getInputStream());
		} catch (MalformedURLException e) {
			Ln.e(e, "Unable to create URL");
			throw e;
		} catch (IOException e) {
			Ln.e(e, "Unable to download binary");
			throw e;
		}
	}

	protected final String getUrl() {
		return url;
	}

	public abstract InputStream processStream(int contentLength, InputStream stream) throws IOException;

	protected void readBytes(InputStream in, ProgressByteProcessor processor) throws IOException {
		int amt;
		final byte[] buf = new byte[BUF_SIZE];
		try {
			// The loop ends at end of stream or when processBytes returns false; the finally block
			// closes the stream in both cases and also when a read or the processor throws.
			do {
				amt = in.read(buf);
				if (amt == -1) {
					break;
				}
			} while (processor.processBytes(buf, 0, amt));
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
