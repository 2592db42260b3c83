package com.tortadex.module_topup.data;

import me.goldze.mvvmhabit.base.BaseModel;

/**
 * Model of the VIP page view model. The VIP products themselves are kept by VIPProductManager /
 * PaypalVIPProductManager.
 */
public class VIPProductModel extends BaseModel {
}
