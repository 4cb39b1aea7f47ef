/*
 * Builds, in one fixed sequence, a list of entries for the jx.a_2 it is given, one entry per call.
 * Each entry is an fx.a_2 made from the current module.a value, a class reference, an optional
 * lx.b_2 qualifier, an object's g member, a kind (Factory or Single) and module.a(false). Each
 * entry goes to one of two calls. nx.c_2.a takes the entry alone. android.support.v4.media.b_2.e
 * also takes a string name and returns a qualifier, which the very next entry carries. Because of
 * that, named entries and the entry after each one must stay adjacent and in order. The companion
 * holds one shared AppModule.
 */
package app.di

import android.content.SharedPreferences
import com.google.firebase.auth.FirebaseAuth
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 1 and implements the one-argument function type, so an instance can be
 * passed wherever a (jx.a_2) -> Unit is expected. The class has no fields, so all its work happens
 * inside invoke.
 */
class AppModule : Lambda<Unit>(1), (jx.a_2) -> Unit {
  /**
   * Every call runs the whole sequence against the given module. Calling it twice on the same
   * module passes every entry a second time.
   */
  override operator fun invoke(module: jx.a_2) {
    // Only these two kinds are used. Factory covers the entries up to yj.c_2, except xj.g, xj.x_2
    // and xj.e_2. Single covers every entry from the first kf.e_2 onward.
    val factoryKind = fx.c_2.Factory
    val singleKind = fx.c_2.Single

    // module.a is read again before each entry rather than once. The value just read goes both
    // into fx.a_2 and into the call that receives that entry, so the two always match within one
    // entry.
    var scope = module.a
    // A null third argument means this entry carries no qualifier and is told apart only by its
    // class reference, here xj.f0_2. Every entry in the file receives module.a(false) unchanged.
    nx.c_2.a(scope, fx.a_2(scope, xj.f0_2::class, null, a0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.e0_2::class, null, l0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.g0_2::class, null, w0.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.d_2::class, null, h1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.n_2::class, null, s1.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, pk.b_2::class, null, d2_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, pk.t_2::class, null, o2_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, pk.o_2::class, null, z2_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, rk.b_2::class, null, k3_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, rk.d_2::class, null, k.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.k::class, null, r.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.f_2::class, null, s_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.j_2::class, null, t_2.g, factoryKind, module.a(false)))
    scope = module.a
    // xj.g is one of three Single entries inside the Factory run; the others are xj.x_2 and
    // xj.e_2. Changing the kind here affects only this entry.
    nx.c_2.a(scope, fx.a_2(scope, xj.g::class, null, u.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.x_2::class, null, v.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.y_2::class, null, w_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.m_2::class, null, x_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.o_2::class, null, y_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.v::class, null, z_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.s_2::class, null, b0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.z_2::class, null, c0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.b_2::class, null, d0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.k0_2::class, null, e0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.t_2::class, null, f0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.j0_2::class, null, g0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.i0_2::class, null, h0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.u::class, null, i0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.r::class, null, j0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.a0_2::class, null, k0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.m0::class, null, m0.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.a_2::class, null, n0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.h0_2::class, null, o0.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.p_2::class, null, p0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.l_2::class, null, q0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, wk.a_2::class, null, r0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, sk.b_2::class, null, s0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, yj.e_2::class, null, t0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, qk.b_2::class, null, u0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, ek.d_2::class, null, v0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, bk.b_2::class, null, x0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, bk.a_2::class, null, y0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, zj.b_2::class, null, z0_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, dk.c_2::class, null, a1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, qk.e_2::class, null, b1_2.g, factoryKind, module.a(false)))
    scope = module.a
    // The class is written fully qualified because a bare a_2 in this file resolves to the a_2
    // whose g is used for dk.d_2 further down. The same holds for authtoken.b_2.
    nx.c_2.a(scope, fx.a_2(scope, com.nordetor.radio.data.entities.authtoken.a_2::class, null, c1_2.g,
        factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, rk.g::class, null, d1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, uk.b_2::class, null, e1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, uk.f_2::class, null, f1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, uk.d_2::class, null, g1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.e_2::class, null, i1_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.l0_2::class, null, j1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, ok.a_2::class, null, k1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.d0_2::class, null, l1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.c0_2::class, null, m1.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, xj.q_2::class, null, n1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, tk.c_2::class, null, o1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, vk.c_2::class, null, p1_2.g, factoryKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, yj.a_2::class, null, q1_2.g, factoryKind, module.a(false)))

    // The qualifier returned together with each name is passed to the following definition.
    scope = module.a
    // yj.c_2 itself gets null, and the "splash_ref" qualifier returned here lands on the following
    // kf.e_2 entry, the one built with t1_2.g. Likewise, "walkthrough_ref" ends up on the kf.e_2
    // built with u1_2.g, not on the t1_2.g entry it is written beside.
    var qualifier: lx.b_2 = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, yj.c_2::class, null, r1_2.g, factoryKind, module.a(false)), "splash_ref")
    scope = module.a
    // Twenty-two kf.e_2 Single entries run from here through the nx.c_2.a call that closes the
    // chain. Each one receives a different name, from "splash_ref" to "firebase_database".
    // Inserting, dropping or reordering any one shifts every later name onto a different entry.
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, t1_2.g, singleKind, module.a(false)), "walkthrough_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, u1_2.g, singleKind, module.a(false)), "brand_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, v1_2.g, singleKind, module.a(false)), "number_of_programs_rep")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, w1_2.g, singleKind, module.a(false)), "music_preferences_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, x1_2.g, singleKind, module.a(false)), "stations_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, y1_2.g, singleKind, module.a(false)), "signals_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, z1_2.g, singleKind, module.a(false)), "current_program_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, a2_2.g, singleKind, module.a(false)), "components_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, b2_2.g, singleKind, module.a(false)), "data_profile_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, c2_2.g, singleKind, module.a(false)), "platform_profile_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, e2_2.g, singleKind, module.a(false)), "music_home_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, f2_2.g, singleKind, module.a(false)), "podcast_home_rep")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, g2_2.g, singleKind, module.a(false)), "type_playlist_rep")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, h2_2.g, singleKind, module.a(false)), "podcast_detail_rep")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, i2_2.g, singleKind, module.a(false)), "type_news_rep")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, j2.g, singleKind, module.a(false)), "type_event_rep")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, k2_2.g, singleKind, module.a(false)), "preferences_profile_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, l2_2.g, singleKind, module.a(false)), "avatar_profile_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, m2_2.g, singleKind, module.a(false)), "advertising_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, n2_2.g, singleKind, module.a(false)), "althome_ref")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, kf.e_2::class, qualifier, p2_2.g, singleKind, module.a(false)), "firebase_database")
    scope = module.a
    // The chain ends here. Since this call goes through nx.c_2.a, the entry built with q2_2.g
    // takes the "firebase_database" qualifier and produces no new one.
    nx.c_2.a(scope, fx.a_2(scope, kf.e_2::class, qualifier, q2_2.g, singleKind, module.a(false)))

    scope = module.a
    // FirebaseAuth is given null, so the qualifier left over from the kf.e_2 chain is not carried
    // past the kf.e_2 entries.
    nx.c_2.a(scope, fx.a_2(scope, FirebaseAuth::class, null, r2_2.g, singleKind, module.a(false)))

    scope = module.a
    // rp.a_2 starts a new, unqualified chain. Its "preferences" qualifier goes to the first
    // SharedPreferences entry. The four SharedPreferences entries therefore carry "preferences",
    // "old_app_preferences", "shared_preferences" and "old_app_shared_preferences", in that order,
    // and those names are the only thing separating them.
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, rp.a_2::class, null, s2_2.g, singleKind, module.a(false)), "preferences")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, SharedPreferences::class, qualifier, t2_2.g, singleKind, module.a(false)),
        "old_app_preferences")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, SharedPreferences::class, qualifier, u2_2.g, singleKind, module.a(false)),
        "shared_preferences")
    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, SharedPreferences::class, qualifier, v2_2.g, singleKind, module.a(false)),
        "old_app_shared_preferences")
    scope = module.a
    // The last SharedPreferences entry takes "old_app_shared_preferences" and, through nx.c_2.a,
    // ends this chain.
    nx.c_2.a(scope, fx.a_2(scope, SharedPreferences::class, qualifier, w2_2.g, singleKind, module.a(false)))

    scope = module.a
    // These three Single entries pass null, so they neither consume nor produce a qualifier, and
    // the chain before them is already closed.
    nx.c_2.a(scope, fx.a_2(scope, tk.d_2::class, null, x2_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, pk.m_2::class, null, y2_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, uk.g::class, null, a3_2.g, singleKind, module.a(false)))

    scope = module.a
    // Nine pairs follow, each made of a named entry and then a px.c0_2 entry. The named type
    // itself, here rk.h_2, stays unqualified, and its name goes to the px.c0_2 built with c3_2.g.
    // The nine px.c0_2 entries share one class reference and differ only in these names, so each
    // pair must stay together.
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, rk.h_2::class, null, b3_2.g, singleKind, module.a(false)), "login_register_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, c3_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, pk.a_2::class, null, d3_2.g, singleKind, module.a(false)), "cloud_funcs_user_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, e3_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, sk.c_2::class, null, f3_2.g, singleKind, module.a(false)), "search_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, g3_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, yj.b_2::class, null, h3_2.g, singleKind, module.a(false)), "availability_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, i3_2.g, singleKind, module.a(false)))

    scope = module.a
    // ak.c_2 sits between two pairs with null and goes through nx.c_2.a. No qualifier reaches it,
    // and the next pair starts fresh with dk.d_2.
    nx.c_2.a(scope, fx.a_2(scope, ak.c_2::class, null, j3_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, dk.d_2::class, null, a_2.g, singleKind, module.a(false)), "get_audios_retrofit")
    scope = module.a
    // Here px.c0_2 takes "get_audios_retrofit". The pair uses the a_2 and b_2 objects that are
    // imported from this file's own package, not the authtoken classes.
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, b_2.g, singleKind, module.a(false)))

    scope = module.a
    // vk.a_2, like ak.c_2, is unpaired and unqualified, so it can move without shifting any name.
    nx.c_2.a(scope, fx.a_2(scope, vk.a_2::class, null, c_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, qk.c_2::class, null, d_2.g, singleKind, module.a(false)), "news_detail_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, e_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, ck.a_2::class, null, f_2.g, singleKind, module.a(false)), "autonomous_communities_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, g.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, ck.b_2::class, null, h_2.g, singleKind, module.a(false)), "local_stations_retrofit")
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, i_2.g, singleKind, module.a(false)))

    scope = module.a
    qualifier = android.support.v4.media.b_2.e(scope,
        fx.a_2(scope, com.nordetor.radio.data.entities.authtoken.b_2::class, null, j_2.g, singleKind,
            module.a(false)), "auth_token_retrofit")
    scope = module.a
    // This is the last px.c0_2 entry, and it carries "auth_token_retrofit". After it, every entry
    // passes null.
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2::class, qualifier, l_2.g, singleKind, module.a(false)))

    scope = module.a
    // px.c0_2.b_2 is a type inside px.c0_2 and a separate class reference, so it needs no
    // qualifier to stay apart from the nine px.c0_2 entries.
    nx.c_2.a(scope, fx.a_2(scope, px.c0_2.b_2::class, null, m_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, vp.b_2::class, null, n_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, mq.a_2::class, null, o_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, eq.g::class, null, p_2.g, singleKind, module.a(false)))
    scope = module.a
    nx.c_2.a(scope, fx.a_2(scope, al.a_2::class, null, q_2.g, singleKind, module.a(false)))
  }

  companion object {
    /**
     * Created once, when AppModule's companion is initialized, and shared by every use of
     * instance. Because invoke keeps no state, the one shared object behaves the same as a fresh
     * one on every call.
     */
    val instance: AppModule = AppModule()
  }
}
