/*
 * Rounds up to a power of two: 5 gives 8, 8 stays 8 and 0 stays 0. Inputs above 1 << 30 overflow.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public class PowerOfTwo {

    public static int roundUpToPowerOfTwo(int number) {
        int highest = Integer.highestOneBit(number);
        return highest == number ? number : highest << 1;
    }

}
