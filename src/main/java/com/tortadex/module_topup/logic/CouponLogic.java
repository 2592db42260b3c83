/*
 * Static coupon-validity check; it takes no arguments and returns nothing.
 */
package com.tortadex.module_topup.logic;

public class CouponLogic {
    public static void checkCouponValid() {
    }
}
