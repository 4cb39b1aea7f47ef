// Stand-in for the consent SDK's purpose category (the SDK is not served); only its type is named here.
package io.didomi.sdk.purpose.common.model

class PurposeCategory
