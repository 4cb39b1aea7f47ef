// Stand-in for the remote config settings (see c_2) and their builder: the minimum fetch interval.
package gh

class h_2(builder: a_2) {
    internal val interval = builder.interval

    class a_2 {
        internal var interval = 43200L

        fun a(seconds: Long): a_2 = apply { interval = seconds }
    }
}
