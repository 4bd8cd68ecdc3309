/*
 * Supplies randomness from the calling thread's ThreadLocalRandom.
 */
package random

import platform.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomBase() {
    public override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    /**
     * from is inclusive and until exclusive; it throws IllegalArgumentException unless from <
     * until.
     */
    public override fun nextLongInRange(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
