/*
 * Builds playerbase receiver groups, each a fresh ReceiverGroup holding new cover instances for
 * one player screen. Callers get the single manager through get() and then pick the factory for
 * their screen. Each one-argument overload passes a null GroupValue to its two-argument form.
 * Because every call creates new covers, groups never share cover objects or their state.
 */
package com.tortadex.module_edit.view.player;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class ReceiverGroupManager {

    private static ReceiverGroupManager instance;

    private ReceiverGroupManager() { }

    /**
     * Double-checked creation: the null test inside the lock stops two threads that both passed
     * the first test from each creating a manager.
     */
    public static ReceiverGroupManager get() {
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    public ReceiverGroup getCutReceiverGroup(Context context) {
        return getCutReceiverGroup(context, null);
    }

    public ReceiverGroup getCutReceiverGroup(Context context, GroupValue groupValue) {
        // Keys are per group. "loading_cover" is reused across factories, so a lookup by that key
        // returns whichever loading cover this particular group holds.
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("cut_cover", new CutCover(context));
        group.addReceiver("loading_cover", new LoadingCover(context));
        return group;
    }

    public ReceiverGroup getPreviewReceiverGroup(Context context) {
        return getPreviewReceiverGroup(context, null);
    }

    public ReceiverGroup getPreviewReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new PreviewLoadingCover(context));
        group.addReceiver("preview_cover", new PreviewCover(context));
        return group;
    }

    public ReceiverGroup getPhotoPreviewReceiverGroup(Context context) {
        return getPhotoreviewReceiverGroup(context, null);
    }

    public ReceiverGroup getPhotoreviewReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new PhotoPreviewLoadingCover(context));
        group.addReceiver("preview_cover", new PhotoPreviewCover(context));
        return group;
    }

    public ReceiverGroup getLittleReceiverGroup(Context context) {
        return getLittleReceiverGroup(context, null);
    }

    /**
     * Builds the same single-LoadingCover group as getReceiverGroup.
     */
    public ReceiverGroup getLittleReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new LoadingCover(context));
        return group;
    }

    public ReceiverGroup getLiteReceiverGroup(Context context) {
        return getLiteReceiverGroup(context, null);
    }

    public ReceiverGroup getLiteReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new LoadingCover(context));
        group.addReceiver("controller_cover", new ControllerCover(context));
        return group;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        return getReceiverGroup(context, null);
    }

    /**
     * Holds only a LoadingCover under "loading_cover", the same contents as
     * getLittleReceiverGroup.
     */
    public ReceiverGroup getReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver("loading_cover", new LoadingCover(context));
        return group;
    }

}
