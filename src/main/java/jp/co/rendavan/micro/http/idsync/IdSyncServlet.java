package jp.co.rendavan.micro.http.idsync;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.StringUtil;
import jp.co.rendavan.android.ad.AdvertisingIdClientUtil;
import jp.co.rendavan.android.net.NetUtil;
import jp.co.rendavan.android.servlet.Request;
import jp.co.rendavan.android.servlet.Response;
import jp.co.rendavan.android.servlet.Servlet;
import jp.co.rendavan.rightsegment.RightSegment;

/**
 * id_syncサーブレット
 */
public class IdSyncServlet extends Servlet {

    /**
     * 実行
     *
     * @param req
     * @param res
     */
    @Override
    public void execute(Request req, Response res) {
        if (StringUtil.preg_match("^/sync/?", req.getPath())) {

            HashMapEX data = new HashMapEX();
            data.merge(req.getQueries());
            data.merge(new HashMapEX( RightSegment.getAll() ));

            res.response200("");

            this.sync(data);

        } else if (StringUtil.preg_match("^/get/?", req.getPath())) {

            HashMapEX data = new HashMapEX();
            data.set("advid", RSAEncodingUtil.getRsaAdid( AdvertisingIdClientUtil.getId() ));

            res.response200(data);
        }
    }

    /**
     * 同期
     *
     * @param params
     */
    protected void sync(HashMapEX params) {
        NetUtil net = new NetUtil();

        net.setParam(params);
        net.setMultipart(false);
        net.setParam("idfa", AdvertisingIdClientUtil.getId());

        Logger.vardump( net.post("https://api.idsync.example/app/idsync"));
    }
}
