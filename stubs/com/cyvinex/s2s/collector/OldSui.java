// Stand-in for the audience-measurement SDK's earlier user id (its core is not in the repo nor
// served): the user-id request body carries it as it is, and Gson writes its fields.
package com.cyvinex.s2s.collector;

public class OldSui {
}
