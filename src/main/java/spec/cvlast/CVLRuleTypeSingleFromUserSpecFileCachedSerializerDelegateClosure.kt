@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Singleton serializer for FromUser.SpecFile. Its name differs from MultiAssertSubRule.SpecFile
 * only by the path prefix, so the full name must be kept.
 */
internal object CVLRuleTypeSingleFromUserSpecFileCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    override fun invoke(): KSerializer<Any> =
        ObjectSerializer("spec.cvlast.CVLRuleType.Single.FromUser.SpecFile",
            CVLRuleType.Single.FromUser.SpecFile) as KSerializer<Any>
}
