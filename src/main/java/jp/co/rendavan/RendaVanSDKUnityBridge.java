package jp.co.rendavan;

/**
 * Unity 用ブリッジクラス.
 */
public class RendaVanSDKUnityBridge extends RendaVanSDK{
}
