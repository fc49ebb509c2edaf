/*
 * Serves every path on localhost with one handler that parses the posted XML and checks the key.
 * It then records busId to "latitude, longitude" in lastLocations and answers with a SOAP
 * envelope, or a 500 fault on any failure. Each written response releases one permit of received.
 */
package foodtruckservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

/**
 * Stand-in for the food truck business's SOAP web service (the real server can't be had here):
 * answers LogNewRealTimeLocationInformation(key, busId, latitude, longitude) on localhost, refuses
 * a wrong key, and keeps and prints each business's last reported location.
 */
public class FoodTruckWebService {
    public final Map<String, String> lastLocations = new ConcurrentHashMap<>();
    public final Semaphore received = new Semaphore(0);
    private final String key;
    private final HttpServer server;

    public FoodTruckWebService(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            String method = "LogNewRealTimeLocationInformation";
            String namespace = request.getElementsByTagNameNS("*", method).item(0).getNamespaceURI();
            if (!key.equals(value(request, "key")))
                throw new SecurityException("wrong key");
            String busId = value(request, "busId");
            String location = value(request, "latitude") + ", " + value(request, "longitude");
            lastLocations.put(busId, location);
            System.out.println("Business " + busId + " is at " + location);
            answer = "<" + method + "Response xmlns=\"" + namespace + "\"><" + method + "Result>Logged " + busId
                    + " at " + location + "</" + method + "Result></" + method + "Response>";
        } catch (Exception ex) {
            status = 500;
            answer = "<soap:Fault><faultstring>" + ex.getMessage() + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + answer
                + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        received.release();
    }

    private static String value(Document request, String name) {
        return request.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }
}
