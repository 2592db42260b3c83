/*
 * Builds playerbase ReceiverGroups holding the covers each player screen uses, reached through one
 * lazily created instance from get(). Each builder comes in a pair: the one-argument form passes
 * null as the GroupValue. Every group includes a TwoBallLoadingCover, which reads its loading
 * texts and image URL from the group value supplied here.
 */
package com.tortadex.lib_base.widgt.player;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.tortadex.module_edit.view.player.ControllerCover;
import com.tortadex.module_edit.view.player.PreviewCover;

public class ReceiverGroupManager {
    /**
     * Created on the first get() call and reused afterwards; the private constructor leaves get()
     * as the only way to obtain it.
     */
    private static ReceiverGroupManager instance;

    private ReceiverGroupManager() {

    }

    public static ReceiverGroupManager get() {
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                // Rechecked under the class lock so a caller that waited on the lock keeps the
                // instance another caller just made.
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getDownloadReceiverGroup(Context context) {
        return getDownloadReceiverGroup(context, null);
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getDownloadReceiverGroup(Context context, GroupValue groupValue) {
        // The string keys name each receiver inside the group; every call creates fresh covers, so
        // groups from separate calls hold distinct cover objects.
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("cut_cover", new DownloadCover(context));
        group.addReceiver("two_ball_loading_cover", new TwoBallLoadingCover(context));
        return group;
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getPreviewReceiverGroup(Context context) {
        return getPreviewReceiverGroup(context, null);
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getPreviewReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        // The loading cover sits under "loading_cover" here, while the download group stores it as
        // "two_ball_loading_cover".
        group.addReceiver("loading_cover", new TwoBallLoadingCover(context));
        group.addReceiver("preview_cover", new PreviewCover(context));
        return group;
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getLittleReceiverGroup(Context context) {
        return getLittleReceiverGroup(context, null);
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getLittleReceiverGroup(Context context, GroupValue groupValue) {
        // Holds only the loading cover, the same single-cover layout getReceiverGroup builds.
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new TwoBallLoadingCover(context));
        return group;
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getLiteReceiverGroup(Context context) {
        return getLiteReceiverGroup(context, null);
    }

    /**
     * 返回播放器需要的组件组
     */
    public ReceiverGroup getLiteReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new TwoBallLoadingCover(context));
        group.addReceiver("controller_cover", new ControllerCover(context));
        return group;
    }


    public ReceiverGroup getReceiverGroup(Context context) {
        return getReceiverGroup(context, null);
    }

    public ReceiverGroup getReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new TwoBallLoadingCover(context));
        return group;
    }
}
