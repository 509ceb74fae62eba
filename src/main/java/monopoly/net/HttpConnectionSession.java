/*
 * Serves a small HTTP endpoint as a session. The constructor creates an HttpServer on port 6789
 * with this object as its listener, and each afterRun calls listen, which delivers requests to
 * handleHttpRequest. That method sends one of three answers. Paths info.server and
 * info.server.html get an HTML page of registered sessions, their clients and memory figures.
 * Otherwise a hub.challenge URL variable is echoed back, and any other request with raw content
 * goes to the payment service. initialize must come after setSessionManager, since it registers
 * this session with that manager.
 */
package monopoly.net;

import core.net.PlayerConnection;
import core.net.Session;
import core.net.http.HttpDataListener;
import core.net.http.HttpRequestData;
import core.net.http.HttpServer;
import core.threading.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import monopoly.payment.PaymentService;

import org.apache.log4j.Logger;

public class HttpConnectionSession extends Session implements HttpDataListener {
    static Logger log = Logger.getLogger(HttpConnectionSession.class.getName());
    private HttpServer httpServer;
    private SessionManager sessionManager;
    private PaymentService paymentService;

    public HttpConnectionSession() {
        super("HttpConnectionSession", 5);
        // The port is fixed here; requests from this server come back into handleHttpRequest.
        httpServer = new HttpServer(6789);
        httpServer.setListener(this);

    }


    public void initialize() {
        sessionManager.addSession(this);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // The base session step runs before listen on every cycle.
        httpServer.listen();
    }


    @Override
    public void handleHttpRequest(HttpServer httpServer, HttpRequestData httpRequestData) {
        // A null request is only logged; nothing is written back.
        if (httpRequestData == null) {
            log.debug("http request empty ");
            return;
        }
        // The path must match one of the two names exactly.
        if (httpRequestData.path.equals("info.server") || httpRequestData.path.equals("info.server.html")) {
            httpServer.writeOut("<html>");
            httpServer.writeOut("<head><h1>server info</h1></head>");
            httpServer.writeOut("<body>");

            httpServer.writeOut("<b>active sessions</b></br>");
            HashMap<Integer, Session> sessionsList = sessionManager.getSessionsList();
            for (Map.Entry<Integer, Session> entry : sessionsList.entrySet()) {
                Session session = entry.getValue();
                httpServer.writeOut("</br>");
                httpServer.writeOut("Session - " + session.getName() + "</br>");
                httpServer.writeOut("\t type=" + session.getClass() + "</br>");
                httpServer.writeOut("\t id=" + session.id + "</br>");
                httpServer.writeOut("\t clientsCount=" + session.getClients().size() + "</br>");

                ConcurrentHashMap<Integer, PlayerConnection> clients = session.getClients();
                for (Map.Entry<Integer, PlayerConnection> clientEntry : clients.entrySet()) {
                    PlayerConnection playerConnection = clientEntry.getValue();
                    // String.valueOf turns a null login into "null" before escaping, so escapeHtml
                    // never gets null.
                    httpServer.writeOut("\t Client id=" + playerConnection.connectionId + " login=" + escapeHtml(String.valueOf(playerConnection.login)) + "</br>");
                }

            }

            // Integer division truncates: 1572864 bytes over 1048576 prints 1.
            int mb = 1024 * 1024;
            Runtime runtime = Runtime.getRuntime();

            httpServer.writeOut("</br>");
            httpServer.writeOut("<b>Runtime info</b></br>");
            httpServer.writeOut("Available Processors: " + runtime.availableProcessors() + "</br>");
            httpServer.writeOut("Used Memory: " + (runtime.totalMemory() - runtime.freeMemory()) / mb + "</br>");
            httpServer.writeOut("Free Memory: " + runtime.freeMemory() / mb + "</br>");
            httpServer.writeOut("Total Memory:" + runtime.totalMemory() / mb + "</br>");
            httpServer.writeOut("Max Memory:" + runtime.maxMemory() / mb + "</br>");


            httpServer.writeOut("</body>");
            httpServer.writeOut("</br>");
            // Elapsed time since the request arrived, e.g. 250 ms prints "0.25 sec / 250".
            httpServer.writeOut("generated in - " + (System.currentTimeMillis() - httpRequestData.requestTime) / 1000.0
                    + " sec / " + (System.currentTimeMillis() - httpRequestData.requestTime) + "</br>");
            httpServer.writeOut("</html>");

        } else if (httpRequestData.urlVariables != null && httpRequestData.urlVariables.containsKey("hub.challenge")) {
            // echo the challenge back to confirm the callback URL
            httpServer.writeOut(escapeHtml(String.valueOf(httpRequestData.urlVariables.get("hub.challenge"))));
        } else if (httpRequestData.rawContent != null) {
            // Only requests that match neither earlier branch reach the payment service; a request
            // that also lacks raw content gets no reply.
            paymentService.doPayment(httpRequestData);
        }
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character;
     * "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Must be set before a request with raw content arrives.
     */
    public void setPaymentService(PaymentService paymentService) {
        this.paymentService = paymentService;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}
