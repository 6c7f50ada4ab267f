package jp.co.rendavan.micro.http.idsync;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.logging.Level;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSAエンコーディング
 */
public class RSAEncoding {
    private static final String CIPHER_MODE = "RSA/ECB/PKCS1PADDING";
    private static final String CIPHER_ALGORITHM = "RSA";

    /**
     * バイトからストリングへ
     *
     * @param bytes バイト配列
     * @return 文字列
     */
    public static String byte2String(byte[] bytes) {
        StringBuffer sb  = new StringBuffer();
        for (int i = 0, len = bytes.length; i < len; i++) {
            sb.append( Integer.toHexString( (bytes[i]>>4) & 0xf ) );
            sb.append( Integer.toHexString(  bytes[i]     & 0xf ) );
        }
        return sb.toString();
    }

    /**
     * 鍵・ロード（X.509形式の公開鍵として読み込む）
     *
     * @param publicKey 公開鍵ストリング
     * @return 公開鍵
     */
    @SuppressLint("NewApi")
    public static PublicKey loadPrivateKey(String publicKey) {
        PublicKey key = null;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance(CIPHER_ALGORITHM);
            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_PADDING);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            key = keyFactory.generatePublic(keySpec);
        }
        catch (InvalidKeySpecException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (NoSuchAlgorithmException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);
        }

        return key;
    }

    /**
     * 公開鍵・ロード
     *
     * @param publicKey 公開鍵ストリング
     * @return 公開鍵
     */
    @SuppressLint("NewApi")
    public static PublicKey loadPublicKey(String publicKey) {
        PublicKey key = null;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance(CIPHER_ALGORITHM);
            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_PADDING);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            key = keyFactory.generatePublic(keySpec);
        }
        catch (InvalidKeySpecException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (NoSuchAlgorithmException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);
        }

        return key;
    }

    /**
     * ロード・バイナリ
     *
     * @param key キー
     * @return バイト配列
     */
    @SuppressLint("NewApi")
    private static byte[] loadBinary(String key) {
        return Base64.decode(key, Base64.DEFAULT);
    }

    /**
     * エンコード
     *
     * @param source バイト配列
     * @param privateKey 秘密鍵
     * @return 返還バイト配列
     */
    public static byte[] encrypt(byte[] source, PrivateKey privateKey) {
        byte[] result = null;

        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);

            result = cipher.doFinal(source);
        } catch (IllegalBlockSizeException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (BadPaddingException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (InvalidKeyException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (NoSuchAlgorithmException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (NoSuchPaddingException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    }

    /**
     * エンコード
     *
     * @param source バイト配列
     * @param publicKey 公開鍵
     * @return 返還バイト配列
     */
    public static byte[] encrypt(byte[] source, PublicKey publicKey) {
        byte[] result = null;

        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            result = cipher.doFinal(source);
        } catch (IllegalBlockSizeException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (BadPaddingException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (InvalidKeyException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (NoSuchAlgorithmException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);

        } catch (NoSuchPaddingException ex) {
            java.util.logging.Logger.getLogger(RSAEncoding.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    }
}
