/*
 * Orders JSON objects by the integer stored under one key. Each compare pulls the key from both
 * objects and reads it as an Int. A value that is absent or not an int counts as 0. Kind 1 sorts
 * ascending; kind 0 and every other kind swap the two operands and so sort descending. Both
 * arguments must be JsonObjects, or getJsonObject throws.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonIntKeyComparator implements Comparator {
   public final int kind;
   public final String key;

   @Override
   public final int compare(Object first, Object second) {
      String key = this.key;
      // Defaults of 0 put objects with missing or non-int values at the low end.
      Integer leftValue = 0;
      int rightValue = 0;
      JsonElement leftElement;
      JsonElement rightElement;
      JsonPrimitive primitive;
      Integer parsed;
      switch(this.kind) {
      case 0:
         // Descending order: the second object's value goes on the left. Example: with values 3
         // and 5, kind 0 compares 5 with 3 and puts 5 first.
         leftElement = (JsonElement)((Map)JsonElementKt.getJsonObject((JsonElement)second)).get(key);
         if (leftElement != null) {
            primitive = JsonElementKt.getJsonPrimitive(leftElement);
            if (primitive != null) {
               parsed = JsonElementKt.getIntOrNull(primitive);
               if (parsed != null) {
                  leftValue = parsed;
               }
            }
         }

         rightElement = (JsonElement)((Map)JsonElementKt.getJsonObject((JsonElement)first)).get(key);
         if (rightElement != null) {
            primitive = JsonElementKt.getJsonPrimitive(rightElement);
            if (primitive != null) {
               parsed = JsonElementKt.getIntOrNull(primitive);
               if (parsed != null) {
                  rightValue = parsed;
               }
            }
         }

         return kotlin.comparisons.ComparisonsKt.compareValues(leftValue, rightValue);
      case 1:
         // Ascending order: the first object's value goes on the left, so 3 sorts before 5.
         leftElement = (JsonElement)((Map)JsonElementKt.getJsonObject((JsonElement)first)).get(key);
         if (leftElement != null) {
            primitive = JsonElementKt.getJsonPrimitive(leftElement);
            if (primitive != null) {
               parsed = JsonElementKt.getIntOrNull(primitive);
               if (parsed != null) {
                  leftValue = parsed;
               }
            }
         }

         rightElement = (JsonElement)((Map)JsonElementKt.getJsonObject((JsonElement)second)).get(key);
         if (rightElement != null) {
            primitive = JsonElementKt.getJsonPrimitive(rightElement);
            if (primitive != null) {
               parsed = JsonElementKt.getIntOrNull(primitive);
               if (parsed != null) {
                  rightValue = parsed;
               }
            }
         }

         return kotlin.comparisons.ComparisonsKt.compareValues(leftValue, rightValue);
      default:
         // Any kind other than 0 or 1 behaves like kind 0.
         leftElement = (JsonElement)((Map)JsonElementKt.getJsonObject((JsonElement)second)).get(key);
         if (leftElement != null) {
            primitive = JsonElementKt.getJsonPrimitive(leftElement);
            if (primitive != null) {
               parsed = JsonElementKt.getIntOrNull(primitive);
               if (parsed != null) {
                  leftValue = parsed;
               }
            }
         }

         rightElement = (JsonElement)((Map)JsonElementKt.getJsonObject((JsonElement)first)).get(key);
         if (rightElement != null) {
            primitive = JsonElementKt.getJsonPrimitive(rightElement);
            if (primitive != null) {
               parsed = JsonElementKt.getIntOrNull(primitive);
               if (parsed != null) {
                  rightValue = parsed;
               }
            }
         }

         return kotlin.comparisons.ComparisonsKt.compareValues(leftValue, rightValue);
      }
   }

   public JsonIntKeyComparator(String key, int kind) {
      this.kind = kind;
      this.key = key;
   }
}
