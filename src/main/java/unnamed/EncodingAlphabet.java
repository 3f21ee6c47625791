package unnamed;

import java.util.Arrays;

/**
 * The characters of a base-2^n encoding. A chunk is the smallest run of characters that maps onto
 * whole bytes (4 characters for 3 bytes in Base64); validPadding[i] tells whether a tail of i
 * characters can end an input.
 */
public final class EncodingAlphabet {
    public final String name;
    public final char[] chars;
    public final int bitsPerChar;
    public final int charsPerChunk;
    public final int bytesPerChunk;
    public final boolean[] validPadding;
    private final byte[] decodabet = new byte[128];

    public EncodingAlphabet(String name, char[] chars) {
        this.name = name;
        this.chars = chars;
        this.bitsPerChar = 31 - Integer.numberOfLeadingZeros(chars.length);
        int gcd = Math.min(8, Integer.lowestOneBit(bitsPerChar));
        this.charsPerChunk = 8 / gcd;
        this.bytesPerChunk = bitsPerChar / gcd;
        Arrays.fill(decodabet, (byte) -1);
        for (int i = 0; i < chars.length; i++) {
            decodabet[chars[i]] = (byte) i;
        }
        validPadding = new boolean[charsPerChunk];
        for (int i = 0; i < bytesPerChunk; i++) {
            validPadding[(i * 8 + bitsPerChar - 1) / bitsPerChar] = true;
        }
    }

    public int decode(char c) throws DecodingException {
        if (c >= 128 || decodabet[c] == -1) {
            throw new DecodingException("Unrecognized character: " + c);
        }
        return decodabet[c];
    }

    @Override
    public String toString() {
        return name;
    }
}
