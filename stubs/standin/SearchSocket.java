package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Part of the API stand-in ({@link ApiStandIn}): the server's user search websocket
 * (app.network2.WebSocketSearchApi, path /websocket/search), which the JDK's HTTP server can't
 * serve, on a port of its own (Java-WebSocket's server). Each message is a search
 * ({"id", "payload": {"search", "offset", "limit"}}); the answer ({"payload": {"users"}}) is
 * computed from the users the stand-in keeps ({@link Social#searchUsers}), with the relationship
 * to the user whose token opened the socket. The app reaches it through the setting
 * "soltator.websocket.url" (app.injection.ApiConfig) set to {@link ApiStandIn#webSocketUrl()}.
 */
class SearchSocket extends WebSocketServer {
    private final ApiStandIn api;
    private final Social social;
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);

    SearchSocket(ApiStandIn api, Social social) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.api = api;
        this.social = social;
    }

    /** Starts it and waits until it listens. */
    void open() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String auth = handshake.getFieldValue("Authorization");
        synchronized (api) {
            socket.setAttachment(auth.startsWith("Bearer ") ? api.userIdByToken.get(auth.substring("Bearer ".length())) : null);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        JsonObject payload = JsonParser.parseString(message).getAsJsonObject().getAsJsonObject("payload");
        Map<String, Object> users = new LinkedHashMap<>();
        synchronized (api) {
            users.put("users", social.searchUsers(payload.get("search").getAsString(),
                    payload.get("offset").getAsInt(), payload.get("limit").getAsInt(), socket.<Long>getAttachment()));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("payload", users);
        socket.send(gson.toJson(answer));
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
    }
}
