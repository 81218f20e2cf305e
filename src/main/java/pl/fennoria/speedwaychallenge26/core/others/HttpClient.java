/*
 * Performs single HTTPS requests built from a base URL plus a path. GET puts the URL-encoded
 * parameter map in the query string, while POST writes it as the request body. Both send the
 * stored headers and return the reply as one string. Each request opens its own connection with
 * 2-second connect and read timeouts and disconnects after reading.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import com.badlogic.gdx.net.HttpParametersUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    private final String baseUrl;
    private final HashMap<String, String> headers = new HashMap<>();

    public HttpClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Every request carries this form-encoding content type unless addHeader replaces the same
        // key.
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public String get(String url, HashMap<String, String> parameters) throws IOException {
        // The "?" is appended even when the encoded parameters are empty.
        HttpsURLConnection connection = openConnection(baseUrl + url + "?" + HttpParametersUtils.convertHttpParameters(parameters), "GET");
        return readResponse(connection);
    }

    public String post(String url, HashMap<String, String> parameters) throws IOException {
        HttpsURLConnection connection = openConnection(baseUrl + url, "POST");
        // This must come before writeBody asks for the output stream, which the connection refuses
        // otherwise.
        connection.setDoOutput(true);
        writeBody(connection, parameters);
        return readResponse(connection);
    }

    private void writeBody(HttpsURLConnection connection, HashMap<String, String> parameters) throws IOException {
        DataOutputStream output = new DataOutputStream(connection.getOutputStream());
        output.writeBytes(HttpParametersUtils.convertHttpParameters(parameters));
        output.flush();
        // Closing the body ends the upload before readResponse waits for the server's reply.
        output.close();
    }

    private HttpsURLConnection openConnection(String url, String requestMethod) throws IOException {
        // The cast means only https URLs work, because an http URL yields a connection of another
        // type.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(requestMethod);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        return connection;
    }

    /**
     * HttpURLConnection throws IOException from getInputStream on error status codes, so an error
     * reply surfaces as an exception rather than as a body.
     */
    private String readResponse(HttpsURLConnection connection) throws IOException {
        StringBuilder response = new StringBuilder();
        try (InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
             BufferedReader reader = new BufferedReader(streamReader)) {
            String output;
            // readLine drops line terminators, so a multi-line reply comes back joined without
            // newlines.
            while ((output = reader.readLine()) != null) {
                response.append(output);
            }
        } finally {
            connection.disconnect();
        }
        return response.toString();
    }
}
