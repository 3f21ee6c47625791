/*
 * A growable sequence of bits packed into 32-bit ints, where bit i sits in word i/32 at position
 * i&31. Callers append single bits, or the low bits of an int from the highest bit down, and read
 * them back by index. size counts the bits in use, while words may hold spare capacity. clone,
 * equals and hashCode all work on size together with the whole word array.
 */
package unnamed;

import java.util.Arrays;

public final class BitArray implements Cloneable {
   public static final int[] EMPTY_WORDS = new int[0];
   public int size;
   public int[] words;

   public BitArray() {
      this.size = 0;
      this.words = EMPTY_WORDS;
   }

   public final void appendBit(boolean bit) {
      // Growing first makes sure the word for position size exists before it is written. A clear
      // bit needs no write, only the size step.
      this.ensureCapacity(this.size + 1);
      int size;
      int[] words;
      if (bit) {
         words = this.words;
         size = this.size;
         // Example: with size 33 the bit goes into word 1 at position 1.
         words[size / 32] |= 1 << (size & 31);
      }

      ++this.size;
   }

   public final void appendBits(int value, int numBits) {
      if (numBits >= 0 && numBits <= 32) {
         int nextBit = this.size;
         this.ensureCapacity(nextBit + numBits);

         // Bits are walked from the highest requested down, so appendBits(0b101, 3) appends 1, 0,
         // 1.
         for(int bit = numBits - 1; bit >= 0; --bit) {
            if ((1 << bit & value) != 0) {
               int[] words = this.words;
               words[nextBit / 32] |= 1 << (nextBit & 31);
            }

            ++nextBit;
         }

         this.size = nextBit;
      } else {
         // An out-of-range count reaches failIllegalArgument before anything is written, so size
         // stays as it was.
         Failures.failIllegalArgument("Num bits must be between 0 and 32");
      }
   }

   public final void ensureCapacity(int required) {
      if (required > this.words.length * 32) {
         // Grows to ceil(required / 0.75) bits, rounded up to whole words. Example: required 33
         // gives 44 bits, which is 2 words. Old words are copied, so existing bits survive.
         int[] grown = new int[((int)Math.ceil(required / 0.75F) + 31) / 32];
         int[] words = this.words;
         System.arraycopy(words, 0, grown, 0, words.length);
         this.words = grown;
      }

   }

   @Override
   public final Object clone() {
      // The copy gets its own word array, so appending to either object leaves the other
      // unchanged.
      int[] words = this.words.clone();
      int size = this.size;
      BitArray copy = new BitArray(0);
      copy.words = words;
      copy.size = size;
      return copy;
   }

   public final boolean getBit(int index) {
      boolean set;
      // Checks only the array length, not size. An index past the last word throws
      // ArrayIndexOutOfBoundsException.
      if ((this.words[index / 32] & 1 << (index & 31)) != 0) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   public final int byteLength() {
      // Rounds up to whole bytes: 9 bits give 2.
      return (this.size + 7) / 8;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof BitArray)) {
         return false;
      } else {
         BitArray that = (BitArray)other;
         boolean equal;
         if (this.size == that.size && Arrays.equals(this.words, that.words)) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      int size = this.size;
      return size * 31 + Arrays.hashCode(this.words);
   }

   @Override
   public final String toString() {
      int size = this.size;
      // Sized for one char per bit plus a space for each group of eight bits.
      StringBuilder builder = new StringBuilder(size / 8 + size + 1);

      for(int i = 0; i < this.size; ++i) {
         // A space opens every group of eight, so the text starts with a space. Set bits show as X
         // and clear bits as '.'.
         if ((i & 7) == 0) {
            builder.append(' ');
         }

         char symbol;
         if (this.getBit(i)) {
            symbol = 'X';
         } else {
            symbol = '.';
         }

         builder.append(symbol);
      }

      return builder.toString();
   }

   // Leaves the fields unset; clone() fills them in
   public BitArray(int unused) {
   }
}
