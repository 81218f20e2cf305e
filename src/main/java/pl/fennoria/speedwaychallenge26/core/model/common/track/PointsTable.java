/*
 * Looks up a fixed int value for an integer position in a static table. The table covers positions
 * 1 through 124, and pointsFor returns 50_000 for any other position, including zero and
 * negatives. Listed values are only 0, 10_000, 20_000, 30_000 and 40_000, so the fallback is
 * higher than every listed one.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import java.util.HashMap;

/**
 * pointsFor is static, so callers use it without creating an instance.
 */
public final class PointsTable {

    /**
     * Filled once by a double-brace initializer: an anonymous HashMap subclass whose instance
     * block runs the puts when the class loads. The map is private and only read through
     * pointsFor, so its entries do not change after that. Each key appears once; a repeated put
     * would keep the later value.
     */
    private static final HashMap<Integer, Integer> points = new HashMap<Integer, Integer>() {{
        put(1, 0);
        put(2, 0);
        put(3, 0);
        put(4, 10_000);
        put(5, 20_000);
        put(6, 0);
        put(7, 10_000);
        put(8, 0);
        put(9, 10_000);
        put(10, 10_000);
        put(11, 10_000);
        put(12, 20_000);
        put(13, 20_000);
        put(14, 0);
        put(15, 10_000);
        put(16, 40_000);
        put(17, 10_000);
        put(18, 20_000);
        put(19, 30_000);
        put(20, 40_000);
        put(21, 20_000);
        put(22, 20_000);
        put(23, 40_000);
        put(24, 20_000);
        put(25, 10_000);
        put(26, 40_000);
        put(27, 30_000);
        put(28, 10_000);
        put(29, 10_000);
        put(30, 30_000);
        put(31, 0);
        put(32, 20_000);
        put(33, 40_000);
        put(34, 20_000);
        put(35, 10_000);
        put(36, 0);
        put(37, 20_000);
        put(38, 10_000);
        put(39, 40_000);
        put(40, 20_000);
        put(41, 20_000);
        put(42, 20_000);
        put(43, 40_000);
        put(44, 20_000);
        put(45, 20_000);
        put(46, 40_000);
        put(47, 40_000);
        put(48, 10_000);
        put(49, 40_000);
        put(50, 40_000);
        put(51, 40_000);
        put(52, 0);
        put(53, 10_000);
        put(54, 10_000);
        put(55, 10_000);
        put(56, 10_000);
        put(57, 10_000);
        put(58, 10_000);
        put(59, 20_000);
        put(60, 0);
        put(61, 10_000);
        put(62, 10_000);
        put(63, 20_000);
        put(64, 20_000);
        put(65, 40_000);
        put(66, 20_000);
        put(67, 30_000);
        put(68, 30_000);
        put(69, 30_000);
        put(70, 30_000);
        put(71, 30_000);
        put(72, 30_000);
        put(73, 40_000);
        put(74, 40_000);
        put(75, 20_000);
        put(76, 30_000);
        put(77, 40_000);
        put(78, 30_000);
        put(79, 30_000);
        put(80, 40_000);
        put(81, 40_000);
        put(82, 30_000);
        put(83, 30_000);
        put(84, 40_000);
        put(85, 40_000);
        put(86, 40_000);
        put(87, 40_000);
        put(88, 40_000);
        put(89, 40_000);
        put(90, 40_000);
        put(91, 40_000);
        put(92, 40_000);
        put(93, 40_000);
        put(94, 40_000);
        put(95, 40_000);
        put(96, 30_000);
        put(97, 30_000);
        put(98, 30_000);
        put(99, 30_000);
        put(100, 30_000);
        put(101, 30_000);
        put(102, 30_000);
        put(103, 40_000);
        put(104, 30_000);
        put(105, 40_000);
        put(106, 40_000);
        put(107, 40_000);
        put(108, 40_000);
        put(109, 40_000);
        put(110, 40_000);
        put(111, 40_000);
        put(112, 40_000);
        put(113, 40_000);
        put(114, 40_000);
        put(115, 40_000);
        put(116, 40_000);
        put(117, 30_000);
        put(118, 30_000);
        put(119, 30_000);
        put(120, 40_000);
        put(121, 40_000);
        put(122, 40_000);
        put(123, 40_000);
        put(124, 40_000);
    }};


    // Unlisted entries fall back to the default value.
    public static int pointsFor(int position) {
        // containsKey is checked first so that get does not return null here, since unboxing a
        // null from a missing key would throw. For example, pointsFor(16) finds 40_000, and
        // pointsFor(1) finds 0, which is returned as listed rather than treated as missing.
        if (points.containsKey(position)) {
            return points.get(position);
        }
        // Reached for any key outside 1 to 124; for example, pointsFor(125) and pointsFor(0) both
        // return 50_000.
        return 50_000;
    }
}
