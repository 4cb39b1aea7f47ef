/*
 * Two-argument callable reference named loadFunction on class v, whose invoke returns p1.e(p2);
 * the signature gives its JVM descriptor.
 */
package protobuf

import jv.v
import kotlin.jvm.internal.g
import kotlin.jvm.internal.z_2
import pt.f_2
import ru.h_2

object LoadFunctionReference : g(2), (v, h_2) -> Any? {
    override fun getOwner(): f_2 = z_2.a(v::class.java)

    override fun getName(): String = "loadFunction"

    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p1: v, p2: h_2): Any? =
        p1.e(p2)
}
