package base

import app.base.VoteCacheHolder

/** Keeps the cached votes in sync with the user's profile document while Home is open. */
class VotesViewModel(private val voteCacheHolder: VoteCacheHolder) {

    val voteDataListener = voteCacheHolder.votesCallback

    fun getVotesReference() = voteCacheHolder.getVotes

    fun clearCallbacks() = getVotesReference().removeListener()
}
