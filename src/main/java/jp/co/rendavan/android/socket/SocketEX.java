package jp.co.rendavan.android.socket;

/**
 * 拡張Socket
 * 
 * 
 */
public class SocketEX extends SocketEXKeepAliveSupport {


}
