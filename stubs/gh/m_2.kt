// Stand-in for the remote config component (see c_2): one config per namespace.
package gh

class m_2 {
    private val configs = HashMap<String, c_2>()

    @Synchronized fun a(namespace: String): c_2 = configs.getOrPut(namespace) { c_2() }
}
