package blockscreen

/** The block screen keeps no state of its own. */
class BlockScreenState
