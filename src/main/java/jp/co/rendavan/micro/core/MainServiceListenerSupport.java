package jp.co.rendavan.micro.core;

import java.net.Socket;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.StringUtil;
import jp.co.rendavan.android.Util;
import jp.co.rendavan.android.server.Client;
import jp.co.rendavan.android.server.Server;
import jp.co.rendavan.android.server.ServerListenerSupport;
import jp.co.rendavan.android.service.HTTPService;
import jp.co.rendavan.android.service.HTTPServiceListenerSupport;
import jp.co.rendavan.android.servlet.Request;
import jp.co.rendavan.android.servlet.Response;
import jp.co.rendavan.android.socket.SocketUtil;
import jp.co.rendavan.micro.http.idsync.IdSyncServlet;

/**
 * メインサービスリスナーサポート
 */
public abstract class MainServiceListenerSupport extends HTTPService implements ServerListenerSupport.Listener, HTTPServiceListenerSupport.Listener {

    /**
     * accept, ソケットからクライアントを生成
     */
    @Override
    public Client accept(Socket socket) { return new Client(socket); }

    /**
     * error, 1分間スリープ、其の間にserver.close()を検知したら、復帰する
     */
    @Override
    public void onError(Server server) {
        for (int i = 0; i < 6; i ++) {
            Util.sleep(10000);
            Logger.trace(this, "onError", "sleeping.");
            if (this.server == null) {
                Logger.trace(this, "onError", "server is closed, exist sleeping.");
                break;
            }
        }
    }

    /**
     * close, 今の所無し
     */
    @Override
    public void onClose(Server server) {}

    /**
     * listen, 今の所無し
     */
    @Override
    public void onListen(Server server) {}

    /**
     * accept, 今の所無し
     */
    @Override
    public void onAccept(Server server, Client client) {}

    /**
     * close, 今の所無し
     */
    @Override
    public void onClose(Client client) {}

    /**
     * variable, portは10318
     */
    @Override
    public int getPort() {
        return 10318;
    }

    /**
     * error, 今の所無し
     */
    @Override
    public void onError(Client client) {}

    /**
     * accept, 接続許可はローカルホストからのみ
     */
    @Override
    public boolean isAcceptable(Socket socket) {
        boolean ret = false;
        String  remote = SocketUtil.getRemoteHostAddress(socket);

        Logger.trace(this, "isAcceptable", "remote is '%s'.", remote);

        if (! StringUtil.equals("127.0.0.1", remote)) {
            Logger.trace(this, "isAcceptable", "request denied.");
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * request, IdSyncServletを利用
     */
    @Override
    public void onRequest(Client client) {
        Logger.trace(this, "onRequest", "path is '%s'.", client.getPath());

        IdSyncServlet servlet = new IdSyncServlet();
        servlet.execute(new Request(client), new Response(client));
    }
}
