package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for ksoap2's HttpTransportSE: POSTs the envelope to the URL with its SOAPAction and
 * reads the answer into it. An HTTP error, a SOAP fault among them, throws.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.write());
        }
        // Every non-200 throws IOException here; ksoap2 turns a 500 fault into SoapFault.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        try (InputStream in = connection.getInputStream()) {
            envelope.parse(in);
        }
    }
}
