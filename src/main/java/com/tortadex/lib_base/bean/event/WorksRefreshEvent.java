package com.tortadex.lib_base.bean.event;

/***
 * 通知作品界面刷新事件
 */
public class WorksRefreshEvent {


}
