/*
 * Lets kotlinx.serialization read and write java.net.URI values, under the JsonUri alias, as plain
 * JSON strings, using the URI's string form both ways.
 */
package io.oblaza.schema

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public typealias JsonUri = java.net.URI

public object UriSerializer : KSerializer<JsonUri> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("io.oblaza.schema.JsonUri", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonUri): Unit = encoder.encodeString(value.toString())

    /**
     * The java.net.URI constructor throws URISyntaxException when the decoded string is not a
     * valid URI reference.
     */
    override fun deserialize(decoder: Decoder): JsonUri = JsonUri(decoder.decodeString())
}
