// Stand-in for the app's image server https://cdn.example/ (it can't be had here): an HTTPS file
// server on 127.0.0.1:443 that serves the files of stubs/cdn/files (or of the folder that a test names)
// and answers 404 for any other path.
// The JVM reaches it through -Djdk.net.hosts.file=stubs/cdn/hosts and trusts its certificate
// (cdn.p12, SAN=dns:cdn.example) through -Djavax.net.ssl.trustStore=stubs/cdn/trust.p12.
package cdn;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CdnServer {
    private static final char[] PASSWORD = "cdnstub".toCharArray();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        start("stubs/cdn/files");
    }

    public static synchronized void start(String files) throws Exception {
        File dir = new File("stubs/cdn");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(dir, "cdn.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
        managers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);

        File root = new File(files);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
    }
}
