/*
 * Encrypts an advertising id with the embedded RSA public key and returns the ciphertext as a
 * string. It logs and returns null for a null id, or when RSAEncoding.encrypt gives back null.
 */
package jp.co.rendavan.micro.http.idsync;

import java.nio.charset.Charset;

import jp.co.rendavan.android.Logger;

/**
 * RSAエンコーディング ユーティリティー
 */
public class RSAEncodingUtil {

    /**
     * 公開鍵（Base64 の X.509 SubjectPublicKeyInfo、RSA 2048 bit）
     * The private half exists only as test data (src/test/resources/idsync_private_key.txt).
     */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7rmpomhyqDRkJHhAPxDjLJvghzIt64JYj2BvK8vfEqHKtpIJxSxuNzLOLzImJPJBi1us/rz0F4mTA40h927lHh/u9Q9JCVNDmtIMAkxstNHFBjy0e2qXNvtjbcNWsA3l2rulgo8ephpyASdNmWN49egEdHVopPyJFEQt/uO/ZlASVbrb5EQ/0hLk8wi5rK/wcGAda91nNVrna5P/Vomo8j4ImCRSh638M/7A5M66Rtie806U2DnYy/YsIuDkovxa3l8txsHp5NL11KvJqxEhbiUDPndx/gQy8oHzjuUvpArwR6kJ2Ur8KD0n16UO8RLDJdReQIAfUIiTk2fgkZIxMQIDAQAB";

    /**
     * 広告IDを公開鍵で暗号化する
     *
     * @param adid 広告ID
     * @return 暗号文の16進文字列、広告IDがnullまたは暗号化できない場合はnull
     */
    public static String getRsaAdid(String adid) {
        if (adid == null) {
            Logger.notice(RSAEncodingUtil.class, "getRsaAdid", "adid is null.");
            return null;
        }

        // The id is encoded as UTF-8 by name, so the ciphertext does not depend on the device's
        // default charset. RendaVanSDKTest decrypts it with RSA/ECB/PKCS1Padding and reads the
        // plaintext back as UTF-8.
        byte[] encrypted = RSAEncoding.encrypt(adid.getBytes(Charset.forName("UTF-8")),
                RSAEncoding.loadPublicKey(PUBLIC_KEY));
        if (encrypted == null) {
            Logger.error(RSAEncodingUtil.class, "getRsaAdid", "failed to encrypt.");
            return null;
        }

        // RendaVanSDKTest reads this string two characters at a time as hex bytes, so its length
        // is twice the ciphertext's byte count.
        return RSAEncoding.byte2String(encrypted);
    }
}
