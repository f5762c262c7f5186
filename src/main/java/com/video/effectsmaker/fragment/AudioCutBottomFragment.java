/*
 * Sends each start second the user drags to back to AudioListActivity through
 * changedAudioStartTime, and sends the final one through audioSelected when done is tapped; cancel
 * only closes the sheet. It must be shown from an AudioListActivity, since it casts its host to
 * that type.
 */
package com.video.effectsmaker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.activity.AudioListActivity;

/**
 * Bottom sheet where the user picks the second the chosen track starts at. Arguments: "duration",
 * the track's length in ms, and "fixGap", the seconds that must still fit after the start.
 */
public class AudioCutBottomFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audiocut_fragment, container, false);
        final AudioListActivity activity = (AudioListActivity) requireActivity();
        final TextView startTextView = view.findViewById(R.id.tv_start_time);
        final SeekBar startSeekBar = view.findViewById(R.id.sb_start_time);
        // Seconds are whole numbers: a 25000 ms track with fixGap 22 gives 25 - 22 = 3, so the
        // start ranges over 0 to 3. A 21900 ms track counts as 21 seconds.
        startSeekBar.setMax(getArguments().getInt("duration") / 1000 - getArguments().getInt("fixGap"));
        startTextView.setText("0");
        startSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startTextView.setText(String.valueOf(progress));
                // Called on every change, including changes made in code rather than by the user.
                activity.changedAudioStartTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            dismiss();
            activity.audioSelected(startSeekBar.getProgress());
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
