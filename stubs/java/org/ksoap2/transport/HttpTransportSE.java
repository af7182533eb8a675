// Stand-in for the ksoap2 library: sends a SOAP 1.1 envelope by HTTP POST (HttpURLConnection) and reads the answer.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the envelope's request as a UTF-8 XML POST with a quoted SOAPAction header, collects the
 * response headers, then parses the response body into the envelope. An HTTP status of 400 or
 * above always ends in an IOException carrying the status, after a try to read a SOAP fault out of
 * the error body.
 */
public class HttpTransportSE {

    private static final int DEFAULT_TIMEOUT_MS = 60000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        call(soapAction, envelope, null);
    }

    /**
     * Posts the envelope with the given request headers and reads the response into it.
     *
     * @return the response headers, one HeaderProperty per header value
     */
    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope,
                                     List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.writeRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(DEFAULT_TIMEOUT_MS);
            conn.setReadTimeout(DEFAULT_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            if (headers != null) {
                for (HeaderProperty h : headers) {
                    if (h != null && h.getKey() != null && h.getValue() != null) {
                        conn.addRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }

            int status = conn.getResponseCode();
            List<HeaderProperty> responseHeaders = new ArrayList<>();
            for (int i = 0; conn.getHeaderField(i) != null; i++) {
                String key = conn.getHeaderFieldKey(i);
                if (key != null) {
                    responseHeaders.add(new HeaderProperty(key, conn.getHeaderField(i)));
                }
            }

            byte[] body = readAll(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (status >= 400) {
                // A SOAP Fault comes with an error status: its fault string is the message
                if (body.length > 0) {
                    try {
                        envelope.readResponse(body);
                    } catch (SAXException notSoap) {
                        // no SOAP answer: report the HTTP status
                    }
                }
                throw new IOException("HTTP request failed, HTTP status: " + status
                        + (conn.getResponseMessage() != null ? " " + conn.getResponseMessage() : ""));
            }
            try {
                envelope.readResponse(body);
            } catch (SAXException e) {
                throw new IOException(e.getMessage(), e);
            }
            return responseHeaders;
        } catch (SocketTimeoutException e) {
            throw new SocketTimeoutException("timeout");
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in == null) {
            return buf.toByteArray();
        }
        try (InputStream is = in) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = is.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
        }
        return buf.toByteArray();
    }
}
