package jp.co.rendavan;

/**
 * Cocos2dx 用ブリッジクラス.
 */
public class RendaVanSDKCocos2dxBridge extends RendaVanSDKUnityBridge{

}
