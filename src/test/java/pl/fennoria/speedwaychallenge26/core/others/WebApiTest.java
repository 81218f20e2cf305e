/*
 * WebApi against a local HTTPS server with a key pair made by keytool for this run: GET and POST
 * give the parsed JsonResponse, an error status gives WebAPIException.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebApiTest {

    /**
     * The one password for both the keystore and the key; keytool is given the same value below.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer server;
    /**
     * Holds the JVM-wide default socket factory so stopServer can put it back.
     */
    private static SSLSocketFactory defaultFactory;
    private static String baseUrl;

    @BeforeAll
    static void startServer(@TempDir File dir) throws Exception {
        File store = new File(dir, "test.p12");
        // Runs keytool from the running JDK to make an RSA 2048 key pair valid for one day. CN and
        // SAN name localhost, so the certificate matches the host name in baseUrl. inheritIO sends
        // keytool's output to the test log.
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "test", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .inheritIO().start();
        // waitFor blocks until keytool ends; any exit code other than 0 fails the setup.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        // The one store serves as the server's key source and as the trust source, so the
        // self-signed certificate is trusted by connections made from this context.
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 0 lets the system choose a free port; a backlog of 0 means the default.
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // The echo handler writes the request method, raw query, X-Token header and body into a
        // JSON reply, with a nested object, so each test can read back what the request carried.
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, 200, "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\""
                    + exchange.getRequestURI().getRawQuery() + "\",\"token\":\""
                    + exchange.getRequestHeaders().getFirst("X-Token") + "\",\"body\":\"" + body
                    + "\",\"nested\":{\"n\":42}}");
        });
        // Every request to /fail gets status 500 with a small JSON body.
        server.createContext("/fail", exchange -> reply(exchange, 500, "{\"error\":\"x\"}"));
        server.start();
        // The URL uses the port actually bound, read back from the server.
        baseUrl = "https://localhost:" + server.getAddress().getPort();
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // From here on, HttpsURLConnection uses the test context by default, so connections to the
        // local server trust its certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Sends one JSON reply; closing the body stream finishes the exchange.
     */
    private static void reply(HttpExchange exchange, int status, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, which is what the fixed-length response needs.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @AfterAll
    static void stopServer() {
        // Puts the saved default factory back so other tests in the same JVM get the usual trust
        // settings.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        // The server can still be null if setup failed before it was created.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    void getSendsParametersAsQueryAndHeadersAsHeaders() throws Exception {
        WebApi api = new WebApi(baseUrl);
        // On a GET the parameter comes back as the raw query name=alice.
        api.addParameter("name", "alice");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Token", "t1");

        JsonResponse response = api.getWithHeaders(headers, "/echo");

        assertEquals("GET", response.getString("method"));
        assertEquals("name=alice", response.getString("query"));
        assertEquals("t1", response.getString("token"));
        // getLong follows the keys in turn into the nested object and reads 42 as a long.
        assertEquals(42L, response.getLong("nested", "n"));
        // A key missing partway along the path gives null rather than an exception.
        assertEquals(null, response.getString("nested", "missing", "deeper"));
    }

    @Test
    void postSendsParametersAsFormBody() throws Exception {
        WebApi api = new WebApi(baseUrl);
        api.addParameter("score", "7");

        // On a POST the parameter comes back as the form body score=7.
        JsonResponse response = api.post("/echo");

        assertEquals("POST", response.getString("method"));
        assertEquals("score=7", response.getString("body"));
    }

    @Test
    void errorStatusGivesWebApiException() {
        WebApi api = new WebApi(baseUrl);
        // Status 500 must throw for both GET and POST.
        assertThrows(WebApi.WebAPIException.class, () -> api.get("/fail"));
        assertThrows(WebApi.WebAPIException.class, () -> api.post("/fail"));
    }
}
