/*
 * Maps numeric item ids to prices and answers lookups with a fallback price for ids it does not
 * hold. The table is filled once when the class loads, and the code here only reads it after that.
 * Team passes its team number here to set its Consumable capacity, so a price of zero leaves that
 * team without capacity.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import java.util.HashMap;

public final class ItemPriceTable
{
    /**
     * Double-brace initialization: an anonymous HashMap subclass whose instance initializer runs
     * the put calls below when the class loads.
     */
    private static final HashMap<Integer, Integer> prices = new HashMap<Integer, Integer>() {
        {
            put(1, 0);
            put(2, 0);
            put(3, 0);
            put(4, 0);
            put(5, 0);
            put(6, 0);
            put(7, 0);
            put(8, 0);
            put(9, 0);
            put(10, 0);
            put(11, 0);
            put(12, 0);
            put(13, 0);
            put(14, 0);
            put(16, 0);
            put(17, 0);
            put(18, 0);
            put(19, 0);
            put(20, 0);
            put(21, 0);
            put(22, 0);
            put(23, 0);
            put(24, 0);
            put(25, 0);
            put(26, 0);
            put(29, 0);
            put(30, 0);
            put(31, 0);
            put(32, 0);
            put(33, 0);
            put(34, 0);
            put(35, 0);
            put(36, 0);
            put(37, 0);
            put(38, 0);
            put(40, 0);
            put(43, 0);
            put(44, 0);
            put(54, 0);
            put(55, 0);
            put(56, 0);
            put(57, 0);
            put(59, 0);
            put(60, 0);
            put(61, 0);
            put(62, 0);
            put(63, 0);
            put(64, 0);
            put(68, 0);
            put(69, 0);
            put(70, 0);
            put(71, 0);
            put(72, 0);
            put(73, 0);
            put(74, 0);
            put(76, 0);
            put(77, 0);
            put(78, 0);
            put(79, 0);
            put(81, 0);
            put(82, 0);
            put(83, 0);
            put(84, 0);
            put(86, 0);
            put(89, 0);
            put(92, 0);
            put(93, 0);
            // Only the ids in this block have nonzero prices; every other id listed in the table
            // has zero.
            put(101, 25000);
            put(102, 20000);
            put(103, 25000);
            put(104, 15000);
            put(105, 10000);
            put(107, 15000);
            put(108, 10000);
            put(109, 15000);
            put(110, 10000);
            put(111, 10000);
            put(112, 10000);
            put(113, 10000);
            put(114, 10000);
            put(115, 10000);
            put(116, 10000);
            put(117, 10000);
            put(118, 10000);
            put(119, 10000);
            put(120, 10000);
            put(121, 0);
            put(122, 0);
            put(123, 0);
            put(124, 0);
            put(125, 0);
            put(126, 0);
            put(127, 0);
            // Every id listed from 200 upward has zero.
            put(200, 0);
            put(201, 0);
            put(202, 0);
            put(203, 0);
            put(204, 0);
            put(205, 0);
            put(206, 0);
            put(207, 0);
            put(208, 0);
            put(209, 0);
            put(210, 0);
            put(211, 0);
            put(212, 0);
            put(213, 0);
            put(214, 0);
            put(215, 0);
            put(216, 0);
            put(217, 0);
            put(218, 0);
            put(219, 0);
            put(220, 0);
            put(221, 0);
            put(222, 0);
            put(223, 0);
            put(224, 0);
            put(225, 0);
            put(226, 0);
            put(227, 0);
            put(228, 0);
            put(229, 0);
            put(230, 0);
            put(232, 0);
        }
    };

    // Ids missing from the table get the default price
    public static int getPrice(int id)
    {
        // Checks containsKey first, so a missing id never reaches the unboxing of a null value;
        // for example, id 101 gives 25000 from the table, id 1 gives 0, and id 15, which is not in
        // the table, gives the fallback 25000.
        if (prices.containsKey(id))
        {
            return prices.get(id);
        }

        return 25000;
    }
}
