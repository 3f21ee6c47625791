package unnamed

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass

/**
 * The type's text as Kotlin's TypeReference prints it, without its no-reflection note; a primitive
 * class is named by its wrapper when [convertPrimitiveToWrapper] is set.
 */
fun TypeReference.render(convertPrimitiveToWrapper: Boolean): String {
    val text = toString().removeSuffix(" (Kotlin reflection is not available)")
    val javaClass = (classifier as? KClass<*>)?.java
    return if (convertPrimitiveToWrapper && javaClass != null && javaClass.isPrimitive) {
        javaClass.kotlin.javaObjectType.name + text.removePrefix(javaClass.name)
    } else text
}
