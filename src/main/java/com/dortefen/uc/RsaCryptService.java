/*
 * Encrypts a short UTF-8 text with a fixed RSA public key and PKCS#1 v1.5 padding, and returns the
 * ciphertext as lowercase hex. The key is rebuilt from the hex modulus and exponent on every call.
 */
package com.dortefen.uc;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 通行证RSA加密：用通行证的公钥(密钥版本1)加密，结果为小写十六进制文本，放入表单时不需要再编码
 */
public class RsaCryptService {

    /** 公钥模数(1024位)，十六进制 */
    private static final String MODULUS =
            "d9774fc288fb1d813469d6413052399d97718c2800db293e44d122b5e6e73eea5605f79ca4f157656a2deaa330ba03c03933fb5566322ad7fb28f6f3fade26d55281fbdbbfc853f74d18c0ab0642f058849930ff50fb938379477ab06bfbc447637d551ae446302936197b3e9130a431e3bef6592fc8cfc5d81c35a39e807835";

    /**
     * The exponent is written in hex and parsed with radix 16, like the modulus.
     */
    private static final String EXPONENT = "10001";

    /**
     * 加密UTF-8文本，明文最长117字节
     */
    public static String encrypt(String plain) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(MODULUS, 16), new BigInteger(EXPONENT, 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A 1024-bit key gives 128-byte blocks, and PKCS#1 padding takes 11 of them, which
            // leaves 117. Longer input makes doFinal throw, and the catch below turns that into an
            // IllegalStateException.
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte yields exactly two hex digits, high nibble first. Masking with 0xf
                // drops the sign bits, so byte -1 becomes ff, and 128 bytes give 256 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA加密出错", e);
        }
    }
}
