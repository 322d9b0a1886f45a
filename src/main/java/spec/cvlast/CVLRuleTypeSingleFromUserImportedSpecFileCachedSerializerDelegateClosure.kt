@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Singleton serializer for ImportedSpecFile. Its name string must equal the one used in the sealed
 * FromUser, Single and root serializers, or decoding will fail.
 */
internal object CVLRuleTypeSingleFromUserImportedSpecFileCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    override fun invoke(): KSerializer<Any> =
        ObjectSerializer("spec.cvlast.CVLRuleType.Single.FromUser.ImportedSpecFile",
            CVLRuleType.Single.FromUser.ImportedSpecFile) as KSerializer<Any>
}
