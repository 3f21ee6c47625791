package com.bytedance.ads.convert.flat.i

import org.json.JSONObject

/**
 * 数据加密。
 *
 * 程序自动做的事情：
 * 1. JSON → UTF-8 Bytes
 * 2. 生成 128-bit AES key
 * 3. 随机生成 96-bit nonce（IV），用 AES-128-GCM 加密 JSON
 * 4. 加密结果格式为：`nonce(12字节) | ciphertext | tag(16字节)`
 * 5. 将加密后的结果 Base64 编码
 * 6. 将 AES key 用 RSA 公钥加密，Base64 为 `token`
 * 7. 请求体为 `{ "token": "...", "data": "..." }`
 */
object e {

    /**
     * @param json 业务数据（完整的上报结构 JSON）
     * @param conversionType 转化类型（加密逻辑不使用它）
     * @return 请求体 JSON：{"token": "RSA加密后的AES密钥", "data": "加密后的业务数据"}
     */
    @Suppress("UNUSED_PARAMETER")
    fun a(json: JSONObject, conversionType: String): JSONObject {
        // 1. JSON → UTF-8 Bytes
        val content = json.toString().toByteArray(Charsets.UTF_8)

        // 2. 随机 128bit key + AES 加密 + nonce 拼接
        val random = java.security.SecureRandom()
        val keyGen = javax.crypto.KeyGenerator.getInstance("AES")
        keyGen.init(128, random)
        val secretKey = keyGen.generateKey()

        // A fresh random 12-byte nonce is drawn on every call. The receiver reads the first 12
        // bytes of data as the nonce.
        val iv = ByteArray(12)
        java.security.SecureRandom().nextBytes(iv)
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey, javax.crypto.spec.GCMParameterSpec(128, iv))
        // With a 128-bit tag, doFinal returns the ciphertext followed by the 16-byte tag, so its
        // size is the content size plus 16.
        val ciphertext = cipher.doFinal(content)

        // Layout is nonce | ciphertext | tag. For example, 100 bytes of JSON give 12 + 100 + 16 =
        // 128 bytes, which is 172 Base64 characters with NO_WRAP.
        val encryptedHeaderData = ByteArray(iv.size + ciphertext.size)
        System.arraycopy(iv, 0, encryptedHeaderData, 0, iv.size)
        System.arraycopy(ciphertext, 0, encryptedHeaderData, iv.size, ciphertext.size)
        val data = android.util.Base64.encodeToString(encryptedHeaderData, android.util.Base64.NO_WRAP)

        // 3. RSA 加密 AES 密钥
        val keyBytesForToken = secretKey.encoded
        val rsaCipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding")
        
        val publicKeyBytes = android.util.Base64.decode(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDmKZL1TFWMfxggbo4qfXM5WsD0B3pUTjLCca/k/ESWqujQ2xTpESjUabHMEdEPnwmDtkXvIHJ14irPGulaXv6prpyPpt61dJqRYHvSmXr2x+HETNAIi0AHi+c/tE8LAKyHX2y4Zjv7iw48HidKv5+omug77Z/yTJqzhDvkkBteHQIDAQAB",
            android.util.Base64.NO_WRAP
        )
        // The bytes must be X.509 SubjectPublicKeyInfo. Decoding or key errors are thrown to the
        // caller, and no request body is built.
        val keySpec = java.security.spec.X509EncodedKeySpec(publicKeyBytes)
        val keyFactory = java.security.KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(keySpec)
        
        rsaCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, publicKey)
        // Only the 16-byte AES key is RSA-encrypted, never the JSON, so the PKCS#1 size limit is
        // not reached.
        val encryptedTokenBytes = rsaCipher.doFinal(keyBytesForToken)
        val token = android.util.Base64.encodeToString(encryptedTokenBytes, android.util.Base64.NO_WRAP)

        val result = JSONObject()
        result.put("token", token)
        result.put("data", data)
        return result
    }

}
