// Stand-in for the app-wide services registry (renamed ke.f_2 in the code), which is not served:
// e() gives the one instance, c(type) one component of that type, made on first use.
package ke

class f_2 private constructor() {
    private val components = HashMap<Class<*>, Any>()

    @Synchronized fun <T : Any> c(type: Class<T>): T = type.cast(components.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        private val instance = f_2()

        @JvmStatic fun e(): f_2 = instance
    }
}
