/*
 * Provides a static helper that clamps a float into the closed range from min to max, testing the
 * lower bound first.
 */
package com.transsion.ossdk.customeswitch;

import java.util.Random;

public final class MathUtils {
    private static final Random random=new Random();

    /**
     * 将一个值限制在最大值和最小值之间。
     */
    public static float clamp(float value, float min, float max) {
        // A NaN value fails both comparisons and comes back unchanged.
        if (value < min) {  // 如果值小于最小值，
            return min;     // 返回最小值
        }
        if (value > max) {  // 如果值大于最大值，
            return max;     // 返回最大值
        }
        return value;       // 否则返回原值
    }

}
