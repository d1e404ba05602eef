package syrenia.ycore.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * The jobs that YCORE and the struct proxies hold and YAX does not.
 */
public class YCORETest {

    @Test
    public void validatesGenerationIds() {
        assertEquals(1, YCORE.yax_is_valid_generation_id("1aZ"));
        assertEquals(0, YCORE.yax_is_valid_generation_id(""));
        assertEquals(0, YCORE.yax_is_valid_generation_id("1a2b"));
        assertEquals(0, YCORE.yax_is_valid_generation_id("a-"));
    }

    @Test
    public void failsOverPastPartsThatAreDown() {
        // "foobar" falls in part 6 of 7; parts 6 and 0 are down.
        assertEquals(1, YCORE.yax_magicPartStringWithFailover(7, "foobar", "0111110"));
        assertEquals(-1, YCORE.yax_magicPartStringWithFailover(7, "foobar", "0000000"));
        assertEquals(6, YCORE.yax_magicPartStringWithFailover(7, "foobar", "00"));
    }

    @Test
    public void holdsStructFields() {
        ByteReturn ret = new ByteReturn();
        ret.set_opaque("text");
        ret.setRc(3);
        ret.setOutlen(4);
        assertEquals("text", ret.get_opaque());
        assertEquals(3, ret.getRc());
        assertEquals(4, ret.getOutlen());
        ret.destroy();
        assertNull(ret.get_opaque());
        ret.close();
        ret.close();
        // A closed proxy must not hand its zero address to the native getter.
        assertThrows(IllegalStateException.class, ret::getOpaque);

        ByteReturn deleted = new ByteReturn();
        deleted.delete();
        // What the Cleaner runs once the proxy is unreachable must not free the struct again.
        deleted.deallocator.run();
    }
}
