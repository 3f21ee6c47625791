package unnamed;

import java.io.IOException;

/** A binary-to-text encoding over an alphabet, padded with a padding character. */
public abstract class BaseEncoding {
    public final EncodingAlphabet alphabet;
    public final char paddingChar;

    public BaseEncoding(EncodingAlphabet alphabet, char paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    /** Writes the encoding of the first len bytes to sb. */
    public abstract void encode(StringBuilder sb, byte[] bytes, int len) throws IOException;

    /** Decodes cs into target and returns how many bytes it wrote. */
    public abstract int decode(byte[] target, CharSequence cs) throws DecodingException;

    public CharSequence trimTrailingPadding(CharSequence cs) {
        int end = cs.length();
        while (end > 0 && cs.charAt(end - 1) == paddingChar) {
            end--;
        }
        return cs.subSequence(0, end);
    }

    /** Encodes len (less than a chunk's) bytes from off and pads the chunk out. */
    public void encodeChunk(StringBuilder sb, byte[] bytes, int off, int len) {
        long bitBuffer = 0;
        for (int i = 0; i < len; i++) {
            bitBuffer = (bitBuffer | (bytes[off + i] & 0xFF)) << 8;
        }
        // bitBuffer now holds the len bytes and one zero byte after them.
        int bits = alphabet.bitsPerChar;
        int bitOffset = (len + 1) * 8 - bits;
        int written = 0;
        while (written < len * 8) {
            sb.append(alphabet.chars[(int) (bitBuffer >>> (bitOffset - written)) & ((1 << bits) - 1)]);
            written += bits;
        }
        for (; written < alphabet.bytesPerChunk * 8; written += bits) {
            sb.append(paddingChar);
        }
    }
}
