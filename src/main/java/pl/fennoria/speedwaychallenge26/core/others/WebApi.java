/*
 * Sends GET and POST requests against a fixed base URL and parses each reply body as JSON,
 * building a new HttpClient per call so that nothing carries over between requests. Entries stored
 * with addParameter are passed to HttpClient as its parameter map, so they become the query string
 * on GET and the form body on POST. The map given to getWithHeaders is set as request headers.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebApi {

    public static class WebAPIException extends Exception {
        public WebAPIException(String message) {
            super(message);
        }

        public WebAPIException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final String baseUrl;
    private final HashMap<String, String> parameters = new HashMap<>();

    public WebApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void clearParameters() {
        parameters.clear();
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public JsonResponse post(String url) throws WebAPIException {
        try {
            HttpClient request = new HttpClient(baseUrl);
            String json = request.post(url, parameters);
            return new JsonResponse(json);
        } catch (IOException e) {
            // Only IOException is wrapped into WebAPIException; errors raised while parsing the
            // reply pass through unchanged.
            throw new WebAPIException(url + " POST request failed", e);
        }
    }

    public JsonResponse get(String url) throws WebAPIException {
        // A null map makes getWithHeaders skip its per-request header loop.
        return getWithHeaders(null, url);
    }

    public JsonResponse getWithHeaders(HashMap<String, String> headers, String url) throws WebAPIException {
        try {
            HttpClient request = new HttpClient(baseUrl);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.addHeader(header.getKey(), header.getValue());
                }
            }
            String json = request.get(url, parameters);
            return new JsonResponse(json);
        } catch (IOException e) {
            throw new WebAPIException(url + " GET request failed", e);
        }
    }

}
