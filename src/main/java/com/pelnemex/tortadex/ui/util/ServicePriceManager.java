/*
 * Holds one shared copy of the service coin prices, fetched from the content API's prices
 * endpoint. Reading the prices while none are held starts a fetch and returns null. Only one fetch
 * runs at a time. When a good answer arrives, the prices are stored and every registered observer
 * is notified.
 */
package com.pelnemex.tortadex.ui.util;

import com.pelnemex.tortadex.viewmodel.livedata.ServicePriceInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.Observable;

import okhttp3.Call;

/**
 * The coin prices of the services (priority makes, video and task limits) from the content API
 * ({"status": "1", "data": {"service_price": {...}}}). Asking while none are held fetches them;
 * observers hear when they arrive.
 */
public class ServicePriceManager extends Observable {
    private static final ServicePriceManager instance = new ServicePriceManager();

    private volatile ServicePriceInfo servicePrice;
    private boolean loading;

    public static ServicePriceManager getInstance() {
        return instance;
    }

    public ServicePriceInfo getServicePrice() {
        // The first call returns null while the fetch starts, so callers must observe this manager
        // to receive the prices.
        if (servicePrice == null) {
            load();
        }
        return servicePrice;
    }

    private synchronized void load() {
        // While a fetch is in flight, further calls send no new request.
        if (loading) {
            return;
        }
        loading = true;
        ProductApi.get("/services/prices").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clearing the flag on error lets the next getServicePrice call try again.
                loading = false;
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                try {
                    JSONObject json = new JSONObject(response);
                    // Any other status, a missing data object or a parse error leaves the prices
                    // null, so no notification goes out and the next read fetches again.
                    if ("1".equals(json.optString("status")) && json.optJSONObject("data") != null) {
                        servicePrice = ServicePriceInfo.JsonToModel(json.optJSONObject("data"));
                        setChanged();
                        notifyObservers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
