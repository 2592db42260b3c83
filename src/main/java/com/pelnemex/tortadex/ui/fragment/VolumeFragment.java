/*
 * Inflates the volume sheet and seeds its seek bar from the unit passed in the arguments. Each bar
 * movement is reported to the VolumeListener as the progress divided by 200. Tapping the complete
 * view stores the bar value in the unit's AudioVolume, passes the unit and the apply-to-all state
 * to onApply, and closes the sheet. Every close ends in onResumePlayback; a back press or an
 * outside touch calls onCancel first.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;

/**
 * Bottom sheet of the video-unit editor that sets the unit's volume (0-200, 100 = as recorded)
 * and whether it applies to every video unit. Moving the bar previews the volume; "OK" writes it
 * into a copy of the unit and hands that to the listener; a closed sheet resumes playback.
 */
public class VolumeFragment extends BottomSheetDialogFragment {

    private static final String KEY_UNIT = "unit";

    public interface VolumeListener {
        void onApply(ScenesUnit unit, boolean applyToAll);

        void onVolumeChanged(float volume);

        void onResumePlayback();

        void onCancel();
    }

    private VolumeListener listener;
    private ScenesUnit unit;
    private SeekBar volumeBar;
    private CheckBox applyAll;

    public static VolumeFragment newInstance(ScenesUnit unit, VolumeListener listener) {
        VolumeFragment fragment = new VolumeFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_UNIT, unit);
        fragment.setArguments(args);
        // The listener lives only in this field, not in the arguments, so a fragment rebuilt by
        // the system has none; every call site checks for null.
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unitedit_volume, container, false);
        unit = getArguments() == null ? null : (ScenesUnit) getArguments().getParcelable(KEY_UNIT);
        // Missing arguments or a missing unit fall back to a new ScenesUnit, and missing args to a
        // new ScenesUnitArgs, so the getters below always have an object to read.
        if (unit == null) {
            unit = new ScenesUnit();
        }
        if (unit.getArgs() == null) {
            unit.setArgs(new ScenesUnitArgs());
        }
        volumeBar = view.findViewById(R.id.sb_volume);
        applyAll = view.findViewById(R.id.cb_volume_apply_all);
        // Set before the listener is attached, so the starting value sends no preview to
        // onVolumeChanged.
        volumeBar.setProgress(unit.getArgs().getAudioVolume().getVolume());
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Fires for user drags and programmatic changes alike; for example, progress
                    // 100 sends 0.5 and progress 200 sends 1.0.
                    listener.onVolumeChanged(progress / 200f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.tv_volume_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into the unit read from the arguments, so the listener receives that same
                // object carrying the new value.
                unit.getArgs().getAudioVolume().setVolume(volumeBar.getProgress());
                LogRecorder.getInstance().record("click_editVideoPage_volumeDialog_save");
                if (listener != null) {
                    listener.onApply(unit, applyAll.isChecked());
                }
                // Closing here also runs onDismiss, so onApply is always followed by
                // onResumePlayback.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The framework calls onCancel before onDismiss, so the listener receives onCancel and
        // then onResumePlayback.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onResumePlayback();
        }
    }
}
