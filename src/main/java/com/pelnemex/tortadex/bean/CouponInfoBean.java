package com.pelnemex.tortadex.bean;

import java.util.List;

/**
 * Reply of the coupon list request: {"status", "data": {"count", "list": [{"amount", "name"}]}}.
 * count is the number of coupons the user can use, as a string.
 */
public class CouponInfoBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String amount;
            private String name;

            public String getAmount() {
                return amount;
            }

            public String getName() {
                return name;
            }
        }
    }
}
