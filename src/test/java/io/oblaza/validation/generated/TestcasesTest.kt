/*
 * Checks that Testcases decodes from JSON, survives an encode-then-decode round trip and rejects
 * malformed catalogues with IllegalArgumentException. Three builders nest JSON text: catalogue
 * wraps test objects, which wrap failure objects, and each has defaults so a case changes one
 * field.
 */
package io.oblaza.validation.generated

import io.oblaza.schema.JsonUri
import io.oblaza.validation.generated.Testcases.Failure
import io.oblaza.validation.generated.Testcases.Group
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class TestcasesTest {
    /**
     * The key is written with ${'$'} because a bare dollar starts a template inside a raw string.
     */
    private fun catalogue(version: String = "2.0", tests: String = test()) =
        """{"${'$'}schema":"s.json","testschema_version":"$version","tests":[$tests]}"""

    /**
     * With valid null the object closes right after failures; otherwise a valid array holding the
     * given text is added, so valid = "" yields an empty array.
     */
    private fun test(id: String = "6.1.1", group: String = "optional", failures: String = failure(), valid: String? = null) =
        """{"id":"$id","group":"$group","failures":[$failures]""" + (valid?.let { ""","valid":[$it]}""" } ?: "}")

    private fun failure(name: String = "a.json") = """{"name":"$name","valid":false}"""

    @Test
    fun decodes() {
        // The second test also carries the failure in valid, so its expected Test takes a as a
        // fourth argument.
        val text = catalogue(tests = test() + "," + test("6.1.27.10", "mandatory", valid = failure()))
        val a = setOf(Failure("a.json", false))
        assertEquals(
            Testcases(JsonUri("s.json"), setOf(Testcases.Test(a, Group.optional, "6.1.1"), Testcases.Test(a, Group.mandatory, "6.1.27.10", a)), "2.0"),
            Json.decodeFromString<Testcases>(text))
    }

    @Test
    fun encodesAndDecodesBack() {
        val c = Json.decodeFromString<Testcases>(catalogue(tests = test(valid = failure())))
        val text = Json.encodeToString(c)
        // Confirms the $schema key is written first, holding the URI as a string.
        assertTrue(text.startsWith("""{"${'$'}schema":"s.json","""))
        assertEquals(c, Json.decodeFromString<Testcases>(text))
    }

    @Test
    fun refusesBrokenRules() {
        // Each text differs from the accepted default in one spot: no tests, version 1.0, no
        // failures, id 6.1.27, an empty valid array, the name a.txt, or the bare name .json.
        listOf(
            catalogue(tests = ""),
            catalogue(version = "1.0"),
            catalogue(tests = test(failures = "")),
            catalogue(tests = test(id = "6.1.27")),
            catalogue(tests = test(valid = "")),
            catalogue(tests = test(failures = failure("a.txt"))),
            catalogue(tests = test(failures = failure(".json"))),
        ).forEach { assertFailsWith<IllegalArgumentException>(it) { Json.decodeFromString<Testcases>(it) } }
    }
}
