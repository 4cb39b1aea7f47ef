/*
 * Dispatches a click to one of three actions picked by kind, casting target and payload to the
 * types that action needs. Kind 0 forwards a ListItem to the FeedAdapter's item listener tagged
 * "playlistpodcast". Kind 1 fills default preference lists and starts registration on a
 * RegisterFragment. Any other kind passes an InternalPurpose and the clicked view to o4_2.p0. A
 * target or payload that does not match its kind throws ClassCastException on click.
 */
package app.feed

import android.view.View
import app.databinding.RegisterFragmentBinding
import com.nordetor.radio.presentation.register.RegisterFragment
import com.prisaradio.replicapp.m80.R
import consent.ConsentItem
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.o4_2
import kotlinx.coroutines.launch
import model.ListItem

class RegisterClickListener(
    val kind: Int, val target: Any, val payload: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as FeedAdapter
                val item = payload as ListItem
                adapter.itemListener?.onItemClick(item, "playlistpodcast")
                return
            }
            1 -> {
                val fragment = target as RegisterFragment
                val binding = payload as RegisterFragmentBinding
                val vm = fragment.viewModel
                val editBirthday = binding.etcBirthday.text
                val editEmail = binding.etcMail.text
                val editPwd = binding.etcPassword.text
                val context = fragment.context
                // VideoClickListener sets busy to true after it opens the legal terms dialog, so
                // the lists already chosen there are kept.
                val dup = fragment.busy
                // Default preferences are only filled in when the legal terms dialog was not shown
                if (!dup) {
                    // The list is cleared first, so repeated clicks rebuild it instead of adding
                    // duplicates: a default robinson entry, then every preference whose type is
                    // not consentimiento, each marked selected.
                    if (vm.state.birthday17) {
                        vm.state.listOposition.clear()
                        // context!! throws if the fragment is no longer attached.
                        val defaultOpt = context!!.resources.getString(R.string.register_preference_default_opposite)
                        val consent = ConsentItem("robinson", "oposicion", defaultOpt, "", true)
                        vm.state.listOposition.add(consent)
                        val prefList = vm.preferences
                        var pref: ConsentItem
                        var iter = prefList.iterator()
                        while (iter.hasNext()) {
                            pref = iter.next()
                            if (pref.type != "consentimiento") {
                                pref.selected = true
                                vm.state.listOposition.add(pref)
                            }
                        }
                    } else {
                        // Mirror of the branch above: the consent list gets a default robinson3
                        // entry plus only the consentimiento preferences, each marked selected.
                        vm.state.listCons.clear()
                        val defaultOpt2 = context!!.resources.getString(R.string.register_preference_default_consent)
                        val consent2 = ConsentItem("robinson3", "consentimiento", defaultOpt2, "", true)
                        vm.state.listCons.add(consent2)
                        val prefList2 = vm.preferences
                        var pref2: ConsentItem
                        val iter2 = prefList2.iterator()
                        while (iter2.hasNext()) {
                            pref2 = iter2.next()
                            if (pref2.type == "consentimiento") {
                                pref2.selected = true
                                vm.state.listCons.add(pref2)
                            }
                        }
                    }
                }
                // Registration runs in the view model's scope with the field text read above, and
                // the job is kept in callbackJob.
                vm.callbackJob = vm.launch {
                    vm.registerUser(editBirthday, editEmail, editPwd)
                }
                return
            }
            else -> {
                val listener = target as o4_2
                val purpose = payload as InternalPurpose
                o4_2.p0(listener, purpose, v)
                return
            }
        }
    }
}
