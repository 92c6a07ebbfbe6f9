/*
 * Models a validation test-suite document for kotlinx.serialization: a schema URI, a non-empty set
 * of tests and a version string limited to an allowed set. Every constraint is checked in `init`
 * blocks with `require`, so building or deserializing bad data throws IllegalArgumentException.
 * Nested types validate themselves first; the companion holds the shared patterns and versions.
 */
package io.oblaza.validation.generated

import io.oblaza.schema.JsonUri
import io.oblaza.schema.UriSerializer
import kotlinx.serialization.Serializable

/**
 * JSON schema for validation tests
 */
@Serializable
public data class Testcases(
    @Serializable(with = UriSerializer::class) public val `$schema`: JsonUri,
    public val tests: Set<Test>,
    public val testschema_version: String
) {
    @Serializable
    public enum class Group {
        mandatory,
        informative,
        optional,
    }

    @Serializable
    public data class Test(
        public val failures: Set<Failure>,
        public val group: Group,
        public val id: String,
        public val valid: Set<Failure>? = null
    ) {
        init {
            require(failures.isNotEmpty()) {
                "failures length < minimum 1 - ${failures.size}"
            }
            require(idRegex.containsMatchIn(id)) {
                "id does not match pattern $idRegex - $id"
            }
            // A null `valid` is accepted; only a present but empty set is rejected.
            if (valid != null) {
                require(valid.isNotEmpty()) {
                    "valid length < minimum 1 - ${valid.size}"
                }
            }
        }
    }

    @Serializable
    public data class Failure(
        public val name: String,
        public val valid: Boolean
    ) {
        init {
            require(nameRegex.containsMatchIn(name)) {
                "name does not match pattern $nameRegex - $name"
            }
        }
    }

    public companion object {
        /**
         * Needs at least one character before ".json", so ".json" alone fails.
         */
        private val nameRegex: Regex = Regex(pattern = "^.+\\.json\$")

        private val idRegex: Regex = Regex(pattern =
                "^6\\.(([1-3]\\.[1-9])|([12]\\.1[0-9])|(3\\.1[01])|([12]\\.20)|(1\\.2[1-68-9])|(1\\.27\\.([1-9]|10|11))|(1\\.3[0-3]))\$")

        private val testschemaVersions: Set<String> = setOf(
            "2.0",
        )
    }

    init {
        require(tests.isNotEmpty()) {
            "tests length < minimum 1 - ${tests.size}"
        }
        // Only "2.0" is accepted.
        require(testschemaVersions.contains(testschema_version)) {
            "testschema_version not in enumerated values - ${testschema_version}"
        }
    }
}
