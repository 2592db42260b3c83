/*
 * Renders a list of music items as cards with cover, title, author and duration, switching each
 * card between three looks by its music_status: collapsed, loading or loaded with a range cutter,
 * play checkbox and use button. Taps, checkbox changes and range drags are forwarded to one
 * registered listener; the adapter never changes music_status itself, so a new status shows only
 * once the item is bound again. Partial rebinds keyed by the payload strings move the playback
 * marker or flip the play checkbox without redrawing the card. startTime, endTime and a single
 * 30-second loading timer are shared by all rows.
 */
package com.tortadex.module_edit.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.network.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.Util;
import com.tortadex.lib_base.widgt.seekbar.OnRangeChangedListener;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.MainMusicDetailItemBinding;

import java.util.List;
import java.util.Random;

public class MusicDetailAdapter extends RecyclerView.Adapter<MusicDetailAdapter.ViewHolder> {
    /**
     * Payload keys for notifyItemChanged; the three-argument onBindViewHolder handles one per
     * call, checking progress first, then pause, then resume.
     */
    public static String PAYLOAD_STATUS_PAUSE = "pause";
    public static String PAYLOAD_STATUS_RESUME = "play";
    public static String PAYLOAD_STATUS_PROGRESS = "progress";

    private int mNeedFoldPos = -1;
    private List<MusicDetailModel> modelList;
    private LayoutInflater inflater;
    private Context context;

    private OnMusicItemOperateClickListener mListener;

    /**
     * Whole seconds of the most recent range change from any row, read later when a drag stops.
     */
    private int startTime;
    private int endTime;

    /**
     * One timeout timer for the whole adapter; starting a new one cancels the previous one first.
     */
    private CountDownTimer timer;

    public MusicDetailAdapter(List<MusicDetailModel> modelList, Context context, LayoutInflater inflater) {
        this.modelList = modelList;
        this.context = context;
        this.inflater = inflater;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        MainMusicDetailItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.main_music_detail_item, viewGroup, false);
        return new ViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        MusicDetailModel musicDetailModel = modelList.get(i);

        Glide.with(context).load(musicDetailModel.getImage_url()).placeholder(R.mipmap.defaultmusiccover).into(viewHolder.mBinding.ivMusicBg);

        String music_title = musicDetailModel.getTitle();
        // Drops everything from the last dot onward, so "song.mp3" becomes "song" and "a.b.mp3"
        // becomes "a.b".
        if (music_title.contains(".")) {
            music_title = music_title.substring(0, music_title.lastIndexOf("."));
        }

        viewHolder.mBinding.tvMusicName.setText(music_title);
        viewHolder.mBinding.tvMusicAuthor.setText(musicDetailModel.getAuthor());
        // Duration is stored in seconds and converted to milliseconds for formatting.
        viewHolder.mBinding.tvMusicTime.setText(Util.formatDuring2(musicDetailModel.getDuration() * 1000));

        viewHolder.mBinding.rsbCut.getLeftSeekBar().setThumbDrawableId(R.mipmap.musiccontrolleft);
        viewHolder.mBinding.rsbCut.getRightSeekBar().setThumbDrawableId(R.mipmap.musiccontrolright);

        // Resets the selection to the full 0–100 span, so a reused holder does not keep another
        // track's cut range.
        viewHolder.mBinding.rsbCut.setProgress(0, 100);
        configMusicStatus(viewHolder.mBinding, musicDetailModel);

        // The third argument is the share of the track, in percent, that ten seconds covers. A
        // 40-second track gives 10/40*100 = 25. Tracks shorter than ten seconds get 100 instead.
        if (musicDetailModel.getDuration() < 10) {
            viewHolder.mBinding.rsbCut.setRange(0, 100, 100);
        } else {
            viewHolder.mBinding.rsbCut.setRange(0, 100, (10.0f / musicDetailModel.getDuration()) * 100.0f);
        }

        // The same listener instance serves every row and forwards only the checked state, not the
        // row.
        viewHolder.mBinding.cbMusicControl.setOnCheckedChangeListener(myCheckedChangeListener);
        viewHolder.mBinding.tvMusicUse.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onApply(i, musicDetailModel);
            }
        });

        // The steps run in order: with no network only a toast is shown. A loaded item (status 1)
        // reports fold. An item with an empty music URL is ignored. Any other item starts the
        // timeout and reports expand.
        viewHolder.mBinding.rlMusicDetail.setOnClickListener(view -> {
            if (!NetWorkUtil.isNetConnect(GlobalApplication.getContext())) {
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
                return;
            }

            if (musicDetailModel.getMusic_status() == 1) {
                if (mListener != null) {
                    mListener.onFold(i, musicDetailModel);
                }
                return;
            }

            if (TextUtils.isEmpty(musicDetailModel.getMusic_url())) {
                return;
            }

            // The timeout is cancelled when any row is bound with status 1. If that never happens,
            // the timer's toasts fire.
            startCountDownTimer();

            if (mListener != null) {
                mListener.onExpand(i, musicDetailModel);
            }
        });

        viewHolder.mBinding.rsbCut.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Converts percent positions to seconds. For a 200-second track with left at 25,
                // the result is 50 s, formatted from 50000 ms. The int cast truncates to whole
                // seconds before multiplying.
                int allTime = (int) musicDetailModel.getDuration();
                viewHolder.mBinding.tvThumbLeft.setText(Util.formatDuring2((int) (allTime * (leftValue / 100)) * 1000));
                viewHolder.mBinding.tvThumbRight.setText(Util.formatDuring2((int) (allTime * (rightValue / 100)) * 1000));

                initThumbValue(viewHolder.mBinding, leftValue, rightValue);

                //记录 左右 进度
                startTime = (int) (allTime * (leftValue / 100));
                endTime = (int) (allTime * (rightValue / 100));
                if (mListener != null) {
                    mListener.onSeekBarRangeChanged(view, leftValue, rightValue, isFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (mListener != null){
                    mListener.onSeekbarStartTrackingTouch(view,isLeft);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Warns when the kept span is ten seconds or less, using the values stored by the
                // last onRangeChanged call.
                if (endTime - startTime <= 10) {
                    ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.product_music_limit);
                }
                if (mListener != null){
                    mListener.onSeekbarStopTrackingTouch(view,isLeft);
                }
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener myCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mListener != null){
                mListener.onMusControl(isChecked);
            }
        }
    };


    /**
     * An empty payload list goes to super, which runs the full two-argument bind. Otherwise only
     * the first matching payload in the order below is applied.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        MusicDetailModel musicDetailModel = modelList.get(position);
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads.contains(PAYLOAD_STATUS_PROGRESS)) {
            // current_value is used as a fraction of the cutter's measured width. With 0.5 and a
            // 600 px bar, the marker's left margin becomes 300 px.
            if (musicDetailModel.getDaoBean() != null) {


                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                holder.mBinding.ivThumbProgress.measure(w, h);
                int mThumbWidth = holder.mBinding.ivThumbProgress.getMeasuredWidth();
                int mMaxWidth = holder.mBinding.rsbCut.getMeasuredWidth();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mBinding.ivThumbProgress.getLayoutParams();
                layoutParams.leftMargin = (int) (musicDetailModel.getDaoBean().getCurrent_value() * mMaxWidth);
                holder.mBinding.ivThumbProgress.setLayoutParams(layoutParams);
            }
        } else if (payloads.contains(PAYLOAD_STATUS_PAUSE)) {
            // setChecked triggers myCheckedChangeListener, so a pause payload also sends
            // onMusControl(false) to the listener. Resume does the same with true.
            if (holder.mBinding.cbMusicControl.isChecked()) {
                holder.mBinding.cbMusicControl.setChecked(false);
            }
        } else if (payloads.contains(PAYLOAD_STATUS_RESUME)) {
            if (!holder.mBinding.cbMusicControl.isChecked()) {
                holder.mBinding.cbMusicControl.setChecked(true);
            }
        }
    }

    /**
     * Status codes: 1 is loaded and cancels the timeout, 2 is loading and starts the progress
     * animation, and every other value shows the collapsed card.
     */
    private void configMusicStatus(MainMusicDetailItemBinding binding, MusicDetailModel musicDetailModel) {
        switch (musicDetailModel.getMusic_status()) {
            case 1:
                setMusicLoadedStatus(binding, musicDetailModel);
                stopCountDownTimer();
                break;
            case 2:
                setMusicLoadingStatus(binding);
                binding.pvMusicLoading.startAnim();
                break;
            case 0:
            default:
                setMusicNormalStatus(binding);
                break;
        }
    }

    /**
     * Collapsed card: all controls hidden, square corners, card clickable so it can be expanded.
     */
    private void setMusicNormalStatus(MainMusicDetailItemBinding binding) {
        binding.pvMusicLoading.setVisibility(View.GONE);
        binding.rlMusicCut.setVisibility(View.GONE);
        binding.tvMusicUse.setVisibility(View.GONE);
        binding.cbMusicControl.setVisibility(View.GONE);
        binding.cvMusicBg.setRadius(binding.cvMusicBg.getContext().getResources().getDimension(R.dimen.dp_0));
        binding.ivMusicShadow.setVisibility(View.GONE);
        binding.rlMusicDetail.setClickable(true);
    }

    /**
     * Loading card: cutter and checkbox visible, use button hidden. The card is not clickable, so
     * taps during loading do nothing.
     */
    private void setMusicLoadingStatus(MainMusicDetailItemBinding binding) {
        binding.pvMusicLoading.setVisibility(View.VISIBLE);
        binding.rlMusicCut.setVisibility(View.VISIBLE);
        binding.tvMusicUse.setVisibility(View.GONE);
        binding.cbMusicControl.setVisibility(View.VISIBLE);
        binding.cvMusicBg.setRadius(binding.cvMusicBg.getContext().getResources().getDimension(R.dimen.dp_32));
        binding.ivMusicShadow.setVisibility(View.VISIBLE);
        binding.rlMusicDetail.setClickable(false);
    }

    /**
     * Loaded card: checking the box here fires the checked listener if a reused holder still has
     * one attached, which forwards onMusControl(true). On a fresh holder the listener is only set
     * later in the bind.
     */
    private void setMusicLoadedStatus(MainMusicDetailItemBinding binding, MusicDetailModel musicDetailModel) {
        binding.pvMusicLoading.setVisibility(View.GONE);
        binding.rlMusicCut.setVisibility(View.VISIBLE);
        binding.tvMusicUse.setVisibility(View.VISIBLE);
        binding.cbMusicControl.setVisibility(View.VISIBLE);
        binding.cbMusicControl.setChecked(true);

        binding.tvThumbLeft.setText(Util.formatDuring2(0));
        binding.tvThumbRight.setText(Util.formatDuring2(musicDetailModel.getDuration() * 1000));

        // Places the time labels at the two ends of the full range.
        initThumbValue(binding, 0, 100);

        binding.cvMusicBg.setRadius(binding.cvMusicBg.getContext().getResources().getDimension(R.dimen.dp_32));
        binding.ivMusicShadow.setVisibility(View.VISIBLE);
        binding.rlMusicDetail.setClickable(true);
        // Fills the wave view with 200 random values from 0 to 99; they are drawn only and do not
        // come from the audio.
        for (int i = 0; i < 200; i++) {
            Random random = new Random();
            binding.waveView.putValue(random.nextInt(100));
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Holds the data-binding object so binds can reach every view of the card.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private MainMusicDetailItemBinding mBinding;

        public ViewHolder(MainMusicDetailItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public MainMusicDetailItemBinding getBinding() {
            return mBinding;
        }
    }


    /**
     * Places each time label so its left edge runs from 0 at progress 0 to (width minus label
     * width) at the maximum progress, keeping it inside the card. With value 50, max 100, card
     * width 600 and label width 80, the margin is 300 - 40 = 260. Before the card is first laid
     * out its measured width is 0, so the margin becomes zero or negative.
     */
    private void initThumbValue(MainMusicDetailItemBinding binding, float leftValue, float rightValue) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        binding.tvThumbLeft.measure(w, h);
        int mThumbLeftWidth = binding.tvThumbLeft.getMeasuredWidth();

        binding.tvThumbRight.measure(w, h);
        int mThumbRightWidth = binding.tvThumbRight.getMeasuredWidth();

        int mMaxWidth = binding.rlMusicDetail.getMeasuredWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvThumbLeft.getLayoutParams();
        layoutParams.leftMargin = (int) (((double) leftValue / binding.rsbCut.getMaxProgress() * mMaxWidth) - (mThumbLeftWidth * (double) leftValue) / binding.rsbCut.getMaxProgress());
        // Both labels share a fixed top offset below the cutter, read from dimension resources.
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_58);
        binding.tvThumbLeft.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) binding.tvThumbRight.getLayoutParams();
        layoutParams2.leftMargin = (int) (((double) rightValue / binding.rsbCut.getMaxProgress() * mMaxWidth) - (mThumbRightWidth * (double) rightValue) / binding.rsbCut.getMaxProgress());
        layoutParams2.topMargin = (int) context.getResources().getDimension(R.dimen.dp_58);
        binding.tvThumbRight.setLayoutParams(layoutParams2);
    }


    /**
     * Runs for 30 seconds with one-second ticks. On the tick with 22 seconds left, about eight
     * seconds in, it shows a slow-network toast; when it finishes, it shows a network-exception
     * toast.
     */
    private void startCountDownTimer() {
        stopCountDownTimer();
        timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timer == null) {
                    return;
                }
                if ((millisUntilFinished / 1000) == 22) {
                    ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                stopCountDownTimer();
            }
        };
        timer.start();
    }

    /**
     * Only cancels the timer; the reference is kept and replaced on the next start.
     */
    private void stopCountDownTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setOnMusicItemOperateClickListener(OnMusicItemOperateClickListener listener) {
        mListener = listener;
    }
    /**
     * Callbacks for row actions. Expand, fold and apply receive the position and model captured
     * when the row was bound. The seek-bar callbacks pass the bar's own events through unchanged.
     */
    public interface OnMusicItemOperateClickListener {
        void onExpand(int pos, MusicDetailModel model);

        void onFold(int pos, MusicDetailModel model);

        void onApply(int pos, MusicDetailModel model);

        void onMusControl(boolean state);

        void onSeekBarRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onSeekbarStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onSeekbarStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }
}
