package jp.co.rendavan.micro.core;

import android.content.Context;
import android.content.Intent;

import jp.co.rendavan.android.BroadcastReceiverEX;
import jp.co.rendavan.android.IntentUtil;

/**
 * スタートアップレシーバ
 */
public class StartupReceiver extends BroadcastReceiverEX {

    /**
     * レシーブ
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        context.startService( IntentUtil.get(MainService.class) );
    }
}
