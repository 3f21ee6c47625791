/*
 * Encodes bytes to Base64 text and decodes it back, using the alphabet passed to the constructor
 * with '=' as padding. encode packs each full 3-byte group into a 24-bit int and emits four 6-bit
 * indexes, and hands 1 or 2 trailing bytes to the base class's encodeChunk. decode strips trailing
 * padding, checks the remaining length, then reverses the packing, emitting 1, 2 or 3 bytes for a
 * final group of 2, 3 or 4 chars.
 */
package unnamed;

import java.io.IOException;

/**
 * Base64 编解码器，字母表由构造参数给出（必须为 64 个字符），填充字符为 '='。
 */
public final class Base64Codec extends BaseEncoding {
    public Base64Codec(String name, String alphabetChars) {
        super(new EncodingAlphabet(name, alphabetChars.toCharArray()), '=');
        // The 64-char check can only run after super, because a Java constructor must call super
        // first.
        NotificationHelper.requireCondition(alphabetChars.length() == 64);
    }

    @Override
    public final int decode(byte[] target, CharSequence cs) throws DecodingException {
        CharSequence trimmed = trimTrailingPadding(cs);
        int length = trimmed.length();
        EncodingAlphabet alphabet = this.alphabet;
        // A length whose remainder modulo charsPerChunk is marked invalid is rejected before
        // target is written.
        if (!alphabet.validPadding[length % alphabet.charsPerChunk]) {
            throw new DecodingException("Invalid input length " + trimmed.length());
        }
        int charIndex = 0;
        int bytesWritten = 0;
        while (charIndex < trimmed.length()) {
            // Example: indexes 19 and 22 give chunk = 19<<18 | 22<<12, and chunk>>>16 = 76 + 1 =
            // 77, the first byte.
            int chunk = (alphabet.decode(trimmed.charAt(charIndex)) << 18) | (alphabet.decode(trimmed.charAt(charIndex + 1)) << 12);
            target[bytesWritten++] = (byte) (chunk >>> 16);
            if (charIndex + 2 < trimmed.length()) {
                chunk |= alphabet.decode(trimmed.charAt(charIndex + 2)) << 6;
                target[bytesWritten++] = (byte) ((chunk >>> 8) & 255);
                if (charIndex + 3 < trimmed.length()) {
                    chunk |= alphabet.decode(trimmed.charAt(charIndex + 3));
                    target[bytesWritten++] = (byte) (chunk & 255);
                    charIndex += 4;
                    continue;
                }
                charIndex += 3;
                continue;
            }
            charIndex += 2;
        }
        // Returns the number of bytes written. The caller must size target for the decoded length,
        // since no bounds check is made here.
        return bytesWritten;
    }

    @Override
    public final void encode(StringBuilder sb, byte[] bytes, int len) throws IOException {
        int length = bytes.length;
        int index = 0;
        // len is checked against bytes.length before any byte is read.
        NotificationHelper.checkPositionIndexes(0, len, length);
        for (int remaining = len; remaining >= 3; remaining -= 3) {
            // Example: bytes 77, 97, 110 pack to 0x4D616E, which splits into the indexes 19, 22, 5
            // and 46.
            int chunk = ((bytes[index] & 255) << 16) | ((bytes[index + 1] & 255) << 8) | (bytes[index + 2] & 255);
            index += 3;
            char[] chars = this.alphabet.chars;
            sb.append(chars[chunk >>> 18]);
            sb.append(chars[(chunk >>> 12) & 63]);
            sb.append(chars[(chunk >>> 6) & 63]);
            sb.append(chars[chunk & 63]);
        }
        // This runs only when len is not a multiple of 3, leaving 1 or 2 bytes for the final
        // group.
        if (index < len) {
            encodeChunk(sb, bytes, index, len - index);
        }
    }
}
