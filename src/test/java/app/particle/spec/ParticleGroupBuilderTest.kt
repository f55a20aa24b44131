/*
 * Checks that ParticleGroupBuilder splits an ARGB colour int into the red, green, blue and alpha
 * channels of the liquidfun group definition it creates.
 */
package app.particle.spec

import com.google.fpl.liquidfun.ParticleColor
import com.google.fpl.liquidfun.PolygonShape
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParticleGroupBuilderTest {
    /**
     * Reads a private field by reflection; only fields declared on the object's own class are
     * found.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)

    /** The application's Koin ends with the test, as the app's process would end. */
    @After
    fun end() {
        stopKoin()
    }

    @Test
    fun theGroupsColourIsTheBuildersArgbSplitIntoItsChannels() {
        // The literal is a Long because it exceeds Int; toInt keeps its bits, so 0x80 stays the
        // top byte, the alpha.
        val def = ParticleGroupBuilder.ofColor(0x80C81E05.toInt()).createGroupDef(PolygonShape())
        val color = def.field("color") as ParticleColor
        // The channels come back in r, g, b, a order, so alpha 0x80 is expected last; as Shorts,
        // 0xC8 reads 200 and not a negative value.
        assertEquals(listOf<Short>(0xC8, 0x1E, 0x05, 0x80), listOf("r", "g", "b", "a").map { color.field(it) as Short })
    }
}
