package com.pelnemex.payment.api.callback;

import com.pelnemex.common.event.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：支付成功记录 </p>
 * Records a purchase that the server or billing has confirmed: posts the "flyer_conversion_purchase"
 * event that AppsflyerLogic turns into a purchase conversion.
 */
public class PayRecord {

    public static void onPaySuccessRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("time", String.valueOf(System.currentTimeMillis()));
        LiveEventBus.get().with("flyer_conversion_purchase", Map.class).postValue(map);
    }
}
