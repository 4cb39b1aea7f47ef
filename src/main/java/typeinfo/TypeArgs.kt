/*
 * Holds three untyped values, types, descriptor and source, which each constructor fills
 * differently, and passes the descriptor to a criterion through zza.
 */
package typeinfo

import com.google.android.gms.internal.ads.bs0
import com.google.android.gms.internal.ads.fj2
import com.google.android.gms.internal.ads.gj2
import com.google.android.gms.internal.ads.q1_2
import com.google.android.gms.internal.ads.xc2

internal class TypeArgs : bs0 {
  val types: Any
  val descriptor: Any
  val source: Any?
  constructor(types: fj2, descriptor: q1_2, source: xc2) {
    this.types = types
    this.descriptor = descriptor
    this.source = source
  }

  constructor(
    classifierDescriptor: yt.i_2,
    arguments: List<*>,
    source: TypeArgs?
  ) {
    this.descriptor = classifierDescriptor
    this.types = arguments
    this.source = source
  }

  /**
   * Keeps the list as source and builds two lists of the same length. For each element, cast to
   * t5.g, b.b() goes into types and c.b() into descriptors at the same index.
   */
  constructor(numberWithFlagAndInference: List<*>) {
    this.source = numberWithFlagAndInference
    val types = ArrayList<Any?>(numberWithFlagAndInference.size)
    val descriptors = ArrayList<Any?>(numberWithFlagAndInference.size)
    this.types = types
    this.descriptor = descriptors
    for (index in numberWithFlagAndInference.indices) {
      val expectedPosition = numberWithFlagAndInference[index] as t5.g
      types.add(expectedPosition.b.b())
      descriptors.add(expectedPosition.c.b())
    }
  }

  override fun zza(criterion: Any) {
    // The cast throws ClassCastException unless descriptor holds a q1_2, which is what the first
    // constructor stores.
    val descriptor = this.descriptor as q1_2
    (criterion as gj2).o(descriptor)
  }

}
