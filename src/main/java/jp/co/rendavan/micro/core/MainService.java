package jp.co.rendavan.micro.core;

/**
 * メインサービス
 */
public class MainService extends MainServiceListenerSupport {

    /**
     * コンストラクタ
     */
    public MainService() {
        super();

        this.setListener(this);
    }

}
