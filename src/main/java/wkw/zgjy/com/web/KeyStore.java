/*
 * Turns Base64 text into RSA keys and keeps them in static fields that every instance and caller
 * shares. The public key must be X.509-encoded and the private key PKCS#8-encoded. A setter on any
 * instance must run before the matching static getter, which throws a RuntimeException while its
 * key is unset.
 */
package wkw.zgjy.com.web;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/*
 * 用于从Base64字符串生成相应的公钥和私钥
 * */
public class KeyStore {
    private static PublicKey publicKey  = null;
    private static PrivateKey privateKey = null;

    public static PublicKey getPublicKey(){
        if(publicKey != null)
        {
            return publicKey;
        }else{
            throw new RuntimeException("Public key is null.");
        }
    }
    public static PrivateKey getPrivateKey() {
        if(privateKey !=null){
            return privateKey;
        }else{
            throw new RuntimeException("Private key is null.");
        }
    }

    public void setPublicKey(String base64PublicKey)throws Exception{
        byte[] keyBuff = Base64.decode(base64PublicKey,Base64.DEFAULT);
        // Decoding or key parsing errors propagate as checked exceptions and leave the previous
        // public key in place.
        publicKey = KeyFactory.getInstance("RSA").generatePublic( new X509EncodedKeySpec(keyBuff) );
    }

    public void setPrivateKey(String base64PrivateKey)throws Exception{
        byte[] keyBuff = Base64.decode(base64PrivateKey,Base64.DEFAULT);
        // Replacing the private key here changes what getPrivateKey returns for every caller.
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBuff));
    }
}
