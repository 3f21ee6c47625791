package unnamed

import com.google.common.util.concurrent.ListenableFuture
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/** Library types under the names the dispatcher files use. */
typealias zh1 = Ref.IntRef
typealias yl0<T> = ListenableFuture<T>
typealias ClassKey = kotlin.reflect.KClass<*>
typealias TypeProjection = kotlin.reflect.KTypeProjection
typealias ReflectTypeReference = kotlin.jvm.internal.TypeReference

/**
 * The type's text as Kotlin's TypeReference prints it, without its no-reflection note; a primitive
 * class is named by its wrapper when [convertPrimitiveToWrapper] is set.
 */
fun ReflectTypeReference.render(convertPrimitiveToWrapper: Boolean): String {
    val text = toString().removeSuffix(" (Kotlin reflection is not available)")
    val javaClass = (classifier as? KClass<*>)?.java
    return if (convertPrimitiveToWrapper && javaClass != null && javaClass.isPrimitive) {
        javaClass.kotlin.javaObjectType.name + text.removePrefix(javaClass.name)
    } else text
}
