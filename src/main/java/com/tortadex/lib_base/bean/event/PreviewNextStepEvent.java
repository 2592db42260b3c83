package com.tortadex.lib_base.bean.event;

//通知预览界面调到下一面
public class PreviewNextStepEvent {


}
