// Stand-in for the currency rates web service (see README.md).
// GET /latest?base=EUR answers {"base":"EUR","rates":{...}}; else 404.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.StringJoiner;

public class RatesServer {
    private static final String[] CODES = {"USD", "EUR", "GBP", "JPY"};
    /** Units of each currency per US dollar: every rate comes from this table. */
    private static final double[] PER_USD = {1, 0.92, 0.79, 150};

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/latest", exchange -> {
            String base = String.valueOf(exchange.getRequestURI().getQuery()).replace("base=", "");
            int from = Arrays.asList(CODES).indexOf(base);
            StringJoiner rates = new StringJoiner(",", "{\"base\":\"" + base + "\",\"rates\":{", "}}");
            for (int i = 0; from >= 0 && i < CODES.length; i++) {
                rates.add("\"" + CODES[i] + "\":" + PER_USD[i] / PER_USD[from]);
            }
            byte[] body = rates.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(from < 0 ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Listening on port 8765");
    }
}
